package com.taldevex.ddbase;

import com.taldevex.cache.cacheManager;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDatabase;
import com.taldevex.def.defDatabaseName;
import com.taldevex.syscat.syscatStatic;

/**
 * <P>This class is responsible for executing a drop database command sent to
 * the database. It removes the database from the catalog and from the
 * cache.</P>
 *
 * @see		com.taldevex.command.commandDDL
 */

public class ddbaseCommand extends commandDDL  {

    //======================
    // Attributes
    //======================

	private defDatabase m_Database = new defDatabase();

	// Used by commands to compare a particular command against the datatype
	// Helpful when dealing with commandArray objects, which can contain
	// several different commands.
    public int getCommandId(){
		// Command id for drop database; it must differ from other commands' ids, such as 16 for
		// disconnect.
		return 17;
	}

    //======================
    // Constructors
    //======================

    /**
     * Constructor for ddbaseCommand.
     */
    public ddbaseCommand() {}

    //======================
    // Public Methods
    //======================

    /**
     * Executes the command, dropping the database.
     *
     *
     * @exception	dbexcpException		Thrown on any error condition.
     */
    public void execute() throws dbexcpException {

		// The name is read once, so the catalog delete and the cache delete use the same string.
		String dbName = getDatabaseName();

		//remove the Database object from catalog 
		syscatStatic.getDatabase(dbName).deleteRow(syscatStatic.getDatabaseId(dbName));

		// The cache is cleared only after the catalog row is deleted. If deleteRow throws, the
		// cache entry for the database is left in place.
		cacheManager cache = cacheManager.getCacheManager();
		cache.deleteDatabase(dbName);													

	}

	public void setDatabaseName(defDatabaseName databaseName) {
		m_Database.setDatabaseName (databaseName);
		return;
	}
	public String getDatabaseName()  {
		// Unwraps the name from definition to token to string, so setDatabaseName must be called
		// before execute or this method.
		return m_Database.getDatabaseName().getDatabaseName().getStringValue();
	}


}
