/*
 * Holds one bindingTemplate. It has serviceKey and bindingKey strings, a growing list of
 * Description entries, and single AccessPoint, HostingRedirector and TModelInstanceDetails
 * objects. Each single member is null until set, and each is set independently of the others.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 bindingTemplate element.
 */
public class BindingTemplate {

    private String _serviceKey;
    private String _bindingKey;
    private final java.util.List<Description> _descriptionList = new java.util.ArrayList<Description>();
    private AccessPoint _accessPoint;
    private HostingRedirector _hostingRedirector;
    private TModelInstanceDetails _TModelInstanceDetails;

    public BindingTemplate() {
        super();
    }

    public String getServiceKey() {
        return _serviceKey;
    }

    public void setServiceKey(String value) {
        _serviceKey = value;
    }

    public String getBindingKey() {
        return _bindingKey;
    }

    public void setBindingKey(String value) {
        _bindingKey = value;
    }

    public void addDescription(Description value) {
        _descriptionList.add(value);
    }

    public Description[] getDescription() {
        // Returns a new array copy of the descriptions in addDescription order; an empty list
        // gives an empty array.
        return _descriptionList.toArray(new Description[_descriptionList.size()]);
    }

    public AccessPoint getAccessPoint() {
        return _accessPoint;
    }

    public void setAccessPoint(AccessPoint value) {
        _accessPoint = value;
    }

    public HostingRedirector getHostingRedirector() {
        return _hostingRedirector;
    }

    public void setHostingRedirector(HostingRedirector value) {
        _hostingRedirector = value;
    }

    public TModelInstanceDetails getTModelInstanceDetails() {
        return _TModelInstanceDetails;
    }

    public void setTModelInstanceDetails(TModelInstanceDetails value) {
        _TModelInstanceDetails = value;
    }
}
