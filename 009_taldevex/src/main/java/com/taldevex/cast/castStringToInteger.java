package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtNumber;
import com.taldevex.exp.expInterface;

import java.math.BigDecimal;

public class castStringToInteger extends castStringToNumeric
{
  public int getResultDataType()
  {
    return(4);
  }
  /**
   * Cast the string source expression to int
   */
  public void evaluateOperator() throws dbexcpException
  {
    expInterface sourceExpression;
    sourceExpression = getSourceExpression();

    if (sourceExpression.getData().isNull())
    {
      super.evaluateOperator();
      return;
    }
    /**
    If the source expression is null then fill in the target as null
    **/
    int resultDataType = getResultDataType();
    BigDecimal sourceValue = new BigDecimal(0);

    String tmpStr = new String(sourceExpression.getData().toString());

    // Emptiness is tested on the raw text before convertBooleanToNumeric. The smallint cast
    // instead tests the converted text.
    if (tmpStr.length() == 0)
    {
      throw new dbexcpException(78003, tmpStr);
    }

    try
    {
      //Convert true/false to numeric
      String removeExpStr = convertBooleanToNumeric(sourceExpression.getData().toString());
      sourceValue =
        new BigDecimal(removeExpStr);
    }
    catch (NumberFormatException e)
    {
      // A parse failure reports the unconverted source text, not the boolean-converted one.
      throw new dbexcpException(78003, sourceExpression.getData().toString());
    }

    //covert it to a long and make sure it's in the proper range for the data
    //type. The fraction is truncated.
    long sourceLongValue = sourceValue.longValue();

    // Fractions are cut toward zero: "12.9" gives "12", "-3.7" gives "-3", and "1E3" gives "1000".
    String strRep = sourceValue.setScale(0, BigDecimal.ROUND_DOWN).toString();

    dtBase newData;
    newData = new dtNumber(strRep);

    // The range is that of int. "2147483648" raises 25203 with the original source text as its
    // parameter.
    if ((sourceValue.toBigInteger().bitLength() <= 31 &&
         sourceLongValue <= Integer.MAX_VALUE &&
         sourceLongValue >= Integer.MIN_VALUE))
     {
       newData.setSQLType(resultDataType);
       setData(newData);
       return;
     }
    else
    {
      String errParam = sourceExpression.getData().toString();
      throw new dbexcpException(25203, errParam);
    }
  }
  /**
   * Create a castStringToInteger operator for the target expression
   * @param castExpression expression to be casted
   * @param targetDataType result scalar data type
   * @return new cast operator
   */
  public expInterface getCastOperator(expInterface castExpression,
                                      defDataType targetDataType)
  {
    castBase newExpression = new castStringToInteger();
    newExpression.setSourceExpression(castExpression);
    // Set the Operator's result type
    newExpression.setResultDataType(targetDataType);
    return (newExpression);
  }
}
