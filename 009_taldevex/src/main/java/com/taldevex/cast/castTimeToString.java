package com.taldevex.cast;

import com.taldevex.def.defDataType;
import com.taldevex.exp.expInterface;

public class castTimeToString extends castDateTimeToString
{
  /**
   * Width is fixed at 18, the length of "hh:mm:ss.nnnnnnnnn", rather than taken from the source
   * value.
   */
  public int getDisplaySize()
  {
    return("hh:mm:ss.nnnnnnnnn".length());
  }
  public int getResultDataType()
  {
    return(1);
  }
  /**
   * Create a castTimeToString operator for the target expression
   * @param castExpression expression to be casted
   * @param targetDataType result scalar data type
   * @return new cast operator
   */
  public expInterface getCastOperator(expInterface castExpression,
                                      defDataType targetDataType)
  {
    castBase newExpression = new castTimeToString();
    newExpression.setSourceExpression(castExpression);
    // Set the Operator's result type
    newExpression.setResultDataType(targetDataType);
    return (newExpression);
  }
}
