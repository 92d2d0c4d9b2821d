/*
 * Action listener that hides its DialogFrame whenever an action fires; the dialog is not disposed,
 * so it can be shown again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideOnActionListener implements ActionListener {
	final DialogFrame dialog;

	HideOnActionListener(DialogFrame df) {
		dialog = df;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}
}
