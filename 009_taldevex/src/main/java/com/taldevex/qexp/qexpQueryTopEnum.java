/*
 * Walks the rows of a query top's set. nextElement only advances and returns null, so callers read
 * the row through getRowExpressions, which gives the current query block's expressions.
 */
package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

public class qexpQueryTopEnum implements collxnIEnumerator {
  private qexpQueryTop	m_QueryTop;
  private collxnIEnumerator m_SetEnum;

public void releaseResources()
	 throws dbexcpException
{ m_SetEnum.releaseResources();
}

public boolean hasMoreElements()
	 throws dbexcpException
  { return m_SetEnum.hasMoreElements();
  }

  public collxnIEnumerator getRowExpressions()
	 throws dbexcpException
  { return m_QueryTop.expressions();
  }
  public qexpQueryTopEnum( qexpQueryTop used )
		 throws dbexcpException
  { m_QueryTop = used;
    // The set must already be assigned when the enumerator is built.
    m_SetEnum = m_QueryTop.getSetEnum();
  }
  public Object nextElement()
	 throws dbexcpException
{ m_SetEnum.nextElement();
  return null;
}
}
