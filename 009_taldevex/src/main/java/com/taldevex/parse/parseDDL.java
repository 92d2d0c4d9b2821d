package com.taldevex.parse;

import com.taldevex.compile.compileMain;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defParse;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSQLBodyStatement;
import com.taldevex.def.defTrigger;

/**
 * Abstract class that parses SQL statements. <br/>
 *
 */
public abstract class parseDDL extends defParse
{
    /**
     * Parses an SQL signal statement.
     */
    public defSQLBodyStatement parseSignalStatement() throws dbexcpException
    {
        defSQLBodyStatement stmt = new defSQLBodyStatement();
        // Each parse method here sets its own fixed type code, which is the only thing telling the
        // returned statement kinds apart.
        stmt.setStatementType(275);

        // all this does is to parse the SQL statement
        String text = parseSQLStatementText();
        stmt.setStatementText(text);

        // compiles the statement text; compile errors are ignored
        compileMain c = new compileMain(stmt.getStatementText());
        // The compiler's result is discarded. The returned statement carries only its type and
        // text, whether or not the compile succeeds.
        try { c.compile(); } catch (dbexcpException e) {}

        return stmt;
    }

    /**
     * Parses an SQL trigger statement of the given type.
     */
    public defSQLBodyStatement parseTriggerStatement(int type) throws dbexcpException
    {
        defSQLBodyStatement stmt = new defSQLBodyStatement();
        stmt.setStatementType(type);

        // all this does is to parse the SQL statement
        String text = parseSQLStatementTriggerText(null);
        // Unlike the other statement kinds, this text is read with no definition and is never
        // compiled here.
        stmt.setStatementText(text);

        return stmt;
    }

    /**
     * Parses an SQL call statement.
     */
    public defSQLBodyStatement parseCallStatement(Object definition) throws dbexcpException
    {
        // The definition must be a defTrigger or a defRoutine. Anything else reaches the
        // defRoutine cast and fails with ClassCastException, and null takes the routine branch.
        defSQLBodyStatement stmt = new defSQLBodyStatement();
        stmt.setStatementType(23);

        // all this does is to parse the SQL statement
        String text = (definition instanceof defTrigger) ? parseSQLStatementTriggerText((defTrigger)definition) : parseSQLStatementRoutineText((defRoutine)definition);
        // The text is read before compiling because compileMain is built from the stored statement
        // text.
        stmt.setStatementText(text);

        // compiles the statement text; compile errors are ignored
        compileMain c = new compileMain(stmt.getStatementText());
        try { c.compile(); } catch (dbexcpException e) {}

        return stmt;
    }

    /**
     * Parses an SQL delete statement.
     */
    public defSQLBodyStatement parseDeleteStatement(Object definition) throws dbexcpException
    {
        defSQLBodyStatement stmt = new defSQLBodyStatement();
        stmt.setStatementType(59);

        // all this does is to parse the SQL statement
        String text = (definition instanceof defTrigger) ? parseSQLStatementTriggerText((defTrigger)definition) : parseSQLStatementRoutineText((defRoutine)definition);
        stmt.setStatementText(text);

        // compiles the statement text; compile errors are ignored
        compileMain c = new compileMain(stmt.getStatementText());
        try { c.compile(); } catch (dbexcpException e) {}

        return stmt;
    }

    /**
     * Parses an SQL insert statement.
     */
    public defSQLBodyStatement parseInsertStatement(Object definition) throws dbexcpException
    {
        defSQLBodyStatement stmt = new defSQLBodyStatement();
        stmt.setStatementType(101);

        // all this does is to parse the SQL statement
        String text = (definition instanceof defTrigger) ? parseSQLStatementTriggerText((defTrigger)definition) : parseSQLStatementRoutineText((defRoutine)definition);
        stmt.setStatementText(text);

        // compiles the statement text; compile errors are ignored
        compileMain c = new compileMain(stmt.getStatementText());
        try { c.compile(); } catch (dbexcpException e) {}

        return stmt;
    }

    /**
     * Parses an SQL return statement.
     */
    public defSQLBodyStatement parseReturnStatement(Object definition) throws dbexcpException
    {
        defSQLBodyStatement stmt = new defSQLBodyStatement();
        // The text is always read as routine text, so a defTrigger passed here fails the
        // defRoutine cast.
        stmt.setStatementType(162);

        // all this does is to parse the SQL statement
        String text = parseSQLStatementRoutineText((defRoutine)definition);
        stmt.setStatementText(text);

        // compiles the statement text; compile errors are ignored
        compileMain c = new compileMain(stmt.getStatementText());
        try { c.compile(); } catch (dbexcpException e) {}

        return stmt;
    }

    /**
     * Parses an SQL select statement.
     */
    public defSQLBodyStatement parseSelectStatement(Object definition) throws dbexcpException
    {
        defSQLBodyStatement stmt = new defSQLBodyStatement();
        stmt.setStatementType(173);

        // all this does is to parse the SQL statement
        String text = (definition instanceof defTrigger) ? parseSQLStatementTriggerText((defTrigger)definition) : parseSQLStatementRoutineText((defRoutine)definition);
        stmt.setStatementText(text);

        // compiles the statement text; compile errors are ignored
        compileMain c = new compileMain(stmt.getStatementText());
        try { c.compile(); } catch (dbexcpException e) {}

        return stmt;
    }

   /**
     * Parses an SQL set assignment statement.
     */
    public defSQLBodyStatement parseSetAssignmentStatement(Object definition) throws dbexcpException
    {
        defSQLBodyStatement stmt = new defSQLBodyStatement();
        stmt.setStatementType(176);

        // all this does is to parse the SQL statement
        String text = (definition instanceof defTrigger) ? parseSQLStatementTriggerText((defTrigger)definition) : parseSQLStatementRoutineText((defRoutine)definition);
        stmt.setStatementText(text);

        // compiles the statement text; compile errors are ignored
        compileMain c = new compileMain(stmt.getStatementText());
        try { c.compile(); } catch (dbexcpException e) {}

        return stmt;
    }

    /**
     * Parses an SQL update statement.
     */
    public defSQLBodyStatement parseUpdateStatement(Object definition) throws dbexcpException
    {
        defSQLBodyStatement stmt = new defSQLBodyStatement();
        stmt.setStatementType(206);

        // all this does is to parse the SQL statement
        String text = (definition instanceof defTrigger) ? parseSQLStatementTriggerText((defTrigger)definition) : parseSQLStatementRoutineText((defRoutine)definition);
        stmt.setStatementText(text);

        // compiles the statement text; compile errors are ignored
        compileMain c = new compileMain(stmt.getStatementText());
        try { c.compile(); } catch (dbexcpException e) {}

        return stmt;
    }

    /**
     * Parses an SQL values statement.
     */
    public defSQLBodyStatement parseValuesStatement(Object definition) throws dbexcpException
    {
        defSQLBodyStatement stmt = new defSQLBodyStatement();
        stmt.setStatementType(210);

        // all this does is to parse the SQL statement
        String text = (definition instanceof defTrigger) ? parseSQLStatementTriggerText((defTrigger)definition) : parseSQLStatementRoutineText((defRoutine)definition);
        stmt.setStatementText(text);

        // compiles the statement text; compile errors are ignored
        compileMain c = new compileMain(stmt.getStatementText());
        try { c.compile(); } catch (dbexcpException e) {}

        return stmt;
    }
}
