/*
 * A table access plan with a fixed cost of 1 that produces a setDirectScan. generateSet combines
 * the start expressions gathered by addStartExpression into one commandWhere. It marks the
 * referenced table for direct scan and then builds the set from that where clause and the start
 * key values added by addStartKeyValue.
 */
package com.taldevex.optmzr;

import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.set.setDirectScan;
import com.taldevex.set.setInterface;

/**
 * This class implements a direct scan access method.  This method generates
 * a setDirectScan object.
 */
public class optmzrPlanDirectScan extends optmzrTablePlan {
  private collxnVector m_StartExpressions = new collxnVector(1);
  private collxnVector m_StartKeyValues = new collxnVector(1);

  protected double computeCost() throws dbexcpException {
    // A constant, so this plan's cost does not depend on table size or on row estimates.
    return 1;
  }

  void addStartExpression(expInterface expr) {
    m_StartExpressions.addElement(expr);
  }

  void addStartKeyValue(expInterface expr) {
    m_StartKeyValues.addElement(expr);
  }

  public setInterface generateSet() throws dbexcpException {
    commandWhere wexpr = new commandWhere();
    collxnIEnumerator mienum = m_StartExpressions.elements();
    while (mienum.hasMoreElements()) {
      bexpInterface expr = (bexpInterface) mienum.nextElement();
      // Each start expression must be a bexpInterface, or this cast fails.
      wexpr.addBooleanExpression(expr);
    }

    getTable().getRefTable().setDirectScan();

    return new setDirectScan(getTable().getRefTable(), wexpr, m_StartKeyValues);
  }
}  // end of optmzrPlanDirectScan
