package com.sun.xml.rpc.encoding;

/**
 * Replacement for the SOAP runtime: a serializer that looks up its member serializers once all
 * are registered.
 */
public interface Initializable {
    void initialize(InternalTypeMappingRegistry registry) throws Exception;
}
