/*
 * Shows a small centred window with a wait cursor, a status label and a progress bar. The
 * constructor builds the components and then starts a Swing Timer that calls a ProgressTicker
 * every 500 ms with this frame. progressBar and statusLabel are static, so code outside the frame
 * can reach them, and each new frame replaces the ones an earlier frame set. timer is public, so
 * whoever holds the frame can stop it.
 */
package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import start_up.victors;

class LoadingFrame extends JFrame {

   private static final long serialVersionUID = 1L;

   public Timer timer;

   public static JProgressBar progressBar;

   public static JLabel statusLabel;

   public int progress;

   public LoadingFrame() {
      this.setIconImage(victors.x);
      progress = 0;
      int width = 300,
      height = 150;
      setSize(width, height);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centres the 300x150 frame: on a 1920x1080 screen its corner is at (810, 465).
      this.setLocation(screenSize.width / 2 - width / 2, screenSize.height
            / 2 - height / 2);
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      this.setTitle(strings[3]);

      // Makes this frame the default parent for JOptionPane dialogs that are opened with a null
      // parent.
      JOptionPane.setRootFrame(this);

      JPanel py = new InsetPanel(this);
      py.setLayout(new BoxLayout(py, BoxLayout.Y_AXIS));
      // strings[1] is passed as the layout constraint for the content pane, which uses
      // BorderLayout by default.
      this.getContentPane().add(py, strings[1]);
      Dimension labelDimension = new Dimension(400, 20);
      statusLabel = new JLabel(strings[0]);

      statusLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
      statusLabel.setMaximumSize(labelDimension);
      statusLabel.setPreferredSize(labelDimension);
      py.add(statusLabel);
      py.add(Box.createRigidArea(new Dimension(1, 20)));
      progressBar = new JProgressBar();
      progressBar.setStringPainted(true);
      statusLabel.setLabelFor(progressBar);

      progressBar.setAlignmentX(Component.CENTER_ALIGNMENT);
      // Only the minimum is set, so the maximum stays at JProgressBar's default of 100.
      progressBar.setMinimum(0);
      progressBar.setValue(0);
      progressBar.getAccessibleContext().setAccessibleName(strings[2]);
      py.add(progressBar);

      // The timer fires on the event dispatch thread every 500 ms until it is stopped, and the
      // ticker gets this frame to work with.
      timer = new Timer(500, new ProgressTicker(this));
      timer.start();
   }

   private static final String strings[];

   static {
      String encoded[] = {
            "", "", "", ""
      };
      String decoded[] = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
         decoded[i] = decode(encoded[i]);
      }
      strings = decoded;
   }

   // reverses the XOR applied to the stored string literals
   private static String decode(String encodedString) {
      // Uses its own five-key cycle chosen by position modulo 5, so it cannot read strings encoded
      // for the other classes.
      char chars[] = encodedString.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
         int key;
         switch (pos % 5) {
         case 0:
            key = 16;
            break;
         case 1:
            key = 82;
            break;
         case 2:
            key = 51;
            break;
         case 3:
            key = 68;
            break;
         default:
            key = 67;
            break;
         }
         chars[pos] = (char) (chars[pos] ^ key);
      }
      return new String(chars).intern();
   }
}//class
