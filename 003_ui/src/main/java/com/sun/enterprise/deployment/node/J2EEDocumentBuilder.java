package com.sun.enterprise.deployment.node;

import com.sun.enterprise.deployment.Descriptor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Builds the DOM document of a descriptor, writes it, and reads descriptor documents.
 */
public class J2EEDocumentBuilder {

    public static DocumentBuilder newDocumentBuilder() {
	try {
	    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
	    f.setNamespaceAware(false);
	    f.setValidating(false);
	    DocumentBuilder db = f.newDocumentBuilder();
	    SaxParserHandler h = new SaxParserHandler();
	    db.setEntityResolver(h);
	    db.setErrorHandler(h);
	    return db;
	} catch ( ParserConfigurationException pce ) {
	    throw new IllegalStateException(pce);
	}
    }

    public static Document getDocument(Descriptor descriptor, XMLNode node) {
	Document doc = newDocumentBuilder().newDocument();
	doc.appendChild(node.writeDescriptor(doc, descriptor));
	return doc;
    }

    /** Writes the descriptor's document, indented, with the node's document type. */
    public static void write(Descriptor descriptor, RootXMLNode node, OutputStream os) {
	write(getDocument(descriptor, node), node.getDocType(), node.getSystemID(), os);
    }

    public static void write(Document doc, String publicId, String systemId, OutputStream os) {
	try {
	    Transformer t = TransformerFactory.newInstance().newTransformer();
	    t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
	    t.setOutputProperty(OutputKeys.INDENT, "yes");
	    t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
	    if ( publicId != null ) {
		t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, publicId);
		if ( systemId != null )
		    t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, systemId);
	    }
	    t.transform(new DOMSource(doc), new StreamResult(os));
	} catch ( Exception ex ) {
	    throw new IllegalStateException("Unable to write XML: " + ex, ex);
	}
    }

    public static Document parse(InputStream is) throws IOException, SAXParseException {
	try {
	    return newDocumentBuilder().parse(is);
	} catch ( SAXParseException spe ) {
	    throw spe;
	} catch ( SAXException se ) {
	    throw new IOException(se.toString());
	}
    }

    /** Reads a descriptor document with the given node. */
    public static Descriptor read(InputStream is, XMLNode node) throws IOException, SAXParseException {
	Document doc = parse(is);
	return node.readDescriptor(doc.getDocumentElement());
    }
}
