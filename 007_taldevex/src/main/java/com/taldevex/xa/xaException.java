package com.taldevex.xa;

import javax.transaction.xa.XAException;
import java.sql.SQLException;

/**
 * Turns the SQLException of a failed XA call into an XAException with the XA error code.
 */
public class xaException
{
    public static XAException getXAException(SQLException e)
    {
        int errorCode;
        switch (e.getErrorCode())
        {
            case 28020: // invalid flags
                errorCode = XAException.XAER_INVAL;
                break;
            case 28021: // verb not allowed in the branch's state, or no such branch
                errorCode = XAException.XAER_PROTO;
                break;
            case 25024: // branch already registered
            case 28023: // xid still enlisted
                errorCode = XAException.XAER_DUPID;
                break;
            case 25025: // xid not registered
                errorCode = XAException.XAER_NOTA;
                break;
            default:
                errorCode = XAException.XAER_RMERR;
                break;
        }
        XAException xa = new XAException(e.getMessage());
        xa.errorCode = errorCode;
        xa.initCause(e);
        return xa;
    }
}
