/*
 * Action listener that prints a ControlPanel's pageable through a PrinterJob. It shows the print
 * dialog with the panel's attribute set and prints only if the user confirms. The panel is hidden
 * afterwards whether or not printing ran. A PrinterException instead shows a message dialog over
 * the panel and leaves it visible.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.JOptionPane;

class PrintJobListener
    implements ActionListener
{

	final ControlPanel preview;

    PrintJobListener(ControlPanel controlpanel)
    {
        preview = controlpanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        try
        {
            PrinterJob printerjob = PrinterJob.getPrinterJob();
            try
            {
            	printerjob.setPageable(ControlPanel.getPageable(preview));
                // The attribute set is created only when the panel has none, so one set is reused
                // across print actions and printDialog writes the user's choices into it.
                if(ControlPanel.getAttributes(preview) == null)
                    ControlPanel.setAttributes(preview, new HashPrintRequestAttributeSet());
            }
            catch(PrinterException printerexception1)
            {
                throw printerexception1;
            }
            if(printerjob.printDialog(ControlPanel.getAttributes(preview)))
				try {
					printerjob.print(ControlPanel.getAttributes(preview));
				} catch (PrinterException printerexception) {
					throw printerexception;
				}
            // Reached after a cancelled dialog as well as after a finished print.
            preview.setVisible(false);
        }
        catch(PrinterException printerexception)
        {
            JOptionPane.showMessageDialog(preview, printerexception);
        }
    }
}
