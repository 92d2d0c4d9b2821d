/*
 * Holds the name-resolution state for one query scope: the column expressions and table references
 * it collects, a map from table correlation tokens to table references, and an optional four-slot
 * trigger alias table. Scopes chain through a parent link, and propagateTriggerMap shares a
 * parser-built trigger map by reference, so nested scopes see the same alias arrays.
 * setTriggerAlias creates both trigger arrays lazily, so getTriggerAlias and searchTriggerAlias
 * answer null or -1 until it has been called.
 */
package com.taldevex.def;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;
import com.taldevex.ref.refTableTemp;

/**
 * <B>This class provides the def Area.<br></B>
 */
public class defArea {

	//======================
	// Attributes
	//======================

	// Refers to the parent defArea
	private defArea m_ParentDefArea = null;
    // A vector of expInterface objects, which specify column references
    private collxnVector m_ColExpVector;
	private collxnVector m_TableRefVector;
	private collxnHashtable m_TabCorToTabRef;

	/**
	 * Trigger aliases by slot: slots 0 and 1 are searched for before triggers and slots 2 and 3
	 * for other triggers, while isNewAlias counts slots 0 and 2 as new-row aliases.
	 */
	private String m_TriggerAliases[];
	/**
	 * Runs parallel to m_TriggerAliases; slots 2 and 3 hold transition tables rather than the
	 * trigger table's own reference.
	 */
	private refTable m_TriggerRefTable[];

	//======================
	// Constructors
	//======================

	public defArea() {
        m_ColExpVector = new collxnVector();
        m_TableRefVector = new collxnVector();
        m_TabCorToTabRef = new collxnHashtable();
    }

    //======================
    // Getter Methods
    //======================

	public boolean isNewAlias(int aliasPosn) {

		if (aliasPosn == 0 || aliasPosn == 2)
			return true;
		else
			return false;
	}

	public collxnVector getColExpVector() {

		return m_ColExpVector;
	}

	public collxnVector getTableRefVector() {

		return m_TableRefVector;
	}

	public defArea getParentDefArea() {

		return m_ParentDefArea;
	}

	public void propagateTriggerMap(defArea areaFromParser) {

		if (areaFromParser == null)
			return;

		// trigger map already copied
		if (m_TriggerAliases == areaFromParser.m_TriggerAliases)
			return;

		// Assigns the arrays rather than copying them, so a later setTriggerAlias on either area
		// changes the map that both see; the identity check above skips an area that already
		// shares it.
		m_TriggerAliases = areaFromParser.m_TriggerAliases;
		m_TriggerRefTable = areaFromParser.m_TriggerRefTable;
	}

    //======================
    // Setter Methods
    //======================

    public void setParentDefArea(defArea parentDefArea) {

		m_ParentDefArea = parentDefArea;
	}

    public void addColumnExpression(expInterface expression) {

        m_ColExpVector.addElement(expression);
    }

    public void addColumnExpression(expInterface expression, int position) {

        // Inserting shifts later expressions up by one, e.g. inserting x at 0 into [a, b] gives
        // [x, a, b].
        m_ColExpVector.insertElementAt(expression, position);
    }

	public void removeTabCorToTabRef(parseToken tableToken) {

		m_TabCorToTabRef.remove(tableToken);
	}

	public refTable getTriggerRefTable(int position) {

		return m_TriggerRefTable[position];
	}

	public void addTableReference(refTable name) {

		m_TableRefVector.addElement(name);
	}

	public String getTriggerAlias(int position) {

		if (m_TriggerAliases == null)
			return null;

		return m_TriggerAliases[position];
	}

	/**
	 * Matching ignores case; for example, a name held in slot 2 returns 2 only when
	 * isBeforeTrigger is false, and a name found in no searched slot returns -1.
	 */
	public int searchTriggerAlias(String name, boolean isBeforeTrigger) {

		if (m_TriggerAliases == null)
			return -1;

	    if (isBeforeTrigger) {
			for (int i = 0; i < 2; i++)
				if (name.equalsIgnoreCase(m_TriggerAliases[i]))
					return i;
		} else {
			for (int i = 2; i < 4; i++)
				if (name.equalsIgnoreCase(m_TriggerAliases[i]))
					return i;
		}

		return -1;
	}

	public refTable getTabRef(parseToken tableToken) {

		return (refTable)m_TabCorToTabRef.get(tableToken);
	}

    public void addTabCorToTabRef(parseToken tableToken,
											    refTable tableRef) {

		m_TabCorToTabRef.put (tableToken, tableRef);
	}

	/**
	 * Slots 0 and 1 store tableRef as given. Slots 2 and 3 reuse the table's existing new or old
	 * transition table, or else build a refTableTemp named after the table and correlated by the
	 * alias and register it on the table, so repeated calls for the same table return one shared
	 * temp reference.
	 */
	public void setTriggerAlias(int position, String alias, refTable tableRef) throws dbexcpException {

		if (m_TriggerAliases == null) {
			m_TriggerAliases = new String[4];
			m_TriggerRefTable = new refTable[4];
		}

		m_TriggerAliases[position] = alias;
		refTable refTable = null;

		switch (position) {
		case 0 :
		case 1 :
			refTable = tableRef;
			break;
		case 2 :
			refTable = tableRef.getNewTransitionTable();

			if (refTable == null) {
				defTableName tableName = new defTableName();

				// For new temp reference
				new parseToken(alias);
				tableName.setTableName(tableRef.getTableName());
				tableName.setCorName(new parseToken(alias));

				refTable = new refTableTemp(tableName, tableRef);

				tableRef.setNewTransitionTable(refTable);
			}

			m_TriggerRefTable[position] = refTable;
			break;
		case 3 :
			refTable = tableRef.getOldTransitionTable();

			if (refTable == null) {
				defTableName tableName = new defTableName();

				// For new temp reference
				tableName.setTableName(tableRef.getTableName());
				tableName.setCorName(new parseToken(alias));

				refTable = new refTableTemp(tableName, tableRef);

				tableRef.setOldTransitionTable(refTable);
			}

			break;
		}

		m_TriggerRefTable[position] = refTable;
	}
}
