package com.taldevex.tools;

/**
 * Copies the files of a database for the SQL BACKUP command; the command loads the implementing
 * class by name.
 */
public interface toolsBackup
{
    void copyDatabaseFiles(String[] files, String targetDirectory) throws Exception;
}
