package start_up;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Default images from the class path (folder start_up/images); a blank
 * placeholder where the image is absent.
 */
public class ImageResource {

	public ImageResource() {
	}

	public static Image getImage(String name) {
		URL url = name.length() == 0 ? null : ImageResource.class.getResource("images/" + name);
		if (url == null) return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		return new ImageIcon(url).getImage();
	}
}
