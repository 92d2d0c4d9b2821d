// Stand-in for the admin server's client API: the failure its calls report.
package com.sun.enterprise.admin.common.exception;

/**
 * A failed call on the admin server.
 */
public class AFException extends Exception {

    public AFException(String message) {
        super(message);
    }
}
