/*
 * Brackets the space release manager's recovery units with the transaction manager's top-action
 * calls, starting a transaction at construction when none is current. Callers pair setTopAction
 * with endTopAction per unit, then call releaseResources once.
 */
package com.taldevex.sprel;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxn.transxnManager;

/**
 * Top actions of the release space manager; a separate
 * txn is started if none is current.
 */
class sprelTopAction
{
    private transxnBase m_Mytransxn;

    sprelTopAction() throws dbexcpException
    {
	m_Mytransxn = null;
	if(transxnManager.getTxnManager().getCurrentTransaction()==null)
	    m_Mytransxn = transxnManager.getTxnManager().startTransaction();
    }

    void endTopAction() throws dbexcpException
    {
	transxnManager.getTxnManager().endTopAction();
    }

    void releaseResources() throws dbexcpException
    {
	// Commits only a transaction this object started, and clearing the field makes later calls do
	// nothing.
	if(m_Mytransxn!=null)
	{
	    new transxnCommit().execute();
	    m_Mytransxn=null;
	}
    }

    void setTopAction() throws dbexcpException
    {
	transxnManager.getTxnManager().setTopAction();
    }
}
