/*
 * Prints the owner preview's pageable through the standard print dialog using the owner's
 * attribute set, then hides the owner and refreshes MainPanel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.JOptionPane;

class PrintActionListener implements ActionListener {

	PrintActionListener(final PrintPreviewFrame2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try{
			PrinterJob printerJob = PrinterJob.getPrinterJob();

			printerJob.setPageable(PrintPreviewFrame2.getPageable(owner));

			// The attribute set is created once and stored on the owner, so choices made in the
			// dialog carry over to later prints from the same preview.
			if (PrintPreviewFrame2.getAttributes(owner)== null) {
				PrintPreviewFrame2.setAttributes(owner, new HashPrintRequestAttributeSet());
			}

			// Prints only if the user confirms the dialog; cancelling still hides the owner below.
			if (printerJob.printDialog(PrintPreviewFrame2.getAttributes(owner))) {
				printerJob.print(PrintPreviewFrame2.getAttributes(owner));
			}
			// When both the preview mode and runMode are 0, the owner is hidden and MainPanel is
			// not refreshed.
			if(PrintPreviewFrame2.getMode(owner)==0)
			{
				owner.setVisible(false);
				if(DatabaseHelper.runMode==0)
					return;
			}
			owner.setVisible(false);
			MainPanel.refreshContent();
		}catch(PrinterException pe){
			// Well, somethings went wrong...
			JOptionPane.showMessageDialog(owner, pe);					
		}
	}

	final PrintPreviewFrame2 owner;

}
