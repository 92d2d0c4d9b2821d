/*
 * Form window with a column of text fields and save, clear and exit buttons, used to append rows
 * to the database table whose name is passed in. The constructor reads that table's column names
 * through DatabaseHelper and builds the fields. Save calls saveEntries, which inserts each filled
 * field as a new row whose key comes from countNext on the first column. Widgets and data are
 * static, so every instance shares them. DatabaseHelper.runMode chooses between ten fields and a
 * single one.
 */
package unnamed;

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
import javax.swing.JTextField;

import start_up.victors;

public class EntryFormFrame extends JFrame implements ActionListener, KeyListener, FocusListener
{

	private static final long serialVersionUID = 1L;
private Container contentPane  = getContentPane();
	/**
	 * Static, so each new EntryFormFrame replaces the fields, panels and buttons held by any
	 * earlier one.
	 */
	private static JTextField inputFields[];
	private static JPanel inputPanel, buttonPanel;
	private static JButton saveButton, clearButton, exitButton;
	private static String name;
	private static int fieldCount;
	public static DatabaseHelper dataStore;
	/**
	 * Column names of the target table; values[0] is the column that countNext uses to produce
	 * each new row's key.
	 */
	private static String[] values;
	/**
	 * Labels, the font name, layout constraints, the title prefix and the saved message are all
	 * read from this array by index.
	 */
	private static final String[] strings = decode(new String[] { "", "", "", "", "", "", "", "", "" });

	// The string constants are stored XOR-encoded; this restores them.
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ keyAt(i));
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * The key repeats every five characters: character i is XORed with the case chosen by i % 5,
	 * so i = 7 uses the case-2 value.
	 */
	private static int keyAt(int i) {
		switch (i % 5) {
		case 0:
			return 93;
		case 1:
			return 65;
		case 2:
			return 120;
		case 3:
			return 60;
		default:
			return 45;
		}
	}

public EntryFormFrame(String name) {
		super();
		// Any nonzero mode makes the two field loops below stop after the first field.
		int mode = DatabaseHelper.runMode;
		
		setIconImage(victors.icon);
		inputPanel = new JPanel();
		buttonPanel = new JPanel();
		this.name = name;
		
		saveButton = new JButton(strings[3]);
		clearButton = new JButton(strings[2]);
		exitButton = new JButton(strings[6]);
	
		buttonPanel.setLayout(new GridLayout(1,3));
		
		// If this fails, the error appears in a MessageFrame2 and construction goes on, so values
		// keeps whatever the static field held before.
		try {
			dataStore = new DatabaseHelper();
			values = dataStore.getColumnNames(name, strings[7]);
		} catch (Exception ex) {new MessageFrame2(ex.toString()).setVisible(true);}
		
		// Always ten slots, whatever number of columns the table has.
		fieldCount = 10;
		inputFields = new JTextField[fieldCount];
		Font font = new Font(strings[4], Font.PLAIN, 14);
		Font font2 = new Font(strings[4], Font.PLAIN, 14);
		// When mode is nonzero the loop ends after i = 0, so only inputFields[0] exists and slots
		// 1 to 9 stay null.
		for(int i = 0 ; i<fieldCount ;i++){
			inputFields[i] = 
				new JTextField(10);
			inputFields[i].addKeyListener(this);
			inputFields[i].addFocusListener(this);
			inputFields[i].setFont(font2);
			if(mode!=0)break;
		}
		// The grid always has ten rows, even when only one field is added.
		inputPanel.setLayout(new GridLayout(fieldCount,1));
		for(int i=0;i<fieldCount;i++){
			inputPanel.add(inputFields[i]);
			if(mode!=0)break;
		}
		
		contentPane.add(inputPanel, strings[1]);
		
		buttonPanel.add(saveButton);
		buttonPanel.add(clearButton);
		buttonPanel.add(exitButton);
		contentPane.add(buttonPanel, strings[5]);
		
		
		saveButton.addActionListener(this);
		clearButton.addActionListener(this);
		exitButton.addActionListener(this);
		
		setSize(300,400);
		setTitle(strings[0]+this.name);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		// Centres the 300x400 window by subtracting half its size; on a 1920x1080 screen it lands
		// at (810, 340).
		setLocation(screenSize.width/2-150,screenSize.height/2-200);
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Escape in any field hides the frame without saving anything.
		if(e.getKeyCode()==KeyEvent.VK_ESCAPE)
			setVisible(false);
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The confirmation appears even when saveEntries hit an error, because saveEntries catches
		// its own exceptions and does not report failure.
		if(e.getSource()==saveButton){
			saveEntries();
			JOptionPane.showMessageDialog(this, strings[8]);
			setVisible(false);
		} else if(e.getSource()==clearButton){
			for(int i=0;i<fieldCount;i++)
				inputFields[i].setText("");
		} else if(e.getSource()==exitButton){
			setVisible(false);
		}
	}
	
	/**
	 * Builds a new DatabaseHelper, then inserts one two-value row per field in order: the next key
	 * for the first column, then the field's text. In mode 0 it stops at the first empty field, so
	 * text typed after a gap is not saved. In any other mode it inserts only the first field, even
	 * if that field is empty. Any exception ends the loop and is shown in a MessageFrame2.
	 */
	private void saveEntries(){	
		int mode = DatabaseHelper.runMode;
		try{
			
			dataStore = new DatabaseHelper();
			
			// This one array is reused for every insert: index 0 holds the key and index 1 holds
			// the text.
			String input[] = new String[2];
			
			for(int i=0;i<fieldCount;i++){
				try{
					if(inputFields[i].getText().equals("") && mode==0)
						break;
					input[0]=""+dataStore.countNext(name,values[0]);
					input[1]=inputFields[i].getText();
					dataStore.insertRow(name,input);
					if(mode!=0)break;
				}
				catch(Exception ex){
					throw ex;
				}
			}
		}
		
		catch(Exception e){new MessageFrame2(e.toString()).setVisible(true);}
	}
}
