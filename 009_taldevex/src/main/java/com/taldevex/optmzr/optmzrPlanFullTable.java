package com.taldevex.optmzr;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.ref.refTable;
import com.taldevex.set.setInterface;

/**
 * Full table scan: reads every row page of the table. The table's predicates are applied by the
 * where sets the optimizer chains after it.
 */
public class optmzrPlanFullTable extends optmzrTablePlan
{
	/**
	 * Every page is read once per input row, or only once when the table and the tables still to
	 * join fit in the cache; one more unit per 1000 rows examined.
	 */
	protected double computeCost() throws dbexcpException
	{
		refTable table = getRefTable();
		double inputRows = getInputRows();
		long tablePages = Math.max(1, table.getNumberOfPages());

		double cost = tablePages * inputRows;
		if (tablePages + getJoinPlan().getRemainingTablesSize()
			< dbgaProperties.getPropertiesCacheSize())
			cost = Math.min(cost, tablePages);

		cost += Math.ceil(table.getNumberOfRows() * inputRows / 1000.0);
		return cost;
	}

	/**
	 * The table itself is the set: without an index it enumerates all its rows.
	 */
	public setInterface generateSet() throws dbexcpException
	{
		refTable table = getTable().getRefTable();
		table.setIndexPageId(0);
		table.setIndexOnly(false);
		return table;
	}

}
