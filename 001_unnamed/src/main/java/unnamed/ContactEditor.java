/*
 * Shows a full-screen editing grid for the rows linked to one access code, loaded through
 * DataLoader, and writes them back when Save is pressed. The constructor fetches a profile row,
 * the saved values, the base records (looked up by profile[3]) and the column definitions, then
 * builds one table model shared by two JTables: a frozen two-column row header and the main grid.
 * Save deletes every stored row for the access code and re-adds one row per record, built from
 * profile fields, record fields and the visible cells, then hides the window and calls
 * RecordPanel.showResults. All of this state sits in static fields, so building a second editor or
 * calling the setters replaces it for every instance.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import start_up.victors;

public class ContactEditor extends JFrame implements ActionListener, KeyListener, FocusListener  {
	private static final long serialVersionUID = 1L;

	private static String accessToken;
	private static String titleHead;
	private static String titleTail;

	/**
	 * Profile row from findRow; only indexes 0, 1, 2, 3 and 6 are read, and [3] is the key for the
	 * records and fieldDefs queries.
	 */
	private static String[] profile;
	private static String[][] records;
	private static String[][] fieldDefs;
	/**
	 * Previously saved rows; row i goes into model row i, with cells read from index 12 onward and
	 * four trailing values at 17 to 20.
	 */
	private static String[][] rowValues;
	private static JTextField[][] inputFields;
	private static JPanel gridPanel;
	private static JPanel topPanel;
	private static JPanel buttonPanel;
	private static JButton saveButton;
	private static JButton reserveButton;
	private static JButton closeButton;

	private static int rowCount;
	private static int columnCount;

	private Container contentPane;
	
	public static DataLoader recordStore;
	
	private static JTable mainTable;
	private static JTable rowHeaderTable;

	/**
	 * Filled once by the static initializer below, before any constructor runs; every index used
	 * in this class reads from it.
	 */
	private static final String[] strings;

	static {
		String[] encoded = "qu- Mmzc-piqzlQlmzw-^XSP-bg{wzj-uuxQlmzw-~vzqv{-wZw-fw{P-nv{x-LSg-pizlQ-uzXVM-vXSP@-oML_-wsv{b-rpqwP_-jvo-pqzl-wzw-ouuQx@-qpsWV-bX{-vzm-vOuQ-lpmwM@-|c|/tQb_-_za-C5va\\t-ZmAQ_-|bx-VZ,-pWZW-{qz-pWZ,-vn{w-Q2boS-bXEQ`-WX}_-zM`b{n-w@-|WZ@-ubc-ojmwmuQ<-P^xX{-~v{|_"
				.split("-");
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	// Undoes the XOR encoding of the string table, with a key repeating every five characters.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 21;
				break;
			case 1:
				key = 71;
				break;
			case 2:
				key = 37;
				break;
			case 3:
				key = 72;
				break;
			default:
				key = 108;
				break;
			}
			// Applying the same key twice gives back the input, because x ^ k ^ k == x.
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern() returns the shared pooled instance, so equal decoded strings are one object.
		return new String(chars).intern();
	}

	public ContactEditor(String headString, String accessCode, String titleString) {
		setIconImage(victors.appIcon);
		addWindowListener(new WindowCloseListener3(this));
		titleHead = headString;
		accessToken = accessCode;
		titleTail = titleString;
		// If any lookup throws, a MessageFrame2 shows the error and construction goes on with
		// whatever the static fields already hold.
		try {
			recordStore = new DataLoader();
			profile = recordStore.findRow(strings[24], strings[1],
					accessToken);
			rowValues = recordStore.findRows(strings[3], strings[1],
					accessToken, strings[17]);
			records = recordStore.findRows(strings[19],
					strings[7], profile[3], strings[17]);

			fieldDefs = recordStore.findRows(strings[9],
					strings[7], profile[3], strings[16]);
			// Model rows come from records, not from rowValues, so rowValues may not have more
			// rows than records.
			rowCount = records.length;
			columnCount = fieldDefs.length;

			System.out.println(strings[14] + columnCount);
		} catch (Exception e) {
			(new MessageFrame2(e.toString())).setVisible(true);
		}

		// Six extra columns: two row-header columns and four trailing ones. With columnCount 3 the
		// header has 9 entries, fields at 2 to 4 and trailing columns at 5 to 8.
		inputFields = new JTextField[rowCount + 1][columnCount + 6];

		Object[][] tableData = new Object[rowCount][columnCount + 6];
		String[] tableHeader = new String[columnCount + 6];

		Font headerFont = new Font(strings[8], Font.BOLD, 16);

		gridPanel = new JPanel();
		gridPanel.setLayout(new GridLayout(rowCount + 1, columnCount + 6));

		tableHeader[0] = strings[5];
		tableHeader[1] = strings[18];
		for (int c = 0; c < columnCount; c++) {
			tableHeader[c + 2] = fieldDefs[c][1];
		}
		tableHeader[columnCount + 2] = strings[10];
		tableHeader[columnCount + 3] = strings[6];
		tableHeader[columnCount + 4] = strings[15];
		tableHeader[columnCount + 5] = strings[13];

		// Only the two row-header columns are set here, from records[r][3] and records[r][2]; the
		// other cells start as null.
		for (int r = 0; r < rowCount; r++) {
			tableData[r][0] = records[r][3];
			tableData[r][1] = records[r][2];

		}
		saveButton = new JButton(strings[12]);
		reserveButton = new JButton(strings[21]);
		closeButton = new JButton(strings[25]);
		DefaultTableModel model = new DefaultTableModel(tableData,
				tableHeader);
		mainTable = new JTable(model);
		// Both tables share the model, so an edit in either one shows in both.
		rowHeaderTable = new JTable(model);
		TableColumnModel rowHeader = rowHeaderTable.getColumnModel();
		// Drops every column but the first two from the header table's view; the model keeps them
		// all.
		while (rowHeader.getColumnCount() > 2) {
			rowHeader.removeColumn(rowHeader.getColumn(2));
		}
		// A shared selection model keeps the selected row the same in both tables.
		rowHeaderTable.setSelectionModel(mainTable.getSelectionModel());
		JScrollPane scroller = new JScrollPane(mainTable);
		scroller.setRowHeaderView(rowHeaderTable);
		scroller.setCorner(strings[20],
				rowHeaderTable.getTableHeader());
		// With focusGained below, focus that lands on the row header moves to the main grid.
		rowHeaderTable.addFocusListener(this);
		mainTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumnModel theColumnModel = mainTable.getColumnModel();
		TableColumn[] tableColumn = new TableColumn[tableHeader.length];
		for (int i = 0; i < tableHeader.length; i++) {
			// Column 1 gets 200 here, but unless it is one of the last two columns the else branch
			// below sets it to 100 in the same pass.
			if (i == 1) {
				tableColumn[i] = theColumnModel.getColumn(i);
				tableColumn[i].setMinWidth(200);
			}
			if ((i == tableHeader.length - 1)
					|| (i == tableHeader.length - 2)) {
				tableColumn[i] = theColumnModel.getColumn(i);
				tableColumn[i].setMinWidth(200);
			} else {
				tableColumn[i] = theColumnModel.getColumn(i);
				tableColumn[i].setMinWidth(100);
			}
		}
		// After these removals, view column 0 of mainTable is model column 2. Because setValueAt
		// and getValueAt take view indexes, the loops below use 0 to columnCount-1 for the fields
		// and columnCount to columnCount+3 for the trailing four.
		theColumnModel.removeColumn(tableColumn[0]);
		theColumnModel.removeColumn(tableColumn[1]);
		int lastColumn = tableHeader.length - 3;

		mainTable.setGridColor(Color.pink);
		rowHeaderTable.setGridColor(Color.pink);
		mainTable.setShowGrid(true);
		rowHeaderTable.setShowGrid(true);
		mainTable.setFont(new Font(strings[8], Font.PLAIN, 14));
		rowHeaderTable.setFont(new Font(strings[8], Font.PLAIN, 14));
		mainTable.setRowHeight(30);
		rowHeaderTable.setRowHeight(30);
		mainTable.addKeyListener(this);
		mainTable.setSelectionForeground(Color.blue);
		rowHeaderTable.setSelectionForeground(Color.blue);
		mainTable.setSelectionBackground(Color.white);
		mainTable.getTableHeader().setReorderingAllowed(false);
		rowHeaderTable.getTableHeader().setReorderingAllowed(false);
		topPanel = new JPanel();
		buttonPanel = new JPanel();

		topPanel.setLayout(new GridLayout(1, 3));
		buttonPanel.setLayout(new GridLayout(1, 3));

		contentPane = this.getContentPane();
		contentPane.add(scroller, strings[22]);

		buttonPanel.add(saveButton);
		buttonPanel.add(closeButton);
		contentPane.add(buttonPanel, strings[4]);
		saveButton.addActionListener(this);
		reserveButton.addActionListener(this);

		closeButton.addActionListener(this);

		this.setTitle(strings[23] + titleHead + strings[11]
				+ titleTail);
		Toolkit theKit = Toolkit.getDefaultToolkit();
		Dimension wndSize = theKit.getScreenSize();
		// Full screen width, and screen height minus 30.
		this.setSize(wndSize.width, wndSize.height - 30);
		for (int i = 0; i < rowValues.length; i++) {
			for (int j = 0; j < columnCount; j++) {
				// With columnCount 5, the fields come from indexes 12 to 16, right before the
				// trailing values at 17.
				mainTable.setValueAt(rowValues[i][j + 12], i, j);
			}
			mainTable.setValueAt(rowValues[i][17], i, columnCount);
			mainTable.setValueAt(rowValues[i][18], i, columnCount + 1);
			mainTable.setValueAt(rowValues[i][19], i, columnCount + 2);
			mainTable.setValueAt(rowValues[i][20], i, columnCount + 3);
		}
	}

	public void focusGained(FocusEvent e) {
		if (e.getSource() == rowHeaderTable) {
			// Sends focus on to the grid, so keyboard input (and the Escape handling) goes to
			// mainTable.
			mainTable.requestFocus();
			;
		}
	}

	public void focusLost(FocusEvent e) {
	}

	public void keyPressed(KeyEvent e) {
		// Escape only hides the frame; the frame and its static state stay alive.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			this.setVisible(false);
		}
	}

	public void keyReleased(KeyEvent e) {
		int keyEntered = e.getKeyCode();
	}

	public void keyTyped(KeyEvent e) {
	}

	public void actionPerformed(ActionEvent e) {
		// Delete first, then re-add: a row whose addRow fails is no longer stored.
		if (e.getSource() == saveButton) {
			// One 21-slot array is reused for every row, and each pass overwrites its slots.
			String[] newRecord = new String[21];
			DataLoader dataBase = new DataLoader();
			dataBase.deleteRows(strings[3],
					strings[1], accessToken);
			int count = 0;
			for (int i = 0; i < rowCount; i++) {
				// A new id is fetched for each row before it is added.
				newRecord[0] = dataBase.nextId(strings[3],
						strings[0])
						+ "";

				newRecord[1] = profile[2];
				newRecord[2] = records[i][1];
				newRecord[3] = records[i][2];
				newRecord[4] = records[i][4];
				newRecord[5] = records[i][5];
				newRecord[6] = records[i][6];
				newRecord[7] = records[i][7];
				newRecord[8] = profile[0];
				newRecord[9] = profile[1];
				newRecord[10] = profile[6];
				newRecord[11] = records[i][3];

				for (int j = 0; j < columnCount; j++) {
					// Empty cells are stored as empty strings rather than null.
					if (mainTable.getValueAt(i, j) == null) {
						newRecord[j + 12] = "";
					} else {
						newRecord[j + 12] = mainTable.getValueAt(i, j)
								.toString();

					}
				}
				if (mainTable.getValueAt(i, columnCount) == null) {
					newRecord[17] = "";
				} else {
					newRecord[17] = mainTable.getValueAt(i, columnCount)
							.toString();
				}
				if (mainTable.getValueAt(i, columnCount + 1) == null) {
					newRecord[18] = "";
				} else {
					newRecord[18] = mainTable.getValueAt(i, columnCount + 1)
							.toString();
				}
				if (mainTable.getValueAt(i, columnCount + 2) == null) {
					newRecord[19] = "";
				} else {
					newRecord[19] = mainTable.getValueAt(i, columnCount + 2)
							.toString();
				}
				if (mainTable.getValueAt(i, columnCount + 3) == null) {
					newRecord[20] = "";
				} else {
					newRecord[20] = mainTable.getValueAt(i, columnCount + 3)
							.toString();
				}
				int success = dataBase.addRow(strings[3],
						newRecord);
				// Counts each loop pass; the addRow result is not checked.
				count++;
			}
			// The message shows count, followed by text from the string table.
			JOptionPane.showMessageDialog(this, "" + count + strings[2]);
			this.setVisible(false);
			// The results view is refreshed only after the editor is hidden.
			RecordPanel.showResults();
		} else if (e.getSource() == reserveButton) {

		} else if (e.getSource() == closeButton) {
			this.setVisible(false);
		}
	}

	/**
	 * Each static setter replaces shared state used by the next build or save, and returns its
	 * argument.
	 */
	static String[] setProfile(String[] setValue) {
		profile = setValue;
		return setValue;
	}

	static String[][] setRecords(String[][] setValue) {
		records = setValue;
		return setValue;
	}

	static String[][] setFieldDefs(String[][] setValue) {
		fieldDefs = setValue;
		return setValue;
	}

	static JTextField[][] setInputFields(JTextField[][] setValue) {
		inputFields = setValue;
		return setValue;
	}

	static JTable setMainTable(JTable setValue) {
		mainTable = setValue;
		return setValue;
	}
}
