/*
 * Builds a window where the user ticks column names, which DatabaseHelper returns for a folder,
 * and picks three combo values. Confirm opens a DataTableFrame2 with the ticked names and the
 * three choices joined, and Next opens a ResultsWindow. All widgets are static, so each new
 * instance replaces those of any earlier one. The shared currentWindow holds the last window
 * opened from here and is disposed on every button press. Label, button and layout texts come from
 * a table built once in the static initializer.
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import start_up.victors;

public class ChooserFrame extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	private static JButton confirmButton;
	private static JButton nextButton;
	private static JButton selectAllButton;
	private static JButton closeButton;
	private static JLabel firstLabel;
	private static JLabel secondLabel;
	private static JLabel thirdLabel;
	private static JPanel comboPanel;
	private static JPanel checkPanel;
	private static JPanel buttonPanel;
	/**
	 * Set when the instance is created, before the constructor body runs, so the constructor can
	 * add panels to it.
	 */
	Container contentPane = getContentPane();

	private static String folder;
	private static String[] items;
	private static JComboBox firstCombo;
	private static JComboBox secondCombo;
	private static JComboBox thirdCombo;
	private static JCheckBox[] checkBoxes;
	/**
	 * Starts as a blank JFrame from the static block, so the first dispose in actionPerformed
	 * always has a window to close.
	 */
	private static JFrame currentWindow;
	/**
	 * Thirteen entries, read by fixed index for labels, button texts, a font name, a message and
	 * panel positions.
	 */
	private static final String[] strings;

	public ChooserFrame(String folder) {
		super();
		// A nonzero mode stops every checkbox loop after the first item, so only checkBoxes[0] is
		// created and the other array slots stay null; the later loops also stop at index 0 and
		// never read them.
		int singleRowMode = DatabaseHelper.singleRowMode;
		setIconImage(victors.x);
		ChooserFrame.folder = folder;
		items = new DatabaseHelper().getColumnNames(ChooserFrame.folder, "");
		checkBoxes = new JCheckBox[items.length];
		for (int i = 0; i < items.length; i++) {
			checkBoxes[i] = new JCheckBox(items[i]);
			checkBoxes[i].setBackground(Color.white);
			checkBoxes[i].setForeground(Color.blue);
			if (singleRowMode != 0)
				break;
		}
		firstCombo = new JComboBox(items);
		secondCombo = new JComboBox(items);
		thirdCombo = new JComboBox(items);
		firstLabel = new JLabel(strings[12]);
		secondLabel = new JLabel(strings[6]);
		thirdLabel = new JLabel(strings[3]);
		confirmButton = new JButton(strings[8]);
		nextButton = new JButton(strings[4]);
		selectAllButton = new JButton(strings[5]);
		closeButton = new JButton(strings[11]);
		confirmButton.addActionListener(this);
		nextButton.addActionListener(this);
		selectAllButton.addActionListener(this);
		closeButton.addActionListener(this);
		comboPanel = new JPanel();
		checkPanel = new JPanel();
		buttonPanel = new JPanel();
		comboPanel.setLayout(new GridLayout(6, 1));
		comboPanel.add(firstLabel);
		comboPanel.add(firstCombo);
		comboPanel.add(secondLabel);
		comboPanel.add(secondCombo);
		comboPanel.add(thirdLabel);
		comboPanel.add(thirdCombo);
		// The extra row holds the heading label above the checkboxes.
		checkPanel.setLayout(new GridLayout(checkBoxes.length + 1, 1));
		JLabel jlabel = new JLabel(strings[2]);
		jlabel.setFont(new Font(strings[9], Font.BOLD, 14));
		jlabel.setBackground(Color.white);
		jlabel.setForeground(Color.blue);
		checkPanel.add(jlabel);
		for (int i = 0; i < checkBoxes.length; i++) {
			checkPanel.add(checkBoxes[i]);
			if (singleRowMode != 0)
				break;
		}
		buttonPanel.setLayout(new GridLayout(1, 4));
		buttonPanel.add(confirmButton);
		buttonPanel.add(nextButton);
		buttonPanel.add(selectAllButton);
		buttonPanel.add(closeButton);
		// The second argument takes a placement key from the string table.
		contentPane.add(comboPanel, strings[1]);
		contentPane.add(checkPanel, strings[7]);
		contentPane.add(buttonPanel, strings[10]);
		setSize(400, 600);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension dimension = toolkit.getScreenSize();
		// Offsets of half the 400 width and 325 of the 600 height place the frame centered
		// horizontally and a little above center; on a 1920x1080 screen it lands at (760, 215).
		setLocation(dimension.width / 2 - 200, dimension.height / 2 - 325);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int singleRowMode = DatabaseHelper.singleRowMode;
		// The previous window closes before the button is checked, so every press, Close included,
		// disposes it.
		currentWindow.dispose();
		if (e.getSource() == confirmButton) {
			int count = 0;
			int count2 = 0;
			for (int i = 0; i < checkBoxes.length; i++) {
				if (checkBoxes[i].isSelected())
					count++;
				if (singleRowMode != 0)
					break;
			}
			// With nothing ticked, normal mode shows the message and stops; single-row mode goes
			// on with an empty fields array.
			if (count == 0) {
				JOptionPane.showMessageDialog(this, strings[0]);
				if (singleRowMode == 0)
					return;
			}
			// The first pass sizes the array exactly and the second fills it in checkbox order;
			// with boxes 2 and 4 ticked, fields has length 2 and holds their texts in that order.
			String[] fields = new String[count];
			for (int i = 0; i < checkBoxes.length; i++) {
				if (checkBoxes[i].isSelected()) {
					fields[count2] = checkBoxes[i].getText();
					count2++;
				}
				if (singleRowMode != 0)
					break;
			}
			String reference = firstCombo.getSelectedItem().toString() + ""
					+ secondCombo.getSelectedItem().toString() + ""
					+ thirdCombo.getSelectedItem().toString();
			currentWindow = new DataTableFrame2(folder, fields, reference);
			currentWindow.setVisible(true);
			// In single-row mode control falls through to the later source checks, which do not
			// match this button and do nothing.
			if (singleRowMode == 0)
				return;
		}
		if (e.getSource() == nextButton) {
			currentWindow = new ResultsWindow(folder);
			currentWindow.setVisible(true);
			setVisible(false);
			if (singleRowMode == 0)
				return;
		}
		if (e.getSource() == selectAllButton) {
			for (int i = 0; i < checkBoxes.length; i++) {
				checkBoxes[i].setSelected(true);
				if (singleRowMode != 0)
					break;
			}
			if (singleRowMode == 0)
				return;
		}
		if (e.getSource() == closeButton)
			setVisible(false);
	}

	static {
		// Builds the string table by XOR-decoding each entry with a five-value key.
		String[] dummy = new String[13];
		String[] result = dummy;
		int index = 0;
		String chars = "";
		// mode picks the slot for the next finished string: the starting -1 takes the default case
		// and fills slot 0, case k fills slot k+1, and case 11 fills slot 12 and ends the loop.
		int mode = -1;
		outer: while (true) {
			int currentMode = mode;
			char[] arr = chars.toCharArray();
			int len = arr.length;
			int pos = 0;
			int i = len;
			char[] total = arr;
			// Each pass through the inner loop transforms the character at pos and advances it,
			// until pos reaches the length and the string is stored.
			boolean flag = (len != 1);
			while (true) {
				if (!flag) {
					char[] local = total;
					int key = pos;
					while (true) {
						char mapped = local[key];
						int keyChar;
						// The key cycles with the position, so position 7 gives 7 % 5 = 2 and uses
						// the third case.
						switch (pos % 5) {
						case 0:
							keyChar = 'T';
							break;
						case 1:
							keyChar = 32;
							break;
						case 2:
							keyChar = 16;
							break;
						case 3:
							keyChar = 66;
							break;
						default:
							keyChar = 92;
							break;
						}
						local[key] = (char) (mapped ^ keyChar);
						pos++;
						if (i != 0) {
							break;
						}
						local = total;
						key = i;
					}
					flag = true;
					continue;
				}
				if (i <= pos) {
					String finalStr = new String(total).intern();
					switch (currentMode) {
					case 0:
						result[index] = finalStr;
						result = dummy;
						index = 2;
						chars = "";
						mode = 1;
						continue outer;
					case 1:
						result[index] = finalStr;
						result = dummy;
						index = 3;
						chars = "";
						mode = 2;
						continue outer;
					case 2:
						result[index] = finalStr;
						result = dummy;
						index = 4;
						chars = "";
						mode = 3;
						continue outer;
					case 3:
						result[index] = finalStr;
						result = dummy;
						index = 5;
						chars = "";
						mode = 4;
						continue outer;
					case 4:
						result[index] = finalStr;
						result = dummy;
						index = 6;
						chars = "";
						mode = 5;
						continue outer;
					case 5:
						result[index] = finalStr;
						result = dummy;
						index = 7;
						chars = "";
						mode = 6;
						continue outer;
					case 6:
						result[index] = finalStr;
						result = dummy;
						index = 8;
						chars = "";
						mode = 7;
						continue outer;
					case 7:
						result[index] = finalStr;
						result = dummy;
						index = 9;
						chars = "";
						mode = 8;
						continue outer;
					case 8:
						result[index] = finalStr;
						result = dummy;
						index = 10;
						chars = "";
						mode = 9;
						continue outer;
					case 9:
						result[index] = finalStr;
						result = dummy;
						index = 11;
						chars = "";
						mode = 10;
						continue outer;
					case 10:
						result[index] = finalStr;
						result = dummy;
						index = 12;
						chars = "";
						mode = 11;
						continue outer;
					case 11:
						result[index] = finalStr;
						break outer;
					default:
						result[index] = finalStr;
						result = dummy;
						index = 1;
						chars = "";
						mode = 0;
						continue outer;
					}
				}
				flag = false;
			}
		}
		// The filled array is published only after all thirteen slots are written.
		strings = dummy;
		currentWindow = new JFrame();
	}
}
