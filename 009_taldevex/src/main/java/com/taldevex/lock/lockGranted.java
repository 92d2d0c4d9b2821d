/*
 * Counts one transaction's grants on one key per mode 0 to 5, plus the total in m_Count; the
 * transaction's current mode is the highest mode with a nonzero count, and 0 when there is none.
 */
package com.taldevex.lock;

public class lockGranted
{

	private int[] m_LockCount = new int[6];
	private int m_Count = 0;

	public byte getMode()
	{
		//return the hightest lock mode
		for(int i = m_LockCount.length-1; i >= 0; i--)
		{
			if(m_LockCount[i] > 0)
				return (byte)i;
		}

		return (byte)0;
	}

	public int getCount()
	{
		return m_Count;
	}

	public void grantLock(int mode)
	{
		m_LockCount[mode]++;
		m_Count++;
	}

	/**
	 * Moves one grant of mode 4 or 5 down to mode 3 and leaves the total unchanged; any other
	 * mode, or a mode with no grants, is refused.
	 */
	public boolean downGradeLock(int upgradeMode)
	{
		if(m_LockCount[upgradeMode] <= 0)
			return false;

		switch(upgradeMode)
		{

			case 4:
			case 5:
				m_LockCount[upgradeMode]--;
				m_LockCount[3]++;
				return true;

			default:
				return false;

		}
	}

	public boolean ungrantLock(int mode)
	{
		// -6 releases all locks
		if (mode == -6)
		{
			for (int i = 0; i < m_LockCount.length; i++)
				m_LockCount[i] = 0;
			m_Count = 0;
			return true;
		}

		if(m_LockCount[mode] <= 0)
			return false;

		m_LockCount[mode]--;
		m_Count--;

		return true;
	}

}
