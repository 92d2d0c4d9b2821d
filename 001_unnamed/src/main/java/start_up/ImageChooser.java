package start_up;

import java.awt.Dimension;
import java.awt.Image;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import unnamed.ImagePreviewPanel;

/**
 * The file chooser frame allows the user to pick a specified chosen image.
 *
 */
public class ImageChooser extends JFrame {
    
    private static final long serialVersionUID = 1L;
    
    ImageFileFilter filter;
    
    /** 
     * Sole constructor for instantiating the ImageChooser.
     * 
     * @param imageType The type of image to be replaced.
     */
    public ImageChooser(String imageType) {
        // set the icon image to match the victors.
        setIconImage(victors.iconImage);
        // Create a new file chooser.
        JFileChooser chooser = new JFileChooser();
        // initialize the Custom Accessory.
        ImagePreviewPanel trans = new ImagePreviewPanel();
        // set the accessory
        chooser.setAccessory(trans);
        // add the accessory as property change listener
        chooser.addPropertyChangeListener(trans);
        // set file selection mode to files only (no directories)
        chooser     .setFileSelectionMode(JFileChooser.FILES_ONLY);
        // set the dialog type to custom dialog
        chooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
        // set the dialog's title.
        chooser.setDialogTitle(strings[8]);
        // set the approve button text
        chooser.setApproveButtonText(strings[7]);
        // set the preferred size.
        chooser.setPreferredSize(new Dimension(690, 390));
        // initialize image filter with image file types.
        filter = new ImageFileFilter(new String[] { strings[2], strings[9],
                strings[10], strings[11] },
                strings[1]);
        // add to the chooser's file filter.
        chooser.setFileFilter(filter);
        // wait for the user to respond.
        int res = chooser.showDialog(this, null);
        // indicates what to do if user approve.
        if (res == JFileChooser.APPROVE_OPTION) {
            // get the user most selected file.
            File file = chooser.getSelectedFile();
            try {
                // initialize an ImageLoader for this window.
                ImageLoader vault = new ImageLoader();
                // check if an image of this type is stored
                Image temp = ImageLoader.findImage(imageType);
                // if none is stored then insert it.
                if (temp == null) {
                    vault.insertImage(imageType, file);
                } else {
                    // update the stored image
                    vault.updateImage(imageType, file);
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, strings[0]);
            }
            // delivery message
            JOptionPane.showMessageDialog(this, strings[4]);
            // indicate what should be done on cancel.
        } else if (res == JFileChooser.CANCEL_OPTION) {
            JOptionPane.showMessageDialog(this, strings[6]);
            // indicate what should be done on error.
        } else if (res == JFileChooser.ERROR_OPTION) {
            JOptionPane.showMessageDialog(this, strings[3]);
            // else any other result.
        } else {
            JOptionPane.showMessageDialog(this, strings[5]);
        }
    }

    /*-- Obfuscated Strings --*/
    private static final String[] strings;
    // decipher strings.
    static {
        String[] str = new String[12];
        int i = 0;
        str[i++] = "";
        str[i++] = "";
        str[i++] = "";
        str[i++] = "";
        str[i++] = "";
        str[i++] = "";
        str[i++] = "";
        str[i++] = "";
        str[i++] = "";
        str[i++] = "";
        str[i++] = "";
        str[i++] = "";

        // decipher each string with a five-character xor key.
        for (int j = 0; j < str.length; j++) {
            char[] nh = str[j].toCharArray();
            for (int xj = 0; xj < nh.length; xj++) {
                switch (xj % 5) {
                case 0: nh[xj] ^= 0x72; break;
                case 1: nh[xj] ^= 0x50; break;
                case 2: nh[xj] ^= 0x6e; break;
                case 3: nh[xj] ^= 0x4e; break;
                default: nh[xj] ^= 0x5d; break;
                }
            }
            str[j] = new String(nh).intern();
        }

        strings = str;
    }
    
}
