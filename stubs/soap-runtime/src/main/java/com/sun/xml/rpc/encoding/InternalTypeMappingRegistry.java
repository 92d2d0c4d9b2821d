package com.sun.xml.rpc.encoding;

import javax.xml.namespace.QName;

/**
 * Replacement for the SOAP runtime: finds the serializer for a Java type and XML type under an
 * encoding style.
 */
public interface InternalTypeMappingRegistry {
    Object getSerializer(String encodingStyle, Class javaType, QName xmlType) throws Exception;
}
