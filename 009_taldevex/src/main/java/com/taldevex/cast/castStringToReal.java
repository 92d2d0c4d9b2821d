/*
 * Casts string data to type code 7. The text is parsed as a double only to check its range, and
 * the stored number keeps the text; a null source goes to the parent.
 */
package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtNumber;
import com.taldevex.exp.expInterface;

public class castStringToReal extends castStringToNumeric
{
  public int getResultDataType()
  {
    return(7);
  }
  /**
   * Cast the string source expression to real
   */
  public void evaluateOperator() throws dbexcpException
  {
    expInterface sourceExpression;
    sourceExpression = getSourceExpression();

    if(sourceExpression.getData().isNull())
    {
      super.evaluateOperator();
      return;
    }
    /**
    If the source expression is null then fill in the target as null
    **/
    int resultDataType = getResultDataType();
    String tmpStr = sourceExpression.getData().toString();

    double sourceValue = 0.0;
    // Convert true/false to numeric
    String removeExpStr = convertBooleanToNumeric(tmpStr);

    // Emptiness is tested after the true/false conversion, so the check covers the text that is
    // actually parsed.
    if (removeExpStr.length() == 0)
    {
      throw new dbexcpException(78003, removeExpStr);
    }
    try
    {
      // Double parsing accepts forms such as 1.5e3 and surrounding whitespace, which the integer
      // casts' parsers reject.
      sourceValue =
        (new Double(removeExpStr)).doubleValue();
    }
    catch (NumberFormatException e)
    {
      throw new dbexcpException(78003, removeExpStr);
    }

    dtBase newData = new dtNumber(removeExpStr);
    // The limit is the largest finite float magnitude: 4e38 fails with 25203, while 1e-50 passes
    // unchanged.
    if (sourceValue > 3.4028234663852886E38 ||
        sourceValue < -3.4028234663852886E38)
    {
      throw new dbexcpException(25203, removeExpStr);
    }
    newData.setSQLType(resultDataType);
    setData(newData);
  }

  public expInterface getCastOperator(expInterface castExpression,
                                      defDataType targetDataType)
  {
    castBase newExpression = new castStringToReal();
    newExpression.setSourceExpression(castExpression);
    newExpression.setResultDataType(targetDataType);
    return (newExpression);
  }
}
