/*
 * Builds tab-separated text from DataTablePanel.rows when the frame opens: one line per row, cells
 * joined by tabs, and null cells written as empty. The area stays editable, and the copy button
 * puts whatever it currently holds on the system clipboard as plain text. Close only hides the
 * frame.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import start_up.victors;

// Copy window of MainPanel: the rows selected in the panel's table (all rows when none
// is selected) as tab-separated text, put on the clipboard by the copy button.
public class CopyFrame extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	JTextArea copyArea;
	JButton copyButton, closeButton;

	public CopyFrame() {
		setIconImage(victors.x);
		StringBuilder text = new StringBuilder();
		if (DataTablePanel.rows != null) {
			// With no table the selection is empty, so every row is copied.
			int[] selected = DataTablePanel.table == null ? new int[0] : DataTablePanel.table.getSelectedRows();
			// Both the loop count and the row index depend on whether anything is selected. With
			// three rows and rows 0 and 2 selected, i runs 0 and 1 and copies rows 0 and 2. With
			// no selection, all three are copied in order.
			for (int i = 0; i < (selected.length > 0 ? selected.length : DataTablePanel.rows.length); i++) {
				Object[] row = DataTablePanel.rows[selected.length > 0 ? selected[i] : i];
				for (int col = 0; col < row.length; col++)
					text.append(col == 0 ? "" : "\t").append(row[col] == null ? "" : row[col]);
				text.append("\n");
			}
		}
		copyArea = new JTextArea(text.toString());
		copyButton = new JButton();
		closeButton = new JButton();
		copyButton.addActionListener(this);
		closeButton.addActionListener(this);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(copyButton);
		buttonPanel.add(closeButton);
		Container c = getContentPane();
		c.add(new JScrollPane(copyArea), BorderLayout.CENTER);
		c.add(buttonPanel, BorderLayout.SOUTH);
		setSize(500, 300);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == copyButton) {
			StringSelection selection = new StringSelection(copyArea.getText());
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
		} else if (e.getSource() == closeButton)
			setVisible(false);
	}
}
