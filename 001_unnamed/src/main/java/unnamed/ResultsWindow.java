/*
 * A full-screen window that loads column names and rows through DatabaseHelper for the mode passed
 * to the constructor. Before showing them in a JTable, it rewrites cells in columns with certain
 * name prefixes. Three mode strings choose fixed column arguments for queryAllColumns; any other
 * mode uses the first two returned column names. Actions can export the header and rows to a file,
 * write two columns of each row back through updateDate (one mode only), or close the window.
 * Data, names, mode and widgets are static, so the latest constructor sets what every instance's
 * handlers read.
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

public class ResultsWindow extends JFrame
                           implements ActionListener, KeyListener{

    private static final long serialVersionUID = 1L;
	
    /**
     * Filled by the constructor and read again by the export branch of actionPerformed.
     */
    static Object[][] tableData;
    static String[] columnNames;
    static String mode;
    private static JButton closeButton, saveButton;
    private static JTable rowTable, dataTable;
    private static final String[] strings;

    public ResultsWindow(final String mode){

        setIconImage(victors.icon);

        closeButton = new JButton(strings[14]);
        saveButton  = new JButton(strings[6]);
        closeButton.addActionListener(this);
        saveButton.addActionListener(this);

        JPanel closeButtonPanel = new JPanel();
        closeButtonPanel.add(closeButton);

        ResultsWindow.mode = mode;

        final Container contentPaneM = this.getContentPane();

        // The branches differ only in the column arguments. A failure is shown in a MessageFrame2
        // and construction continues with whatever tableData and columnNames already held, which
        // may come from an earlier window or still be null.
        if(ResultsWindow.mode.equals(strings[23])){

            try{
                DatabaseHelper temp = new DatabaseHelper();

                columnNames = temp.getColumnNames(ResultsWindow.mode, strings[20]);

                tableData = temp.queryAllColumns(ResultsWindow.mode, strings[29], strings[22]);
            }catch(Exception ex){
                MessageFrame2 dlg3 = new MessageFrame2(ex.toString());
                dlg3.setVisible(true);
            }

        }else if(ResultsWindow.mode.equals(strings[27])){

            try{
                DatabaseHelper temp = new DatabaseHelper();

                columnNames = temp.getColumnNames(ResultsWindow.mode, strings[20]);

                tableData = temp.queryAllColumns(ResultsWindow.mode, strings[29], strings[22]);
            }catch(Exception ex){
                MessageFrame2 dlg3 = new MessageFrame2(ex.toString());
                dlg3.setVisible(true);
            }

        }else if(ResultsWindow.mode.equals(strings[18])){
            try{
                DatabaseHelper temp = new DatabaseHelper();

                columnNames = temp.getColumnNames(ResultsWindow.mode, strings[20]);

                tableData = temp.queryAllColumns(ResultsWindow.mode, strings[30], strings[15]);
            }catch(Exception ex){
                MessageFrame2 dlg3 = new MessageFrame2(ex.toString());
                dlg3.setVisible(true);
            }
        }else{
            try{
                DatabaseHelper temp = new DatabaseHelper();

                columnNames = temp.getColumnNames(ResultsWindow.mode, strings[20]);

                // Needs at least two column names, and uses them in the order getColumnNames
                // returned.
                tableData = temp.queryAllColumns(ResultsWindow.mode, columnNames[0], columnNames[1]);
            }catch(Exception ex){
                MessageFrame2 dlg3 = new MessageFrame2(ex.toString());
                dlg3.setVisible(true);
            }
        }

        final DatabaseHelper helper = new DatabaseHelper();

        //prefix or reformat the values of the matching columns
        for(int i = 0; i < tableData.length; i++)
            for(int j = 0; j < columnNames.length; j++){
                // For each non-null cell, the first matching prefix wins: names starting with
                // strings[16] get strings[25] prepended, and names starting with strings[28] go
                // through reformatDate. Null cells and other columns are left as they are.
                if(columnNames[j].startsWith(strings[16])){
                    if(tableData[i][j] != null)
                        tableData[i][j] = strings[25] + tableData[i][j].toString();
                }else if(columnNames[j].startsWith(strings[28])){
                    if(tableData[i][j] != null)
                        tableData[i][j] = helper.reformatDate(tableData[i][j].toString());
                }
            }

        // 20 and 30 are the Swing scroll-bar policies for showing the vertical and horizontal bars
        // only as needed.
        int vertical, horizontal;

        vertical   = 20;
        horizontal = 30;

        DefaultTableModel model = new DefaultTableModel(tableData, columnNames);

        dataTable = new JTable(model);
        dataTable.addKeyListener(this);//add listener so user can hit escape key to close the window

        final TableColumnModel columnModel = dataTable.getColumnModel();

        // Columns are captured in model order right after the table is built, so indexes here
        // match indexes in columnNames.
        final TableColumn[] columns = new TableColumn[columnNames.length];

        for(int i = 0; i < columnNames.length; i++){
            columns[i] = columnModel.getColumn(i);
            columns[i].setPreferredWidth(100);
        }

        // In this mode every column gets minimum width 50, and columns 1, 3 and 7 are widened, so
        // at least eight columns are required. Otherwise column 0 keeps its default minimum and
        // all others get 200.
        if(ResultsWindow.mode.equals(strings[17])){
            for(int i = 0; i < columnNames.length; i++)
                columns[i].setMinWidth(50);//default column width
            columns[1].setMinWidth(200);
            columns[3].setMinWidth(200);
            columns[7].setMinWidth(400);
        }else
            for (int i = 1; i < columnNames.length; i++)
                columns[i].setMinWidth(200);//default column width

        // With auto-resize off, the set widths are kept and the horizontal bar appears once the
        // columns outgrow the viewport.
        dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        JScrollPane scrollAll = new JScrollPane(dataTable, vertical, horizontal);
        contentPaneM.add(scrollAll, strings[26]);

        contentPaneM.add(closeButtonPanel, strings[21]);
        closeButton.setForeground(new Color(0,0,130));

        Toolkit kit      = Toolkit.getDefaultToolkit();
        Dimension dim    = kit.getScreenSize();
        // Leaves 30 pixels of screen height uncovered below the window.
        int height = dim.height - 30;//screen resolution

        this.setSize(dim.width, height);
        this.setLocation(0, 0);
        this.setTitle(strings[24] + mode);

        //delimiter color
        dataTable.setGridColor(new Color(0,0,130));
        dataTable.setShowGrid(true);

        dataTable.setFont(new Font(strings[19], Font.PLAIN, 16));
        dataTable.setRowHeight(30);
    }

    public void keyPressed(KeyEvent e){

        if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
            this.setVisible(false);//escape key is pressed
        }//if

    }//keyPressed(KeyEvent)

    public void keyReleased(KeyEvent e){

        // Escape hides the window on key release as well as on key press.
        if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
            this.setVisible(false);//escape key is released

    }//keyReleased(KeyEvent)

    public void keyTyped    (KeyEvent e){

        if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
            this.setVisible(false);

    }//keyTyped(KeyEvent)

    public void actionPerformed(ActionEvent ev){
        String source = ev.getActionCommand();

        // Export: writeToFile("") first empties the output file. Then the header and each row are
        // appended, each field preceded by strings[13], with null cells written as nothing.
        // appendToFile adds no separator of its own.
        if(source.equalsIgnoreCase(strings[7])){

            String temp = new String();
            temp = "";

            writeToFile("");

            for(int i = 0; i < columnNames.length; i++)
                temp = temp + strings[13] + columnNames[i];

            appendToFile(temp/*columnnames*/);

            for(int i = 0; i < tableData.length; i++){
                temp = "";

                for(int j = 0; j < columnNames.length; j++)
                    temp = temp + strings[13] + (tableData[i][j] == null ? "" : tableData[i][j].toString());

                appendToFile(temp/*data*/);
            }
        }else if(source.equalsIgnoreCase(strings[6]) && mode.equals(strings[8])){

            DatabaseHelper insert = new DatabaseHelper();

            // Values come from dataTable rather than tableData, so edits made in the table are
            // written back; cells 0, 1 and 3 must be non-null.
            for(int i = 0; i < dataTable.getRowCount(); i++){//get each value of each row
                String firstPK          = dataTable.getValueAt(i, 0).toString();
                String columnOneValue   = dataTable.getValueAt(i, 1).toString();
                String columnThreeValue = dataTable.getValueAt(i, 3).toString();

                insert.updateDate(strings[8], strings[2], firstPK, strings[9], columnOneValue);
                insert.updateDate(strings[8], strings[2], firstPK, strings[12], columnThreeValue);

                System.out.println(strings[4] + columnOneValue);
                System.out.println(strings[10] + columnThreeValue);
                
                // i*2 is the number of updateDate calls finished before this row, since each row
                // makes two.
                System.out.println(strings[5] + i*2);
            }//for, write the table values back to the database

            System.out.println(strings[11]);

            JOptionPane.showMessageDialog(this, strings[3]);

        }else if(source.equalsIgnoreCase(strings[14])){
            this.setVisible(false);
        }//else if, check for user clicking the close button

    }//actionPerformed(ActionEvent)

    /**
     * Opens strings[0] for reading and strings[1] in append mode, copies bytes across, then
     * appends the text in the platform default charset. Any exception is printed and swallowed, so
     * the caller never learns of a failed write.
     */
    private void appendToFile(final String text){
        byte[] textStuff = text.getBytes();

        try{
            InputStream copy   = new FileInputStream(strings[0]);
            OutputStream store = new FileOutputStream(strings[1], true);

            try{//copy old text to new object

                for(int i = 0; i < copy.available(); i++)
                    store.write(copy.read());

            }catch(Exception ex){
                throw ex;
            }//try/catch, copy old text to new text file

            store.write(textStuff);//add new stuff to text file

            store.close();
        }catch(Exception ex){
            System.out.println(ex.toString());
        }//try/catch

    }//appendToFile(String)

    /**
     * Opening without the append flag truncates strings[1], so calling this with "" leaves an
     * empty file.
     */
    private void writeToFile(final String text){
        byte[] textStuff = text.getBytes();

        try{
            OutputStream store = new FileOutputStream(strings[1]);

            store.write(textStuff);//add new stuff to text file

            store.close();
        }catch(Exception ex){
            System.out.println(ex.toString());
        }//try/catch

    }//writeToFile(String)

    //strings are stored XOR-encoded and decoded once when the class is loaded
    static {
        String[] encoded = new String[] {
            "",//0
            "",//1
            "",//2
            "",//3
            "",//4
            "",//5
            "",//6
            "",//7
            "",//8
            "",//9
            "",//10
            "",//11
            "",//12
            "",//13
            "",//14
            "",//15
            "",//16
            "",//17
            "",//18
            "",//19
            "",//20
            "",//21
            "",//22
            "",//23
            "",//24
            "",//25
            "",//26
            "",//27
            "",//28
            "",//29
            ""//30
        };

        strings = new String[encoded.length];

        // Same decoding as EntryDialog, with the key cycle 58, 76, 65, 21, 37; e.g. position 9
        // gives 9 % 5 = 4, key 37.
        for(int i = 0; i < encoded.length; i++){
            char[] chars = encoded[i].toCharArray();

            for(int j = 0; j < chars.length; j++){
                int key;

                switch(j % 5){
                    case 0:
                        key = 58;
                        break;
                    case 1:
                        key = 76;
                        break;
                    case 2:
                        key = 65;
                        break;
                    case 3:
                        key = 21;
                        break;
                    default:
                        key = 37;
                        break;
                }

                chars[j] = (char) (chars[j] ^ key);
            }

            strings[i] = new String(chars).intern();
        }
    }

}
