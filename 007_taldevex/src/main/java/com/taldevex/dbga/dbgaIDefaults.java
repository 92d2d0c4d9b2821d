package com.taldevex.dbga;

/**
 * Defaults of the settings.
 */
public interface dbgaIDefaults {
    /** Directory of the settings file: the working directory. */
    String dbgaPropsPathDefault = ".";
    /** Directory of the databases: the working directory. */
    String cacheDatabaseHomeDefault = ".";
    /** Directory of the documentation. */
    String docsHomeDefault = "docs";
    String localeLanguageDefault = "en";
    String localeCountryDefault = "US";
}
