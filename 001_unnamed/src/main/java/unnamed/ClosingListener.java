/*
 * Window listener that resets GradeEntryFrame's static record, subject, grade and table data
 * before hiding its own frame.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// clears GradeEntryFrame's data, runs garbage collector, hides frame
class ClosingListener extends WindowAdapter {
	final GradeEntryFrame owner;

	ClosingListener(GradeEntryFrame owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		try {
			GradeEntryFrame.setStudentRecord(null);
			GradeEntryFrame.setGradeRows(GradeEntryFrame.setSubjectRows(null));
			GradeEntryFrame.setGradeTable(null);
			System.gc();
			owner.setVisible(false);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
