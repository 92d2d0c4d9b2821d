package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.sql.SQLData;
import java.sql.SQLException;
import java.sql.SQLInput;
import java.sql.SQLOutput;

/**
 * @description This class is the concrete implementation of the SQLData interface
 */
public class jdbcSQLData implements SQLData {

    public jdbcSQLData() throws SQLException {
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public String getSQLTypeName() throws SQLException {
        // The exception is built and caught at once so the caller receives the SQLException from
        // getSQLException, the only checked type this method declares. Code 86010 and argument
        // "2.0" are passed through as given.
        try {
            //Cant support 2.0 functionality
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
    public void writeSQL(SQLOutput output) throws SQLException {
        // Same throw-and-convert pattern. output is never read or written before the throw.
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
    public void readSQL(SQLInput input, String typeName) throws SQLException {
        // input and typeName are ignored, and every call ends in the SQLException.
        try {
            //Cannot support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }

    }

}
