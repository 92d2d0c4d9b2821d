/*
 * A Swing window records a payment entry for one account. The constructor loads the account's
 * details, its charge rows and two history tables through DatabaseHelper, then lays out every
 * component by absolute position. The frame listens to its own buttons, checkboxes and date
 * fields. Ticking charge rows recomputes the totals. Submit inserts receipt, payment and summary
 * rows, may print a report, and opens a print form. Many fields are static, so building a second
 * MainFrame replaces the shared components and values of the first. Labels, commands and
 * DatabaseHelper arguments are indexes into the strings table that the static initializer fills
 * once.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.TextField;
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
import java.awt.print.PrinterJob;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import start_up.victors;

/**
 * The frame registers itself as action, key and focus listener on its own components, so every
 * event below arrives in one of the overridden methods.
 */
public class MainFrame extends JFrame implements ActionListener, KeyListener, FocusListener{
    
    private static final long serialVersionUID = 1L;
    /**
     * Set by the constructor and passed as the key to almost every DatabaseHelper query; being
     * static, the most recently built frame's value wins.
     */
    private static String accountId;
    /**
     * Taken from receiptFields[21] during submit and handed to PrintFormFrame.
     */
    private static String receiptNumber;
    /**
     * Looked up in the receipt path of submit, then used again as the key when reloading the
     * receipt row for the print form.
     */
    private static String cardNumber;
    /**
     * The three build methods assign this field and the two below as well as returning them, so
     * the static copy always holds the last row built.
     */
    private static String[] receiptFields;
    private static String[] paymentFields;
    private static String[] summaryFields;
    private Container contentArea;
    /**
     * The print form opened by the last submit; the next action of any kind disposes it.
     */
    private static JFrame openedReport;
    private DatabaseHelper dataService;
    private JLabel[] titleLabels;
    /**
     * leftSideField, rightSideField, leftSideTotal and rightSideTotal run parallel to rows: index
     * i describes rows[i] on each side.
     */
    private JLabel[] leftSideField;
    private JLabel[] rightSideField;
    private JLabel[] leftSideTotal;
    private JLabel[] rightSideTotal;
    private JTextField leftSideRemarks;
    private JTextField rightSideRemarks;
    /**
     * Checkbox i ticks rows[i]; its clicks reach actionPerformed and fall into the totals branch.
     */
    private JCheckBox[] leftSideCheckbox;
    private JCheckBox[] rightSideCheckbox;
    /**
     * Holds whichever table createTable built last; createTable returns this same object.
     */
    private JTable mainTable;
    private JTable leftTable;
    private JTable rightTable;
    private Object[][] leftTableRows;
    private Object[][] rightTableRows;
    private String[] leftTableColumns;
    private String[] rightTableColumns;
    private static JPanel titlePane;
    private static JPanel titlePane2;
    private static JPanel titlePane3;
    private static JPanel titleCols;
    private static JPanel remarksPanel;
    private static JPanel spacingPanel;
    private static JPanel spacingPanel2;
    private static JPanel rightsideTitles;
    private static JPanel rightSidePanel;
    private static JPanel rightSideRowsPanel;
    /**
     * The charge rows. Column 1 is the display name, columns 2 to 10 are quantities for the
     * left-side totals, and column 11 is the quantity for the right-side total.
     */
    private String[][] rows;
    private JPanel rootPanel;
    /**
     * There are 25 labels. Indexes 0 to 12 are captions laid out by the constructor. Indexes 13 to
     * 20, 23 and 24 are red value labels filled from the database. Indexes 21 and 22 are captions.
     */
    private static JLabel[] valueContainer;
    /**
     * Its text decides what Enter does in keyPressed: empty text submits, any other text sends the
     * report command.
     */
    private static JLabel messageLabel;
    private static JButton submit;
    private static JButton reset;
    private static JButton close;
    private static JButton reportButton;
    /**
     * Assigned exactly once, by the static initializer, with 66 entries; everything else reads it
     * by index.
     */
    private static final String[] strings;
    private static JPanel topContainer;
    private static JPanel gridContainer;
    private static JPanel bottomPanel;
    /**
     * Three date parts taken from the formatted current date; submit joins them in reverse order
     * into usrFieldArray[0].
     */
    private static TextField[] dateFields;
    /**
     * Seven entry fields. 0 first holds a generated receipt number and is replaced by the joined
     * date on submit. 2 and 4 are the left and right amounts. 6 shows their sum. 1, 3 and 5 are
     * prefilled from the database or the strings table.
     */
    private static TextField[] usrFieldArray;
    private static JPanel datePanel;

    /**
     * Builds every component, places them with fixed bounds, then prefills values from the
     * database; a failure in the prefill step is reported in a MessageFrame2 and leaves the frame
     * partly filled.
     */
    public MainFrame(String un){
        super();
        contentArea = getContentPane();
        setIconImage(victors.iconImage);
        dataService = new DatabaseHelper();
        accountId = un;
        // A JFrame's default content pane is a JPanel, which this cast relies on; rootPanel and
        // contentArea refer to the same pane.
        rootPanel = (JPanel) getContentPane();
        titleLabels = new JLabel[10];
        titleLabels[0] = new JLabel(strings[33], SwingConstants.CENTER);
        titleLabels[1] = new JLabel(strings[57], SwingConstants.CENTER);
        titleLabels[2] = new JLabel(strings[41]);
        titleLabels[3] = new JLabel(strings[46]);
        titleLabels[4] = new JLabel(strings[58]);
        titleLabels[5] = new JLabel(strings[41]);
        titleLabels[6] = new JLabel(strings[46]);
        titleLabels[7] = new JLabel(strings[58]);
        titleLabels[8] = new JLabel(strings[38], SwingConstants.CENTER);
        titleLabels[9] = new JLabel(strings[38], SwingConstants.CENTER);
        // The number of rows returned sizes every per-row array below; with no rows the checkbox
        // grids are empty.
        rows = dataService.queryAllColumnsStrings(strings[40], strings[50], strings[46]);
        leftSideCheckbox = new JCheckBox[rows.length];
        rightSideCheckbox = new JCheckBox[rows.length];
        leftSideField = new JLabel[rows.length];
        rightSideField = new JLabel[rows.length];
        leftSideTotal = new JLabel[rows.length];
        rightSideTotal = new JLabel[rows.length];
        for (int i = 0; i < rows.length; i++) {
            leftSideField[i] = new JLabel(rows[i][1]);
            rightSideField[i] = new JLabel(rows[i][1]);
            leftSideCheckbox[i] = new JCheckBox();
            leftSideCheckbox[i].addActionListener(this);
            rightSideCheckbox[i] = new JCheckBox();
            rightSideCheckbox[i].addActionListener(this);
            // strings[27] is the placeholder total; submit later parses it with
            // Double.parseDouble, so it must be numeric text.
            leftSideTotal[i] = new JLabel(strings[27]);
            rightSideTotal[i] = new JLabel(strings[27]);
        }
        leftSideRemarks = new JTextField();
        rightSideRemarks = new JTextField();
        // Two history tables for the account, one from the strings[21] source and one from
        // strings[13], each shown with four columns plus a row number.
        leftTableRows = dataService.queryRowsFour(strings[21], accountId);
        rightTableRows = dataService.queryRowsFourAlt(strings[13], accountId);
        leftTableColumns = new String[4];
        rightTableColumns = new String[4];
        leftTableColumns[0] = strings[39];
        leftTableColumns[1] = strings[54];
        leftTableColumns[2] = strings[58];
        leftTableColumns[3] = strings[35];
        rightTableColumns[0] = strings[39];
        rightTableColumns[1] = strings[54];
        rightTableColumns[2] = strings[58];
        rightTableColumns[3] = strings[31];
        // Passing 0 as nav makes createTable fix column widths and switch auto-resize off, which
        // is why the scroll panes always show a horizontal bar.
        leftTable = createTable(leftTableRows, leftTableColumns, 0);
        rightTable = createTable(rightTableRows, rightTableColumns, 0);
        JScrollPane leftSide = new JScrollPane(leftTable,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        JScrollPane rightSide = new JScrollPane(rightTable,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        titlePane = new JPanel();
        titlePane2 = new JPanel();
        titlePane3 = new JPanel();
        titleCols = new JPanel();
        remarksPanel = new JPanel();
        spacingPanel = new JPanel();
        spacingPanel2 = new JPanel();
        rightsideTitles = new JPanel();
        rightSidePanel = new JPanel();
        rightSideRowsPanel = new JPanel();
        int r = rows.length;
        titlePane.add(titleLabels[0]);
        titlePane2.setLayout(new GridLayout(1, 3));
        titlePane2.add(titleLabels[2]);
        titlePane2.add(titleLabels[3]);
        titlePane2.add(titleLabels[4]);
        // One grid row per charge row, three cells each: checkbox, name, total.
        titleCols.setLayout(new GridLayout(r, 3));
        for (int i = 0; i < r; i++) {
            titleCols.add(leftSideCheckbox[i]);
            titleCols.add(leftSideField[i]);
            titleCols.add(leftSideTotal[i]);
        }
        JScrollPane groupTotals = new JScrollPane(titleCols,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        remarksPanel.setLayout(new GridLayout(1, 2));
        remarksPanel.add(titleLabels[8]);
        remarksPanel.add(leftSideRemarks);
        titlePane3.add(titleLabels[1]);
        rightSidePanel.setLayout(new GridLayout(1, 3));
        rightSidePanel.add(titleLabels[5]);
        rightSidePanel.add(titleLabels[6]);
        rightSidePanel.add(titleLabels[7]);
        rightSideRowsPanel.setLayout(new GridLayout(r, 3));
        for (int i = 0; i < r; i++) {
            rightSideRowsPanel.add(rightSideCheckbox[i]);
            rightSideRowsPanel.add(rightSideField[i]);
            rightSideRowsPanel.add(rightSideTotal[i]);
        }
        JScrollPane groupTotals2 = new JScrollPane(rightSideRowsPanel,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        rightsideTitles.setLayout(new GridLayout(1, 2));
        rightsideTitles.add(titleLabels[9]);
        rightsideTitles.add(rightSideRemarks);
        // Each date part is an AWT TextField five columns wide, so typing in it reaches
        // keyReleased for auto-advance.
        dateFields = new TextField[3];
        dateFields[0] = new TextField(5);
        dateFields[1] = new TextField(5);
        dateFields[2] = new TextField(5);
        String date = currentDateText();
        // The offsets assume the formatted date is at least ten characters long, with one
        // separator at positions 2 and 5; a shorter text throws StringIndexOutOfBoundsException
        // here.
        dateFields[0].setText(date.substring(0, 2));
        dateFields[1].setText(date.substring(3, 5));
        dateFields[2].setText(date.substring(6, 10));
        // Key listeners drive the auto-advance in keyReleased; focus listeners select the text on
        // entry and clear the selection on exit.
        dateFields[0].addKeyListener(this);
        dateFields[1].addKeyListener(this);
        dateFields[2].addKeyListener(this);
        dateFields[0].addFocusListener(this);
        dateFields[1].addFocusListener(this);
        dateFields[2].addFocusListener(this);
        datePanel = new JPanel();
        datePanel.setLayout(new GridLayout(1, 3));
        datePanel.add(dateFields[0]);
        datePanel.add(dateFields[1]);
        datePanel.add(dateFields[2]);
        topContainer = new JPanel();
        gridContainer = new JPanel();
        bottomPanel = new JPanel();
        Font bld14Font = new Font(strings[43], Font.BOLD, 14);
        valueContainer = new JLabel[25];
        valueContainer[0] = new JLabel(strings[56]);
        valueContainer[1] = new JLabel(strings[53]);
        valueContainer[2] = new JLabel(strings[45]);
        valueContainer[3] = new JLabel(strings[49]);
        valueContainer[4] = new JLabel(strings[51]);
        valueContainer[5] = new JLabel(strings[48]);
        valueContainer[6] = new JLabel(strings[55]);
        valueContainer[7] = new JLabel(strings[37]);
        valueContainer[8] = new JLabel(strings[34]);
        valueContainer[9] = new JLabel(strings[55]);
        valueContainer[10] = new JLabel(strings[32]);
        valueContainer[11] = new JLabel(strings[52]);
        valueContainer[12] = new JLabel(strings[32]);
        valueContainer[23] = new JLabel("");
        valueContainer[24] = new JLabel("");
        // This loop also creates fresh labels at indexes 23 and 24, replacing the two made just
        // above, and colours every label from 13 to 24 red.
        for (int i = 13; i < 25; i++) {
            valueContainer[i] = new JLabel("");
            valueContainer[i].setForeground(Color.red);
        }
        // Recreated after the red loop, so these two captions keep the default colour.
        valueContainer[21] = new JLabel(strings[42]);
        valueContainer[22] = new JLabel(strings[47]);
        for (int m = 16; m < 21; m++) {
            valueContainer[m].setForeground(Color.red);
        }
        for (int f = 0; f < 25; f++) {
            valueContainer[f].setFont(bld14Font);
        }
        // Every entry field reports keys to this frame, so each release in any of them recomputes
        // usrFieldArray[6].
        usrFieldArray = new TextField[7];
        for (int h = 0; h < 7; h++) {
            usrFieldArray[h] = new TextField(15);
            usrFieldArray[h].addKeyListener(this);
            usrFieldArray[h].setForeground(Color.blue);
            usrFieldArray[h].setFont(bld14Font);
        }
        // n counts through usrFieldArray from 1 while the loop below fills gridContainer.
        int n = 1;
        gridContainer.setLayout(new GridLayout(3, 6));
        // Two rows of caption/value pairs. Row 0 holds labels 0/13, 1/14 and 2/15. Row 1 holds
        // 21/23, 22/24, and caption 3 followed by the date panel.
        topContainer.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.weightx = 0.5;
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        topContainer.add(valueContainer[0], gridBagConstraints3);
        GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
        gridBagConstraints31.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints31.weightx = 0.5;
        gridBagConstraints31.gridx = 1;
        gridBagConstraints31.gridy = 0;
        topContainer.add(valueContainer[13], gridBagConstraints31);
        GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
        gridBagConstraints32.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints32.weightx = 0.5;
        gridBagConstraints32.gridx = 2;
        gridBagConstraints32.gridy = 0;
        topContainer.add(valueContainer[1], gridBagConstraints32);
        GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
        gridBagConstraints33.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints33.weightx = 0.5;
        gridBagConstraints33.gridx = 3;
        gridBagConstraints33.gridy = 0;
        topContainer.add(valueContainer[14], gridBagConstraints33);
        GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
        gridBagConstraints34.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints34.weightx = 0.5;
        gridBagConstraints34.gridx = 4;
        gridBagConstraints34.gridy = 0;
        topContainer.add(valueContainer[2], gridBagConstraints34);
        GridBagConstraints gridBagConstraints35 = new GridBagConstraints();
        gridBagConstraints35.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints35.weightx = 0.5;
        gridBagConstraints35.gridx = 5;
        gridBagConstraints35.gridy = 0;
        topContainer.add(valueContainer[15], gridBagConstraints35);
        GridBagConstraints gridBagConstraints36 = new GridBagConstraints();
        gridBagConstraints36.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints36.weightx = 0.5;
        gridBagConstraints36.gridx = 0;
        gridBagConstraints36.gridy = 1;
        topContainer.add(valueContainer[21], gridBagConstraints36);
        GridBagConstraints gridBagConstraints37 = new GridBagConstraints();
        gridBagConstraints37.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints37.weightx = 0.5;
        gridBagConstraints37.gridx = 1;
        gridBagConstraints37.gridy = 1;
        topContainer.add(valueContainer[23], gridBagConstraints37);
        GridBagConstraints gridBagConstraints38 = new GridBagConstraints();
        gridBagConstraints38.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints38.weightx = 0.5;
        gridBagConstraints38.gridx = 2;
        gridBagConstraints38.gridy = 1;
        topContainer.add(valueContainer[22], gridBagConstraints38);
        GridBagConstraints gridBagConstraints39 = new GridBagConstraints();
        gridBagConstraints39.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints39.weightx = 0.5;
        gridBagConstraints39.gridx = 3;
        gridBagConstraints39.gridy = 1;
        topContainer.add(valueContainer[24], gridBagConstraints39);
        GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
        gridBagConstraints30.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints30.weightx = 0.5;
        gridBagConstraints30.gridx = 4;
        gridBagConstraints30.gridy = 1;
        topContainer.add(valueContainer[3], gridBagConstraints30);
        GridBagConstraints gridBagConstraints40 = new GridBagConstraints();
        gridBagConstraints40.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints40.weightx = 0.5;
        gridBagConstraints40.gridx = 5;
        gridBagConstraints40.gridy = 1;
        topContainer.add(datePanel, gridBagConstraints40);
        // j walks the value labels from 16 while i steps through the captions. With i taking 4, 7
        // and 10, j taking 16, 17 and 18, and n running 1 to 6, this fills three rows of six
        // cells, matching the 3 by 6 grid.
        int j = 16;
        for (int i = 4; i < 11; i++) {
            gridContainer.add(valueContainer[i]);
            gridContainer.add(valueContainer[j++]);
            gridContainer.add(valueContainer[i + 1]);
            gridContainer.add(usrFieldArray[n++]);
            gridContainer.add(valueContainer[i + 2]);
            gridContainer.add(usrFieldArray[n++]);
            // Together with the loop's own i++, this advances i by three, to the next caption
            // triple.
            i += 2;
        }
        //these fields are hidden initially
        valueContainer[7].setVisible(false);
        // These are the whole second grid row: captions 7 to 9, value 17, and entry fields 3 and
        // 4.
        valueContainer[17].setVisible(false);
        valueContainer[8].setVisible(false);
        usrFieldArray[3].setVisible(false);
        valueContainer[9].setVisible(false);
        usrFieldArray[4].setVisible(false);
        JPanel hholder = new JPanel();
        hholder.setLayout(new GridLayout(1, 1));
        hholder.add(topContainer);
        setSize(715, 455);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 715 by 455 window: 357 and 227 are half of the width and height, rounded
        // down.
        setLocation(d.width / 2 - 357, d.height / 2 - 227);
        contentArea.setBackground(Color.cyan);
        messageLabel = new JLabel("");
        submit = new JButton(strings[29]);
        reset = new JButton(strings[60]);
        close = new JButton(strings[28]);
        reportButton = new JButton(strings[12]);
        bottomPanel.setLayout(new GridLayout(1, 6));
        bottomPanel.add(submit);
        bottomPanel.add(reset);
        bottomPanel.add(close);
        // With a null layout only the bounds given to placeComponent position each child.
        rootPanel.setLayout(null);
        rootPanel.setBorder(BorderFactory.createEtchedBorder());
        rootPanel.setBackground(new Color(192, 192, 192));
        placeComponent(rootPanel, hholder, 10, 10, 690, 70);
        placeComponent(rootPanel, titlePane, 10, 90, 340, 30);
        placeComponent(rootPanel, leftSide, 10, 120, 340, 120);
        placeComponent(rootPanel, titlePane2, 360, 90, 340, 30);
        placeComponent(rootPanel, groupTotals, 360, 120, 340, 120);
        placeComponent(rootPanel, remarksPanel, 10, 250, 690, 30);
        placeComponent(rootPanel, gridContainer, 10, 290, 690, 80);
        placeComponent(rootPanel, bottomPanel, 10, 380, 690, 30);
        submit.addActionListener(this);
        reset.addActionListener(this);
        close.addActionListener(this);
        reportButton.addActionListener(this);
        // The title comes from the strings table like every other caption.
        setTitle(strings[44]); 
        try {
            DatabaseHelper app = new DatabaseHelper();
            String s_receiptnumber = ReceiptNumberGenerator.generate();
            // Values from the account row are copied into the value labels by position: fds[2]
            // into label 13, fds[0] into 14, fds[5] into 15, fds[4] into 23 and fds[6] into 24.
            String fds[] = app.selectRow(strings[14], strings[17], accountId);
            valueContainer[13].setText(fds[2]);
            valueContainer[14].setText(fds[0]);
            valueContainer[15].setText(fds[5]);
            valueContainer[23].setText(fds[4]);
            valueContainer[24].setText(fds[6]);
            usrFieldArray[0].setText(s_receiptnumber);
            // set[0] is the amount shown in label 16; set[1] may be null, in which case the
            // placeholder total is used instead.
            Object[] set = app.selectPair(accountId);
            String paid = set[0].toString();
            // The next count from the strings[21] source prefills entry field 1; entry field 3
            // below gets the count from strings[13].
            String gprn = "" + app.countNext(strings[21], strings[59]);
            valueContainer[16].setText(paid);
            usrFieldArray[1].setText(gprn);
            String lastPaid = "";
            if (set[1] == null) {
                lastPaid = strings[27];
            } else {
                lastPaid = set[1].toString();
            }
            String cNum = "" + app.countNext(strings[13], strings[2]);
            valueContainer[17].setText(lastPaid);
            usrFieldArray[3].setText(cNum);
            // Label 18 shows the sum of the two amounts. For example, set[0] of "120" and set[1]
            // of "30" give "150.0".
            double pTotal = Double.parseDouble(paid) + Double.parseDouble(lastPaid);
            String dp = new Double(pTotal).toString();
            valueContainer[18].setText(dp);
            usrFieldArray[5].setText(strings[36]);
        } catch (Exception e) {
            new MessageFrame2(e.toString()).setVisible(true);
        }
    }

    /**
     * Selects a date part's whole text when it gains focus, so typing replaces the old value.
     */
    @Override
    public void focusGained(FocusEvent e) {
        if (e.getSource() == dateFields[0]) {
            dateFields[0].selectAll();
        }
        if (e.getSource() == dateFields[1]) {
            dateFields[1].selectAll();
        }
        if (e.getSource() == dateFields[2]) {
            dateFields[2].selectAll();
        }
    }

    /**
     * Clears the selection on exit; leaving the third date part also moves focus to the left
     * amount field.
     */
    @Override
    public void focusLost(FocusEvent e) {
        if (e.getSource() == dateFields[0]) {
            dateFields[0].select(0, 0);
        }
        if (e.getSource() == dateFields[1]) {
            dateFields[1].select(0, 0);
        }
        if (e.getSource() == dateFields[2]) {
            dateFields[2].select(0, 0);
            usrFieldArray[2].requestFocus();
        }
    }

    /**
     * Enter either simulates a submit click or sends the report command, depending on
     * messageLabel. Escape hides the frame and calls MainPanel.refreshContent. Any other key
     * clears messageLabel.
     */
    @Override
    public void keyPressed(KeyEvent e) {
        int code = e.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            if (messageLabel.getText().equals("")) {
                // The synthetic event carries the same command text as the submit button, so
                // actionPerformed treats it exactly like a click.
                actionPerformed(new ActionEvent(submit, 1, strings[29]));
            } else {
                actionPerformed(new ActionEvent(reportButton, 1, strings[12]));
            }
        } else if (code == KeyEvent.VK_ESCAPE) {
            setVisible(false);
            MainPanel.refreshContent();
        } else {
            messageLabel.setText("");
        }
    }

    /**
     * On every key release in any listened field, this recomputes usrFieldArray[6] as the left
     * amount plus the right amount, then moves focus once a date part is full.
     */
    @Override
    public void keyReleased(KeyEvent e) {
        double[] inums = new double[3];
        inums[0] = 1;
        double saveAmount;
        // i takes 2 and 4, filling inums[1] and inums[2]; a blank field counts as 0. Text that
        // does not parse throws NumberFormatException out of the listener, leaving field 6
        // unchanged.
        for (int i = 2; i < 5; i += 2) {
            if (usrFieldArray[i].getText().equals("")) {
                inums[i / 2] = 0;
            } else {
                inums[i / 2] = Double.parseDouble(usrFieldArray[i].getText());
            }
        }
        // For example, "40" in field 2 and a blank field 4 give "40.0".
        saveAmount = (inums[1] + inums[2]);
        usrFieldArray[6].setText(new Double(saveAmount).toString());
        // The first two date parts advance after two characters and the third after four, handing
        // focus on to the left amount field.
        if (e.getSource() == dateFields[0]) {
            if (dateFields[0].getText().length() == 2) {
                dateFields[1].requestFocus();
            }
        }
        if (e.getSource() == dateFields[1]) {
            if (dateFields[1].getText().length() == 2) {
                dateFields[2].requestFocus();
            }
        }
        if (e.getSource() == dateFields[2]) {
            if (dateFields[2].getText().length() == 4) {
                usrFieldArray[2].requestFocus();
            }
        }
    }

    /**
     * Required by KeyListener; all key handling happens on press and release.
     */
    @Override
    public void keyTyped(KeyEvent e) {
        //nop
    }

    /**
     * Dispatches on the action command. The submit label saves entries, the close label hides the
     * frame, and the report label does nothing beyond the common first step. Any other command,
     * which is where checkbox clicks land when their command matches no button label, recomputes
     * the totals.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String ae = e.getActionCommand();
        String[] selectedRow;
        // Runs before the dispatch, so any action, including a checkbox click, closes the last
        // print form.
        if (openedReport != null) {
            //shut down the opened report and garbage collect immediately
            openedReport.dispose();
            System.gc();
        }
        if (ae.equals(strings[29]))
        {
            // Runs first so that the amount fields parse below even when left blank.
            for (int i = 1; i < 7; i++) {
                if (usrFieldArray[i].getText().equals("")) {
                    usrFieldArray[i].setText(i % 2 == 0 ? "0" : ""); // fields 2, 4 and 6 hold amounts
                }
            }
            // Replaces the generated number in field 0 with the date parts in reverse order. For
            // example, "12", "34" and "5678" give "56783412"; the build methods copy this text
            // into their rows.
            usrFieldArray[0].setText(dateFields[2].getText() + "" + dateFields[1].getText() + "" + dateFields[0].getText());
            // Only the left-side receipt path counts here, so the print form opens only when the
            // left amount is nonzero.
            int printables = 0;
            if (Double.parseDouble(usrFieldArray[2].getText()) != 0) //amount is not zero
            {
                // The receipt path runs in a fixed order. It looks up cardNumber, builds and
                // inserts the receipt row, and reports the returned message. It then inserts a
                // summary row typed strings[18], and keeps receiptFields[21] for the print form.
                cardNumber = dataService.queryFirstValue(strings[1], accountId);
                receiptFields = buildReceiptFields();
                String message = dataService.insertRow(strings[1], receiptFields);
                JOptionPane.showMessageDialog(this, message + strings[7]);
                summaryFields = buildSummaryFields(strings[18], usrFieldArray[2].getText());
                receiptNumber = receiptFields[21];
                String message2 = dataService.insertRow(strings[11], summaryFields);
                JOptionPane.showMessageDialog(this, message2 + strings[4]);
                printables++;
            }
            if (Double.parseDouble(usrFieldArray[4].getText()) != 0) //amount is not zero
            {
                // The payment path inserts the payment row and prints it, and only then inserts
                // its summary row. printReport replaces paymentFields with the row reloaded from
                // the database.
                paymentFields = buildPaymentFields();
                String message = dataService.insertRow(strings[13], paymentFields);
                JOptionPane.showMessageDialog(this, message + strings[24]);
                printReport();
                summaryFields = buildSummaryFields(strings[9], usrFieldArray[4].getText());
                String message2 = dataService.insertRow(strings[11], summaryFields);
                JOptionPane.showMessageDialog(this, message2 + strings[4]);
            }
            if (printables > 0) {
                // The receipt row is reloaded by cardNumber so the print form can show it with the
                // adjusted charges.
                selectedRow = dataService.selectRow(strings[1], strings[2], cardNumber);
                String charge[];
                double cTotal;
                // The charge array is sized from the first charge row, so this path needs rows to
                // be non-empty. Each slot starts at the placeholder total.
                charge = new String[rows[0].length];
                for (int i = 0; i < charge.length; i++) {
                    charge[i] = strings[27];
                }
                for (int i = 0; i < leftSideCheckbox.length; i++) {
                    if (leftSideCheckbox[i].isSelected()) {
                        String chargables[] = rows[i];
                        String rates[] = dataService.selectRow(strings[23], strings[17], accountId);
                        System.out.println(strings[5] + chargables[1]);
                        // For each ticked row, columns 2 to 10 are multiplied by rate columns 5 to
                        // 13 and accumulated per column. For example, a quantity of 2 and a rate
                        // of 1.5 add 3.0 to charge[l]. The rows need at least 11 columns and the
                        // rate row at least 14.
                        for (int l = 2; l < 11; l++) {
                            double quantity = Double.parseDouble(chargables[l]);
                            double rate = Double.parseDouble(rates[l + 3]);
                            System.out.println(strings[20] + quantity);
                            System.out.println(strings[26] + rate);
                            cTotal = Double.parseDouble(charge[l]) + (quantity * rate);
                            charge[l] = new Double(cTotal).toString();
                            System.out.println(strings[25] + charge[l]);
                        }
                    }
                }
                // Both amounts are fixed across the loop. When the entered amount exceeds label
                // 16, for example 150 against 120, entry 7 and entry 17 become strings[15] and
                // entries 8 to 16 take charge[2] to charge[10]. When it equals or falls below
                // label 16, the row is left as loaded.
                for (int i = 0; i < 10; i++) {
                    cTotal = Double.parseDouble(usrFieldArray[2].getText());
                    double cTotal2 = Double.parseDouble(valueContainer[16].getText());
                    if (!(cTotal == cTotal2)) {
                        if (cTotal > cTotal2) {
                            selectedRow[7] = strings[15];
                            if (i == 9) {
                                selectedRow[i + 8] = strings[15];
                            } else {
                                selectedRow[i + 8] = charge[i + 2];
                            }
                        }
                    }
                }
                // Non-empty left remarks replace entry 21 of the reloaded row.
                if (!leftSideRemarks.getText().equals("")) {
                    selectedRow[21] = leftSideRemarks.getText();
                }
                String cl = usrFieldArray[2].getText();
                String prn = usrFieldArray[0].getText();
                String gprn = usrFieldArray[1].getText();
                // Stored in the static field so the next action disposes it.
                openedReport = new PrintFormFrame(strings[21], accountId, cl, prn, gprn, receiptNumber, selectedRow);
                openedReport.setVisible(true);
            }
            // Submit hides the frame whether or not either amount led to an insert.
            setVisible(false);
        } else if (ae.equals(strings[28])) {//CLOSE this frame
            // Hides the frame only; unlike Escape, this does not call MainPanel.refreshContent.
            setVisible(false);
        } else if (ae.equals(strings[12])) {
            //the report command does nothing here
        } else {//calculate totals
            // The totals branch. It recomputes each side's per-row totals, the left and right
            // amount fields, both remark lines and field 6 from the ticked checkboxes.
            double cTotal = 0, cTotal2 = 0;
            DatabaseHelper app = new DatabaseHelper();
            selectedRow = app.selectRow(strings[14], strings[17], accountId);
            // The account row's entry 4 is the key for a second lookup, whose entry 4 ends every
            // non-blank remark line.
            String linkedRow[] = app.selectRow(strings[16], strings[6], selectedRow[4]);
            String chargeName = "";
            String tt = "", tt2 = "", track = "";
            int mRentals = 0;
            for (int i = 0; i < leftSideCheckbox.length; i++) {
                if (leftSideCheckbox[i].isSelected()) {
                    double total = 0;
                    String chargables[] = rows[i];
                    String rates[] = app.selectRow(strings[23], strings[17], accountId);
                    // A left row's total is the sum of quantity times rate over columns 2 to 10,
                    // with rates read from columns 5 to 13 of the rate row.
                    for (int l = 2; l < 11; l++) {
                        double quantity = Double.parseDouble(chargables[l]);
                        double rate = Double.parseDouble(rates[l + 3]);
                        total += (quantity * rate);
                    }
                    // mRentals counts ticked rows, but a row named strings[19] is taken back out
                    // of the count and appends strings[22] to tt. Only the first counted row's
                    // name joins tt, while chargeName ends as the last ticked row's name.
                    mRentals++;
                    cTotal += total;
                    leftSideTotal[i].setText(new Double(total).toString());
                    chargeName = chargables[1];
                    if (chargeName.equals(strings[19])) {
                        mRentals = mRentals - 1;
                        tt = tt + strings[22];
                    } else {
                        if (mRentals == 1) {
                            track = chargables[1];
                            tt = tt + track;
                        }
                    }
                } else {
                    leftSideTotal[i].setText(strings[27]);
                }
            }
            usrFieldArray[2].setText(new Double(cTotal).toString());
            // For example, ticking rows A, B and C, none of them the special one, gives mRentals
            // 3, tt "A" and chargeName "C". The remarks become "A", then strings[10], then "C", a
            // space and the linked entry. With no row ticked, chargeName stays blank and the
            // remarks are cleared.
            if (mRentals == 0 && chargeName.equals("")) {
                leftSideRemarks.setText("");
            } else if (mRentals == 0) {
                leftSideRemarks.setText(tt + " " + linkedRow[4]);
            } else if (mRentals == 1) {
                leftSideRemarks.setText(tt + " " + linkedRow[4]);
            } else if (mRentals == 2) {
                leftSideRemarks.setText(tt + strings[8] + chargeName + " " + linkedRow[4]);
            } else {
                leftSideRemarks.setText(tt + strings[10] + chargeName + " " + linkedRow[4]);
            }
            // chargeName is not reset here. If a left row was ticked but no right row is, the
            // right remarks become tt2, which is blank, followed by a space and the linked entry.
            int pRentals = 0;
            for (int ii = 0; ii < rightSideCheckbox.length; ii++) {
                if (rightSideCheckbox[ii].isSelected()) {
                    double total3 = 0;
                    String chargables2[] = rows[ii];
                    String rates[] = app.selectRow(strings[9], strings[17], accountId);
                    // This loop body runs once. The right total is charge column 11 times entry 5
                    // of the strings[9] rate row; for example, 4 times 2.5 gives 10.0.
                    for (int j = 0; j < 1; j++) {
                        double quantity = Double.parseDouble(chargables2[11]);
                        double rate = Double.parseDouble(rates[5]);
                        total3 = quantity * rate;
                    }
                    pRentals++;
                    cTotal2 += total3;
                    rightSideTotal[ii].setText(new Double(total3).toString());
                    chargeName = chargables2[1];
                    if (pRentals == 1) {
                        track = chargables2[1];
                        tt2 = tt2 + track;
                    }
                } else {
                    rightSideTotal[ii].setText(strings[27]);
                }
            }
            usrFieldArray[4].setText(new Double(cTotal2).toString());
            if (pRentals == 0 && chargeName.equals("")) {
                rightSideRemarks.setText("");
            } else if (pRentals == 0) {
                rightSideRemarks.setText(tt2 + " " + linkedRow[4]);
            } else if (pRentals == 1) {
                rightSideRemarks.setText(tt2 + " " + linkedRow[4]);
            } else if (pRentals == 2) {
                rightSideRemarks.setText(tt2 + strings[8] + chargeName + " " + linkedRow[4]);
            } else {
                rightSideRemarks.setText(tt2 + strings[10] + chargeName + " " + linkedRow[4]);
            }
            // This is the same sum keyReleased computes, repeated so that field 6 reflects the new
            // totals without a key press.
            double[] inums = new double[3];
            inums[0] = 1;
            double saveAmount;
            for (int i = 2; i < 5; i += 2) {
                if (usrFieldArray[i].getText().equals("")) {
                    inums[i / 2] = 0;
                } else {
                    inums[i / 2] = Double.parseDouble(usrFieldArray[i].getText());
                }
            }
            saveAmount = (inums[1] + inums[2]);
            usrFieldArray[6].setText(new Double(saveAmount).toString());
        }
    }

    /**
     * printReport reloads the submitted payment row and prints it
     */
    private void printReport() {
        // The date text in paymentFields[1] is saved before the array is replaced by the row
        // reloaded under the payment id in entry 0, then written back. Entries 7, 9 and 10 of the
        // reloaded row are passed to ReportPrintable.
        DatabaseHelper app = new DatabaseHelper();
        String test = paymentFields[1];
        paymentFields = app.selectRow(strings[62], strings[63], paymentFields[0]);
        paymentFields[1] = test;
        String loadedReportHeader[] = app.selectSingleRow(strings[13], strings[64]);
        String bName = paymentFields[7];
        String pa = paymentFields[9];
        String pAmount = paymentFields[10];
        try {
            ReportPrintable reportPrintable = new ReportPrintable(loadedReportHeader, paymentFields, bName, pa, pAmount);
            PrinterJob printerJob = PrinterJob.getPrinterJob();
            PageFormat pf = printerJob.defaultPage();
            Paper paper = new Paper();
            double margin = 50;
            double margin2 = 20;
            // The paper is 595.44 by 841.68 units, A4 at 72 units per inch. The printable area
            // starts 50 in and 20 down, measures 495 by 802, and leaves about 50.44 on the right
            // and 19.68 at the bottom.
            paper.setSize(595.4399999999999, 841.68);
            paper.setImageableArea(margin, margin2, 495, 802);
            pf.setPaper(paper);
            // A one-page Book pairs the printable with this format. Printing happens only if the
            // user confirms the print dialog.
            Book book = new Book();
            try {
                book.append(reportPrintable, pf);
                printerJob.setPageable(book);
                if (printerJob.printDialog()) {
                    printerJob.print();
                }
            } catch (Exception ex) {
                // Rethrown to the outer handler, so any printing failure ends up in a message
                // dialog.
                throw ex;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e);
        }
    }

    /**
     * Builds the 22-entry receipt row. Entry 0 is the next count of the strings[1] source, entry 1
     * the joined date, entries 2 to 6 the account labels and entry 7 the amount from label 16.
     * Entries 8 to 18 are blank, entry 19 is the amount entered and entry 20 the balance. Entry 21
     * is prefix strings[3] followed by the next count from strings[0].
     */
    private String[] buildReceiptFields() {
        DatabaseHelper myApp = new DatabaseHelper();
        String pn = "" + myApp.countNext(strings[0], strings[2]);
        receiptFields = new String[22];
        receiptFields[0] = "" + myApp.countNext(strings[1], strings[2]);
        receiptFields[1] = usrFieldArray[0].getText();
        receiptFields[2] = valueContainer[14].getText();
        receiptFields[3] = valueContainer[13].getText();
        receiptFields[4] = valueContainer[23].getText();
        receiptFields[5] = valueContainer[15].getText();
        receiptFields[6] = valueContainer[24].getText();
        receiptFields[7] = valueContainer[16].getText();
        for (int i = 8; i < 19; i++) {
            receiptFields[i] = "";
        }
        receiptFields[19] = usrFieldArray[2].getText();
        // Balance is label 16 minus the entered amount; for example, 120 less 50 gives "70.0".
        double balance = Double.parseDouble(valueContainer[16].getText()) - Double.parseDouble(usrFieldArray[2].getText());
        receiptFields[20] = new Double(balance).toString();
        receiptFields[21] = strings[3] + pn;
        
        return receiptFields;
    }

    private String[] buildPaymentFields() {
        // Builds the 13-entry payment row. Entry 0 is the count prefilled in field 3, and entry 7
        // the amount from label 17. Entry 9 is the right amount and entry 10 is entry 7 minus
        // entry 9. Entry 11 is the strings[3] prefix with the next count, and entry 12 the right
        // remarks.
        String pn = "" + dataService.countNext(strings[0], strings[2]);
        paymentFields = new String[13];
        paymentFields[0] = usrFieldArray[3].getText();
        paymentFields[1] = usrFieldArray[0].getText();
        paymentFields[2] = valueContainer[14].getText();
        paymentFields[3] = valueContainer[13].getText();
        paymentFields[4] = valueContainer[23].getText();
        paymentFields[5] = valueContainer[15].getText();
        paymentFields[6] = valueContainer[24].getText();
        paymentFields[7] = valueContainer[17].getText();
        paymentFields[8] = "";
        paymentFields[9] = usrFieldArray[4].getText();
        double balance = Double.parseDouble(valueContainer[17].getText()) - Double.parseDouble(usrFieldArray[4].getText());
        paymentFields[10] = new Double(balance).toString();
        paymentFields[11] = strings[3] + pn;
        paymentFields[12] = rightSideRemarks.getText();
        return paymentFields;
    }

    private String[] buildSummaryFields(String type, String sAmount) {
        // Builds the 10-entry summary row. Entry 0 is the next count, entry 1 the joined date and
        // entries 2 to 7 come from the account row, skipping its entry 1. Entry 8 is the amount
        // given and entry 9 the type with suffix strings[65]. Submit passes strings[18] for
        // receipts and strings[9] for payments.
        String pn = "" + dataService.countNext(strings[0], strings[2]);
        String[] accountRow = dataService.selectRow(strings[14], strings[17], accountId);
        summaryFields = new String[10];
        summaryFields[0] = pn;
        summaryFields[1] = usrFieldArray[0].getText();
        summaryFields[2] = accountRow[0];
        summaryFields[3] = accountRow[2];
        summaryFields[4] = accountRow[3];
        summaryFields[5] = accountRow[4];
        summaryFields[6] = accountRow[5];
        summaryFields[7] = accountRow[6];
        summaryFields[8] = sAmount;//amount entered
        summaryFields[9] = type + strings[65];
        // Writes each entry to standard output before returning.
        for (int i = 0; i < 10; i++) {
            System.out.println(summaryFields[i]);
        }
        return summaryFields;
    }

    /**
     * createTable Method
     *
     * @param rows table rows; the first value of each row is a date
     * @param cols column names
     * @param nav 1 keeps automatic column resizing
     * @return a table with a leading row number column
     */
    private JTable createTable(Object[][] rows, String[] cols, int nav) {
        // The model has one more column than cols. Column 0 holds the 1-based row number, column 1
        // the row's first value passed through reformatDate, and columns 2 onward copy rows[i][1]
        // onward. With four names, each row needs at least four values.
        DatabaseHelper app = new DatabaseHelper();
        String colNames[] = new String[cols.length + 1];
        Object[][] rowData = new Object[rows.length][cols.length + 1];
        colNames[0] = strings[61];
        for (int i = 1; i < colNames.length; i++) {
            colNames[i] = cols[i - 1];
        }
        for (int i = 0; i < rows.length; i++) {
            rowData[i][0] = "" + (i + 1);
            rowData[i][1] = app.reformatDate(rows[i][0].toString());
            for (int j = 2; j < cols.length + 1; j++) {
                rowData[i][j] = rows[i][j - 1];
            }
        }
        DefaultTableModel tableModel = new DefaultTableModel(rowData, colNames);
        mainTable = new JTable(tableModel);
        TableColumnModel cm = mainTable.getColumnModel();
        TableColumn tc[] = new TableColumn[colNames.length];
        // Every column gets a minimum width of 50; with nav other than 1, the number column is
        // capped at 20 and column 2 widened to at least 150.
        for (int i = 0; i < colNames.length; i++) {
            tc[i] = cm.getColumn(i);
            tc[i].setMinWidth(50);
        }
        if (nav != 1) {
            tc[0].setMaxWidth(20);
            tc[2].setMinWidth(150);
            mainTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
        mainTable.setGridColor(new Color(0, 0, 130));
        mainTable.setShowGrid(true);
        mainTable.setRowHeight(30);
        return mainTable;
    }

    private void placeComponent(Container root, Component comp, int x, int y, int w, int h) {
        // Because the root uses a null layout, these bounds are the component's final position and
        // size.
        comp.setBounds(x, y, w, h);
        root.add(comp);
    }

    /**
     * currentDateText Method
     *
     * @return formatted String of the current date
     */
    private static String currentDateText() {
        // Formats the current time with the pattern at strings[30] and upper-cases the result; the
        // constructor splits the result into the three date fields.
        Date d = new Date();
        String date = new SimpleDateFormat(strings[30]).format(d).toUpperCase();
        return date;
    }

    // decodes the string table
    static {
        // The table is filled in one pass. Each round XORs every character of the literal assigned
        // to str with a key that cycles through five values by character position, then interns
        // the result. The switch stores it at the next index.
        String t[] = new String[66];
        // b starts at -1, so the default branch stores index 0. Each case k stores index k+1 and
        // restarts the outer loop, until case 64 stores index 65 and leaves.
        int b = -1;
        label0:
        do {
            String str = "";
            do {

                char ac[] = str.toCharArray();
                int l = ac.length;
                for (int i = 0; l > i; i++) {
                    ac[i] ^= i % 5 == 0 ? 38 : (i % 5 == 1 ? 109 : (i % 5 == 2 ? 12 : (i % 5 == 3 ? 124 : 13)));
                }

                String s = (new String(ac)).intern();
                switch (b) {
                    default:
                        t[0] = s;
                        b = 0;
                        continue label0;

                    case 0:
                        t[1] = s;
                        b = 1;
                        continue label0;

                    case 1:
                        t[2] = s;
                        b = 2;
                        continue label0;

                    case 2:
                        t[3] = s;
                        b = 3;
                        continue label0;

                    case 3:
                        t[4] = s;
                        b = 4;
                        continue label0;

                    case 4:
                        t[5] = s;
                        b = 5;
                        continue label0;

                    case 5:
                        t[6] = s;
                        b = 6;
                        continue label0;

                    case 6:
                        t[7] = s;
                        b = 7;
                        continue label0;

                    case 7:
                        t[8] = s;
                        b = 8;
                        continue label0;

                    case 8:
                        t[9] = s;
                        b = 9;
                        continue label0;

                    case 9:
                        t[10] = s;
                        b = 10;
                        continue label0;

                    case 10:
                        t[11] = s;
                        b = 11;
                        continue label0;

                    case 11:
                        t[12] = s;
                        b = 12;
                        continue label0;

                    case 12:
                        t[13] = s;
                        b = 13;
                        continue label0;

                    case 13:
                        t[14] = s;
                        b = 14;
                        continue label0;

                    case 14:
                        t[15] = s;
                        b = 15;
                        continue label0;

                    case 15:
                        t[16] = s;
                        b = 16;
                        continue label0;

                    case 16:
                        t[17] = s;
                        b = 17;
                        continue label0;

                    case 17:
                        t[18] = s;
                        b = 18;
                        continue label0;

                    case 18:
                        t[19] = s;
                        b = 19;
                        continue label0;

                    case 19:
                        t[20] = s;
                        b = 20;
                        continue label0;

                    case 20:
                        t[21] = s;
                        b = 21;
                        continue label0;

                    case 21:
                        t[22] = s;
                        b = 22;
                        continue label0;

                    case 22:
                        t[23] = s;
                        b = 23;
                        continue label0;

                    case 23:
                        t[24] = s;
                        b = 24;
                        continue label0;

                    case 24:
                        t[25] = s;
                        b = 25;
                        continue label0;

                    case 25:
                        t[26] = s;
                        b = 26;
                        continue label0;

                    case 26:
                        t[27] = s;
                        b = 27;
                        continue label0;

                    case 27:
                        t[28] = s;
                        b = 28;
                        continue label0;

                    case 28:
                        t[29] = s;
                        b = 29;
                        continue label0;

                    case 29:
                        t[30] = s;
                        b = 30;
                        continue label0;

                    case 30:
                        t[31] = s;
                        b = 31;
                        continue label0;

                    case 31:
                        t[32] = s;
                        b = 32;
                        continue label0;

                    case 32:
                        t[33] = s;
                        b = 33;
                        continue label0;

                    case 33:
                        t[34] = s;
                        b = 34;
                        continue label0;

                    case 34:
                        t[35] = s;
                        b = 35;
                        continue label0;

                    case 35:
                        t[36] = s;
                        b = 36;
                        continue label0;

                    case 36:
                        t[37] = s;
                        b = 37;
                        continue label0;

                    case 37:
                        t[38] = s;
                        b = 38;
                        continue label0;

                    case 38:
                        t[39] = s;
                        b = 39;
                        continue label0;

                    case 39:
                        t[40] = s;
                        b = 40;
                        continue label0;

                    case 40:
                        t[41] = s;
                        b = 41;
                        continue label0;

                    case 41:
                        t[42] = s;
                        b = 42;
                        continue label0;

                    case 42:
                        t[43] = s;
                        b = 43;
                        continue label0;

                    case 43:
                        t[44] = s;
                        b = 44;
                        continue label0;

                    case 44:
                        t[45] = s;
                        b = 45;
                        continue label0;

                    case 45:
                        t[46] = s;
                        b = 46;
                        continue label0;

                    case 46:
                        t[47] = s;
                        b = 47;
                        continue label0;

                    case 47:
                        t[48] = s;
                        b = 48;
                        continue label0;

                    case 48:
                        t[49] = s;
                        b = 49;
                        continue label0;

                    case 49:
                        t[50] = s;
                        b = 50;
                        continue label0;

                    case 50:
                        t[51] = s;
                        b = 51;
                        continue label0;

                    case 51:
                        t[52] = s;
                        b = 52;
                        continue label0;

                    case 52:
                        t[53] = s;
                        b = 53;
                        continue label0;

                    case 53:
                        t[54] = s;
                        b = 54;
                        continue label0;

                    case 54:
                        t[55] = s;
                        b = 55;
                        continue label0;

                    case 55:
                        t[56] = s;
                        b = 56;
                        continue label0;

                    case 56:
                        t[57] = s;
                        b = 57;
                        continue label0;

                    case 57:
                        t[58] = s;
                        b = 58;
                        continue label0;

                    case 58:
                        t[59] = s;
                        b = 59;
                        continue label0;

                    case 59:
                        t[60] = s;
                        b = 60;
                        continue label0;

                    case 60:
                        t[61] = s;
                        b = 61;
                        continue label0;

                    case 61:
                        t[62] = s;
                        b = 62;
                        continue label0;

                    case 62:
                        t[63] = s;
                        b = 63;
                        continue label0;

                    case 63:
                        t[64] = s;
                        b = 64;
                        continue label0;

                    case 64:
                        t[65] = s;
                        break label0;
                }
            } while (true);
        } while (true);
        // The final static field is assigned here once, before any constructor or static method
        // can read it.
        strings = t;
    }
}
