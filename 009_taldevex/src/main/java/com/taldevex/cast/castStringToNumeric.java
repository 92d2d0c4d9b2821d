package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtNumber;
import com.taldevex.exp.expInterface;

public abstract class castStringToNumeric extends castBase
{
  /**
   * Width is the declared target length, not the source's.
   */
  public int getDisplaySize()
  {
    return(getTargetLength());
  }
  /**
   * Casts the String source expression to a number.
   */
  public void evaluateOperator() throws dbexcpException
  {
    expInterface sourceExpression;
    dtBase newData;

    sourceExpression = getSourceExpression();
    int resultDataType = getResultDataType();

    if(sourceExpression.getData().isNull())
    {
      /**
      If the source expression is null then fill in the target as null
      **/
      newData = new dtNumber();
      newData.setSQLType(resultDataType);
      setData(newData);
      // The null range is set after storing, so getData must return the object just passed to
      // setData.
      getData().setNullBufferRange();
      return;
    }

    //Convert true/false to numeric
    String tmpSource = convertBooleanToNumeric(sourceExpression.getData().toString());
    // The test runs on the converted text, so an empty source raises 78003 with an empty
    // parameter.
    if (tmpSource.length() == 0)
    {
      throw new dbexcpException(78003, tmpSource);
    }
    newData = new dtNumber(tmpSource);
    newData.setSQLType(resultDataType);
    setData(newData);
  }
}
