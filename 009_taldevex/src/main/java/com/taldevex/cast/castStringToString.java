/*
 * A string-to-string cast that reuses the source datum object. Its display size needs the source
 * data to be a dtString.
 */
package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtString;

public class castStringToString extends castBase
{
  public int getDisplaySize()
  {
    return( ((dtString)getSourceExpression().getData()).getDisplaySize());
  }
  public int getResultDataType()
  {
    return(1);
  }
  public void evaluateOperator() throws dbexcpException
  {
    setData(getSourceExpression().getData());
  }
}
