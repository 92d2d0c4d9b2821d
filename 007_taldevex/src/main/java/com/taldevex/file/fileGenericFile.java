/*
 * A RandomAccessFile that remembers the File it opened, with static helpers that place files in
 * the database home directory taken from dbgaProperties.
 */
package com.taldevex.file;

import com.taldevex.dbga.dbgaProperties;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class fileGenericFile extends RandomAccessFile
{

    private File m_File = null;

    public File getFile()
    {
        return m_File;
    }

    public static File getHomeDir()
    {
        return new File(getHomeDirName());
    }

    public static String getHomeDirName()
    {
        return dbgaProperties.getPropertiesDatabaseHome();
    }

    public fileGenericFile(File file, String mode) throws IOException
    {
        super(file, mode);
        m_File = file;
    }

    public static File constructFile(String prefix, String suffix)
    {

        // Only the file name is lower-cased, so prefix "Data" and suffix ".DAT" give "data.dat"
        // under the home directory.
        return new File(getHomeDirName(), (prefix + suffix).toLowerCase());
    }
}
