package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * Print button of ReportFrame4: previews its report table with the caption
 * as page header and the page number as footer.
 */
class PrintListener implements ActionListener {

	final ReportFrame4 owner;
	final String caption;

	PrintListener(ReportFrame4 owner, String caption) {
		this.owner = owner;
		this.caption = caption;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			ReportFrame4.printWith(owner, ReportFrame4.getTable(), new MessageFormat(caption), new MessageFormat("{0}"));
		} catch (PrinterException ex) {
			JOptionPane.showMessageDialog(owner, ex);
		}
	}
}
