package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Tick of Calculator's two-second timer: repaints the calculator.
class TimerListener implements ActionListener {
	final Calculator owner;

	TimerListener(Calculator owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.repaint();
	}
}
