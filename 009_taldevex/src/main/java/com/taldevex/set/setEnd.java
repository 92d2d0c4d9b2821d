package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Last set of a plan chain: one logical row, which ends the recursion of the joins.
 */
public class setEnd implements setInterface
{
	public collxnIEnumerator rows() throws dbexcpException
	{
		return new setEndEnum();
	}
}
