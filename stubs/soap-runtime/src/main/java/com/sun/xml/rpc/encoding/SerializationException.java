package com.sun.xml.rpc.encoding;

/**
 * Replacement for the SOAP runtime: a value cannot be written as SOAP-encoded XML.
 */
public class SerializationException extends RuntimeException {
    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
