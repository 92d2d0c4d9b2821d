package com.sun.xml.rpc.encoding;

/**
 * Replacement for the SOAP runtime: state of one serialization. This runtime writes every value in
 * place (no href/id on output), so there is nothing to keep yet.
 */
public class SOAPSerializationContext {
}
