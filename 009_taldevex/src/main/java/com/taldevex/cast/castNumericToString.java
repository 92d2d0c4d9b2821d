/*
 * Base class for casts from numeric data to string. Evaluation turns the source value's text into
 * a new dtString tagged with the subclass's result type.
 */
package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expInterface;

/**
 * Cast from numerics to string
 *
 */
public abstract class castNumericToString extends castBase
{
  public int getDisplaySize()
  {
    // A target length of 1 falls back to the source data's own display width; any other length is
    // reported as given.
    if (getTargetLength() == 1)
    {
      return (getSourceExpression().getData().getDisplaySize());
    }
    else
    {
      return (getTargetLength());
    }
  }
  /**
   * Cast the numeric specified as source to string
   */
  public void evaluateOperator() throws dbexcpException
  {
    expInterface sourceExpression;
    dtBase newData;

    sourceExpression = getSourceExpression();
    newData =
      new dtString ((sourceExpression.getData()).toString());

    newData.setSQLType(getResultDataType());
    setData(newData);
  }
}
