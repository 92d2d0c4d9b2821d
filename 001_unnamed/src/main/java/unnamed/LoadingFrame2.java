/*
 * Opens a small window centred on screen with a wait cursor, a status label and a progress bar
 * inside a ProgressPanel. It then starts a repeating 500 ms Swing Timer whose TimerTickListener
 * gets this frame. The label and bar are static, so the most recently built frame's components are
 * the ones reachable through the class.
 */
package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import start_up.victors;

class LoadingFrame2 extends JFrame {
	private static final long serialVersionUID = 1L;

	public Timer progressTimer;

	public static JProgressBar progressBar;

	public static JLabel statusLabel;

	/**
	 * Starts at 0 in the constructor; nothing in this class changes it.
	 */
	public int progress;

	private static final String[] strings;

	static {
		String[] encoded = "HIi,iT{-niZ-\\l-ZR{Pl-T,[Ph2Zx-yQ-JYiX-,H-xwkX[-Ak(-H/".split("-");
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	// Undoes the XOR encoding of the string table, with a key repeating every five characters.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 110;
				break;
			case 1:
				key = 52;
				break;
			case 2:
				key = 45;
				break;
			case 3:
				key = 51;
				break;
			default:
				key = 91;
				break;
			}
			// The keys differ from ContactEditor's, so the two string tables do not decode each
			// other.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public LoadingFrame2() {
		final int WIDTH = 300;
		final int HEIGHT = 150;

		setIconImage(victors.appIcon);
		progress = 0;
		setSize(WIDTH, HEIGHT);
		Toolkit theKit = Toolkit.getDefaultToolkit();
		Dimension wndSize = theKit.getScreenSize();
		// Centres the window. On a 1920x1080 screen it lands at (960-150, 540-75) = (810, 465).
		setLocation(wndSize.width / 2 - WIDTH / 2, wndSize.height / 2 - HEIGHT / 2);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setTitle(strings[0]);
		// JOptionPane dialogs opened with a null parent will now use this frame as their owner.
		JOptionPane.setRootFrame(this);

		JPanel panel = new ProgressPanel(this);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		getContentPane().add(panel, strings[2]);

		// The 400-pixel width is wider than the 300-pixel frame; BoxLayout lets the label shrink
		// to fit.
		Dimension size = new Dimension(400, 20);

		statusLabel = new JLabel(strings[3]);
		statusLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		statusLabel.setMaximumSize(size);
		statusLabel.setPreferredSize(size);
		panel.add(statusLabel);
		panel.add(Box.createRigidArea(new Dimension(1, 20)));
		progressBar = new JProgressBar();
		progressBar.setStringPainted(true);
		statusLabel.setLabelFor(progressBar);
		progressBar.setAlignmentX(Component.CENTER_ALIGNMENT);
		// The maximum stays at JProgressBar's default of 100, so the painted string reads as a
		// percentage.
		progressBar.setMinimum(0);
		progressBar.setValue(0);
		progressBar.getAccessibleContext().setAccessibleName(strings[1]);
		panel.add(progressBar);
		// The Swing Timer repeats by default and fires on the event dispatch thread.
		progressTimer = new Timer(500, new TimerTickListener(this));
		progressTimer.start();
	}
}
