// Stand-in for the SMS library: callback told of each outbound message once a gateway has handled it.
package org.smslib;

public interface IOutboundMessageNotification {
	void process(AGateway gateway, OutboundMessage msg);
}
