/*
 * Responds to an action by calling changePage(-1) on the preview that
 * PrintPreviewFrame2.getPreview returns for the owning frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener
{

	final PrintPreviewFrame2 owner;
	
	ResetActionListener(PrintPreviewFrame2 printPreviewFrame)
	{
		owner = printPreviewFrame;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent)
	{
			PrintPreviewFrame2.getPreview(owner).changePage(-1);
		
	}
}
