/*
 * Shows one message in a 500 by 200 window centred on the screen, with an OK button below it. OK
 * only hides the window and does not dispose it. Each caller builds a new dialog for each message
 * and makes it visible itself, because the constructor leaves it hidden.
 */
package start_up;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Error message window of start_up: the message given, with an OK button
 * that hides the window.
 */
public class ErrorDialog extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;
	private JButton okButton;
	JLabel messageLabel;

	public ErrorDialog(String message) {
		setIconImage(victors.x);
		Container contentPane = getContentPane();
		messageLabel = new JLabel(message);
		JPanel messagePanel = new JPanel();
		messagePanel.add(messageLabel);
		okButton = new JButton("OK");
		okButton.addActionListener(this);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		contentPane.add(messagePanel, BorderLayout.CENTER);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(500, 200);
		// The offsets are half the window's size, so its centre meets the screen's centre; on a
		// 1920 by 1080 screen the corner lands at 710, 440.
		setLocation(d.width / 2 - 250, d.height / 2 - 100);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == okButton) setVisible(false);
	}
}
