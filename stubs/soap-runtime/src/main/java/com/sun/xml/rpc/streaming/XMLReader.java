package com.sun.xml.rpc.streaming;

import java.io.Reader;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Replacement for the SOAP runtime: walks an XML document element by element over the JDK's StAX
 * reader. The state is START on a start tag, END on an end tag, EOF after the document.
 */
public class XMLReader {
    public static final int BOF = 0;
    public static final int START = 1;
    public static final int END = 2;
    public static final int EOF = 3;

    private final XMLStreamReader in;
    private int state = BOF;

    public XMLReader(Reader source) {
        try {
            in = XMLInputFactory.newFactory().createXMLStreamReader(source);
        } catch (XMLStreamException e) {
            throw new XMLReaderException("Cannot read XML", e);
        }
    }

    /** Moves to the next start or end tag, skipping whitespace and comments; other text is an error. */
    public int nextElementContent() {
        try {
            while (true) {
                switch (in.next()) {
                    case XMLStreamConstants.START_ELEMENT:
                        return state = START;
                    case XMLStreamConstants.END_ELEMENT:
                        return state = END;
                    case XMLStreamConstants.END_DOCUMENT:
                        return state = EOF;
                    case XMLStreamConstants.CHARACTERS:
                    case XMLStreamConstants.CDATA:
                        if (!in.isWhiteSpace()) {
                            throw new XMLReaderException("Unexpected text \"" + in.getText().trim() + "\" at line " + in.getLocation().getLineNumber());
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (XMLStreamException e) {
            throw new XMLReaderException("Malformed XML", e);
        }
    }

    public int getState() {
        return state;
    }

    /** The name of the current start or end tag. */
    public QName getName() {
        return state == START || state == END ? in.getName() : null;
    }

    /** The value of an attribute of the current start tag, or null. */
    public String getAttributeValue(QName name) {
        for (int i = 0; i < in.getAttributeCount(); i++) {
            if (in.getAttributeName(i).equals(name)) {
                return in.getAttributeValue(i);
            }
        }
        return null;
    }

    /** The namespace bound to a prefix at the current tag. */
    public String getURI(String prefix) {
        return in.getNamespaceURI(prefix);
    }

    /** Reads the text of the current element, a start tag without child elements; ends on its end tag. */
    public String getElementText() {
        try {
            String text = in.getElementText();
            state = END;
            return text;
        } catch (XMLStreamException e) {
            throw new XMLReaderException("Element " + in.getName() + " does not hold text only", e);
        }
    }
}
