/*
 * Shows a borderless window with an image above a line of bold text inside a thick red border,
 * centered on screen. It stays up for the given delay and is then hidden. showSplash blocks the
 * thread that calls it for the whole delay.
 */
package start_up;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class SplashWindow extends JWindow {

	private static final long serialVersionUID = 1L;
	/**
	 * Milliseconds passed to Thread.sleep in showSplash.
	 */
	private int delay;

	 private static final String[] strings;
	    // Decodes the XOR-masked string table
	    static {
	        // Same scheme with five slots: state -1 fills slot 0, and case 3 fills slot 4 and
	        // leaves the loop.
	        String[] decoded = new String[5];
	            int index = 0;
	            String temp = "";
	            int state = -1;
	            int key = 0;
	        while(true) {
	            char[] chars = temp.toCharArray();
	            for(int i = 0, l = chars.length; i < l; i++) {
	                switch(i % 5) {
	                case 0: key = 98; break;
	                case 1: key = 102; break;
	                case 2: key = 104; break;
	                case 3: key = 104; break;
	                default: key = 64; break;
	                }
	                chars[i] = (char)(chars[i] ^ key);
	            }
	            switch(state) {
	                case 0: decoded[index] = new String(chars).intern(); state = 1;index = 2; temp = ""; continue;
	                case 1: decoded[index] = new String(chars).intern(); state = 2;index = 3; temp = ""; continue;
	                case 2: decoded[index] = new String(chars).intern(); state = 3;index = 4; temp = ""; continue;
	                case 3: decoded[index] = new String(chars).intern(); break;
	                default: {
	                    decoded[index] = new String(chars).intern(); state = 0;index = 1; temp = ""; continue;}
	            }
	            break;
	        }
	        strings = decoded;
	    }
	
	    public SplashWindow(int delay) {		
	        this.delay = delay;
	    }
	
	    public void showSplash() {        
	    	
	    	JPanel content = (JPanel) this.getContentPane();
	        content.setBackground(Color.white);			
			
	        int width = 550;
	        int height = 175;	

	        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	        // For 1920×1080, x = (1920 − 550) / 2 = 685 and y = (1080 − 175) / 2 = 452.
	        int x = (screenSize.width - width) / 2;
	        int y = (screenSize.height - height) / 2;	            

	        setBounds(x, y, width, height);		
			
	        new ImageLoader();
	        Image image = ImageLoader.loadImage(strings[0]);
	        JLabel label = new JLabel( new ImageIcon(image) );	
	        
	        JLabel copyrt = new JLabel(strings[4], SwingConstants.CENTER);
	        copyrt.setFont(new Font(strings[2], Font.BOLD, 12));	
	        // The image and the text go into the content pane with the layout constraints held in
	        // entries 3 and 1.
	        content.add(label, strings[3]);	       
	        content.add(copyrt, strings[1]);
	        // A 10-pixel opaque dark red line border.
	        content.setBorder(BorderFactory.createLineBorder(new Color(156,20,20,255), 10));	  
	        
	        setVisible(true);
	        setAlwaysOnTop(true);
	       
	        // An interrupted sleep is swallowed, so the window is simply hidden early.
	        try { Thread.sleep(delay); } 
	        catch (Exception exc){}
	        		
	        setVisible(false);
	    }

}
