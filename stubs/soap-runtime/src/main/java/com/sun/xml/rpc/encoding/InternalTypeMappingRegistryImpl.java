/*
 * Looks up serializers by encoding style, Java class and XML type, and holds mappings for only
 * four XML Schema types, whereas the JAX-RPC standard type mappings also cover built-in types such
 * as xsd:boolean, xsd:long and xsd:double.
 */
package com.sun.xml.rpc.encoding;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

/**
 * Replacement for the SOAP runtime: serializers by (encoding style, Java type, XML type). The
 * SOAP-encoding serializers of xsd:string, xsd:dateTime, xsd:int and xsd:float are registered
 * from the start. An Initializable serializer is initialized when it is first looked up.
 */
public class InternalTypeMappingRegistryImpl implements InternalTypeMappingRegistry {
    public static final String SOAP_ENCODING = "http://schemas.xmlsoap.org/soap/encoding/";

    private final Map<List<Object>, CombinedSerializer> serializers = new HashMap<List<Object>, CombinedSerializer>();
    private final Set<CombinedSerializer> initialized = new HashSet<CombinedSerializer>();

    public InternalTypeMappingRegistryImpl() {
        registerSimpleType(String.class, SchemaConstants.QNAME_TYPE_STRING, true, SimpleTypeEncoder.STRING);
        registerSimpleType(java.util.Date.class, SchemaConstants.QNAME_TYPE_DATE_TIME, true, SimpleTypeEncoder.DATE_TIME);
        registerSimpleType(int.class, SchemaConstants.QNAME_TYPE_INT, false, SimpleTypeEncoder.INT);
        registerSimpleType(float.class, SchemaConstants.QNAME_TYPE_FLOAT, false, SimpleTypeEncoder.FLOAT);
    }

    private void registerSimpleType(Class javaType, QName xmlType, boolean isNullable, SimpleTypeEncoder encoder) {
        register(SOAP_ENCODING, javaType, xmlType, new SimpleTypeSerializer(xmlType, true, isNullable, SOAP_ENCODING, encoder));
    }

    public void register(String encodingStyle, Class javaType, QName xmlType, CombinedSerializer serializer) {
        serializers.put(Arrays.<Object>asList(encodingStyle, javaType, xmlType), serializer);
    }

    public Object getSerializer(String encodingStyle, Class javaType, QName xmlType) throws Exception {
        CombinedSerializer serializer = serializers.get(Arrays.<Object>asList(encodingStyle, javaType, xmlType));
        if (serializer == null) {
            throw new SerializationException("No serializer for " + javaType.getName() + " as " + xmlType + " in " + encodingStyle);
        }
        if (serializer instanceof Initializable && initialized.add(serializer)) {
            ((Initializable) serializer).initialize(this);
        }
        return serializer;
    }
}
