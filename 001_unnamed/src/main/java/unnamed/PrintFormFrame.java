/*
 * Builds an entry form whose text fields come one per column name returned by
 * DatabaseHelper.getColumnNames for the given mode, then saves, previews or prints what was
 * entered. The constructor builds the fields, lays them out in header, input, detail and button
 * panels and, when the mode matches strings[1], fills them from database rows and the caller's
 * settings array. Key and focus listeners send Enter to actionPerformed and recompute totals after
 * every key release through updateTotals. The OK path calls submitForm, reads the saved row back
 * by field 0 and shows it in a PrintPreviewFrame2. All form state is static, so a new instance
 * replaces the state of any earlier one.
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
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import start_up.victors;

/**
 * Entry form whose fields are built from the column names of a table;
 * the entered values are stored through DatabaseHelper and can be previewed or printed.
 */
public class PrintFormFrame extends JFrame implements ActionListener, KeyListener, FocusListener {
    private static final long serialVersionUID = 1L;
    /**
     * Compared with strings[1] in the constructor and in the OK handler, so it decides both
     * whether the form is prefilled and whether OK saves anything.
     */
    private static String mode;
    private static String sourceText;
    private static String defaultValue;
    private static String secondaryName;
    private static String primaryInput;
    private static String extraInfo;
    /**
     * Column names that define the form; their count becomes fieldCount. The constructor reads
     * fields up to index 23, so at least 24 names are needed.
     */
    private static String[] fieldNames;
    /**
     * Row loaded during prefill; submitForm copies its entries 4 to 6 into the saved row, so OK
     * relies on prefill having run first.
     */
    private static String[] values;
    /**
     * Caller-supplied array; the code reads indexes 4, 7, 8 to 17, 20 and 21, so it needs at least
     * 22 entries.
     */
    private static String[] settings;
    private static JLabel[] fieldLabels;
    private static JLabel[] valueLabels;
    private static JTextField[] fields;
    private static JPanel headerPanel;
    private static JPanel inputPanel;
    private static JPanel formPanel;
    private static JPanel detailPanel;
    private static JPanel buttonPanel;
    private static JPanel leftPanel;
    private static JPanel centerPanel;
    private static JPanel rightPanel;
    private static JTextField totalField;
    private static JLabel titleLabel;
    private static JLabel subtitleLabel;
    private static JLabel headingLabel;
    private static JLabel modeLabel;
    private static JLabel nameLabel;
    private static JLabel dateLabel;
    private static JLabel idLabel;
    private static JLabel balanceLabel;
    private static JLabel statusLabel;
    private static JButton okButton;
    private static JButton clearButton;
    private static JButton closeButton;
    private static JButton printButton;
    private static JButton spacerButton;
    private static int fieldCount;
    private Container contentPane = getContentPane();
    /**
     * Public and static, and replaced both in the constructor and in submitForm, so it always
     * holds the most recently created helper.
     */
    public static DatabaseHelper cipher;
    private static PrintPreviewFrame2 previewFrame;

    /**
     * Every label, query argument and marker text is taken from this table by index.
     */
    private static final String[] strings;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        // Runs once when the class loads, so the table is ready before any constructor or handler
        // reads it.
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    // Reverses the XOR scrambling of the string table
    private static String decode(String text) {
        // Each character is XORed with a key picked by its position modulo 5, so the five keys
        // repeat every five characters; XOR undoes itself, and the result is interned.
        char[] c = text.toCharArray();
        for (int index = 0; index < c.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 24;
            }
            c[index] = (char) (c[index] ^ key);
        }
        return new String(c).intern();
    }

    /**
     * Builds the form from the column names of the given mode's table and,
     * for the matching mode, prefills it from the database.
     */
    public PrintFormFrame(
            String questionMode, String sourceText, String defaultValue,
            String firmName, String firmID, String foreignCent,
            String[] customer) {
        // snapshot of the shared counter; a non-zero value stops the loops after one pass
        int singleRowMode = DatabaseHelper.singleRowMode;

        try {
            setIconImage(victors.iconImage);
            mode = questionMode;
            PrintFormFrame.sourceText = sourceText;
            PrintFormFrame.defaultValue = defaultValue;
            secondaryName = firmName;
            primaryInput = firmID;
            extraInfo = foreignCent;
            settings = customer;

            try {
                cipher = new DatabaseHelper();
                // If this throws, the error is shown in a MessageFrame2 and construction goes on,
                // with fieldNames unchanged.
                fieldNames = cipher.getColumnNames(mode, strings[22]);
            } catch (Exception e) {
                new MessageFrame2(e.toString()).setVisible(true);
            }

            fieldCount = fieldNames.length;

            fieldLabels = new JLabel[fieldCount];
            fields = new JTextField[fieldCount];

            // Every field gets this frame as its key and focus listener, so typing in any field
            // reaches keyPressed and keyReleased.
            for (int k = 0; k < fieldCount; ++k) {
                fieldLabels[k] = new JLabel((fieldNames[k]));
                fields[k] = new JTextField(10);
                fields[k].addKeyListener(this);
                fields[k].addFocusListener(this);

                if (singleRowMode != 0) {
                    break;
                }
            }

            headerPanel = new JPanel();
            inputPanel = new JPanel();
            formPanel = new JPanel();
            detailPanel = new JPanel();
            buttonPanel = new JPanel();
            leftPanel = new JPanel();
            centerPanel = new JPanel();
            rightPanel = new JPanel();

            // create buttons
            okButton = new JButton(strings[5]);
            clearButton = new JButton(strings[8]);
            closeButton = new JButton(strings[21]);
            printButton = new JButton(strings[36]);
            spacerButton = new JButton(" ");

            // create labels
            titleLabel = new JLabel(strings[15]);
            titleLabel.setFont(new Font(strings[7], Font.BOLD, 18));
            subtitleLabel = new JLabel("");
            subtitleLabel.setFont(new Font(strings[7], Font.BOLD, 14));
            headingLabel = new JLabel(strings[18]);
            headingLabel.setFont(new Font(strings[7], Font.BOLD, 16));
            modeLabel = new JLabel(strings[23]);
            nameLabel = new JLabel(strings[31]);
            dateLabel = new JLabel(strings[28]);
            idLabel = new JLabel(strings[32]);
            balanceLabel = new JLabel(strings[17]);
            statusLabel = new JLabel(strings[33]);

            // define panels
            headerPanel.setLayout(new GridLayout(4, 3));
            // Sixteen components go in here; because the row count is fixed at 4, GridLayout works
            // out ceil(16 / 4) = 4 columns and ignores the 3.
            inputPanel.setLayout(new GridLayout(4, 3));
            formPanel.setLayout(new GridLayout(2, 1));
            // The additions below come to 6 + 10 × 3 + 9 = 45 components, which fills these 15 × 3
            // cells exactly.
            detailPanel.setLayout(new GridLayout(15, 3));
            buttonPanel.setLayout(new GridLayout(1, 4));
            leftPanel.setLayout(new GridLayout(1, 3));
            centerPanel.setLayout(new GridLayout(1, 3));
            rightPanel.setLayout(new GridLayout(1, 3));

            // populate header panel
            headerPanel.add(new JLabel(" "));
            headerPanel.add(titleLabel);
            headerPanel.add(new JLabel(" "));
            headerPanel.add(new JLabel(" "));
            headerPanel.add(subtitleLabel);
            headerPanel.add(new JLabel(" "));
            headerPanel.add(new JLabel(" "));
            headerPanel.add(headingLabel);
            headerPanel.add(new JLabel(" "));
            headerPanel.add(new JLabel(" "));
            // Field 20 is read-only and is filled from extraInfo during prefill; focusGained moves
            // the focus off it.
            headerPanel.add(fields[20]);
            fields[20].setEditable(false);
            fields[20].addFocusListener(this);
            headerPanel.add(new JLabel(" "));

            // populate input panel
            inputPanel.add(fieldLabels[0]);
            inputPanel.add(fields[0]);
            inputPanel.add(fieldLabels[1]);
            inputPanel.add(fields[1]);
            inputPanel.add(modeLabel);
            inputPanel.add(fields[3]);
            inputPanel.add(fieldLabels[2]);
            inputPanel.add(fields[2]);
            // Replaces the column name that field label 2 was built with.
            fieldLabels[2].setText(strings[37]);
            inputPanel.add(new JLabel(strings[30]));
            inputPanel.add(fields[4]);
            inputPanel.add(fieldLabels[9]);
            inputPanel.add(fields[9]);
            inputPanel.add(statusLabel);
            inputPanel.add(fields[7]);
            inputPanel.add(new JLabel(" "));
            inputPanel.add(new JLabel(" "));

            // assemble
            formPanel.add(headerPanel);
            formPanel.add(inputPanel);
            detailPanel.add(nameLabel);
            detailPanel.add(dateLabel);
            detailPanel.add(idLabel);
            // Eleven slots: slot 0 and slots 0 to 9 are filled below (slot 0 twice), and slot 10
            // near the end.
            valueLabels = new JLabel[11];
            valueLabels[0] = new JLabel(strings[27]);
            detailPanel.add(valueLabels[0]);
            detailPanel.add(fieldLabels[22]);
            detailPanel.add(fields[22]);
            // Starting value for field 22, which updateTotals adds to the sum; prefill may replace
            // it with settings[20].
            fields[22].setText(PrintFormFrame.settings[7]);

            // Rows 10 to 19 each add a label, a column label and a field. For example, row 10
            // gives label suffix 2, valueLabels[0] and settings[8], and row 19 gives suffix 11,
            // valueLabels[9] and settings[17]. Slot 0 is reassigned here, while the earlier label
            // stays in the panel.
            for (int row = 10; row < 20; ++row) {
                int labelNumber = row - 8;

                try {
                    valueLabels[row - 10] = new JLabel(strings[13] + labelNumber);
                    detailPanel.add(valueLabels[row - 10]);
                    detailPanel.add(fieldLabels[row]);
                    detailPanel.add(fields[row]);

                    // A setting that starts with strings[35] is not copied, so that field keeps
                    // its empty text.
                    if (!PrintFormFrame.settings[row - 2].startsWith(strings[35])) {
                        fields[row].setText(PrintFormFrame.settings[row - 2]);
                    }
                } catch (Exception e) {
                    throw e;
                }

                if (singleRowMode != 0) {
                    break;
                }
            }

            detailPanel.add(new JLabel(" "));
            detailPanel.add(balanceLabel);
            // Not backed by any column; it only shows the sum worked out by updateTotals.
            totalField = new JTextField();
            detailPanel.add(totalField);
            detailPanel.add(new JLabel(" "));
            detailPanel.add(fieldLabels[8]);
            detailPanel.add(fields[8]);
            // Field 8 is subtracted from the total in updateTotals, so defaultValue must parse as
            // a number before totals are computed.
            fields[8].setText(PrintFormFrame.defaultValue);
            valueLabels[10] = new JLabel(strings[19]);
            detailPanel.add(valueLabels[10]);
            detailPanel.add(fieldLabels[23]);
            detailPanel.add(fields[23]);
            // Only a starting value; updateTotals overwrites it with the remaining amount.
            fields[23].setText(strings[35]);
            buttonPanel.add(okButton);
            buttonPanel.add(clearButton);
            buttonPanel.add(closeButton);
            okButton.addActionListener(this);
            clearButton.addActionListener(this);
            closeButton.addActionListener(this);
            printButton.addActionListener(this);
            spacerButton.addActionListener(this);

            // add panels to main frame
            contentPane.add(formPanel, strings[12]);
            contentPane.add(detailPanel, strings[6]);
            contentPane.add(buttonPanel, strings[34]);

            // set size, position, title
            setSize(850, 550);
            setTitle(strings[10]);
            contentPane.setBackground(Color.yellow);
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // Centres the 850 × 550 frame: on a 1920 × 1080 screen this gives x = 960 − 400 = 560
            // and y = 540 − 275 = 265.
            setLocation((int) (d.getWidth() / 2) - 400, (int) (d.getHeight() / 2) - 275);

            String[] data;
            String[] lookup;

            // prefill the form from the database for the matching mode
            if (mode.equals(strings[1])) {
                DatabaseHelper Account = new DatabaseHelper();
                fields[0].setText(primaryInput);

                // The row is found by sourceText; its entries 0 and 2 go into fields 2 and 3, and
                // entries 4 to 6 are kept for submitForm.
                values = Account.selectRow(strings[24], strings[9], sourceText);

                fields[1].setText(secondaryName);
                fields[2].setText(values[0]);
                fields[3].setText(values[2]);
                fields[20].setText(extraInfo);
                fields[7].setText(strings[26]);
                // Looked up by settings[4]; entries 1 and 2 are joined into field 4, and entry 4
                // may go into field 9.
                data = Account.selectRow(strings[25], strings[11], PrintFormFrame.settings[4]);

                // The empty string between them adds no separator, so "ab" and "cd" give "abcd".
                fields[4].setText(data[1] + "" + data[2]);

                // When settings[21] starts with strings[29], field 22 takes settings[20] and the
                // lookup below is skipped.
                if (PrintFormFrame.settings[21].startsWith(strings[29])) {
                    fields[22].setText(PrintFormFrame.settings[20]);
                }

                if (!PrintFormFrame.settings[21].startsWith(strings[29]) || singleRowMode != 0) {
                    // Otherwise settings[21] is used as the lookup key; whether lookup[0] is null
                    // chooses what field 9 shows.
                    lookup = Account.selectRow(strings[20], strings[14], PrintFormFrame.settings[21]);

                    if (lookup[0] == null) {
                        fields[9].setText(PrintFormFrame.settings[21]);
                    }

                    // With singleRowMode non-zero, both branches run and field 9 ends up holding
                    // data[4].
                    if (lookup[0] != null || singleRowMode != 0) {
                        fields[9].setText(data[4]);
                    }

                    // Unless settings[17] starts with strings[16], settings[21] becomes both the
                    // text of field label 19 and the value of field 21.
                    if (!PrintFormFrame.settings[17].startsWith(strings[16])) {
                        fieldLabels[19].setText(PrintFormFrame.settings[21]);
                        fields[21].setText(PrintFormFrame.settings[21]);
                    }
                }

                fields[1].requestFocus();
                // Computes totals right away so the prefilled amounts show up; fields 22 and 8
                // must already hold numbers.
                updateTotals();
            }

            // Raises the shared counter so that forms built later read a non-zero snapshot.
            if (victors.rowModeFlag != 0) {
                singleRowMode++;
                DatabaseHelper.singleRowMode = singleRowMode;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Moves the focus from the read-only field 20 to field 9.
     */
    public void focusGained(FocusEvent e) {
        // Moves the focus on from read-only field 20. The listener was added to this field twice,
        // so each gain of focus runs this check twice.
        if (e.getSource() == fields[20]) {
            fields[9].requestFocus();
        }
    }

    public void focusLost(FocusEvent e) {
    }

    /**
     * Enter acts like the OK button; Escape hides the form.
     */
    public void keyPressed(KeyEvent e) {
        int i = e.getKeyCode();

        // Builds an event whose source is okButton, because actionPerformed chooses its branch by
        // source and not by command text.
        if (i == KeyEvent.VK_ENTER) { // <enter>
            actionPerformed(new ActionEvent(okButton, 1, strings[5]));
        }

        if (i == KeyEvent.VK_ESCAPE) { // <Esc>
            // Does the same as the Close button: hides the form and refreshes MainPanel.
            setVisible(false);
            MainPanel.refreshContent();
        }
    }

    public void keyReleased(KeyEvent itemEvent) {
        // Runs after every key release in any field, so the totals follow each keystroke.
        updateTotals();
    }

    public void keyTyped(KeyEvent keyEvent) {
    }

    /**
     * OK stores the form and opens a print preview of it.
     * Clear empties the fields from 10 on.
     * Close hides the form.
     * Print sends the form to a printer chosen in the print dialog.
     */
    public void actionPerformed(ActionEvent ae) {
        String[] r;

        try {
            if (ae.getSource() == okButton) {
                // In any other mode OK does nothing.
                if (mode.equals(strings[1])) {
                    try {
                        // Blank fields 10 to 19 are filled with strings[0] before saving, so none
                        // of them is stored empty.
                        for (int k = 10; k < 20; ++k) {
                            try {
                                if (fields[k].getText().equals("")) {
                                    fields[k].setText(strings[0]);
                                }
                            } catch (Exception e) {
                                throw e;
                            }
                        }

                        // submitForm reports its own errors and does not rethrow them, so the
                        // preview below runs even if the insert failed.
                        submitForm();

                        DatabaseHelper d = new DatabaseHelper();

                        // show the stored form in a preview window
                        r = d.selectRow(strings[1], strings[2], fields[0].getText());
                        // Reads the saved row back by the text of field 0 and passes it twice,
                        // alongside the column names.
                        TextPanel displayForm = new TextPanel(fieldNames, r, strings[4], r);
                        PrinterJob pJob = PrinterJob.getPrinterJob();
                        PageFormat pageFormat = pJob.defaultPage();
                        Paper paper = new Paper();
                        // Sizes are in points (1/72 inch): 595.44 × 841.68 is about 8.27 × 11.69
                        // inches.
                        paper.setSize(595.4399999999999, 841.68);
                        // Leaves margins of 50 on the left, 595.44 − 545 = 50.44 on the right, 20
                        // at the top and 841.68 − 822 = 19.68 at the bottom.
                        paper.setImageableArea(50, 20, 495, 802);
                        pageFormat.setPaper(paper);
                        Book bk = new Book();
                        bk.append(displayForm, pageFormat);
                        pJob.setPageable(bk);
                        previewFrame = new PrintPreviewFrame2(bk);
                        previewFrame.setVisible(true);
                        // The form is hidden only after the preview opens, so any exception above
                        // leaves it visible and reports the error in a dialog.
                        this.setVisible(false);
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(this, e);
                    }
                }
            } else if (ae.getSource() == clearButton) {
                try {
                    // Clears every field from 10 up to fieldCount − 1, which also covers the
                    // computed fields 20 to 23, not just the ten amount fields.
                    for (int i = 10; i < fieldCount; ++i) {
                        fields[i].setText("");
                        fields[10].requestFocus();
                    }
                } catch (Exception e) {
                    throw e;
                }
            } else if (ae.getSource() == closeButton) {
                setVisible(false);
                MainPanel.refreshContent();
            } else if (ae.getSource() == printButton) {    // print the form through the print dialog
                // Prints the row stored under field 0's text, not what is currently typed into the
                // form.
                DatabaseHelper d = new DatabaseHelper();
                r = d.selectRow(strings[1], strings[2], fields[0].getText());
                TextPanel printForm = new TextPanel(fieldNames, r, strings[3], r);

                try {
                    PrinterJob pJob = PrinterJob.getPrinterJob();
                    PageFormat pageFormat = pJob.defaultPage();
                    // The imageable area comes from the default page but with its y and height
                    // halved, so an area starting at y = 72 with height 648 becomes y = 36 with
                    // height 324.
                    Paper paper = new Paper();
                    paper.setImageableArea(
                            pageFormat.getImageableX(),
                            pageFormat.getImageableY() / 2,
                            pageFormat.getImageableWidth(),
                            pageFormat.getImageableHeight() / 2);
                    pageFormat.setPaper(paper);
                    Book bk = new Book();

                    try {
                        bk.append(printForm, pageFormat);
                        pJob.setPageable(bk);

                        // printDialog returns false when the user cancels, and nothing is printed
                        // then.
                        if (pJob.printDialog()) {
                            pJob.print();
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                } catch (PrinterException pe) {
                    // Only PrinterException is caught here; any other exception goes back to the
                    // caller.
                    JOptionPane.showMessageDialog(this, pe);
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Stores the field values in the database and reports the result.
     */
    private void submitForm() {
        try {
            // One entry per field, taken in column order.
            String[] response = new String[fieldCount];

            try {
                for (int k = 0; k < fieldCount; ++k) {
                    response[k] = fields[k].getText();
                }
            } catch (Exception e) {
                throw e;
            }

            // Entries 4 to 6 come from the row loaded during prefill, not from the typed text, so
            // what is in fields 4 to 6 is not stored.
            response[4] = values[4];
            response[5] = values[5];
            response[6] = values[6];

            cipher = new DatabaseHelper();
            // The helper's return value is shown to the user together with strings[38] and the
            // mode.
            String returnValue = cipher.insertRow(mode, response);
            JOptionPane.showMessageDialog(this, (returnValue + strings[38]) + (mode));
        } catch (Exception e) {
            // Errors end up in a MessageFrame2 and go no further, so the caller cannot tell that
            // saving failed.
            new MessageFrame2(e.toString()).setVisible(true);
        }
    }

    /**
     * Puts the sum of fields 10 to 19 and field 22 into totalField,
     * and that sum minus field 8 into field 23.
     */
    private void updateTotals() {
        // Blank amount fields are skipped, but fields 22 and 8 are always parsed, so a blank or
        // non-numeric value there throws NumberFormatException.
        double sum = 0.0D;
        final double balance;

        for (int i = 10; i < 20; ++i) {
            if (!fields[i].getText().equals("")) {
                sum += Double.parseDouble(fields[i].getText());
            }
        }

        // For example, if fields 10 to 19 hold 5 and 7 and field 22 holds 3, the balance is 15.0.
        balance = sum + Double.parseDouble(fields[22].getText());
        totalField.setText((new Double(balance)).toString());

        // Continuing the example, with field 8 at 4, field 23 shows 11.0.
        double remaining = balance - Double.parseDouble(fields[8].getText());
        fields[23].setText((new Double(remaining)).toString());
    }
}
