package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import start_up.victors;

public class DataEntryFrame extends JFrame implements ActionListener, KeyListener {
    private static final long serialVersionUID = 1L;

    private static Object[][] tableData;
    private static String[] columnNames;
    private static String tableName, district, school, classRoom;
    private static JButton submitButton, closeButton;
    private static JTable dataTable;
    private static JTextArea infoArea;

    private static final String[] labels;

    static {
        String[] encodedValues = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };

        String[] decodedStrings = new String[33];

        // each constant is XOR-encoded with the repeating key 4, 113, 39, 113, 120
        for (int stringIndex = 0; stringIndex < decodedStrings.length; stringIndex++) {
            char[] chars = encodedValues[stringIndex].toCharArray();

            for (int j = 0; j < chars.length; j++) {
                switch (j % 5) {
                    case 0: chars[j] ^= 4; break;
                    case 1: chars[j] ^= 113; break;
                    case 2: chars[j] ^= 39; break;
                    case 3: chars[j] ^= 113; break;
                    default: chars[j] ^= 120;
                }
            }

            decodedStrings[stringIndex] = new String(chars).intern();
        }

        labels = decodedStrings;
    }


    public DataEntryFrame(String district, String school, String classRoom) {
        // Create GUI and handle user events
        super();

        setIconImage(victors.x);

		infoArea = new JTextArea();
		infoArea.setEditable(false);
		submitButton = new JButton(labels[16]);
		closeButton = new JButton(labels[19]);
		
		submitButton.addActionListener(this);
		closeButton.addActionListener(this);
		
		JPanel btPanel = new JPanel();
		JPanel infoPanel = new JPanel();

		infoPanel.setLayout(new GridLayout(2,1));
		
		// add the buttons to the display panel
		btPanel.add(submitButton);
		btPanel.add(closeButton);
		
		infoPanel.add(infoArea);
		infoPanel.add(btPanel);
    	
		tableName = labels[12];
    	
    	// save district, school and class room
    	DataEntryFrame.district = district;
    	DataEntryFrame.school = school;
    	DataEntryFrame.classRoom = classRoom;

    	Container pane = this.getContentPane();

    	try {
	    	// Retrieve column names for the table
	    	RecordStore store = new RecordStore();
	    	columnNames = store.getColumnNames(tableName, labels[4]);

	    	// Create a two-dimensional array to hold table data
	    	tableData = new Object[100][columnNames.length+1];

	    	String[] columnHeadings = new String[columnNames.length+1];
	    	columnHeadings[0] = labels[23];

	    	for(int i = 1; i < columnHeadings.length; i++){
	    		columnHeadings[i] = columnNames[i-1];
	    	}

	    	// initialize some cells of the array data
	    	for(int i = 0; i < tableData.length; i++){
	    		String no = "" + (i+1);
	    		tableData[i][0] = no;

	    		// district, school and class room as selected on the main frame
	    		tableData[i][5] = DataEntryFrame.district;
	    		tableData[i][6] = DataEntryFrame.school;
	    		tableData[i][7] = DataEntryFrame.classRoom;
	    	}
	    	
	    	// JScrollPane will manage our table (all of it!)
	    	int v = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;
	    	int h = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;

	    	// Create a new table instance
	    	dataTable = new JTable(new TableDataModel(this,tableData,columnHeadings));
	    	
	    	new TableClipboardHandler(dataTable);
	    	dataTable.addKeyListener(this);
	    	
    		// to change the default size of the column
    		TableColumnModel tcm = dataTable.getColumnModel();
    		TableColumn[] tc = new TableColumn[columnHeadings.length];

			for(int i = 1; i < columnHeadings.length; i++){
				tc[i] = tcm.getColumn(i);
    			tc[i].setPreferredWidth(150);

			}

	    	// remove district, school and class room values
	    	try{
		    	dataTable.removeColumn(tc[5]);
		    	dataTable.removeColumn(tc[6]);
		    	dataTable.removeColumn(tc[7]);
		    			    	
		    	if(tableName.equals(labels[12])){
			    	tc[3].setMinWidth(250);
			    	tc[4].setMinWidth(250); 
			    	tc[8].setMinWidth(400);
		    	} else {
		    		
	    			for(int i = 1; i < columnNames.length; i++){
	    				tc[i].setMinWidth(200); 
	    			}
		    	}
	    	} catch(Exception ex) {
	    		throw ex;
	    	}

	    	// keep the column widths; the scroll pane scrolls horizontally instead
	    	dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		    	
	    	// Create a scrollbar for the table and add it to the pane
	    	pane.add(new JScrollPane(dataTable,v,h), labels[26]);
	    	
	    	pane.add(infoPanel,labels[25]);
			
			// setting colors of the interface and data fonts
			submitButton.setForeground(new Color(0,0,130));
			closeButton.setForeground(new Color(0,0,130));

	    	Toolkit toolkit =  Toolkit.getDefaultToolkit();
			Dimension d = toolkit.getScreenSize();
			
	    	// fill the screen
			setSize(d.width, d.height - 30);
			setLocation(0,0);
			
			String text = labels[27];
			infoArea.setText(text);
			
			Font font = new Font(labels[24], Font.BOLD, 16);
			infoArea.setFont(font);

	       this.setTitle(labels[22] + DataEntryFrame.school + "" + DataEntryFrame.classRoom);

	       dataTable.setGridColor(new Color(0,0,130));
	       dataTable.setShowGrid(true);
	       dataTable.setFont(new Font(labels[24], Font.PLAIN, 16));
	       dataTable.setRowHeight(30);
	       dataTable.setColumnSelectionAllowed(true);
			
	    	// clear the cells the user fills in
			for(int i = 0; i < tableData.length; i++){
				for(int j = 1; j < columnHeadings.length - 3; j++){
					dataTable.setValueAt("", i, j);
				}
				
			}	       
    	} catch (Exception e) {
    		new MessageFrame2(e.toString()).setVisible(true);
    	}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		
		if(keyCode == KeyEvent.VK_ESCAPE){
			this.setVisible(false);
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();
		
		if(keyCode == KeyEvent.VK_ESCAPE){
			this.setVisible(false);
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
		int keyCode = e.getKeyCode();
		
		if(keyCode == KeyEvent.VK_ESCAPE){
			this.setVisible(false);
		}
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		String value = evt.getActionCommand();
		
		if(value.equalsIgnoreCase(labels[16])){

			int size = 100;
			String[][] data = new String[size][columnNames.length];
			int errors = 0, count = 0, records = 0;
						
			records = dataTable.getRowCount();

			for(int i = 0; i < records; i++){
				String[] record = new String[columnNames.length];

				if(!dataTable.getValueAt(i, 1).toString().equals("") && !dataTable.getValueAt(i, 2).toString().equals("")
						&& !dataTable.getValueAt(i, 7).toString().equals("")){
					// save individual info
					for(int j = 0; j < 4; j++){
						record[j] = dataTable.getValueAt(i, j+1).toString();
					
						if(j == 1){
							if(record[j] == null || record[j].equals("")){
								errors ++;
								break;
							} else if(record[j].length() < 9 || record[j].length() > 10){
								errors ++;
								break;
							} else {
								// reverse the date
								record[j] = reverseDate(record[j]);
							}
						}
					}
					
					if(errors > 0){
						break;
					} else {
						record[4] = DataEntryFrame.district;
						record[5] = DataEntryFrame.school;
						record[6] = DataEntryFrame.classRoom;
						
						for(int n = 7; n < record.length; n++){
							record[n] = dataTable.getValueAt(i, n-2).toString();
							
							if(n == 9){
								if(record[n] == null || record[n].equals("")){
									JOptionPane.showMessageDialog(this, labels[18]);
									errors ++;
									break;
								} else if(record[n].length() < 9 || record[n].length() > 10){
									JOptionPane.showMessageDialog(this, labels[15]);
									errors ++;
									break;
								} else {
									// reverse the date
									record[n] = reverseDate(record[n]);
								}
							}
						}
						
						if(errors > 0){
							break;
						}
						
						data[count] = record;
						count ++;
					}
				}
			}
			
			if(count == 0){
				JOptionPane.showMessageDialog(this, labels[17]);
			} else {
				
				String[][] insertData = new String[count][columnNames.length];
				for(int i = 0; i < count; i++){
					insertData[i] = data[i];
				}
				
				String table = labels[12];
				// data captured
				int rows = insertRows(table, insertData);
				
				if(rows > 0){
					JOptionPane.showMessageDialog(this, rows + labels[20] + "\n" + labels[21]);
					this.exportRecords(insertData);
				} else {
					JOptionPane.showMessageDialog(this, labels[17]);
				}
			}
			return;
		} else if(value.equalsIgnoreCase(labels[19])){
			this.setVisible(false);
			MainPanel2.refreshTable();
			return;
		}
	}
	
	private void exportRecords(String[][] data){
		String[][] records = new String[data.length][23];
		
		for(int i = 0; i < data.length; i++){
			// individual info
			for(int j = 0; j < 8; j++){	
				records[i][j] = data[i][j];
			}
			
			records[i][8] = data[i][9];
			
			String fromDate = records[i][1], toDate = records[i][8];
			records[i][9] = ""; records[i][10] = "";
			records[i][11] = data[i][13]; records[i][12] = data[i][15];
			
			// years and months between the two dates (30-day months)

			int dayDiff, monDiff, yearDiff, days = 30;

			dayDiff = Integer.parseInt(fromDate.substring(8, 10)) - Integer.parseInt(toDate.substring(8,10));
			monDiff = Integer.parseInt(fromDate.substring(5, 7)) - Integer.parseInt(toDate.substring(5,7));
			yearDiff = Integer.parseInt(fromDate.substring(0,4)) - Integer.parseInt(toDate.substring(0,4));
			
			if(dayDiff < 0){
				dayDiff += days;
				monDiff--;
			}
			
			if(monDiff < 0){
				monDiff += 12;
				yearDiff--;
			}

			records[i][13] = "" + yearDiff;
			records[i][14] = "" + monDiff;
			
			records[i][15] = data[i][17];
			
			records[i][16] = data[i][18];
			
			records[i][17] = data[i][14];

			records[i][18] = labels[29];

			records[i][19] = data[i][16];

			records[i][20] = data[i][10]; records[i][21] = data[i][11];
			records[i][22] = data[i][12];
		}
		
		String table = labels[28];
		// data captured
		int rows = insertRows(table, records);

		if(rows > 0){
			JOptionPane.showMessageDialog(this, rows + labels[32] + "\n" + labels[30]);

			// save summary
			saveSummary(data);
		} else {
			JOptionPane.showMessageDialog(this, labels[31]);
			
			// flag the records
			markCompleted(data);
		}		
	}
	
	private void saveSummary(String[][] data){
		// save summary
		RecordStore store = new RecordStore();
		String[] items = store.selectFilteredRow(labels[5], labels[8], district);
		
		String[][] records = new String[data.length][15];
		
		for(int i = 0; i < records.length; i++){
			records[i][0] = data[i][0]; records[i][1] = data[i][2];
			records[i][2] = data[i][4]; records[i][3] = data[i][5];
			records[i][4] = data[i][6];

			for(int j = 5; j < 14; j++){
				records[i][j] = items[j-2];
			}
			records[i][14] = "";
		}

		String sql = labels[7];
		
		int rows = insertRows(sql, records);
		
		if(rows > 0){
			JOptionPane.showMessageDialog(this, rows + labels[6]);
			
			this.setVisible(false);
			this.dispose();
			MainPanel2.refreshTable();
		} else {
			JOptionPane.showMessageDialog(this, labels[9]);
			
			this.setVisible(false);
			this.dispose();
			MainPanel2.refreshTable();
		}
	}

	private int insertRows(String table, String[][] data){
		RecordStore store = new RecordStore();
		int rows = 0;
		
		Connection con = RecordStore.getConnection();

		// initialize autocommit with a value
		boolean autoCommit = true;
		
		try{
			
			/*
			 *  save autocommit value so that we can reset it when we 
			 *  are done
			 */
			
			autoCommit = con.getAutoCommit();
			
			/*
			 * turn autocommit off so that we can execute the
			 * following statements within a transaction
			 */
			
			con.setAutoCommit(false);
			
			int cols = store.getColumnNames(table, labels[4]).length;
			final String part1 = labels[2] + table + labels[1];
			final String part2 = labels[0];

			//Build the SQL statement to suit the table
			String str = "";
			for(int j = 0; j < cols - 1; j++){
				str = str + part2;
			}
			final String part3 = labels[3];
			String sql = part1 + str + part3;
			
		    PreparedStatement statement = con.prepareStatement(sql); // create a prepared statement
			
			for(int i = 0; i < data.length; i++){
				
				for(int j = 0; j < cols; j++){
					try{
						statement.setString((j+1), data[i][j]);
					} catch(Exception e) {
						throw e;
					}
				}				
				
				statement.addBatch();

			}

			int[] insertedRows = statement.executeBatch();
			rows = insertedRows.length;
							
			statement.close();
			
			// commit changes - will not work until this statement is run
			con.commit();
			
			/*
			 * set back to autocommit to whatever it was before we altered
			 * it within this method
			 */
			
			con.setAutoCommit(autoCommit);
			
		} catch (Exception e) {
			try {
				// something went wrong so roll back
				con.rollback();
				
				// set autocommit back to whatever it was
				con.setAutoCommit(autoCommit);
			} catch (Exception ex) {
				// do nothing
			}
		}
		
		return rows;
	}

	private int markCompleted(String[][] data){
		// Flag completed records
		
		int rows = 0;
		
		Connection con = RecordStore.getConnection();

		// initialize autocommit with a value
		boolean autoCommit = true;
		String table = labels[12];
		String group = labels[14];
		
		try{
			
			/*
			 *  save autocommit value so that we can reset it when we 
			 *  are done
			 */
			
			autoCommit = con.getAutoCommit();
			
			/*
			 * turn autocommit off so that we can execute the
			 * following statements within a transaction
			 */
			
			con.setAutoCommit(false);
			
		    String sql = labels[13] + table + labels[10] + group + labels[11];
		    PreparedStatement statement = con.prepareStatement(sql); // create a prepared statement
			
			for(int i = 0; i < data.length; i++){
				
				try{
					statement.setString(1, data[i][0]);
				} catch(Exception e) {
					throw e;
				}
				
				statement.addBatch();

			}

			int[] insertedRows = statement.executeBatch();
			
			rows = insertedRows.length;
							
			statement.close();
			
			// commit changes - will not work until this statement is run
			con.commit();
			
			/*
			 * set back to autocommit to whatever it was before we altered
			 * it within this method
			 */
			
			con.setAutoCommit(autoCommit);
			
		} catch (Exception e) {
			try {
				// something went wrong so roll back
				con.rollback();
				
				// set autocommit back to whatever it was
				con.setAutoCommit(autoCommit);
			} catch (Exception ex) {
				// do nothing
			}
		}
		
		return rows;
	}
	
	private String reverseDate(String date){
		if(date == null || date.equals("")){
			date = " ";			
		} else if((date.length() < 9) || (date.length() > 10)){ 
			date = " ";
		} else {
			if(date.length() == 9){
				date = "" + date;
			}
			String part1, part2, part3;
			part1 = date.substring(0, 2);
			part2 = date.substring(3, 5);
			part3 = date.substring(6, 10);
			
			date = part3 + "" + part2 + "" + part1;
		}
		
		return date;
	}
}
