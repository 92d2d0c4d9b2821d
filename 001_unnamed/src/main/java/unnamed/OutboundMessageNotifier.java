package unnamed;

import org.smslib.AGateway;
import org.smslib.IOutboundMessageNotification;
import org.smslib.OutboundMessage;

// Told of each message the modem has handled: writes the outcome to the SMS panel's
// output area and counts it (sent / waiting / failed fields of the panel).
public class OutboundMessageNotifier implements IOutboundMessageNotification {
	final SmsGatewayManager owner;

	public OutboundMessageNotifier(SmsGatewayManager owner) {
		this.owner = owner;
	}

	@Override
	public void process(AGateway gateway, OutboundMessage msg) {
		boolean sent = msg.getMessageStatus() == OutboundMessage.MessageStatuses.SENT;
		if (ConnectPanel.outputArea != null) {
			ConnectPanel.outputArea.append("\n");
			ConnectPanel.outputArea.append(msg.getRecipient() + " " + msg.getMessageStatus() + " " + msg.getRefNo());
			ConnectPanel.outputArea.append("\n");
		}
		if (ConnectPanel.resultField1 != null) {
			count(sent ? ConnectPanel.resultField1 : ConnectPanel.resultField3, 1);
			count(ConnectPanel.resultField2, -1);
		}
	}

	static synchronized void count(javax.swing.JTextField field, int step) {
		int value = 0;
		try {
			value = Integer.parseInt(field.getText().trim());
		} catch (NumberFormatException e) {
		}
		field.setText(String.valueOf(Math.max(0, value + step)));
	}
}
