/*
 * Walks the rows of one query block. Each step advances the block's set enumeration and
 * re-evaluates the block's expressions. nextElement always returns null, so the current row is
 * read through getRowExpressions. When the owning top is FOR UPDATE with promotion enabled, each
 * row also promotes the row locks of tables that have the row delete/update flag.
 */
package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.refTable;

public class qexpQueryBlockEnum implements collxnIEnumerator {
  private qexpQueryBlock	m_QueryBlock;
  private collxnIEnumerator	m_SetEnum;

  // promote the row locks of all tables in the query block
  // that are row delete/update locked

  private void promoteRowLocks ()
   throws dbexcpException
 {
		collxnIEnumerator em = m_QueryBlock.tables ();
		refTable table;

		while (em.hasMoreElements ())
		{
			table = (refTable) em.nextElement ();
			// Only tables with the row delete/update flag are promoted; others keep their current
			// lock.
			if (table.getTableAccess().getRowDelUpdFlag())
				{
				table.getTableAccess().promoteRowLock();
			}
		}
	}

  public void releaseResources()
	  throws dbexcpException {
		m_SetEnum.releaseResources();
	}

  public boolean hasMoreElements()
	 throws dbexcpException
  { return m_SetEnum.hasMoreElements();
  }

  public collxnIEnumerator getRowExpressions()
	 throws dbexcpException
  { return m_QueryBlock.expressions();
  }
  public qexpQueryBlockEnum( qexpQueryBlock used )
 throws dbexcpException
{ m_QueryBlock  = used;
  // The set enumeration is fixed here, so the block's set must already be assigned.
  m_SetEnum     = m_QueryBlock.getSetEnum();
}
public Object nextElement()
 throws dbexcpException
{ m_SetEnum.nextElement();
  m_QueryBlock.evaluateExpressionVector();
  if ( m_QueryBlock.getQueryTop().isForUpdate()
	 &&  m_QueryBlock.getQueryTop().getPromoteToXLockFlag()
	 )
  { promoteRowLocks ();
  }
  return null;
}
}
