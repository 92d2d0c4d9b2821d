package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps DiscoveryURLs to the discoveryURLs element: its discoveryURL elements.
 */
public class DiscoveryURLsDescriptor extends UddiDescriptor<DiscoveryURLs> {

    public DiscoveryURLsDescriptor() {
        super(DiscoveryURLs.class, "discoveryURLs");
        addElements(DiscoveryURL.class, "discoveryURL", DiscoveryURLs::getDiscoveryURL, DiscoveryURLs::addDiscoveryURL);
    }
}
