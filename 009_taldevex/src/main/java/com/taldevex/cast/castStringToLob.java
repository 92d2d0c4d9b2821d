/*
 * Base class for casts from strings to large objects. The source string's input stream backs a new
 * dtLob of measured length, and each subclass picks the result type.
 */
package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtLob;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expInterface;

import java.io.IOException;

public abstract class castStringToLob extends castBase
{
  public abstract int getResultDataType();

  public void evaluateOperator() throws dbexcpException
  {
    expInterface sourceExpression;
    dtBase newData;

    sourceExpression = getSourceExpression();
    dtString sourceToken = (dtString)sourceExpression.getData();

    if(sourceToken.isNull())
    {
      newData = new dtLob();
      newData.setNullBufferRange();
    }
    else
    {
      int len;
      try
      {
        // The length comes from the stream's available byte count; if that read fails, the
        // string's precision is used instead.
        len = sourceToken.getInputStream().available();
      }
      catch (IOException e)
      {
        len = sourceToken.getPrecision();
      }

      newData = new dtLob(sourceToken.getInputStream(), len);
    }
    newData.setSQLType(getResultDataType());
    setData(newData);
  }
}
