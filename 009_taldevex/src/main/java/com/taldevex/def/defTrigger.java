/*
 * Holds a trigger definition as mutable state filled in through setters: trigger and table names
 * as schema-qualified names, event, time and granularity strings, old and new row and table value
 * strings, a column list, a search condition and a body. The default constructor gives every
 * string, name and vector a non-null starting value, except the referenced-alias area, which stays
 * null until setReferencedAliases is called. Vectors are returned and stored by reference, not
 * copied.
 */
package com.taldevex.def;

import com.taldevex.bexp.bexpAnd;
import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;

public class defTrigger
{
	private defSchemaObjectName m_TriggerName;
	/**
	 * Stays -1 until setTriggerId assigns an id, so callers see -1 for a trigger that has none
	 * yet.
	 */
	private int m_TriggerId = -1;
	private defSchemaObjectName m_TableName = new defSchemaObjectName();
	private String m_Event;
	private String m_Time;
	private String m_Granularity;
	private boolean m_IsColumnListImplicit;
	private boolean m_IsAtomic;
	private String m_OldRowValue;
	private String m_NewRowValue;
	private String m_OldTableValue;
	private String m_NewTableValue;
	private collxnVector m_ColumnList;
	private collxnVector m_SearchCondition;
	private String m_SearchText;
	private collxnVector m_TriggerBody;
	private defArea m_ReferencedAliases;

	//************************
	//Begin of default constructor
	//************************
	public defTrigger()
	{
		m_SearchText = new String();
		m_Event = new String();
		m_Time = new String();
		// Granularity starts as "S", and the column list starts empty and marked implicit, until
		// the setters change them.
		m_Granularity = new String("S");
		m_OldRowValue = new String("");
		m_NewRowValue = new String("");
		m_OldTableValue = new String("");
		m_NewTableValue = new String("");
		m_TableName = new defSchemaObjectName();
		m_TriggerName = new defSchemaObjectName();
		m_IsColumnListImplicit = true;
		m_IsAtomic = true;
		m_ColumnList = new collxnVector();
		m_SearchCondition = new collxnVector();
		m_TriggerBody = new collxnVector();
	}

	//************************
	//End of default constructor
	//************************


	public int getTriggerId()
	{
		return m_TriggerId;
	}

	public boolean isAtomic()
	{
		return m_IsAtomic;
	}

	public boolean isColumnListImplicit()
	{
		return m_IsColumnListImplicit;
	}

	public void setTriggerId(int triggerId)
	{
		m_TriggerId = triggerId;
	}

	public void setIsAtomic(boolean atomic)
	{
		m_IsAtomic = atomic;
	}

	public void setIsColumnListImplicit(boolean isImplicit)
	{
		m_IsColumnListImplicit = isImplicit;
	}

	/**
	 * Flattens a nested AND tree into its conjuncts and appends them to whatever m_SearchCondition
	 * already holds, because earlier calls are never cleared.
	 */
	public void setBooleanExpression(bexpInterface boolExp) throws dbexcpException
	{
		//Split and group all the and bexps as seperate elements in this
		//vector for further access...

		m_SearchCondition.addElement(boolExp);

		// Each pass looks for the first bexpAnd, adds its two operands at the end of the vector,
		// removes it, and then starts over because the vector has just changed. The loop ends on a
		// pass that finds no bexpAnd. Example: [(A AND B) AND C] becomes [A AND B, C], then [C, A,
		// B].
		for (;;)
		{
			boolean repeat = false;

			for (collxnIEnumerator cte = m_SearchCondition.elements();
													  cte.hasMoreElements();)
			{
				Object obe = cte.nextElement();

				if (obe instanceof bexpAnd)
				{
					repeat = true;
					m_SearchCondition.addElement(((bexpAnd) obe).getOperand(0));
					m_SearchCondition.addElement(((bexpAnd) obe).getOperand(1));
					m_SearchCondition.removeElement(obe);

					break;
				}
			}

			if (!repeat)
			{
				break;
			}
		}
	}

	public collxnVector getColumnList()
	{
		return m_ColumnList;
	}

	/**
	 * Returns the vector itself, so a caller that edits it changes this trigger's list of
	 * conjuncts.
	 */
	public collxnVector getSearchCondition() throws dbexcpException
	{
		return m_SearchCondition;
	}

	public collxnVector getTriggerBody() throws dbexcpException
	{
		return m_TriggerBody;
	}

	public void setColumnList(collxnVector columnList)
	{
		m_ColumnList = columnList;
	}

	public defArea getReferencedAliases()
	{
		return m_ReferencedAliases;
	}

	public void setReferencedAliases(defArea area)
	{
		m_ReferencedAliases = area;
	}

	/**
	 * Replaces the name object created by the constructor, so getTableName and getTableSchemaName
	 * then read from the given object.
	 */
	public void setTableName(defSchemaObjectName tableName)
	{
		m_TableName = tableName;
	}

	public void setTriggerName(defSchemaObjectName triggerName)
	{
		m_TriggerName = triggerName;
	}


	/**
	 * Get table name
	 */
	public parseToken getTableName()
	{
		return m_TableName.getObjectName();
	}

	/**
	 * Get table schema name
	 */
	public parseToken getTableSchemaName()
	{
		return m_TableName.getSchemaName();
	}

	/**
	 * Accessors
	 */
	public parseToken getTriggerName()
	{
		return m_TriggerName.getObjectName();
	}

	public parseToken getTriggerSchemaName()
	{
		return m_TriggerName.getSchemaName();
	}


	/**
	 * Appends to the body instead of replacing it, so each call adds one more element after the
	 * earlier ones.
	 */
	public void setTriggerBody(Object obe)
	{
		m_TriggerBody.addElement(obe);
	}

	public String getEvent()
	{
		return m_Event;
	}

	public String getGranularity()
	{
		return m_Granularity;
	}

	public String getNewRowValue()
	{
		return m_NewRowValue;
	}

	public String getNewTableValue()
	{
		return m_NewTableValue;
	}

	public String getOldRowValue()
	{
		return m_OldRowValue;
	}

	public String getOldTableValue()
	{
		return m_OldTableValue;
	}

	public String getSearchText()
	{
		return m_SearchText;
	}

	public String getTime()
	{
		return m_Time;
	}

	public void setEvent(String event)
	{
		m_Event = event;
	}

	public void setGranularity(String granularity)
	{
		m_Granularity = granularity;
	}

	public void setNewRowValue(String newRowValue)
	{
		m_NewRowValue = newRowValue;
	}

	public void setNewTableValue(String newTableValue)
	{
		m_NewTableValue = newTableValue;
	}

	public void setOldRowValue(String oldRowValue)
	{
		m_OldRowValue = oldRowValue;
	}

	public void setOldTableValue(String oldTableValue)
	{
		m_OldTableValue = oldTableValue;
	}

	public void setSearchText(String text)
	{
		m_SearchText = text;
	}

	public void setTime(String time)
	{
		m_Time = time;
	}
}
