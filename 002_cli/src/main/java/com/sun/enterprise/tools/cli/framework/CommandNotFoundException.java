package com.sun.enterprise.tools.cli.framework;

/**
 * No command of the given name is described.
 */
public class CommandNotFoundException extends Exception {

    public CommandNotFoundException(String message) {
        super(message);
    }
}
