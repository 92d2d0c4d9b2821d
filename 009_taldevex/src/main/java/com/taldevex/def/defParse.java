package com.taldevex.def;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.ctable.ctableCommand;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;
import com.taldevex.dt.dtString;
import com.taldevex.parse.parseSavePoint;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpParser;
import com.taldevex.ref.refTable;
import com.taldevex.sql.sqlDataTypeConstants;
import com.taldevex.sql.sqlFamilyType;

/**
 * The <B>defParse</B> abstract class provides the
 * parsing specifications for the "grammar rules" of the
 * CREATE TABLE statement.
 *
 */
public abstract class defParse extends qexpParser implements sqlDataTypeConstants {

    /**
     * Upper bound for an index page size, compared in kilobytes after parseIndexPageSize divides
     * the byte value by 1024.
     */
    private final int IX_MAX_PAGESIZE = 32;

    /**
     * Parse the references rules for FK constraints.
     * 
     * <PRE>
     * <referential rule> ::=
     *     NO ACTION
     *     | RESTRICT
     *     | CASCADE
     *     | SET NULL
     *     | SET DEFAULT
     * </PRE>
     *
     */
    private short parseReferencesRules() throws dbexcpException {
        
        // <NO ACTION>
        if (parseOptionalTerm(125)) {
            // NO ACTION takes two words. The value 5 returned here is also what
            // parseReferencesRules(defForeignKeyConstraint) stores when a rule is left out.
            parseMandatoryTerm(2);
            return 5;
        }

        // <RESTRICT>
        if (parseOptionalTerm(161)) {
            return 4;

        // <CASCADE>
        } else if (parseOptionalTerm(24)) {
            return 1;

        // <SET NULL> | <SET DEFAULT>
        } else if (parseOptionalTerm(176)) {
            if (parseOptionalTerm(127)) {
                return 2;
            } else {
                parseMandatoryTerm(56);
                return 3;
            }
        }

        // Any other word after ON DELETE or ON UPDATE ends here, and the error names the current
        // token.
        Object[] errArgs = {parseCurrentToken().getStringValue()};
        throw new dbexcpException(10026,
            errArgs);
    }

    /**
     * Parse a list of column names delimited by the left and right
     * parentheses.
     *
     */
    private collxnVector parseColumnNameList() throws dbexcpException {
        // Returns null, not an empty vector, when no left paren starts the list. A list that does
        // start holds at least one name, since a name is read before the right paren is checked.
        collxnVector columnNameList = new collxnVector();

        if (parseOptionalTerm(514)) {
            while (true) {
                columnNameList.addElement(parseColumnName());

                if (parseOptionalTerm(526)) {
                    break;
                }
                // Every name but the last must be followed by a comma.
                parseMandatoryTerm(505);
            }
        } else {
            return null;
        }

        return columnNameList;
    }


    /**
     * Parse a column definition the following BNF rule:
     *
     * <PRE>
     * <column definition> ::=
     *      <column name> <data type> [ <default value> | <identity value> ]
     * </PRE>
     *
     * @param ordinalPosition column ordinal position
     * @return defColumn conforming with the BNF rule
     * @exception dbexcpException thrown if reserved word used for column name
     */
    protected defColumn parseColumnDefinition(int ordinalPosition) throws dbexcpException {

        defColumn  column;
        parseToken columnName;
        defColumnName defColName = new defColumnName();

        // <column name>
        columnName = parseIdentifier();

        // the reserved words SELECT and NULL are not allowed as column names
        String columnStringName = columnName.getStringValue();
        // Compared case-insensitively, so select or Null are refused as well.
        if (columnStringName.equalsIgnoreCase("SELECT") || columnStringName.equalsIgnoreCase("NULL")) {
            Object[] errArgs = {columnStringName};
            throw new dbexcpException(10060, errArgs);
        }

        defColName.addColumnName(columnName);

        column = new defColumn(defColName);
        
        // <data type>
        column.addColumnType(parseDataType());

        column.addColumnPosition(ordinalPosition);
        // Columns start nullable. An IDENTITY clause here, or a later NOT NULL or PRIMARY KEY
        // constraint, clears this.
        column.addColumnNullability(true);

        // <identity column> | [ <default value> ]
        if (parseOptionalTerm(287)) {
            // Uses the type parsed just above, so the data type must come before IDENTITY.
            if (sqlFamilyType.getFamily(column.getColumnType()) != 2 ||
                column.getColumnScale() != 0) {
                // identity column must be a numeric type with 0 scale
                throw new dbexcpException(10050);
            }
            // Every branch stores a default token: the IDENTITY text, an explicit default, or a
            // generated NULL default.
            column.addColumnDefaultValue(parseIdentityValues());
            // identity column must be not nullable
            column.addColumnNullability(false);
        } else if (parseOptionalTerm(56)) {
            // <default value>
            column.addColumnDefaultValue(parseDefaultValues(column.getColumnType()));
        } else {
            // generate a default NULL value
            column.addColumnDefaultValue(parseGenerateDefaultNull(column.getColumnType()));
        }

        // leave a following comma or right paren for the caller
        if (parseOptionalTerm(505) || parseOptionalTerm(526)) {
            parseUnwind();
        }

        // return the column definition
        return column;
    }


    /**
     * Parse a (NOT NULL constraint) column constraint definition of the following BNF rule:
     *
     * <PRE>
     * <not null constraint> ::= NOT NULL
     * </PRE>
     *
     * @param column   is the current column being defined
     * @exception dbexcpException my be thrown within.
     */
    private void parseNotNullColumnConstraint(defColumn column) throws dbexcpException {
        // <not null>
        if (parseOptionalTerm(126)) {
            // A NOT here must be followed by NULL. With no NOT the column keeps its nullability.
            parseMandatoryTerm(127);
            column.addColumnNullability(false);
        }
    }


    /**
     * Parse the constraint check time of the following BNF rule:
     *
     * <PRE>
     * <constraint check time> ::= 
     *         INITIALLY IMMEDIATE [ NOT DEFERRABLE ]
     *         | NOT DEFERRABLE [ INITIALLY IMMEDIATE ]
     * </PRE>
     *
     *
     */
    private void parseConstraintCheckTime(defConstraint constraint) throws dbexcpException {
        // <constraint check time>
        // basically all optional
        // INITIALLY IMMEDIATE
        if (parseOptionalTerm(98)) {
            // Both word orders end with the same two flag values.
            parseMandatoryTerm(95);
            if (parseOptionalTerm(126)) {
                parseMandatoryTerm(57);
            }
            constraint.setDeferrable(false);
            constraint.setDeferrableCheckTime(true);

        // NOT DEFERRABLE
        } else if (parseOptionalTerm(126)) {
            // NOT NULL is not a check time, step back over it
            if (parseOptionalTerm(127)) {
                // Two steps back, one for NOT and one for NULL, so the caller can still parse NOT
                // NULL as a constraint; the flags stay unchanged.
                parseUnwind(2);
            } else {
                parseMandatoryTerm(57);
                if (parseOptionalTerm(98)) {
                    parseMandatoryTerm(95);
                }
                constraint.setDeferrable(false);
                constraint.setDeferrableCheckTime(true);
            }
        }
    }


    /**
     * Parse the optional index page size clause.
     *
     */
    private void parseIndexPageSize(defConstraint cst) throws dbexcpException {
        if (parseOptionalTerm(97)) {
            parseMandatoryTerm(259);
            int pageSizeConstraint = parsePageSize();

            // page size in kilobytes
            pageSizeConstraint /= 1024;
            // Integer division truncates. 32768 bytes gives 32 and is accepted, 65536 gives 64 and
            // is refused, 1500 gives 1.
            if (pageSizeConstraint > IX_MAX_PAGESIZE) {
                throw new dbexcpException(10032,
                                          new Integer(pageSizeConstraint).toString());
            } else {
                // Stored in kilobytes, not bytes.
                cst.setIndexPageSize(pageSizeConstraint);
            }
        }
    }

    
    /**
     * Parse the foreign key references match type.
     *
     * <PRE>
     * <references match> ::=
     *      MATCH FULL
     *      | MATCH PARTIAL
     * </PRE>
     *
     * @param constraint the constraint definition object
     *
     */
    private void parseReferencesMatch(defForeignKeyConstraint constraint) throws dbexcpException {
        
        // With no MATCH clause the match type is true, the same value as the first MATCH
        // alternative.
        if (parseOptionalTerm(116)) {
            if (parseOptionalTerm(85)) {
                constraint.setMatchType(true);
            } else {
                parseMandatoryTerm(142);
                constraint.setMatchType(false);
            }
        } else {
            // default 
            constraint.setMatchType(true);
        }
    }


    
    /**
     * Parse the foreign key referential action / constraint check type.
     *
     * <PRE>
     * <referential rules> ::= <delete rule> [ <update rule> ]
     *       | [ <update rule> ] <delete rule>
     * <delete rule> ::= ON DELETE <referential action>
     * <update rule> ::= ON UPDATE <referential action>
     * <referential action> ::= <referential rule>
     *       | CASCADE
     *       | SET NULL
     *       | SET DEFAULT
     *       | NO ACTION
     * </PRE>
     *
     * @param constraint the constraint definition object
     *
     */
    private void parseReferencesRules(defForeignKeyConstraint constraint) throws dbexcpException {

        // flags for rules already parsed
        boolean hasDelRule = false;
        // Each flag lets its rule be taken once, and the two rules may come in either order after
        // ON.
        boolean hasUpdRule = false;

        // parse all referencing rules
        while (parseOptionalTerm(134)) {

            // <delete rule>
            if (parseOptionalTerm(59) && hasDelRule == false) {
                constraint.setDeleteRule(parseReferencesRules());
                hasDelRule = true;
                continue;
            }

            // <update rule>
            if (parseOptionalTerm(206) && hasUpdRule == false) {
                constraint.setUpdateRule(parseReferencesRules());
                hasUpdRule = true;
            }
        }
        if (hasDelRule == false) {
            // referential action for DELETE not defined, set default to NO ACTION
            constraint.setDeleteRule((short) 5);
        }
        if (hasUpdRule == false) {
            // referential action for UPDATE not defined, set default to NO ACTION
            constraint.setUpdateRule((short) 5);
        }
    }


    /**
     * Parse the foreign key references specification.
     *
     * <PRE>
     * <references specification> ::= REFERENCES <referenced table and columns>
     *       [ <references match> ] [ <references rules> ]
     * <referenced table and columns> ::= <table name> [ <reference column list> ]
     * <reference column list> ::= <column name list>
     * <refereced group> ::= <referenced table and columns>
     * </PRE>
     *
     * @param constraint - the constraint definition object
     *
     */
    private void parseReferencesSpecification(defForeignKeyConstraint constraint) throws dbexcpException {

        // <table name>
        // <reference column list>
        parseMandatoryTerm(156);
        defTableName tblName = new defTableName();
        parseDDLSchemaObjectName(tblName);
        // The referenced table's correlation name is its own table name.
        tblName.setCorName(tblName.getTableName());
        refTable referencedTable = new refTable(tblName);
        // Registered with the compile context as well as stored on the constraint.
        getCompileContext().addTableReference(referencedTable);
        constraint.setReferencedTable(referencedTable);
        
        collxnVector refColumnList = parseColumnList();
        // Without a column list the constraint's referenced column list is left as it was.
        if (refColumnList != null) {
            constraint.setReferencedColumnList(refColumnList);
        }

        // <references match>
        parseReferencesMatch(constraint);

        // <references rules>
        parseReferencesRules(constraint);
    }


    /**
     * Parse an unsigned integer.
     *
     */
    private dtInterface parseIdentityNumber() throws dbexcpException {
        // Accepts one token of type 604 whose value is above zero with scale zero or less. 1 or
        // 100 pass; 0, -5 and 2.5 fail. On failure it steps back one token before throwing.
        parseToken nToken = parseNextToken();
        dtNumber   asNumber = nToken.getType() == 604 ? (dtNumber)nToken.getData() : null;
        if (nToken.getType() == 604 &&  
                // must be > 0
                (!(asNumber.doubleValue() <= 0.0) && 
                asNumber.getScale() <= 0)) {
            return asNumber; 
        }
        parseUnwind();
        throw new dbexcpException(10051);
    }
        
    /**
     * Parse an (Identity seed, increment) column constraint definition of the following BNF rule:
     *
     * <PRE>
     * <identity column> ::= IDENTITY [ ( <start>, <increment> ) ]
     * </PRE>
     *
     * @return parseToken containing IDENTITY [ ( <start>, <increment> ) ]
     * @exception dbexcpException if error occurs during parsing
     */
    private parseToken parseIdentityValues() throws dbexcpException {

        // <start>
        // store into (ctableCommand)getCompileContext().getCommand()
        dtInterface identityStartValue = null;
        // Both stay null without a parenthesised pair. The increment is read right after the seed,
        // so a non-null seed means a non-null increment.
        dtInterface identityDeltaValue = null;
        // <identity column> | [ <start>, <delta> ]
        if (parseOptionalTerm(514)) {
            // Each value goes to the command as soon as it is read, so the compile context's
            // command must be a ctableCommand.
            identityStartValue = parseIdentityNumber();
            ((ctableCommand)getCompileContext().getCommand()).setIdentityStartValue((dtNumber)identityStartValue);
            // <delta>
            parseMandatoryTerm(505);
            identityDeltaValue = parseIdentityNumber();
            ((ctableCommand)getCompileContext().getCommand()).setIdentityDeltaValue((dtNumber)identityDeltaValue);
            parseMandatoryTerm(526);
        }
        // For example, IDENTITY alone gives "IDENTITY", and seed 1 with increment 10 gives
        // "IDENTITY(1,10)".
        return new parseToken(new StringBuffer("IDENTITY").append
            ( identityStartValue == null? "" : new 
            StringBuffer("(").append(identityStartValue.toString()).append(",")
            .append(identityDeltaValue.toString()).append(")").toString()).toString());
    }
        

    /**
     * Parse a DEFAULT column constraint definition of the following BNF rule:
     *
     * <PRE>
     * <default value> ::= <default option>
     * <default option> ::= <signed numeric literal> | <datetime value>
     * | <user value function> | <literal>
     * | NULL
     * <signed numeric literal> ::= <sign> <number>
     * </PRE>
     *
     * @param columnType the Column data type.
     * @return the default column value
     */
    private parseToken parseDefaultValues(int columnType) throws dbexcpException {

        // <default option>
        int originalPosition = parseGetCurrentPosition();

        // <null value>
        if (parseOptionalTerm(127)) {
            // An explicit NULL gives the same token as a column with no DEFAULT clause.
            return parseGenerateDefaultNull(columnType);

        // <datetime value> | <user value function>
        } else if (parseOptionalTerm(45) || 
                   parseOptionalTerm(47) ||
                   parseOptionalTerm(48) ||
                   parseOptionalTerm(49) || 
                   parseOptionalTerm(243) ||
                   parseOptionalTerm(244) || 
                   parseOptionalTerm(46) ||
                   parseOptionalTerm(245) || 
                   parseOptionalTerm(254) ||
                   parseOptionalTerm(255) ||
                   parseOptionalTerm(256)) {              
            // Steps back over the keyword just matched and reads it again to get its token.
            parseUnwind(); 
            parseToken nToken = parseNextToken();
            // normalize the token type
            if (nToken.getType() == 254) {
                // Alternate token types are folded onto one type each, so later code sees a single
                // type per value.
                nToken.setType(45);
            }
            else if (nToken.getType() == 255) {
                nToken.setType(47);
            }
            else if (nToken.getType() == 256) {
                nToken.setType(48);
            }
            return nToken;

        // <signed numeric literal>
        } else if (parseOptionalTerm(517) || 
                   parseOptionalTerm(521)) {
            // A sign must be followed by a number token; anything else is an error.
            if (!parseOptionalTerm(604)) {
                parseUnwind();
                throw new dbexcpException(10012, 
                    parseNextToken().getStringValue());
            }
            // The text is taken from originalPosition, so the sign and the number are kept
            // together.
            return new parseToken(parseGetConsumedString(originalPosition));

        // <literal>
        } else if (parseConstants()) {
            // parseConstants consumed the literal; step back and read it again to return its
            // token.
            parseUnwind();
            return parseNextToken();
        } else {
            // Any other default is an error naming the offending token.
            parseUnwind();
            throw new dbexcpException(10012, 
                parseNextToken().getStringValue());
        }
    }


    /**
     * Parse a constraint definition of the following BNF rules:
     *
     * <PRE>
     * <table constraint definition> ::=
     * [ <constraint name definition> ] <table constraint>
     * [ <constraint check time> ]
     * <table constraint> ::=
     * <unique constraint definition>
     * | <referential constraint definition>
     * | <check constraint definition>
     * <check constraint definition> ::= CHECK <left paren>
     * <search condition> <right paren>
     * <unique constraint definition> ::= <unique specification>
     * <left paren> <unique column list> <right paren>
     * <referential constraint definition> ::=
     * <foreign key> <left paren> <referencing columns> <right paren>
     * <references specification>
     * <referencing columns> ::= <reference column list>
     * <search condition> ::= <boolean value expression>
     * <unique specification> ::= UNIQUE
     * <reference column list> ::= <column name list>
     * <unique column list> ::= <column name list>
     * <foreign key> ::= FOREIGN KEY
     * <references specification> ::= REFERENCES <referenced table and columns>
     * [ <references match> ] [ <referential rules> ]
     * <referenced table and columns> ::= <table name> [ <left
     * paren> <reference column list> <right paren> ]
     * <references match> ::= MATCH FULL
     * |
     * MATCH PARTIAL
     * <referential rules> ::= <delete rule> [ <update rule> ]
     * |
     * [ <update rule> ] <delete rule>
     * <delete rule> ::= ON DELETE <referential action>
     * <update rule> ::= ON UPDATE <referential action>
     * <referential action> ::= <referential rule>
     * | CASCADE
     * | SET NULL
     * | SET DEFAULT
     * | NO ACTION
     * </PRE>
     *
     * Constraints without a name get a system generated one.
     *
     * @param table   is the defTable that owns the table constraint.
     * @param ordinalPosition position of the constraint within the table
     * @return defConstraint conforming with the BNF rule
     * @exception dbexcpException may be thrown
     */
    protected defConstraint parseConstraintDefinition(defTable table, int ordinalPosition) throws dbexcpException {

        defConstraint        constraint;
        parseToken    tempId = null;

        // <constraint name definition> <table constraint>
        if (parseOptionalTerm(39)) {
            // The token after the keyword becomes the constraint name. Without it, each branch
            // below generates a name.
            tempId = parseNextToken();
        }

        // <column constraint definition>
        // <not null constraint>
        if (parseOptionalTerm(126)) {
            parseMandatoryTerm(127);
            constraint = new defNotNullConstraint();
            collxnVector columnDefList = table.getColumnDefVector();
            // Column-level forms apply to the last column defined so far; with no column yet an
            // error is thrown.
            if (columnDefList.size() < 1) {
                throw new dbexcpException(10044);
            }
            defColumn column = (defColumn)  columnDefList.lastElement();
            column.addColumnNullability(false);
                
            if (columnDefList.size() > 0) {
                constraint.setConstraintColumn
                    (((defColumn)columnDefList.lastElement()).getColumnName());
            } else {
                constraint.setConstraintColumn(new defColumnName());
            }
            if (tempId == null) {
                // generate system named constraint
                tempId = generateConstraintName
                    (constraint, table, ordinalPosition, "");
            }
        // <unique constraint>
        } else if (parseOptionalTerm(204)) {
            // special UNIQUE column with 
            // (non standard) UNIQUE (<constraint col list>)
            constraint = new defUniqueConstraint();
            // With a parenthesised list the constraint covers the listed columns; without one it
            // covers only the last defined column.
            if (parseOptionalTerm(514)) {
                // Steps back over the left paren, since parseColumnNameList reads it itself.
                parseUnwind();
                constraint.setConstraintColumnList(parseColumnNameList());
                if (tempId == null) {
                    // generate system named constraint
                    tempId = generateConstraintName
                        (constraint, table, ordinalPosition, "");
                }
            } else {
                collxnVector columnDefList = table.getColumnDefVector();
                if (columnDefList.size() < 1) {
                    throw new dbexcpException(10044);
                }
                if (columnDefList.size() > 0) {
                    constraint.setConstraintColumn
                        (((defColumn)columnDefList.lastElement()).getColumnName());
                } else {
                    constraint.setConstraintColumn(new defColumnName());
                }
                if (tempId == null) {
                    // generate system named constraint
                    tempId = generateConstraintName
                        (constraint, table, ordinalPosition, "");
                }
            }

        // <primary key constraint>
        } else if (parseOptionalTerm(147)) {
            parseMandatoryTerm(109);

            constraint = new defPrimaryKeyConstraint();
            if (parseOptionalTerm(514)) {
                parseUnwind();
                // mark every table column listed in the key as not nullable
                collxnVector constraintColumnList = parseColumnNameList();
                defColumn column = null;

                Object constraintColumn = null;
                // Every table column is compared with every listed name.
                collxnIEnumerator tableColumnList = table.getColumnDefVector().elements();
                while (tableColumnList.hasMoreElements()) {
                    column = (defColumn)tableColumnList.nextElement();       
                    collxnIEnumerator enm = constraintColumnList.elements();
                    while (enm.hasMoreElements()) {
                        // Names are compared case-insensitively. A listed name with no matching
                        // column is not flagged here.
                        if (column.getColumnName().getColumnName().getStringValue().equalsIgnoreCase(
                            ((defColumnName)enm.nextElement()).getColumnName().getStringValue())) {
                            column.addColumnNullability(false);
                        }
                    }
                }
                constraint.setConstraintColumnList(constraintColumnList);
                if (tempId == null) {
                    // generate system named constraint
                    tempId = generateConstraintName
                        (constraint, table, ordinalPosition, "");
                }
                
            } else {
                collxnVector columnDefList = table.getColumnDefVector();
                if (columnDefList.size() < 1) {
                    throw new dbexcpException(10044);
                }
                // The column-level PRIMARY KEY also makes the last defined column not nullable.
                defColumn column = (defColumn) columnDefList.lastElement();        
                column.addColumnNullability(false);

                if (columnDefList.size() > 0) {
                    constraint.setConstraintColumn
                        (((defColumn)columnDefList.lastElement()).getColumnName());
                } else {
                    constraint.setConstraintColumn(new defColumnName());
                }

                if (tempId == null) {
                    // generate system named constraint
                    tempId = generateConstraintName
                        (constraint, table, ordinalPosition, "");
                }
            }

        // <foreign table key constraint>
        } else if (parseOptionalTerm(83)) {
            parseMandatoryTerm(109);
            // Created with an empty table name; parseReferencesSpecification sets the referenced
            // table.
            constraint = new defForeignKeyConstraint(new defTableName());

            if (parseOptionalTerm(514)) {
                parseUnwind();
                constraint.setConstraintColumnList(parseColumnNameList());
            } else {
                collxnVector columnDefList = table.getColumnDefVector();
                if (columnDefList.size() < 1) {
                    throw new dbexcpException(10044);
                }
                if (columnDefList.size() > 0) {
                    constraint.setConstraintColumn
                        (((defColumn)columnDefList.lastElement()).getColumnName());
                } else {
                    constraint.setConstraintColumn(new defColumnName());
                }

            }
            // Runs before naming, because the generated name uses the referenced table name and
            // the first constraint column.
            parseReferencesSpecification((defForeignKeyConstraint)constraint);
            if (tempId == null) {
                // generate system named constraint
                tempId = generateConstraintName(constraint, table, ordinalPosition, 
                                                ((defForeignKeyConstraint)constraint)
                                                .getReferencedTable()
                                                .getTableName()
                                                .getStringValue());
            }

        // <REFERENCES table>
        } else if (parseOptionalTerm(156)) {
            // REFERENCES alone is the column-level form. Steps back so
            // parseReferencesSpecification reads the keyword itself.
            parseUnwind();
            constraint = new defForeignKeyConstraint(new defTableName());
            collxnVector columnDefList = table.getColumnDefVector();
            if (columnDefList.size() < 1) {
                throw new dbexcpException(10044);
            }
            // The last defined column is the referencing column.
            constraint.setConstraintColumn
                (((defColumn)columnDefList.lastElement()).getColumnName());
            parseReferencesSpecification((defForeignKeyConstraint)constraint);
            if (tempId == null) {
                // generate system named constraint
                tempId = generateConstraintName(constraint, table, ordinalPosition, 
                                                ((defForeignKeyConstraint)constraint)
                                                .getReferencedTable()
                                                .getTableName()
                                                .getStringValue());
            }

        // <table check constraint definition>
        // NB CHECK | CHECK(
        } else {
            if (parseOptionalTerm(31)) {
               constraint = new defCheckConstraint();
               // CHECK must be followed by a left paren, so the save point below lies after it.
               parseMandatoryTerm(514);

               // To save the check constraint text, we remember the current lexer position before parsing the
               // constraint just so that we can come back and reparse it later
               parseSavePoint ssp = parseGetSavePoint();

                // parse the constraint to enable DML constraint check
                if (tempId == null) {
                    // generate system named constraint
                    tempId = generateConstraintName(constraint, table, ordinalPosition, "");
                } else {
                    // A named CHECK records the last defined column. With no column yet, a column
                    // name is built from the next token, then stepped back over so the expression
                    // parse still sees it.
                    collxnVector columnDefList = table.getColumnDefVector();
                    if (columnDefList.size() > 0) {
                        constraint.setConstraintColumn
                            (((defColumn)columnDefList.lastElement()).getColumnName());
                    } else {
                        parseToken columnId = new parseToken();
                        constraint.setConstraintColumn(new defColumnName(columnId, parseNextToken()));
                        parseUnwind();
                    }
                    if (tempId == null) {
                        // generate system named constraint
                        tempId = generateConstraintName(constraint, table, ordinalPosition, "");
                    }
                }
               ((defCheckConstraint)constraint).setBooleanExpression(parseBoolExp());

                // Restore the SavePoint to re-position ourselves to the beginning of the check
                // constraint text
                parseUnwind(ssp);

                // Save the text of the constraint
                parseToken tok = parseCheckConstraintText();
                ((defCheckConstraint)constraint).setSearchConditionText(tok.getStringValue());
            } else {
                // Any other start of a constraint is an error naming the current token.
                Object[] errArgs = {parseCurrentToken().getStringValue()};
                throw new dbexcpException(15045, errArgs);
            }
        }


        // The name is set before the check time and page size clauses are parsed.
        constraint.setConstraintName(tempId);

        // <constraint check time>
        parseConstraintCheckTime(constraint);

        // Page size is parsed only for constraints backed by an index.
        if (constraint.isIndexConstraint()) {
            // <index advanced feature>
            parseIndexPageSize(constraint);
        }

        // return the constraint definition
        return constraint;
    }

    /**
     * Factors a name for the constraint of the form <table name>_<ordinal position>_SYSTEMNAMEDCONSTRAINT_<table_name_correlator>_<constraint kind>
     *
     * @param constraint			the actual constraint definition object
     * @param table					the table definition. Need for the table name
     * @param ordinalPosition		position of the constraint within the table
     * @param table_name_correlator	reference to the table being checked
     * @return parseToken constraint name 
     */

    private parseToken generateConstraintName(defConstraint constraint, defTable table, int ordinalPosition, String table_name_correlator) throws dbexcpException {
    	// The position goes in as decimal text, so ordinal 3 becomes "3".
    	return generateConstraintName(constraint, table, new Integer(ordinalPosition).toString(), table_name_correlator);
    }

    
    /**
     * Factors a name for the constraint of the form <table name>_<ordinal position>_SYSTEMNAMEDCONSTRAINT_<table_name_correlator>_<constraint kind>
     *
     * @param constraint			the actual constraint definition object
     * @param table					the table definition. Need for the table name
     * @param ordinalPosition		Replacement for ordinal position of the constraint within the table
     * @param table_name_correlator	reference to the table being checked
     * @return parseToken constraint name 
     */
    private parseToken generateConstraintName(defConstraint constraint, defTable table, String ordinalPosition, String table_name_correlator) throws dbexcpException {
        String constraintStringName;
        
        parseToken tempId = new parseToken();
        tempId.setType(701);
        
        // Example: table ORDERS, position 2, correlator "" gives
        // ORDERS_2_SYSTEMNAMEDCONSTRAINT__UNIQUE. A CHECK constraint gets no kind suffix:
        // ORDERS_2_SYSTEMNAMEDCONSTRAINT__.
        constraintStringName = table.getTableName().getTableName().getStringValue()+"_";
        constraintStringName += ordinalPosition;
        constraintStringName += "_SYSTEMNAMEDCONSTRAINT_"+table_name_correlator+"_";
        
        // push constraint name identifier type
        if (constraint instanceof defNotNullConstraint) {
            constraintStringName += "NotNull";
        }
        else if (constraint instanceof defPrimaryKeyConstraint) {
            constraintStringName += "PRIMARYKEY";
        }
        else if (constraint instanceof defUniqueConstraint) {
            constraintStringName += "UNIQUE";
        }
        else if (constraint instanceof defForeignKeyConstraint) {
            // Foreign keys append the first constraint column name. Referencing CUSTOMERS from
            // CUST_ID gives ORDERS_2_SYSTEMNAMEDCONSTRAINT_CUSTOMERS_FOREIGNKEY_CUST_ID.
            // getConstraintColumnNames() must yield at least one element, and it must be a String.
            String subFKstringName = "";
            subFKstringName = (String)constraint.getConstraintColumnNames().nextElement(); 
            constraintStringName += "FOREIGNKEY"+"_"+ subFKstringName;
        }

        tempId.setStringValue(constraintStringName);
        tempId.setData(new dtString());
        return tempId;
    }

}
