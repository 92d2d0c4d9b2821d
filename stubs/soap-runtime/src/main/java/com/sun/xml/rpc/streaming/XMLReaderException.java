package com.sun.xml.rpc.streaming;

/**
 * Replacement for the SOAP runtime: the XML does not have the shape the reader expects.
 */
public class XMLReaderException extends RuntimeException {
    public XMLReaderException(String message) {
        super(message);
    }

    public XMLReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
