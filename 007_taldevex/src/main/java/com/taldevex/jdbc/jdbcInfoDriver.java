package com.taldevex.jdbc;

import java.util.Properties;

/**
 * An extended interface over the Driver object
 * that provides driver information.
*/
public interface jdbcInfoDriver {
    /**
     * Returns the database URL the driver is running against
     */
    String getURL();

    /**
     * Gets the Properties object used to create 
     * this driver.
     */
    Properties getProperties();

}
