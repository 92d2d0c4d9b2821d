/*
 * Moves the preview panel of its ControlPanel forward by one page when it fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageForwardListener implements ActionListener
{
	final ControlPanel c;
	PageForwardListener(ControlPanel n)
	{
		c=n;
	}
	@Override
	public void actionPerformed(ActionEvent e)
	{
		ControlPanel.getPreviewPanel(c).turnPage(1);
	}
}
