/*
 * Searches join orders depth first for the cheapest plan. The root seeds a single optmzrPlanRoot,
 * and joinSearch builds one child per remaining table. It keeps the children whose
 * computeTablePlans finds a plan passing the driver's minimumPlan check, sorts them by their
 * cheapest plan and calls search on each. search fixes its table, tries each table plan at the
 * parent's accumulated cost and recurses while the cost still passes the check. When no tables
 * remain, the parent chain is walked to record the plan.
 */
package com.taldevex.optmzr;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnSortedVector;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.refTable;
import com.taldevex.sort.sortISortable;

/**
 * This class manages, keeps track of and controls searching the table plans
 * returning the best plan.
 */
class optmzrJoinPlan implements sortISortable {
  /**
   * Null only for the root, which is where the walk in addPlanToVector stops.
   */
  private optmzrJoinPlan m_Parent;
  private double m_InputRows, m_ParentCost, m_Cost;
  private int m_JoinSequenceNum, m_NumTables;
  private long m_RemainingTablesSize;
  private collxnSortedVector m_SubPlanVector;
  private collxnSortedVector m_TablePlanVector;
  private optmzrDriver m_Driver;
  private optmzrTable m_Table;
  private optmzrITablePlan m_TablePlan;

  public double getCost() {
    return m_Cost;
  }

  public double getInputRows() {
    return m_InputRows;
  }

  /**
   * Relies on m_TablePlanVector being sorted and non-empty, so element 0 is the cheapest plan;
   * compareTo orders sibling join plans by it.
   */
  private double getMinimumCost() {
    optmzrITablePlan tplan = (optmzrITablePlan) m_TablePlanVector.elementAt(0);
    double cost = tplan.getCost();
    return cost;
  }

  public double getOutputRows() throws dbexcpException {
    // With no table plan chosen, as at the root, this returns 1, which becomes the input row count
    // of first-level children.
    return (m_TablePlan == null) ? 1 : m_TablePlan.getOutputRows();
  }

  public int getJoinSequenceNum() throws dbexcpException {
    return m_JoinSequenceNum;
  }

  public int getNumTables() throws dbexcpException {
    return m_NumTables;
  }

  public long getRemainingTablesSize() throws dbexcpException {
    return m_RemainingTablesSize;
  }

  void joinSearch() throws dbexcpException {
    collxnIEnumerator tenum = m_Driver.remainingTables();
    if (!tenum.hasMoreElements()) {
      // Reached only once every table is placed; the complete order is recorded only when its cost
      // passes the driver's minimumPlan check.
      if (m_Driver.minimumPlan(m_Cost)) {
        collxnVector vplan = buildPlan();
        m_Driver.setMinimumPlan(m_Cost, vplan);
      }
      return;
    }

    collxnVector vplans = new collxnVector();
    while (tenum.hasMoreElements()) {
      optmzrTable table = (optmzrTable) tenum.nextElement();
      optmzrJoinPlan join = new optmzrJoinPlan(this, m_Driver, table);
      if (join.computeTablePlans())
        vplans.addElement(join);
    }
    // No table could take the next position, so this branch ends without recording anything.
    if (vplans.size() == 0) {
      return;
    }

    // Children are visited in order of their cheapest table plan, as defined by compareTo.
    m_SubPlanVector = new collxnSortedVector(vplans);
    collxnIEnumerator jenum = m_SubPlanVector.elements();
    while (jenum.hasMoreElements()) {
      optmzrJoinPlan jplan = (optmzrJoinPlan) jenum.nextElement();
      jplan.search();
    }
  }

  void search() throws dbexcpException {
    // fix and unfix bracket the search of this whole subtree, including every deeper level.
    m_Table.fix();
    collxnIEnumerator tenum = m_TablePlanVector.elements();

    while (tenum.hasMoreElements()) {
      m_TablePlan = (optmzrITablePlan) tenum.nextElement();
      m_TablePlan.setJoinPlan(this);
      // The cost accumulates along the path; for example, a parent cost of 40 and a plan cost of
      // 15 give 55.
      m_Cost = m_TablePlan.getCost();
      m_Cost += m_ParentCost;
      // m_TablePlan and m_Cost are overwritten on each pass, and buildPlan reads m_TablePlan from
      // every ancestor during this recursion, so the recorded plan uses the table plan being tried
      // at each level.
      if (m_Driver.minimumPlan(m_Cost))
        joinSearch();
    }
    m_Table.unfix();
  }

  boolean computeTablePlans() throws dbexcpException {
    m_Table.fix();

    // A null-instantiated table is considered here only if the driver allows it; otherwise the
    // table is unfixed and rejected for this position.
    if (m_Table.getRefTable().isNullInstantiatedTable()) {
      if (!m_Driver.okToAddNullInstantiatedTable(m_Table)) {
        m_Table.unfix();
        return false;
      }
    }

    if (!m_Driver.isJoinListSatisfied(m_Table)) {
      m_Table.unfix();
      return false;
    }

    m_TablePlanVector = new collxnSortedVector(m_Table.getNumberOfPlans());
    collxnIEnumerator tenum = m_Table.availablePlans();
    while (tenum.hasMoreElements()) {
      optmzrITablePlan tplan = (optmzrITablePlan) tenum.nextElement();
      tplan.setJoinPlan(this);
      tplan.computeResults();
      double cost = m_Cost;
      cost += tplan.getCost();
      if (m_Driver.minimumPlan(cost))
        m_TablePlanVector.addElement(tplan);
    }
    m_Table.unfix();
    // False when no plan passed the check, and joinSearch then drops this table at this position.
    return (m_TablePlanVector.size() > 0);
  }

  private collxnVector buildPlan() {
    collxnVector vplan = new collxnVector();
    addPlanToVector(vplan);
    return vplan;
  }

  /**
   * Recurses to the root first, so the vector lists table plans from the first joined table to the
   * last; the root adds nothing.
   */
  private void addPlanToVector(collxnVector vplan) {
    if (m_Parent == null)
      return;
    m_Parent.addPlanToVector(vplan);
    m_TablePlan.setFinalJoinPlan(this);
    vplan.addElement(m_TablePlan);
  }

  public optmzrJoinPlan(optmzrDriver driver) throws dbexcpException {
    m_Driver = driver;
    // The root's single optmzrPlanRoot gives getMinimumCost an element to read.
    m_TablePlanVector = new collxnSortedVector(1);
    m_TablePlanVector.addElement(new optmzrPlanRoot());
    collxnVector tables = m_Driver.getQueryBlock().getTableVector();
    m_NumTables = tables.size();
    m_JoinSequenceNum = 0;

    // Sums the page counts of all tables in the query; for example, tables of 10 and 30 pages give
    // 40 here and 30 after the 10-page table is placed.
    for (int i = 0; i < m_NumTables; i++) {
      refTable table = (refTable) tables.elementAt(i);
      m_RemainingTablesSize += table.getNumberOfPages();
    }
  }

  public int compareTo(Object other) {
    optmzrJoinPlan plan = (optmzrJoinPlan) other;

    double diff = getMinimumCost() - plan.getMinimumCost();
    if (diff == 0)
      return 0;
    else if (diff < 0)
      return -1;
    else 
      return 1;
  }

  public optmzrJoinPlan(optmzrJoinPlan parent, optmzrDriver driver, optmzrTable table)
      throws dbexcpException {
    m_Parent = parent;
    m_Driver = driver;
    m_Table = table;
    // The row estimate and cost come from the parent, and the sequence number is one deeper than
    // the parent's.
    m_InputRows = m_Parent.getOutputRows();
    m_ParentCost = m_Parent.getCost();
    m_NumTables = m_Parent.getNumTables();
    m_JoinSequenceNum = m_Parent.getJoinSequenceNum() + 1;
    m_RemainingTablesSize = m_Parent.getRemainingTablesSize() - table.getRefTable().getNumberOfPages();
  }
}  // end of optmzrJoinPlan
