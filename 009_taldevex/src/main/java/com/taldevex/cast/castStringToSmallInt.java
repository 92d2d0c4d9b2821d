package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtNumber;
import com.taldevex.exp.expInterface;

import java.math.BigDecimal;

public class castStringToSmallInt extends castStringToNumeric
{
  public int getResultDataType()
  {
    return(5);
  }

  /**
   * Cast the string source expression to short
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
    String tmpStr = new String();

    tmpStr = convertBooleanToNumeric(sourceExpression.getData().toString());

    // Emptiness is checked after convertBooleanToNumeric, so the error parameter is the converted
    // text.
    if (tmpStr.length() == 0)
    {
      throw new dbexcpException(78003, tmpStr);
    }

    try
    {
      sourceValue = new BigDecimal(tmpStr);
    }
    catch (NumberFormatException e)
    {
      throw new dbexcpException(78003, tmpStr);
    }

    //covert it to a long and make sure it's in the proper range for the data
    //type. The fraction is truncated.
    long sourceLongValue = sourceValue.longValue();

    // The fraction is cut toward zero before storing: "12.7" becomes "12" and "-0.5" becomes "0".
    String strRep = sourceValue.setScale(0, BigDecimal.ROUND_DOWN).toString();

    dtBase newData;
    newData = new dtNumber(strRep);

    // Accepts -32768 through 32767. "40000" raises 25203 with the converted text, not the original
    // source.
    if ((sourceLongValue <= Short.MAX_VALUE &&
         sourceLongValue >= Short.MIN_VALUE &&
         sourceValue.setScale(0, BigDecimal.ROUND_DOWN).compareTo(BigDecimal.valueOf(sourceLongValue)) == 0)) 
     {
       newData.setSQLType(resultDataType);
       setData(newData);
       return;
     }
    else
    {
      throw new dbexcpException(25203, tmpStr);
    }
  }

  public expInterface getCastOperator(expInterface castExpression,
                                      defDataType targetDataType)
  {
    castBase newExpression = new castStringToSmallInt();
    newExpression.setSourceExpression(castExpression);
    // Set the Operator's result type
    newExpression.setResultDataType(targetDataType);
    return (newExpression);
  }
}
