package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtDateTime;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expInterface;

import java.util.StringTokenizer;

public class castStringToTime extends castStringToDateTime
{
  /**
   * Width is 18, enough for nine fraction digits.
   */
  public int getDisplaySize()
  {
    //hh:mm:ss.nnnnnnnnn
    return("hh:mm:ss.nnnnnnnnn".length());
  }
  public int getResultDataType()
  {
    return(92);
  }
  /**
   * Cast the string source expression to time
   */
  public void evaluateOperator() throws dbexcpException
  {
    dtString sourceExpression;
    dtBase newData;

    // Source data is cast to dtString, so non-string data throws ClassCastException here.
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

    // For a space delimited date and time, take the time part.
    StringTokenizer st = new StringTokenizer(tmpStr, " ");
    // Exactly two space-separated tokens keep only the second, so "2001-12-20 12:10:59" becomes
    // "12:10:59". Any other count passes the whole text on.
    if (st.countTokens() == 2)
    {
      st.nextToken();
      tmpStr = st.nextToken();
    }

    newData = dtDateTime.parseTime(tmpStr.toCharArray(), 0);

    newData.setSQLType(getResultDataType());
    setData(newData);
  }
  /**
   * Create a castStringToTime operator for the target expression
   * @param castExpression expression to be casted
   * @param targetDataType result scalar data type
   * @return new cast operator
   */
  public expInterface getCastOperator(expInterface castExpression,
                                      defDataType targetDataType)
  {
    castBase newExpression = new castStringToTime();
    newExpression.setSourceExpression(castExpression);
    // Set the Operator's result type
    newExpression.setResultDataType(targetDataType);
    return (newExpression);
  }
}
