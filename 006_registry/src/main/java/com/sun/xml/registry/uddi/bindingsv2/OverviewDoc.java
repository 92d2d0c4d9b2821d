/*
 * Holds an overviewDoc: descriptions collected in arrival order through addDescription, and an
 * optional overviewURL string that stays null when absent.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 overviewDoc element.
 */
public class OverviewDoc {

    private final java.util.List<Description> _descriptionList = new java.util.ArrayList<Description>();
    private String _overviewURL;

    public OverviewDoc() {
        super();
    }

    public void addDescription(Description value) {
        _descriptionList.add(value);
    }

    /**
     * Fresh array on each call, empty rather than null when no description was added.
     */
    public Description[] getDescription() {
        return _descriptionList.toArray(new Description[_descriptionList.size()]);
    }

    public String getOverviewURL() {
        return _overviewURL;
    }

    public void setOverviewURL(String value) {
        _overviewURL = value;
    }
}
