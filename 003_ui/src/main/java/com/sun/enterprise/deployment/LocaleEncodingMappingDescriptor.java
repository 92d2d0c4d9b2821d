/*
 * Pairs a locale with a character encoding for a web module. Both start as empty strings, and
 * neither the constructor nor the setters validate them.
 */
package com.sun.enterprise.deployment;

/**
 * A web module's mapping of a locale to a character encoding.
 */
public class LocaleEncodingMappingDescriptor extends Descriptor {

    private String locale = "";
    private String encoding = "";

    public LocaleEncodingMappingDescriptor() {
    }

    /**
     * Null arguments are stored as given and replace the empty-string defaults.
     */
    public LocaleEncodingMappingDescriptor(String locale, String encoding) {
	this.locale = locale;
	this.encoding = encoding;
    }

    public String getLocale() { return locale; }
    public void setLocale(String l) { locale = l; }
    public String getEncoding() { return encoding; }
    public void setEncoding(String e) { encoding = e; }
}
