/*
 * Declares what the join search needs from each table access plan: its cost and output row
 * estimate, the join plan it is tried under and the one finally chosen, and generateSet to build
 * the row set that runs it.
 */
package com.taldevex.optmzr;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.set.setInterface;

/**
 * Interface for implementing a table's plan
 */
public interface optmzrITablePlan extends optmzrIAvailable {
  double getCost();
  double getOutputRows() throws dbexcpException;
  void computeResults() throws dbexcpException;
  void fixTable() throws dbexcpException;
  boolean available();
  boolean getMinMaxOpt();
  boolean getStartWithLastRow();
  void adjustDependency(int num);
  optmzrJoinPlan getFinalJoinPlan();
  optmzrJoinPlan getJoinPlan();
  void setFinalJoinPlan(optmzrJoinPlan plan);
  void setJoinPlan(optmzrJoinPlan join);

  optmzrTable getTable();

  setInterface generateSet() throws dbexcpException;
}
