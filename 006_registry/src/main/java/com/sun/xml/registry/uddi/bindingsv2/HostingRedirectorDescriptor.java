package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps HostingRedirector to the hostingRedirector element: the bindingKey attribute.
 */
public class HostingRedirectorDescriptor extends UddiDescriptor<HostingRedirector> {

    public HostingRedirectorDescriptor() {
        super(HostingRedirector.class, "hostingRedirector");
        addAttribute("bindingKey", true, HostingRedirector::getBindingKey, HostingRedirector::setBindingKey);
    }
}
