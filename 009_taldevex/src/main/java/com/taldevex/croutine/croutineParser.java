package com.taldevex.croutine;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defParameter;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSQLBodyStatement;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.parseToken;

/**
 * This class implements the parsing for CREATE ROUTINE statement.
 */
public class croutineParser extends parseDDL
{
    /**
    * parse statements required for parsing language
    * LanguageType ::=
    *       {LANGUAGE JAVA|LANGUAGE SQL}
    */
    private int parseLanguageType() throws dbexcpException
    {
        // An optional 247 must be followed by 246 or 237. With no 247 at all the result is 237,
        // the same as the explicit 237 form.
        if (parseOptionalTerm(247)) {
            if (parseOptionalTerm(246)) {
                return 246;
            } else {
                parseMandatoryTerm(237);
                return 237;
            }
        }
        // Default language
        return 237;
    }

    /**
    * parse statements required for parsing routine type
    * RoutineType ::=
    *       {FUNCTION|PROCEDURE}
    */
    private int parseRoutineType() throws dbexcpException
    {
        // 86 is tried first; if it is absent, 150 is required.
        if (parseOptionalTerm(86)) {
            return 86;
        } else {
            parseMandatoryTerm(150);
            return 150;
        }
    }

    /**
    * parse statements required for parsing sql data access
    * SQLDataAccess ::=
    *       {NO SQL|CONTAINS SQL|READS SQL DATA|MODIFIES SQL DATA}
    */
    private int parseSQLDataAccess() throws dbexcpException  {
            // Each option's leading term must be followed by 237, and 239 and 240 also need 241.
            // If none of the four leading terms appears, 238 is returned.
            if (parseOptionalTerm(125)) {
                parseMandatoryTerm(237);
                return 125;
            }
            if (parseOptionalTerm(238)) {
                parseMandatoryTerm(237);
                return 238;
            }
            if (parseOptionalTerm(239)) {
                parseMandatoryTerm(237);
                parseMandatoryTerm(241);
                return 239;
            }
            if (parseOptionalTerm(240)) {
                parseMandatoryTerm(237);
                parseMandatoryTerm(241);
                return 240;
            }
            // Default sql data access
            return 238;
    }

    /*
    * CreateRoutine ::= 
    *       CREATE (RoutineDeclaration)                     
    *               (RoutineBody)                                       
    */
    public void parseCommand() throws dbexcpException
    {
        // Generate the parse tree for Create Routine statement.
        // Create SysRoutine Command and set it to parser.
        // SysRoutineCreate Command should be able to persist in SysCatalog.
        croutineCommand aRoutineCommand = new croutineCommand();

        // Cache the command
        setCommand(aRoutineCommand);

        // Routine declaration
        parseUnwind();
        // The routine type is set inside this call before the parameter list is read.
        // parseParameterMode relies on that order.
        parseRoutineDeclaration(aRoutineCommand);
        // get routine definition
        defRoutine aRoutine = aRoutineCommand.getRoutine();

        // Language type
        aRoutine.setLanguage(parseLanguageType());
        // Specific name
        if (parseOptionalTerm(182)) {
            // Parse specific schema/routine name if exists
            aRoutine.setSpecificRoutineName(parseDDLSchemaObjectName());
        }
        // Routine characteristics
        aRoutine.setDeterministic(parseDeterminism());
        // SQL data access
        aRoutine.setDataAccess(parseSQLDataAccess());
        // Clauses are read in fixed order: language, optional 182 specific name, determinism, data
        // access. Then 75 is required before the external body.
        parseMandatoryTerm(75);
        // External body
        parseExternalBody(aRoutineCommand);

        // Do other syntax and semantic checks
        checkSemantics(aRoutineCommand);
    }

    /*
    * Determinism  ::=
    *       (DETERMINISTIC|{NON DETERMINISTIC})
    */
    private boolean parseDeterminism() throws dbexcpException
    {
        // 242 alone gives true. 126 must be followed by 242 and gives false. Neither term also
        // gives false.
        if (parseOptionalTerm(242)) {
            return true;
        }
        if (parseOptionalTerm(126)) {
            parseMandatoryTerm(242);
            return false;
        }
        // Default
        return false;
    }

    /*
    * Parameter ::={
    *                DataType
    *               |TABLE LeftParen TableElement
    *                 Is MultisetOfRows RightParen
    *               |ROW (identifier Datatype)MultisetOfrows
    *             }
    * 
    * 
    */
    private void parseParameter(int a_ParametersType, int a_ParameterNumber, croutineCommand a_RoutineCommand) throws dbexcpException  {
        // Only 232 parameters read a mode from the input. 234 and 26 parameters are fixed at mode
        // 236. Any other type leaves type and mode unset.
        defParameter aParam = new defParameter();
        // set parameter type
        if (a_ParametersType==232) {
            aParam.setParameterType(a_ParametersType);
            aParam.setParameterMode(parseParameterMode(a_RoutineCommand));
        } else if (a_ParametersType==234) {
            aParam.setParameterType(a_ParametersType);
            aParam.setParameterMode(236);
        } else if (a_ParametersType==26) {
            aParam.setParameterType(a_ParametersType);
            aParam.setParameterMode(236);
        }

        aParam.setOrdinalPosition(a_ParameterNumber);
        // Because of &&, parseNextToken runs only for 232. So only that case has consumed a token
        // that must be unwound when it is not an identifier.
        if (a_ParametersType==232 && parseNextToken().getIdentifierFlag()) {
            // set parameter name for PROCEDURE and FUNCTION parameters
            aParam.setParameterName(
                parseCurrentToken()
            );
        } else {
            // make unique and set temp. 
            if (a_ParametersType==232) {
                parseUnwind();
            }
            // An unnamed parameter is named from its type and position, e.g. the second unnamed
            // 232 parameter becomes PARAMETER_2. 234 and 26 parameters never take a written name.
            parseToken aParamName = new parseToken();
            if (a_ParametersType==232) {
                aParamName.setStringValue("PARAMETER_"+a_ParameterNumber);
            } else if (a_ParametersType==234) {
                aParamName.setStringValue("RETURN_"+a_ParameterNumber);
            } else if (a_ParametersType==26) {
                aParamName.setStringValue("CAST_"+a_ParameterNumber);
            }
            aParam.setParameterName(aParamName);
        }
        // set parameter data type
        aParam.setParameterDataType(parseDataType());
        // add to parameter right now
        if (a_ParametersType==232) {
            // Each parameter is added as soon as it is parsed, so list order follows source order.
            a_RoutineCommand.getRoutine().setParameterList(aParam);
        } else if (a_ParametersType==234) {
            a_RoutineCommand.getRoutine().setReturnsList(aParam);
        } else if (a_ParametersType==26) {
            a_RoutineCommand.getRoutine().setCastsList(aParam);
        }
    }

    /*
    * ParameterList ::=
    *           LeftParen
    *           Parameter
    *           {, Parameter}...
    *           RightParen
    * 
    * 
    */
    private void parseParameterList(int a_ParameterType, croutineCommand a_RoutineCommand) throws dbexcpException {
        // Positions start at 1 and rise by one per parsed parameter. 505 separators do not use up
        // a number.
        int aParamCount=1;
        // routine parameters type ::= LEFT_PARAEN Parameter SimpleRightParen
        if (parseOptionalTerm(514)) {
            while (true) {
                 // lookahead (SimpleRightParen for parsing parameters
                if (parseOptionalTerm(526)) {
                    // 526 is matched, unwound, then required again; it ends the loop. "()" yields
                    // no parameters.
                    parseUnwind();
                    parseMandatoryTerm(526);
                    break;
                }
                // seperator between params, otherwise parse parameter
                if (!parseOptionalTerm(505)) {
                    parseParameter(a_ParameterType, aParamCount++, a_RoutineCommand);
                }
            }
        } else {
            // single parameter
            parseParameter(a_ParameterType, aParamCount, a_RoutineCommand);
        }
    }

    /*
    * ParameterMode ::=
    *           [IN|OUT|INOUT]
    * 
    * 
    */
    private int parseParameterMode(croutineCommand a_RoutineCommand) throws dbexcpException {
        int aParamMode = -1;
        // With no mode keyword, 96 is used. So a parameter without a mode always passes the check
        // below, and an explicit 96 passes too.
        if (parseOptionalTerm(96)) {
            aParamMode = 96;
        } else if (parseOptionalTerm(236)) {
            aParamMode = 236;
        } else if (parseOptionalTerm(235)) {
            aParamMode = 235;
        } else {
            // default
            aParamMode = 96;
        }
        if (a_RoutineCommand.getRoutine().getRoutineType() == 86 && aParamMode != 96) {
            // FUNCTION allows only the default parameter mode
            throw new dbexcpException(10043);
        }
        return aParamMode;
    }

    /**
    * Do semantic checks for routine declaration
    * 
    * 
    */
    private void checkSemantics(croutineCommand a_RoutineCommand) throws dbexcpException {
        // This runs after parseExternalBody, so it sees the external name set there. 246 needs a
        // non-null name string, and 237 needs a null one.
        defRoutine aRoutineDecl = a_RoutineCommand.getRoutine();
        if (aRoutineDecl.getLanguage()==246 && aRoutineDecl.getExternalName().getStringValue()==null) {
            throw new dbexcpException(15053);
        }
        if (aRoutineDecl.getLanguage()==237 && aRoutineDecl.getExternalName().getStringValue()!=null) {
            throw new dbexcpException(15059);
        }
    }

    /**
    * Parse external name for routine.
    * The external name is an optional quoted identifier; if it is absent
    * the routine name is used. It is followed by an optional
    * PARAMETER STYLE JAVA clause and the reentrancy option.
    * 
    */
    private void parseExternalBody(croutineCommand a_RoutineCommand) throws dbexcpException {
        // Gets the external name
        parseToken aExternalNameToken = new parseToken();
        // Without 231, the routine name is used as the external name.
        String aExternalName = new String("");
        if (parseOptionalTerm(231)) {
            // The text is taken by position so the identifier keeps its enclosing characters.
            // Exactly one character is then cut from each end. Consumed text shorter than two
            // characters makes substring throw.
            int aStartPos = parseGetCurrentPosition();
            parseIdentifier();
            aExternalName = parseGetConsumedString(aStartPos);
            // remove the quotes
            aExternalName = aExternalName.substring(1, aExternalName.length()-1);
        } else {
            aExternalName = a_RoutineCommand.getRoutine().getRoutineName().getStringValue();
        }
        aExternalNameToken.setStringValue(aExternalName);
        aExternalNameToken.setLiteralFlag(true);
        a_RoutineCommand.getRoutine().setExternalName(aExternalNameToken);
        // Gets the parameter style
        if (parseOptionalTerm(232)) {
            // After 232, both 233 and 237 must follow.
            parseMandatoryTerm(233);
            parseMandatoryTerm(237);
            // populate definition
            a_RoutineCommand.getRoutine().setParameterStyle(237);
        } else {
            // The style is 237 whether or not the clause is written.
            a_RoutineCommand.getRoutine().setParameterStyle(237);
        }
        // Reentrant or non reentrant
        if (parseOptionalTerm(300)) {
            a_RoutineCommand.getRoutine().setReentrant(true);
        } else {
            // 301 is consumed if present. Both its presence and its absence give false.
            parseOptionalTerm(301);
            // populate definition
            a_RoutineCommand.getRoutine().setReentrant(false);
        }
    }
    
    /**
    * SQL-invoked routine :: = 
    *       CREATE 
    *       (ProcedureDeclaration|FunctionDeclaration)
    *       (ExternalBody|LanguageSQLBody|SQLBody)    
    *
    * ProcedureDeclaration ::= 
    *       PROCEDURE Identifier
    *       LeftParen
    *       ParameterList
    *       RightParen
    *       
    * FunctionDeclaration ::= 
    *       FUNCTION Identifier
    *       LeftParen
    *       ParameterList
    *       RightParen
    *       ReturnsClause
    */
    private void parseReturnsClause(croutineCommand a_RoutineCommand) throws dbexcpException {
        /*
        * RETURNS ParameterType
        */
        // CACHE ParameterType - Can be Character datatype or table (Character datatypes)                
        parseMandatoryTerm(234);
        // The return type is 187 when 187 follows 234, otherwise 248. Only routines without this
        // clause keep -1.
        if (parseOptionalTerm(187)) {
            a_RoutineCommand.setReturnType(187);
        } else {
            a_RoutineCommand.setReturnType(248);
        }
        // There is exactly one returns parameter, at position 1. It is always named RETURN_1,
        // because only 232 parameters take a written name.
        parseParameter(234, 1, a_RoutineCommand);
        /*
        * parsing optional cast clause
        */
        if (parseOptionalTerm(26)) {
            // The optional cast clause is 26 then 84, followed by one parameter, always named
            // CAST_1.
            parseMandatoryTerm(84);
            // parse rest of the parameters
            parseParameter(26, 1, a_RoutineCommand);
        }
    }

    /**
    * SQL-invoked routine :: = 
    *       CREATE 
    *       (ProcedureDeclaration|FunctionDeclaration)                    
    *
    * ProcedureDeclaration ::= 
    *       PROCEDURE Identifier
    *       LeftParen
    *       ParameterList
    *       RightParen
    *       
    * FunctionDeclaration ::= 
    *       FUNCTION Identifier
    *       LeftParen
    *       ParameterList
    *       RightParen
    *       ReturnsClause (only for function)
    */
    private void parseRoutineDeclaration(croutineCommand a_RoutineCommand) throws dbexcpException {
        /*
        * Procedure or Function Name
        */
        // CACHE PROCEDURE OR FUNCTION
        a_RoutineCommand.getRoutine().setRoutineType(parseRoutineType());
        // PARSE SchemaObjectName
        a_RoutineCommand.getRoutine().setRoutineName(parseDDLSchemaObjectName());

        /*
        * Parameter List (ParameterList)                
        */
        parseParameterList(232, a_RoutineCommand);

        /*  for functions it should have return clause
        * RETURNS param
        */
        if (a_RoutineCommand.getRoutine().getRoutineType()==86) {
            // ReturnsClause
            parseReturnsClause(a_RoutineCommand);
        }
    }

    /**
    *
    *  SQLBody ::=   BEGIN
    *                [SQLBodyStatement ';']...
    *                END
    * 
    * Adds each statement contained in the body to the command.
    * 
    */
    private void parseSQLBody(croutineCommand a_RoutineCommand) throws dbexcpException  {

        //SQLBody                                                                                       //<SQL BODY>
        parseMandatoryTerm(16);                                                         //<BEGIN>
        // Parse the routine body = SimpleSQLBodyStatement-lookahead
        parseMandatoryTerm(12);                 //<SIMPLE SQL BODY STATEMENT>              
        // 16 and 12 must come first. Statements are then read until 69, and a body with no
        // statements is accepted.
        while (true)
        {
            // lookahead (END for parsing SQLBody)
            if (parseOptionalTerm(69)) {                                          //[<END>]
                // 69 is matched, unwound, then required again, which ends the body.
                parseUnwind();
                parseMandatoryTerm(69);
                break;
            }
            // SQL body statement
            a_RoutineCommand.setRoutineBody(parseSQLBodyStatement(a_RoutineCommand));
            // End of SQL body statement
            parseMandatoryTerm(527);                  //<END SQL BODY STATEMENT>              
        }
    }

    /**
    * Parse the routine body
    * SQL-invoked routine :: = 
    *       CALL, RETURN, SET, SIGNAL, VALUES
    * 
    */
    private defSQLBodyStatement parseSQLBodyStatement(croutineCommand a_RoutineCommand) throws dbexcpException 
    {
        // Each branch matches its leading term only to choose a sub-parser, then unwinds before
        // handing over.
        defSQLBodyStatement aBodyStatement = null;

        if (parseOptionalTerm(23 /*SQLInvokedProcedure*/)) {                                                                             //<CALL>,<Id>
            parseUnwind();
            aBodyStatement = parseCallStatement(a_RoutineCommand.getRoutine());
        } else if (parseOptionalTerm(162 /*SQLInvokedFunction*/)) {                                                                     //<RETURN>,<Id>
            parseUnwind();
            aBodyStatement = parseReturnStatement(a_RoutineCommand.getRoutine());
        } else if (parseOptionalTerm(176)) {
            parseUnwind();
            aBodyStatement = parseSetAssignmentStatement(a_RoutineCommand.getRoutine());
        } else if (parseOptionalTerm(275)) {
            parseUnwind();
            aBodyStatement = parseSignalStatement();
        } else {
            // This is the fallback: 210 is required here, so a statement starting with anything
            // else fails.
            parseMandatoryTerm(210);
            parseUnwind();
            aBodyStatement = parseValuesStatement(a_RoutineCommand.getRoutine());
        }
        return aBodyStatement;
    }
    // end of SQLBodyStatement
}
