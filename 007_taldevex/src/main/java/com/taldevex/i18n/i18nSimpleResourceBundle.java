/*
 * Adapts a java.util.ResourceBundle to i18nResourceBundle by forwarding getString and getKeys to
 * the wrapped bundle.
 */
package com.taldevex.i18n;

import java.util.Enumeration;
import java.util.ResourceBundle;

class i18nSimpleResourceBundle implements i18nResourceBundle
{

    private ResourceBundle m_ResBundle;

    public Enumeration getKeys()
    {

        return m_ResBundle.getKeys();
    }

    i18nSimpleResourceBundle(ResourceBundle resBundle)
    {
        m_ResBundle = resBundle;
    }

    public String getString(String key)
    {

        // A missing key throws MissingResourceException from the wrapped bundle.
        return m_ResBundle.getString(key);
    }
}
