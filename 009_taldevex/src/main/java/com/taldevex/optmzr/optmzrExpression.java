/*
 * Wraps an expression for the optimizer and records the tables it depends on, whether it is a join
 * and whether it contains a subquery. Each addTable call adds a table and resets the dependency
 * count to the set's size. adjustDependency then moves that count, and available is true only when
 * the count is zero and the expression is not marked used, which is the test optmzrAvailableEnum
 * applies.
 */
package com.taldevex.optmzr;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnSet;
import com.taldevex.exp.expInterface;

/**
 * This class wraps an expression for use by the optimizer and tracks the
 * tables it depends on.
 */
public class optmzrExpression implements optmzrIAvailable {
  private expInterface m_BaseExpression = null;
  /**
   * Outstanding table count; for example, two addTable calls followed by two adjustDependency(-1)
   * calls bring it to zero and make the expression available.
   */
  private int m_Dependency = 0;
  private collxnSet m_Tables = new collxnSet();
  private boolean m_Used = false, m_JoinExpression = false,
      m_ContainsSubquery = false;

  double getProbability() {
    return 0.2;
  }

  int getNumDepTables() {
    return m_Tables.size();
  }

  public boolean available() {
    return !m_Used && m_Dependency == 0;
  }

  boolean getContainsSubquery() {
    return m_ContainsSubquery;
  }

  boolean isJoinExpression() {
    return m_JoinExpression;
  }

  void adjustDependency(int num) {
    m_Dependency += num;
  }

  public void setContainsSubquery(boolean contains) {
    m_ContainsSubquery = contains;
  }

  void setUsed(boolean used) {
    m_Used = used;
  }

  collxnIEnumerator getDepTablesEnum() {
    return m_Tables.elements();
  }

  collxnSet getDepTables() {
    return m_Tables;
  }

  expInterface getBaseExpression() {
    return m_BaseExpression;
  }

  public expInterface getExpression() {
    return m_BaseExpression;
  }

  public optmzrExpression(expInterface baseexpression) {
    m_BaseExpression = baseexpression;
  }

  public void setExpression(expInterface baseexpression) {
    m_BaseExpression = baseexpression;
  }

  public optmzrExpression(expInterface baseexpression, boolean join) {
    m_BaseExpression = baseexpression;
    m_JoinExpression = join;
  }

  void addTable(optmzrTable table) {
    m_Tables.addElement(table);
    // Recomputed from the set size rather than incremented, so any earlier adjustDependency
    // changes are overwritten.
    m_Dependency = m_Tables.size();
  }
}  // end of optmzrExpression
