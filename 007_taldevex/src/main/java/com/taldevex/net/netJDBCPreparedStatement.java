package com.taldevex.net;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.jdbc.jdbc4PreparedStatement;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.Ref;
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
 *
 * <p>Network implementation of java.sql.PreparedStatement.</p>
 *
 * <p>Parameter bind markers &quot;?&quot; are set through the setXXX methods.
 *    The binds are queued locally and sent to the server before the
 *    statement is executed.  In bulk mode, rows of binds are collected and
 *    executed in blocks.</p>
 *
 */
public class netJDBCPreparedStatement extends netJDBCStatement implements java.sql.PreparedStatement, jdbc4PreparedStatement
{
	/**
	 * Strings longer than this many characters are sent as a character stream instead of one
	 * string bind. A 20001-character string takes the stream path; one of exactly 20000 does not.
	 */
	private final static int MAX_STRING_LENGTH_CHARACTERS = 20000;

    private String m_Resource = "com.taldevex.resource.resourceNetJDBCPreparedStatement";

    /**
     * Number of bind requests written whose responses have not yet been read. Responses must be
     * read back in the same order on the shared input stream.
     */
    private int m_responseCount = 0;

    /**
     * Static, so it is read once when the class loads and is shared by every prepared statement.
     */
    private static int m_bulkBlockSize = dbgaProperties.getPropertyFetchBlockSize();
    private boolean m_bulkMode = false;
    /**
     * -1 means not yet known. The first execute fixes it from m_responseCount and never changes it
     * afterwards.
     */
    private int m_bulkMarkersPerRow = -1;
    private boolean m_bulkForceIt;
    private Vector m_bindBlock = new Vector();
    private netJDBCResultSetMetaData m_rsmd;

    /**
     * Executes the update.
     *
     * @return Number of updated rows.
     */
    public int executeUpdate() throws SQLException {
        int rows = 0;
        
        // Validated again inside the monitor because the statement may change state while this
        // thread waits for the lock.
        validate();

        synchronized (m_cnx.getMonitor()) {
            try {
                validate();
                
                if (getBulk() && !m_bulkForceIt) {
                    sendBindVariables();
                }

                // Set marker per row in case it wasnt set for bulkmode

                if (m_bulkMarkersPerRow <= 0) {
                    // Binds queued before the first execute define one row. For example, 3 queued
                    // binds make every later row 3 markers wide.
                    m_bulkMarkersPerRow = m_responseCount;
                }
            
                // We are in bulkmode.
                if (getBulk()) {
                    // calculate number of rows of markers
                    int blockSize = m_bulkMarkersPerRow > 0 ? m_responseCount / m_bulkMarkersPerRow : 0;
                    
                    // Request execution of the queued rows unless bulk
                    // mode is being turned off
                    if (m_bulkForceIt == false && blockSize > 0) {
                        sendMethodRequestByID(m_cnx,m_dos,
                                              65,null);
                    }
                    
                    // Rows are drained when the block is full or when bulk mode is being switched
                    // off. Otherwise they stay queued on the server.
                    if (m_bulkForceIt || blockSize >= m_bulkBlockSize) {
                        // for each block of parameters
                        for (int x = 0; x < blockSize; x++) {
                            // for rows in block
                            for (int y = 0; y < m_bulkMarkersPerRow; y++, m_responseCount--) {
                                handlePrimitiveResponse(m_dis);
                            }

                            // get number of rows processed
                            Integer i = (Integer)handlePrimitiveResponse(m_dis);

                            rows += i.intValue();
                        }
                        
                        // The commit handling in the finally block still runs after this return.
                        return rows;
                    } else {
                        // In the case of bulk not being turned off, we return
                        // a row count of 1
                        return 1;
                    }
                }
                else {
                    // The binds must be sent and their responses read before the execute request
                    // (65). Otherwise the next response read would be a bind reply rather than the
                    // row count.
                    flushBindVariables();
                    
                    sendMethodRequestByID(m_cnx, m_dos,
                                          65,null);
                    
                    rows = ((Integer)handlePrimitiveResponse(m_dis)).intValue();
                    
                    return rows;
                }
            }
            finally {
                // Runs on every exit path, including exceptions and bulk returns. condCommit is
                // called only when processCommitRollback returns false.
                if (!processCommitRollback())
                   m_cnx.condCommit();
            }
        }
    }

    /**
     * Get the row update count.  This count will be 1
     * if bulk mode is ON
     * 
     * @return int Number of updated rows.
     */
    public synchronized int getUpdateCount() throws SQLException {
        // In bulk mode rows may not have run yet, so the per-statement count is not used.
        if (m_bulkMode) {
            return 1;
        }
        else {
            return super.getUpdateCount();
        }
    }

    /**
     * Adds the bind variables to the batch.
     */
    public void addBatch() throws SQLException {
        // Pending binds are flushed before the add-batch request (60) so that the batched row
        // carries them.
        flushBindVariables();
        
        synchronized (m_cnx.getMonitor()) {
            sendMethodRequestByID(m_cnx,m_dos,
                                  60,null);
            
            handlePrimitiveResponse(m_dis);
        }
    }

    /**
     * Clears the batch queue.
     */
    public void clearBatch() throws SQLException {
        synchronized (m_cnx.getMonitor()) {
            sendMethodRequestByID(m_cnx,m_dos,
                                  61, null);
            
            handlePrimitiveResponse(m_dis);
        }
    }

    /**
     * Clears all the parameter bind markers.
     */
    public void clearParameters() throws SQLException {
        // A closed statement is left alone, so calling close twice does not send another request.
        if (!m_bClosed) {
            synchronized (m_cnx.getMonitor()) {
                // Queued binds are sent first and their responses consumed before request 62 is
                // issued.
                flushBindVariables();
                
                sendMethodRequestByID(m_cnx,m_dos,
                                      62,null);
                
                handlePrimitiveResponse(m_dis);
                
                // Drop any queued binds.
                m_bindBlock.removeAllElements();
            }
        }
    }

    /**
     * Closes the prepared statement, leaving bulk mode first.
     */
    public void close() throws SQLException {
        // Leaving bulk mode drains the responses of any queued bulk rows. This has to happen
        // before clearParameters and super.close send their own requests.
        if (getBulk()) {
            setBulk(false);
        }
        
        clearParameters();
        
        super.close();
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Flushes all the binds to the database.
     */
    private void flushBindVariables() throws SQLException {
        // Reset count to zero.
        m_responseCount = 0;
        
        try {
            for (Enumeration e = m_bindBlock.elements(); e.hasMoreElements();) {
                // Each bind is written without flushing. The single flushOutput below sends them
                // all together.
                flushBindVariable((BindEntry)e.nextElement());
            }
            
            // Clear the queued binds
            m_bindBlock.removeAllElements();
            
            flushOutput(m_dos);
            
            // Collect one response for each bind sent
            for (int x = 0; x < m_responseCount; x++) {
                // One response is read per bind sent, in the order the binds were sent.
                handlePrimitiveResponse(m_dis);
            }
        }
        catch (IOException iox) {
            // Set to zero after error.
            this.m_responseCount = 0;
            throw new SQLException(iox.getMessage(), iox);
        }
        finally {
            // Reset count to zero.
            this.m_responseCount = 0;
        }
    }

    /**
     * Sends the queued binds without reading their responses, as bulk mode reads them later.
     */
    private void sendBindVariables() throws SQLException {
        try {
            for (Enumeration e = m_bindBlock.elements(); e.hasMoreElements();) {
                flushBindVariable((BindEntry)e.nextElement());
            }
            m_bindBlock.removeAllElements();
            flushOutput(m_dos);
        }
        catch (IOException iox) {
            throw new SQLException(iox.getMessage(), iox);
        }
    }

    /**
     * Executes any statement. (DDL, DML, or SELECT statement)
     */
    public boolean execute() throws SQLException {
        // Returns true only when executeQuery produced a result set. Updates, and every execution
        // in bulk mode, return false.
        return (executeQuery() != null);
    }

    /**
     * 
     * @return true if bulk mode is on, false otherwise.
     */
    public boolean getBulk() {
        return m_bulkMode;
    }

	/**
	 * Matching is by prefix and case-sensitive, with no trimming of m_sql.
	 */
	private boolean isUnisyncNewCommand()
	{
	    if (m_sql.startsWith("UNISYNC NEWUPDATE"))
	        return true;
	    else if (m_sql.startsWith("UNISYNC NEWSNAPSHOT") ||
	    		 m_sql.startsWith("UNISYNC JOINSNAPSHOT"))
	    		 return true;
	    else
	    	return false;
	}
	
    /**
     * Executes the batch.
     *
     * @return Array of update counts.
     */
    public int[] executeBatch() throws SQLException, BatchUpdateException
    {
    	int[] tmp = null;
    	
    	validate();

        synchronized (m_cnx.getMonitor()) {
        	validate();
            
            try {
                sendMethodRequestByID(m_cnx,m_dos,
                                      63, null);
                
                // The server's reply to request 63 is expected to be an int array of update
                // counts.
                tmp = (int[])handlePrimitiveResponse(m_dis);
                
                return tmp;
            }
            catch (Throwable x) {
            	throw x;
            }
        }
        
    }

    /**
     * Sets the byte bind marker.
     */
    public void setByte(int parameterIndex,
                        byte x) throws SQLException {
        validate();
        
        Object[] args = {new Integer(parameterIndex), new Byte(x)};
        
        // Setters only queue the bind locally. Nothing is sent until a flush, and the parameter
        // index is not checked here.
        m_bindBlock.addElement(new BindEntry(69,args));
    }

    /**
     * Sets the double bind marker.
     */
    public void setDouble(int parameterIndex,
                          double x) throws SQLException {
        validate();

        Object[] args = {new Integer(parameterIndex), new Double(x)};
        
        m_bindBlock.addElement(new BindEntry(74,args));
    }

    /**
     * Sets the float bind marker.
     */
    public void setFloat(int parameterIndex,
                         float x) throws SQLException {
        validate();

        Object[] args = {new Integer(parameterIndex), new Float(x)};
        
        m_bindBlock.addElement(new BindEntry(73,args));
    }

    /**
     * Sets the int bind marker.
     */
    public void setInt(int parameterIndex,
                       int x) throws SQLException {
        validate();

        Object[] args = {new Integer(parameterIndex), new Integer(x)};
        
        m_bindBlock.addElement(new BindEntry(71,args));
    }

    /**
     * Sets the specified parameter to a SQL NULL.
     * <pre>
     * <code>
     * setInt(1, 42);
     * setString(2, "other stmt");
     * setNull(3, Types.REAL);
     * ...
     * </code>
     * </pre>
     *
     * @param <CODE>parameterIndex</CODE> - the first parameter is 1, the second is 2, ...
     * @param <CODE>sqlType</CODE> - the SQL type code defined java.sql.Types
     * @exception <CODE>SQLException</CODE> - if the statement is not valid
     */
    public void setNull(int parameterIndex,
                        int sqlType) throws SQLException {
        validate();

        Object[] args = {new Integer(parameterIndex), new Integer(sqlType)};
        
        m_bindBlock.addElement(new BindEntry(67,args));
    }

    /**
     * Sets the long bind marker.
     */
    public void setLong(int parameterIndex,
                        long x) throws SQLException {
        validate();
        
        Object[] args = {new Integer(parameterIndex), new Long(x)};
        
        m_bindBlock.addElement(new BindEntry(72,args));
    }

    /**
     * Sets the short bind marker.
     */
    public void setShort(int parameterIndex,
                         short x) throws SQLException {
        validate();
        
        Object[] args = {new Integer(parameterIndex), new Short(x)};
        
        m_bindBlock.addElement(new BindEntry(70,args));
    }

    /**
     * Sets the boolean bind marker.
     */
    public void setBoolean(int parameterIndex,
                           boolean x) throws SQLException {
        validate();

        Object[] args = {new Integer(parameterIndex), new Boolean(x)};
        
        m_bindBlock.addElement(new BindEntry(68,args));
    }

    /**
     * Sets the byte[] bind marker.
     */
    public void setBytes(int parameterIndex,
                         byte[] x) throws SQLException {
        validate();
 
        Object[] args = {new Integer(parameterIndex), x};

        // A null array is queued as-is rather than turned into setNull.
        m_bindBlock.addElement(new BindEntry(77,args));
    }

    /**
     * Sets each statement to bulk mode
     * 
     * @param newValue  True to set bounds markers of statement to bulkmode
     */
    public synchronized void setBulk(boolean newValue) throws SQLException {
        // Changing from ON/OFF
        if (newValue) {
            // Turning bulk on only sets flags. Nothing is sent to the server.
            m_bulkForceIt = false;
            m_bulkMode = true;
        }
        else {
            // With m_bulkForceIt set, executeQuery sends no new execute request. It only drains
            // responses for every queued row, whatever the block size.
            m_bulkForceIt = true;

            // self cleaning
            this.executeQuery();
            
            // Reset
            m_bulkMode = false;
        }
    }

    /**
     * Sends one bind to the server without flushing the output.
     * 
     * @param entry  The bind to send
     */
    public void flushBindVariable(BindEntry entry) throws java.io.IOException, SQLException {
        synchronized (m_cnx.getMonitor()) {
            entry.getMethod();

            sendMethodRequestByIDNoFlush(m_cnx, m_dos,
                                 entry.getMethodId(),
                                 entry.getArgs());
            
            // Each send is counted so that flushBindVariables knows how many responses to read
            // back.
            m_responseCount++;
        }
    }

    /**
     * Sets the Ascii Stream bind marker.
     */
    public void setAsciiStream(int parameterIndex, InputStream x, int length)
        throws SQLException {
        
        validate();
        
        if (x == null) {
            // A null stream becomes a SQL NULL of type VARCHAR. The same applies to the Unicode
            // stream and character reader setters below.
            setNull(parameterIndex, Types.VARCHAR);
        }
        else {
            // The length is passed both to the wrapper and as a separate argument.
            Object[] args = {new Integer(parameterIndex), new netLengthedInputStream(x, length), new Integer(length)};
            
            m_bindBlock.addElement(new BindEntry(81, args));
        }
    }

    /**
     * Sets the Binary Stream bind marker.
     */
    public void setBinaryStream(int parameterIndex, InputStream x, int length)
        throws SQLException {
        
        validate();
        
        if (x == null) {
            // A null binary stream becomes a SQL NULL of type VARBINARY.
            setNull(parameterIndex, Types.VARBINARY);
        }
        else {
            Object[] args = {new Integer(parameterIndex), new netLengthedInputStream(x, length), new Integer(length)};
            
            m_bindBlock.addElement(new BindEntry(83, args));
        }
    }
    
    /**
     *
     * <div>
     * This has been deprecated.  Use setCharacterStream instead.
     * </div>
     * <div>
     * Sets the parameter to the given Unicode stream, of which the given
     * number of bytes is read.
     * </div>
     * @param parameterIndex The first parameter is 1, the second is 2, ...
     * @param x The parameter value
     * @param length The number of bytes to be read from the stream
     * @exception SQLException - if the statement is not valid
     */
    public void setUnicodeStream(int parameterIndex, InputStream x, int length)
        throws SQLException {

        validate();
        
        if (x == null) {
            setNull(parameterIndex, Types.VARCHAR);
        }
        else {
            Object[] args = {new Integer(parameterIndex), new netLengthedInputStream(x, length), new Integer(length)};
            
            m_bindBlock.addElement(new BindEntry(82, args));
        }
    }

    /**
     * <div>
     * Sets the parameter to the given Reader, of which the given number of
     * characters is read.
     * </div>
     *
     * <pre>
     * <code>
     * String s = "This is my LOB";
     *
     * pstmt = con.prepareStatement("insert into aTab values (1, 2, ?)");
     *
     * pstmt.setCharacterStream(3, new StringReader(s), s.length());
     *
     * pstmt.execute();
     *
     * </code>
     * </pre>
     *
     * @param parameterIndex The first parameter is 1, the second is 2, ...
     * @param reader A Reader object that contains the Unicode data
     * @param length Length of the data in the stream
     */
    public void setCharacterStream(int parameterIndex, Reader reader, int length)
        throws SQLException {
        
        validate();

        if (reader == null) {
            setNull(parameterIndex, Types.VARCHAR);
        }
        else {
            Object[] args = {new Integer(parameterIndex), new netLengthedReader(reader, length), new Integer(length)};
    
            m_bindBlock.addElement(new BindEntry(88, args));
        }
    }

    /**
     * Sets a java.lang.Object bind marker.
     */
    public void setObject(int parameterIndex, Object x) throws SQLException {
        validate();

        Object[] args = {new Integer(parameterIndex), x};

        m_bindBlock.addElement(new BindEntry(86,args));
    }

    /**
     * Sets a java.lang.Object bind marker.
     */
    public void setObject(int parameterIndex, Object x, int targetSqlType)
        throws SQLException {

        validate();

        Object[] args = {new Integer(parameterIndex), x, new Integer(targetSqlType)};

        m_bindBlock.addElement(new BindEntry(85,args));
    }

    /**
     * Sets the object given the specified type.
     */
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scale)
        throws SQLException {

        validate();

        Object[] args = {new Integer(parameterIndex), x, new Integer(targetSqlType), new Integer(scale)};
        
        m_bindBlock.addElement(new BindEntry(84,args));
    }

    public void setNull(int parameterIndex,
                        int sqlType, String typeName) throws SQLException {
        try {
            throw new dbexcpException(86010,new Object[] {"2.0"});
        }
        catch (dbexcpException dex) {
            throw dex.getSQLException();
        }
    }

    /**
     * Sets the given parameter to the specified String value.<br>
     *
     * @param parameterIndex the 1-based index of the parameter to set
     * @param x           the String value
     * @exception SQLException if the statement is not valid
     */
    public void setString(int parameterIndex, String x) throws SQLException {
        validate();
        
        // If the string is larger than 20K characters, use StringReader instead.
        if (x != null && x.length() > MAX_STRING_LENGTH_CHARACTERS) {
            this.setCharacterStream(parameterIndex,new StringReader(x),x.length());
        }
        else {
            Object[] args = {new Integer(parameterIndex),x};
            
            m_bindBlock.addElement(new BindEntry(76,args));
        }
    }

    /**
     * Sets the BigDecimal bind marker.
     */
    public void setBigDecimal(int parameterIndex, BigDecimal x)
        throws SQLException {
        validate();
        
        Object[] args = {new Integer(parameterIndex),x};
        
        m_bindBlock.addElement(new BindEntry(75,args));
    }

    public void setURL(int parameterIndex, URL x) throws SQLException {
        functionUnsupported("setURL");
    }

    public void setArray(int parameterIndex, Array x) throws SQLException {
        try {
            throw new dbexcpException(86010,new Object[] {"2.0"});
        }
        catch (dbexcpException dex) {
            throw dex.getSQLException();
        }
    }

    /**
     * Sets the Blob bind marker.
     */
    public void setBlob(int parameterIndex, Blob x) throws SQLException {
        if (x == null) {
            // A null Blob becomes SQL NULL of type LONGVARBINARY, and a null Clob below becomes
            // LONGVARCHAR.
            setNull(parameterIndex, Types.LONGVARBINARY);
        }
        else {
            Object[] args = {new Integer(parameterIndex),x};
            
            m_bindBlock.addElement(new BindEntry(87,args));
         }
    }

    /**
     * Sets the Clob bind marker.
     */
    public void setClob(int parameterIndex, Clob x) throws SQLException {
        if (x == null) {
            setNull(parameterIndex, Types.LONGVARCHAR);
        }
        else {
            Object[] args = {new Integer(parameterIndex),x};
    
            m_bindBlock.addElement(new BindEntry(89,args));
        }
    }

    public void setDate(int parameterIndex, java.sql.Date x) throws SQLException {
        validate();
        
        Object[] args = {new Integer(parameterIndex),x};
        
        m_bindBlock.addElement(new BindEntry(78,args));
    }

    public ParameterMetaData getParameterMetaData() throws SQLException {
        try {
            throw new dbexcpException(86009,"getParameterMetaData()");
        }
        catch (dbexcpException dex) {
            throw dex.getSQLException();
        }
    }

    public void setRef(int parameterIndex, Ref x) throws SQLException {
        try {
            throw new dbexcpException(86010,new Object[] {"2.0"});
        }
        catch (dbexcpException dex) {
            throw dex.getSQLException();
        }        
    }

    /**
     * Executes prepared statement as a query.
     */
    public ResultSet executeQuery() throws SQLException {
        validate();

        synchronized (m_cnx.getMonitor()) {
        	validate();
            
            try {
                if (getBulk() && !m_bulkForceIt) {
                    sendBindVariables();
                }

                // Same row-width and block arithmetic as executeUpdate, but each row ends with a
                // JDBC object response instead of an Integer count.
                if (m_bulkMarkersPerRow <= 0) {
                    m_bulkMarkersPerRow = m_responseCount;
                }
       
                // we have bulkmode on
                if (getBulk()) {
                    // calculate number of rows of markers
                    int blockSize = m_bulkMarkersPerRow > 0 ? m_responseCount / m_bulkMarkersPerRow : 0;
                    
                    // Request execution of the queued rows unless bulk
                    // mode is being turned off
                    if (m_bulkForceIt == false && blockSize > 0) {
                        sendMethodRequestByID(m_cnx,m_dos,
                                              64,null);
                    }
                    
                    if (m_bulkForceIt || blockSize >= m_bulkBlockSize) {
                        // for each block of parameters
                        for (int x = 0; x < blockSize; x++) {
                            // for rows in block
                            for (int y = 0; y < m_bulkMarkersPerRow; y++, m_responseCount--) {
                                handlePrimitiveResponse(m_dis);
                            }
                            
                            // In bulk mode no result set is built. The method falls through and
                            // returns null, and no commit handling is done here.
                            this.handleJDBCObjectResponse(m_dis);
                        }
                    }
                }
                else {
                    flushBindVariables();
                    
                    sendMethodRequestByID(m_cnx,m_dos,
                                          64,null);
                
                    // A return code of -10 means the statement produced no result set.
                    int returnCode = this.handleJDBCObjectResponse(m_dis);
                    
                    if (returnCode != NO_OBJECT) {
                        // UNISYNC new-update and snapshot commands get a netJDBCNewRowSet.
                        // Everything else gets a plain result set.
                        if (isUnisyncNewCommand()) {
                            m_result = new netJDBCNewRowSet(m_cnx,this,
                                                            m_dos,m_dis,returnCode);
                        }
                        else {
                            m_result = new netJDBCResultSet(m_cnx,this,
                                                            m_dos,m_dis,returnCode);
                        }
    
                        // Returning here skips the conditional commit below, which runs only when
                        // no result set was produced.
                        return m_result;
                    }

                    // No result set was returned
                    if (!processCommitRollback()) {
                        m_cnx.condCommit();
                    }
                }
            }
            catch (Throwable x) {
                throw x;
            }
        }

        return null;
    }

    /**
     * Gets the resultset metadata.
     */
    public ResultSetMetaData getMetaData() throws SQLException {
        validate();

        synchronized (m_cnx.getMonitor()) {
        	validate();
            
            int returnCode = 0;
            sendMethodRequestByID(m_cnx,m_dos,
                                  66,null);
            
            returnCode = this.handleJDBCObjectResponse(m_dis);
            
            // On -10 the metadata fetched previously is returned, or null if none has been fetched
            // yet.
            if (returnCode != NO_OBJECT) {
                m_rsmd = new netJDBCResultSetMetaData(m_cnx,m_dos,m_dis,returnCode);
            }
            
            return m_rsmd;
        }
    }

    /**
     * Sets the java.sql.Time bind marker.
     */
    public void setTime(int parameterIndex, java.sql.Time x) throws SQLException {
        validate();
        
        Object[] args = {new Integer(parameterIndex),x};
        
        m_bindBlock.addElement(new BindEntry(79,args));
    }

    /**
     * Sets the java.sql.Timestamp bind marker.
     */
    public void setTimestamp(int parameterIndex, java.sql.Timestamp x) throws SQLException {
        validate();
        
        Object[] args = {new Integer(parameterIndex),x};
        
        m_bindBlock.addElement(new BindEntry(80,args));
    }

    public Object[] copyContents(Vector v) {
        // Returns a new array holding the vector's elements in order. Later changes to the vector
        // do not change it.
        Object[] array = new Object[v.size()];
        
        v.copyInto(array);
        
        return array;
    }

    public void setDate(int parameterIndex, Date x, Calendar c)
        throws SQLException {
        // The Calendar is queued along with the value. These calendar variants do not call
        // validate first.
        Object[] args = {new Integer(parameterIndex),x,c};
        
        m_bindBlock.addElement(new BindEntry(90,args));
    }

    public void setTime(int parameterIndex, Time x, Calendar c)
        throws SQLException {
        Object[] args = {new Integer(parameterIndex),x,c};
        
        m_bindBlock.addElement(new BindEntry(91,args));
    }

    public void setTimestamp(int parameterIndex, Timestamp x, Calendar c)
        throws SQLException {
        Object[] args = {new Integer(parameterIndex),x,c};
        
        m_bindBlock.addElement(new BindEntry(92,args));
    }  
    

    public netJDBCPreparedStatement(netJDBCConnection connection,
                                    DataOutputStream dos,DataInputStream dis,
                                    int resultSetType)
        throws SQLException {
        super(connection,dos,dis,resultSetType);
    }

    public netJDBCPreparedStatement(netJDBCConnection connection,
                                    DataOutputStream dos,DataInputStream dis,
                                    int resultSetType,String psql)
        throws SQLException {
        super(connection,dos,dis,resultSetType);
        // m_sql is what isUnisyncNewCommand inspects, so this constructor decides which result set
        // type executeQuery builds.
        m_sql = psql;
    }
}
