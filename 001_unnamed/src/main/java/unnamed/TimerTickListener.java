package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// LoadingFrame2's timer: follows the progress bar that the working screen advances and
// closes the window once the bar is full.
class TimerTickListener implements ActionListener {
	final LoadingFrame2 owner;

	TimerTickListener(LoadingFrame2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.progress = LoadingFrame2.progressBar.getValue();
		if (owner.progress >= LoadingFrame2.progressBar.getMaximum()) {
			owner.progressTimer.stop();
			owner.setVisible(false);
			owner.dispose();
		}
	}
}
