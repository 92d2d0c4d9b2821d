/*
 * Casts character data to type code 16. A null source yields a dtBoolean built from the constant
 * 3; otherwise the source text goes to dtBoolean's string constructor, which interprets it.
 */
package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtBoolean;
import com.taldevex.exp.expInterface;

/**
* Cast operator to cast Strings to boolean
*/
public class castStringToBoolean extends castBase
{
  public int getDisplaySize()
  {
    return(7);
  }
  public int getResultDataType()
  {
    return(16);
  }

  public void evaluateOperator() throws dbexcpException
  {
    expInterface sourceExpression;

    /**
      Cast from VARCHAR or CHAR to boolean
      **/
    sourceExpression = getSourceExpression();
    dtBase newData = null;
    if(sourceExpression.getData().isNull())
    {
      // Null input uses the integer constructor instead of the text one, so no string parsing is
      // attempted.
      newData = new dtBoolean(3);
    }
    else
    {
      newData = new dtBoolean(sourceExpression.getData().toString());
    }
    newData.setSQLType(getResultDataType());
    setData(newData);
  }
  public expInterface getCastOperator(expInterface castExpression,
                                      defDataType targetDataType)
  {
    // Each call builds a separate operator, so this instance's source and result type stay
    // unchanged.
    castBase newExpression = new castStringToBoolean();
    newExpression.setSourceExpression(castExpression);
    newExpression.setResultDataType(targetDataType);
    return (newExpression);
  }

}
