/*
 * Terminates the whole JVM with status zero whenever the action it is registered for fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener 
{
	final Calculator3 menuFrame;

	ExitListener(Calculator3 m) 
	{
		menuFrame = m;
	}

	public void actionPerformed(ActionEvent ae) // Do a hard exit.
	{
		System.exit(0);
	}
}
