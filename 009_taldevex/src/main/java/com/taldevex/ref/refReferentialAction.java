/*
 * Bundles what is needed to carry out one referential action between a parent table and a child
 * table. That includes the catalog constraint, both tables with their indexes, a cascade
 * where-clause with its assignments, and a verify where-clause. The constructor fixes these parts.
 * The verify set, verify table and verify index are filled in later through the put methods, and
 * setAction can replace the action code. getTypeCheckArray returns the two where-clauses and the
 * assignment vector for type checking.
 */
package com.taldevex.ref;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.def.defIndex;
import com.taldevex.set.setInterface;
import com.taldevex.syscat.syscatReferentialConstraints;
import com.taldevex.tcheck.tcheckContainerArray;

/**
 * Referential Actions.
 */
public class refReferentialAction implements tcheckContainerArray
{

	private syscatReferentialConstraints	m_CatalogDef;
	private refTable						m_ParentRefTable;
	private defIndex						m_ParentKeyIndex;
	private refTable						m_ChildRefTable;
	private defIndex						m_DefIndex;
	private commandWhere					m_CascadeWhere;
	private commandWhere					m_VerifyWhere;
	/**
	 * The empty vector is replaced in the constructor by the caller's assigns, so a null argument
	 * leaves this field null.
	 */
	private collxnVector					m_Assigns   = new collxnVector();
	/**
	 * Stays null until putVerifySet is called.
	 */
	private setInterface                	m_VerifySet = null;
	private defIndex                    	m_VerifyDefIndex;
	private refTable                    	m_VerifyTable;
	private int								m_Action;

	public int getAction()
	{
		return m_Action;
	}

	public int getRefConstraintId()
	{
		// The identifier is read from the catalog definition, not kept as a field.
		return m_CatalogDef.getConstraintId();
	}

	public void setAction(int action)
	{
		m_Action = action;
	}

	public collxnVector getAssigns()
	{
		return m_Assigns;
	}

	public commandWhere getCascadeWhere()
	{
		return m_CascadeWhere;
	}

	public commandWhere getVerifyWhere()
	{
		return m_VerifyWhere;
	}

	public defIndex getDefIndex()
	{
		return m_DefIndex;
	}

	public defIndex getParentKeyIndex()
	{
		return m_ParentKeyIndex;
	}

	public defIndex getVerifyDefIndex()
	{
		return m_VerifyDefIndex;
	}

	public void putVerifyDefIndex(defIndex index)
	{
		m_VerifyDefIndex = index;
	}

	public refTable getChildRefTable()
	{
		return m_ChildRefTable;
	}

	public refTable getParentRefTable()
	{
		return m_ParentRefTable;
	}

	public refTable getVerifyTable()
	{
		return m_VerifyTable;
	}

	public void putVerifyTable(refTable reftable)
	{
		m_VerifyTable = reftable;
	}

	public setInterface getVerifySet()
	{
		return m_VerifySet;
	}

	public void putVerifySet(setInterface file)
	{
		m_VerifySet = file;
	}

	public syscatReferentialConstraints getCatalogDef()
	{
		return m_CatalogDef;
	}

	public Object[] getTypeCheckArray()
	{
		// The array always holds three entries in this order: cascade clause, verify clause,
		// assignments.
		return new Object[]{
			m_CascadeWhere,
			m_VerifyWhere,
			m_Assigns };
	}

	public refReferentialAction(syscatReferentialConstraints catalogdef,
								refTable parenttable,
								defIndex parentindex,
								refTable childtable,
								defIndex childindex,
								commandWhere cascadewhere,
								collxnVector assigns,
								commandWhere verifywhere,
								int action)
	{
		m_CatalogDef    = catalogdef;
		m_ParentRefTable = parenttable;
		m_ParentKeyIndex = parentindex;
		m_ChildRefTable = childtable;
		// The child-side index is stored here and returned by getDefIndex.
		m_DefIndex      = childindex;
		m_CascadeWhere  = cascadewhere;
		m_Assigns       = assigns;
		m_VerifyWhere   = verifywhere;
		m_Action        = action;
	}

}
