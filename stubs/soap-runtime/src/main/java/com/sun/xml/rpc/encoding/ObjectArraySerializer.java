/*
 * Reads the items in document order and takes the length from their count, without looking at
 * enc:arrayType, enc:offset or enc:position, through which SOAP 1.1 encoding gives an array's
 * declared size and sends partial or sparse arrays.
 */
package com.sun.xml.rpc.encoding;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

/**
 * Replacement for the SOAP runtime: a SOAP-encoded array (enc:arrayType="elemType[n]") whose
 * items are written by the serializer registered for the element class and type.
 */
public class ObjectArraySerializer extends ObjectSerializerBase implements Initializable {
    public static final QName QNAME_ARRAY_TYPE = new QName("http://schemas.xmlsoap.org/soap/encoding/", "arrayType");

    private final QName elemName;
    private final QName elemType;
    private final Class elemClass;
    private CombinedSerializer elemSerializer;

    public ObjectArraySerializer(QName type, boolean encodeType, boolean isNullable, String encodingStyle, QName elemName, QName elemType, Class elemClass) {
        super(type, encodeType, isNullable, encodingStyle);
        this.elemName = elemName;
        this.elemType = elemType;
        this.elemClass = elemClass;
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        elemSerializer = (CombinedSerializer) registry.getSerializer(encodingStyle, elemClass, elemType);
    }

    public Object doDeserialize(SOAPDeserializationState state, XMLReader reader, SOAPDeserializationContext context) throws Exception {
        List<Object> items = new ArrayList<Object>();
        for (reader.nextElementContent(); reader.getState() == XMLReader.START; reader.nextElementContent()) {
            items.add(elemSerializer.deserialize(null, reader, context));
        }
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        Object array = Array.newInstance(elemClass, items.size());
        ArrayBuilder builder = null;
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            // An item may have been completed by a later item of the same array.
            if (item instanceof SOAPDeserializationState && ((SOAPDeserializationState) item).isComplete()) {
                item = ((SOAPDeserializationState) item).getInstance();
            }
            if (item instanceof SOAPDeserializationState) {
                if (builder == null) {
                    builder = new ArrayBuilder();
                }
                state = registerWithMemberState(array, state, item, i, builder);
            } else {
                Array.set(array, i, item);
            }
        }
        return builder == null ? array : state;
    }

    public void doSerializeInstance(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        int length = Array.getLength(obj);
        writer.writeAttribute(QNAME_ARRAY_TYPE, writer.getPrefix(elemType.getNamespaceURI()) + ":" + elemType.getLocalPart() + "[" + length + "]");
        for (int i = 0; i < length; i++) {
            elemSerializer.serialize(Array.get(obj, i), elemName, null, writer, context);
        }
    }

    /** Fills an array item that referred to a later element. */
    private static class ArrayBuilder implements SOAPInstanceBuilder {
        private Object array;

        public void setInstance(Object instance) {
            array = instance;
        }

        public void setMember(int memberIndex, Object memberValue) {
            Array.set(array, memberIndex, memberValue);
        }
    }
}
