package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Extends jdbcTmpResultSet so that the rows produced by execute are held and navigated by the
 * inherited result set code; this class adds the command, the connection settings and the
 * parameter handling on top.
 */
public class jdbcRowSet extends jdbcTmpResultSet implements jdbc20IRowSet, java.io.Serializable
    {
        /**
         * Holds the parameter rows that execute binds, and every binding setter and addBatch
         * writes to it, so it must exist before any of them runs; both constructors ensure this
         * through initialize, and clearParameters and populateParams replace it wholesale.
         */
        private jdbcParamSet m_ParamSet = null;
        /**
         * Stored and returned only; execute connects through m_URL rather than through this name.
         */
        private String       m_DataSourceName;
        /**
         * Used together with m_UserName and m_Password only when execute holds no connection yet
         * and calls DriverManager.getConnection.
         */
        private String       m_URL;
        private String       m_UserName;
        private String       m_Password;
        /**
         * Defaults to 0 and is applied with setTransactionIsolation only to a connection that
         * execute opens itself, never to one passed in through execute(Connection).
         */
        private int          m_TransactionIsolation;
        /**
         * Filled by setTypeMap just before that method throws; getTypeMap does not return it.
         */
        private Object       m_TypeMap;
        /**
         * The SQL text prepared on every execute; when m_EscapeProcessing is true it is first
         * rewritten by jdbcParser.parseEscapeSyntax.
         */
        private String       m_Command;
        /**
         * Set to 10000 by initialize and changed only by setMaxFieldSize; being private, it is
         * read in this class only by getMaxFieldSize.
         */
        private int          m_MaxFieldSize;
        /**
         * Starts true, so by default the command goes through escape-syntax parsing before it is
         * prepared.
         */
        private boolean      m_EscapeProcessing = true;
        /**
         * setQueryTimeout rejects every value but zero, so this stays 0; execute does not pass it
         * to the statement.
         */
        private int          m_QueryTimeout;
        /**
         * Set by setReadOnly, which then throws anyway; execute applies it to a connection it
         * opens itself.
         */
        private boolean      m_IsReadOnly;
        /**
         * Transient, so it is not serialized; a deserialized row set starts with no connection and
         * execute opens a new one from m_URL, m_UserName and m_Password.
         */
        transient Connection m_Connection;

        public int getMaxFieldSize() throws SQLException
        {
            return m_MaxFieldSize;
        }

        public int getQueryTimeout() throws SQLException
        {
            return m_QueryTimeout;
        }

        public int getTransactionIsolation()
        {
            return m_TransactionIsolation;
        }

        /**
         * Starts with no result rows of its own and an empty parameter set from initialize; a
         * dbexcpException from building that set surfaces as a SQLException.
         */
        public jdbcRowSet() throws SQLException
        {
            initialize();    
        }

        /**
         * Closes the parameters set so far into one row of m_ParamSet; execute runs the query once
         * per such row, and getParams and executeBatch call this first so the pending row is
         * included.
         */
        public void addBatch() throws SQLException
        {   
            try
                {
                    m_ParamSet.addParamRow();
                }
            catch(dbexcpException e)
                {
                    // The library exception is converted so that callers only ever see
                    // SQLException from this method.
                    throw e.getSQLException();
                }
        }
        /**
         * Drops every stored parameter row by swapping in a fresh set; nothing here passes the
         * metadata given to the old set through setMetaData on to the new one.
         */
        public void clearParameters() throws SQLException
        {     
            try
                {
                m_ParamSet = null;
                m_ParamSet = new jdbcParamSet();
                }
            catch(dbexcpException e)
                {
                throw e.getSQLException();
                }
            catch(SQLException e)
                {
                // The jdbcParamSet constructor can also throw SQLException directly, and that
                // passes through unchanged.
                throw e ;               
                }             
        }

        /**
         * Runs m_Command and loads its results into this row set; the connection is opened lazily
         * and kept in m_Connection for later calls, while the prepared statement lives only for
         * this call.
         */
        public void execute() throws SQLException
        {
            ResultSet l_ResultSet;
            // A connection is opened only when none is held, so the read-only and isolation
            // settings reach only connections created here.
            if ( m_Connection == null)
                {
                try{
                    // Loads the driver class so it can register with DriverManager; a missing
                    // class is only printed, and getConnection is still attempted below, where it
                    // fails with SQLException if no registered driver accepts m_URL.
                    Class.forName("com.taldevex.jdbc.jdbcDriver");
                }catch(ClassNotFoundException e){
                    System.out.println("Driver: com.taldevex.jdbc.jdbcDriver not found.");
                    System.out.println(e);
                }
                   m_Connection = DriverManager.getConnection(m_URL, m_UserName,m_Password);
                    // Both settings are applied before any statement is prepared, so a driver that
                    // refuses either one makes execute fail before the query runs.
                    m_Connection.setReadOnly(m_IsReadOnly);
                   m_Connection.setTransactionIsolation(m_TransactionIsolation);     
                }                 
                PreparedStatement l_PreparedStatement;
            // With escape processing on, the JDBC escape syntax in the command is rewritten by
            // jdbcParser before the driver sees it; otherwise the command is passed on as written.
            if(m_EscapeProcessing)
                {
                    String l_str = jdbcParser.parseEscapeSyntax(m_Command);
                    l_PreparedStatement =
                        m_Connection.prepareStatement(l_str);
                }
            else               
                {                
                    l_PreparedStatement =
                        m_Connection.prepareStatement(m_Command);
                }
                // The finally block closes the statement whether binding or the query fails; the
                // connection is left open in m_Connection.
                try
                {
                // one query execution per batched parameter row
                Enumeration l_Outer_Enum = m_ParamSet.getParamSet().elements();
                // Each element of the parameter set is a Vector holding one batched row; with rows
                // present the query runs once per row, and with none it runs once unbound in the
                // else branch.
                if (l_Outer_Enum.hasMoreElements())
                    {
                        int count=0;
                            while(l_Outer_Enum.hasMoreElements())
                                {
                                    Enumeration l_Inner_Enum =
                                           ( (Vector) l_Outer_Enum.nextElement()
                        ).elements();
                                    // JDBC parameter indexes start at 1 and follow the element
                                    // order of the row, so the positions stored in each parameter
                                    // are not consulted here; a row of three parameters binds
                                    // indexes 1, 2 and 3.
                                    int l_Index = 1;
                                    while (l_Inner_Enum.hasMoreElements())
                                        {
                                            jdbcBindParameter l_Param =
                               (jdbcBindParameter)l_Inner_Enum.nextElement();
                                            // Reader data, as stored by setCharacterStream, is
                                            // bound as a character stream with its recorded
                                            // length; everything else, including InputStreams from
                                            // setAsciiStream and setBinaryStream and the text the
                                            // numeric setters store, goes through setObject.
                                            if (l_Param.getData() instanceof Reader)
                                                l_PreparedStatement.setCharacterStream(l_Index,
                                                    (Reader)l_Param.getData(), l_Param.getLength());
                                            else
                                                l_PreparedStatement.setObject(l_Index,
                                                    l_Param.getData());
                                            l_Index++;
                                        }
                                    // Each row runs the query separately and its result is handed
                                    // to populate, so with two rows populate is called twice, once
                                    // per result.
                                    l_ResultSet =
                                                l_PreparedStatement.executeQuery();
                                    if (l_ResultSet != null)
                                        populate(l_ResultSet);
                                
                                }
                        
                    }
                else        
                    {
                    // Reached when getParamSet holds no rows; the statement then runs with no
                    // parameters bound.
                    l_ResultSet = l_PreparedStatement.executeQuery();
                    if (l_ResultSet!= null)
                        populate(l_ResultSet);      
               
                    }
                }
                finally
                {
                l_PreparedStatement.close();
                }
        }

        /**
         * Shared by both constructors: creates the empty parameter set and sets the default
         * maximum field size of 10000.
         */
        private void initialize() throws SQLException
	{
	    try
		{
		    m_ParamSet = new jdbcParamSet();
		    m_MaxFieldSize = 10000;
		}
	    catch(dbexcpException l_dbexcp)
		{
		    throw l_dbexcp.getSQLException();
		}
	}

        /**
         * Moving to the first row is delegated to first in the superclass, and its result is
         * returned unchanged.
         */
        public boolean first() throws SQLException
        {
            return super.first();
        }

	public boolean getEscapeProcessing() throws SQLException
        {
          return m_EscapeProcessing;
        }

	/**
	 * Always throws the 86042 error naming this method, so the value stored by setReadOnly cannot
	 * be read back.
	 */
	public boolean isReadOnly() throws SQLException
        {   
            String[] argument = { "isReadOnly" } ;
            throw new dbexcpException(86042, argument).getSQLException();
        
        }

	/**
	 * Not supported: throws the 86042 error without changing any state.
	 */
	public void setConcurrency(int concurrency) throws SQLException
        {
            String[] argument = { "setConcurrency" } ;
            throw new dbexcpException(86042, argument).getSQLException();
        }

	public void setMaxFieldSize(int maxFieldSize) throws SQLException
        {
            m_MaxFieldSize = maxFieldSize ;
        }

	public void setQueryTimeout(int queryTimeout) throws SQLException
        {
            // only a zero (unlimited) timeout is accepted
            if(queryTimeout != 0)
                throw new SQLException();
            // Only reached with zero, so the field can hold no other value.
            m_QueryTimeout = queryTimeout;
        }

	/**
	 * Takes effect only on the next connection execute opens itself; a connection already held
	 * keeps its isolation level.
	 */
	public void setTransactionIsolation(int isolation) throws SQLException
        {
            m_TransactionIsolation = isolation ;
        }

	/**
	 * Not supported: throws the 86042 error naming this method.
	 */
	public void setType(int type) throws SQLException{
                String[] argument = { "setType" } ;
            throw new dbexcpException(86042, argument).getSQLException();
            
        }

	/**
	 * The byte is stored as decimal text, e.g. -5 becomes "-5", under data type 30; like the other
	 * setters it records the zero-based position index - 1 both in the parameter and in the
	 * addParam call.
	 */
	public void setByte(int index,byte value) throws SQLException
        {
            try
                {
                    jdbcBindParameter l_jdbcBindParameter =
                                          new jdbcBindParameter();
                    l_jdbcBindParameter.setPosition(index - 1);
                    l_jdbcBindParameter.setDataType(30);
                    l_jdbcBindParameter.setData(Integer.toString(value));
                    m_ParamSet.addParam(l_jdbcBindParameter,index - 1);
                }
            catch(Exception e)
                {
                    // Any failure, including one from addParam, is replaced by the 86043 error
                    // with a method name as its only argument; the caught exception itself is not
                    // passed on.
                    String[] argument = { "setByte" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }
        }

	/**
	 * The value is kept as Double.toString text, e.g. 2.5 is stored as "2.5" with type DOUBLE, and
	 * execute later hands that text to PreparedStatement.setObject.
	 */
	public void setDouble(int index,double value) throws SQLException
        {
                  try
                {
                    jdbcBindParameter l_jdbcBindParameter =
                                          new jdbcBindParameter();
                    l_jdbcBindParameter.setPosition(index - 1);
                    l_jdbcBindParameter.setDataType(java.sql.Types.DOUBLE);
                    l_jdbcBindParameter.setData(Double.toString(value));
                    m_ParamSet.addParam(l_jdbcBindParameter,index - 1);
                }
            catch(Exception e)
                {
                    String[] argument = { "setDouble" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }   
        }

	/**
	 * The float is widened to double before Double.toString, so the stored text is the double
	 * form; 0.5f becomes "0.5" under type FLOAT.
	 */
	public void setFloat(int index,float value) throws SQLException
        {   
	                  try
                {
                    jdbcBindParameter l_jdbcBindParameter =
                                          new jdbcBindParameter();
                    l_jdbcBindParameter.setPosition(index - 1);
                    l_jdbcBindParameter.setDataType(java.sql.Types.FLOAT);
                    l_jdbcBindParameter.setData(Double.toString(value));
                    m_ParamSet.addParam(l_jdbcBindParameter,index - 1);
                }
            catch(Exception e)
                {
                    String[] argument = { "setFloat" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }         
            
        }

	/**
	 * setInt(3, 42) stores "42" with type INTEGER at position 2, and execute binds it at JDBC
	 * index 3 when it is the third element of its row.
	 */
	public void setInt(int index,int value) throws SQLException
        {
            try
                {
                    jdbcBindParameter l_jdbcBindParameter =
                                          new jdbcBindParameter();
                    l_jdbcBindParameter.setPosition(index - 1);
                    l_jdbcBindParameter.setDataType(java.sql.Types.INTEGER);
                    l_jdbcBindParameter.setData(Integer.toString(value));
                    m_ParamSet.addParam(l_jdbcBindParameter,index - 1);                    
                }
            catch(Exception e)
                {                           
                    String[] argument = { "setInt" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }
        }

	/**
	 * The data is null, and the requested SQL type is kept with it.
	 */
	public void setNull(int index,int sqlType) throws SQLException
        {
            try
                {
                    jdbcBindParameter l_jdbcBindParameter =
                                          new jdbcBindParameter();
                    l_jdbcBindParameter.setPosition(index - 1);
                    l_jdbcBindParameter.setDataType(sqlType);
                    l_jdbcBindParameter.setData((Object) null);
                    m_ParamSet.addParam(l_jdbcBindParameter,index - 1);
                }
            catch(Exception e)
                {
                    String[] argument = { "setNull" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }
        }

	/**
	 * Stored as decimal text, e.g. 10000000000 becomes "10000000000", under data type 9.
	 */
	public void setLong(int index,long value) throws SQLException
        {
                        try
            {
                jdbcBindParameter l_jdbcBindParameter =
                                      new jdbcBindParameter();
                l_jdbcBindParameter.setPosition(index - 1);
                l_jdbcBindParameter.setDataType(9);
                l_jdbcBindParameter.setData(Long.toString(value));
                m_ParamSet.addParam(l_jdbcBindParameter,index - 1);
            }
            catch(Exception e)
                {
                    String[] argument = { "setNull" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }
    }

	/**
	 * The short is widened to int for its text, e.g. -1 becomes "-1", under type SMALLINT.
	 */
	public void setShort(int index,short value) throws SQLException
        {
            try
                {
                    jdbcBindParameter l_jdbcBindParameter =
                                          new jdbcBindParameter();
                    l_jdbcBindParameter.setPosition(index - 1);
                    l_jdbcBindParameter.setDataType(java.sql.Types.SMALLINT);
                    l_jdbcBindParameter.setData(Integer.toString(value));
                    m_ParamSet.addParam(l_jdbcBindParameter,index - 1);
                }
            catch(Exception e)
                {
                    String[] argument = { "setShort" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }


        }

	/**
	 * Stored as the text "true" or "false" under type BOOLEAN rather than as a Boolean object.
	 */
	public void setBoolean(int index,boolean value) throws SQLException
        {
            try
                {
                    jdbcBindParameter l_jdbcBindParameter =
                                          new jdbcBindParameter();
                    l_jdbcBindParameter.setPosition(index - 1);
                    l_jdbcBindParameter.setDataType(java.sql.Types.BOOLEAN);
                    l_jdbcBindParameter.setData(new Boolean(value).toString());
                    m_ParamSet.addParam(l_jdbcBindParameter,index - 1);
                }
            catch(Exception e)
                {
                    String[] argument = { "setBoolean" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }   
        }

	/**
	 * Unlike the numeric setters, the byte array itself is the data, under the same data type 30
	 * that setByte and setBinaryStream use; execute binds it through setObject.
	 */
	public void setBytes(int index,byte[] value) throws SQLException
        {      
            try
                {
                    jdbcBindParameter l_jdbcBindParameter =
                                          new jdbcBindParameter();
                    l_jdbcBindParameter.setPosition(index - 1);
                    l_jdbcBindParameter.setDataType(30);
                    l_jdbcBindParameter.setData(value);
                    m_ParamSet.addParam(l_jdbcBindParameter,index - 1);
                }
            catch(Exception e)
                {
                    String[] argument = { "setBytes[]" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }    
        }

	public void setEscapeProcessing(boolean enable) throws SQLException
        {
         m_EscapeProcessing = enable;
        }

	/**
	 * Stores the flag first and only then throws the 86042 error, so the value still reaches
	 * execute when it later opens a connection.
	 */
	public void setReadOnly(boolean readOnly) throws SQLException
        { m_IsReadOnly = readOnly ;
            String[] argument = { "setReadOnly" } ;
            throw new dbexcpException(86042, argument).getSQLException();
        }

	/**
	 * Returns this row set itself cast to the result set interface, not a separate copy of its
	 * rows.
	 */
	public jdbc20IResultSet getOriginal() throws SQLException
        {
            return (jdbc20IResultSet)this;
        }

	public jdbc20IResultSet getOriginalRow() throws SQLException
        {
            String[] argument = { "getOriginalRow" } ;
            throw new dbexcpException(86042, argument).getSQLException();
        }

	/**
	 * The metadata goes to the parameter set, where getParams reads its column count to size the
	 * array it returns.
	 */
	public void setMetaData(jdbc20IRowSetMetaData metaData) throws SQLException
        {
             m_ParamSet.setMetaData(metaData);
        } 


	/**
	 * The stream is stored under data type 40, the same code setCharacterStream uses, but its
	 * length is not recorded, and execute binds an InputStream through setObject rather than as a
	 * character stream.
	 */
	public void setAsciiStream(int index,InputStream stream,int length) throws SQLException
        {
            try
                {
                    jdbcBindParameter l_jdbcBindParameter =
                                          new jdbcBindParameter();
                    l_jdbcBindParameter.setPosition(index - 1);
                    l_jdbcBindParameter.setDataType(40);
                    l_jdbcBindParameter.setData(stream);
                    m_ParamSet.addParam(l_jdbcBindParameter,index - 1);
                }
            catch(Exception e)
                {
                    String[] argument = { "setAsciiStream" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }
        } 

	/**
	 * Stored like setAsciiStream except under data type 30; the length argument is likewise not
	 * recorded.
	 */
	public void setBinaryStream(int index,InputStream stream,int length) throws SQLException
        {
            try
                {
                    jdbcBindParameter l_jdbcBindParameter =
                                          new jdbcBindParameter();
                    l_jdbcBindParameter.setPosition(index - 1);
                    l_jdbcBindParameter.setDataType(30);
                    l_jdbcBindParameter.setData(stream);
                    m_ParamSet.addParam(l_jdbcBindParameter,index - 1);
                }
            catch(Exception e)
                {
                    String[] argument = { "setBinaryStream" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }
        }

	/**
	 * The only setter that records a length, which execute passes to
	 * PreparedStatement.setCharacterStream because the data is a Reader.
	 */
	public void setCharacterStream(int index,Reader reader,int length) throws SQLException
        {  
            try
                {
                    jdbcBindParameter l_jdbcBindParameter =
                                          new jdbcBindParameter();
                    l_jdbcBindParameter.setPosition(index - 1);
                    l_jdbcBindParameter.setDataType(40);
                    l_jdbcBindParameter.setLength(length);
                    l_jdbcBindParameter.setData(reader);
                    m_ParamSet.addParam(l_jdbcBindParameter,index - 1);
                }
            catch(Exception e)
                {
                    String[] argument = { "setCharacterStream" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }
        }

	public Object getTypeMap() throws SQLException
        {
            String[] argument = { "getTypeMap" } ;
            throw new dbexcpException(86042, argument).getSQLException();
        }

	/**
	 * Flattens every parameter row into one array in row order after addBatch closes the pending
	 * parameters into a row; the size is getParamCount times the metadata column count, so two
	 * rows of three columns give six entries, with the second row at indexes 3 to 5.
	 */
	public Object[] getParams() throws SQLException
        {
            addBatch();
            Object[] l_Objects =
                         new Object[m_ParamSet.getParamCount() *
                                    m_ParamSet.getMetaData().getColumnCount()];
            Enumeration l_Outer_Enum = m_ParamSet.getParamSet().elements();
            int count=0;
            while(l_Outer_Enum.hasMoreElements())
                {
                    Enumeration l_Inner_Enum =
                              ((Vector)l_Outer_Enum.nextElement()).elements();
                    while(l_Inner_Enum.hasMoreElements())
                        {
                          // count keeps rising across rows, so the values of each row continue
                          // where those of the previous row ended.
                          l_Objects[count++] =
                              ((jdbcBindParameter)l_Inner_Enum.nextElement()
                              ).getData();
                        }
                }
            return l_Objects;
                    
        }        
      
	public void setArray(int index,Object array) throws SQLException
        {
            String[] argument = { "setArray" } ;
            throw new dbexcpException(86042, argument).getSQLException();
        }

	/**
	 * Not supported; setObject reaches this for BINARY and VARBINARY, and the error then surfaces
	 * as setObject's own 86043 error.
	 */
	public void setBlob(int index,Object blob) throws SQLException
        {
            String[] argument = { "setBlob" } ;
            throw new dbexcpException(86042, argument).getSQLException();
        }

	/**
	 * Not supported; the LONGVARCHAR case of setObject lands here and likewise ends in the 86043
	 * error.
	 */
	public void setClob(int index,Object clob) throws SQLException
        {
            String[] argument = { "setClob" } ;
            throw new dbexcpException(86042, argument).getSQLException();
        }

	/**
	 * Chooses an SQL type from the runtime class of the value and forwards to the three-argument
	 * form; a null value matches none of the checks, goes as VARCHAR and ends as setNull(index,
	 * Types.VARCHAR) in the four-argument form.
	 */
	public void setObject(int index,Object value) throws SQLException
        {   
            try
                {
                    // A Long, for instance, matches none of these checks and is stored by
                    // setString as its text, e.g. 5 becomes "5" with type VARCHAR rather than
                    // BIGINT.
                    if(value instanceof Timestamp)
                        {                        
                            setObject(index,value,Types.TIMESTAMP);
                        }
                    else if(value instanceof Time)
                        {
                            setObject(index,value,Types.TIME);
                        }
                    else if(value instanceof Date)
                        {
                            setObject(index,value,Types.DATE);
                        }
                    else if(value instanceof Integer)
                        {
                            setObject(index,value,Types.INTEGER);
                        }
                    else if(value instanceof Float)
                        {
                            setObject(index,value,Types.FLOAT);
                        }
                    else if(value instanceof Double)
                        {
                            setObject(index,value,Types.DOUBLE);
                        }
                    else if(value instanceof String)
                        {
                            setObject(index,value,Types.VARCHAR);
                        }
                    else if(value instanceof BigDecimal)
                        {
			    setObject(index,value,Types.DECIMAL);
                        }
                    else
                        {          
                            // unknown object types are bound as VARCHAR
                            setObject(index,value,Types.VARCHAR);
                        }
                }
            catch(Exception e)
                {
                    
                    String[] argument = { "setObject" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }
           
        }

	public void setRef(int index,Object ref) throws SQLException
        {
            String[] argument = { "setRef" } ;
            throw new dbexcpException(86042, argument).getSQLException();
        }

	/**
	 * Passes a scale of 0; errors from the four-argument form, already SQLExceptions, are caught
	 * again and replaced by a fresh 86043 error named setObject.
	 */
	public void setObject(int index,Object value,int sqlType) throws SQLException
        {
            try
                {
                    setObject(index,value,sqlType,0);
                }
            catch(Exception e)
                {
                    String[] argument = { "setObject" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }
        }

	/**
	 * Converts obj through its toString text and the parser of the target type, then delegates to
	 * the matching typed setter; e.g. Integer 7 with Types.DOUBLE becomes "7", then 7.0, then
	 * setDouble(param, 7.0).
	 */
	public void setObject(int param,Object obj,int type,int scale) throws SQLException
        {      
            try
                {                     
                    // A null object becomes a typed null whatever type was requested.
                    if (obj == null)
                        {
                            setNull(param,type);
                        }
                    else
                        {
                            switch (type)
                                {
                                // Date.valueOf needs yyyy-[m]m-[d]d text, which the toString of a
                                // java.sql.Date produces; any other text throws
                                // IllegalArgumentException, which the catch turns into the 86043
                                // error.
                                case Types.DATE:
                                   setDate(param,java.sql.Date.valueOf(
                                                      obj.toString()));
                                   break;                
                                case Types.TIME:
                                  setTime(param,java.sql.Time.valueOf(
                                                      obj.toString()));
                                   break;
                                // Timestamp.valueOf expects yyyy-[m]m-[d]d hh:mm:ss text with an
                                // optional fractional part, and rejects other text the same way.
                                case Types.TIMESTAMP:
                                  setTimestamp(param,java.sql.Timestamp.valueOf(
                                                     obj.toString()));
                                   break;                  
                                  // DECIMAL and NUMERIC share this case and both store a DECIMAL
                                  // parameter; the text must be a valid BigDecimal literal such as
                                  // "12.50".
                                  case Types.DECIMAL:
                                case Types.NUMERIC:
                                  setBigDecimal(param,new BigDecimal(
                                                  obj.toString()));
                                  break;                  
                                case Types.DOUBLE:
                                   setDouble(param,java.lang.Double.valueOf(
                                                 obj.toString()).doubleValue());
                                  break;                
                                case Types.FLOAT:
                                  setFloat(param,java.lang.Float.valueOf(
                                                 obj.toString()).floatValue());
                                   break;
                                case Types.BIGINT:
                                    setLong(param,java.lang.Long.valueOf(
                                                obj.toString()).longValue());
                                   break;
                                case Types.INTEGER:
                                   setInt(param,java.lang.Integer.valueOf(
                                               obj.toString()).intValue());
                                   break;
                                // Short.parseShort rejects out-of-range text such as "70000" with
                                // NumberFormatException, which the catch turns into the 86043
                                // error.
                                case Types.SMALLINT:
                                   setShort(param,java.lang.Short.parseShort(
                                               obj.toString()));
                                   break;
                                // Byte.valueOf accepts only -128 to 127, so text like "200" fails
                                // here in the same way.
                                case Types.TINYINT:
				    setByte(param,java.lang.Byte.valueOf(obj.toString()).byteValue());
                                    break;
                                // OTHER stores the object itself, unconverted, under data type 19,
                                // without going through a typed setter.
                                case Types.OTHER:
                                        jdbcBindParameter l_jdbcBindParameter =
                                                          new jdbcBindParameter();
                                        l_jdbcBindParameter.setPosition(param -1);
                                        l_jdbcBindParameter.setDataType(19);
                                        l_jdbcBindParameter.setData(obj);
                                        m_ParamSet.addParam(l_jdbcBindParameter,param - 1);                    
                                  break;  
                                // setBlob always throws, so these types always end in the 86043
                                // error from this method's catch.
                                case Types.BINARY:
                                case Types.VARBINARY:
                                   setBlob(param, obj);
                                   break;

                                // CHAR and VARCHAR both bind the text through setString, which
                                // stores it with type VARCHAR.
                                case Types.CHAR:
                                case Types.VARCHAR:
                                  setString(param,obj.toString());
                                   break;

				case Types.LONGVARCHAR:
				    setClob(param, obj);
                                    break;
                             
                                // Any type not listed, such as Types.BOOLEAN or Types.BIT, stores
                                // a null of that type and drops obj.
                                default :
                                   setNull(param,type);
                                }
                        }
                }
            catch(Exception e)
                {
                    String[] argument = { "setObject" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }
        }

	public void addRowSetListener(Object listener) throws SQLException{
        
            String[] argument = { "addRowSetListener" } ;
            throw new dbexcpException(86042, argument).getSQLException();
        }

	public void removeRowSetListener(Object listener) throws SQLException
        {
            String[] argument = { "removeRowSetListener" } ;
            throw new dbexcpException(86042, argument).getSQLException();
        }

	/**
	 * Stores the map before throwing the 86042 error; nothing in this class returns it.
	 */
	public void setTypeMap(Object typeMap) throws SQLException
        { m_TypeMap = typeMap;
            String[] argument = { "setTypeMap" } ;
            throw new dbexcpException(86042, argument).getSQLException();
        }

	public String getCommand() throws SQLException
        {
            return m_Command ;
        }

	public String getDataSourceName() throws SQLException
        {
            return m_DataSourceName ;
        }

	public String getPassword() throws SQLException
        {
            return m_Password ;
        }

	public String getURL() throws SQLException
        {
            return m_URL;
        }

	public String getUsername() throws SQLException
        {
            return m_UserName;
        }

	/**
	 * Same stored parameter as setNull(index, sqlType); typeName does not reach it.
	 */
	public void setNull(int index,int sqlType,String typeName) throws SQLException
        {
            try
                {
                    jdbcBindParameter l_jdbcBindParameter =
                                          new jdbcBindParameter();
                    l_jdbcBindParameter.setPosition(index - 1);
                    l_jdbcBindParameter.setDataType(sqlType);
                    l_jdbcBindParameter.setData((Object) null);
                    m_ParamSet.addParam(l_jdbcBindParameter,index - 1);
                }
            catch(Exception e)
                {
                    String[] argument = { "setNull" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }
        }

	/**
	 * Stores the string itself with type VARCHAR; a null string becomes null data with that type.
	 */
	public void setString(int index,String value) throws SQLException
        {
	    try
                {
                    jdbcBindParameter l_jdbcBindParameter =
                                          new jdbcBindParameter();
                    l_jdbcBindParameter.setPosition(index - 1);
                    l_jdbcBindParameter.setDataType(java.sql.Types.VARCHAR);
                    l_jdbcBindParameter.setData(value);
                    m_ParamSet.addParam(l_jdbcBindParameter,index - 1);
                }
            catch(Exception e)
                {
                    String[] argument = { "setString" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }
        }

	/**
	 * Takes effect on the next execute, which prepares the command afresh each time.
	 */
	public void setCommand(String command) throws SQLException
        {
            m_Command = command; 
        }

	public void setDataSourceName(String dataSourceName) throws SQLException
        {
            m_DataSourceName = dataSourceName;
        }

	public void setPassword(String password) throws SQLException
        {
            m_Password = password;
        }

	/**
	 * Used only when execute has to open its own connection; changing it does not replace a
	 * connection already held.
	 */
	public void setURL(String url) throws SQLException
        {
            m_URL = url;
        }

	public void setUsername(String userName) throws SQLException
        {    
            m_UserName = userName;
        }        

	/**
	 * The BigDecimal object itself is stored, not its text as with the primitive numeric setters.
	 */
	public void setBigDecimal(int index,BigDecimal value) throws SQLException
        {
            try
                {
                    jdbcBindParameter l_jdbcBindParameter =
                                          new jdbcBindParameter();
                    l_jdbcBindParameter.setPosition(index - 1);
                    l_jdbcBindParameter.setDataType(java.sql.Types.DECIMAL);
                    l_jdbcBindParameter.setData(value);
                    m_ParamSet.addParam(l_jdbcBindParameter,index - 1);
                }
            catch(Exception e)
                {
                    String[] argument = { "setBigDecimal" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }
        }

	public Connection getConnection() throws SQLException
        {
            return m_Connection ;
        }

	/**
	 * Installs the given connection before running; since m_Connection is then non-null, execute
	 * neither opens a connection nor applies m_IsReadOnly or m_TransactionIsolation to it, while
	 * passing null makes execute open one from m_URL.
	 */
	public void execute(Connection connection) throws SQLException
        { 
          m_Connection = connection ;
            execute();
            
        }

	/**
	 * Closes the pending parameters into a row with addBatch before switching connections, so the
	 * last set of values is executed as well.
	 */
	public void executeBatch(Connection connection) throws SQLException
        {
          addBatch();
          m_Connection = connection ;
          execute();              
        }

	/**
	 * Stores the Date object as it is, with type DATE.
	 */
	public void setDate(int index,Date value) throws SQLException
        {
            try
                {
                    jdbcBindParameter l_jdbcBindParameter =
                                          new jdbcBindParameter();
                    l_jdbcBindParameter.setPosition(index - 1);                    
                    l_jdbcBindParameter.setDataType(java.sql.Types.DATE);
                    l_jdbcBindParameter.setData(value);
                    m_ParamSet.addParam(l_jdbcBindParameter,index - 1);
                }
            catch(Exception e)
                {
                    String[] argument = { "setDate" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }
        }

        /**
         * Rebuilds the parameter set from result: its metadata is wrapped as the metadata of the
         * set, and each row read becomes one batched parameter row whose columns keep their column
         * types and getObject values.
         */
        public void populateParams(ResultSet result) throws SQLException
        {
          m_ParamSet = null;
         try
            {
               m_ParamSet = new jdbcParamSet();
		m_ParamSet.setMetaData(new jdbcTmpResultSetMetaData(
				       result.getMetaData()));
               int l_ColCount = result.getMetaData().getColumnCount();
	       // result.next() is tested before the row limit, so with getMaxRows() of 2 and five rows
	       // available, two rows are copied and the loop ends on the third next() call.
	       for(int l_RowCount=0;result.next() && 
			      l_RowCount<getMaxRows(); l_RowCount++ )
                    {
                        // Columns are 1-based in the ResultSet but stored at position i-1,
                        // matching the convention of the setters.
                        for(int i = 1; i<=l_ColCount; i++)
                            {
                                 jdbcBindParameter l_jdbcBindParameter =
                                      new jdbcBindParameter();
				l_jdbcBindParameter.setPosition(i-1);
				l_jdbcBindParameter.setDataType(
				result.getMetaData().getColumnType(i));
				l_jdbcBindParameter.setData(result.getObject(i));
				m_ParamSet.addParam(l_jdbcBindParameter, i-1);
			    }
		    // Each copied row is closed with addBatch, so execute later runs the command once per
		    // copied row.
		    addBatch();
                    }
            }
         catch(dbexcpException e)
            {
                throw e.getSQLException();
            }
       }

        /**
         * After populateParams this is the wrapped metadata of the source result set.
         */
        public ResultSetMetaData getParamSetMetaData() throws SQLException
        {
            return m_ParamSet.getMetaData();        
        }
    
	/**
	 * Stores the Time object as it is, with type TIME.
	 */
	public void setTime(int index,Time value) throws SQLException
        {
           try
                {
                    jdbcBindParameter l_jdbcBindParameter =
                                          new jdbcBindParameter();
                    l_jdbcBindParameter.setPosition(index - 1);
                    l_jdbcBindParameter.setDataType(java.sql.Types.TIME);
                    l_jdbcBindParameter.setData(value);
                    m_ParamSet.addParam(l_jdbcBindParameter,index - 1);
                }
            catch(Exception e)
                {
                    String[] argument = { "setTime" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }
        }

	/**
	 * Stores the Timestamp object as it is, with type TIMESTAMP.
	 */
	public void setTimestamp(int index,Timestamp value) throws SQLException
        {
                    try
                {
                    jdbcBindParameter l_jdbcBindParameter =
                                          new jdbcBindParameter();
                    l_jdbcBindParameter.setPosition(index - 1);
                    l_jdbcBindParameter.setDataType(java.sql.Types.TIMESTAMP);
                    l_jdbcBindParameter.setData(value);
                    m_ParamSet.addParam(l_jdbcBindParameter,index - 1);
                }
            catch(Exception e)
                {
                    String[] argument = { "setTimestamp" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }

        }


    /**
     * Hands existing row data and metadata to the superclass before initialize builds the empty
     * parameter set, so the row set starts with rows but no parameters.
     */
    public jdbcRowSet(Vector data, ResultSetMetaData metaData) throws SQLException {
	super(data, metaData);
	initialize();
    }

	/**
	 * Stores the same parameter as setDate(index, value); the calendar does not reach it.
	 */
	public void setDate(int index,Date value,Calendar calendar) throws SQLException
        {  
     
            try
                {
                    jdbcBindParameter l_jdbcBindParameter =
                                          new jdbcBindParameter();
                    l_jdbcBindParameter.setPosition(index - 1);                    
                    l_jdbcBindParameter.setDataType(java.sql.Types.DATE);
                    l_jdbcBindParameter.setData(value);
                    m_ParamSet.addParam(l_jdbcBindParameter,index - 1);
                }
            catch(Exception e)
                {
                    String[] argument = { "setDate" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }
        }

	/**
	 * Stores the same parameter as setTime(index, value); the calendar is not applied.
	 */
	public void setTime(int index,Time value,Calendar calendar) throws SQLException
        {
            try
                {
                    jdbcBindParameter l_jdbcBindParameter =
                                          new jdbcBindParameter();
                    l_jdbcBindParameter.setPosition(index - 1);
                    l_jdbcBindParameter.setDataType(java.sql.Types.TIME);
                    l_jdbcBindParameter.setData(value);
                    m_ParamSet.addParam(l_jdbcBindParameter,index - 1);
                }
            catch(Exception e)
                {
                    String[] argument = { "setNull" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }
        }

	/**
	 * Stores the same parameter as setTimestamp(index, value); the calendar is not applied.
	 */
	public void setTimestamp(int index,Timestamp value,Calendar calendar) throws SQLException
        {
                  try
                {
                    jdbcBindParameter l_jdbcBindParameter =
                                          new jdbcBindParameter();
                    l_jdbcBindParameter.setPosition(index - 1);
                    l_jdbcBindParameter.setDataType(java.sql.Types.TIMESTAMP);
                    l_jdbcBindParameter.setData(value);
                    m_ParamSet.addParam(l_jdbcBindParameter,index - 1);
                }
            catch(Exception e)
                {
                    String[] argument = { "setTimestamp" } ;
                    throw new dbexcpException(86043,
                                              argument).getSQLException();
                }
        }
    }
