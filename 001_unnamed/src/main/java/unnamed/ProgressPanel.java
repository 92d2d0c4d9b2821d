package unnamed;

import java.awt.Insets;

import javax.swing.JPanel;

// panel with margins for LoadingFrame2 (as InsetPanel is for LoadingFrame)
class ProgressPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	final LoadingFrame2 owner;

	ProgressPanel(LoadingFrame2 owner) {
		this.owner = owner;
	}

	@Override
	public Insets getInsets() {
		return new Insets(40, 30, 20, 30);
	}
}
