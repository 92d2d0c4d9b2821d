/*
 * Shows a full-screen report: a background thread loads rows through DatabaseHelper, looks up a
 * per-row value for today's date, sums that value and then swaps a progress display for a table
 * with a total and a search bar. The constructor starts that thread, so run() builds the table
 * while the constructor is still placing the progress bar and status label. After loading,
 * actionPerformed reads the shared static tableData and columnNames to build a paged print preview
 * of 40 rows per page, or a window holding only matching rows. Every user-visible text and several
 * layout names come from the strings table filled by the static initializer at the end.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import start_up.victors;

public class ReportFrame
    extends JFrame
    implements ActionListener, KeyListener, Runnable
{
  private static final long serialVersionUID = 1L;

  /**
   * Raw rows from DatabaseHelper.queryAllColumns; run() copies columns 0, 2, 4, 5 and 6 of each
   * row into tableData.
   */
  static Object[][] rows;

  /**
   * Seven-column model shared by the table, printing and search: running number, five copied
   * database columns, and the looked-up value in column 6 that must parse as a double.
   */
  public static Object[][] tableData;

  static String[] columnNames;

  static String[] pageHeaders;

  private static JTextField nameField;

  private static JLabel totalLabel;

  /**
   * Sum of column 6 as Double.toString text; shown in totalLabel and reused as the last print
   * header.
   */
  private static String totalText;

  private static String headerOne;

  private static String headerTwo;

  private static String headerThree;

  private static String headerFour;

  private static JButton printButton;

  private static JButton searchButton;

  private static JButton clearButton;

  private static JPanel buttonPanel;

  static JLabel nameLabel;

  private static JTable dataTable;

  private static JScrollPane tableScroll;

  private static JPanel searchPanel;

  /**
   * Holds the latest search-result window so the next search can dispose it first, leaving at most
   * one open.
   */
  private static TableManagerFrame resultFrame;

  /**
   * Built by the field initializer before the constructor body runs, which then borrows
   * LoadingFrame2's static progress bar and status label.
   */
  private LoadingFrame2 widgets = new LoadingFrame2();

  private JProgressBar progressBar;

  private JLabel statusLabel;

  private static Thread loaderThread;

  private JPanel contentPane;

  public ReportFrame()
  {
    this.contentPane = (JPanel) this.getContentPane();
    this.setIconImage(victors.iconImage);
    this.progressBar = LoadingFrame2.progressBar;
    this.statusLabel = LoadingFrame2.statusLabel;
    // The thread is started before the bar and label are placed, so run() can begin updating them
    // right away.
    this.loaderThread = new Thread(this);
    this.loaderThread.setPriority(Thread.MIN_PRIORITY);
    this.loaderThread.start();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    this.setSize(screenSize.width, screenSize.height - 30);
    this.setLocation(0, 0);
    this.contentPane.setLayout(null);
    this.contentPane.setBorder(BorderFactory.createEtchedBorder());
    this.contentPane.setBackground(Color.white);
    // Centres the 500-pixel-wide bar on the screen; for a 1366-pixel-wide screen x is 683 - 250 =
    // 433.
    progressBar.setBounds(screenSize.width / 2 - 250, screenSize.height / 2 - 10, 500, 20);
    this.contentPane.add(progressBar);
    statusLabel.setBounds(screenSize.width / 2 - 250 + 30, screenSize.height / 2 - 50, 500, 20);
    this.contentPane.add(statusLabel);
  }

  @Override
  public void run()
  {
    String label = "0";
    DatabaseHelper db;
    double total;
    try
    {
      String date;
      db = new DatabaseHelper();
      // Any exception from here on jumps to the catch, but the title, validate and setVisible
      // after it still run, so the frame appears even when loading fails.
      rows = db.queryAllColumns(strings[13], strings[15], strings[14]);
      int rowCount = rows.length;
      // Each row advances the bar once in the copy pass and once in the sum pass, so 50 rows give
      // a maximum of 100.
      progressBar.setMaximum(2 * rowCount);
      nameField = new JTextField(10);
      nameLabel = new JLabel(strings[2]);
      printButton = new JButton(strings[11]);
      searchButton = new JButton(strings[5]);
      clearButton = new JButton(strings[0]);
      printButton.addActionListener(this);
      searchButton.addActionListener(this);
      clearButton.addActionListener(this);
      buttonPanel = new JPanel();
      tableData = new Object[rowCount][7];
      Date d = new Date();
      // The pattern in strings[18] formats today's date; that text is passed with every row key to
      // selectString.
      java.text.SimpleDateFormat sd = new java.text.SimpleDateFormat(strings[18]);
      date = sd.format(d);
      System.out.println(strings[9] + date);
      Thread.sleep(1000);
      for (int i = 0; i < rowCount; i++)
      {
        label = db.selectString(rows[i][0].toString(), date);
        if (label == null)
        {
          // A missing value is replaced by strings[20], which the sum pass below must still be
          // able to parse as a double.
          label = strings[20];
        }
        // Column 0 is a 1-based row number stored as text, so the first row reads "1".
        tableData[i][0] = "" + (i + 1);
        tableData[i][1] = rows[i][0];
        tableData[i][2] = rows[i][2];
        tableData[i][3] = rows[i][4];
        tableData[i][4] = rows[i][5];
        tableData[i][5] = rows[i][6];
        tableData[i][6] = label;
        progressBar.setValue(this.progressBar.getValue() + 1);
      }
      total = 0;
      Thread.sleep(1000);
      statusLabel.setText(strings[7]);
      for (int j = 0; j < rowCount; j++)
      {
        // A value that does not parse throws NumberFormatException, which stops loading here and
        // shows the message frame.
        total += Double.parseDouble(tableData[j][6].toString());
        progressBar.setValue(this.progressBar.getValue() + 1);
      }
      // Turns the double sum into text; a sum of 12.5 becomes "12.5".
      totalText = new Double(total).toString();
      totalLabel = new JLabel("");
      totalLabel.setText(strings[1] + totalText);
      columnNames = new String[7];
      columnNames[0] = strings[16];
      columnNames[1] = strings[8];
      columnNames[2] = strings[14];
      columnNames[3] = strings[15];
      columnNames[4] = strings[3];
      columnNames[5] = strings[12];
      columnNames[6] = strings[4];
      dataTable = new JTable(tableData, columnNames);
      dataTable.addKeyListener(this);
      tableScroll = new JScrollPane(dataTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
      buttonPanel.setLayout(new GridLayout(2, 1));
      searchPanel = new JPanel();
      searchPanel.setLayout(new GridLayout(1, 4));
      dataTable.getColumnModel().getColumn(2).setMinWidth(150);
      dataTable.setGridColor(new Color(0, 0, 130));
      dataTable.setShowGrid(true);
      dataTable.setFont(new Font(strings[10], Font.PLAIN, 16));
      dataTable.setRowHeight(30);
      searchPanel.add(nameLabel);
      searchPanel.add(nameField);
      searchPanel.add(searchButton);
      searchPanel.add(printButton);
      buttonPanel.add(totalLabel);
      buttonPanel.add(searchPanel);
      // Removes the progress bar and status label and switches from absolute positioning to
      // BorderLayout; strings[17] and strings[19] are used as the constraint names.
      contentPane.removeAll();
      contentPane.setLayout(new BorderLayout());
      contentPane.add(tableScroll, strings[17]);
      contentPane.add(buttonPanel, strings[19]);
    }
    catch (Exception exception)
    {
      new MessageFrame2(exception.toString()).setVisible(true);
    }
    setTitle(strings[6]);
    validate();
    repaint();
    setVisible(true);
  }

  @Override
  public void keyPressed(KeyEvent event)
  {
    // Only Escape is handled, and only while the table has focus since the listener sits on the
    // table; the frame is hidden, not disposed.
    if ((event.getKeyCode() == KeyEvent.VK_ESCAPE))
    {
      setVisible(false);
    }
  }

  @Override
  public void keyReleased(KeyEvent event)
  {
  }

  @Override
  public void keyTyped(KeyEvent event)
  {
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == printButton)
    {
      // Rewrites column 3 in the shared tableData itself, so the change stays for later prints and
      // for search, which compares column 3.
      for (int i = 0; i < tableData.length; i++)
        if (tableData[i][3].toString().equals(strings[22]))
          tableData[i][3] = strings[28];
      int NUM_RECORDS = tableData.length;
      int NUM_COLUMNS = columnNames.length;
      System.out.println(strings[24] + NUM_RECORDS);
      // The page count is the ceiling of rows / 40: 85 rows give 2.125 against 2, so page becomes
      // 3, while 80 rows stay at 2.
      double dValue = ((double) NUM_RECORDS / 40);
      int page = (int) (NUM_RECORDS / 40);
      double wholePages = (double) page;
      System.out.println(strings[27] + new Double(dValue).toString());
      System.out.println(strings[26] + new Double(wholePages).toString());
      if (dValue > page)
      {
        page++;
      }
      // Each header is strings[25] followed by one value; the fifth carries the total text.
      pageHeaders = new String[5];
      pageHeaders[0] = strings[25] + headerOne;
      pageHeaders[1] = strings[25] + headerTwo;
      pageHeaders[2] = strings[25] + headerThree;
      pageHeaders[3] = strings[25] + headerFour;
      pageHeaders[4] = strings[25] + totalText;
      try
      {
        Book book = new Book();
        PageFormat pf = PrinterJob.getPrinterJob().defaultPage();
        Paper paper = new Paper();
        // Paper sizes are in units of 1/72 inch; the imageable area leaves a 40-unit left and
        // 20-unit top margin.
        paper.setSize(595.4399999999999, 841.68);
        paper.setImageableArea(40, 20, 515, 802);
        pf.setPaper(paper);
        // 40 rows per page; only the last page carries the headers
        for (int printIndex = 0; printIndex < page; printIndex++)
        {
          // True only on the page that takes the last rows; 85 rows reach it at index 2 with 5
          // rows left, while earlier pages copy exactly 40.
          if (NUM_RECORDS - printIndex * 40 <= 40)
          {
            // Zero rows give page 0, so this loop never runs and the preview opens an empty Book.
            Object[][] lastPageRows = new Object[NUM_RECORDS - (printIndex * 40)][NUM_COLUMNS];
            int row = 0;
            for (int r = printIndex * 40; r < NUM_RECORDS; r++, row++)
            {
              for (int j = 0; j < NUM_COLUMNS; j++)
              {
                lastPageRows[row][j] = tableData[r][j];
              }
            }
            // Only this constructor call gets pageHeaders; full 40-row pages use the form without
            // headers.
            book.append(new PrintableReportPanel(lastPageRows, columnNames, pageHeaders, "" + (printIndex + 1)), pf);
          }
          else
          {
            Object[][] pageRows =
                new Object[40][NUM_COLUMNS];
            int row = 0;
            for (int r = printIndex * 40; r < printIndex * 40 + 40; r++, row++)
            {
              for (int j = 0; j < NUM_COLUMNS; j++)
              {
                pageRows[row][j] = tableData[r][j];
              }
            }
            book.append(new PrintableReportPanel(pageRows, columnNames, "" + (printIndex + 1)), pf);
          }
          // a nearly full last page is followed by an extra page with only the headers
          if (NUM_RECORDS - printIndex * 40 >= 30 && NUM_RECORDS - printIndex * 40 <= 40)
          {
            Object[][] emptyRows = new Object[0][0];
            book.append(new PrintableReportPanel(emptyRows, columnNames, pageHeaders, "" + (printIndex + 2)), pf);
          }
        }
        new PrintPreview(book, 0).setVisible(true);
      }
      catch (Exception ex)
      {
        JOptionPane.showMessageDialog(this, ex);
      }
    }
    else if (e.getSource() == searchButton)
    {
      // An empty field only shows the prompt and returns focus to the field; no window is opened.
      if (nameField.getText().equals(""))
      {
        JOptionPane.showMessageDialog(this, strings[23]);
        nameField.requestFocus();
      }
      else
      {
        // The first pass counts matches so the second can fill an array of exactly that size; a
        // match needs column 3 equal to the typed text and a column 6 value above zero.
        int rowIndex = 0;
        for (int i = 0; i < tableData.length; i++)
        {
          double searchVariable =
              Double.parseDouble(tableData[i][6].toString());
          // Matching is exact and case-sensitive, and rows with a zero or negative value are left
          // out even when the text matches.
          if ((tableData[i][3].toString().equals(nameField.getText())) && (searchVariable > 0))
            rowIndex++;
        }
        Object[][] newTableData = new Object[rowIndex][7];
        int newTableDataRowValue = 0;
        int newTableDataColumnValue = 0;
        for (int i = 0; i < tableData.length; i++)
        {
          double searchVariable =
              Double.parseDouble(tableData[i][6].toString());
          if ((tableData[i][3].toString().equals(nameField.getText())) && (searchVariable > 0))
          {
            for (int j = 0; j < 7; j++, newTableDataColumnValue++)
            {
              newTableData[newTableDataRowValue][newTableDataColumnValue] =
                  tableData[i][j];
            }
            newTableDataRowValue++;
            // Resetting the column index lets the next matched row start again at column 0.
            newTableDataColumnValue = 0;
          }
        }
        if (resultFrame != null)
        {
          resultFrame.dispose();
        }
        resultFrame = new TableManagerFrame(newTableData, columnNames);
        resultFrame.setVisible(true);
      }
    }
    else if (e.getSource() == clearButton)
    {
      // The file named by strings[21] is rewritten with this argument's bytes.
      saveToFile("");
    }
  }

  public static void saveToFile(String str)
  {
    // getBytes uses the platform default charset.
    byte data[] = str.getBytes();
    OutputStream out = null;
    try
    {
      // FileOutputStream truncates an existing file, so earlier content is lost; any exception is
      // printed and not rethrown.
      out = new FileOutputStream(strings[21]);
      out.write(data);
      out.close();
    }
    catch (Exception ex)
    {
      System.out.println(ex.toString());
    }
  }

  /**
   * Filled once by the static initializer; loading, print and search code index it from 0 to 28.
   */
  private static final String[] strings;

  // each string constant is XOR-encoded with a repeating five-value key
  private static String decode(String encoded)
  {
    // XOR undoes itself, so one pass with the same key sequence decodes what it encoded, and a
    // string's length is kept.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // The key depends only on the position modulo 5, so characters 0, 5, 10 share a key.
      switch (i % 5)
      {
      case 0:
        key = 117;
        break;
      case 1:
        key = 123;
        break;
      case 2:
        key = 119;
        break;
      case 3:
        key = 15;
        break;
      default:
        key = 97;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning returns the shared instance for equal text.
    return new String(chars).intern();
  }

  static
  {
    // The array must hold 29 entries: the default branch stores index 0, cases 0 to 26 store
    // indices 1 to 27 and case 27 stores index 28.
    String stringArray[] = new String[29];
    int count = 0;
    String string = "";
    int last = -1;
    loop:
    while (true)
    {
      // Every pass decodes the current string before the switch stores it in the next slot.
      string = decode(string);
      switch (last)
      {
      case 0:
        stringArray[count++] = string;
        string = "";
        last = 1;
        continue;
      case 1:
        stringArray[count++] = string;
        string = "";
        last = 2;
        continue;
      case 2:
        stringArray[count++] = string;
        string = "";
        last = 3;
        continue;
      case 3:
        stringArray[count++] = string;
        string = "";
        last = 4;
        continue;
      case 4:
        stringArray[count++] = string;
        string = "";
        last = 5;
        continue;
      case 5:
        stringArray[count++] = string;
        string = "";
        last = 6;
        continue;
      case 6:
        stringArray[count++] = string;
        string = "";
        last = 7;
        continue;
      case 7:
        stringArray[count++] = string;
        string = "";
        last = 8;
        continue;
      case 8:
        stringArray[count++] = string;
        string = "";
        last = 9;
        continue;
      case 9:
        stringArray[count++] = string;
        string = "";
        last = 10;
        continue;
      case 10:
        stringArray[count++] = string;
        string = "";
        last = 11;
        continue;
      case 11:
        stringArray[count++] = string;
        string = "";
        last = 12;
        continue;
      case 12:
        stringArray[count++] = string;
        string = "";
        last = 13;
        continue;
      case 13:
        stringArray[count++] = string;
        string = "";
        last = 14;
        continue;
      case 14:
        stringArray[count++] = string;
        string = "";
        last = 15;
        continue;
      case 15:
        stringArray[count++] = string;
        string = "";
        last = 16;
        continue;
      case 16:
        stringArray[count++] = string;
        string = "";
        last = 17;
        continue;
      case 17:
        stringArray[count++] = string;
        string = "";
        last = 18;
        continue;
      case 18:
        stringArray[count++] = string;
        string = "";
        last = 19;
        continue;
      case 19:
        stringArray[count++] = string;
        string = "";
        last = 20;
        continue;
      case 20:
        stringArray[count++] = string;
        string = "";
        last = 21;
        continue;
      case 21:
        stringArray[count++] = string;
        string = "";
        last = 22;
        continue;
      case 22:
        stringArray[count++] = string;
        string = "";
        last = 23;
        continue;
      case 23:
        stringArray[count++] = string;
        string = "";
        last = 24;
        continue;
      case 24:
        stringArray[count++] = string;
        string = "";
        last = 25;
        continue;
      case 25:
        stringArray[count++] = string;
        string = "";
        last = 26;
        continue;
      case 26:
        stringArray[count++] = string;
        string = "";
        last = 27;
        continue;
      case 27:
        stringArray[count++] = string;
        // strings is assigned only after all 29 slots are filled, and the labelled break then ends
        // the loop.
        strings = stringArray;
        break loop;
      // Taken only on the first pass, since last starts at -1; later passes move last from 0 up to
      // 27.
      default:
        stringArray[count++] = string;
        string = "";
        last = 0;
        continue;
      }
    }
  }
}
