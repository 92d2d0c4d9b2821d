package com.taldevex.strxn;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandNonTxn;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.table.tableLogSwitch;
import com.taldevex.transxn.transxnBase;

/**
 * Non-transactional command that starts a transaction in the current
 * session with the given isolation level, access mode and diagnostics size.
 *
 */
public class strxnCommand extends
	commandNonTxn
{

	private int		m_IsolationLevel;
	private int		m_AccessMode;
	private int		m_DiagnosticsSize;
public int getAccessMode(){
	return m_AccessMode;
}
public int getDiagnosticsSize(){
	return m_DiagnosticsSize;
}
public int getIsolationLevel(){
	return m_IsolationLevel;
}

  /**
   * Uses the isolation level of the current session.
   */
  public strxnCommand() {
    // The access mode follows from the session isolation level through the int constructor. A
    // later setIsolationLevel call does not change that access mode.
    this(sessionManager.getSessionManager().getCurrentSession().getIsolation());
  }

public void execute() throws dbexcpException
{
	session	mySession = sessionManager.getSessionManager().getCurrentSession();

	if (mySession.getCurrentTransaction() != null)
	{
		// A transaction must not already be in progress.
		throw new dbexcpException(25402,
		new String[]{" "});
	}

	// Built from the fields as they stand at execute time, so setters called after construction
	// take effect here.
	transxnBase	transxn = new transxnBase(m_IsolationLevel,
					m_AccessMode,
					m_DiagnosticsSize);

	mySession.setCurrentTransaction(transxn);

	// Store isolation level in session context.
	mySession.addProperty(4, new Integer(transxn.getIsolationLevel()));

	// Initialize the logging switch for tables.
	collxnHashtable	tableSwitch = (collxnHashtable )mySession.getProperty(2);
	// If tableSwitch == null, then no tables were opened in session
	if (tableSwitch != null)
	{
		// Each element is an internal page id, and every such table gets a log switch in the new
		// transaction.
		collxnIEnumerator	collxnEnum = tableSwitch.elements();
		while (collxnEnum.hasMoreElements())
		{
			Integer internalPageId = (Integer )collxnEnum.nextElement();
			tableLogSwitch	cSwitch = new tableLogSwitch(internalPageId);
			transxn.addToLogOffTables(cSwitch);
		}
	}
}
public strxnCommand(int isoLevel)
{
	m_IsolationLevel = isoLevel;
	// Isolation level 3 (read uncommitted) defaults to read only access (1),
	// every other level to read write access (2).
	if (m_IsolationLevel == 3)
	{
		m_AccessMode = 1;
	}
	else
	{
		m_AccessMode = 2;
	}
	// One diagnostics entry unless a size is set later.
	m_DiagnosticsSize = 1;
}
public void setAccessMode(int tmp){
	m_AccessMode=tmp;
}
public void setDiagnosticsSize(int tmp){
	m_DiagnosticsSize=tmp;
}
public void setIsolationLevel(int tmp){
	m_IsolationLevel=tmp;
}
}
