/*
 * Holds a tModelInstanceInfo: the tModelKey attribute, descriptions kept in arrival order, and an
 * optional InstanceDetails bean. Only tModelKey is marked required by its descriptor; the
 * single-valued fields start null and their setters replace them.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 tModelInstanceInfo element.
 */
public class TModelInstanceInfo {

    private String _TModelKey;
    private final java.util.List<Description> _descriptionList = new java.util.ArrayList<Description>();
    private InstanceDetails _instanceDetails;

    public TModelInstanceInfo() {
        super();
    }

    public String getTModelKey() {
        return _TModelKey;
    }

    public void setTModelKey(String value) {
        _TModelKey = value;
    }

    public void addDescription(Description value) {
        _descriptionList.add(value);
    }

    /**
     * Copies into a new array, so callers cannot change the list through it.
     */
    public Description[] getDescription() {
        return _descriptionList.toArray(new Description[_descriptionList.size()]);
    }

    public InstanceDetails getInstanceDetails() {
        return _instanceDetails;
    }

    public void setInstanceDetails(InstanceDetails value) {
        _instanceDetails = value;
    }
}
