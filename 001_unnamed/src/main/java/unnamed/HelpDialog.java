/*
 * Opens a file chooser with an image preview and an image filter as soon as it is constructed. The
 * chosen file goes to the static photo fields of RegistrationFrame2, PhotoFrame and RecordForm2.
 * The frame is only the chooser's parent and is never shown here. When the chooser closes, a
 * message for the outcome is shown.
 */
package unnamed;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import start_up.ImageFileFilter;
import start_up.victors;

public class HelpDialog extends JFrame {

	private static final long serialVersionUID = 1L;
	private static final String[] strings = decode(new String[] { "", "", "", "", "", "", "", "", "", "", "", "" });

	// The string constants are stored XOR-encoded; this restores them.
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ keyAt(i));
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	private static int keyAt(int i) {
		switch (i % 5) {
		case 0:
			return 40;
		case 1:
			return 120;
		case 2:
			return 31;
		case 3:
			return 78;
		default:
			return 91;
		}
	}

public HelpDialog(String s) {
		super();
		// Mode 0 makes each recognised chooser result return after its own message. Any other mode
		// falls through to the closing message as well.
		int mode = RecordStore.singleRowMode;

		this.setIconImage(victors.icon);

		final JFileChooser chooser = new JFileChooser();
		ImagePreviewPanel accesoryPanel = new ImagePreviewPanel();
		chooser.setAccessory(accesoryPanel);
		// The preview accessory learns of chooser changes, such as a new selection, only through
		// this listener.
		chooser.addPropertyChangeListener(accesoryPanel);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogType(JFileChooser.CUSTOM_DIALOG);

		chooser.setDialogTitle(strings[1]);
		chooser.setApproveButtonText(strings[0]);
		
		chooser.setPreferredSize(new Dimension(690,390));
		fileFilter = new ImageFileFilter(new String[] { strings[9],
				strings[3], strings[2], strings[7] },
				strings[11]);
		chooser.setFileFilter(fileFilter);

		// A null approve text leaves the button text set above in place; the call blocks until the
		// user closes the chooser.
		int returnVal = chooser.showDialog(this, null);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File selectedFile = chooser.getSelectedFile();
			try {
				// Assigned to all three classes, so a later choice overwrites the file each of
				// them holds.
				RegistrationFrame2.photoFile = selectedFile;
				PhotoFrame.selectedFile = selectedFile;
				RecordForm2.photoFile = selectedFile;
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, strings[5]);
			}
			JOptionPane.showMessageDialog(this, strings[4]);
			if (mode == 0)
				return;
		}
		if (returnVal == JFileChooser.CANCEL_OPTION) {
			JOptionPane.showMessageDialog(this, strings[6]);
			if (mode == 0)
				return;
		}
		if (returnVal == JFileChooser.ERROR_OPTION) {
			JOptionPane.showMessageDialog(this, strings[10]);
			if (mode == 0)
				return;
		}
		// Reached when the mode is nonzero, or when the result was none of the three handled
		// above.
		JOptionPane.showMessageDialog(this, strings[8]);
	}

	ImageFileFilter fileFilter;
}
