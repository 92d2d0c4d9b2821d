package unnamed;

import java.net.URL;

// Class-path sound clips of Calculator3.
public class Sounds {

	public static URL load(String name, Calculator3 owner) {
		return owner.getClass().getClassLoader().getResource(name);
	}
}
