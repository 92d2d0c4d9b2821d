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
import java.sql.SQLData;
import java.sql.SQLException;
import java.sql.SQLOutput;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * @description This class is the intentional implementation of the SQLOutput interface
 * (all methods not yet implemented)
 */
public class jdbcSQLOutput implements SQLOutput {

    /**
     * Construction succeeds, but every write call throws. An instance can be passed around but
     * never written through.
     */
    public jdbcSQLOutput() throws SQLException {
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public void writeByte(byte value) throws SQLException {
        // Each write builds a dbexcpException with code 86010 and argument "2.0" and catches it at
        // once. The caller sees only the SQLException from getSQLException, the one checked type
        // SQLOutput declares.
        try {
            //cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            // The value is never stored, and nothing is written before the throw.
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public void writeDouble(double value) throws SQLException {
        // Same conversion as writeByte. The value is discarded.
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
    public void writeFloat(float value) throws SQLException {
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
    public void writeInt(int value) throws SQLException {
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
    public void writeLong(long value) throws SQLException {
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
    public void writeShort(short value) throws SQLException {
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
    public void writeBoolean(boolean value) throws SQLException {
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
    public void writeBytes(byte[] bytes) throws SQLException {
        // The array is neither read nor copied. A null argument ends in the same exception as a
        // filled one.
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
    public void writeAsciiStream(InputStream stream) throws SQLException {
        // The stream is neither read nor closed, so closing it stays with the caller.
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
    public void writeBinaryStream(InputStream stream) throws SQLException {
        // The stream is neither read nor closed, so closing it stays with the caller.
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
    public void writeCharacterStream(Reader reader) throws SQLException {
        // The reader is neither read nor closed, so closing it stays with the caller.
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
    public void writeString(String value) throws SQLException {
        // A null string ends in the same exception as any other. The argument is not checked
        // before the throw.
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
    public void writeBigDecimal(BigDecimal decimal) throws SQLException {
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
    public void writeURL(URL url) throws SQLException {
		// writeURL reports through jdbcDatabaseMetaData.functionUnsupported with the method name
		// instead of code 86010. If that call returns normally, the URL is dropped and the caller
		// gets no exception.
		jdbcDatabaseMetaData.functionUnsupported("writeURL");
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public void writeArray(Array array) throws SQLException {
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
    public void writeBlob(Blob blob) throws SQLException {
        // Same conversion as writeByte. The Blob is neither read nor freed here.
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
    public void writeClob(Clob clob) throws SQLException {
        // Same conversion as writeByte. The Clob is neither read nor freed here.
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
    public void writeDate(Date date) throws SQLException {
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
    public void writeRef(Ref ref) throws SQLException {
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
    public void writeObject(SQLData data) throws SQLException {
        // data.writeSQL is never called. The SQLData argument is left untouched before the throw.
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
    public void writeStruct(Struct struct) throws SQLException {
        // Same conversion as writeByte. The struct's attributes are never read.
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
    public void writeTime(Time time) throws SQLException {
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
    public void writeTimestamp(Timestamp timestamp) throws SQLException {
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }



// JDBC 4 members

public void writeNString(String value) throws java.sql.SQLException
{
   throw new java.sql.SQLFeatureNotSupportedException("writeNString");
}

public void writeNClob(java.sql.NClob value) throws java.sql.SQLException
{
   throw new java.sql.SQLFeatureNotSupportedException("writeNClob");
}

public void writeRowId(java.sql.RowId value) throws java.sql.SQLException
{
   throw new java.sql.SQLFeatureNotSupportedException("writeRowId");
}

public void writeSQLXML(java.sql.SQLXML value) throws java.sql.SQLException
{
   throw new java.sql.SQLFeatureNotSupportedException("writeSQLXML");
}
}
