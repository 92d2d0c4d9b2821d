/*
 * Builds a Swing entry form for one new record. The constructor reads column names from a
 * RecordStore and lays out one text field per name, plus split date boxes and combo boxes. It
 * locks fields 4–6 to constructor arguments and pre-fills others from a row found with the key.
 * Listeners reformat text on focus loss and move focus as date parts fill. Saving copies dates and
 * combo choices into off-screen fields, then chains sendRecord, confirmCode and saveRecord, each
 * going on only past its check. Components and data sit in static fields, so all instances share
 * them and the latest constructor replaces them.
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

/**
 * Acts as its own listener for buttons, keys and focus; every handler tells components apart by
 * comparing the event source with the static fields.
 */
public class RecordForm2 extends JFrame implements ActionListener,
    KeyListener, FocusListener {
  private static final long serialVersionUID = 1L; // serialization
  private Container contentPane = getContentPane();
  /**
   * Set from constructor arguments: fieldFour to fieldSix become the locked text of fields 4–6,
   * and secretKey identifies the row read at startup and later updated by confirmCode.
   */
  private static String rootPath, fieldFour, fieldFive, fieldSix, secretKey;
  /**
   * fieldNames sizes the labels and fields arrays and supplies label texts; savedValues is the row
   * found at startup, whose columns the constructor maps onto particular fields.
   */
  private static String[] fieldNames, savedValues;
  /**
   * Replaced with a fresh RecordStore before most uses; saveRecord reuses the instance left by
   * confirmCode.
   */
  public static RecordStore service;
  private static int fieldCount;
  private static JLabel labels[];
  private static JTextField fields[];
  private static JPanel formPanel, buttonPanel;
  private static JButton saveButton, clearButton, closeButton, photoButton;
  private static JComboBox typeBox, statusBox, optionBox, genderBox;
  /**
   * Three part boxes per date, taking two, two and four characters; todayParts holds the entry
   * date, dateParts the other date, and saving joins each set third part first.
   */
  private static TextField todayParts[], dateParts[];
  public ImagePanel photoPanel;
  /**
   * photo is the picture shown at start; photoFile, when not null at save time, is stored under
   * the entered id.
   */
  public static Image photo;
  public static File photoFile;

  /**
   * Filled once by the static block below, before any constructor runs; instance initialisers and
   * the constructor index into it by fixed position.
   */
  private static final String[] strings = new String[62];
  static {
    // each entry is decoded with a repeating five-value XOR key
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", ""};
    // One decoded entry per encoded entry at the same index, so all 62 slots are filled.
    for (int index = 0; index < encoded.length; index++) {
      strings[index] = decode(encoded[index]);
    }
  }

  /**
   * XORs each character with a key value picked by its position modulo 5 (positions 0, 5, 10 use
   * 4; positions 1, 6, 11 use 28; and so on), so the result has the same length as the input.
   * intern() makes equal results share one String instance.
   */
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      chars[index] ^= (char) (
          index % 5 == 0 ? 4 :
            index % 5 == 1 ? 28 :
              index % 5 == 2 ? 44 :
                index % 5 == 3 ? 1 :
                  74);
    }
    return new String(chars).intern();
  }

  /**
   * Creates a new RecordForm2.
   */

  public RecordForm2(final String r, final String f4, final String f5,
      final String f6, final String key) {
	setIconImage(victors.icon);
    rootPath = r;
    fieldFour = f4;
    fieldFive = f5;
    fieldSix = f6;
    secretKey = key;
    todayParts = new TextField[3];
    dateParts = new TextField[3];
    todayParts[0] = new TextField(5);
    todayParts[1] = new TextField(5);
    todayParts[2] = new TextField(5);
    dateParts[0] = new TextField(5);
    dateParts[1] = new TextField(5);
    dateParts[2] = new TextField(5);
    // The entry-date boxes take characters 0–1, 3–4 and 6–9 of todayDate; characters 2 and 5 are
    // dropped as separators.
    String date = todayDate();
    todayParts[0].setText(date.substring(0, 2));
    todayParts[1].setText(date.substring(3, 5));
    todayParts[2].setText(date.substring(6, 10));
    // The other date starts from fixed texts; a saved value may overwrite them further down.
    dateParts[0].setText(strings[7]);
    dateParts[1].setText(strings[7]);
    dateParts[2].setText(strings[9]);

    // Listening on every part gives the date boxes auto-advance, Enter-to-save and
    // select-on-focus.
    todayParts[0].addKeyListener(this);
    todayParts[1].addKeyListener(this);
    todayParts[2].addKeyListener(this);
    dateParts[0].addKeyListener(this);
    dateParts[1].addKeyListener(this);
    dateParts[2].addKeyListener(this);
    todayParts[0].addFocusListener(this);
    todayParts[1].addFocusListener(this);
    todayParts[2].addFocusListener(this);
    dateParts[0].addFocusListener(this);
    dateParts[1].addFocusListener(this);
    dateParts[2].addFocusListener(this);
    // p3 and p6 each lay the three parts of one date in a row, with a label after the first and
    // second parts.
    JPanel p1, p2, p3, p4, p5;
    p1 = new JPanel();
    p1.setLayout(new GridLayout(1, 2));
    p1.add(todayParts[0]);
    p1.add(new JLabel(strings[13]));
    p2 = new JPanel();
    p2.setLayout(new GridLayout(1, 2));
    p2.add(todayParts[1]);
    p2.add(new JLabel(strings[13]));
    p3 = new JPanel();
    p3.setLayout(new GridLayout(1, 3));
    p3.add(p1);
    p3.add(p2);
    p3.add(todayParts[2]);
    p4 = new JPanel();
    p4.setLayout(new GridLayout(1, 2));
    p4.add(dateParts[0]);
    p4.add(new JLabel(strings[13]));
    p5 = new JPanel();
    p5.setLayout(new GridLayout(1, 2));
    p5.add(dateParts[1]);
    p5.add(new JLabel(strings[13]));
    JPanel p6 = new JPanel();
    p6.setLayout(new GridLayout(1, 3));
    p6.add(p4);
    p6.add(p5);
    p6.add(dateParts[2]);

    formPanel = new JPanel();
    saveButton = new JButton(strings[34]);
    clearButton = new JButton(strings[24]);
    closeButton = new JButton(strings[40]);

    try {

      // readFieldNames decides how many fields the form gets; findRecord fetches the row
      // identified by secretKey that feeds the prefill below. A failure is shown in a
      // MessageFrame2 and construction continues.
      service = new RecordStore();
      fieldNames = service.readFieldNames(rootPath, strings[16]);
      savedValues = service.findRecord(strings[4],
          strings[3], secretKey);
    }
    catch (Exception e) {
      new MessageFrame2(e.toString()).setVisible(true);
    }

    // The layout and focusLost address fields up to index 18, so fieldNames needs at least 19
    // entries.
    fieldCount = fieldNames.length;
    labels = new JLabel[fieldCount];
    fields = new JTextField[fieldCount];
    Font heading = new Font(strings[31], Font.PLAIN, 16);
    Font heading2 = new Font(strings[31], Font.BOLD, 18);
    // Each text field gets this form as key and focus listener, so Enter saves from any field and
    // leaving it reformats its text.
    for (int i = 0; i < fieldCount; i++) {
      labels[i] = new JLabel(strings[26] + fieldNames[i]);
      fields[i] = new JTextField(10);
      fields[i].addKeyListener(this);
      fields[i].addFocusListener(this);
      labels[i].setFont(heading);
      fields[i].setFont(heading);
    }
    JLabel weAreWatching = new JLabel(strings[15]);
    JLabel youIntegrity = new JLabel(strings[29]);
    JLabel graduateAwards = new JLabel(strings[23]);
    JLabel spacer1 = new JLabel("");
    JLabel spacer2 = new JLabel("");
    JLabel spacer3 = new JLabel("");
    JLabel spacer4 = new JLabel("");
    weAreWatching.setFont(heading2);
    youIntegrity.setFont(heading2);
    graduateAwards.setFont(heading);
    weAreWatching.setForeground(Color.blue);
    youIntegrity.setForeground(Color.blue);
    todayParts[0].setFont(heading);
    todayParts[1].setFont(heading);
    todayParts[2].setFont(heading);
    dateParts[0].setFont(heading);
    dateParts[1].setFont(heading);
    dateParts[2].setFont(heading);
    JPanel p7 = new JPanel();
    p7.setLayout(new GridLayout(2, 3));
    p7.add(spacer1);
    p7.add(weAreWatching);
    p7.add(spacer2);
    p7.add(spacer3);
    p7.add(youIntegrity);
    p7.add(spacer4);
    genderBox = new JComboBox();
    genderBox.addItem(strings[12]);
    genderBox.addItem(strings[20]);
    formPanel = new JPanel();
    // 19 rows of label and component; 19 field names fill every row. labels[0] is replaced by
    // graduateAwards, and fields 1, 8, 9, 14, 15 and 16 are never placed: p3, genderBox, p6 and
    // the three combo boxes take their rows, and their values are copied into those fields on
    // save.
    formPanel.setLayout(new GridLayout(19, 2));
    formPanel.add(graduateAwards);
    formPanel.add(fields[0]);
    formPanel.add(labels[1]);
    formPanel.add(p3);
    for (int i = 2; i < 8; i++) {
      formPanel.add(labels[i]);
      formPanel.add(fields[i]);
    }
    // labels[9] is added before labels[8], so the date row comes before the gender row on screen.
    formPanel.add(labels[9]);
    formPanel.add(p6);
    formPanel.add(labels[8]);
    formPanel.add(genderBox);
    // typeOptions, statusOptions and optionValues are instance fields whose initialisers have
    // already run when the constructor body starts.
    typeBox = new JComboBox(typeOptions);
    statusBox = new JComboBox(statusOptions);
    optionBox = new JComboBox(optionValues);

    for (int i = 10; i < 14; i++) {
      formPanel.add(labels[i]);
      formPanel.add(fields[i]);
    }
    formPanel.add(labels[14]);
    formPanel.add(typeBox);
    formPanel.add(labels[15]);
    formPanel.add(statusBox);
    formPanel.add(labels[16]);
    formPanel.add(optionBox);
    for (int i = 17; i < fieldCount; i++) {
      formPanel.add(labels[i]);
      formPanel.add(fields[i]);
    }
    // Fields 4–6 are read-only and show constructor arguments; focusGained passes focus from
    // fields[4] on to fields[7].
    fields[4].setEditable(false);
    fields[5].setEditable(false);
    fields[6].setEditable(false);
    fields[4].setText(fieldFour);
    fields[5].setText(fieldFive);
    fields[6].setText(fieldSix);
    buttonPanel = new JPanel();
    buttonPanel.add(saveButton);
    buttonPanel.add(clearButton);
    buttonPanel.add(closeButton);

    photoButton = new JButton(strings[38]);
    photo = ImageLoader3.loadImage(strings[25], this);
    Box box = Box.createVerticalBox();
    photoPanel = new ImagePanel(photo, 100, 130);
    Box hBox = Box.createHorizontalBox();
    hBox.add(new JLabel(strings[8]));
    hBox.add(photoPanel);
    hBox.add(new JLabel(strings[8]));
    box.add(hBox);
    box.add(new JLabel(strings[19]));
    box.add(new JLabel(strings[28]));
    box.add(new JLabel(strings[43]));
    box.add(photoButton);
    JPanel p8 = new JPanel();
    p8.setLayout(new GridLayout(3, 1));
    p8.add(box);
    p8.add(new JLabel(""));
    p8.add(new JLabel(""));
    // The content pane keeps JFrame's default BorderLayout; the constraint strings pick the region
    // for each of the four panels.
    contentPane.add(p8, strings[37]);
    contentPane.add(p7, strings[33]);
    contentPane.add(formPanel, strings[42]);
    contentPane.add(buttonPanel, strings[32]);
    photoButton.addActionListener(this);
    saveButton.addActionListener(this);
    clearButton.addActionListener(this);
    closeButton.addActionListener(this);
    saveButton.setFont(heading2);
    clearButton.setFont(heading2);
    closeButton.setFont(heading2);
    // labels[8] stands beside genderBox; its fieldNames text is replaced here.
    labels[8].setText(strings[36]);
    setTitle(strings[17]);
    contentPane.setBackground(Color.yellow);
    // The window is 625 pixels wide and 50 less than the screen height, at the top edge and
    // centred horizontally: on a 1920-pixel-wide screen x is 960 - 315 = 645.
    Toolkit t = Toolkit.getDefaultToolkit();
    Dimension d = t.getScreenSize();
    try {
      setSize(625, d.height - 50);
      setLocation((d.width / 2) - 315, 0);
      // Copies startup-row columns into fields in a fixed, non-sequential mapping, e.g. column 15
      // into fields[0] and column 8 into fields[13].
      fields[0].setText(savedValues[15]);
      fields[2].setText(savedValues[2]);
      fields[3].setText(savedValues[3]);
      fields[7].setText(savedValues[6]);
      // Only a 10-character stored date is split: characters 8–9 go to the first box, 5–6 to the
      // second and 0–3 to the third; any other length keeps the default texts.
      if (savedValues[7] != null) {
        if (!savedValues[7].equals("")) {
          if (savedValues[7].length() == 10) {
            dateParts[0].setText(savedValues[7].substring(8, 10));
            dateParts[1].setText(savedValues[7].substring(5, 7));
            dateParts[2].setText(savedValues[7].substring(0, 4));
          }
        }
      }
      fields[10].setText(savedValues[9]);
      fields[11].setText(savedValues[10]);
      fields[12].setText(savedValues[11]);
      fields[13].setText(savedValues[8]);
      fields[0].requestFocus();
    }
    catch (Exception ex) {
      throw ex;
    }
  }

  /**
   * fields[4] is read-only, so gaining focus sends focus on to fields[7], stepping past fields 4–6
   * in tab order. The other branches select all text so typing replaces it.
   */
  public void focusGained(FocusEvent e) {
    if (e.getSource() == fields[4]) {
      fields[7].requestFocus();
    }
    if (e.getSource() == fields[0]) {
      fields[0].selectAll();
    }
    if (e.getSource() == todayParts[0]) {
      todayParts[0].selectAll();
    }
    if (e.getSource() == todayParts[1]) {
      todayParts[1].selectAll();
    }
    if (e.getSource() == todayParts[2]) {
      todayParts[2].selectAll();
    }
    if (e.getSource() == dateParts[0]) {
      dateParts[0].selectAll();
    }
    if (e.getSource() == dateParts[1]) {
      dateParts[1].selectAll();
    }
    if (e.getSource() == dateParts[2]) {
      dateParts[2].selectAll();
    }
  }

  /**
   * Normalises text as focus leaves: fields 7 and 17 go through toTitleCase, fields 1–16 and 18
   * are upper-cased, and fields[0] stays as typed. Leaving fields[18], the last row, also returns
   * focus to fields[0].
   */
  public void focusLost(FocusEvent e) {
    for (int i = 1; i < 18; i++) {
      if (e.getSource() == fields[i]) {
        if (i == 7 || i == 17) {
          fields[i].setText(service.toTitleCase(fields[i].getText()));
        }
        else {
          fields[i].setText(fields[i].getText().toUpperCase());
        }
      }
    }
    if (e.getSource() == fields[18]) {
      fields[18].setText(fields[18].getText().toUpperCase());
      fields[0].requestFocus();
    }
    // Clears the selection made in focusGained.
    if (e.getSource() == todayParts[0]) {
      todayParts[0].select(0, 0);
    }
    if (e.getSource() == todayParts[1]) {
      todayParts[1].select(0, 0);
    }
    if (e.getSource() == todayParts[2]) {
      todayParts[2].select(0, 0);
    }
    if (e.getSource() == dateParts[0]) {
      dateParts[0].select(0, 0);
    }
    if (e.getSource() == dateParts[1]) {
      dateParts[1].select(0, 0);
    }
    if (e.getSource() == dateParts[2]) {
      dateParts[2].select(0, 0);
    }
  }

  /**
   * Enter in any listened field or date box runs the save branch by passing saveButton as the
   * source; Escape hides the frame without disposing it.
   */
  public void keyPressed(KeyEvent e) {
    int keyCode = e.getKeyCode();
    if (keyCode == KeyEvent.VK_ENTER) {
      actionPerformed(new ActionEvent(saveButton, 1,
          strings[34]));
    }
    if (keyCode == KeyEvent.VK_ESCAPE) {
      setVisible(false);
    }
  }

  public void keyTyped(KeyEvent e) {}

  /**
   * Once a part holds its full width (2, 2, then 4 characters) focus moves on; the last entry-date
   * part leads to fields[2] and the other date's last part to fields[10], the next text fields in
   * the layout.
   */
  public void keyReleased(KeyEvent e) {
    if (e.getSource() == todayParts[0]) {
      if (todayParts[0].getText().length() == 2) {
        todayParts[1].requestFocus();
      }
    }
    if (e.getSource() == todayParts[1]) {
      if (todayParts[1].getText().length() == 2) {
        todayParts[2].requestFocus();
      }
    }
    if (e.getSource() == todayParts[2]) {
      if (todayParts[2].getText().length() == 4) {
        fields[2].requestFocus();
      }
    }
    if (e.getSource() == dateParts[0]) {
      if (dateParts[0].getText().length() == 2) {
        dateParts[1].requestFocus();
      }
    }
    if (e.getSource() == dateParts[1]) {
      if (dateParts[1].getText().length() == 2) {
        dateParts[2].requestFocus();
      }
    }
    if (e.getSource() == dateParts[2]) {
      if (dateParts[2].getText().length() == 4) {
        fields[10].requestFocus();
      }
    }
  }

  public void actionPerformed(ActionEvent evt) {
    if (evt.getSource() == saveButton) {
      String verificationDate = dateParts[2].getText() + "" +
          dateParts[1].getText() + "" + dateParts[0].getText();
      // An empty id stops the save before any store call.
      if (fields[0].getText().equals("")) {
        JOptionPane.showMessageDialog(this, strings[49]);
        fields[0].requestFocus();
        return;
      }
      service = new RecordStore();
      // Looks up a row by the entered id; a null first element is taken to mean none exists, and
      // only then is a new record written.
      String[] records = service.findRecord(strings[53],
          strings[48], fields[0].getText());
      System.out.println(strings[58] + records.length);
      if (records[0] == null) {
        try {
          // Joins third part first with no separators, so parts of 2, 2 and 4 characters give an
          // 8-character text in fields[1]; verificationDate is built the same way.
          String today = todayParts[2].getText() + "" + todayParts[1].getText() +
              "" + todayParts[0].getText();
          fields[1].setText(today);
          // Values from off-screen widgets are copied into the unplaced text fields so sendRecord,
          // which reads only text fields, stores them.
          fields[8].setText(genderBox.getSelectedItem().toString());
          verificationDate = dateParts[2].getText() + "" + dateParts[1].getText() +
              "" + dateParts[0].getText();
          fields[9].setText(verificationDate);
          fields[14].setText(typeBox.getSelectedItem().toString());
          fields[15].setText(statusBox.getSelectedItem().toString());
          fields[16].setText(optionBox.getSelectedItem().toString());
          String sex = fields[8].getText().toUpperCase();
          // sendRecord reports its own errors in dialogs and returns normally, so the steps below
          // run whatever it achieved; each following step pauses this thread one second first.
          sendRecord();
          Thread.sleep(1000);
          service = new RecordStore();
          // registerEntry receives the locked fields[4] value.
          service.registerEntry(fields[4].getText());
          ImageLoader loader = new ImageLoader();
          if (photoFile != null) {
            // Stored under a name formed from a fixed prefix and the id.
            loader.saveImage(strings[47] +
                fields[0].getText(), photoFile);
            Thread.sleep(1000);
          }
          if (sex.startsWith("")) {
            new ResultFrame2(strings[57], fields[0].getText()).setVisible(true);
            setVisible(false);
          }
          else {
            new ResultFrame2(strings[55], fields[0].getText()).setVisible(true);
            this.setVisible(false);
          }
        }
        catch (Exception ex) {
          System.out.println(ex.toString());
        }
      }
      else {
        // An existing id is reported and focus returns to the id field for another value.
        JOptionPane.showMessageDialog(this, strings[56] +
            fields[0].getText() + strings[54] + "\n" + strings[46]);
        fields[0].requestFocus();
      }
    }
    else if (evt.getSource() == clearButton) {
      try {
        // Clears every text field, including read-only fields 4–6 and the unplaced ones; date
        // boxes and combo boxes keep their values.
        for (int i = 0; i < fieldCount; i++) {
          fields[i].setText("");
        }
      }
      catch (Exception e) {
        throw e;
      }
    }
    else if (evt.getSource() == closeButton) {
      setVisible(false);
    }
    else if (evt.getSource() == photoButton) {
      // photoFile is read right after the HelpDialog is constructed; if it is still null, the
      // branch ends here.
      new HelpDialog(strings[51]);
      if (photoFile == null) {
        return;
      }
      try {
        // ImageIO.read returns null for a format it cannot decode and throws on I/O errors; only
        // the thrown case reaches the message below.
        photoPanel.image = ImageIO.read(photoFile);
        photoPanel.repaint();
        photoButton.setText(strings[50]);
      }
      catch (Exception e) {
        JOptionPane.showMessageDialog(this, strings[52]);
      }
    }
  }

  /**
   * Stores the values of all fields as a new record.
   */

  private void sendRecord() {
    try {
      String[] values = null;
      // One value per column in fieldNames order, so the fields filled in actionPerformed land in
      // their own columns.
      values = new String[fieldCount];
      for (int i = 0; i < fieldCount; i++) {
        values[i] = fields[i].getText();
      }
      service = new RecordStore();
      // The returned text chooses between the two messages; only the second path goes on to
      // confirmCode.
      String s = service.insertRecord(rootPath, values);
      if (s.startsWith("")) {
        JOptionPane.showMessageDialog(this, strings[61]);
        return;
      }
      JOptionPane.showMessageDialog(this, strings[60]);
      confirmCode();
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(this, e.toString());
    }
  }

  /**
   * Writes the entered id and date into the record looked up by the key.
   */

  private void confirmCode() {
    try {
      service = new RecordStore();
      String id = fields[0].getText();
      // Joined first part first, the reverse of the order used for fields[1].
      String today = todayParts[0].getText() + "" + todayParts[1].getText() +
          "" + todayParts[2].getText();
      // Both updates address the row found by secretKey, the one the constructor read, writing the
      // id and the entry date to two of its columns. Only result1 decides the outcome; the second
      // update's result is not read.
      String result1 = service.updateField(strings[4],
          strings[3], secretKey, strings[5], id);
      service.updateField(strings[4],
          strings[3], secretKey, strings[1], today);
      if (result1.endsWith("")) {
        JOptionPane.showMessageDialog(this, strings[0]);
        return;
      }
      JOptionPane.showMessageDialog(this, strings[2]);
      saveRecord();
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(this, e.toString());
    }
  }

  /**
   * Builds a 23-column row from text fields and a computed age and inserts it into the store that
   * actionPerformed searched by id, using the service left by confirmCode.
   */
  private void saveRecord() {
    String records[] = new String[23];
    for (int i = 0; i < 8; i++) {
      records[i] = fields[i].getText();
    }
    // Column 8 takes the other date from fields[9]; columns 9 and 10 stay blank.
    records[8] = fields[9].getText();
    String today = records[1];
    String birthday = records[8];
    records[9] = "";

    /* calculate age: */

    records[10] = "";
    records[11] = fields[13].getText();
    records[12] = fields[15].getText();
    // Age is the difference of two date texts read at positions 8–9, 5–6 and 0–3; text too short
    // or non-numeric there throws, and confirmCode's catch shows it. Negative parts borrow 30 or
    // 12: parts 10, 3 against 15, 6 with a year gap of 20 give -5 → 25, months 3-6-1 = -4 → 8,
    // years 19, so columns 13 and 14 get 19 and 8.
    int m1 = Integer.parseInt(today.substring(8, 10)) -
        Integer.parseInt(birthday.substring(8, 10));
    int m2 = Integer.parseInt(today.substring(5, 7)) -
        Integer.parseInt(birthday.substring(5, 7));
    int m3 = Integer.parseInt(today.substring(0, 4)) -
        Integer.parseInt(birthday.substring(0, 4));
    if (m1 < 0) {
      m1 += 30;
      m2--;
    }
    if (m2 < 0) {
      m2 += 12;
      m3--;
    }
    records[13] = "" + m3;
    records[14] = "" + m2;
    records[15] = fields[17].getText();
    records[16] = fields[18].getText();
    records[17] = fields[14].getText();
    // Column 18 gets genderBox's first item text, not the current selection.
    records[18] = strings[12];
    records[19] = fields[16].getText();
    records[20] = fields[10].getText();
    records[21] = fields[11].getText();
    records[22] = fields[12].getText();
    // The result of this insert is not read; the dialog shows whenever execution gets this far.
    service.insertRecord(strings[53], records);
    JOptionPane.showMessageDialog(this, strings[59]);
  }

  /**
   * Today's date, formatted and upper-cased; used to prefill the date fields.
   */

  public static String todayDate() {
    // The pattern must yield at least 10 characters, because the constructor cuts the result at
    // fixed positions up to 10.
    Date date = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat(strings[45]);
    return sdf.format(date).toUpperCase();
  }

  /**
   * Items for typeBox, built from decoded strings when the instance is created.
   */
  String[] typeOptions = new String[] {
      strings[27],
      strings[35],
      strings[22],
      strings[41],
      strings[11]};
  /**
   * Items for optionBox; only the third comes from the decoded strings.
   */
  String[] optionValues = new String[] {
      "",
      "",
      strings[14]};
  /**
   * Seven items for statusBox, copied into fields[15] on save.
   */
  String[] statusOptions = new String[] {
      strings[21],
      strings[10],
      strings[44],
      strings[30],
      strings[18],
      strings[39],
      strings[6]};
}
