/*
 * Shows a heading and the program logo in a fixed 300 by 300 window, with one button that hides
 * the frame instead of disposing it, so the same instance can be shown again. The caller makes the
 * frame visible.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import start_up.victors;

// About window of the SMS panel: the program's logo under the heading (term).
public class AboutFrame extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	JButton closeButton;

	public AboutFrame(String term) {
		setIconImage(victors.x);
		setTitle(term);
		JLabel logoLabel = new JLabel();
		// When logo is null the label is left without an icon.
		if (victors.logo != null)
			logoLabel.setIcon(new ImageIcon(victors.logo));
		closeButton = new JButton();
		closeButton.addActionListener(this);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(closeButton);
		Container c = getContentPane();
		c.add(new JLabel(term), BorderLayout.NORTH);
		c.add(logoLabel, BorderLayout.CENTER);
		c.add(buttonPanel, BorderLayout.SOUTH);
		setSize(300, 300);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Half the frame size is taken from the screen centre; a 1920x1080 screen puts the frame
		// at (810, 390).
		setLocation(d.width / 2 - 150, d.height / 2 - 150);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == closeButton)
			setVisible(false);
	}
}
