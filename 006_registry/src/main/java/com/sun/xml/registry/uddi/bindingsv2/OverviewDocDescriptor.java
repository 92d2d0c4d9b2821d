package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps OverviewDoc to the overviewDoc element: descriptions and an overviewURL.
 */
public class OverviewDocDescriptor extends UddiDescriptor<OverviewDoc> {

    public OverviewDocDescriptor() {
        super(OverviewDoc.class, "overviewDoc");
        addElements(Description.class, "description", OverviewDoc::getDescription, OverviewDoc::addDescription);
        addElement(String.class, "overviewURL", false, OverviewDoc::getOverviewURL, OverviewDoc::setOverviewURL);
    }
}
