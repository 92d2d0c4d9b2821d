package com.taldevex.cast;

import com.taldevex.def.defDataType;
import com.taldevex.exp.expInterface;

/**
 * A pass-through like castStringToCharacter: the data is unchanged and only result code 12
 * differs.
 */
public class castStringToVarchar extends castStringToString
{
  public int getResultDataType()
  {
    return(12);
  }
  /**
  * Creates a castStringToVarchar class to cast any String to
  * a VarChar
  *
  * @param castExpression  the expression to be casted
  * @param targetDataType  the data type to cast to
  */
  public expInterface getCastOperator(expInterface castExpression,
                                                defDataType targetDataType)
  {
    castBase newExpression = new castStringToVarchar();
    newExpression.setSourceExpression(castExpression);
    // Set the Operator's result type
    newExpression.setResultDataType(targetDataType);
    return (newExpression);
  }
}
