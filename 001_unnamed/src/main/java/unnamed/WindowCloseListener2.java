/*
 * When the window is closing, clears DataTableFrame's static rowData and columnNames, calls
 * finalize and System.gc, then hides the frame without disposing it. Any Throwable is printed.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// sets data to null, runs garbage collector, hides frame
class WindowCloseListener2 extends WindowAdapter {

	final DataTableFrame frame;

	WindowCloseListener2(DataTableFrame dataTableFrame) {
		this.frame = dataTableFrame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		try {
			DataTableFrame.rowData = null;
			DataTableFrame.columnNames = null;
			finalize();
			System.gc();
			this.frame.setVisible(false);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
}
