/*
 * Holds an instanceDetails element: any number of descriptions kept in arrival order, plus an
 * optional overviewDoc and instanceParms text, each null until set.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 instanceDetails element.
 */
public class InstanceDetails {

    private final java.util.List<Description> _descriptionList = new java.util.ArrayList<Description>();
    private OverviewDoc _overviewDoc;
    private String _instanceParms;

    public InstanceDetails() {
        super();
    }

    public void addDescription(Description value) {
        _descriptionList.add(value);
    }

    /**
     * Returns a new array copy; changing it leaves the list unchanged, and no descriptions gives
     * an empty array.
     */
    public Description[] getDescription() {
        return _descriptionList.toArray(new Description[_descriptionList.size()]);
    }

    public OverviewDoc getOverviewDoc() {
        return _overviewDoc;
    }

    public void setOverviewDoc(OverviewDoc value) {
        _overviewDoc = value;
    }

    public String getInstanceParms() {
        return _instanceParms;
    }

    public void setInstanceParms(String value) {
        _instanceParms = value;
    }
}
