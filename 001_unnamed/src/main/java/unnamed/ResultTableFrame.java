/*
 * Full-screen window that loads the ordered rows of a named table from a RecordStore and shows
 * them in a JTable. The constructor stores the table name, columns and filter clause in static
 * fields, joins the column names and runs the query. It then rewrites some cells by column-name
 * prefix and lays out the scroll pane and button panel. actionPerformed works from those same
 * static fields: one command writes the first ten columns to a file, one stores values from the
 * table back through RecordStore, and one hides the window. Escape in the table also hides it.
 * Because the fields are static, building a new frame replaces the data that an older frame's
 * buttons act on.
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
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import start_up.victors;

public class ResultTableFrame extends JFrame implements ActionListener,
        KeyListener {

    private static final long serialVersionUID = 1L;
    /**
     * Table name from the constructor; it is used for the query and the window title, and it gates
     * the save command.
     */
    static String title;
    /**
     * Filter clause passed unchanged to selectOrderedRows.
     */
    static String endpoint;
    static String[] columnNames;
    /**
     * Column list for the query, reset to empty at the start of each constructor call.
     */
    static String joinedColumns;
    /**
     * Query result, changed in place by the prefix loop and then used directly as the table
     * model's data.
     */
    static Object[][] tableData;

    private static JButton closeButton;
	private static JButton saveButton;

    /**
     * Shows tableData; the save command reads its cells by row and column index.
     */
    private static JTable dataTable;
    private static JTable blankTable;

    public ResultTableFrame(String t, String[] cols, String whereClause) {
    	setIconImage(victors.x);
    	
        // Both buttons report to actionPerformed, which tells them apart by action command, the
        // button text by default; only the close button is added to the panel.
        closeButton = new JButton(strings[7]);
        saveButton = new JButton(strings[6]);
        closeButton.addActionListener(this);
        saveButton.addActionListener(this);
        
        JPanel buttonPanel = new JPanel(); 
        buttonPanel.add(closeButton); 

        title = t;
        columnNames = cols;
        endpoint = whereClause;

        Container container = getContentPane();

        joinedColumns = "";
        try {
            for (int i = 0; i < columnNames.length; i++) {
                joinedColumns = joinedColumns + columnNames[i] + "";
            }
            joinedColumns = joinedColumns.substring(0,
                    joinedColumns.length() - 1);
            tableData = new RecordStore().selectOrderedRows(title,
                    joinedColumns, endpoint);
        } catch (Exception e) {
            MessageFrame2 errorDialog = new MessageFrame2(e.toString());
            errorDialog.setVisible(true);
        }

        RecordStore database = new RecordStore();
        try {
            // A column whose name starts with strings[22] gets strings[15] prepended to each
            // cell's text. One starting with strings[20] has each cell passed through
            // reformatDate, except null cells and columns whose names also start with strings[17].
            // The prefix test runs first, so a name matching both strings[22] and strings[20] is
            // only prefixed.
            for (int i = 0; i < tableData.length; i++) {
                for (int cellNo = 0; cellNo < columnNames.length; cellNo++) {
                    if (columnNames[cellNo].startsWith(strings[22])) {
                        tableData[i][cellNo] = strings[15] + tableData[i][cellNo].toString();
                    } else if (columnNames[cellNo].startsWith(strings[20])) {
                        if (tableData[i][cellNo] == null) {
                            continue;
                        }
                        if (columnNames[cellNo].startsWith(strings[17])) {
                            continue;
                        }
                        // The single RecordStore made before the loop does the conversion for
                        // every cell.
                        tableData[i][cellNo] = database.reformatDate((tableData[i][cellNo])
                                .toString());
                    }

                }
            }
        } catch (Exception e) {
            throw e;
        }

        // DefaultTableModel reports every cell as editable, so the user can change the values the
        // save command later reads.
        DefaultTableModel tableModel = new DefaultTableModel(tableData,
                columnNames);

        dataTable = new JTable(tableModel);
        dataTable.addKeyListener(this);

        int verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;
        int horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;

        TableColumnModel columnModelX = dataTable.getColumnModel();
        TableColumn[] tableColumns = new TableColumn[columnNames.length];
        // Gives each column a preferred width of 100, one TableColumn per name in columnNames.
        for (int tableCol = 0; tableCol < columnNames.length; tableCol++) {
            tableColumns[tableCol] = columnModelX.getColumn(tableCol);
            tableColumns[tableCol].setPreferredWidth(100);
        }

        dataTable.setColumnSelectionAllowed(true);

        JScrollPane scrollPane = new JScrollPane(dataTable,
                verticalScrollBarPolicy, horizontalScrollBarPolicy);
        // The two table entries are the layout constraints that place the table and the button
        // panel in the content pane.
        container.add(scrollPane, strings[21]);
        container.add(buttonPanel, strings[16]);
        closeButton.setForeground(new Color(0x000082));

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenDimension = toolkit.getScreenSize();
        int height = screenDimension.height;
        int width = screenDimension.width;

        // Covers the screen width and all but 30 pixels of its height from the top-left corner; a
        // 1920 by 1080 screen gives a 1920 by 1050 window.
        setSize(width, height - 30);
        setLocation(0, 0);
        setTitle(strings[18] + title);

        dataTable.setGridColor(new Color(0x000082));
        dataTable.setShowGrid(true);

        dataTable.setFont(new Font(strings[19], Font.PLAIN, 16));
        // A 30-pixel row height leaves room for the 16-point table font.
        dataTable.setRowHeight(30);
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Escape hides the frame rather than disposing it, so it can be shown again with its data.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.setVisible(false);
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.setVisible(false);
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.setVisible(false);
        }
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        // Commands are compared case-insensitively: strings[5] exports, strings[6] saves only when
        // title equals strings[1], and strings[7] hides the frame. Any other command, or the save
        // command for another table, does nothing.
        if (command.equalsIgnoreCase(strings[5])) {
            String writeLine = new String();
            String pushLine = "";
            // Writing an empty string first truncates the export file, so each export starts from
            // an empty file.
            writeFile("");
            // The export covers exactly the first ten columns and ten cells per row, each value
            // preceded by strings[8], with one appendToFile call per line; fewer than ten columns
            // or cells throws.
            for (int i = 0; i < 10; i++) {
                pushLine = pushLine + strings[8] + columnNames[i];
            }
            appendToFile(pushLine);
            for (int i = 0; i < tableData.length; i++) {
                pushLine = "";
                for (int j = 0; j < 10; j++) {
                    pushLine = pushLine + strings[8]
                            + tableData[i][j].toString();
                }
                appendToFile(pushLine);
            }
        } else if (command.equalsIgnoreCase(strings[6]) && title.equals(strings[1])) {
            RecordStore db = new RecordStore();
            for (int i = 0; i < blankTable.getRowCount(); i++) {
                // Column 0 supplies the key passed to both inserts; the values in columns 1 and 3
                // are stored by two insertRecord calls that differ only in their fourth and fifth
                // arguments.
                String caseNo = dataTable.getValueAt(i, 0).toString();
                String a = dataTable.getValueAt(i, 1).toString();
                String b = dataTable.getValueAt(i, 3).toString();
                db.insertRecord(strings[1], strings[0], caseNo,
                        strings[2], a);
                db.insertRecord(strings[1], strings[0], caseNo,
                        strings[10], b);
                System.out.println(strings[3] + a);
                System.out.println(strings[12] + b);
                System.out.println(strings[4] + i * 2);
            }
            System.out.println(strings[11]);
            // The confirmation dialog appears once, after all rows are processed.
            JOptionPane.showMessageDialog(this, strings[9]);
        } else if (command.equalsIgnoreCase(strings[7])) {
            this.setVisible(false);
        }
    }

    /**
     * Opens strings[13] for reading and strings[14] for appending, copies bytes read from the
     * first into the second, then appends pushString encoded in the platform default charset. Any
     * exception is printed to standard output and the append stops.
     */
    private void appendToFile(String pushString) {
        byte[] buffer2dim = pushString.getBytes();
        InputStream is;
        OutputStream os;
        try {
            is = new FileInputStream(strings[13]);
            os = new FileOutputStream(strings[14], true);
            for (int i = 0; i < is.available(); i++) {
                try {
                    os.write(is.read());
                } catch (Exception e) {
                    throw e;
                }
            }
            os.write(buffer2dim);
            os.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Opens strings[14] without append mode, so the file is created or truncated, then writes
     * pushString in the platform default charset; errors go to standard output.
     */
    private void writeFile(String pushString) {
        byte[] buffer2dim = pushString.getBytes();
        OutputStream os;
        try {
            os = new FileOutputStream(strings[14]);
            os.write(buffer2dim);
            os.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    private static final String[] strings;

    // Decodes the XOR-encoded string table.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "" };
        String[] strs = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] theChars = encoded[i].toCharArray();
            // Same position-modulo-5 XOR as the other tables, with this class's five keys.
            for (int l = 0; l < theChars.length; l++) {
                int key;
                switch (l % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 25;
                    break;
                }
                theChars[l] = (char) (theChars[l] ^ key);
            }
            strs[i] = new String(theChars).intern();
        }
        strings = strs;
    }
}
