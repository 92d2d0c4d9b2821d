/*
 * Builds a scrollable JTable from a database table through DatabaseHelper and puts it in a panel
 * sized to the screen. loadTable chooses the query by comparing the table name with entries of a
 * decoded string array, rewrites cells by column-name prefix, adds a leading row-number column,
 * and hides three columns for tables outside a fixed set of five names. Results live in the static
 * fields rows, headers and table, so each load overwrites what the previous panel loaded. The
 * static initializer fills strings during class initialization, before loadTable can run.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DataTablePanel extends JPanel {
   private static final long serialVersionUID = 1L;

   public static Object[][] rows;

   static String[] headers;

   public static JTable table;

   private static JScrollPane scrollPane;

   /**
    * The horizontal scroll bar is always shown because loadTable turns auto-resize off and gives
    * each column at least 200 pixels. The preferred size leaves 100 pixels of screen width and 350
    * of height, so a 1920x1080 screen gives 1820x730.
    */
   public DataTablePanel(String dbTable, String dateFrom, String dateTo) {
      table = loadTable(dbTable, dateFrom, dateTo);
      scrollPane = new JScrollPane(table,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

      this.setLayout(new BorderLayout());
      this.add(scrollPane);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      scrollPane.setPreferredSize(new Dimension(screenSize.width - 100,
            screenSize.height - 350));
   }

   /**
    * Returns a new table on success. On any exception it sets rows to an empty array, shows the
    * message in a MessageFrame2 and returns an empty JTable. Only the grouped query uses the two
    * dates.
    */
   public static JTable loadTable(String dbTable, String dateFrom, String DateTo) {

      try {
         DatabaseHelper helper = new DatabaseHelper();

         headers = helper.getColumnNames(dbTable, "");

         // Five table names get fixed query arguments from strings. Any other table falls through
         // to the grouped query, with the date range and its own first column name as the last
         // argument; that needs headers to be non-empty, or headers[0] throws and the catch path
         // runs.
         if (dbTable.equals(strings[11]))
            rows = helper.queryGroupedRows(dbTable, dateFrom, DateTo,
                  strings[14]);
         else if (dbTable.equals(strings[9]))
            rows = helper
                  .queryAllColumns(dbTable, strings[5], strings[16]);
         else if (dbTable.equals(strings[2]))
            rows = helper.queryAllColumns(dbTable, strings[1],
                  strings[12]);
         else if (dbTable.equals(strings[7]))
            rows = helper.queryAllColumns(dbTable, strings[5],
                  strings[14]);
         else if (dbTable.equals(strings[13]))
            rows = helper.queryAllColumns(dbTable, strings[15],
                  strings[15]);
         else
            rows = helper.queryGroupedRows(dbTable, dateFrom, DateTo,
                  headers[0]);

         // prefixes or reformats values depending on the column name
         for (int r = 0; r < rows.length; r++) {
            // Each row must have at least headers.length cells, because cells are read by header
            // index.
            for (int c = 0; c < headers.length; c++) {
               // Columns whose names start with strings[8] get strings[6] prepended. Date-prefixed
               // columns skip null cells and pass the rest through reformatDate.
               if (headers[c].startsWith(strings[8]))
                  rows[r][c] = strings[6] + rows[r][c].toString();
               else if (headers[c].startsWith(strings[0]) && rows[r][c] != null) {
                  rows[r][c] = helper.reformatDate(rows[r][c]
                        .toString());
               }
            }
         }
      } catch (Exception e) {
         // The static field is reset here so it does not keep the previous load's rows after a
         // failure.
         rows = new Object[0][];
         new MessageFrame2(e.toString()).setVisible(true);
         return new JTable();
      }

      // creating column names
      String[] colName = new String[headers.length + 1];
      // The output is one column wider than headers: column 0 holds the 1-based row number as a
      // String, and column c holds rows[r][c-1]. With 3 headers and 2 rows, data is 2x4 and its
      // second row starts with "2".
      Object[][] data = new Object[rows.length][headers.length + 1];
      colName[0] = strings[4]; // 1st column of every table

      // adding column names
      for (int col = 1; col < colName.length; col++) {
         colName[col] = headers[col - 1];
      }

      // adding row numbers in column 0, then the row values
      for (int row_numb = 0; row_numb < rows.length; row_numb++) {
         // row_numb +1 numbers like 1,2,3,4,5
         data[row_numb][0] = "" + (row_numb + 1);
         for (int col = 1; col < headers.length + 1; col++) {
            data[row_numb][col] = rows[row_numb][col - 1];
         }
      }

      DefaultTableModel model = new DefaultTableModel(data, colName);
      table = new JTable(model);

      // sets minimum column width
      TableColumnModel t = table.getColumnModel();
      int cols_Count = colName.length;
      TableColumn col[] = new TableColumn[cols_Count];
      // Every model column, including the row-number column, gets the 200-pixel minimum. The
      // TableColumn objects are kept so the removals below can refer to them directly.
      for (int m = 0; m < cols_Count; m++) {
         col[m] = t.getColumn(m);
         col[m].setMinWidth(200);
      }

      // hides columns 3 to 5 except for these tables
      if (!(dbTable.equals(strings[13]) || dbTable.equals(strings[3])
            || dbTable.equals(strings[2]) || dbTable.equals(strings[9])
            || dbTable.equals(strings[7]))) {
         // removeColumn takes the column out of the view only; the model keeps the data. Removing
         // by saved object rather than by index means the shifts after each removal do not matter.
         // This needs at least five headers, or col[5] throws outside the try block and the
         // exception reaches the caller.
         table.removeColumn(col[3]);
         table.removeColumn(col[4]);
         table.removeColumn(col[5]);

      }

      // sets table properties
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      table.setGridColor(new Color(0, 0, 130));
      table.setShowGrid(true);
      table.setFont(new Font(strings[10], Font.PLAIN, 16));
      table.setRowHeight(30);
      return table;
   }// loadTable

   /**
    * Filled once by the static initializer; loadTable reads indexes up to 16.
    */
   private static final String strings[];

   static {
      String encoded[] = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
      };
      String decoded[] = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
         decoded[i] = decode(encoded[i]);
      }
      strings = decoded;
   }

   // reverses the XOR applied to the stored string literals
   private static String decode(String encodedString) {
      // Each character is XORed with one of five keys chosen by its position modulo 5, so
      // positions 0 and 5 both use 86. Running the function twice returns the input, and the
      // result is interned.
      char chars[] = encodedString.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
         int key;
         switch (pos % 5) {
         case 0:
            key = 86;
            break;
         case 1:
            key = 65;
            break;
         case 2:
            key = 123;
            break;
         case 3:
            key = 15;
            break;
         default:
            key = 127;
            break;
         }
         chars[pos] = (char) (chars[pos] ^ key);
      }
      return new String(chars).intern();
   }

}
