/*
 * Window listener that, when the window is closing, calls victors.cleanup and then ends the JVM.
 */
package start_up;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
	final victors owner;
	WindowCloseListener(victors b) {owner=b;}
	
		@Override
		public void windowClosing(WindowEvent w) {
			victors.cleanup();
		    System.exit(0);
		}
}
