/*
 * Collects tModelInfo entries in arrival order; its handler adds one per element, and
 * getTModelInfo returns a fresh array, empty when none were read.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 tModelInfos element.
 */
public class TModelInfos {

    private final java.util.List<TModelInfo> _TModelInfoList = new java.util.ArrayList<TModelInfo>();

    public TModelInfos() {
        super();
    }

    public void addTModelInfo(TModelInfo value) {
        _TModelInfoList.add(value);
    }

    public TModelInfo[] getTModelInfo() {
        return _TModelInfoList.toArray(new TModelInfo[_TModelInfoList.size()]);
    }
}
