/*
 * Builds a yellow Swing window that loads one student's row and a list of records through
 * DataLoader, shows each record as a line of name, description, input field and output field, and
 * writes the entered lines back as new records. The constructor does all loading and layout.
 * focusLost fills an output field from its input, keyPressed maps Enter to submit and Escape to
 * hiding, and actionPerformed handles the submit, clear and close buttons. All widgets and loaded
 * data are static, so building a new instance replaces the state every instance sees. When
 * DataLoader.abortFlag is non-zero, each row loop stops after its first pass.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import start_up.victors;

/**
 * The frame registers itself as the action, key and focus listener of its own components in the
 * constructor, so every event comes back into the methods below.
 */
public class EntryFrame extends JFrame implements ActionListener, KeyListener, FocusListener {
    private static final long serialVersionUID = 1l;
    /**
     * Both are set by the constructor and copied into every record inserted on submit; the prefix
     * of courseCode picks which submit loop runs.
     */
    private static String studentId, courseCode;
    /**
     * Only elements 3 and 6 are read: element 3 keys the records query and is stored with element
     * 6 in each inserted record.
     */
    private static String[] rowData;
    /**
     * Element 1 of each inner array becomes the name label text and element 2 the description
     * label text; the outer length sets rowCount.
     */
    private static String[][] records;
    private static JLabel[] nameLabels, descriptionLabels;
    /**
     * These arrays run parallel to nameLabels and descriptionLabels, so index i always refers to
     * the same record line.
     */
    private static JTextField[] inputFields, outputFields;
    private static JPanel gridPanel, buttonPanel, actionPanel;
    private static JTextField messageField;
    private static JLabel titleLabel, studentLabel, courseLabel, dateLabel;
    private static JButton submitButton, clearButton, closeButton;
    /**
     * Initialized when the instance is created, before the constructor body adds the three panels
     * to it with constraint strings from texts.
     */
    private Container contentArea = getContentPane();
    public static DataLoader store;
    /**
     * maxScore is the scale used by focusLost, and rowCount caches records.length for every row
     * loop.
     */
    private static int rowCount, maxScore;
    /**
     * Holds the 22 strings filled once by the static block and used for every button, label,
     * title, query argument and message.
     */
    private static final String[] texts;

    // Decodes the obfuscated string table
    static {
        // The outer loop moves step from -1 up to 20, each pass finishing one string and storing
        // it in the next slot, so slots 0 to 21 are filled in order.
        String[] decoded = new String[22];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int step = -1;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // The flag alternates between a length check and an XOR pass, so each character at
            // position pos is XORed exactly once with the key chosen by pos % 5.
            boolean decoding = length == 1;
            while (true) {
                if (decoding) {
                    int key;
                    // For example pos 7 gives 7 % 5 = 2 and uses the case 2 key, while pos 5 wraps
                    // back to case 0.
                    switch (pos % 5) {
                        case 0: {
                            key = 48;
                            break;
                        }
                        case 1: {
                            key = 87;
                            break;
                        }
                        case 2: {
                            key = 85;
                            break;
                        }
                        case 3: {
                            key = 116;
                            break;
                        }
                        default: {
                            key = 71;
                            break;
                        }
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                    ++pos;
                    decoding = false;
                    continue;
                }
                // Once pos reaches length every character has been processed, and the interned
                // result goes into the current slot.
                if (length <= pos) {
                    encoded = new String(chars).intern();
                    switch (step) {
                        case 0: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        }
                        case 1: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        }
                        case 2: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        }
                        case 3: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        }
                        case 4: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 6;
                            encoded = "";
                            step = 5;
                            continue outer;
                        }
                        case 5: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 7;
                            encoded = "";
                            step = 6;
                            continue outer;
                        }
                        case 6: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 8;
                            encoded = "";
                            step = 7;
                            continue outer;
                        }
                        case 7: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 9;
                            encoded = "";
                            step = 8;
                            continue outer;
                        }
                        case 8: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 10;
                            encoded = "";
                            step = 9;
                            continue outer;
                        }
                        case 9: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 11;
                            encoded = "";
                            step = 10;
                            continue outer;
                        }
                        case 10: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 12;
                            encoded = "";
                            step = 11;
                            continue outer;
                        }
                        case 11: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 13;
                            encoded = "";
                            step = 12;
                            continue outer;
                        }
                        case 12: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 14;
                            encoded = "";
                            step = 13;
                            continue outer;
                        }
                        case 13: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 15;
                            encoded = "";
                            step = 14;
                            continue outer;
                        }
                        case 14: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 16;
                            encoded = "";
                            step = 15;
                            continue outer;
                        }
                        case 15: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 17;
                            encoded = "";
                            step = 16;
                            continue outer;
                        }
                        case 16: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 18;
                            encoded = "";
                            step = 17;
                            continue outer;
                        }
                        case 17: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 19;
                            encoded = "";
                            step = 18;
                            continue outer;
                        }
                        case 18: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 20;
                            encoded = "";
                            step = 19;
                            continue outer;
                        }
                        case 19: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 21;
                            encoded = "";
                            step = 20;
                            continue outer;
                        }
                        // This is the only exit: slot 21 is stored and the finished array is
                        // assigned to texts.
                        case 20: {
                            target[slot] = encoded;
                            texts = decoded;
                            break outer;
                        }
                        // Reached only from the starting step of -1: the first string lands in
                        // slot 0 and the loop moves on to slot 1 with step 0.
                        default: {
                            target[slot] = encoded;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                        }
                    }
                }
                decoding = true;
            }
        }
    }

    public EntryFrame(String s, String studentIdVal, String extra) {
        // The flag is read once here, so a change after construction starts does not affect these
        // loops.
        int n = DataLoader.abortFlag;
        this.setIconImage(victors.x);
        gridPanel = new JPanel();
        buttonPanel = new JPanel();
        actionPanel = new JPanel();
        courseCode = s;
        studentId = studentIdVal;
        // The message field is read-only; keyPressed checks whether it is empty and the clear
        // button blanks it.
        messageField = new JTextField(24);
        messageField.setEditable(false);
        submitButton = new JButton(texts[16]);
        clearButton = new JButton(texts[17]);
        closeButton = new JButton(texts[7]);
        titleLabel = new JLabel(texts[11]);
        courseLabel = new JLabel(texts[5]);
        studentLabel = new JLabel(texts[6]);
        dateLabel = new JLabel(texts[0]);
        buttonPanel.setLayout(new GridLayout(1, 4));
        actionPanel.setLayout(new GridLayout(1, 3));
        // The order matters: rowData must be fetched first because its element 3 is an argument of
        // the records query. maxScore goes through Integer.parseInt, so a non-numeric value throws
        // NumberFormatException, which is caught here like any loading error and shown in a
        // MessageFrame2.
        try {
            store = new DataLoader();
            rowData = store.fetchRow(texts[2], texts[10], studentId);
            records = store.fetchRecords(texts[13], texts[14], rowData[3], texts[12]);
            maxScore = Integer.parseInt(store.fetchValue(texts[2], texts[10], studentId, texts[15]));
        } catch (Exception ex) {
            new MessageFrame2(ex.toString()).setVisible(true);
        }
        // All four component arrays take records.length, so every index used by the later loops is
        // valid in each of them.
        rowCount = records.length;
        nameLabels = new JLabel[records.length];
        descriptionLabels = new JLabel[records.length];
        inputFields = new JTextField[records.length];
        outputFields = new JTextField[records.length];
        String fontNameVal = texts[3];
        Font fixedFont = new Font(fontNameVal, Font.PLAIN, 14);
        int i = 0;
        // Only input fields get the focus listener, so focusLost runs only for them. Input and
        // output fields both get the key listener, so Enter and Escape work from either.
        while (i < rowCount) {
            nameLabels[i] = new JLabel(records[i][1]);
            descriptionLabels[i] = new JLabel(records[i][2]);
            inputFields[i] = new JTextField(10);
            outputFields[i] = new JTextField(10);
            inputFields[i].addKeyListener(this);
            inputFields[i].addFocusListener(this);
            outputFields[i].addKeyListener(this);
            nameLabels[i].setFont(fixedFont);
            descriptionLabels[i].setFont(fixedFont);
            inputFields[i].setFont(fixedFont);
            ++i;
            if (n != 0) {
                break;
            }
        }
        // GridLayout fills row by row, so adding name, description, input and output in that order
        // gives one record per row; three records give a 3 by 4 grid of 12 components.
        gridPanel.setLayout(new GridLayout(rowCount, 4));
        int idx = 0;
        while (idx < rowCount) {
            gridPanel.add(nameLabels[idx]);
            gridPanel.add(descriptionLabels[idx]);
            gridPanel.add(inputFields[idx]);
            gridPanel.add(outputFields[idx]);
            ++idx;
            if (n != 0) {
                break;
            }
        }
        contentArea.add(gridPanel, texts[4]);
        buttonPanel.add(studentLabel);
        buttonPanel.add(dateLabel);
        buttonPanel.add(titleLabel);
        buttonPanel.add(courseLabel);
        contentArea.add(buttonPanel, texts[9]);
        actionPanel.add(submitButton);
        actionPanel.add(clearButton);
        actionPanel.add(closeButton);
        contentArea.add(actionPanel, texts[1]);
        submitButton.addActionListener(this);
        clearButton.addActionListener(this);
        closeButton.addActionListener(this);
        this.setSize(450, 400);
        this.setTitle(texts[8]);
        contentArea.setBackground(Color.yellow);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // 225 and 200 are half of the 450 by 400 size, which centres the window: a 1920 by 1080
        // screen places it at (735, 340).
        this.setLocation(screen.width / 2 - 225, screen.height / 2 - 200);
        // The guard avoids indexing an empty array when no records were loaded.
        if (rowCount > 0) inputFields[0].requestFocus();
    }

    @Override
    public void focusGained(FocusEvent focusEvent) {
    }

    @Override
    public void focusLost(FocusEvent focusEvent) {
        // Finds the row whose input field lost focus; an empty input is skipped, so its output
        // field keeps its current text.
        for (int i = 0; i < rowCount; ++i) {
            if (focusEvent.getSource() != inputFields[i]) continue;
            if (inputFields[i].getText().equals("")) continue;
            // The input is taken as a percentage of maxScore: 80 with maxScore 50 gives 80 * 50 /
            // 100.0 = 40.0. Non-numeric text makes parseDouble throw NumberFormatException, which
            // nothing in this method catches.
            double rawVal = Double.parseDouble(inputFields[i].getText()) * maxScore / 100.0;
            String rawStr = new Double(rawVal).toString();
            String result;
            int dotIndex = rawStr.lastIndexOf("");
            int intPart = Integer.parseInt("" + rawStr.charAt(dotIndex + 1));
            if (intPart >= 1) {
                rawVal += 1.0;
                rawStr = "" + rawVal;
                result = rawStr.substring(0, dotIndex);
            } else {
                result = rawStr.substring(0, dotIndex);
            }
            // The result goes into the output field of the same row and is left fully selected.
            outputFields[i].setText(result);
            outputFields[i].selectAll();
        }
    }

    @Override
    public void keyPressed(KeyEvent keyEvent) {
        int code = keyEvent.getKeyCode();
        // Enter submits only while the message field is empty. The synthetic event uses
        // submitButton as its source, so actionPerformed takes the submit branch.
        if (code == KeyEvent.VK_ENTER && messageField.getText().equals("")) {
            this.actionPerformed(new ActionEvent(submitButton, 1, texts[16]));
        }
        // Escape hides the frame without disposing it. Every other key, Enter included, then
        // clears the message field.
        if (code == KeyEvent.VK_ESCAPE) {
            this.setVisible(false);
        } else {
            messageField.setText("");
        }
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {
    }

    @Override
    public void keyTyped(KeyEvent keyEvent) {
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // This is the same flag as in the constructor, read again on each event.
        int n = DataLoader.abortFlag;
        if (actionEvent.getSource() == submitButton) {
            // The nine slots are reused for every row, and all of them are overwritten before each
            // insert: id, name, description, student, course, rowData 3, rowData 6, input text and
            // output text.
            String[] updates = new String[9];
            DataLoader accessObj = new DataLoader();
            int count = 0;
            // For course codes with this prefix, only rows with non-empty input are inserted. For
            // example, five rows with two filled give two inserts and a dialog showing 2 followed
            // by texts[19].
            if (courseCode.startsWith(texts[18])) {
                int i = 0;
                while (i < rowCount) {
                    if (!inputFields[i].getText().equals("")) {
                        // A fresh id is taken from nextId before each insert, so no two inserted
                        // records in one submit share the same first value.
                        updates[0] = "" + accessObj.nextId(texts[21], texts[20]);
                        updates[1] = nameLabels[i].getText();
                        updates[2] = descriptionLabels[i].getText();
                        updates[3] = studentId;
                        updates[4] = courseCode;
                        updates[5] = rowData[3];
                        updates[6] = rowData[6];
                        updates[7] = inputFields[i].getText();
                        updates[8] = outputFields[i].getText();
                        accessObj.insertRecord(texts[21], updates);
                        ++count;
                    }
                    ++i;
                    if (n != 0) {
                        break;
                    }
                }
                JOptionPane.showMessageDialog(this, count + texts[19]);
                this.setVisible(false);
                // After the frame is hidden, RecordPanel.showResults is called. With the flag at
                // zero the method returns here; otherwise it falls through into the second loop as
                // well.
                RecordPanel.showResults();
                if (n == 0) return;
            }
            // For other course codes every row is inserted, blank inputs included, so count equals
            // rowCount when the flag is zero.
            int i = 0;
            while (i < rowCount) {
                if (inputFields[i].getText().equals("")) {
                    inputFields[i].setText("");
                    outputFields[i].setText("");
                }
                updates[0] = "" + accessObj.nextId(texts[21], texts[20]);
                updates[1] = nameLabels[i].getText();
                updates[2] = descriptionLabels[i].getText();
                updates[3] = studentId;
                updates[4] = courseCode;
                updates[5] = rowData[3];
                updates[6] = rowData[6];
                updates[7] = inputFields[i].getText();
                updates[8] = outputFields[i].getText();
                accessObj.insertRecord(texts[21], updates);
                ++count;
                ++i;
                if (n != 0) {
                    break;
                }
            }
            JOptionPane.showMessageDialog(this, count + texts[19]);
            this.setVisible(false);
            RecordPanel.showResults();
            if (n == 0) return;
        }
        // Clear blanks the message field and every input field, but the output fields keep their
        // values.
        if (actionEvent.getSource() == clearButton) {
            int i = 0;
            while (i < rowCount) {
                messageField.setText("");
                inputFields[i].setText("");
                ++i;
                if (n != 0) {
                    break;
                }
            }
            if (n == 0) return;
        }
        // Close only hides the frame; the instance and all static state remain.
        if (actionEvent.getSource() == closeButton) {
            this.setVisible(false);
        }
    }
}
