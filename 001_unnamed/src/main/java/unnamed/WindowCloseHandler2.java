/*
 * Hides the frame instead of disposing it. tableData and columnNames are static, so clearing them
 * affects every RecordTableFrame3. Any Throwable is printed, so closing never throws.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// sets RecordTableFrame3's data to null, runs garbage collector, hides frame
class WindowCloseHandler2 extends WindowAdapter {
	final RecordTableFrame3 frame;

	WindowCloseHandler2(RecordTableFrame3 frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		try {
			RecordTableFrame3.tableData = null;
			RecordTableFrame3.columnNames = null;
			System.gc();
			frame.setVisible(false);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
