/*
 * Holds one or more query blocks, plus ORDER BY, DISTINCT, the result set, and flags that describe
 * subquery use, FOR UPDATE and lock handling. m_CurrentQueryBlockIndex selects which block answers
 * requests for expressions, expression strings and the element count, while correlation names
 * always come from the first block. Locking, lock release and table release loop over every block,
 * and each block recurses into its nested subquery and view tops. qexpQueryTopTypeChecker aligns
 * the blocks' output types position by position, using getQueryBlockCount, getQueryBlockAt and the
 * current block's element count.
 */
package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expSubQuery;
import com.taldevex.set.setInterface;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckContainerArray;
import com.taldevex.tcheck.tcheckElement;
import com.taldevex.transxn.transxnBase;

public class qexpQueryTop extends qexpBase
                          implements tcheckContainerArray,tcheckElement {
    private collxnVector  m_QueryBlocks        = new collxnVector();
    /**
     * This index must stay within the number of blocks, because the delegating getters use it with
     * elementAt.
     */
    private int           m_CurrentQueryBlockIndex = 0;
    private setInterface  m_Set                = null;
    private qexpOrderBy   m_OrderBy            = null;
    private boolean       m_distinct           = false;
    private qexpBase	      m_Parent             = null;
    private expSubQuery   m_SubqueryExp        = null;
    private boolean       m_SingleRowOutputFlag= true;
    private boolean       m_ExistsSubqueryFlag = false;
    private boolean       m_CorrSubqueryFlag   = false;
    private boolean       m_ReferencesTargetTable = false;
    /**
     * This field also serves as the FOR UPDATE flag: it is non-null exactly when FOR UPDATE is on,
     * and then it holds the update columns.
     */
    private collxnVector  m_UpdateColumnVec    = null;
    /**
     * qexpQueryBlockEnum reads this flag to decide whether row locks are promoted on each row of a
     * FOR UPDATE query.
     */
    private boolean       m_PromoteToXLock     = true;
    private boolean       m_WaitForLock        = true;

  public int getCurrentQueryBlockIndex() {
    return m_CurrentQueryBlockIndex;
  }
  public int getElementCount()
  {
    // This counts only the current block's expressions; the type checker uses the count as the
    // column count for every block.
    return
      ((qexpQueryBlock) m_QueryBlocks
        .elementAt(m_CurrentQueryBlockIndex)).getElementCount();
  }
  public int getQueryBlockCount()
  {
    return m_QueryBlocks.size();
  }
  public void releaseLocksOnTables()
    throws dbexcpException
  {
    qexpQueryBlock queryBlock;
    // Every block is unlocked, not only the current one.
    for (int i = 0; i < m_QueryBlocks.size(); i++) {
      queryBlock = (qexpQueryBlock) m_QueryBlocks.elementAt(i);
      queryBlock.releaseLocksInQueryBlock(queryBlock);
    }
  }
/*
* @exception dbexcpException
* @see qexpBase
*/
  public void releaseResources() throws dbexcpException {
    // This only releases tables, the same as releaseTables.
    releaseTables();
  }
  public void releaseTables()
    throws dbexcpException
  {
    qexpQueryBlock queryBlock;
    for (int i = 0; i < m_QueryBlocks.size(); i++) {
      queryBlock = (qexpQueryBlock) m_QueryBlocks.elementAt(i);
      queryBlock.releaseTablesInQueryBlock(queryBlock);
    }
  }
/**
  * @see qexpBase
  */
  public void setDistinct()
  {
    m_distinct = true;
  }
/**
  * @see qexpBase
  */
  public boolean getCorrSubqueryFlag() {
      return m_CorrSubqueryFlag;
  }
/**
  * @see qexpBase
  */
  public boolean getDistinct() {
      return m_distinct;
  }
/**
  * @see qexpBase
  */
  public boolean getExistsSubqueryFlag() {
      return m_ExistsSubqueryFlag;
  }
/**
  * @see qexpBase
  */
  public boolean getPromoteToXLockFlag() {
      return m_PromoteToXLock;
  }
/**
  * @see qexpBase
  */
  public boolean getReferencesTargetTable() {
      return m_ReferencesTargetTable;
  }
/**
  * @see qexpBase
  */
  public boolean getSingleRowOutputFlag() {
      return m_SingleRowOutputFlag;
  }
/**
  * @see qexpBase
  */
  public boolean getWaitFlag() {
      return m_WaitForLock;
  }
/**
  * @see qexpBase
  */
  public boolean isForUpdate()
  {
    return m_UpdateColumnVec != null;
  }
/**
  * @see qexpBase
  */
  public void setCurrentQueryBlockIndex(int index) {
    m_CurrentQueryBlockIndex = index;
  }
/**
  * @see qexpBase
  */
  public void setCorrSubqueryFlag(boolean corr) {
      m_CorrSubqueryFlag = corr;
  }
/**
  * @see qexpBase
  */
  public void setExistsSubqueryFlag(boolean exists) {
      m_ExistsSubqueryFlag = exists;
  }
/**
  * @see qexpBase
  */
  public void setForUpdateFlag(boolean forUpdate)
  {
    // Turning the flag on always starts a new, empty column list, which discards columns added
    // earlier; turning it off drops the list.
    if (forUpdate)
      m_UpdateColumnVec = new collxnVector();
    else
      m_UpdateColumnVec = null;
  }
/**
  * @see qexpBase
  */
  public void setReferencesTargetTable(boolean ref) {
      m_ReferencesTargetTable = ref;
  }
/**
  * @see qexpBase
  */
  public void setSingleRowOutputFlag(boolean single) {
      m_SingleRowOutputFlag = single;
  }
/**
  * @see qexpBase
  */
  public void setWaitFlag(boolean waitFlag) {
      m_WaitForLock = waitFlag;
  }
  public void setForUpdateFlag(boolean forUpdate, boolean PromoteToXLock)
  {
    // The promote flag is stored first and kept even when forUpdate is false.
    m_PromoteToXLock = PromoteToXLock;
    setForUpdateFlag(forUpdate);
  }

/**
  * @see qexpBase
*/
  public collxnIEnumerator correlationNames()
  {
    // This always reads block 0, whatever the current index, so at least one block must have been
    // added.
    return ((qexpQueryBlock) m_QueryBlocks.elementAt(0)).correlationNames();
  }
/**
  * @see qexpBase
*/
  public collxnIEnumerator expressionStrings()
  {
    return ((qexpQueryBlock) m_QueryBlocks
        .elementAt(m_CurrentQueryBlockIndex)).expressionStrings();
  }
/**
  * @see qexpBase
*/
  public collxnIEnumerator expressions()
  {
    return ((qexpQueryBlock) m_QueryBlocks
        .elementAt(m_CurrentQueryBlockIndex)).expressions();
  }
/**
  * @see qexpBase
*/
  public collxnIEnumerator getQueryBlockEnum()
  {
    return m_QueryBlocks.elements();
  }
/**
  * @exception dbexcpException
  * @see qexpBase
*/
  public collxnIEnumerator getSetEnum()
    throws dbexcpException
  {
    return m_Set.rows();
  }
/**
  * @see qexpBase
*/
  public collxnIEnumerator getUpdateColumnsEnum() {
    // When FOR UPDATE is off, this returns the shared empty enumeration instead of null, so
    // callers can iterate without a null check.
    return m_UpdateColumnVec == null
        ? collxnVector.m_nullEnum
        : m_UpdateColumnVec.elements();
  }
/**
  * @exception dbexcpException
  * @see qexpBase
*/
  public collxnIEnumerator rows()
    throws dbexcpException
  {
    // Each call builds a new enumerator, which reads the set during construction, so setSet must
    // come first.
    return new qexpQueryTopEnum(this);
  }
/**
  * @see qexpBase
*/
  public collxnVector getExpressionVector()
  {
    return ((qexpQueryBlock) m_QueryBlocks
        .elementAt(m_CurrentQueryBlockIndex)).getExpressionVector();
  }
/**
  * @see qexpBase
*/
  public expInterface getExpressionAt(int index)
  {
    // The index refers to the current block's expression vector.
    return (expInterface) getExpressionVector().elementAt(index);
  }
/**
  * @see qexpBase
*/
  public void addUpdateColumn(expInterface col) {
    // This is only valid after setForUpdateFlag(true); otherwise the vector is null.
    m_UpdateColumnVec.addElement(col);
  }
/**
  * @see qexpBase
*/
  public expSubQuery getSubqueryExp() {
    return m_SubqueryExp;
  }
/**
  * @see qexpBase
*/
  public void setSubqueryExp(expSubQuery exp) {
    m_SubqueryExp = exp;
  }
/**
  * @see qexpBase
*/
  public qexpBase getParent()
  {
    return m_Parent;
  }
  public void setParent(qexpBase qexp)
  {
    m_Parent = qexp;
  }
/**
  * @see qexpBase
*/
  public qexpOrderBy getOrderBy()
  {
    return m_OrderBy;
  }
  public void setOrderBy(qexpOrderBy orderBy)
  {
    m_OrderBy = orderBy;
  }
/**
  * @see qexpBase
*/
  public qexpQueryBlock getQueryBlockAt(int i)
    throws dbexcpException
  {
    return (qexpQueryBlock) m_QueryBlocks.elementAt(i);
  }
  public void addQueryBlock(qexpQueryBlock queryBlock)
  {
    m_QueryBlocks.addElement(queryBlock);
    // The back link is needed because lockTablesInQueryBlock reads isForUpdate through the block's
    // query top.
    queryBlock.setQueryTop(this);
  }
/**
  * @see qexpBase
*/
  public setInterface getSet()
  {
    return m_Set;
  }
  public void setSet(setInterface set)
  {
    m_Set = set;
  }
/**
  * @see qexpBase
*/
  public tcheckChecker getTypeChecker() {
    return new qexpQueryTopTypeChecker();
  }

  /**
   * @see qexpBase
   * @exception dbexcpException
   */
  public void lockTables(transxnBase trans, boolean TableLock,
        			boolean chkTableDefn)
    throws dbexcpException
  {
    //..................................
    // Get table locks from all query blocks.

    collxnIEnumerator blocks = m_QueryBlocks.elements();
    qexpQueryBlock queryBlock;
    while (blocks.hasMoreElements())
    {
      queryBlock = (qexpQueryBlock) blocks.nextElement();
      // Blocks are locked in the order they were added, and each block also locks its subquery and
      // view tops.
      queryBlock.lockTablesInQueryBlock(trans, TableLock, chkTableDefn);
    }
  }

/**
  * @see qexpBase
*/
  public Object[] getTypeCheckArray() {
    Object[] array = new Object[4];
    array[0] = (Object)m_QueryBlocks;
    // super.expressions() gives qexpBase's own expressions, not the current block's expressions
    // that this class's override returns.
    array[1] = (Object)super.expressions();
    array[2] = (Object)getRefIntegrityVec();
    array[3] = (Object)getCheckConstraints();
    return array;
  }
}
