/*
 * Builds a small centred lookup window with a text field and three buttons, and pushes the chosen
 * record into MainPanel2's static search field, labels and title, then calls refreshTable. Search,
 * Enter in the field and the close button all hand off to actionPerformed, which runs a
 * RecordStore filtered query on the typed text. The constructor must run before any event, because
 * it fills the static widget and key fields that the handlers read. Every caption and query string
 * comes from the strings table, decoded once when the class loads.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import start_up.victors;

public class LookupWindow extends JFrame implements ActionListener ,KeyListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * All widgets and the key are static, so building another window replaces the ones an earlier
	 * instance refers to.
	 */
	private static String lookupKey;
	private static JButton searchButton,clearButton,closeButton;
	private static JLabel messageLabel;
	Container content=this.getContentPane();
	private static JPanel inputPanel,buttonPanel;
	private static JTextField inputField;

	public LookupWindow(String key)
	{
		setIconImage(victors.x);
		// Kept for actionPerformed, where it picks between two query paths.
		lookupKey=key;
		inputPanel = new JPanel();
		messageLabel = new JLabel(strings[11]);
		inputField = new JTextField(20);
		inputPanel.setLayout(new GridLayout(2,1));
		inputPanel.add(messageLabel);
		inputPanel.add(inputField);
		searchButton = new JButton(strings[7]);
		clearButton = new JButton(strings[12]);
		closeButton = new JButton(strings[10]);
		buttonPanel = new JPanel();
		buttonPanel.add(searchButton);
		buttonPanel.add(clearButton);
		buttonPanel.add(closeButton);
		this.setTitle(strings[13]);
		content.add(inputPanel,strings[9]);
		content.add(buttonPanel,strings[8]);
		searchButton.addActionListener(this);
		clearButton.addActionListener(this);
		closeButton.addActionListener(this);
		inputField.addKeyListener(this);
		setSize(200, 150);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 200x150 frame by offsetting half its size, so a 1920x1080 screen gives a
        // location of 860,465.
        setLocation (d.width / 2 - 100, d.height / 2 -75);
	}

	@Override
	public void keyPressed(KeyEvent event) 
	{
		int key = event.getKeyCode();
		if (key == KeyEvent.VK_ENTER)
			actionPerformed(new ActionEvent(searchButton,1,strings[7]));
		else if (key == KeyEvent.VK_ESCAPE)
			setVisible(false);
	}
	@Override
	public void keyReleased(KeyEvent event) 
	{
	}
	@Override
	public void keyTyped(KeyEvent event) 
	{
	}
	@Override
	public void actionPerformed(ActionEvent event) 
	{
		int  b;
		// Read once per event. When it is zero, each branch returns after handling; otherwise
		// control carries on past each check into the steps that follow.
		b=RecordStore.singleRowFlag;
		if(event.getSource()==searchButton)
		{
			String filterString;
			String[] result;
			RecordStore search= new RecordStore();
			filterString=inputField.getText();
			// One key value selects the first query, with its own column mapping; every other key
			// uses the second query.
			if(lookupKey.equals(strings[5]))
			{
				result=search.selectFilteredRow(strings[6], strings[3], filterString);
					// A null first column, or one equal to strings[2], counts as no match, so the
					// user is told and the field gets focus back.
					if((result[0] == null) || (result[0].equals(strings[2])))
					{
						JOptionPane.showMessageDialog(this,strings[4]);
						inputField.requestFocus();
						if(b==0) return;
					}
				this.setVisible(false);
				MainPanel2.searchField.setText(result[1]);
				MainPanel2.keyLabel.setText(result[0]);
				MainPanel2.valueLabel.setText(result[3]);
				MainPanel2.title=filterString;
				MainPanel2.refreshTable();
				if(b==0) return;
			}
			result=search.selectFilteredRow(strings[0], strings[3], filterString);
				if((result[0] == null) || (result[0].equals(strings[2])))
				{
					JOptionPane.showMessageDialog(this,strings[4]);
					inputField.requestFocus();
					if(b==0) return;
				}
			this.setVisible(false);
			MainPanel2.searchField.setText(result[2]);
			MainPanel2.keyLabel.setText(result[0]);
			// Combines two result columns with strings[1] placed between them.
			MainPanel2.valueLabel.setText(result[5]+strings[1]+result[3]);
			MainPanel2.title=filterString;
			MainPanel2.refreshTable();
			if(b==0) return;
		}
		if(event.getSource()==clearButton)
		{
			inputField.setText("");
			if(b==0) return;
		}
		if(event.getSource()==closeButton)
		{
			this.setVisible(false);
			MainPanel2.searchField.requestFocus();
		}
	}
	private static final String[] strings;
	// captions and query strings, stored XOR-encoded with a five-value key cycle
	static
	{
		final String[] encoded={"","","","","","","","","","","","","",""};
		final String[] decoded=new String[encoded.length];
		// The key cycle restarts at index 0 for each string.
		for(int n=0;n<encoded.length;n++)
		{
			char[] chars=encoded[n].toCharArray();
			for(int i=0;i<chars.length;i++)
			{
				int key;
				switch(i%5)
				{
				case 0:
					key=89;
					break;
				case 1:
					key=24;
					break;
				case 2:
					key=5;
					break;
				case 3:
					key=46;
					break;
				default:
					key=87;
					break;
				}
				// The key depends on i%5, so index 7 uses the key for case 2; applying the same
				// XOR again gives back the stored character.
				chars[i]=(char)(chars[i]^key);
			}
			decoded[n]=new String(chars).intern();
		}
		strings=decoded;
	}
}
