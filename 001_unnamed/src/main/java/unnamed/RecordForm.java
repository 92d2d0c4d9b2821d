/*
 * Shows one database row as a Swing form whose columns, layout and arithmetic are chosen by a mode
 * string, and saves the edited row. The constructor learns the column names from a query built
 * with the mode, makes one label and text field per column, and builds one of five layouts; a
 * second branch chain then fills defaults from lookups and counters. Key events keep a live sum
 * and map Enter and Escape to actions. The submit action runs per-mode calculations on field texts
 * before persistForm binds every field, in column order, into one statement. Components, counters
 * and row buffers are static, so all instances share them and each constructor call replaces them.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.PrinterJob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import start_up.victors;

public class RecordForm extends JFrame implements ActionListener, KeyListener, FocusListener {

	private static final long serialVersionUID = 1L;
	private Container contentPane = getContentPane();

	/**
	 * The mode string selects both the constructor's layout branch and the submit branch. It is
	 * also spliced into the column query, persistForm's statement and one renumbering query. Being
	 * static, it is set for all instances by the latest form constructed.
	 */
	private static String mode;
	private static String owner;

	/**
	 * Filled from the query metadata in column order; entry i labels inputFields[i], and
	 * persistForm relies on that same order when binding parameters.
	 */
	private static String[] columnNames;
	/**
	 * Row fetched by the strings[33] branch. Its entries 0, 2 and 4 pre-fill fields, and entry 4
	 * selects the first item group and becomes recordKey. Entries 2 and 4 are also joined into the
	 * last slot of every line written by insertLine.
	 */
	private static String[] rowValues;
	/**
	 * Reusable 18-slot row assembled by insertLine; each call overwrites every slot before
	 * insertRow binds it, so no values carry over between lines.
	 */
	private static String[] rowBuffer;
	/**
	 * Row loaded for the strings[23] mode; its entries 0, 2, 4, 5 and 6 fill the first five
	 * fields, which are made read-only.
	 */
	private static String[] detailRow;

	private static java.sql.Connection connection;
	public JTextField[] inputFields;
	private static JLabel[] columnLabels, itemLabels, codeLabels, valueLabels, amountLabels;

	public JTextField[] quantityFields;
	private static JPanel labelPanel, fieldPanel, statusPanel, buttonPanel;

	private static JLabel noticeLabel, statusLabel;
	private static JButton submitButton, clearButton, closeButton, printButton;
	private static JLabel captionLabel;
	/**
	 * Column count of the mode's query. It bounds most field loops, and the branches that index
	 * fixed positions (up to 17, 18 or 32) need at least that many columns.
	 */
	private static int columnCount;
	/**
	 * itemCount is the number of item rows shown in the strings[33] layout; nextSeq is the next
	 * sequence number that insertLine writes into slot 0 and then advances.
	 */
	private static int itemCount, nextSeq;
	/**
	 * Sum of fields 3 to 16 for the strings[24] submit; it is reset to zero at the start of each
	 * submit, so entries don't accumulate across saves.
	 */
	private static double runningTotal;

	private PrintRequestAttributeSet printAttributes;
	/**
	 * reference holds the sourceKey passed to the constructor; recordCode and recordKey are set by
	 * processEntries and copied by insertLine into every line it writes.
	 */
	private static String reference, recordCode, recordKey;
	/**
	 * One row of nine values per item; rows for items left blank stay null because only entered
	 * quantities are written.
	 */
	private static String[][] lineItems;
	/**
	 * Last pair read by processEntries' balance query; balance is their difference and is written
	 * to field 7.
	 */
	private static int openingValue, balance, closingValue;
	private static String sourceKey;

	private static JComboBox choiceBox;

	/**
	 * Decoded once at class load and indexed by fixed positions throughout, among other uses as
	 * query fragments, captions, default texts, layout constraints and the mode names compared in
	 * each branch.
	 */
	private static final String[] strings;

	static {
		// encoded string table, decoded once when the class is loaded
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"" };
		// The decoded array has the same length as the encoded one, so every index used elsewhere
		// maps to the entry at the same position.
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	// XOR each character with a five-value repeating key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key is chosen by position modulo 5, so positions 0, 5, 10 and so on share the
			// first key and the pattern repeats every five characters.
			switch (i % 5) {
			case 0:
				key = 13;
				break;
			case 1:
				key = 79;
				break;
			case 2:
				key = 34;
				break;
			case 3:
				key = 118;
				break;
			default:
				key = 21;
				break;
			}
			// XOR with the same key is its own inverse, so applying decode to its own result
			// restores the input.
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded texts share one instance; comparisons elsewhere still use
		// equals.
		return new String(chars).intern();
	}

	/**
	 * Builds the whole form eagerly: column metadata first, then one of five layout branches
	 * chosen by mode, then a second chain that only fills defaults. The key argument is read only
	 * by the strings[23] branch; sourceKey is kept both in sourceKey and in reference.
	 */
	public RecordForm(String mode, String key, String sourceKey, String owner) {

		setIconImage(victors.x);
		// The choices are fixed. In the strings[17] mode the box replaces field 1 on screen, and
		// its selected item is copied into inputFields[1] when the form is submitted.
		choiceBox = new JComboBox();
		choiceBox.addItem(strings[76]);
		choiceBox.addItem(strings[91]);
		choiceBox.addItem(strings[56]);
		choiceBox.addItem(strings[75]);
		choiceBox.addItem(strings[74]);
		choiceBox.addItem(strings[61]);
		choiceBox.addItem(strings[104]);
		choiceBox.addItem(strings[96]);
		choiceBox.addItem(strings[85]);
		choiceBox.addItem(strings[102]);
		choiceBox.addItem(strings[90]);
		choiceBox.addItem(strings[59]);
		choiceBox.addItem(strings[83]);
		RecordForm.sourceKey = sourceKey;

		// Sized to match the 18 slots, 0 to 17, that insertLine fills.
		rowBuffer = new String[18];
		RecordForm.owner = owner;
		reference = sourceKey;

		labelPanel = new JPanel();
		fieldPanel = new JPanel();

		statusPanel = new JPanel();
		buttonPanel = new JPanel();

		this.mode = mode;
		statusLabel = new JLabel("");

		submitButton = new JButton(strings[38]);
		clearButton = new JButton(strings[98]);
		closeButton = new JButton(strings[97]);
		printButton = new JButton(strings[37]);
		noticeLabel = new JLabel(strings[84]);
		captionLabel = new JLabel(strings[68]);

		// Both bars are one row of three cells. Caption, notice and status labels fill the first,
		// and submit, clear and close fill the second unless the print button is also added.
		statusPanel.setLayout(new GridLayout(1, 3));
		buttonPanel.setLayout(new GridLayout(1, 3));

		try {

			// The shared connection opened here is also the one on which persistForm and insertRow
			// prepare their statements.
			connection = DatabaseHelper.getConnection();

			Statement statement = connection.createStatement();
			// Only the result's metadata is used, to learn the column count and names for this
			// mode; the rows themselves are not read.
			ResultSet resultSet = statement.executeQuery(strings[69] + this.mode);
			ResultSetMetaData metaData = resultSet.getMetaData();
			columnCount = metaData.getColumnCount();
			columnNames = new String[columnCount];
			// JDBC column indexes start at 1, hence i + 1 for array slot i.
			for (int i = 0; i < metaData.getColumnCount(); i++) {

				columnNames[i] = metaData.getColumnName(i + 1);

			}

		} catch (Exception e) {

			// On failure columnCount and columnNames keep their earlier values (zero and null on
			// first use), and the arrays below are sized from that count.
			new MessageFrame2(e.toString()).setVisible(true);
		}

		columnLabels = new JLabel[columnCount];
		inputFields = new JTextField[columnCount];

		// Layout with the column fields on the left and a scrolling item grid on the right; the
		// item rows come from two grouped queries, the first keyed by entry 4 of the fetched row.
		if (this.mode.equals(strings[33])) {

			try {

				DatabaseHelper databaseHelper = new DatabaseHelper();
				rowValues = databaseHelper.selectRow(strings[0], strings[26], sourceKey);
				databaseHelper.runUpdate();

				String[][] data1 = databaseHelper.queryGroupedRows(strings[93], strings[78], rowValues[4],
						strings[79]);
				String[][] data2 = databaseHelper.queryGroupedRows(strings[93], strings[78], strings[60],
						strings[79]);

				// The two result sets are shown as one list: for example, 3 rows from the first
				// and 2 from the second give itemCount 5, with indexes 0 to 2 and 3 to 4.
				itemCount = data1.length + data2.length;

				itemLabels = new JLabel[itemCount];
				codeLabels = new JLabel[itemCount];
				valueLabels = new JLabel[itemCount];
				amountLabels = new JLabel[itemCount];

				quantityFields = new JTextField[itemCount];

				for (int i = 0; i < data1.length; i++) {
					// Each item row takes result columns 0, 1, 3 and 5 for the code, name, amount
					// and value labels; processEntries later parses the amount and value labels as
					// numbers.
					codeLabels[i] = new JLabel(data1[i][0]);
					itemLabels[i] = new JLabel(data1[i][1]);
					amountLabels[i] = new JLabel(data1[i][3]);
					valueLabels[i] = new JLabel(data1[i][5]);

					// Five-column quantity box; processEntries treats a blank box as an item not
					// taken and parses any other text as a number.
					quantityFields[i] = new JTextField(5);
					quantityFields[i].addKeyListener(this);

				}

				// i continues from where the first loop stopped while j restarts at 0 in the
				// second result set, so both lists fill one array without gaps.
				for (int i = data1.length, j = 0; i < itemCount; i++, j++) {
					codeLabels[i] = new JLabel(data2[j][0]);
					itemLabels[i] = new JLabel(data2[j][1]);
					amountLabels[i] = new JLabel(data2[j][3]);
					valueLabels[i] = new JLabel(data2[j][5]);

					quantityFields[i] = new JTextField(5);
					quantityFields[i].addKeyListener(this);

				}

			} catch (Exception e) {

				new MessageFrame2(e.toString()).setVisible(true);

			}

			for (int i = 0; i < columnCount; i++) {

				columnLabels[i] = new JLabel(columnNames[i]);
				columnLabels[i].setForeground(Color.black);
				inputFields[i] = new JTextField(15);
				inputFields[i].addKeyListener(this);
			}

			// Fields 2 to 4 are pre-filled from entries 0, 2 and 4 of the fetched row;
			// processEntries reads field 2 again as the key for its own queries.
			inputFields[2].setText(rowValues[0]);
			inputFields[3].setText(rowValues[2]);
			inputFields[4].setText(rowValues[4]);

			JPanel innerPanel = new JPanel();
			// One header row plus one row per item, five cells each. The cells are added row by
			// row in the same order as the five headers, so the two must stay in step.
			innerPanel.setLayout(new GridLayout(itemCount + 1, 5));

			JPanel panelA = new JPanel();
			panelA.setLayout(new GridLayout(1, 3));

			JLabel headerA = new JLabel(strings[94]);
			JLabel headerB = new JLabel(strings[65]);
			JLabel headerC = new JLabel(strings[99]);
			JLabel headerD = new JLabel(strings[89]);
			JLabel headerE = new JLabel(strings[55]);

			innerPanel.add(headerA);
			innerPanel.add(headerB);
			innerPanel.add(headerC);
			innerPanel.add(headerD);
			innerPanel.add(headerE);

			for (int i = 0; i < itemCount; i++) {

				innerPanel.add(itemLabels[i]);
				innerPanel.add(quantityFields[i]);
				innerPanel.add(codeLabels[i]);
				innerPanel.add(amountLabels[i]);
				innerPanel.add(valueLabels[i]);

			}

			labelPanel.setLayout(new GridLayout(columnCount, 1));
			fieldPanel.setLayout(new GridLayout(columnCount, 1));
			for (int i = 0; i < columnCount; i++) {
				labelPanel.add(columnLabels[i]);
				fieldPanel.add(inputFields[i]);

			}

			JPanel labelFieldPanel = new JPanel();
			labelFieldPanel.setLayout(new GridLayout(1, 2));
			labelFieldPanel.add(labelPanel);
			labelFieldPanel.add(fieldPanel);
			JScrollPane scrollPane = new JScrollPane(innerPanel);
			panelA.add(labelFieldPanel);
			panelA.add(scrollPane);
			// The second argument is the constraint passed to the content pane's layout, deciding
			// where the panel is placed.
			contentPane.add(panelA, strings[81]);
			setSize(500, 700);
			contentPane.setBackground(Color.cyan);
			statusPanel.add(captionLabel);
			statusPanel.add(noticeLabel);
			statusPanel.add(statusLabel);
			contentPane.add(statusPanel, strings[66]);
			buttonPanel.add(submitButton);
			buttonPanel.add(clearButton);
			buttonPanel.add(closeButton);
			contentPane.add(buttonPanel, strings[62]);
			submitButton.addActionListener(this);
			clearButton.addActionListener(this);
			closeButton.addActionListener(this);
			printButton.addActionListener(this);

			DatabaseHelper databaseHelper = new DatabaseHelper();
			// The next sequence number is shown in field 0; processEntries later asks the same
			// counter again and advances field 0 for each saved item.
			String recordKey = "" + databaseHelper.countNext(strings[33], strings[82]);
			inputFields[0].setText(recordKey);
			columnLabels[1].setText(strings[105]);
			inputFields[1].requestFocus();
			setTitle(strings[86]);

		} else if (this.mode.equals(strings[7])) {

			for (int i = 0; i < columnCount; i++) {

				columnLabels[i] = new JLabel(columnNames[i]);
				columnLabels[i].setForeground(Color.black);
				inputFields[i] = new JTextField(15);
				inputFields[i].addKeyListener(this);
			}

			labelPanel.setLayout(new GridLayout(columnCount, 1));
			fieldPanel.setLayout(new GridLayout(columnCount, 1));
			labelPanel.add(columnLabels[0]);
			fieldPanel.add(inputFields[0]);
			labelPanel.add(columnLabels[1]);
			fieldPanel.add(inputFields[1]);
			labelPanel.add(columnLabels[2]);
			fieldPanel.add(inputFields[2]);
			labelPanel.add(columnLabels[9]);
			fieldPanel.add(inputFields[9]);
			labelPanel.add(columnLabels[11]);
			fieldPanel.add(inputFields[11]);
			labelPanel.add(columnLabels[13]);
			fieldPanel.add(inputFields[13]);
			labelPanel.add(columnLabels[17]);
			fieldPanel.add(inputFields[17]);
			// Adds the remaining columns in natural order, skipping the seven already placed; with
			// 18 columns the final order is 0, 1, 2, 9, 11, 13, 17, 3, 4, 5, 6, 7, 8, 10, 12, 14,
			// 15, 16.
			for (int i = 0; i < columnCount; i++) {

				switch (i) {

				case 0:
				case 1:
				case 2:
				case 9:
				case 11:
				case 13:
				case 17:
					break;
				default:

					labelPanel.add(columnLabels[i]);
					fieldPanel.add(inputFields[i]);
				}

			}

			contentPane.add(labelPanel, strings[81]);
			contentPane.add(fieldPanel, strings[80]);
			statusPanel.add(captionLabel);
			statusPanel.add(noticeLabel);
			statusPanel.add(statusLabel);
			contentPane.add(statusPanel, strings[66]);
			buttonPanel.add(submitButton);
			buttonPanel.add(clearButton);
			buttonPanel.add(closeButton);
			contentPane.add(buttonPanel, strings[62]);
			submitButton.addActionListener(this);
			clearButton.addActionListener(this);
			closeButton.addActionListener(this);
			printButton.addActionListener(this);
			setTitle(strings[103]);
			DatabaseHelper databaseHelper = new DatabaseHelper();
			String recordKey = "" + databaseHelper.countNext(strings[7], strings[67]);
			String[] totalA = databaseHelper.selectPairRow(reference);
			String[] totalB = databaseHelper.selectRow(strings[93], strings[64], reference);
			inputFields[0].setText(recordKey);
			inputFields[1].setText(owner);
			// Fields 2 to 6 come from one looked-up row and fields 7 and 8 from a second;
			// computeTotals later parses fields 6 to 9, 11 and 13 as numbers.
			inputFields[2].setText(totalB[4]);
			inputFields[3].setText(totalB[0]);
			inputFields[4].setText(totalB[1]);
			inputFields[5].setText(totalB[2]);
			inputFields[6].setText(totalB[3]);
			inputFields[7].setText(totalA[0]);
			inputFields[8].setText(totalA[1]);
			// Read-only fields are either looked up here (3 to 8) or written by computeTotals on
			// submit (10, 12, 14, 15, 16). That leaves the user only the seven columns shown
			// first.
			inputFields[3].setEditable(false);
			inputFields[4].setEditable(false);
			inputFields[5].setEditable(false);
			inputFields[6].setEditable(false);
			inputFields[7].setEditable(false);
			inputFields[8].setEditable(false);
			inputFields[10].setEditable(false);
			inputFields[12].setEditable(false);
			inputFields[14].setEditable(false);
			inputFields[15].setEditable(false);
			inputFields[16].setEditable(false);
			setSize(300, 400);
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// The offsets are half the window size, which centers it: on a 1920 by 1080 screen the
			// 300 by 400 window lands at (810, 340).
			setLocation(d.width / 2 - 150, d.height / 2 - 200);
			contentPane.setBackground(Color.yellow);
		} else if (this.mode.equals(strings[25])) {

			for (int i = 0; i < columnCount; i++) {

				columnLabels[i] = new JLabel(columnNames[i]);
				columnLabels[i].setForeground(Color.black);
				inputFields[i] = new JTextField(15);
				inputFields[i].addKeyListener(this);
			}

			DatabaseHelper databaseHelper = new DatabaseHelper();
			String[] totals = databaseHelper.selectRow(strings[0], strings[26], this.sourceKey);
			String recordKey = "" + databaseHelper.countNext(strings[25], strings[13]);
			inputFields[0].setText(recordKey);
			inputFields[1].setText(owner);
			inputFields[2].setText(this.sourceKey);
			inputFields[3].setText(totals[2]);
			inputFields[4].setText(totals[4]);

			// Eleven captions placed by index below; entry 8 is drawn red and labels the total in
			// field 6.
			JLabel[] checkBoxes = new JLabel[11];

			checkBoxes[0] = new JLabel(strings[95]);
			checkBoxes[1] = new JLabel(strings[70]);
			checkBoxes[2] = new JLabel(strings[88]);
			checkBoxes[3] = new JLabel(strings[87]);
			checkBoxes[4] = new JLabel(strings[72]);
			checkBoxes[5] = new JLabel(strings[100]);
			checkBoxes[6] = new JLabel(strings[57]);
			checkBoxes[7] = new JLabel(strings[71]);
			checkBoxes[8] = new JLabel(strings[73]);
			checkBoxes[8].setForeground(Color.red);
			checkBoxes[9] = new JLabel(strings[92]);
			checkBoxes[10] = new JLabel(strings[101]);
			JPanel panelA = new JPanel();
			// Because the row count is non-zero, GridLayout ignores the column count and uses (6 +
			// 2) / 3 = 2 columns, so each row shows an empty cell and then a caption.
			panelA.setLayout(new GridLayout(3, 3));
			panelA.add(new JLabel(""));
			panelA.add(checkBoxes[0]);
			panelA.add(new JLabel(""));
			panelA.add(checkBoxes[1]);
			panelA.add(new JLabel(""));
			panelA.add(checkBoxes[2]);
			panelA.setBackground(Color.cyan);

			JPanel panelB = new JPanel();

			// Twelve cells in three rows of four; each row holds two caption-and-field pairs,
			// including caption 3 paired with field 3.
			panelB.setLayout(new GridLayout(3, 4));
			panelB.add(columnLabels[0]);
			panelB.add(inputFields[0]);
			panelB.add(columnLabels[1]);
			panelB.add(inputFields[1]);
			panelB.add(checkBoxes[3]);
			panelB.add(inputFields[3]);
			panelB.add(columnLabels[2]);
			panelB.add(inputFields[2]);
			panelB.add(columnLabels[4]);
			panelB.add(inputFields[4]);
			panelB.add(columnLabels[16]);
			panelB.add(inputFields[16]);
			panelB.setBackground(Color.pink);

			JPanel panelC = new JPanel();
			panelC.setLayout(new GridLayout(2, 1));

			panelC.add(panelA);
			panelC.add(panelB);

			JPanel panelD = new JPanel();
			// Fifty cells fill ten rows of five. They form a header row, eight numbered rows for
			// columns 8 to 15, and a last row showing field 6 beside the red caption; keyReleased
			// keeps field 6 equal to the sum of fields 8 to 15.
			panelD.setLayout(new GridLayout(10, 5));
			panelD.add(new JLabel(""));
			panelD.add(checkBoxes[4]);
			panelD.add(checkBoxes[5]);
			panelD.add(checkBoxes[6]);
			panelD.add(new JLabel(""));

			for (int i = 0; i < 8; i++) {
				// Row numbers 1 to 8 are shown beside columns 8 to 15.
				int month = i + 1;
				panelD.add(new JLabel(""));
				panelD.add(new JLabel("" + month));
				panelD.add(columnLabels[8 + i]);
				panelD.add(inputFields[8 + i]);
				panelD.add(new JLabel(""));

			}

			panelD.add(new JLabel(""));
			panelD.add(new JLabel(""));
			panelD.add(checkBoxes[8]);
			panelD.add(inputFields[6]);
			panelD.add(new JLabel(""));
			panelD.setBackground(Color.pink);

			JPanel panelE = new JPanel();
			panelE.setLayout(new GridLayout(3, 3));
			panelE.add(new JLabel(""));
			panelE.add(new JLabel(""));
			panelE.add(checkBoxes[9]);
			panelE.add(new JLabel(""));
			panelE.add(new JLabel(""));
			panelE.add(new JLabel(""));
			panelE.add(new JLabel(""));
			panelE.add(new JLabel(""));
			panelE.add(checkBoxes[10]);
			panelE.setBackground(Color.green);
			// Only this layout registers key listeners on the buttons, so Enter or Escape pressed
			// while a button has focus still reaches keyPressed.
			submitButton.addKeyListener(this);
			clearButton.addKeyListener(this);
			closeButton.addKeyListener(this);
			printButton.addKeyListener(this);
			JPanel panelF = new JPanel();
			panelF.setLayout(new GridLayout(1, 4));
			panelF.add(submitButton);
			panelF.add(clearButton);
			panelF.add(closeButton);
			panelF.add(printButton);
			panelF.setBackground(Color.green);

			JPanel panelG = new JPanel();
			panelG.setLayout(new GridLayout(2, 1));
			panelG.add(panelE);
			panelG.add(panelF);
			contentPane.add(panelC, strings[66]);
			contentPane.add(panelD, strings[81]);
			contentPane.add(panelG, strings[62]);
			setSize(650, 400);
			inputFields[1].requestFocus();
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// The offsets are half of 650 by 400, which centers the window.
			setLocation(d.width / 2 - 325, d.height / 2 - 200);
			contentPane.setBackground(Color.yellow);

		} else if (this.mode.equals(strings[23])) {

			DatabaseHelper databaseHelper = new DatabaseHelper();
			detailRow = databaseHelper.selectRow(strings[63], key, sourceKey);

			for (int i = 0; i < columnCount; i++) {

				columnLabels[i] = new JLabel(columnNames[i]);
				columnLabels[i].setForeground(Color.black);
				inputFields[i] = new JTextField(15);
				inputFields[i].addKeyListener(this);

			}

			labelPanel.setLayout(new GridLayout(columnCount, 1));
			fieldPanel.setLayout(new GridLayout(columnCount, 1));
			for (int i = 0; i < columnCount; i++) {
				labelPanel.add(columnLabels[i]);
				fieldPanel.add(inputFields[i]);

			}

			// Requires at least five columns; focusGained sends focus from field 0 to field 5, the
			// first editable one.
			for (int i = 0; i < 5; i++) {

				inputFields[i].setEditable(false);
			}

			inputFields[0].setText(detailRow[0]);
			inputFields[1].setText(detailRow[2]);
			inputFields[2].setText(detailRow[4]);

			inputFields[3].setText(detailRow[5]);
			inputFields[4].setText(detailRow[6]);

			contentPane.add(labelPanel, strings[81]);
			contentPane.add(fieldPanel, strings[80]);
			setSize(600, 550);
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation((int) d.width / 2 - 300, (int) d.height / 2 - 275);
			contentPane.setBackground(Color.cyan);
			statusPanel.add(captionLabel);
			statusPanel.add(noticeLabel);
			statusPanel.add(statusLabel);
			contentPane.add(statusPanel, strings[66]);
			buttonPanel.add(submitButton);
			buttonPanel.add(clearButton);
			buttonPanel.add(closeButton);
			contentPane.add(buttonPanel, strings[62]);
			submitButton.addActionListener(this);
			clearButton.addActionListener(this);
			closeButton.addActionListener(this);
			printButton.addActionListener(this);

		} else {

			for (int i = 0; i < columnCount; i++) {

				columnLabels[i] = new JLabel(columnNames[i]);
				columnLabels[i].setForeground(Color.black);
				inputFields[i] = new JTextField(15);
				inputFields[i].addKeyListener(this);

			}

			labelPanel.setLayout(new GridLayout(columnCount, 1));
			fieldPanel.setLayout(new GridLayout(columnCount, 1));
			for (int i = 0; i < columnCount; i++) {

				labelPanel.add(columnLabels[i]); // column labels

				// The replaced text field is never shown, yet submit still copies the selected
				// choice into it and persists it.
				if (this.mode.equals(strings[17]) && i == 1) {

					fieldPanel.add(choiceBox);

				} else {

					fieldPanel.add(inputFields[i]);

				}
			}

			contentPane.add(labelPanel, strings[81]);
			contentPane.add(fieldPanel, strings[80]);
			setSize(600, 550);
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation((int) d.width / 2 - 300, (int) d.height / 2 - 275);
			contentPane.setBackground(Color.cyan);
			statusPanel.add(captionLabel);
			statusPanel.add(noticeLabel);
			statusPanel.add(statusLabel);
			contentPane.add(statusPanel, strings[66]);
			buttonPanel.add(submitButton);
			buttonPanel.add(clearButton);

			// Only the strings[32] mode gets the print button in this layout; it sits between
			// clear and close.
			if (this.mode.equals(strings[32])) {

				buttonPanel.add(printButton);
				printButton.setToolTipText(strings[58]);

			}

			buttonPanel.add(closeButton);
			contentPane.add(buttonPanel, strings[62]);
			submitButton.addActionListener(this);
			clearButton.addActionListener(this);
			closeButton.addActionListener(this);
			printButton.addActionListener(this);
			setTitle(strings[86]);
		}

		// The second chain runs after whichever layout was built and only sets values, focus, size
		// and position. It relies on the fields already existing, so each of its modes needs at
		// least as many columns as the indexes it uses.
		if (this.mode.equals(strings[12])) {

			DatabaseHelper databaseHelper = new DatabaseHelper();
			// A generated code is passed through derive and used both as field 1 and as the second
			// argument of the lookup for field 7.
			String recordValue, masterKey = CodeGenerator.derive(CodeGenerator.generate());
			String[] totals = databaseHelper.selectRow(strings[0], strings[26], sourceKey);
			String recordKey = "" + databaseHelper.countNext(strings[12], strings[67]);
			inputFields[0].setText(recordKey);
			inputFields[1].setText(masterKey);
			inputFields[2].setText(sourceKey);
			inputFields[3].setText(totals[2]);
			inputFields[4].setText(totals[4]);
			inputFields[5].setText(totals[5]);
			inputFields[6].setText(totals[6]);
			recordValue = databaseHelper.getCountDifference(sourceKey, masterKey);
			inputFields[7].setText(recordValue);
			// Field 8 is the first one the user fills; focusGained also redirects focus there
			// whenever field 0 gains it in this mode.
			inputFields[8].requestFocus();
			setSize(800, 420);

			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// The width is centered, but the vertical offset is 165 rather than half of 420, so
			// the window's middle sits 45 pixels below the screen's middle.
			setLocation((int) d.width / 2 - 400, (int) d.height / 2 - 165);
			contentPane.setBackground(Color.cyan);
		} else if (this.mode.equals(strings[24])) {

			DatabaseHelper databaseHelper = new DatabaseHelper();
			String recordKey = "" + databaseHelper.countNext(strings[24], strings[28]);
			// Field 17 starts with the stored cumulative value; each submit in this mode adds the
			// entered amounts to it.
			String totalB = databaseHelper.getDoubleValue();
			inputFields[0].setText(recordKey); // sequential number
			inputFields[17].setText(totalB);
			inputFields[1].requestFocus();

		} else if (this.mode.equals(strings[2])) {

			DatabaseHelper databaseHelper = new DatabaseHelper();
			// Unlike the strings[12] branch, the generated code is used without derive.
			String masterKey = CodeGenerator.generate();
			String[] totals = databaseHelper.selectRow(strings[0], strings[26], sourceKey);
			String recordKey = "" + databaseHelper.countNext(strings[2], strings[67]);
			inputFields[0].setText(recordKey);
			inputFields[1].setText(masterKey);
			inputFields[2].setText(sourceKey);
			inputFields[3].setText(totals[2]);
			inputFields[4].setText(totals[4]);
			inputFields[6].requestFocus();
			// Fields 2 to 5 and 8 are locked; submit parses fields 5 to 7 and writes its result to
			// field 8.
			inputFields[2].setEditable(false);
			inputFields[3].setEditable(false);
			inputFields[4].setEditable(false);
			inputFields[5].setEditable(false);
			inputFields[8].setEditable(false);
			setSize(800, 420);
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation((int) d.width / 2 - 400, (int) d.height / 2 - 165);
			contentPane.setBackground(Color.cyan);
		} else if (this.mode.equals(strings[24])) {

			DatabaseHelper databaseHelper = new DatabaseHelper();
			String recordKey = "" + databaseHelper.countNext(strings[24], strings[28]);
			String totalB = databaseHelper.getDoubleValue();
			inputFields[0].setText(recordKey); // sequential number
			inputFields[17].setText(totalB);
			inputFields[1].requestFocus();
		} else if (this.mode.equals(strings[17])) {

			DatabaseHelper databaseHelper = new DatabaseHelper();
			// Uses the mode itself as the counter's first argument rather than a fixed string.
			String recordKey = "" + databaseHelper.countNext(this.mode, strings[77]);
			inputFields[0].setText(recordKey); // sequential number
			inputFields[1].requestFocus();

		} else if (this.mode.equals(strings[31])) {

			DatabaseHelper databaseHelper = new DatabaseHelper();
			String recordKey = "" + databaseHelper.countNext(strings[31], strings[1]);
			// Fields 2 to 6 are copied from the same-numbered entries of a row looked up by
			// sourceKey.
			String[] totals = databaseHelper.selectRow(strings[31], strings[39], this.sourceKey);
			inputFields[0].setText(recordKey); // sequential number
			inputFields[2].setText(totals[2]);
			inputFields[3].setText(totals[3]);
			inputFields[4].setText(totals[4]);
			inputFields[5].setText(totals[5]);
			inputFields[6].setText(totals[6]);
			columnLabels[1].setText(strings[105]);
			inputFields[1].requestFocus();

		}
		// Registered in every mode, but focusGained only acts in the strings[12] and strings[23]
		// modes.
		inputFields[0].addFocusListener(this);

	}

	/**
	 * Skips field 0, which holds a generated key, by moving focus to the first field the user
	 * should fill in the two modes that pre-fill the fields before it.
	 */
	public void focusGained(FocusEvent event) {
		if (mode.equals(strings[12]) && event.getSource() == inputFields[0]) {

			inputFields[8].requestFocus();
		}

		if (mode.equals(strings[23]) && event.getSource() == inputFields[0]) {

			inputFields[5].requestFocus();
		}

	}

	public void focusLost(FocusEvent event) {

	}

	/**
	 * Enter submits while the status label is empty and prints otherwise; persistForm is what
	 * writes text into that label. Because any key other than Escape clears the label afterwards,
	 * a status written during this same Enter press is gone before the next key.
	 */
	public void keyPressed(KeyEvent event) {

		int code = event.getKeyCode();

		if (code == KeyEvent.VK_ENTER) {
			if (statusLabel.getText().equals("")) {
				actionPerformed(new ActionEvent(this.submitButton, 1, strings[38]));
			} else {
				actionPerformed(new ActionEvent(this.printButton, 1, strings[37]));

			}

		}

		// Escape hides the form and asks MainPanel to refresh without saving anything.
		if (code == KeyEvent.VK_ESCAPE) {

			setVisible(false);
			setVisible(false);
			MainPanel.refreshContent();

		} else {

			statusLabel.setText("");
		}

	}

	/**
	 * In every mode except the four listed, each key release recomputes field 6 as the sum of
	 * fields 8 to 15, counting blank fields as zero. Text that isn't a number makes parseDouble
	 * throw, leaving field 6 unchanged. Example: 2, blank and 3.5 in the first three with the rest
	 * blank give "5.5"; a whole sum prints as "10.0".
	 */
	public void keyReleased(KeyEvent event) {

		if (mode.equals(strings[23]) || mode.equals(strings[17]) || mode.equals(strings[54])
				|| mode.equals(strings[20])) {

		} else {

			double[] quantities = new double[8];
			for (int i = 0; i < 8; i++) {
				if (inputFields[i + 8].getText().equals("")) {
					quantities[i] = 0;
				} else {
					quantities[i] = Double.parseDouble(inputFields[i + 8].getText());
				}
			}

			double totalQuantity = quantities[0] + quantities[1] + quantities[2] + quantities[3] + quantities[4]
					+ quantities[5] + quantities[6] + quantities[7];

			inputFields[6].setText(new Double(totalQuantity).toString());
		}
	}

	public void keyTyped(KeyEvent event) {

	}

	/**
	 * Dispatches on the event source. The submit path branches again on mode, and each save path
	 * calls persistForm, which writes all columnCount fields in order.
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == this.submitButton) {

			// Every mode except strings[18] trims and upper-cases all fields before any
			// calculation, so numbers typed with spaces still parse.
			if (!mode.equals(strings[18])) {

				for (int i = 0; i < columnCount; i++) {
					String inputValue = inputFields[i].getText();
					inputValue = inputValue.trim();
					inputFields[i].setText(inputValue.toUpperCase());

				}

			}

			if (mode.equals(strings[33])) {

				// Field 1 must be filled before any item is processed; otherwise a message is
				// shown and nothing is saved.
				if (inputFields[1].getText().equals("")) {
					JOptionPane.showMessageDialog(this, strings[30]);
					return;
				}

				DatabaseHelper databaseHelper = new DatabaseHelper();
				int entryCount = this.processEntries();
				String status = databaseHelper.runUpdate();

				// The count reported is processEntries' saved-item count, which is zero when no
				// quantity was entered even though one summary row was still written.
				JOptionPane.showMessageDialog(this, strings[15] + (entryCount) + "\n" + " " + status);

				MainPanel.refreshContent();
				setVisible(false);

			} else if (mode.equals(strings[31])) {

				DatabaseHelper databaseHelper = new DatabaseHelper();
				// saveRecord adjusts the running amount for the key in field 3 before the form row
				// itself is saved.
				saveRecord();
				persistForm();

				JOptionPane.showMessageDialog(this, strings[27]);

				// Fields 0 to 2 are kept for the next entry, and field 0 is then refreshed with
				// the next sequence number.
				for (int i = 3; i < columnCount; i++) {

					inputFields[i].setText("");
				}
				inputFields[0].setText("" + databaseHelper.countNext(strings[31], strings[1]));
				inputFields[3].requestFocus();

			} else if (mode.equals(strings[7])) {

				for (int i = 0; i < 17; i++) {

					if (inputFields[i].getText().equals("")) {

						inputFields[i].setText("");
					}
				}

				// computeTotals fills the five read-only result fields before persistForm writes
				// them, so the order of these two calls matters.
				computeTotals();
				persistForm();
				JOptionPane.showMessageDialog(this, strings[27]);
				MainPanel.refreshContent();
				setVisible(false);

			} else if (mode.equals(strings[12])) {

				for (int i = 0; i < 10; i++) {

					if (inputFields[i].getText().equals("")) {

						inputFields[i].setText("");
					}
				}

				double stockSystem, stockBalance, stockTransactions;

				// Fields 7 to 9 must hold numbers; for example, 40, 15 and 50 give 40 + 15 - 50 =
				// 5, written to field 10 as "5.0".
				stockBalance = Double.parseDouble(inputFields[7].getText());
				stockTransactions = Double.parseDouble(inputFields[8].getText());
				stockSystem = Double.parseDouble(inputFields[9].getText());

				stockBalance = stockBalance + stockTransactions - stockSystem;

				String correctedBalance = new Double(stockBalance).toString();
				inputFields[10].setText(correctedBalance);

				persistForm();
				JOptionPane.showMessageDialog(this, strings[27]);
				MainPanel.refreshContent();
				setVisible(false);
			}

			else if (mode.equals(strings[17])) {

				// The selected choice fills field 1. When the last field is blank, the choice is
				// also appended to a fixed prefix to fill that field.
				String userId = choiceBox.getSelectedItem().toString();

				if (inputFields[columnCount - 1].getText().equals("")) {

					inputFields[columnCount - 1].setText(strings[21] + userId);

				}

				for (int i = 0; i < columnCount; i++) {

					if (inputFields[i].getText().equals("")) {

						inputFields[i].setText("");
					}

				}

				inputFields[1].setText(userId);

				persistForm();
				JOptionPane.showMessageDialog(this, strings[27]);
				MainPanel.refreshContent();
				setVisible(false);

			} else if (mode.equals(strings[2])) {

				for (int i = 0; i < 9; i++) {

					if (inputFields[i].getText().equals("")) {

						inputFields[i].setText("");
					}
				}

				String correctedBalance;
				// Fields 5 to 7 must hold numbers; for example, 100, 20 and 110 give 100 + 20 -
				// 110 = 10, stored in field 8 as "10.0".
				double openingBalance = Double.parseDouble(inputFields[5].getText());
				double transactionsTotal = Double.parseDouble(inputFields[6].getText());
				double physicalCount = Double.parseDouble(inputFields[7].getText());

				double shortage = openingBalance + transactionsTotal - physicalCount;
				correctedBalance = new Double(shortage).toString();
				inputFields[8].setText(correctedBalance);

				persistForm();
				JOptionPane.showMessageDialog(this, strings[27]);
				MainPanel.refreshContent();
				setVisible(false);

			} else if (mode.equals(strings[32])) {

				// computeSummary derives fields 5, 14 and 16 before the row is persisted; this
				// path closes without refreshing MainPanel.
				computeSummary();
				persistForm();
				JOptionPane.showMessageDialog(this, strings[27]);
				setVisible(false);

			} else if (mode.equals(strings[24])) {

				DatabaseHelper databaseHelper = new DatabaseHelper();
				String value = "";
				// The total restarts at zero on each submit. Only non-blank fields 3 to 16 add to
				// it, and each must parse as a number.
				runningTotal = 0;

				for (int i = 3; i < 17; i++) {

					if (inputFields[i].getText().equals("")) {

						inputFields[i].setText("");
					}

					else {
						value = inputFields[i].getText();
						runningTotal += Double.parseDouble(value);
					}

				}

				String newTotal = new Double(runningTotal).toString();
				// Example: fields 3 and 4 hold 10 and 5, the rest are blank, and field 17 holds
				// 100; field 18 becomes "15.0" and field 17 "115.0" before the save.
				inputFields[18].setText(newTotal);
				double previousBalance = Double.parseDouble(inputFields[17].getText());
				previousBalance = runningTotal + previousBalance;
				newTotal = new Double(previousBalance).toString();
				inputFields[17].setText(newTotal); // new cumulative value is entered
				persistForm();
				// Fields 2 to 16 and 18 are cleared for the next entry. Field 1 and the new
				// cumulative value in field 17 are kept, so the next submit adds to that value.
				for (int i = 2; i < 17; i++) {

					inputFields[i].setText("");
				}

				inputFields[18].setText("");
				inputFields[0].setText("" + databaseHelper.countNext(strings[24], strings[28]));
				inputFields[1].requestFocus();

			} else if (mode.equals(strings[3])) {

				// Subtotals are written before persisting, and sortAndRenumber then re-ranks the
				// stored rows that match fields 2 and 4.
				computeSubtotals();
				persistForm();
				sortAndRenumber();
				JOptionPane.showMessageDialog(this, strings[27]);
				// When field 4 equals a fixed text, ignoring case, a follow-up form in the
				// strings[34] mode is opened for the same reference.
				if (inputFields[4].getText().equalsIgnoreCase(strings[4])) {

					new RecordForm(strings[34], strings[26], reference, "").setVisible(true);
				}
				setVisible(false);

			}

			else if (mode.equals(strings[34])) {

				persistForm();
				sortAndRenumber();
				JOptionPane.showMessageDialog(this, strings[27]);
				setVisible(false);

			} else if (mode.equals(strings[0])) {

				// A blank field 8 gets a default before saving, and field 0 of the saved row is
				// then handed to EntryFrame2.
				if (inputFields[8].getText().equals("")) {

					inputFields[8].setText(strings[8]);
				}

				persistForm();
				new EntryFrame2(strings[9], inputFields[0].getText()).setVisible(true);
				setVisible(false);

			} else if (mode.equals(strings[14])) {

				for (int i = 0; i < 11; i++) {

					if (inputFields[i].getText().equals("")) {

						inputFields[i].setText("");
						// Field 10 gets a default text when blank; other blank fields are saved as
						// empty text.
						if (i == 10) {
							inputFields[i].setText(strings[10]);
						}
					}
				}

				persistForm();

				// Every field but 0 is cleared and field 0 takes the next sequence number, keeping
				// the form open for the next record.
				for (int i = 1; i < columnCount; i++) {

					inputFields[i].setText("");
				}

				DatabaseHelper databaseHelper = new DatabaseHelper();
				inputFields[0].setText("" + databaseHelper.countNext(strings[14], strings[16]));
				inputFields[1].requestFocus();

			} else if (mode.equals(strings[18])) {

				// This mode skips the trim and upper-casing, so fields are saved exactly as typed.
				persistForm();

				for (int i = 1; i < columnCount; i++) {

					inputFields[i].setText("");
				}

				DatabaseHelper databaseHelper = new DatabaseHelper();
				inputFields[0].setText("" + databaseHelper.countNext(strings[18], strings[6]));
				inputFields[1].requestFocus();

			} else if (mode.equals(strings[23])) {

				persistForm();

				// The value in field 5 is copied into the first column of the linked row whose
				// trimmed, upper-cased name starts with a fixed prefix; only that first match is
				// updated.
				String value = inputFields[5].getText();

				DatabaseHelper databaseHelper = new DatabaseHelper();
				String[] row = databaseHelper.selectRow(strings[20], strings[26], inputFields[0].getText());
				String[] columnNames = databaseHelper.getColumnNames(strings[20], "");

				// The loop is bounded by the row's length, so the name list must have at least
				// that many entries.
				for (int i = 0; i < row.length; i++) {
					String columnName = columnNames[i].trim().toUpperCase();
					if (columnName.startsWith(strings[22])) {
						databaseHelper.updateDate(strings[20], strings[26], inputFields[0].getText(), columnNames[i],
								value);
						break;
					}

				}

				JOptionPane.showMessageDialog(this, strings[5]);
				setVisible(false);
				MainPanel.refreshContent();

			}

			else {
				persistForm();
				JOptionPane.showMessageDialog(this, strings[27]);
				setVisible(false);
				MainPanel.refreshContent();
			}

		}

		if (e.getSource() == this.clearButton) {
			// Clear blanks every column field and the status label, which re-arms Enter to submit;
			// the item quantity boxes are not touched.
			for (int i = 0; i < columnCount; i++) {
				statusLabel.setText("");
				inputFields[i].setText("");
			}
		}

		// Close only hides the form; unlike Escape, it does not refresh MainPanel.
		if (e.getSource() == this.closeButton) {
			setVisible(false);
		}

		if (e.getSource() == this.printButton) {

			String recordKey = inputFields[0].getText();
			// Printing goes ahead only on YES. The row matching field 0 and its column names are
			// passed to TextPanel, which serves as the printable content.
			int response = JOptionPane.showConfirmDialog(this, strings[11]);
			if (response == JOptionPane.YES_OPTION) {
				DatabaseHelper databaseHelper = new DatabaseHelper();
				String[] rowValues = databaseHelper.selectRow(strings[25], strings[13], recordKey);
				String[] columnNames = databaseHelper.getColumnNames(strings[25], strings[19]);

				TextPanel textPanel = new TextPanel(columnNames, rowValues, strings[29], rowValues);

				printAttributes = new HashPrintRequestAttributeSet();
				try {
					PrinterJob printerJob = PrinterJob.getPrinterJob();
					printerJob.setPrintable(textPanel);
					// printDialog returns false when the user cancels, so print runs only after
					// the dialog is accepted; any printing failure is shown in a message dialog.
					if (printerJob.printDialog(printAttributes))
						printerJob.print();
				} catch (Exception ee) {
					JOptionPane.showMessageDialog(this, ee);
				}

			}
		}

	}

	/**
	 * Keeps one running amount per key in a separate table. It scans every stored row for the key
	 * in field 3 and inserts a new row from fields 3 to 7 when the key is absent. Otherwise it
	 * adds field 7 to the stored value; for example, stored 20 plus a field 7 of 5 gives "25.0".
	 */
	private void saveRecord() {

		DatabaseHelper databaseHelper = new DatabaseHelper();
		boolean isListed = false;
		String persistKey = inputFields[3].getText();
		String amountValue = inputFields[7].getText();

		Object[][] records = databaseHelper.queryRows(strings[41]);

		for (int i = 0; i < records.length; i++) {
			// The scan doesn't stop at a match; repeated keys only set the same flag again.
			if (records[i][0].toString().equals(persistKey)) {
				isListed = true;
			}
		}
		if (!isListed) {
			String[] insertFields = new String[6];
			insertFields[0] = inputFields[3].getText();
			insertFields[1] = inputFields[4].getText();
			insertFields[2] = inputFields[5].getText();
			insertFields[3] = inputFields[6].getText();
			insertFields[4] = inputFields[7].getText();
			DatabaseHelper databaseHelper1 = new DatabaseHelper();
			databaseHelper1.insertRow(strings[41], insertFields);
		} else {

			double value = Double.parseDouble(databaseHelper.selectFormattedValue(strings[41], strings[39], persistKey,
					strings[40])) + Double.parseDouble(amountValue);

			String newValue = new Double(value).toString();
			databaseHelper.updateDate(strings[41], strings[39], persistKey, strings[40], newValue);

		}

	}

	/**
	 * Derives five result fields from six inputs, all of which must hold numbers. Example: fields
	 * 6, 7, 8, 9, 11 and 13 holding 2, 10, 5, 8, 1 and 1 give field 15 = 10 + 8 - 1 - 1 = 16.
	 * Fields 10, 12 and 14 become 2 × 8, 2 × 1 and 2 × 1, so 16, 2 and 2, and field 16 = 16 + 5 -
	 * 2 - 2 = 17.
	 */
	private void computeTotals() {

		double startingBalance = Double.parseDouble(inputFields[6].getText());
		double openingStock = Double.parseDouble(inputFields[7].getText());
		double stockAdded = Double.parseDouble(inputFields[8].getText());
		double closingStock = Double.parseDouble(inputFields[9].getText());
		double stockTaken = Double.parseDouble(inputFields[11].getText());
		double stockMissing = Double.parseDouble(inputFields[13].getText());

		double soldStock = openingStock + closingStock - stockTaken - stockMissing;
		double merchandiseAmount = startingBalance * closingStock;
		double merchandiseTaken = startingBalance * stockTaken;
		double merchandiseMissing = startingBalance * stockMissing;
		double computedTotal = merchandiseAmount + stockAdded - merchandiseTaken - merchandiseMissing;

		inputFields[10].setText(new Double(merchandiseAmount).toString());
		inputFields[12].setText(new Double(merchandiseTaken).toString());
		inputFields[14].setText(new Double(merchandiseMissing).toString());
		inputFields[15].setText(new Double(soldStock).toString());
		inputFields[16].setText(new Double(computedTotal).toString());

	}

	/**
	 * Writes one item line into the strings[7] table. Slot 0 gets nextSeq, slots 1 and 5 get
	 * recordCode and recordKey, and slot 2 gets rowKey. Slots 3, 4, 6, 7, 8 and 13 to 16 take the
	 * first nine parameters in order, and slots 9 to 12 are left empty. Slot 17 joins two fixed
	 * fragments with entries 2 and 4 of rowValues.
	 */
	private void insertLine(String itemCode, String itemName, String cost, String retailPrice, String totalCost,
			String totalQty, String totalRetail, String compiledSales, String totalStock, String rowKey) {

		rowBuffer[0] = "" + nextSeq;
		rowBuffer[1] = recordCode;
		rowBuffer[2] = rowKey;
		rowBuffer[3] = itemCode;
		rowBuffer[4] = itemName;
		rowBuffer[5] = recordKey;
		rowBuffer[6] = cost;
		rowBuffer[7] = retailPrice;
		rowBuffer[8] = totalCost;
		rowBuffer[9] = "";
		rowBuffer[10] = "";
		rowBuffer[11] = "";
		rowBuffer[12] = "";
		rowBuffer[13] = totalQty;
		rowBuffer[14] = totalRetail;
		rowBuffer[15] = compiledSales;
		rowBuffer[16] = totalStock;
		rowBuffer[17] = strings[36] + rowValues[2] + strings[35] + rowValues[4];
		insertRow(strings[7], rowBuffer);
		// nextSeq advances after each insert, so the next line gets the following number.
		nextSeq++;

	}

	/**
	 * Counts the item rows that have a quantity and takes one of two paths. With none, it writes a
	 * single summary row built from a balance query keyed by field 2 and returns 0. Otherwise each
	 * entered item is persisted both as a form row and as a line through insertLine, and the
	 * number of items saved is returned.
	 */
	private int processEntries() {

		int count = 0;
		int savedCount = 0;

		for (int i = 0; i < columnCount; i++) {
			if (inputFields[i].getText().equals("")) {
				inputFields[i].setText("");

			}
		}

		for (int i = 0; i < itemCount; i++) {
			if (quantityFields[i].getText().equals("")) {
				quantityFields[i].setText("");

			}

			else {
				count += 1;
			}

		}

		if (count == 0) {

			String endBalance;

			try {
				Connection connection = DatabaseHelper.getConnection();

				String recordKey = inputFields[2].getText();

				String sqlQuery = strings[107] + recordKey + "";

				Statement statement = connection.createStatement();
				ResultSet resultSet = statement.executeQuery(sqlQuery);

				while (resultSet.next()) {

					// Only the last row read survives the loop; if the query returns nothing, the
					// values from an earlier call stay in the static fields.
					openingValue = resultSet.getInt(1);
					closingValue = resultSet.getInt(2);

				}

				// Example: a last row of 40 and 55 gives a balance of 15 and field 7 "15.0"; with
				// fields 8 and 9 at 5 and 12, field 10 becomes 15 + 5 - 12 = 8, shown as "8.0".
				balance = (closingValue - openingValue);

				endBalance = new Double(balance).toString();
				inputFields[7].setText(endBalance);
				String correctedBalance;

				double openingBalance = balance;
				double transactionsTotal = Double.parseDouble(inputFields[8].getText());
				double physicalCount = Double.parseDouble(inputFields[9].getText());

				double shortage = openingBalance + transactionsTotal - physicalCount;
				correctedBalance = new Double(shortage).toString();

				inputFields[10].setText(correctedBalance);
				if (inputFields[5].getText().equals("")) {

					inputFields[5].setText(strings[108]);

				}

				persistForm();
				// Field 0 is blanked after this single save.
				inputFields[0].setText("");

			} catch (Exception e) {
				new MessageFrame2(e.toString()).setVisible(true);
			}

		} else {

			lineItems = new String[itemCount][9];
			recordCode = inputFields[1].getText();
			recordKey = rowValues[4];
			String masterKey = inputFields[2].getText();
			DatabaseHelper databaseHelper = new DatabaseHelper();
			// Field 7 starts as a looked-up balance and is replaced after each item by that item's
			// new balance, so the balances chain across items.
			inputFields[7].setText(databaseHelper.selectPairRow2(strings[109], masterKey));
			// Both counters are read once here. nextSeq advances in insertLine and sequenceNumber
			// advances in the loop, so each saved item takes consecutive numbers.
			nextSeq = databaseHelper.countNext(strings[7], strings[67]);
			int sequenceNumber = databaseHelper.countNext(strings[33], strings[82]);

			for (int i = 0; i < itemCount; i++) {

				String itemQuantity = quantityFields[i].getText();

				// Blank quantity boxes are skipped entirely; they produce no form row, no line and
				// no lineItems entry.
				if (itemQuantity.equals("")) {
					continue;
				} else if (itemQuantity.equals("")) {
					continue;
				}

				double quantity = Double.parseDouble(itemQuantity);
				String particulars = itemLabels[i].getText();

				inputFields[5].setText(particulars);
				String columnA = codeLabels[i].getText();
				String columnB = itemLabels[i].getText();
				String columnC = amountLabels[i].getText();
				String columnD = valueLabels[i].getText();
				// Amount and value come from the item's labels; columnE = value × amount and
				// columnF = amount × quantity. Example: amount 4, value 10 and quantity 3 give
				// "40.0" and "12.0".
				double costRate = Double.parseDouble(columnD);
				double amount = Double.parseDouble(columnC);
				String columnE = new Double(costRate * amount).toString();
				String columnF = new Double(amount * quantity).toString();
				inputFields[6].setText(itemQuantity);
				inputFields[8].setText(columnF);
				// Field 10 is field 7 plus field 8; with field 7 at 100 and columnF at 12 it
				// becomes "112.0", which field 7 takes on after the item is saved.
				double computedBalance = Double.parseDouble(inputFields[7].getText())
						+ Double.parseDouble(inputFields[8].getText());
				String newStock = new Double(computedBalance).toString();

				inputFields[10].setText(newStock);
				// amount is reassigned to the value label here, so the shortfall is value minus
				// quantity: 10 - 3 = 7 in the example. The charge is columnE - columnF = 40 - 12 =
				// 28.
				amount = Double.parseDouble(columnD);
				double salesAmount = Double.parseDouble(columnE);
				double transactionQty = Double.parseDouble(itemQuantity);
				double salesValue = Double.parseDouble(columnF);
				double undisposedStock = amount - transactionQty;
				double salesCharge = salesAmount - salesValue;

				String stockShortage = new Double(undisposedStock).toString();

				String beneficiaryXn = new Double(salesCharge).toString();

				// The form row is saved with fields 5 to 10 describing this item, before the line
				// itself is inserted.
				persistForm();

				lineItems[i][0] = columnA;
				lineItems[i][1] = columnB;
				lineItems[i][2] = columnC;
				lineItems[i][3] = columnD;
				lineItems[i][4] = columnE;
				lineItems[i][5] = itemQuantity;
				lineItems[i][6] = columnF;
				lineItems[i][7] = stockShortage;
				lineItems[i][8] = beneficiaryXn;
				// The row key joins a fixed prefix with the current sequence number, which, once
				// incremented, also becomes field 0 for the next item.
				String unrealizedPosition = strings[106] + sequenceNumber;
				insertLine(columnA, columnB, columnC, columnD, columnE, itemQuantity, columnF, stockShortage,
						beneficiaryXn, unrealizedPosition);

				savedCount += 1;
				sequenceNumber += 1;
				inputFields[0].setText("" + sequenceNumber);
				inputFields[7].setText(newStock);
			}
		}

		return savedCount;
	}

	/**
	 * Writes the whole form as one row. The statement text is the opening fragment, the mode, the
	 * middle fragment repeated columnCount - 1 times and the closing fragment, and one parameter
	 * per field is bound in column order. Example: with 4 columns the fragment is added 3 times,
	 * and fields 0 to 3 bind parameters 1 to 4. The affected row count goes into the status label,
	 * which keyPressed checks.
	 */
	private void persistForm() {

		try {

			String query = strings[49] + mode + strings[51];
			for (int i = 0; i < columnCount - 1; i++) {
				query += strings[50];
			}

			query += strings[48];
			PreparedStatement preparedStatement = connection.prepareStatement(query);

			for (int i = 0; i < columnCount; i++) {
				preparedStatement.setString(i + 1, inputFields[i].getText());
			}

			int rowCount = preparedStatement.executeUpdate();
			statusLabel.setText(strings[110] + rowCount);

		} catch (Exception e) {

			new MessageFrame2(e.toString()).setVisible(true);

		}

	}

	/**
	 * Builds the same statement shape as persistForm, but sized by the array, with the table
	 * fragment taken from the mode argument, which shadows the field. For the 18-slot line buffer,
	 * the middle fragment is added 17 times and 18 parameters are bound; failures appear in a
	 * MessageFrame2 window.
	 */
	public void insertRow(String mode, String[] values) {
		try {

			String query = strings[49] + mode + strings[51];
			for (int i = 0; i < values.length - 1; i++) {
				query += strings[50];
			}

			query += strings[48];
			PreparedStatement preparedStatement = connection.prepareStatement(query);

			for (int i = 0; i < values.length; i++) {
				preparedStatement.setString(i + 1, values[i]);
			}

			preparedStatement.executeUpdate();

		} catch (Exception e) {

			new MessageFrame2(e.toString()).setVisible(true);

		}

	}

	/**
	 * Derives the summary fields for the strings[32] mode from a query keyed by fields 2 and 4,
	 * plus fields 6 to 13 and 15. Example: a last row of 30 and 40 gives field 5 "10.0", and
	 * fields 6 to 13 summing to 50 give field 14 "50.0". With field 15 at 20, field 16 is 50 + 10
	 * - 20 = 40, shown as "40.0".
	 */
	private void computeSummary() {

		for (int i = 0; i < 17; i++) {

			if (inputFields[i].getText().equals("")) {

				inputFields[i].setText("");
			}
		}

		// These locals shadow the static fields of the same names, so this method leaves
		// processEntries' state alone; they stay zero when the query returns no rows.
		int openingValue = 0;
		int closingValue = 0;
		Connection connection = null;

		try {

			String recordKey = inputFields[2].getText();
			String previousMonth = inputFields[4].getText();
			connection = DatabaseHelper.getConnection();

			String sqlQuery = strings[52] + recordKey + strings[53] + previousMonth + "";

			Statement statement = connection.createStatement();
			ResultSet resultSet = statement.executeQuery(sqlQuery);

			while (resultSet.next()) {

				openingValue = resultSet.getInt(1);
				closingValue = resultSet.getInt(2);

			}

			String totalA = new Double(closingValue - openingValue).toString();
			inputFields[5].setText(totalA);

			double openingBalance = Double.parseDouble(inputFields[5].getText());
			double liquidation = Double.parseDouble(inputFields[6].getText()) + Double.parseDouble(inputFields[7].getText())
					+ Double.parseDouble(inputFields[8].getText()) + Double.parseDouble(inputFields[9].getText())
					+ Double.parseDouble(inputFields[10].getText()) + Double.parseDouble(inputFields[11].getText())
					+ Double.parseDouble(inputFields[12].getText()) + Double.parseDouble(inputFields[13].getText());
			String latestValue = new Double(liquidation).toString();

			inputFields[14].setText(latestValue);
			latestValue = new Double(liquidation + openingBalance - Double.parseDouble(inputFields[15].getText()))
					.toString();
			inputFields[16].setText(latestValue);

		} catch (Exception e) {
		}

	}

	/**
	 * Requires 33 columns. Fields 5 to 7, 9 to 11, 13 to 15, 17 to 19 and 21 to 23 are summed in
	 * threes into fields 8, 12, 16, 20 and 24. Field 25 gets the sum of those five subtotals, and
	 * fields 26 to 30 are added to that to make a grand total.
	 */
	private void computeSubtotals() {

		for (int i = 0; i < 33; i++) {

			if (inputFields[i].getText().equals("")) {

				inputFields[i].setText("");
			}
		}

		try {

			String latestValue = new Double(Double.parseDouble(inputFields[5].getText())
					+ Double.parseDouble(inputFields[6].getText()) + Double.parseDouble(inputFields[7].getText()))
					.toString();
			inputFields[8].setText(latestValue);
			latestValue = new Double(Double.parseDouble(inputFields[9].getText())
					+ Double.parseDouble(inputFields[10].getText()) + Double.parseDouble(inputFields[11].getText()))
					.toString();
			inputFields[12].setText(latestValue);
			latestValue = new Double(Double.parseDouble(inputFields[13].getText())
					+ Double.parseDouble(inputFields[14].getText()) + Double.parseDouble(inputFields[15].getText()))
					.toString();
			inputFields[16].setText(latestValue);
			latestValue = new Double(Double.parseDouble(inputFields[17].getText())
					+ Double.parseDouble(inputFields[18].getText()) + Double.parseDouble(inputFields[19].getText()))
					.toString();
			inputFields[20].setText(latestValue);
			latestValue = new Double(Double.parseDouble(inputFields[21].getText())
					+ Double.parseDouble(inputFields[22].getText()) + Double.parseDouble(inputFields[23].getText()))
					.toString();
			inputFields[24].setText(latestValue);
			double latestTotal = Double.parseDouble(inputFields[24].getText())
					+ Double.parseDouble(inputFields[20].getText()) + Double.parseDouble(inputFields[16].getText())
					+ Double.parseDouble(inputFields[12].getText()) + Double.parseDouble(inputFields[8].getText());
			latestValue = new Double(latestTotal).toString();
			inputFields[25].setText(latestValue);
			latestTotal = latestTotal + Double.parseDouble(inputFields[26].getText())
					+ Double.parseDouble(inputFields[27].getText()) + Double.parseDouble(inputFields[28].getText())
					+ Double.parseDouble(inputFields[29].getText()) + Double.parseDouble(inputFields[30].getText());
			latestValue = new Double(latestTotal).toString();
			// The ratio uses field 31 before it is overwritten with the grand total: 250 over 1000
			// gives 25.0. Running the method again therefore divides by the total written the
			// first time.
			double dailyAverage = (latestTotal / Double.parseDouble(inputFields[31].getText())) * 100;
			String adjustedValue = new Double(dailyAverage).toString();

			// Keeps at most five characters: 33.33333 becomes "33.33". Because Double.toString
			// switches to scientific notation at 10 million, 12345678.0 becomes "1.234".
			if (adjustedValue.length() > 5) {

				adjustedValue = adjustedValue.substring(0, 5);
			}

			inputFields[31].setText(latestValue);
			inputFields[32].setText(adjustedValue);

		} catch (Exception e) {
		}

	}

	/**
	 * Ranks the stored rows that match fields 2 and 4. A first query counts them, a second reads
	 * each row's number and code, and the pairs are sorted by number from highest to lowest. Each
	 * row is then updated with its rank, identified by field 4 and its code. The counting query
	 * sizes the arrays, so the second query must return no more rows than the first.
	 */
	private void sortAndRenumber() {

		try {

			DatabaseHelper databaseHelper = new DatabaseHelper();
			Connection connection = DatabaseHelper.getConnection();
			String sqlCommand = strings[43] + inputFields[2].getText() + strings[46] + inputFields[4].getText()
					+ "";
			Statement statement = connection.createStatement();
			ResultSet resultSet = statement.executeQuery(sqlCommand);
			int totalCount = 0;

			while (resultSet.next()) {

				totalCount++;

			}

			int[] sequenceNumbers = new int[totalCount];
			String[] codeNames = new String[totalCount];
			int boundValue = 0;
			sqlCommand = strings[45] + mode + strings[42]
					+ inputFields[2].getText() + strings[46] + inputFields[4].getText()
					+ "";
			statement = connection.createStatement();
			resultSet = statement.executeQuery(sqlCommand);
			int rowIndex = 0;
			while (resultSet.next()) {
				sequenceNumbers[rowIndex] = resultSet.getInt(1);
				codeNames[rowIndex] = resultSet.getString(2);
				rowIndex++;
			}

			// sort descending by sequence number
			int temp = 0;
			String alias = null;
			// Exchange sort: position i is swapped with any later, larger number, and the code
			// moves with it, so after pass i position i holds the largest remaining value.
			// Example: 3, 7, 5 becomes 7, 3, 5 and then 7, 5, 3.
			for (int i = 0; i < totalCount; i++) {
				for (int j = i + 1; j < totalCount; j++) {

					if ((j != i) && (sequenceNumbers[j] > sequenceNumbers[i])) {
						temp = sequenceNumbers[i];
						alias = codeNames[i];
						sequenceNumbers[i] = sequenceNumbers[j];
						codeNames[i] = codeNames[j];
						sequenceNumbers[j] = temp;
						codeNames[j] = alias;

					}
				}
			}

			for (int i = 0; i < totalCount; i++) {

				// Rank i + 1 is formatted as a double and cut to two characters: 1 becomes "1.0"
				// and then "1.", while 12 becomes "12.0" and then "12".
				String intValue = new Double(i + 1).toString();
				intValue = intValue.substring(0, 2);

				databaseHelper.updateRow(mode, strings[47], inputFields[4].getText(), strings[44],
						intValue, codeNames[i]);

			}

		} catch (Exception e) {

		}

	}

}
