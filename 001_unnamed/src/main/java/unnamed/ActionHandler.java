/*
 * Swing action listener that, for any action event, asks PrintPreviewFrame2.getTarget for the
 * owner frame's target and calls handle(1) on it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler implements ActionListener {
	final PrintPreviewFrame2 owner;

	ActionHandler(PrintPreviewFrame2 frame) {
		this.owner = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		PrintPreviewFrame2.getTarget(this.owner).handle(1);
	}
}
