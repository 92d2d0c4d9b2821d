/*
 * Holds the definition of a constraint as a runtime reference and is the base that the check and
 * foreign-key constraint references extend.
 */
package com.taldevex.ref;

import com.taldevex.def.defConstraint;

public class refConstraint
{

	private refTable      	   m_TableRef;
	private defConstraint      m_ConstraintDef;

	public int getConstraintId()
	{
		return 0;
	}

	public defConstraint getRefDefConstraint()
	{
		return m_ConstraintDef;
	}

	public refConstraint(defConstraint index)
	{
		m_ConstraintDef = index;
	}

	public refTable getTableRef()
	{
		return m_TableRef;
	}

}
