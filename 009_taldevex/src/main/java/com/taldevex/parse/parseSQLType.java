package com.taldevex.parse;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileIFactory;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exclude.excludeList;

/**
 * Classifies a statement by its first one or two tokens and returns the compiler factory of that
 * statement kind. The tokens used for the choice stay consumed in the compile context, so each
 * parser starts right after them (a parser may unwind them to read them again).
 */
public class parseSQLType implements parseConstants, dbexcpConstants
{
    /**
     * parseCommandType -> compileIFactory of the statement kind.
     */
    private static collxnHashtable m_Factories = null;

    /**
     * parseCommandType -> name of the statement group that holds the entry; only the entries of
     * parseDDLfactoryEntries and parseDMLfactoryEntries have one.
     */
    private static collxnHashtable m_Groups = null;

    /**
     * First terms that need a second term to name the statement kind (CREATE, DROP, ...).
     */
    private static collxnHashtable m_Heads = null;

    private static synchronized void initialize()
    {
        if (m_Factories != null)
            return;

        m_Factories = new collxnHashtable(101);
        m_Groups = new collxnHashtable(101);
        m_Heads = new collxnHashtable(11);

        new parseSQLType().addEntries();
        parseDMLfactoryEntries.addEntries();
        parseDDLfactoryEntries.addEntries();
    }

    /**
     * Registers the factory for the statement starting with term1 (and term2, or 0 when one
     * keyword decides the kind). group names the statement group, or is null.
     */
    static void addEntry(int term1, int term2, compileIFactory factory, String group)
    {
        parseCommandType key = new parseCommandType(term1, term2);
        m_Factories.put(key, factory);
        if (group != null)
            m_Groups.put(key, group);
        if (term2 != 0)
            m_Heads.put(new Integer(term1), new Integer(term1));
    }

    /**
     * The statements that neither write rows nor change the catalog.
     */
    private void addEntries()
    {
        addEntry(173, 0, new com.taldevex.select.selectCompilerFactory(), null);
        addEntry(210, 0, new com.taldevex.values.valuesCompilerFactory(), null);
        addEntry(23, 0, new com.taldevex.call.callCompilerFactory(), null);
        addEntry(162, 0, new com.taldevex.returnf.returnfCompilerFactory(), null);
        addEntry(275, 0, new com.taldevex.signal.signalCompilerFactory(), null);
        addEntry(35, 0, new com.taldevex.commit.commitCompilerFactory(), null);
        addEntry(164, 0, new com.taldevex.rollback.rollbackCompilerFactory(), null);
        addEntry(176, 196, new com.taldevex.strxn.strxnCompilerFactory(), null);
        addEntry(183, 196, new com.taldevex.strxn.strxnCompilerFactory(), null);
        addEntry(176, 170, new com.taldevex.setcmd.setcmdCompilerFactory(), null);
        addEntry(176, 143, new com.taldevex.setcmd.setcmdCompilerFactory(), null);
        addEntry(176, 310, new com.taldevex.setcmd.setcmdCompilerFactory(), null);
        addEntry(176, 316, new com.taldevex.setcmd.setcmdCompilerFactory(), null);
        addEntry(176, 701, new com.taldevex.setassign.setassignCompilerFactory(), null);
        addEntry(176, 123, new com.taldevex.setassign.setassignCompilerFactory(), null);
        addEntry(37, 0, new com.taldevex.connect.connectCompilerFactory(), null);
        addEntry(62, 0, new com.taldevex.dconnect.dconnectCompilerFactory(), null);
        addEntry(177, 0, new com.taldevex.shutdown.shutdownCompilerFactory(), null);
        addEntry(312, 0, new com.taldevex.backup.backupCompilerFactory(), null);
        addEntry(313, 0, new com.taldevex.snapshot.snapshotCompilerFactory(), null);
        addEntry(330, 0, new com.taldevex.unisynccmds.unisynccmdsCompilerFactory(), null);
    }

    /**
     * Reads the first tokens of the statement and returns the factory of its kind. An unknown
     * statement raises 10001 with the position of the token that names no statement.
     */
    public compileIFactory getCompilerFactory(compileContext context) throws dbexcpException
    {
        initialize();

        parseToken first = context.parseNextToken();
        int term1 = first.getType();
        parseToken second = context.parseNextToken();
        int term2 = second.getType();

        parseCommandType key = new parseCommandType(term1, term2);
        compileIFactory factory = (compileIFactory) m_Factories.get(key);
        if (factory == null)
        {
            // one keyword decides the kind: give back the second token
            context.parseUnwind(1);
            key = new parseCommandType(term1, 0);
            factory = (compileIFactory) m_Factories.get(key);
        }

        // the error points at the word that names no statement: the second one after CREATE,
        // DROP, ALTER or SET
        if (factory == null)
            throw new dbexcpException(10001, "" + (m_Heads.get(new Integer(term1)) != null ?
                                                     second.getPosition() : first.getPosition()));

        // read-only media exclude the statements that change data or the catalog
        String group = (String) m_Groups.get(key);
        if (group != null && excludeList.getExcludeList().isClassExcluded(group))
            throw new dbexcpException(25417);

        return factory;
    }
}
