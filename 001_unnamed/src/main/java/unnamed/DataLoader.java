/*
 * Reads and writes rows of a JDBC database for the Swing screens. Each call goes through the
 * Connection that getConnection reads from victors.lb. The older query methods join
 * caller-supplied table, column and value text with SQL fragments taken by index from the strings
 * table. They run the result on a plain Statement and copy each column with getString into String
 * or Object arrays, often running the same SQL twice: once to count rows, then to fill an array of
 * that size. Their results live in static fields shared by every instance and thread, so a call
 * that fails before assigning one returns what an earlier call left there. The later members bind
 * values as PreparedStatement parameters through queryRows and execute, and many public methods
 * only forward to another method under a second name.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import start_up.victors;

/**
 * Holds no instance fields; everything the methods share is static, so separate DataLoader objects
 * read and overwrite the same result arrays.
 */
public class DataLoader
{
    /**
     * Column count of the last result read by getRows, getRowsWhere, getRowsFiltered,
     * getFilteredRows, getAllRows, getFilteredRowsAll or insertRow; each of them overwrites it.
     */
    private static int         columnCount;
    /**
     * Result of getRows, getRowsWhere and getRowsFiltered. Each replaces it with a new array, so a
     * failure before that point returns the previous call's rows, or null if none has succeeded
     * yet.
     */
    private static Object[][]  rows;
    /**
     * Result of getCombinedRecords, getRecordsByName, getPairRecords, getRankedTable and
     * getNineColumnRows; each assigns a fresh array at the start or after counting.
     */
    private static String[][]  table;
    /**
     * Result of getFilteredRows, getAllRows and getFilteredRowsAll, sized from a first counting
     * pass over the same SQL.
     */
    private static String[][]  recordTable;
    /**
     * Filled by getColumnNames; other methods use only its length to size row arrays.
     */
    private static String[]    columnNames;
    /**
     * Result of selectRowValues, selectRowByKey and getDistinctColumnRowValues: the values of the
     * last row read, one slot per column.
     */
    private static String[]    rowValues;
    /**
     * Result of getColumnValues and getColumnValuesAll, one entry per row.
     */
    private static String[]    columnValues;
    /**
     * Read once at the start of getRankedTable; any nonzero value makes each of that method's
     * loops stop after its first pass. No method in this class assigns it.
     */
    public static int          stopFlag;
    /**
     * SQL fragments and labels addressed by index throughout the class; final, and filled once by
     * the static initializer before any method can run.
     */
    private static final String[] strings;
    
    // string constants are stored XOR-encoded with a repeating five-value key
    static 
    {
        // Indices up to 101 are used by the methods below, so this table must keep at least 102
        // entries.
        String[] encoded = new String[102];
        for (int n = 0; n < encoded.length; n++)
            encoded[n] = "";

        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            // The key element is picked by i % 5. For example, character i = 6 falls in case 1 and
            // is XORed with 3. Because XOR with the same key undoes itself, applying the same loop
            // again gives back the stored form.
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                char c1;
                switch (i % 5) {
                    case 0: c1 = 53; break;
                    case 1: c1 = 3; break;
                    case 2: c1 = 'a'; break;
                    case 3: c1 = ')'; break;
                    default: c1 = '\u001F'; break;
                }
                chars[i] = (char)(chars[i] ^ c1);
            }
            // Interning lets equal decoded strings share one instance.
            strings[n] = new String(chars).intern();
        }
    }
    
    /**
     * Runs strings[24] followed by the table name and reads only the result's metadata, copying
     * the 1-based JDBC column names into 0-based slots of columnNames. Any exception is swallowed,
     * so callers get the previous columnNames, or null if no call ever succeeded.
     */
    public String[] getColumnNames(String table, String column)
    {
      try
      {
        Statement stmt = getConnection().createStatement();
        // The rows of this result are never read; only the metadata of the result set is used.
        ResultSet rs = stmt.executeQuery(strings[24] + table);
        ResultSetMetaData md = rs.getMetaData();
        columnNames = new String[md.getColumnCount()];
        int i = 0;
        try{
            for(i=0; i<md.getColumnCount(); i++)
                  columnNames[i] = md.getColumnName(i+1);   
        }catch(Exception err){throw err;}
        rs.close();
        stmt.close();
      }catch(Exception err){}
      return columnNames;
    }
  
    /**
     * Returns the values of the last row of table that matches field and e_No. Each matching row
     * overwrites the slots, so three matches leave only the third. When field equals strings[29]
     * or strings[28], strings[44] is placed between field and e_No; otherwise they are joined
     * directly. Errors open a MessageFrame2 with the exception text and return whatever rowValues
     * held before.
     */
    public String[] selectRowValues(String table, String field, String e_No)
    {
      // This test runs before the try, so a null e_No throws NullPointerException straight to the
      // caller.
      if(e_No.equals(strings[88])) e_No = "";
      try
      {
        String sql = "";
        // The loop below copies as many columns as this array holds, so the result width matches
        // table only when getColumnNames succeeded for that same table.
        String[] field_names = getColumnNames(table, strings[14]);
        Connection lb = getConnection();
        try{
              // A null field throws here; the inner catch rethrows it, and the outer catch shows
              // it in MessageFrame2.
              if(field.equals(strings[29]) || field.equals(strings[28]))
                       sql = strings[24] + table + strings[20] + field + strings[44] + e_No + "";
              else
                       sql = strings[24] + table + strings[20] + field + "" + e_No;
        }catch(Exception err){throw err;}
        Statement stmt = lb.createStatement();
        ResultSet rs = stmt.executeQuery(sql);
        // Allocated before the loop, so a query with no matching row returns an array of nulls
        // rather than the previous result.
        rowValues = new String[field_names.length];
        while(rs.next())
        {
            try{
                  for(int i=0; i<field_names.length; i++)
                        rowValues[i] = rs.getString(i+1);
            }catch(Exception e){throw e;}
        }
        rs.close();
        stmt.close();
      }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
      return rowValues;
    }//selectRowValues(...)-end   
    
    /**
     * b is parsed as a double and truncated toward zero, so "12.9" gives 12 and "-3.5" gives -3. A
     * non-numeric or null b throws out of the method because parsing happens before the try. num
     * appears twice in the query, around strings[43], strings[9] and strings[11], with field last.
     * The first two columns of the last row read fill the result, which stays two empty strings
     * when nothing matches.
     */
    public String[] getPairById(String b, String field)
    {
      int num = (int)Double.parseDouble(b);
      String[] value = new String[2];
      value[0] = ""; value[1] = "";
    
      try
      {
          Statement stmt = getConnection().createStatement();
          ResultSet rs = stmt.executeQuery(strings[43] + num + strings[9] + num + strings[11] + field);
          while(rs.next())
          {
            try{
                  for(int i=0; i<2; i++)
                        value[i] = rs.getString(i+1);
            } catch(Exception e){throw e;}
          }
          rs.close();
          stmt.close();
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        return value;
    }//getPairById(...)-end
    
    /**
     * Same pattern with a double argument, truncated by the int cast (7.99 gives 7). Returns the
     * first column of the last row read, or "" when no row comes back or the query fails after
     * MessageFrame2 is shown.
     */
    public String getFieldById(double b, String field)
    {
      int num = (int)b;
      String value = "";
    
      try
      {
          Statement stmt = getConnection().createStatement();
          ResultSet rs = stmt.executeQuery(strings[10] + num + strings[9] + num + strings[11] + field);
          while(rs.next())
                  value = rs.getString(1);
          rs.close();
          stmt.close();
      }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
      return value;
    }//getFieldById(...)-end
    
    /**
     * Runs three queries on tableName that differ only in the fragment after the table name
     * (strings[93], strings[92], then strings[94]) and appends their rows, five columns each, to
     * one 20x5 table in that order. Unused rows stay empty strings. A 21st row raises
     * ArrayIndexOutOfBoundsException, which the outer catch swallows, so the rows filled so far
     * are returned.
     */
    public String[][] getCombinedRecords(String tableName, String t_id, String field)
    {     
      // Pre-filled with empty strings so callers see "" rather than null in unused rows; a SQL
      // NULL read by getString still lands as null.
      table = new String[20][5];
      try{
            for(int a=0;a<20;a++)
            {
                table[a][0] = "";
                table[a][1] = "";
                table[a][2] = "";
                table[a][3] = "";
                table[a][4] = "";
            }
      }catch(Exception err){throw err;}
    
      // s_row carries across the three loops, so for example two rows from the first query and
      // three from the second fill rows 0-1 and 2-4.
      int s_row = 0;
      try
      {
        Connection lb = getConnection();
    
        String sql = strings[71] + tableName + strings[93] + field + strings[11] + t_id;
        Statement stmt = lb.createStatement();
        ResultSet rs = stmt.executeQuery(sql);

        while(rs.next())
        {
            try{
                for(int a=0;a<5;a++)
                          table[s_row][a] = rs.getString(a+1);
            }catch(Exception err){throw err;}
            s_row=s_row+1;
        }
        // The second query's rows start at the s_row left by the first loop.
        sql = strings[71] + tableName + strings[92] + field + strings[11] + t_id;
        stmt = lb.createStatement();
        rs = stmt.executeQuery(sql);
       
        while(rs.next())
        { 
            try{
                  for(int a=0;a<5;a++)
                        table[s_row][a] = rs.getString(a+1);  
            }catch(Exception err){throw err;}
            s_row=s_row+1;
        }
        sql = strings[71] + tableName + strings[94] + field + strings[11] + t_id;
        stmt = lb.createStatement();
        rs = stmt.executeQuery(sql);

        while(rs.next())
        {
            try{
                for(int a=0;a<5;a++)
                      table[s_row][a] = rs.getString(a+1);
            }catch(Exception err){throw err;}
            s_row=s_row+1;
        }
        rs.close();
        stmt.close();
      }catch(Exception err){}
      return table;
    }//getCombinedRecords(...)-end
    
    /**
     * Same three-query merge as getCombinedRecords, using the fragments strings[73], strings[74],
     * then strings[72] with f_name appended last. It has the same 20-row limit and swallows errors
     * the same way.
     */
    public String[][] getRecordsByName(String tableName, String f_name)
    {
        table = new String[20][5];
        try{
              for(int a=0;a<20;a++)
              {
                  table[a][0] = "";
                  table[a][1] = "";
                  table[a][2] = "";
                  table[a][3] = "";
                  table[a][4] = "";
              }
        }catch(Exception err){throw err;}
      
        int s_row = 0;
        try
        {
          Connection lb = getConnection();
      
          String sql = strings[71] + tableName + strings[73] + f_name;
          Statement stmt = lb.createStatement();
          ResultSet rs = stmt.executeQuery(sql);

          while(rs.next())
          {
            try{
                for(int a=0;a<5;a++)
                  table[s_row][a] = rs.getString(a+1);
            }catch(Exception err){throw err;}
            s_row=s_row+1;
          }
          sql = strings[71] + tableName + strings[74] + f_name;
          stmt = lb.createStatement();
          rs = stmt.executeQuery(sql);

          while(rs.next())
          {
            try{
               for(int a=0;a<5;a++)
                 table[s_row][a] = rs.getString(a+1);  
            }catch(Exception err){throw err;}
            s_row=s_row+1;
          }
          sql = strings[71] + tableName + strings[72] + f_name;
          stmt = lb.createStatement();
          rs = stmt.executeQuery(sql);

          while(rs.next())
          {
            try{
                 for(int a=0;a<5;a++)
                       table[s_row][a] = rs.getString(a+1);
            }catch(Exception err){throw err;}
            s_row=s_row+1;
          }
          rs.close();
          stmt.close();
        }catch(Exception err){}
        return table;
    }//getRecordsByName(...)-end

    /**
     * Fills up to 10 rows of two columns from one query that places limit between strings[40] and
     * strings[39] and closes with strings[4]. An eleventh row throws, the exception is swallowed,
     * and the first ten rows are returned; rows not filled stay empty strings.
     */
    public String[][] getPairRecords(String tableName, String limit, String row)
    {     
        table = new String[10][2];
        try{
             for(int a=0;a<10;a++)
             {
                table[a][0] = "";
                table[a][1] = "";
             }
        }catch(Exception err){throw err;}
    
        try
        {
          Connection lb = getConnection();
    
          String sql = strings[85] + tableName + strings[40] + limit + strings[39] + row + strings[4];
          Statement stmt = lb.createStatement();
          ResultSet rs = stmt.executeQuery(sql);

          int s_row = 0;
          while(rs.next())
          {
            try{
             for(int a=0;a<2;a++)
                      table[s_row][a] = rs.getString(a+1);
            }catch(Exception err){throw err;}
            s_row=s_row+1;
          }
          rs.close();
          stmt.close();
        }catch(Exception err){}
        return table;
    }//getPairRecords(...)-end
    
    /**
     * The row width comes from getColumnNames on the strings[68] table, whichever table the query
     * built from strings[70] + field + strings[69] + value reads. Returns the last matching row,
     * nulls when none matches, and the previous rowValues if an exception occurs; nothing is shown
     * to the user.
     */
    public String[] selectRowByKey(String field, String value)
    {
        String[] field_names = getColumnNames(strings[68], strings[14]);
        try{
              Connection lb = getConnection();
              String sql = strings[70] + field + strings[69] + value;
              Statement stmt = lb.createStatement();
              ResultSet rs = stmt.executeQuery(sql);
              rowValues = new String[field_names.length];
              
              while(rs.next())
              {
                  try{
                        for(int i=0; i<field_names.length; i++)
                              rowValues[i] = rs.getString(i+1);
                  }catch(Exception err){throw err;}
              }
              rs.close();
              stmt.close();
            }catch(Exception err){}
            return rowValues;
    }//selectRowByKey(...)-end
    
    /**
     * Builds strings[24] + table + strings[22] + limit + strings[23] + columnLabel and keeps the
     * last row read, sized to table's column count. Exceptions are swallowed and leave rowValues
     * unchanged.
     */
    public String[] getDistinctColumnRowValues(String table, String limit, String columnLabel)
    {
        String[] field_names = getColumnNames(table, strings[14]);
        try{
              Connection lb = getConnection();
              String sql = strings[24] + table + strings[22] + limit + strings[23] + columnLabel;
              Statement stmt = lb.createStatement();
              ResultSet rs = stmt.executeQuery(sql);
              rowValues = new String[field_names.length];
              
              while(rs.next())
              {
                  try{
                        for(int i=0; i<field_names.length; i++)
                              rowValues[i] = rs.getString(i+1);
                  }catch(Exception err){throw err;}
              }
              rs.close();
              stmt.close();
            }catch(Exception err){}
            return rowValues;
    }//getDistinctColumnRowValues(...)-end
    
    /**
     * Returns one more than the integer in the first column of the last row read, so a stored 41
     * gives 42. An empty result leaves num at 0 and returns 1; a SQL NULL reads as 0 through
     * getInt and also gives 1. A failed query shows MessageFrame2 prefixed with strings[47] and
     * still returns 1.
     */
    public int getNextId(String table, String field)
    {
        int num = 0;
        try{
              Connection lb = getConnection();
              String sql = strings[49] + field + strings[48] + table;
              Statement stmt = lb.createStatement();
              ResultSet rs = stmt.executeQuery(sql);
              while(rs.next())
                        num = rs.getInt(1);
              rs.close();
              stmt.close();
        }catch(Exception err){new MessageFrame2(strings[47] + err.toString()).setVisible(true);}
        return num+1;
    }//getNextId(...)-end
    
    /**
     * Appends order_by to strings[33] and loops over every row, so the value returned is the first
     * column of the last row read, or "" when there is none.
     */
    public String getFirstValue(String order_by)
    {
      String value = "";
      try
      {
          Statement stmt = getConnection().createStatement();
          ResultSet rs = stmt.executeQuery(strings[33] + order_by);
          while(rs.next())
                  value = rs.getString(1);
          rs.close();
          stmt.close();
      }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
      return value;
    }//getFirstValue(...)-end
    
    /**
     * createStatement gives a forward-only result set by default, so counting rows consumes rs and
     * the identical query runs again on a second Statement to fill an n_row x columnCount array.
     * Errors are swallowed and return the previous rows.
     */
    public Object[][] getRows(String table)
    {
        try{
             Connection lb = getConnection();

             Statement st = lb.createStatement();
             ResultSet rs = st.executeQuery(strings[27] + table);
             ResultSetMetaData Meta = rs.getMetaData();
             columnCount = Meta.getColumnCount();
                            
             int n_row = 0;
             
             try{
                   while(rs.next())
                     n_row = n_row+1;
             }catch(Exception err){throw err;}
        
             // An empty table gives a zero-length array here, not null.
             rows = new Object[n_row][columnCount];
             Statement st1 = lb.createStatement();
             ResultSet rs1 = st1.executeQuery(strings[27] + table);
        
             int row=0;
             while(rs1.next())
             {
                 try{
                       // Meta belongs to the first result set; it describes the second only
                       // because both run the same SQL.
                       for(int col=0; col<Meta.getColumnCount(); col++)
                           rows[row][col] = rs1.getString(col+1);
                 }catch(Exception err){throw err;}
                 row=row+1;
             }
             rs.close();
             st.close();
             rs1.close();
             st1.close();
        }catch(Exception err){}
        return rows;
    }//getRows(...)-end
     
    /**
     * Same count-then-fill passes as getRows, with strings[32] between the table and f_field, and
     * f_field and value concatenated with nothing between them. The SQL is built twice from the
     * same parts, so both passes see the same text.
     */
    public Object[][] getRowsWhere(String table,String f_field, String value)
    {
             try{
                    Connection lb = getConnection();

                    Statement st = lb.createStatement();
                    ResultSet rs = st.executeQuery(strings[27] + table + strings[32] + f_field + "" + value + "");
                    ResultSetMetaData Meta = rs.getMetaData();
                    columnCount = Meta.getColumnCount();
       
                    int n_row = 0;
                    try
                    {
                      while(rs.next())
                        n_row = n_row+1;
                    }catch(Exception err){throw err;}

                    rows = new Object[n_row][columnCount];
                    Statement st1 = lb.createStatement();
                    ResultSet rs1 = st1.executeQuery(strings[27] + table + strings[32] + f_field + "" + value + "");

                    int row=0;
                    while(rs1.next())
                    {
                          try{
                                for( int col=0; col<Meta.getColumnCount(); col++)
                                      rows[row][col] = rs1.getString(col+1);
                          }catch(Exception err){throw err;}
                            
                          row=row+1;
                    }
                    rs.close();
                    st.close();
                    rs1.close();
                    st1.close();
            }catch(Exception err){}
            return rows;
    }//getRowsWhere(...)-end
    
    /**
     * The SQL is built once into sql and reused for both passes, so the counting and filling
     * queries are identical; errors are swallowed and return the previous rows.
     */
    public Object[][] getRowsFiltered(String number, String field, String condition)
    {
             try{
                    Connection lb = getConnection();

                    Statement st = lb.createStatement();
                    String sql = strings[3] + field + strings[42] + number + strings[32] + condition;
                    ResultSet rs = st.executeQuery(sql);
                    ResultSetMetaData Meta = rs.getMetaData();
                    columnCount = Meta.getColumnCount();

                    int n_row = 0;
                    try
                    {
                      while(rs.next())
                        n_row = n_row+1;
                    }catch(Exception err){throw err;}

                    rows = new Object[n_row][columnCount];
                    Statement st1 = lb.createStatement();
                    ResultSet rs1 = st1.executeQuery(sql);

                    int row=0;
                    while(rs1.next())
                    {
                          try{
                                for( int col=0; col<Meta.getColumnCount(); col++)
                                      rows[row][col] = rs1.getString(col+1);
                          }catch(Exception err){throw err;}
                            
                          row=row+1;
                    }
                    rs.close();
                    st.close();
                    rs1.close();
                    st1.close();
            }catch(Exception err){}
            return rows;
    }//getRowsFiltered(...)-end
    
    /**
     * When select equals strings[29], strings[28] or strings[31], id is placed between strings[30]
     * and strings[25], with field after; otherwise strings[26] and strings[32] surround id. Rows
     * go into recordTable through the same count-then-fill passes, and errors open MessageFrame2.
     * getMaxValue calls this method only for the row count.
     */
    public String[][] getFilteredRows(String table, String select, String id, String field)
    {
        try{
                Connection lb = getConnection();
                Statement st = lb.createStatement();
                String sql = "";
                
                try{
                      if(select.equals(strings[29]) || select.equals(strings[28]) || select.equals(strings[31]))
                            sql = strings[27] + table + strings[20] + select + strings[30] + id + strings[25] + field;
                      else
                            sql = strings[27] + table + strings[20] + select + strings[26] + id + strings[32] + field;
                }catch(Exception err){throw err;}
                ResultSet rs = st.executeQuery(sql);
                ResultSetMetaData Meta = rs.getMetaData();
                columnCount = Meta.getColumnCount();

                int n_row = 0;
                try
                {
                  while(rs.next())
                    n_row = n_row+1;
                }catch(Exception err){throw err;}
                
                recordTable = new String[n_row][columnCount];
                Statement st1 = lb.createStatement();
                ResultSet rs1 = st1.executeQuery(sql);
                
                int row=0;
                while(rs1.next())
                {
                      try{
                           for( int col=0; col<Meta.getColumnCount(); col++)
                              recordTable[row][col] = rs1.getString(col+1);
                      }catch(Exception err){throw err;}
                      row=row+1;
                }
                rs.close();
                st.close();
                rs1.close();
                st1.close();
            }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
            return recordTable;
    }//getFilteredRows(...)-end
    
    /**
     * Returns the first column of the last row of strings[84] + field, or "" when there are no
     * rows or on an error, which is shown in MessageFrame2.
     */
    public String getSingleValue(String field)
    {
      String value = "";
      try{
            Statement stmt = getConnection().createStatement();
            ResultSet rs = stmt.executeQuery(strings[84] + field);
            while(rs.next())
                    value = rs.getString(1);
            rs.close();
            stmt.close();
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        return value;
    }//getSingleValue(...)-end
    
    /**
     * Same single-value read as getSingleValue, with t_id placed between strings[91] and
     * strings[90] and field last.
     */
    public String getValueWhere(String field, String t_id)
    {
      String value = "";
      try{
            Statement stmt = getConnection().createStatement();
            ResultSet rs = stmt.executeQuery(strings[91] + t_id + strings[90] + field);
            while(rs.next())
                    value = rs.getString(1);
            rs.close();
            stmt.close();
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        return value;
    }//getValueWhere(...)-end
    
    /**
     * Two-pass read of strings[83] + table + strings[82] into recordTable; errors show
     * MessageFrame2 and return the previous recordTable.
     */
    public String[][] getAllRows(String table)
    {
      try{
            Connection lb = getConnection();
            Statement st = lb.createStatement();
            String sql = strings[83] + table + strings[82];
            ResultSet rs = st.executeQuery(sql);
            ResultSetMetaData Meta = rs.getMetaData();
            columnCount = Meta.getColumnCount();

            int n_row = 0;
            try
            {
              while(rs.next())
                  n_row = n_row+1;
            }catch(Exception err){throw err;}
        
            recordTable = new String[n_row][columnCount];
            Statement st1 = lb.createStatement();
            ResultSet rs1 = st1.executeQuery(sql);
        
            int row=0;
            while(rs1.next())
            {
                  try{
                        for( int col=0; col<Meta.getColumnCount(); col++)
                          recordTable[row][col] = rs1.getString(col+1);
                  }catch(Exception err){throw err;}
                  row=row+1;
            }
            rs.close();
            st.close();
            rs1.close();
            st1.close();
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        return recordTable;
    }//getAllRows(...)-end
    
    /**
     * Adds the first column of each row as an int, skipping null and empty values and any value
     * the startsWith test rejects. The query places field, table, limit and row between
     * strings[3], strings[38], strings[40] and strings[39].
     */
    public String sumFieldValues(String field, String table, String limit, String row)
    {
        int sum = 0;
        try{
            Statement stmt = getConnection().createStatement();
            ResultSet rs = stmt.executeQuery(strings[3] + field + strings[38] + table + strings[40] + limit + strings[39] + row);
            while(rs.next())
            {
                String value = rs.getString(1);
                if(value == null || value.equals(""))
                    continue;
                if(value.startsWith("") || value.startsWith("") || value.startsWith("") || value.startsWith(""))
                    continue;
                // Integer.parseInt accepts only an optional sign and decimal digits, so "12.5" or
                // " 7" throws. MessageFrame2 then shows the error and the sum gathered before that
                // row is returned.
                sum = sum + Integer.parseInt(value);
            }
            rs.close();
            stmt.close();
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        // Returned as text; the int sum wraps around past Integer.MAX_VALUE without any error.
        return sum + "";
    }//sumFieldValues(...)-end
    
    /**
     * status_ sits between strings[79] and strings[80], table follows, and id is placed between
     * strings[81] and strings[4]. Rows are read with the usual count-then-fill passes into
     * recordTable.
     */
    public String[][] getFilteredRowsAll(String table, String status_, String id)
    {
        try{
                Connection lb = getConnection();
                Statement st = lb.createStatement();
                String sql = strings[79] + status_ + strings[80] + table + strings[81] + id + strings[4];
                ResultSet rs = st.executeQuery(sql);
                ResultSetMetaData Meta = rs.getMetaData();
                columnCount = Meta.getColumnCount();

                int n_row = 0;
                try
                {
                  while(rs.next())
                    n_row = n_row+1;
                }catch(Exception err){throw err;}

                recordTable = new String[n_row][columnCount];
                Statement st1 = lb.createStatement();
                ResultSet rs1 = st1.executeQuery(sql);

                int row=0;
                while(rs1.next())
                {
                      try{
                          for( int col=0; col<Meta.getColumnCount(); col++)
                              recordTable[row][col] = rs1.getString(col+1);
                      }catch(Exception err){throw err;}
                      row=row+1;
                }
                rs.close();
                st.close();
                rs1.close();
                st1.close();
            }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
            return recordTable;
    }//getFilteredRowsAll(...)-end
    
    /**
     * Returns a sum as text. getFilteredRowsAll(table, table_, old_) is called only to size
     * a_mount. The integers from the query strings[5] + e_set + strings[1] + table_ + strings[2] +
     * old_ + strings[4] are stored in a_mount in row order. A second query reads field from table
     * under the same table_/old_ condition. For each of its rows, the a_mount entry at the same
     * position is added when the field is null or passes the startsWith tests, so both queries
     * must return matching rows in the same order.
     */
    public String updateRow(String e_set, String table, String field, String table_, String old_)
    {
        int sum = 0;
        String[][] fRows = getFilteredRowsAll(table,table_,old_);
        int[] a_mount = new int[fRows.length];
       
        try{
            Connection lb = getConnection();
            Statement stt = lb.createStatement();
            String sql = strings[5] + e_set + strings[1] + table_ + strings[2] + old_ + strings[4];
            ResultSet rst = stt.executeQuery(sql);
            int i = 0;
            while(rst.next())
            {
                 try{
                       // Rows beyond fRows.length are read but dropped; slots without a row stay 0
                       // and add nothing.
                       if(i<fRows.length)
                                  a_mount[i]=rst.getInt(1);
                 }catch(Exception err){throw err;}
                 i=i+1;
            }
            //to calculate sum
            sql  = strings[3] + field + strings[0] + table + strings[1] + table_ + strings[2] + old_ + strings[4];
            Statement stt_ = lb.createStatement();
            ResultSet rst_= stt_.executeQuery(sql);
            i = 0;
            while(rst_.next())
            {
                String value = rst_.getString(1);
                try{
                          // Once the second query returns more rows than a_mount holds, a_mount[i]
                          // throws; the outer catch shows it and the sum so far is returned.
                          if(value == null)
                              sum = sum + a_mount[i];
                          else if(!value.startsWith("") && !value.startsWith(""))
                              sum = sum + a_mount[i];
                }catch(Exception err){throw err;}
                i = i + 1;
            }
            rst.close();
            stt.close();
            rst_.close();
            stt_.close();
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        return sum + "";
    }//updateRow(...)-end
    
    /**
     * Reads getInt from the first column of the last row, so a SQL NULL or an empty result gives
     * "0". countByKey and countAll below follow the same pattern with strings[87] and strings[86].
     */
    public String countMatching(String count, String old_)
    {
         int value = 0;
         try{
             Statement stmt = getConnection().createStatement();
             ResultSet rs = stmt.executeQuery(strings[5] + count + strings[37] + old_);
             while(rs.next())
                     value = rs.getInt(1);
             rs.close();
             stmt.close();
         }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
         return value+"";
    }//countMatching(...)-end
    
    public String countByKey(String count, String number)
    {
        int value = 0;
        try{
            Statement stmt = getConnection().createStatement();
            ResultSet rs = stmt.executeQuery(strings[87] + count + strings[37] + number);
            while(rs.next())
                    value = rs.getInt(1);
            rs.close();
            stmt.close();
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        return value+"";
    }//countByKey(...)-end
    
    public String countAll(String count)
    {
         int value = 0;
         try{
             Statement stmt = getConnection().createStatement();
             ResultSet rs = stmt.executeQuery(strings[86] + count);
             while(rs.next())
                     value = rs.getInt(1);
             rs.close();
             stmt.close();
         }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
         return value+"";
    }//countAll(...)-end          
    
    /**
     * Looks up column in the strings[99] table through selectRowValues on the strings[29] field. A
     * null first value covers both "no matching row" and "stored NULL". In that case, or when the
     * value is empty, the date comes from column 2 of the matching row in the strings[101] table.
     * Otherwise it comes from the first column of the query strings[100] + column. Either text
     * then goes through formatDate.
     */
    public String getFormattedValue(String column)
    {
            String date_entered = "";
            
            String e_column, e_column_date;
            e_column=strings[99];
            
            e_column_date = strings[101];
           
            String[] e_date_column = selectRowValues(e_column, strings[29], column);
      
            if(e_date_column[0]==null)
       			    date_entered = selectRowValues(e_column_date,strings[29], column)[1];
            else if(e_date_column[0].equals(""))
                date_entered = selectRowValues(e_column_date,strings[29], column)[1];
            else
            {
                try
                {
                        Statement stmt = getConnection().createStatement();
                        ResultSet rs = stmt.executeQuery(strings[100] + column + "");
                    
                        while(rs.next())
                                date_entered = rs.getString(1);
                        rs.close();
                        stmt.close();
                }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
            }
            return formatDate(date_entered);      
    }//getFormattedValue(...)-end
   
    /**
     * Returns as text the largest int among the first-column values of strings[98] + table +
     * strings[96] + field, or 0 if none is larger. picks is sized by the row count of
     * getFilteredRows on the strings[68] table, not by this query. Extra rows here throw, show
     * MessageFrame2 and keep the picks read so far; fewer rows leave trailing nulls that are
     * skipped.
     */
    public String getMaxValue(String table, String field)
    {
        int value = 0;
        int count = getFilteredRows(strings[68], strings[97], field, strings[95]).length;
        int maxpickNo = 0;
        String[] picks = new String[count];
        try{
              Statement stmt = getConnection().createStatement();
              ResultSet rs = stmt.executeQuery(strings[98] + table + strings[96] + field);
              int i = 0;
              try{
                    while(rs.next())
                          picks[i++]=rs.getString(1);
              }catch(Exception err){throw err;}
              rs.close();
              stmt.close();
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        
        for(int i=0; i<count; i++)
        {
            try{
                  if(picks[i] != null && !picks[i].startsWith("") && !picks[i].startsWith("") && !picks[i].equals(""))
                          maxpickNo = Integer.parseInt(picks[i]);
            }catch(Exception err){throw err;}
            // When a pick is skipped, maxpickNo keeps its last value, which was already compared
            // and so cannot raise the maximum. For picks "4", null, "9", value goes 4, 4, 9.
            if(maxpickNo>value)
                value = maxpickNo;
        }
        
      return value+"";
    }//getMaxValue(...)-end

    /**
     * Reads characters 0-3 as year, 5-6 as month and 8-9 as day, and joins them in day, month,
     * year order. Null or empty input returns a single space. Non-empty input shorter than 10
     * characters throws StringIndexOutOfBoundsException to the caller.
     */
    public String formatDate(String date)
    {
         String f = " ";
         if(date == null || date.equals("")) return f;
         
         String dat = date.substring(8,10);
         String mon = date.substring(5,7);
         String year = date.substring(0,4);
        
         String f_Date = dat + "" + mon + "" + year;
         
         return f_Date;
    }//formatDate(...)-end
    
    /**
     * Builds one query from tableName, type, slice and field with fragments from strings[50] to
     * strings[65]. It reads column 1 as a double score, column 2 as a code and column 3 as a
     * level, and forces the score to 1.0 for levels starting with strings[57], strings[63] or
     * strings[53]. The parallel arrays are sorted by score, highest first. Each code gets a dense
     * rank, or the label strings[64], strings[66] or strings[62] for those prefixes. Each code's
     * full row is then re-read and four of its columns copied into the shared 20x5 table.
     */
    public String[][] getRankedTable(String tableName, String type, String slice, String field)
    {
        // stopFlag is copied once, so changing it during the call has no effect on this call.
        int stop = stopFlag;
        table = new String[20][5];
        //initialize
        for(int i=0; i<20; i++)
        {
                table[i][0] = "";
                table[i][1] = "";
                table[i][2] = "";
                table[i][3] = "";
                table[i][4] = "";
                // With stop nonzero only row 0 is blanked and rows 1-19 stay null.
                if (stop != 0)
                        break;
        }
        // The first pass only counts rows to size the three parallel arrays; the second pass
        // reruns the same sql to fill them. With stop nonzero the count stops at 1, so at most one
        // row is ranked.
        int count = 0;
        try{
              Connection lb = getConnection();
              String sql = strings[50] + tableName + strings[65] + strings[51] + type + strings[61] +slice+ strings[58] + strings[54] + field + strings[52];
              Statement st = lb.createStatement();
              ResultSet rs = st.executeQuery(sql);

              while(rs.next())
              {
                  count=count+1;
                  if (stop != 0)
                      break;
              }

              double[] compari = new double[count];//scores for comparison
              String[] pCodes = new String[count];
              String[] cLevls = new String[count];

              int e_sets = 0;

              Statement st1 = lb.createStatement();
              ResultSet rs1 = st1.executeQuery(sql);
              while(rs1.next())
              {
                  try
                  {
                        // A null or non-numeric first column, or a null level, throws here. The
                        // outer catch shows MessageFrame2 and returns table with only its initial
                        // blanks.
                        compari[e_sets] = Double.parseDouble(rs1.getString(1));
                        pCodes[e_sets] = rs1.getString(2);
                        cLevls[e_sets] = rs1.getString(3);
                        
                        if(cLevls[e_sets].startsWith(strings[57]) || cLevls[e_sets].startsWith(strings[63]) || cLevls[e_sets].startsWith(strings[53]))
                            compari[e_sets] = 1.0; 
                  }catch(Exception err){throw err;}
            
                  e_sets=e_sets+1;
                  if (stop != 0)
                      break;
              }
              rs.close();
              st.close();
              rs1.close();
              st1.close();
                
              double curn_piece = 0;
              String curn_pcode = null, curn_level = null;
              
              //sort
              for (int a=0; a<count; a++)
              {
                  // For each a, every later p with a higher score is swapped into slot a, moving
                  // code and level with it, so after the inner loop slot a holds the highest
                  // remaining score. Scores 3, 7, 5 become 7, 3, 5 and then 7, 5, 3. Equal scores
                  // keep no guaranteed order.
                  for(int p=a+1; p<count; p++)
                  {
                  try{
                          if(p!=a)
                          { 
                            if(compari[p]>compari[a])
                            {
                                 curn_piece = compari[a];
                                 curn_pcode = pCodes[a];
                                 curn_level = cLevls[a];
                                
                                 compari[a] = compari[p];
                                 pCodes[a] = pCodes[p];
                                 cLevls[a] = cLevls[p];
                                
                                 compari[p] = curn_piece;
                                 pCodes[p] = curn_pcode;
                                 cLevls[p] = curn_level;
                            }
                          }
                    }catch(Exception err){throw err;}
                  if (stop != 0)
                      break;
                  }
                  if (stop != 0)
                      break;
              }

              String r = "";
              System.out.println(strings[60] + count);
              int rank = 0;
              String[][] levls = new String[count][2];

              for(int a=0; a<count; a++)
              {
                // equal scores share the previous rank
                if(a==0)
                        r = (rank+1)+"";
                else if(compari[a]!=compari[a-1])
                        r = (rank+1)+"";
                else
                        rank = rank-1;
                // Trace for sorted scores 9, 9, 7. At a=0, r is "1" and rank becomes 1. At a=1 the
                // scores tie, so rank drops to 0 and returns to 1 while r stays "1". At a=2, r is
                // "2" and rank becomes 2. Ties therefore do not skip the next rank.
                rank = rank+1;
              
                // A level prefix replaces the numeric rank with a label, and an empty level clears
                // r to "".
                if(cLevls[a].startsWith(strings[57]))
                        r = strings[64];
                else if(cLevls[a].startsWith(strings[63]))
                        r = strings[66];
                else if(cLevls[a].startsWith(strings[53]))
                        r = strings[62];
                else if (cLevls[a].equals(""))
                        r = "";
                // Writes each code and its rank label to standard output, prefixed with
                // strings[56] and strings[55].
                System.out.println(strings[56] + pCodes[a]);
                System.out.println(strings[55] + r);
                levls[a][0] = pCodes[a];
                levls[a][1] = r;
                if (stop != 0)
                      break;
              }
            
              // tar_row is shared by the three passes, so rows from a later pass follow those of
              // an earlier one. table has 20 rows: a 21st copy throws, MessageFrame2 shows it, and
              // the rows copied so far are returned.
              int tar_row = 0;
        
              for (int i=0; i<levls.length; i++)
              {
                // Re-reads each code's full row with a separate query on the strings[59] field.
                // Indices 3, 7, 9 and 28 need at least 29 columns, or the copy throws.
                String[] fRows = selectRowValues(tableName, strings[59], levls[i][0]);
                try{
                      if(levls[i][1].equals(""))
                      {   
                        table[tar_row][0] = "";
                        table[tar_row][1] = fRows[3];
                        table[tar_row][2] = fRows[7];
                        table[tar_row][3] = fRows[9];
                        table[tar_row][4] = fRows[28];
                        tar_row = tar_row+1;
                        }
                }catch(Exception err){throw err;}
                if (stop != 0)
                      break;
              }
              for (int i=0; i<levls.length; i++)
              {
                String[] fRows = selectRowValues(tableName, strings[59], levls[i][0]);
                try{
                      if(levls[i][1].equals(""))
                      {   
                        table[tar_row][0] = "";
                        table[tar_row][1] = fRows[3];
                        table[tar_row][2] = fRows[7];
                        table[tar_row][3] = fRows[9];
                        table[tar_row][4] = fRows[28];
                        tar_row = tar_row+1;
                        }
                }catch(Exception err){throw err;}
                if (stop != 0)
                      break;
              }
              for (int i=0; i<levls.length; i++)
              {
                String[] fRows = selectRowValues(tableName, strings[59], levls[i][0]);
                try{
                      if(levls[i][1].equals(""))
                      {   
                        table[tar_row][0] = "";
                        table[tar_row][1] = fRows[3];
                        table[tar_row][2] = fRows[7];
                        table[tar_row][3] = fRows[9];
                        table[tar_row][4] = fRows[28];
                        tar_row = tar_row+1;
                        }
                }catch(Exception err){throw err;}
                if (stop != 0)
                      break;
              }
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        return table;
    }//getRankedTable(...)-end
    
    /**
     * Two-pass read of strings[45] + e_set + strings[46] that copies exactly the first nine
     * columns of each row. A result with fewer than nine columns makes getString throw after table
     * was reassigned, so a partly filled new table is returned. An error before the reassignment
     * returns the previous table.
     */
    public String[][] getNineColumnRows(String e_set)
    {
      try{
            Connection lb = getConnection();
            Statement st = lb.createStatement();
            
            String sql = strings[45] + e_set + strings[46];
            ResultSet rs = st.executeQuery(sql);

            int n_row = 0;
            try
            {
              while(rs.next())
                  n_row = n_row+1;
            }catch(Exception err){throw err;}
            
            table = new String[n_row][9];
            Statement st1 = lb.createStatement();
            ResultSet rs1 = st1.executeQuery(sql);

            int row=0;
            while(rs1.next())
            {
                  try{
                        for( int col=0; col<9; col++)
                        table[row][col] = rs1.getString(col+1);
                    }catch(Exception err){throw err;}
                    row=row+1;
            }
            rs.close();
            st.close();
            rs1.close();
            st1.close();
        }catch(Exception err){}
        return table;
    }//getNineColumnRows(...)-end
    
    // prepared insert with one parameter per column of the table
    public String insertRow(String table, String[] values)
    {
        // The column count comes from getColumnNames and also overwrites the static columnCount.
        // The SQL text is strings[17] + table + strings[15], then strings[13] repeated
        // columnCount-1 times, closed by strings[12], so a four-column table gets strings[13]
        // three times. values needs at least columnCount entries: extras are ignored, and fewer
        // throw, show MessageFrame2 and return null.
        String result = null;
        try{
            Connection lb = getConnection();
            columnCount = getColumnNames(table, strings[14]).length;
            String sql = strings[17] + table + strings[15];
            for(int i=0; i<columnCount-1; i++)
                sql = sql + strings[13];
            PreparedStatement pst = lb.prepareStatement(sql + strings[12]);
            try{
                for(int i=0; i<columnCount; i++)
                    pst.setString(i+1, values[i]);
            }catch(Exception err){throw err;}
            int updated = pst.executeUpdate();
            result = updated + strings[16];
            pst.close();
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        return result;
    }//insertRow(...)-end
    
    /**
     * Binds value as parameter 1 and keyValue as parameter 2 with setObject, so the SQL from
     * strings[77], strings[78], strings[75] and strings[21] must put the value's marker before the
     * key's. Returns strings[76] followed by the count; any exception is swallowed and null comes
     * back.
     */
    public String updateField(String table, String keyField, String keyValue, String field, String value)
    {
        String result = null;
        try{
            PreparedStatement pst = getConnection().prepareStatement(strings[77] + table + strings[78] + field + strings[75] + keyField + strings[21]);
            pst.setObject(1, value);
            pst.setObject(2, keyValue);
            int updated = pst.executeUpdate();
            result = strings[76] + updated;
            pst.close();
        }catch(Exception err){}
        return result;
    }//updateField(...)-end
    
    /**
     * Runs strings[6] + table + strings[7], then commits the shared connection, which commits
     * everything pending on it, not just this statement. If the connection is in auto-commit mode,
     * commit throws SQLException, which is swallowed; result was already set, so it is still
     * returned.
     */
    public String executeTableUpdate(String table)
    {
        String result = null;
        try{
            Connection lb = getConnection();
            PreparedStatement pst = lb.prepareStatement(strings[6] + table + strings[7]);
            int updated = pst.executeUpdate();
            result = updated + strings[8];
            pst.close();
            lb.commit();
        }catch(Exception err){}
        return result;
    }//executeTableUpdate(...)-end
    
    /**
     * Binds value as the only parameter of strings[6] + table + strings[20] + field + strings[21],
     * then commits the shared connection just as executeTableUpdate does.
     */
    public String executeTableUpdateWhere(String table, String field, String value)
    {
        String result = null;
        try{
            Connection lb = getConnection();
            PreparedStatement pst = lb.prepareStatement(strings[6] + table + strings[20] + field + strings[21]);
            pst.setString(1, value);
            int updated = pst.executeUpdate();
            result = updated + strings[8];
            pst.close();
            lb.commit();
        }catch(Exception err){}
        return result;
    }//executeTableUpdateWhere(...)-end
    
    /**
     * Appends clause to strings[6] and runs it with no parameters and no commit; returns the count
     * followed by strings[89], or null on any exception.
     */
    public String runUpdate(String clause)
    {
        String result = null;
        try{
            PreparedStatement pst = getConnection().prepareStatement(strings[6] + clause);
            int updated = pst.executeUpdate();
            result = updated + strings[89];
            pst.close();
        }catch(Exception err){}
        return result;
    }//runUpdate(...)-end
    
    /**
     * Runs the fixed statement strings[19] with first and second bound in that order; returns the
     * count and strings[8], or null on any exception. executeAlternatePresetUpdate does the same
     * with strings[18].
     */
    public String executePresetUpdate(String first, String second)
    {
        String result = null;
        try{
            PreparedStatement pst = getConnection().prepareStatement(strings[19]);
            pst.setString(1, first);
            pst.setString(2, second);
            int updated = pst.executeUpdate();
            result = updated + strings[8];
            pst.close();
        }catch(Exception err){}
        return result;
    }//executePresetUpdate(...)-end
    
    public String executeAlternatePresetUpdate(String first, String second)
    {
        String result = null;
        try{
            PreparedStatement pst = getConnection().prepareStatement(strings[18]);
            pst.setString(1, first);
            pst.setString(2, second);
            int updated = pst.executeUpdate();
            result = updated + strings[8];
            pst.close();
        }catch(Exception err){}
        return result;
    }//executeAlternatePresetUpdate(...)-end
    
    /**
     * Returns 1 when the last row read has a non-null first column and 0 otherwise. A row whose
     * first column is SQL NULL counts as absent, and an exception shows MessageFrame2 and returns
     * 0.
     */
    public int recordExists(String table, String value)
    {
        String found = null;
        try{
            Statement stmt = getConnection().createStatement();
            ResultSet rs = stmt.executeQuery(strings[34] + table + strings[35] + value + "");
            while(rs.next())
                    found = rs.getString(1);
            rs.close();
            stmt.close();
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        if(found == null)
            return 0;
        return 1;
    }//recordExists(...)-end
    
    /**
     * Same test as recordExists with strings[36] appended after value.
     */
    public int recordExistsFiltered(String table, String value)
    {
        String found = null;
        try{
            Statement stmt = getConnection().createStatement();
            ResultSet rs = stmt.executeQuery(strings[34] + table + strings[35] + value + "" + strings[36]);
            while(rs.next())
                    found = rs.getString(1);
            rs.close();
            stmt.close();
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        if(found == null)
            return 0;
        return 1;
    }//recordExistsFiltered(...)-end
    
    /**
     * Two passes of the same query, strings[67] + column + strings[42] + table + strings[32] +
     * column, filling one String per row from column 1. On error MessageFrame2 appears and the
     * previous columnValues is returned.
     */
    public String[] getColumnValues(String table, String column)
    {
        try{
            Connection lb = getConnection();
            Statement st = lb.createStatement();
            ResultSet rs = st.executeQuery(strings[67] + column + strings[42] + table + strings[32] + column);
            int n_row = 0;
            try{
                while(rs.next())
                    n_row = n_row+1;
            }catch(Exception err){throw err;}
            
            columnValues = new String[n_row];
            Statement st1 = lb.createStatement();
            ResultSet rs1 = st1.executeQuery(strings[67] + column + strings[42] + table + strings[32] + column);
            int row = 0;
            try{
                while(rs1.next())
                {
                    columnValues[row] = rs1.getString(1);
                    row = row+1;
                }
            }catch(Exception err){throw err;}
            rs.close();
            st.close();
            rs1.close();
            st1.close();
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        return columnValues;
    }//getColumnValues(...)-end
    
    /**
     * Same two-pass single-column read as getColumnValues, built from strings[41] + column +
     * strings[42] + table with nothing after the table.
     */
    public String[] getColumnValuesAll(String table, String column, String option)
    {
        try{
            Connection lb = getConnection();
            Statement st = lb.createStatement();
            ResultSet rs = st.executeQuery(strings[41] + column + strings[42] + table);
            int n_row = 0;
            try{
                while(rs.next())
                    n_row = n_row+1;
            }catch(Exception err){throw err;}
            
            columnValues = new String[n_row];
            Statement st1 = lb.createStatement();
            ResultSet rs1 = st1.executeQuery(strings[41] + column + strings[42] + table);
            int row = 0;
            try{
                while(rs1.next())
                {
                    columnValues[row] = rs1.getString(1);
                    row = row+1;
                }
            }catch(Exception err){throw err;}
            rs.close();
            st.close();
            rs1.close();
            st1.close();
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        return columnValues;
    }//getColumnValuesAll(...)-end
    
    /**
     * Uses the same strings[29]/strings[28] test as selectRowValues to decide whether strings[44]
     * sits between field and value. A SQL NULL in the first column makes getObject return null and
     * toString throw NullPointerException, which MessageFrame2 shows. result then keeps the
     * previous row's value, or null.
     */
    public String selectValue(String table, String field, String value, String column)
    {
        String result = null;
        try{
            Statement stmt = getConnection().createStatement();
            String sql = "";
            try{
                if(field.equals(strings[29]) || field.equals(strings[28]))
                    sql = strings[41] + column + strings[42] + table + strings[20] + field + strings[44] + value + "";
                else
                    sql = strings[41] + column + strings[42] + table + strings[20] + field + "" + value;
            }catch(Exception err){throw err;}
            ResultSet rs = stmt.executeQuery(sql);
            while(rs.next())
                    result = rs.getObject(1).toString();
            rs.close();
            stmt.close();
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        return result;
    }//selectValue(...)-end
    

    // members of the record screens: table and column names as given, values as parameters

    public String[] getFieldNames(String table)
    {
        // Same metadata read as getColumnNames but into a local array. On failure the error is
        // printed, and an empty array is returned if the query itself failed.
        String[] names = new String[0];
        try{
            Statement stmt = getConnection().createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * FROM " + table);
            ResultSetMetaData md = rs.getMetaData();
            names = new String[md.getColumnCount()];
            for(int i=0; i<names.length; i++)
                names[i] = md.getColumnName(i+1);
            rs.close();
            stmt.close();
        }catch(Exception err){System.out.println(err.toString());}
        return names;
    }//getFieldNames(...)-end

    // all rows of table, or those whose field equals value when a field is given
    public String[][] getRowsByField(String table, String field, String value)
    {
        // A null field selects every row and binds nothing; otherwise value fills the single
        // parameter. Collecting into a list sizes the result without a second query. On failure
        // the error is printed and the rows gathered so far are returned.
        java.util.List<String[]> found = new java.util.ArrayList<String[]>();
        try{
            PreparedStatement pst = getConnection().prepareStatement("SELECT * FROM " + table
                    + (field == null ? "" : " WHERE " + field + " = ?"));
            if(field != null)
                pst.setString(1, value);
            ResultSet rs = pst.executeQuery();
            int count = rs.getMetaData().getColumnCount();
            while(rs.next())
            {
                String[] row = new String[count];
                for(int i=0; i<count; i++)
                    row[i] = rs.getString(i+1);
                found.add(row);
            }
            rs.close();
            pst.close();
        }catch(Exception err){System.out.println(err.toString());}
        return found.toArray(new String[0][]);
    }//getRowsByField(...)-end

    // the given columns of all rows of table
    public String[][] selectColumns(String table, String[] fields)
    {
        // fields are joined with ", " into the select list, and each row array has fields.length
        // entries read by position. On failure the error is printed and the rows gathered so far
        // are returned.
        java.util.List<String[]> found = new java.util.ArrayList<String[]>();
        try{
            Statement stmt = getConnection().createStatement();
            ResultSet rs = stmt.executeQuery("SELECT " + String.join(", ", fields) + " FROM " + table);
            while(rs.next())
            {
                String[] row = new String[fields.length];
                for(int i=0; i<fields.length; i++)
                    row[i] = rs.getString(i+1);
                found.add(row);
            }
            rs.close();
            stmt.close();
        }catch(Exception err){System.out.println(err.toString());}
        return found.toArray(new String[0][]);
    }//selectColumns(...)-end

    public int addRow(String table, String[] values)
    {
        int added = 0;
        try{
            // One marker per value, so three values give "?, ?, ?". Because the INSERT names no
            // columns, values must follow the table's column order. Errors are printed and 0 is
            // returned.
            StringBuilder marks = new StringBuilder("?");
            for(int i=1; i<values.length; i++)
                marks.append(", ?");
            PreparedStatement pst = getConnection().prepareStatement("INSERT INTO " + table + " VALUES (" + marks + ")");
            for(int i=0; i<values.length; i++)
                pst.setString(i+1, values[i]);
            added = pst.executeUpdate();
            pst.close();
        }catch(Exception err){System.out.println(err.toString());}
        return added;
    }//addRow(...)-end

    // replaces the row holding oldValues in fields by newValues
    public int replaceRow(String table, String[] fields, String[] oldValues, String[] newValues)
    {
        // SET assigns each field a parameter. WHERE requires each field to equal its old value,
        // using IS NULL for a null old value because = never matches NULL in SQL. Every row
        // holding all the old values changes, and that count is returned. fields, oldValues and
        // newValues must be index-aligned.
        int changed = 0;
        try{
            StringBuilder sql = new StringBuilder("UPDATE " + table + " SET ");
            for(int i=0; i<fields.length; i++)
                sql.append(i == 0 ? "" : ", ").append(fields[i]).append(" = ?");
            for(int i=0; i<fields.length; i++)
                sql.append(i == 0 ? " WHERE " : " AND ").append(fields[i]).append(oldValues[i] == null ? " IS NULL" : " = ?");
            PreparedStatement pst = getConnection().prepareStatement(sql.toString());
            // Parameter numbers run first over every new value, then only over the non-null old
            // values. For fields a, b with old values x and null, the SQL ends "SET a = ?, b = ?
            // WHERE a = ? AND b IS NULL" and parameters 1-3 are new a, new b and x.
            int n = 1;
            for(int i=0; i<fields.length; i++)
                pst.setString(n++, newValues[i]);
            for(int i=0; i<fields.length; i++)
                if(oldValues[i] != null)
                    pst.setString(n++, oldValues[i]);
            changed = pst.executeUpdate();
            pst.close();
        }catch(Exception err){System.out.println(err.toString());}
        return changed;
    }//replaceRow(...)-end

    // members of the report and entry screens: table and column names as given, values as parameters

    public static int abortFlag, controlFlag, flag, flowFlag;

    // the rows of sql (values bound in order) as Strings
    private String[][] queryRows(String sql, String... values) throws Exception
    {
        // Helper for the members below. It binds each value as a string parameter in order (values
        // must match the markers in sql), copies every column of every row into String arrays, and
        // throws instead of reporting, leaving messages to its callers.
        java.util.List<String[]> found = new java.util.ArrayList<String[]>();
        PreparedStatement pst = getConnection().prepareStatement(sql);
        for(int i=0; i<values.length; i++)
            pst.setString(i+1, values[i]);
        ResultSet rs = pst.executeQuery();
        int count = rs.getMetaData().getColumnCount();
        while(rs.next())
        {
            String[] row = new String[count];
            for(int i=0; i<count; i++)
                row[i] = rs.getString(i+1);
            found.add(row);
        }
        rs.close();
        pst.close();
        return found.toArray(new String[0][]);
    }

    /**
     * Update counterpart of queryRows: binds values in order and returns the row count from
     * executeUpdate, passing exceptions to the caller.
     */
    private int execute(String sql, String... values) throws Exception
    {
        PreparedStatement pst = getConnection().prepareStatement(sql);
        for(int i=0; i<values.length; i++)
            pst.setString(i+1, values[i]);
        int count = pst.executeUpdate();
        pst.close();
        return count;
    }

    // the rows of table whose field equals value, ordered by order
    public String[][] getTableRows(String table, String field, String value, String order)
    {
        // table, field and order are spliced into the SQL text, and only value travels as a
        // parameter. On failure MessageFrame2 shows the exception and an empty array, never null,
        // is returned.
        try{
            return queryRows("SELECT * FROM " + table + " WHERE " + field + " = ? ORDER BY " + order, value);
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        return new String[0][];
    }//getTableRows(...)-end

    /**
     * selectRows, fetchRecords, findRows, getRecords and getItems all return getTableRows
     * unchanged.
     */
    public String[][] selectRows(String table, String field, String value, String order)
    {
        return getTableRows(table, field, value, order);
    }

    public String[][] fetchRecords(String table, String field, String value, String order)
    {
        return getTableRows(table, field, value, order);
    }

    public String[][] findRows(String table, String field, String value, String order)
    {
        return getTableRows(table, field, value, order);
    }

    public String[][] getRecords(String table, String field, String value, String order)
    {
        return getTableRows(table, field, value, order);
    }

    public String[][] getItems(String table, String field, String value, String order)
    {
        return getTableRows(table, field, value, order);
    }

    // the first row of table whose field equals value; null if there is none
    public String[] fetchRow(String table, String field, String value)
    {
        // Returns only rows[0] even when several rows match; the query has no ORDER BY, so the
        // database decides which row comes first.
        try{
            String[][] rows = queryRows("SELECT * FROM " + table + " WHERE " + field + " = ?", value);
            return rows.length == 0 ? null : rows[0];
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        return null;
    }//fetchRow(...)-end

    /**
     * findRow, getRecord, getExtra and getRowByKeys each return the result of fetchRow unchanged,
     * including its null.
     */
    public String[] findRow(String table, String field, String value)
    {
        return fetchRow(table, field, value);
    }

    public String[] getRecord(String table, String field, String value)
    {
        return fetchRow(table, field, value);
    }

    public String[] getExtra(String table, String field, String value)
    {
        return fetchRow(table, field, value);
    }

    public String[] getRowByKeys(String table, String field, String value)
    {
        return fetchRow(table, field, value);
    }

    // column of the first row of table whose field equals value
    public String fetchValue(String table, String field, String value, String column)
    {
        // null covers both "no matching row" and "matching row whose column is SQL NULL", so
        // callers cannot tell them apart.
        try{
            String[][] rows = queryRows("SELECT " + column + " FROM " + table + " WHERE " + field + " = ?", value);
            return rows.length == 0 ? null : rows[0][0];
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        return null;
    }//fetchValue(...)-end

    public String[] getDistinctValues(String table, String field)
    {
        try{
            // Flattens the one-column result into a String array in the order given by the query's
            // ORDER BY; an empty array on failure.
            String[][] rows = queryRows("SELECT DISTINCT " + field + " FROM " + table + " ORDER BY " + field);
            String[] values = new String[rows.length];
            for(int i=0; i<rows.length; i++)
                values[i] = rows[i][0];
            return values;
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        return new String[0];
    }//getDistinctValues(...)-end

    // the two given columns of every row of table
    public Object[][] getRowValues(String table, String first, String second)
    {
        // The String[][] from queryRows is returned as Object[][] through array covariance, so
        // later storing a non-String into it throws ArrayStoreException.
        try{
            return queryRows("SELECT " + first + ", " + second + " FROM " + table);
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        return new Object[0][];
    }//getRowValues(...)-end

    // deletes the rows of table whose field equals value
    public void deleteRecords(String table, String field, String value)
    {
        try{
            // The row count from execute is discarded, so callers learn of a failure only through
            // MessageFrame2.
            execute("DELETE FROM " + table + " WHERE " + field + " = ?", value);
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
    }//deleteRecords(...)-end

    /**
     * deleteRows and runUpdateWhere both delete through deleteRecords with the same arguments.
     */
    public void deleteRows(String table, String field, String value)
    {
        deleteRecords(table, field, value);
    }

    public void runUpdateWhere(String table, String field, String value)
    {
        deleteRecords(table, field, value);
    }

    public void insertRecord(String table, String[] values)
    {
        // addRow's count is dropped, and its errors are only printed, so the caller gets no signal
        // of success.
        addRow(table, values);
    }

    /**
     * nextId, getTable and sumValues pass straight to getNextId, getRows and sumFieldValues and
     * keep their edge cases.
     */
    public int nextId(String table, String field)
    {
        return getNextId(table, field);
    }

    public Object[][] getTable(String table)
    {
        return getRows(table);
    }

    public String sumValues(String field, String table, String limit, String row)
    {
        return sumFieldValues(field, table, limit, row);
    }

    // the sum of field over the rows of table whose limit column equals row and whose match column is set
    public String sumMatching(String field, String table, String limit, String row, String match)
    {
        int sum = 0;
        try{
            // Unlike sumFieldValues, only values that, once trimmed, are an optional minus sign
            // followed by digits are added. " 12 " therefore counts as 12, while "12.5" or "abc"
            // is skipped instead of ending the sum. A digit string too large for int still throws
            // NumberFormatException, which MessageFrame2 shows, and the sum so far is returned.
            for(String[] r : queryRows("SELECT " + field + " FROM " + table + " WHERE " + limit + " = ? AND " + match + " IS NOT NULL", row))
                if(r[0] != null && r[0].trim().matches("-?[0-9]+"))
                    sum = sum + Integer.parseInt(r[0].trim());
        }catch(Exception err){new MessageFrame2(err.toString()).setVisible(true);}
        return sum + "";
    }//sumMatching(...)-end

    // members whose callers pass values only: the same queries as the present members they stand for

    public String lookupToken(String value)
    {
        // From here to getTermScores each member forwards to an older method above. getField takes
        // the value first and passes it as the second argument of getValueWhere.
        return getSingleValue(value);
    }

    public String getField(String value, String field)
    {
        return getValueWhere(field, value);
    }

    public String[][] getRoster(String table)
    {
        return getAllRows(table);
    }

    public String getCode(String value)
    {
        return getFirstValue(value);
    }

    public String getRankName(String column)
    {
        return getFormattedValue(column);
    }

    public String[][] getResults(String table, String status, String id)
    {
        return getFilteredRowsAll(table, status, id);
    }

    /**
     * Three-argument overload that forwards to getFilteredRowsAll; the four-argument
     * getFilteredRows builds a different query, so the argument count decides which one runs.
     */
    public String[][] getFilteredRows(String table, String status, String id)
    {
        return getFilteredRowsAll(table, status, id);
    }

    public String getPoints(String field, String id)
    {
        return getValueWhere(field, id);
    }

    public String getItemRank(String table, String field, String value, String column)
    {
        return selectValue(table, field, value, column);
    }

    /**
     * Two-argument overload returning one row from selectRowByKey; the three-argument getRowValues
     * instead returns two columns of every row.
     */
    public String[] getRowValues(String field, String value)
    {
        return selectRowByKey(field, value);
    }

    public String[] getStudentRecord(String field, String value)
    {
        return selectRowByKey(field, value);
    }

    public String[] getDetails(String b, String field)
    {
        return getPairById(b, field);
    }

    public String[][] getTermScores(String tableName, String id, String field)
    {
        return getCombinedRecords(tableName, id, field);
    }

    /**
     * Reads victors.lb on each call, so every query uses whatever connection that static field
     * holds at that moment; it must hold an open connection before any method here runs.
     */
    public static Connection getConnection()
    {
        return victors.lb;
    }
}
