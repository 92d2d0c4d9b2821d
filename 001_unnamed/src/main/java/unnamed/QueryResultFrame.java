/*
 * Shows the results of a database query in a table and passes the chosen row back to RecordPanel.
 * The constructor picks a query by comparing mode with entries of the strings table, fills the
 * static rows and headers through one of the load methods, then builds either a table with two
 * buttons or a message panel when there are no rows. Choosing a row, by button or Enter, runs
 * actionPerformed, which copies cells into RecordPanel's static search field, labels and dataFile
 * and calls showResults. All state is static, so each new frame overwrites rows, mode, table and
 * con for every instance.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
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

//shows query results in a table to pick a value from
public class QueryResultFrame extends JFrame implements ActionListener,KeyListener{

	private static final long serialVersionUID = 1L;
	/**
	 * Replaced by whichever loader or branch runs last; actionPerformed reads it by the table's
	 * selected index, so it must still hold this frame's data.
	 */
	static Object [][] rows;
	static String [] headers;
	/**
	 * Set only by loadColumnNames; if its query fails, the array from an earlier call is returned.
	 */
	static String [] metaColumnNames;
	static String mode;
	/**
	 * Written by every loader, but only loadAllColumnRows uses it to size rows.
	 */
	private static int columnCount;
	private static JButton selectButton;
	private static JButton cancelButton;
	static Connection con;
	static JTable table;
	/**
	 * Filled once at class load by passing each entry through decode; every label, mode name,
	 * header and query fragment in the class is taken from it by index.
	 */
	private static final String[] strings;
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
	}

	//xor each character with a repeating five-value key
	private static String decode(String value) {
		// The key repeats by position with period five, so a character at index 7 uses case 7 % 5
		// = 2, key 3. XOR is its own inverse, so decoding twice gives back the input, and the
		// length never changes.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 21;
					break;
				case 1:
					key = 57;
					break;
				case 2:
					key = 3;
					break;
				case 3:
					key = 83;
					break;
				default:
					key = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Data loading comes before any layout because the empty-result check and the column sizing
	 * depend on rows and headers.
	 */
	public QueryResultFrame(String mode,String dbval,String dataType){
		this.setIconImage(victors.x);
		QueryResultFrame.mode=mode;
		selectButton=new JButton(strings[0]);
		cancelButton=new JButton(strings[11]);
		selectButton.addActionListener(this);
		cancelButton.addActionListener(this);
		System.out.println(strings[44]+dbval);
		System.out.println(strings[28]+dataType);
		Container cp=getContentPane();
		
		//determine display format and load data according to type of field
		headers=new String[4];
		try{
		// The connection is kept in the static con, which every loader uses, so this must run
		// before any of them.
		con=DataLoader.getConnection();
		if(this.mode.equals(strings[50])){
			 rows=loadJoinedRows(this.mode,dbval,dataType);
			 headers[0]=strings[24];
			 headers[1]=strings[46];
			 headers[2]=strings[23];
			 headers[3]=strings[30];
		}
		else if(this.mode.equals(strings[39])){
			 headers[0]=strings[51];
			 headers[1]=strings[24];
			 headers[2]=strings[33];
			 headers[3]=strings[22];
			 // In this branch, the uppercased dataType becomes the filter value and dbval is not
			 // passed on.
			 dataType=dataType.toUpperCase();
			 rows=loadAllColumnRows(strings[13],strings[36],dataType);
		}
		
		else if(this.mode.equals(strings[19])){
			 headers=new String[5];
			 rows=loadWideRows(this.mode,dbval,dataType);
			 headers[0]=strings[41];
			 headers[1]=strings[26];
			 headers[2]=strings[23];
			 headers[3]=strings[48];
			 headers[4]=strings[30];
		}
		
		else if(this.mode.equals(strings[12])){
			 headers=new String[2];
			 headers[0]=strings[45];
			 headers[1]=strings[49];
			 // This gives 200 rows for 100 year pairs, with both numbers joined without a
			 // separator: i=0, j=2000 gives "20002001", and i=198, j=2099 gives "20992100". Each
			 // pair appears twice, with strings[47] and then strings[34] in the second column.
			 rows=new Object[200][2];
			 //two rows for each pair of consecutive years
			 for(int i=0,j=2000;i<200;i+=2,j++){
				 rows[i][0]=""+j+""+(j+1);
				 rows[i][1]=strings[47];
				 rows[i+1][0]=""+j+""+(j+1);
				 rows[i+1][1]=strings[34];
			 }
		}
		else if(this.mode.equals(strings[13])){
			headers[0]=strings[32];
			headers[1]=strings[36];
			headers[2]=strings[27];
			headers[3]=strings[12];
			 rows=loadFilteredRows(this.mode,dbval,dataType);
		}
		
		else if(this.mode.equals(strings[25])){
			 headers=new String[5];
			 // The table named is always strings[19], whatever the mode, and only dbval filters
			 // the rows.
			 rows=loadSetRows(strings[19],dbval,dataType);
			 headers[0]=strings[41];
			 headers[1]=strings[26];
			 headers[2]=strings[23];
			 headers[3]=strings[48];
			 headers[4]=strings[30];
		}
		
		else if(this.mode.equals(strings[38])){
			 headers=new String[5];
			 rows=loadSetRows(strings[19],dbval,dataType);
			 headers[0]=strings[41];
			 headers[1]=strings[26];
			 headers[2]=strings[23];
			 headers[3]=strings[48];
			 headers[4]=strings[30];
		}
		
		else if(this.mode.equals(strings[21])){
			 headers=new String[4];
			 rows=loadCodeRows(strings[29],dbval,dataType);
			 headers[0]=strings[42];
			 headers[1]=strings[31];
			 headers[2]=strings[23];
			 headers[3]=strings[52];
		}
		
		//general catch all
		else{
			// The table named by mode supplies the headers. If it has fewer than four columns, or
			// no names could be read, the copy below throws, and the catch shows the error.
			String[] tempCols=loadColumnNames(this.mode,"");
			for(int i=0;i<4;i++){
				headers[i]=tempCols[i];
			}
			System.out.println(strings[37]+this.mode);
			rows=loadAllColumnRows(this.mode,dbval,dataType);
		}
		}catch(Exception e){
			// The loaders catch their own exceptions, so errors reaching here come from getting
			// the connection or from the branch code itself.
			new MessageFrame2(e.toString()).setVisible(true);
		}
		//create GUI
		if(rows.length==0){
			// With no rows, the frame shows only this read-only message and returns early, so no
			// table or buttons are built. Its key listener still lets Escape or typing hand
			// control back to the search field.
			TextField noInstances=new TextField(30);
			noInstances.setText(strings[40]);
			noInstances.setForeground(Color.blue);
			noInstances.setEditable(false);
			noInstances.addKeyListener(this);
			JPanel msgPanel=new JPanel();
			msgPanel.setLayout(new GridLayout(3,1));
			JPanel p1=new JPanel();
			JPanel p2=new JPanel();
			msgPanel.add(p1);
			msgPanel.add(noInstances);
			msgPanel.add(p2);
			cp.add(msgPanel,strings[43]);
			this.setSize(200,200);
			Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
			// The 200 by 200 frame is centred by offsetting each axis by half its size.
			this.setLocation(d.width/2-100,d.height/2-100);
			return;
		}
		DefaultTableModel tableModel=new DefaultTableModel(rows,headers);
		table=new JTable(tableModel);
		table.addKeyListener(this);
		//format table column sizes
		TableColumnModel columnModel=table.getColumnModel();
		// Only the strings[19] mode uses these column references. Auto-resize is turned off so the
		// 200-pixel minimum widens the first column instead of squeezing the others.
		TableColumn[] wideColumns=new TableColumn[headers.length];
		if(this.mode.equals(strings[19])){
				table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				for(int i=0;i<headers.length;i++)
				wideColumns[i]=columnModel.getColumn(i);
				wideColumns[0].setMinWidth(200);
				this.setSize(500,500);
				Dimension dsize=Toolkit.getDefaultToolkit().getScreenSize();
				this.setLocation(dsize.width/2-50,dsize.height/2-250);
		} else if(this.mode.equals(strings[12])){
				table.setRowHeight(20);
				table.setFont(new Font(strings[20],Font.BOLD,16));
				this.setSize(300,400);
				Dimension dsize=Toolkit.getDefaultToolkit().getScreenSize();
				this.setLocation(dsize.width/2-50,dsize.height/2-200);	
		}else{
			this.setSize(400,500);
		    Dimension dsize=Toolkit.getDefaultToolkit().getScreenSize();
		    this.setLocation(dsize.width/2-50,dsize.height/2-250);
		}
		JScrollPane sp=new JScrollPane(table);
		JPanel bp=new JPanel();
		
		bp.add(selectButton);
		bp.add(cancelButton);
		cp.add(sp,strings[43]);
		cp.add(bp,strings[35]);
		
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
		// Enter builds a synthetic event whose command is the select label, so it follows exactly
		// the path of clicking select.
		int kcode=e.getKeyCode();
		if(kcode==KeyEvent.VK_ENTER) //when enter key pressed
			this.actionPerformed(new ActionEvent(selectButton,1,strings[0]));
		if(kcode==KeyEvent.VK_ESCAPE){
			// Escape hides the frame and empties the search field, so nothing from the lookup
			// stays.
			this.setVisible(false);
			RecordPanel.searchField.setText("");
		}
		
	}

	@Override
	public void keyReleased(KeyEvent e) {
		
	}

	@Override
	public void keyTyped(KeyEvent e) {
		//hide and pass the typed character on to the search field
		String keyStroke=""+e.getKeyChar();
		// The frame hides on the first typed character so the user keeps typing in the search
		// field, which gets the character appended.
		this.setVisible(false);
		String currentFieldSearchText=RecordPanel.searchField.getText();
		RecordPanel.searchField.setText(currentFieldSearchText+keyStroke);
	}



	@Override
	public void actionPerformed (ActionEvent ae){
		// The commands are compared with the button labels ignoring case. Each button was created
		// with that label and no separate command.
		String curButton=ae.getActionCommand();
		if(curButton.equalsIgnoreCase(strings[11]))
		 this.setVisible(false);
		else if(curButton.equalsIgnoreCase(strings[0])){
			// Only the first selected row counts. With nothing selected, the returned array is
			// empty and indexing it throws.
			int selectedIndex=table.getSelectedRows()[0];
			Object[] selectedRowValues=rows[selectedIndex];
			// Each mode maps columns differently. Here column 1 feeds both the search field and
			// dataFile, column 0 the value label and column 2 the code label. The two-column year
			// mode has no code label, and the other modes put column 0 in the search field and
			// column 1 in the value label.
			if(mode.equals(strings[13])){
				this.setVisible(false);
				RecordPanel.searchField.setText((selectedRowValues[1]).toString());
				RecordPanel.valueLabel.setText((selectedRowValues[0]).toString());
				RecordPanel.codeLabel.setText((selectedRowValues[2]).toString());
				RecordPanel.dataFile=(selectedRowValues[1]).toString();
				RecordPanel.showResults();
			}
			else if(mode.equals(strings[12])){
				this.setVisible(false);
				RecordPanel.searchField.setText((selectedRowValues[1]).toString());
				RecordPanel.valueLabel.setText((selectedRowValues[0]).toString());
				RecordPanel.dataFile=(selectedRowValues[1]).toString();
				RecordPanel.showResults();
			}
			else{
				this.setVisible(false);
				RecordPanel.searchField.setText((selectedRowValues[0]).toString());
				RecordPanel.valueLabel.setText((selectedRowValues[1]).toString());
				RecordPanel.codeLabel.setText((selectedRowValues[2]).toString());
				RecordPanel.dataFile=(selectedRowValues[1]).toString();
				RecordPanel.showResults();
			}
		}
			
	}
	//column names of the given table
	private String[] loadColumnNames(String tableName, String ignoredOptionParam) {
		try{
			// Only the result's metadata is read; the rows themselves are ignored.
			String query=strings[53]+tableName;
			Statement st=con.createStatement();
			ResultSet rs=st.executeQuery(query);
			ResultSetMetaData rsm=rs.getMetaData();
			metaColumnNames=new String[rsm.getColumnCount()];
			for(int i=0;i<rsm.getColumnCount();i++)
				metaColumnNames[i]=rsm.getColumnName(i+1);
		}catch(Exception e){
			
		}
		return metaColumnNames;
	} 
	/**
	 * The parameter named mode receives the constructor's dataType and is used as a filter value.
	 * The query runs twice: the first pass counts the rows to size the array, and the second fills
	 * it from the first four columns.
	 */
	private Object[][] loadFilteredRows(String tableName, String dbValue,String mode){
		int counter=0;
		try{
		Statement st=con.createStatement();
		// The table name, dbValue and the value are placed between fixed fragments from the
		// strings table.
		String selQuery=strings[18]+tableName+strings[4]+dbValue+strings[1] + mode +strings[17];
		ResultSet rs=st.executeQuery(selQuery);
		ResultSetMetaData rsm=rs.getMetaData();
		columnCount=rsm.getColumnCount();
		while(rs.next())
			counter++;
		rows=new Object[counter][4];
		// A result set read to its end cannot be rewound here, so a second statement runs the same
		// query again.
		ResultSet resultSet=con.createStatement().executeQuery(selQuery);
		int index=0;
		while(resultSet.next()){
			for(int i=0;i<4;i++)
				rows[index][i]=resultSet.getString(i+1);
			index++;
		}
	}catch(Exception e){
		
	}

		// If any step throws, the exception is swallowed and rows is returned, holding partial or
		// earlier data.
		return rows;
}
	/**
	 * This follows the same count-then-fill pattern with four columns, using fragments strings[3]
	 * and strings[2] around the same parts.
	 */
	private Object[][] loadJoinedRows(String tableName, String dbValue, String dataType) {
		int counter=0;
		try
			{
			Statement st=con.createStatement();
			String selQuery=strings[3]+tableName+strings[4]+dbValue+strings[1] + dataType +strings[2];
			ResultSet rs=st.executeQuery(selQuery);
			ResultSetMetaData rsm=rs.getMetaData();
			columnCount=rsm.getColumnCount();
			while(rs.next())
				counter++;
			rows=new Object[counter][4];
			ResultSet resultSet=con.createStatement().executeQuery(selQuery);
			int index=0;
			while(resultSet.next()){
				for(int i=0;i<4;i++)
					rows[index][i]=resultSet.getString(i+1);
				index++;
			}

			}catch(Exception e){
				
			}	
		
			return rows;
	}
	/**
	 * Rows are filtered by setValue alone, and four columns are copied per row.
	 */
	private Object[][] loadCodeRows(String tableName, String setValue, String dataField) {
		int counter=0;
		try
			{
			Statement st=con.createStatement();
			String selQuery=strings[14]+tableName+strings[15]+setValue+strings[16];
			ResultSet rs=st.executeQuery(selQuery);
			ResultSetMetaData rsm=rs.getMetaData();
			columnCount=rsm.getColumnCount();
			while(rs.next())
				counter++;
			rows=new Object[counter][4];
			ResultSet resultSet=con.createStatement().executeQuery(selQuery);
			int index=0;
			while(resultSet.next()){
				for(int i=0;i<4;i++)
					rows[index][i]=resultSet.getString(i+1);
				index++;
			}
		}catch(Exception e){
		}
		
		
		return rows;
	}
	
	/**
	 * The pattern matches the four-column loaders, but five columns are copied, matching the five
	 * headers set by the callers.
	 */
	private Object[][] loadWideRows(String tablename,String dbValue,String dataType){
		int rcount=0;
		try{
			Statement st=con.createStatement();
			String selQuery=strings[7]+tablename+strings[4]+dbValue+strings[1] + dataType +strings[10];
			ResultSet rs=st.executeQuery(selQuery);
			ResultSetMetaData rsm=rs.getMetaData();
			columnCount=rsm.getColumnCount();
			while(rs.next())
				rcount++;
			rows=new Object[rcount][5];
			ResultSet resultSet=con.createStatement().executeQuery(selQuery);
			int index=0;
			while(resultSet.next()){
				for(int i=0;i<5;i++)
					rows[index][i]=resultSet.getString(i+1);
				index++;
			}
		}catch(Exception e){
		}
	
		return rows;
		
	}


	/**
	 * The query selects from tableName filtered by setValue, and five columns are copied per row.
	 */
	private Object[][] loadSetRows(String tableName, String setValue, String dataField) {
		int counter=0;
		try
			{
			Statement st=con.createStatement();
			String selQuery=strings[7]+tableName+strings[5]+setValue+strings[6];
			ResultSet rs=st.executeQuery(selQuery);
			ResultSetMetaData rsm=rs.getMetaData();
			columnCount=rsm.getColumnCount();
			while(rs.next())
				counter++;
			rows=new Object[counter][5];
			ResultSet resultSet=con.createStatement().executeQuery(selQuery);
			int index=0;
			while(resultSet.next()){
				for(int i=0;i<5;i++)
					rows[index][i]=resultSet.getString(i+1);
				index++;
			}
		}catch(Exception e){
		}
		
		
		return rows;
	}
	/**
	 * The row width comes from the result's metadata, so every column is copied. fieldname appears
	 * twice in the query, once with the filter value and again after strings[9].
	 */
	private Object[][] loadAllColumnRows(String tablename,String fieldname,String dbvalue){
		int thirdcount=0;
		try{
			Statement st=this.con.createStatement();
			String selQuery=strings[8]+tablename+strings[4]+fieldname+strings[1]+dbvalue+strings[9]+fieldname;
			ResultSet rs=st.executeQuery(selQuery);
			ResultSetMetaData rsm=rs.getMetaData();
			columnCount=rsm.getColumnCount();
			while(rs.next())
				thirdcount++;
			// The array is sized from the count pass and the metadata column count, so the fill
			// loop matches it exactly.
			rows=new Object[thirdcount][columnCount];
			ResultSet resultSet=con.createStatement().executeQuery(selQuery);
			int rowIndex=0;
			while(resultSet.next()){
				for(int i=0;i<columnCount;i++)
					rows[rowIndex][i]=resultSet.getString(i+1);
				rowIndex++;
			}
		
		}catch(Exception e){
		}
		
		return rows;
	}
	
	

	}
