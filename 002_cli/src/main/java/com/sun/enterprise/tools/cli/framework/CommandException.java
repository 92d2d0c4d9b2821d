package com.sun.enterprise.tools.cli.framework;

/**
 * A command failed while it ran.
 */
public class CommandException extends Exception {

    public CommandException(String message) {
        super(message);
    }
}
