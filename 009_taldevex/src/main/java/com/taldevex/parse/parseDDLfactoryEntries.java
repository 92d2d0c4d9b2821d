/*
 * Registers the compiler factory of each catalog-changing statement with parseSQLType.addEntry,
 * keyed by the statement's first token number and, when one keyword is not enough, its second.
 * Every entry is tagged with this group's name, so parseSQLType.getCompilerFactory can look the
 * group up in the exclude list and reject all of these statements with 25417 at once. Entries with
 * a second term also put their first term into parseSQLType's head table, which moves the 10001
 * error position to the second token.
 */
package com.taldevex.parse;

/**
 * The statements that change the catalog: CREATE, ALTER, DROP, GRANT and REVOKE.
 */
public class parseDDLfactoryEntries
{
    static void addEntries()
    {
        // getCompilerFactory passes this string to isClassExcluded, so it must be the name under
        // which the exclude list knows this group.
        String group = "parseDDLfactoryEntries";
        // CREATE
        parseSQLType.addEntry(41, 187, new com.taldevex.ctable.ctableCompilerFactory(), group);
        // Two second tokens lead to the same table factory, and three lead to the index factory
        // below; the table keys on the pair only to find a factory.
        parseSQLType.addEntry(41, 88, new com.taldevex.ctable.ctableCompilerFactory(), group);
        parseSQLType.addEntry(41, 97, new com.taldevex.cindex.cindexCompilerFactory(), group);
        parseSQLType.addEntry(41, 204, new com.taldevex.cindex.cindexCompilerFactory(), group);
        parseSQLType.addEntry(41, 147, new com.taldevex.cindex.cindexCompilerFactory(), group);
        parseSQLType.addEntry(41, 213, new com.taldevex.cview.cviewCompilerFactory(), group);
        parseSQLType.addEntry(41, 170, new com.taldevex.cschema.cschemaCompilerFactory(), group);
        parseSQLType.addEntry(41, 86, new com.taldevex.croutine.croutineCompilerFactory(), group);
        parseSQLType.addEntry(41, 150, new com.taldevex.croutine.croutineCompilerFactory(), group);
        parseSQLType.addEntry(41, 197, new com.taldevex.ctrigger.ctriggerCompilerFactory(), group);
        parseSQLType.addEntry(41, 208, new com.taldevex.cuser.cuserCompilerFactory(), group);
        // With term1 41 registered as a head, an unknown second word after it is reported at that
        // second word's position, not at 41's.
        parseSQLType.addEntry(41, 310, new com.taldevex.crole.croleCompilerFactory(), group);
        // ALTER
        parseSQLType.addEntry(6, 187, new com.taldevex.atable.atableCompilerFactory(), group);
        parseSQLType.addEntry(6, 208, new com.taldevex.auser.auserCompilerFactory(), group);
        // DROP
        parseSQLType.addEntry(65, 187, new com.taldevex.dtable.dtableCompilerFactory(), group);
        parseSQLType.addEntry(65, 97, new com.taldevex.dindex.dindexCompilerFactory(), group);
        parseSQLType.addEntry(65, 213, new com.taldevex.dview.dviewCompilerFactory(), group);
        parseSQLType.addEntry(65, 170, new com.taldevex.dschema.dschemaCompilerFactory(), group);
        parseSQLType.addEntry(65, 86, new com.taldevex.droutine.droutineCompilerFactory(), group);
        parseSQLType.addEntry(65, 150, new com.taldevex.droutine.droutineCompilerFactory(), group);
        parseSQLType.addEntry(65, 166, new com.taldevex.droutine.droutineCompilerFactory(), group);
        parseSQLType.addEntry(65, 182, new com.taldevex.droutine.droutineCompilerFactory(), group);
        parseSQLType.addEntry(65, 197, new com.taldevex.dtrigger.dtriggerCompilerFactory(), group);
        parseSQLType.addEntry(65, 208, new com.taldevex.duser.duserCompilerFactory(), group);
        parseSQLType.addEntry(65, 310, new com.taldevex.drole.droleCompilerFactory(), group);
        // Term 50 appears only under 65; no CREATE entry uses it.
        parseSQLType.addEntry(65, 50, new com.taldevex.ddbase.ddbaseCompilerFactory(), group);
        // GRANT, REVOKE
        parseSQLType.addEntry(89, 0, new com.taldevex.grant.grantCompilerFactory(), group);
        parseSQLType.addEntry(163, 0, new com.taldevex.revoke.revokeCompilerFactory(), group);
    }
}
