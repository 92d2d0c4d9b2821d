/*
 * Casts string data to type code 9 after checking that it is a whole number within the long range.
 * A null source goes to the shared string-to-numeric handling, while empty, non-numeric or
 * out-of-range text raises an exception.
 */
package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtNumber;
import com.taldevex.exp.expInterface;

import java.math.BigInteger;

public class castStringToBigInt extends castStringToNumeric
{
  public int getResultDataType()
  {
    return(9);
  }
  public void evaluateOperator() throws dbexcpException
  {
    expInterface sourceExpression;
    sourceExpression = getSourceExpression();

    // The parent builds a null number and tags it through getResultDataType, so it still carries
    // code 9.
    if(sourceExpression.getData().isNull())
    {
      super.evaluateOperator();
      return;
    }
    /**
    If the source expression is null then fill in the target as null
    **/
    int resultDataType = getResultDataType();
    BigInteger sourceValue = null;
    String tmpStr = sourceExpression.getData().toString();

    if (tmpStr.length() == 0)
    {
      throw new dbexcpException(78003, tmpStr);
    }
    String booleanStr;
    try
    {
      //Convert true/false to numeric
      booleanStr = convertBooleanToNumeric(tmpStr);
      // BigInteger accepts only an optional sign and digits, so text such as 1.5 or 1e3 fails here
      // and raises the 78003 exception.
      sourceValue =
        new BigInteger(booleanStr);
    }
    catch (NumberFormatException e)
    {
      throw new dbexcpException(78003, sourceExpression.getData().toString());
    }

    dtBase newData;
    newData = new dtNumber(booleanStr);
    BigInteger maxLong = new BigInteger((new Long(Long.MAX_VALUE)).toString());
    BigInteger minLong = new BigInteger((new Long(Long.MIN_VALUE)).toString());
    // The check runs on the exact BigInteger, so 9223372036854775808, one past the long maximum,
    // is rejected with 25203 instead of wrapping around.
    if ((sourceValue.compareTo(maxLong) <= 0 &&
         sourceValue.compareTo(minLong) >=0))
     {
       newData.setSQLType(resultDataType);
       setData(newData);
       return;
     }
    else
    {
      throw new dbexcpException(25203, booleanStr);
    }
  }
  public expInterface getCastOperator(expInterface castExpression,
                                      defDataType targetDataType)
  {
    castBase newExpression = new castStringToBigInt();
    newExpression.setSourceExpression(castExpression);
    newExpression.setResultDataType(targetDataType);
    return (newExpression);
  }
}
