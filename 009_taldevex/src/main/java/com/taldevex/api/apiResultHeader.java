/*
 * Holds the description of a statement result: a count of result sets, a flag saying whether any
 * exist, and a vector of apiResultMetaData, one entry per column. The entries can be fetched by
 * zero-based position or looked up by column name. The package-private setters fill it while the
 * statement is built, and callers then read it through the public getters.
 */
package com.taldevex.api;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class apiResultHeader
{
    // # of returned result sets
    private int m_ResultHeaderCount = 0;

    // Boolean indicating whether result sets exist
    private boolean m_ResultSetsExist = false;

    // Vector of result meta data
    private collxnVector m_ResultMetaData;

    // Return # of result sets
    public int getResultHeaderCount() throws dbexcpException
    {
        return m_ResultHeaderCount;
    }

    public int getResultSetMetaDataColumnCount() throws dbexcpException
    {
        return m_ResultMetaData.size();
    }

    // Initialize result header data
    public apiResultHeader()
        throws dbexcpException
    {
        m_ResultMetaData = new collxnVector();
    }

    // Boolean indicating whether result sets exist
    public boolean getResultSetsExist() throws dbexcpException 
    {
        return m_ResultSetsExist;
    }

    // Set # of result sets
    void setResultHeaderCount(int count)
        throws dbexcpException
    {
        m_ResultHeaderCount = count;
    }

    // Boolean indicating whether result sets exist
    void setResultSetsExist(boolean resultSetsExist)
        throws dbexcpException
    {
        m_ResultSetsExist = resultSetsExist;
    }

    public apiResultMetaData getResultMetaData(int resultSet) 
        throws dbexcpException
    {
        // The position is zero-based, but the error reports it one-based; for a vector of 3
        // entries, position 3 fails and reports 4.
        if ((resultSet + 1) > m_ResultMetaData.size())  {
            throw new dbexcpException(86015,
                                      Integer.toString(resultSet + 1));
        }
        return (apiResultMetaData) m_ResultMetaData.elementAt(resultSet);
    }

    void setResultMetaData(apiResultMetaData newMetaData)
        throws dbexcpException
    {
        m_ResultMetaData.addElement(newMetaData);
    }

    public apiResultHeader(collxnVector rmd) 
        throws dbexcpException
    {
        // The given vector is stored as is, so later calls to setResultMetaData add to the
        // caller's vector.
        m_ResultMetaData = rmd;
    }

    public int getResultMetaData(String columnName)
        throws dbexcpException
    {
        apiResultMetaData returnValue = null;

        // Case-insensitive linear search that returns the first match; with columns ID and Name,
        // "name" gives 1.
        for (int i = 0; i < m_ResultMetaData.size(); i++) {
            returnValue = (apiResultMetaData) m_ResultMetaData.elementAt(i);
            if (returnValue.getColumnName().equalsIgnoreCase(columnName))
                return i;
        }

        throw new dbexcpException(86015,columnName);
    }
}
