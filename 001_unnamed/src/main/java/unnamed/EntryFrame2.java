/*
 * Builds a data-entry window whose rows of labelled text fields come from the column names that
 * DatabaseHelper reports for a mode, pre-fills some fields from the database, and saves the typed
 * values as a new row. The constructor picks a layout and pre-fill by comparing the mode with
 * entries of the unmasked strings table. The OK button and the Enter key both lead to
 * actionPerformed, which may derive a total and then calls processInputs to insert the row. All
 * widgets and the mode live in static fields, so every instance and its listeners share whichever
 * frame was constructed last.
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

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import start_up.victors;

public class EntryFrame2 extends JFrame implements ActionListener, KeyListener, FocusListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Static, so each new EntryFrame2 overwrites the mode, recordId and components that earlier
	 * frames' handlers read.
	 */
	private static String mode;
	private static String recordId;
	private static String[] fieldNames;
	private static JLabel[] fieldLabels;
	private static JTextField[] fieldInputs;
	private static JPanel labelPanel, inputPanel, statusPanel, buttonPanel;
	private static JTextField resultField;
	private static JLabel resultLabel;
	private static JButton okButton, clearButton, cancelButton;
	private static JLabel statusLabel;
	/**
	 * Number of columns for the mode; it sizes both grids and the array handed to insertRow.
	 */
	private static int fieldCount;
	private Container contentPane = getContentPane();
	/**
	 * Replaced with a new DatabaseHelper in the constructor and again on every processInputs call.
	 */
	public static DatabaseHelper dataService;
	 
	
	/**
	 * Creat an EntryFrame2 instance with input criteria.
	 */
	public EntryFrame2(String mode, String recordId) {
		super();
		// When controlFlag is non-zero, each field loop stops after index 0, and the first branch
		// falls through into the general layout instead of returning.
		int flag = DatabaseHelper.controlFlag;
		setIconImage(victors.x);
		labelPanel = new JPanel();
		inputPanel = new JPanel();
		statusPanel = new JPanel();
		buttonPanel = new JPanel();

		this.mode = mode;
		this.recordId = recordId;

		// assemble UI components for RHS
		resultField = new JTextField(24);
		resultField.setEditable(false);
		// Button texts come from the strings table, which the static initializer fills before any
		// constructor runs.
		okButton = new JButton(strings[0]);
		clearButton = new JButton(strings[18]);
		cancelButton = new JButton(strings[16]);

		resultLabel = new JLabel(strings[11]);
		statusLabel = new JLabel(strings[8]);
		statusPanel.setLayout(new GridLayout(1, 3));
		buttonPanel.setLayout(new GridLayout(1, 3));

		// get all the column names
		try {
			dataService = new DatabaseHelper();
			fieldNames = dataService.getColumnNames(mode, strings[12]);
		} catch (Exception e) {
			new MessageFrame2(e.toString()).setVisible(true);
		}
		// The label and field arrays are sized from the column list, so the fixed indices used
		// below assume the mode has at least that many columns.
		fieldCount = fieldNames.length;
		fieldLabels = new JLabel[fieldCount];
		fieldInputs = new JTextField[fieldCount];

		// in this mode, display the data for recordId in the input fields
		if (mode.equals(strings[9])) {

			for (int i = 0; i < fieldCount; i++) {
				fieldLabels[i] = new JLabel(fieldNames[i]);
				fieldInputs[i] = new JTextField(10);
				fieldInputs[i].addKeyListener(this); // add a listener to call
														// back once the return
														// key is pressed
				fieldInputs[i].addFocusListener(this);
				fieldInputs[i].setForeground(Color.blue);
				fieldInputs[i].setBackground(Color.yellow);
				if (flag != 0)
					break;
			}

			// add focus listener; upon result field gaining focus,
			// the focus moves to the first input field
			resultField.addFocusListener(this);

			// Pre-fill for this mode: field 0 gets the next counter value, field 1 a generated
			// code, field 2 the record id, fields 3 and 4 columns 2 and 4 of the selected row,
			// field 5 a fixed text and field 7 a computed difference.
			DatabaseHelper helper = new DatabaseHelper();

			// generate a code for the data
			String data = CodeGenerator.generate();
			// select the row for recordId
			String[] venueSell = helper.selectRow(strings[21], strings[20], recordId);

			String buyer = "" + helper.countNext(mode, strings[4]);

			fieldInputs[0].setText(buyer);
			fieldInputs[1].setText(data);
			fieldInputs[2].setText(recordId);
			fieldInputs[3].setText(venueSell[2]);
			fieldInputs[4].setText(venueSell[4]);
			fieldInputs[5].setText(strings[15]);
			fieldInputs[6].setText("");
			fieldInputs[7].setText(helper.getIntDifference(strings[9], recordId));
			// make the filled-in fields read-only
			fieldInputs[0].setEditable(false);
			fieldInputs[2].setEditable(false);
			fieldInputs[3].setEditable(false);
			fieldInputs[4].setEditable(false);

			labelPanel.setLayout(new GridLayout(fieldCount, 1));
			inputPanel.setLayout(new GridLayout(fieldCount, 1));

			// assemble the UI components for Frame
			for (int i = 0; i < fieldCount; i++) {
				labelPanel.add(fieldLabels[i]);
				inputPanel.add(fieldInputs[i]);
				if (flag != 0)
					break;
			}

			contentPane.add(labelPanel, strings[7]);
			contentPane.add(inputPanel, strings[1]);

			statusPanel.add(statusLabel);
			statusPanel.add(resultLabel);
			statusPanel.add(resultField);

			contentPane.add(statusPanel, strings[5]);

			buttonPanel.add(okButton);
			buttonPanel.add(clearButton);
			buttonPanel.add(cancelButton);
			contentPane.add(buttonPanel, strings[2]);
			setSize(800, 420);

			// center this frame on the screen
			Dimension d1 = Toolkit.getDefaultToolkit().getScreenSize();
			// With a 1920x1080 screen this gives x = 960 - 400 = 560 and y = 540 - 165 = 375.
			setLocation(d1.width / 2 - 400, d1.height / 2 - 330 / 2);
			contentPane.setBackground(Color.cyan);
			okButton.addActionListener(this);
			clearButton.addActionListener(this);
			cancelButton.addActionListener(this);
			if (flag == 0)
				return;
		}

		// for other modes
		for (int i = 0; i < fieldCount; i++) {
			fieldLabels[i] = new JLabel(fieldNames[i]);
			fieldInputs[i] = new JTextField(10);
			fieldInputs[i].addKeyListener(this);
			fieldInputs[i].addFocusListener(this);
			if (flag != 0)
				break;
		}

		resultField.addFocusListener(this);

		labelPanel.setLayout(new GridLayout(fieldCount, 1));
		inputPanel.setLayout(new GridLayout(fieldCount, 1));

		// assemble the UI components for Frame
		for (int i = 0; i < fieldCount; i++) {
			labelPanel.add(fieldLabels[i]);
			inputPanel.add(fieldInputs[i]);
			if (flag != 0)
				break;
		}

		contentPane.add(labelPanel, strings[7]);
		contentPane.add(inputPanel, strings[1]);

		statusPanel.add(statusLabel);
		statusPanel.add(resultLabel);
		statusPanel.add(resultField);

		contentPane.add(statusPanel, strings[5]);

		buttonPanel.add(okButton);
		buttonPanel.add(clearButton);
		buttonPanel.add(cancelButton);
		contentPane.add(buttonPanel, strings[2]);

		okButton.addActionListener(this);
		clearButton.addActionListener(this);
		cancelButton.addActionListener(this);

		setSize(400, 300);
		setTitle(strings[6]);

		contentPane.setBackground(Color.yellow);

		// center this frame on the screen
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the 400x300 frame, for example at (760, 390) on a 1920x1080 screen.
		setLocation(d.width / 2 - 200, d.height / 2 - 300 / 2);

		// auto-fill the first field
		String[] typeArray = dataService.getColumnNames(mode, "");
		try {
			// Every mode but one gets the next counter value for its first column in field 0, and
			// the cursor starts in field 1.
			if (!mode.equals(strings[19])) {
				String tag = "" + dataService.countNext(mode, typeArray[0]);
				fieldInputs[0].setText(tag);
				fieldInputs[1].requestFocus();
			}
		} catch (Exception e) {
			throw e;
		}

		if (mode.equals(strings[10])) {
			// Overwrites the auto-filled counter with the record id, then copies columns 2 and 4
			// of that record into fields 1 and 2 so typing starts at field 3.
			fieldInputs[0].setText(recordId);

			DatabaseHelper helper = new DatabaseHelper();
			setTitle(strings[3]);

			String[] venueSell = helper.selectRow(strings[21], strings[20], recordId);

			fieldInputs[1].setText(venueSell[2]);
			fieldInputs[2].setText(venueSell[4]);
			setSize(400, 300);
			contentPane.setBackground(Color.yellow);
			fieldInputs[3].requestFocus();
		}

		if (mode.equals(strings[14])) {
			fieldInputs[0].setText(recordId);

			DatabaseHelper helper = new DatabaseHelper();
			// Same pre-fill as the previous mode, but the title embeds the record id.
			setTitle(strings[13] + recordId + strings[17]);

			String[] venueSell = helper.selectRow(strings[21], strings[20], recordId);

			fieldInputs[1].setText(venueSell[2]);
			fieldInputs[2].setText(venueSell[4]);
			setSize(400, 300);
			contentPane.setBackground(Color.yellow);
			fieldInputs[3].requestFocus();
		}
	}

	@Override
	public void focusGained(FocusEvent e) {
		// The result field is read-only, so focus landing there is sent back to the first input.
		if (e.getSource() == resultField) {
			fieldInputs[0].requestFocus();
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		// Enter acts as OK only while the result field is empty, which is the state after any
		// other key clears it.
		if (keyCode == KeyEvent.VK_ENTER)
			if (resultField.getText().equals("")) {
				ActionEvent aEvent = new ActionEvent(okButton, 1, strings[0]);
				actionPerformed(aEvent);
			}
		// Any key except Escape then clears the result field, including the Enter that just saved,
		// so the insert message is wiped at once.
		if (keyCode == KeyEvent.VK_ESCAPE)
			setVisible(false);
		else
			resultField.setText("");
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		 
		// check which button was pressed and perform its action
		if (ae.getSource() == okButton) {
			// This mode reads fields 0 to 10, so its column list must have at least eleven
			// entries.
			if (mode.equals(strings[9])) {
				// fill the records with empty strings, if not typed
				for (int i = 0; i < 11; i++) {
					if (fieldInputs[i].getText().equals(""))
						fieldInputs[i].setText("");
				}
				// compute the total: field 9 = field 6 + field 7 - field 8
				double totalDue = Double.parseDouble(fieldInputs[6].getText())
						+ Double.parseDouble(fieldInputs[7].getText())
						- Double.parseDouble(fieldInputs[8].getText());
				String totalAsString = new Double(totalDue).toString();
				fieldInputs[9].setText(totalAsString);
				// The total is written before saving so the inserted row includes it, and the main
				// panel is refreshed only after the insert.
				processInputs();
				JOptionPane.showMessageDialog(this, strings[24]);
				// inform the main panel to refresh its content
				MainPanel.refreshContent();
				setVisible(false);
			} else if (mode.equals(strings[10])) {
				processInputs(); // process all inputs
				JOptionPane.showMessageDialog(this, strings[24]);
				setVisible(false);
			} else if (this.mode.equals(strings[23])) {
				// fill the records with empty strings, if not typed
				for (int i = 3; i < 10; i++) {
					if (fieldInputs[i].getText().equals(""))
						fieldInputs[i].setText("");
				}
				processInputs();
				JOptionPane.showMessageDialog(this, strings[24]);
				// A blank field 8 just closes; otherwise an edit frame opens for the id in field
				// 0, replacing the shared static components before this frame hides.
				if (fieldInputs[8].getText().equals("")) {
					setVisible(false);
				} else {
					(new EntryFrame2(strings[10], fieldInputs[0].getText()))
							.setVisible(true); // call up the edit frame for the
												// record
					setVisible(false);
				}
	 
			} else {

				processInputs(); // process all inputs
				JOptionPane.showMessageDialog(this, strings[22]);
				setVisible(false);
			}
		} else if (ae.getSource() == clearButton) {
			// Empties every input and the result field, leaving the frame open.
			for (int i = 0; i < fieldCount; i++) {
				resultField.setText("");
				fieldInputs[i].setText("");
			}
		} else if (ae.getSource() == cancelButton) {
			setVisible(false);
		}
	}

	private void processInputs() {

		try {

			String[] fields = new String[fieldCount];

			try {

				// Copies field texts in column order, so index i of the row matches the i-th
				// column name.
				for (int i = 0; i < fieldCount; i++) {
					fields[i] = fieldInputs[i].getText();
				}
			} catch (Exception ex) {
				throw ex;
			}

			dataService = new DatabaseHelper();
			// insertRow's returned message is shown in the result field; any exception, including
			// the rethrown one above, ends up in a MessageFrame2 instead of propagating.
			String message = dataService.insertRow(mode, fields);

			resultField.setText(message);

		} catch (Exception e) {
			new MessageFrame2(e.toString()).setVisible(true);

		}
	}
	
	private static final String[] strings;

	static {
		// Each entry is unmasked once at class load, and constructor and handlers read the table
		// only by index.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int idx = 0; idx < encoded.length; idx++) {
			decoded[idx] = unmask(encoded[idx]);
		}
		strings = decoded;
	}

	// XOR each character with a key repeating every five characters
	private static String unmask(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		// The length check keeps the do-while from indexing an empty array; XOR with the same key
		// sequence is its own inverse, so unmasking twice gives back the input.
		if (chars.length > 0) do {
			int key;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 5;
				break;
			case 2:
				key = 11;
				break;
			case 3:
				key = 19;
				break;
			default:
				key = 63;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		// Interning lets equal decoded strings share one instance.
		return new String(chars).intern();
	}

}
