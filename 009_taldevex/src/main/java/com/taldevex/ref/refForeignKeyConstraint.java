/*
 * Runtime reference to a foreign-key constraint that keeps its definition both in the base class
 * and as the specific foreign-key type.
 */
package com.taldevex.ref;

import com.taldevex.def.defForeignKeyConstraint;

public class refForeignKeyConstraint extends refConstraint
{

	private defForeignKeyConstraint m_ForeignKey;

	public defForeignKeyConstraint getRefForeignKeyConstraint()
	{
		return m_ForeignKey;
	}

	public refForeignKeyConstraint(defForeignKeyConstraint foreignKey)
	{
		super(foreignKey);
		m_ForeignKey = foreignKey;
	}

}
