/*
 * Reads and writes a simple-type value as its element's text, converting through the given
 * encoder.
 */
package com.sun.xml.rpc.encoding;

import javax.xml.namespace.QName;

import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLWriter;

/**
 * Replacement for the SOAP runtime: a value of a simple type as the text of its element.
 */
public class SimpleTypeSerializer extends ObjectSerializerBase {
    private final SimpleTypeEncoder encoder;

    public SimpleTypeSerializer(QName type, boolean encodeType, boolean isNullable, String encodingStyle, SimpleTypeEncoder encoder) {
        super(type, encodeType, isNullable, encodingStyle);
        this.encoder = encoder;
    }

    public Object doDeserialize(SOAPDeserializationState state, XMLReader reader, SOAPDeserializationContext context) throws Exception {
        return encoder.stringToObject(reader.getElementText());
    }

    public void doSerializeInstance(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        writer.writeChars(encoder.objectToString(obj));
    }
}
