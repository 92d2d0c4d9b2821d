/*
 * Each public method builds query text by joining decoded fragments from strings with the table
 * names, columns and values the caller passes in. It runs that query on the connection from
 * getConnection and returns the result as text, arrays or a status message. Most multi-row readers
 * run the same query twice: the first pass counts rows to size an array, and the second pass fills
 * it. Results are kept in static fields shared by every instance and every call, so a call that
 * fails or finds no rows can return what an earlier call stored there. Most errors go to a new
 * MessageFrame2 made visible, and some are swallowed with no message.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import start_up.victors;

public class DatabaseHelper 
{
	/**
	 * Shared by the single-value readers. selectString, selectFirstString and getDoubleValue leave
	 * it unchanged when their query returns no rows, so they then return whatever an earlier call
	 * stored here.
	 */
	private static String   lastResult;
	/**
	 * Holds firstCount minus secondCount as a double before it is turned into text.
	 */
	private static double   difference;
	
	/**
	 * Set from result-set metadata or from the column-name list just before an array is sized, and
	 * overwritten by each call that sets it.
	 */
	private static int      columnCount;
	/**
	 * firstCount and secondCount keep the last row's two integers for getCountDifference and
	 * getTotalDifference. When a query returns no rows, the previous call's values are reused, so
	 * an earlier 10 and 3 give "7.0" again.
	 */
	private static int      firstCount;
	private static int      secondCount;
	/**
	 * Result buffer for the Object[][] readers. Callers receive this same reference, so a failed
	 * call that does not reset it hands back the previous result.
	 */
	private static Object   objectRows[][];
	/**
	 * Result buffer for the String[][] readers, with the same sharing as objectRows.
	 */
	private static String   stringRows[][];
	/**
	 * Filled by getColumnNames. selectRow and insertRow also store the returned list here, so
	 * after a failed lookup it still holds the last successful table's names.
	 */
	private static String   columnNames[];
	/**
	 * Single-row buffer: sized to the column count in selectRow and to 12 entries in
	 * selectFirstRowFields.
	 */
	private static String   rowValues[];
	/**
	 * One-column buffer that selectColumnValues fills and returns.
	 */
	private static String   listValues[];

	/**
	 * Read once at the start of queryGroupedRows. Any non-zero value makes that method use its
	 * second query form and keep at most one row, with only the first column filled.
	 */
	public  static int 		singleRowMode;
		
	/**
	 * Decoded fragments and messages, looked up by index throughout the class. Reordering the
	 * encoded table changes every query and message built from it.
	 */
	private static final String strings[];

	// Query fragments and messages, stored XOR-encoded with a repeating five-value key
	static
	{
		// Each entry is decoded on its own, so its position here is the index the methods use.
		String encoded[] = {
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", ""
		};
		
		// One decoded string per encoded entry, in the same order and of the same length.
		strings = new String[encoded.length];
		
		for(int n=0;n<encoded.length;n++)
		{
			char chars[] = encoded[n].toCharArray();
			
			for(int i=0;i<chars.length;i++)
			{
				int key;
				// The key depends only on the character's position modulo 5. For example, index 7
				// gives 7 % 5 = 2 and uses 113. XOR with the same key undoes itself, so this loop
				// also turns plain text into its encoded form.
				switch(i%5)
				{
					case 0: key = 30; break;
					case 1: key = 55; break;
					case 2: key = 113; break;
					case 3: key = 58; break;
					default: key = 94; break;
				}
				chars[i]=(char)(chars[i]^key);
			}
			// intern makes equal decoded fragments share one String instance. The equals
			// comparisons elsewhere do not rely on this.
			strings[n] = new String(chars).intern();
		}
	}
    
	/**
	 * Runs the strings[14] query followed by the table name and reads only its metadata, not its
	 * rows, to list the column names in column order. Any failure is swallowed silently, and the
	 * shared columnNames from the previous call is returned; it is null if no call has yet
	 * succeeded.
	 */
	public String[] getColumnNames(String tablename,String catalog)
	{
		try 
		{
			Statement stmt = getConnection().createStatement();
			
			ResultSet rs = stmt.executeQuery(strings[14]+tablename);
			
			ResultSetMetaData metadata = rs.getMetaData();

			columnNames=new String[metadata.getColumnCount()];
														                                
			try 
			{  
				// JDBC column indexes start at 1, so slot i takes column i+1.
				for(int i=0;i<metadata.getColumnCount();i++) 
				{
					columnNames[i]=metadata.getColumnName(i+1);
				}							   
			}
			catch(Exception ex) 
			{
				// Rethrows to the outer catch; this inner handler changes nothing.
				throw ex;
			}
			rs.close();
			stmt.close();
		}
		catch (Exception ex) {}
		
		return columnNames;
	}

	/**
	 * Executes the fixed statement strings[30] with no parameters and returns strings[19] followed
	 * by the affected-row count. On failure it shows the error and returns null.
	 */
	public String runUpdate()
	{
		String info = null;
		
		try
		{
			PreparedStatement stmt = getConnection().prepareStatement(strings[30]);
				
			int n = stmt.executeUpdate();
			
			info = strings[19]+n;
			
			stmt.close();
		}
		catch(Exception ex)
		{
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		return info;
	}
	
	public String[] selectRow(String table,String key,String value)
	{
		// A value equal to strings[82] is replaced by an empty string before it is spliced into
		// the query.
		if(value.equals(strings[82])) value = "";
		try
		{
			// Column names are fetched first because their count sizes rowValues. If the lookup
			// fails, a list left from another table may size the array.
			columnNames = this.getColumnNames(table,strings[84]);

			Connection lb = getConnection();
			
			String query = "";
			
			// For these five key fragments, strings[27] is placed between key and value. For any
			// other key, the two are concatenated directly, so the key text must carry whatever
			// the query needs before the value.
			if(key.equals(strings[28])||key.equals(strings[26])||key.equals(strings[85])||key.equals(strings[83])||key.equals(strings[86]))
		    {       
				query = strings[14]+table+strings[20]+key+strings[27]+value+"";
			}
			else 
			{
				query = strings[14]+table+strings[20]+key+""+value;      
			}
															                                                                           
			Statement stmt = lb.createStatement();
			
			ResultSet rs = stmt.executeQuery(query);
			
			rowValues = new String[columnNames.length];
			
			// Each row overwrites rowValues, so with several matches the last row wins. With no
			// match, the array keeps its nulls.
			while(rs.next())
			{
				try 
				{
					for(int i = 0; i<columnNames.length;i++)
					{
						rowValues[i]=rs.getString(i+1);						
	                }
				}
				catch(Exception ex)
				{
					throw ex;
				}
			}
			rs.close();
			stmt.close();
		}
		catch(Exception ex)
		{
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		return rowValues;
	}
	
	/**
	 * Runs two separate queries, strings[41] and then strings[43], each followed by the table
	 * name. It keeps column 1 of the last row of each in slot 0 and slot 1. If the first query
	 * fails, slot 1 stays null, and the error text is prefixed with strings[42].
	 */
	public Object[] selectPair(String table)
	{
		Object[] pair = new Object[2];
		
		try
		{
			Connection lb = getConnection();
			
			String query = strings[41]+table+"";
			
			Statement stmt = lb.createStatement();
			
			ResultSet rs = stmt.executeQuery(query);
			
			try
			{
				while(rs.next())
				{
					pair[0]=rs.getObject(1);
				}
			}
			catch(Exception ex)
			{
				throw ex;
			}
			rs.close();
			stmt.close();
				
			query = strings[43]+table+"";
			
			stmt = lb.createStatement();
			
			rs = stmt.executeQuery(query);
			
			try
			{
				while(rs.next())
				{
					pair[1]=rs.getObject(1);
				}
			}
			catch(Exception ex)
			{
				throw ex;
			}
			rs.close();
			stmt.close();
		}
		catch(Exception ex)
		{
			new MessageFrame2(strings[42]+ex.toString()).setVisible(true);
		}
		return pair;
	}
	
	/**
	 * Reads two integers from the last row and returns their difference as double text; for
	 * example, 5 and 12 give 12 - 5 = "7.0". With no rows both stay 0 and the result is "0.0", and
	 * getInt reads SQL NULL as 0. On failure, the shared lastResult from an earlier call is
	 * returned.
	 */
	public String getIntDifference(String table,String field)
	{
		try
		{
			int start = 0;int next=0;int record=0;
			
			Connection lb = getConnection();
			
			String query = strings[62]+table+strings[63]+field+"";
			
			Statement stmt = lb.createStatement();
			
			ResultSet rs = stmt.executeQuery(query);

			while(rs.next())
			{
				start=rs.getInt(1);
				next=rs.getInt(2);
			}
			Double D = new Double(next-start);
			lastResult = D.toString();
			rs.close();
			stmt.close();
		}
		catch(Exception ex)
		{
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		return lastResult;
	}


	/**
	 * Slots 0 and 1 come from the last row of the first query, and both start as empty strings if
	 * that query has no rows. Slot 2 comes from column 1 of the last row of the second query.
	 */
	public String[] selectTriple(String table,String field,String id,String group)
	{
		String[] triple = new String[3];
		
		try
		{
			String field1="";
			String field2="";
			
			Connection lb = getConnection();
			
			String query = strings[12]+table+strings[11]+field+strings[2]+id+strings[1]+group+"";
			
			Statement stmt = lb.createStatement();
			
			ResultSet rs = stmt.executeQuery(query);
			
			while(rs.next())
			{
				field1=rs.getString(1);
				field2=rs.getString(2);
			}
			
			triple[0]=field1;
			triple[1]=field2;
			
			query = strings[10]+table+strings[11]+field+strings[13]+id+"";
			
			Statement stmt1 = lb.createStatement();
			
			ResultSet rs1 = stmt1.executeQuery(query);
			
			// field1 is reused, so if this second query returns no rows, slot 2 repeats slot 0's
			// value.
			while(rs1.next())
			{
				field1=rs1.getString(1);
			}
			
			triple[2]=field1;
			
			// A null slot 2, or one equal to strings[5], is replaced with strings[9].
			if(field1==null||field1.equals(strings[5])||field1.equals(null))
			{
				triple[2]=strings[9];
			}
			rs.close();
			stmt.close();
			
			rs1.close();
			stmt1.close();
		}
		catch(Exception ex)
		{
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		return triple;
	}
	
	/**
	 * Keeps the two columns of the last row returned; with no rows, both slots stay null.
	 */
	public String[] selectPairRow(String table)
	{
		String[] pair = new String[2];
		
		try
		{
			Connection lb = getConnection();
			
			String query = strings[39]+table+strings[40];
			
			Statement stmt = lb.createStatement();
			
			ResultSet rs = stmt.executeQuery(query);
			
			try
			{
				while(rs.next())
				{
					pair[0]=rs.getString(1);
					pair[1]=rs.getString(2);
				}
			}
			catch(Exception ex)
			{
				throw ex;
			}
			rs.close();
			stmt.close();
		}
		catch(Exception ex)
		{
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		return pair;
	}
	
	/**
	 * Returns column 1 of the last row. With no rows, the shared lastResult still holds a value
	 * from an earlier call, and that value is returned.
	 */
	public String selectString(String table,String column)
	{
		try
		{
			Connection lb = getConnection();
			
			String query = strings[78]+table+strings[53]+column+"";
			
			Statement stmt = lb.createStatement();
			
			ResultSet rs = stmt.executeQuery(query);
			
			try
			{
				while(rs.next())
				{
					lastResult=rs.getString(1);
				}
			}
			catch(Exception ex)
			{
				throw ex;
			}
			rs.close();
			stmt.close();
		}
		catch(Exception ex)
		{
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		return lastResult;
	}

	/**
	 * Subtracts column 2 from column 1 of the last row and formats the result as double text; for
	 * example, 10 and 3 give "7.0". The counts are static, so with no rows the previous call's
	 * counts are reused.
	 */
	public String getCountDifference(String table,String date)
	{
		try
		{
			Connection lb = getConnection();
			
			String query = strings[61]+table+strings[53]+date+"";
			
			Statement stmt = lb.createStatement();
			
			ResultSet rs = stmt.executeQuery(query);

			try
			{
				while(rs.next())
				{
					firstCount=rs.getInt(1);
					secondCount=rs.getInt(2);
				}
			}
			catch(Exception ex)
			{
				throw ex;
			}
			difference=firstCount-secondCount;
			
			Double D = new Double(difference);
			lastResult = D.toString();
			rs.close();
			stmt.close();
		}
		catch(Exception ex)
		{
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		return lastResult;
	}
	
	/**
	 * Same computation as getCountDifference, built from strings[57] and strings[56]. It shares
	 * the same static counts, so an empty result here repeats the numbers from either method's
	 * last call.
	 */
	public String getTotalDifference(String table,String date)
	{
		try
		{
			Connection lb = getConnection();
			
			String query = strings[57]+table+strings[56]+date+"";
			
			Statement stmt = lb.createStatement();
			
			ResultSet rs = stmt.executeQuery(query);

			try
			{
				while(rs.next())
				{
					firstCount=rs.getInt(1);
					secondCount=rs.getInt(2);
				}
			}
			catch(Exception ex)
			{
				throw ex;
			}
			
			difference=firstCount-secondCount;
			
			Double D = new Double(difference);
			lastResult = D.toString();
			rs.close();
			stmt.close();
		}
		catch(Exception ex)
		{
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		
		return lastResult;
	}
	
	/**
	 * Returns column 1 of the last row; the no-row case behaves as in selectString.
	 */
	public String selectFirstString(String table,String field)
	{
		try
		{
			Connection lb = getConnection();
			
			String query = strings[58]+table+strings[59]+field+"";
			
			Statement stmt = lb.createStatement();
			
			ResultSet rs = stmt.executeQuery(query);
			
			try
			{
				while(rs.next())
				{
					lastResult=rs.getString(1);
				}
			}
			catch(Exception ex)
			{
				throw ex;
			}
			rs.close();
			stmt.close();
		}
		catch(Exception ex)
		{
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		return lastResult;
	}
	
	/**
	 * Runs the fixed query strings[38], then normalizes the text through a double, so "12" becomes
	 * "12.0". lastResult is assigned before parsing, so if parsing throws, the raw text read, or
	 * the earlier value when no row came back, is what gets returned.
	 */
	public String getDoubleValue()
	{
		try
		{
			Connection lb = getConnection();
			
			String query = strings[38];
			
			Statement stmt = lb.createStatement();
			
			ResultSet rs = stmt.executeQuery(query);
			
			double value;
			
			try
			{
				while(rs.next())
				{
					lastResult=rs.getString(1);	
				}
			}
			catch(Exception ex)
			{
				throw ex;
			}
			value = Double.parseDouble(lastResult);
			
			Double D = new Double(value);
			lastResult = D.toString();
			rs.close();
			stmt.close();
		}
		catch(Exception ex)
		{
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		return lastResult;
	}
	
	/**
	 * Returns the integer in column 1 of the last row plus one; for example, 41 gives 42. A SQL
	 * NULL, an empty result or a failure all leave next at 0, so the method then returns 1.
	 */
	public int countNext(String table,String field)
	{
		int next=0;
		
		try
		{
			Connection lb = getConnection();

			String query = strings[35]+field+strings[37]+table;
			
			Statement stmt = lb.createStatement();
			
			ResultSet rs = stmt.executeQuery(query);
			
			try 
			{  
				while(rs.next()) 
				{
					next = rs.getInt(1);
				}
			}
			catch(Exception ex) 
			{
				throw ex;
			}
			rs.close();
			stmt.close();
		}
		catch(Exception ex)
		{
			new MessageFrame2(strings[36]+ex.toString()).setVisible(true);
		}
		return ++next;
	}
	
	/**
	 * Runs the fixed query strings[87] twice. The first pass counts rows to size the array, and
	 * the second copies columns 1 to 4 of each row. The second pass must not return more rows than
	 * the first, or j runs past the array.
	 */
	public Object[][] selectAllRows()
	{
		try
		{
			Connection lb = getConnection();
			
			Statement stmt = lb.createStatement();
			
			String query = strings[87];
			
			ResultSet rs = stmt.executeQuery(query);
															
			int n = 0;
			
			try 
			{  
				while(rs.next()) 
				{
					n++;
				}
			}
			catch(Exception ex) 
			{
				throw ex;
			}
			objectRows = new Object[n][4];
			
			Statement stmt1 = lb.createStatement();
			
			ResultSet rs1 = stmt1.executeQuery(query);
			
			int j = 0;
			
			while(rs1.next())
			{
				try 
				{  
					for(int i=0;i<4;i++) 
					{
						// Values are read as strings even though the array holds Object.
						objectRows[j][i]=rs1.getString(i+1);
					}							   
				}
				catch(Exception ex) 
				{
					throw ex;
				}
				j++;
			}
			rs.close();
			stmt.close();
			
			rs1.close();
			stmt1.close();
		}
		catch(Exception ex)
		{
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		return objectRows;
	}
	
	/**
	 * Copies every column of every row from strings[32] plus the table name, sizing rows from the
	 * first result's metadata. Errors are swallowed silently, and the previous objectRows is
	 * returned.
	 */
	public Object[][] queryRows(String table)
	{
		try
		{
				Connection lb = getConnection();
				
				Statement stmt = lb.createStatement();
				
				ResultSet rs = stmt.executeQuery(strings[32]+table);
				
				ResultSetMetaData metadata = rs.getMetaData();

				columnCount=metadata.getColumnCount();
				
				int n = 0;
				
				try 
				{  
					while(rs.next()) 
					{
						n++;
					}
				}
				catch(Exception ex) 
				{
					throw ex;
				}
				
				objectRows = new Object[n][columnCount];
				
				Statement stmt1 = lb.createStatement();
				
				ResultSet rs1 = stmt1.executeQuery(strings[32]+table);
					
				int j = 0;
				
				while(rs1.next())
				{
					try 
					{  
						// rs is closed only after this loop, so the metadata taken from it is
						// still backed by an open result set here.
						for(int i=0;i<metadata.getColumnCount();i++) 
						{
							objectRows[j][i]=rs1.getString(i+1);
						}							   
					}
					catch(Exception ex) 
					{
						throw ex;
					}
					j++;
				}
				rs.close();
				stmt.close();
				
				rs1.close();
				stmt1.close();
			}
			catch (Exception ex) {}
	
			return objectRows;	
	}	

	/**
	 * Builds its select list from the column names at positions 3 to 11 of table strings[7]: nine
	 * names, each wrapped by strings[0] and strings[8]. It then reads 12 columns from the last
	 * matching row. Null values and values equal to strings[5] become empty strings; with no rows,
	 * all 12 slots stay null.
	 */
	public String[] selectFirstRowFields(String table,String id,String orderID)
	{
		String query = strings[4];
		
		// This runs outside the try, so a null name list, or one shorter than 12, throws to the
		// caller instead of showing a dialog.
		String fieldNames[] = this.getColumnNames(strings[7]," ");
		
		for(int i=3;i<12;i++)
		{
			query+=strings[0]+fieldNames[i]+strings[8];
		}
		
		query += strings[6]+strings[3]+table+strings[2]+id+strings[1]+orderID+"";

		try
		{
			Connection lb = getConnection();
			
			rowValues = new String[12];
			
			Statement stmt = lb.createStatement();
			
			ResultSet rs = stmt.executeQuery(query);
			
			while(rs.next())
			{
				for(int i = 0;i<12;i++)
				{
					rowValues[i]=rs.getString(i+1);
					
					if(rowValues[i]==null||rowValues[i].equals(strings[5])||rowValues[i].equals(null))
					{
						rowValues[i]="";
					}
				}
			}
			rs.close();
			stmt.close();
		}
		catch(Exception ex)
		{
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		return rowValues;
	}
		
	
	/**
	 * Reads columns 1 to 3 of every matching row into stringRows using the count-then-fill passes.
	 * On failure, the dialog is shown and the previous stringRows is returned.
	 */
	public String[][] queryStringRows3(String table,String column,String value)
	{				
		try
		{
			Connection lb = getConnection();

			String query = strings[60]+table+strings[2]+column+strings[1]+value+"";
			
			Statement stmt = lb.createStatement();
			
			ResultSet rs = stmt.executeQuery(query);
			
			int n = 0;
			
			try 
			{  
				while(rs.next()) 
				{
					n++;
				}
			}
			catch(Exception ex) 
			{
				throw ex;
			}
			
			stringRows = new String[n][3];
			
			Statement stmt1 = lb.createStatement();
			
			ResultSet rs1 = stmt1.executeQuery(query);
				
			int j = 0;
			
			while(rs1.next())
			{
				try 
				{  
					for(int i=0;i<3;i++) 
					{
						stringRows[j][i]=rs1.getString(i+1);
					}							   
				}
				catch(Exception ex) 
				{
					throw ex;
				}
				j++;
			}
			rs.close();
			stmt.close();
			
			rs1.close();
			stmt1.close();
		}
		catch (Exception ex) {new MessageFrame2(ex.toString()).setVisible(true);;}
		
		return stringRows;
	}
	
	/**
	 * Same three-column, two-pass read as queryStringRows3, with the table, tableField,
	 * filterField and orderID spliced between fixed fragments. Errors are shown with the
	 * strings[48] prefix.
	 */
	public String[][] queryStringRowsFiltered(String table,String tableField,String filterField,String orderID)
	{				
		try
		{
			Connection lb = getConnection();

			String query = strings[77]+table+strings[46]+strings[47]+tableField+strings[49]+strings[76]+filterField+strings[1]+orderID+"";
			
			Statement stmt = lb.createStatement();
			
			ResultSet rs = stmt.executeQuery(query);
			
			int n = 0;
			
			try 
			{  
				while(rs.next()) 
				{
					n++;
				}
			}
			catch(Exception ex) 
			{
				throw ex;
			}
			
			stringRows = new String[n][3];
			
			Statement stmt1 = lb.createStatement();
			
			ResultSet rs1 = stmt1.executeQuery(query);
				
			int j = 0;
			
			while(rs1.next())
			{
				try 
				{  
					for(int i=0;i<3;i++) 
					{
						stringRows[j][i]=rs1.getString(i+1);
					}							   
				}
				catch(Exception ex) 
				{
					throw ex;
				}
				j++;
			}
			rs.close();
			stmt.close();
			
			rs1.close();
			stmt1.close();
		}
		catch (Exception ex) {new MessageFrame2(strings[48]+ex.toString()).setVisible(true);;}
		
		return stringRows;
	}

	/**
	 * Four-column, two-pass read of the query led by strings[55]; errors carry the strings[48]
	 * prefix.
	 */
	public Object[][] queryRowsFour(String table,String field)
	{				
		try
		{
			Connection lb = getConnection();

			String query = strings[55]+table+strings[46]+strings[47]+field+strings[49];
			
			Statement stmt = lb.createStatement();
			
			ResultSet rs = stmt.executeQuery(query);

			int n = 0;
			
			try 
			{  
				while(rs.next()) 
				{
					n++;
				}
			}
			catch(Exception ex) 
			{
				throw ex;
			}
			
			objectRows = new Object[n][4];
			
			Statement stmt1 = lb.createStatement();
			
			ResultSet rs1 = stmt1.executeQuery(query);
				
			int j = 0;
			
			while(rs1.next())
			{
				try 
				{  
					for(int i=0;i<4;i++) 
					{
						objectRows[j][i]=rs1.getString(i+1);
					}							   
				}
				catch(Exception ex) 
				{
					throw ex;
				}
				j++;
			}
			rs.close();
			stmt.close();
			
			rs1.close();
			stmt1.close();
		}
		catch (Exception ex) {new MessageFrame2(strings[48]+ex.toString()).setVisible(true);;}
		
		return objectRows;
	}
	
	/**
	 * Identical to queryRowsFour except that the query starts with strings[45] instead of
	 * strings[55].
	 */
	public Object[][] queryRowsFourAlt(String table,String field)
	{				
		try
		{
			Connection lb = getConnection();

			String query = strings[45]+table+strings[46]+strings[47]+field+strings[49];
			
			Statement stmt = lb.createStatement();
			
			ResultSet rs = stmt.executeQuery(query);

			int n = 0;
			
			try 
			{  
				while(rs.next()) 
				{
					n++;
				}
			}
			catch(Exception ex) 
			{
				throw ex;
			}
			
			objectRows = new Object[n][4];
			
			Statement stmt1 = lb.createStatement();
			
			ResultSet rs1 = stmt1.executeQuery(query);
				
			int j = 0;
			
			while(rs1.next())
			{
				try 
				{  
					for(int i=0;i<4;i++) 
					{
						objectRows[j][i]=rs1.getString(i+1);
					}							   
				}
				catch(Exception ex) 
				{
					throw ex;
				}
				j++;
			}
			rs.close();
			stmt.close();
			
			rs1.close();
			stmt1.close();
		}
		catch (Exception ex) {new MessageFrame2(strings[48]+ex.toString()).setVisible(true);;}
		
		return objectRows;
	}
	
	/**
	 * Builds the column list the same way as selectFirstRowFields, from strings[7] names 3 to 11,
	 * then reads 14 columns per row. On failure, objectRows is reset to an empty 0×14 array, so
	 * callers get no rows rather than an older result.
	 */
	public Object[][] queryWideRows(String table,String fieldName)
	{		
		String query = strings[65];
		
		// Outside the try, so a missing or short name list throws to the caller.
		String fieldNames[] = this.getColumnNames(strings[7]," ");
		
		for(int i=3;i<12;i++)
		{
			query+=strings[0]+fieldNames[i]+strings[8];
		}
		
		query += strings[66]+strings[68]+table+strings[53]+fieldName+strings[64]+strings[67];
		
		try
		{
			Connection lb = getConnection();

			Statement stmt = lb.createStatement();
			
			ResultSet rs = stmt.executeQuery(query);
											
			int n = 0;
			
			try 
			{  
				while(rs.next()) 
				{
					n++;
				}
			}
			catch(Exception ex) 
			{
				throw ex;
			}
			objectRows = new Object[n][14];
			
			Statement stmt1 = lb.createStatement();
			
			ResultSet rs1 = stmt1.executeQuery(query);
			
			int j = 0;
			
			while(rs1.next())
			{
				try 
				{  
					for(int i=0;i<14;i++) 
					{
						objectRows[j][i]=rs1.getString(i+1);
					}							   
				}
				catch(Exception ex) 
				{
					throw ex;
				}
				j++;
			}
			rs.close();
			stmt.close();
			
			rs1.close();
			stmt1.close();
		}
		catch(Exception ex)
		{
			objectRows = new Object[0][14];
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		return objectRows;
	}
	
	/**
	 * Names 3 to 11 are appended back to back, with no fragment between them as queryWideRows
	 * uses, and each row gives 13 columns. On failure, the previous objectRows is returned.
	 */
	public Object[][] queryRowsThirteen(String table,String fieldName)
	{
		String query = strings[54];
		
		String fieldNames[] = this.getColumnNames(strings[7]," ");
		
		for(int i=3;i<12;i++)
		{
			query+=fieldNames[i]+"";
		}
		
		query += strings[50]+strings[52]+table+strings[53]+fieldName+strings[51];
		
		try
		{
			Connection lb = getConnection();

			Statement stmt = lb.createStatement();
			
			ResultSet rs = stmt.executeQuery(query);
														
			int n = 0;
			try 
			{  
				while(rs.next()) 
				{
					n++;
				}
			}
			catch(Exception ex) 
			{
				throw ex;
			}
			objectRows = new Object[n][13];
			
			Statement stmt1 = lb.createStatement();
			
			ResultSet rs1 = stmt1.executeQuery(query);
			
			int j = 0;
			
			while(rs1.next())
			{
				try 
				{  
					for(int i=0;i<13;i++) 
					{
						objectRows[j][i]=rs1.getString(i+1);
					}							   
				}
				catch(Exception ex) 
				{
					throw ex;
				}
				j++;
			}
		    
			rs.close();
			stmt.close();
			
			rs1.close();
			stmt1.close();
		}
		catch(Exception ex)
		{
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		return objectRows;
	}

	/**
	 * Four columns per row, with table, field and value spliced in around strings[79],
	 * strings[53], strings[80] and strings[81]. On failure, objectRows is reset to an empty 0×4
	 * array.
	 */
	public Object[][] queryRowsByThree(String table,String field,String value)
	{
		try
		{
			Connection lb = getConnection();
			
			Statement stmt = lb.createStatement();
			
			ResultSet rs;
			
			String query = strings[74]+table+strings[79]+field+strings[53]+value+strings[80]+strings[81];
			
			rs = stmt.executeQuery(query);
														
			int n = 0;
			try 
			{  
				while(rs.next()) 
				{
					n++;
				}
			}
			catch(Exception ex) 
			{
				throw ex;
			}
			objectRows = new Object[n][4];
			
			Statement stmt1 = lb.createStatement();
			
			ResultSet rs1 = stmt1.executeQuery(query);
			
			int j = 0;
			
			while(rs1.next())
			{
				try 
				{  
					for(int i=0;i<4;i++) 
					{
						objectRows[j][i]=rs1.getString(i+1);
					}							   
				}
				catch(Exception ex) 
				{
					throw ex;
				}
				j++;
			}
		    
			rs.close();
			stmt.close();
			
			rs1.close();
			stmt1.close();
		}
		catch(Exception ex)
		{
			objectRows = new Object[0][4];
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		return objectRows;
	}
	
	/**
	 * fields[0] follows strings[74]. Each later element is wrapped by strings[75], strings[72],
	 * strings[70], strings[71] before it and strings[69] after it, so three elements give two such
	 * segments. The width comes from metadata. An empty array throws inside the try, so the dialog
	 * shows and the previous objectRows is returned.
	 */
	public Object[][] queryRowsIn(String fields[])
	{
		try
		{
			String query = strings[74]+fields[0]+strings[73];
			
			Connection lb = getConnection();
			
			Statement stmt = lb.createStatement();
			
			ResultSet rs;
			
			for(int i=1; i<fields.length;i++)
			{
				query+=strings[75]+strings[72]+strings[70]+strings[71]+fields[i]+strings[69];
			}
			
			rs = stmt.executeQuery(query);
			
			ResultSetMetaData metadata = rs.getMetaData();
			
			int columns = metadata.getColumnCount();
			
			int n = 0;
		    
			try 
			{  
				while(rs.next()) 
				{
					n++;
				}
			}
			catch(Exception ex) 
			{
				throw ex;
			}
			objectRows = new Object[n][columns];
			
			Statement stmt1 = lb.createStatement();
			
			ResultSet rs1 = stmt1.executeQuery(query);
			
			int j = 0;
			
			while(rs1.next())
			{
				try 
				{  
					for(int i=0;i<columns;i++) 
					{
						objectRows[j][i]=rs1.getString(i+1);
					}
				}
				catch(Exception ex) 
				{
					throw ex;
				}
				j++;
			}
		    
			rs.close();
			stmt.close();
			
			rs1.close();
			stmt1.close();
		}
		catch(Exception ex)
		{
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		return objectRows;
	}
	
	/**
	 * The query is strings[32] + columnValue + strings[31] + column + columnToUse, with column and
	 * columnToUse joined directly. All columns are read, and errors are swallowed silently.
	 */
	public Object[][] queryAllColumns(String columnValue,String column,String columnToUse)
	{					
		try
		{
			Connection lb = getConnection();
			
			Statement stmt = lb.createStatement();
			
			ResultSet rs = stmt.executeQuery(strings[32]+columnValue+strings[31]+column+""+columnToUse);
											
			ResultSetMetaData metadata = rs.getMetaData();
			
			columnCount=metadata.getColumnCount();
			
			int n = 0;
			
			try 
			{  
				while(rs.next()) 
				{
					n++;
				}
			}
			catch(Exception ex) 
			{
				throw ex;
			}
			
			objectRows = new Object[n][columnCount];
			
			Statement stmt1 = lb.createStatement();
			
			ResultSet rs1 = stmt1.executeQuery(strings[32]+columnValue+strings[31]+column+""+columnToUse);
				
			int j = 0;
			
			while(rs1.next())
			{
				try 
				{  
					for(int i=0;i<metadata.getColumnCount();i++) 
					{
						objectRows[j][i]=rs1.getString(i+1);
					}							   
				}
				catch(Exception ex) 
				{
					throw ex;
				}
				j++;
			}
			rs.close();
			stmt.close();
			
			rs1.close();
			stmt1.close();
		}
		catch (Exception ex) {}
		
		return objectRows;
	}
	
	/**
	 * String[][] counterpart of queryAllColumns. It writes into stringRows and is likewise silent
	 * on errors.
	 */
	public String[][] queryAllColumnsStrings(String columnValue,String column,String columnToUse)
	{					
		try
		{
			Connection lb = getConnection();
			
			Statement stmt = lb.createStatement();
			
			ResultSet rs = stmt.executeQuery(strings[32]+columnValue+strings[31]+column+""+columnToUse);
											
			ResultSetMetaData metadata = rs.getMetaData();
			
			columnCount=metadata.getColumnCount();
			
			int n = 0;
			
			try 
			{  
				while(rs.next()) 
				{
					n++;
				}
			}
			catch(Exception ex) 
			{
				throw ex;
			}
			
			stringRows = new String[n][columnCount];
			
			Statement stmt1 = lb.createStatement();
			
			ResultSet rs1 = stmt1.executeQuery(strings[32]+columnValue+strings[31]+column+""+columnToUse);
				
			int j = 0;
			
			while(rs1.next())
			{
				try 
				{  
					for(int i=0;i<metadata.getColumnCount();i++) 
					{
						stringRows[j][i]=rs1.getString(i+1);
					}							   
				}
				catch(Exception ex) 
				{
					throw ex;
				}
				j++;
			}
			rs.close();
			stmt.close();
			
			rs1.close();
			stmt1.close();
		}
		catch (Exception ex) {}
		
		return stringRows;
	}
	
    /**
     * The query is strings[4] + table + strings[25] + field + strings[31] + id. All columns go
     * into objectRows, and errors are swallowed silently.
     */
    public Object[][] queryAllColumnsBy(String field,String table,String id)
    {
        try
        {
        	Connection lb = getConnection();
			
			Statement stmt = lb.createStatement();
		
			ResultSet rs = stmt.executeQuery(strings[4]+table+strings[25]+field+strings[31]+id);
			
			ResultSetMetaData metadata = rs.getMetaData();
			
			columnCount=metadata.getColumnCount();
			
			int n = 0;
			
			try 
			{  
				while(rs.next()) 
				{
					n++;
				}
			}
			catch(Exception ex) 
			{
				throw ex;
			}
			
			objectRows = new Object[n][columnCount];
			
			Statement stmt1 = lb.createStatement();
			
			ResultSet rs1 = stmt1.executeQuery(strings[4]+table+strings[25]+field+strings[31]+id);
												
			int j = 0;
			
			while(rs1.next())
			{
				try 
				{  
					for(int i=0;i<metadata.getColumnCount();i++) 
					{
						objectRows[j][i]=rs1.getString(i+1);
					}							   
				}
				catch(Exception ex) 
				{
					throw ex;
				}
				j++;
			}
			rs.close();
			stmt.close();
			
			rs1.close();
			stmt1.close();
        }
        catch (Exception ex) {}
        return objectRows;
    }
	

	/**
	 * Reads all columns of the matching rows into stringRows. On failure, the dialog shows
	 * strings[90] without the exception text.
	 */
	public String[][] queryGroupedRows(String tableName,String idField,String value,String orderID)
	{						
		String query=null;
		// Copied once so the branch choice and every break below see one value for the whole call.
		int dataType = singleRowMode;
		try
		{
			Connection lb = getConnection();
		
			Statement stmt = lb.createStatement();
			
			ResultSet rs;
			
			// For the two key fragments, or a key starting with strings[24], the
			// strings[92]/strings[91] form is used when singleRowMode is 0. Otherwise, and for
			// every other key, the strings[89]/strings[31] form is used.
			if(idField.equals(strings[28])||idField.equals(strings[26])||idField.startsWith(strings[24]))
			{
				query = strings[32]+tableName+strings[20]+idField+strings[92]+value+strings[91]+orderID;
				if(dataType!=0)
				{
					query = strings[32]+tableName+strings[20]+idField+strings[89]+value+strings[31]+orderID;
				}
			}
			else
			{	
				query = strings[32]+tableName+strings[20]+idField+strings[89]+value+strings[31]+orderID;
			}
			// The built query is printed to standard output before it runs.
			System.out.println(query);
			rs = stmt.executeQuery(query);
			
			ResultSetMetaData metadata = rs.getMetaData();
			
			columnCount=metadata.getColumnCount();
			
			int n = 0;
			
			try 
			{  
				while(rs.next()) 
				{
					n++;
					// With singleRowMode non-zero, counting stops at the first row, so n is 0 or
					// 1.
					if(dataType!=0)break;
				}
			}
			catch(Exception ex) 
			{
				throw ex;
			}
			stringRows = new String[n][columnCount];
			
			Statement stmt1 = lb.createStatement();
			
			ResultSet rs1 = stmt1.executeQuery(query);
				
			int j = 0;
			
			while(rs1.next())
			{
				try 
				{  
					int i = 0;
					while(i<metadata.getColumnCount()) 
					{
						stringRows[j][i]=rs1.getString(i+1);
						i++;
						// For example, singleRowMode 1 and a result of 5 rows by 3 columns give a
						// 1×3 array with only [0][0] set; [0][1] and [0][2] stay null.
						if(dataType!=0)break;
					}
				}
				catch(Exception ex) 
				{
					throw ex;
				}
				j++;
				if(dataType!=0)break;
			}
			rs.close();
			stmt.close();
			
			rs1.close();
			stmt1.close();
		}
		catch (Exception ex) {new MessageFrame2(strings[90]).setVisible(true);;}
		
		return stringRows;
	}
	
    /**
     * Two-pass read that prefixes each row with a running number and takes four result columns.
     */
    public Object[][] queryNumberedRows(String table)
    {
        try
		{
        	Connection lb = getConnection();
        	
			Statement stmt = lb.createStatement();
			
			ResultSet rs;
			
			String query;

			query = strings[104]+table+strings[102];
			
			// For a table equal to strings[105], a different query that uses the table name twice
			// is run.
			if(table.equals(strings[105]))
			{
				query = strings[103]+table+strings[106]+table+strings[101]+strings[107];
			}

			rs = stmt.executeQuery(query);
			
			int n = 0;
			
			try 
			{  
				while(rs.next()) 
				{
					n++;
				}
			}
			catch(Exception ex) 
			{
				throw ex;
			}
			objectRows = new Object[n][5];
			
			Statement stmt1 = lb.createStatement();
			
			ResultSet rs1 = stmt1.executeQuery(query);
				
			int j = 0;
			
			while(rs1.next())
			{
				// Column 0 holds a 1-based row number, so the third row gets "3". Result columns 1
				// to 4 land in slots 1 to 4, which is why getString takes i, not i+1.
				objectRows[j][0]=""+(j+1);
				
				try 
				{  
					for(int i=1;i<5;i++) 
					{
						objectRows[j][i]=rs1.getString(i);
					}							   
				}
				catch(Exception ex) 
				{
					throw ex;
				}
				j++;
			}
			rs.close();
			stmt.close();
			
			rs1.close();
			stmt1.close();
		}
		catch (Exception ex) {new MessageFrame2(ex.toString()).setVisible(true);}
		
		return objectRows;
    }
    
    /**
     * Same five-slot numbered layout as queryNumberedRows, built from strings[33] and strings[34],
     * but the rows are stored in reverse.
     */
    public Object[][] queryNumberedRowsDesc(String tableName)
    {
        try
		{
        	Connection lb = getConnection();
        	
			Statement stmt = lb.createStatement();
			
			ResultSet rs;
			
			String query;

			query = strings[33]+tableName+strings[34];
			
			rs = stmt.executeQuery(query);
			
			int n = 0;
			
			try 
			{  
				while(rs.next()) 
				{
					n++;
				}
			}
			catch(Exception ex) 
			{
				throw ex;
			}
			objectRows = new Object[n][5];
			
			Statement stmt1 = lb.createStatement();
			
			ResultSet rs1 = stmt1.executeQuery(query);
				
			// Rows are stored from the end backwards. With n = 3, the first result row goes to
			// index 2 numbered "1", and the third goes to index 0 numbered "3", so the numbers run
			// down from n at the top.
			int j = n-1;
			
			int iID = 0;
			
			while(rs1.next())
			{
				objectRows[j][0]=""+(iID+1);
				
				try 
				{  
					for(int i=1;i<5;i++) 
					{
						objectRows[j][i]=rs1.getString(i);
					}							   
				}
				catch(Exception ex) 
				{
					throw ex;
				}
				j--;
				iID++;
			}
			rs.close();
			stmt.close();
			
			rs1.close();
			stmt1.close();
		}
		catch(Exception ex)
		{
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		return objectRows;
    }

	/**
	 * Two-pass read of 18 columns per row into stringRows. On failure, the previous stringRows is
	 * returned after the dialog.
	 */
	public String[][] queryRowsWide(String table)
	{						
		try
		{
			Connection lb = getConnection();
			
			Statement stmt = lb.createStatement();
			
			ResultSet rs;
			
			String query;

			query = strings[100]+table+strings[98]+strings[99];
			
			rs = stmt.executeQuery(query);
			
			int n = 0;
			
			try 
			{  
				while(rs.next()) 
				{
					n++;
				}
			}
			catch(Exception ex) 
			{
				throw ex;
			}
			stringRows = new String[n][18];
			
			Statement stmt1 = lb.createStatement();
			
			ResultSet rs1 = stmt1.executeQuery(query);
				
			int j = 0;
			
			while(rs1.next())
			{
				try 
				{  
					for(int i=0;i<18;i++) 
					{
						stringRows[j][i]=rs1.getString(i+1);
					}							   
				}
				catch(Exception ex) 
				{
					throw ex;
				}
				j++;
			}
			rs.close();
			stmt.close();
			
			rs1.close();
			stmt1.close();
		}
		catch (Exception ex) {new MessageFrame2(ex.toString()).setVisible(true);}
		
		return stringRows;
	}
	
	/**
	 * Inserts one row, taking the column count from getColumnNames and binding one value per
	 * column as a string. It returns the affected-row count followed by strings[97], or null after
	 * a dialog on failure.
	 */
	public String insertRow(String table,String[] value)
	{
		String info = null;
		
		try
		{
			Connection lb = getConnection();
			
			columnNames = this.getColumnNames(table,strings[84]);
			
			columnCount = columnNames.length;
				
			String query = strings[95]+table+strings[94];
			
			// Appends one strings[93] per column after the first, so 4 columns give 3 repetitions.
			// Parameter positions 1 to columnCount are then bound below.
			for(int j=0;j<columnCount-1;j++)
			{
				query+=strings[93];
			}
				
			query+=strings[96];
				
			PreparedStatement stmt = lb.prepareStatement(query);
							
			try 
			{
				for(int i = 0; i < columnCount;i++)
				{	
					// value[i] binds to parameter i+1. A value array shorter than the column count
					// throws here, before the statement runs.
					stmt.setString(i+1,value[i]);
				}
			}
			catch(Exception ex) 
			{
				throw ex;
			}

			int n = stmt.executeUpdate();

			info = n+strings[97];

			stmt.close();
		}
		catch(Exception ex)
		{
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		return info;
	}
	
	/**
	 * Binds value2 and value1 to a statement built around field2 and field1, and returns
	 * strings[19] with the count. Every failure is swallowed, and null is returned.
	 */
	public String updateDate(String table,String field1,String value1,String field2,String value2)
	{
		String info = null;
		
		try
		{
			Connection lb = getConnection();
			
			PreparedStatement stmt = lb.prepareStatement(strings[16]+table+strings[18]+field2+strings[15]+field1+strings[22]);
			
			if(field2.startsWith(strings[24]))
			{
				// Expects value2 to have at least 10 characters, with day at 0-1, month at 3-4 and
				// year at 6-9. It is rebuilt as year, month and day with no separators. A shorter
				// value throws and leads to null.
				String dd = value2.substring(0,2);
				String mm = value2.substring(3,5);
				String yyyy = value2.substring(6,10);
				
				value2=yyyy+""+mm+""+dd;
			}
			
			// Parameter 1 takes value2 and parameter 2 takes value1, following the order field2
			// then field1 in the statement text.
			stmt.setObject(1,value2);
			stmt.setObject(2,value1);
			
			int n = stmt.executeUpdate();

			info = strings[19]+n;
			
			stmt.close();
		}
		catch(Exception ex)
		{
		
		}
		return info;
	}
	
	/**
	 * Same statement shape as updateDate, ending in strings[17], with a third parameter value3 and
	 * no date rewriting. Failures are silent and return null.
	 */
	public String updateRow(String table,String field1,String value1,String field2,String value2,String value3)
	{
		String info = null;
		
		try
		{
			Connection lb = getConnection();
			
			PreparedStatement stmt = lb.prepareStatement(strings[16]+table+strings[18]+field2+strings[15]+field1+strings[17]);
			
			stmt.setString(1,value2);
			stmt.setString(2,value1);
			stmt.setString(3,value3);
				
			int n = stmt.executeUpdate();

			info = strings[19]+n;
			
			stmt.close();
		}
		catch(Exception ex)
		{
		
		}
		return info;
	}
	
	/**
	 * Binds primekey as the only parameter and returns the count followed by strings[23]. Failures
	 * are silent and return null.
	 */
	public String updateSingle(String tableName,String table1,String primekey)
	{
		String info = null;
		
		try
		{
			Connection lb = getConnection();
			
			PreparedStatement stmt = lb.prepareStatement(strings[21]+tableName+strings[20]+table1+strings[22]);
			
			stmt.setString(1,primekey);
				
			int n = stmt.executeUpdate();
			
			info = n+strings[23];
			
			stmt.close();
		}
		catch(Exception ex)
		{
		}
		return info;
	}

	/**
	 * tablename is bound as parameter 1 of the fixed statement strings[88], not spliced into its
	 * text.
	 */
	public String executeUpdateWith(String tablename)
	{
		String info = null;
		
		try
		{
			Connection lb = getConnection();

			PreparedStatement stmt = lb.prepareStatement(strings[88]);

			stmt.setString(1,tablename);

			int n = stmt.executeUpdate();

			info = n+strings[23];
			
			stmt.close();
		}
		catch(Exception ex)
		{
		}
		return info;
	}

	/**
	 * Returns every value of one column in result order, sized by a counting pass. On failure, the
	 * previous listValues is returned.
	 */
	public String[] selectColumnValues(String tablename,String columnName)
	{			
		try
		{
			Connection lb = getConnection();
			
			Statement stmt = lb.createStatement();

			ResultSet rs = stmt.executeQuery(strings[44]+columnName+strings[25]+tablename);
		
			int n = 0;
		
			try 
			{  
				while(rs.next()) 
				{
					n++;
				}
			}
			catch(Exception ex) 
			{
				throw ex;
			}
			listValues = new String[n];
			
			Statement stmt1 = lb.createStatement();
			
			ResultSet rs1 = stmt1.executeQuery(strings[44]+columnName+strings[25]+tablename);
			
			int j = 0;
			
			try
			{
				while(rs1.next())
				{
					listValues[j]=rs1.getString(1);
					j++;
				}
			}
			catch(Exception ex)
			{
				throw ex;
			}
			rs.close();
			stmt.close();
			
			rs1.close();
			stmt1.close();
		}
		catch(Exception ex)
		{
			new MessageFrame2(ex.toString()).setVisible(true);
		}	
		
		return listValues;
	}

	/**
	 * Splices dataType into the query text as well as using it to decide on date formatting. It
	 * returns column 1 of the last row, or null when there are no rows.
	 */
	public String selectFormattedValue(String table,String queryfield,String id,String dataType)
	{
		String query = "";
		String value = null;
		
		try
		{
			Connection lb = getConnection();
			
			Statement stmt = lb.createStatement();
			
			// For these two key fragments, strings[27] sits between queryfield and id; otherwise
			// they are joined directly.
			if(queryfield.equals(strings[28])||queryfield.equals(strings[26]))
			{
				query = strings[29]+dataType+strings[25]+table+strings[20]+queryfield+strings[27]+id+"";
			}
			else
			{  
				query = strings[29]+dataType+strings[25]+table+strings[20]+queryfield+""+id;
			}
			
			ResultSet rs = stmt.executeQuery(query);
			
			while(rs.next())
			{
				value = rs.getString(1);
			} 
			// Date values are passed to reformatDate, so a null value from an empty result comes
			// back as a single space.
			if(dataType.startsWith(strings[24]))
			{
				value=this.reformatDate(value);
			}
													
			rs.close();
			stmt.close();
		}
		catch (Exception ex) {	new MessageFrame2(ex.toString()).setVisible(true);;}
		
		return value;
	}

	/**
	 * Takes characters 8-9, then 5-6, then 0-3 and joins them with no separators, so "abcd-ef-gh"
	 * becomes "ghefabcd". A non-empty input shorter than 10 characters throws to the caller.
	 */
	public String reformatDate(String str)
	{
		if(str!=null && !str.equals(""))
		{
			String dd=str.substring(8,10);
			String mm=str.substring(5,7);
			String yyyy=str.substring(0,4);
			
			return dd+""+mm+""+yyyy;
		}
		
		else
		{
			// Null or empty input becomes a single space.
			str = " ";
		}
		return str;
	}
	
	// members of the payment and record frames: table and column names as given, values as parameters

	public static int runMode, controlFlag;

	/**
	 * Delegates to selectFirstString and shares its lastResult behaviour.
	 */
	public String queryFirstValue(String table, String field)
	{
		return selectFirstString(table, field);
	}

	/**
	 * Delegates to selectRow, including its replacement of strings[82] values.
	 */
	public String[] getRowValues(String table, String key, String value)
	{
		return selectRow(table, key, value);
	}

	/**
	 * Delegates to reformatDate.
	 */
	public String formatField(String value)
	{
		return reformatDate(value);
	}

	/**
	 * Delegates to selectString and returns one value, not a pair.
	 */
	public String selectPairRow2(String table, String column)
	{
		return selectString(table, column);
	}

	// the first row of table in the order of field
	public String[] selectSingleRow(String table, String field)
	{
		// Stays null if the query or metadata call fails before the array is made.
		String[] row = null;
		try
		{
			Statement stmt = getConnection().createStatement();
			ResultSet rs = stmt.executeQuery("SELECT * FROM " + table + " ORDER BY " + field);
			// Sized from metadata before any row is read, so an empty result gives an array of
			// nulls rather than null.
			row = new String[rs.getMetaData().getColumnCount()];
			if (rs.next())
				for (int i = 0; i < row.length; i++)
					row[i] = rs.getString(i + 1);
			rs.close();
			stmt.close();
		}
		catch (Exception ex)
		{
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		return row;
	}

	// the values of field in the first two rows of table
	public String[] selectPair(String table, String field)
	{
		// Returns String[], unlike the Object[] overload that takes only a table.
		String[] pair = new String[2];
		try
		{
			Statement stmt = getConnection().createStatement();
			ResultSet rs = stmt.executeQuery("SELECT " + field + " FROM " + table);
			// Stops after two rows or at the end of the result, so a one-row result gives [value,
			// null].
			for (int i = 0; i < 2 && rs.next(); i++)
				pair[i] = rs.getString(1);
			rs.close();
			stmt.close();
		}
		catch (Exception ex)
		{
			new MessageFrame2(ex.toString()).setVisible(true);
		}
		return pair;
	}

	/**
	 * Every query method gets its connection here, reading the static field of victors at call
	 * time.
	 */
	public static Connection getConnection()
	{
		return victors.lb;
	}
}
