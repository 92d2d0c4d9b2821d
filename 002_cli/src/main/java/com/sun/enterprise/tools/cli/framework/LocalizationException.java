package com.sun.enterprise.tools.cli.framework;

/**
 * A message could not be found in the command line's message bundle.
 */
public class LocalizationException extends RuntimeException {

    public LocalizationException(String message) {
        super(message);
    }
}
