/*
 * Resolves a classpath resource by prefixing its name with a string decoded when the class loads
 * and asking the class loader of the given component's class. Any exception is shown in a
 * MessageFrame2, and null is returned.
 */
package unnamed;

import java.awt.Component;
import java.net.URL;

public class ResourceLocator extends Component {
	private static final long serialVersionUID = 1L;
	private static final String resourcePrefix;
	static {
		char[] buf = "".toCharArray();
		// each character is XOR-ed with a five-value repeating key
		for (int i = 0; i < buf.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 99;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 37;
				break;
			case 3:
				key = 123;
				break;
			default:
				key = 27;
			}
			buf[i] = (char) (buf[i] ^ key);
		}
		resourcePrefix = (new String(buf)).intern();
	}

	public static URL findResource2(String s, Component c) {
		URL result = null;
		try {
			// A class from the bootstrap loader yields a null loader, which ends in the catch.
			ClassLoader u = c.getClass().getClassLoader();
			s = resourcePrefix + s;
			result = u.getResource(s);
		} catch (Exception e) {
			new MessageFrame2(e.toString()).setVisible(true);
		}
		return result;
	}
}
