/*
 * Wraps a random-access log file so that appended bytes are staged in a 64 KiB memory buffer and
 * written at a tracked end-of-file position. The inherited write methods call checkCheck.check
 * instead of writing. Callers therefore reserve room with ensureBufferSpace, fill the buffer from
 * getDataBufferOutputStream, and call flushData, which writes the staged bytes at m_EOF_Position
 * and rewinds the buffer. Static helpers build and scan names of the form "db$n.wal" under the
 * database home, and rename "db.wl" files to that form.
 */
package com.taldevex.wal;

import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.check.checkCheck;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.file.fileNameFilter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class walLogFile extends RandomAccessFile
{
    private File                  m_File;
    /**
     * Changed only by advanceVirtualOffset, truncateLogRecords and the constructor, never by
     * flushData.
     */
    private long                  m_CurrentVirtualBytesOffset;
    private bufferOutputStream    m_DataBuffer;
    /**
     * This caps any single record, since ensureBufferSpace rejects larger requests even when the
     * buffer is empty.
     */
    private static int            DATA_BUFFER_SIZE = 65536;
    /**
     * Physical offset where the next flush writes; each flush adds the number of bytes it wrote.
     */
    private long                  m_EOF_Position;
    /**
     * Lets sync skip the file descriptor once close has run.
     */
    private boolean               m_Closed = false;

    public int getVirtualOffset()
    {
        return (int) m_CurrentVirtualBytesOffset;
    }

    public void close() throws IOException
    {
        m_Closed = true;

        super.close();

        m_DataBuffer = null;
    }

    public void flushData() throws dbexcpException
    {
        try
        {
            // The explicit seek is needed because positionTo or reads may have moved the file
            // pointer away from the end.
            super.seek(m_EOF_Position);
            // super.write is used because this class's own write overloads do not write.
            super.write(m_DataBuffer.getBufferRange().getDataBlock(), 0,
                        m_DataBuffer.getPosition());
            m_EOF_Position += m_DataBuffer.getPosition();

            // Rewinding sets the position to 0, so the next ensureBufferSpace sees the full 65536
            // bytes.
            m_DataBuffer.rewind();
        }
        catch (IOException ex)
        {
            throw new dbexcpException(60000,
                                      ex.toString());
        }
    }

    private void methodInvocationError() throws IOException
    {
        checkCheck.check();
    }

    public void sync()  throws dbexcpException
    {
        try
        {
            if (!m_Closed)
                getFD().sync();
        }
        catch (Exception ex)
        {
            throw new dbexcpException(60000,
                                      ex.toString());
        }
    }

    public void advanceVirtualOffset(int offset)
    {
        m_CurrentVirtualBytesOffset += offset;
    }

    /**
     * Ensure that there is sufficient buffer space for the specified
     * requested size.
     */
    public void ensureBufferSpace(int requestedSize)
        throws dbexcpException, IOException
    {
        // Example: at position 65000, a request for 1000 gives 66000 > 65536, so the buffer is
        // flushed and the 1000 then fit. A request over 65536 still fails after the flush and
        // throws 25033.
        if ((m_DataBuffer.getPosition() + requestedSize) >
            DATA_BUFFER_SIZE)
        {
            // Not enough space.  Need to flush current data block
            flushData();

            if ((m_DataBuffer.getPosition() + requestedSize) >
                DATA_BUFFER_SIZE)
            {
                // The request simply can't fit!
                checkCheck.check();

                throw new dbexcpException(25033,
                                          "log record size " + requestedSize + " too big");
            }
        }
    }

    /**
     * All three write overloads are routed here, so bytes can reach the file only through the data
     * buffer and flushData.
     */
    public void write(int b) throws IOException
    {
        methodInvocationError();
    }

    /**
     * Moves both the virtual offset and the flush position back, so later flushes overwrite from
     * offsetInFile. The file length is not changed here.
     */
    void truncateLogRecords(long offsetInFile)
        throws IOException
    {
        m_CurrentVirtualBytesOffset = offsetInFile;
        m_EOF_Position              = offsetInFile;
    }

    public void write(byte[] b) throws IOException
    {
        methodInvocationError();
    }

    public void write(byte[] b, int off, int len) throws IOException
    {
        methodInvocationError();
    }

    public bufferOutputStream getDataBufferOutputStream()
    {
        return m_DataBuffer;
    }

    /**
     * Only the byte offset is used and the LSN's file number is ignored, so the caller must pass
     * the matching file.
     */
    public void positionTo(walLSN lsn)
        throws dbexcpException
    {
        try
        {
            seek(lsn.getBytesOffset());
        }
        catch (Exception ex)
        {
            throw new dbexcpException(60000,
                                      ex.toString());
        }
    }

    public File getFile()
    {
        return m_File;
    }

/**
 * When the home directory is missing, it is created and nothing is renamed. Otherwise every match
 * of the "db.wl" base is renamed to "db$" plus the text after the base plus ".wal", so "demo.wl3"
 * becomes "demo$3.wal".
 */
public static void upgradeLogFileNumbering(String dbName) throws dbexcpException
{
    String databaseHome = dbgaProperties.getPropertiesDatabaseHome();
    File dir = new File(databaseHome);

    if (!dir.exists())
    {
        dir.mkdirs();
    }
    else
    {
        String baseName = (new StringBuffer()).append(dbName).append(".wl").toString();
        String files[] = dir.list(new fileNameFilter(baseName));

        if (files != null && files.length > 0)
        {
            for (int i = 0; i < files.length; i++)
            {
                String fName = files[i];
                String s = fName.substring(baseName.length());

                StringBuffer buf = new StringBuffer().append(dbName);
                buf.append("$");
                buf.append(s);
                buf.append(".wal");

                String newName = buf.toString();

                File fromFile = new File(dir, fName);
                File toFile = new File(dir, newName);

                fromFile.renameTo(toFile);
            }
        }
    }
}

/**
 * Strips the "db$" prefix and the last four characters, then parses the rest as an int, so
 * {demo$2.wal, demo$5.wal} gives {2, 5}. The maximum starts at 1, so it is never below 1. Returns
 * null if the directory had to be created or no file matched, and a non-numeric middle makes
 * Integer.valueOf throw NumberFormatException.
 */
public static int[] getMinMaxFileNumbers(String dbName) throws dbexcpException
{
    String databaseHome = dbgaProperties.getPropertiesDatabaseHome();
    File dir = new File(databaseHome);

    if (!dir.exists())
    {
        dir.mkdirs();
    }
    else
    {
        int[] minMax = new int [2];
        minMax [0] = Integer.MAX_VALUE;
        minMax [1] = 1;

        String baseName = (new StringBuffer()).append(dbName).append("$").toString();
        String files[]  = dir.list(new fileNameFilter(baseName, ".wal"));
        if (files != null && files.length > 0)
        {
            for (int i = 0; i < files.length; i++)
            {
                String fName = files[i];
                String s = fName.substring(baseName.length());

                int len = s.length();
                s = s.substring(0, len - 4);

                int num = Integer.valueOf(s).intValue();
                if (minMax[0] > num)
                    minMax[0] = num;

                if (minMax[1] < num)
                    minMax[1] = num;
            }

            return minMax;
        }
    }

    return null;
}

/**
 * Uses "demo" unless a name is passed, runs the rename first, then prints the range found.
 */
public static void main(String[] args) throws Exception
{
    String dbName = "demo";

    if (args != null && args.length > 0)
        dbName = args[0];

    upgradeLogFileNumbering(dbName);

    int[] nums = getMinMaxFileNumbers(dbName);
    if (nums != null)
    {
        System.out.println("Min file number = " + nums[0]);
        System.out.println("Max file number = " + nums[1]);
    }
    else
        System.out.println("Log files do not exist");
}

public static File getFileReference(int fileNumber, String dbName)
    throws dbexcpException
{
    String databaseHome = dbgaProperties.getPropertiesDatabaseHome();

    // The home directory is created if missing, so the returned File always has an existing
    // parent.
    if (!(new File(databaseHome)).exists())
        (new File(databaseHome)).mkdirs();

    StringBuffer buf = new StringBuffer().append(dbName);
    buf.append('$');
    buf.append(Integer.toString(fileNumber));
    buf.append(".wal");
    String fName = buf.toString();

    // The name keeps the case of dbName. For example, getFileReference(3, "Demo") gives "Demo$3.wal".
    return new File(databaseHome, fName);
}

    /**
     * Both offsets start at the current file length and the pointer is moved there, so a reopened
     * file is appended to rather than overwritten.
     */
    public walLogFile(File fileRef, String mode)
        throws java.io.IOException, dbexcpException
    {
        super(fileRef, mode);

        m_CurrentVirtualBytesOffset = length();

        m_EOF_Position              = m_CurrentVirtualBytesOffset;

        seek(m_CurrentVirtualBytesOffset);

        m_File = fileRef;

        m_DataBuffer = new bufferOutputStream(
            new bufferRange(new byte[DATA_BUFFER_SIZE]));
    }

} // End of class.
