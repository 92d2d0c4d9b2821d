package com.taldevex.jdbc;

import java.sql.SQLException;

/**
 * An extended interface over the Connection object
 * that provides driver information and other extended
 * capabilities.
 */
public interface jdbcInfoConnection 
{

    /**
     * Returns the database URL the Connection is running against
    */
    String getURL();

    /**
     * Returns the user that this Connection object belongs to
    */
    String getUser();

    /**
     * Returns the transaction id for this current 
     * Connection
    */
    int getCurrentTransactionId() throws SQLException;

    /**
     * Get a jdbcInfoDriver object. This object can provide information about the
     * driver used to make the connection.
    */
    jdbcInfoDriver getDriverInfo();

    /** Set the name of the current active transaction. 
     * @param trxnName	a String type containing valid transaction name
     * @exception SQLException if there is an error while setting the
     * transaction name
     */
    void setTransactionName(String trxnName) throws SQLException;

    /**
     * This method resets the connection to evaluation period.
     */
    void resetEvalPeriod() throws SQLException;
    
}
