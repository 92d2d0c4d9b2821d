package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps TModelBag to the tModelBag element: its tModelKey elements.
 */
public class TModelBagDescriptor extends UddiDescriptor<TModelBag> {

    public TModelBagDescriptor() {
        super(TModelBag.class, "tModelBag");
        addElements(String.class, "tModelKey", TModelBag::getTModelKey, TModelBag::addTModelKey);
    }
}
