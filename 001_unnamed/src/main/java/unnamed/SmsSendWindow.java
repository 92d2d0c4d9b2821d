/*
 * Builds a window with the recipient field on top, the message area in the middle and the two
 * buttons below. Send passes the trimmed recipient and the untrimmed text to the static send. send
 * reports through ConnectPanel's shared fields and hands the message to SmsGatewayManager's
 * service. The text is cleared only when send returns true, so an unsent message stays for another
 * try. Close only hides the window, and its fields keep their text.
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
import javax.swing.JTextField;

import org.smslib.OutboundMessage;

import start_up.victors;

// Window to send one text message to one contact through the connected modem.
public class SmsSendWindow extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	JTextField recipientField;
	JTextArea messageArea;
	JButton sendButton, closeButton;

	/**
	 * The recipient is both the field's starting text and the window title; editing the field
	 * later does not change the title.
	 */
	public SmsSendWindow(String recipient) {
		setIconImage(victors.x);
		recipientField = new JTextField(recipient, 20);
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
		c.add(recipientField, BorderLayout.NORTH);
		c.add(new JScrollPane(messageArea), BorderLayout.CENTER);
		c.add(buttonPanel, BorderLayout.SOUTH);
		setTitle(recipient);
		setSize(400, 250);
		// Centres the 400 by 250 window by taking half its size off the screen's centre: on a 1920
		// by 1080 screen it lands at 760, 415.
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(d.width / 2 - 200, d.height / 2 - 125);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == sendButton) {
			if (send(recipientField.getText().trim(), messageArea.getText()))
				messageArea.setText("");
		} else if (e.getSource() == closeButton)
			setVisible(false);
	}

	// hands one message to the modem; the outcome reaches the SMS panel through OutboundMessageNotifier
	static boolean send(String recipient, String text) {
		// The pending count on resultField2 goes up before the attempt and back down only in the
		// catch. The null checks let send run even when the SMS panel's fields were never built.
		if (ConnectPanel.resultField2 != null)
			OutboundMessageNotifier.count(ConnectPanel.resultField2, 1);
		try {
			// A missing service becomes an exception, so it takes the same path as a modem
			// failure: count undone, error appended to outputArea, false returned.
			if (SmsGatewayManager.service == null)
				throw new IllegalStateException();
			return SmsGatewayManager.service.sendMessage(new OutboundMessage(recipient, text));
		} catch (Exception ex) {
			if (ConnectPanel.resultField2 != null)
				OutboundMessageNotifier.count(ConnectPanel.resultField2, -1);
			if (ConnectPanel.outputArea != null)
				ConnectPanel.outputArea.append("\n" + recipient + " " + ex + "\n");
			return false;
		}
	}
}
