package com.taldevex.cast;

import com.taldevex.def.defDataType;
import com.taldevex.exp.expInterface;

/**
 * Reports result code 1. The display width and the toString conversion come from
 * castNumericToString.
 */
public class castRealToString extends castNumericToString
{
  /**
   * Get result data type of cast operation
   */
  public int getResultDataType()
  {
    return 1;
  }
  /**
   * Create a castRealToString operator for the target expression
   * @param castExpression expression to be casted
   * @param targetDataType result scalar data type
   * @return new cast operator
   */
  public expInterface getCastOperator(expInterface castExpression,
                                      defDataType targetDataType)
  {
    // Each call builds a new operator, so separate expressions never share a source or a result
    // type.
    castRealToString newExpression = new castRealToString();

    newExpression.setSourceExpression(castExpression);
    // Set the Operator's result type
    newExpression.setResultDataType(targetDataType);
    return (newExpression);
  }
}
