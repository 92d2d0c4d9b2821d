/*
 * Sends the text in messageArea to each recipient line through SmsSendWindow.send and counts the
 * successful sends in sentCount. The recipient list is built once, when the frame is constructed,
 * and the user can edit it before sending. Close only hides the frame.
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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import start_up.victors;

// Window to send one text to many contacts: the recipients are the first column of the
// contact list of RecordTableFrame (one per line, editable), starting with the chosen one.
public class BulkSmsFrame extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	JTextArea recipientArea;
	JTextArea messageArea;
	JButton sendButton, closeButton;
	int sentCount;

	public BulkSmsFrame(String first) {
		setIconImage(victors.x);
		StringBuilder recipients = new StringBuilder(first);
		// With no loaded contact rows, only the given recipient is listed. Rows equal to it are
		// skipped, so it does not appear twice.
		if (RecordTableFrame.rows != null) {
			for (Object[] row : RecordTableFrame.rows) {
				if (row[0] != null && !row[0].toString().equals(first))
					recipients.append("\n").append(row[0]);
			}
		}
		recipientArea = new JTextArea(recipients.toString(), 8, 20);
		messageArea = new JTextArea(6, 30);
		messageArea.setLineWrap(true);
		sendButton = new JButton();
		closeButton = new JButton();
		sendButton.addActionListener(this);
		closeButton.addActionListener(this);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(sendButton);
		buttonPanel.add(closeButton);
		Container c = getContentPane();
		c.add(new JScrollPane(recipientArea), BorderLayout.WEST);
		c.add(new JScrollPane(messageArea), BorderLayout.CENTER);
		c.add(buttonPanel, BorderLayout.SOUTH);
		setTitle(first);
		setSize(550, 300);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(d.width / 2 - 275, d.height / 2 - 150);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == sendButton) {
			sentCount = 0;
			// Each click resets sentCount. Lines are trimmed and blank ones skipped, so "a\n\n b "
			// sends twice, to "a" and "b". A recipient typed twice is sent to twice.
			for (String recipient : recipientArea.getText().split("\n")) {
				if (!recipient.trim().isEmpty() && SmsSendWindow.send(recipient.trim(), messageArea.getText()))
					sentCount++;
			}
		} else if (e.getSource() == closeButton)
			setVisible(false);
	}
}
