package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtDateTime;
import com.taldevex.exp.expInterface;

import java.util.StringTokenizer;

public class castStringToDate extends castStringToDateTime
{
  /**
   * Width is 10, the length of "yyyy-mm-dd".
   */
  public int getDisplaySize()
  {
    return("yyyy-mm-dd".length());
  }
  public int getResultDataType()
  {
    return(91);
  }
  public void evaluateOperator() throws dbexcpException
  {
    expInterface sourceExpression;
    dtBase newData;

    sourceExpression = getSourceExpression();

    if(sourceExpression.getData().isNull())
    {
      super.evaluateOperator();
      return;
    }
    /**
    If any of the source expressions is null then fill in the target as null
    **/
    String tmpStr = sourceExpression.getData().toString();

    // For a space delimited date and time, take the date part.
    StringTokenizer st = new StringTokenizer(tmpStr, " ");
    // Only exactly two space-separated tokens trigger the split, so "2001-12-20 12:10:59" becomes
    // "2001-12-20". Any other count passes the whole text to parseDate.
    if (st.countTokens() == 2)
    {
      tmpStr = st.nextToken();
    }

    newData = dtDateTime.parseDate(tmpStr.toCharArray(), 0);

    newData.setSQLType(getResultDataType());
    setData(newData);    
  }
  public expInterface getCastOperator(expInterface castExpression,
                                      defDataType targetDataType)
  {
    castBase newExpression = new castStringToDate();
    newExpression.setSourceExpression(castExpression);
    // Set the Operator's result type
    newExpression.setResultDataType(targetDataType);
    return (newExpression);
  }
}
