/*
 * Records one queued request: the transaction, the mode it wants, whether it is a promotion, and
 * its creation time, from which waitAndGetLock measures the timeout.
 */
package com.taldevex.lock;

import com.taldevex.transxn.transxnBase;

class lockRequest
{
	private transxnBase m_Txn;
	private byte m_Mode;
	private boolean m_Promote;
	private long m_StartingTime;

	byte getMode()
	{
		return m_Mode;
	}

	int getTxnId()
	{
		return m_Txn.getTransactionId();
	}
	long getStartingTime()
	{
		return m_StartingTime;
	}
	boolean getPromotionFlag()
	{
		return m_Promote;
	}
	transxnBase getTxn()
	{
		return m_Txn;
	}

	public lockRequest (transxnBase txn, byte mode, boolean promote)
	{
		m_Txn = txn;
		m_Mode = mode;
		m_Promote = promote;
		m_StartingTime = System.currentTimeMillis();
	}


}//end of class lockRequest
