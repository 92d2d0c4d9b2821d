/*
 * Builds a data-entry window whose rows come from the column names a RecordStore reports for the
 * given file path, and puts the next id into the first field. On submit it checks the required
 * fields, copies the combo box choices into their text fields, trims and upper-cases every value
 * and inserts the row before opening a RegistrationForm. Rows 1 and 5 show combo boxes and row 4
 * shows a read-only preset value. All components sit in static fields, so a second EntryForm
 * replaces the ones the first form's handlers use.
 */
package unnamed;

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
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import start_up.victors;

/**
 * Registered as the listener for its own buttons, for key and focus events on every text field,
 * and for key events on the combo boxes, so every handler below tells controls apart by comparing
 * the event source.
 */
public class EntryForm extends JFrame implements ActionListener, KeyListener, FocusListener {

	private static final long serialVersionUID = 1L;
	private static String filePath;
	/**
	 * Sets fieldCount; fieldInputs is addressed directly at indices 0 to 5, so the table needs at
	 * least six columns.
	 */
	private static String[] fieldNames;
	private static String[] options;
	private static JLabel[] fieldLabels;
	private static JTextField[] fieldInputs;
	private static JPanel labelPanel, inputPanel, topPanel, buttonPanel;
	private static JTextField outputField;
	private static JLabel statusLabel;
	private static JButton submitButton, clearButton, closeButton;
	private static JLabel hintLabel;
	private static int fieldCount;
	private Container contentPane = getContentPane();
	/**
	 * Recreated in saveEntries for each insert.
	 */
	public static RecordStore store;
	private static JComboBox<String> optionBox, yearBox, categoryBox;
	
	/**
	 * Filled once by the static initializer and read only through fixed indices.
	 */
	private static final String[] strings;
	static {
		String[] ss = new String[26];
		ss[0] = decode("");
		ss[1] = decode("");
		ss[2] = decode("");
		ss[3] = decode("");
		ss[4] = decode("");
		ss[5] = decode("");
		ss[6] = decode("");
		ss[7] = decode("");
		ss[8] = decode("");
		ss[9] = decode("");
		ss[10] = decode("");
		ss[11] = decode("");
		ss[12] = decode("");
		ss[13] = decode("");
		ss[14] = decode("");
		ss[15] = decode("");
		ss[16] = decode("");
		ss[17] = decode("");
		ss[18] = decode("");
		ss[19] = decode("");
		ss[20] = decode("");
		ss[21] = decode("");
		ss[22] = decode("");
		ss[23] = decode("");
		ss[24] = decode("");
		ss[25] = decode("");
		strings = ss;
	}

	// each character is XOR-ed with a key that repeats every five characters
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int key;
			switch (k % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 76;
				break;
			case 2:
				key = 91;
				break;
			case 3:
				key = 119;
				break;
			default:
				key = 35;
				break;
			}
			chars[k] = (char) (chars[k] ^ key);
		}
		return new String(chars).intern();
	}


	/**
	 * The store and column names must be loaded before fieldCount and the arrays can be sized; a
	 * failure there is shown in a MessageFrame2 and construction carries on.
	 */
	public EntryForm(String filePath, final String optionName) {
		setIconImage(victors.iconImage);
		labelPanel = new JPanel();
		inputPanel = new JPanel();
		topPanel = new JPanel();
		buttonPanel = new JPanel();
		
		EntryForm.filePath = filePath;



		// Read-only; shows the message returned by the insert, and its emptiness decides whether
		// Enter may submit.
		outputField = new JTextField(24);
		outputField.setEditable(false);
		submitButton = new JButton(strings[8]);
		clearButton = new JButton(strings[10]);
		closeButton = new JButton(strings[14]);
		statusLabel = new JLabel("");
		hintLabel = new JLabel("");



		topPanel.setLayout(new GridLayout(1, 3));
		buttonPanel.setLayout(new GridLayout(1, 3));
		
		try {
			store = new RecordStore();
			fieldNames = store.getColumnNames(EntryForm.filePath, strings[20]);
			options = store.selectDistinctValues(strings[18], strings[5]);
		} catch (Exception ex) {
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		
		fieldCount = fieldNames.length;
		fieldLabels = new JLabel[fieldCount];
		fieldInputs = new JTextField[fieldCount];
		for (int i = 0; i < fieldCount; i++) {
			fieldLabels[i] = new JLabel(fieldNames[i]);
			fieldInputs[i] = new JTextField(10);
			fieldInputs[i].addKeyListener(this);
			fieldInputs[i].addFocusListener(this);
		}
		outputField.addFocusListener(this);
		
		
		yearBox = new JComboBox<String>();
		// Gives 100 items, each a year joined directly to the next, e.g. i = 2000 yields
		// "20002001".
		for (int i = 2000; i < 2100; i++) {
			String year = i+"";
			String year2 = (i+1)+"";
			yearBox.addItem(year+""+year2);
		}
		categoryBox = new JComboBox<String>();
		categoryBox.addItem(strings[12]);
		categoryBox.addItem(strings[4]);
		categoryBox.addItem(strings[17]);
		categoryBox.addItem(strings[15]);
		
		// The distinct values come first and strings[0] is appended last; choosing it opens the
		// record editor.
		optionBox = new JComboBox<String>(options);
		optionBox.addItem(strings[0]);
		optionBox.addKeyListener(this);
		yearBox.addKeyListener(this);
		categoryBox.addKeyListener(this);

		// One grid row per column keeps each label beside its input.
		labelPanel.setLayout(new GridLayout(fieldCount, 1));
		inputPanel.setLayout(new GridLayout(fieldCount, 1));

		for (int i = 0; i < fieldCount; i++) {
			// The combo box takes the row's place, and its choice is copied back into
			// fieldInputs[1] on submit, so the saved array still reads only text fields.
			if (i == 1) {
				// special treatment for 'options'
				labelPanel.add(new JLabel(strings[16]));
				inputPanel.add(optionBox);
				continue;
			} 
			
			if (i == 4) {
				// field 4 shows a preset value and cannot be edited
				labelPanel.add(new JLabel(strings[6]));
				inputPanel.add(fieldInputs[4]);
				// One particular preset value is replaced by strings[1] before display.
				if(victors.presetText.equals(strings[7])) {
					fieldInputs[4].setText(strings[1]);
				}
				else {
				fieldInputs[4].setText(victors.presetText);
				}
				fieldInputs[4].setEditable(false);
				continue;
			}
			
			if (i == 5) {
				labelPanel.add(new JLabel(strings[11]));
				inputPanel.add(categoryBox);
				continue;
			}
			labelPanel.add(fieldLabels[i]);
			inputPanel.add(fieldInputs[i]);
		}



		// The position strings are BorderLayout constraints for the JFrame content pane.
		contentPane.add(labelPanel, strings[3]);
		contentPane.add(inputPanel, strings[13]);
		topPanel.add(hintLabel);
		topPanel.add(statusLabel);
		topPanel.add(outputField);
		contentPane.add(topPanel, strings[19]);
		buttonPanel.add(submitButton);
		buttonPanel.add(clearButton);
		buttonPanel.add(closeButton);
		contentPane.add(buttonPanel, strings[2]);

		submitButton.addActionListener(this);
		clearButton.addActionListener(this);
		closeButton.addActionListener(this);

		setSize(400, 300);
		setTitle(strings[9]);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Half of 400 by 300 is subtracted to centre the window, e.g. a 1920 by 1080 screen puts
		// it at (760, 390).
		setLocation((int) screen.getWidth() / 2 - 200, (int) screen.getHeight() / 2 - 150);
		String[] columnNames;
		int id;
		try {
			columnNames = store.getColumnNames(EntryForm.filePath, "");
			// The first column is treated as the id column whose next value seeds field 0.
			id = store.nextId(EntryForm.filePath, columnNames[0]);
		} catch (Exception ex) {
			// The throw statement ends the branch for the compiler, so id counts as assigned
			// below; the original exception itself propagates.
			throw EntryForm.<RuntimeException>rethrowUnchecked(ex);
		}
		fieldInputs[0].setText(""+id);
		fieldInputs[1].requestFocus();
		
		// Registered only after the box is filled, so filling it cannot trigger actionPerformed.
		optionBox.addActionListener(this);
		
	}

	@Override
	public void focusGained(FocusEvent fe) {
		
		// Focus landing on the read-only output or preset field is passed on, so Tab skips over
		// them.
		if(fe.getSource() == outputField) {
			fieldInputs[0].requestFocus();
		} 
		else if (fe.getSource() == fieldInputs[4]) {
			categoryBox.requestFocus();
		}
	}

	@Override
	public void focusLost(FocusEvent fe) {
	}

	@Override
	public void keyPressed(KeyEvent ke) {
		
		int code =ke.getKeyCode();
		
        // Enter moves focus from optionBox to field 2 and from categoryBox back to field 0.
        if (ke.getSource() == optionBox) {
			if ( code == KeyEvent.VK_ENTER ) {
				fieldInputs[2].requestFocus();
			}
		}
        else if (ke.getSource() == yearBox) {
			if ( code == KeyEvent.VK_ENTER ) {
				categoryBox.requestFocus();
			}
		}
        else if (ke.getSource() == categoryBox) {
			if ( code == KeyEvent.VK_ENTER ) {
				fieldInputs[0].requestFocus();
			}
		}
		else if (code == KeyEvent.VK_ENTER) {
			// Submits only while the output is empty, so after a save another key must clear the
			// message before Enter submits again.
			if( outputField.getText().equals("") ) {
				// The event's source is submitButton, so actionPerformed takes the submit branch.
				actionPerformed(new ActionEvent(submitButton, 1, strings[8]));
			}
		}
		else if (code == KeyEvent.VK_ESCAPE){
			setVisible(false);
		} else {
				outputField.setText("");
		} 

	}

	@Override
	public void keyReleased(KeyEvent ke) {
	}

	@Override
	public void keyTyped(KeyEvent ke) {
	}

	

	@Override
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == optionBox) {
			String selected = optionBox.getSelectedItem().toString();
			if (selected.equals(strings[0])) {
				new RecordEditorFrame(strings[18]).setVisible(true);
				setVisible(false);
			}
		}
		else if (ae.getSource() == submitButton) {
			// Field 0 is checked before field 2, and the first empty one gets the message and
			// focus.
			if (fieldInputs[0].getText().equals(""))
			{
				JOptionPane.showMessageDialog(this, strings[24]);
				fieldInputs[0].requestFocus();
			}
			else if (fieldInputs[2].getText().equals(""))
			{
				JOptionPane.showMessageDialog(this, strings[22]);
				fieldInputs[2].requestFocus();
			}
			else {
				if (fieldInputs[3].getText().equals("")) {
					fieldInputs[3].setText("");
				}
				fieldInputs[1].setText(optionBox.getSelectedItem().toString());
				fieldInputs[5].setText(categoryBox.getSelectedItem().toString());
				
				// Also normalises the copied combo values, e.g. " abc " becomes "ABC".
				for (int r = 0; r < fieldCount; r++) {
					String str = fieldInputs[r].getText().trim();
					fieldInputs[r].setText(str.toUpperCase());
				}
				// Saving, the confirmation and the RegistrationForm happen only when the path
				// equals strings[21]; otherwise the values are just normalised in place.
				if (filePath.equals(strings[21])) {
					saveEntries();
					JOptionPane.showMessageDialog(this, strings[23]);
					setVisible(false);
					new RegistrationForm(strings[25],fieldInputs[0].getText()).setVisible(true);
				}
			}
		}else if (ae.getSource() == clearButton) {

			for (int i = 0; i < fieldCount; i++) {

				outputField.setText("");
				// Clears every field, including the id in field 0 and the preset in field 4.
				fieldInputs[i].setText("");
				fieldInputs[0].requestFocus();

			}
		}
		else if (ae.getSource() == closeButton) {
			
				setVisible(false);
		}

	}

	
	/**
	 * Reads values in column order, inserts them as one row and shows the store's reply; on an
	 * exception the output field keeps its previous text.
	 */
	private void saveEntries() {
		try {
			
				
				String[] data = new String[fieldCount];
				
				for (int i = 0; i < fieldCount; i++) {
					data[i] = fieldInputs[i].getText();
				}
				
				store = new RecordStore();
				String msg = store.insertRow(filePath, data); // data is array of strings
				outputField.setText(msg);
			
			
			
		} catch (Exception ex) {
			new MessageFrame2(ex.toString()).setVisible(true);
		}
	}

	// lets a checked exception pass without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast is unchecked because of erasure, so thrown leaves as it is; with T inferred as
		// RuntimeException the caller declares nothing, and the method never returns normally.
		throw (T) thrown;
	}
}
