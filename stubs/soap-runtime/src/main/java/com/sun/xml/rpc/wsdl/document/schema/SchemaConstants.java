/*
 * Holds XML Schema namespace URIs and four built-in type names.
 */
package com.sun.xml.rpc.wsdl.document.schema;

import javax.xml.namespace.QName;

/**
 * Replacement for the SOAP runtime: names from the XML Schema namespace.
 */
public class SchemaConstants {
    public static final String NS_XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String NS_XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public static final QName QNAME_TYPE_STRING = new QName(NS_XSD, "string");
    public static final QName QNAME_TYPE_DATE_TIME = new QName(NS_XSD, "dateTime");
    public static final QName QNAME_TYPE_INT = new QName(NS_XSD, "int");
    public static final QName QNAME_TYPE_FLOAT = new QName(NS_XSD, "float");
}
