/*
 * A string-to-numeric cast with result type code 8 and no checks of its own. Evaluation is the
 * parent's empty-text check and its dtNumber conversion.
 */
package com.taldevex.cast;

import com.taldevex.def.defDataType;
import com.taldevex.exp.expInterface;

public class castStringToDoublePrecision extends castStringToNumeric
{
  public int getResultDataType()
  {
    return(8);
  }
  public expInterface getCastOperator(expInterface castExpression,
                                      defDataType targetDataType)
  {
    castBase newExpression = new castStringToDoublePrecision();
    newExpression.setSourceExpression(castExpression);
    newExpression.setResultDataType(targetDataType);
    return (newExpression);
  }
}
