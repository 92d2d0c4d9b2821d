/*
 * Collects tModelInstanceInfo entries in arrival order;
 * TModelInstanceDetailsTModelInstanceInfoHandler adds each one through addTModelInstanceInfo, and
 * the getter returns a fresh array copy, empty rather than null when none were added.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 tModelInstanceDetails element.
 */
public class TModelInstanceDetails {

    private final java.util.List<TModelInstanceInfo> _TModelInstanceInfoList = new java.util.ArrayList<TModelInstanceInfo>();

    public TModelInstanceDetails() {
        super();
    }

    public void addTModelInstanceInfo(TModelInstanceInfo value) {
        _TModelInstanceInfoList.add(value);
    }

    public TModelInstanceInfo[] getTModelInstanceInfo() {
        return _TModelInstanceInfoList.toArray(new TModelInstanceInfo[_TModelInstanceInfoList.size()]);
    }
}
