// Stand-in for the SMS library: a gateway (modem) refused a command.
package org.smslib;

public class GatewayException extends Exception {
	private static final long serialVersionUID = 1L;

	public GatewayException(String message) {
		super(message);
	}
}
