package com.sun.enterprise.deployment.node;

import java.io.ByteArrayInputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handler of descriptor parsing: DTDs and schemas named by descriptors are never fetched, and
 * parse errors stop the parse.
 */
public class SaxParserHandler extends DefaultHandler {

    public SaxParserHandler() {
    }

    /** Every external entity resolves to an empty document. */
    public InputSource resolveEntity(String publicId, String systemId) {
	InputSource is = new InputSource(new ByteArrayInputStream(new byte[0]));
	is.setPublicId(publicId);
	is.setSystemId(systemId);
	return is;
    }

    public void error(SAXParseException e) throws SAXParseException {
	throw e;
    }

    public void fatalError(SAXParseException e) throws SAXParseException {
	throw e;
    }
}
