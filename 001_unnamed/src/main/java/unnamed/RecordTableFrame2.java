/*
 * Shows the records of one named table in a full-screen JTable and can write them to a file or
 * back into the store. The constructor loads column names and rows through RecordStore into static
 * fields, rewrites cells in place by column-name prefix, and sizes the columns. actionPerformed
 * later reads those same static rows and columns, so each new instance replaces what earlier ones
 * left. The strings array, decoded once when the class loads, supplies the labels, table names,
 * column prefixes and file names used throughout.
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

public class RecordTableFrame2 extends JFrame implements ActionListener, KeyListener 
{
	private static final long serialVersionUID = 1L;
	/**
	 * Set by the constructor and read again by actionPerformed; being static, they are shared by
	 * all instances.
	 */
	static Object[][] rows;
	static String[] columns;
	static String fileName;
	private static JButton closeButton, exportButton;
	private static JTable summaryTable;
	private static JTable table;

	private static final String[] strings;

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
		};
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			decoded[i] = decode(encoded[i]);
		strings = decoded;
	}

    // Build a full-screen frame showing the records of the given file in a table
    public RecordTableFrame2(String whichFile)
    {
    setIconImage(victors.x);
    closeButton = new JButton(strings[5]);
    exportButton = new JButton(strings[1]);
    closeButton.addActionListener(this);
    exportButton.addActionListener(this);

    JPanel buttonPanel = new JPanel();
    buttonPanel.add(closeButton);

    fileName = whichFile;
    Container c = getContentPane();
    	// The strings[17] and strings[25] tables are queried with fixed selection arguments; any
    	// other table passes its own first two column names as the arguments.
    	if (fileName.equals(strings[17])) 
    	{
    		try {
	    		RecordStore tableRecords = new RecordStore();
		    	columns = tableRecords.getColumnNames(fileName, strings[13]);
				rows = tableRecords.selectRowsWhere(fileName, strings[15], strings[22]);
    		} catch (Exception ex) 
    		{
    			MessageFrame2 err = new MessageFrame2(ex.toString());
    			err.setVisible(true);
    		}
    	} else 
    		if (fileName.equals(strings[25])) 
    		{
    			try {
		    		RecordStore tableRecords = new RecordStore();
			    	columns = tableRecords.getColumnNames(fileName, strings[13]);
			    	rows = tableRecords.selectRowsWhere(fileName, strings[15], strings[22]);
    			} catch (Exception ex) 
    			{
    				new MessageFrame2(ex.toString()).setVisible(true);
    			}
	    	} else 
	    	{
	    		try {
			    	RecordStore tableRecords = new RecordStore();
			    	columns = tableRecords.getColumnNames(fileName, strings[13]);
					rows = tableRecords.selectRowsWhere(fileName, columns[0], columns[1]);
	    		} catch (Exception ex) 
	    		{
	    			new MessageFrame2(ex.toString()).setVisible(true);
	    		}
	    	}

    // A separate RecordStore used only for reformatDate in the loop below.
    RecordStore tableRecords = new RecordStore();
    for(int i = 0; i < rows.length; i++)
        for(int j = 0; j < columns.length; j++) 
        {
        // Columns whose name starts with strings[20] get strings[21] put in front of the cell
        // text, written into rows itself, so a later export sees the changed values.
        if(columns[j].startsWith(strings[20])) 
       	{
            	rows[i][j] = strings[21] + rows[i][j].toString();
       	}
       	else // format a date
       		if(columns[j].startsWith(strings[23]) && rows[i][j] != null
       			&& !columns[j].startsWith(strings[24])) 
       		{
       			rows[i][j] = tableRecords.reformatDate(rows[i][j].toString());
       		}
        }

    DefaultTableModel model = new DefaultTableModel(rows, columns);
    table = new JTable(model);
    table.addKeyListener(this);
    TableColumnModel cm = table.getColumnModel();

    // These are the ScrollPaneConstants values for vertical and horizontal scrollbars shown as
    // needed.
    int verticalPolicy = 20, horizontalPolicy = 30;

    TableColumn[] tc = new TableColumn[columns.length];
    for(int i = 0; i < columns.length; i++) 
    {
        tc[i] = cm.getColumn(i);
        tc[i].setPreferredWidth(100);
    }
    // The strings[17] table gets wider minimums on columns 2, 3 and 7, so it needs at least eight
    // columns; every other table gets a 200-pixel minimum on all but its first column.
    if(fileName.equals(strings[17])) 
    {
        tc[2].setMinWidth(250);
        tc[3].setMinWidth(250);
        tc[7].setMinWidth(400);
    } else 
       	for(int i = 1; i < columns.length; i++) 
       		tc[i].setMinWidth(200);
    
    // With auto-resize off, the column widths add up and the scroll pane scrolls horizontally
    // instead of shrinking the columns.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

	c.add(new JScrollPane(table, verticalPolicy, horizontalPolicy), strings[19]);
    c.add(buttonPanel, strings[14]);

    closeButton.setForeground(new Color(0, 0, 130));
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension d = toolkit.getScreenSize();
    // make the frame leaves 30 pixels at the bottom
    int height = d.height - 30;
    setSize(d.width, height);
    setLocation(0, 0);
    setTitle(strings[18] + whichFile);

    table.setGridColor(new Color(0, 0, 130));
    table.setShowGrid(true);
    table.setFont(new Font(strings[16], Font.PLAIN, 16));
    table.setRowHeight(30);
    }

public void keyPressed(KeyEvent e) 
{
    // Escape hides the frame without disposing it; keyReleased and keyTyped repeat the same check.
    int keyCode = e.getKeyCode();
    switch (keyCode) { 
        case KeyEvent.VK_ESCAPE:
            setVisible(false);
    }
}

public void keyReleased(KeyEvent e) 
{
    int keyCode = e.getKeyCode();
    switch (keyCode) { 
        case KeyEvent.VK_ESCAPE:
            setVisible(false);
    }
}

public void keyTyped(KeyEvent e) 
{
    int keyCode = e.getKeyCode();
    switch (keyCode) { 
        case KeyEvent.VK_ESCAPE:
            setVisible(false);
    }
}

public void actionPerformed(ActionEvent ae) 
{
	String command = ae.getActionCommand();

   	// Export empties strings[26], then appends a header built from the first ten column names and
   	// one line per row, each field preceded by strings[8]; the count of ten is fixed, so the table
   	// needs at least ten columns.
   	if(command.equalsIgnoreCase(strings[12])) 
   	{
   		String record = new String();
   		record = "";
   		int nColumns = 10;
   		writeFile("");
   		for(int i = 0; i < nColumns; i++)
   			record += strings[8] + columns[i];
   		appendLine(record);
   	
   		for(int i = 0; i < rows.length; i++) 
   		{
   			record = "";
   			for(int j = 0; j < nColumns; j++)
   				record += strings[8] + rows[i][j].toString();
    	
   			appendLine(record);
   		}
   	} else 
   		if(command.equalsIgnoreCase(strings[1]) && fileName.equals(strings[11])) 
   		{
   			RecordStore insert = new RecordStore();
    
   			String customerName, tableName, recordData, total;
   			tableName = strings[6];
    
   			for(int i = 0; i < summaryTable.getRowCount(); i++) 
   			{
   				recordData = table.getValueAt(i, 0).toString();
   				customerName = table.getValueAt(i, 1).toString();
   				total = table.getValueAt(i, 3).toString();
    		
   				insert.insertRecord(strings[11], tableName, recordData, strings[2],
   						customerName);
   				insert.insertRecord(strings[11], tableName, recordData, strings[10],
   						total);
    		
   				System.out.println(strings[3] + customerName);
   				System.out.println(strings[9] + total);
   				// Prints the number of inserts made before this row; for the third row (i = 2) it
   				// prints 4.
   				System.out.println(strings[7] + i * 2);
   			}
   			System.out.println(strings[0]);
   			JOptionPane.showMessageDialog(this, strings[4]);
   		} else 
   			if(command.equalsIgnoreCase(strings[5])) 
   			{
   				setVisible(false);
   			}
 }

    // XOR each character with a repeating five-value key
    private static String decode(String text) 
    {
		char[] data = text.toCharArray();
		for(int i = 0; i < data.length; i++) 
		{
			int k;
			// The key position cycles with i % 5, so characters 0 and 5 both use 112; XOR with the
			// same key reverses itself.
			switch(i % 5) 
			{
				case 0:
					k = 112;
					break;
				case 1:
					k = 24;
					break;
				case 2:
					k = 58;
					break;
				case 3:
					k = 68;
					break;
				default:
					k = 12;
					break;
			}
			data[i] = ((char) (data[i] ^ k));
		}
		return new String(data).intern();
	}
    
    /**
     * Each call copies strings[27], up to the byte count available() reports, onto the end of
     * strings[26], then adds the line's bytes in the platform default charset with no separator;
     * errors are only printed.
     */
    private void appendLine(String line) 
    {
       	byte lineContent[] = line.getBytes();
        
       	try 
       	{
        		InputStream is = new FileInputStream(strings[27]);
              		OutputStream os = new FileOutputStream(strings[26], true);
        
              		int length = is.available();
              		for(int i=0; i < length; i++)
              			os.write(is.read());
       
              		os.write(lineContent);
                 	os.close();
       	} catch (Exception ex) {
       	   System.out.println(ex.toString());
       	}
    }
        
    /**
     * Opens strings[26] without append, which truncates it; export calls this with an empty line
     * to reset the file before appending.
     */
    private void writeFile(String line)
    {
       	byte lineContent[] = line.getBytes();
        
       	try 
       	{
        		OutputStream os = new FileOutputStream(strings[26]);
        
              		os.write(lineContent);
                 	os.close();
       	} catch (Exception ex) {
       	   System.out.println(ex.toString());
       	}
    }    
    
}
