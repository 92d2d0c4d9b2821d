/*
 * A pass-through cast: it hands on the source's own datum object, and reads display size and
 * result type from it.
 */
package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castStraightThrough extends castBase
{
  public int getDisplaySize()
  {
    return(getSourceExpression().getData().getDisplaySize());
  }
  public int getResultDataType()
  {
    return (getSourceExpression().getData().getSQLType());
  }
  public void evaluateOperator() throws dbexcpException
  {
    setData(getSourceExpression().getData());
  }
}
