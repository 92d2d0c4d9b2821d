/*
 * A numeric-to-string cast with result type code 1. getCastOperator builds a fresh operator bound
 * to the source expression and target type.
 */
package com.taldevex.cast;

import com.taldevex.def.defDataType;
import com.taldevex.exp.expInterface;

public class castSmallIntToString extends castNumericToString
{
  public int getResultDataType()
  {
    return(1);
  }
  public expInterface getCastOperator(expInterface castExpression,
                                    defDataType targetDataType)
  {
    com.taldevex.cast.castBase newExpression = new castSmallIntToString();
    newExpression.setSourceExpression(castExpression);
    newExpression.setResultDataType(targetDataType);
    return (newExpression);
  }
}
