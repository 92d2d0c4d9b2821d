package com.sun.xml.rpc.encoding;

import javax.xml.namespace.QName;

import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLWriter;

/**
 * Replacement for the SOAP runtime: writes a value as one element and reads it back.
 */
public interface CombinedSerializer {
    /** Writes obj as the element name; callback may be null. */
    void serialize(Object obj, QName name, SerializerCallback callback, XMLWriter writer, SOAPSerializationContext context);

    /**
     * Reads the element under the reader (on its start tag; name null accepts any) and leaves the
     * reader on its end tag. Returns the value, or a SOAPDeserializationState while the value waits
     * for a referenced element that comes later.
     */
    Object deserialize(QName name, XMLReader reader, SOAPDeserializationContext context);
}
