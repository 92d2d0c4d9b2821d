/*
 * When the window closes, hides the MarkEntryFrame and, unless its static worker thread is still
 * alive, sets the static fields held on MarkEntryFrame to null and requests garbage collection;
 * any Throwable is only printed.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

class MainWindowCloser extends WindowAdapter 
{
	final MarkEntryFrame mainWindow;

    // Creates a listener that hides the main window and, once its loader
    //  has finished, clears the static references it holds.
    MainWindowCloser(MarkEntryFrame w) 
    {
        mainWindow = w;
    }
    
    public void windowClosing(WindowEvent e) 
    {
   		try {
   			mainWindow.setVisible(false);
   			// Returning early while the worker thread is alive leaves every static reference set,
   			// so only the hide above takes effect.
   			if (MarkEntryFrame.worker != null && MarkEntryFrame.worker.isAlive()) return;
   			MarkEntryFrame.setColumnNames(MarkEntryFrame.setDetails((String[]) null));
   			MarkEntryFrame.setRecords(MarkEntryFrame.setSubjects((String[][]) null));
   			MarkEntryFrame.setCells((JTextField[][]) null);
   			MarkEntryFrame.setTable((JTable) null);
   			MarkEntryFrame.setFieldPanel(MarkEntryFrame.setButtonPanel((JPanel) null));
   			super.finalize();
   			System.gc();
   		} catch (Throwable tw) {
   			tw.printStackTrace();
   		}
    }

}
