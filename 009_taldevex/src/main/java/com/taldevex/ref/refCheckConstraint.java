/*
 * Wraps a check-constraint definition together with the where-clause it tests, and hands that
 * condition to type checking through getTypeCheckArray.
 */
package com.taldevex.ref;

import com.taldevex.command.commandWhere;
import com.taldevex.def.defCheckConstraint;
import com.taldevex.tcheck.tcheckContainerArray;

public class refCheckConstraint
	extends refConstraint
	implements tcheckContainerArray
{

	private defCheckConstraint  m_CheckConstraint;
	private commandWhere        m_SearchCondition;

	public commandWhere getSearchCondition()
	{
		return m_SearchCondition;
	}

	public refCheckConstraint(defCheckConstraint defCheck)
	{
		super(defCheck);
		m_CheckConstraint = defCheck;
		// A fresh, empty commandWhere is created here, so instances built with this constructor
		// never start with a null search condition.
		m_SearchCondition = new commandWhere();
	}

	public Object[] getTypeCheckArray()
	{
		// Only the search condition goes to type checking; the constraint definition itself is
		// left out.
		return new Object[]{ m_SearchCondition };
	}

	public refCheckConstraint(defCheckConstraint defCheck,
							  commandWhere       search)
	{
		super(defCheck);
		m_CheckConstraint = defCheck;
		m_SearchCondition = search;
	}

}
