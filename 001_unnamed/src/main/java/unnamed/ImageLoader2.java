package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

// Class-path resources (sounds and default images) looked up for a component.
public class ImageLoader2 {

	public static URL load(String name, Calculator owner) {
		return owner.getClass().getClassLoader().getResource(name);
	}

	public static Image load(String name, CardEditorFrame owner) {
		return image(owner.getClass().getClassLoader().getResource(name));
	}

	public static Image loadImage(String name, ConnectPanel owner) {
		return image(owner.getClass().getClassLoader().getResource(name));
	}

	public static URL a(String name, CardPrintable2 owner) {
		return owner.getClass().getClassLoader().getResource(name);
	}

	// the image at url, or an empty image where there is none
	static Image image(URL url) {
		try {
			if (url != null) {
				Image image = ImageIO.read(url);
				if (image != null)
					return image;
			}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
	}
}
