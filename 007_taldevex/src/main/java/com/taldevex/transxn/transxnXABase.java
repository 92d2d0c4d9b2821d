/*
 * Holds the XA branch state of one transaction: its xid, a numeric XA state, a start latch and the
 * session states under which the branch is suspended. getStartLatch and releaseStartLatch only
 * wrap the latch, so callers must pair them.
 */
package com.taldevex.transxn;

import com.taldevex.collxn.collxnVector;
import com.taldevex.latch.latch;
import com.taldevex.session.session;

public class transxnXABase
{
    private transxnXid m_Xid;

    private int m_XAState;

    // Latch taken while starting or resuming this transaction so that
    // multiple owners do not change it at the same time

    private latch m_StartLatch = new latch();

    /**
     * Created lazily on the first addSuspendedStateForSession; while still null, removal does
     * nothing and isSessionSuspended returns false.
     */
    private collxnVector m_SuspendStates = null;

    public transxnXABase(transxnXid xid, int state, session m_ClientSession )
    {
        m_Xid = xid;
        m_XAState = state;
    }
    public int getXAState()
    {
        return m_XAState;
    }
    public void getStartLatch()
    {
        m_StartLatch.getLatch( (byte) 2 );
    }
    public void releaseStartLatch()
    {
        m_StartLatch.releaseLatch();
    }
    public void  setXAState(int state)
    {
        m_XAState = state;
    }
    public transxnXid getXid()
    {
        return m_Xid;
    }
    public void setXid(transxnXid xid)
    {
        m_Xid = xid;
    }
    public void addSuspendedStateForSession(Object state)
    {
        if( m_SuspendStates == null )
            m_SuspendStates = new collxnVector();
        m_SuspendStates.addElement(state);
    }
    public void removeSuspendedStateForSession(Object state)
    {
        if( m_SuspendStates != null )
            m_SuspendStates.removeElement(state);
    }
    /**
     * Finds the state through the vector's indexOf, so a state is reported as suspended only while
     * a matching entry is stored.
     */
    public boolean isSessionSuspended(Object state)
    {
        if( m_SuspendStates != null )
            return (m_SuspendStates.indexOf(state) != -1 );
        return false;
    }
    public String toString()
    {
        return (
                " Xid: " + m_Xid
                + "  State: " + m_XAState
                );
    }
}
