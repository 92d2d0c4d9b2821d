/*
 * Holds one database record of the system catalog and converts it between fields, a one-part
 * B-tree key and a packed data buffer. The database name alone is the key. constructData packs the
 * other eight fields in this order: database id, owner name, creation timestamp, location, then
 * four version numbers. extractDataFromBuffer reads them back in the same order. It reads the
 * version numbers only while bytes remain, so shorter buffers still load. genValueVector and
 * genCSVString render all nine fields as strings, and the storing B-tree is found through slot 24
 * of the system catalog header page.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtDateTime;

import java.io.UnsupportedEncodingException;

public class syscatDatabases extends syscatCatalog 
{
  private bufferRange m_range ;

  String    m_DatabaseName ; 
  int       m_databaseId   ;
  String    m_ownerName    ; 
  /**
   * Must be non-null before constructData or genValueVector runs, because both call methods on it.
   */
  dtDateTime m_creation     ; 
  String    m_location  ; 
	int			m_CreationMajorVersion ;
	int			m_CreationMinorVersion ;
	int			m_MajorVersion ;
	int			m_MinorVersion ;

  // Static definitions:
  public static final int KEYS= 1;
  /**
   * Position 0, the database name, is the only key field, matching KEYS.
   */
  public static final int FIELDS= 9;
  public static final int DatabaseName_POS = 0;
  public static final int databaseId_POS = 1;
  public static final int ownerName_POS = 2;
  public static final int creation_POS = 3;
  public static final int location_POS = 4;
  public static final int CreationMajorVersion_POS = 5;
  public static final int CreationMinorVersion_POS = 6;
  public static final int MajorVersion_POS = 7;
  public static final int MinorVersion_POS = 8;

		public final int getCreationMajorVersion() {  

  return m_CreationMajorVersion ;
 }

		public final int getCreationMinorVersion() {  

  return m_CreationMinorVersion ;
 }

		public final int getDatabaseId() {  

  return m_databaseId ;
 }

		public int getInternalPageId() throws dbexcpException {
	  // Each call fetches the header page, reads slot 24 and releases the page.
	  return syscatHeaderPageStatic.getSystemCatalogInternalPageId(24);
  }					
		public final int getMajorVersion() {  

  return m_MajorVersion ;
 }

		public final int getMinorVersion() {  

  return m_MinorVersion ;
 }

  public syscatDatabases()
  {  super();
  }

		public final void putCreationMajorVersion(int val) {  

  m_CreationMajorVersion = val ;
 }

		public final void putCreationMinorVersion(int val) {  

  m_CreationMinorVersion = val ;
 }

		public final void putDatabaseId(int val) {  

  m_databaseId = val ;
 }

		public final void putMajorVersion(int val) {  

  m_MajorVersion = val ;
 }

		public final void putMinorVersion(int val) {  

  m_MinorVersion = val ;
 }

  public final btreeKey constructKey() throws dbexcpException{ 

   btreeKey rval = new btreeKey();

   rval.addStringElement(m_DatabaseName);

   return rval;
  }       
    
  /**
   * Any positive nKeys yields the same one-element key holding the database name, and 0 or less
   * falls back to constructKey(). For example, nKeys = 3 adds the name once and returns it.
   */
  public final btreeKey constructKey(int nKeys) throws dbexcpException{
    btreeKey rval = new btreeKey();
        
    if (nKeys <= 0)
      return constructKey();
    nKeys--;
        
    rval.addStringElement(m_DatabaseName);
    nKeys--;
        
    if (nKeys == 0)
      return rval;
        
    return rval;
  }

  public final void extractKeyFlds(btreeKey key) throws dbexcpException{

   m_DatabaseName = key.getStringElement(DatabaseName_POS) ;

  }


  /**
   * Packs the eight non-key fields into a buffer whose size is summed first. The write order below
   * must match that sum and the read order of extractDataFromBuffer.
   */
  public final bufferRange constructData() throws dbexcpException{
    String tempString;
    String locationString;
    // This must be set to the actual length
    int totalLen = 0;
    // This must be set to keep track of the offset into the buffer
    int off = 0;
    // Temporary length to work with before it is added to the total
    int elemLen = 0;            
        
    byte[] buf;
    bufferRange rval;
    bufferOutputStream outStream;

    //**********************************************************
    //*   4 --> length of database Id 
    //*   4 --> Creation Major Version
    //*   4 --> Creation Minor Version
    //*   4 -->length of Major Version
    //*   4 -->length of Minor Version
    //*
    //* length of String types plus encoding
    //**********************************************************
    totalLen += 20;

    // set a null String to ""
    if (m_ownerName == null)
      m_ownerName = "";

    // Check to see if this string is UTF8 characters - results will be very weird if its not. 
    try {
      // A null owner has just been stored back into the field as an empty string. The UTF8 round
      // trip fails only if the encoding is unsupported, which becomes dbexcpException 75001.
      tempString = new String ( m_ownerName.getBytes("UTF8"), "UTF8");
    } catch (UnsupportedEncodingException e2) {
      throw new dbexcpException(75001, new Object[]{ "UTF8"});
    }


    elemLen  = tempString.length();
    // Example: owner "abc" adds 3 + sizeofVariableShort(3) bytes to the fixed 20.
    totalLen += elemLen + bufferRange.sizeofVariableShort(elemLen);

    // The creation timestamp is stored as its own buffer range with a prefix sized the same way. A
    // null m_creation throws NullPointerException here.
    totalLen += m_creation.getBufferRange().getLength() + 
      bufferRange.sizeofVariableShort(m_creation.getBufferRange().getLength()); 

    // set a null String to ""
    if (m_location == null)
      m_location = "";

    // Check to see if this string is UTF8 characters - results will be very weird if its not. 
    try {
      // Location gets the same null-to-empty and UTF8 treatment as the owner name, also written
      // back to the field.
      locationString = new String ( m_location.getBytes("UTF8"), "UTF8");
    } catch (UnsupportedEncodingException e2) {
      throw new dbexcpException(75001, new Object[]{ "UTF8"});
    }


    elemLen  = locationString.length();
    totalLen += elemLen + bufferRange.sizeofVariableShort(elemLen);

    // Create a buffer to store this
    buf = new byte[totalLen];
        
    // Create a buffer to work with the buffer
    rval = new bufferRange(buf);
        
    // Create an output stream to store values into the buffer
    outStream = new bufferOutputStream(rval);
        
    // The four version ints come after the three variable-length parts, which lets
    // extractDataFromBuffer treat them as optional trailing data.
    outStream.putInt(m_databaseId);

    bufferRange temp_bufferRange  = new bufferRange(tempString);
    outStream.putBufferWithLength(temp_bufferRange);

    outStream.putBufferWithLength(m_creation.getBufferRange());

    temp_bufferRange  = new bufferRange(locationString);
    outStream.putBufferWithLength(temp_bufferRange);

    outStream.putInt(m_CreationMajorVersion);
    outStream.putInt(m_CreationMinorVersion);
    outStream.putInt(m_MajorVersion);
    outStream.putInt(m_MinorVersion) ;

    return rval;
  }
  public final void extractDataFromBuffer(bufferRange bufferRange) throws dbexcpException{
    bufferInputStream inStream;

    inStream = new bufferInputStream(bufferRange);

    // Reads in constructData's order; the database name is not in this buffer and comes from
    // extractKeyFlds.
    m_databaseId = inStream.getInt() ;
    bufferRange temp_bufferRange;

    temp_bufferRange = inStream.getBufferWithLength();
    m_ownerName = temp_bufferRange.convertToString();

    // A fresh dtDateTime is made on every read, so any object set earlier through putCreation is
    // replaced, not modified.
    m_creation = new dtDateTime();
    temp_bufferRange = inStream.getBufferWithLength();
    m_creation.setBufferRange(temp_bufferRange);

    temp_bufferRange = inStream.getBufferWithLength();
    m_location = temp_bufferRange.convertToString();
    // Version fields may be missing in older records; default them to 0
    if (inStream.getRemaining() >0)     m_CreationMajorVersion = inStream.getInt() ;
	else m_CreationMajorVersion = 0;
    // Each check is independent, so a buffer that ends after the two creation versions leaves
    // MajorVersion and MinorVersion at 0.
    if (inStream.getRemaining() >0)     m_CreationMinorVersion = inStream.getInt() ;
	else m_CreationMinorVersion = 0;
    if (inStream.getRemaining() >0)     m_MajorVersion = inStream.getInt() ;
	else m_MajorVersion = 0;
    if (inStream.getRemaining() >0)     m_MinorVersion = inStream.getInt() ;
	else m_MinorVersion = 0 ;
  }

  /**
   * Returns the nine fields in *_POS order, with ints in decimal and the timestamp through its
   * toString.
   */
  public collxnVector genValueVector(){
    collxnVector rval = new collxnVector();

    rval.addElement(m_DatabaseName);
    rval.addElement(Integer.toString(m_databaseId));
    rval.addElement(m_ownerName);
    rval.addElement(m_creation.toString());
    rval.addElement(m_location);
    rval.addElement(Integer.toString(m_CreationMajorVersion));
    rval.addElement(Integer.toString(m_CreationMinorVersion));
    rval.addElement(Integer.toString(m_MajorVersion));
    rval.addElement(Integer.toString(m_MinorVersion));
    return rval;
  }

  public final dtDateTime getCreation() {  

   return m_creation ;
  }

  public final void putCreation(dtDateTime val) {  

   m_creation = val ;
  }

  // Generate a comma separated list of values
  public String genCSVString() throws dbexcpException{
    collxnVector v = genValueVector();
    return syscatStatic.genCSVString(v);
  }

  public final String getDatabaseName() {  

   return m_DatabaseName ;
  }

  public final String getLocation() {  

   return m_location ;
  }

  public final String getOwnerName() {  

   return m_ownerName ;
  }

  public final void putDatabaseName(String val) {  

   m_DatabaseName = val ;
  }

  public final void putLocation(String val) {  

   m_location = val ;
  }

  public final void putOwnerName(String val) {  

   m_ownerName = val ;
  }

  /**
   * Stores each argument as given. A null owner or location becomes an empty string only when
   * constructData runs.
   */
  public syscatDatabases (String DatabaseName,
	   int databaseId,
	   String ownerName,
	   dtDateTime creation,
	   String location,
	int CreationMajorVersion,
	int CreationMinorVersion,
	int MajorVersion,
	int MinorVersion) 
  {  

   m_DatabaseName = DatabaseName ;
   m_databaseId = databaseId ;
   m_ownerName = ownerName ;
   m_creation = creation ;
   m_location = location ;
	m_CreationMajorVersion = CreationMajorVersion ;
	m_CreationMinorVersion = CreationMinorVersion ;
	m_MajorVersion = MajorVersion ;
	m_MinorVersion = MinorVersion ;
  }

}
