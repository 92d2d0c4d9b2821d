/*
 * Thumbnail accessory for a JFileChooser that must be added to the chooser as a property-change
 * listener. It reacts only to a change of selected file: it reads that file, keeps a copy scaled
 * to 150 pixels, and paintComponent draws it at the top-left.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

// File-chooser accessory showing a thumbnail of the image file selected in the chooser.
public class ImagePreviewPanel extends JPanel implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;
	private static final int SIZE = 150;
	Image thumbnail;

	public ImagePreviewPanel() {
		setPreferredSize(new Dimension(SIZE, SIZE));
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if (!JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName()))
			return;
		// Cleared first, so a directory, a missing file or an unreadable image shows an empty
		// panel.
		thumbnail = null;
		File file = (File) e.getNewValue();
		if (file != null && file.isFile()) {
			try {
				Image image = ImageIO.read(file);
				if (image != null) {
					int w = image.getWidth(null), h = image.getHeight(null);
					// The longer side is scaled to 150 and -1 keeps the aspect ratio: 600x300
					// becomes 150x75, and 300x600 becomes 75x150.
					thumbnail = w >= h ? image.getScaledInstance(SIZE, -1, Image.SCALE_FAST)
							: image.getScaledInstance(-1, SIZE, Image.SCALE_FAST);
				}
			} catch (Exception ex) {
				System.out.println(ex.toString());
			}
		}
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (thumbnail != null)
			g.drawImage(thumbnail, 0, 0, this);
	}
}
