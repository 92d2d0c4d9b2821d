/*
 * Lists the rows handed in. Open hides this window and starts an SmsSendWindow on the selected
 * row's first value; close only hides.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import start_up.victors;

// Table of the rows handed in (the SMS panel's entries due today); "open" starts a message to the
// chosen row's first column like the contact list does.
public class ResultFrame extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	JTable table;
	String[][] rows;
	JButton openButton, closeButton;

	public ResultFrame(String[][] rows) {
		setIconImage(victors.x);
		this.rows = rows;
		// The column count comes from the first row, so with no rows the table has no columns. The
		// null names make DefaultTableModel fall back to its lettered headers A, B, C.
		int columns = rows.length > 0 ? rows[0].length : 0;
		table = new JTable(new DefaultTableModel(rows, new String[columns]));
		openButton = new JButton();
		closeButton = new JButton();
		openButton.addActionListener(this);
		closeButton.addActionListener(this);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(openButton);
		buttonPanel.add(closeButton);
		Container c = getContentPane();
		c.add(new JScrollPane(table), BorderLayout.CENTER);
		c.add(buttonPanel, BorderLayout.SOUTH);
		setSize(500, 400);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// 250 and 200 are half of the 500 by 400 size, which centres the window on the screen.
		setLocation(d.width / 2 - 250, d.height / 2 - 200);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == openButton) {
			// The index is -1 when nothing is selected, and then the button does nothing.
			// Otherwise it indexes the array handed in, which lines up with the table because no
			// sorter is set.
			int row = table.getSelectedRow();
			if (row >= 0) {
				setVisible(false);
				new SmsSendWindow(rows[row][0]).setVisible(true);
			}
		} else if (e.getSource() == closeButton)
			setVisible(false);
	}
}
