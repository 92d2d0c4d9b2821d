/*
 * Rejects a reader whose state differs, naming both states.
 */
package com.sun.xml.rpc.streaming;

/**
 * Replacement for the SOAP runtime: checks on the reader's position.
 */
public class XMLReaderUtil {
    private static final String[] STATE_NAMES = {"BOF", "START", "END", "EOF"};

    public static void verifyReaderState(XMLReader reader, int expectedState) {
        if (reader.getState() != expectedState) {
            throw new XMLReaderException("Expected " + STATE_NAMES[expectedState] + " but found "
                    + STATE_NAMES[reader.getState()] + (reader.getName() == null ? "" : " " + reader.getName()));
        }
    }
}
