/*
 * Lets the user tick fields of one table and writes those fields of every row to a chosen file as
 * tab-separated text, with a header line. The check box labels come from getFieldNames and are
 * passed back to selectColumns, so a box's text is also the column it selects. Select-all ticks
 * every box; close only hides the window.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import start_up.victors;

// Export of chosen columns (the role ChooserFrame has for MainPanel): one check box per
// column of the panel's table; save writes the chosen columns of all rows to a file the
// user picks, tab separated, the column names first.
public class SaveFrame extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	String table;
	JCheckBox[] checkBoxes;
	JButton saveButton, selectAllButton, closeButton;

	public SaveFrame(String mode) {
		setIconImage(victors.x);
		setTitle(mode);
		table = mode;
		String[] items = new DataLoader().getFieldNames(table);
		JPanel checkPanel = new JPanel(new GridLayout(0, 1));
		checkBoxes = new JCheckBox[items.length];
		for (int i = 0; i < items.length; i++) {
			checkBoxes[i] = new JCheckBox(items[i]);
			checkBoxes[i].setBackground(Color.white);
			checkBoxes[i].setForeground(Color.blue);
			checkPanel.add(checkBoxes[i]);
		}
		saveButton = new JButton();
		selectAllButton = new JButton();
		closeButton = new JButton();
		saveButton.addActionListener(this);
		selectAllButton.addActionListener(this);
		closeButton.addActionListener(this);
		JPanel buttonPanel = new JPanel(new GridLayout(1, 3));
		buttonPanel.add(saveButton);
		buttonPanel.add(selectAllButton);
		buttonPanel.add(closeButton);
		Container c = getContentPane();
		c.add(new JScrollPane(checkPanel), BorderLayout.CENTER);
		c.add(buttonPanel, BorderLayout.SOUTH);
		setSize(400, 600);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// 200 and 300 are half of the 400 by 600 size, which centres the window on the screen.
		setLocation(d.width / 2 - 200, d.height / 2 - 300);
	}

	// writes the chosen columns; returns the number of rows written, -1 when no column is chosen
	int writeColumns(File file) throws Exception {
		// Chosen columns keep check box order, which is the order getFieldNames returned.
		List<String> fields = new ArrayList<String>();
		for (JCheckBox box : checkBoxes)
			if (box.isSelected())
				fields.add(box.getText());
		// With no box ticked, the method returns before reading data or opening the file.
		if (fields.isEmpty())
			return -1;
		String[] chosen = fields.toArray(new String[0]);
		String[][] rows = new DataLoader().selectColumns(table, chosen);
		StringBuilder text = new StringBuilder(String.join("\t", chosen)).append("\n");
		for (String[] row : rows) {
			for (int i = 0; i < row.length; i++)
				text.append(i == 0 ? "" : "\t").append(row[i] == null ? "" : row[i]);
			text.append("\n");
		}
		OutputStream out = new FileOutputStream(file);
		// The whole text is built in memory and written once as UTF-8 bytes; an existing file at
		// that path is overwritten.
		out.write(text.toString().getBytes(StandardCharsets.UTF_8));
		out.close();
		return rows.length;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == saveButton) {
			// The chooser opens in the data folder, and cancelling writes nothing. Any failure
			// while reading or writing is shown as a message.
			JFileChooser chooser = new JFileChooser(victors.dataPath);
			if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				try {
					writeColumns(chooser.getSelectedFile());
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(this, ex.toString());
				}
			}
		} else if (e.getSource() == selectAllButton) {
			for (JCheckBox box : checkBoxes)
				box.setSelected(true);
		} else if (e.getSource() == closeButton)
			setVisible(false);
	}
}
