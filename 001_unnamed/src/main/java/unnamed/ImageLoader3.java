package unnamed;

import java.awt.Image;
import java.io.File;
import java.net.URL;

// Photos of the registration screens: a file of that name (a downloaded photo) if there
// is one, else the class-path image of that name (the default photo).
public class ImageLoader3 {

	public static Image loadImage(String name, RecordForm2 owner) {
		return find(name, owner);
	}

	public static Image loadImage(String name, RegistrationFrame2 owner) {
		return find(name, owner);
	}

	public static Image readImage(String name, PhotoFrame owner) {
		return find(name, owner);
	}

	private static Image find(String name, Object owner) {
		File file = new File(name);
		try {
			URL url = file.isFile() ? file.toURI().toURL() : owner.getClass().getClassLoader().getResource(name);
			return ImageLoader2.image(url);
		} catch (Exception e) {
			return ImageLoader2.image(null);
		}
	}
}
