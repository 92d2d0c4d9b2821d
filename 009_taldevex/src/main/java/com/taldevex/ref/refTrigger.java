/*
 * Wraps a trigger definition and turns its stored SQL text into parsed objects on demand, keeping
 * them so the same text is not parsed twice. getTriggerBody parses only body statements not yet
 * cached, and getSearchCondition parses the search text the first time it is asked for.
 */
package com.taldevex.ref;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandInterface;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defTrigger;
import com.taldevex.parse.parseSQLRunStmts;

public class refTrigger
{
	private defTrigger		m_Trigger;
	private commandWhere	m_SearchCondition;
	private collxnVector	m_TriggerBody;
	
	public collxnVector getColumnList()
	{
		return m_Trigger.getColumnList();
	}
	
	public collxnVector getTriggerBody() throws dbexcpException
	{
		collxnVector triggerBody = m_Trigger.getTriggerBody();
		
		if (m_TriggerBody == null)
			m_TriggerBody = new collxnVector(triggerBody.size());
			
		// When the cache already holds as many commands as the definition has strings, nothing is
		// parsed; otherwise only indexes past the cache's end are parsed, so three strings with
		// one cached command parse entries 1 and 2.
		if (m_TriggerBody.size() != triggerBody.size())
			for (int i = 0; i < triggerBody.size(); i++)
			{
				String stmtSTR = (String) triggerBody.elementAt(i);
				if (m_TriggerBody.size() <= i)
				{
					// parsing adds the statement back through addStatement
					new parseSQLRunStmts(stmtSTR, this, m_Trigger.getReferencedAliases());
				}
			} 			
				
		return m_TriggerBody;
	}
	
	public void addStatement(commandInterface cmd) throws dbexcpException
	{
		if (m_TriggerBody == null)
			m_TriggerBody = new collxnVector();
		m_TriggerBody.addElement(cmd);
	}

	/**
	 * Returns null if nothing is cached and the search text is empty; a condition given through
	 * addSearchCondition is returned without parsing.
	 */
	public commandWhere getSearchCondition() throws dbexcpException
	{
		//Check this for null
		//Have this thing build if not found (this also sets it into m_SearchCondition)
		if ((m_SearchCondition == null) && (!m_Trigger.getSearchText().equals("")))
		{
			commandWhere searchCondition = new commandWhere();
			new parseSQLRunStmts(m_Trigger.getSearchText(), searchCondition, m_Trigger.getReferencedAliases());
			
			m_SearchCondition = searchCondition;
		}
		
		return m_SearchCondition;
	}

	public void addSearchCondition(commandWhere where) throws dbexcpException
	{
		m_SearchCondition = where;  
	}

	/**
	 * Constructor.
	 *
	 * @param trigger trigger definition
	 */

	public refTrigger(defTrigger trigger) 
	{
		m_Trigger = trigger;
	}
}
