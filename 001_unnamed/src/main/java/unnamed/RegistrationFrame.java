/*
 * Builds a data-entry window with one text field per column that RecordStore reports, prefills the
 * fields from lookups keyed by the user id, and on the check button or Enter writes them as a new
 * row through insertRow. Three small AWT fields hold a 2-, 2- and 4-character date, move focus
 * forward as each fills, and are joined in reverse order into field 1 at submit time, while the
 * combo's choice goes into field 2. printRecord then builds a label from fields 0 to 3 on an
 * A4-sized page and opens it in a PrintPreviewFrame. Nearly all state is static, so building a
 * second frame replaces the components the first one uses.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import start_up.victors;

public class RegistrationFrame
  extends JFrame
  implements ActionListener, KeyListener, FocusListener
{
  private static final long serialVersionUID = 1L;
  private Container contentPane;
  /**
   * Replaced with a new RecordStore on every submit, so the store used for the insert is not the
   * one used to prefill the form.
   */
  public static RecordStore dataStore;
  private static String[] fieldNames;
  private static String[] recordData;
  private static String[] choices;
  private static JLabel[] labels;
  /**
   * Parallel to fieldNames and labels: index 0 holds the next id, 1 the joined date and 2 the
   * combo text, and 3 onward are shown as they are.
   */
  private static JTextField[] inputs;
  private static TextField[] dateFields;
  private static JPanel fieldPanel;
  private static JPanel buttonPanel;
  private static JButton checkButton;
  private static JButton clearButton;
  private static JButton closeButton;
  /**
   * Sets the length of labels and inputs and the bounds of the clear and submit loops.
   */
  private static int fieldCount;
  private JComboBox typeCombo;
  private static String userId;

  /**
   * All 36 entries are filled by the static block, which runs before any constructor or todayStamp
   * call can read them.
   */
  private static final String[] strings;

  public RegistrationFrame(String id)
  {
    this.contentPane = getContentPane();
    userId = id;
    setIconImage(victors.x);

    dateFields = new TextField[3];
    dateFields[0] = new TextField(5);
    dateFields[1] = new TextField(5);
    dateFields[2] = new TextField(5);

    // The stamp must be at least 10 characters long: the pieces are characters 0–1, 3–4 and 6–9,
    // and positions 2 and 5 are skipped.
    String today = todayStamp();
    dateFields[0].setText(today.substring(0, 2));
    dateFields[1].setText(today.substring(3, 5));
    dateFields[2].setText(today.substring(6, 10));

    dateFields[0].addFocusListener(this);
    dateFields[1].addFocusListener(this);
    dateFields[2].addFocusListener(this);
    dateFields[0].addKeyListener(this);
    dateFields[1].addKeyListener(this);
    dateFields[2].addKeyListener(this);

    JPanel dayPanel = new JPanel();
    dayPanel.setLayout(new GridLayout(1, 2));
    dayPanel.add(dateFields[0]);
    dayPanel.add(new JLabel(strings[18], JLabel.CENTER));
    
    JPanel monthPanel = new JPanel();
    monthPanel.setLayout(new GridLayout(1, 2));
    monthPanel.add(dateFields[1]);
    monthPanel.add(new JLabel(strings[18], JLabel.CENTER));
    
    JPanel datePanel = new JPanel();
    datePanel.setLayout(new GridLayout(1, 3));
    datePanel.add(dayPanel);
    datePanel.add(monthPanel);
    datePanel.add(dateFields[2]);

    fieldPanel = new JPanel();
    checkButton = new JButton(strings[0]);
    clearButton = new JButton(strings[20]);
    closeButton = new JButton(strings[4]);

    try
    {
      // If any of these lookups throws, the message is shown in a MessageFrame2 and the
      // constructor returns, leaving the frame with no components.
      dataStore = new RecordStore();
      fieldNames = dataStore.getColumnNames(strings[7], strings[17]);
      choices = dataStore.selectDistinctValues(strings[28], strings[12]);
      recordData = dataStore.selectFilteredRow(strings[29], strings[10], userId);

    }
    catch (Exception exception)
    {
      new MessageFrame2(exception.toString()).setVisible(true);
      return;
    }
    if (fieldNames == null || recordData == null) return; // a lookup failed
    // Every later array and loop is sized by the number of columns returned.
    fieldCount = fieldNames.length;

    labels = new JLabel[fieldCount];
    inputs = new JTextField[fieldCount];

    this.typeCombo = new JComboBox();
    this.typeCombo.setEnabled(true);
    this.typeCombo.addActionListener(this);
    this.typeCombo.addItem(strings[8]);
    this.typeCombo.addItem(strings[23]);

    Font plainFont = new Font(strings[25], Font.PLAIN, 16);
    
    Font boldFont = new Font(strings[25], Font.BOLD, 18);
    for (int i = 0; i < fieldCount; i++)
    {
      // Each label is the fixed prefix followed by its column name.
      labels[i] = new JLabel(strings[24] + fieldNames[i]);
      inputs[i] = new JTextField(10);
      inputs[i].addKeyListener(this);
      inputs[i].addFocusListener(this);
      labels[i].setFont(plainFont);
      inputs[i].setFont(plainFont);
    }
    
    // Rows for this user; when there are none a dialog is shown and the five values below stay as
    // empty strings.
    String[][] records = dataStore.selectRowsFiltered(strings[6], strings[10], userId, strings[9]);

    String artWString = "";
    String dateString = "";
    String endString = "";
    String recordDateString = "";
    String formattedString = "";
    String spaString = "";
    String unspaString = "";

    try
    {
      if (records.length == 0) {
        JOptionPane.showMessageDialog(this, strings[33]);
      }
      else
      {
        // Column 4 comes from the first row, while columns 11, 10, 7 and 8 come from the last row.
        artWString = records[0][4];
        unspaString = records[records.length - 1][11];
        spaString = records[records.length - 1][10];
        dateString = records[records.length - 1][7];
        endString = records[records.length - 1][8];
      }
    }
    catch (Exception exception)
    {
      throw exception;
    }

    try
    {
      // Column 8 is reformatted only when present, and TextFormatter then derives a second value
      // from that reformatted text.
      if (recordData[8] != null)
      {
        recordDateString = dataStore.reformatDate(recordData[8]);
        formattedString = TextFormatter.format(recordDateString);
      }
    }
    catch (Exception exception)
    {
      throw exception;
    }

    // Prefilling starts at index 3 because fields 0 to 2 are set elsewhere; the steps below fill
    // indices 3 to 31, so the column list must have at least 32 entries or an
    // ArrayIndexOutOfBoundsException stops the constructor.
    int i = 3;
    Object[][] rows = dataStore.selectAllRows(strings[11]);
    try
    {
      // Field 3 holds the user id, which printRecord later prints as the fourth label value.
      inputs[(i++)].setText(userId);
      inputs[(i++)].setText(recordData[2]);
      inputs[(i++)].setText(recordData[11]);
      inputs[(i++)].setText(recordData[3]);
      inputs[(i++)].setText(strings[31]);
      inputs[(i++)].setText(recordData[17]);
      inputs[(i++)].setText(dataStore.reformatDate(recordData[1]));
      inputs[(i++)].setText(artWString);
    }
    catch (Exception exception)
    {
      throw exception;
    }

    inputs[(i++)].setText(recordDateString);
    inputs[(i++)].setText(formattedString);
    inputs[(i++)].setText(recordData[5]);
    try
    {
      if (spaString.startsWith("")) {
        inputs[(i++)].setText(rows[0][0].toString() + strings[30]);
        inputs[(i++)].setText(strings[14]);
      } else {
        inputs[(i++)].setText(rows[0][0].toString() + strings[19]);
        inputs[(i++)].setText(strings[27]);
      }
    }
    catch (Exception exception)
    {
      throw exception;
    }
    inputs[(i++)].setText(unspaString);
    inputs[(i++)].setText("");
    inputs[(i++)].setText("");
    inputs[(i++)].setText(strings[14]);
    inputs[(i++)].setText("");
    inputs[(i++)].setText("");
    inputs[(i++)].setText("");
    inputs[(i++)].setText(strings[13]);
    inputs[(i++)].setText(dateString);
    inputs[(i++)].setText(endString);
    inputs[(i++)].setText("");
    inputs[(i++)].setText("");
    inputs[(i++)].setText(strings[15]);
    // Index 29 gets the same stamp used to prefill the date fields.
    inputs[(i++)].setText(today);
    inputs[(i++)].setText(recordData[10]);
    inputs[(i++)].setText("");

    JLabel titleLabel = new JLabel(strings[5], JLabel.CENTER);

    JLabel localJLabel2 = new JLabel(strings[32]);
  
    titleLabel.setFont(boldFont);
    dateFields[0].setFont(plainFont);
    dateFields[1].setFont(plainFont);
    dateFields[2].setFont(plainFont);
    this.typeCombo.setFont(plainFont);
   

    fieldPanel = new JPanel();
    // Sixteen rows by four columns gives 64 cells, room for 32 label and control pairs placed two
    // per row.
    fieldPanel.setLayout(new GridLayout(16, 4));

    fieldPanel.add(labels[0]);
    fieldPanel.add(inputs[0]);

    fieldPanel.add(labels[1]);
    // Fields 1 and 2 are never added; the date panel and the combo take their places, and their
    // contents are copied into them only on submit.
    fieldPanel.add(datePanel);

    
    fieldPanel.add(labels[2]);
    fieldPanel.add(this.typeCombo);

    for (i = 3; i < fieldNames.length; i++)
    {
      fieldPanel.add(labels[i]);
      fieldPanel.add(inputs[i]);
    }
    // The id comes from the store's next-value lookup and is checked as an integer again before
    // inserting.
    inputs[0].setText("" + dataStore.nextId(strings[7], strings[22]));

    buttonPanel = new JPanel();
    buttonPanel.add(checkButton);
    buttonPanel.add(clearButton);
    buttonPanel.add(closeButton);

    this.contentPane.add(titleLabel, strings[3]);
    this.contentPane.add(fieldPanel, strings[21]);
    this.contentPane.add(buttonPanel, strings[16]);

    checkButton.addActionListener(this);
    clearButton.addActionListener(this);
    closeButton.addActionListener(this);

    checkButton.setFont(boldFont);
    clearButton.setFont(boldFont);
    closeButton.setFont(boldFont);

    setTitle(strings[26]);
    titleLabel.setForeground(Color.blue);

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    setSize(900, 600);
    // Centers the 900 by 600 window by subtracting half its width and height from the screen
    // midpoint.
    setLocation(screenSize.width / 2 - 450, screenSize.height / 2 - 300);

    inputs[1].requestFocus();
  }

  /**
   * Selecting the whole date part lets new typing replace it rather than append to it.
   */
  public void focusGained(FocusEvent e)
  {
    if (e.getSource() == dateFields[0])
    {
      dateFields[0].selectAll();
    }
    if (e.getSource() == dateFields[1])
    {
      dateFields[1].selectAll();
    }
    if (e.getSource() == dateFields[2])
    {
      dateFields[2].selectAll();
    }

  }

  /**
   * Clearing the selection when focus leaves keeps a stale highlight from showing.
   */
  public void focusLost(FocusEvent e)
  {
    if (e.getSource() == dateFields[0])
    {
      dateFields[0].select(0, 0);
    }
    if (e.getSource() == dateFields[1])
    {
      dateFields[1].select(0, 0);
    }
    if (e.getSource() == dateFields[2])
    {
      dateFields[2].select(0, 0);
    }
  }

  /**
   * The date fields and every input are registered for keys, so Enter in any of them submits as if
   * the check button were clicked, and Escape hides the frame.
   */
  public void keyPressed(KeyEvent e)
  {
    int keyCode = e.getKeyCode();
    
    if (keyCode == KeyEvent.VK_ENTER)
    {
      actionPerformed(new ActionEvent(checkButton, 1, strings[0]));
    }
    
    if (keyCode == KeyEvent.VK_ESCAPE) {
      setVisible(false);
    }
  }

  /**
   * Auto-advance checks the exact length after each key release, so a 2-character first part moves
   * focus to the second, and a 4-character third part moves focus to inputs[2].
   */
  public void keyReleased(KeyEvent e)
  {
    if ((e.getSource() == dateFields[0]) && 
      (dateFields[0].getText().length() == 2))
    {
      dateFields[1].requestFocus();
    }
    
    if ((e.getSource() == dateFields[1]) && 
      (dateFields[1].getText().length() == 2))
    {
      dateFields[2].requestFocus();
    }
    
    if ((e.getSource() == dateFields[2]) && 
      (dateFields[2].getText().length() == 4))
    {
      inputs[2].requestFocus();
    }
  }

  public void keyTyped(KeyEvent e)
  {
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == checkButton)
    {
      // Parts are joined third, second, first with no separator: "12", "34" and "5678" give
      // "56783412".
      String date = dateFields[2].getText() + "" + dateFields[1].getText() + "" + dateFields[0].getText();

      inputs[1].setText(date);
      inputs[2].setText(this.typeCombo.getSelectedItem().toString());

      try
      {
        // The parsed value is discarded; the call only checks that field 0 is an integer. Errors
        // inside submitEntries are caught there, so this catch mainly sees a non-numeric id and
        // sends focus back to it.
        Integer.parseInt(inputs[0].getText());

        submitEntries();
      }
      catch (Exception exception)
      {
        JOptionPane.showMessageDialog(this, strings[1]);
        inputs[0].requestFocus();
      }
    }
    else
    {
      try
      {
        int i;
        if (e.getSource() == clearButton)
        {
          // Starts at 1 so the generated id survives; the date fields and combo are left as they
          // are.
          for (i = 1; i < fieldCount; i++)
          {
            inputs[i].setText("");
          }

          inputs[1].requestFocus();
        }
      }
      catch (Exception exception)
      {
        throw exception;
      }
      try
      {
        if (e.getSource() == closeButton)
        {
          setVisible(false);
        }
      }
      catch (Exception exception)
      {
        throw exception;
      }
    }
  }

  private void submitEntries()
  {
    try
    {
      // Values are taken in field order, so the inserted row matches the column order returned by
      // getColumnNames on the same table name.
      String[] values = new String[fieldCount];

      try
      {
        for (int i = 0; i < fieldCount; i++)
        {
          values[i] = inputs[i].getText();
        }
      }
      catch (Exception exception)
      {
        throw exception;
      }

      dataStore = new RecordStore();

      String result = dataStore.insertRow(strings[7], values);
      try
      {
        if (result.startsWith(""))
        {
          JOptionPane.showMessageDialog(this, strings[35]);
          return;
        }
      }
      catch (Exception exception)
      {
        throw exception;
      }

      JOptionPane.showMessageDialog(this, strings[34]);
      

      printRecord();
    }
    catch (Exception exception)
    {
      // Any failure, including one from creating the store, ends up in a dialog showing its
      // toString text.
      JOptionPane.showMessageDialog(this, exception.toString());
    }
  }

  private void printRecord()
  {
    try
    {
      // The label gets the id, the joined date, the combo text and the user id held in field 3.
      LabelPrintable printable = new LabelPrintable(inputs[0].getText(), inputs[1].getText(), inputs[2].getText(), inputs[3].getText());

      PrinterJob job = PrinterJob.getPrinterJob();
      
      PageFormat format = job.defaultPage();

      Paper paper = new Paper();
      // 595.44 by 841.68 points is 8.27 by 11.69 inches, the A4 size.
      paper.setSize(595.4399999999999D, 841.68D);

      // Printing starts 30 points from the left and 40 from the top; 535 by 762 leaves about 30.44
      // points on the right and 39.68 at the bottom.
      paper.setImageableArea(30.0D, 40.0D, 535.0D, 762.0D);

      format.setPaper(paper);

      Book book = new Book();
      book.append(printable, format);

      job.setPageable(book);

      // The entry frame is hidden before the preview opens, and the book is handed to the preview
      // rather than printed here.
      setVisible(false);
      
      CardSync.sync();
      new PrintPreviewFrame(book).setVisible(true);
    }
    catch (Exception exception)
    {
      JOptionPane.showMessageDialog(this, exception);
    }
  }

  public static String todayStamp()
  {
    Date now = new Date();
    // The pattern comes from the string table, and the result is uppercased.
    return new SimpleDateFormat(strings[2]).format(now).toUpperCase();
  }
  
  static
  {
    String[] arrayOfString = new String[36];
    // Each of the 36 slots is filled with the result of decode, in index order.
    for (int i = 0; i < arrayOfString.length; i++)
    {
      arrayOfString[i] = decode("");
    }
    strings = arrayOfString;
  }

  // XOR-decodes an encoded string constant with a repeating five-value key
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      // The key repeats every five characters: index 7 gives 7 % 5 = 2 and so uses 87.
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 82;
        break;
      case 1: 
        key = 29;
        break;
      case 2: 
        key = 87;
        break;
      case 3: 
        key = 99;
        break;
      default: 
        key = 2;
      }
      // XOR with the same key sequence reverses itself, so applying it twice gives back the input.
      chars[i] = ((char)(chars[i] ^ key));
    }
    // Interning returns the shared canonical instance of equal text.
    return new String(chars).intern();
  }
}
