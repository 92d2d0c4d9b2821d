/*
 * Moves descriptors between streams and DOM documents. read parses with a non-validating builder,
 * strips the whitespace, lets the node build the descriptor and stores the parsed document on it.
 * write has the node build a fresh element tree, merges it into a copy of the stored document when
 * there is one, and serializes the result as indented UTF-8. A descriptor must have been read for
 * the parts no model holds to survive a write.
 */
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
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Builds the DOM document of a descriptor, writes it, and reads descriptor documents.
 */
public class J2EEDocumentBuilder {

    public static DocumentBuilder newDocumentBuilder() {
	try {
	    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
	    // Namespace awareness is off, so elements keep their prefixed names, and localName strips
	    // the prefix when matching.
	    f.setNamespaceAware(false);
	    f.setValidating(false);
	    DocumentBuilder db = f.newDocumentBuilder();
	    // One SaxParserHandler serves each new builder as both entity resolver and error handler.
	    SaxParserHandler h = new SaxParserHandler();
	    db.setEntityResolver(h);
	    db.setErrorHandler(h);
	    return db;
	} catch ( ParserConfigurationException pce ) {
	    throw new IllegalStateException(pce);
	}
    }

    /** The descriptor's document: the one it was read from with the model's elements merged in, else new. */
    public static Document getDocument(Descriptor descriptor, XMLNode node) {
	// The node always writes into a fresh document first, and that tree is either the result or
	// the source of a merge.
	Document doc = newDocumentBuilder().newDocument();
	Element root = node.writeDescriptor(doc, descriptor);
	Document read = null;
	// Only DeploymentDescriptorNode subclasses can name the descriptor holding the read document;
	// any other node always gets a new document.
	if ( node instanceof DeploymentDescriptorNode )
	    read = (Document) ((DeploymentDescriptorNode) node).getDocumentHolder(descriptor)
		.getExtraAttribute(DeploymentDescriptorNode.DOCUMENT);
	if ( read == null ) {
	    doc.appendChild(root);
	    return doc;
	}
	// A deep clone, so writing leaves the stored document unchanged and each write starts from the
	// state as read.
	doc = (Document) read.cloneNode(true);
	// root still belongs to the fresh document, not to the clone, and merge imports its new
	// children into the clone.
	DeploymentDescriptorNode.merge(doc.getDocumentElement(), root);
	return doc;
    }

    /** Writes the descriptor's document, indented, with the document type read or else the node's. */
    public static void write(Descriptor descriptor, RootXMLNode node, OutputStream os) {
	Document doc = getDocument(descriptor, node);
	DocumentType dt = doc.getDoctype();
	// A document type read from the file is kept. Otherwise the node's is used, which
	// DeploymentDescriptorNode leaves null, so none is written.
	if ( dt != null )
	    write(doc, dt.getPublicId(), dt.getSystemId(), os);
	else
	    write(doc, node.getDocType(), node.getSystemID(), os);
    }

    public static void write(Document doc, String publicId, String systemId, OutputStream os) {
	try {
	    Transformer t = TransformerFactory.newInstance().newTransformer();
	    t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
	    t.setOutputProperty(OutputKeys.INDENT, "yes");
	    // Two spaces per level; because whitespace is stripped at read time, this indentation is
	    // applied anew.
	    t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
	    if ( publicId != null )
		t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, publicId);
	    if ( systemId != null )
		t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, systemId);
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

    /** Reads a descriptor document with the given node; the descriptor keeps the document. */
    public static Descriptor read(InputStream is, XMLNode node) throws IOException, SAXParseException {
	Document doc = parse(is);
	// This must come before the document is stored, or the indentation as read would remain and be
	// written alongside the new indentation.
	DeploymentDescriptorNode.stripWhitespace(doc.getDocumentElement());
	Descriptor d = node.readDescriptor(doc.getDocumentElement());
	// Keeps the parsed document so that getDocument can merge into it on a later write.
	d.addExtraAttribute(DeploymentDescriptorNode.DOCUMENT, doc);
	return d;
    }
}
