/*
 * On window close, clears RecordEditorFrame2's static data by passing null to its setters, then
 * hides the frame.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter
{
	final RecordEditorFrame2 frame;
	WindowCloseListener(RecordEditorFrame2 rf)
	{
		frame=rf;
	}
	@Override
	public void windowClosing(WindowEvent e)
	{
		// Throwable is caught because Object.finalize declares it.
		try
		{
			RecordEditorFrame2.setProfile(null);
			RecordEditorFrame2.setRows(RecordEditorFrame2.setColumnDefs(null));
			RecordEditorFrame2.setCells(null);
			RecordEditorFrame2.setDataTable(null);
			finalize();
			System.gc();
			frame.setVisible(false);
		}
		catch (Throwable e2)
		{
			e2.printStackTrace();
		}
	}
}
