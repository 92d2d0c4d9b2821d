// Stand-in for the SMS library: a text message to one recipient and the outcome of sending it.
package org.smslib;

/**
 * Keeps only the recipient, text, status, reference and gateway, while SMSLib's outbound message
 * also carries settings such as its encoding.
 */
public class OutboundMessage {
	public enum MessageStatuses {
		UNSENT, SENT, FAILED
	}

	private final String recipient;
	private final String text;
	private MessageStatuses messageStatus = MessageStatuses.UNSENT;
	private String refNo = "";
	private String gatewayId = "";

	public OutboundMessage(String recipient, String text) {
		this.recipient = recipient;
		this.text = text;
	}

	public String getRecipient() {
		return recipient;
	}

	public String getText() {
		return text;
	}

	public MessageStatuses getMessageStatus() {
		return messageStatus;
	}

	public void setMessageStatus(MessageStatuses messageStatus) {
		this.messageStatus = messageStatus;
	}

	public String getRefNo() {
		return refNo;
	}

	public void setRefNo(String refNo) {
		this.refNo = refNo;
	}

	public String getGatewayId() {
		return gatewayId;
	}

	public void setGatewayId(String gatewayId) {
		this.gatewayId = gatewayId;
	}
}
