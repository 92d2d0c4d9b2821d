package com.sun.xml.rpc.encoding;

import javax.xml.namespace.QName;

import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

/**
 * Replacement for the SOAP runtime: a struct type without members, an empty element read back as
 * a new instance of its class.
 */
public class MemberlessStructSerializer extends ObjectSerializerBase {
    private final Class javaClass;

    public MemberlessStructSerializer(QName type, boolean encodeType, boolean isNullable, String encodingStyle, Class javaClass) {
        super(type, encodeType, isNullable, encodingStyle);
        this.javaClass = javaClass;
    }

    public Object doDeserialize(SOAPDeserializationState state, XMLReader reader, SOAPDeserializationContext context) throws Exception {
        reader.nextElementContent();
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return javaClass.getDeclaredConstructor().newInstance();
    }

    public void doSerializeInstance(Object obj, XMLWriter writer, SOAPSerializationContext context) {
    }
}
