/*
 * Exposes a pooled JDBC connection both as an XAConnection and as its own XAResource. Each branch
 * call first checks the connection through validateResource. It then splits the Xid into format
 * id, global transaction id and branch qualifier and forwards them to m_XAResource, which is the
 * inherited m_Connection cast to transxnXaResource. A failed check becomes XAER_RMFAIL, while
 * SQLExceptions from the forwarded calls are mapped by xaException.getXAException. The constructor
 * flags the underlying connection for XA use before any branch call can be made.
 */
package com.taldevex.xa;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.jdbc.jdbcPooledConnection;
import com.taldevex.transxn.transxnXaResource;
import com.taldevex.transxn.transxnXid;

import java.sql.SQLException;

import javax.sql.XAConnection;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public class xaConnectionResource extends jdbcPooledConnection
        implements XAConnection, XAResource
{
    public xaConnectionResource(String database, String user, String password)
            throws SQLException
    {
        super(database, user, password);
        // Field initializers run after super returns, so m_XAResource already holds the cast
        // m_Connection here; the superclass constructor must have set m_Connection to a
        // transxnXaResource.
        m_XAResource.setXAConnection();
    }

    /**
     * Timeouts are not tracked: this getter reports -1, and the setter below returns false without
     * storing the value.
     */
    public   int getTransactionTimeout() throws XAException
    {
        return -1;
    }

    public boolean setTransactionTimeout(int value) throws XAException
    {
        return false;
    }

    public void commit(Xid xid,
                boolean onePhase) throws XAException
    {
        try {
            validateResource();

            // The Xid is passed as its three parts, so any Xid implementation is accepted, not
            // only xaXid.
            m_XAResource.commit(xid.getFormatId(),
                xid.getGlobalTransactionId(),
                xid.getBranchQualifier(),
                onePhase);
        } catch (SQLException e) {
            // A failed validation never reaches this catch, because validateResource throws its
            // XAException directly.
            throw xaException.getXAException(e);
        }
    }

    public void end(Xid xid, int flags) throws XAException
    {
        try {
            validateResource();

            m_XAResource.end(xid.getFormatId(),
                    xid.getGlobalTransactionId(),
                    xid.getBranchQualifier(),
                    flags);
        } catch (SQLException e) {
            throw xaException.getXAException(e);
        }
    }

    public void forget(Xid xid) throws XAException
    {
    }

    public String getRMName() throws SQLException, XAException
    {
        try {
            validateResource();
            return m_XAResource.getRMName();
        } catch (SQLException e) {
            throw xaException.getXAException(e);
        }
    }

    /**
     * Returns this same object, so the connection and its XA resource share one state; unlike
     * validateResource, validate passes its SQLException through unchanged.
     */
    public XAResource getXAResource() throws SQLException
    {
        validate();
        return this;
    }

    public boolean isSameRM(XAResource xares) throws XAException
    {
        try {
            validateResource();

            // Resources of any other class are treated as a different resource manager.
            if ((xares instanceof xaConnectionResource) == false)
                return false;

            String rmName1 = this.getRMName();
            // If the other resource fails validation, its XAER_RMFAIL propagates out of this
            // method directly.
            String rmName2 = ((xaConnectionResource) xares).getRMName();

            return rmName1.equals(rmName2);
        } catch (SQLException e) {
            throw xaException.getXAException(e);
        }
    }

    public int prepare(Xid xid) throws XAException
    {
        try {
            validateResource();

            m_XAResource.prepare(xid.getFormatId(),
                    xid.getGlobalTransactionId(),
                    xid.getBranchQualifier());

            // Reaching this line means the prepare call did not throw; XA_RDONLY is never
            // returned.
            return XAResource.XA_OK;
        } catch (SQLException e) {
            throw xaException.getXAException(e);
        }
    }

    public Xid[] recover(int flag) throws XAException
    {
        try {
            Xid[] xidArray = null;
            validateResource();

            transxnXid[] xidX2
            = (transxnXid[]) m_XAResource.recoverOptimize(flag);
            // xidArray is still null here, so the full recover list is always fetched
            if (xidArray == null) {
                byte[] xidX = m_XAResource.recover(flag);
                try {
                    xidX2 = transxnXid.bytesToXidArray(xidX);
                } catch (dbexcpException e) {
                    // The decode error is rethrown as an SQLException so that the outer catch
                    // turns it into an XAException.
                    throw e.getSQLException();
                }
            }

            // Each decoded transxnXid is wrapped in an xaXid through its copy constructor, so
            // callers receive javax Xid objects.
            xidArray = new xaXid[xidX2.length];
            for (int i = 0; i < xidX2.length; i++)
                xidArray[i] = new xaXid(xidX2[i]);

            return xidArray;
        } catch (SQLException e) {
            throw xaException.getXAException(e);
        }
    }

    public void rollback(Xid xid) throws XAException
    {
        try {
            validateResource();

            m_XAResource.rollback(xid.getFormatId(),
                xid.getGlobalTransactionId(),
                xid.getBranchQualifier());
        } catch (SQLException e) {
            throw xaException.getXAException(e);
        }
    }

    public void start(Xid xid, int flags) throws XAException
    {
        try {
            validateResource();

            m_XAResource.start(xid.getFormatId(),
                    xid.getGlobalTransactionId(),
                    xid.getBranchQualifier(),
                    flags);
        } catch (SQLException e) {
            throw xaException.getXAException(e);
        }
    }

    /**
     * Any SQLException from validate becomes XAER_RMFAIL, marking the resource manager as
     * unavailable; the original exception is not attached.
     */
    private void validateResource() throws XAException
    {
        try {
            super.validate();
        } catch (SQLException e) {
            throw new XAException(XAException.XAER_RMFAIL);
        }
    }

    /**
     * Initialized after the superclass constructor returns; every XA call is forwarded to it.
     */
    private transxnXaResource m_XAResource = (transxnXaResource) m_Connection;
}
