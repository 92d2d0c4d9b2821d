/*
 * Action listener that, whenever it fires, asks the preview belonging to its PrintPreviewFrame
 * owner to show page 1.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {
	final PrintPreviewFrame owner;

	DelegatingActionListener(PrintPreviewFrame ppf) {
		owner = ppf;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		PrintPreviewFrame.getPreview(owner).showPage(1);
	}
}
