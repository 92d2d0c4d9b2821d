/*
 * Fixed 400 by 200 notice frame centred on the screen. Only its button is placed in the content
 * pane here, so the rest of its content is whatever the calling code adds.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import start_up.victors;

// Calculator's notice window (shown for an operation it cannot do), closed by its button.
public class InfoWindow extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	JButton actionButton;

	public InfoWindow() {
		setIconImage(victors.x);
		actionButton = new JButton();
		actionButton.addActionListener(this);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(actionButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setSize(400, 200);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(d.width / 2 - 200, d.height / 2 - 100);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Hiding keeps the frame and its button, so the same instance can be shown again.
		if (ae.getSource() == actionButton)
			setVisible(false);
	}
}
