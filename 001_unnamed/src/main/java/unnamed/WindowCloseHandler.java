/*
 * On window closing, hides the owning MainFrame2 and passes null values, some first run through
 * MainFrame2.copy and create, to MainFrame2's static clear overloads. It then calls finalize and
 * System.gc; any Throwable is only printed.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JTable;
import javax.swing.JTextField;

class WindowCloseHandler extends WindowAdapter
{
	final MainFrame2 owner;

	WindowCloseHandler(MainFrame2 mainframe2)
	{
		super();
		owner = mainframe2;
	}

	public void windowClosing(WindowEvent windowevent)
	{
		try
		{
			owner.setVisible(false);
			MainFrame2.clear(MainFrame2.copy((String[])null));
			MainFrame2.clear(MainFrame2.copy((String[][])null));
			MainFrame2.clear((JTextField[][])null);
			MainFrame2.clear((JTable)null);
			MainFrame2.clear(MainFrame2.copy(MainFrame2.create(null)));
			super.finalize();
			System.gc();
		}
		catch(Throwable throwable)
		{
			throwable.printStackTrace();
		}
	}
}
