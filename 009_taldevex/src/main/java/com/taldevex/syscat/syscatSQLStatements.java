package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

import java.io.UnsupportedEncodingException;

/**
 * Catalog row for SQL statements. The B-tree key is (trid, seqno) and the data part holds
 * statementType, type and SQLText. The _POS constants give each field's place in genValueVector.
 */
public class syscatSQLStatements extends syscatCatalog
{
   private bufferRange 	m_range;
   int 	m_trid;
   int 	m_seqno;
   int 	m_statementType;
   String 	m_type;
   String 	m_SQLText;


   public static final int 	KEYS = 2;
   /**
    * FIELDS counts the key fields plus the data fields, 2 + 3 = 5, and must equal the number of
    * _POS constants.
    */
   public static final int	FIELDS = KEYS + 3;

   //Used to get the internal PageId of this catalog.
   public int getInternalPageId() throws dbexcpException
   {
   	// Each catalog class passes its own index here; this one passes 25, while the other catalogs
   	// shown pass 1, 8 and 9.
   	return syscatHeaderPageStatic.getSystemCatalogInternalPageId(25);
   }

   //Position for key fields
   public static final int 	trid_POS = 0;
   //Position for key fields
   public static final int 	seqno_POS = 1;
   //Position for non-key fields
   public static final int 	statementType_POS = 2;
   //Position for non-key fields
   public static final int 	type_POS = 3;
   //Position for non-key fields
   public static final int 	SQLText_POS = 4;

   //Public access methods for fields
   public final int 	getSeqno()
   {
      return m_seqno;
   }
   public final int 	getStatementType()
   {
      return m_statementType;
   }
   public final int 	getTrid()
   {
      return m_trid;
   }

   //Constructor
   public syscatSQLStatements()
   {
   }

   //Access methods for setting fields
   public final void 	putSeqno(int seqno)
   {
      m_seqno = seqno;
   }
   public final void 	putStatementType(int statementType)
   {
      m_statementType = statementType;
   }
   public final void 	putTrid(int trid)
   {
      m_trid = trid;
   }

   //Construct key with all fields in key
   public final btreeKey 	constructKey()
   throws dbexcpException
   {
      btreeKey key = new btreeKey();

         key.addIntElement(m_trid);         key.addIntElement(m_seqno);

      return key;
   }

   //Construct key with fields fields and less where keyFlds is the number of key fields to build the key with.
   public final btreeKey 	constructKey(int keyFlds)
   throws dbexcpException
   {
      // Builds a key from the first keyFlds key fields, in key order. A count of zero or less, or
      // one above KEYS, yields the full key; for example, constructKey(1) holds only trid.
      btreeKey key = new btreeKey();

      //If you want all the keys then go call the method that builds the whole key
      if(keyFlds <= 0)
         return constructKey();

      //Adjust fields to number of elements in the array fields
      --keyFlds;

         // After the decrement, 0 means stop after the first element and 1 after the second.
         key.addIntElement(m_trid);      if(keyFlds == 0)
         return key;

         key.addIntElement(m_seqno);      if(keyFlds == 1)
         return key;

      return key;
   }

   //Method to extract key fields from a key
   public final void 	extractKeyFlds(btreeKey key)
throws dbexcpException
   {
      // Element positions must match constructKey: trid at 0, seqno at 1.
      m_trid = key.getIntElement(trid_POS);
      m_seqno = key.getIntElement(seqno_POS);
   }

   //Method to construct the data buffer
   public final bufferRange 	constructData()
throws dbexcpException
   {
      int 	dataSize = 0;
      int 		localVS = 0;
      int 		localFS = 0;
      String		typeStr = null;
      String		SQLTextStr = null;

      //Fixed size of the statementType field
      localFS += 4;

      // A null is stored back as "", so after this call getType returns "" rather than null.
      if (m_type == null)
          m_type = "";
      try
      {
          typeStr = new String(m_type.getBytes("UTF8"), "UTF8");
      }
      catch (UnsupportedEncodingException e)
      {
          // A missing UTF8 charset is reported as dbexcpException 75001 with the encoding name.
          throw new dbexcpException(75001, new Object[]{"UTF8"});
      }
      localVS = typeStr.length();
      // Each variable field costs its length plus a length prefix; a type of length 3 adds 3 +
      // sizeofVariableShort(3).
      dataSize += localVS + bufferRange.sizeofVariableShort(localVS);
      localVS = 0;

      if (m_SQLText == null)
          m_SQLText = "";
      try
      {
          SQLTextStr = new String(m_SQLText.getBytes("UTF8"), "UTF8");
      }
      catch (UnsupportedEncodingException e)
      {
          throw new dbexcpException(75001, new Object[]{"UTF8"});
      }
      localVS = SQLTextStr.length();

      dataSize += localVS + bufferRange.sizeofVariableShort(localVS);
      localVS = 0;

      // The 4 fixed bytes of statementType are added last, so the array holds exactly what the
      // three puts below write.
      dataSize += localFS;
      byte 	inBuffer[] = new byte[dataSize];

      bufferRange tupleBuffer = new bufferRange(inBuffer);

      // Output stream
      bufferOutputStream os = new bufferOutputStream(tupleBuffer);


      // Write order must match the read order in extractDataFromBuffer: int first, then type, then
      // SQLText.
      os.putInt(m_statementType);
      os.putBufferWithLength(new bufferRange(typeStr));
      os.putBufferWithLength(new bufferRange(SQLTextStr));
      return tupleBuffer;
   }

   //Function to extract fields from the tuple buffer
   public final void 	extractDataFromBuffer(bufferRange tupleBuffer)
throws dbexcpException
   {
      bufferInputStream inputStream = new bufferInputStream(tupleBuffer);

      m_statementType = inputStream.getInt();

      m_type = inputStream.getBufferWithLength().convertToString();
      m_SQLText = inputStream.getBufferWithLength().convertToString();
   }


   /**
    * Values follow _POS order, with ints as decimal text. Null strings stay null here unless
    * constructData has already replaced them.
    */
   public collxnVector 	genValueVector()
   {
      collxnVector values = new collxnVector();


      values.addElement(Integer.toString(m_trid));


      values.addElement(Integer.toString(m_seqno));


      values.addElement(Integer.toString(m_statementType));


      values.addElement(m_type);


      values.addElement(m_SQLText);


      return values;
   }

   public String 	genCSVString()
   throws dbexcpException
   {
      return syscatStatic.genCSVString(genValueVector());
   }



   //Public access methods for fields
   public final String 	getSQLText()
   {
      return m_SQLText;
   }
   public final String 	getType()
   {
      return m_type;
   }

   //Access methods for setting fields
   public final void 	putSQLText(String SQLText)
   {
      m_SQLText = SQLText;
   }
   public final void 	putType(String type)
   {
      m_type = type;
   }

   //Constructor
   public  syscatSQLStatements(	int trid , int seqno , int statmentType , String type , String SQLText )
   {
         	 m_trid = trid;
         	 m_seqno = seqno;
         	 m_statementType = statmentType;
         	 m_type = type;
         	 m_SQLText = SQLText;
   }

}
