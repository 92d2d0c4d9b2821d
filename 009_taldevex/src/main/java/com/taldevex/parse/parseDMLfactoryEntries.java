/*
 * Registers the row-writing statements, each decided by one keyword (second term 0), under the
 * group name that parseSQLType checks against the exclude list.
 */
package com.taldevex.parse;

/**
 * The statements that write rows: INSERT, UPDATE and DELETE.
 */
public class parseDMLfactoryEntries
{
    static void addEntries()
    {
        String group = "parseDMLfactoryEntries";
        parseSQLType.addEntry(101, 0, new com.taldevex.insert.insertCompilerFactory(), group);
        parseSQLType.addEntry(206, 0, new com.taldevex.update.updateCompilerFactory(), group);
        parseSQLType.addEntry(59, 0, new com.taldevex.delete.deleteCompilerFactory(), group);
    }
}
