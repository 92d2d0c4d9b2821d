package com.taldevex.cast;

import com.taldevex.def.defDataType;
import com.taldevex.exp.expInterface;

/**
 * Uses the inherited string-to-number conversion unchanged, with no range check of its own. Only
 * result code 3 is specific to this class.
 */
public class castStringToDecimal extends castStringToNumeric
{
  public int getResultDataType()
  {
    return(3);
  }
  /**
   * Create a castStringToDecimal operator for the target expression
   * @param castExpression expression to be casted
   * @param targetDataType result scalar data type
   * @return new cast operator
   */
  public expInterface getCastOperator(expInterface castExpression,
                                      defDataType targetDataType)
  {
    castBase newExpression = new castStringToDecimal();
    newExpression.setSourceExpression(castExpression);
    // Set the Operator's result type
    newExpression.setResultDataType(targetDataType);
    return (newExpression);
  }
}
