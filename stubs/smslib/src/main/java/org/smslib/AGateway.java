// Stand-in for the SMS library's gateway base: a named gateway that can be started and can send.
package org.smslib;

import java.io.IOException;

public abstract class AGateway {
	private final String gatewayId;
	private boolean inbound;
	private boolean outbound;

	protected AGateway(String gatewayId) {
		this.gatewayId = gatewayId;
	}

	public String getGatewayId() {
		return gatewayId;
	}

	public void setInbound(boolean inbound) {
		this.inbound = inbound;
	}

	public void setOutbound(boolean outbound) {
		this.outbound = outbound;
	}

	public boolean isInbound() {
		return inbound;
	}

	public boolean isOutbound() {
		return outbound;
	}

	public abstract boolean isStarted();

	public abstract void startGateway() throws GatewayException, IOException;

	public abstract void stopGateway();

	public abstract boolean sendMessage(OutboundMessage msg) throws GatewayException;
}
