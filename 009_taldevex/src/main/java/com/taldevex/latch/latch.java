package com.taldevex.latch;

/**
 * Holder count plus mode. Mode changes only under this object's monitor, and waiters block in
 * getLatch until a release or downgrade wakes them.
 */
public class latch
{
    private byte m_Mode;
    public int  m_Count;

    public synchronized void downgradeLatch()
    {
        // A downgrade to shared happens only when the caller is the sole holder. The count is left
        // unchanged.
        if (m_Count == 1)
        {
            m_Mode = 1;
            notifyAll();
        }
    }

    public synchronized void releaseLatch()
    {
        if (m_Count > 0)
        {
            m_Count--;
        }

        // When the last holder leaves, the mode returns to 0 and every waiter is woken to retry
        // its request.
        if (m_Count == 0)
        {
            m_Mode = 0;
            notifyAll();
        }
    }

    public synchronized boolean tryUpgradeLatch()
    {
        // An upgrade succeeds only for a sole holder. Otherwise the caller keeps its shared latch
        // and gets false.
        if (m_Count == 1)
        {
            m_Mode = 2;
            return true;
        }
        else
        {
            return false;
        }
    }

    public synchronized void getLatch(byte mode)
    {
        // The loop re-checks after every wake-up. An interrupt is printed and waiting resumes, so
        // this returns only once the latch is granted.
        while (!tryGetLatch(mode))
        {
            try
            {
                wait();
            }
            catch(InterruptedException e)
            {
                System.out.println("Exception e encountered ");
            }
        }
    }

    // mode 1 is shared, mode 2 is exclusive, 0 means no latch held
    public synchronized boolean tryGetLatch(byte mode)
    {
        if ((mode == 1) &&
            (m_Mode == 0 || m_Mode == 1))
        {
            if (m_Mode <= mode)
            {
                m_Mode = mode;
                m_Count ++;
                return true;
            }
        }
        else if (mode == 2 && m_Count == 0)
        {
            m_Mode = mode;
            m_Count++;
            if (m_Count > 1)
                    System.out.println("Latch count "+m_Count);
            return true;
        }
        return false;
    }
}
