package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.SQLInput;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * @description This class is the intentional implementation of the SQLInput interface
 * (all methods not yet implemented)
 */
public class jdbcSQLInput implements SQLInput {

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public byte readByte() throws SQLException {
        // Every read here builds a dbexcpException with code 86010 and argument "2.0" and catches
        // it straight away. The caller then gets the SQLException from getSQLException, the only
        // checked exception SQLInput methods declare.
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            // No value is returned on any path. The method always ends in this throw.
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public double readDouble() throws SQLException {
        // Same conversion as readByte. No number is parsed or produced.
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public float readFloat() throws SQLException {
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public int readInt() throws SQLException {
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public long readLong() throws SQLException {
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public short readShort() throws SQLException {
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Construction succeeds. The exception comes only when a read method is called.
     */
    public jdbcSQLInput() throws SQLException {
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public boolean readBoolean() throws SQLException {
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public boolean wasNull() throws SQLException {
        // wasNull throws as well, so a caller cannot check for SQL NULL after a read either.
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public byte[] readBytes() throws SQLException {
        // No byte array is produced. The call ends before any data is touched.
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public InputStream readAsciiStream() throws SQLException {
        // No stream is opened or returned, so the caller has nothing to close.
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public InputStream readBinaryStream() throws SQLException {
        // As with readAsciiStream, no stream is created and there is nothing to close.
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public Reader readCharacterStream() throws SQLException {
        // No Reader is created, so the caller has nothing to close.
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public Object readObject() throws SQLException {
        // readObject ends in the same exception as the typed reads and returns no object.
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public String readString() throws SQLException {
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public BigDecimal readBigDecimal() throws SQLException {
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public URL readURL() throws SQLException {
		// Unlike the other reads, this one reports through
		// jdbcDatabaseMetaData.functionUnsupported with the method name instead of code 86010.
		// Callers may therefore see a different exception here.
		jdbcDatabaseMetaData.functionUnsupported("readURL");
		// This is reached only if functionUnsupported returns normally. In that case the caller
		// receives null instead of an exception.
		return null;
	}

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public Array readArray() throws SQLException {
        // Same conversion as readByte. No Array is created.
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public Blob readBlob() throws SQLException {
        // Same conversion as readByte. No Blob is created or opened.
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public Clob readClob() throws SQLException {
        // Same conversion as readByte. No Clob is created or opened.
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public Date readDate() throws SQLException {
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public Ref readRef() throws SQLException {
        try {
            //cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public Struct readStruct() throws SQLException {
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public Time readTime() throws SQLException {
        try {
            //cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public Timestamp readTimestamp() throws SQLException {
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }



// JDBC 4 members

public java.sql.NClob readNClob() throws java.sql.SQLException
{
   throw new java.sql.SQLFeatureNotSupportedException("readNClob");
}

public String readNString() throws java.sql.SQLException
{
   throw new java.sql.SQLFeatureNotSupportedException("readNString");
}

public java.sql.SQLXML readSQLXML() throws java.sql.SQLException
{
   throw new java.sql.SQLFeatureNotSupportedException("readSQLXML");
}

public java.sql.RowId readRowId() throws java.sql.SQLException
{
   throw new java.sql.SQLFeatureNotSupportedException("readRowId");
}
}
