/*
 * Small window with a label panel and a button panel, where pressing the button hides the window.
 * The constructor builds the layout from a static string table that is decoded once when the class
 * loads. It sizes the frame to 400 by 200, centres it on the screen and registers the frame itself
 * as the button's listener.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import start_up.victors;

public class MessageFrame extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * The widgets are static, so building a second MessageFrame replaces them, and actionPerformed
	 * then compares against the newest button only.
	 */
	private static JButton actionButton;
	private static JLabel messageLabel;
	private static JPanel buttonPanel, labelPanel;
	Container c = getContentPane();

	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "" };
		String[] tmp = new String[encoded.length];
		for (int j = 0; j < encoded.length; j++) {
			char[] buf = encoded[j].toCharArray();
			// each character is XOR-ed with a five-value repeating key
			for (int i = 0; i < buf.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 84;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 120;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 48;
				}
				buf[i] = (char) (buf[i] ^ key);
			}
			// Interning makes equal decoded texts share one instance.
			tmp[j] = new String(buf).intern();
		}
		strings = tmp;
	}

	public MessageFrame() {
		setIconImage(victors.x);
		buttonPanel = new JPanel();
		labelPanel = new JPanel();
		actionButton = new JButton(strings[1]);
		messageLabel = new JLabel(strings[3]);
		buttonPanel.add(actionButton);
		labelPanel.add(messageLabel);
		// strings[2] and strings[0] act as the content pane's BorderLayout constraints for the two
		// panels.
		c.add(labelPanel, strings[2]);
		c.add(buttonPanel, strings[0]);
		actionButton.addActionListener(this);
		setSize(400, 200);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// The offsets are half the frame size, which centres it; a 1920x1080 screen gives location
		// (760, 440).
		setLocation(d.width / 2 - 200, d.height / 2 - 100);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		// Only the button hides the frame; events from any other source are ignored.
		if (source == actionButton)
			setVisible(false);
	}// actionPerformed
}// MessageFrame
