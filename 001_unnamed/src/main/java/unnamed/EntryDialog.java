/*
 * A small window that takes one line of text and looks it up through
 * RecordStore.selectFilteredRow. On a match it hides itself and opens a RecordForm2 built from the
 * three constructor keys plus the typed text. With no match it shows a message and puts focus back
 * in the field. Enter in the field is routed into actionPerformed as if OK were clicked, and
 * Escape hides the window. All widgets and keys are static fields, so each new dialog overwrites
 * what every instance's handlers read.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import start_up.victors;

public class EntryDialog extends JFrame
                           implements ActionListener, KeyListener {

    private static final long serialVersionUID = 1L;
	
    /**
     * Set by the constructor and read by actionPerformed when the next window is opened; static,
     * so shared by all instances.
     */
    private static String entryKind, primaryKey, secondaryKey, extraKey;
    private static JButton okButton, clearButton, cancelButton;
    private static JLabel  promptLabel;
    private static JPanel  inputPanel, buttonPanel;
    /**
     * Instance initializer, so the content pane is already available when the constructor body
     * runs.
     */
    Container content = this.getContentPane();
    private static JTextField inputField;
    /**
     * Filled by the static initializer before any constructor runs; entries are looked up by fixed
     * index throughout.
     */
    private static final String[] strings;

    public EntryDialog (String primary, String secondary, String extra){
    	
        setIconImage(victors.icon);
    	
        primaryKey   = primary;
        secondaryKey = secondary;
        extraKey     = extra;
        
        entryKind    = strings[4];
        inputPanel   = new JPanel  ();
        promptLabel  = new JLabel  (strings[11]);
        inputField   = new JTextField (20);

        // Two rows, one column: the prompt label sits above the text field.
        inputPanel.setLayout(new GridLayout(2, 1));
        inputPanel.add(promptLabel);
        inputPanel.add(inputField);

        okButton     = new JButton(strings[9]);
        clearButton  = new JButton(strings[10]);
        cancelButton = new JButton(strings[5]);

        buttonPanel  = new JPanel ();
        buttonPanel.add(okButton);
        buttonPanel.add(clearButton);
        buttonPanel.add(cancelButton);

        this.setTitle(strings[7]);

        // The two strings are passed as layout constraints to the content pane, placing the input
        // panel and the button panel in separate regions.
        content.add(inputPanel,  strings[8]);
        content.add(buttonPanel, strings[6]);

        okButton.addActionListener(this);
        clearButton.addActionListener(this);
        cancelButton.addActionListener(this);

        inputField.addKeyListener(this);

        this.setSize(200, 150);
        Toolkit kit   = Toolkit.getDefaultToolkit();
        Dimension dim = kit.getScreenSize();

        // Offsets of half the 200x150 size centre the window, e.g. on a 1920x1080 screen it lands
        // at (860, 465).
        this.setLocation(dim.width / 2 - 100, dim.height / 2 - 75);

    }//EntryDialog(String, String, String)

    public void keyPressed   (KeyEvent e){

        int key = e.getKeyCode();

        if(key == KeyEvent.VK_ENTER){//the enter key triggers the ok button
            // actionPerformed branches on getSource, so okButton must be the source; the id and
            // command passed here are not checked.
            this.actionPerformed(new ActionEvent(okButton, 1, strings[9]));
        }else if(key == KeyEvent.VK_ESCAPE){
            // Only hides the window; it is not disposed and keeps its field contents.
            this.setVisible(false);
        }//else, if
    }//keyPressed(KeyEvent)

    public void keyReleased  (KeyEvent e){

    }//keyReleased(KeyEvent)

    public void keyTyped(KeyEvent e){

    }//keyTyped(KeyEvent)

    public void actionPerformed(ActionEvent e){

        if(e.getSource() == okButton){//if the ok button is pressed

            RecordStore check = new RecordStore();

            String text = inputField.getText();

            // Only the first element of the returned array decides whether the lookup matched.
            String result[] = check.selectFilteredRow(strings[1], strings[3],
                                              text);

            // A match needs result[0] to be non-null and different from strings[0]; the null test
            // comes first so equals is never called on null.
            if(!(result[0] == null || result[0].equals(strings[0]))){

                this.setVisible(false);//don't show this window

                // Passes the text as it was typed, untrimmed, to the next window.
                RecordForm2 display = new RecordForm2(strings[4], primaryKey,
                                                   secondaryKey, extraKey, text);

                display.setVisible(true);

            }else{

                JOptionPane.showMessageDialog(this, strings[2]);
                inputField.requestFocus();

            }//if, else, check the lookup result and show the correct box

        }//if, check if ok button has been clicked

        // Separate if blocks, but a source matches at most one button, so at most one branch runs.
        if(e.getSource() == clearButton){
            inputField.setText("");
        }//if, check for clear button being clicked

        if(e.getSource() == cancelButton){
            this.setVisible(false);
        }//if, check if cancel button has been clicked

    }//actionPerformed(ActionEvent)

    //strings are stored XOR-encoded and decoded once when the class is loaded
    static {
        String[] encoded = new String[] {
            "",//0
            "",//1
            "",//2
            "",//3
            "",//4
            "",//5
            "",//6
            "",//7
            "",//8
            "",//9
            "",//10
            ""//11
        };

        strings = new String[encoded.length];

        // Each character is XORed with a key picked by its position modulo 5, cycling 104, 14, 86,
        // 121, 94; e.g. position 7 gives 7 % 5 = 2, key 86. XOR undoes itself, so the same cycle
        // restores the text.
        for(int i = 0; i < encoded.length; i++){
            char[] chars = encoded[i].toCharArray();

            for(int j = 0; j < chars.length; j++){
                int key;

                switch(j % 5){
                    case 0:
                        key = 104;
                        break;
                    case 1:
                        key = 14;
                        break;
                    case 2:
                        key = 86;
                        break;
                    case 3:
                        key = 121;
                        break;
                    default:
                        key = 94;
                        break;
                }

                chars[j] = (char) (chars[j] ^ key);
            }

            // Interning returns the canonical instance, so equal strings share one object.
            strings[i] = new String(chars).intern();
        }
    }

}//public class
