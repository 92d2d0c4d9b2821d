/*
 * Builds a Swing data-entry window with one labelled text field per column of a database table,
 * taking the column names from the metadata of a query run in the constructor. Save, or Enter
 * while the status label is empty, inserts the field texts as one row through a prepared statement
 * bound in column order. When the table name equals strings[6], the constructor prefills the
 * fields from three row lookups and per-item products, and Save first fills balance and total
 * fields from a query before inserting. Most widgets and table settings are static, so every
 * instance shares them and each new frame replaces them.
 */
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
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import start_up.victors;

public class RecordFrame extends JFrame implements ActionListener, KeyListener
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Static, so these labels and panels belong to the most recently built frame, and every open
	 * instance reads them.
	 */
	private static JLabel labels [], headerLabel, statusLabel, captionLabel;
	private Container contentPane = getContentPane();
	private static JPanel labelPanel, fieldPanel, infoPanel, buttonPanel;
	private static Connection dConnection;
	private static int columnCount;
	private static JButton saveButton, clearButton, closeButton, calculateButton, printButton;
	private static String[] columnNames;
	/**
	 * One field per column, in metadata column order; insertRecord binds fields[i] to parameter i
	 * + 1.
	 */
	public JTextField fields[];
	private static String tableName, tableKey, branchCode;
	/**
	 * Decoded once in the static block below; all user-visible text and SQL fragments are looked
	 * up here by index.
	 */
	private static final String[] strings;
	
	static
	{
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", ""
		};
		
		strings = new String[encoded.length];
		
		// Each entry is decoded independently, so the key position restarts at zero for every
		// string.
		for(int index = 0; index < encoded.length; index++)
			strings[index] = decode(encoded[index]);
	}
	
	// Text resources are stored XOR-masked with a five-value rolling key
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		
		for(int index = 0; index < chars.length; index++)
		{
			int key;
			
			// The key for each character depends only on its position modulo 5, so characters 0,
			// 5, 10 and so on share the first key.
			switch(index % 5)
			{
				case 0:
					key = 109;
					break;
				case 1:
					key = 51;
					break;
				case 2:
					key = 38;
					break;
				case 3:
					key = 49;
					break;
				default:
					key = 26;
					break;
			}
			
			chars[index] = (char) (chars[index] ^ key);
		}
		
		// XOR with the same key is its own inverse, so this one routine both masks and unmasks;
		// interning lets equal decoded strings share one instance.
		return new String(chars).intern();
	}
	
	public RecordFrame(String tName, String tKey, String recordKey, String branch)
	{
		
		setIconImage(victors.x);
		
		// Kept in a static field because the specific-table branch below needs its first three
		// characters.
		branchCode = branch;
		
		labelPanel = new JPanel();
		fieldPanel = new JPanel();
		infoPanel = new JPanel();
		buttonPanel = new JPanel();
		
		tableName = tName;
		tableKey = tKey;
		
		statusLabel = new JLabel("");
		
		saveButton = new JButton (RecordFrame.strings[5]);
		clearButton = new JButton (RecordFrame.strings[9]);
		closeButton = new JButton (RecordFrame.strings[22]);
		calculateButton = new JButton (RecordFrame.strings[25]);
		printButton = new JButton (RecordFrame.strings[23]);
		
		headerLabel = new JLabel(RecordFrame.strings[13]);
		captionLabel = new JLabel (RecordFrame.strings[15]);
		
		infoPanel.setLayout(new GridLayout(1,3));
		buttonPanel.setLayout(new GridLayout(1,3));
		
		try
		{
		    dConnection = DatabaseHelper.getConnection();
		    
		    Statement statement = dConnection.createStatement();
		    // The result is used only for its metadata; columnCount and columnNames come from it
		    // and size every array that follows. If the query fails, columnCount keeps whatever
		    // value it already had, which is 0 on first use.
		    ResultSet result = statement.executeQuery(RecordFrame.strings[28] + tableName);
		    ResultSetMetaData metadata = result.getMetaData();
		    columnCount  = metadata.getColumnCount();
		    columnNames = new String[columnCount];
		    for (int index = 0; index < metadata.getColumnCount(); index++) 
		    {
			      columnNames[index] = metadata.getColumnName(index+1);
			      // When singleRowMode is non-zero this and the two loops below stop after their
			      // first pass, though columnCount is left at the full count.
			      if(DatabaseHelper.singleRowMode!=0)
			    	  break;
		    }
		}
		catch(Exception e)
		{
			new MessageFrame2(e.toString()).setVisible(true);
		}
		
		labels = new JLabel [columnCount];
		fields = new JTextField [columnCount];
		
		for(int index = 0; index < columnCount; index++)
		{
			labels  [index] = new JLabel (columnNames[index]);
			fields [index] = new JTextField (15);
			
			fields [index].addKeyListener(this);
			
			labels [index].setFont(new Font(RecordFrame.strings[10],Font.BOLD, 14));
			fields [index].setFont(new Font(RecordFrame.strings[10],Font.BOLD, 14));
			
			if(DatabaseHelper.singleRowMode!=0)
				break;
		}
		
		labelPanel.setLayout(new GridLayout(columnCount, 1));
		fieldPanel.setLayout(new GridLayout(columnCount, 1));
		
		for(int index = 0; index < columnCount; index++)
		{
			labelPanel.add(labels[index]);
			fieldPanel.add(fields[index]);
			
			if(DatabaseHelper.singleRowMode!=0)
				break;
		}
		
		contentPane.add(labelPanel, RecordFrame.strings[17]);
		contentPane.add(fieldPanel, RecordFrame.strings[24]);
		setSize(600, 500);
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the 600 by 500 window: on a 1920 by 1080 screen the corner lands at 660, 290.
		setLocation (dim.width/2-300, dim.height/2-250);
		contentPane.setBackground(Color.cyan);
		
		 infoPanel.add(captionLabel);
         infoPanel.add(headerLabel);
         infoPanel.add(statusLabel);
         
         contentPane.add(infoPanel,  RecordFrame.strings[20]);
         
         buttonPanel.add(saveButton);
         buttonPanel.add(clearButton);
         buttonPanel.add(closeButton);
         
         contentPane.add(buttonPanel,  RecordFrame.strings[21]);
         
         saveButton.addActionListener(this);
         clearButton.addActionListener(this);
         closeButton.addActionListener(this);
         calculateButton.addActionListener(this);
         printButton.addActionListener(this);
         
         setTitle(RecordFrame.strings[16]);
         
         if(tableName.equals(RecordFrame.strings[6]))
         {
        	 setTitle(RecordFrame.strings[14]);
        	 
        	 // Requires branchCode to have at least three characters, otherwise substring throws.
        	 String hiddenField = branchCode.substring(0,3);
        	 System.out.println(hiddenField);
        	 
        	 DatabaseHelper dHelper = new DatabaseHelper();
        	 
        	 String count = dHelper.countNext(RecordFrame.strings[6], RecordFrame.strings[12]) + "";
        	 
        	 String recordRow[] = dHelper.selectRow(RecordFrame.strings[11], RecordFrame.strings[26], recordKey);
        	 
        	 String branchRow[] = dHelper.selectRow(RecordFrame.strings[19], RecordFrame.strings[18], hiddenField);
        	 
        	 String arearrecord[] = dHelper.selectRow(RecordFrame.strings[27], RecordFrame.strings[26], recordKey);
        	 
        	 // The prefill below assumes at least 22 fields, a recordRow of at least 14 entries
        	 // and a branchRow of at least 13.
        	 fields[0].setText(count);
        	 
        	 fields[2].setText(recordRow[0]);
        	 fields[3].setText(recordRow[1]);
        	 fields[4].setText(recordRow[2]);
        	 fields[5].setText(recordRow[3]);
        	 fields[6].setText(recordRow[4]);
        	 
        	 System.out.println(arearrecord[1]);
        	 String paymentDate = toDisplayDate(arearrecord[1]);
        	 
        	 // The current date overwrites field 1; field 1 must later be day, month and year at
        	 // positions 0, 3 and 6, since insertRecord and computeTotals convert it with
        	 // toStorageDate.
        	 fields[1].setText(DateHelper.currentDate());
        	 
        	 
        	 double productA = 0.0; 
        	 String  productS = "";
        	 // Multiplies branchRow[index] by recordRow[index + 3] into fields[index + 6], so
        	 // fields 8 to 16 are filled; for index 2, values 3 and 4 put 12.0 into fields[8].
        	 for(int index = 2; index < 11; index++)
        	 {
        		    if(branchRow[index] != null)
        			   System.out.println(branchRow[index]);
        		    else
        		    	System.out.println(branchRow[index]);
        		    
        		    if(recordRow[index + 3] != null)
     			       System.out.println(recordRow[index + 3]);
     		    else
     		    	System.out.println(recordRow[index + 3]);
        		    
        	 		// A missing or blank factor on either side skips that item and leaves its
        	 		// field untouched, which computeTotals later sets to 0.
        	 		if(branchRow[index] == null || recordRow[index + 3] == null || branchRow[index].equals("") || recordRow[index + 3].equals(""))
					{
						branchRow[index] = "";
						recordRow[index + 3] = "";
						continue;
					}
        	 		
        	 		productA = Double.parseDouble(branchRow[index]) * 
        	 				   Double.parseDouble(recordRow[index+3]);
        	 		
        	 		productS = new Double(productA).toString();
        	 		
        	 		
        	 		fields[index+6].setText(productS);
        	 		
        	 		if(DatabaseHelper.singleRowMode!=0)
        	 			break;
        	 }
        	 
        	 fields[21].setText(branchRow[12]);
        	 
        	 fields[4].requestFocus();
        	 
         }
		
	}//End of constructor
	
		@Override
		public void keyPressed(KeyEvent event)
		{
			int key = event.getKeyCode();
			
			if(key == KeyEvent.VK_ENTER)
			{
				// After a successful insert the status label holds a message, so a second Enter
				// does nothing until any other key clears it below.
				if(statusLabel.getText().equals(""))
					this.actionPerformed(new ActionEvent(RecordFrame.saveButton,
							1, RecordFrame.strings[5]));
			}
			else if(key == KeyEvent.VK_ESCAPE)
				this.setVisible(false);
			else
			{
				statusLabel.setText("");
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
		public void actionPerformed(ActionEvent event)
		{
			String textValue;
			  
			  // The handler checks each source with a separate if, so one event can match at most
			  // one button but every block is tested.
			  if(event.getSource() == saveButton)
			 {  
				for(int index = 0; index < columnCount; index++)
				{
					textValue = fields[index].getText().trim();
				}//End of for loop
				
				if(tableName.equals(strings[6]))
				{
					// For the specific table, saving goes through computeTotals, which inserts
					// only after its calculations succeed; a false result leaves the window open.
					if(!computeTotals())
						return;
					
					JOptionPane.showMessageDialog(this, strings[8]);
                    this.setVisible(false);
                    
                    MainForm.refresh();
                    return;
				}
				else
				{
					// The fields are cleared and focus returns to the first field whether or not
					// the insert succeeded.
					insertRecord();
                    
                    for(int index = 0; index < columnCount; index++)
                     fields[index].setText("");
                    
					fields[0].requestFocus();
				}
			 }//End of save button event processing
			 
			 if(event.getSource() ==   printButton)
			 {	
				  
			 }//End of print button event processing  
			 if(event.getSource() == clearButton)
			 {
				for(int index = 0; index < columnCount; index++)
				{	
				 	// The status label is cleared as well, which lets Enter trigger a save again.
				 	statusLabel.setText("");	 
					fields[index].setText("");
				} 
			 }//End of If
			 
			 if(event.getSource() == closeButton)
			 {
				   this.setVisible(false);
			 }
			 
		 if(event.getSource() == calculateButton)
		 { 
			  
			 DatabaseHelper helper = new DatabaseHelper();
			 
			 String[] row = helper.selectRow(tableName, tableKey, fields[2].getText());
			 
			 String[] pair = helper.selectPair(tableName, RecordFrame.strings[7]);
			 
			 //Do swapping
			 
			 String pairFirst =  pair[0];
			 String rowFirst =  row[0];
			 
			 String pairSecond =  pair[1];
			 String rowSecond =  row[1];
			 
			 // Exchanges the first two entries with the second two in both arrays, so a, b, c, d
			 // becomes c, d, a, b.
			 pair[0] = pair[2]; 
			 pair[1] = pair[3]; 
			 pair[2] = pairFirst; 
			 pair[3] = pairSecond; 
			 
			 row[0] = row[2];
			 row[1] = row[3];
			 row[2] = rowFirst;
			 row[3] = rowSecond; 
			 
			 row[1] = toStorageDate(row[1]);
			 
		 }//End of If
	
			
	}//End of method
	
	private boolean insertRecord()
	{
		// Rewrites field 1 in place into year, month, day order before binding, so the field shows
		// the stored layout afterwards.
		fields[1].setText(toStorageDate(fields[1].getText()));
		
		try
		{
			String queryString = RecordFrame.strings[30] + 
			tableName + RecordFrame.strings[32];
			
			// The statement text is assembled from strings[30], the table name, strings[32],
			// columnCount - 1 copies of strings[31] and strings[29]; it must hold exactly
			// columnCount parameters, because the loop below binds that many.
			for(int index  = 0; index < columnCount - 1; index++)
				queryString += RecordFrame.strings[31];
			
			queryString += RecordFrame.strings[29];
			
			PreparedStatement preparedStatement = dConnection.prepareStatement(queryString);
			
			try
			{
				for(int index  = 0; index < columnCount; index++)
					preparedStatement.setString(index + 1, fields[index].getText());
			}
			catch(Exception e)
			{
				throw e;
			}
			
			int rows = preparedStatement.executeUpdate();
			
			// The status text ends with the affected-row count, and setting it stops keyPressed
			// from saving again on Enter.
			queryString = RecordFrame.strings[33] + rows;
			
			statusLabel.setText(queryString);
			return true;
		}
		catch(Exception error)
		{
			new MessageFrame2(error.toString()).setVisible(true);
			return false;
		}
		
	}
	
	private boolean computeTotals()
	{
		try
		{
			// Blank fields other than the last become 0 so the parseDouble calls below do not
			// throw on empty input.
			for(int index = 0; index < columnCount - 1; index++)
			{
				try
				{
					if(fields[index].getText().equals(""))
						fields[index].setText("0");
				}
				catch(Exception error)
				{
					throw error;
				}
			}
		}
		catch(Exception error)
		{
			throw error;
		}
		
			int initial = 0;
			int total = 0;
			int union = 0;
			
		 	Object previousBalance = null;
			
		try
		{
		 	String classNumber = fields[2].getText();
		 
		 	String ISFDateToFind = toStorageDate(fields[1].getText());
		 
		 	Connection connection = DatabaseHelper.getConnection();
		 
		 	// Both fragments lose one enclosing apostrophe each, and the two placeholders take the
		 	// class number from field 2 and the converted date from field 1.
		 	String query = unquoted(strings[4]) + "?" + unquoted(strings[1]) + "?";
		 	
		 	PreparedStatement statement = connection.prepareStatement(query);
		 	statement.setString(1, classNumber);
		 	statement.setString(2, ISFDateToFind);
		 
		 	ResultSet resultSet = statement.executeQuery();
		 
		 	// Only the last returned row counts; with no rows both values stay 0 and field 7
		 	// becomes 0.0.
		 	while(resultSet.next())
		 	{
		 		initial = resultSet.getInt(1);
		 		union = resultSet.getInt(2);
		 	}
		 
		 	// Field 7 gets the difference as a double string, so 40 and 100 give 60.0.
		 	String s = new Double(union - initial).toString();
	        
		 	System.out.println(RecordFrame.strings[3]+s);
		 
		 	fields[7].setText(s);
		 
		 double previousBalanceFinal = Double.parseDouble(fields[7].getText());
		 
		 // Sums fields 8 to 17; any text that is not a number throws, which the catch below
		 // reports, and the method then returns false.
		 double toatalWithoutORSRX = 
		 						Double.parseDouble(fields[8].getText()) +
		 						Double.parseDouble(fields[9].getText()) + 
		 						Double.parseDouble(fields[10].getText()) + 
		 						Double.parseDouble(fields[11].getText()) +
		 						Double.parseDouble(fields[12].getText()) +
		 						Double.parseDouble(fields[13].getText()) + 
		 						Double.parseDouble(fields[14].getText()) +
		 						Double.parseDouble(fields[15].getText()) +
		 						Double.parseDouble(fields[16].getText()) + 
		 						Double.parseDouble(fields[17].getText());
		 		
		 String stringTotalWithoutORSRX = new Double(toatalWithoutORSRX).toString();
		 
		 fields[18].setText(stringTotalWithoutORSRX);
		 
		 System.out.println(RecordFrame.strings[2] + stringTotalWithoutORSRX);
		 
		 // Field 20 is the sum plus the previous balance minus field 19: a sum of 250, balance 60
		 // and field 19 of 100 give 210.0.
		 double arearArrearAy = toatalWithoutORSRX + previousBalanceFinal 
		 								   - Double.parseDouble(
		 										   fields[19].getText());
		 
		 stringTotalWithoutORSRX = new Double(arearArrearAy).toString();
		 
		 fields[20].setText(stringTotalWithoutORSRX);
			
		 System.out.println(RecordFrame.strings[0]+stringTotalWithoutORSRX);
			
		}
		catch(Exception e)
		{
			new MessageFrame2(e.toString()).setVisible(true);
			return false;
		}
		
		// The insert runs only after every calculated field has been written, so the stored row
		// contains the totals.
		return insertRecord();
		
		}
	
	private static String unquoted(String part)
	{
		// Strips at most one apostrophe from each end: 'abc' becomes abc, and an empty string
		// stays empty.
		int start = part.startsWith("'") ? 1 : 0;
		// The length guard makes a lone apostrophe give an empty string rather than a substring
		// with end before start.
		int end = (part.endsWith("'") && part.length() > start) ? part.length() - 1 : part.length();
		
		return part.substring(start, end);
	}
	
	private String toDisplayDate(String d)
	{
		// Expects year, month and day at positions 0, 5 and 8 of a string of at least 10
		// characters, and joins them as day, month and year with no separator.
		String day   = d.substring(8, 10);
		String month = d.substring(5, 7);
		String y     = d.substring(0, 4);
		 
		d = day+"" + month+"" + y;
		
		return d;
	}
	
	private String toStorageDate(String d)
	{
		// The reverse direction: day, month and year are read from positions 0, 3 and 6 and joined
		// as year, month and day with no separator; input shorter than 10 characters throws.
		String day   = d.substring(0, 2);
		String month = d.substring(3, 5);
		String y     = d.substring(6, 10);
		 
		d = y+"" + month+"" + day;
		
		System.out.println(RecordFrame.strings[34] + d);
		
		return d;
	}

}//End of class
