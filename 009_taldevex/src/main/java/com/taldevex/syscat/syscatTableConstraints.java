package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtDateTime;

/**
 * Catalog row for table constraints. The key is (schemaId, tableId, constraintName, constraintId,
 * type) and the data part holds isDeferrable, isInitiallyDeferred, columnCount and creation.
 */
public class syscatTableConstraints extends syscatCatalog
{
   private bufferRange 	m_range;
   int 	m_schemaId;
   int 	m_tableId;
   String 	m_constraintName;
   int 	m_constraintId;
   String 	m_type;
   byte 	m_isDeferrable;
   byte 	m_isInitiallyDeferred;
   short 	m_columnCount;
   dtDateTime 	m_creation;


   public static final int 	KEYS = 5;
   /**
    * FIELDS is 5 key fields plus 4 data fields, giving 9, which matches positions 0 through 8.
    */
   public static final int	FIELDS = KEYS + 4;

   //Used to get the internal PageId of this catalog.
   public int getInternalPageId() throws dbexcpException
   {
   	return syscatHeaderPageStatic.getSystemCatalogInternalPageId(9);
   }

   //Position for key fields
   public static final int 	schemaId_POS = 0;
   //Position for key fields
   public static final int 	tableId_POS = 1;
   //Position for key fields
   public static final int 	constraintName_POS = 2;
   //Position for key fields
   public static final int 	constraintId_POS = 3;
   //Position for key fields
   public static final int 	type_POS = 4;
   //Position for non-key fields
   public static final int 	isDeferrable_POS = 5;
   //Position for non-key fields
   public static final int 	isInitiallyDeferred_POS = 6;
   //Position for non-key fields
   public static final int 	columnCount_POS = 7;
   //Position for non-key fields
   public static final int 	creation_POS = 8;

   //Public access methods for fields
   public final byte 	getIsDeferrable()
   {
      return m_isDeferrable;
   }
   public final byte 	getIsInitiallyDeferred()
   {
      return m_isInitiallyDeferred;
   }
   public final int 	getConstraintId()
   {
      return m_constraintId;
   }
   public final int 	getSchemaId()
   {
      return m_schemaId;
   }
   public final int 	getTableId()
   {
      return m_tableId;
   }
   public final short 	getColumnCount()
   {
      return m_columnCount;
   }

   //Constructor
   public syscatTableConstraints()
   {
   }

   //Access methods for setting fields
   public final void 	putIsDeferrable(byte isDeferrable)
   {
      m_isDeferrable = isDeferrable;
   }
   public final void 	putIsInitiallyDeferred(byte isInitiallyDeferred)
   {
      m_isInitiallyDeferred = isInitiallyDeferred;
   }
   public final void 	putConstraintId(int constraintId)
   {
      m_constraintId = constraintId;
   }
   public final void 	putSchemaId(int schemaId)
   {
      m_schemaId = schemaId;
   }
   public final void 	putTableId(int tableId)
   {
      m_tableId = tableId;
   }
   public final void 	putColumnCount(short columnCount)
   {
      m_columnCount = columnCount;
   }

   //Construct key with all fields in key
   public final btreeKey 	constructKey()
   throws dbexcpException
   {
      btreeKey key = new btreeKey();

         key.addIntElement(m_schemaId);         key.addIntElement(m_tableId);         key.addStringElement(m_constraintName);         key.addIntElement(m_constraintId);         key.addStringElement(m_type);
      return key;
   }

   //Construct key with fields fields and less where keyFlds is the number of key fields to build the key with.
   public final btreeKey 	constructKey(int keyFlds)
   throws dbexcpException
   {
      // Builds a key from the first keyFlds of the five key fields. For example, constructKey(2)
      // holds schemaId and tableId. A count of zero or less, or above 5, gives the full key.
      btreeKey key = new btreeKey();

      //If you want all the keys then go call the method that builds the whole key
      if(keyFlds <= 0)
         return constructKey();

      //Adjust fields to number of elements in the array fields
      --keyFlds;
         // Each check compares against the count minus one; 0 stops after schemaId and 4 after
         // type.
         key.addIntElement(m_schemaId);      if(keyFlds == 0)
         return key;
         key.addIntElement(m_tableId);      if(keyFlds == 1)
         return key;
         key.addStringElement(m_constraintName);      if(keyFlds == 2)
         return key;
         key.addIntElement(m_constraintId);      if(keyFlds == 3)
         return key;
         key.addStringElement(m_type);      if(keyFlds == 4)
         return key;
      return key;
   }

   //Method to extract key fields from a key
   public final void 	extractKeyFlds(btreeKey key)
throws dbexcpException
   {
      // Positions must match constructKey: ints at 0, 1 and 3, strings at 2 and 4.
      m_schemaId = key.getIntElement(schemaId_POS);
      m_tableId = key.getIntElement(tableId_POS);
      m_constraintName = key.getStringElement(constraintName_POS);
      m_constraintId = key.getIntElement(constraintId_POS);
      m_type = key.getStringElement(type_POS);
   }

   //Method to construct the data buffer
   public final bufferRange 	constructData()
throws dbexcpException
   {
      int 	dataSize = 0;
      int 		localVS = 0;
      int 		localFS = 0;

      //Fixed sizes of isDeferrable, isInitiallyDeferred and columnCount
      localFS += 1;
      // The fixed part is 1 + 1 + 2 = 4 bytes: two flag bytes and the short column count.
      localFS += 1;
      localFS += 2;
      // m_creation must be set before this call; it is not defaulted the way the strings are in
      // other catalogs.
      localVS = m_creation.getBufferRange().getLength();

      dataSize += localVS + bufferRange.sizeofVariableShort(localVS);
      localVS = 0;

      // The buffer is exactly 4 + L + sizeofVariableShort(L) bytes, where L is the creation
      // length.
      dataSize += localFS;
      byte 	inBuffer[] = new byte[dataSize];

      bufferRange tupleBuffer = new bufferRange(inBuffer);

      // Output stream
      bufferOutputStream os = new bufferOutputStream(tupleBuffer);




      // Write order must match extractDataFromBuffer: byte, byte, short, then the length-prefixed
      // creation.
      os.putByte(m_isDeferrable);
      os.putByte(m_isInitiallyDeferred);
      os.putShort(m_columnCount);
      os.putBufferWithLength(m_creation.getBufferRange());
      return tupleBuffer;
   }

   //Function to extract fields from the tuple buffer
   public final void 	extractDataFromBuffer(bufferRange tupleBuffer)
throws dbexcpException
   {
      bufferInputStream inputStream = new bufferInputStream(tupleBuffer);

      m_isDeferrable = inputStream.getByte();
      m_isInitiallyDeferred = inputStream.getByte();
      m_columnCount = inputStream.getShort();
      // A new dtDateTime is made per read, so creation objects from earlier reads are not shared.
      m_creation = new dtDateTime();
      m_creation.setBufferRange(inputStream.getBufferWithLength());
   }


   public collxnVector 	genValueVector()
   {
      collxnVector values = new collxnVector();


      values.addElement(Integer.toString(m_schemaId));


      values.addElement(Integer.toString(m_tableId));


      values.addElement(m_constraintName);


      values.addElement(Integer.toString(m_constraintId));


      values.addElement(m_type);


      // Any nonzero flag byte prints as TRUE; only 0 prints as FALSE.
      values.addElement(m_isDeferrable == 0 ? "FALSE" : "TRUE");


      values.addElement(m_isInitiallyDeferred == 0 ? "FALSE" : "TRUE");


      // The short is widened to int and printed in decimal, so a negative count shows with a minus
      // sign.
      values.addElement(Integer.toString(m_columnCount));


      values.addElement(m_creation.toString());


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
   public final String 	getConstraintName()
   {
      return m_constraintName;
   }
   public final String 	getType()
   {
      return m_type;
   }

   //Access methods for setting fields
   public final void 	putConstraintName(String constraintName)
   {
      m_constraintName = constraintName;
   }
   public final void 	putType(String type)
   {
      m_type = type;
   }

   //Constructor
   public  syscatTableConstraints(	int schemaId , int tableId , String constraintName , int constraintId , String type , byte isDeferrable , byte isInitiallyDeferred , short columnCount , dtDateTime creation )
   {
         	 m_schemaId = schemaId;
         	 m_tableId = tableId;
         	 m_constraintName = constraintName;
         	 m_constraintId = constraintId;
         	 m_type = type;
         	 m_isDeferrable = isDeferrable;
         	 m_isInitiallyDeferred = isInitiallyDeferred;
         	 m_columnCount = columnCount;
         	 m_creation = creation;
   }

}
