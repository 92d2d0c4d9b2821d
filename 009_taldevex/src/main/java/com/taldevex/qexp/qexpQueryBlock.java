/*
 * Represents one query block: its tables, its select-list expressions with their correlation names
 * and source strings, its WHERE clause, join conditions, GROUP BY, ORDER BY and DISTINCT flag, and
 * the subqueries and views it contains, each held as a qexpQueryTop. The block holds a reference
 * to its owning qexpQueryTop, which qexpQueryTop.addQueryBlock sets, and it reads the FOR UPDATE
 * state from that top when it locks tables. Locking, lock release and table release each handle
 * the block's own tables first and then call into every subquery and view top, which in turn call
 * back into their own blocks. Rows come from qexpQueryBlockEnum over the block's set, and
 * getTypeCheckArray gives the block's parts to type checking.
 */
package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expSubQuery;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;
import com.taldevex.set.setInterface;
import com.taldevex.table.tableAccess;
import com.taldevex.tcheck.tcheckContainerArray;
import com.taldevex.transxn.transxnBase;

public class qexpQueryBlock extends qexpBase implements tcheckContainerArray {
  /**
   * Correlation names are matched to expressions by position in syncCorrelationNames, and null
   * entries are allowed there.
   */
  private collxnVector     m_CorNames       = new collxnVector();
  /**
   * Expression strings are kept apart from the expressions themselves and are appended, inserted
   * or removed by index.
   */
  private collxnVector     m_ExpStrings     = new collxnVector();
  /**
   * This is the row source. getSetEnum dereferences it directly, and rows() does so through the
   * enumerator's constructor, so setSet must run before either is called.
   */
  private setInterface     m_Set            = null;
  private collxnVector     m_TableVector    = new collxnVector();
  private boolean          m_ForceJoinSequence = false;
  private commandWhere     m_WhereClause    = null;
  private collxnVector     m_JoinConditions = new collxnVector();
  private qexpGroupBy      m_GroupBy        = null;
  private boolean          m_distinct       = false;
  private qexpOrderBy      m_OrderBy        = null;
  private setInterface     m_RISet          = null;
  /**
   * Each subquery top held here is locked, unlocked and released together with the block's own
   * tables.
   */
  private collxnVector     m_SubQueryVec    = new collxnVector();
  private defArea          m_DefArea        = null;
  /**
   * View tops are handled like subqueries, except that releasing them resets no evaluation flags.
   */
  private collxnVector     m_ViewQueryTopVector = new collxnVector();
  /**
   * The owning top is set by qexpQueryTop.addQueryBlock. lockTablesInQueryBlock dereferences it,
   * so it must be non-null before locking.
   */
  private qexpQueryTop     m_QueryTop       = null;
/**
  * @exception dbexcpException
  * @see qexpBase
*/
  public void releaseResources()
	  throws dbexcpException
  {
   // This releases only the block's own tables; releaseTablesInQueryBlock also covers subqueries
   // and views.
   collxnIEnumerator	elems = m_TableVector.elements();
   while (elems.hasMoreElements())
    ((refTable)elems.nextElement()).releaseResources();
  }
/**
  * @see qexpBase
  */
  public void setDistinct()
  {
    m_distinct = true;
  }
/**
  * @exception dbexcpException
  * @see qexpBase
*/
  public void syncCorrelationNames()
   	throws dbexcpException
  {
    // Expressions and names are paired by position, and the loop stops at the shorter list. With 3
    // expressions and 2 names, the third expression is left untouched. A null name, or an
    // expression that is not an expBase, leaves that position unchanged.
    collxnIEnumerator	exprVecElems = expressions();
    collxnIEnumerator	corElems =     m_CorNames.elements();

    while (exprVecElems .hasMoreElements() &&
           corElems     .hasMoreElements()   )
    {
     	parseToken	cor      = (parseToken)    corElems     .nextElement();
      expInterface	exFase   = (expInterface)  exprVecElems .nextElement();

      if (cor != null)
      if (exFase instanceof expBase)
      ((expBase)exFase).setCorrelationName(cor);
    }
  }
/**
  * @see qexpBase
  */
  public boolean getDistinct()
  {
    return m_distinct;
  }
/**
  * @see qexpBase
  */
  public boolean getForceJoinSequence()
  {
    return m_ForceJoinSequence;
  }
/**
  * @see qexpBase
  */
  public void removeExpressionString(int i)
  {
    // Later strings shift down one place, so each of their indexes drops by one.
    m_ExpStrings.removeElementAt(i);
  }
/**
  * @see qexpBase
  */
 public void setForceJoinSequence(boolean ForceJoinSequence)
 {
   m_ForceJoinSequence = ForceJoinSequence;
 }
/**
  * @see qexpBase
*/
  public collxnIEnumerator correlationNames()
  {
   return m_CorNames.elements();
  }
/**
  * @see qexpBase
*/
  public collxnIEnumerator expressionStrings()
  {
   return m_ExpStrings.elements();
  }
/**
  * @see qexpBase
*/
  public collxnIEnumerator getJoinConditionEnum()
  {
    return m_JoinConditions.elements();
  }
/**
  * @exception dbexcpException
  * @see qexpBase
*/
  public collxnIEnumerator getSetEnum()
    throws dbexcpException
  {
    // The set must have been assigned, because m_Set is dereferenced directly.
    return m_Set.rows();
  }
/**
  * @see qexpBase
*/
  public collxnIEnumerator getSubQueryElements()
  {
    return m_SubQueryVec.elements();
  }
/**
  * @see qexpBase
*/
  public collxnIEnumerator getViewElements()
  {
    return m_ViewQueryTopVector.elements();
  }
/**
  * @exception dbexcpException
  * @see qexpBase
*/
  public collxnIEnumerator rows()
    throws dbexcpException
  {
    // Each call builds a new enumerator, and that enumerator takes its own row enumeration from
    // the set when it is constructed.
    return new qexpQueryBlockEnum(this);
  }
/**
  * @see qexpBase
*/
  public collxnIEnumerator tables()
  {
    return m_TableVector.elements();
  }
	/**
   * @see qexpBase
  */
  public collxnVector getJoinConditions()
  {
    // This returns the live vector, so changes made through it alter this block's join conditions.
    // The same holds for the subquery, table and view vector getters below.
    return m_JoinConditions;
  }
/**
  * @see qexpBase
*/
  public collxnVector getSubQueryVector()
  {
    return m_SubQueryVec;
  }
/**
  * @see qexpBase
*/
  public collxnVector getTableVector()
  {
    return m_TableVector;
  }
/**
  * @see qexpBase
*/
  public collxnVector getViewVector()
  {
    return m_ViewQueryTopVector;
  }
/**
  * @see qexpBase
*/
  public commandWhere getWhereClause()
  {
    return m_WhereClause;
  }
/**
  * @see qexpBase
*/
  public void setWhereClause(commandWhere wher)
  {
    m_WhereClause = wher;
  }
/**
  * @see qexpBase
*/
  public defArea getDefArea()
  {
    return m_DefArea;
  }
/**
  * @see qexpBase
*/
  public void setDefArea(defArea area)
  {
    m_DefArea = area;
  }

  /**
  * @see qexpBase
  */
  public void addCorrelationName(parseToken cor)
  {
   m_CorNames.addElement(cor);
  }
/**
  * @see qexpBase
*/
  public void addCorrelationName(parseToken cor,int index)
  {
    // Inserting shifts every later name up one position, which changes the expression each later
    // name is applied to in syncCorrelationNames.
    m_CorNames.insertElementAt(cor,index);
  }
/**
  * @see qexpBase
*/
  public qexpGroupBy getGroupBy()
  {
    return m_GroupBy;
  }
/**
  * @see qexpBase
*/
  public void setGroupBy(qexpGroupBy groupBy)
  {
    m_GroupBy = groupBy;
  }
/**
  * @see qexpBase
*/
  public void addJoinCondition(qexpJoinCondition jcond)
  {
    m_JoinConditions.addElement(jcond);
  }
/**
  * @see qexpBase
*/
  public qexpOrderBy getOrderBy()
  {
    return m_OrderBy;
  }
/**
  * @see qexpBase
*/
  public void setOrderBy(qexpOrderBy orderBy)
  {
    m_OrderBy = orderBy;
  }

  /**
   * Release all the locks held on the tables in the queryBlock
   * 
   * @exception dbexcpException
   */
  public void releaseLocksInQueryBlock(qexpQueryBlock Block)
    throws dbexcpException
  {
    // This works on the block that is passed in, not on this instance; qexpQueryTop passes each
    // block as both receiver and argument.
    collxnIEnumerator em = Block.tables();
    tableAccess tableAccess;

    while (em.hasMoreElements())
    {
      tableAccess = ((refTable) em.nextElement()).getTableAccess();
      //release the lock on the table only if table is not
      //row level locked. tableAccess may be null.
      if (tableAccess != null)
      {
        if (!tableAccess.getRowDelUpdFlag())
        {
          tableAccess.releaseTableLock();
        }
      }
    }

    // Subquery and view tops release their locks through their own blocks, so the release reaches
    // nested blocks at any depth.
    em = Block.getSubQueryElements();
    qexpQueryTop queryTop;

    while (em.hasMoreElements())
    {
      queryTop = (qexpQueryTop) em.nextElement();
      queryTop.releaseLocksOnTables();
    }

    em = Block.getViewElements();

    while (em.hasMoreElements())
    {
      queryTop = (qexpQueryTop) em.nextElement();
      queryTop.releaseLocksOnTables();
    }
  }
  public void releaseTablesInQueryBlock(qexpQueryBlock queryBlock)
    throws dbexcpException
  {
    collxnIEnumerator em = queryBlock.tables();

    while (em.hasMoreElements())
    {
      ((refTable) em.nextElement()).releaseResources();
    }

    em = queryBlock.getSubQueryElements();

    while (em.hasMoreElements())
    {
      qexpQueryTop queryTop = (qexpQueryTop) em.nextElement();

      //mark the subquery and its first operand for evaluation again
      expSubQuery subQuery = queryTop.getSubqueryExp();
      // These flags are reset before the subquery's tables are released. Every subquery top must
      // have a subquery expression set, since it is dereferenced here.
      subQuery.setEvaluate(true);
      subQuery.getOperand(0).setEvaluate(true);

      queryTop.releaseTables();
    }

    em = queryBlock.getViewElements();

    while (em.hasMoreElements())
    {
      ((qexpQueryTop) em.nextElement()).releaseTables();
    }
  }
/**
  * @see qexpBase
*/
  public qexpQueryTop getQueryTop()
  {
    return m_QueryTop;
  }
  public void addSubQuery(qexpQueryTop queryTop)
  {
    m_SubQueryVec.addElement(queryTop);
  }
  public void addView(qexpQueryTop queryTop)
  {
    m_ViewQueryTopVector.addElement(queryTop);
  }
/**
  * @see qexpBase
*/
  public void setQueryTop(qexpQueryTop queryTop)
  {
    m_QueryTop = queryTop;
  }
/**
  * @see qexpBase
*/
  public void addTable(refTable table)
  {
    m_TableVector.addElement(table);
  }
/**
  * @see qexpBase
*/
  public setInterface getSet()
  {
    return m_Set;
  }
  /**
  * @see qexpBase
*/
  public void setSet(setInterface set)
  {
    m_Set = set;
  }
  /**
  * @exception dbexcpException
  * @see qexpBase
*/
  public void lockTablesInQueryBlock(transxnBase trans,
			boolean TableLock, boolean chkTableDefn)
   	throws dbexcpException
  {
    // Don't allow the for update clause for
    // "read uncommitted transactions" (isolation level 3)
    if (getQueryTop().isForUpdate())
    {
      // This is checked once, before any table in this block is locked, so throwing here leaves no
      // locks taken by this call.
      if (trans.getIsolationLevel() == 3)
      {
        Object[] args = new Object[1];
        args[0] =
        	"Read Uncommitted Transactions";
        throw new dbexcpException(15109, args);
      }
    }

    tableAccess ta;
	  collxnIEnumerator services = tables();

    while (services.hasMoreElements())
    {
      refTable table = (refTable) services.nextElement();
      ta = table.getTableAccess();
     // Temporary tables get neither a lock nor an existence check.
     if (table.isTempTable())
      {
        continue;
      }

      boolean tLock = false;
      // The lower mode pair is chosen when no table lock is forced and any of these holds: the
      // table is read by index or direct scan, it has the row delete/update flag outside FOR
      // UPDATE, or the transaction is not serializable. Otherwise the higher pair is used.
      // Example: TableLock false, a full scan, a serializable transaction, no FOR UPDATE and no
      // row flag give mode 3. TableLock true always gives 3, or 5 under FOR UPDATE or the row
      // flag.
      if (!TableLock &&
          (   table.isIndexScan() ||
	        table.isDirectScan() ||
	        (   ta.getRowDelUpdFlag()
	         && !getQueryTop().isForUpdate()
	        )
	      ||
 	         !trans.isSerializable()
	       ))
      {
        // lock mode 1, or 2 for update / row delete-update
        byte IoS_Mode = 1;
        if (   getQueryTop().isForUpdate()
            || ta.getRowDelUpdFlag()
           )
          IoS_Mode = 2;
        tLock = ta.getTableLock(IoS_Mode, trans);
      }
      else
      {
        // lock mode 3, or 5 for update / row delete-update
        byte IoS_Mode = 3;

        if (   getQueryTop().isForUpdate()
            || ta.getRowDelUpdFlag()
           )
          IoS_Mode = 5;

        tLock = ta.getTableLock(IoS_Mode, trans);
		  }
      // The existence check runs when the lock call returns true or when a definition check is
      // requested, and chkTableDefn is passed through to it.
      if (tLock || chkTableDefn)
        table.checkTableExistence(chkTableDefn);
    }

    //..................................
    // Get subquery table locks.

    collxnIEnumerator subQueries = getSubQueryElements();
    qexpQueryTop subQueryTop;

    while (subQueries.hasMoreElements())
    {
      subQueryTop = (qexpQueryTop) subQueries.nextElement();
      // Each subquery top locks all of its blocks with the same flags, and those blocks recurse
      // further into their own subqueries and views.
      subQueryTop.lockTables(trans, TableLock, chkTableDefn);
    }

    //..................................
    // Get view table locks.

    collxnIEnumerator views = getViewElements();
    qexpQueryTop viewTop;

    while (views.hasMoreElements())
    {
      viewTop = (qexpQueryTop) views.nextElement();
      viewTop.lockTables(trans, TableLock, chkTableDefn);
    }
  }
/**
  * @see qexpBase
  */
  public Object[] getTypeCheckArray()
  {
    // The layout has nine fixed slots. Slots 3 and 4 are null when the block has no GROUP BY, and
    // slot 5 is null when it has no ORDER BY.
    Object[] array = new Object[9];
    array[0] = (Object)getExpressionVector();
    array[1] = (Object)m_WhereClause;
    array[2] = (Object)m_JoinConditions;
    array[3] = (Object)(m_GroupBy != null ? m_GroupBy.getGroupingExprs() : null);
    array[4] = (Object)(m_GroupBy != null ? m_GroupBy.getHavingClause() : null);
    array[5] = (Object)(m_OrderBy != null ? m_OrderBy.getOrderByExprs() : null);
    array[6] = (Object)getRefIntegrityVec();
    array[7] = (Object)getCheckConstraints();
    array[8] = (Object)m_ViewQueryTopVector;
    return array;
  }
/**
  * @see qexpBase
*/
  public void addExpressionString(String s)
  {
   // This appends the string; the overload below inserts at an index and shifts later strings up
   // by one.
   m_ExpStrings.addElement(s);
  }
/**
  * @see qexpBase
*/
  public void addExpressionString(String s, int index)
  {
    m_ExpStrings.insertElementAt(s, index);
  }
}
