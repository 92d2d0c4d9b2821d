/*
 * Builds database exceptions from a numeric error code by looking the code up in a static table
 * filled from SQLMessage.m_SQLMessageTest, where each row holds the key first, the SQL state
 * second and a MessageFormat pattern third. The caller's arguments fill that pattern to give the
 * message. One constructor takes the state and message directly and skips the table.
 * getSQLException turns the result into a java.sql.SQLException, after logging it through
 * sessionManager when that class could be loaded and debug logging is on.
 */
package com.taldevex.dbexcp;

import com.taldevex.dbga.dbgaIDefaults;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.session.sessionManager;
import com.taldevex.sql.SQLMessage;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class dbexcpException extends Exception implements dbexcpConstants, dbgaIDefaults
{
    private String m_SQLMessage;

    private String m_SQLState;

    private int m_ErrorCode;

    /**
     * Keyed by each row's first element; the lookup uses an Integer, so a row is found only when
     * that element is an Integer equal to the code.
     */
    private static Hashtable m_ErrorMap = new Hashtable();

    private static boolean m_isClient = false;

    static
    {
        for (int i = 0; i < SQLMessage.m_SQLMessageTest.length; i++)
        {
            m_ErrorMap.put(SQLMessage.m_SQLMessageTest[i][0], SQLMessage.m_SQLMessageTest[i]);
        }
        try
        {
            // If the session manager class cannot be loaded, client mode is set once here, and
            // getSQLException then never touches sessionManager.
            Class.forName("com.taldevex.session.sessionManager");
        }
        catch (Exception e)
        {
            m_isClient = true;
        }
    }

    public int getErrorCode()
    {
        return m_ErrorCode;
    }

    public dbexcpException(int error)
    {
        super(String.valueOf(error));
        // A single empty-string argument makes a {0} placeholder in the pattern render as empty
        // text.
        processExceptions(error, new Object[] { "" });
    }

    public dbexcpException(int error, Object[] args)
    {
        super(String.valueOf(error));
        processExceptions(error, args);
    }

    private void processExceptions(int error, Object[] args)
    {
        // For an unknown code the fields are left unset, so toString gives "0: null" and
        // getSQLException builds an exception with a null message and state.
        Object[] errEntry = (Object[]) m_ErrorMap.get(new Integer(error));
        if (errEntry == null)
        {
            // Internal error in looking up error code
            //
            // This does not return an exception
            System.out.println("INTERNAL ERROR: Unable to find Error Code: " + error
                + " In Error Table.");
        }
        else
        {
            // Generate the proper error types
            //
            m_ErrorCode = error;
            m_SQLState = (String) (errEntry[1]);
            // For example, a pattern "Table {0} not found" with args {"T1"} gives "Table T1 not
            // found".
            m_SQLMessage = MessageFormat.format((String) (errEntry[2]), args);
        }
    }

    /**
     * Returns the SQL Message from object.
     *
     * @return String - message returned
     */
    public String getSQLMessage()
    {
        return m_SQLMessage;
    }

    /**
     * Returns the SQL State from object.
     *
     * @return String - SQLState returned
     */
    public String getSQLState()
    {
        return m_SQLState;
    }

    public String toString()
    {
        return getErrorCode() + ": " + getSQLMessage();
    }

    public dbexcpException(int error, String message)
    {
        super(String.valueOf(error));
        processExceptions(error, new Object[] { message });
    }

    /**
     * Gets the SQL Exception from object in SQL format.
     *
     * @return SQLException - Exception received in SQL Exception format
     */
    public SQLException getSQLException()
    {
        if (!m_isClient && dbgaProperties.getPropertiesDebugLog())
        {
            sessionManager.getSessionManager();
            sessionManager.printDebugInfo("   EXCEPTION: " + getErrorCode() + " " + getSQLMessage());
        }
        return new SQLException(m_SQLMessage, m_SQLState, m_ErrorCode);
    }

    public dbexcpException(int error, String message, String SQLState, int SQLErrorCode)
    {
        // The table is not consulted here, and the base message is the SQL error code; a null
        // state or message throws NullPointerException at trim.
        super(String.valueOf(SQLErrorCode));
        m_SQLState = SQLState.trim();
        m_SQLMessage = message.trim();
        m_ErrorCode = SQLErrorCode;
    }

    /**
     * Returns the second comma-separated token, so "a,b,c" gives "b"; fewer than two tokens throws
     * NoSuchElementException.
     */
    private String getSQLState(String msg)
    {
        StringTokenizer st = new StringTokenizer(msg, ",", false);
        st.nextToken();
        String dummy = null;
        dummy = st.nextToken();
        return dummy;
    }
}
