package com.taldevex.cast;

import com.taldevex.def.defDataType;
import com.taldevex.exp.expInterface;

public class castStringToClob extends castStringToLob
{
  /**
   * Width is reported as 0 rather than derived from the source.
   */
  public int getDisplaySize()
  {
    return(0);
  }
  /**
   * Result code 40. The stream copy itself is done in castStringToLob.evaluateOperator.
   */
  public int getResultDataType()
  {
    return(40);
  }
  /**
   * Create a castStringToClob operator for the target expression
   * @param castExpression expression to be casted
   * @param targetDataType result scalar data type
   * @return new cast operator
   */
  public expInterface getCastOperator(expInterface castExpression,
                                      defDataType targetDataType)
  {
    castBase newExpression = new castStringToClob();
    newExpression.setSourceExpression(castExpression);
    // Set the Operator's result type
    newExpression.setResultDataType(targetDataType);
    return (newExpression);
  }
}
