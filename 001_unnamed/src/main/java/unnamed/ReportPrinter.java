package unnamed;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Window with a table and a print button (PrintHeaderListener) that prints
 * the table fitted to the page width under the given header.
 */
class ReportPrinter extends JFrame {

	private static final long serialVersionUID = 1L;
	final JTable table;

	ReportPrinter(JTable table, String header) {
		this.table = table;
		JButton printButton = new JButton("Print");
		printButton.addActionListener(new PrintHeaderListener(this, header));
		getContentPane().add(printButton, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		setSize(700, 500);
	}

	static JTable getPreview(ReportPrinter r) {
		return r.table;
	}

	static void print(ReportPrinter r, Object preview, MessageFormat header, MessageFormat footer) throws PrinterException {
		((JTable) preview).print(JTable.PrintMode.FIT_WIDTH, header, footer);
	}
}
