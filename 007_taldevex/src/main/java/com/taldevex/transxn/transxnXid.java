package com.taldevex.transxn;

import com.taldevex.dbexcp.dbexcpException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//---------------------------------------------------------------------------------
/**
 * This class provides an implementation of xid. This class has three pieces of data<pre>
 *		<i>m_FormatId<i>		: signifies the format of the transaction id.
 *		<i>m_GlobalTransactionId<i>	: global transaction Id.
 *		<i>m_BranchQualifier<i>		: distribute transaction branch qualifier.
 * 
 * This class also provides the following methods:
 * <e>xidToBytes<e>		: converts an instance of an xid object to an
 				  array of bytes.
 * <e>bytesToXid<e>		: converts an array of bytes to an xid object.
 * <e>xidArrayToBytes<e>	: converts an array of xids to an array of bytes.
 * <e>bytesToXidArray<e>	: converts an array of bytes to an array of xids.
 */
//---------------------------------------------------------------------------------

public class transxnXid 
{
    /**
     * Largest global transaction id length accepted by the constructor and by readFromStream; a
     * length of exactly 128 is allowed.
     */
    private static int 	m_MAXGTRIDSIZE = 128;	
    /**
     * Largest branch qualifier length, checked in the same two places as m_MAXGTRIDSIZE.
     */
    private static int 	m_MAXBQUALSIZE = 128;	

    private int 	m_FormatId;		
    private byte[]  	m_GlobalTransactionId;	
    private byte[] 	m_BranchQualifier;		

    //-----------------------------------------------------------------------------
    /**
     * Get format id
     */
    //-----------------------------------------------------------------------------
    public int getFormatId()
    {
	return m_FormatId;
    }

    //-----------------------------------------------------------------------------
    /**
     * Get hashCode
     */
    //-----------------------------------------------------------------------------
    public int hashCode()
    {
	// Equal xids have the same format id and byte contents, so they always get the same sum, which
	// keeps this consistent with equals. Bytes are signed, so format 1 with gid {1,2} and bqual
	// {3, (byte)0xFF} gives 1+1+2+3-1 = 6.
	int sum = m_FormatId;
	//The hash code is based on the format id and the contents of the two byte arrays
	for(int i = 0; i < m_GlobalTransactionId.length; i++)
	{
	    sum += m_GlobalTransactionId[i];
	}
	for(int i = 0; i < m_BranchQualifier.length; i++)
	{
	    sum += m_BranchQualifier[i];
	}
	return sum;
    }

    //-----------------------------------------------------------------------------
    /**
     * The constructor, creates an empty xid to be filled from a stream.
     */
    //-----------------------------------------------------------------------------
    public transxnXid()
    {
    }

    //-----------------------------------------------------------------------------
    /**
     * Get branch qualifier
     */
    //-----------------------------------------------------------------------------
    public byte[] getBranchQualifier()
    {
	return m_BranchQualifier;
    }

    //-----------------------------------------------------------------------------
    /**
     * Get global transxn. Id. 
     */
    //-----------------------------------------------------------------------------
    public byte[] getGlobalTransactionId()
    {
	return m_GlobalTransactionId;
    }

    //-----------------------------------------------------------------------------
    /**
     * The constructor, initialize member fields.
     * 
     * @params formatId		: format id for this xid
     * @params gid		: global transaction id.
     * @params bqual		: branch qualifier.
     */
    //-----------------------------------------------------------------------------
    public transxnXid(int formatId, byte[] gid, byte[] bqual) 
	throws dbexcpException
    {
	m_FormatId = formatId;

	// Null is rejected before lengths are read, so the length test below never dereferences null.
	// Empty arrays are allowed.
	if ((gid == null) || (bqual == null))
	{
	    throw new dbexcpException( 28019, "null parameters given");
        }
	if ( (gid.length > m_MAXGTRIDSIZE) || (bqual.length > m_MAXBQUALSIZE) )
        {
	    throw new dbexcpException( 28019);
        }
	// Both arrays are copied, so later changes to the caller's arrays do not change this xid or
	// its hash code.
	m_GlobalTransactionId	= new byte[gid.length];
	System.arraycopy(gid,0,m_GlobalTransactionId,0,m_GlobalTransactionId.length);
	
	m_BranchQualifier	= new byte[bqual.length];
	System.arraycopy(bqual,0,m_BranchQualifier,0,m_BranchQualifier.length);
    }

    //-----------------------------------------------------------------------------
    /**
     * The function transfers xid data into the object from the byte array specified.
     * 
     * @params bytes	: byte array that contains xid data.
     */
    //-----------------------------------------------------------------------------
    public void bytesToXid( byte[] bytes ) throws dbexcpException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream( bytes );
        DataInputStream dis = new DataInputStream( bais );
        try  
        {
            // A short or malformed array becomes dbexcpException 25419 with "XA" and the stream
            // message as parameters.
            readFromStream( dis );
        }
        catch( IOException ioe )
        {
                String[] errorParams = new String[2];
                errorParams[0] = "XA";
                errorParams[1] = ioe.getMessage();
                throw new dbexcpException( 25419, errorParams );
        }
    }

    //-----------------------------------------------------------------------------
    /**
     * The function is used to compare two byte arrays.
     * 
     * @params b1	: the first byte array to compare.
     * @params b2	: the second byte array to compare.
     *
     * @return true if equal, otherwise return false.
     */
    //-----------------------------------------------------------------------------
    private boolean compareByteArrays(byte[] b1,byte[] b2)
    {
	if (b1.length != b2.length)
	{
	    return false;
        }
	for(int i = 0; i < b1.length; i++)
	{
	    if (b1[i] != b2[i])
            {
		return false;
            }
	}
	return true;
    }

    //-----------------------------------------------------------------------------
    /**
     * The constructor, initialize member fields.
     * @param xidSource	: other xid to copy from.
     */
    //-----------------------------------------------------------------------------
    public transxnXid(transxnXid xidSource)
    {
	// The byte arrays are shared with xidSource, not copied, so a change through one xid's getters
	// shows in both.
	m_FormatId			= xidSource.m_FormatId;
	m_GlobalTransactionId	= xidSource.m_GlobalTransactionId;
	m_BranchQualifier		= xidSource.m_BranchQualifier;
    }

    //-----------------------------------------------------------------------------
    /**
     * The function builds an array of xids from the byte array specified.
     * 
     * @params bytes	: byte array that contains xid array data.
     */
    //-----------------------------------------------------------------------------
    public static transxnXid[] bytesToXidArray( byte[] bytes ) throws dbexcpException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream( bytes );
        DataInputStream dis = new DataInputStream( bais );

        transxnXid[] arrayXids = null;

        try  
        {
            int arrayLength = dis.readInt();    // read the array length
            // every xid takes at least 12 bytes (format id and two lengths)
            if ( (arrayLength < 0) || (arrayLength > dis.available() / 12) )
            {
                throw new IOException( "invalid xid array length: " + arrayLength );
            }
            // A count of 0 returns an empty array, never null.
            arrayXids = new transxnXid[arrayLength];

            // read until we have no xids left to read
            for( int i = 0; i < arrayLength; i++ )
            {
                // Each element is read in order. A failure part way through discards the whole
                // array and throws 25419.
                arrayXids[i] = new transxnXid();
                arrayXids[i].readFromStream( dis );
            }
        }
        catch( IOException ioe )
        {
                String[] errorParams = new String[2];
                errorParams[0] = "XA";
                errorParams[1] = ioe.getMessage();
                throw new dbexcpException( 25419, errorParams );
        }
        return arrayXids;
    }

    //-----------------------------------------------------------------------------
    /**
     * The function reads its members from the stream.
     * 
     * @params dis	: the stream to read from.
     */
    //-----------------------------------------------------------------------------
    void readFromStream( DataInputStream dis ) throws IOException
    {
        // Wire layout, read by DataInputStream as big-endian ints: format id, gid length, gid
        // bytes, bqual length, bqual bytes. It must match writeToStream field for field.
        m_FormatId = dis.readInt();
        int length = dis.readInt();
        // The bound matches the constructor's limit and stops a bad length from allocating a huge
        // or negative-sized array.
        if ( (length < 0) || (length > m_MAXGTRIDSIZE) )
        {
            throw new IOException( "invalid global transaction id length: " + length );
        }
        m_GlobalTransactionId = new byte[length];
        // readFully throws EOFException if fewer than length bytes remain. Fields read before the
        // failure have already been replaced in this object.
        dis.readFully( m_GlobalTransactionId, 0, length );
        length = dis.readInt();
        if ( (length < 0) || (length > m_MAXBQUALSIZE) )
        {
            throw new IOException( "invalid branch qualifier length: " + length );
        }
        m_BranchQualifier = new byte[length];
        dis.readFully( m_BranchQualifier, 0, length );
    }

    //-----------------------------------------------------------------------------
    /**
     * The function writes its members to the stream
     * 
     * @params DataOutputStream dos	:the stream to write to
     * @return void
     * @exception IOException
     */
    //-----------------------------------------------------------------------------
    void writeToStream( DataOutputStream dos ) throws IOException
    {
        // Takes 12 bytes plus both array lengths. A 3-byte gid and a 2-byte bqual give 17 bytes.
        dos.writeInt( m_FormatId );
        dos.writeInt( m_GlobalTransactionId.length );
        dos.write( m_GlobalTransactionId, 0, m_GlobalTransactionId.length );
        dos.writeInt( m_BranchQualifier.length );
        dos.write( m_BranchQualifier, 0, m_BranchQualifier.length );
    }

    //-----------------------------------------------------------------------------
    /**
     * The function compares format id, global transaction id and branch qualifier.
     * 
     * @params obj	: the xid to compare with.
     */
    //-----------------------------------------------------------------------------
    public boolean equals(Object obj)
    {
	// Format id is compared before the byte arrays, so the cheaper test decides most mismatches.
	if (!(obj instanceof transxnXid))
        {
	    return false;
        }
	transxnXid xid = (transxnXid)obj;
	if (m_FormatId != xid.getFormatId())
	{
	    return false;
        }
	if (!compareByteArrays(m_GlobalTransactionId,xid.getGlobalTransactionId()))
        {
	    return false;
        }
	if (!compareByteArrays(m_BranchQualifier,xid.getBranchQualifier()))
        {
	    return false;
        }
	return true;


    }

    //-----------------------------------------------------------------------------
    /**
     * The function transfers an array of xids into a byte array, preceded by
     * the array length.
     * 
     * @params objArray	: array of xids.
     */
    //-----------------------------------------------------------------------------
    public static byte[] xidArrayToBytes( Object[] objArray ) throws dbexcpException
    {
        transxnXid[] arrayXids = (transxnXid[]) objArray;

        // The initial capacity is the largest size of n xids, 4 + 268 * n bytes; for 2 xids that
        // is 540. The stream still grows if needed.
        ByteArrayOutputStream baos = new ByteArrayOutputStream( 4 + arrayXids.length * (12 + m_MAXGTRIDSIZE + m_MAXBQUALSIZE) );
        DataOutputStream dos = new DataOutputStream( baos );

        try
        {
            // The count goes first, as bytesToXidArray expects to read it before the xids.
            dos.writeInt( arrayXids.length );
            for( int i = 0; i < arrayXids.length; i++ )
            {
                arrayXids[i].writeToStream( dos );
            }
            dos.flush();
            dos.close();
        }
        catch( IOException ioe )
        {
                String[] errorParams = new String[2];
                errorParams[0] = "XA";
                errorParams[1] = ioe.getMessage();
                throw new dbexcpException( 25419, errorParams );
        }
        return baos.toByteArray();
    }

    //-----------------------------------------------------------------------------
    /**
     * The function transfers xid data into a byte array from the object.
     */
    //-----------------------------------------------------------------------------
    public byte[] xidToBytes() throws dbexcpException
    {
        // 132 is only a starting capacity; ByteArrayOutputStream grows for larger xids.
        ByteArrayOutputStream baos = new ByteArrayOutputStream( 132 );
        DataOutputStream dos = new DataOutputStream( baos );

        try  
        {
            writeToStream( dos );
            dos.flush();
            dos.close();
        }
        catch( IOException ioe )
        {
                String[] errorParams = new String[2];
                errorParams[0] = "XA";
                errorParams[1] = ioe.getMessage();
                throw new dbexcpException( 25419, errorParams );
        }
        return baos.toByteArray();
    }

    //------------------------------------------------------------------------------
    /**
     * The function returns a printable form of the xid.
     * 
     * @params none.
     *
     */
    //------------------------------------------------------------------------------
    public String toString()
    {
	// Bytes are appended as signed decimals with no separator, so {1,23} and {12,3} print the
	// same.
	String s = "FormatId=" + m_FormatId + " " +
		   "GlobalTransactionId='";
	for (int i = 0; i < m_GlobalTransactionId.length; i++)
        {
	    s += m_GlobalTransactionId[i];
        }
	s += "'";

	s += " BranchQulifier='";
	for (int i = 0; i < m_BranchQualifier.length; i++)
        {
	    s += m_BranchQualifier[i];
        }
	s += "'";
	return s;
    }
}
