/*
 * Builds a full-screen table window for one subject, shaped by a mode string, and lets the user
 * export it to a file, write edits back or close it. The constructor picks one of three column
 * layouts by mode and loads header labels and data rows through DataLoader. It copies chosen
 * source columns into the static rows and columnNames arrays, which back the table model.
 * actionPerformed and the file helpers read those same static arrays. Because the arrays are
 * static, constructing another window replaces the data that every open window's handlers read.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import start_up.victors;

// ------------------------------------------------------
@SuppressWarnings({"CallToPrintStackTrace", "UseOfSystemOutOrSystemErr"})
public class ResultWindow extends JFrame implements ActionListener, KeyListener {

    /**
     * Window showing a report in a table<br>
     */
    // ----------------------------------------------
    // variables declaration
    // ----------------------------------------------
    private static final long serialVersionUID = 1L;
    /**
     * <b>rowTable</b> a JTable contains row data<br>
     */
    private static JTable rowTable;
    /**
     * <b>dataTable</b> a JTable contains row data<br>
     */
    private static JTable dataTable;
    /**
     * <b>rowCount</b> integer value contains the number of records row in resulting report<br>
     */
    private static int rowCount;
    /**
     * <b>closeButton</b> button used to close the current window<br>
     */
    private static JButton closeButton;
    /**
     * <b>saveButton</b> button used to save changes in report<br>
     */
    private static JButton saveButton;
    /**
     * <b>columnNames</b> a string array contains the column headers for the resulting report<br>
     */
    static String[] columnNames;
    /**
     * <b>mode</b> string contains the table's name to be connected<br>
     */
    static String mode;
    /**
     * <b>subject</b> string contains the subject name to be searched for<br>
     */
    static String subject;
    /**
     * <b>rows</b> a two dimension object array contains the rows of the resulting report<br>
     */
    static Object[][] rows;
    /**
     * <b>sourceRows</b> the rows as loaded, before picking the report columns<br>
     */
    static Object[][] sourceRows;
    // Lookup table of text entries filled once in the static initializer; every label, title,
    // table key and file name in this class is read from it by index.
    private static final String[] strings;
    static {
        // each string is decoded by XOR with a five-value repeating key
        final String[] array = new String[50];
        for (int index = 0; index < array.length; index++) {
            final char[] charArray = "".toCharArray();
            int position = 0;
            if (charArray.length > 0) do {
                final char c = charArray[position];
                int n3;
                // The key byte cycles with the character's position, e.g. position 7 gives 7 % 5 =
                // 2 and so XOR with 121; positions 0 to 4 use the five values in order.
                switch (position % 5) {
                    case 0: {
                        n3 = 84;
                        break;
                    }
                    case 1: {
                        n3 = 124;
                        break;
                    }
                    case 2: {
                        n3 = 121;
                        break;
                    }
                    case 3: {
                        n3 = 54;
                        break;
                    }
                    default: {
                        n3 = 114;
                        break;
                    }
                }
                charArray[position] = (char) (c ^ n3);
                position++;
            } while (position < charArray.length);
            // Interning makes equal entries share one instance; the mode checks still compare with
            // equals, so they do not rely on this.
            array[index] = new String(charArray).intern();
        }
        strings = array;
    }

    // --------------------------------------------------
    @SuppressWarnings({"ConvertToStringSwitch", "CallToThreadDumpStack"})
    public ResultWindow(String test, String id) {
        // The window icon comes from a static image field on another class, so that image must be
        // ready before any window is built.
        this.setIconImage(victors.x);

        // A JButton's action command defaults to its label, so actionPerformed recognises these
        // buttons by comparing against the same entries.
        closeButton = new JButton(strings[7]);
        saveButton = new JButton(strings[4]);

        closeButton.addActionListener(this);
        saveButton.addActionListener(this);

        // ------------------------------------------------------
        String[][] RowData;
        DataLoader browser;
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(closeButton);

        // Mode and subject are stored in static fields before any loading, because each branch
        // below and the save handler read them from there.
        ResultWindow.mode = test;
        ResultWindow.subject = id;
        Container parent = this.getContentPane();
        // Each branch builds columnNames as three fixed headers, one header per loaded header row,
        // then a fixed tail; if no branch matches or loading throws, the table is built from
        // whatever columnNames and rows last held.
        if (ResultWindow.mode.equals(strings[40])) {
            try {
                browser = new DataLoader();
                // Column 1 of each returned header row becomes the label of one variable column.
                RowData = browser.getTableRows(strings[16], strings[37], ResultWindow.subject, strings[46]);
                rowCount = RowData.length;
                // Layout is 3 + rowCount + 5, e.g. 4 header rows give 12 columns: indices 0 to 2
                // fixed, 3 to 6 variable, 7 to 11 trailing.
                columnNames = new String[rowCount + 8];
                columnNames[0] = strings[26];
                columnNames[1] = strings[24];
                columnNames[2] = strings[47];
                for (int i = 0; i < rowCount; ++i) {
                    columnNames[i + 3] = RowData[i][1];
                }
                columnNames[rowCount + 3] = strings[17];
                columnNames[rowCount + 4] = strings[42];
                columnNames[rowCount + 5] = strings[23];
                columnNames[rowCount + 6] = strings[29];
                columnNames[rowCount + 7] = strings[43];
                // The full source rows are kept in sourceRows, and rows receives only the picked
                // columns, in table order.
                sourceRows = browser.getTableRows(strings[40], strings[37], ResultWindow.subject, strings[31]);
                rows = new Object[sourceRows.length][rowCount + 8];
                for (int i = 0; i < rows.length; ++i) {
                    // Table columns 0, 1 and 2 take source columns 11, 3 and 4, in that order.
                    rows[i][0] = sourceRows[i][11];
                    rows[i][1] = sourceRows[i][3];
                    rows[i][2] = sourceRows[i][4];
                }

                // Variable column k comes from source column 12 + k, e.g. with rowCount 4 the
                // source columns are 12 to 15.
                for (int i = 0; i < rows.length; ++i) {
                    for (int k = 0; k < rowCount; ++k) {
                        rows[i][3 + k] = sourceRows[i][12 + k];
                    }
                }
                // The five trailing columns always come from source columns 28 to 32, however many
                // variable columns there are.
                for (int i = 0; i < rows.length; ++i) {
                    rows[i][3 + rowCount] = sourceRows[i][28];
                    rows[i][4 + rowCount] = sourceRows[i][29];
                    rows[i][5 + rowCount] = sourceRows[i][30];
                    rows[i][6 + rowCount] = sourceRows[i][31];
                    rows[i][7 + rowCount] = sourceRows[i][32];
                }

            } catch (Exception ErrorSQL) {
                (new MessageFrame2(ErrorSQL.toString())).setVisible(true);
            }
            this.setTitle(strings[25] + ResultWindow.subject);
        } else if (ResultWindow.mode.equals(strings[44])) {
            try {
                browser = new DataLoader();
                // The fourth value of the subject's selected record becomes the key used to load
                // this layout's header rows.
                String DbCostCenter = browser.selectRowValues(strings[49], strings[37], ResultWindow.subject)[3];
                RowData = browser.getTableRows(strings[18], strings[34], DbCostCenter, strings[48]);
                rowCount = RowData.length;
                System.out.println(strings[15] + rowCount);
                // This layout has four trailing columns, so its width is rowCount + 7, e.g. 4
                // header rows give 11 columns.
                columnNames = new String[rowCount + 7];
                columnNames[0] = strings[26];
                columnNames[1] = strings[24];
                columnNames[2] = strings[47];
                for (int i = 0; i < rowCount; ++i) {
                    columnNames[i + 3] = RowData[i][1];
                }
                columnNames[rowCount + 3] = strings[45];
                columnNames[rowCount + 4] = strings[30];
                columnNames[rowCount + 5] = strings[32];
                columnNames[rowCount + 6] = strings[22];
                sourceRows = browser.getTableRows(strings[44], strings[37], ResultWindow.subject, strings[31]);
                rows = new Object[sourceRows.length][rowCount + 7];
                for (int i = 0; i < rows.length; ++i) {
                    rows[i][0] = sourceRows[i][11];
                    rows[i][1] = sourceRows[i][3];
                    rows[i][2] = sourceRows[i][4];
                }
                for (int i = 0; i < rows.length; ++i) {
                    for (int k = 0; k < rowCount; ++k) {
                        rows[i][3 + k] = sourceRows[i][12 + k];
                    }
                }
                // The trailing columns here come from source columns 17 to 20.
                for (int i = 0; i < rows.length; ++i) {
                    rows[i][3 + rowCount] = sourceRows[i][17];
                    rows[i][4 + rowCount] = sourceRows[i][18];
                    rows[i][5 + rowCount] = sourceRows[i][19];
                    rows[i][6 + rowCount] = sourceRows[i][20];
                }

            } catch (Exception ErrorSQL) {
                (new MessageFrame2(ErrorSQL.toString())).setVisible(true);
            }

            this.setTitle(strings[39] + ResultWindow.subject);
        } else if (ResultWindow.mode.equals(strings[36]) || ResultWindow.mode.equals(strings[38])) {
            // these two modes share the same data layout
            try {
                browser = new DataLoader();
                // Both modes key their header rows by the subject itself, not by a looked-up
                // value.
                RowData = browser.getTableRows(strings[27], strings[34], ResultWindow.subject, strings[28]);
                rowCount = RowData.length;
                columnNames = new String[rowCount + 8];
                columnNames[0] = strings[26];
                columnNames[1] = strings[24];
                columnNames[2] = strings[47];
                for (int i = 0; i < rowCount; ++i) {
                    columnNames[i + 3] = RowData[i][1];
                }
                columnNames[rowCount + 3] = strings[17];
                columnNames[rowCount + 4] = strings[42];
                columnNames[rowCount + 5] = strings[23];
                columnNames[rowCount + 6] = strings[29];
                columnNames[rowCount + 7] = strings[43];

                // The mode string itself names the source table, which is why the two modes can
                // share this branch.
                sourceRows = browser.getTableRows(ResultWindow.mode, strings[34], ResultWindow.subject, strings[33]);
                rows = new Object[sourceRows.length][rowCount + 8];
                for (int i = 0; i < rows.length; ++i) {
                    // This layout is offset from the first one: the first column comes from source
                    // column 9 and variable column k from source column 10 + k.
                    rows[i][0] = sourceRows[i][9];
                    rows[i][1] = sourceRows[i][3];
                    rows[i][2] = sourceRows[i][4];
                }
                for (int i = 0; i < rows.length; ++i) {
                    for (int k = 0; k < rowCount; ++k) {
                        rows[i][3 + k] = sourceRows[i][10 + k];
                    }
                }
                for (int i = 0; i < rows.length; ++i) {
                    rows[i][3 + rowCount] = sourceRows[i][26];
                    rows[i][4 + rowCount] = sourceRows[i][27];
                    rows[i][5 + rowCount] = sourceRows[i][28];
                    rows[i][6 + rowCount] = sourceRows[i][29];
                    rows[i][7 + rowCount] = sourceRows[i][30];
                }

            } catch (Exception ErrorSQL) {
                (new MessageFrame2(ErrorSQL.toString())).setVisible(true);
            }

            // Only the title differs between the two shared modes.
            if (ResultWindow.mode.equals(strings[36])) {
                this.setTitle(strings[35] + ResultWindow.subject);
            } else {
                if (ResultWindow.mode.equals(strings[38])) {
                    this.setTitle(strings[21] + ResultWindow.subject);
                }
            }
        }

        // scroll bar policies for the table's scroll pane
        int row = 20;
        int column = 30;
        // The model takes the static rows and columnNames as they stand; each row needs at least
        // columnNames.length entries.
        DefaultTableModel RTM = new DefaultTableModel(rows, columnNames);
        dataTable = new JTable(RTM);
        dataTable.addKeyListener(this);

        TableColumnModel cm = dataTable.getColumnModel();
        // All column objects are fetched, though only the second and third get a minimum width;
        // every layout has at least three columns, so indices 1 and 2 exist.
        TableColumn[] tc = new TableColumn[ResultWindow.columnNames.length];
        for (int i = 0; i < ResultWindow.columnNames.length; ++i) {
            tc[i] = cm.getColumn(i);
        }
        tc[1].setMinWidth(200);
        tc[2].setMinWidth(100);

        // 20 and 30 are Swing's as-needed policy constants for the vertical and horizontal scroll
        // bars.
        JScrollPane SP = new JScrollPane(dataTable, row, column);
        // Layout constraint entries place the table and the button panel in separate regions of
        // the content pane's BorderLayout.
        parent.add(SP, strings[20]);
        parent.add(buttonPanel, strings[41]);

        closeButton.setForeground(new Color(0, 0, 130));

        Dimension DM = Toolkit.getDefaultToolkit().getScreenSize();
        // Fills the screen width and leaves 30 pixels of height spare.
        setSize(DM.width, DM.height - 30);
        setLocation(0, 0);

        // Table design for grid
        dataTable.setGridColor(Color.red);
        dataTable.setShowGrid(true);
        // Table design for font
        Font titleFont = new Font(strings[19], Font.PLAIN, 16);
        dataTable.setFont(titleFont);
        dataTable.setRowHeight(30);
    }

    // ----------------------------------------------
    @Override
    public void keyPressed(KeyEvent KKP) {
        // The listener is on dataTable, so Escape only hides the window while the table has
        // keyboard focus; the window is hidden, not disposed.
        if (KKP.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.setVisible(false);
        }
    }

    // ----------------------------------------------
    @Override
    public void keyReleased(KeyEvent KKP) {
        if (KKP.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.setVisible(false);
        }
    }

    // ----------------------------------------------
    @Override
    public void keyTyped(KeyEvent KKP) {
        if (KKP.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.setVisible(false);
        }
    }

    // ----------------------------------------------
    @SuppressWarnings("LocalVariableHidesLocalVariable")
    @Override
    public void actionPerformed(ActionEvent action) {
        String command = action.getActionCommand();
        // Export branch: the file is first emptied, then written as one header line and one line
        // per row.
        if (command.equalsIgnoreCase(strings[11])) {
            // create the file
            // cancel last file if exists
            String DataString = new String();

            String Tab = "";
            // Truncating first makes sure the append calls below start from an empty output file.
            this.overwriteFile(Tab);
            for (int i = 0; i < ResultWindow.columnNames.length; ++i) {
                // Every value, the first included, is preceded by the separator entry, so each
                // line starts with one.
                Tab += strings[10] + ResultWindow.columnNames[i];
            }
            // headers first
            this.appendToFile(Tab);

            // Rows come from the static rows array, not from the table, so edits made in the table
            // are not exported.
            for (int i = 0; i < rows.length; ++i) {
                Tab = "";
                for (int k = 0; k < ResultWindow.columnNames.length; ++k) {
                    // Null cells are written as empty text instead of the word null.
                    Tab += strings[10] + (rows[i][k] == null ? "" : rows[i][k].toString());
                } // end row iteration ( for k )
                this.appendToFile(Tab);
            }

        } // end if save to local file
        else if (command.equalsIgnoreCase(strings[4]) && ResultWindow.mode.equals(strings[12])) {
            // save to database for the edited record
            String name;
            String position;
            String costCenter;
            DataLoader browser;

            // Write-back reads live cell values from dataTable, so edits made in the table are
            // what get saved.
            browser = new DataLoader();
            for (int i = 0; i < dataTable.getRowCount(); ++i) {
                // get the values from the window's table ( dataTable )
                name = dataTable.getValueAt(i, 0).toString();
                // Columns 0, 1 and 3 must be non-null in every row, since toString is called on
                // each.
                position = dataTable.getValueAt(i, 1).toString();
                costCenter = dataTable.getValueAt(i, 3).toString();

                // save to database
                browser.updateRow(strings[12], strings[13], name, strings[14], position);
                // Two single-field updates are made per row, both keyed by the name in column 0.
                browser.updateRow(strings[12], strings[13], name, strings[9], costCenter);

                System.out.println(strings[5] + position);
                System.out.println(strings[3] + costCenter);
                System.out.println(strings[8] + i * 2);
            }
            System.out.println(strings[2]);
            JOptionPane.showMessageDialog(this, strings[6]);

        } // end save to database
        else if (command.equalsIgnoreCase(strings[7])) {
            // Closing hides the window; its static data stays in place until the next window is
            // built.
            this.setVisible(false);
        }
    }

    // ----------------------------------------------
    @SuppressWarnings({"CallToThreadDumpStack"})
    private void appendToFile(String message) {
        // copies the source file's contents into the output file, then appends the message
        byte[] MSG = message.getBytes();
        try {
            // Each call reopens both files: the output is opened in append mode, and the input is
            // copied in before the message is added.
            InputStream Is = (new FileInputStream(strings[0]));
            OutputStream os = (new FileOutputStream(strings[1], true));

            try {
                // available() is used as the end test, so copying stops when the stream reports no
                // bytes ready without blocking.
                while (Is.available() > 0) {
                    os.write(Is.read());
                }
            } catch (Exception x_1) {
                throw x_1;
            }
            // The message bytes use the platform default charset; on any exception the error is
            // printed and the input stream is left open.
            os.write(MSG);
            os.close();
        } catch (Exception x_1) {
            System.out.println(x_1.toString());
        }
    }

    // ----------------------------------------------
    @SuppressWarnings({"CallToThreadDumpStack"})
    private void overwriteFile(String message) {
        byte[] MSG = message.getBytes();
        OutputStream os;
        try {
            // replaces the output file's contents with the message
            os = (new FileOutputStream(strings[1]));
            // Opening without the append flag empties the file before writing, which is how the
            // export starts a fresh file.
            os.write(MSG);
            os.close();
        } catch (Exception x_1) {
            System.out.println(x_1.toString());
        }
    }

    // ----------------------------------------------
    // ends the main program
}
