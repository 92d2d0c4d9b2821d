// Stand-in for the SMS library's GSM modem on a serial port. The port must be one that
// javax.comm lists; the modem itself is simulated: it answers the AT commands the gateway
// gives it as a GSM modem would (OK / ERROR / +CMGS: <ref>) and transmits nothing.
package org.smslib.modem;

import java.io.IOException;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;

import org.smslib.AGateway;
import org.smslib.GatewayException;
import org.smslib.OutboundMessage;

public class SerialModemGateway extends AGateway {
	private final String comPort;
	private final int baudRate;
	private final String manufacturer;
	private final String model;
	private String simPin = "";
	private String smscNumber = "";
	private boolean started;
	private boolean textMode;
	private String pendingRecipient;
	private int nextRefNo = 1;

	public SerialModemGateway(String id, String comPort, int baudRate, String manufacturer, String model) {
		super(id);
		this.comPort = comPort;
		this.baudRate = baudRate;
		this.manufacturer = manufacturer;
		this.model = model;
	}

	public void setSimPin(String simPin) {
		// The PIN is kept but never sent, since the simulated modem always reports +CPIN: READY,
		// whereas SMSLib enters the PIN when the modem asks for one.
		this.simPin = simPin == null ? "" : simPin;
	}

	public void setSmscNumber(String smscNumber) {
		this.smscNumber = smscNumber == null ? "" : smscNumber.trim();
	}

	public String getSmscNumber() {
		return smscNumber;
	}

	public String getComPort() {
		return comPort;
	}

	public int getBaudRate() {
		return baudRate;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getModel() {
		return model;
	}

	@Override
	public boolean isStarted() {
		return started;
	}

	@Override
	public void startGateway() throws GatewayException, IOException {
		// Only checks that javax.comm lists the port, and every AT exchange goes to the simulated
		// modem in command(), whereas SMSLib opens the port and talks to a real modem over it.
		try {
			CommPortIdentifier.getPortIdentifier(comPort);
		} catch (NoSuchPortException e) {
			throw new IOException("No such port: " + comPort);
		}
		expect(command("AT"), "OK");
		expect(command("AT+CPIN?"), "+CPIN: READY");
		if (!smscNumber.isEmpty())
			expect(command("AT+CSCA=\"" + smscNumber + "\""), "OK");
		expect(command("AT+CMGF=1"), "OK");
		started = true;
	}

	@Override
	public void stopGateway() {
		started = false;
	}

	@Override
	public boolean sendMessage(OutboundMessage msg) throws GatewayException {
		if (!started)
			throw new GatewayException("Gateway " + getGatewayId() + " is not started");
		msg.setGatewayId(getGatewayId());
		String answer = command("AT+CMGS=\"" + msg.getRecipient() + "\"");
		if (answer.startsWith(">"))
			answer = command(msg.getText() + "\u001A");
		if (answer.startsWith("+CMGS:")) {
			msg.setRefNo(answer.substring(6, answer.indexOf('\r')).trim());
			msg.setMessageStatus(OutboundMessage.MessageStatuses.SENT);
			return true;
		}
		msg.setMessageStatus(OutboundMessage.MessageStatuses.FAILED);
		return false;
	}

	private void expect(String answer, String wanted) throws GatewayException {
		if (!answer.startsWith(wanted))
			throw new GatewayException("Modem answered " + answer.trim());
	}

	// the simulated modem: one AT command (or a message text ended by Ctrl-Z) in, its answer out
	synchronized String command(String line) {
		if (pendingRecipient != null) {
			pendingRecipient = null;
			if (!line.endsWith("\u001A") || line.length() > 161)
				return "ERROR\r\n";
			return "+CMGS: " + (nextRefNo++ % 256) + "\r\nOK\r\n";
		}
		if (line.equals("AT"))
			return "OK\r\n";
		if (line.equals("AT+CPIN?"))
			return "+CPIN: READY\r\nOK\r\n";
		if (line.startsWith("AT+CSCA=\"") && line.endsWith("\""))
			return isNumber(line.substring(9, line.length() - 1)) ? "OK\r\n" : "ERROR\r\n";
		if (line.equals("AT+CMGF=1")) {
			textMode = true;
			return "OK\r\n";
		}
		if (line.startsWith("AT+CMGS=\"") && line.endsWith("\"")) {
			if (!textMode || !isNumber(line.substring(9, line.length() - 1)))
				return "ERROR\r\n";
			pendingRecipient = line.substring(9, line.length() - 1);
			return "> ";
		}
		return "ERROR\r\n";
	}

	private static boolean isNumber(String number) {
		return number.matches("\\+?\\d{3,20}");
	}
}
