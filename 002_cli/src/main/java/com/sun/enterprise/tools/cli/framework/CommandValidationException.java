package com.sun.enterprise.tools.cli.framework;

/**
 * The options or operands of a command are not valid.
 */
public class CommandValidationException extends Exception {

    public CommandValidationException(String message) {
        super(message);
    }
}
