/*
 * Builds a Swing data-entry form whose text fields come from the column names
 * RecordStore.getColumnNames returns, and writes a completed form as database rows. The
 * constructor lays the fields out in label/input pairs, but shows several columns through other
 * widgets instead: two three-part date groups and four combo boxes. Focus and key listeners move
 * the cursor between date parts, normalise letter case when a field is left, and turn Enter into a
 * submit. On submit, actionPerformed rejects an empty or already-present key, copies date parts
 * and combo choices into the text fields of their columns, and calls verifyInputs, which inserts
 * every field into dataPath and may chain to saveRecord for a second, reshaped row. Most
 * components and the record store sit in static fields, so all instances share them.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import start_up.ImageLoader;
import start_up.victors;

public class RegistrationFrame2 extends JFrame implements ActionListener, KeyListener, FocusListener {

    private static final long serialVersionUID = 1L;
    /**
     * Captured during field initialisation; the four panels are later added to it with stringTable
     * entries as layout constraints.
     */
    private Container contentPane = getContentPane();

    private static JLabel fieldLabels[];
    private static String fieldNames[];

    /**
     * Static, so building a second frame reassigns these, and the first frame's listeners then
     * compare event sources against the newer components.
     */
    private static JButton submitButton, clearButton, closeButton, photoButton;

    private static JTextField fieldInputs[];
    private static TextField todayInputs[], altDateInputs[];

    private static JPanel formPanel, buttonPanel;

    private static int fieldCount;

    /**
     * Replaced by a fresh RecordStore before each database step; saveRecord uses whatever instance
     * verifyInputs last created.
     */
    public static RecordStore dataService;

    private static JComboBox optionCombo, categoryCombo, modeCombo, typeCombo;
    private static String dataPath, branchCode, courseCode, sectionCode;

    //for displaying image
    public ImagePanel photoPanel;
    public static Image photo;
    /**
     * This class only reads it; null means no photo was chosen, so submit skips saving one and the
     * photo button leaves the preview unchanged.
     */
    public static File photoFile;

    /**
     * Instance initialisers that index stringTable; they run after the static block has filled the
     * table, even though the table is declared further down.
     */
    String titleOptions[] = {stringTable[38], stringTable[19], stringTable[36], stringTable[48], stringTable[25]};
    String modeOptions[] = {"", "", stringTable[51]};
    String categoryOptions[] = {stringTable[47], stringTable[52], stringTable[43], stringTable[40], stringTable[27], stringTable[32], stringTable[44]};

    /**
     * The three codes are stored statically and shown read-only in fieldInputs[4] to [6]; dataPath
     * is both where column names are read and where verifyInputs inserts the full row.
     */
    public RegistrationFrame2(String dataPath, String branchCode, String courseCode,
            String sectionCode) {
        this.setIconImage(victors.icon);
        RegistrationFrame2.dataPath = dataPath;
        RegistrationFrame2.branchCode = branchCode;
        RegistrationFrame2.courseCode = courseCode;
        RegistrationFrame2.sectionCode = sectionCode;

        // Each date is split into day-or-month, month-or-day and year parts of width 5, held as
        // AWT TextFields rather than Swing fields.
        todayInputs = new TextField[3];
        altDateInputs = new TextField[3];

        todayInputs[0] = new TextField(5);
        todayInputs[1] = new TextField(5);
        todayInputs[2] = new TextField(5);

        altDateInputs[0] = new TextField(5);
        altDateInputs[1] = new TextField(5);
        altDateInputs[2] = new TextField(5);

        String today = currentDate();

        // The substrings assume currentDate returns ten characters laid out as two digits, a
        // separator, two digits, a separator and four digits; "AA?BB?CCCC" gives "AA", "BB" and
        // "CCCC".
        todayInputs[0].setText(today.substring(0, 2));
        todayInputs[1].setText(today.substring(3, 5));
        todayInputs[2].setText(today.substring(6, 10));

        altDateInputs[0].setText(stringTable[49]);
        altDateInputs[1].setText(stringTable[49]);
        altDateInputs[2].setText(stringTable[35]);

        // The frame listens to every date part so keyReleased can auto-advance and the focus
        // handlers can select and deselect text.
        todayInputs[0].addKeyListener(this);
        todayInputs[1].addKeyListener(this);
        todayInputs[2].addKeyListener(this);
        altDateInputs[0].addKeyListener(this);
        altDateInputs[1].addKeyListener(this);
        altDateInputs[2].addKeyListener(this);

        todayInputs[0].addFocusListener(this);
        todayInputs[1].addFocusListener(this);
        todayInputs[2].addFocusListener(this);
        altDateInputs[0].addFocusListener(this);
        altDateInputs[1].addFocusListener(this);
        altDateInputs[2].addFocusListener(this);

        // Each two-digit part shares a one-row grid with a separator label, and p7 or p10 then
        // holds part one, part two and the year side by side.
        JPanel p1 = new JPanel();
        p1.setLayout(new GridLayout(1, 2));
        p1.add(todayInputs[0]);
        p1.add(new JLabel(stringTable[21]));

        JPanel p2 = new JPanel();
        p2.setLayout(new GridLayout(1, 2));
        p2.add(todayInputs[1]);
        p2.add(new JLabel(stringTable[21]));

        JPanel p7 = new JPanel();
        p7.setLayout(new GridLayout(1, 3));
        p7.add(p1);
        p7.add(p2);
        p7.add(todayInputs[2]);

        JPanel p8 = new JPanel();
        p8.setLayout(new GridLayout(1, 2));
        p8.add(altDateInputs[0]);
        p8.add(new JLabel(stringTable[21]));

        JPanel p9 = new JPanel();
        p9.setLayout(new GridLayout(1, 2));
        p9.add(altDateInputs[1]);
        p9.add(new JLabel(stringTable[21]));

        JPanel p10 = new JPanel();
        p10.setLayout(new GridLayout(1, 3));
        p10.add(p8);
        p10.add(p9);
        p10.add(altDateInputs[2]);

        formPanel = new JPanel();
        submitButton = new JButton(stringTable[15]);
        clearButton = new JButton(stringTable[17]);
        closeButton = new JButton(stringTable[18]);

        // If fetching column names throws, the exception text is shown in a MessageFrame2 and
        // construction continues.
        try {
            dataService = new RecordStore();
            fieldNames = dataService
                    .getColumnNames(dataPath,
                            stringTable[22]);
        } catch (Exception e) {
            new MessageFrame2(e.toString()).setVisible(true);
        }
        // The layout and listeners index fieldInputs up to 18, so the column list must hold at
        // least 19 names.
        fieldCount = fieldNames.length;

        fieldLabels = new JLabel[fieldCount];
        fieldInputs = new JTextField[fieldCount];

        Font labelFont = new Font(stringTable[26], Font.PLAIN, 16);
        Font headFont = new Font(stringTable[26], Font.BOLD, 18);
        // Labels and inputs are created in column order, so index i in fieldLabels, fieldInputs
        // and fieldNames always refers to the same column.
        for (int i = 0; i < fieldCount; i++) {
            fieldLabels[i] = new JLabel(stringTable[24] + fieldNames[i]);
            fieldInputs[i] = new JTextField(10);

            fieldInputs[i].addKeyListener(this);
            fieldInputs[i].addFocusListener(this);
            fieldLabels[i].setFont(labelFont);
            fieldInputs[i].setFont(labelFont);
        }
        JLabel label20 = new JLabel(stringTable[45]);
        JLabel label21 = new JLabel(stringTable[46]);
        JLabel label = new JLabel(stringTable[42]);

        label.setFont(labelFont);
        label20.setFont(headFont);
        label21.setFont(headFont);

        JLabel l1 = new JLabel("");
        JLabel l2 = new JLabel("");
        JLabel l3 = new JLabel("");
        JLabel l4 = new JLabel("");
        label20.setForeground(Color.blue);
        label21.setForeground(Color.blue);
        todayInputs[0].setFont(labelFont);
        todayInputs[1].setFont(labelFont);
        todayInputs[2].setFont(labelFont);
        altDateInputs[0].setFont(labelFont);
        altDateInputs[1].setFont(labelFont);
        altDateInputs[2].setFont(labelFont);
        JPanel p5 = new JPanel();
        p5.setLayout(new GridLayout(2, 3));

        p5.add(l1);
        p5.add(label20);
        p5.add(l2);
        p5.add(l3);
        p5.add(label21);
        p5.add(l4);

        // Replaces the input of column 8 on the form; on submit its selection is copied into
        // fieldInputs[8].
        typeCombo = new JComboBox();
        typeCombo.addItem(stringTable[14]);
        typeCombo.addItem(stringTable[53]);
        formPanel = new JPanel();

        // Nineteen rows of label/value pairs: counting the groups below, exactly 19 columns fill
        // 19 rows, and with more columns GridLayout adds grid columns rather than rows.
        formPanel.setLayout(new GridLayout(19, 2));
        formPanel.add(label);
        // Column 0 is labelled by a separate label, not fieldLabels[0], and column 1 is entered
        // through the p7 date group, so fieldInputs[1] is never placed on the form.
        formPanel.add(fieldInputs[0]);
        formPanel.add(fieldLabels[1]);
        formPanel.add(p7);

        for (int i = 2; i < 8; i++) {
            formPanel.add(fieldLabels[i]);
            formPanel.add(fieldInputs[i]);
        }
        // Columns 9 and 8 are placed in swapped order; column 9 uses the p10 date group and column
        // 8 uses typeCombo.
        formPanel.add(fieldLabels[9]);
        formPanel.add(p10);
        formPanel.add(fieldLabels[8]);
        formPanel.add(typeCombo);

        optionCombo = new JComboBox(titleOptions);
        categoryCombo = new JComboBox(categoryOptions);
        modeCombo = new JComboBox(modeOptions);

        // Columns 14 to 16 are shown as combo boxes, so their text fields stay off the form and
        // only carry the selections at submit time.
        for (int i = 10; i < 14; i++) {
            formPanel.add(fieldLabels[i]);
            formPanel.add(fieldInputs[i]);
        }
        formPanel.add(fieldLabels[14]);
        formPanel.add(optionCombo);
        formPanel.add(fieldLabels[15]);
        formPanel.add(categoryCombo);

        formPanel.add(fieldLabels[16]);
        formPanel.add(modeCombo);

        // Columns from 17 upward get plain text fields, however many getColumnNames returned.
        for (int i = 17; i < fieldCount; i++) {
            formPanel.add(fieldLabels[i]);
            formPanel.add(fieldInputs[i]);
        }

        // Branch, course and section are fixed by the constructor arguments; keeping them
        // read-only also keeps the clear button from erasing them.
        fieldInputs[4].setEditable(false);
        fieldInputs[5].setEditable(false);
        fieldInputs[6].setEditable(false);
        fieldInputs[4].setText(RegistrationFrame2.branchCode);
        fieldInputs[5].setText(RegistrationFrame2.courseCode);
        fieldInputs[6].setText(RegistrationFrame2.sectionCode);

        buttonPanel = new JPanel();
        buttonPanel.add(submitButton);
        buttonPanel.add(clearButton);
        buttonPanel.add(closeButton);

        photoButton = new JButton(stringTable[50]);
        photo = ImageLoader3.loadImage(stringTable[39], this);
        Box photoBox = Box.createVerticalBox();

        // This field keeps the ImagePanel for later repaints; the JPanel declared a few lines
        // below shares its name only inside the constructor.
        photoPanel = new ImagePanel(photo, 100, 130);
        Box photoBox2 = Box.createHorizontalBox();
        photoBox2.add(new JLabel(stringTable[41]));
        photoBox2.add(photoPanel);
        photoBox2.add(new JLabel(stringTable[41]));

        photoBox.add(photoBox2);
        photoBox.add(new JLabel(stringTable[34]));
        photoBox.add(new JLabel(stringTable[30]));
        photoBox.add(new JLabel(stringTable[37]));
        photoBox.add(photoButton);

        // Local variable that shadows the photoPanel field from here on, so the adds below go to
        // this wrapper and not to the ImagePanel.
        JPanel photoPanel = new JPanel();
        photoPanel.setLayout(new GridLayout(3, 1));
        photoPanel.add(photoBox);

        photoPanel.add(new JLabel(""));
        photoPanel.add(new JLabel(""));

        // Each area goes to a different region of the content pane, selected by a constraint
        // string from stringTable.
        contentPane.add(photoPanel, stringTable[31]);
        contentPane.add(p5, stringTable[29]);
        contentPane.add(formPanel, stringTable[20]);
        contentPane.add(buttonPanel, stringTable[28]);

        photoButton.addActionListener(this);
        submitButton.addActionListener(this);
        clearButton.addActionListener(this);
        closeButton.addActionListener(this);
        submitButton.setFont(headFont);
        clearButton.setFont(headFont);
        closeButton.setFont(headFont);
        // Relabels column 8 after layout, overriding the label text built from its column name.
        fieldLabels[8].setText(stringTable[33]);
        setTitle(stringTable[23]);

        contentPane.setBackground(Color.yellow);

        Dimension d = Toolkit
                .getDefaultToolkit().getScreenSize();

        // Fills the screen height minus 50 pixels; the x position centres the 625-pixel width,
        // e.g. a 1366-pixel-wide screen gives 683 - 315 = 368.
        setSize(625, (d.height - 50));

        setLocation((d.width / 2) - 315, 0);

        fieldInputs[0].requestFocus();

    }

    /**
     * Selecting all text on entry lets typing replace the key or a date part instead of appending
     * to it.
     */
    public void focusGained(FocusEvent e) {
        // fieldInputs[4] is read-only, so focus landing there jumps straight to fieldInputs[7],
        // past the other read-only fields 5 and 6.
        if (e.getSource() == fieldInputs[4]) {
            fieldInputs[7].requestFocus();
        }
        if (e.getSource() == fieldInputs[0]) {
            fieldInputs[0].selectAll();
        }
        if (e.getSource() == todayInputs[0]) {
            todayInputs[0].selectAll();
        }
        if (e.getSource() == todayInputs[1]) {
            todayInputs[1].selectAll();
        }
        if (e.getSource() == todayInputs[2]) {
            todayInputs[2].selectAll();
        }
        if (e.getSource() == altDateInputs[0]) {
            altDateInputs[0].selectAll();
        }
        if (e.getSource() == altDateInputs[1]) {
            altDateInputs[1].selectAll();
        }
        if (e.getSource() == altDateInputs[2]) {
            altDateInputs[2].selectAll();
        }
    }

    /**
     * Normalises case when a column field loses focus: columns 7 and 17 go through
     * dataService.toTitleCase, columns 1 to 16 otherwise become upper case, and column 0 is left
     * as typed.
     */
    public void focusLost(FocusEvent e) {

        for (int i = 1; i < 18; i++) {
            if (e.getSource() == fieldInputs[i]) {
                if (i == 7 || i == 17) {
                    fieldInputs[i].setText(dataService.toTitleCase(fieldInputs[i].getText()));
                } else {
                    fieldInputs[i].setText(fieldInputs[i].getText().toUpperCase());
                }
            }
        }
        // Leaving column 18 upper-cases it and sends focus back to the key field, so tabbing
        // cycles through the form.
        if (e.getSource() == fieldInputs[18]) {
            fieldInputs[18].setText(fieldInputs[18].getText().toUpperCase());
            fieldInputs[0].requestFocus();
        }

        // Clears the selection that focusGained made, leaving the text unselected.
        if (e.getSource() == todayInputs[0]) {
            todayInputs[0].select(0, 0);
        }
        if (e.getSource() == todayInputs[1]) {
            todayInputs[1].select(0, 0);
        }
        if (e.getSource() == todayInputs[2]) {
            todayInputs[2].select(0, 0);
        }
        if (e.getSource() == altDateInputs[0]) {
            altDateInputs[0].select(0, 0);
        }
        if (e.getSource() == altDateInputs[1]) {
            altDateInputs[1].select(0, 0);
        }
        if (e.getSource() == altDateInputs[2]) {
            altDateInputs[2].select(0, 0);
        }
    }

    /**
     * Registered on every text and date field, so Enter anywhere submits and Escape only hides the
     * frame without disposing it.
     */
    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();

        // Runs the submit branch of actionPerformed directly with submitButton as the source, so
        // it takes the same checks as a click.
        if (keyCode == KeyEvent.VK_ENTER) {
            actionPerformed(new ActionEvent(submitButton,
                    1, stringTable[15]));
        }

        if (keyCode == KeyEvent.VK_ESCAPE) {
            setVisible(false);
        }
    }

    /**
     * Moves focus on once a part holds its full width: two characters for the first two parts,
     * four for the year.
     */
    public void keyReleased(KeyEvent e) {
        if (e.getSource() == todayInputs[0]) {
            if ((todayInputs[0].getText()).length() == 2) {
                todayInputs[1].requestFocus();
            }
        }
        if (e.getSource() == todayInputs[1]) {
            if ((todayInputs[1].getText()).length() == 2) {
                todayInputs[2].requestFocus();
            }
        }
        // A four-character year in the first date moves on to column 2, the next row after that
        // date group.
        if (e.getSource() == todayInputs[2]) {
            if ((todayInputs[2].getText()).length() == 4) {
                fieldInputs[2].requestFocus();
            }
        }
        if (e.getSource() == altDateInputs[0]) {
            if ((altDateInputs[0].getText()).length() == 2) {
                altDateInputs[1].requestFocus();
            }
        }
        if (e.getSource() == altDateInputs[1]) {
            if ((altDateInputs[1].getText()).length() == 2) {
                altDateInputs[2].requestFocus();
            }
        }
        // A complete year in the second date skips the type combo and continues at column 10.
        if (e.getSource() == altDateInputs[2]) {
            if ((altDateInputs[2].getText()).length() == 4) {
                fieldInputs[10].requestFocus();
            }
        }

    }

    public void keyTyped(KeyEvent e) {

    }

    /**
     * Dispatches on the event source; keyPressed also calls this for Enter with submitButton as
     * the source.
     */
    public void actionPerformed(ActionEvent e) {
        String a = "", b = "";
        if (e.getSource() == submitButton) {
            String c = altDateInputs[2].getText() + "" + altDateInputs[1].getText() + ""
                    + altDateInputs[0].getText();
            try {

                // An empty key field stops the submit before any database lookup.
                if (fieldInputs[0].getText().equals("")) {
                    JOptionPane.showMessageDialog(this, stringTable[1]);
                    fieldInputs[0].requestFocus();
                    return;
                }

                // Looks up the key in the table that saveRecord writes to; a null first element
                // means no row exists yet for this key.
                dataService = new RecordStore();
                String data[] = dataService.selectFilteredRow(stringTable[2],
                        stringTable[6],
                        fieldInputs[0].getText());
                System.out.println(stringTable[4] + data.length);
                if (data[0] == null) {
                    try {

                        // Joins the three parts in reverse order, year then the second part then
                        // the first, with no separator, and stores the result as column 1's value.
                        b = todayInputs[2].getText() + "" + todayInputs[1].getText()
                                + "" + todayInputs[0].getText();
                        fieldInputs[1].setText(b);
                        fieldInputs[8].setText(typeCombo.getSelectedItem().toString());
                        b = altDateInputs[2].getText() + "" + altDateInputs[1].getText()
                                + "" + altDateInputs[0].getText();
                        fieldInputs[9].setText(b);
                        fieldInputs[14].setText(optionCombo.getSelectedItem().toString());
                        fieldInputs[15].setText(categoryCombo.getSelectedItem().toString());
                        fieldInputs[16].setText(modeCombo.getSelectedItem().toString());
                        a = fieldInputs[8].getText().toUpperCase();
                        // Must follow the copies above, because verifyInputs reads every column
                        // straight from fieldInputs, including those only set from widgets.
                        this.verifyInputs();
                        Thread.sleep(1000);
                        dataService = new RecordStore();
                        // Passes the branch code from the read-only fieldInputs[4].
                        dataService.duplicateLastRow(fieldInputs[4].getText());
                        ImageLoader iloader = new ImageLoader();
                        // The photo is saved under a stringTable prefix joined to the key field's
                        // text, so it is tied to this record's key.
                        if (photoFile != null) {
                            iloader.saveImage(stringTable[11] + fieldInputs[0].getText(), photoFile);
                            Thread.sleep(1000);
                        }

                        if (a.startsWith("")) {
                            (new ResultFrame2(stringTable[5], fieldInputs[0].getText())).setVisible(true);
                            this.setVisible(false);
                        } else {
                            (new ResultFrame2(stringTable[10], fieldInputs[0].getText())).setVisible(true);
                            this.setVisible(false);
                        }

                    } catch (Exception e2) {
                        System.out.println(e2.toString());
                    }
                } else {
                    // A key that already exists shows a message built from the key and leaves the
                    // form open with focus back on the key field.
                    JOptionPane.showMessageDialog(this, stringTable[9] + fieldInputs[0].getText()
                            + stringTable[12] + "\n" + stringTable[3]);
                    fieldInputs[0].requestFocus();
                }

            } catch (Exception e1) {
                throw e1;
            }

        } else if (e.getSource() == clearButton) {
            // Only editable fields are cleared: the read-only branch, course and section fields
            // keep their values, and combos and date parts are untouched.
            try {
                for (int k = 0; k < fieldCount; k++) {
                    if (fieldInputs[k].isEditable()) {
                        fieldInputs[k].setText("");
                    }
                }
            } catch (Exception e1) {
                throw e1;
            }

        } else if (e.getSource() == closeButton) {
            try {
                this.setVisible(false);
            } catch (Exception e1) {
                throw e1;
            }

        } else if (e.getSource() == photoButton) {

            try {
                // After the HelpDialog is created, photoFile decides the outcome: still null means
                // return without changing the preview.
                new HelpDialog(stringTable[7]);
                if (photoFile == null) {
                    return;
                }

                try {
                    // Uses the photoPanel field, the ImagePanel, not the constructor's local
                    // wrapper; a read failure shows a message and keeps the old image.
                    photoPanel.image = ImageIO.read(photoFile);
                    photoPanel.repaint();
                    photoButton.setText(stringTable[8]);

                } catch (Exception e2) {
                    JOptionPane.showMessageDialog(this, stringTable[0]);
                }

            } catch (Exception e2) {
                throw e2;
            }
        }
    }

    /**
     * Copies every column's text in column order and inserts it as one row into dataPath; the
     * returned message picks between a dialog alone and a dialog followed by saveRecord, and any
     * exception appears as a dialog instead of propagating.
     */
    private void verifyInputs() {

        try {
            String details[] = new String[fieldCount];
            for (int i = 0; i < fieldCount; i++) {
                details[i] = fieldInputs[i].getText();
            }

            dataService = new RecordStore();
            String msg = dataService.insertRow(dataPath, details);
            if (msg.startsWith("")) {
                JOptionPane.showMessageDialog(this, stringTable[55]);
            } else {
                JOptionPane.showMessageDialog(this, stringTable[54]);
                saveRecord();
            }
        } catch (Exception e1) {
            JOptionPane.showMessageDialog(this, e1.toString());
        }
    }

    /**
     * Builds a fixed 23-value row from selected columns and inserts it into the same table the
     * submit lookup queries, using the dataService instance verifyInputs left behind.
     */
    private void saveRecord() {
        String details[] = new String[23];
        for (int i = 0; i < 8; i++) {
            details[i] = fieldInputs[i].getText();
        }
        // Slots 0 to 7 copy columns 0 to 7, slot 8 takes column 9's date, and slots 9 and 10 stay
        // empty strings.
        details[8] = fieldInputs[9].getText();
        String admitDate = details[1];
        String leftDate = details[8];
        details[9] = "";
        details[10] = "";
        details[11] = fieldInputs[13].getText();
        details[12] = fieldInputs[15].getText();
        // Reads year from characters 0-4, month from 5-7 and day from 8-10 of each date and
        // subtracts the second date from the first part by part.
        int d = Integer.parseInt(admitDate.substring(8, 10)) - Integer.parseInt(leftDate.substring(8, 10));//days
        int m = Integer.parseInt(admitDate.substring(5, 7)) - Integer.parseInt(leftDate.substring(5, 7));//mon
        int y = Integer.parseInt(admitDate.substring(0, 4)) - Integer.parseInt(leftDate.substring(0, 4));//yr

        // Borrows with a 30-day month and 12-month year: years 2 apart, months 3 vs 7, days 5 vs
        // 20 give d = -15 → 15 with m = -5, then m → 7 with y = 1; only y and m are stored.
        if (d < 0) {
            d = d + 30;
            m--;
        }
        if (m < 0) {
            m = m + 12;
            y--;
        }
        details[13] = y + "";
        details[14] = m + "";
        details[15] = fieldInputs[17].getText();
        details[16] = fieldInputs[18].getText();
        details[17] = fieldInputs[14].getText();
        // Slot 18 is a fixed stringTable entry, the same one typeCombo offers first, not the type
        // the user picked.
        details[18] = stringTable[14];
        details[19] = fieldInputs[16].getText();
        details[20] = fieldInputs[10].getText();
        details[21] = fieldInputs[11].getText();
        details[22] = fieldInputs[12].getText();

        dataService.insertRow(stringTable[2], details);
        JOptionPane.showMessageDialog(this, stringTable[13]);
    }

    /**
     * Formats the current time with a pattern from stringTable and upper-cases the result; the
     * constructor relies on it being ten characters long.
     */
    public static String currentDate() {
        Date today = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(stringTable[16]);
        String formattedDate = sdf.format(today);
        return formattedDate.toUpperCase();
    }

    /**
     * Filled once by the static block below, before any constructor or currentDate call can index
     * it.
     */
    private static final String stringTable[];

    // XOR-decodes the encoded string table
    static {
        // 56 entries, indices 0 to 55, matching the highest index the class reads.
        String encoded[] = {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        stringTable = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char chars[] = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                char v = chars[pos];
                // The key cycles with position modulo 5: positions 0 to 3 each have their own
                // value and position 4 uses the default, so position 7 (7 % 5 = 2) is XORed with
                // 40.
                switch (pos % 5) {
                    default:
                        v ^= 38;
                        break;
                    case 0:
                        v ^= 71;
                        break;
                    case 1:
                        v ^= 46;
                        break;
                    case 2:
                        v ^= 40;
                        break;
                    case 3:
                        v ^= 97;
                        break;
                }
                chars[pos] = v;
            }
            // Interning makes equal entries share a single String instance.
            stringTable[index] = new String(chars).intern();
        }
    }
}
