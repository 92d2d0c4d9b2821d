// Stand-in for the serial-port API's port identifier: lists this machine's serial
// ports (device files /dev/ttyS*, /dev/ttyUSB*, /dev/ttyACM*, or COM1..COM8 on Windows)
// plus any names given in the system property "javax.comm.ports" (comma separated).
// Ports are only listed, never opened.
package javax.comm;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class CommPortIdentifier {
	public static final int PORT_SERIAL = 1;
	public static final int PORT_PARALLEL = 2;

	private final String name;
	private final int portType;

	private CommPortIdentifier(String name, int portType) {
		this.name = name;
		this.portType = portType;
	}

	public String getName() {
		return name;
	}

	public int getPortType() {
		return portType;
	}

	public static Enumeration<CommPortIdentifier> getPortIdentifiers() {
		List<CommPortIdentifier> ports = new ArrayList<CommPortIdentifier>();
		String extra = System.getProperty("javax.comm.ports", "");
		for (String name : extra.split(",")) {
			if (!name.trim().isEmpty())
				ports.add(new CommPortIdentifier(name.trim(), PORT_SERIAL));
		}
		if (File.separatorChar == '\\') {
			for (int i = 1; i <= 8; i++)
				ports.add(new CommPortIdentifier("COM" + i, PORT_SERIAL));
		} else {
			String[] devices = new File("/dev").list();
			if (devices != null) {
				List<String> names = new ArrayList<String>();
				for (String device : devices) {
					if (device.matches("tty(S|USB|ACM)\\d+"))
						names.add("/dev/" + device);
				}
				Collections.sort(names);
				for (String device : names)
					ports.add(new CommPortIdentifier(device, PORT_SERIAL));
			}
		}
		return Collections.enumeration(ports);
	}

	public static CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException {
		Enumeration<CommPortIdentifier> ports = getPortIdentifiers();
		while (ports.hasMoreElements()) {
			CommPortIdentifier port = ports.nextElement();
			if (port.getName().equals(name))
				return port;
		}
		throw new NoSuchPortException();
	}
}
