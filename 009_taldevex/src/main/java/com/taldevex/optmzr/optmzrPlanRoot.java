package com.taldevex.optmzr;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.set.setInterface;

/**
 * The optmzrPlanRoot class represents the root access plan.  It is
 * basically the plan at the root of a plan tree.
 */
public class optmzrPlanRoot extends optmzrTablePlan {

    /**
     * The root plan is never duplicated or executed, so this and generateSet return null.
     */
    protected optmzrITablePlan constructDuplicate() {
	return null;
    }

    /**
     * The root adds no cost to the plan tree.
     */
    public double computeCost() throws dbexcpException {
	return 0;
    }

    public setInterface generateSet() {
	return null;
    }
}
