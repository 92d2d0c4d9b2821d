/*
 * Shows the rows that RecordStore returns for one lookup key as a nine-column table in a near
 * full-screen window, and lets the user fill the last column before saving. The constructor runs
 * one filtered query plus one detail query per row, builds the DefaultTableModel and registers the
 * frame as listener for its three buttons and for key events in the input field. Key releases in
 * that field copy its text into column 8 of eligible rows, and Clear blanks that column again.
 * Save runs saveEdits, which collects each filled row into arrays and passes them to insertLabels,
 * insertRows and replaceTable on the shared RecordStore connection before committing.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import start_up.victors;

public class RecordEditFrame extends JFrame
		implements
			ActionListener,
			KeyListener {
	/**
	 * Static, so it is shared by every instance and overwritten by each constructor call.
	 */
	private static String				lookupKey;
	private JButton						saveButton, clearButton, closeButton;
	/**
	 * Field initializers run before the constructor body, so the content pane is available when
	 * the panels are added.
	 */
	Container							contentPane	= this.getContentPane();
	/**
	 * Number of rows from the filtered query; it bounds every row loop in key handling, clearing
	 * and saving.
	 */
	private int							rowCount;

	// JTable components	
	private static String[]				columnNames, detailRow;
	private Object[][]					tableData;	// tableData first index is
													// 'row', second index is
													// 'column'

	private JTextField					inputField;
	private JLabel						inputLabel;
	private JTable						table;
	private RecordStore					db;
	private static final long			serialVersionUID = 1L;

	/**
	 * Filled once by the static block below; the constructor, the listeners and the statement
	 * builders all index into it.
	 */
	private static final String [] strings;
	
	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", ""};
		String[] decoder = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			// Each entry is passed through decode and interned, so the table is ready before any
			// instance exists.
			decoder[index] = decode(encoded[index]).intern();
		}
		strings = decoder;
	}

	// undoes the XOR applied to the string constants
	private static String decode(String value) {
		// XORs each character with xorKey(i % 5), so the key repeats every five characters;
		// applying the same XOR twice returns the input, and an empty input gives an empty string.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ xorKey(i % 5));
		}
		return new String(chars);
	}

	private static int xorKey(int position) {
		// Positions 0 to 3 have their own values, and position 4 falls through to the default.
		switch (position) {
			case 0 :
				return 95;
			case 1 :
				return 15;
			case 2 :
				return 99;
			case 3 :
				return 102;
			default :
				return 42;
		}
	}

	public RecordEditFrame(String lookup) {
		super();
		setIconImage(victors.x);

		// When RecordStore.singleRowFlag is nonzero, each loop below that checks limit stops after
		// its first pass.
		int limit = RecordStore.singleRowFlag;
		db = new RecordStore(); 
		lookupKey = lookup;

		// Each returned row is a String[]; indexes 0 and 2 to 6 are copied into the table below.
		String[][] tableNumbers = db.selectRowsFiltered(strings[10],
				strings[5], lookupKey, strings[39]);

		rowCount = tableNumbers.length;
		columnNames = new String[9];
		inputField = new JTextField(10);
		inputLabel = new JLabel(strings[28]);
		inputField.addKeyListener(this);

		// set up table data
		tableData = new Object[rowCount][9];
		columnNames[0] = strings[40];
		columnNames[1] = strings[34];
		columnNames[2] = strings[35];
		columnNames[3] = strings[37];
		columnNames[4] = strings[33];
		columnNames[5] = strings[22];
		columnNames[6] = strings[38];
		columnNames[7] = strings[24];
		columnNames[8] = strings[32];
		for (int i = 0; i < rowCount; i++) {
			// One extra query per row; only entry 30 of the detail row is used, and it becomes
			// column 7.
			detailRow = db.selectRowWithColumns(strings[30],
					tableNumbers[i][0], lookupKey);

			// to avoid null pointer exception in table
			if (detailRow[30] == null)
				detailRow[30] = "";
			// Column 0 is a 1-based position: the row at i = 0 shows "1".
			tableData[i][0] = "" + (i + 1);
			tableData[i][1] = tableNumbers[i][0];
			tableData[i][2] = tableNumbers[i][2];
			// Column 3 is a fixed prefix followed by the row's value at index 3.
			tableData[i][3] = strings[23] + tableNumbers[i][3];
			tableData[i][4] = tableNumbers[i][4];
			tableData[i][5] = tableNumbers[i][5];
			tableData[i][6] = tableNumbers[i][6];
			tableData[i][7] = detailRow[30];
			// Column 8 starts as an empty string, which the save treats the same as an unfilled
			// cell.
			tableData[i][8] = "";
			if (limit != 0) {
				break;
			}
		}
 

		// JTable added with DefaultTableModel
		DefaultTableModel dtm = new DefaultTableModel(tableData, columnNames);
		table = new JTable(dtm);
		TableColumnModel tcm = table.getColumnModel();
		TableColumn[] tcols = new TableColumn[columnNames.length];

		// Collects the TableColumn objects so that widths can be set by index below.
		for (int col = 0, columnCount =columnNames.length; col < columnCount; ) {
			tcols[col] = tcm.getColumn(col);
			col++;
			if (limit != 0) {
				break;
			}
		}

		// Only columns 2, 3, 7 and 8 get widths; the rest keep the default.
		tcols[2].setPreferredWidth(200);
		tcols[3].setPreferredWidth(150);
		tcols[7].setPreferredWidth(100);
		tcols[8].setPreferredWidth(100);
		JScrollPane js = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		table.setGridColor(Color.red);
		table.setShowGrid(true);
		table.setFont(new Font(strings[27], Font.PLAIN, 16));
		table.setRowHeight(30);

		saveButton = new JButton(strings[31]);
		clearButton = new JButton(strings[29]);
		closeButton = new JButton(strings[21]);
		JPanel topPanel = new JPanel();
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new GridLayout(1, 5));
		topPanel.add(saveButton);
		topPanel.add(clearButton);
		topPanel.add(closeButton);
		bottomPanel.add(new JLabel(""));
		bottomPanel.add(new JLabel(""));
		bottomPanel.add(new JLabel(""));
		bottomPanel.add(inputLabel);
		bottomPanel.add(inputField);

		// add the panels and table to the content pane
		contentPane.add(bottomPanel, strings[36]);
		contentPane.add(js, strings[25]);
		contentPane.add(topPanel, strings[26]);
	 

		// event handling for buttons
		saveButton.addActionListener(this);
		clearButton.addActionListener(this);
		closeButton.addActionListener(this);

		// Set the initial size of the window to occupy fully the screen without
		// the task bar
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int topPadding = 30;
		// Leaves 30 pixels of height free; for example, a 1920 by 1080 screen gives a 1920 by 1050
		// window.
		setSize(screenSize.width, screenSize.height - topPadding);

	}

	 

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			// Escape only hides the frame; it is not disposed.
			this.setVisible(false);
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		boolean condition = rowCount > 0;
		// Visits rows 0 to rowCount - 1 and is skipped when rowCount is 0. Rows whose column 7
		// starts with either prefix keep column 8, and every other row receives the whole current
		// field text, so all of them show the same value.
		for (int row = 0, end = condition ? 1 : 0; end != 0;) {
			String tempString = table.getValueAt(row, 7).toString();
			if (tempString.startsWith(strings[41])
					|| tempString.startsWith(strings[42])) {
			} else {
				// set value of product no or product name here into cloumn 9
				// instead of selecting product
				String pNameOrNo = inputField.getText();
				table.setValueAt(pNameOrNo, row,
						8);
			}
			// For rowCount 2: after row 0, ++row is 1 and end stays 1; after row 1, ++row is 2 and
			// end becomes 0.
			end = rowCount > ++row ? 1 : 0;
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			this.setVisible(false);
		}
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		if (ev.getSource() == saveButton) {
			// The wait cursor and title are set before saveEdits runs on the event thread.
			// saveEdits catches its own exceptions, so hiding the frame and calling
			// MainPanel2.refreshTable happen after both success and failure.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			setTitle(strings[18]);

			saveEdits();
			this.setVisible(false);
			MainPanel2.refreshTable();
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		} else if (ev.getSource() == clearButton) {
			boolean condition = rowCount > 0;
			// Blanks column 8 in every row, using the same loop form as keyReleased.
			for (int i = 0, end = condition ? 1 : 0; end != 0;)
			{
				table.setValueAt("", i, 8);
				end = rowCount > ++i ? 1 : 0;
			} 

		} else if (ev.getSource() == closeButton) {
			this.setVisible(false);
		}
	}

	private void saveEdits() {
		// The first pass counts rows whose column 8 is non-null and non-empty. That count sizes
		// the arrays below, so the second pass has to pick exactly the same rows.
		int limit = RecordStore.singleRowFlag, found = 0;
		int i = 0;
		int length = rowCount, endCondition = length;
		
		for (; i < length; i++) {
			if (table.getValueAt(i, 8) != null) {
				String newVal = table.getValueAt(i, 8).toString();
				if (!newVal.equals("")) {
					found++;
				}
			}
			if (limit != 0) {
				break;
			}
		} 
		boolean lastAutoCommit = true;
		// productColumns only sizes the initial rows of transRows; each filled slot is replaced by
		// tempRow2, which is sized from columnVals.
		String[] productColumns = db.getColumnNames(strings[14], "");
		String[] productNumbers = new String[found];
		String[][] deleteRows = new String[found][4];
		String[][] transRows = new String[found][productColumns.length + 2];

		try {
			db = new RecordStore();
			// The connection comes from RecordStore.getConnection, so its autocommit setting is
			// saved and turned off around all the writes.
			lastAutoCommit = RecordStore.getConnection().getAutoCommit();
			RecordStore.getConnection().setAutoCommit(false);
			int count = 0;

			for (int varCounter = 0; varCounter < endCondition; varCounter++) {
				// only rows with a value in the last column are saved
				if (table.getValueAt(varCounter, 8) != null) {
					String newVal = table.getValueAt(varCounter, 8).toString();
					if (!newVal.equals("")) {
						// Both lookups are keyed by the entered value. tempRow supplies entries 1
						// to 3 of each deleteRows row, and columnVals follows the two table values
						// in tempRow2, with nulls turned into "".
						String[] tempRow = db.selectColumnValues(strings[11],strings[5], newVal);
						String[] columnVals = db.selectColumnValues(strings[14], strings[5], newVal);
						System.out.println(strings[7] + newVal);

						// Layout is [0] column 1, [1] column 2, then columnVals; for example,
						// three column values give a length of 5.
						String[] tempRow2 = new String[columnVals.length + 2];
						String orderNo = table.getValueAt(varCounter, 1).toString();
						tempRow2[0] = orderNo;
						tempRow2[1] = table.getValueAt(varCounter, 2).toString();

						for (int i2 = 0; i2 < columnVals.length; i2++) {
							if (columnVals[i2] == null) {
								tempRow2[i2 + 2] = "";
							} else tempRow2[i2 + 2] = columnVals[i2];
							if (limit != 0) {
								break;
							}
						}
						// count indexes the packed arrays, so a row with an empty column 8 takes
						// no slot.
						productNumbers[count] = orderNo;
						deleteRows[count][0] = orderNo;
						deleteRows[count][1] = tempRow[0];
						deleteRows[count][2] = tempRow[1];
						deleteRows[count][3] = tempRow[2];
						transRows[count] = tempRow2;
						count++;
					}
				}
				if (limit != 0) {
					break;
				}
			} 
	 
			// length now holds the number of rows saved, which the success dialog shows.
			length = count;

			// write the collected rows
			insertLabels(strings[6], strings[13], productNumbers);
			insertRows(strings[10], deleteRows);
			insertRows(strings[17], deleteRows);
			insertRows(strings[12], deleteRows);
			replaceTable(strings[6], transRows);

			RecordStore.getConnection().commit();
			RecordStore.getConnection().setAutoCommit(lastAutoCommit);
			JOptionPane.showMessageDialog(this,
					length + strings[8]);
			this.setTitle(strings[9]);
		} catch (Exception e) {
			// On any failure, the exception text is shown in its own window, the connection is
			// rolled back and autocommit is restored. Errors during the rollback are ignored, and
			// the title and a dialog report the failure.
			MessageFrame2 error = new MessageFrame2(e.toString());
			error.setVisible(true);
			try {
				RecordStore.getConnection().rollback();
				RecordStore.getConnection().setAutoCommit(lastAutoCommit);
			} catch (Exception ex) {
			}
			this.setTitle(strings[15]);
			JOptionPane.showMessageDialog(this, strings[16]);
		}
	}

	/**
	 * Splices tableName between two fixed fragments and binds four parameters per row in the order
	 * [1], [2], [3], [0]. All rows are executed as one batch; an empty array adds nothing before
	 * executeBatch.
	 */
	private void insertRows(String tableName, String[][] deletedRowValues)
			throws Exception {
		PreparedStatement preparedStatement = RecordStore.getConnection()
				.prepareStatement(strings[20]+tableName+strings[19]);
		boolean condition = deletedRowValues.length > 0;
		for (int i = 0, end = condition ? 1 : 0; end != 0;) {
			try {
				preparedStatement.setObject(1, deletedRowValues[i][1]);
				preparedStatement.setString(2, deletedRowValues[i][2]);
				preparedStatement.setString(3, deletedRowValues[i][3]);
				preparedStatement.setString(4, deletedRowValues[i][0]);
				preparedStatement.addBatch();
				end = deletedRowValues.length > ++i ? 1 : 0;
			} catch (Exception e) {
				// Rethrown unchanged, so the failure reaches saveEdits and its rollback.
				throw e;
			}
		} 
		preparedStatement.executeBatch();
		preparedStatement.close();
	}

	/**
	 * Splices both the table and the column name into the statement, then adds one batch entry per
	 * label.
	 */
	private void insertLabels(String tableName, String labelColumn,
			String[] labels) throws Exception {
		PreparedStatement preparedStatement = RecordStore.getConnection()
				.prepareStatement(strings[43]+tableName+strings[45]+labelColumn+strings[44]);
		boolean condition = labels.length > 0;
		for (int i = 0, end = condition ? 1 : 0; end != 0;) {
			try {
				preparedStatement.setString(1, labels[i]);
				preparedStatement.addBatch();
				end = labels.length > ++i ? 1 : 0;
			} catch (Exception e) {
				throw e;
			}
		} 
		preparedStatement.executeBatch();
		preparedStatement.close();
	}

	private void replaceTable(String tableName, String[][] transValues)
			throws Exception {
		RecordStore rs = new RecordStore();
		Connection c = RecordStore.getConnection();
		boolean lastAutoCommit = c.getAutoCommit();
		c.setAutoCommit(false);
		// The number of parameters comes from the column count of tableName, not from the length
		// of transValues rows.
		int transRowLength = rs.getColumnNames(tableName, strings[2]).length;
		String str = strings[1] + tableName + strings[4];
		// one more parameter placeholder per further column
		for (int i = 0; i < transRowLength - 1; i++) {
			// For a table with 4 columns, this fragment is appended 3 times.
			str += strings[3];
		}
		PreparedStatement preparedStatement = c
				.prepareStatement(str+strings[0]);
		boolean condition = transValues.length > 0;
		for (int i = 0, j, end = condition ? 1 : 0; end != 0;) {
			try {
				j = 0;
				condition = transRowLength > j;
				while (condition) {
					// Binds the first transRowLength values of each row to parameters 1 to
					// transRowLength, so every row needs at least that many entries.
					preparedStatement.setString(j + 1, transValues[i][j]);
					condition = transRowLength > ++j;
				}
			} catch (Exception e) {
				throw e;
			}
			preparedStatement.addBatch();
			end = transValues.length > ++i ? 1 : 0;
		} 
		preparedStatement.executeBatch();
		preparedStatement.close();
		// Commits and restores the autocommit value it found, which is false when it is called
		// from saveEdits.
		c.commit();
		c.setAutoCommit(lastAutoCommit);
	}
}
