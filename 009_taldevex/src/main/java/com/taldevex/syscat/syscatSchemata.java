package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtDateTime;

import java.io.UnsupportedEncodingException;

/**
 * Catalog row for schemata. The B-tree key is (schemaName, ownerId) and the data part holds
 * schemaId, creation, sqlPath, countryCode and languageCode.
 */
public class syscatSchemata extends syscatCatalog
{
   private bufferRange 	m_range;
   String 	m_schemaName;
   int 	m_ownerId;
   int 	m_schemaId;
   dtDateTime 	m_creation;
   String 	m_sqlPath;
   String 	m_countryCode;
   String 	m_languageCode;


   public static final int 	KEYS = 2;
   /**
    * FIELDS is 2 key fields plus 5 data fields, giving 7, which matches the _POS constants 0
    * through 6.
    */
   public static final int	FIELDS = KEYS + 5;

   //Used to get the internal PageId of this catalog.
   public int getInternalPageId() throws dbexcpException
   {
   	return syscatHeaderPageStatic.getSystemCatalogInternalPageId(1);
   }

   //Position for key fields
   public static final int 	schemaName_POS = 0;
   //Position for key fields
   public static final int 	ownerId_POS = 1;
   //Position for non-key fields
   public static final int 	schemaId_POS = 2;
   //Position for non-key fields
   public static final int 	creation_POS = 3;
   //Position for non-key fields
   public static final int 	sqlPath_POS = 4;
   //Position for non-key fields
   public static final int 	countryCode_POS = 5;
   //Position for non-key fields
   public static final int 	languageCode_POS = 6;

   //Public access methods for fields
   public final int 	getOwnerId()
   {
      return m_ownerId;
   }
   public final int 	getSchemaId()
   {
      return m_schemaId;
   }

   //Constructor
   public syscatSchemata()
   {
   }

   //Access methods for setting fields
   public final void 	putOwnerId(int ownerId)
   {
      m_ownerId = ownerId;
   }
   public final void 	putSchemaId(int schemaId)
   {
      m_schemaId = schemaId;
   }

   //Construct key with all fields in key
   public final btreeKey 	constructKey()
   throws dbexcpException
   {
      btreeKey key = new btreeKey();

         key.addStringElement(m_schemaName);         key.addIntElement(m_ownerId);
      return key;
   }

   //Construct key with fields fields and less where keyFlds is the number of key fields to build the key with.
   public final btreeKey 	constructKey(int keyFlds)
   throws dbexcpException
   {
      // Builds a key from the first keyFlds key fields. A count of zero or less, or above KEYS,
      // gives the full key; constructKey(1) holds only schemaName.
      btreeKey key = new btreeKey();

      //If you want all the keys then go call the method that builds the whole key
      if(keyFlds <= 0)
         return constructKey();

      //Adjust fields to number of elements in the array fields
      --keyFlds;
         key.addStringElement(m_schemaName);      if(keyFlds == 0)
         return key;
         key.addIntElement(m_ownerId);      if(keyFlds == 1)
         return key;
      return key;
   }

   //Method to extract key fields from a key
   public final void 	extractKeyFlds(btreeKey key)
throws dbexcpException
   {
      // Positions must match constructKey: the string at 0, the int at 1.
      m_schemaName = key.getStringElement(schemaName_POS);
      m_ownerId = key.getIntElement(ownerId_POS);
   }

   //Method to construct the data buffer
   public final bufferRange 	constructData()
throws dbexcpException
   {
      int 	dataSize = 0;
      int 		localVS = 0;
      int 		localFS = 0;
      String		sqlPathStr = null;
      String		countryCodeStr = null;
      String		languageCodeStr = null;

      //Fixed size of the schemaId field
      localFS += 4;


      // Unlike the string fields, m_creation gets no default, so it must be set before this call
      // or a NullPointerException follows.
      localVS = m_creation.getBufferRange().getLength();

      // The creation bytes are stored with a length prefix, so their size is their length plus
      // sizeofVariableShort of it.
      dataSize += localVS + bufferRange.sizeofVariableShort(localVS);
      localVS = 0;

      // Nulls are written back to the fields as "", which changes what the getters return
      // afterwards.
      if (m_sqlPath == null)
          m_sqlPath = "";
      try
      {
          sqlPathStr = new String(m_sqlPath.getBytes("UTF8"), "UTF8");
      }
      catch (UnsupportedEncodingException e)
      {
          // A missing UTF8 charset is reported as dbexcpException 75001.
          throw new dbexcpException(75001, new Object[]{"UTF8"});
      }
      localVS = sqlPathStr.length();

      dataSize += localVS + bufferRange.sizeofVariableShort(localVS);
      localVS = 0;

      if (m_countryCode == null)
          m_countryCode = "";
      try
      {
          countryCodeStr = new String(m_countryCode.getBytes("UTF8"), "UTF8");
      }
      catch (UnsupportedEncodingException e)
      {
          throw new dbexcpException(75001, new Object[]{"UTF8"});
      }
      localVS = countryCodeStr.length();

      dataSize += localVS + bufferRange.sizeofVariableShort(localVS);
      localVS = 0;

      if (m_languageCode == null)
          m_languageCode = "";
      try
      {
          languageCodeStr = new String(m_languageCode.getBytes("UTF8"), "UTF8");
      }
      catch (UnsupportedEncodingException e)
      {
          throw new dbexcpException(75001, new Object[]{"UTF8"});
      }
      localVS = languageCodeStr.length();

      dataSize += localVS + bufferRange.sizeofVariableShort(localVS);
      localVS = 0;

      // The total is 4 bytes for schemaId plus four length-prefixed fields. For example, creation
      // of length L and three empty strings give 4 + L + sizeofVariableShort(L) + 3 *
      // sizeofVariableShort(0).
      dataSize += localFS;
      byte 	inBuffer[] = new byte[dataSize];

      bufferRange tupleBuffer = new bufferRange(inBuffer);

      // Output stream
      bufferOutputStream os = new bufferOutputStream(tupleBuffer);




      // Writes schemaId, creation, sqlPath, countryCode and languageCode in that order;
      // extractDataFromBuffer reads them back in the same order.
      os.putInt(m_schemaId);      os.putBufferWithLength(m_creation.getBufferRange());


      os.putBufferWithLength(new bufferRange(sqlPathStr));
      os.putBufferWithLength(new bufferRange(countryCodeStr));
      os.putBufferWithLength(new bufferRange(languageCodeStr));
      return tupleBuffer;
   }

   //Function to extract fields from the tuple buffer
   public final void 	extractDataFromBuffer(bufferRange tupleBuffer)
throws dbexcpException
   {
      bufferInputStream inputStream = new bufferInputStream(tupleBuffer);

      m_schemaId = inputStream.getInt();
      // A fresh dtDateTime is made on each read, so an object handed out earlier by getCreation is
      // left unchanged.
      m_creation = new dtDateTime();
      m_creation.setBufferRange(inputStream.getBufferWithLength());
      m_sqlPath = inputStream.getBufferWithLength().convertToString();
      m_countryCode = inputStream.getBufferWithLength().convertToString();
      m_languageCode = inputStream.getBufferWithLength().convertToString();
   }


   public collxnVector 	genValueVector()
   {
      collxnVector values = new collxnVector();


      values.addElement(m_schemaName);


      values.addElement(Integer.toString(m_ownerId));


      values.addElement(Integer.toString(m_schemaId));


      // m_creation must be non-null here as well.
      values.addElement(m_creation.toString());


      values.addElement(m_sqlPath);


      values.addElement(m_countryCode);


      values.addElement(m_languageCode);


      return values;
   }

   //Public access methods for fields
   public final dtDateTime 	getCreation()
   {
      return m_creation;
   }

   //Access methods for setting fields
   public final void 	putCreation(dtDateTime creation)
   {
      m_creation = creation;
   }

   public String 	genCSVString()
   throws dbexcpException
   {
      return syscatStatic.genCSVString(genValueVector());
   }



   //Public access methods for fields
   public final String 	getCountryCode()
   {
      return m_countryCode;
   }
   public final String 	getLanguageCode()
   {
      return m_languageCode;
   }
   public final String 	getSchemaName()
   {
      return m_schemaName;
   }
   public final String 	getSqlPath()
   {
      return m_sqlPath;
   }

   //Access methods for setting fields
   public final void 	putCountryCode(String countryCode)
   {
      m_countryCode = countryCode;
   }
   public final void 	putLanguageCode(String languageCode)
   {
      m_languageCode = languageCode;
   }
   public final void 	putSchemaName(String schemaName)
   {
      m_schemaName = schemaName;
   }
   public final void 	putSqlPath(String sqlPath)
   {
      m_sqlPath = sqlPath;
   }

   //Constructor
   public  syscatSchemata(	String schemaName , int ownerId , int schemaId , dtDateTime creation , String sqlPath , String countryCode , String languageCode )
   {
         	 m_schemaName = schemaName;
         	 m_ownerId = ownerId;
         	 m_schemaId = schemaId;
         	 m_creation = creation;
         	 m_sqlPath = sqlPath;
         	 m_countryCode = countryCode;
         	 m_languageCode = languageCode;
   }

}
