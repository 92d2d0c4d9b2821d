package com.taldevex.command;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

/**
 * The commandDDL object will be the base implementation of a DDL command.
 * The default implementation will be to throw an exeption for any calls if additional
 * functionality is required.
 * 
 * 
 */

public abstract class commandDDL extends commandBase
{
    /**
     * Executes the command. 
     * The DDL operations like Create Tables etc are executed using this
     * function. The DDL operations are operations that make changes to system table or 
     * permanent tables etc.
     * @exception dbexcpException to signal execution of the input Command Interface instance.
     */
    public void execute() throws dbexcpException
    {
        // The base class only does the transaction check. Subclasses put their work in an
        // executeDDL override.
        executeDDL();
    }

    /** 
     * Releases resources allocated for this command execution 
     */
    public void releaseResources()
    {
    }

    /**
     * Gets information about the data returned by a DDL statement such as colum names,
	 * column datatypes etc and returns an enumerated array of the select records.
	 * A describe on DDL statement is not possible. So exception is thrown.
     * @return never returns normally
     * @exception dbexcpException This will always be thrown since a describe on DDL statement is not possible.
     */
    public collxnIEnumerator describe(int rowCount)
        throws dbexcpException
    {
        throw new dbexcpException(25002);
    }

    /**
     * Gets the requested Result Set of the select query.
	 * A fetch on DDL statement is not possible. So exception is thrown.
     * @param rowsToFetch The number of rows to fetch, a 0 value means fetch all
     * @return never returns normally
     * @exception dbexcpException This will always be thrown since a fetch on DDL statement is not possible.
     */
    public collxnIEnumerator fetch(int rowsToFetch, int sessionId)
    throws dbexcpException
    {
        throw new dbexcpException(25003);
    }

    /**
     * A DDL command has no result set, so this always returns 0.
     * @return int Rows in result set
     */
    public int getResultSetCount() throws dbexcpException
    {
        return 0;
    }

    /**
     * Executes the DDL command. 
     * The DDL operations like Create Tables/Indexes etc are executed using this
     * function. The DDL operations are operations that make changes to system table or 
     * create permanent object tables etc.
     * @exception dbexcpException to signal execution of the input Command Interface instance.
     */
    protected void executeDDL() throws dbexcpException
    {
        // This must run before getCurrentTransaction, so the read-only check below sees the
        // transaction this DDL will run in.
        transxnManager.getTxnManager().condStartTransaction();

        // If this is a read only transaction then throw an exception.
        transxnBase transxn = getCurrentTransaction();
        // DDL changes system tables, so it is refused in a read-only transaction with error 25417.
        if (transxn.isReadOnly())
        {
            // There are no admin level database operations in a read only transaction.
            throw new dbexcpException(25417);
        }
    }

    /**
     * Add the page size to the database catalog if never added before.
     *
     * @param pageSize the page size
     * @exception dbexcpException
     * 
     */
    protected void addPageSizeToCatalog(int pageSize, transxnBase transxn)
        throws dbexcpException
    {
        // If page size is 0 then it is not set yet so return.
        if (pageSize == 0)
            return;
        // Any non-zero page size is passed on to the file id map manager's catalog. Zero means the
        // size is not set, and nothing is recorded.
        fileIdMapManager.getFileIdMapManager().addPageSizeToCatalog(pageSize);
    }
}
