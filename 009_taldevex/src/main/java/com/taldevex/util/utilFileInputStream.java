/*
 * A FileInputStream built from a File, whose close override only delegates to the superclass, so
 * it behaves like the plain stream.
 */
package com.taldevex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class utilFileInputStream extends FileInputStream
{

    public void close()
        throws IOException
    {
        super.close();
    }

    public utilFileInputStream(File file)
        throws FileNotFoundException
    {
        super(file);
    }
}
