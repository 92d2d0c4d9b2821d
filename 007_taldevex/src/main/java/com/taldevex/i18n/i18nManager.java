/*
 * Caches resource bundles by name in a static Hashtable, wrapping each ResourceBundle.getBundle
 * result. The getString overloads look up keys, with int keys turned into decimal strings, and the
 * formatted variants fill MessageFormat placeholders.
 */
package com.taldevex.i18n;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;

public class i18nManager
{

    private static Hashtable m_ResBundles;

    public static i18nResourceBundle getBundle(String bundleName)
    {

        i18nResourceBundle resBundle = (i18nResourceBundle) m_ResBundles.get(bundleName);

        if (resBundle == null)
        {
            // ResourceBundle.getBundle throws MissingResourceException for an unknown name, and
            // nothing is cached then.
            resBundle = new i18nSimpleResourceBundle(ResourceBundle.getBundle(bundleName));
            m_ResBundles.put(bundleName, resBundle);
        }

        return resBundle;
    }

    public static String getString(String bundleName, int value)
    {

        // For example, value 42 looks up the key "42".
        return i18nManager.getBundle(bundleName).getString(String.valueOf(value));
    }

    public static String getString(String bundleName, int value,
        Object[] arguments)
    {

        return i18nManager.getFormattedString(getString(bundleName, value), arguments);
    }

    public static String getFormattedString(String value, Object[] arguments)
    {

        // Nulls are replaced in the caller's own array, which is changed by this call.
        for (int i = 0; i < arguments.length; i++)
        {
            if (arguments[i] == null)
                arguments[i] = "null";
        }

        return MessageFormat.format(value, arguments);
    }

    public static String getString(String bundleName, String value)
    {

        return i18nManager.getBundle(bundleName).getString(value);
    }

    public static String getString(String bundleName, String value,
        Object[] arguments)
    {

        return i18nManager.getFormattedString(getString(bundleName, value), arguments);
    }

    static
    {

        // Runs at class load, before any getBundle call can reach the map.
        m_ResBundles = new Hashtable();
    }
}
