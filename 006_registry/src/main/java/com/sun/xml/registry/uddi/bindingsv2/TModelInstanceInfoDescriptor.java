/*
 * Binds TModelInstanceInfo to tModelInstanceInfo: a required tModelKey attribute in the UDDI v2
 * namespace, then repeated descriptions added one by one, and an optional instanceDetails read
 * into a new InstanceDetails bean.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps TModelInstanceInfo to the tModelInstanceInfo element: the tModelKey attribute, descriptions and instanceDetails.
 */
public class TModelInstanceInfoDescriptor extends UddiDescriptor<TModelInstanceInfo> {

    public TModelInstanceInfoDescriptor() {
        super(TModelInstanceInfo.class, "tModelInstanceInfo");
        addAttribute("tModelKey", true, TModelInstanceInfo::getTModelKey, TModelInstanceInfo::setTModelKey);
        addElements(Description.class, "description", TModelInstanceInfo::getDescription, TModelInstanceInfo::addDescription);
        addElement(InstanceDetails.class, "instanceDetails", false, TModelInstanceInfo::getInstanceDetails, TModelInstanceInfo::setInstanceDetails);
    }
}
