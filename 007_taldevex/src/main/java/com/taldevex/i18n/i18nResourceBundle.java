package com.taldevex.i18n;

import java.util.Enumeration;

/**
 * String lookup view of a bundle, as returned by i18nManager.getBundle.
 */
public interface i18nResourceBundle
{

    /**
    *  Gets string for the given key from this resource bundle.
    */
    public String getString(String key);

    /**
    *  Gets keys of this resource bundle.
    */
    public Enumeration getKeys();
}
