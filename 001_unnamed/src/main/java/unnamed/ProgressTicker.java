package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// LoadingFrame's timer: follows the progress bar that the working screen advances and
// closes the window once the bar is full.
class ProgressTicker implements ActionListener {
	final LoadingFrame owner;

	ProgressTicker(LoadingFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.progress = LoadingFrame.progressBar.getValue();
		if (owner.progress >= LoadingFrame.progressBar.getMaximum()) {
			owner.timer.stop();
			owner.setVisible(false);
			owner.dispose();
		}
	}
}
