/*
 * Holds either a GradeSheetFrame or a QuizFrame as a plain JFrame. Only a grade sheet has its
 * static data cleared, and a quiz window is just hidden.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

// clears the grade sheet's data (for GradeSheetFrame, once its worker has finished), runs garbage collector, hides frame
class WindowCloser extends WindowAdapter {
	final JFrame owner;

	WindowCloser(GradeSheetFrame owner) {
		this.owner = owner;
	}

	WindowCloser(QuizFrame owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		try {
			// While loading() is true, the static data is left as it is and only the hide below
			// runs.
			if (owner instanceof GradeSheetFrame && !((GradeSheetFrame) owner).loading()) {
				GradeSheetFrame.setHeaders(GradeSheetFrame.setTitleParts(null));
				GradeSheetFrame.setRecords(GradeSheetFrame.setFactors(null));
				GradeSheetFrame.setCells(null);
				GradeSheetFrame.setTable(null);
				GradeSheetFrame.setGridPanel(GradeSheetFrame.setInputPanel(GradeSheetFrame.setButtonPanel(null)));
			}
			System.gc();
			owner.setVisible(false);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
