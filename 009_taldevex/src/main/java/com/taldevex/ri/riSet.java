package com.taldevex.ri;

import com.taldevex.bexp.bexpEquals;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDML;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.qexp.qexpBase;
import com.taldevex.ref.refReferentialAction;
import com.taldevex.ref.refTable;
import com.taldevex.set.setEnd;
import com.taldevex.set.setIndexScan;
import com.taldevex.set.setJoin;

/**
 * Builds the execution sets of the referential actions (riContext) of a DML command.
 * <ul>
 * <li>A check (the parent row must exist, or no dependent row may exist) becomes a scan of the
 * checked table through its key index, kept on the action and listed in the command's verify
 * sets.</li>
 * <li>A cascading action (delete, set null, set default of dependent rows) becomes a scan of the
 * dependent table that runs the command's executeRI on each row. The scans of the command's own
 * dependents form the command's RI set; the scans of their dependents run for each of their
 * rows.</li>
 * </ul>
 */
public class riSet
{
	public void generateRIPlan(commandDML command) throws dbexcpException
	{
		collxnVector actions = ((qexpBase)command.getQueryExp()).getRefIntegrityVec();
		if (actions == null)
			return;

		// The cascade set built for each action, by position.
		collxnVector cascadeSets = new collxnVector();
		setJoin top = null;

		for (int i = 0; i < actions.size(); i++)
		{
			refReferentialAction action = (refReferentialAction)actions.elementAt(i);
			setJoin cascade = null;

			if (action.getCascadeWhere() == null)
			{
				// A pure check.
				action.putVerifySet(generateScan(action.getChildRefTable(),
					action.getVerifyWhere(), action.getDefIndex()));
				command.addVerifyRISet(action);
			}
			else
			{
				cascade = generateScan(action.getChildRefTable(),
					action.getCascadeWhere(), action.getDefIndex());
				((setIndexScan)cascade.getJoinSet()).setRICommand(command);
				((setIndexScan)cascade.getJoinSet()).setRIConstraintId(i);
				cascade.setCascadeRI();
				if (action.getChildRefTable().getTableId() == action.getParentRefTable().getTableId())
					cascade.setSelfReferencingFlag();

				// SET DEFAULT checks that the new key exists in the parent.
				if (action.getVerifyTable() != null)
					action.putVerifySet(generateScan(action.getVerifyTable(),
						action.getVerifyWhere(), action.getVerifyDefIndex()));

				setJoin parent = findParentCascade(actions, cascadeSets, action);
				if (parent == null)
				{
					if (top == null)
					{
						top = cascade;
						command.setRISet(top);
					}
					else
						top.addRISet(cascade);
				}
				else if (parent.getNextSet() instanceof setEnd)
					parent.setNextSet(cascade);
				else
					((setJoin)parent.getNextSet()).addRISet(cascade);
			}
			cascadeSets.addElement(cascade);
		}
	}

	/**
	 * Returns the cascade set whose rows are the parent rows of this action, null when the parent
	 * is the command's own table.
	 */
	private setJoin findParentCascade(collxnVector actions, collxnVector cascadeSets,
		refReferentialAction action)
	{
		for (int i = 0; i < cascadeSets.size(); i++)
		{
			setJoin cascade = (setJoin)cascadeSets.elementAt(i);
			if (cascade != null &&
				((refReferentialAction)actions.elementAt(i)).getChildRefTable() == action.getParentRefTable())
				return cascade;
		}
		return null;
	}

	/**
	 * Scan of a table through an index for the rows matching the where clause
	 * (key column = value, in index order); the key values are the right operands.
	 */
	private setJoin generateScan(refTable table, commandWhere where, defIndex index)
		throws dbexcpException
	{
		collxnVector keyValues = new collxnVector();
		collxnIEnumerator predicates = where.elements();
		while (predicates.hasMoreElements())
			keyValues.addElement(((bexpEquals)predicates.nextElement()).getOperand(1));

		table.setIndexPageId(index.getControlPageId());
		table.setIndexDef(index);

		setJoin join = new setJoin();
		join.setJoinSet(new setIndexScan(table, where, where, keyValues, -1, index, null));
		join.setNextSet(new setEnd());
		return join;
	}
}
