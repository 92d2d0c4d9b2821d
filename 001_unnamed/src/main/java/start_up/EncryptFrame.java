package start_up;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import unnamed.ImagePanel;

/**
 * The encrypt frame lets the user fill in the record fields and pick the
 * large and small images.
 *
 */
public class EncryptFrame extends JFrame implements ActionListener,
        KeyListener, FocusListener {
    private static final long serialVersionUID = 1L;
    // create necessary Components
    private static String fileName; // name of the record file.
    private static String[] fieldNames; // field names of the file.
    private static Object values[][]; // stored rows of the file.
    private static JLabel[] labels; // labels for inputes.
    private static JTextField[] fieldInputs; // inputs for file.
    private static JPanel labelPanel; // panel for labels.
    private static JPanel inputPanel; // panel for inputs.
    private static JPanel infoPanel; // panel for encrypted message and etc.
    private static JPanel buttonPanel; // panel for ok and exit buttons.
    private static JTextField outputField; // Displays encrypted text.
    private static JLabel infoLabel; // message to deliver.
    private static JButton okButton; // save
    private static JButton clearButton; // clear
    private static JButton exitButton; // exit
    private static JButton resetImageButton; // reset large image.
    private static JButton resetSmallButton; // reset small image.
    private static JButton pickImageButton; // pick large image.
    private static JButton pickSmallButton; // pick small image.
    private static JLabel hintLabel; // hint message to deliver.
    private static int fieldCount; // number of fields.
    // create a image loader object.
    public static ImageLoader vault;
    // create ImagePanels to display larger images in this frame.
    public ImagePanel imageView, smallImageView;
    public static Image bigImage, smallImage;
    private JPanel contentPanel;
    /**
     * Sole constructor for instantiating EncryptFrame object.
     * 
     * @param i Not used.
     * @param file Not used.
     */
    public EncryptFrame(int i, String file) {
        // call super.
        super();
        // set EncryptFrame's icon.
        setIconImage(victors.iconImage);
        // initialized buttons.
        pickImageButton = new JButton(strings[19]);
        resetImageButton = new JButton(strings[20]);
        pickSmallButton = new JButton(strings[7]);
        resetSmallButton = new JButton(strings[9]);
        // initialize panels.
        labelPanel = new JPanel();
        inputPanel = new JPanel();
        infoPanel = new JPanel();
        buttonPanel = new JPanel();
        // initialize fileName.
        fileName = strings[16];
        // initialize output field.
        outputField = new JTextField(24);
        // set editable property.
        outputField.setEditable(false);
        // initialize buttons.
        okButton = new JButton(strings[10]);
        clearButton = new JButton(strings[15]);
        exitButton = new JButton(strings[11]);
        // initialize labels.
        infoLabel = new JLabel(strings[14]);
        hintLabel = new JLabel(strings[13]);
        // set panels' layout.
        infoPanel.setLayout(new GridLayout(1, 3));
        buttonPanel.setLayout(new GridLayout(1, 3));
        // initialize vault.
        try {
            // create a new image loader.
            vault = new ImageLoader();
            // Initialized fieldNames by fileName.
            fieldNames = vault.readFieldNames(fileName, strings[17]);
            // Initialized values by fileName.
            values = vault.readValues(fileName);
            // get a copy of small image from database.
            smallImage = ImageLoader.findImage(strings[1]);
        } catch (Exception e) {
            new ErrorDialog(e.toString()).setVisible(true);
            // without the field names the frame cannot be built.
            return;
        }
        // get a copy of large image from victors.
        bigImage = victors.largeImage;
        // check if null.
        if (bigImage == null) {
            // fall back to the default image.
            bigImage = ImageResource.getImage(strings[12]);
            // create a new image resource.
            new ImageResource();
            // initialize an ImagePanel to display the large image.
            imageView = new ImagePanel(ImageResource.getImage(strings[12]),
                    180, 120);
        } else {
            try {
                // initialize imageView.
                imageView = new ImagePanel(bigImage, 180, 120);
            } catch (Exception e) {
                new ErrorDialog(e.toString()).setVisible(true);
            }
        }
        // check is small is null.
        if (smallImage == null) {
            // fall back to the default image.
            smallImage = ImageResource.getImage(strings[12]);
            // create a new image resource.
            new ImageResource();
            // initialize an ImagePanel to display the small image.
            smallImageView = new ImagePanel(ImageResource.getImage(strings[12]),
                    100, 40);
        } else {
            try {
                smallImageView = new ImagePanel(smallImage, 100, 40);
            } catch (Exception e) {
                new ErrorDialog(e.toString()).setVisible(true);
            }
        }
        // Obtain the number of fields in file.
        fieldCount = fieldNames.length;

        // create the labels for the field names.
        labels = new JLabel[fieldCount];

        // create the text fields for the field values.
        fieldInputs = new JTextField[fieldCount];
        // set up label font and text field font.
        Font labelFont = new Font(strings[18], Font.PLAIN, 14);
        Font textFont = new Font(strings[18], Font.PLAIN, 14);
        // creates labels for every fieldName in fieldNames.
        for (int j = 0; j < fieldCount; j++) {
            try {
            // create and assign every fieldName initialized to create label
            labels[j] = new JLabel(fieldNames[j]);
            // create and initialized jTextFieldInputs in form of array.
            fieldInputs[j] = new JTextField(10);
            // add key listener to registered for jTextFieldInputs
            fieldInputs[j].addKeyListener(this);
            // add focus listener to registered for jTextFieldInputs
            fieldInputs[j].addFocusListener(this);
            } catch (Exception e) {
                throw e;
            }
            // set up label fonts.
            labels[j].setFont(labelFont);
            // set up text field fonts.
            fieldInputs[j].setFont(textFont);
            // fill in the first stored row if there is one.
            if (values.length != 0) {
                fieldInputs[j].setText(values[0][j].toString());
            }
        }
        // add a focus listener to follow the ouput field's focus.
        outputField.addFocusListener(this);
        // set layout of the labelPanel.
        labelPanel.setLayout(new GridLayout(fieldCount, 1));
        // set layout of the inputPanel.
        inputPanel.setLayout(new GridLayout(fieldCount, 1));
        // add each labels at each index of the labelPanel.
        for (int j = 0; j < fieldCount; j++) {
            labelPanel.add(labels[j]);
        }
        // add each text fields at each index of the inputPanel.
        for (int j = 0; j < fieldCount; j++) {
            inputPanel.add(fieldInputs[j]);
        }
        // set content panel to custom layout.
        contentPanel = (JPanel) getContentPane();
        contentPanel.setLayout(null);
        // put a border around contentPanel.
        contentPanel.setBorder(BorderFactory.createEtchedBorder());

        // add components to the content panel.
        placeComponent(contentPanel, imageView, 500, 10, 180, 120);
        placeComponent(contentPanel, resetImageButton, 530, 140, 130, 30);
        placeComponent(contentPanel, pickImageButton, 500, 180, 180, 30);
        placeComponent(contentPanel, smallImageView, 545, 230, 100, 40);
        placeComponent(contentPanel, resetSmallButton, 530, 280, 130, 30);
        placeComponent(contentPanel, pickSmallButton, 500, 320, 180, 30);
        placeComponent(contentPanel, labelPanel, 10, 20, 150, 220);
        placeComponent(contentPanel, inputPanel, 180, 20, 300, 220);
        placeComponent(contentPanel, buttonPanel, 100, 320, 250, 30);
        // create a jlabel to delivery message.
        JLabel temp1 = new JLabel(strings[8]);
        JLabel temp2 = new JLabel(strings[22]);
        temp1.setForeground(Color.blue);
        temp2.setForeground(Color.blue);
        placeComponent(contentPanel, temp1, 100, 250, 300, 20);
        placeComponent(contentPanel, temp2, 100, 280, 300, 20);
        // Add labels and fields to the infoPanel,
        infoPanel.add(hintLabel);
        infoPanel.add(infoLabel);
        infoPanel.add(outputField);
        // Add buttons to the buttonPanel.
        buttonPanel.add(okButton);
        buttonPanel.add(clearButton);
        buttonPanel.add(exitButton);
        // register the buttons.
        okButton.addActionListener(this);
        clearButton.addActionListener(this);
        exitButton.addActionListener(this);
        pickImageButton.addActionListener(this);
        resetImageButton.addActionListener(this);
        pickSmallButton.addActionListener(this);
        resetSmallButton.addActionListener(this);
        // set look frame.
        setSize(700, 400);
        setTitle(strings[21]);
        // set location of the frame.
        Dimension dm = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(dm.width / 2 - 350, dm.height / 2 - 200);
    }
    /**
     * Helper method allows for easy component placement.
     * 
     * @param container The container to stage.
     * @param place The component to place.
     * @param x The left pixel.
     * @param y The top pixel.
     * @param width The width of the component.
     * @param height The height of the component.
     */
    private void placeComponent(Container container, Component place,
            int x, int y, int width, int height) {
        place.setBounds(x, y, width, height);
        container.add(place);
    }

    /**
     * If focus change then perform following tasks.
     */
    @Override
    public void focusGained(FocusEvent e) {
        // if the output field was selected then give focus to the first textField.
        if (e.getSource() == outputField) {
            fieldInputs[0].requestFocus();
        }
    }

    /**
     * Called when a field loses the focus.
     */
    @Override
    public void focusLost(FocusEvent e) {
        if (e.getSource() == fieldInputs[0]) {
            // normalize the text in the first field.
            fieldInputs[0].setText(vault.normalize(
                    fieldInputs[0].getText()));
        } // if the third field lost the focus then normalize it.
        else if (e.getSource() == fieldInputs[2]) {
            // normalize the text in the third field.
            fieldInputs[2].setText(vault.normalize(
                    fieldInputs[2].getText()));
        }
    }

    /**
     * A key press is handled by this function which perform following tasks.
     * Fires an action event on return press. Hides the frame on escape press.
     */
    @Override
    public void keyPressed(KeyEvent e) {
        // get the typed key.
        int c = e.getKeyCode();
        // if typed key is return and the output field is empty then do action.
        if (c == KeyEvent.VK_ENTER && (outputField.getText().equals(""))) {
            // simulate press.
            actionPerformed(new ActionEvent(okButton,
                    1, strings[0]));
        }
        // hide if escape is pressed
        if (c == KeyEvent.VK_ESCAPE) {
            // close this frame.
        	setVisible(false);
        } else {
            // clear result on pressing keyboard.
            outputField.setText("");
        }
    }

    /**
     * Limits the first field to 35 characters.
     */
    @Override
    public void keyReleased(KeyEvent e) {
        // get the typed field.
        String temp = fieldInputs[0].getText();
        // Make sure no one enters more than 35 chars.
        if (temp.length() > 35) {
            // remove extra chars
            fieldInputs[0].setText(temp.substring(0, 35));
            // focus the text field
            fieldInputs[0].requestFocus();
        }
    }

    /**
     * Not used.
     */
    @Override
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Implement the action for the listener.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // if okButton is pressed then do
        if (e.getSource() == okButton) {
            // save with a new image loader.
            new ImageLoader().save();
            // encrypt the text.
            encryptInputs();
            // show message dialog.
            JOptionPane.showMessageDialog(this, strings[4]);
            // hide start frame.
            this.setVisible(false);
            // show new display frame.
            new HomeFrame().setVisible(true);
        } // if clear button is pressed then do.
        else if (e.getSource() == clearButton) {
            // clear all inputs.
            for (int index = 0; index < fieldCount; index++) {
                outputField.setText("");
                fieldInputs[index].setText("");
            }
        } // if the pick image button is pressed then do.
        else if (e.getSource() == pickImageButton) {
            // show the image chooser.
            new ImageChooser(strings[2]);
            // fetch this image from database.
            bigImage = ImageLoader.findImage(strings[2]);
            // assign this image to imageView if bigImage's not null.
            if (bigImage != null) {
                // assign picked image to the victors' reference.
                victors.largeImage = bigImage;
                // update the image
                imageView.image = bigImage;
                // then repaint imageView
                imageView.repaint();
            }
            // else if the reset button is pressed then do.
        } else if (e.getSource() == resetImageButton) {
            // reset the picked image.
            vault.resetImage(strings[6], strings[3], strings[2]);
            // load the default image.
            Image temp = ImageResource.getImage(strings[5]);
            // assign loaded image to victors' reference.
            victors.largeImage = temp;
            // update the image
            imageView.image = temp;
            // then repaint imageView
            imageView.repaint();
        } // else if the pick small image button is pressed then do.
        else if (e.getSource() == pickSmallButton) {
            // show the image chooser.
            new ImageChooser(strings[1]);
            // fetch this image from database.
            smallImage = ImageLoader.findImage(strings[1]);
            // assign this image to smallImageView if smallImage's not null.
            if (smallImage != null) {
                // update the image
                smallImageView.image = smallImage;
                // then repaint smallImageView
                smallImageView.repaint();
            }
            // else if the reset small button is pressed then do.
        } else if (e.getSource() == resetSmallButton) {
            // reset the picked image.
            vault.resetImage(strings[6], strings[3], strings[1]);
            // load the default image.
            Image temp = ImageResource.getImage(strings[5]);
            // update the image
            smallImageView.image = temp;
            // then repaint smallImageView
            smallImageView.repaint();
        } // if the exit button is pressed then hide the frame.
        else if (e.getSource() == exitButton) {
            // hide this frame.
            this.setVisible(false);
        }
    }
    /**
     * A helper method to assist in encrypting input sources.
     */
    private void encryptInputs() {
        try {
            // declare the name/field inputs container.
            String[] inputs = new String[fieldCount];
            // assigning values to the name/field inputs.
            try {
                for (int i = 0; i < fieldCount; i++) {
                    // assign each value to name/field inputs.
                    inputs[i] = fieldInputs[i].getText();
                }
            } catch (Exception e) {
                throw e;
            }
            // create a new Image loader.
            vault = new ImageLoader();
            // provide the name/field input to encrypt the text.
            String encryptedText = vault.encryptFields(fileName, inputs);
            // show the encrypted text at output.
            outputField.setText(encryptedText);
        } catch (Exception e) {
            new ErrorDialog(e.toString()).setVisible(true);
        }
    }
    /*-- Obfuscated Strings --*/
    private static final String[] strings;
    // decode strings.
    static {
        String[] strs = new String[23];
        int i = 0;
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";
        strs[i++] = "";

        // decode each string with a five-character xor key.
        for (int j = 0; j < strs.length; j++) {
            char[] key = strs[j].toCharArray();
            for (int position = 0; position < key.length; position++) {
                switch (position % 5) {
                case 0: key[position] ^= 0x68; break;
                case 1: key[position] ^= 0x08; break;
                case 2: key[position] ^= 0x31; break;
                case 3: key[position] ^= 0x34; break;
                default: key[position] ^= 0x24; break;
                }
            }
            strs[j] = new String(key).intern();
        }

        strings = strs;
    }
}
