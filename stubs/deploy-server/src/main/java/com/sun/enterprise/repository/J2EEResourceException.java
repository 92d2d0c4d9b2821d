// Stand-in for the application server's resource repository: a failed repository operation.
package com.sun.enterprise.repository;

public class J2EEResourceException extends Exception {
    public J2EEResourceException(String msg) {
        super(msg);
    }
}
