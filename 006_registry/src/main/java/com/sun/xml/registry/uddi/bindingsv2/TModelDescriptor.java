/*
 * Binds TModel to tModel: tModelKey (required), operator and authorizedName as UDDI v2 attributes,
 * then the required name, repeated descriptions and optional overviewDoc, identifierBag and
 * categoryBag as child elements.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps TModel to the tModel element: its key, operator and authorized name, name, descriptions, overviewDoc and bags.
 */
public class TModelDescriptor extends UddiDescriptor<TModel> {

    public TModelDescriptor() {
        super(TModel.class, "tModel");
        addAttribute("tModelKey", true, TModel::getTModelKey, TModel::setTModelKey);
        addAttribute("operator", false, TModel::getOperator, TModel::setOperator);
        addAttribute("authorizedName", false, TModel::getAuthorizedName, TModel::setAuthorizedName);
        // Marked required; when reading, the handler creates an empty Name with its no-argument
        // constructor and fills it before setName receives it.
        addElement(Name.class, "name", true, TModel::getName, TModel::setName);
        addElements(Description.class, "description", TModel::getDescription, TModel::addDescription);
        addElement(OverviewDoc.class, "overviewDoc", false, TModel::getOverviewDoc, TModel::setOverviewDoc);
        addElement(IdentifierBag.class, "identifierBag", false, TModel::getIdentifierBag, TModel::setIdentifierBag);
        addElement(CategoryBag.class, "categoryBag", false, TModel::getCategoryBag, TModel::setCategoryBag);
    }
}
