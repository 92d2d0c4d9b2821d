/*
 * Ends the JVM with status 0 on any action event, whatever its source or command.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Exits the application. */
class ExitListener2 implements ActionListener {
	
	final Calculator2 owner;

	ExitListener2(Calculator2 owner) {
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
        System.exit(0);
    }
}
