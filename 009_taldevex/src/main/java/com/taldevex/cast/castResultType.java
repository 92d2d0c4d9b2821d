package com.taldevex.cast;

import com.taldevex.collxn.collxnIntToObjHashtable;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expNull;
import com.taldevex.select.selectItemDescriptor;
import com.taldevex.sql.sqlDataTypeConstants;

//***************************************************************
//castResultType
//
//Used to perform type derivations based on the types of the
//input operands.
//***************************************************************
public class castResultType implements sqlDataTypeConstants
{
  // Initialize the static hash table (map) of (datatypes, result datatype)
  private static collxnIntToObjHashtable m_ResultHash = null;
  /**
   * The result type code this table entry yields. It is set only through the int constructor.
   */
  private int m_Result ;

  static
  {
    // The null initializer of m_ResultHash runs before this block only because its declaration
    // comes first. Moving the declaration below this block would wipe the filled table.
    m_ResultHash = new collxnIntToObjHashtable();
    // Add (type, type, result type) entries into the hash

    // boolean
    addResult(16, 16, 16);

    // smallint
    addResult(5, 5, 5);
    // Pairs are ordered. (5,4) yields 5 while (4,5) yields 4, so the first operand's code wins
    // when both orders are registered.
    addResult(5, 4, 5);
    addResult(5, 9, 5);
    addResult(5, 6, 5);
    addResult(5, 8, 5);
    addResult(5, 3, 5);
    addResult(5, 7, 5);

    // integer
    addResult(4, 5, 4);
    addResult(4, 9, 4);
    addResult(4, 4, 4);
    addResult(4, 6, 4);
    addResult(4, 8, 4);
    addResult(4, 3, 4);
    addResult(4, 7, 4);

    // bigint
    addResult(9, 9, 9);
    addResult(9, 5, 9);
    addResult(9, 4, 9);
    addResult(9, 6, 9);
    addResult(9, 8, 9);
    addResult(9, 3, 9);
    addResult(9, 7, 9);

    // decimal
    addResult(3, 5, 3);
    addResult(3, 9, 3);
    addResult(3, 4, 3);
    addResult(3, 6, 3);
    addResult(3, 8, 3);
    addResult(3, 3, 3);
    addResult(3, 7, 3);

    // float
    addResult(6, 6, 6);
    addResult(6, 9, 6);
    addResult(6, 8, 6);
    addResult(6, 3, 6);
    addResult(6, 7, 6);

    // double
    addResult(8, 8, 8);
    addResult(8, 9, 8);
    addResult(8, 3, 8);
    addResult(8, 7, 8);

    // real
    addResult(7, 7, 7);

    addResult(3, 3, 3);
    addResult(3, 9, 3);
    addResult(3, 7, 3);
    addResult(7, 7, 7);

    // character types
    addResult(1, 1, 1);
    addResult(12, 12, 12);
    addResult(12, 1, 12);

    // clob
    addResult(40, 40, 40);
    addResult(40, 1, 40);
    addResult(40, 12, 40);

    // date, time, timestamp
    addResult(91, 91, 91);
    addResult(92, 92, 92);
    addResult(93, 93, 93);

    // blob
    addResult(30, 30, 30);
    addResult(121, 30, 30);
    addResult(121, 121, 121);
  }

  /**
   * Default constructor
   */
  public castResultType()
  {
  }

  /**
  * constuctor to set the value to be returned by this object
  *
  * @param result - the result data type code to be returned
  *                 when using this resulttype object
  */
  public castResultType(int result)
  {
    m_Result = result;
  }

  /**
   * Used internally to produce a hash key given the i/p int keys
   * The second key must stay below 1000.
   *
   * @param key1 first parameter to be keyed in
   * @param key2 second parameter to be keyed in
   * @return the combined key
   */
  public static int calculateKey(int key1, int key2)
  {
    //  The first key occupies the thousands, the second the lowest 3 digits
    return (key1 * 1000) + key2;
  }

  /**
   * Registers the result data type for a pair of operand data types.
   *
   * @param key1 data type of the first operand
   * @param key2 data type of the second operand
   * @param result the resulting data type
   */
  private static void addResult(int key1, int key2, int result)

  {
    castResultType tmpReTypes = new castResultType(result);

    // Example: (5, 4) becomes key 5004. A key2 of 1000 or more would run into the next key1's
    // range.
    m_ResultHash.put( calculateKey(key1, key2), tmpReTypes);
  }

  // addResult - end

  /**
   * This method evaluates the int-pair derived keys (using the
   * method calculateKey) a return the corresponding resultType
   * Objects. This will be from the hashtable constructed
   * in this class.
   * @param opr1 one operand
   * @param opr2 the other operand
   */

  public static int getResultDataType( expBase opr1
                                ,expBase opr2) throws dbexcpException
  {
    castResultType tmpResultType;
    int key0 = opr1.getDataType();
    int key1 = opr2.getDataType();

    // The direct order is tried first, then the reversed pair. So (6,5) has no entry of its own,
    // falls back to the (5,6) entry and yields 5.
    tmpResultType =
            (castResultType)m_ResultHash.get(calculateKey(key0, key1));
    if (tmpResultType == null)
    {

      tmpResultType =
            (castResultType)m_ResultHash.get(calculateKey(key1, key0));
      if (tmpResultType == null)
      {
        // When neither order is in the table, the pair is accepted only if one side is expNull.
        // Otherwise error 25007 is raised naming both column types.
        if (!((opr1 instanceof expNull) || (opr2 instanceof expNull)))
        {
          Object[] params = new Object[2];
          params[0] = selectItemDescriptor.columnTypeName(key0);
          params[1] = selectItemDescriptor.columnTypeName(key1);
          throw new dbexcpException(25007,
                                      params);
        }
        int resultDataType = key0;
        dtInterface data = null;
        if (opr1 instanceof expNull)
        {
          //if left is null take the other's data type
          if (key1 == 0)
          {
            //if the other is unknown assume the caller to be INT
            key1 = 4;
          }
          // The null operand takes over the other side's type, holding a null value with zero
          // precision and scale. That type becomes the result.
          data = dtBase.generateDataForSQLDataType(key1);
          data.setNullBufferRange();
          data.setPrecision(0);
          data.setScale(0);
          data.setNull(true);
          opr1.setData(data);
          opr1.setDataType(key1);
          resultDataType = key1;
        }
        // When both operands are expNull, opr1 takes key1's type and opr2 takes key0's, and the
        // result is key0's. Two unknown (0) types both become 4.
        if (opr2 instanceof expNull)
        {
          //if right is null take the other's data type
          if (key0 == 0)
          {
            //if the other is unknown assume the caller to be INT
            key0 = 4;
          }
          data = dtBase.generateDataForSQLDataType(key0);
          data.setNullBufferRange();
          data.setPrecision(0);
          data.setScale(0);
          data.setNull(true);
          opr2.setData(data);
          opr2.setDataType(key0);
          resultDataType = key0;
        }
        return (resultDataType);
      }
    }
    return (tmpResultType.m_Result);
  }
}
