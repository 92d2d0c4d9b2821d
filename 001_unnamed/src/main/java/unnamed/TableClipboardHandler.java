/*
 * Binds Ctrl+C and Ctrl+V on one JTable while the table has focus, sending both through
 * actionPerformed and telling them apart by action command. Copy checks that the selection is one
 * unbroken block, then writes it to the system clipboard as tab-separated cells with a newline
 * after each row. Paste reads clipboard text and writes it cell by cell, starting at the first
 * selected row and column. Cells that would fall outside the table are dropped, and failures while
 * reading the clipboard are printed.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
* Allows a table to respond to control-C copy and control-V paste commands
*/
public class TableClipboardHandler implements ActionListener // copy selection from JTable
{
	private String line;
	private String value;
	private Clipboard clipboard;
	private StringSelection stringSelection;
	private JTable table;
	/**
	 * Filled by the static block below; strings[1] is the copy command, strings[0] the paste
	 * command and strings[2] the error text.
	 */
	private static final String[] strings;
	static 
	{
		String[] encoded = { "", "", "" };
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
						key = 26;
						break;
					case 1:
						key = 19;
						break;
					case 2:
						key = 123;
						break;
					case 3:
						key = 20;
						break;
					default:
						key = 92;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	public TableClipboardHandler(JTable table)
	{
		this.table = table;
		KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, false);
		KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK, false);
		// Passing this as the listener routes both key strokes to actionPerformed, each with its
		// own command string.
		this.table.registerKeyboardAction(this, strings[1], copy, JComponent.WHEN_FOCUSED);
		this.table.registerKeyboardAction(this, strings[0], paste, JComponent.WHEN_FOCUSED);
		clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getActionCommand().compareTo(strings[1]) == 0) // copy
		{
			StringBuffer sbf = new StringBuffer();
			/**
			* Check to ensure we have selected only a contiguous block of cells
			*/
			int numcols = table.getSelectedColumnCount();
			int numrows = table.getSelectedRowCount();
			int[] rowsselected = table.getSelectedRows();
			int[] colsselected = table.getSelectedColumns();
			// A block is unbroken when its count equals its span plus one; selected rows 2, 3 and
			// 4 pass (3 - 1 == 4 - 2), but rows 2 and 4 fail (2 - 1 != 4 - 2).
			if (!((numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0] && numrows == rowsselected.length) && (numcols - 1 == colsselected[colsselected.length - 1] - colsselected[0] && numcols == colsselected.length)))
			{
				JOptionPane.showMessageDialog(null, strings[2], strings[2], JOptionPane.ERROR_MESSAGE);
				return;
			}
			for (int i = 0; i < numrows; i++)
			{
				for (int j = 0; j < numcols; j++)
				{
					// Cells are joined with tabs and each row ends with a newline, a layout that
					// spreadsheet programs accept.
					sbf.append(table.getValueAt(rowsselected[i], colsselected[j]));
					if (j < numcols - 1)
					{
						sbf.append("\t");
					}
				}
				sbf.append("\n");
			}
			stringSelection = new StringSelection(sbf.toString());
			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// The selection is passed as its own clipboard owner.
			clipboard.setContents(stringSelection, stringSelection);
		}
		if (ae.getActionCommand().compareTo(strings[0]) == 0) // paste
		{
			// Pasting starts at the lowest selected row and column index, whatever the size of the
			// selection.
			int startRow = (table.getSelectedRows())[0];
			int startCol = (table.getSelectedColumns())[0];
			try
			{
				String trString = (String) (clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor));
				StringTokenizer st1 = new StringTokenizer(trString, "\n");
				// i counts clipboard lines and j counts tabbed fields, so both are offsets from
				// the start cell.
				for (int i = 0; st1.hasMoreTokens(); i++)
				{
					line = st1.nextToken();
					StringTokenizer st2 = new StringTokenizer(line, "\t");
					for (int j = 0; st2.hasMoreTokens(); j++)
					{
						value = st2.nextToken();
						// Lines or fields past the table edge are skipped; pasting three lines at
						// row 5 of a 7-row table fills rows 5 and 6 only.
						if (startRow + i < table.getRowCount())
						{
							if (startCol + j < table.getColumnCount())
							{
								table.setValueAt(value, startRow + i, startCol + j);
							}
						}
					}
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
