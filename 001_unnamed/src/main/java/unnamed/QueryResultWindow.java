/*
 * Runs a lookup query against a database table over the connection from RecordStore, lists the
 * matching rows in a JTable, and lets the user pick one to send back to MainPanel2. The
 * constructor fills the static headers and rows by choosing one of three loaders from the table
 * name. actionPerformed then reads that same static state to copy the chosen row's fields into
 * MainPanel2's search field and labels before calling refreshTable. The key handlers forward Enter
 * to the select path, and Escape or typed characters hide the window and hand input back to the
 * main search field.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import start_up.victors;

public class QueryResultWindow 
extends JFrame
implements ActionListener,KeyListener {

	private static final long 	serialVersionUID = 1L;
	/**
	 * Written by every loader, which both assigns and returns it. Read by actionPerformed to get
	 * the picked row, so it must index the same way as the table model.
	 */
	static Object[][]			rows;
	/**
	 * Starts with four slots copied from the first four names that loadColumnNames returns. The
	 * strings[11] branch replaces it with six fixed labels.
	 */
	static String[]     		headers;
	static String[]             columnNames;
	static String               tableName;
	/**
	 * Each loader sets this from the query metadata, but only loadAllColumnRows uses it for the
	 * row width.
	 */
	private static int          columnCount;
	private static JButton 		selectButton;
	private static JButton 		cancelButton;
	static Connection			connection;
	/**
	 * Static so actionPerformed can read the selection through the class name.
	 */
	static JTable 				table;
	
	public QueryResultWindow(String tableName_, String searchColumn, String searchValue)
	{
		setIconImage(victors.iconImage);

		tableName  = tableName_;
		selectButton	= new JButton(strings[7]);
		cancelButton	= new JButton(strings[8]);
		
		selectButton.addActionListener(this);
		cancelButton.addActionListener(this);

		System.out.println(strings[19] + searchColumn);
		System.out.println(strings[17] + searchValue);
		
		Container cc = getContentPane();
		
		headers = new String[4];
		
		try 
		{
			
			connection = RecordStore.getConnection();
			String[] strtemp  = loadColumnNames(tableName, "");

			for (int i=0; i<headers.length; i++)
			{
				  headers[i] = strtemp[i];
			}

			System.out.println(strings[26] + tableName);
						
			// For strings[11], six fixed headers and the six-column loader are used. For
			// strings[9], the fourth header is replaced and the four-column loader is used. For
			// strings[12], strings[10] and strings[13], every column is loaded. Any other name
			// falls back to the six-column loader with the four headers.
			if (tableName.equals(strings[11])) {
				
				headers = new String[6];
				headers[0] = strings[25];
				headers[1] = strings[16];
				headers[2] = strings[20];
				headers[3] = strings[24];
				headers[4] = strings[23];
				headers[5] = strings[22];
				rows = loadSixColumnRows(tableName, searchColumn, searchValue);
				
			} else if (tableName.equals(strings[9])) {
				
				headers[3] = strings[18];
				rows = loadFourColumnRows(tableName, searchColumn, searchValue);
				
			} else if (tableName.equals(strings[12]) || tableName.equals(strings[10]) || tableName.equals(strings[9])) {
				rows = loadAllColumnRows(tableName, searchColumn, searchValue);
			} else if (tableName.equals(strings[13])) {
				rows = loadAllColumnRows(tableName, searchColumn, searchValue);
			} else {
				rows = loadSixColumnRows(tableName, searchColumn, searchValue);
			}
			
		} catch (Exception e) {
			
			new MessageFrame2(e.toString()).setVisible(true);
			
		}
		
		// With no matching rows, only a read-only message field appears. Its key listener still
		// sends typed characters back to the main search field. The early return skips the table
		// and buttons, and the 200x200 frame is centred by subtracting half its size.
		if (rows.length == 0) {
			
			TextField searchField2 = new TextField(30);
					  searchField2.setText(strings[21]);
					  searchField2.setForeground(Color.blue);
					  searchField2.setEditable(false);
					  searchField2.addKeyListener(this);
			
			JPanel searchPanel		  = new JPanel();
			searchPanel.setLayout(new GridLayout(3,1));
			JPanel topSpacer			  = new JPanel();
			JPanel bottomSpacer			  = new JPanel();
			searchPanel.add(topSpacer);
			searchPanel.add(searchField2);
			searchPanel.add(bottomSpacer);
			
			cc.add(searchPanel,strings[27]);
			setSize				  (200,200);
			Dimension l = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation			  (l.width/2-100,l.height/2-100);
			return;
			
		}

		
		// The shown column count follows headers, so six-wide rows shown with four headers display
		// only the first four values.
		DefaultTableModel videoDatabaseTableModel = new DefaultTableModel(rows, headers);
		this.table = new JTable(videoDatabaseTableModel);
      	table.addKeyListener(this);
		
		TableColumnModel columnModel = table.getColumnModel();
		TableColumn column[] = new TableColumn[headers.length];
		
		// For strings[11], columns 0 and 2 are kept at least 150 wide and auto-resize is off. Wide
		// rows then scroll sideways inside the 600x500 frame.
		if( tableName.equals(strings[11])) {
			for (int i=0; i<headers.length; i++){
				  column[i] = columnModel.getColumn(i);
			}
			
			column[0].setMinWidth(150);
			column[2].setMinWidth(150);
			
			table.setAutoResizeMode		(JTable.AUTO_RESIZE_OFF);
			
			JScrollPane scrollPane  = new JScrollPane(table);
			JPanel buttonPanel		= new JPanel();
			
			buttonPanel.add(selectButton);
			buttonPanel.add(cancelButton);

			cc.add					(scrollPane,strings[27]);
			cc.add                  (buttonPanel,strings[28]);
			setSize(600,500);
			Dimension l = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation(l.width/2-100,l.height/2-250);
			
			return;
			
		}
		
		JScrollPane scrollPane  = new JScrollPane(table);
		JPanel buttonPanel		= new JPanel();
		
		buttonPanel.add(selectButton);
		buttonPanel.add(cancelButton);

		cc.add					(scrollPane,strings[27]);
		cc.add                  (buttonPanel,strings[28]);
		setSize(400,500);
		Dimension l = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(l.width/2-50,l.height/2-250);
		
	}
	
	@Override
	public void keyPressed(KeyEvent k) {

		int p = k.getKeyCode();
      
		if (p == KeyEvent.VK_ENTER) {
			// A synthetic event carrying the select label as its command, so Enter takes the same
			// path as clicking the select button.
			actionPerformed(new ActionEvent(selectButton, 1, strings[7]));
		}
		
		if (p == KeyEvent.VK_ESCAPE) {
			// Escape hides the window and clears the main search field.
			setVisible(false);
			MainPanel2.searchField.setText("");
		}
		
	}

	@Override
	public void keyReleased(KeyEvent k) {
		
	}
	
	@Override
	public void keyTyped(KeyEvent k) {
		// Any typed character, for example 'c' while the main field holds "ab", hides this window
		// and leaves the main field as "abc", so typing continues there.
		String el = "" + k.getKeyChar();
		setVisible(false);
		String text = MainPanel2.searchField.getText();
		MainPanel2.searchField.setText(text + el);
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {

		// A JButton's action command defaults to its label, so the commands are compared with the
		// same strings[7] and strings[8] used to build the buttons.
		String action = ev.getActionCommand();
		
		if (action.equalsIgnoreCase(strings[8])) {
			setVisible(false);
		}

		else if (action.equalsIgnoreCase(strings[7])) {
			
			// Only the first selected row is used. Its view index maps straight into rows because
			// the model was built from that array and is never sorted.
			int rowIndex = QueryResultWindow.table.getSelectedRows()[0];
			Object[] selected = rows[rowIndex];
			
			// For these tables, column 1 goes to the search field and column 0 to the key label
			// and title. Other tables swap those two. Column 2 always goes to the value label.
			if (tableName.equals(strings[12]) || tableName.equals(strings[10]) || tableName.equals(strings[13]) || tableName.equals(strings[9])) {
				setVisible(false);
				MainPanel2.searchField.setText(selected[1].toString());
				MainPanel2.keyLabel.setText(selected[0].toString());
				MainPanel2.valueLabel.setText(selected[2].toString());
				MainPanel2.title = selected[0].toString();
				MainPanel2.refreshTable();
			}  else if (tableName.equals(strings[11])) {
				setVisible(false);
				MainPanel2.searchField.setText(selected[0].toString());
				MainPanel2.keyLabel.setText(selected[1].toString());
				MainPanel2.valueLabel.setText(selected[2].toString());
				MainPanel2.title = selected[1].toString();
				MainPanel2.refreshTable();
			} else {
				setVisible(false);
				MainPanel2.searchField.setText(selected[0].toString());
				MainPanel2.keyLabel.setText(selected[1].toString());
				MainPanel2.valueLabel.setText(selected[2].toString());
				MainPanel2.title = selected[1].toString();
				MainPanel2.refreshTable();
			}
			
		}

	}
	
	/**
	 * Runs strings[6] plus the table name and reads the column labels from the result metadata,
	 * which is 1-based, hence i+1. On any failure it returns whatever columnNames already held.
	 */
	private String[] loadColumnNames(String tableName, String searchString)
	{
		try
		{
			Statement stmt  = connection.createStatement();

			String query  = strings[6] + tableName;
			
			ResultSet rs  =stmt.executeQuery(query);
			ResultSetMetaData rsmd =rs.getMetaData();

			columnNames = new String[rsmd.getColumnCount()];
			int i=0;
			try{while (i<rsmd.getColumnCount())
			{
				  columnNames[i] = rsmd.getColumnName(i+1);
				  i++;
			}
			} catch (Exception e) {throw e;}

		} catch (Exception e) {

			
		}
		
		return columnNames;
	}
	
	
	/**
	 * Builds the query by joining strings pieces with the table, column and value, then runs it
	 * twice. The first pass only counts rows so the array can be sized exactly, and the second
	 * reads the first six columns as strings. On failure it returns rows as it stood, which may be
	 * partly filled.
	 */
	private Object[][] loadSixColumnRows(String tableName, String column, String value)
	{
		try{
			Statement stmt  = connection.createStatement();

			String query  = strings[2] + tableName + strings[1] + column + strings[0] + value + strings[3];
			ResultSet rs  = stmt.executeQuery(query);

			this.columnCount = rs.getMetaData().getColumnCount();

			int i=0;

			try{while (rs.next())
					{
						i++;
					}
			} catch (Exception e) {throw e;}

			rows = new Object[i][6];

			// The count loop used up the cursor of the first result set, which moves forward only
			// by default. Running the query again gives a fresh cursor for the filling pass.
			rs  = connection.createStatement().executeQuery(query);

			i=0;
			while ( rs.next() )
			{
			  int j =0;

			  try{
				  for(;j<6;j++)
				  {
					rows[i][j] = rs.getString(j+1);
				  }
			  } catch (Exception e) {throw e;}
			  i++;
			}
		} catch (Exception e) {

			 

		}
		

		return rows;
	}

	/**
	 * Same two-pass count-then-fill as loadSixColumnRows, but the query uses strings[15] and
	 * strings[14] and each row is four values wide.
	 */
	private Object[][] loadFourColumnRows(String tableName, String column, String value)
	{
		try {
			
			
			Statement stmt = connection.createStatement();

			String query   = strings[15] + tableName + strings[1] + column + strings[0] + value + strings[14];
			ResultSet rs   = stmt.executeQuery(query);

			this.columnCount = rs.getMetaData().getColumnCount();

			int i=0;

			try{while (rs.next())
					{
						i++;
					}
			} catch (Exception e) {throw e;}

			rows = new Object[i][4];

			rs  = connection.createStatement().executeQuery(query);

			i=0;
			while ( rs.next() )
			{
			  int j =0;

			  try{
				  for(;j<4;j++)
				  {
					rows[i][j] = rs.getString(j+1);
				  }
			  } catch (Exception e) {throw e;}
			  i++;
			}
		} catch (Exception e) {

			 

		}
		

		return rows;
	}
	
	/**
	 * Row width comes from the result metadata, so a query returning 3 columns yields a count-by-3
	 * array. The query ends with strings[5] followed by the search column again.
	 */
	private Object[][] loadAllColumnRows(String tableName, String column, String value)
	{
		try{
			
			
			Statement stmt = connection.createStatement();

			String query   = strings[4] + tableName + strings[1] + column + strings[0] + value + strings[5] + column;
			ResultSet rs   = stmt.executeQuery(query);

			this.columnCount = rs.getMetaData().getColumnCount();

			int i=0;

			try{
				while (rs.next())
				{
					i++;
				}
			} catch (Exception e) {throw e;}

			rows = new Object[i][columnCount];

			rs  = connection.createStatement().executeQuery(query);

			i=0;
			while ( rs.next() )
			{
		  	  int j =0;

		  	  try {
			  	  for(;j<columnCount;j++)
			  	  {
						rows[i][j] = rs.getString(j+1);
			  	  }
		  	  } catch (Exception e) {throw e;}
			  	  i++;
			  }
		} catch (Exception e) {

			  

		}
				
		return rows;
	}
	
	private static final String[] strings;

	// the string constants are stored XOR-encoded and decoded once when the class loads
	static {
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		// Same length as the encoded table, so strings[n] is always the decoded form of
		// encoded[n].
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			decoded[n] = decode(encoded[n]);
		}
		strings = decoded;
	}

	/**
	 * Each char is XORed with a mask chosen by its index modulo 5, so index 7 uses the mask for 7
	 * % 5 = 2, which is 2. The mask pattern repeats every five chars, and the result is interned.
	 */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 95;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 2;
					break;
				case 3:
					mask = 41;
					break;
				default:
					mask = 32;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
