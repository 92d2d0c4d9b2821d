/*
 * Small window with a heading and an id in two centred labels, and a button that hides it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import start_up.victors;

// Outcome of a registration save: the heading handed in and the record's id.
public class ResultFrame2 extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	JButton closeButton;

	public ResultFrame2(String title, String id) {
		setIconImage(victors.x);
		// The heading shows twice, in the title bar and as the upper label; the grid puts the id
		// below it.
		setTitle(title);
		JPanel labelPanel = new JPanel(new GridLayout(2, 1));
		labelPanel.add(new JLabel(title, JLabel.CENTER));
		labelPanel.add(new JLabel(id, JLabel.CENTER));
		closeButton = new JButton();
		closeButton.addActionListener(this);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(closeButton);
		Container c = getContentPane();
		c.add(labelPanel, BorderLayout.CENTER);
		c.add(buttonPanel, BorderLayout.SOUTH);
		setSize(400, 200);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Subtracting 200 and 100, half of the 400 by 200 size, centres the window on the screen.
		setLocation(d.width / 2 - 200, d.height / 2 - 100);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Close only hides the window; the frame is not disposed.
		if (e.getSource() == closeButton)
			setVisible(false);
	}
}
