package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps DiscoveryURL to the discoveryURL element: the URL as text with a required useType.
 */
public class DiscoveryURLDescriptor extends UddiDescriptor<DiscoveryURL> {

    public DiscoveryURLDescriptor() {
        super(DiscoveryURL.class, "discoveryURL");
        addText(DiscoveryURL::getContent, DiscoveryURL::setContent);
        addAttribute("useType", true, DiscoveryURL::getUseType, DiscoveryURL::setUseType);
    }
}
