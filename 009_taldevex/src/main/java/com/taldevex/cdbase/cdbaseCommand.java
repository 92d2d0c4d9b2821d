package com.taldevex.cdbase;

import com.taldevex.btree.btreeControlPage;
import com.taldevex.btree.btreeIndex;
import com.taldevex.btree.btreeKey;
import com.taldevex.btree.btreeStatic;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheContext;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.dt.dtDateTime;
import com.taldevex.exclude.excludeList;
import com.taldevex.file.fileDatabaseFile;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.select.selectItemDescriptor;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatDatabases;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatIxColList;
import com.taldevex.syscat.syscatRoles;
import com.taldevex.syscat.syscatSchemata;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTables;
import com.taldevex.syscat.syscatUsers;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxn.transxnManager;

import java.sql.Types;

/**
 * Opens the database of a connection, creating it first when the connection asks for it
 * (create type 0 open, 1 create when missing, 2 create anew).
 *
 * A new database gets its catalog's own rows through setCatalog: the built-in users, roles and
 * schemas and the rows of the 32 system tables in SYSTABLES, and the database row; then
 * setDbCreateFinished marks the creation as finished in page 0.
 *
 * The catalog written here is the current version, so the upgrade probes find nothing to do.
 */
public class cdbaseCommand
{
    /** Ids the code gives the built-in authorizations and schemas (see syscatStatic). */
    private static final int ADMIN_USER_ID = 2;
    private static final int PUBLIC_USER_ID = 3;
    private static final int SYSADMIN_USER_ID = 4;
    private static final int DBA_ROLE_ID = 5;
    private static final int PUBLIC_ROLE_ID = 6;
    private static final int SYSTEM_SCHEMA_ID = 4;
    private static final int PUBLIC_SCHEMA_ID = 5;
    private static final int DATABASE_ID = 1;
    /** Table type and organization of the system tables (their rows are B-tree entries). */
    private static final int SYSTEM_TABLE_TYPE = 2;
    private static final short SYSTEM_TABLE_ORGANIZATION = 2;
    /** Index type of a primary key, organization of a clustered index, ascending key order. */
    private static final int PRIMARY_INDEX = 1;
    private static final int CLUSTERED = 12;
    private static final byte ASCENDING = 1;
    /** Engine type code of binary data. */
    private static final int BINARY = 121;
    /** SYSSQLDATATYPES and the type codes it lists. */
    private static final int SQL_DATA_TYPES_TABLE = 19;
    private static final int[] SQL_TYPES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 12, 16, 30, 40, 91, 92, 93, 121};
    private static final int MAJOR_VERSION = 4;
    private static final int MINOR_VERSION = 5;

    private static final String[] SYSTEM_TABLES = {
        "SYSSCHEMATA", "SYSTABLES", "SYSCOLUMNS", "SYSINDEXES", "SYSINDEXSTATISTICS",
        "SYSINDEXKEYS", "SYSUSERS", "SYSTABLEPRIVILEGES", "SYSTABLECONSTRAINTS",
        "SYSKEYCONSTRAINTCOLUMNS", "SYSREFERENTIALCONSTRAINTS", "SYSCHECKCONSTRAINTS",
        "SYSCOLUMNPRIVILEGES", "SYSROUTINES", "SYSROUTINEPRIVILEGES", "SYSPARAMETERS",
        "SYSTRIGGERS", "SYSTRIGGERCOLUMNS", "SYSSQLDATATYPES", "SYSTRIGGERCOLUMNDEPEND",
        "SYSTRIGGERROUTINEDEPEND", "SYSCONSTRAINTROUTINEDEPEND", "SYSTABLESTATISTICS",
        "SYSDATABASES", "SYSSQLSTATEMENTS", "SYSPAGESIZEMAP", "SYSVIEWS", "SYSVIEWTABLES",
        "SYSINTSPACEREL", "SYSROLES", "SYSROLEPRIVILEGES", "SYSTEMPTABLES"};

    /**
     * Columns of the system tables, in the order of their B-tree entries: the key fields, then
     * the data fields. Each is NAME:TYPE with the types S text, I int, H short, B byte, T time
     * stamp, X binary; the number of key fields stands first.
     */
    private static final String[][] SYSTEM_TABLE_COLUMNS = {
        /* 1 */ {"2", "SCHEMANAME:S", "OWNERID:I", "SCHEMAID:I", "SCHEMACREATION:T", "SQLPATH:S", "COUNTRYCODE:S",
                 "LANGUAGECODE:S"},
        /* 2 */ {"2", "SCHEMAID:I", "TABLENAME:S", "TABLEID:I", "TABLETYPE:I", "TABLECREATION:T", "TABLEMODIFIED:T",
                 "FIRSTPAGE:I", "PAGESIZEINK:I", "LOBPAGESIZEINK:I", "REPLICATIONSTATUS:B", "COUNTRYCODE:S",
                 "LANGUAGECODE:S", "TABLEORGTYPE:H", "COMMITBEHAVIOR:H"},
        /* 3 */ {"2", "TABLEID:I", "COLUMNNAME:S", "COLUMNID:I", "POSITION:I", "COLUMNTYPE:I", "COLUMNLENGTH:I",
                 "COLUMNSCALE:I", "NULLTYPE:B", "DEFAULTVALUE:S"},
        /* 4 */ {"2", "TABLEID:I", "INDEXNAME:S", "INDEXID:I", "INDEXSCHEMAID:I", "FIRSTPAGE:I", "INDEXTYPE:I",
                 "INDEXORGTYPE:I", "INDEXPAGESIZE:I", "COLUMNLIST:X", "INDEXCREATION:T"},
        /* 5 */ null,
        /* 6 */ {"3", "TABLEID:I", "INDEXID:I", "COLUMNID:I", "SORTDIRECTION:B", "POSITION:I"},
        /* 7 */ {"1", "USERNAME:S", "USERID:I", "PASSWORD:S", "USERCREATION:T", "DEFAULTPATH:S", "DEFAULTROLENAME:S"},
        /* 8 */ {"5", "SCHEMAID:I", "TABLEID:I", "PRIVILEGETYPE:S", "GRANTEEID:I", "GRANTORID:I", "ISGRANTABLE:B"},
        /* 9 */ {"5", "SCHEMAID:I", "TABLEID:I", "CONSTRAINTNAME:S", "CONSTRAINTID:I", "CONSTRAINTTYPE:S",
                 "ISDEFERRABLE:B", "ISINITIALLYDEFERRED:B", "COLUMNCOUNT:H", "CONSTRAINTCREATION:T"},
        /* 10 */ {"4", "SCHEMAID:I", "TABLEID:I", "CONSTRAINTID:I", "COLUMNID:I", "ORDINALPOSITION:H"},
        /* 11 */ {"3", "CONSTRAINTSCHEMAID:I", "CONSTRAINTTABLEID:I", "CONSTRAINTID:I", "CONSTRAINTINDEXID:I",
                  "REFERENCESCHEMAID:I", "REFERENCETABLEID:I", "REFERENCEINDEXID:I", "REFERENCECOLUMNCOUNT:H",
                  "MATCHOPTION:B", "UPDATERULE:H", "DELETERULE:H"},
        /* 12 */ {"3", "SCHEMAID:I", "TABLEID:I", "CONSTRAINTID:I", "CHECKTEXT:S"},
        /* 13 */ {"6", "SCHEMAID:I", "TABLEID:I", "COLUMNID:I", "PRIVILEGETYPE:S", "GRANTEEID:I", "GRANTORID:I",
                  "ISGRANTABLE:B"},
        /* 14 */ {"3", "SCHEMAID:I", "ROUTINENAME:S", "ROUTINEID:I", "ROUTINETYPE:I", "LANGUAGE:I",
                  "SPECIFICSCHEMAID:I", "SPECIFICNAME:S", "ISDETERMINISTIC:B", "DATAACCESS:I", "EXTERNALSCHEMAID:I",
                  "EXTERNALNAME:S", "PARAMETERSTYLE:I", "RETURNTYPE:I", "ROUTINECREATION:T"},
        /* 15 */ {"5", "SCHEMAID:I", "ROUTINEID:I", "PRIVILEGETYPE:S", "GRANTEEID:I", "GRANTORID:I",
                  "ISGRANTABLE:B"},
        /* 16 */ {"5", "SCHEMAID:I", "ROUTINEID:I", "ORDINALPOSITION:I", "PARAMETERNAME:S", "PARAMETERTYPE:I",
                  "PARAMETERMODE:I", "PARAMETERCODE:I", "PARAMETERLENGTH:I", "PARAMETERSCALE:I"},
        /* 17 */ {"3", "TABLEID:I", "SEQNO:I", "TRIGGERID:I", "TABLESCHEMAID:I", "TRIGGERSCHEMAID:I", "TRIGGERNAME:S",
                  "EVENT:S", "ACTIONTIME:S", "GRANULARITY:S", "ISCOLUMNLISTIMPLICIT:B", "ISATOMIC:B", "OLDROWVALUE:S",
                  "NEWROWVALUE:S", "OLDTABLEVALUE:S", "NEWTABLEVALUE:S", "TRIGGERCREATION:T", "SEARCHCONDITION:S"},
        /* 18 */ {"3", "TABLEID:I", "TRIGGERID:I", "COLUMNID:I"},
        /* 19 */ {"2", "SQLTYPE:I", "NAME:S"},
        /* 20 */ null, /* 21 */ null, /* 22 */ null, /* 23 */ null,
        /* 24 */ {"1", "DATABASENAME:S", "DATABASEID:I", "OWNERNAME:S", "DATABASECREATION:T", "LOCATION:S",
                  "CREATIONMAJORVERSION:I", "CREATIONMINORVERSION:I", "MAJORVERSION:I", "MINORVERSION:I"},
        /* 25 */ {"2", "TRIGGERID:I", "SEQNO:I", "STATEMENTTYPE:I", "TYPE:S", "SQLTEXT:S"},
        /* 26 */ null,
        /* 27 */ {"2", "SCHEMAID:I", "VIEWNAME:S", "VIEWID:I", "ISUPDATEABLE:B", "CHECKOPTION:S", "VIEWDEFINITION:S"},
        /* 28 */ {"5", "VIEWSCHEMAID:I", "VIEWID:I", "TABLESCHEMAID:I", "TABLEID:I", "TABLECOLUMNID:I"},
        /* 29 */ null,
        /* 30 */ {"1", "ROLENAME:S", "ROLEID:I"},
        /* 31 */ {"3", "GRANTEEID:I", "ROLEID:I", "GRANTORID:I", "HASADMINOPTION:B"},
        /* 32 */ null};

    private final String m_DatabaseName;
    private final String m_UserName;
    private final String m_Password;
    private final int m_CreateType;
    private boolean m_NewDBCreated = false;
    private dbexcpException m_Warning = null;

    public cdbaseCommand(String databaseName, String userName, String password, int createType)
    {
        m_DatabaseName = databaseName;
        m_UserName = userName;
        m_Password = password;
        m_CreateType = createType;
    }

    public void execute() throws dbexcpException
    {
        cacheManager cache = cacheManager.getCacheManager();
        closeOtherDatabase(cache);
        boolean exists = fileDatabaseFile.constructDatabaseFile(m_DatabaseName).exists();

        if (exists && m_CreateType == 2)
        {
            if (!excludeList.getExcludeList().canDatabaseBeCreated())
            {
                throw new dbexcpException(90003, new Object[] {m_DatabaseName});
            }
            removeDatabase(cache);
            exists = false;
        }
        if (exists)
        {
            if (openExisting(cache))
            {
                return;
            }
            // page 0 says an earlier creation did not finish
            if (m_CreateType == 0)
            {
                throw new dbexcpException(50007, new Object[] {m_DatabaseName});
            }
            if (!excludeList.getExcludeList().canDatabaseBeCreated())
            {
                throw new dbexcpException(90003, new Object[] {m_DatabaseName});
            }
            removeDatabase(cache);
        }
        else if (m_CreateType == 0)
        {
            // refused with 50006/50007
            cache.openDatabase(m_DatabaseName, false);
            return;
        }

        if (!excludeList.getExcludeList().canDatabaseBeCreated())
        {
            throw new dbexcpException(90003, new Object[] {m_DatabaseName});
        }
        cache.createDatabase(m_DatabaseName, true);
        // page 0 still says "in create": opened as in creation
        cache.openDatabase(m_DatabaseName, true);
        m_NewDBCreated = true;
    }

    /**
     * One database is open at a time: another one still open without sessions (its last
     * connection is gone) is closed first; one with sessions refuses the connection.
     */
    private void closeOtherDatabase(cacheManager cache) throws dbexcpException
    {
        cacheContext context = cache.getCacheContext();
        if (context != null && context.getDatabase() != null
            && !context.getDatabaseName().equalsIgnoreCase(m_DatabaseName))
        {
            if (sessionManager.getSessionManager().getSessionsCount() > 0)
            {
                throw new dbexcpException(2006, "Unable to open two databases at the same time");
            }
            cache.closeDatabase();
        }
    }

    /**
     * Opens the existing database. A database that cannot be read (pages encrypted with another
     * database key, or damaged) is closed again without writing anything to it.
     */
    private boolean openExisting(cacheManager cache) throws dbexcpException
    {
        boolean wasOpen = cache.isDatabaseOpen(m_DatabaseName);
        try
        {
            return cache.openDatabase(m_DatabaseName, false);
        }
        catch (RuntimeException | StackOverflowError ex)
        {
            closeAfterFailure(cache, wasOpen);
            throw new dbexcpException(50001, "the database cannot be read (" + ex + ")");
        }
        catch (dbexcpException ex)
        {
            closeAfterFailure(cache, wasOpen);
            throw ex;
        }
    }

    private void closeAfterFailure(cacheManager cache, boolean wasOpen)
    {
        try
        {
            fileIdMapManager.getFileIdMapManager().setRecovery(false);
            if (!wasOpen && cache.isDatabaseOpen(m_DatabaseName))
            {
                cache.closeDatabaseForce();
            }
        }
        catch (Exception ignored)
        {
            // the failure being reported is the one that counts
        }
    }

    private void removeDatabase(cacheManager cache) throws dbexcpException
    {
        if (cache.isDatabaseOpen(m_DatabaseName))
        {
            cache.closeDatabase();
        }
        cache.deleteDatabase(m_DatabaseName);
    }

    public dbexcpException getWarning()
    {
        return m_Warning;
    }

    public boolean isNewDBCreated()
    {
        return m_NewDBCreated;
    }

    /**
     * Writes the catalog's own rows. Runs in the session of the connect command: its schema is
     * the public schema and its path names the public and the system schema.
     */
    public void setCatalog() throws dbexcpException
    {
        session current = sessionManager.getSessionManager().getCurrentSession();
        collxnVector path = current.getCurrentPath();
        String publicName = (String) path.elementAt(0);
        String systemSchema = (String) path.elementAt(1);
        // the built-in administrator and DBA role are named like the public user
        String prefix = publicName.substring(0, publicName.length() - "PUBLIC".length());
        String defaultPath = publicName + ", " + systemSchema;
        dtDateTime now = dtDateTime.getCurrentTimestamp();

        transxnManager.getTxnManager().condStartTransaction();

        session internal = new session();
        insertUser(internal.getUserName(), ADMIN_USER_ID, internal.getPassword(), now, defaultPath);
        insertUser(publicName, PUBLIC_USER_ID, publicName, now, defaultPath);
        insertUser(prefix + "SYSADMIN", SYSADMIN_USER_ID, prefix + "SYSADMIN", now, defaultPath);

        new syscatRoles(prefix + "DBA", DBA_ROLE_ID).insertRow();
        new syscatRoles("PUBLIC", PUBLIC_ROLE_ID).insertRow();

        new syscatSchemata(systemSchema, ADMIN_USER_ID, SYSTEM_SCHEMA_ID, now, " ", "", "").insertRow();
        new syscatSchemata(publicName, PUBLIC_USER_ID, PUBLIC_SCHEMA_ID, now, " ", "", "").insertRow();

        int pageSizeInK = cacheManager.getCacheManager().getDefaultPageSizeInK();
        for (int i = 0; i < SYSTEM_TABLES.length; i++)
        {
            int tableId = i + 1;
            new syscatTables(SYSTEM_SCHEMA_ID, SYSTEM_TABLES[i], tableId, SYSTEM_TABLE_TYPE, now, now,
                             syscatHeaderPageStatic.getSystemCatalogInternalPageId(tableId), pageSizeInK, 0,
                             (byte) 0, "", "", SYSTEM_TABLE_ORGANIZATION, (short) 0).insertRow();
        }

        for (int i = 0; i < SYSTEM_TABLE_COLUMNS.length; i++)
        {
            if (SYSTEM_TABLE_COLUMNS[i] != null)
            {
                describeSystemTable(i + 1, SYSTEM_TABLE_COLUMNS[i], now, pageSizeInK);
            }
        }

        // the SQL data types, named as the engine names them
        int typesPage = syscatHeaderPageStatic.getSystemCatalogInternalPageId(SQL_DATA_TYPES_TABLE);
        for (int i = 0; i < SQL_TYPES.length; i++)
        {
            btreeKey row = new btreeKey();
            row.addIntElement(SQL_TYPES[i]);
            row.addStringElement(selectItemDescriptor.columnTypeName(SQL_TYPES[i]));
            row.addData(new bufferRange(new byte[0]));
            btreeIndex index = new btreeIndex(typesPage, typesPage, 0, 2);
            index.setNumPkeyCols((short) row.size());
            index.insertUniqueKey(row, true, false);
        }

        syscatDatabases database = new syscatDatabases();
        database.putDatabaseName(m_DatabaseName.toUpperCase());
        database.putDatabaseId(DATABASE_ID);
        database.putOwnerName(m_UserName);
        database.putCreation(now);
        database.putLocation(dbgaProperties.getPropertiesDatabaseHome());
        database.putCreationMajorVersion(MAJOR_VERSION);
        database.putCreationMinorVersion(MINOR_VERSION);
        database.putMajorVersion(MAJOR_VERSION);
        database.putMinorVersion(MINOR_VERSION);
        database.insertRow();

        new transxnCommit().execute();
        cacheManager.getCacheManager().writeAllBuffers();
    }

    /**
     * SYSCOLUMNS and SYSINDEXES rows of a system table, so SQL reads its B-tree entries like the
     * rows of a key-sequenced table: the key fields form the clustered primary index.
     */
    private static void describeSystemTable(int tableId, String[] columns, dtDateTime now, int pageSizeInK)
            throws dbexcpException
    {
        int keys = Integer.parseInt(columns[0]);
        int controlPageId = syscatHeaderPageStatic.getSystemCatalogInternalPageId(tableId);
        // the key fields keep numbers in raw form: the control page tells their types
        btreeControlPage controlPage = btreeStatic.getControlPageForModify(controlPageId);
        syscatIxColList keyColumns = new syscatIxColList();
        for (int i = 1; i < columns.length; i++)
        {
            int colon = columns[i].indexOf(':');
            int position = i - 1;
            int type;
            int length;
            switch (columns[i].charAt(colon + 1))
            {
                case 'S': type = Types.VARCHAR; length = 128; break;
                case 'I': type = Types.INTEGER; length = 4; break;
                case 'H': type = Types.SMALLINT; length = 2; break;
                case 'B': type = Types.BOOLEAN; length = 1; break;
                case 'T': type = Types.TIMESTAMP; length = 26; break;
                default: type = BINARY; length = 8192; break;
            }
            new syscatColumns(tableId, columns[i].substring(0, colon), position, position, type, length, 0,
                              (byte) (position < keys ? 0 : 1), "NULL").insertRow();
            if (position < keys)
            {
                keyColumns.addIxCol((short) position, ASCENDING, (short) position);
                controlPage.setType(type, position);
            }
        }
        controlPage.releasePage();
        syscatIndexes index = new syscatIndexes();
        index.putTableId(tableId);
        index.putIndexName("SYSPK_" + SYSTEM_TABLES[tableId - 1]);
        index.putIndexId(1);
        index.putIndexSchemaId(SYSTEM_SCHEMA_ID);
        index.putIndexType(PRIMARY_INDEX);
        index.putIndexOrgType(CLUSTERED);
        index.putIndexPageSize(pageSizeInK);
        index.putFirstPage(controlPageId);
        index.putColListBuf(keyColumns.constructBuf());
        index.putCrtTime(now);
        index.insertRow();
    }

    private static void insertUser(String name, int id, String password, dtDateTime now, String defaultPath)
            throws dbexcpException
    {
        new syscatUsers(name, id, syscatStatic.getHashedPassword(password), now, defaultPath, "").insertRow();
    }

    /** Clears the in-creation flag of page 0: the database is complete. */
    public void setDbCreateFinished() throws dbexcpException
    {
        cacheManager.getCacheManager().setDbCreateFinished();
    }

    /** Catalogs of databases made by this version need no upgrade. */
    public static boolean upgradeTo4_3_Needed()
    {
        return false;
    }

    public static boolean upgradeTo4_4_Needed()
    {
        return false;
    }

    public static boolean upgradeTo4_5_Needed(String dbName)
    {
        return false;
    }

    /**
     * The upgrades of older catalogs: databases of earlier versions are not supported, so the
     * open stops here instead of using such a catalog.
     */
    public static void upgradeCatalog(String dbName) throws dbexcpException
    {
        throw new dbexcpException(50007, new Object[] {dbName});
    }

    public static void convertViewTables(String dbName) throws dbexcpException
    {
        upgradeCatalog(dbName);
    }

    public static void upgradeTo4_2(String dbName) throws dbexcpException
    {
        upgradeCatalog(dbName);
    }

    public static void upgradeTo4_3(String dbName, Object context) throws dbexcpException
    {
        upgradeCatalog(dbName);
    }

    public static void upgradeTo4_4(String dbName, Object context) throws dbexcpException
    {
        upgradeCatalog(dbName);
    }

    public static void upgradeTo4_5(String dbName, Object context) throws dbexcpException
    {
        upgradeCatalog(dbName);
    }
}
