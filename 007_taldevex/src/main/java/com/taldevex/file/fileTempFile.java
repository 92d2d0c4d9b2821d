/*
 * A temporary RandomAccessFile whose removal is reference counted. constructFile picks the first
 * existing directory among the database home, java.io.tmpdir, the current directory and a
 * backslash root, then appends a random name. Each fileTempFileInputStream raises m_count, and
 * delete lowers it, closing and removing the file once it reaches zero or below.
 */
package com.taldevex.file;

import com.taldevex.dbga.dbgaProperties;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class fileTempFile extends fileGenericFile
{
    /**
     * This field hides the parent's m_File; the constructor sets both to the same file, and
     * getFile here returns this one.
     */
    private File m_File = null;
    private static Random m_Random = new Random(System.currentTimeMillis());
    private static String m_tmpDirectory = System.getProperty("java.io.tmpdir");
    private static String m_currentDirectory = ".";
    private static String m_rootDirectory = "\\";
    /**
     * With two open streams the count is 2: the first delete leaves 1 and keeps the file, and the
     * second reaches 0 and removes it; with no streams, one delete gives -1 and removes it.
     */
    public int m_count = 0;

    public void delete()
    {
        m_count--;
        if (m_count <= 0)
        {
            try
            {
                // The file is closed before removal, and a failed close is ignored so removal is
                // still attempted.
                close();
            }
            catch (IOException ioe)
            {
            } // eat exception
            m_File.delete();
        }
    }

    public File getFile()
    {
        return m_File;
    }

    private static boolean fileExists(String name)
    {
        File file = new File(name);
        if (file.exists())
        {
            return true;
        }
        return false;
    }

    public static File constructFile(String prefix)
    {
        String propertiesDir = dbgaProperties.getPropertiesDatabaseHome();
        String directory = null;

        if (fileExists(propertiesDir))
        {
            directory = propertiesDir;
            return createTempFile(directory, prefix);
        }
        else if (fileExists(m_tmpDirectory))
        {
            directory = m_tmpDirectory;
            return createTempFile(directory, prefix);
        }
        else if (fileExists(m_currentDirectory))
        {
            directory = m_currentDirectory;
            return createTempFile(directory, prefix);
        }
        else
        {
            // Last resort: the root directory
            directory = m_rootDirectory;
            return createTempFile(directory, prefix);
        }
    }

    public fileTempFile(File file, String mode) throws IOException
    {
        super(file, mode);
        m_File = file;
    }

    private static File createTempFile(String dir, String orig)
    {
        // The random int may be negative, giving names such as "sort-42.tmp".
        return new File(dir, orig + Integer.toString(m_Random.nextInt()) + ".tmp");
    }
}
