/*
 * Starts an SMSLib service with one serial modem gateway on the given port, attaches an
 * OutboundMessageNotifier built around this manager, then writes a line to ConnectPanel's output
 * area. Service, gateway and retryCount are static, so each connect call replaces what earlier
 * calls set.
 */
package unnamed;

import org.smslib.Service;
import org.smslib.modem.SerialModemGateway;

public class SmsGatewayManager {
	public static Service service;
	public static SerialModemGateway gateway;
	public static int retryCount;
	private static final String[] strings;
	static {
		String[] ss = new String[3];
		ss[0] = decode("");
		ss[1] = decode("");
		ss[2] = decode("");
		strings = ss;
	}

	// each character is XOR-ed with a key that repeats every five characters
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int key;
			switch (k % 5) {
			case 0:
				key = 21;
				break;
			case 1:
				key = 121;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 51;
				break;
			}
			chars[k] = (char) (chars[k] ^ key);
		}
		return new String(chars).intern();
	}

		/**
		 * The gateway is fully configured and the notifier set before addGateway and startService;
		 * an exception from any step leaves the output area untouched.
		 */
		public void connect(String port, String smscNumber) throws Exception {
			retryCount = 0;
			service = Service.getInstance();
			OutboundMessageNotifier iom = new OutboundMessageNotifier(this);
			// Opens the port at 9600 baud, with strings[1] as the gateway id.
			gateway = new SerialModemGateway(strings[1], port, 9600, "", "");

			gateway.setInbound(true);
			gateway.setOutbound(true);
			gateway.setSimPin(strings[2]);
			gateway.setSmscNumber(smscNumber);
			service.setOutboundMessageNotification(iom);
			service.addGateway(gateway);
			service.startService();
			ConnectPanel.outputArea.append("\n");
			ConnectPanel.outputArea.append(strings[0]);
			ConnectPanel.outputArea.append("\n");
		}

}
