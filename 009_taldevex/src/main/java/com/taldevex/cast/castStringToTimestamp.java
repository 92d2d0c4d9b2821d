package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtDateTime;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expInterface;

public class castStringToTimestamp extends castStringToDateTime
{
  /**
   * Width is 29, the length of a timestamp with nine fraction digits.
   */
  public int getDisplaySize()
  {
    return("2001-12-20 12:10:59.999999999".length());
  }
  public int getResultDataType()
  {
    return(93);
  }

  public void evaluateOperator() throws dbexcpException
  {
    dtString sourceExpression;
    dtBase newData;

    // Non-dtString source data throws ClassCastException here, before the null check.
    sourceExpression = (dtString)getSourceExpression().getData();

    if(sourceExpression.isNull())
    {
      super.evaluateOperator();
      return;
    }
    /**
    If the source expression is null then fill in the target as null
    **/
    String tmpStr = sourceExpression.toString();

    // A time stamp is a date and time, parse the whole string.
    newData = dtDateTime.parseTimestamp(tmpStr.toCharArray(), 0);

    newData.setSQLType(getResultDataType());
    setData(newData);
  }

  public expInterface getCastOperator(expInterface castExpression,
                                        defDataType targetDataType)
  {
    castBase newExpression = new castStringToTimestamp();
    newExpression.setSourceExpression(castExpression);
    // Set the Operator's result type
    newExpression.setResultDataType(targetDataType);
    return (newExpression);
  }
}
