package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps CategoryBag to the categoryBag element: its keyedReference elements.
 */
public class CategoryBagDescriptor extends UddiDescriptor<CategoryBag> {

    public CategoryBagDescriptor() {
        super(CategoryBag.class, "categoryBag");
        addElements(KeyedReference.class, "keyedReference", CategoryBag::getKeyedReference, CategoryBag::addKeyedReference);
    }
}
