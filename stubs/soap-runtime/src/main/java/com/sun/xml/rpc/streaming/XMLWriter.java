package com.sun.xml.rpc.streaming;

import java.io.Writer;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Replacement for the SOAP runtime: writes XML over the JDK's StAX writer. A namespace gets a
 * prefix (well-known ones by name, others ns0, ns1, ...) declared on the first element that needs
 * it and reused inside that element.
 */
public class XMLWriter {
    private static final Map<String, String> KNOWN_PREFIXES = Map.of(
            "http://www.w3.org/2001/XMLSchema", "xsd",
            "http://www.w3.org/2001/XMLSchema-instance", "xsi",
            "http://schemas.xmlsoap.org/soap/encoding/", "enc",
            "http://schemas.xmlsoap.org/soap/envelope/", "env");

    private final XMLStreamWriter out;
    private int nextPrefix;

    public XMLWriter(Writer target) {
        try {
            out = XMLOutputFactory.newFactory().createXMLStreamWriter(target);
        } catch (XMLStreamException e) {
            throw new IllegalStateException("Cannot write XML", e);
        }
    }

    public void startElement(QName name) throws XMLStreamException {
        String uri = name.getNamespaceURI();
        if (uri.isEmpty()) {
            out.writeStartElement(name.getLocalPart());
            return;
        }
        String prefix = out.getPrefix(uri);
        boolean undeclared = prefix == null;
        if (undeclared) {
            prefix = newPrefix(uri);
        }
        out.writeStartElement(prefix, name.getLocalPart(), uri);
        if (undeclared) {
            declare(prefix, uri);
        }
    }

    /** The prefix of a namespace, declared on the current element if it is not yet in scope. */
    public String getPrefix(String uri) throws XMLStreamException {
        String prefix = out.getPrefix(uri);
        if (prefix == null) {
            prefix = newPrefix(uri);
            declare(prefix, uri);
        }
        return prefix;
    }

    public void writeAttribute(QName name, String value) throws XMLStreamException {
        if (name.getNamespaceURI().isEmpty()) {
            out.writeAttribute(name.getLocalPart(), value);
        } else {
            out.writeAttribute(getPrefix(name.getNamespaceURI()), name.getNamespaceURI(), name.getLocalPart(), value);
        }
    }

    /** Writes an attribute whose value is a qualified name, as prefix:localPart. */
    public void writeAttributeQName(QName name, QName value) throws XMLStreamException {
        writeAttribute(name, getPrefix(value.getNamespaceURI()) + ":" + value.getLocalPart());
    }

    public void writeChars(String text) throws XMLStreamException {
        out.writeCharacters(text);
    }

    public void endElement() throws XMLStreamException {
        out.writeEndElement();
    }

    public void flush() throws XMLStreamException {
        out.flush();
    }

    private String newPrefix(String uri) {
        String known = KNOWN_PREFIXES.get(uri);
        return known != null ? known : "ns" + nextPrefix++;
    }

    private void declare(String prefix, String uri) throws XMLStreamException {
        out.setPrefix(prefix, uri);
        out.writeNamespace(prefix, uri);
    }
}
