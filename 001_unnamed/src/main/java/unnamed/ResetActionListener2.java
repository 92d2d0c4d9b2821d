/*
 * Button handler that calls changePage with -1 on the owner's preview component.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener2 implements ActionListener {

	ResetActionListener2(final PrintPreviewFrame2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		PrintPreviewFrame2.getPreview(owner).changePage(-1);
	}

	final PrintPreviewFrame2 owner;

}
