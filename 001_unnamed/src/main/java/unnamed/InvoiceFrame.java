/*
 * Builds a Swing window that shows one database record and its item rows, takes a quantity for
 * each item and writes the results back through JDBC. The constructor opens the connection, reads
 * the column names of the table named by `mode` as form fields, loads the record keyed by
 * `invoice`, then loads item rows keyed by that record's second value. Key releases recompute row
 * subtotals and the total, and Enter is routed into `actionPerformed` as a submit. Submitting in
 * the `strings[18]` mode runs `saveItems`, which calls `insertRecord`, `saveRow`, `insertValues`
 * and `updateRecord` once for each filled row. All state except the content pane and the public
 * fields is static, so every instance shares the connection, counts and buffers of the most
 * recently built frame. All SQL text, labels and layout constraints are indexes into `strings`,
 * which is built when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.PrinterJob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import start_up.victors;

/**
 * This class is responsible for creating an invoice frame where the user can create invoices.
 */
public class InvoiceFrame extends JFrame implements ActionListener, KeyListener, FocusListener {

	private static final long serialVersionUID = 1L;

	private Container content = getContentPane();

	/**
	 * Table whose columns become the form fields and which `insertRecord` writes into; comparing
	 * it with `strings[18]` picks the submit path.
	 */
	private static String mode;

	/**
	 * Id for the next detail row: `saveItems` seeds it from `nextId` and `saveRow` adds one after
	 * each insert.
	 */
	private static int serial;

	/**
	 * Opened once per constructor by `openConnection`; every query and update below goes through
	 * it.
	 */
	private static Connection connection;

	/**
	 * `details` is the record from `queryValues` (items 0, 1, 2 and 4 are read), `rowValues` is
	 * the 18-slot buffer `saveRow` refills for each row, and `queryRow` is the result buffer that
	 * `queryColumnNames` and `queryValues` reassign on each call.
	 */
	private static String[] columnNames, details, rowValues, queryRow;

	/**
	 * Parallel arrays of length `rowCount`; index i in each refers to the same item row.
	 */
	private static JLabel[] fieldLabels, itemLabels, codeLabels, priceLabels, quantityLabels, subtotalLabels,
			indexLabels;

	/**
	 * One quantity entry per item row, parsed as a double by `keyReleased` and `saveItems`.
	 */
	public JTextField[] rowInputs;

	/**
	 * One field per column of the `mode` table, in column order, because `insertRecord` binds them
	 * by position; `saveItems` writes indexes up to 10, so that path needs at least 11 columns.
	 */
	public JTextField[] fieldInputs;
	private static JPanel topPanel, buttonPanel;
	private static JLabel statusLabel;

	private static JScrollPane scrollPane;

	private static JScrollBar scrollBar;

	private static JButton submitButton, clearButton, closeButton, printButton;

	/**
	 * Set by `saveItems` before `saveRow` reads them into slots 1 and 5.
	 */
	private static String reference, branchCode;

	private static int fieldCount, rowCount;

	/**
	 * `rows` holds nine values per saved item; items left empty keep null entries. `queryResult`
	 * is the buffer `queryRows` returns.
	 */
	private static String[][] rows, queryResult;

	public JTextField totalField;

	/**
	 * Three AWT fields filled from `CodeGenerator.generate()`; on submit their texts are joined
	 * into `fieldInputs[1]`.
	 */
	public TextField dateParts[];

	private PrintRequestAttributeSet printAttributes;

	/**
	 * This method create an invoice frame.
	 * 
	 * @param mode      table whose columns make up the form fields
	 * @param assistant not used
	 * @param invoice   key used to look up the frame details
	 * @param ticket    initial value of the second form field
	 */
	public InvoiceFrame(String mode, String assistant, String invoice, String ticket) {
		// A nonzero value makes every row and field loop below stop after its first pass.
		int singleRow = DatabaseHelper.singleRowMode;

		// Set window icon
		setIconImage(victors.x);

		// Eighteen slots, one for each value `saveRow` places and `insertValues` binds.
		rowValues = new String[18];

		topPanel = new JPanel();
		buttonPanel = new JPanel();
		totalField = new JTextField(5);

		dateParts = new TextField[3];
		dateParts[0] = new TextField(5);
		dateParts[1] = new TextField(5);
		dateParts[2] = new TextField(5);

		// The generated text needs at least 11 characters, and the characters at index 2 and 6 are
		// dropped; for example "12x345y6789" gives "12", "345" and "6789".
		String txt = CodeGenerator.generate();

		dateParts[0].setText(txt.substring(0, 2));
		dateParts[1].setText(txt.substring(3, 6));
		dateParts[2].setText(txt.substring(7, 11));

		// The key listeners drive total recomputation and Enter/Escape handling; the focus
		// listeners select the text on entry so typing replaces it.
		dateParts[0].addKeyListener(this);
		dateParts[1].addKeyListener(this);
		dateParts[2].addKeyListener(this);

		dateParts[0].addFocusListener(this);
		dateParts[1].addFocusListener(this);
		dateParts[2].addFocusListener(this);

		// A Swing component has only one parent, so the later adds into `invoiceDatePanel` decide
		// where the date fields are finally shown.
		JPanel monthYearPanel = new JPanel();
		monthYearPanel.setLayout(new GridLayout(1, 2));
		monthYearPanel.add(dateParts[0]);
		monthYearPanel.add(new JLabel(strings[37]));
		JPanel datePanel = new JPanel();
		datePanel.setLayout(new GridLayout(1, 2));
		datePanel.add(dateParts[1]);
		datePanel.add(new JLabel(strings[37]));
		JPanel yearPanel = new JPanel();
		yearPanel.setLayout(new GridLayout(1, 3));
		yearPanel.add(dateParts[0]);
		yearPanel.add(dateParts[1]);
		yearPanel.add(dateParts[2]);

		// Stored in the static field so `insertRecord` and `actionPerformed` see the table chosen
		// here.
		InvoiceFrame.mode = mode;
		statusLabel = new JLabel("");
		submitButton = new JButton(strings[4]);
		clearButton = new JButton(strings[39]);
		closeButton = new JButton(strings[48]);
		printButton = new JButton(strings[44]);
		topPanel.setLayout(new GridLayout(1, 3));
		buttonPanel.setLayout(new GridLayout(2, 3));

		try {
			connection = openConnection();
			// The form arrays are sized from the table's column count, so one form field exists
			// per column.
			columnNames = queryColumnNames(InvoiceFrame.mode, "");
			fieldCount = columnNames.length;
			fieldLabels = new JLabel[fieldCount];
			fieldInputs = new JTextField[fieldCount];

			System.out.println(strings[52] + columnNames.length);

			// Record looked up by `invoice`; its second value then keys the item-row query.
			details = queryValues(strings[29], strings[51], invoice);

			// invoice items
			String[][] invoice1Items = queryRows(strings[10], strings[29], details[1], strings[49]);
			// The second item array is empty, so the second loop runs zero times and `rowCount`
			// equals the first list's length.
			String[][] invoice2Items = new String[0][0];
			rowCount = invoice1Items.length + invoice2Items.length;// total items of the two invoices

			itemLabels = new JLabel[rowCount];
			codeLabels = new JLabel[rowCount];
			priceLabels = new JLabel[rowCount];
			quantityLabels = new JLabel[rowCount];
			indexLabels = new JLabel[rowCount];

			rowInputs = new JTextField[rowCount];
			subtotalLabels = new JLabel[rowCount];

			// Each item row must have at least six columns, because columns 0, 1, 3 and 5 become
			// the code, name, quantity and price labels.
			for (int j = 0; j < invoice1Items.length; j++) {
				codeLabels[j] = new JLabel(invoice1Items[j][0]);
				itemLabels[j] = new JLabel(invoice1Items[j][1]);
				quantityLabels[j] = new JLabel(invoice1Items[j][3]);
				priceLabels[j] = new JLabel(invoice1Items[j][5]);
				rowInputs[j] = new JTextField(5);
				rowInputs[j].addKeyListener(this);
				rowInputs[j].addFocusListener(this);
				subtotalLabels[j] = new JLabel("");
				subtotalLabels[j].setForeground(Color.blue);
				if (singleRow != 0) {
					victors.tb++;
					break;
				}
			}

			int p = 0;
			for (int k = invoice1Items.length; k < rowCount; k++) {
				codeLabels[k] = new JLabel(invoice2Items[p][0]);
				itemLabels[k] = new JLabel(invoice2Items[p][1]);
				quantityLabels[k] = new JLabel(invoice2Items[p][3]);
				priceLabels[k] = new JLabel(invoice2Items[p][5]);

				rowInputs[k] = new JTextField(5);
				rowInputs[k].addKeyListener(this);
				rowInputs[k].addFocusListener(this);

				subtotalLabels[k] = new JLabel("");
				subtotalLabels[k].setForeground(Color.blue);
				p++;
				if (singleRow != 0)
					break;
			}

		} catch (Exception ex) {
			// The error is shown in a `MessageFrame2` window, and construction then carries on
			// with whatever arrays were assigned before the failure.
			new MessageFrame2(ex.toString()).setVisible(true);

		}

		Font f = new Font(strings[53], Font.PLAIN, 16);
		Font bold = new Font(strings[53], Font.BOLD, 28);
		Font h2 = new Font(strings[53], Font.BOLD, 18);

		// The label text is `strings[26]` followed by the column name.
		for (int i = 0; i < fieldCount; i++) {

			fieldLabels[i] = new JLabel(strings[26] + columnNames[i]);

			fieldInputs[i] = new JTextField(10);
			fieldInputs[i].addKeyListener(this);
			fieldLabels[i].setFont(f);
			fieldInputs[i].setFont(f);
			if (singleRow != 0)
				break;
		}

		// Record values 0, 2 and 4 prefill form fields 2, 3 and 4, so the `mode` table needs at
		// least five columns.
		fieldInputs[2].setText(details[0]);
		fieldInputs[3].setText(details[2]);
		fieldInputs[4].setText(details[4]);

		JPanel table1Panel = new JPanel();
		// One header row plus one grid row per item. This panel has three columns (index, name,
		// code); the next has six, with blank cells at both ends.
		table1Panel.setLayout(new GridLayout(rowCount + 1, 3));

		JPanel table2Panel = new JPanel();
		table2Panel.setLayout(new GridLayout(rowCount + 1, 6));

		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new GridLayout(1, 2));

		JLabel label1 = new JLabel(strings[47]);
		JLabel label2 = new JLabel(strings[34]);
		JLabel label3 = new JLabel(strings[45]);
		JLabel label4 = new JLabel(strings[43]);
		JLabel label5 = new JLabel(strings[33]);
		JLabel label6 = new JLabel(strings[42]);

		table1Panel.add(new JLabel(strings[40]));
		table1Panel.add(label1);
		table1Panel.add(label3);

		table2Panel.add(new JLabel(""));
		table2Panel.add(label4);
		table2Panel.add(label5);
		table2Panel.add(label2);
		table2Panel.add(label6);
		table2Panel.add(new JLabel(""));

		for (int j = 0; j < rowCount; j++) {
			// Index labels are 1-based, so row j shows j+1.
			indexLabels[j] = new JLabel(" " + (j + 1));
			table1Panel.add(indexLabels[j]);
			table1Panel.add(itemLabels[j]);
			table1Panel.add(codeLabels[j]);

			table2Panel.add(new JLabel(""));
			table2Panel.add(quantityLabels[j]);
			table2Panel.add(priceLabels[j]);
			table2Panel.add(rowInputs[j]);
			table2Panel.add(subtotalLabels[j]);
			table2Panel.add(new JLabel(""));
			if (singleRow != 0)
				break;
		}

		tablePanel.add(table1Panel);
		tablePanel.add(table2Panel);

		JLabel titleLabel = new JLabel(strings[28]);
		JLabel subTitleLabel = new JLabel(strings[36]);

		label1 = new JLabel(strings[30] + details[0]);
		JLabel label7 = new JLabel(strings[41] + details[1]);
		label2 = new JLabel(strings[46] + details[2]);
		JLabel label8 = new JLabel("");
		JLabel label9 = new JLabel("");
		JLabel label10 = new JLabel("");

		JLabel label11 = new JLabel("");

		titleLabel.setFont(bold);
		subTitleLabel.setFont(h2);
		label1.setFont(h2);
		label7.setFont(h2);
		label2.setFont(h2);
		titleLabel.setForeground(Color.blue);
		subTitleLabel.setForeground(Color.blue);
		dateParts[0].setFont(f);
		dateParts[1].setFont(f);
		dateParts[2].setFont(f);

		JPanel invoiceDetailsPanels;
		invoiceDetailsPanels = new JPanel();
		// Four rows by three cells: title, subtitle, three record labels, then the id field, a gap
		// and the date fields.
		invoiceDetailsPanels.setLayout(new GridLayout(4, 3));
		JPanel invoicePanel = new JPanel();

		JPanel h1topPanels = new JPanel();
		h1topPanels.setLayout(new GridLayout(2, 1));
		h1topPanels.add(invoiceDetailsPanels);
		h1topPanels.add(invoicePanel);
		invoiceDetailsPanels.add(label8);
		invoiceDetailsPanels.add(titleLabel);
		invoiceDetailsPanels.add(label9);
		invoiceDetailsPanels.add(label10);
		invoiceDetailsPanels.add(subTitleLabel);
		invoiceDetailsPanels.add(label11);

		JPanel panel1 = new JPanel();
		JPanel invoiceDatePanel = new JPanel();

		panel1.setLayout(new GridLayout(1, 3));
		invoiceDatePanel.setLayout(new GridLayout(1, 5));
		invoiceDetailsPanels.add(label1);
		invoiceDetailsPanels.add(label7);
		invoiceDetailsPanels.add(label2);
		panel1.add(fieldLabels[0]);
		panel1.add(fieldInputs[0]);
		panel1.add(new JLabel(""));

		invoiceDatePanel.add(fieldLabels[1]);
		invoiceDatePanel.add(dateParts[0]);
		invoiceDatePanel.add(dateParts[1]);
		invoiceDatePanel.add(dateParts[2]);
		invoiceDatePanel.add(new JLabel(""));
		invoiceDetailsPanels.add(panel1);
		invoiceDetailsPanels.add(new JLabel(""));
		invoiceDetailsPanels.add(invoiceDatePanel);

		// In the `strings[18]` mode, submit replaces this with the joined date parts.
		fieldInputs[1].setText(ticket);

		scrollPane = new JScrollPane(tablePanel);
		// Kept so the focus handlers can scroll the item table.
		scrollBar = scrollPane.getVerticalScrollBar();

		// Add to JFrame
		content.add(h1topPanels, strings[27]);
		content.add(scrollPane, strings[32]);

		// Set window size and location
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Full screen width and three quarters of its height, placed one eighth down so the window
		// is centred vertically; on a 1080-pixel screen it is 810 high at y = 135.
		setSize(dim.width, 3 * (dim.height / 4));
		setLocation(0, dim.height / 8);

		JPanel totalPanel = new JPanel();
		totalPanel.setLayout(new GridLayout(1, 3));
		JLabel totalLabel = new JLabel(strings[50]);
		totalLabel.setForeground(Color.blue);
		totalLabel.setFont(h2);
		totalField.setForeground(Color.blue);
		totalField.setFont(h2);
		totalPanel.add(new JLabel(""));
		totalPanel.add(totalLabel);
		totalPanel.add(totalField);

		buttonPanel.add(totalPanel);
		buttonPanel.add(new JLabel(""));
		buttonPanel.add(new JLabel(""));

		// Fields 1 onward are placed here and the panel is then hidden, so they belong to the
		// frame without being shown; field 0 is shown in `panel1`.
		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new GridLayout(fieldCount, 1));

		for (int i = 1; i < fieldCount; i++) {
			inputPanel.add(fieldInputs[i]);
			if (singleRow != 0)
				break;
		}

		content.add(inputPanel, strings[35]);
		inputPanel.setVisible(false);

		buttonPanel.add(submitButton);
		buttonPanel.add(clearButton);
		buttonPanel.add(closeButton);
		content.add(buttonPanel, strings[54]);

		submitButton.addActionListener(this);
		clearButton.addActionListener(this);
		closeButton.addActionListener(this);
		printButton.addActionListener(this);

		// Field 0 starts at one more than the last id read from the `strings[18]` table.
		String txtNo = "" + nextId(strings[18], strings[31]);
		fieldInputs[0].setText(txtNo);
		fieldInputs[1].requestFocus();

		// Set the title for the window
		setTitle(strings[38]);

	}

	@Override
	public void focusGained(FocusEvent e) {
		// Selecting all on focus lets a typed value overwrite the whole date part.
		if (e.getSource() == dateParts[0]) {

			dateParts[0].selectAll();

		} else if (e.getSource() == dateParts[1]) {

			dateParts[1].selectAll();

		} else if (e.getSource() == dateParts[2]) {

			dateParts[2].selectAll();

		} else {

			// Colours the focused quantity row red and every other row black. At row indexes 15,
			// 30, 45 and 60 it also moves the scroll bar to a fixed value; for example, focusing
			// row index 30 sets it to 600.
			for (int i = 0; i < rowCount; i++) {

				if (rowInputs[i] == e.getSource()) {
					indexLabels[i].setForeground(Color.red);
					itemLabels[i].setForeground(Color.red);
					codeLabels[i].setForeground(Color.red);
					quantityLabels[i].setForeground(Color.red);
					priceLabels[i].setForeground(Color.red);
					if (i == 15) {
						scrollBar.setValue(300);
					}
					if (i == 30) {
						scrollBar.setValue(600);
					}

					if (i == 45) {
						scrollBar.setValue(900);
					}
					if (i == 60) {
						scrollBar.setValue(900);
					}

				} else {
					indexLabels[i].setForeground(Color.black);
					itemLabels[i].setForeground(Color.black);
					codeLabels[i].setForeground(Color.black);
					quantityLabels[i].setForeground(Color.black);
					priceLabels[i].setForeground(Color.black);
				}

			}

		}

	}

	@Override
	public void focusLost(FocusEvent f) {

		// Clearing the selection on exit undoes the select-all done in `focusGained`.
		if (f.getSource() == dateParts[0]) {

			dateParts[0].select(0, 0);

		}

		if (f.getSource() == dateParts[1]) {

			dateParts[1].select(0, 0);

		}

		if (f.getSource() == dateParts[2]) {

			dateParts[2].select(0, 0);
			// Leaving the last date part sends the table back to the top, ready for the first
			// quantity.
			scrollBar.setValue(0);

		}

		// Leaving the last quantity field sends focus back to field 0 and scrolls to the top, so
		// tabbing cycles through the form. With `rowCount` of zero, index -1 throws
		// `ArrayIndexOutOfBoundsException`.
		if (f.getSource() == rowInputs[rowCount - 1]) {

			fieldInputs[0].requestFocus();
			scrollBar.setValue(0);

		}
	}

	@Override // This method will be called when a key is pressed
	public void keyPressed(KeyEvent e) {

		// If enter is pressed, submit
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// A synthetic event with `submitButton` as its source makes Enter in any listened
			// field run the submit branch of `actionPerformed`.
			actionPerformed(new ActionEvent(submitButton, 1, strings[4]));
		}

		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			setVisible(false);
			// Unlike the close button, Escape also refreshes the main panel.
			MainPanel.refreshContent();
		}

	}

	@Override // This method will be called when a key is released
	public void keyReleased(KeyEvent e) {

		// Runs after every key release in any listened field and rebuilds the total from scratch
		// each time.
		double columnSum = 0d, finalColumnSum = 0d;

		for (int i = 0; i < rowCount; i++) {

			// The subtotal is the row's listed quantity times the entered value; for example, a
			// label of "3" and an input of "2.5" give 7.5. Empty input adds 0 and leaves the
			// subtotal label unchanged, while non-numeric input throws `NumberFormatException` out
			// of the listener.
			double q = Double.parseDouble(quantityLabels[i].getText());
			double r = 0d;

			if (rowInputs[i].getText().equals("")) {

			} else {

				double p = Double.parseDouble(rowInputs[i].getText());

				r = q * p;
				subtotalLabels[i].setText(strings[26] + new Double(r).toString());

			}

			columnSum = r;
			finalColumnSum += columnSum;

		}

		totalField.setText(new Double(finalColumnSum).toString());

	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	// This method will be called when any button has been clicked or when a text
	// field has been changed
	@Override
	public void actionPerformed(ActionEvent e) {

		// If the submit button was pressed
		if (e.getSource() == submitButton) {

			// Loop through all the text fields and remove whitespace as well as convert
			// them to all capital letters
			for (int i = 0; i < fieldCount; i++) {
				// Every form field is normalised before either save path reads it.
				String txt = fieldInputs[i].getText().trim();// trim removes whitespaces and newline characters
				fieldInputs[i].setText(txt.toUpperCase());// toUpperCase makes all letters to uppercase letters

			}

			if (mode.equals(strings[18])) {

				// The parts are joined with no separator, so "12", "345" and "6789" become
				// "123456789", which `saveItems` later reads as `reference`.
				String thisYear = dateParts[0].getText();
				String Month = dateParts[1].getText();
				String Day = dateParts[2].getText();
				String Invoice = thisYear + "" + Month + "" + Day;
				fieldInputs[1].setText(Invoice);
				System.out.println(strings[17] + Invoice);

				int numItems = saveItems();

				// Show how many items were saved
				JOptionPane.showMessageDialog(this, strings[11] + numItems);

				MainPanel.refreshContent();

				setVisible(false);

			} else {

				// Outside the `strings[18]` mode, the form is stored as a single row in the `mode`
				// table and then emptied for the next entry.
				insertRecord();

				try {

					for (int i = 0; i < fieldCount; i++) {

						fieldInputs[i].setText("");

					}
				} catch (Exception x) {
					throw x;
				}
				// Set the cursor back in the first text field
				fieldInputs[0].requestFocus();

			}

		}

		// Clear text field values, set to empty
		if (e.getSource() == clearButton) {

			try {
				for (int i = 0; i < fieldCount; i++) {
					statusLabel.setText("");
					fieldInputs[i].setText("");

				}
			} catch (Exception x) {
				throw x;
			}
		}

		// Close the window
		try {

			// Close hides the window without refreshing the main panel.
			if (e.getSource() == closeButton) {
				setVisible(false);
			}

		} catch (Exception exc) {
			throw exc;

		}

		if (e.getSource() == printButton) {

			String id = fieldInputs[0].getText();
			int n = JOptionPane.showConfirmDialog(this, strings[16]);
			if (n == JOptionPane.YES_OPTION) {

				// Loads the record whose key matches field 0, plus the column names, and hands
				// both to `TextPanel` as the `Printable` content.
				String[] values = queryValues(strings[13], strings[14], id);
				String[] colNames = queryColumnNames(strings[13], strings[12]);

				TextPanel textPanel = new TextPanel(colNames, values, strings[15], values);// content of the text to print

				printAttributes = new HashPrintRequestAttributeSet();

				try {
					PrinterJob printJob = PrinterJob.getPrinterJob();

					try {
						// Connect the content to print to the JPrintable
						printJob.setPrintable(textPanel);

						// A dialog box will appear asking for print options. This returns true if the
						// user successfully configured the print
						if (printJob.printDialog(printAttributes)) {

							// The real printing called here
							printJob.print();

						}

					} catch (Exception exe) {
						throw exe;

					}

				} catch (Exception exc) {
					// Any failure while setting up or running the print job is shown in a dialog.
					JOptionPane.showMessageDialog(this, exc);
				}

			}

		}

	}

	// This method will save the row in the db
	private void saveRow(String itemCode, String itemName, String quantity, String price, String subtotal,
			String total, String totalAmount, String QbalRemaining, String ObalRemaining, String ticket) {

		// The parameter names differ from what `saveItems` passes: slot 6 gets the listed
		// quantity, slot 8 price times listed quantity, slot 9 the entered quantity and slot 10
		// the subtotal.
		rowValues[0] = "" + serial;
		rowValues[1] = reference;
		rowValues[2] = ticket;
		rowValues[3] = itemCode;
		rowValues[4] = itemName;
		rowValues[5] = branchCode;
		rowValues[6] = quantity;
		rowValues[7] = price;
		rowValues[8] = subtotal;
		rowValues[9] = total;
		rowValues[10] = totalAmount;
		rowValues[11] = "";
		rowValues[12] = "";
		rowValues[13] = "";
		rowValues[14] = "";
		rowValues[15] = QbalRemaining;
		rowValues[16] = ObalRemaining;
		// Slots 11 to 14 are left empty; slot 17 joins `details[1]` and `details[0]` with fixed
		// texts.
		rowValues[17] = strings[7] + details[1] + strings[9] + details[0];

		insertValues(strings[6], rowValues);

		// Sets column `strings[8]` of the `strings[10]` table to the first computed balance, on
		// rows whose `strings[5]` column equals the item name in slot 4.
		updateRecord(strings[10], strings[5], rowValues[4], strings[8], QbalRemaining);
		// Advancing after each insert gives every saved row its own id.
		serial++;

	}

	// this method saves items into the db
	private int saveItems() {
		int totalItems = 0;

		for (int i = 0; i < fieldCount; i++) {
			if (fieldInputs[i].getText().equals("")) {
				fieldInputs[i].setText("");
			}
		}

		for (int i = 0; i < rowCount; i++) {
			if (rowInputs[i].getText().equals("")) {
				rowInputs[i].setText("");
			}
		}

		// Nine values per row; rows with no entered quantity keep null entries.
		rows = new String[rowCount][9];

		reference = fieldInputs[1].getText();

		branchCode = details[4];

		String sTime = fieldInputs[2].getText();

		// Field 7 starts as the running balance from `balanceDifference`. If that query fails it
		// returns "", and the `parseDouble` below then throws.
		fieldInputs[7].setText(balanceDifference(sTime));

		// Both ids are read once before the loop and then incremented locally for each saved row.
		serial = nextId(strings[6], strings[59]);// next serial
		int ticket = nextId(strings[18], strings[31]);

		// saves individual items
		for (int i = 0; i < rowCount; i++) {

			String quantity = rowInputs[i].getText();

			// Only rows with an entered quantity are saved.
			if (!quantity.equals("") && !quantity.equals("")) {

				double qty = Double.parseDouble(quantity);

				String itemName = itemLabels[i].getText();
				fieldInputs[5].setText(itemName);

				String itemCode = codeLabels[i].getText();

				String itemName1 = itemLabels[i].getText();

				String totalQuantity = quantityLabels[i].getText();
				String price = priceLabels[i].getText();

				double p = Double.parseDouble(price);
				double q = Double.parseDouble(totalQuantity);

				// Worked example with price 2, listed quantity 5 and entered quantity 3: tot = 10,
				// st = 15, Q = 2 + 3 = 5.0, O = 10 + 15 = 25.0; with field 7 at "4.0", field 10
				// becomes "19.0".
				double tot = p * q;

				String totalAmount = new Double(tot).toString();

				fieldInputs[6].setText(quantity);

				double st = q * qty;

				String subtotal = new Double(st).toString();

				fieldInputs[8].setText(subtotal);

				tot = Double.parseDouble(fieldInputs[7].getText()) + Double.parseDouble(fieldInputs[8].getText());

				String balRemaining = new Double(tot).toString();

				fieldInputs[10].setText(balRemaining);

				// placing all values to be saved in the respective positions as in the db
				double d1 = Double.parseDouble(price), d2 = Double.parseDouble(totalAmount), d3 = Double
						.parseDouble(quantity), d4 = Double.parseDouble(subtotal);
				double Qsum = d1 + d3, Osum = d2 + d4;
				String QbalanceRemaining = new Double(Qsum).toString();
				String SsalesRemaining = new Double(Osum).toString();

				// The form fields, now carrying this item's name, quantity and balances, are
				// written to the `mode` table before the detail row.
				insertRecord();

				rows[i][0] = itemCode;
				rows[i][1] = itemName1;
				rows[i][2] = totalQuantity;
				rows[i][3] = price;
				rows[i][4] = totalAmount;
				rows[i][5] = quantity;
				rows[i][6] = subtotal;
				rows[i][7] = QbalanceRemaining;
				rows[i][8] = SsalesRemaining;

				saveRow(itemCode, itemName, totalQuantity, price, totalAmount, quantity, subtotal, QbalanceRemaining,
						SsalesRemaining, strings[58] + ticket);

				totalItems++;
				ticket++;

				// Field 0 shows the next ticket, and field 7 carries this row's balance forward so
				// the next row adds onto it.
				fieldInputs[0].setText("" + ticket);
				fieldInputs[7].setText(balRemaining);

			}

		}
		// Count of rows actually saved, shown to the user by `actionPerformed`.
		return totalItems;
	}

	// Method to handle the insertion of new records based on the current mode
	private void insertRecord() {

		try {

			// Build the SQL statement that will be used to pass the data into the SQL
			// command
			String statement = strings[2] + mode + strings[0];
			// One placeholder per form field: `strings[3]` is repeated `fieldCount`-1 times
			// between `strings[0]` and `strings[1]`; for 11 columns that is 10 repeats.
			for (int i = 0; i < fieldCount - 1; i++) {
				statement += strings[3];
			}
			statement += strings[1];

			// Parse the statement on the db
			PreparedStatement prepSt = connection.prepareStatement(statement);

			// Set all the values in the SQL statement
			try {
				for (int i = 0; i < fieldCount; i++) {
					// JDBC parameters are 1-based, so field i binds to parameter i+1.
					prepSt.setString(i + 1, fieldInputs[i].getText());
				}
			} catch (Exception x) {
				throw x;
			}
			// this statement is the one submitting the values
			prepSt.executeUpdate();

			prepSt.close();

		} catch (Exception ex) {
			// Errors are reported in a window and not rethrown, so the callers carry on.
			new MessageFrame2(ex.toString()).setVisible(true);

		}
	}

	// Method to handle the insertion of new values
	private void insertValues(String table, String[] values) {
		try {

			// Same placeholder scheme as `insertRecord`, sized by the array; the 18 values from
			// `saveRow` give 17 repeats.
			String statement = strings[2] + table + strings[0];
			for (int i = 0; i < values.length - 1; i++) {
				statement += strings[3];
			}
			statement += strings[1];

			// Parse the statement on the db
			PreparedStatement prepSt = connection.prepareStatement(statement);

			try {
				for (int i = 0; i < values.length; i++) {

					prepSt.setString(i + 1, values[i]);

				}
			} catch (Exception x) {
				throw x;
			}
			// this statement is the one submitting the values

			prepSt.executeUpdate();

			prepSt.close();

		}

		catch (Exception ex) {
			new MessageFrame2(ex.toString()).setVisible(true);

		}

	}

	// Query row values
	private String[][] queryRows(String TableName, String fieldName, String details, String orderBy) {

		Statement st;

		try {

			st = connection.createStatement();

			// The key value is concatenated into the SQL text rather than bound as a parameter.
			String catQuery = strings[57] + TableName + strings[19] + fieldName + strings[56] + details
					+ strings[55] + orderBy;
			ResultSet rowResults = st.executeQuery(catQuery);

			// Used to dynamically get the number of columns
			ResultSetMetaData rsMeta = rowResults.getMetaData();
			// The query runs twice: the first pass only counts rows so the array can be sized, and
			// the second fills it.
			int columnCnt = rsMeta.getColumnCount();

			int i = 0;
			// Used to get number of results
			try {
				while (rowResults.next()) {
					i++;
				}
			} catch (Exception x) {
				throw x;
			}
			// new String array to store the values in an array
			queryResult = new String[i][columnCnt];

			// This will actually loop through each row in the results and store along the
			// values in the String array
			ResultSet rowResults2 = connection.createStatement().executeQuery(catQuery);
			int j = 0;

			while (rowResults2.next()) {

				try {
					for (int k = 0; k < rsMeta.getColumnCount(); k++) {
						// `ResultSet` columns are 1-based while the array is 0-based.
						queryResult[j][k] = rowResults2.getString(k + 1);
					}

				} catch (Exception x) {
					throw x;
				}
				j++;
			}

		} catch (Exception x) {
			// On failure the previous `queryResult` is returned, which is null if none was ever
			// built.
			new MessageFrame2(x.toString()).setVisible(true);

		}
		return queryResult;
	}

	// Method to open the db connection
	private Connection openConnection() {
		try {
			// The driver class, URL, user and password all come from `strings`.
			String db_URI = strings[69];

			// Register the driver
			Class.forName(strings[66]);

			// Create the db connection which will be used throughout the application
			connection = DriverManager.getConnection(db_URI, strings[67], strings[68]);

		} catch (Exception x) {
			new MessageFrame2(x.toString()).setVisible(true);
		}
		// Returns the static field, so after a failure it still holds any earlier connection.
		return connection;
	}

	// Method to query the column names of a table
	private String[] queryColumnNames(String TableName, String fieldName) {

		try {

			// `fieldName` is not used; only the result metadata matters, and the rows are never
			// read.
			String catQuery = strings[22] + TableName;
			ResultSet row1 = connection.createStatement().executeQuery(catQuery);

			// Used to dynamically get the number of columns
			ResultSetMetaData rsMeta = row1.getMetaData();

			// Initiate a new String array that will store the columns
			queryRow = new String[rsMeta.getColumnCount()];

			try {
				for (int i = 0; i < rsMeta.getColumnCount(); i++) {
					// Metadata columns are numbered from 1.
					queryRow[i] = rsMeta.getColumnName(i + 1);

				}
			} catch (Exception x) {
				throw x;
			}

		} catch (Exception x) {

		}
		// Exceptions are swallowed here, so a failed lookup returns the previous `queryRow`
		// unchanged.
		return queryRow;
	}

	// Method to query values
	private String[] queryValues(String TableName, String fieldName, String details) {
		// An argument equal to `strings[20]` is bound as an empty string instead.
		String key = (details.equals(strings[20])) ? "" : details;
		try {

			// The column count of the table sizes the result, because `SELECT` column order is
			// assumed to match `queryColumnNames`.
			String[] fields = queryColumnNames(TableName, strings[12]);
			String catQuery = strings[22] + TableName + strings[19] + fieldName + strings[21] + "?";
			PreparedStatement prepSt = connection.prepareStatement(catQuery);
			prepSt.setString(1, key);
			ResultSet row1 = prepSt.executeQuery();

			// This will actually loop through each row in the results and store along the
			// values in the String array
			// (The array gets cleared each time)
			queryRow = new String[fields.length];

			while (row1.next()) {
				try {
					for (int i = 0; i < fields.length; i++) {
						queryRow[i] = row1.getString(i + 1);
					}

				} catch (Exception x) {
					throw x;
				}

			}

		} catch (Exception ex) {
			new MessageFrame2(ex.toString()).setVisible(true);

		}
		return queryRow;
	}

	// Method to handle getting a new id based on the current mode
	private int nextId(String tableName, String identifier) {

		// Keeps the first column of the last row returned and adds one: a last value of 41 gives
		// 42, and an empty result or a failure gives 1.
		int ID = 0;
		try {
			String idQuery = strings[24] + identifier + strings[23] + tableName;

			ResultSet rs = connection.createStatement().executeQuery(idQuery);
			while (rs.next()) {
				ID = rs.getInt(1);
			}

		} catch (Exception ex) {
			new MessageFrame2(strings[25] + ex.toString()).setVisible(true);

		}
		return ID + 1;
	}

	// Difference between the second and the first value returned for the given date
	private String balanceDifference(String date) {
		String bal = "";

		try {
			int purchT = 0, balRemain = 0, AORQ = 0;

			// The date is bound as the single parameter of the `strings[60]` query.
			String qqry = strings[60] + "?";

			PreparedStatement prepSt = connection.prepareStatement(qqry);
			prepSt.setString(1, date);
			ResultSet rs = prepSt.executeQuery();

			// Only the last row counts; the result is column 2 minus column 1 as a double string,
			// so 120 and 150 give "30.0". No rows gives "0.0", and a failure gives "".
			while (rs.next()) {
				purchT = rs.getInt(1);
				balRemain = rs.getInt(2);

			}

			bal = new Double(balRemain - purchT).toString();

		} catch (Exception x) {
			new MessageFrame2(x.toString()).setVisible(true);
		}

		return bal;

	}

	private String updateRecord(String TableName, String OrderByName, String N, String UpdateFieldName,
			String UpdatedFieldValue) {
		String status = null;
		try {
			// The new value binds to the first placeholder and the key `N` to the second, so the
			// statement text must place them in that order.
			String UpdateRecStatment = strings[65] + TableName + strings[62] + UpdateFieldName
					+ strings[64] + OrderByName + strings[61];// build the SQL statement

			PreparedStatement prepSt = connection.prepareStatement(UpdateRecStatment);

			prepSt.setObject(1, UpdatedFieldValue);
			prepSt.setObject(2, N);

			int n = prepSt.executeUpdate();// result statement
			// Returns `strings[63]` followed by the affected-row count; failures are swallowed and
			// leave the result null.
			status = strings[63] + n;

			prepSt.close();
		} catch (Exception x) {
		}

		return status;

	}

	/**
	 * Every SQL fragment, label and layout constraint above is read from this table by index.
	 */
	private static final String[] strings;

	static {
		// This runs when the class is initialised, before any constructor, even though it appears
		// at the end of the file.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}

	// XOR-decodes an obfuscated literal with a key repeating every five characters
	private static String decode(String value) {
		// Each character is XORed with one of five fixed values chosen by `position % 5`; for
		// example, position 7 uses the value in case 2. XOR is its own inverse, so applying the
		// same masks again gives back the input.
		char[] chars = value.toCharArray();
		for (int position = 0; position < chars.length; position++) {
			int mask;
			switch (position % 5) {
			case 0:
				mask = 26;
				break;
			case 1:
				mask = 42;
				break;
			case 2:
				mask = 116;
				break;
			case 3:
				mask = 96;
				break;
			default:
				mask = 87;
				break;
			}
			chars[position] = (char) (chars[position] ^ mask);
		}
		// Interning returns the shared canonical instance, so equal texts are one object.
		return new String(chars).intern();
	}
}
