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
  public static RecordStore dataStore;
  private static String[] fieldNames;
  private static String[] recordData;
  private static String[] choices;
  private static JLabel[] labels;
  private static JTextField[] inputs;
  private static TextField[] dateFields;
  private static JPanel fieldPanel;
  private static JPanel buttonPanel;
  private static JButton checkButton;
  private static JButton clearButton;
  private static JButton closeButton;
  private static int fieldCount;
  private JComboBox typeCombo;
  private static String userId;

  private static final String[] strings;

  public RegistrationFrame(String paramString)
  {
    this.contentPane = getContentPane();
    userId = paramString;
    setIconImage(victors.x);

    dateFields = new TextField[3];
    dateFields[0] = new TextField(5);
    dateFields[1] = new TextField(5);
    dateFields[2] = new TextField(5);

    String str = todayStamp();
    dateFields[0].setText(str.substring(0, 2));
    dateFields[1].setText(str.substring(3, 5));
    dateFields[2].setText(str.substring(6, 10));

    dateFields[0].addFocusListener(this);
    dateFields[1].addFocusListener(this);
    dateFields[2].addFocusListener(this);
    dateFields[0].addKeyListener(this);
    dateFields[1].addKeyListener(this);
    dateFields[2].addKeyListener(this);

    JPanel localJPanel1 = new JPanel();
    localJPanel1.setLayout(new GridLayout(1, 2));
    localJPanel1.add(dateFields[0]);
    localJPanel1.add(new JLabel(strings[18], 0));
    
    JPanel localJPanel2 = new JPanel();
    localJPanel2.setLayout(new GridLayout(1, 2));
    localJPanel2.add(dateFields[1]);
    localJPanel2.add(new JLabel(strings[18], 0));
    
    JPanel localJPanel3 = new JPanel();
    localJPanel3.setLayout(new GridLayout(1, 3));
    localJPanel3.add(localJPanel1);
    localJPanel3.add(localJPanel2);
    localJPanel3.add(dateFields[2]);

    fieldPanel = new JPanel();
    checkButton = new JButton(strings[0]);
    clearButton = new JButton(strings[20]);
    closeButton = new JButton(strings[4]);

    try
    {
      dataStore = new RecordStore();
      fieldNames = dataStore.getColumnNames(strings[7], strings[17]);
      choices = dataStore.selectDistinctValues(strings[28], strings[12]);
      recordData = dataStore.selectFilteredRow(strings[29], strings[10], userId);

    }
    catch (Exception exception)
    {
      new MessageFrame2(exception.toString()).setVisible(true);
    }
    fieldCount = fieldNames.length;

    labels = new JLabel[fieldCount];
    inputs = new JTextField[fieldCount];

    this.typeCombo = new JComboBox();
    this.typeCombo.setEnabled(true);
    this.typeCombo.addActionListener(this);
    this.typeCombo.addItem(strings[8]);
    this.typeCombo.addItem(strings[23]);

    Font localFont1 = new Font(strings[25], 0, 16);
    
    Font localFont2 = new Font(strings[25], 1, 18);
    for (int i = 0; i < fieldCount; i++)
    {
      labels[i] = new JLabel(strings[24] + fieldNames[i]);
      inputs[i] = new JTextField(10);
      inputs[i].addKeyListener(this);
      inputs[i].addFocusListener(this);
      labels[i].setFont(localFont1);
      inputs[i].setFont(localFont1);
    }
    
    String[][] arrayOfString = dataStore.selectRowsFiltered(strings[6], strings[10], userId, strings[9]);

    String artWString = "";
    String dateString = "";
    String endString = "";
    String recordDateString = "";
    String formytedString = "";
    String spaString = "";
    String unspaString = "";

    try
    {
      if (arrayOfString.length == 0) {
        JOptionPane.showMessageDialog(this, strings[33]);
      }
      else
      {
        artWString = arrayOfString[0][4];
        unspaString = arrayOfString[arrayOfString.length - 1][11];
        spaString = arrayOfString[arrayOfString.length - 1][10];
        dateString = arrayOfString[arrayOfString.length - 1][7];
        endString = arrayOfString[arrayOfString.length - 1][8];
      }
    }
    catch (Exception localException2)
    {
      throw localException2;
    }

    try
    {
      if (recordData[8] != null)
      {
        recordDateString = dataStore.reformatDate(recordData[8]);
        formytedString = TextFormatter.format(recordDateString);
      }
    }
    catch (Exception localException3)
    {
      throw localException3;
    }

    int i = 3;
    Object[][] arrayOfObject = dataStore.selectAllRows(strings[11]);
    try
    {
      inputs[(i++)].setText(userId);
      inputs[(i++)].setText(recordData[2]);
      inputs[(i++)].setText(recordData[11]);
      inputs[(i++)].setText(recordData[3]);
      inputs[(i++)].setText(strings[31]);
      inputs[(i++)].setText(recordData[17]);
      inputs[(i++)].setText(dataStore.reformatDate(recordData[1]));
      inputs[(i++)].setText(artWString);
    }
    catch (Exception localException4)
    {
      throw localException4;
    }

    inputs[(i++)].setText(recordDateString);
    inputs[(i++)].setText(formytedString);
    inputs[(i++)].setText(recordData[5]);
    try
    {
      if (spaString.startsWith("")) {
        inputs[(i++)].setText(arrayOfObject[0][0].toString() + strings[30]);
        inputs[(i++)].setText(strings[14]);
      } else {
        inputs[(i++)].setText(arrayOfObject[0][0].toString() + strings[19]);
        inputs[(i++)].setText(strings[27]);
      }
    }
    catch (Exception localException5)
    {
      throw localException5;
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
    inputs[(i++)].setText(str);
    inputs[(i++)].setText(recordData[10]);
    inputs[(i++)].setText("");

    JLabel localJLabel1 = new JLabel(strings[5], 0);

    JLabel localJLabel2 = new JLabel(strings[32]);
  
    localJLabel1.setFont(localFont2);
    dateFields[0].setFont(localFont1);
    dateFields[1].setFont(localFont1);
    dateFields[2].setFont(localFont1);
    this.typeCombo.setFont(localFont1);
   

    fieldPanel = new JPanel();
    fieldPanel.setLayout(new GridLayout(16, 4));

    fieldPanel.add(labels[0]);
    fieldPanel.add(inputs[0]);

    fieldPanel.add(labels[1]);
    fieldPanel.add(localJPanel3);

    
    fieldPanel.add(labels[2]);
    fieldPanel.add(this.typeCombo);

    for (i = 3; i < fieldNames.length; i++)
    {
      fieldPanel.add(labels[i]);
      fieldPanel.add(inputs[i]);
    }
    inputs[0].setText("" + dataStore.nextId(strings[7], strings[22]));

    buttonPanel = new JPanel();
    buttonPanel.add(checkButton);
    buttonPanel.add(clearButton);
    buttonPanel.add(closeButton);

    this.contentPane.add(localJLabel1, strings[3]);
    this.contentPane.add(fieldPanel, strings[21]);
    this.contentPane.add(buttonPanel, strings[16]);

    checkButton.addActionListener(this);
    clearButton.addActionListener(this);
    closeButton.addActionListener(this);

    checkButton.setFont(localFont2);
    clearButton.setFont(localFont2);
    closeButton.setFont(localFont2);

    setTitle(strings[26]);
    localJLabel1.setForeground(Color.blue);

    Dimension localDimension = Toolkit.getDefaultToolkit().getScreenSize();
    setSize(900, 600);
    setLocation(localDimension.width / 2 - 450, localDimension.height / 2 - 300);

    inputs[1].requestFocus();
  }

  public void focusGained(FocusEvent paramFocusEvent)
  {
    if (paramFocusEvent.getSource() == dateFields[0])
    {
      dateFields[0].selectAll();
    }
    if (paramFocusEvent.getSource() == dateFields[1])
    {
      dateFields[1].selectAll();
    }
    if (paramFocusEvent.getSource() == dateFields[2])
    {
      dateFields[2].selectAll();
    }

  }

  public void focusLost(FocusEvent paramFocusEvent)
  {
    if (paramFocusEvent.getSource() == dateFields[0])
    {
      dateFields[0].select(0, 0);
    }
    if (paramFocusEvent.getSource() == dateFields[1])
    {
      dateFields[1].select(0, 0);
    }
    if (paramFocusEvent.getSource() == dateFields[2])
    {
      dateFields[2].select(0, 0);
    }
  }

  public void keyPressed(KeyEvent paramKeyEvent)
  {
    int i = paramKeyEvent.getKeyCode();
    
    if (i == KeyEvent.VK_ENTER)
    {
      actionPerformed(new ActionEvent(checkButton, 1, strings[0]));
    }
    
    if (i == KeyEvent.VK_ESCAPE) {
      setVisible(false);
    }
  }

  public void keyReleased(KeyEvent paramKeyEvent)
  {
    if ((paramKeyEvent.getSource() == dateFields[0]) && 
      (dateFields[0].getText().length() == 2))
    {
      dateFields[1].requestFocus();
    }
    
    if ((paramKeyEvent.getSource() == dateFields[1]) && 
      (dateFields[1].getText().length() == 2))
    {
      dateFields[2].requestFocus();
    }
    
    if ((paramKeyEvent.getSource() == dateFields[2]) && 
      (dateFields[2].getText().length() == 4))
    {
      inputs[2].requestFocus();
    }
  }

  public void keyTyped(KeyEvent paramKeyEvent)
  {
  }

  public void actionPerformed(ActionEvent paramActionEvent)
  {
    if (paramActionEvent.getSource() == checkButton)
    {
      String str = dateFields[2].getText() + "" + dateFields[1].getText() + "" + dateFields[0].getText();

      inputs[1].setText(str);
      inputs[2].setText(this.typeCombo.getSelectedItem().toString());

      try
      {
        Integer.parseInt(inputs[0].getText());

        submitEntries();
      }
      catch (Exception localException)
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
        if (paramActionEvent.getSource() == clearButton)
        {
          for (i = 1; i < fieldCount; i++)
          {
            inputs[i].setText("");
          }

          inputs[1].requestFocus();
        }
      }
      catch (Exception localException2)
      {
        throw localException2;
      }
      try
      {
        if (paramActionEvent.getSource() == closeButton)
        {
          setVisible(false);
        }
      }
      catch (Exception localException3)
      {
        throw localException3;
      }
    }
  }

  private void submitEntries()
  {
    try
    {
      String[] arrayOfString = new String[fieldCount];

      try
      {
        for (int i = 0; i < fieldCount; i++)
        {
          arrayOfString[i] = inputs[i].getText();
        }
      }
      catch (Exception localException2)
      {
        throw localException2;
      }

      dataStore = new RecordStore();

      String str = dataStore.insertRow(strings[7], arrayOfString);
      try
      {
        if (str.startsWith(""))
        {
          JOptionPane.showMessageDialog(this, strings[35]);
          return;
        }
      }
      catch (Exception localException3)
      {
        throw localException3;
      }

      JOptionPane.showMessageDialog(this, strings[34]);
      

      printRecord();
    }
    catch (Exception localException1)
    {
      JOptionPane.showMessageDialog(this, localException1.toString());
    }
  }

  private void printRecord()
  {
    try
    {
      LabelPrintable localLabelPrintable = new LabelPrintable(inputs[0].getText(), inputs[1].getText(), inputs[2].getText(), inputs[3].getText());

      PrinterJob localPrinterJob = PrinterJob.getPrinterJob();
      
      PageFormat localPageFormat = localPrinterJob.defaultPage();

      Paper localPaper = new Paper();
      localPaper.setSize(595.4399999999999D, 841.68D);

      localPaper.setImageableArea(30.0D, 40.0D, 535.0D, 762.0D);

      localPageFormat.setPaper(localPaper);

      Book localBook = new Book();
      localBook.append(localLabelPrintable, localPageFormat);

      localPrinterJob.setPageable(localBook);

      setVisible(false);
      
      CardSync.sync();
      new PrintPreviewFrame(localBook).setVisible(true);
    }
    catch (Exception localException)
    {
      JOptionPane.showMessageDialog(this, localException);
    }
  }

  public static String todayStamp()
  {
    Date localDate = new Date();
    return new SimpleDateFormat(strings[2]).format(localDate).toUpperCase();
  }
  
  static
  {
    String[] arrayOfString = new String[36];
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
      chars[i] = ((char)(chars[i] ^ key));
    }
    return new String(chars).intern();
  }
}
