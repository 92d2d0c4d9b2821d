/*
 * Copies the SMS panel's output text into a read-only area once, when the frame is built, so later
 * output does not show in an open window. Print calls JTextArea.print, which opens the print
 * dialog, and reports a PrinterException in a message box. Close only hides the frame.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import start_up.victors;

// The SMS panel's log under a heading (term): the output area's text, with print and close.
public class ConfigFrame extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	JTextArea logArea;
	JButton printButton, closeButton;

	public ConfigFrame(String term) {
		setIconImage(victors.x);
		setTitle(term);
		// If ConnectPanel.outputArea is unset, the log starts empty instead of throwing.
		logArea = new JTextArea(ConnectPanel.outputArea == null ? "" : ConnectPanel.outputArea.getText());
		logArea.setEditable(false);
		printButton = new JButton();
		closeButton = new JButton();
		printButton.addActionListener(this);
		closeButton.addActionListener(this);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(printButton);
		buttonPanel.add(closeButton);
		Container c = getContentPane();
		c.add(new JScrollPane(logArea), BorderLayout.CENTER);
		c.add(buttonPanel, BorderLayout.SOUTH);
		setSize(400, 500);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// The offsets are half the 400 by 500 size, which centres the frame on the screen.
		setLocation(d.width / 2 - 200, d.height / 2 - 250);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == printButton) {
			try {
				logArea.print();
			} catch (PrinterException pe) {
				JOptionPane.showMessageDialog(this, pe.toString());
			}
		} else if (e.getSource() == closeButton)
			setVisible(false);
	}
}
