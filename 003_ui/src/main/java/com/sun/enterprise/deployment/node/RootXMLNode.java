package com.sun.enterprise.deployment.node;

/**
 * The node of a whole descriptor document: its document type.
 */
public interface RootXMLNode extends XMLNode {

    String getDocType();

    String getSystemID();
}
