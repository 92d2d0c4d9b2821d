package com.sun.enterprise.tools.cli;

import java.io.InputStream;
import java.util.Locale;

/**
 * To determine the path for the help files
 * the logic used is, look under the directory named after the language
 * of the default Locale, if not found, look under the default help
 * directory
 */
public class CLIHelpFileFinder {

    private static Locale locale = null;
    private static final String LOCALE_SEPARATOR = "_";

    protected CLIHelpFileFinder(){
    }

    
    /**
     * Returns the path where the help file for command 
     * is probably located.
     * It will only to try to find a help file for <code> commandName</code>
     * in appropriate language directory <code> help/langage/commandName </code>
     * or it can also be found in the directory 
     * named <code> help/ commandName </code>
     */ 
    
    public static String getCommandHelpFile(String commandName) {
        String fileName = getFileNameFromLocale(commandName, Locale.getDefault());
        return fileName;
    }

    /**
     * Looks under help/<language>/ first, then under help/, and returns the path with the package
     * directory in front, or null if neither exists. For example, language "fr" and "list-domains"
     * give "com/sun/enterprise/tools/cli/help/fr/list-domains.xml".
     */
    private static String getFileNameFromLocale(String commandName, Locale currentLocale) {

        // This prefix is added only to the returned path. The exists() lookups use the relative
        // name, which getResourceAsStream resolves against this class's package, so both point at
        // the same resource.
        String predirectory_name = "com/sun/enterprise/tools/cli/";
        //first try to find help in the directory with just the language, for eg: help/fr
        String localizedfileName = new StringBuffer().append("help/").append(currentLocale.getLanguage()).append("/").append(commandName).append(".xml").toString();

        //next try to find help in the default help directory
        String defaultfileName = new StringBuffer().append("help/").append(commandName).append(".xml").toString();

        //try to find the helpfile for the given locale. If not found return null 
        if (exists(localizedfileName)) {
            return predirectory_name.concat(localizedfileName);
        }
        if (exists(defaultfileName)) {
            return predirectory_name.concat(defaultfileName);
        }
        return null;

    }

    private static boolean exists(String fileName) {


        // The class is looked up by name once and kept in the static field, so later calls reuse
        // it.
        Class clazz = cliHelpFileFinderClass == null? (cliHelpFileFinderClass = classForName("com.sun.enterprise.tools.cli.CLIHelpFileFinder")) : cliHelpFileFinderClass;
        // A relative name is resolved inside this class's package. A null stream means no such
        // resource.
        InputStream in  = clazz.getResourceAsStream(fileName);


        if (in == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Prints the default locale and the resolved paths for two sample commands. A command with no
     * help file prints null.
     */
    public static void main(String[] args) {
        System.out.println(new StringBuffer().append("Default locale = ").append(Locale.getDefault()).toString());
        System.out.println(new StringBuffer().append("Current Lang = ").append(Locale.getDefault().getLanguage()).toString());
        System.out.println(getCommandHelpFile("list-domains"));
        System.out.println(getCommandHelpFile("create-domains"));

    }

    static Class cliHelpFileFinderClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error, so callers need no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
