package com.sun.xml.rpc.encoding;

/**
 * Replacement for the SOAP runtime: SOAP-encoded XML cannot be read into the expected value.
 */
public class DeserializationException extends RuntimeException {
    public DeserializationException(String message) {
        super(message);
    }

    public DeserializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
