// Stand-in for the SMS library's service: holds the gateways, starts them and hands each
// outbound message to the first started outbound gateway, then tells the notification callback.
package org.smslib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Service {
	private static Service instance;

	private final List<AGateway> gateways = new ArrayList<AGateway>();
	private IOutboundMessageNotification outboundNotification;
	private boolean started;

	protected Service() {
	}

	public static synchronized Service getInstance() {
		if (instance == null)
			instance = new Service();
		return instance;
	}

	public synchronized void addGateway(AGateway gateway) {
		for (int i = 0; i < gateways.size(); i++) {
			if (gateways.get(i).getGatewayId().equals(gateway.getGatewayId())) {
				gateways.get(i).stopGateway();
				gateways.set(i, gateway);
				return;
			}
		}
		gateways.add(gateway);
	}

	public void setOutboundMessageNotification(IOutboundMessageNotification notification) {
		outboundNotification = notification;
	}

	public synchronized void startService() throws GatewayException, IOException {
		for (AGateway gateway : gateways) {
			if (!gateway.isStarted())
				gateway.startGateway();
		}
		started = true;
	}

	public synchronized void stopService() {
		for (AGateway gateway : gateways)
			gateway.stopGateway();
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public boolean sendMessage(OutboundMessage msg) throws GatewayException {
		AGateway chosen = null;
		synchronized (this) {
			if (!started)
				throw new GatewayException("Service is not started");
			// Takes the first started outbound gateway in the order the gateways were added,
			// whereas SMSLib's service picks one through its router and load balancer.
			for (AGateway gateway : gateways) {
				if (gateway.isStarted() && gateway.isOutbound()) {
					chosen = gateway;
					break;
				}
			}
		}
		if (chosen == null)
			throw new GatewayException("No outbound gateway");
		boolean sent = chosen.sendMessage(msg);
		if (outboundNotification != null)
			outboundNotification.process(chosen, msg);
		return sent;
	}
}
