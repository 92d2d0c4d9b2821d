/*
 * When the window closes, clears GradeEntryFrame2's static details, items, records and table, asks
 * for garbage collection and hides the owning frame. Any Throwable is printed and not passed on.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseListener extends WindowAdapter {

	FrameCloseListener(GradeEntryFrame2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) 
	{
		try{
			GradeEntryFrame2.setDetails(null);
			GradeEntryFrame2.setRecords(GradeEntryFrame2.setItems(null));
			GradeEntryFrame2.setMainTable(null);
			this.finalize();
			System.gc();
			owner.setVisible(false);
			
		}catch (Throwable t ){t.printStackTrace();}
	}

	final GradeEntryFrame2 owner;

}
