/*
 * Implements a JDBC prepared statement on top of an engine statement that is prepared once, when
 * the object is built. Each setter turns a Java value into a bind object and stores it in m_Binds
 * at parameterIndex - 1, usually after translating the java.sql.Types code through the static
 * m_TypeMappings table. executeQuery sends the stored binds to m_apiStatement, empties the slots,
 * executes, and then processes the results through the superclass. addBatch keeps a copy of the
 * current slots in m_Batch, and executeBatch replays each copy, collects the row counts and always
 * empties the batch. Streams, readers and byte arrays shorter than 4096 bytes are bound inline,
 * and longer ones are bound as streams.
 */
package com.taldevex.jdbc;

import com.taldevex.api.apiBindParameter;
import com.taldevex.api.apiBindParameterBinary;
import com.taldevex.api.apiBindParameterInputStream;
import com.taldevex.api.apiBindParameterInteger;
import com.taldevex.api.apiBindParameterReader;
import com.taldevex.api.apiBindParameterString;
import com.taldevex.api.apiResultHeader;
import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.session.sessionManager;
import com.taldevex.util.utilInputStreamFromReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.BatchUpdateException;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class jdbcPreparedStatement extends jdbcStatement implements PreparedStatement, jdbc4PreparedStatement {
    /**
     * One slot per parameter marker, sized in init from getMarkerListSize. A null slot means the
     * parameter was never set and is skipped at bind time. The slots are emptied after every
     * executeQuery and every addBatch, so each execution needs its parameters set again.
     */
    protected apiBindParameter[] m_Binds;
    /**
     * Holds one apiBindParameter[] snapshot per addBatch call. It is created in init and emptied
     * by clearBatch and by executeBatch.
     */
    protected Vector             m_Batch;

    /**
     * Cached lazily by getMetaDataFromApi and released in close.
     */
    private jdbcResultSetMetaData m_MetaData;
    /**
     * Maps Integer java.sql.Types codes to Integer engine type codes. It is filled once in the
     * static block and read only by translateJavaSQLTypeToSQLStandard. Any type not listed, such
     * as ARRAY or STRUCT, is rejected with error 25006.
     */
    private static Hashtable      m_TypeMappings = new Hashtable();
    static {
        //Translate java.sql.Types codes to the engine's SQL standard type codes.
        m_TypeMappings.put(new Integer(Types.TINYINT), new Integer(5));
        // TINYINT shares SMALLINT's engine code, so setByte and setShort bind the same engine
        // type.
        m_TypeMappings.put(new Integer(Types.SMALLINT), new Integer(5));
        m_TypeMappings.put(new Integer(Types.INTEGER), new Integer(4));
        m_TypeMappings.put(new Integer(Types.BIGINT), new Integer(9));
        m_TypeMappings.put(new Integer(Types.FLOAT), new Integer(6));
        m_TypeMappings.put(new Integer(Types.REAL), new Integer(7));
        m_TypeMappings.put(new Integer(Types.DOUBLE), new Integer(8));
        m_TypeMappings.put(new Integer(Types.NUMERIC), new Integer(2));
        m_TypeMappings.put(new Integer(Types.DECIMAL), new Integer(3));
        m_TypeMappings.put(new Integer(Types.CHAR), new Integer(1));
        m_TypeMappings.put(new Integer(Types.VARCHAR), new Integer(12));
        m_TypeMappings.put(new Integer(Types.LONGVARCHAR), new Integer(40));
        m_TypeMappings.put(new Integer(Types.DATE), new Integer(91));
        m_TypeMappings.put(new Integer(Types.TIME), new Integer(92));
        m_TypeMappings.put(new Integer(Types.TIMESTAMP), new Integer(93));
        m_TypeMappings.put(new Integer(Types.BIT), new Integer(16));

        //All binary types share one engine binary type.
        m_TypeMappings.put(new Integer(Types.BINARY), new Integer(30));
        m_TypeMappings.put(new Integer(Types.VARBINARY), new Integer(30));
        m_TypeMappings.put(new Integer(Types.LONGVARBINARY), new Integer(30));

        //Map OTHER to the binary type used for serialized objects.
        m_TypeMappings.put(new Integer(Types.OTHER), new Integer(121));

        //Map the JDBC 2.0 data types to their JDBC 1.0 equivalent.
        m_TypeMappings.put(new Integer(Types.BLOB), new Integer(30));
        m_TypeMappings.put(new Integer(Types.CLOB), new Integer(40));
    }

    /**
     * Reuses executeQuery, discards the returned result set, and reports whatever row count the
     * result processing left in m_rowCount.
     */
    public int executeUpdate() throws SQLException {
        executeQuery();
        return m_rowCount;
    }

    /**
     * The copy is required because resetBindElements nulls the slots of m_Binds itself. Without
     * the copy, the stored batch entry would be wiped straight away. Example: with two parameters
     * set, the batch gets [b0, b1] and m_Binds becomes [null, null]. The copy is shallow, so the
     * bind objects are shared.
     */
    public void addBatch() throws SQLException {
        try {
            validate();
            apiBindParameter[] binds = null;
            binds = copyContents(m_Binds);
            m_Batch.addElement(binds);
            resetBindElements();
        } catch (dbexcpException dbexcp) {
            throw dbexcp.getSQLException();
        }

    }

    /**
     * Sends the non-null slots to the engine in position order and then empties them, so
     * parameters that were never set are simply not sent.
     */
    protected void bindVariables() throws dbexcpException {
        if (m_Binds == null) {
            return;
        }
        for (int i = 0; i < m_Binds.length; i++) {
            apiBindParameter bind = m_Binds[i];
            if (sessionManager.isDebugLogOn(3)) {
                printDebugInfo(" bind " + bind);
            }
            if (bind != null) {
                m_apiStatement.bind(bind);
            }
        }
        resetBindElements();
    }

    /**
     * Only empties the local snapshot list, with no closed check.
     */
    public void clearBatch() throws SQLException {
        m_Batch.removeAllElements();
    }

    /**
     * Clears both sides: the local slots and any binds already handed to the engine statement.
     */
    public void clearParameters() throws SQLException {
        resetBindElements();
        try {
            if (m_apiStatement != null) {
                m_apiStatement.clearBindParameters();
            }
        } catch (dbexcpException dbexcp) {
            throw dbexcp.getSQLException();
        }
    }

    /**
     * Parameters are cleared before super.close so that m_apiStatement is still usable for
     * clearBindParameters.
     */
    public void close() throws SQLException {
        clearParameters();
        if (m_MetaData != null) {
            m_MetaData.releaseResources();
        }
        super.close();
    }

    /**
     * Keeps the array length, which is the marker count, and only nulls its entries.
     */
    private void resetBindElements() {
        if (m_Binds == null) {
            return;
        }
        int length = m_Binds.length;
        for (int i = 0; i < length; i++) {
            m_Binds[i] = null;
        }
    }

    /**
     * Error 86005 is raised for any use after close.
     */
    private void validate() throws dbexcpException {
        if (m_bClosed) {
            throw new dbexcpException(86005);
        }
    }

    /**
     * Same closed check as validate, converted for callers declared to throw only SQLException.
     */
    private void validateAndThrowSQL() throws SQLException {
        try {
            validate();
        } catch (dbexcpException dbexcp) {
            throw dbexcp.getSQLException();
        }
    }

    /**
     * Returns true exactly when executeQuery hands back a non-null result set from getResultSet.
     */
    public boolean execute() throws SQLException {
        return executeQuery() != null;
    }
    
    /**
     * Each snapshot's binds are sent one by one through bindVariables(apiBindParameter), which
     * skips nulls and leaves m_Binds alone. The statement is then executed and its results
     * processed, and m_rowCount becomes that entry's count. Any failure becomes a
     * BatchUpdateException carrying the counts of the entries that finished.
     */
    public int[] executeBatch() throws BatchUpdateException {
        int[] updateCounts = null;
        int index = 0;
        try {
            try {
                if (m_bClosed) {
                    throw new dbexcpException(86005);
                }
                // The SELECT check is on the original SQL text, upper-cased and trimmed, so
                // leading whitespace or lower case does not avoid error 86006.
                if (m_sql.toUpperCase().trim().startsWith("SELECT")) {
                    throw new dbexcpException(86006);
                }
                updateCounts = new int[m_Batch.size()];
                Enumeration e = m_Batch.elements();
                while (e.hasMoreElements()) {
                    apiBindParameter[] binds = (apiBindParameter[]) e.nextElement();
                    for (int j = 0; j < binds.length; j++) {
                        bindVariables(binds[j]);
                    }
                    if (dbgaProperties.getPropertiesDebugLog()) {
                        printDebugInfo(" execute ");
                    }
                    m_apiStatement.execute(
                        m_CursorType,
                        m_FetchDirection == 2,
                        m_max_rows);
                    processResults();
                    updateCounts[index] = m_rowCount;
                    index++;
                }
            } catch (dbexcpException dbexcp) {
                // Wrap into SQL Exception
                throw dbexcp.getSQLException();
            }
        } catch (SQLException SQLe) {
            // index counts the entries that completed. Example: a batch of 3 that fails on the
            // third yields 2 partial counts. When failure happens before updateCounts exists
            // (closed or SELECT), index is 0 and the loop never reads it.
            int[] partialUpdateCounts = new int[index];

            for (int i = 0; i < partialUpdateCounts.length; i++) {
                partialUpdateCounts[i] = updateCounts[i];
            }
            throw new BatchUpdateException(
                SQLe.getMessage(),
                SQLe.getSQLState(),
                SQLe.getErrorCode(),
                partialUpdateCounts);
        } finally {
            // Runs on both success and failure, so a failed batch cannot be replayed and must be
            // rebuilt.
            m_Batch.removeAllElements();
        }

        return updateCounts;
    }

    /**
     * Performs the table lookup. For example, Types.VARCHAR yields 12, while a type missing from
     * m_TypeMappings throws a SQLException with code 25006 naming the Java type.
     */
    protected static int translateJavaSQLTypeToSQLStandard(int javaSQLType) throws SQLException {
        Integer i = (Integer) m_TypeMappings.get(new Integer(javaSQLType));
        if (i == null) {
            throw new dbexcpException(25006, "Cannot Bind a Java SQL Type that is not a SQL standard type: " + javaSQLType).getSQLException();
        }
        return i.intValue();
    }

    /**
     * The closed check runs first, so a closed statement reports 86005 rather than a type error.
     */
    private int validateAndTranslate(int javaSQLType) throws SQLException {
        try {
            validate();
            return translateJavaSQLTypeToSQLStandard(javaSQLType);
        } catch (dbexcpException dbexcp) {
            throw dbexcp.getSQLException();
        }
    }

    /**
     * The byte is widened to an Integer and bound with the engine code shared by TINYINT and
     * SMALLINT.
     */
    public void setByte(int parameterIndex, byte x) throws SQLException {
        int sqlType = validateAndTranslate(Types.TINYINT);
        setBind(new apiBindParameterInteger(parameterIndex - 1, sqlType, new Integer(x)));
    }

    /**
     * The value travels as Double.toString text, so 1.5 becomes "1.5" and 1e20 becomes "1.0E20".
     */
    public void setDouble(int parameterIndex, double x) throws SQLException {
        int sqlType = validateAndTranslate(Types.DOUBLE);
        setBind(new apiBindParameterString(parameterIndex - 1, sqlType, Double.toString(x)));
    }

    /**
     * The float is widened to double before formatting, so 0.1f is sent as "0.10000000149011612".
     */
    public void setFloat(int parameterIndex, float x) throws SQLException {
        int sqlType = validateAndTranslate(Types.FLOAT);
        setBind(new apiBindParameterString(parameterIndex - 1, sqlType, Double.toString(x)));
    }

    public void setInt(int parameterIndex, int x) throws SQLException {
        int sqlType = validateAndTranslate(Types.INTEGER);
        setBind(new apiBindParameterInteger(parameterIndex - 1, sqlType, new Integer(x)));
    }

    /**
     * Binds a string bind with a null value that carries the translated engine type. An unmapped
     * javaSQLType throws instead.
     */
    public void setNull(int parameterIndex, int javaSQLType) throws SQLException {
        int sqlType = validateAndTranslate(javaSQLType);
        setBind(new apiBindParameterString(parameterIndex - 1, sqlType, null));
    }

    /**
     * Sent as decimal text, so Long.MAX_VALUE keeps all 19 digits.
     */
    public void setLong(int parameterIndex, long x) throws SQLException {
        int sqlType = validateAndTranslate(Types.BIGINT);
        setBind(new apiBindParameterString(parameterIndex - 1, sqlType, Long.toString(x)));
    }

    public void setShort(int parameterIndex, short x) throws SQLException {
        int sqlType = validateAndTranslate(Types.SMALLINT);
        setBind(new apiBindParameterInteger(parameterIndex - 1, sqlType, new Integer(x)));
    }

    /**
     * Bound as the text "true" or "false" with BIT's engine code.
     */
    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        int sqlType = validateAndTranslate(Types.BIT);
        setBind(new apiBindParameterString(parameterIndex - 1, sqlType, new Boolean(x).toString()));
    }

    /**
     * A null array becomes a LONGVARBINARY null. Arrays of up to 4095 bytes bind inline with code
     * 121, the same code setObject uses for serialized objects. Arrays of 4096 bytes or more go
     * through setInputStream, whose length test then always picks the stream bind.
     */
    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        if (x == null) {
            setNull(parameterIndex, Types.LONGVARBINARY);
            return;
        }
        if (x.length < 4096) {
            //small values are bound directly as binary
            apiBindParameterBinary bindBinary =
                new apiBindParameterBinary(parameterIndex - 1, 121, x);
            setBind(bindBinary);
        } else {
            //ensure that this parameter is bound as an input stream not a string
            setInputStream(parameterIndex, validateAndTranslate(Types.LONGVARBINARY),
                new ByteArrayInputStream(x), x.length, null);
        }
    }

    /**
     * Single-bind form used by executeBatch. Unlike the no-argument version, it does not empty
     * m_Binds.
     */
    protected void bindVariables(apiBindParameter bind) throws dbexcpException {
        if (bind != null) {
            if (sessionManager.isDebugLogOn(3)) {
                printDebugInfo(" bind " + bind);
            }
            m_apiStatement.bind(bind);
        }
    }

    /**
     * Positions are zero-based. Example: with 2 markers, setInt(3, ...) gives position 2, which
     * fails with 86014 reporting the one-based number 3.
     */
    public void setBind(apiBindParameter bind) throws SQLException {
        try {
            int position = bind.getPosition();
            if (position >= m_Binds.length) {
                throw new dbexcpException(
                    86014,
                    new Object[] { new Integer(position + 1)});
            }
            m_Binds[position] = bind;
        } catch (dbexcpException dbexcp) {
            throw dbexcp.getSQLException();
        }
    }

    /**
     * Reads the header from the cached metadata built by getMetaDataFromApi.
     */
    protected apiResultHeader getResultHeader() throws dbexcpException {
        getMetaDataFromApi();
        return m_MetaData.getHeader();
    }

    /**
     * The metadata object is built once from fetchMetaData(0) and then cached. While the engine
     * returns null, nothing is cached and the next call asks again.
     */
    protected jdbcResultSetMetaData getMetaDataFromApi() throws dbexcpException {
        if (m_MetaData == null && m_apiStatement.fetchMetaData(0) != null) {
            m_MetaData = new jdbcResultSetMetaData(m_apiStatement.fetchMetaData(0));
        }
        return m_MetaData;
    }

    /**
     * Passes no encoding, so a short stream read as a string uses the bind object's default.
     */
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
        if (x == null) {
            setNull(parameterIndex, Types.LONGVARCHAR);
            return;
        }
        setInputStream(parameterIndex, validateAndTranslate(Types.LONGVARCHAR), x, length, null);
    }

    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
        if (x == null) {
            setNull(parameterIndex, Types.LONGVARBINARY);
            return;
        }
        setInputStream(parameterIndex,
            validateAndTranslate(Types.LONGVARBINARY),
            x,
            length,
            null);
    }

    /**
     * The UTF8 encoding matters only on the short-stream path, where the bytes are read into a
     * string.
     */
    public void setUnicodeStream(int parameterIndex, InputStream x, int length)
        throws SQLException {
        if (x == null) {
            setNull(parameterIndex, Types.LONGVARCHAR);
            return;
        }
        setInputStream(parameterIndex,
            validateAndTranslate(Types.LONGVARCHAR),
            x,
            length,
            "UTF8");
    }

    /**
     * Counts up to 3 bytes per character. Example: 1365 characters give 4095 and bind inline,
     * while 1366 give 4098 and bind as a reader. The inline bind uses the raw Types.VARCHAR
     * constant rather than sqlType. Disabling the stream check forces the reader path.
     */
    private void setReader(int parameterIndex, int sqlType, Reader reader, int length)
        throws SQLException {
        if (reader == null) {
            setNull(parameterIndex, sqlType);
            return;
        }
        try {
            //allow up to 3 bytes per character when deciding whether to bind inline
            if (((length * 3) < 4096) && dbgaProperties.getPropertiesStreamCheckEnabled()) {
                setBind(new apiBindParameterString(parameterIndex - 1, Types.VARCHAR, reader, length));
            } else {
                setBind(new apiBindParameterReader(parameterIndex - 1, sqlType, reader, length, getCommandType()));
            }
        } catch (dbexcpException dbexcp) {
            throw dbexcp.getSQLException();
        }
    }

    /**
     * LONGVARCHAR is translated here, and that code is used by setReader when the reader path is
     * chosen.
     */
    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
        if (reader == null) {
            setNull(parameterIndex, Types.LONGVARCHAR);
            return;
        }
        setReader(parameterIndex, validateAndTranslate(Types.LONGVARCHAR), reader, length);
    }

    /**
     * Picks a JDBC type from the runtime class. The Serializable test comes after the specific
     * classes because all of them are Serializable too, so it only catches the remaining objects.
     * A null x matches nothing and falls to VARCHAR, which setObject turns into a VARCHAR null.
     * Non-serializable objects are bound as their toString text.
     */
    public void setObject(int parameterIndex, Object x) throws SQLException {
        int targetSQLType;
        if (x instanceof Timestamp) {
            targetSQLType = Types.TIMESTAMP;
            setObject(parameterIndex, x, targetSQLType);
        } else if (x instanceof java.sql.Time) {
            targetSQLType = Types.TIME;
            setObject(parameterIndex, x, targetSQLType);
        } else if (x instanceof java.sql.Date) {
            targetSQLType = Types.DATE;
            setObject(parameterIndex, x, targetSQLType);
        } else if (x instanceof Integer) {
            targetSQLType = Types.INTEGER;
            setObject(parameterIndex, x, targetSQLType);
        } else if (x instanceof Short) {
            targetSQLType = Types.SMALLINT;
            setObject(parameterIndex, x, targetSQLType);
        } else if (x instanceof Float) {
            targetSQLType = Types.FLOAT;
            setObject(parameterIndex, x, targetSQLType);
        } else if (x instanceof Double) {
            targetSQLType = Types.DOUBLE;
            setObject(parameterIndex, x, targetSQLType);
        } else if (x instanceof String) {
            targetSQLType = Types.VARCHAR;
            setObject(parameterIndex, x, targetSQLType);
        } else if (x instanceof Long) {
            targetSQLType = Types.BIGINT;
            setObject(parameterIndex, x, targetSQLType);
        } else if (x instanceof Boolean) {
            targetSQLType = Types.BIT;
            setObject(parameterIndex, x, targetSQLType);
        } else if (x instanceof Byte) {
            targetSQLType = Types.TINYINT;
            setObject(parameterIndex, x, targetSQLType);
        } else if (x instanceof BigDecimal) {
            targetSQLType = Types.DECIMAL;
            setObject(parameterIndex, x, targetSQLType);
        } else if (x instanceof byte[]) {
            targetSQLType = Types.LONGVARBINARY;
            setObject(parameterIndex, x, targetSQLType);
        } else if (x instanceof java.io.Serializable) {
            targetSQLType = Types.OTHER;
            setObject(parameterIndex, x, targetSQLType);
        } else {
            targetSQLType = Types.VARCHAR;
            setObject(parameterIndex, x, targetSQLType);
        }
    }

    /**
     * A length of 0 means a stream passed this way takes the inline path while the stream check is
     * enabled.
     */
    public void setObject(int parameterIndex, Object x, int targetSQLType) throws SQLException {
        setObject(parameterIndex, x, targetSQLType, 0);
    }

    /**
     * The target type is translated before the null check, so an unmapped type fails even for a
     * null value. The switch is on the JDBC code, while the bind objects receive the translated
     * engine code.
     */
    public void setObject(int parameterIndex, Object x, int targetJavaSQLType, int length) throws SQLException {
        try {
            validate();
            int targetSQLType = validateAndTranslate(targetJavaSQLType);

            if (x == null) {
                setNull(parameterIndex, targetJavaSQLType);
                return;
            }

            switch (targetJavaSQLType) {
                // Booleans become "1" or "0". Other values are parsed as a BigDecimal and
                // re-rendered, so a Double 1.0E-5 arrives as "0.000010". Text that is not numeric
                // throws NumberFormatException, which this method's catch does not convert.
                case Types.DECIMAL :
                case Types.NUMERIC :
                    String bdStr = x.toString();
                    if (x instanceof Boolean) {
                        bdStr = ((Boolean) x).booleanValue() ? "1" : "0";
                    }
                    BigDecimal value = new BigDecimal(bdStr);
                    // Reconstruct string in case it was passed in in scientific notation, etc.
                    setBind(new apiBindParameterString(parameterIndex - 1, targetSQLType, value.toString()));
                    break;

                // Float, Double, Long and BigDecimal are narrowed with intValue, so 3.9 gives 3
                // and 4294967297L gives 1. Everything else is parsed from its toString, so the
                // string "3.5" throws NumberFormatException.
                case Types.INTEGER :
                case Types.TINYINT :
                case Types.SMALLINT :
                    Integer intValue;
                    if (x instanceof Boolean) {
                        intValue = new Integer(((Boolean) x).booleanValue() ? "1" : "0");
                    } else if (x instanceof Float) {
                        intValue = new Integer(((Float) x).intValue());
                    } else if (x instanceof Double) {
                        intValue = new Integer(((Double) x).intValue());
                    } else if (x instanceof Long) {
                        intValue = new Integer(((Long) x).intValue());
                    } else if (x instanceof BigDecimal) {
                        intValue = new Integer(((BigDecimal) x).intValue());
                    } else { // assume a numeric string
                        intValue = new Integer(x.toString());
                    }
                    setBind(new apiBindParameterInteger(parameterIndex - 1, targetSQLType, intValue));
                    break;

                // Fractional inputs are truncated, so 2.7 gives "2". Long, Short and String values
                // pass their toString unchanged, without parsing.
                case Types.BIGINT :
                    String longStr = x.toString();
                    if (x instanceof Boolean) {
                        longStr = ((Boolean) x).booleanValue() ? "1" : "0";
                    } else if (x instanceof Float) {
                        longStr = Long.toString(((Float) x).longValue());
                    } else if (x instanceof Double) {
                        longStr = Long.toString(((Double) x).longValue());
                    } else if (x instanceof BigDecimal) {
                        longStr = Long.toString(((BigDecimal) x).longValue());
                    } else if (x instanceof Integer) {
                        longStr = Long.toString(((Integer) x).longValue());
                    }
                    setBind(new apiBindParameterString(parameterIndex - 1, targetSQLType, longStr));
                    break;

                // Floats are widened first, so 0.1f is sent as "0.10000000149011612". Strings pass
                // through unchanged.
                case Types.FLOAT :
                case Types.DOUBLE :
                    String doubleStr = x.toString();
                    if (x instanceof Boolean) {
                        doubleStr = ((Boolean) x).booleanValue() ? "1" : "0";
                    } else if (x instanceof BigDecimal) {
                        doubleStr = Double.toString(((BigDecimal) x).doubleValue());
                    } else if (x instanceof Float) {
                        doubleStr = Double.toString(((Float) x).doubleValue());
                    } else if (x instanceof Integer) {
                        doubleStr = Double.toString(((Integer) x).doubleValue());
                    } else if (x instanceof Long) {
                        doubleStr = Double.toString(((Long) x).doubleValue());
                    }
                    setBind(new apiBindParameterString(parameterIndex - 1, targetSQLType, doubleStr));
                    break;

                // Doubles are narrowed to float, so 1e40 becomes "Infinity" and 0.1 stays "0.1".
                case Types.REAL :
                    String floatStr = x.toString();
                    if (x instanceof Boolean) {
                        floatStr = ((Boolean) x).booleanValue() ? "1" : "0";
                    } else if (x instanceof BigDecimal) {
                        floatStr = Float.toString(((BigDecimal) x).floatValue());
                    } else if (x instanceof Double) {
                        floatStr = Float.toString(((Double) x).floatValue());
                    } else if (x instanceof Integer) {
                        floatStr = Float.toString(((Integer) x).floatValue());
                    } else if (x instanceof Long) {
                        floatStr = Float.toString(((Long) x).floatValue());
                    }
                    setBind(new apiBindParameterString(parameterIndex - 1, targetSQLType, floatStr));
                    break;

                // An InputStream goes to setInputStream with the translated code: binary targets
                // stay binary when short, and LONGVARCHAR is read as text. A byte[] goes to
                // setBytes, which ignores the target type. Anything else is bound by setString as
                // VARCHAR text.
                case Types.LONGVARBINARY :
                case Types.VARBINARY :
                case Types.BINARY :
                case Types.LONGVARCHAR :
                    if (x instanceof InputStream) {
                        setInputStream(
                            parameterIndex,
                            targetSQLType,
                            (InputStream) x,
                            length,
                            null);
                    } else if (x instanceof byte[]) {
                        setBytes(parameterIndex, (byte[]) x);
                    } else {
                        setString(parameterIndex, x.toString());
                    }
                    break;

                // Timestamp text starts with the yyyy-mm-dd part, so its first ten characters are
                // the date alone.
                case Types.DATE :
                    String dateStr = x.toString();
                    if (x instanceof Timestamp) {
                        dateStr = x.toString().substring(0, 10);
                    }
                    setBind(new apiBindParameterString(parameterIndex - 1, targetSQLType, dateStr));
                    break;

                // For a Timestamp, the text after the first space is kept, which is the time
                // including its fractional seconds.
                case Types.TIME :
                    String timeStr = x.toString();
                    if (x instanceof Timestamp) {
                        timeStr = x.toString();
                        timeStr =
                            timeStr.substring(
                                timeStr.indexOf((int) ' ') + 1,
                                timeStr.length());
                    }
                    setBind(new apiBindParameterString(parameterIndex - 1, targetSQLType, timeStr));
                    break;

                case Types.TIMESTAMP :
                    String tsStr = x.toString();
                    setBind(new apiBindParameterString(parameterIndex - 1, targetSQLType, tsStr));
                    break;

                // The object is written with Java serialization and its bytes are bound with code
                // 121. Objects that are not Serializable raise 86012 with their class name, and
                // write failures raise 86013.
                case Types.OTHER :
                    if (!(x instanceof java.io.Serializable)) {
                        throw new dbexcpException(86012, new Object[] { x.getClass().getName()});
                    }
                    try {
                        //Put the object in a byte array.
                        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                        ObjectOutputStream objectOut = new ObjectOutputStream(byteOut);
                        objectOut.writeObject(x);
                        objectOut.flush();
                        objectOut.close();
                        byte[] data = byteOut.toByteArray();

                        apiBindParameterBinary bindBinaryObj = new apiBindParameterBinary(parameterIndex - 1, 121, data);
                        setBind(bindBinaryObj);
                    } catch (IOException e) {
                        throw new dbexcpException(86013, new Object[] { "setObject(...)", e.toString()});
                    }
                    break;

                // Covers CHAR, VARCHAR, BIT, CLOB, BLOB and other mapped codes by sending toString
                // text, so a Boolean under BIT becomes "true".
                default :
                    setBind(
                        new apiBindParameterString(parameterIndex - 1, targetSQLType, x.toString()));
                    break;
            } // switch
        } catch (dbexcpException dbexcp) {
            throw dbexcp.getSQLException();
        }
    }

    /**
     * Always fails with 86010, whatever the arguments.
     */
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
        try {
            throw new dbexcpException(86010, new Object[] { "2.0" });
        } catch (dbexcpException dbexcp) {
            throw dbexcp.getSQLException();
        }
    }

    /**
     * A null string becomes a VARCHAR null instead of a bind carrying a null value.
     */
    public void setString(int parameterIndex, String x) throws SQLException {
        if (x == null) {
            setNull(parameterIndex, Types.VARCHAR);
        } else {
            int sqlType = validateAndTranslate(Types.VARCHAR);
            setBind(new apiBindParameterString(parameterIndex - 1, sqlType, x));
        }
    }

    /**
     * Always fails with 86029, because the SQL is fixed when the object is constructed.
     */
    public int executeUpdate(String sql) throws SQLException {
        try {
            throw new dbexcpException(
                86029,
                "executeUpdate");
        } catch (dbexcpException dbexcp) {
            throw dbexcp.getSQLException();
        }
    }

    /**
     * With escape processing on, the engine prepares the rewritten SQL, but m_sql keeps the
     * caller's text. That text is what executeBatch's SELECT check and the debug log use.
     */
    private void init(String sql) throws SQLException {
        m_sql = sql;
        try {
            if (m_EscapeProcessing) {
                String modifiedSql = jdbcParser.parseEscapeSyntax(m_sql);
                m_apiStatement = m_apiConnection.prepareStatement(modifiedSql);
            } else {
                m_apiStatement = m_apiConnection.prepareStatement(m_sql);
            }
            // The marker count of the prepared statement decides how many parameters setBind
            // accepts.
            m_Binds = new apiBindParameter[m_apiStatement.getMarkerListSize()];
            if (dbgaProperties.getPropertiesDebugLog()) {
                printDebugInfo(" Prepare \" " + m_sql + " \" ");
            }
        } catch (dbexcpException dbexcp) {
            throw dbexcp.getSQLException();
        }
        m_Batch = new Vector();
    }

    public boolean execute(String sql) throws SQLException {
        try {
            throw new dbexcpException(
                86029,
                "execute");
        } catch (dbexcpException dbexcp) {
            throw dbexcp.getSQLException();
        }
    }

    /**
     * A null value binds a NUMERIC null. Otherwise the BigDecimal's own toString text is sent,
     * which may be in exponent form such as "1E+3".
     */
    public void setBigDecimal(int parameterIndex, java.math.BigDecimal x) throws SQLException {
        if (x == null) {
            setNull(parameterIndex, Types.NUMERIC);
            return;
        }
        int sqlType = validateAndTranslate(Types.NUMERIC);
        setBind(new apiBindParameterString(parameterIndex - 1, sqlType, x.toString()));
    }

    /**
     * Nothing is bound here; the call is handed to jdbcDatabaseMetaData.functionUnsupported.
     */
    public void setURL(int parameterIndex, java.net.URL x) throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("setURL");
    }

    /**
     * Always fails with 86010.
     */
    public void setArray(int parameterIndex, java.sql.Array x) throws SQLException {
        try {
            throw new dbexcpException(86010, new Object[] { "2.0" });
        } catch (dbexcpException dbexcp) {
            throw dbexcp.getSQLException();
        }
    }

    /**
     * Goes through setBinaryStream as LONGVARBINARY, so blobs under 4096 bytes are bound inline as
     * binary.
     */
    public void setBlob(int parameterIndex, java.sql.Blob x) throws SQLException {
        if (x == null) {
            setNull(parameterIndex, Types.LONGVARBINARY);
            return;
        }

        //the blob length is cast to an int, so the value is expected to fit in memory
        setBinaryStream(parameterIndex,x.getBinaryStream(),(int)x.length());
    }

    /**
     * The stream check is switched off while binding, which makes setInputStream take the stream
     * bind whatever the length. The finally block sets the flag back to true rather than to its
     * earlier value. The length allows 3 bytes per character, so a 1000-character clob is declared
     * as 3000 bytes. A missing UTF8 encoding raises 75001.
     */
    public void setClob(int parameterIndex, java.sql.Clob x) throws SQLException {
        if (x == null) {
            setNull(parameterIndex, Types.LONGVARCHAR);
            return;
        }
        try {
            try {
                dbgaProperties.setPropertiesStreamCheckEnable(false);
                try {
                    //allow up to 3 bytes per character of the UTF8 stream
                    setUnicodeStream(
                        parameterIndex,
                        new utilInputStreamFromReader(
                            x.getCharacterStream(),
                            "UTF8"),
                            (int) x.length() * 3);
                } finally {
                    //turn check back on.
                    dbgaProperties.setPropertiesStreamCheckEnable(true);
                }
            } catch (java.io.UnsupportedEncodingException e) {
                throw new dbexcpException(75001, new Object[] { "UTF8"});
            }
        } catch (dbexcpException dbexcp) {
            throw dbexcp.getSQLException();
        }
    }

    /**
     * Date.toString gives yyyy-mm-dd text.
     */
    public void setDate(int parameterIndex, java.sql.Date x) throws SQLException {
        if (x == null) {
            setNull(parameterIndex, Types.DATE);
            return;
        }
        int sqlType = validateAndTranslate(Types.DATE);
        setBind(new apiBindParameterString(parameterIndex - 1, sqlType, x.toString()));
    }

    /**
     * Always fails with 86009.
     */
    public ParameterMetaData getParameterMetaData() throws SQLException {
        try {
            throw new dbexcpException(
                86009,
                "getParameterMetaData()");
        } catch (dbexcpException dbexcp) {
            throw dbexcp.getSQLException();
        }
    }

    /**
     * Always fails with 86010.
     */
    public void setRef(int parameterIndex, java.sql.Ref x) throws SQLException {
        try {
            throw new dbexcpException(86010, new Object[] { "2.0" });
        } catch (dbexcpException dbexcp) {
            throw dbexcp.getSQLException();
        }
    }

    /**
     * The order matters. Open result sets are closed and the binds are pushed, which empties
     * m_Binds, before execute is called with the cursor type, whether the fetch direction is 2,
     * and the row limit. Executing again without calling the setters sends no binds from this
     * side.
     */
    public ResultSet executeQuery() throws SQLException {
        try {
            validate();
            closeResultSets();
            bindVariables();
            if (dbgaProperties.getPropertiesDebugLog()) {
                printDebugInfo(" execute ");
            }
            m_apiStatement.execute(
                m_CursorType,
                m_FetchDirection == 2,
                m_max_rows);

            //results are only processed while the cache manager is not shutting down
            if (!cacheManager.getCacheManager().isShutdownCalled()) {
                super.processResults();
            }
            //special row counts report warnings that are raised as exceptions here
            if ((!sessionManager.getSessionManager().getNewEmbeddedFlag()) || (sessionManager.getSessionManager().getServerFlag())) {
                // The row counts -1000 and -1001 become errors 90000 and 90001. This check is
                // skipped only when the new embedded flag is set and the server flag is not.
                if (m_rowCount == -1000) {
                    throw new dbexcpException(90000);
                } else if (m_rowCount == -1001) {
                    throw new dbexcpException(90001);
                }
            }
        } catch (dbexcpException dbexcp) {
            throw dbexcp.getSQLException();
        }
        return getResultSet();
    }

    /**
     * Checks that the statement is open. The result can be null when the engine supplies no
     * metadata.
     */
    public ResultSetMetaData getMetaData() throws SQLException {
        try {
            validate();
            if (m_MetaData == null) {
                m_MetaData = getMetaDataFromApi();
            }
            return m_MetaData;
        } catch (dbexcpException dbexcp) {
            throw dbexcp.getSQLException();
        }

    }

    /**
     * Time.toString yields hh:mm:ss, so milliseconds are not sent.
     */
    public void setTime(int parameterIndex, Time x) throws SQLException {
        if (x == null) {
            setNull(parameterIndex, Types.TIME);
            return;
        }
        int sqlType = validateAndTranslate(Types.TIME);
        setBind(new apiBindParameterString(parameterIndex - 1, sqlType, x.toString()));
    }

    /**
     * Timestamp.toString includes the fractional seconds.
     */
    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
        if (x == null) {
            setNull(parameterIndex, Types.TIMESTAMP);
            return;
        }
        int sqlType = validateAndTranslate(Types.TIMESTAMP);
        setBind(new apiBindParameterString(parameterIndex - 1, sqlType, x.toString()));
    }

    /**
     * Shallow copy: the array is new but the bind objects are shared with the source.
     */
    public apiBindParameter[] copyContents(apiBindParameter[] binds) {
        apiBindParameter[] copyBinds = new apiBindParameter[binds.length];
        System.arraycopy(binds, 0, copyBinds, 0, binds.length);
        return copyBinds;
    }

    /**
     * The superclass sets up the connection state first, and then init prepares the SQL and sizes
     * m_Binds.
     */
    public jdbcPreparedStatement(jdbcConnection conn, int resultSetType, String procedure)
        throws SQLException {
        super(conn, resultSetType);
        init(procedure);
    }

    /**
     * The generated-keys setting is applied to the engine statement after it has been prepared.
     */
    public jdbcPreparedStatement(
        jdbcConnection conn,
        int resultSetType,
        String procedure,
        int autoGeneratedKeys)
        throws SQLException {
        this(conn, resultSetType, procedure);
        m_apiStatement.setReturnGeneratedKeys(autoGeneratedKeys);
    }

    public jdbcPreparedStatement(
        jdbcConnection conn,
        int rst,
        String procedure,
        int cursorType,
        int concurrency)
        throws SQLException {
        super(conn, rst, cursorType, concurrency);
        init(procedure);
    }

    /**
     * Same as the previous constructor but also passes holdability to the superclass.
     */
    public jdbcPreparedStatement(
        jdbcConnection conn,
        int rst,
        String procedure,
        int cursorType,
        int concurrency,
        int holdability)
        throws SQLException {
        super(conn, rst, cursorType, concurrency, holdability);
        init(procedure);
    }

    /**
     * A length under 4096 with the stream check on takes the inline path. Binary targets (engine
     * code 30) stay binary with code 121, and all others are read into VARCHAR text using the
     * given encoding. Otherwise a stream bind keeps the target code and the command type. Example:
     * setBinaryStream with length 100 binds inline binary, while setAsciiStream with length 5000
     * binds a stream.
     */
    private void setInputStream(
        int parameterIndex,
        int targetSQLType,
        InputStream x,
        int length,
        String encoding)
        throws SQLException {
        if (x == null) {
            setNull(parameterIndex, targetSQLType);
            return;
        }
        try {
            if ((length < 4096) && dbgaProperties.getPropertiesStreamCheckEnabled()) {
                //short binary streams stay binary, other short streams are read as strings
                if (targetSQLType == 30) {
                    setBind(new apiBindParameterBinary(parameterIndex - 1, 121, x, length));
                } else {
                    setBind(new apiBindParameterString(parameterIndex - 1, Types.VARCHAR, x, length, encoding));
                }
            } else {
                setBind(new apiBindParameterInputStream(parameterIndex - 1,targetSQLType,x,length,getCommandType()));
            }
        } catch (dbexcpException dbexcp) {
            throw dbexcp.getSQLException();
        }
    }

    /**
     * Always fails with 86029.
     */
    public ResultSet executeQuery(String sql) throws SQLException {
        try {
            throw new dbexcpException(
                86029,
                "executeQuery");
        } catch (dbexcpException dbexcp) {
            throw dbexcp.getSQLException();
        }

    }
    
    /**
     * A null cal is replaced by a default Calendar, and a non-null cal is modified by setTime.
     * setTime followed by getTime round-trips the same millisecond value, so newDate holds the
     * same instant as x.
     */
    public void setDate(int parameterIndex, java.sql.Date x, Calendar cal) throws SQLException {
        if (x==null)
        {
        	setNull(parameterIndex, Types.DATE);
        	return;
        }
        if(cal==null) {
        	cal = Calendar.getInstance();
        }
        
        cal.setTime(x);
		java.util.Date calDate = cal.getTime();
        
        Date newDate = new Date(calDate.getTime());
        
        setDate(parameterIndex, newDate);
        
    }

    /**
     * Same flow as the Calendar form of setDate, ending in setTime(int, Time).
     */
    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
    	if (x==null)
        {
        	setNull(parameterIndex, Types.TIME);
        	return;
        }
        if(cal==null) {
        	cal = Calendar.getInstance();
        }
        
        cal.setTime(x);
		java.util.Date calTime = cal.getTime();
        
		Time newTime = new Time(calTime.getTime());
        
        setTime(parameterIndex, newTime);    
    }

    /**
     * Building a Timestamp from milliseconds keeps only millisecond precision, so the nanos are
     * copied back. Example: nanos of 123456789 would otherwise be sent as 123000000.
     */
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
    	if (x==null)
        {
        	setNull(parameterIndex, Types.TIMESTAMP);
        	return;
        }
        if(cal==null) {
        	cal = Calendar.getInstance();
        }
        
        cal.setTime(x);
		java.util.Date calTimestamp = cal.getTime();
        
        Timestamp newTimestamp = new Timestamp(calTimestamp.getTime());
        newTimestamp.setNanos(x.getNanos());
        
        setTimestamp(parameterIndex, newTimestamp);    
    }	
}
