/*
 * Builds a window for entering one new database row: it reads column names and dropdown options
 * from a RecordStore, makes a label and text field for each column, and shows the next id in a
 * read-only first field. The three date boxes and the dropdown stand in on screen for the last two
 * columns. On submit, their values are copied into hidden text fields, and every field is passed
 * to RecordStore.insertRow. Most widgets live in static fields, so every instance shares them and
 * all the listener methods below work on whichever frame was built last.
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
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import start_up.victors;

/**
 * The frame is its own listener for buttons, the dropdown, keys and focus, and each handler tells
 * widgets apart by comparing the event source.
 */
public class DateEntryFrame extends JFrame implements ActionListener, KeyListener, FocusListener
{
    private static final long serialVersionUID = 1L;
    private Container                            contentPane = getContentPane();
    private static String[]                      fieldNames, options;
    private static JLabel[]                      labels;
    private static JTextField[]                  inputs;
    private static TextField[]                   dateFields;
    private static JPanel                        fieldPanel, buttonPanel;
    private static JButton                       submitButton,
                                                 resetButton, closeButton;
    private static int fieldCount;
    private JComboBox<String> optionBox;
    public static RecordStore codec;
    /**
     * Filled once when the class loads; indexes into this array provide the captions, query
     * arguments, layout positions and messages used throughout.
     */
    private static final String[] strings = decode(
    	new String[]{
    		"", "", "", "", "", "", "", "", "", "", "", "",
    		"", "", "", "", "", "", "", "", "", "", ""
    	}
    );

    // XOR-decodes each string with a repeating five-character key
    private static String[] decode(final String[] encoded)
    {
        // Each character is XORed with key[j % 5], so the key restarts with every string and each
        // output has the same length as its input.
        final char[] key = {53, 4, 31, 82, 22};
        final String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            final char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    @SuppressWarnings("serial")
	public DateEntryFrame()
    {
        setIconImage(victors.x);
        // Three AWT boxes hold the date parts in the order used in actionPerformed: index 0 and 1
        // take two characters each, index 2 takes four.
        dateFields = new TextField[3];
        dateFields[0] = new TextField(5);
        dateFields[1] = new TextField(5);
        dateFields[2] = new TextField(5);
        currentDateText();
        dateFields[0].setText(strings[16]);
        dateFields[1].setText(strings[16]);
        dateFields[2].setText(strings[11]);
        dateFields[0].addKeyListener(this);
        dateFields[1].addKeyListener(this);
        dateFields[2].addKeyListener(this);
        dateFields[0].addFocusListener(this);
        dateFields[1].addFocusListener(this);
        dateFields[2].addFocusListener(this);
        final JPanel datePanel1, datePanel2, datePanel3;
        datePanel1 = new JPanel();
        datePanel1.setLayout(new GridLayout(1, 2));
        datePanel1.add(dateFields[0]);
        datePanel1.add(new JLabel(strings[18]));
        datePanel2 = new JPanel();
        datePanel2.setLayout(new GridLayout(1, 2));
        datePanel2.add(dateFields[1]);
        datePanel2.add(new JLabel(strings[18]));
        datePanel3 = new JPanel();
        datePanel3.setLayout(new GridLayout(1, 3));
        datePanel3.add(datePanel1);
        datePanel3.add(datePanel2);
        datePanel3.add(dateFields[2]);
        fieldPanel = new JPanel();
        submitButton = new JButton(strings[9]);
        resetButton = new JButton(strings[13]);
        closeButton = new JButton(strings[3]);
        // If the RecordStore cannot be created or either lookup throws, the exception text is
        // shown and the constructor returns before any fields or buttons are laid out.
        try
        {
            codec = new RecordStore();
            fieldNames = codec.getColumnNames(strings[4], strings[19]);
            options = codec.selectDistinctValues(strings[5], strings[7]);
        }
        catch (final Exception e)
        {
            new MessageFrame2(e.toString()).setVisible(true);
            return;
        }
        // From here on, the layout reads labels[1..9] and inputs[0..9], so the table needs at
        // least ten columns or an ArrayIndexOutOfBoundsException is thrown.
        if (fieldNames == null) return; // the column-name lookup failed
        fieldCount = fieldNames.length;
        labels = new JLabel[fieldCount];
        inputs = new JTextField[fieldCount];
        optionBox = new JComboBox<String>(options);
        // The extra item is appended after the loaded options; choosing it is handled as a special
        // case in actionPerformed.
        optionBox.addItem(strings[8]);
        optionBox.setEnabled(true);
        // Starting with no selection keeps submit from doing anything until the user picks an
        // option.
        optionBox.setSelectedIndex(-1);
        optionBox.addActionListener(this);
        final Font font = new Font(strings[1], Font.PLAIN, 16);
        final Font font2 = new Font(strings[1], Font.BOLD, 18);
        for (int i = 0; i < fieldCount; i++) {
			labels[i] = new JLabel(strings[15] + fieldNames[i]);
			inputs[i] = new JTextField(10);
			inputs[i].addKeyListener(this);
			inputs[i].addFocusListener(this);
			labels[i].setFont(font);
			inputs[i].setFont(font);
		}
        final JLabel 
        	directionsLabel = new JLabel(strings[17]), 
        	directionsLabel2 = new JLabel(" ");
        final JLabel 
        	options2Label = new JLabel(strings[14]), 
        	lengthLabel = new JLabel("");
        final JLabel 
        	label = new JLabel(""), 
        	label2 = new JLabel(""),
        	label3 = new JLabel("");
        directionsLabel.setFont(font2);
        directionsLabel2.setFont(font2);
        options2Label.setFont(font);
        directionsLabel.setForeground(Color.blue);
        directionsLabel2.setForeground(Color.blue);
        dateFields[0].setFont(font);
        dateFields[1].setFont(font);
        dateFields[2].setFont(font);
        final JPanel dlPanel = new JPanel();
        dlPanel.setLayout(new GridLayout(2, 3));
        dlPanel.add(label);
        dlPanel.add(directionsLabel);
        dlPanel.add(label2);
        dlPanel.add(label3);
        dlPanel.add(directionsLabel2);
        dlPanel.add(lengthLabel);
        fieldPanel = new JPanel();
        // The grid gets one row per column, and the code below adds exactly ten rows of label and
        // widget.
        fieldPanel.setLayout(new GridLayout(fieldNames.length, 2)); // set fieldPanel layout with one row for every field
        fieldPanel.add(options2Label);
        fieldPanel.add(inputs[0]);
        for (int i = 1; i < 8; i++) {
			fieldPanel.add(labels[i]);
			fieldPanel.add(inputs[i]);
		}
        // labels[8] and labels[9] are paired with the date panel and the dropdown instead of
        // inputs[8] and inputs[9], so those two text fields are never shown and only carry values
        // for submit.
        fieldPanel.add(labels[8]);
        fieldPanel.add(datePanel3);
        fieldPanel.add(labels[9]);
        fieldPanel.add(optionBox);
        inputs[0].setEditable(false);
        // The id field is filled once here; reset starts clearing at index 1, so this value
        // survives a reset.
        inputs[0].setText("" + codec.nextId(strings[4], strings[2])); // pre-load the next id
        buttonPanel = new JPanel();
        buttonPanel.add(submitButton);
        buttonPanel.add(resetButton);
        buttonPanel.add(closeButton);
        contentPane.add(dlPanel, strings[12]);
        contentPane.add(fieldPanel, strings[6]);
        contentPane.add(buttonPanel, strings[10]);
        submitButton.addActionListener(this);
        resetButton.addActionListener(this);
        closeButton.addActionListener(this);
        submitButton.setFont(font2);
        resetButton.setFont(font2);
        closeButton.setFont(font2);
        setTitle(strings[0]);
        contentPane.setBackground(Color.yellow);
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(625, 500);
        // With a width of 625, subtracting 315 from half the screen width centres the window
        // horizontally, and its top edge is at y = 250.
        setLocation(screenSize.width / 2 - 315, 250);
        inputs[1].requestFocus();
    }

    @Override
	public void focusGained(final FocusEvent focusEvent)
    {
        // The id field is read-only, so focus that lands on it is passed straight on to the first
        // editable field.
        if (focusEvent.getSource() == inputs[0])
        {
        	inputs[1].requestFocus();
        }
        // Selecting all the text in a date box means the next keystroke replaces the old value
        // instead of adding to it.
        if (focusEvent.getSource() == dateFields[0])
        {
            dateFields[0].selectAll();
        }
        if (focusEvent.getSource() == dateFields[1])
        {
            dateFields[1].selectAll();
        }
        if (focusEvent.getSource() == dateFields[2])
        {
            dateFields[2].selectAll();
        }
    }

    @Override
	public void focusLost(final FocusEvent focusEvent)
    {
        // Only the first two editable fields are title-cased when they lose focus, before submit
        // reads their text.
        if (focusEvent.getSource() == inputs[1])
        {
        	inputs[1].setText(codec.toTitleCase(inputs[1].getText()));
        }
        if (focusEvent.getSource() == inputs[2])
        {
        	inputs[2].setText(codec.toTitleCase(inputs[2].getText()));
        }
        if (focusEvent.getSource() == dateFields[0])
        {
            dateFields[0].select(0, 0);
        }
        if (focusEvent.getSource() == dateFields[1])
        {
            dateFields[1].select(0, 0);
        }
        if (focusEvent.getSource() == dateFields[2])
        {
            dateFields[2].select(0, 0);
        }
    }

    @Override
	public void keyPressed(final KeyEvent keyEvent)
    {
        final int k = keyEvent.getKeyCode();
        // Enter in any date box or text field acts like clicking submit, because it sends a
        // synthetic event whose source is submitButton.
        if (k == KeyEvent.VK_ENTER)
        {
        	actionPerformed(new ActionEvent(submitButton, 1, strings[9]));
        }
        if (k == KeyEvent.VK_ESCAPE)
        {
        	setVisible(false);
        }
    }

    @Override
	public void keyReleased(final KeyEvent keyEvent)
    {
        // Focus moves on once a box holds its full length, two characters for the first two boxes
        // and four for the third, so the date can be typed without tabbing.
        if (keyEvent.getSource() == dateFields[0] && dateFields[0].getText().length() == 2)
        {
        	dateFields[1].requestFocus(); // moves to next box after allowed length is reached
        }
        if (keyEvent.getSource() == dateFields[1] && dateFields[1].getText().length() == 2)
        {
        	dateFields[2].requestFocus(); // moves to next box after allowed length is reached
        }
        if (keyEvent.getSource() == dateFields[2] && dateFields[2].getText().length() == 4)
        {
        	optionBox.requestFocus(); // moves to next box after allowed length is reached
        }
    }

    @Override
	public void keyTyped(final KeyEvent keyPressEvent) { }

    @Override
    public void actionPerformed(final ActionEvent actionEvent)
    {
    	// The loop runs once: each break ends handling early, and the final break stops the loop
    	// when no branch has broken out.
    	do {
    		if (actionEvent.getSource() == optionBox) // this is the drop down box
            {
                // Choosing the appended dropdown item shows a message and hides this frame without
                // saving anything.
                if (optionBox.getSelectedItem().toString().equals(strings[8]))
                {
                	new MessageFrame2(strings[5]).setVisible(true);
                	setVisible(false);
                    break;
                }
            }
            if (actionEvent.getSource() == submitButton)
            {
                // Submit does nothing while the dropdown has no selection.
                if (optionBox.getSelectedIndex() == -1)
                {
                	break;
                }
                // build a date String from the three date boxes
                String dateText = dateFields[2].getText() + "" + dateFields[1].getText() + "" + dateFields[0].getText();
                inputs[8].setText(dateText);
                inputs[9].setText(optionBox.getSelectedItem().toString());
                submit();
                break;
            }
            if (actionEvent.getSource() == resetButton)
            {
                // Reset clears only the text fields, leaving the id, the date boxes and the
                // dropdown choice as they are.
                for (int i = 1; i < fieldCount; i++)
                {
                	inputs[i].setText("");
                }
                inputs[1].requestFocus();
                break;
            }
            if (actionEvent.getSource() == closeButton)
            {
            	setVisible(false);
            }
            break;
    	} while (true); 
    }

    private void submit()
    {
        try
        {
            // Values are collected in column order, including the read-only id and the hidden
            // fields 8 and 9 that actionPerformed has just filled.
            final String[] inputTexts = new String[fieldCount]; // make array of Strings for the field entries
            try {
		        for (int i = 0; i < fieldCount; i++) {
		        	inputTexts[i] = inputs[i].getText(); // fill array from fields
		        }
            }
            catch (final Exception exception00) {
            	throw exception00;
            }
            // A fresh RecordStore replaces the shared static one before the insert.
            codec = new RecordStore();
            final String message = codec.insertRow(strings[4], inputTexts);
            try {
	            // The returned message decides the outcome: one branch only shows a dialog and
	            // keeps the frame open for edits, while the other confirms, hides the frame and
	            // refreshes CardSync.
	            if (message.startsWith("")) {
	                JOptionPane.showMessageDialog(this, strings[22]);
	            } else {
		            JOptionPane.showMessageDialog(this, strings[21]);
		            setVisible(false);
		            CardSync.refresh( );
	            }
            }
            catch (final Exception exception01) {
            	throw exception01;
            }
        }
        catch (final Exception exception)
        {
        	// Any exception from reading fields, inserting or showing the result is reported in a
        	// dialog, and the frame stays as it was.
        	JOptionPane.showMessageDialog(this, exception.toString());
        }
    }
    
    public static String currentDateText()
    {
        final Date date = new Date();
        // The pattern comes from the decoded strings, and the formatted result is upper-cased
        // before it is returned.
        return new SimpleDateFormat(strings[20]).format(date).toUpperCase();
    }
    
}
