/*
 * Binds InstanceDetails to instanceDetails through the shared UddiDescriptor helpers: repeated
 * descriptions are read through the array getter and added one by one, then come the optional
 * overviewDoc bean and instanceParms text.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps InstanceDetails to the instanceDetails element: descriptions, an overviewDoc and instanceParms.
 */
public class InstanceDetailsDescriptor extends UddiDescriptor<InstanceDetails> {

    public InstanceDetailsDescriptor() {
        super(InstanceDetails.class, "instanceDetails");
        addElements(Description.class, "description", InstanceDetails::getDescription, InstanceDetails::addDescription);
        addElement(OverviewDoc.class, "overviewDoc", false, InstanceDetails::getOverviewDoc, InstanceDetails::setOverviewDoc);
        addElement(String.class, "instanceParms", false, InstanceDetails::getInstanceParms, InstanceDetails::setInstanceParms);
    }
}
