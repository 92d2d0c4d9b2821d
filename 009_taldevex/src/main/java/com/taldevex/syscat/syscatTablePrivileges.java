package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Catalog row for table privileges. All five identifying columns form the key; only isGrantable is
 * stored as data.
 */
public class syscatTablePrivileges extends syscatCatalog
{
   private bufferRange 	m_range;
   int 	m_schemaId;
   int 	m_tableId;
   String 	m_privilegeType;
   int 	m_granteeId;
   int 	m_grantorId;
   byte 	m_isGrantable;


   public static final int 	KEYS = 5;
   /**
    * FIELDS is 5 key fields plus 1 data field, giving 6, which matches positions 0 through 5.
    */
   public static final int	FIELDS = KEYS + 1;

   //Used to get the internal PageId of this catalog.
   public int getInternalPageId() throws dbexcpException
   {
   	return syscatHeaderPageStatic.getSystemCatalogInternalPageId(8);
   }

   //Position for key fields
   public static final int 	schemaId_POS = 0;
   //Position for key fields
   public static final int 	tableId_POS = 1;
   //Position for key fields
   public static final int 	privilegeType_POS = 2;
   //Position for key fields
   public static final int 	granteeId_POS = 3;
   //Position for key fields
   public static final int 	grantorId_POS = 4;
   //Position for non-key fields
   public static final int 	isGrantable_POS = 5;

   //Public access methods for fields
   public final byte 	getIsGrantable()
   {
      return m_isGrantable;
   }
   public final int 	getGranteeId()
   {
      return m_granteeId;
   }
   public final int 	getGrantorId()
   {
      return m_grantorId;
   }
   public final int 	getSchemaId()
   {
      return m_schemaId;
   }
   public final int 	getTableId()
   {
      return m_tableId;
   }

   //Constructor
   public syscatTablePrivileges()
   {
   }

   //Access methods for setting fields
   public final void 	putIsGrantable(byte isGrantable)
   {
      m_isGrantable = isGrantable;
   }
   public final void 	putGranteeId(int granteeId)
   {
      m_granteeId = granteeId;
   }
   public final void 	putGrantorId(int grantorId)
   {
      m_grantorId = grantorId;
   }
   public final void 	putSchemaId(int schemaId)
   {
      m_schemaId = schemaId;
   }
   public final void 	putTableId(int tableId)
   {
      m_tableId = tableId;
   }

   //Construct key with all fields in key
   public final btreeKey 	constructKey()
   throws dbexcpException
   {
      btreeKey key = new btreeKey();

         key.addIntElement(m_schemaId);         key.addIntElement(m_tableId);         key.addStringElement(m_privilegeType);         key.addIntElement(m_granteeId);         key.addIntElement(m_grantorId);
      return key;
   }

   //Construct key with fields fields and less where keyFlds is the number of key fields to build the key with.
   public final btreeKey 	constructKey(int keyFlds)
   throws dbexcpException
   {
      // Builds a key from the first keyFlds key fields. For example, constructKey(3) holds
      // schemaId, tableId and privilegeType. A count of zero or less, or above 5, gives the full
      // key.
      btreeKey key = new btreeKey();

      //If you want all the keys then go call the method that builds the whole key
      if(keyFlds <= 0)
         return constructKey();

      //Adjust fields to number of elements in the array fields
      --keyFlds;
         // Each check compares against the count minus one, so 0 stops after schemaId.
         key.addIntElement(m_schemaId);      if(keyFlds == 0)
         return key;
         key.addIntElement(m_tableId);      if(keyFlds == 1)
         return key;
         key.addStringElement(m_privilegeType);      if(keyFlds == 2)
         return key;
         key.addIntElement(m_granteeId);      if(keyFlds == 3)
         return key;
         key.addIntElement(m_grantorId);      if(keyFlds == 4)
         return key;
      return key;
   }

   //Method to extract key fields from a key
   public final void 	extractKeyFlds(btreeKey key)
throws dbexcpException
   {
      // Positions must match constructKey: privilegeType is the only string, at 2.
      m_schemaId = key.getIntElement(schemaId_POS);
      m_tableId = key.getIntElement(tableId_POS);
      m_privilegeType = key.getStringElement(privilegeType_POS);
      m_granteeId = key.getIntElement(granteeId_POS);
      m_grantorId = key.getIntElement(grantorId_POS);
   }

   //Method to construct the data buffer
   public final bufferRange 	constructData()
throws dbexcpException
   {
      int 	dataSize = 0;
      int 		localFS = 0;

      //Fixed size of the isGrantable field
      localFS += 1;
      // The data part is a single byte with no length prefix, so the buffer is exactly 1 byte
      // long.
      dataSize += localFS;
      byte 	inBuffer[] = new byte[dataSize];

      bufferRange tupleBuffer = new bufferRange(inBuffer);

      // Output stream
      bufferOutputStream os = new bufferOutputStream(tupleBuffer);




      os.putByte(m_isGrantable);
      return tupleBuffer;
   }

   //Function to extract fields from the tuple buffer
   public final void 	extractDataFromBuffer(bufferRange tupleBuffer)
throws dbexcpException
   {
      bufferInputStream inputStream = new bufferInputStream(tupleBuffer);

      // Reads only the first byte; the rest of the row comes from extractKeyFlds.
      m_isGrantable = inputStream.getByte();
   }


   public collxnVector 	genValueVector()
   {
      collxnVector values = new collxnVector();


      values.addElement(Integer.toString(m_schemaId));


      values.addElement(Integer.toString(m_tableId));


      values.addElement(m_privilegeType);


      values.addElement(Integer.toString(m_granteeId));


      values.addElement(Integer.toString(m_grantorId));


      // Any nonzero byte prints as TRUE; only 0 prints as FALSE.
      values.addElement(m_isGrantable == 0 ? "FALSE" : "TRUE");


      return values;
   }

   public String 	genCSVString()
   throws dbexcpException
   {
      return syscatStatic.genCSVString(genValueVector());
   }



   //Public access methods for fields
   public final String 	getPrivilegeType()
   {
      return m_privilegeType;
   }

   //Constructor
   public  syscatTablePrivileges(	int schemaId , int tableId , String privilegeType , int granteeId , int grantorId , byte isGrantable )
   {
         	 m_schemaId = schemaId;
         	 m_tableId = tableId;
         	 m_privilegeType = privilegeType;
         	 m_granteeId = granteeId;
         	 m_grantorId = grantorId;
         	 m_isGrantable = isGrantable;
   }

   //Access methods for setting fields
   public final void 	putPrivilegeType(String privilegeType)
   {
      m_privilegeType = privilegeType;
   }
}
