/*
 * Shows a window of five drop-down boxes whose choices come from DataLoader.getDistinctValues, and
 * writes the chosen values back through DataLoader. A blank entry heads each box and one extra
 * entry ends it; choosing that extra entry opens a ReportFrame2 and hides this window. The confirm
 * button inserts rows for a set of related records, while the save button inserts rows for the
 * single record passed to the constructor. The record details are kept in static fields, so each
 * new ChoiceFrame replaces the values used by any earlier one. After either write, a message is
 * shown, the window hides and AppController.refresh is called.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import start_up.victors;

/**
* Allows selection of one of more choices
*
*/
public class ChoiceFrame extends JFrame implements ActionListener, KeyListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so these hold the arguments of the most recently constructed frame and are read
	 * later by the button handlers.
	 */
	private static String recordId;
	private static String categoryName;
	private static String detailText;
	private static JPanel gridPanel;
	private static JPanel buttonPanel;
	private static JLabel headingLabel;
	private static JButton confirmButton;
	private static JButton saveButton;
	private static JButton cancelButton;
	private static int counter;
	private Container contentPane = getContentPane();
	public static DataLoader dataAccess;
	private JComboBox[] choiceBoxes;
	private String[] choiceOptions;
	/**
	 * Filled once by the static block below; every label, table name and column name in this class
	 * is read from it by index.
	 */
	private static final String[] strings;
	static 
	{
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			// each character is XORed with a key that repeats every five positions
			for (int pos = 0; pos < chars.length; pos++)
			{
				int key;
				switch (pos % 5)
				{
					case 0:
						key = 108;
						break;
					case 1:
						key = 43;
						break;
					case 2:
						key = 90;
						break;
					case 3:
						key = 39;
						break;
					default:
						key = 53;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			// Each entry is interned, so equal decoded values share one String instance.
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	public ChoiceFrame(String recordId, String categoryName, String detailText)
	{
		this.setIconImage(victors.x);
		counter = 0;
		ChoiceFrame.categoryName = categoryName;
		ChoiceFrame.recordId = recordId;
		ChoiceFrame.detailText = detailText;
		gridPanel = new JPanel();
		buttonPanel = new JPanel();
		confirmButton = new JButton(strings[16]);
		saveButton = new JButton(strings[10]);
		cancelButton = new JButton(strings[14]);
		headingLabel = new JLabel(strings[12]);
		dataAccess = new DataLoader();
		// These options are read once, when the frame is built, and are copied into all five
		// boxes.
		choiceOptions = dataAccess.getDistinctValues(strings[4], strings[11]);
		choiceBoxes = new JComboBox[5];
		for (int i = 0; i < 5; i++)
		{
			choiceBoxes[i] = new JComboBox();
			// Index 0 is this blank entry, and the write loops treat a box left at index 0 as no
			// choice, so it adds no row.
			choiceBoxes[i].addItem(" ");
			for (int j = 0; j < choiceOptions.length; j++)
			{
				choiceBoxes[i].addItem(choiceOptions[j]);
			}
			// Ends each box; picking it is caught in actionPerformed by comparing the selected
			// text with strings[5].
			choiceBoxes[i].addItem(strings[5]);
			choiceBoxes[i].addActionListener(this);
		}
		// Six rows, with the heading first and then the five boxes.
		gridPanel.setLayout(new GridLayout(6, 1));
		gridPanel.add(headingLabel);
		for (int i = 0; i < 5; i++)
		{
			gridPanel.add(choiceBoxes[i]);
		}
		contentPane.add(gridPanel, strings[13]);
		buttonPanel.add(confirmButton);
		buttonPanel.add(saveButton);
		buttonPanel.add(cancelButton);
		contentPane.add(buttonPanel, strings[9]);
		confirmButton.addActionListener(this);
		saveButton.addActionListener(this);
		cancelButton.addActionListener(this);
		setSize(400, 300);
		setTitle(strings[15]);
		contentPane.setBackground(Color.yellow);
		// Centres the 400 by 300 window; on a 1920 by 1080 screen it is placed at (760, 390).
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		int x = screen.width / 2;
		int y = screen.height / 2;
		setLocation(x - 200, y - 150);
	}

	/**
	 * Escape hides the window rather than disposing of it.
	 */
	@Override public void keyPressed(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			setVisible(false);
		}
	}

	@Override public void keyReleased(KeyEvent event)
	{
	}

	@Override public void keyTyped(KeyEvent event)
	{
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Each box is checked first; a box event never matches a button, so it falls through the
		// chain below without effect.
		for (int i = 0; i < 5; i++)
		{
			if (event.getSource() == choiceBoxes[i]
			    && choiceBoxes[i].getSelectedItem().toString().equals(strings[5]))
			{
				ReportFrame2 other = new ReportFrame2(strings[4]);
				other.setVisible(true);
				setVisible(false);
			}
		}
		if (event.getSource() == confirmButton)
		{
			// This local DataLoader shadows the static dataAccess field.
			DataLoader dataAccess = new DataLoader();
			String[] rowValues = dataAccess.selectRowValues(strings[7], strings[2], recordId);
			String tableName = strings[3];
			// The fifth value of the selected row, so selectRowValues must return at least five
			// entries.
			String columns = rowValues[4];
			String columnName = strings[2];
			String[][] rowList = dataAccess.getTableRows(strings[7], tableName, columns, columnName);
			// For each related row, runUpdateWhere runs once and then one row is inserted per box
			// that has a choice; two rows and two chosen boxes give two update calls and four
			// inserts.
			for (int j = 0; j < rowList.length; j++)
			{
				dataAccess.runUpdateWhere(strings[0], strings[2], rowList[j][0]);
				// Every slot is set before each insert, so no value is carried over from an
				// earlier insert.
				String[] values = new String[5];
				for (int i = 0; i < 5; i++)
				{
					if (choiceBoxes[i].getSelectedIndex() != 0)
					{
						// getNextId is called again for each insert, so each new row is given its
						// own id.
						values[0] = "" + dataAccess.getNextId(strings[0], strings[1]);
						values[1] = (String) (choiceBoxes[i].getSelectedItem());
						values[2] = rowList[j][1];
						values[3] = rowList[j][0];
						values[4] = rowList[j][2];
						dataAccess.insertRow(strings[0], values);
					}
				}
			}
			String message = strings[8];
			JOptionPane.showMessageDialog(ChoiceFrame.this, message);
			setVisible(false);
			AppController.refresh();
		}
		else if (event.getSource() == saveButton)
		{
			String tableName = strings[0];
			String columnName = strings[2];
			DataLoader dataAccess = new DataLoader();
			// Same pattern as confirm, but only for the recordId, categoryName and detailText
			// given to the constructor.
			dataAccess.runUpdateWhere(tableName, columnName, recordId);
			String[] values = new String[5];
			for (int i = 0; i < 5; i++)
			{
				if (choiceBoxes[i].getSelectedIndex() != 0)
				{
					values[0] = "" + dataAccess.getNextId(strings[0], strings[1]);
					values[1] = (String) (choiceBoxes[i].getSelectedItem());
					values[2] = categoryName;
					values[3] = recordId;
					values[4] = detailText;
					dataAccess.insertRow(strings[0], values);
				}
			}
			String message = strings[6];
			JOptionPane.showMessageDialog(ChoiceFrame.this, message);
			setVisible(false);
			AppController.refresh();
		}
		else if (event.getSource() == cancelButton)
		{
			setVisible(false);
		}
	}
}
