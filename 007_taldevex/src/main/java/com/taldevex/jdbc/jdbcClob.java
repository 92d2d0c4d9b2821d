/*
 * An in-memory, read-only Clob: the text is held in a char array whose length is fixed when built
 * from a char array, a String or another Clob read through its character stream. Readers and byte
 * streams (default charset or UTF-8) are built from a String of the first m_Length chars, and
 * getSubString copies a 1-based range. The position methods fetch the whole text through
 * getSubString(1, length) and search it with String.indexOf from start-1. Every write method and
 * truncate raise error 86010, and each dbexcpException is turned into an SQLException by
 * getSQLException before leaving the method.
 */
package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

public 
class jdbcClob 
    implements 
        Clob, 
        Serializable
{
    // Private fields

    private char[] m_Data;
    /**
     * Each constructor sets this equal to the length of m_Data, and every read uses it as the end
     * of the text.
     */
    private long m_Length;
    
    // Overridden methods

    public long length()
        throws 
            SQLException
	{
        return( m_Length );
	}

    public void truncate( long len )
        throws 
            SQLException
	{
        try {

            // Truncation is not supported; error 86010 is raised with "3.0" as its argument and
            // converted by the catch below like every other error here.
            throw new dbexcpException(
                        86010,
                        new Object[] { "3.0" } );

        } catch ( dbexcpException excp ) {
        
            throw excp.getSQLException();

        }
	}

    // Interface extension methods

    public jdbcClob( char[] p_Data )
        throws 
            SQLException
	{
        try {

            // Null is rejected with 86040 and an empty array with 86041, so this constructor never
            // yields a zero-length Clob, unlike the String constructor.
            if ( p_Data == null )

                throw new dbexcpException( 
                            86040,
                            new Object[] {
                                "char[] data",
                                "jdbcClob(...)",
                                "jdbcClob",
                                "null"
                            });

            if ( p_Data.length <= 0 ) 

                throw new dbexcpException( 
                            86041,
                            new Object[] {
                                "char[] data",
                                "jdbcClob(...)",
                                "jdbcClob"
                            });

            m_Length = p_Data.length;

            m_Data = new char[new Long(m_Length).intValue()];

            // The caller's array is kept as given, not copied, so later changes the caller makes
            // to it show up in this Clob.
            m_Data = p_Data;

        } catch ( dbexcpException excp ) {
        
            throw excp.getSQLException();

        }
	}
    
    public InputStream getAsciiStream()
        throws 
            SQLException
	{
        // Bytes come from String.getBytes() in the platform default charset.
        return( (InputStream) new ByteArrayInputStream( new String( m_Data, 0, (int)m_Length ).getBytes() ) );
	}


    
    public InputStream getUnicodeStream()
        throws 
            SQLException
	{
        try {

            try {

                // UTF-8 can take more than one byte per char, so the stream may be longer than
                // length(); for example the single char 'é' gives 2 bytes.
                return (InputStream) new ByteArrayInputStream( new String( m_Data, 0, (int)m_Length ).getBytes( "UTF8" ));

            } catch ( UnsupportedEncodingException uee ) {

                // The catch is required because getBytes(String) declares
                // UnsupportedEncodingException; it maps that case to error 75001 with the charset
                // name.
                throw new dbexcpException( 
                            75001,
                            new Object[] { "UTF8" } );

            }

        } catch ( dbexcpException excp ) {
        
            throw excp.getSQLException();

        }
	}
    
    public OutputStream setAsciiStream( long pos )
        throws 
            SQLException

	{
        try {

            throw new dbexcpException(
                        86010,
                        new Object[] { "3.0" } );

        } catch ( dbexcpException excp ) {
        
            throw excp.getSQLException();

        }
	}

    
    public Reader getCharacterStream()
        throws 
            SQLException
	{
        // The Reader works on a String built at call time, so it is a snapshot of the text.
        return( (Reader) new StringReader( new String( m_Data, 0, (int)m_Length ) ) );
	}

    public Writer setCharacterStream( long pos )
        throws 
            SQLException
	{
         try {

            throw new dbexcpException(
                        86010,
                        new Object[] { "3.0" } );

        } catch ( dbexcpException excp ) {
        
            throw excp.getSQLException();
        }
	}
    public String getSubString(long p_pos, int p_length)
        throws 
            SQLException
	{
        try {

            // Positions are 1-based, so 0 and negatives raise 86040.
            if ( p_pos <= 0 )

                throw new dbexcpException( 
                            86040,
                            new Object[] {
                                "long position",
                                "getSubString(...)",
                                "jdbcClob",
                                Long.toString(p_pos)
                            });
            
            // A zero length raises 86040 rather than returning an empty string.
            if ( p_length <= 0 ) 

                throw new dbexcpException( 
                            86040,
                            new Object[] { 
                                "int length",
                                "getSubString(...)",
                                "jdbcClob",
                                Integer.toString(p_length)
                            });

            StringBuffer buff = new StringBuffer();

            int i = 0;
            int j = (int)p_pos;

            // The check is done in long arithmetic and lets the range end exactly at the last
            // char. For the text "abcdef", (4, 3) passes since 6 is not over 6 and returns "def",
            // while (5, 3) gives 7 and raises 86004.
            if ( p_pos + p_length - 1 > m_Length ) 

                throw new dbexcpException(
                            86004, 
                            new Object[] { 
                                "getSubString( long p_pos, int p_length )"
                            });
                            
            // Copy it into a new array up to p_length
        
            while ( i < p_length ) {

                // j starts at the 1-based p_pos, so j-1 is the array index; (2, 3) on "abcdef"
                // copies indices 1 to 3, giving "bcd".
                buff.append( m_Data[j-1] );

                i++; 
                j++;

            }

            return( new String( buff ) );

        } catch ( dbexcpException excp ) {
        
            throw excp.getSQLException();

        }
	}

    public int setString( long p_pos, String p_Str )
        throws 
            SQLException
	{
         try {

            // Writing is not supported; both setString forms raise 86010 whatever the arguments.
            throw new dbexcpException(
                        86010,
                        new Object[] { "3.0" } );

        } catch ( dbexcpException excp ) {
        
            throw excp.getSQLException();

        }
	}

    public int setString( long p_pos, String p_Str, int offset, int len )
        throws 
            SQLException
	{
        try {

            throw new dbexcpException(
                        86010,
                        new Object[] { "3.0" } );

        } catch ( dbexcpException excp ) {
        
            throw excp.getSQLException();

        }
	}

    public jdbcClob( String p_Data )
        throws 
            SQLException
	{
        try {

            // Validate String   
            if ( p_Data == null )

                throw new dbexcpException( 
                            86040,
                            new Object[] {
                                "String data",
                                "jdbcClob(...)",
                                "jdbcClob",
                                "null"
                            });

            m_Length = p_Data.length();

            m_Data = new char[(int)m_Length];

            // getChars copies into the freshly sized array, so this Clob holds its own copy of the
            // text.
            p_Data.getChars( 0, (int)m_Length, m_Data, 0 );

        } catch ( dbexcpException excp ) {
        
            throw excp.getSQLException();

        }
	}

    public long position( String p_SearchStr, long p_Start )
        throws 
            SQLException
	{

        try {

            // Validate String   
            if ( p_SearchStr == null )

                throw new dbexcpException( 
                            86040,
                            new Object[] {
                                "String searchstr",
                                "position(...)",
                                "jdbcClob",
                                "null"
                            });

            // An empty search string is rejected with the same code 86040, and the string itself
            // is the detail argument.
            if ( p_SearchStr.length() <= 0 )

                throw new dbexcpException( 
                            86040,
                            new Object[] {
                                "String searchstr",
                                "position(...)",
                                "jdbcClob",
                                p_SearchStr
                            });

            if ( p_Start <= 0 )

                throw new dbexcpException( 
                            86040,
                            new Object[] {
                                "long start",
                                "position(...)",
                                "jdbcClob",
                                Long.toString (p_Start)
                            });

            // The start may equal the length; then only the last char is searched.
            if ( p_Start > m_Length )

                throw new dbexcpException( 
                            86040,
                            new Object[] {
                                "long start",
                                "position(...)",
                                "jdbcClob",
                                Long.toString (p_Start)
                            });
            
            // indexOf searches the whole text from 0-based offset p_Start-1, so its result is
            // already an offset from the first char, and adding 1 makes it 1-based. For "abcabc",
            // search "bc", start 3: indexOf from offset 2 finds 4, and 5 is returned.
            int pos = getSubString( 1, (int)m_Length ).indexOf( p_SearchStr, (int)p_Start-1 );

            if ( pos >= 0 )

                return ( pos + 1L );

            // -1 means no match at or after the start.
            return -1;

        } catch ( dbexcpException excp ) {
        
            throw excp.getSQLException();

        }

	}

    // Interface extension methods

    public jdbcClob( Clob p_Data )
        throws 
            SQLException
	{
        try {

            try {

                if ( p_Data == null )

                    throw new dbexcpException( 
                                86040,
                                new Object[] {
                                    "Clob data",
                                    "jdbcClob(...)",
                                    "jdbcClob",
                                    "null"
                                });


                // The length comes from the source Clob. The reads below must fill the whole
                // buffer, otherwise error 25201; an IOException becomes error 86002.
                m_Length = p_Data.length();

                // The buffer is sized from the length the source reports before any reading.
                m_Data = new char[(int)m_Length];

                Reader in = p_Data.getCharacterStream();

                try {

                    int n = 0;
                    int r = 0;

                    // The loop ends when the buffer is full or a read returns 0 or -1. For length
                    // 10, reads of 6 and then 4 give n = 10 and pass. A reader that ends after 6
                    // leaves n = 6, which raises 25201 with the detail " != 10".
                    while ( n < m_Length && ( r = in.read( m_Data, n, (int)m_Length - n ) ) > 0 )

                        n += r;

                    if ( n != m_Length )

                        throw new dbexcpException ( 
                            25201, new StringBuffer().append( " != " ).append( m_Length ).toString() );

                } finally {

                    // The reader is closed whether or not the buffer was filled; an IOException
                    // from close is also turned into 86002.
                    in.close();

                }

            } catch ( IOException ioexcp ) {

                throw new dbexcpException(
                            86002,
                            new Object[] {
                                ioexcp.toString()
                            });
            }

        } catch ( dbexcpException excp ) {
        
            throw excp.getSQLException();
        
        }
    }

    public long position(Clob p_SearchClob, long p_Start)
        throws 
            SQLException
	{
        try {

            // Unlike the String form, there is no empty check here; the search text is taken whole
            // from the given Clob below.
            if ( p_SearchClob == null )

                throw new dbexcpException( 
                            86040,
                            new Object[] {
                                "Clob searchstr",
                                "position(...)",
                                "jdbcClob",
                                "null"
                            });

            if ( p_Start <= 0 )

                throw new dbexcpException( 
                            86040,
                            new Object[] {
                                "long start",
                                "position(...)",
                                "jdbcClob",
                                Long.toString (p_Start)
                            });

            if ( p_Start > m_Length )

                throw new dbexcpException( 
                            86040,
                            new Object[] {
                                "long start",
                                "position(...)",
                                "jdbcClob",
                                Long.toString (p_Start)
                            });
            
            // The pattern is the whole given Clob, read 1-based from position 1. If it is a
            // jdbcClob of length 0, its getSubString(1, 0) fails the length check, so the call
            // raises instead of matching.
            int pos = getSubString( 1, (int)m_Length ).indexOf( p_SearchClob.getSubString( 1, (int)p_SearchClob.length() ), (int)p_Start-1 );

            if ( pos >= 0 )

                return ( pos + 1L );

            // As with the String search, the result is 1-based from the start of the whole text,
            // or -1 when there is no match.
            return -1;

        } catch ( dbexcpException excp ) {
        
            throw excp.getSQLException();

        }

	}


// JDBC 4 members

public void free() throws java.sql.SQLException
{
   // The text cannot be released early; this Clob keeps its content and free always raises.
   throw new java.sql.SQLFeatureNotSupportedException("free");
}

public java.io.Reader getCharacterStream(long pos, long length) throws java.sql.SQLException
{
   // Only the whole-text Reader from getCharacterStream() is available; this ranged form always
   // raises.
   throw new java.sql.SQLFeatureNotSupportedException("getCharacterStream");
}
}
