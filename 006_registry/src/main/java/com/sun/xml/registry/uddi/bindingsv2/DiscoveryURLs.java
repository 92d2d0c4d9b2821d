/*
 * Collects discoveryURL entries as added, keeping duplicates and order; getDiscoveryURL copies
 * them into a new array, which is zero-length if there are none.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 discoveryURLs element.
 */
public class DiscoveryURLs {

    private final java.util.List<DiscoveryURL> _discoveryURLList = new java.util.ArrayList<DiscoveryURL>();

    public DiscoveryURLs() {
        super();
    }

    public void addDiscoveryURL(DiscoveryURL value) {
        _discoveryURLList.add(value);
    }

    public DiscoveryURL[] getDiscoveryURL() {
        return _discoveryURLList.toArray(new DiscoveryURL[_discoveryURLList.size()]);
    }
}
