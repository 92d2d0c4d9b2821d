/*
 * Parses a boolean expression into a commandWhere and, depending on the constructor, binds its
 * operands and type checks it, or compiles a statement into a trigger. The String constructor
 * resolves column operands against the current session schema. The area constructor defines
 * operands recursively under a parent trigger map. Both finish with doTypeChecking, while the
 * refTrigger constructor only compiles.
 */
package com.taldevex.parse;

import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileMain;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.def.defBase;
import com.taldevex.def.defColumn;
import com.taldevex.def.defParse;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expIOperator;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expRoutine;
import com.taldevex.ref.refTable;
import com.taldevex.ref.refTrigger;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatStatic;

/**
 * Parses SQL boolean expressions at run time and binds the column and
 * SQL routine operands they contain, or compiles statements for a trigger.
 */
public class parseSQLRunStmts extends defParse
{
    /**
     * Receives the parsed boolean expression and later supplies the operators to bind and the
     * expressions to type check; set before parse runs.
     */
    private commandWhere m_CommandType;
    /**
     * Kept so defineBexp can define column operands against the same context the expression was
     * parsed with.
     */
    private compileContext m_CompileContext;

   /**
    * Parse method implementation
    * @throws Database Exception
    */
    public void parseCommand()
    throws dbexcpException
    {
        setQexpParser(this);
        // Parse boolean expression
        bexpInterface bexp = parseBoolExp();
        m_CommandType.setBooleanExp(bexp);
    }

	private sessionManager getSessionManager()
	{
		return sessionManager.getSessionManager();
	}

    /**
     * Each type-check element gets its own compileMain built from the same statement text; with no
     * elements nothing is checked.
     */
    private void doTypeChecking(String sqlStatement)
    throws dbexcpException
    {
        collxnIEnumerator elements =
            m_CommandType.getTypeCheckElements();
        while (elements.hasMoreElements()) {
            bexpInterface bexp = (bexpInterface) elements.nextElement();
		    compileMain compileMain = new compileMain(sqlStatement);
		    compileMain.typeCheck(bexp);
        }
    }

    /**
     * Only parses; unlike the other expression constructors it does no operand binding or type
     * checking.
     */
    public parseSQLRunStmts (compileContext context, commandWhere cmd)
    throws dbexcpException
    {
        m_CommandType = cmd;
        m_CompileContext = context;
        parse(context);
    }

    /**
     * Parses the expression and binds its columns to tables of the current schema.
     */
    public parseSQLRunStmts(String sqlStatement, commandWhere cmd)
    throws dbexcpException
    {
        m_CommandType = cmd;
        m_CompileContext = new compileContext(sqlStatement);
        parse(m_CompileContext);

        defBase defBase = new defBase();
        collxnIEnumerator list;
        expInterface exp;
       	defColumn column;
       	refTable treftable;
       	String streftablename, streferencecolumnname;
       	int ireferencetableid, ischemaid;
       	String sCurrentSchemaName;

        // Only the two direct operands of each operator are handled here; operands that are
        // themselves operators are not visited, unlike in defineBexp.
        list = m_CommandType.elements();
        while(list.hasMoreElements())
        {
            expIOperator operator = (expIOperator)list.nextElement();

            // each operator has two operands
            for(int iCnt = 0; iCnt < 2; iCnt++)
            {
                exp = operator.getOperand(iCnt);
                if (exp instanceof expRoutine)
                {
                    // The single routine is wrapped in a vector because
                    // defineSQLRoutinesForExpressions takes an enumeration.
                    collxnVector vector = new collxnVector();
                    vector.addElement(exp);
                    defBase.defineSQLRoutinesForExpressions(vector.elements());
                }
                else if (exp instanceof expColumn)
                {
                    // resolve the column reference against the current schema
                    sCurrentSchemaName = this.getSessionManager().getCurrentSession().getCurrentSchemaName();
			        ischemaid = syscatStatic.getSchemaId(sCurrentSchemaName);
			        streftablename = ((expColumn)exp).getTableName().getStringValue();
			        ireferencetableid = syscatStatic.getTableId(sCurrentSchemaName, streftablename);
			        treftable = defBase.constructRefTable(ischemaid, ireferencetableid);
			        streferencecolumnname = ((expColumn)exp).getColumnName().getStringValue();
			        column = treftable.getTableDef().getColDefOf(streferencecolumnname);

                    if (column == null)
                    {
                        // The first parameter joins table and column names with a dot
                        // between them, so T and C give T.C.
                        Object params[] = {streftablename + "." + ((expColumn)exp).getColumnName().getStringValue() , new Integer(1)};
                        // A missing column raises error 15004 before any type checking runs.
                        throw new dbexcpException(15004,params);
                    }
                    else
                        ((expColumn)exp).setDefAndTabRef(column, treftable);

                }
            }
        }

        // now we can type check
        doTypeChecking(sqlStatement);
    }

    /**
     * Walks an operator tree depth first, descending into operator operands; each column operand
     * met triggers a full define of the stored compile context, so that define can run several
     * times for one expression.
     */
    private void defineBexp(defBase defBase, expIOperator operator)
    throws dbexcpException
    {
        expInterface exp;
        for(int iCnt = 0; iCnt < 2; iCnt++)
        {
            exp = operator.getOperand(iCnt);
            if (exp instanceof expRoutine)
            {
                collxnVector vector = new collxnVector();
                vector.addElement(exp);
                defBase.defineSQLRoutinesForExpressions(vector.elements());
            }
            else if (exp instanceof expColumn)
                defBase.define(m_CompileContext);
            else if (exp instanceof expIOperator)
                defineBexp(defBase, (expIOperator)exp);
        }
    }

    /**
     * Parses the expression using the trigger map of the given area.
     */
    public parseSQLRunStmts(String sqlStatement, commandWhere cmd, defArea parentArea)
    throws dbexcpException
    {
        m_CommandType = cmd;
        m_CompileContext = new compileContext(sqlStatement);
        // The parent's trigger map is copied in before parse, so it is already present while the
        // expression is parsed and defined.
        m_CompileContext.getDefArea().propagateTriggerMap(parentArea);
        parse(m_CompileContext);

        defBase defBase = new defBase();
        collxnIEnumerator list;

        list = m_CommandType.elements();
        while(list.hasMoreElements())
        {
            expIOperator operator = (expIOperator)list.nextElement();
            defineBexp(defBase, operator);
        }

        // now we can type check
        doTypeChecking(sqlStatement);
    }

    /**
     * Compiles a statement and adds it to the trigger.
     */
    public parseSQLRunStmts(String sqlStatement, refTrigger trigRef, defArea parentArea)
    throws dbexcpException
    {
        // Compiles the whole statement under the parent area and appends the result to the
        // trigger; this constructor leaves both fields unset and never calls parse.
        compileMain compileMain = new compileMain(sqlStatement);
        trigRef.addStatement(compileMain.compile(parentArea, true));
    }
}
