package com.taldevex.cast;

import com.taldevex.def.defDataType;
import com.taldevex.exp.expInterface;

/**
 * Inherits the pass-through evaluateOperator, so the data is unchanged. Only the reported result
 * code 1 differs from castStringToVarchar.
 */
public class castStringToCharacter extends castStringToString
{
  public int getResultDataType()
  {
    return(1);
  }
  /**
  * Creates a castStringToCharacter class to cast any String to
  * a Char
  *
  * @param castExpression  the expression to be casted
  * @param targetDataType  the data type to cast to
  */
  public expInterface getCastOperator(expInterface castExpression,
                                      defDataType targetDataType)
  {
    castBase newExpression = new castStringToCharacter();
    newExpression.setSourceExpression(castExpression);
    // Set the Operator's result type
    newExpression.setResultDataType(targetDataType);
    return (newExpression);
  }
}
