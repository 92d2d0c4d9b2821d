package com.sun.xml.registry.uddi.bindingsv2;

import java.util.function.BiConsumer;
import java.util.function.Function;

import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Common part of the descriptors of the types that the UDDI v2 messages reach (name, keyedReference,
 * tModel, ...): element name and namespace, and one field descriptor per text body, attribute or
 * child element, each moving its value through the bean's own getter and setter (or adder).
 */
abstract class UddiDescriptor<T> extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    static final String UDDI_V2 = "urn:uddi-org:api_v2";

    static final String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";

    private final Class<T> javaClass;

    private final String xmlName;

    UddiDescriptor(Class<T> javaClass, String xmlName) {
        super();
        this.javaClass = javaClass;
        this.xmlName = xmlName;
        setCompositorAsSequence();
    }

    /** The text body of the element. */
    void addText(Function<T, String> getter, BiConsumer<T, String> setter) {
        XMLFieldDescriptorImpl desc = new XMLFieldDescriptorImpl(String.class, "_content", "PCDATA", NodeType.Text);
        desc.setImmutable(true);
        desc.setHandler(handler(String.class, getter, setter));
        addFieldDescriptor(desc);
    }

    /** An attribute, bound to the UDDI v2 namespace like those of the other descriptors here. */
    void addAttribute(String name, boolean required, Function<T, String> getter, BiConsumer<T, String> setter) {
        addAttribute(name, UDDI_V2, required, getter, setter);
    }

    void addAttribute(String name, String namespace, boolean required, Function<T, String> getter, BiConsumer<T, String> setter) {
        XMLFieldDescriptorImpl desc = new XMLFieldDescriptorImpl(String.class, "_" + name, name, NodeType.Attribute);
        desc.setImmutable(true);
        desc.setHandler(handler(String.class, getter, setter));
        desc.setNameSpaceURI(namespace);
        desc.setRequired(required);
        addFieldDescriptor(desc);
    }

    /** A child element that occurs at most once. */
    <V> void addElement(Class<V> type, String name, boolean required, Function<T, V> getter, BiConsumer<T, V> setter) {
        XMLFieldDescriptorImpl desc = new XMLFieldDescriptorImpl(type, "_" + name, name, NodeType.Element);
        desc.setImmutable(type == String.class);
        desc.setHandler(handler(type, getter, setter));
        desc.setNameSpaceURI(UDDI_V2);
        desc.setRequired(required);
        addFieldDescriptor(desc);
    }

    /** A repeated child element: read as an array, each one read back is added. */
    <V> void addElements(Class<V> type, String name, Function<T, V[]> getter, BiConsumer<T, V> adder) {
        XMLFieldDescriptorImpl desc = new XMLFieldDescriptorImpl(type, "_" + name + "List", name, NodeType.Element);
        desc.setImmutable(type == String.class);
        desc.setHandler(handler(type, getter, adder));
        desc.setMultivalued(true);
        desc.setNameSpaceURI(UDDI_V2);
        addFieldDescriptor(desc);
    }

    private <V> XMLFieldHandler handler(final Class<V> type, final Function<T, ?> getter, final BiConsumer<T, V> setter) {
        return new XMLFieldHandler() {

            public Object getValue(Object object) throws IllegalStateException {
                return getter.apply(javaClass.cast(object));
            }

            public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    setter.accept(javaClass.cast(object), type.cast(value));
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            // Strings are built from the text read; any other value starts as a new empty bean.
            public Object newInstance(Object parent) {
                if (type == String.class) {
                    return null;
                }
                try {
                    return type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
        };
    }

    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    }

    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        return null;
    }

    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return null;
    }

    public Class getJavaClass() {
        return javaClass;
    }

    public String getNameSpacePrefix() {
        return null;
    }

    public String getNameSpaceURI() {
        return UDDI_V2;
    }

    public org.exolab.castor.xml.TypeValidator getValidator() {
        return this;
    }

    public String getXMLName() {
        return xmlName;
    }
}
