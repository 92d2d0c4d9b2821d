/*
 * Forwards a button action to the control panel's target as command -1, reached through
 * ControlPanel's static getTarget accessor.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlResetListener implements ActionListener 
{
	final ControlPanel controlPanel;

	ControlResetListener(ControlPanel viewPanel) 
	{
		controlPanel = viewPanel;
	}

	// Pass -1 to the control panel's target.
	public void actionPerformed(ActionEvent ae) 
	{
		ControlPanel.getTarget(controlPanel).handleCommand(-1);
	}
}
