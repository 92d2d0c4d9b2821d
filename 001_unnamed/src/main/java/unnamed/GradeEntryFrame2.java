/*
 * A Swing frame that loads one user's assessment rows through DataLoader, shows them as an
 * editable mark grid whose first two columns stay fixed at the left, and works out each row's
 * total, percentage, status and rank. The constructor fills static fields (details, rawRows,
 * records, items, rowCount, fieldCount) that every later method reads, so it must run before any
 * key or button event. Navigation keys and the save button both run computeRowTotals,
 * computePercentages, one of the two status methods and then rankRows, in that order, because each
 * step reads a column the step before it wrote. Save turns every grid row into a 33-value array
 * and hands them all to saveRecords, which inserts them as one batch inside a single transaction.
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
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
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import start_up.victors;

public class GradeEntryFrame2 extends JFrame
implements ActionListener,KeyListener,FocusListener
{	
	private static final long serialVersionUID = 1L;
	/**
	 * All state below is static, so every instance of this frame shares it, and the setters at the
	 * end of the class change it for whatever frame is open.
	 */
	private static String userId;
	private static String holderName;
	private static String subtitle;
	/**
	 * One row of user-level values; indices 0, 1, 2, 3 and 6 are read, and index 3 selects the
	 * records query.
	 */
	private static String[] details;
	/**
	 * Rows fetched by details[3]; per row, index 3 and 2 fill the two fixed columns and indices 1
	 * to 7 feed the saved array when no stored rows outnumber them.
	 */
	private static String[][] records;
	/**
	 * One row per assessment column: [1] is the heading, [2] a type compared against strings[5]
	 * and strings[19], [7] the maximum mark and [8] the cut-off mark.
	 */
	private static String[][] items;
	/**
	 * Previously stored rows for this user: indices 12 onward hold the marks and 27 to 32 the six
	 * trailing columns, matching the layout save writes back.
	 */
	private static String[][] rawRows;
	private static JPanel headerPanel;
	private static JPanel buttonPanel;
	//create buttons for the Fenal table
	private static JButton saveButton;
	private static JButton cancelButton;
	private static JButton closeButton;
	/**
	 * Grid row count, set to the larger of records.length and rawRows.length.
	 */
	private static int rowCount;
	/**
	 * Number of assessment columns, equal to items.length.
	 */
	private static int fieldCount;
	
	/**
	 * Initialised before the constructor body runs; the scroll pane and button panel are added to
	 * it.
	 */
	private Container contentPane=getContentPane();
	public static DataLoader dataAccess;
	/**
	 * The editable grid; key events are registered only on this table.
	 */
	private static JTable mainTable;
	/**
	 * Shares mainTable's model and selection but shows only the two identity columns, acting as a
	 * frozen row header.
	 */
	private static JTable rowHeaderTable;

	//decoded string table
	private static final String[] strings;
	static{
	    // Builds 0x2c (44) interned strings that the rest of the class reads by index; each
	    // character is XORed with a key that repeats every five positions.
	    String[] string = new String[0x2c];
	    int index = 0;
	    while (index < string.length) {
	        char[] charArray = "".toCharArray();
	        int charIndex = 0;
	        while (charIndex < charArray.length) {
	            char key;
	            switch (charIndex % 5) {
	                case 0: {
	                    key = (char) 64;
	                    break;
	                }
	                case 1: {
	                    key = (char) 45;
	                    break;
	                }
	                case 2: {
	                    key = (char) 86;
	                    break;
	                }
	                case 3: {
	                    key = (char) 112;
	                    break;
	                }
	                default: {
	                    key = (char) 104;
	                    break;
	                }
	            }
	            charArray[charIndex] = (char)(charArray[charIndex] ^ key);
	            ++charIndex;
	        }
	        string[index] = new String(charArray).intern();
	        ++index;
	    }
	    strings = string;
	}

	/**
	 * Loads the data, builds the headings and cell array, sets up both tables and the buttons,
	 * then copies the stored rawRows values into the grid.
	 */
	public GradeEntryFrame2(String fenalHolderName,String aStaffNumber,String fenalName)
	{
		// Read once here; every loop in the constructor stops after its first pass whenever this
		// is nonzero.
		int aborting=DataLoader.abortFlag;
		setIconImage(victors.x);
		addWindowListener(new FrameCloseListener(this));
		holderName=fenalHolderName;
		userId=aStaffNumber;
		subtitle=fenalName;
		
		// A failure in any query is shown in a MessageFrame2 and construction goes on with
		// whatever fields were already set.
		try {
			dataAccess=new DataLoader();
			details=dataAccess.selectRowValues(strings[30], strings[18],userId);
			rawRows=dataAccess.getTableRows(strings[1], strings[18], userId, strings[28]);
			records=dataAccess.getTableRows(strings[34],strings[40],details[3], strings[28]);
			items=dataAccess.getTableRows(strings[36], strings[18], userId, strings[41]);

			//compute the number of rows and columns
			if(records.length < rawRows.length)
				rowCount=rawRows.length;
			else
				rowCount=records.length;
			// For example, 25 records and 30 stored rows give rowCount 30; the grid then gets one
			// column per item row.
			fieldCount=items.length;
		}
		catch(Exception e){
			new MessageFrame2(e.toString()).setVisible(true);
		}
		
		// Model layout: columns 0 and 1 identify the row, columns 2 to fieldCount+1 hold one mark
		// per item, and six trailing columns follow; with fieldCount 5 that is 13 columns.
		Object[][] dataValues = new Object[rowCount][fieldCount + 8];//this array will hold the values of each cell of the table

		String[] fieldNames = new String[fieldCount +8];//this array holds the names of the table columns
		fieldNames[0] = strings[26];
        fieldNames[1] = strings[23];
        
        int index1=0;
        while (index1<fieldCount)
		{
        	// Item headings start at model column 2, after the two identity columns.
        	fieldNames[index1+2] = items[index1][1];
        	index1=index1+1;
        	if (aborting !=0) break;
		}
		
		//specify column headings
		fieldNames[fieldCount+2]=strings[22];
		fieldNames[fieldCount+3]=strings[25];
		fieldNames[fieldCount+4]=strings[37];
		fieldNames[fieldCount+5]=strings[27];
		fieldNames[fieldCount+6]=strings[31];
		fieldNames[fieldCount+7]=strings[21];
		
		//fill the first two columns from the database rows
		if(records.length < rawRows.length){
			int index2=0;
			while (index2<rowCount)
			{
				dataValues[index2][0] = rawRows[index2][11];
				dataValues[index2][1] =  rawRows[index2][3];
				index2=index2+1;
				if (aborting !=0) break;
			}
			
			if (aborting!=0)
			{
				int index3=0;
				while (index3<rowCount)
				{
					dataValues[index3][0] = records[index3][3];
					dataValues[index3][1] = records[index3][2];
					index3=index3+1;
					if (aborting !=0) break;
				}
			}
		}
		else{
			int index4=0;
			while (index4<rowCount)
			{
				dataValues[index4][0] = records[index4][3];
				dataValues[index4][1] = records[index4][2];
				index4=index4+1;
				if (aborting !=0) break;
			}
		}
		
		//instantiate the button objects
		saveButton=new JButton(strings[38]);
		// Three buttons share this frame as their action listener; only save and close are placed
		// on the panel.
		cancelButton=new JButton(strings[33]);
		closeButton=new JButton(strings[29]);

		//instantiate the JTable class
		DefaultTableModel tableModel=new DefaultTableModel(dataValues,fieldNames);//arrange the data and column headings into a table
		// Both tables wrap the same model, so an edit made in either one is seen by the other.
		mainTable=new JTable(tableModel);//instantiate the JTable with the table model
		rowHeaderTable=new JTable(tableModel);
		TableColumnModel columModel=rowHeaderTable.getColumnModel();
		// Removing view column 2 repeatedly leaves only model columns 0 and 1 in the row-header
		// table; the model data itself stays.
		while (columModel.getColumnCount() > 2 )		{
			columModel.removeColumn(columModel.getColumn(2));
			if (aborting !=0) break;
		}
		// A shared selection model keeps the highlighted row the same in both tables.
		rowHeaderTable.setSelectionModel(mainTable.getSelectionModel());
		
		//this is require to keep the names of fenalts fixed
		JScrollPane scrollPane=new JScrollPane(mainTable);//arrange the table in a scroll pane
		// As the row header view, the identity columns stay visible while the mark columns scroll
		// sideways, and the corner slot holds their header.
		scrollPane.setRowHeaderView(rowHeaderTable);
		scrollPane.setCorner(strings[42],rowHeaderTable.getTableHeader());
		// Focus that lands on the row-header table is sent back to mainTable in focusGained so
		// that the key listener keeps getting events.
		rowHeaderTable.addFocusListener(this);
		
		//set the widths of the columns
		mainTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// With auto-resize off, the minimum widths below force a horizontal scroll bar instead of
		// squeezing the columns.
		TableColumnModel columnModel=mainTable.getColumnModel();;
		TableColumn[] tableColumns=new TableColumn[fieldNames.length];
		
		int index5=0;
		// The loop stops one short of the last column, so that column keeps its default width;
		// column 1 gets 200 pixels and all others 100.
		while(index5<(fieldNames.length - 1)){
			try{
				if(index5==1){
					tableColumns[index5]=columnModel.getColumn(index5);
					tableColumns[index5].setMinWidth(200);
				}
				else{
					tableColumns[index5]=columnModel.getColumn(index5);
					tableColumns[index5].setMinWidth(100);
				} 
				index5=index5+1;
				if (aborting !=0) break;
			}
			catch(Exception e){throw e;}
		}

		//hide the first 2 columns of the table
		columnModel.removeColumn(tableColumns[0]);
		// Taking the identity columns out of mainTable's column model hides them only from this
		// view; from here on, mainTable view column k is model column k+2, which is why every
		// later getValueAt/setValueAt uses mark indices starting at 0.
		columnModel.removeColumn(tableColumns[1]);
		
		int assessmentCount=fieldNames.length - 3;
		
		//format the grid properties of the table
		mainTable.setGridColor(Color.pink);
		rowHeaderTable.setGridColor(Color.pink);
		mainTable.setShowGrid(true);
		rowHeaderTable.setShowGrid(true);
		mainTable.setFont(new Font(strings[43],Font.PLAIN ,14));
		rowHeaderTable.setFont(new Font(strings[43],Font.PLAIN ,14));
		mainTable.setRowHeight(30);
		rowHeaderTable.setRowHeight(30);
		
		//other table formatting
		mainTable.addKeyListener(this);
		mainTable.setSelectionForeground(Color.blue);
		rowHeaderTable.setSelectionForeground(Color.blue);
		mainTable.setSelectionBackground(Color.white);
		mainTable.getTableHeader().setReorderingAllowed(false);
		rowHeaderTable.getTableHeader().setReorderingAllowed(false);


		headerPanel=new JPanel();
		buttonPanel=new JPanel();
		headerPanel.setLayout(new GridLayout(1, 3));
		buttonPanel.setLayout(new GridLayout(1, 3));

		
		//put the table and button in its panels
		contentPane.add(scrollPane,strings[24]);
		buttonPanel.add(saveButton);
		buttonPanel.add(closeButton);
		contentPane.add(buttonPanel,strings[35]);
		
		saveButton.addActionListener(this);
		cancelButton.addActionListener(this);
		closeButton.addActionListener(this);
		
		//set frame properties
		setTitle(strings[32] + holderName + strings[39] + subtitle);
		// The frame fills the screen width and is 30 pixels shorter than the screen height.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(screenSize.width, screenSize.height - 30);
		
		//fill the table components with values
		int index6=0;
		// Only rows present in rawRows are filled; when records has more rows, the extra grid rows
		// start blank. With fieldCount 5, rawRows columns 12 to 16 go to view columns 0 to 4.
		while(index6<rawRows.length){
			int index7=0;
			while(index7<fieldCount)
			{
				mainTable.setValueAt(rawRows[index6][index7 + 12], index6, index7);
				index7=index7+1;
				if (aborting !=0) break;
			}

			//fill up the remaining columns
			mainTable.setValueAt(rawRows[index6][27], index6, fieldCount);
			// Stored columns 27 to 32 fill view columns fieldCount to fieldCount+5; fieldCount+2
			// is the total that computeRowTotals later overwrites.
			mainTable.setValueAt(rawRows[index6][28], index6, fieldCount + 1);
			mainTable.setValueAt(rawRows[index6][29], index6, fieldCount + 2);//total
			mainTable.setValueAt(rawRows[index6][30], index6, fieldCount + 3);//percentage
			mainTable.setValueAt(rawRows[index6][31], index6, fieldCount + 4);//rank
			mainTable.setValueAt(rawRows[index6][32], index6, fieldCount + 5);//status
			index6=index6+1;
			if (aborting !=0) break;
		}
	}

	/**
	 * Sending focus to mainTable means navigation keys always reach keyReleased, which is
	 * registered only on that table.
	 */
	public void focusGained(FocusEvent fe){
		if(fe.getSource()==rowHeaderTable)
			mainTable.requestFocus();
	}

	public void focusLost(FocusEvent fe){
		
	}
	
	public void keyPressed(KeyEvent ke)
	{
		// Escape only hides the frame; unlike a save it does not dispose it.
		if((ke.getKeyCode()==KeyEvent.VK_ESCAPE))
		{
			this.setVisible(false);
		}
	}
	
	public void keyReleased(KeyEvent ke)
	{
		int index=0;
		// Recomputation runs after the key is released, so the cell the user just left has already
		// taken its new value.
		if(ke.getKeyCode()==KeyEvent.VK_ENTER || ke.getKeyCode()==KeyEvent.VK_TAB || ke.getKeyCode()==KeyEvent.VK_RIGHT  || ke.getKeyCode()==KeyEvent.VK_LEFT || ke.getKeyCode()==KeyEvent.VK_UP || ke.getKeyCode()==KeyEvent.VK_DOWN){
			//compute row totals
			computeRowTotals();
			
			//compute row percentages
			computePercentages();
			
			
			// This upper-cases every item heading in place, which also changes the text later
			// copied into status, and counts headings containing strings[0] to choose between the
			// paired and the basic status rules.
			for(int i=0; i<items.length;i++){
				items[i][1]=items[i][1].toUpperCase();
				if(items[i][1].indexOf(strings[0])>=0)
					index++;
			}
			
			if(index>0)
				computeStatusPaired();
			else
				computeStatusBasic();
			
			//compute the rank of the rows
			rankRows();
		}
	}
	
	public void keyTyped(KeyEvent ke)
	{
		
	}

	public void actionPerformed(ActionEvent ae)
	{
		// Recomputes every derived column the same way keyReleased does, so the saved values match
		// the grid even if no key was released since the last edit.
		if(ae.getSource()==saveButton)
		{
			String[] t=new String[33];
			String[][] updates=new String[rowCount][33];
			DataLoader dataUploader=new DataLoader();
			int index=-1, invalidCells=0;
			
			//compute row totals
			computeRowTotals();
			
			//compute row percentages
			computePercentages();
			
			// Same heading test as in keyReleased: any heading containing strings[0] selects the
			// paired status rules.
			for(int i=0; i<items.length;i++){
				items[i][1]=items[i][1].toUpperCase();
				index=items[i][1].indexOf(strings[0]);
				if(index>=0)
					invalidCells++;
			}
			
			if(invalidCells>0)
				computeStatusPaired();
			else
				computeStatusBasic();
			
			//compute the rank of the rows
			rankRows();
			
			// getNextId supplies the first id; each following row gets the next integer, so 3 rows
			// starting at 101 use 101, 102 and 103.
			int recordId=dataUploader.getNextId(strings[1],strings[3]);
			
			//the table shows the stored rows when they outnumber the records; their columns are laid out as t
			boolean storedRows=records.length < rawRows.length;
			// Slots 0 to 11 come from the id, the user details and the identity source chosen
			// above, slot 12 onward from the marks, and 27 to 32 from the trailing columns; t has
			// 33 slots, so marks fit only while fieldCount is at most 15.
			index=0;
			while(index<rowCount)
			{
				t=new String[33];
				t[0]=String.valueOf(recordId);
				t[1]=details[2];
				t[2]=storedRows?rawRows[index][2]:records[index][1];
				t[3]=storedRows?rawRows[index][3]:records[index][2];
				t[4]=storedRows?rawRows[index][4]:records[index][4];
				t[5]=storedRows?rawRows[index][5]:records[index][5];
				t[6]=storedRows?rawRows[index][6]:records[index][6];
				t[7]=storedRows?rawRows[index][7]:records[index][7];
				t[8]=details[0];
				t[9]=details[1];
				t[10]=details[6];
				t[11]=storedRows?rawRows[index][11]:records[index][3];
				
				int index1=0;
				while(index1<fieldCount)
				{
					try{
						// A null mark cell is stored as an empty string.
						t[index1 + 12]=(mainTable.getValueAt(index,index1)==null)?"":mainTable.getValueAt(index,index1).toString();	
					}
					catch(Exception e){throw e;}

					index1=index1+1;
				}
				
				//set the values of the first four extra columns
				int index2=0;
				// For the first four trailing columns a null cell becomes an empty string and an
				// empty cell becomes null; any other value is stored as its text.
				while(index2<4)
				{
					try{
						if(mainTable.getValueAt(index,fieldCount + index2)==null)
							t[27 + index2]="";
						else if(mainTable.getValueAt(index,fieldCount + index2).equals(""))
							t[27 + index2]=null;
						else
							t[27 + index2]=(mainTable.getValueAt(index,fieldCount + index2)==null)?"":mainTable.getValueAt(index, fieldCount + index2).toString();
					}
					catch(Exception ex){throw ex;}
					
					index2=index2+1;
				}
				
				//the remaining values of rank and status
				int index3=4;
				while(index3<6)
				{
					try{
						t[27 + index3]=(mainTable.getValueAt(index,fieldCount + index3)==null)?"":mainTable.getValueAt(index,fieldCount + index3).toString();
					}
					catch(Exception ex){throw ex;}
					
					index3=index3+1;
				}
		
				updates[index]=t;
				index=index+1;
				recordId=recordId+1;
			}
			
			//perform the database update operation
			int recordsEffected=saveRecords(strings[1], updates);
			// recordsEffected is the batch size on success and 0 when saveRecords rolled back.
			JOptionPane.showMessageDialog(this,recordsEffected + strings[2]);
			//a failed batch stores no row: keep the frame and its grades open
			if(recordsEffected<updates.length) return;
			//close the data frame
			try{
				// Any Throwable from hiding, disposing or finalize is printed, and
				// RecordPanel.showResults still runs afterwards.
				this.setVisible(false);
				this.dispose();
				
				finalize();//finalize of the garbage collector
				System.gc();//ask the collector to start immidiately
			}
			catch(Throwable X){X.printStackTrace();}
			RecordPanel.showResults();
		}
		else if((ae.getSource()==cancelButton)||(ae.getSource()==cancelButton))
		{
			// The cancel button returns without doing anything.
			return;
		}
		else if(ae.getSource()==closeButton)
			this.setVisible(false);
	}
	
	/**
	 * Inserts recordValues into devTable as one JDBC batch inside a transaction and returns the
	 * number of batched statements, or 0 when any step fails.
	 */
	private int saveRecords(String devTable,String[][] recordValues)
	{
		int effected =0;
		DataLoader dataUploader=new DataLoader();
		Connection con=DataLoader.getConnection();
		boolean commitStatus=true;
		
		try
		{
			// The connection's auto-commit setting is saved so that both the success path and the
			// rollback path can put it back.
			commitStatus=con.getAutoCommit();
			con.setAutoCommit(false);

			// runUpdateWhere runs on the same connection before the inserts, so a later failure
			// rolls it back with them.
			dataUploader.runUpdateWhere(GradeEntryFrame2.strings[1], GradeEntryFrame2.strings[18], userId);
			
			// The statement gets one parameter per column of devTable, so every array in
			// recordValues must have at least that many entries.
			int columnCount=dataUploader.getColumnNames(devTable, GradeEntryFrame2.strings[17]).length;
			int index=0;
			// The text is built from strings[16], the table name and strings[14], then one
			// strings[13] fragment for each column after the first, then strings[15].
			String SQLStatement=GradeEntryFrame2.strings[16] + devTable + GradeEntryFrame2.strings[14];
			
			while (index<(columnCount-1)) 
			{
				SQLStatement=SQLStatement + GradeEntryFrame2.strings[13];
				index=index+1;
			}
			
			SQLStatement=SQLStatement + GradeEntryFrame2.strings[15];
			
			PreparedStatement ps=con.prepareStatement(SQLStatement);
			
			index=0;
			while(index<recordValues.length)
			{
				int index1=0;
				try{
					while(index1<columnCount)
					{
						// Values are bound by position: array index i goes to parameter i+1, all
						// as strings.
						ps.setString(index1 + 1, recordValues[index][index1]);
						index1=index1+1;
					}
				}
				catch(Exception x){throw x;}
				
				ps.addBatch();
				index=index+1;
			}
			
			// executeBatch returns one update count per batched row, so the length equals
			// recordValues.length, not the sum of affected rows.
			effected=ps.executeBatch().length;
			ps.close();
			con.commit();
			con.setAutoCommit(commitStatus);
		}
		catch(Exception e){
			// Any exception rolls back, restores auto-commit and shows the message; an error
			// inside this handler is swallowed, and the method returns 0.
			try{
				con.rollback();
				con.setAutoCommit(commitStatus);
				new MessageFrame2(e.toString()).setVisible(true);
			}
			catch(Exception ec){}
		}
		
		return effected;
	}
	
	/**
	 * Writes each row's sum of its mark cells, leaving out items whose type starts with
	 * strings[5], as text into view column fieldCount+2. For example, marks 12, 15 and 8 give
	 * "35". A counted cell that is not an integer throws NumberFormatException out of the key or
	 * button handler.
	 */
	private void computeRowTotals()
	{
		String rowTotal=null;
		int tempRowTotal=0;
		String fenalMark=null;
		
		int index=0;
		while(index<rowCount)
		{
			//find the sum of the marks of all the fenals on the same row
			int index1=0;
			while(index1<fieldCount)
			{
				if(mainTable.getValueAt(index,index1)!=null)
				{
					fenalMark=mainTable.getValueAt(index, index1).toString();
					System.out.println(strings[12] + fenalMark);
					if(!(fenalMark.equals("")) && !(fenalMark.startsWith("")) && !(fenalMark.startsWith("")) && !(fenalMark.startsWith("")) && !(fenalMark.startsWith("")) && !(items[index1][2].startsWith(GradeEntryFrame2.strings[5])))
						tempRowTotal=tempRowTotal + Integer.parseInt(fenalMark);
				}
				index1=index1+1;
			}
			
			//update the row total
			rowTotal= tempRowTotal +"";
			// The total is stored as text and reset to 0 before the next row.
			mainTable.setValueAt(rowTotal,index,fieldCount + 2);
			tempRowTotal=0;
			index=index+1;
		}
	}
	
	/**
	 * For each row, divides the total from column fieldCount+2 by the sum of items[i][7] over the
	 * counted items, times 100; 35 out of 50 gives 70.0. It reads the total as a double, so
	 * computeRowTotals must run first, or an empty total cell throws.
	 */
	private void computePercentages()
	{
		double totalFenalMarks;
		double percentage;
		String fenalMark=null;
		String rowTotal=null;
		String percentageValue;
		double traceMark;//the row total
		
		//compue row marks
		int index=0;
		while (index<rowCount)
		{
			int index1=0;
			totalFenalMarks=0;
			while(index1<items.length)
			{
				//compute the sum of the maimum marks of all fenals on the same row
				fenalMark=(mainTable.getValueAt(index, index1)==null)?"":mainTable.getValueAt(index, index1).toString();
				
				if(!(items[index1][2].startsWith(GradeEntryFrame2.strings[5])) && !(fenalMark.startsWith("")) && !(fenalMark.startsWith("")))
				{
					totalFenalMarks=totalFenalMarks + Double.parseDouble(items[index1][7]);
				}
				
				index1=index1+1;
			}

			System.out.println(GradeEntryFrame2.strings[4] + totalFenalMarks);
			fenalMark="";
			//compute the percentage marks
			rowTotal=(mainTable.getValueAt(index, fieldCount + 2)==null)?"":mainTable.getValueAt(index, fieldCount + 2).toString();
			
			traceMark=Double.parseDouble(rowTotal);
			// A maximum of zero or less gives 0 rather than a division by zero.
			if (totalFenalMarks<=0)
				percentage=0;
			else
				percentage=((traceMark*100)/totalFenalMarks);
			
			percentageValue=new Double(percentage).toString();
			
			int tempIndex=percentageValue.lastIndexOf("");
			// The text form is cut to a fixed number of characters, and 0.01 is added first when
			// the digit being dropped is 5 or more.
			if(percentageValue.length() - tempIndex>3)
			{
				if(Integer.parseInt("" + percentageValue.charAt(tempIndex+3))>=5)
				{
					percentage=Double.parseDouble(percentageValue)+ 0.01;
					percentageValue=(percentage + "").substring(0,tempIndex + 3);	
				}
				else
					percentageValue=percentageValue.substring(0,tempIndex + 3);
			}

			percentageValue=percentageValue + "";
			
			mainTable.setValueAt(percentageValue,index,fieldCount + 3);
			index=index+1;
		}
	}
	
	/**
	 * Sets the status (fieldCount+5) and rank (fieldCount+4) columns from cut-off marks. A numeric
	 * mark below its item's cut-off appends the first three letters of the heading to status:
	 * heading "ENGLISH", mark 30, cut-off 40 adds "ENG ".
	 */
	private void computeStatusBasic()
	{
		String fenalMark="";
		int traceMark=0;
		int index=0;
		int passes=0;
		int numPasses=0;
		String status=GradeEntryFrame2.strings[10];
		String message="";
		
		//store the cut off marks for assessments in an array
		int[] cutOffs=new int[fieldCount];
		while(index<items.length)
		{
			if(items[index][8]!=null && !(items[index][8].equals("")))
				cutOffs[index]=Integer.parseInt(items[index][8]);
			index=index+1;
		}
		
		//iterate through the rows of the table for 'less than cutoff' marks
		index=0;
		while(index<rowCount)
		{
			int index1=0;
			status=GradeEntryFrame2.strings[10];
			message="";
			numPasses=0;
			passes=0;
			while(index1<fieldCount)
			{
				fenalMark=(mainTable.getValueAt(index, index1)==null)?"":mainTable.getValueAt(index, index1).toString();
				
				if(!(fenalMark.equals("")) && !(items[index1][2].startsWith(GradeEntryFrame2.strings[5])) && !(fenalMark.startsWith("")) && !(fenalMark.startsWith("")))
				{
					//process only numbers
					if(!(fenalMark.startsWith("")) && !(fenalMark.startsWith("")))
					{
						traceMark=Integer.parseInt(fenalMark);
						
						if(traceMark<cutOffs[index1])
						{
							System.out.println(GradeEntryFrame2.strings[11]+traceMark);
							System.out.println(GradeEntryFrame2.strings[9]+cutOffs[index1]);
							
							if(items[index1][1].length()>3)
								status=status + items[index1][1].substring(0,3) + " ";
							else
								status=status + items[index1][1] + " ";
							// Despite its name, numPasses counts marks below the cut-off; passes
							// counts the cells that take the non-numeric branch.
							numPasses=numPasses + 1;
						}
						else
							message=GradeEntryFrame2.strings[7];
					}
					else//count non-numeric marks
					{
						passes=passes + 1;
					}
				}
				index1=index1+1;
			}
			
			//update the status columns of the row
			if(passes>0){
				// Non-numeric marks take priority: strings[6] goes into both columns.
				// Below-cut-off marks put the built status text in one column and strings[8] in
				// the rank column; otherwise status gets strings[7] if any mark reached its
				// cut-off, or an empty string.
				mainTable.setValueAt(GradeEntryFrame2.strings[6],index,fieldCount + 5);
				mainTable.setValueAt(GradeEntryFrame2.strings[6],index,fieldCount + 4);
			}
			else if(numPasses>0){
				mainTable.setValueAt(status,index,fieldCount + 5);
				mainTable.setValueAt(GradeEntryFrame2.strings[8],index,fieldCount + 4);
			}
			else if(passes>0){
				mainTable.setValueAt(GradeEntryFrame2.strings[6],index,fieldCount + 5);
				mainTable.setValueAt(GradeEntryFrame2.strings[6],index,fieldCount + 4);
			}
			else{
				mainTable.setValueAt(message,index,fieldCount + 5);
			}
			
			index=index+1;
		}
	}
	
	/**
	 * Same as computeStatusBasic, except that for items whose type equals strings[19] a mark below
	 * the cut-off counts only together with the adjacent mark cell: to the right when the heading
	 * contains strings[0] past its first character, to the left when it contains strings[20].
	 */
	private void computeStatusPaired()
	{
		String fenalMark="";
		int traceMark=0;
		int index=0,index2=0, index3=0;
		int passes=0,numPasses=0;
		String status,name;
		String message="";
		
		//store the cut off marks for assessments in an array
		int[] cutOffs= new int[fieldCount];
		while(index<items.length)
		{
			if(items[index][8]!=null && !(items[index][8].equals("")))
				cutOffs[index]=Integer.parseInt(items[index][8]);
			index=index+1;
		}
		
		//iterate through the rows of the table for 'less than cutoff' marks
		index=0;
		while(index<rowCount)
		{
			int index1=0;
			status=GradeEntryFrame2.strings[10];
			message="";
			numPasses=0;
			passes=0;
			while(index1<fieldCount)
			{
				// Headings are taken three characters at a time with substring(0,3), so every
				// heading that reaches these branches must be at least three characters long.
				fenalMark=(mainTable.getValueAt(index, index1)==null)?"":mainTable.getValueAt(index, index1).toString();

				if(!(fenalMark.equals("")) && !(items[index1][2].startsWith(GradeEntryFrame2.strings[5])) && !(fenalMark.startsWith("")) && !(fenalMark.startsWith("")))
				{
					//process only numbers
					if(!(fenalMark.startsWith("")) && !(fenalMark.startsWith("")))
					{
						traceMark=Integer.parseInt(fenalMark);
						if(traceMark<cutOffs[index1])
						{
							if(items[index1][2].equals(GradeEntryFrame2.strings[19]))
							{
								index2=items[index1][1].indexOf(GradeEntryFrame2.strings[0]); 
								index3=items[index1][1].indexOf(GradeEntryFrame2.strings[20]); 
								
								//check the following column
								if(index2>0)
								{
									name="";
									if(mainTable.getValueAt(index, index1+1)!=null)
										name=mainTable.getValueAt(index, index1+1).toString();
									if (!(name.equals("")))
									{
										if(!(name.startsWith("")) && !(name.startsWith("")) && !(name.startsWith("")) && !(name.startsWith("")))
										{
											name=items[index1][1].substring(0,3);
											// A name is not added again when it equals the three
											// characters before status's trailing space; this read
											// needs status to be at least four characters long.
											if(!(name.equals(status.substring(status.length()-4,status.length()-1))))
												status=status + name + " ";
											numPasses=numPasses + 1;
										}
										else
											passes=passes + 1;
									}
								}
								//check the preceding column
								else if(index3>0)
								{
									name="";
									if(mainTable.getValueAt(index, index1-1)!=null)
										name=mainTable.getValueAt(index, index1-1).toString();
									if (!(name.equals("")))
									{
										if(!(name.startsWith("")) && !(name.startsWith("")) && !(name.startsWith("")) && !(name.startsWith("")))
										{
											name=items[index1][1].substring(0,3);
											if(!(name.equals(status.substring(status.length()-4, status.length()-1))))
												status=status + name + " ";
											numPasses=numPasses + 1;
										}
										else
											passes=passes + 1;
									}
								}
								//record a failure for other fenals
								else if(index2<0 && index3<0){
									if(items[index1][1].length()>3)
										status=status + items[index1][1].substring(0,3) + " ";
									else
										status=status + items[index1][1].substring(0,3) + " ";
									numPasses=numPasses + 1;
								}
							}
							else{
								if(items[index1][1].length()>3)
									status=status + items[index1][1].substring(0,3) + " ";
								else
									status=status + items[index1][1].substring(0,3) + " ";
								numPasses=numPasses + 1;
							}
						}//end of if for single mark
						else
							message=GradeEntryFrame2.strings[7];
					}
					else//count non-numeric marks
					{
						passes=passes + 1;
					}
				}
				index1=index1+1;
			}//end for columns
			
			if(passes>0){
				mainTable.setValueAt(GradeEntryFrame2.strings[6],index,fieldCount + 5);
				mainTable.setValueAt(GradeEntryFrame2.strings[6],index,fieldCount + 4);
			}
			else if(numPasses>0){
				mainTable.setValueAt(status,index,fieldCount + 5);
				mainTable.setValueAt(GradeEntryFrame2.strings[8],index,fieldCount + 4);
			}
			else{
				mainTable.setValueAt(message,index,fieldCount + 5);
			}
			
			index=index+1;
		}//end for rows
	}

	/**
	 * Ranks rows by the percentage column, writing ranks into column fieldCount+4 and sharing a
	 * rank on equal marks: percentages 80, 75, 75 and 60 give 1, 2, 2 and 4. It must run after the
	 * status methods, because it reads column fieldCount+5.
	 */
	private void rankRows()
	{
		double[] marks=new double[rowCount];//holds the percentage marks of the fenals
		String[] rankings=new String[rowCount];//row numbers of the fenals
		String status;
		int index=0;
		while(index<rowCount){
			status="";
			//read the status of the row
			try{
				status=(mainTable.getValueAt(index, fieldCount + 5)==null)?"":mainTable.getValueAt(index, fieldCount + 5).toString();
				if(status.startsWith("") || status.startsWith(""))
				{
					// Rows whose status matches the test here are ranked with a mark of 1 in place
					// of their percentage.
					marks[index]=1;
					rankings[index]=index + "";
				}
				else{
					// An empty percentage cell counts as 0; any other text must parse as a double,
					// or the exception is rethrown to the caller.
					marks[index]=(mainTable.getValueAt(index, fieldCount + 3)==null)?0:Double.parseDouble(mainTable.getValueAt(index, fieldCount + 3).toString());
					rankings[index]=index + "";
				}
			}
			catch(Exception e){throw e;}
			index=index+1;
		}//end while for initialisation
		
		//perform bubble sort that vil move the highest grades to the top
		double temp=0.0;
		String tempRanking=null;
		int index1=0;
		
		index=0;
		while(index<rowCount)
		{
			index1=index+1;
			while(index1<rowCount)
			{
				if(index1!=index)
				{
					if(marks[index1]>marks[index])
					{
						temp=marks[index];
						tempRanking=rankings[index];
						marks[index]=marks[index1];
						rankings[index]=rankings[index1];
						marks[index1]=temp;
						rankings[index1]=tempRanking;
					}
				}
				index1=index1+1;
			}
			index=index+1;
		}//end for-bubble

		//insert rank into appropriate rows on table
		int row=0;
		// status holds the last rank given, so a row with the same mark as the one before it keeps
		// that rank instead of taking its own position.
		status="";
		index=0;
		while(index<rowCount)
		{
			row=Integer.parseInt(rankings[index]);//get the row number of the fenal
			
			if(index==0)
				status=(index+1)+""; //equate index to counter
			else
			{
				//fenal gets a ranking only if his score is different from his rival
				if(marks[index]!=marks[index-1])
					status=(index+1)+"";
			}
			
			String rowStatus;
			try{
				rowStatus=(mainTable.getValueAt(row, fieldCount + 5)==null)?"":mainTable.getValueAt(row, fieldCount + 5).toString();
			}
			catch(Exception e){throw e;}
			
			//set the rankings
			if(rowStatus.startsWith("")) status=GradeEntryFrame2.strings[6];
			else if(rowStatus.startsWith("")) status=GradeEntryFrame2.strings[8];
			else if(rowStatus.equals("")) status="";
			
			// rankings maps each sorted position back to its grid row, so the rank lands on the
			// right row whatever the sort did; the status checks just above can replace it with
			// strings[6], strings[8] or an empty string.
			mainTable.setValueAt(status,row,fieldCount + 4);
			index=index+1;
		}
	}
	
	//this will set the details of the fenal
	static String[] setDetails(String[] currentFenal)
	{
		// These setters replace the shared static state and return the new value; the open frame's
		// next recomputation or save uses it.
		return details=currentFenal;
	}
	
	//this will set the selected records
	static String[][] setRecords(String[][] devRecords)
	{
		return records=devRecords;
	}
	
	//this will set the records of the available assessments and passing criteria
	static String[][] setItems(String[][] devItems)
	{
		return items=devItems;
	}
	
	//this will set the main table
	static JTable setMainTable(JTable mainFenalTable)
	{
		// Replacing mainTable makes every compute method and save read and write the given table
		// instead of the one built in the constructor.
		return mainTable=mainFenalTable;
	}
}
