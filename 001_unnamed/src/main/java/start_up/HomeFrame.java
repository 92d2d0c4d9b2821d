/*
 * Shows the set-up's large image in a 400 by 300 window centred on the screen. OK hides and
 * disposes this window and then shows the board that GameLauncher built. If no board exists yet,
 * nothing more is shown.
 */
package start_up;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Window shown once the organisation set-up is saved: the set-up's large
 * image, and OK, which goes on to the board.
 */
public class HomeFrame extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;
	JButton okButton;

	public HomeFrame() {
		setIconImage(victors.iconImage);
		getContentPane().add(new JLabel(new ImageIcon(victors.largeImage)), BorderLayout.CENTER);
		okButton = new JButton("OK");
		okButton.addActionListener(this);
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(400, 300);
		setLocation(d.width / 2 - 200, d.height / 2 - 150);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		setVisible(false);
		// The window is never reused, so disposing it releases its native resources.
		dispose();
		// The board exists only once GameLauncher.main has built it.
		if (GameLauncher.gameBoard != null) GameLauncher.gameBoard.setVisible(true);
	}
}
