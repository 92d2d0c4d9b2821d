/*
 * Wraps the bindingTemplates list. addBindingTemplate appends in call order, and
 * getBindingTemplate returns a fresh array copy, empty when nothing was added.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 bindingTemplates element.
 */
public class BindingTemplates {

    private final java.util.List<BindingTemplate> _bindingTemplateList = new java.util.ArrayList<BindingTemplate>();

    public BindingTemplates() {
        super();
    }

    public void addBindingTemplate(BindingTemplate value) {
        _bindingTemplateList.add(value);
    }

    public BindingTemplate[] getBindingTemplate() {
        return _bindingTemplateList.toArray(new BindingTemplate[_bindingTemplateList.size()]);
    }
}
