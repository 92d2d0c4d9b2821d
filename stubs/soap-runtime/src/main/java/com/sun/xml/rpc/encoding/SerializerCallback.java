package com.sun.xml.rpc.encoding;

import javax.xml.namespace.QName;

import com.sun.xml.rpc.streaming.XMLWriter;

/**
 * Replacement for the SOAP runtime: lets a caller add attributes to an element right after its
 * start tag is written.
 */
public interface SerializerCallback {
    void onStartTag(Object obj, QName name, XMLWriter writer, SOAPSerializationContext context) throws Exception;
}
