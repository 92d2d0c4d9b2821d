package start_up;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Progress window: a status line above a progress bar. LoginFrame borrows
 * both into its own window.
 */
public class LoadingDialog extends JFrame {

	private static final long serialVersionUID = 1L;
	public JProgressBar progress;
	public JLabel status;

	public LoadingDialog() {
		setIconImage(victors.x);
		status = new JLabel("");
		progress = new JProgressBar();
		progress.setMinimum(0);
		progress.setValue(0);
		progress.setStringPainted(true);
		getContentPane().add(status, BorderLayout.NORTH);
		getContentPane().add(progress, BorderLayout.CENTER);
		setSize(300, 100);
	}
}
