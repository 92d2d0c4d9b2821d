package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * Read-only Blob held entirely in memory, with JDBC 1-based positions. Every writing method
 * (setBytes, setBinaryStream, truncate) goes to functionUnsupported.
 */
public 
class jdbcBlob 
    implements 
        Blob, 
        Serializable
{
    // Private fields

    private byte[] m_Data;
    /**
     * Byte count of m_Data, fixed at construction and never changed afterwards.
     */
    private long   m_Length;

    // Overridden methods

    public long length()
        throws 
            SQLException
	{
        return m_Length;
	}

    public void truncate( long len )
        throws 
            SQLException
	{
        jdbcDatabaseMetaData.functionUnsupported( "truncate" );
	}

    /**
     * Returns p_length bytes starting at 1-based p_pos. Both arguments must be positive. Example:
     * p_pos 3 and p_length 2 copy m_Data[2] and m_Data[3].
     */
    public byte[] getBytes( long p_pos, int p_length )
        throws 
            SQLException
	{
        try {

            if ( p_pos <= 0 )
                throw new dbexcpException( 
                            86040,
                            new Object[] {
                                "long position",
                                "getBytes(...)",
                                "jdbcBlob",
                                Long.toString(p_pos)
                            });
            
            if ( p_length <= 0 ) 

                throw new dbexcpException( 
                            86040,
                            new Object[] { 
                                "int length",
                                "getBytes(...)",
                                "jdbcBlob",
                                Integer.toString(p_length)
                            });

            byte p_bytes[] = new byte[p_length];
            int i = 0;
            // j stays 1-based throughout the copy, hence the m_Data[j-1] read below.
            int j = (int)p_pos;

            // Rejects a range whose last position runs past m_Length. Example: with 10 bytes,
            // p_pos 8 and p_length 3 end at 10 and pass; p_length 4 ends at 11 and fails with
            // 86001.
            if ( j + p_length - 1 > m_Length ) 

                throw new dbexcpException(
                            86001, 
                            new Object[] { 
                                "getBytes()"
                            });
                            
            while ( i < p_length ) {

                p_bytes[i] = m_Data[j-1];

                i++; 
                j++;

            }

            return( p_bytes );

        } catch ( dbexcpException excp ) {
        
            // Internal dbexcpException is turned into SQLException, so callers only ever see
            // SQLException.
            throw excp.getSQLException();

        }
	}

    public int setBytes( long pos, byte[] bytes )
        throws 
            SQLException
	{
        jdbcDatabaseMetaData.functionUnsupported( "setBytes" );
        return( -1 );
	}

    public int setBytes( long pos, byte[] bytes, int offset, int len )
        throws 
            SQLException
	{
        jdbcDatabaseMetaData.functionUnsupported( "setBytes" );
        return( -1 );
	}
    
    // Interface extension methods

    public jdbcBlob( byte[] p_Data )
        throws 
            SQLException
	{
        // Rejects null and empty arrays, so a Blob built here holds at least one byte.
        try {
    
            // Validate the Byte array   
            if ( p_Data == null )

                throw new dbexcpException( 
                            86040,
                            new Object[] {
                                "byte[] data",
                                "jdbcBlob(...)",
                                "jdbcBlob",
                                "null"
                            });

            if ( p_Data.length <= 0 )

                throw new dbexcpException( 
                            86041,
                            new Object[] {
                                "byte[] data",
                                "jdbcBlob(...)",
                                "jdbcBlob"
                            });

            // Good read set the length
            m_Length = p_Data.length;

            m_Data = new byte[(int)m_Length];

            // The caller's array itself is kept, not copied. Later changes to that array show
            // through this Blob and its streams.
            m_Data = p_Data;

        } catch ( dbexcpException excp ) {
        
            throw excp.getSQLException();

        }
	}

    /**
     * Searches only the slice from p_Start to the end. The result is byteIndexOf's index into that
     * slice plus p_Start, the 1-based position in this Blob, or -1 when nothing is found.
     */
    public long position( byte[] p_Pattern, long p_Start )
        throws 
            SQLException
	{
        try {
    
            // Validate the byte array   
            if ( p_Pattern == null )

                throw new dbexcpException( 
                            86040,
                            new Object[] {
                                "byte[] pattern",
                                "position(...)",
                                "jdbcBlob",
                                "null"
                            });

            if ( p_Pattern.length <= 0 )

                throw new dbexcpException( 
                            86041,
                            new Object[] {
                                "byte[] pattern",
                                "position(...)",
                                "jdbcBlob"
                            });

            if ( p_Start <= 0 )

                throw new dbexcpException( 
                            86040,
                            new Object[] {
                                "long start",
                                "position(...)",
                                "jdbcBlob",
                                Long.toString(p_Start)
                            });

            // A start past the last byte is rejected, so the slice below is never empty.
            if ( p_Start > m_Length )

                throw new dbexcpException( 
                            86040,
                            new Object[] {
                                "long start",
                                "position(...)",
                                "jdbcBlob",
                                Long.toString(p_Start)
                            });

            // The slice length m_Length - (p_Start - 1) covers p_Start through the last byte.
            // Example: 10 bytes and p_Start 4 give a 7-byte slice.
            long pos = byteIndexOf( getBytes( p_Start, (int)(m_Length - ( p_Start - 1 ) ) ), p_Pattern );

            // Return a value based on value returned by byteIndexOf
            if ( pos >= 0 )

                return( pos + p_Start );

            else

                return -1;

        } catch ( dbexcpException excp ) {
        
            throw excp.getSQLException();

        }
	}



    // Private methods

    /*
    ** ByteIndexOf
    ** 
    ** Input Byte arrays one to look in and one to look for the pattern in the first.
    ** 
    ** Throws if the pattern is longer than the array searched
    ** Returns -1  not found
    **         >=0 position of first char in the first array 
    ** 
    */
    private static int byteIndexOf( byte[] p_Source, byte[] p_Pat )
        throws SQLException
    {
        int    i = 0;   /* current source char      */
        int    j = 0;   /* start of the current candidate match */
        int    k = 0;   /* current pattern char    */
        int    loc = -1;
        
        // The end of the pattern and source
        int    patend    = p_Pat.length-1;
        int    sourceend = p_Source.length-1;
        // The first char of the pattern
        byte   sc         = p_Pat[k];
        boolean match = false;

        try {

            try {
    
                // Loops until a match, a not-found result or an exception. Each pass tries one
                // candidate start in the source.
                while( true )
                {

                    // Check that the end of PM_Pat is not beyond that of Source
                    if ( patend > sourceend ) {

                        throw new dbexcpException ( 
                                    86039,
                                    new Object [] {
                                        "byte[] Pattern",
                                        "jdbcBlob",
                                        "position(...)"
                                    });

                    }
                    // Find the first occurence of PM_PAT.charAt(k) in Source at position i with i > j 
                    while ( i <= sourceend && p_Source[i] != sc ) {
                        // Skips ahead to the next source byte equal to the pattern's first byte.
                        i++;
                    }
                    // if i > end of Source return loc its current value
                    if ( i > sourceend )
                        return loc;
                    // go find a matching string of length > 1
                    j = i;
                    while( k <= patend ) {
                        // Post-increment advances the pattern and source cursors together. Reading
                        // past the source end throws ArrayIndexOutOfBoundsException, which is
                        // handled below.
                        if ( p_Pat[k++] != p_Source[i++] ){
                            match = false;
                            break;
                        } else {
                            match = true;
                            if ( k == patend+1 )
                                break;
                        }
                    }

                    // If match set location to j return it
                    if ( match )
                        return j;
                    // Else if no later start leaves room for the pattern out of here
                    else if ( j + patend >= sourceend )
                        return loc;
                    // We might have more chars move to the next one
                    i = ++j;
                    // After a mismatch, scanning resumes one byte past the previous candidate
                    // start, and the pattern restarts at its first byte.
                    k = 0;

                }
                    
            } catch ( ArrayIndexOutOfBoundsException  npe  ) {

                // Comparisons that run off the end of the source land here. No later start can
                // hold the whole pattern, so this is reported as not found, -1.
                return loc;

            }

        } catch ( dbexcpException excp ) {
        
            throw excp.getSQLException();

        }

    }


    //
    //  Externals
    //

    public InputStream getBinaryStream()
        throws 
            SQLException
    {
	   // Each call returns a fresh stream over the shared m_Data, starting at the first byte.
	   return( (InputStream) new ByteArrayInputStream(m_Data) );
	}

    public OutputStream setBinaryStream( long pos )
        throws SQLException
	{
        jdbcDatabaseMetaData.functionUnsupported( "setBinaryStream" );
        return null;
	}

    // Interface extension methods

    public jdbcBlob( Blob p_Data )
        throws 
            SQLException
	{
        try {

            try {

                if ( p_Data == null )

                    throw new dbexcpException( 
                                86040,
                                new Object[] {
                                    "Blob data",
                                    "jdbcBlob(...)",
                                    "jdbcBlob",
                                    "null"
                                });


                // Good read set the length
                m_Length = p_Data.length();

                // m_Length is taken from the source Blob before reading. The buffer below is sized
                // by its int cast.
                InputStream in = p_Data.getBinaryStream();

                try {

                    m_Data = new byte[(int)m_Length];

                    // Reads are repeated until the whole length is delivered. A stream that ends
                    // early raises error 25201.
                    int got = 0;
                    while ( got < (int)m_Length ) {
                        int n = in.read( m_Data, got, (int)m_Length - got );
                        if ( n < 0 )
                            break;
                        got += n;
                    }

                    if ( got != m_Length )

                        throw new dbexcpException ( 
                            25201, new StringBuffer().append( " != " ).append( m_Length ).toString() );

                } finally {

                    in.close();

                }

            } catch ( IOException ioexcp ) {

                // I/O failures while copying are reported as error 86000 with the exception text.
                throw new dbexcpException(
                            86000,
                            new Object[] {
                                ioexcp.toString()
                            });

            }

        } catch ( dbexcpException excp ) {
        
            throw excp.getSQLException();

        }

	}


   public long position (Blob p_Pattern, long p_Start)
        throws SQLException
	{

        try {
    
            // Validate the byte array   
            if ( p_Pattern == null )

                throw new dbexcpException( 
                            86040,
                            new Object[] {
                                "Blob pattern",
                                "position(...)",
                                "jdbcBlob",
                                "null"
                            });

            if ( p_Start <= 0 )

                throw new dbexcpException( 
                            86040,
                            new Object[] {
                                "long start",
                                "position(...)",
                                "jdbcBlob",
                                Long.toString(p_Start)
                            });

            if ( p_Start > m_Length )

                throw new dbexcpException( 
                            86040,
                            new Object[] {
                                "long start",
                                "position(...)",
                                "jdbcBlob",
                                Long.toString(p_Start)
                            });

            // The whole pattern Blob is read as bytes from position 1 before searching.
            byte[] p_Pat = p_Pattern.getBytes( 1, (int)p_Pattern.length() );

            long pos = byteIndexOf( getBytes( p_Start, (int)(m_Length - ( p_Start - 1 ) ) ), p_Pat );

            // Return a value based on value returned by byteIndexOf
            if ( pos >= 0 )

                return( pos + p_Start );

            else

                return -1;

        } catch ( dbexcpException excp ) {
        
            throw excp.getSQLException();

        }
	}


// JDBC 4 members

public void free() throws java.sql.SQLException
{
   throw new java.sql.SQLFeatureNotSupportedException("free");
}

public java.io.InputStream getBinaryStream(long pos, long length) throws java.sql.SQLException
{
   throw new java.sql.SQLFeatureNotSupportedException("getBinaryStream");
}
}
