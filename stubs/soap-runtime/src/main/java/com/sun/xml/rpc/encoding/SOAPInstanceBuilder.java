package com.sun.xml.rpc.encoding;

/**
 * Replacement for the SOAP runtime: completes an instance whose members arrive later through
 * href references.
 */
public interface SOAPInstanceBuilder {
    void setInstance(Object instance);

    /** Sets the member at memberIndex (the serializer's member numbering) on the instance. */
    void setMember(int memberIndex, Object memberValue);
}
