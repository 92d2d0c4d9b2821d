/*
 * Writes each non-null value in place inside its own element instead of as an href to a shared
 * element with an id, a form SOAP 1.1 encoding allows and this class accepts when reading.
 * References are followed only when they have the form #id, although SOAP 1.1 lets href be any
 * URI, so a reference to another resource fails with a DeserializationException.
 */
package com.sun.xml.rpc.encoding;

import javax.xml.namespace.QName;

import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

/**
 * Replacement for the SOAP runtime: the element-level work of a SOAP-encoded value, around the
 * subclass's doSerializeInstance and doDeserialize. Writing: start tag, xsi:type when encodeType,
 * xsi:nil for null. Reading: xsi:nil, href="#id" to an element read before or after, id on the
 * element itself, and a check of xsi:type against the expected type.
 */
public abstract class ObjectSerializerBase implements CombinedSerializer {
    public static final QName QNAME_XSI_TYPE = new QName(SchemaConstants.NS_XSI, "type");
    public static final QName QNAME_XSI_NIL = new QName(SchemaConstants.NS_XSI, "nil");
    public static final QName QNAME_ATTR_ID = new QName("", "id");
    public static final QName QNAME_ATTR_HREF = new QName("", "href");

    protected final QName type;
    protected final boolean encodeType;
    protected final boolean isNullable;
    protected final String encodingStyle;

    protected ObjectSerializerBase(QName type, boolean encodeType, boolean isNullable, String encodingStyle) {
        this.type = type;
        this.encodeType = encodeType;
        this.isNullable = isNullable;
        this.encodingStyle = encodingStyle;
    }

    public void serialize(Object obj, QName name, SerializerCallback callback, XMLWriter writer, SOAPSerializationContext context) {
        try {
            writer.startElement(name);
            if (callback != null) {
                callback.onStartTag(obj, name, writer, context);
            }
            if (obj == null) {
                if (!isNullable) {
                    throw new SerializationException("Null value for non-nillable element " + name);
                }
                writer.writeAttribute(QNAME_XSI_NIL, "1");
            } else {
                if (encodeType) {
                    writer.writeAttributeQName(QNAME_XSI_TYPE, type);
                }
                doSerializeInstance(obj, writer, context);
            }
            writer.endElement();
        } catch (SerializationException e) {
            throw e;
        } catch (Exception e) {
            throw new SerializationException("Cannot serialize " + name + " as " + type + ": " + e.getMessage(), e);
        }
    }

    public Object deserialize(QName name, XMLReader reader, SOAPDeserializationContext context) {
        QName found = reader.getName();
        try {
            XMLReaderUtil.verifyReaderState(reader, XMLReader.START);
            if (name != null && !name.equals(found)) {
                throw new DeserializationException("Expected element " + name + " but found " + found);
            }
            String href = reader.getAttributeValue(QNAME_ATTR_HREF);
            if (href != null) {
                if (!href.startsWith("#")) {
                    throw new DeserializationException("Only local references (#id) are supported: " + href);
                }
                skipEmptyElement(reader);
                SOAPDeserializationState referenced = context.getStateFor(href.substring(1));
                return referenced.isComplete() ? referenced.getInstance() : referenced;
            }
            String nil = reader.getAttributeValue(QNAME_XSI_NIL);
            if ("1".equals(nil) || "true".equals(nil)) {
                if (!isNullable) {
                    throw new DeserializationException("Nil value for non-nillable element " + found);
                }
                skipEmptyElement(reader);
                return null;
            }
            String typeName = reader.getAttributeValue(QNAME_XSI_TYPE);
            if (typeName != null) {
                int colon = typeName.indexOf(':');
                String uri = reader.getURI(colon < 0 ? "" : typeName.substring(0, colon));
                QName actual = new QName(uri == null ? "" : uri, typeName.substring(colon + 1));
                if (!actual.equals(type)) {
                    throw new DeserializationException("Element " + found + " has type " + actual + " where " + type + " is expected");
                }
            }
            String id = reader.getAttributeValue(QNAME_ATTR_ID);
            SOAPDeserializationState idState = id == null ? null : context.getStateFor(id);
            Object value = doDeserialize(idState, reader, context);
            if (value instanceof SOAPDeserializationState) {
                SOAPDeserializationState state = (SOAPDeserializationState) value;
                return state.isComplete() ? state.getInstance() : state;
            }
            if (idState != null) {
                idState.setInstance(value);
                idState.notifyDependents();
            }
            return value;
        } catch (DeserializationException e) {
            throw e;
        } catch (Exception e) {
            throw new DeserializationException("Cannot deserialize " + found + " as " + type + ": " + e.getMessage(), e);
        }
    }

    private static void skipEmptyElement(XMLReader reader) {
        reader.nextElementContent();
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
    }

    /**
     * Records that member memberIndex of instance waits for memberState; the builder sets it when
     * the value arrives. Returns the state that stands for instance until then (state, or a new one).
     */
    protected SOAPDeserializationState registerWithMemberState(Object instance, SOAPDeserializationState state, Object memberState, int memberIndex, SOAPInstanceBuilder builder) {
        if (state == null) {
            state = new SOAPDeserializationState();
        }
        state.setInstance(instance);
        builder.setInstance(instance);
        ((SOAPDeserializationState) memberState).registerDependent(state, memberIndex, builder);
        return state;
    }

    /** Reads the content of the element under the reader, from its start tag to its end tag. */
    public abstract Object doDeserialize(SOAPDeserializationState state, XMLReader reader, SOAPDeserializationContext context) throws Exception;

    /** Writes the content of the element: attributes, children or text. */
    public abstract void doSerializeInstance(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception;
}
