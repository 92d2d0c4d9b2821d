/*
 * Records a top action as the log position where it began plus a link to the previous top action,
 * so nested top actions form a chain walked back through getPrevTopAction.
 */
package com.taldevex.transxn;

import com.taldevex.wal.walLSN;

//
// Class to manage the top actions of a transaction.
//
class transxnTopAction
{
	private walLSN		m_TopActionLSN;
	private transxnTopAction m_PrevTopAction;

	transxnTopAction getPrevTopAction()
	{
		return m_PrevTopAction;
	}

	void setPrevTopAction(transxnTopAction PrevTopAction)
	{
		m_PrevTopAction = PrevTopAction;
	}

	walLSN getTopActionLSN()
	{
		return m_TopActionLSN;
	}

	void setTopActionLSN(walLSN currentLSN)
	{
		m_TopActionLSN = currentLSN;
	}

	public transxnTopAction(walLSN currentLSN, 
						transxnTopAction PrevTopAction)
	{
		m_TopActionLSN = currentLSN;
		m_PrevTopAction = PrevTopAction;
	}
}
