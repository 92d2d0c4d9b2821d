/*
 * A Swing window that lets the user pick one column of a database record, see its stored value and
 * write a new one. The constructor asks DatabaseHelper for the column names of the current mode
 * and turns each name into a button. Clicking a button puts its name in resultLabel and fills
 * answerLabel through lookup. Enter or the submit button then calls submit, which writes the typed
 * text under that name and, for some modes, into related modes too. All widgets and settings are
 * static, so each new frame replaces an earlier frame's state, and the static initializer must
 * create the shared labels and buttons before the constructor lays them out.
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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import start_up.victors;

class QuizFrame extends JFrame implements ActionListener, KeyListener
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * These are static, so every instance's handlers act on whichever frame was built last.
	 */
	private static JPanel buttonPanel, controlPanel, infoPanel, hintPanel, mainPanel;
	private static JLabel selectedLabel, hintLabel, titleLabel, scoreLabel, footerLabel;
	private static JButton submitButton, exitButton;
	private static JLabel   messageLabel, resultLabel, answerLabel;
	private static JTextArea   outputArea;
	private static JTextField  inputField;

	/**
	 * All three are forwarded unchanged to every DatabaseHelper call the frame makes.
	 */
	private static String mode, selection, message;
	Container               contentPane = getContentPane();
	
	private static int itemCount;
	private static JButton [] itemButtons;
	private static String [] items;


// --------------  Constructor to set up layout.  ----------------------------

	public QuizFrame(String inputMode, String inputSelection, String inputMessage)
	{
		super();
		setIconImage(victors.x);
		mode            = inputMode;
		selection       = inputSelection;
		message         = inputMessage;
		selectedLabel   = new JLabel(selection);

		setTitle(strings[4]);
// ---------------------------------------------------------------------------

		try {
			// If this throws, a dialog shows the error and items and itemCount keep their earlier
			// values; before any frame has loaded them, that means no item buttons.
			items      = new DatabaseHelper().getColumnNames(mode,strings[5]);
			itemCount  = items.length;
		} catch (Exception e) {
			MessageFrame2 dialog = new MessageFrame2(e.toString());
			dialog.setVisible(true);
		}

		// This stays 0 when no column name equals selection, so the first button is the one
		// skipped below.
		int selectedItem = 0;

		itemButtons = new JButton[itemCount];
		{for(int i=0;i<itemCount;i++)
		{
			itemButtons[i] = new JButton(items[i]);
			itemButtons[i].addActionListener (this);
		}}

		{for(int i=0;i<itemCount;i++)
			if ( items[i].equals( selection ) )
				selectedItem = i;
		}

//---------------  Set up panels with proper layouts and position  -----------

		buttonPanel   = new JPanel();
		controlPanel  = new JPanel();
		infoPanel     = new JPanel();
		hintPanel     = new JPanel();
		mainPanel     = new JPanel();

		mainPanel.setLayout(new GridLayout(3,1));
		buttonPanel.setLayout(new GridLayout(3,5));
		infoPanel.setLayout(new GridLayout(4,2));

		// the button of the selected item is skipped unless it is the last one
		{for(int i=0;i<itemCount;i++)
		{
			try {
				// The skip works by advancing i past the selected index. With four items and
				// selectedItem 1, the panel gets buttons 0, 2 and 3. With selectedItem 3, all four
				// are added, because the last index is never skipped.
				if ( i == selectedItem && i != itemCount-1 ) { i++; }
				buttonPanel.add(itemButtons[i]);
			} catch (Exception e) {
				throw e;
			}
		}}

//---------------  Add title labels and other components to layout  ----------
		controlPanel.add( submitButton );
		controlPanel.add( exitButton );

		infoPanel.add (selectedLabel);
		messageLabel = new JLabel( "" );
		infoPanel.add(messageLabel);
		outputArea =new JTextArea();
		outputArea.setFont(new Font(strings[2],Font.BOLD, 14));
		infoPanel.add(hintLabel);
		resultLabel = new JLabel("");
		infoPanel.add(resultLabel);
		infoPanel.add(scoreLabel);
		answerLabel = new JLabel("");
		infoPanel.add(answerLabel);
		infoPanel.add(titleLabel);
		inputField = new JTextField( 24 );
		infoPanel.add(inputField);
		hintPanel.add(footerLabel);

//---------------  Add panels with buttons to content pane  ---------------------

		mainPanel.add(outputArea);
		mainPanel.add(infoPanel);
		mainPanel.add(hintPanel);

		contentPane.add( mainPanel, strings[0]);
		contentPane.add( buttonPanel, strings[3]);

// --------------  Set up action listeners for buttons    ----------------------

		inputField.addKeyListener(this);
		submitButton.addActionListener( this );
		exitButton.addActionListener( this );
		contentPane.add( controlPanel, strings[1]);
		messageLabel.setText(message);

		setSize(800,420);
		Dimension frameSize = Toolkit.getDefaultToolkit().getScreenSize();
		// This centres the 800-pixel width. The vertical offset uses 330, so on a 1080-pixel-high
		// screen the top edge sits at 540 - 165 = 375.
		this.setLocation( ( frameSize.width / 2 ) - (800 / 2), ( frameSize.height / 2 ) - (330 / 2) );
		outputArea.setEditable(false);
		outputArea.setBackground(Color.cyan);
		inputField.requestFocus();
		addWindowListener(new WindowCloser(this));
	}

	public void keyPressed (KeyEvent e)
		{ int keyCode = e.getKeyCode();

		if (keyCode == KeyEvent.VK_ENTER)
		{
			// Enter submits only while outputArea is empty. submit fills it and any other key
			// clears it, so pressing Enter twice does not write the same value twice.
			if (outputArea.getText().equals(""))
				actionPerformed(new ActionEvent (submitButton,1,strings[6]));
		}
		else if (keyCode == KeyEvent.VK_ESCAPE)
		{
			this.setVisible(false);
			// The frame is hidden rather than disposed, and MainPanel is refreshed so it reflects
			// values written here.
			MainPanel.refreshContent();
		}
		else outputArea.setText("");
	}

	public void keyTyped(KeyEvent e) {}

	public void keyReleased(KeyEvent e) {}


// --------------  Handling code for all buttons  ----------------------------
//
	public void actionPerformed (ActionEvent e)
	{
		String label = e.getActionCommand();
		
		// strings[6] and strings[21] are the labels the static initializer gave submitButton and
		// exitButton. keyPressed also sends strings[6], so Enter reaches submit. Any other command
		// is taken as a column-name button.
		if ( label.equals( strings[6] ) ) { submit(); }
		else if ( label.equals( strings[21] ) )
		{
			this.setVisible(false);
			MainPanel.refreshContent();
		}
		else {
			// The chosen column name is kept here because submit reads its key back from
			// resultLabel.
			resultLabel.setText(label);
			lookup(label);
			inputField.requestFocus();
		}
	}
// ---------------------------------------------------------------------------
//
	private void submit()
	{
		{
		
		String userInput  = inputField.getText();
		String        key = resultLabel.getText();

		try {
			DatabaseHelper database = new DatabaseHelper();
			// The first write always goes to the frame's own mode; the branches below may add
			// writes of the same input to other modes and replace the shown text.
			String text = database.updateDate( mode, selection, message, key, userInput );
			{
			
			outputArea.setText( text );

			if ( mode.equals( strings[10] ) )

			{
				String text2 = database.updateDate( strings[11], selection, message, key, userInput );
				outputArea.setText( text + strings[8] + "\n" + text2 + strings[7] );
			}
			else if ( mode.equals( strings[12] ) )
			{
				text = text + strings[17];
				String text2 = database.updateDate( strings[11], selection, message, key, userInput) + strings[16];
				String text3 = database.updateDate( strings[15], selection, message, key, userInput) + strings[13];
				String text4 = database.updateDate( strings[9], selection, message, key, userInput) + strings[19];
				outputArea.setText( text + "\n" + text2 + "\n" + text3 + "\n" + text4 );
				
			}

			// This is a plain if, not an else-if, so mode is tested again after the two branches
			// above.
			if ( mode.equals( strings[15] ) )
			{
				String text2 = text + strings[13];
				String text3 = database.updateDate( strings[11], selection, message, key, userInput) + strings[16];
				String text4 = database.updateDate( strings[12], selection, message, key, userInput) + strings[18];
				String text5 = database.updateDate( strings[9], selection, message, key, userInput) + strings[19];
				outputArea.setText( text2 + "\n" + text3 + "\n" + text4 + "\n" + text5 );
			}
			else if ( mode.equals( strings[14] ) )
			{
				// The row is read after the first write, so the new value is already included in
				// the sums.
				String[] data = database.selectRow( mode, selection, message);
				String[]  columnNames = database.getColumnNames( mode, strings[5]);
				
				double   studyFactor = Double.parseDouble( data[7] );
				// This adds the ten entries data[8] through data[17]. An entry that does not parse
				// throws NumberFormatException, and the catch below shows it in a dialog before
				// any total is written.
				double   totalTests  = Double.parseDouble( data[8] ) + Double.parseDouble( data[9] )
						+ Double.parseDouble( data[10] ) + Double.parseDouble( data[11] )
						+ Double.parseDouble( data[12] ) + Double.parseDouble( data[13] )
						+ Double.parseDouble( data[14] ) + Double.parseDouble( data[15] )
						+ Double.parseDouble( data[16] ) + Double.parseDouble( data[17] );
				String   tests       = new Double( totalTests ).toString();
				text = database.updateDate( mode, selection, message, columnNames[18], tests );

				
				// For example, if the ten entries sum to 30, data[7] is 5 and data[19] is 2,
				// column 18 receives "30.0" and column 20 receives "33.0".
				double totalValue    = totalTests + studyFactor - Double.parseDouble( data[19] );
				String value = new Double( totalValue ).toString();

				text = database.updateDate( mode, selection, message, columnNames[20], value );
				outputArea.setText( text + strings[20] );
			}
			}
		} catch (Exception e) {
			MessageFrame2 dialog = new MessageFrame2(e.toString());
			dialog.setVisible(true);
		}
		}
	}
// ---------------------------------------------------------------------------
//
	private void lookup( String label )
	{
		String key = label;
		try {
			DatabaseHelper database = new DatabaseHelper();
			inputField.setText("");
			outputArea.setText("");

			String text = database.selectFormattedValue( mode, selection, message, key );

			if ( text == null )
			{
				text = "";
			}
			
			answerLabel.setText(text);
		} catch (Exception e)
		{
			MessageFrame2 dialog = new MessageFrame2(e.toString());
			dialog.setVisible(true);
		}
	}

	private  static final String[]  strings;

	// decode the UI strings, then create the labels and buttons that use them
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			strings[i] = decode(encoded[i]);

		hintLabel = new JLabel(strings[23]);
		titleLabel = new JLabel(strings[22]);
		scoreLabel = new JLabel(strings[24]);
		footerLabel = new JLabel(strings[25]);
		submitButton = new JButton(strings[6]);
		exitButton = new JButton(strings[21]);
		itemCount = 0;
	}

	// XOR each character with a key chosen by its position modulo 5
	private static String decode(String string)
	{
		char[] cs = string.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 110;
				break;
			case 1:
				key = 7;
				break;
			case 2:
				key = 82;
				break;
			case 3:
				key = 75;
				break;
			default:
				key = 73;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
