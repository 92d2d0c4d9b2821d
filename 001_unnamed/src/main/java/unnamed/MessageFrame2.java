/*
 * Shows a message in a fixed 500×200 frame centred on the screen, with a caption label, a message
 * label and an OK button that hides the frame. The labels are created once in the static
 * initializer and shared by all instances. The panels and button are replaced at each
 * construction, and adding a shared label to a new panel removes it from the older frame's panel.
 * The caller must call setVisible(true) to show the frame.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import start_up.victors;

public class MessageFrame2 extends JFrame implements ActionListener {
    // Variables declaration
    private static final long serialVersionUID = 1L;    
    
    private static String title;
    private static JButton okButton;
    private static JLabel captionLabel;
    private static JLabel messageLabel;
    private static JPanel buttonPanel;
    private static JPanel captionPanel;
    private static JPanel messagePanel;
    /**
     * Initialized before the constructor body runs, so the constructor can add panels to it
     * directly.
     */
    Container contentPane = getContentPane();

    /**
     * Holds the caption text, the button text and three layout constraints passed to
     * contentPane.add.
     */
    private static final String[] strings;
    static {
        String[] encoded = { "", "", "", "", "" };
        // decode the XOR-obfuscated string table
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] cs = encoded[i].toCharArray();
            for (int j = 0; j < cs.length; j++) {
                int key;
                switch (j % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 43;
                    break;
                }
                cs[j] = (char) (cs[j] ^ key);
            }
            strings[i] = new String(cs).intern();
        }
        // Created only once for the class, so each new frame reuses these two labels rather than
        // making its own.
        captionLabel = new JLabel();
        messageLabel = new JLabel();
    }

    //Constructor
    public MessageFrame2( String title ) {

    	this.setIconImage(victors.x);

        MessageFrame2.title = title;
        buttonPanel = new JPanel();
        captionPanel = new JPanel();
        messagePanel = new JPanel();

        messageLabel.setText("");
        captionLabel.setText(strings[4]);
        messageLabel.setText(MessageFrame2.title);

        //Create the OK button and add to button panel. Assign action listener to OK button
        okButton = new JButton(strings[2]);
        buttonPanel.add(okButton);
        captionPanel.add(captionLabel);
        messagePanel.add(messageLabel);

        // Add container for panels
        contentPane.add(buttonPanel, strings[1]);
        contentPane.add(messagePanel, strings[3]);
        contentPane.add(captionPanel, strings[0]);

        okButton.addActionListener(this);

        // Center the frame on the screen
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension d = tk.getScreenSize();
        int screenWidth = 500;
        int screenHeight = 200;
        setSize(screenWidth, screenHeight);
        // For a 1920×1080 screen this puts the top-left corner at (710, 440).
        setLocation(d.width / 2 - screenWidth / 2, d.height / 2 - screenHeight / 2);
    }
            
    //Triggered when the OK button is clicked
    @Override
    public void actionPerformed( ActionEvent event ) {
        // okButton is static, so this compares against the button of the most recently constructed
        // frame.
        if( event.getSource() == okButton ) {
            // Hides the frame without disposing it.
            setVisible( false );
        }
    }
}
