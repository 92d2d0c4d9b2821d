/*
 * Static routing to MarkEntryFrame. Each clear overload passes its argument to the MarkEntryFrame
 * setter for that type, and each copy overload returns what the matching setter returns. The class
 * is abstract, so it is never created itself.
 */
package unnamed;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * MarkEntryFrame under another name (WindowCloseHandler's owner): its statics
 * are MarkEntryFrame's, cleared through the same setters MainWindowCloser uses.
 */
abstract class MainFrame2 extends JFrame {

	private static final long serialVersionUID = 1L;

	static void clear(String[] s) {
		MarkEntryFrame.setColumnNames(s);
	}

	static void clear(String[][] s) {
		MarkEntryFrame.setRecords(s);
	}

	static void clear(JTextField[][] cells) {
		MarkEntryFrame.setCells(cells);
	}

	static void clear(JTable table) {
		MarkEntryFrame.setTable(table);
	}

	static void clear(JPanel panel) {
		MarkEntryFrame.setFieldPanel(panel);
	}

	static String[] copy(String[] s) {
		return MarkEntryFrame.setDetails(s);
	}

	static String[][] copy(String[][] s) {
		return MarkEntryFrame.setSubjects(s);
	}

	static JPanel copy(JPanel panel) {
		return MarkEntryFrame.setButtonPanel(panel);
	}

	/**
	 * Only a cast: a non-panel argument throws ClassCastException, and null passes through as
	 * null.
	 */
	static JPanel create(Object panel) {
		return (JPanel) panel;
	}
}
