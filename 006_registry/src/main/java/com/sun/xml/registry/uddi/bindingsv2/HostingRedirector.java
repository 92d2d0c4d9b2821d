/*
 * Carries only the bindingKey string, which is null until setBindingKey is called;
 * HostingRedirectorDescriptor maps it as the element's attribute.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 hostingRedirector element.
 */
public class HostingRedirector {

    private String _bindingKey;

    public HostingRedirector() {
        super();
    }

    public String getBindingKey() {
        return _bindingKey;
    }

    public void setBindingKey(String value) {
        _bindingKey = value;
    }
}
