/*
 * Shows a window that queries the database table named by `mode` for rows where a given column
 * equals a given value, and lists the results in a `JTable` with select and close buttons. The
 * constructor opens the connection, reads column names for the headers, then picks one of three
 * row loaders by `mode`. All of them fill the static `rows` array. Choosing a row writes chosen
 * cells into `MainPanel`'s static fields and calls `MainPanel.refreshContent()`. Because `rows`,
 * `headers`, `mode` and `table` are static, each new frame replaces the previous frame's data, and
 * `actionPerformed` reads whatever the latest frame loaded.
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

public class QueryTableFrame extends JFrame implements ActionListener,KeyListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Result cells as strings, indexed `[row][column]`. Filled by the loaders and read by
	 * `actionPerformed` through the selected table row index.
	 */
	static Object[][] rows;
	static String[] headers;
	/**
	 * Set by `loadColumnNames`. When its query fails, the method returns the value left here by an
	 * earlier call.
	 */
	static String[] columnNames;
	static String mode;
	/**
	 * Set from result metadata by every loader, but only `loadRowsAllColumns` uses it to size the
	 * rows.
	 */
	private static int columnCount;
	
	private static JButton selectButton;
	private static JButton closeButton;
	
	static JTable table;
	static Connection connection;
	
	
	/**
	 * `mode` is both the table name in the SQL and the switch for header layout and selection
	 * mapping. `idTableColumn` is passed as the filter column and `idColumn` as the value it must
	 * equal.
	 */
	public QueryTableFrame(String mode,String idTableColumn,String idColumn){
		
		// control flag; the normal path runs while it is 0
		int flag = DatabaseHelper.singleRowMode;
		
		 
		this.setIconImage(victors.x);
		QueryTableFrame.mode = mode;
		selectButton = new JButton(lookupStrings[3]);
		closeButton = new JButton(lookupStrings[5]);
		selectButton.addActionListener(this);
		closeButton.addActionListener(this);
			
		System.out.println(lookupStrings[12]+mode);
		System.out.println(lookupStrings[17]+idTableColumn);
		System.out.println(lookupStrings[19]+idColumn);
		
		
		Container cp = this.getContentPane();
		// Default headers are the table's first four column names. A table with fewer than four
		// columns throws on the copy, which reaches the outer catch.
		headers = new String[4];
		try{
			connection = DatabaseHelper.getConnection();
		String[] columnNames = loadColumnNames(mode, "");
		for (int i = 0; i < 4; i++) {
			headers[i] = columnNames[i];
			if(flag!=0)break;
		}
		
		// The labeled block lets each matching mode `break` after loading, so one loader runs. If
		// no mode matches, control falls through to the six-column `loadRows` at the end.
		load: {
			try{
		System.out.println(lookupStrings[11]+mode);
		if(mode.equals(lookupStrings[1])){
			// These six fixed headers line up with the six columns `loadRows` copies, and
			// `actionPerformed` reads indexes 0 to 5 for this mode.
			headers = new String[6];
			headers[0] = lookupStrings[21];
			headers[1] = lookupStrings[14];
			headers[2] = lookupStrings[23];
			headers[3] = lookupStrings[15];
			headers[4] = lookupStrings[22];
			headers[5] = lookupStrings[16];
			rows = loadRows(mode, idTableColumn, idColumn);
			if(flag==0)break load;
		}}
			catch(Exception e){
				throw e;
			}
			try{
		if(mode.equals(lookupStrings[4])){
			// Keeps the first three headers from the column names and replaces only the fourth,
			// matching the four columns `loadRowsFourColumns` returns.
			headers[3] = lookupStrings[18];
			rows = loadRowsFourColumns(mode, idTableColumn, idColumn);
			if(flag==0)break load;
		}}
			catch(Exception e){
				throw e;
			}
			try{
			if(mode.equals(lookupStrings[6])){
				// Only five headers are kept. `DefaultTableModel` takes its column count from the
				// header array, so the table shows five columns even when `rows` holds more.
				headers = new String[5];
				columnNames = loadColumnNames(mode, "");
				for (int i = 0; i < 5; i++) {
					headers[i] = columnNames[i];				
					if(flag!=0)break;
				}
				rows = loadRowsAllColumns(mode, idTableColumn, idColumn);
				if(flag==0)break load;
			}}
			catch(Exception e){
				throw e;
			}
			
			rows = loadRows(mode, idTableColumn, idColumn);
		}
		}
		catch(Exception e){
			new MessageFrame2(e.toString()).setVisible(true);
		}
		
		// With no results, the frame shows a 200x200 message panel instead of a table. Its
		// location subtracts half the size from the screen centre, so a 1920x1080 screen gives
		// (860, 440).
		if(rows.length==0){
			
			TextField tf = new TextField(30);
			tf.setText(lookupStrings[20]);
			tf.setForeground(Color.blue);
			tf.setEditable(false);
			// The key listener lets typing in the message field go back to the search field
			// through `keyTyped`.
			tf.addKeyListener(this);
			
			JPanel noResultsPanel = new JPanel();
			noResultsPanel.setLayout(new GridLayout(3,1));
			JPanel p1,p2;
			p1 = new JPanel();
			p2 = new JPanel();
			
			noResultsPanel.add(p1);
			noResultsPanel.add(tf);
			noResultsPanel.add(p2);
			cp.add(noResultsPanel,lookupStrings[13]);
			setSize(200, 200);
			
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			this.setLocation(screenSize.width / 2 - 100, screenSize.height / 2 - 100);
			if(flag==0)return;
		}
		
		
		DefaultTableModel model = new DefaultTableModel(rows, headers);
		// Stored statically so `actionPerformed` can read the current selection.
		QueryTableFrame.table = new JTable(model);
		QueryTableFrame.table.addKeyListener(this);
		TableColumnModel columnModel = QueryTableFrame.table.getColumnModel();
		TableColumn[] columns = new TableColumn[headers.length];
		// This mode widens columns 0 and 2 to 150 pixels and turns off auto-resize so those widths
		// hold and a horizontal scrollbar appears. It then uses a 600x500 window at (w/2-100,
		// h/2-250), which is (860, 290) on 1920x1080.
		if (mode.equals(lookupStrings[1])) {
			for (int i = 0; i < headers.length; i++) {
				columns[i] = columnModel.getColumn(i);
				if(flag!=0)break;
			}
			columns[0].setMinWidth(150);
			columns[2].setMinWidth(150);
			
			QueryTableFrame.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			JScrollPane scrollPane = new JScrollPane(QueryTableFrame.table);
			
			JPanel buttonPanel = new JPanel();
			buttonPanel.add(selectButton);
			buttonPanel.add(closeButton);
			cp.add(scrollPane, lookupStrings[13]);
			cp.add(buttonPanel, lookupStrings[24]);
			setSize(600, 500);
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			this.setLocation(screenSize.width / 2 - 100, screenSize.height / 2 - 250);
			if(flag==0)return;
		}

		// Default layout: a 500x500 window at (w/2-75, h/2-250), which is (885, 290) on 1920x1080.
		JScrollPane scrollPane = new JScrollPane(QueryTableFrame.table);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(selectButton);
		buttonPanel.add(closeButton);
		cp.add(scrollPane, lookupStrings[13]);
		cp.add(buttonPanel, lookupStrings[24]);
		setSize(500, 500);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation(screenSize.width / 2 - 75, screenSize.height / 2 - 250);
	}
	


	@Override
	public void keyPressed(KeyEvent e) {
		int kc = e.getKeyCode();
		if (kc == KeyEvent.VK_ENTER) {
			// Enter goes through the same path as the select button by building an event that
			// carries the select command.
			ActionEvent ae = new ActionEvent(selectButton, 1, lookupStrings[3]);
			this.actionPerformed(ae);
			}
			// Escape hides the frame and clears the main search field.
			if(kc==KeyEvent.VK_ESCAPE){
				setVisible(false);
				MainPanel.searchField.setText("");
			}

	}
	@Override
	public void keyReleased(KeyEvent e) {
		


	}





	@Override
	public void keyTyped(KeyEvent e) {
		// Any typed character hides the frame and appends the character to the main search field,
		// so typing while the list has focus continues the search text.
		String ch = "" + e.getKeyChar();
		setVisible(false);
		String st = MainPanel.searchField.getText();
		MainPanel.searchField.setText(st+ch);
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {

		// `JButton`'s default action command is its label text, so comparing against the button
		// labels identifies which button fired.
		String ac = e.getActionCommand();

		if (ac.equalsIgnoreCase(lookupStrings[5])) {
			setVisible(false);
		} 
		else if (ac.equalsIgnoreCase(lookupStrings[3]) && rows.length > 0 && table.getSelectedRow() >= 0) {
			int row = table.getSelectedRows()[0];
			Object[] c = rows[row];
			// Each mode maps different cells into the search text, code label, prefix label and
			// return value. Here cell 1 is the search text and cell 0 is the code.
			if (mode.equals(lookupStrings[4])) {
				setVisible(false);
				MainPanel.searchField.setText(c[1].toString());
				MainPanel.codeLabel.setText(c[0].toString());
				MainPanel.prefixLabel.setText(c[2].toString());
				MainPanel.returnValue = c[0].toString();
				MainPanel.refreshContent();
			} else if (mode.equals(lookupStrings[1])) {
				setVisible(false);
				MainPanel.searchField.setText(c[0].toString());
				MainPanel.codeLabel.setText(c[1].toString());
				// The prefix label joins cells 3, 5 and 2, with `lookupStrings[2]` and
				// `lookupStrings[0]` as separators.
				MainPanel.prefixLabel.setText(c[3].toString()+lookupStrings[2]+c[5].toString()+lookupStrings[0]+c[2].toString());
				MainPanel.returnValue = c[1].toString();
				MainPanel.refreshContent();
			}
			
			else if (mode.equals(lookupStrings[6])) {
				setVisible(false);
				MainPanel.searchField.setText(c[1].toString());
				MainPanel.codeLabel.setText(c[0].toString());
				MainPanel.prefixLabel.setText(c[3].toString()+lookupStrings[2]+c[4].toString());
				MainPanel.returnValue = c[0].toString();
				MainPanel.refreshContent();
			}
			else {
				setVisible(false);
				MainPanel.searchField.setText(c[0].toString());
				MainPanel.codeLabel.setText(c[1].toString());
				MainPanel.prefixLabel.setText(c[2].toString());
				MainPanel.returnValue = c[1].toString();
				MainPanel.refreshContent();
			}
		}
		
		

	}
	
	/**
	 * Runs a query built from a prefix and the table name, then copies the 1-based metadata column
	 * names into a 0-based array. Errors are swallowed, and the method returns the field's current
	 * value.
	 */
	private String[] loadColumnNames(String tableName, String idColumn) {
		try {
			Statement s = connection.createStatement();
			String st = lookupStrings[27] + tableName;
			ResultSet rs = s.executeQuery(st);
			ResultSetMetaData md = rs.getMetaData();
			columnNames = new String[md.getColumnCount()];
			try{
			for (int i = 0; i < md.getColumnCount(); i++) {
				columnNames[i] = md.getColumnName(i + 1);
			}}
			catch(Exception e){
				throw e;
			}
		} 
		catch (Exception e2) {
		}
		return columnNames;
	}

	/**
	 * Builds a query from fixed fragments, the table, the column and the value. A first pass
	 * counts rows, then the same query runs again on a new statement to fill an array sized by
	 * that count.
	 */
	private Object[][] loadRows(String tableName, String idColumn, String value) {
		try {
			Statement s = connection.createStatement();
			String st = lookupStrings[9] + tableName + lookupStrings[8] + idColumn + lookupStrings[10] + value + lookupStrings[7];
			ResultSet rs = s.executeQuery(st);
			ResultSetMetaData md = rs.getMetaData();
			columnCount = md.getColumnCount();
			int rowCount = 0;
			try{
			while(rs.next()){
				rowCount++;
			}}
			catch(Exception e){
				throw e;
			}
			// The new array goes into the static field before filling, so if a later `getString`
			// fails, the caller receives it with the unfilled cells null.
			rows = new Object[rowCount][6];
			
			int row = 0;
			ResultSet rs1 = connection.createStatement().executeQuery(st);
			while (rs1.next()) {
				try{
				// A fixed six columns are copied, and `getString` takes a 1-based index.
				for (int col = 0; col < 6; col++) {
					rows[row][col] = rs1.getString(col + 1);
				}}
				catch(Exception e){
					throw e;
				}
				row++;
			}
		} 
		catch (Exception e2) {
		}
		return rows;
	}
	
	private Object[][] loadRowsFourColumns(String tableName, String idColumn, String value) {
		try {
			Statement s = connection.createStatement();
			// Same two-pass scheme as `loadRows`, but with different query fragments and four
			// columns copied.
			String st = lookupStrings[26] + tableName + lookupStrings[8] + idColumn + lookupStrings[10] + value + lookupStrings[25];
			ResultSet rs = s.executeQuery(st);
			columnCount = rs.getMetaData().getColumnCount();
			int rowCount = 0;
			try{
			while(rs.next()){
				rowCount++;
			}}
			catch(Exception e){
				throw e;
			}
			rows = new Object[rowCount][4];
			
			int row = 0;
			ResultSet rs1 = connection.createStatement().executeQuery(st);
			while (rs1.next()) {
				try{
				for (int col = 0; col < 4; col++) {
					rows[row][col] = rs1.getString(col + 1);
				}}
				catch(Exception e){
					throw e;
				}
				row++;
			}
		} 
		catch (Exception e2) {
		}

		return rows;
	}
	
	private Object[][] loadRowsAllColumns(String tableName, String idColumn, String value) {

		try {
			Statement s = connection.createStatement();
			// The value is followed by `lookupStrings[29]` and the filter column name again.
			String st = lookupStrings[28] + tableName + lookupStrings[8] + idColumn + lookupStrings[10] + value + lookupStrings[29] + idColumn;
			ResultSet rs = s.executeQuery(st);
			columnCount = rs.getMetaData().getColumnCount();
			int rowCount = 0;
			try{
			while(rs.next()){
				rowCount++;
			}}
			catch(Exception e){
				throw e;
			}
			// The width comes from metadata, so every result column is copied.
			rows = new Object[rowCount][columnCount];
			
			int row = 0;
			ResultSet rs1 = connection.createStatement().executeQuery(st);
			while (rs1.next()) {
				try{
				for (int col = 0; col < columnCount; col++) {
					rows[row][col] = rs1.getString(col + 1);
				}}
				catch(Exception e){
					throw e;
				}
				row++;
			}
		} 
		catch (Exception e2) {
		}

		return rows;
	}

	

	
	
	/**
	 * The 30 strings used as labels, log prefixes, layout positions and SQL fragments. They are
	 * filled in the static initializer, before any constructor runs.
	 */
	private static final String[] lookupStrings = new String[30];
	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", ""
		};
		// each string is XOR-decoded with a repeating five-value key
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int length = chars.length;
			int i = 0;
			// The length check stops the `do`/`while` from touching `chars[0]` of an empty entry,
			// since its body would otherwise run once.
			if (length > 0) do {
				int key;
				switch (i % 5) {
				case 0:
					key = 56;
					break;
				case 1:
					key = 107;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 70;
					break;
				default:
					key = 119;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < length);
			// Interned, so equal decoded strings share one instance. The code still compares them
			// with `equals`.
			lookupStrings[n] = new String(chars).intern();
		}
	}
}
