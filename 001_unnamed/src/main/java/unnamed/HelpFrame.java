/*
 * Hosts a start_up.HelpPanel for one topic string in a fixed 500 by 400 window centred on the
 * screen. The topic is also the title, and the no-argument constructor passes an empty topic.
 * Close only hides the frame.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import start_up.HelpPanel;
import start_up.victors;

// Help window: the program's help panel for a topic (MainPanel2's mode, or the calculator).
public class HelpFrame extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	JButton closeButton;

	public HelpFrame() {
		this("");
	}

	public HelpFrame(String mode) {
		setIconImage(victors.x);
		setTitle(mode);
		closeButton = new JButton();
		closeButton.addActionListener(this);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(closeButton);
		Container c = getContentPane();
		c.add(new HelpPanel(mode), BorderLayout.CENTER);
		c.add(buttonPanel, BorderLayout.SOUTH);
		setSize(500, 400);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Half the size is taken from half the screen; on a 1280x800 screen the frame sits at
		// (390, 200).
		setLocation(d.width / 2 - 250, d.height / 2 - 200);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == closeButton)
			setVisible(false);
	}
}
