/*
 * Parses the pieces of a GRANT or REVOKE statement into a commandGrantRevoke: the privilege list,
 * the privilege object, the grantees and, for REVOKE, the grantor. m_InvalidPrivType holds a
 * single space until an unsupported or mismatched privilege name is recorded, and callers read it
 * through getInvalidPrivType because the parse methods record such names instead of stopping.
 * parsePrivObject depends on parsePrivileges having run first, because its checks read the
 * all-privileges flag and the privilege list that parsePrivileges fills in.
 */
package com.taldevex.parse;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandGrantRevoke;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumnName;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.def.defUserName;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expRoutine;
import com.taldevex.ref.refTable;

/**
 * parseGrantRevoke makes it possible for an access-control database to restrict or allow privileges.<br/>
 * <CODE>
 * <B>GRANT</B> <i>privileges</i> <B>ON</B> <i>privilege_object</i> <B>TO</B> <i>grantees</i> [ <B>WITH GRANT OPTION</B> ] <br/>
 * <B>REVOKE</B> <i>privileges</i> <B>ON</B> <i>privilege_object</i> <B>FROM</B> <i>grantees</i> [ <i>grantor</i> ] <br/>
 * </CODE>
 * PointBase supports these SQL privileges:<br/>
 * <blockquote>
 * allprivileges<br/>
 * delete<br/>
 * execute<br/>
 * insert<br/>
 * references<br/>
 * select<br/>
 * trigger<br/>
 * update<br/>
 * </blockquote>
 * Privilege objects: These include tables and routines. <br/>
 * Grantees: This is a user name. <br/>
 * Grantor: This indicates the user performing the revoke. The default is CURRENT_USER.<br/>
 */
public abstract class parseGrantRevoke extends parseDDL
{
    //
    // Members.
    //
    private String m_InvalidPrivType = " ";

   /**
     * Parses grantee:<br/>
     * <CODE>
     * <i>grantees</i> <br/>
     * </CODE>
     */
    protected collxnVector parseGrantees() throws dbexcpException
    {
        // Reads at least one user name, then another each time term 505 follows.
        collxnVector list = new collxnVector();
        defUserName grantee = null;
        do
        {
            grantee = parseUserName();
            list.addElement(grantee);
        }
        while ( parseOptionalTerm(505) );

        return list;
    }

   /**
     * Parses an optional parenthesized column list of a privilege:<br/>
     * <CODE>
     * [ ( <i>column_name</i> [ , <i>column_name</i> ]... ) ] <br/>
     * </CODE>
     */
    protected collxnVector parsePrivColumnList() throws dbexcpException
    {
        collxnVector list = new collxnVector();
        // With no term 514 nothing is consumed and an empty list is returned; otherwise each
        // column is registered as a column expression and also kept in the list, and term 526 is
        // required after the last one.
        if ( parseOptionalTerm(514) )
        {
            do
            {
                defColumnName colname = parseColumnName();
                addColumnExpression(new expColumn(colname));
                list.addElement(colname);
            }
            while( parseOptionalTerm(505) );
            parseMandatoryTerm(526);
        }
        return(list);
    }

    /**
     * When the all-privileges flag is set, a routine object gets a single EXECUTE privilege.
     * Otherwise any name other than EXECUTE is invalid; the loop keeps overwriting, so the last
     * such name wins, and the loop is skipped if a name was already recorded.
     */
    private void checkForInvalidRoutinePriv(commandGrantRevoke command) throws dbexcpException
    {
        if (command.getAllPrivileges())
        {
            parseToken token = new parseToken();
            token.setStringValue("EXECUTE");
            command.addPrivilegeType(token);
        }
        else if (m_InvalidPrivType.equals(" "))
        {
            collxnIEnumerator privs = command.getPrivilegesList().elements();
            while ( privs.hasMoreElements() )
            {
                String privName = ((parseToken)privs.nextElement()).getStringValue();
                if (!privName.equals("EXECUTE"))
                    m_InvalidPrivType = privName;
            }
        }
    }

    /**
     * When the all-privileges flag is set, six privileges are added in this order: SELECT, INSERT,
     * UPDATE, DELETE, REFERENCES, TRIGGER. Otherwise EXECUTE is the only name rejected, the
     * reverse of the routine check.
     */
    private void checkForInvalidTablePriv(commandGrantRevoke command) throws dbexcpException
    {
        if (command.getAllPrivileges())
        {
            parseToken select = new parseToken();
            select.setStringValue("SELECT");
            parseToken insert = new parseToken();
            insert.setStringValue("INSERT");
            parseToken update = new parseToken();
            update.setStringValue("UPDATE");
            parseToken delete = new parseToken();
            delete.setStringValue("DELETE");
            parseToken references = new parseToken();
            references.setStringValue("REFERENCES");
            parseToken trigger = new parseToken();
            trigger.setStringValue("TRIGGER");

            command.addPrivilegeType(select);
            command.addPrivilegeType(insert);
            command.addPrivilegeType(update);
            command.addPrivilegeType(delete);
            command.addPrivilegeType(references);
            command.addPrivilegeType(trigger);
        }
        else if (m_InvalidPrivType.equals(" "))
        {
            collxnIEnumerator privs = command.getPrivilegesList().elements();
            while ( privs.hasMoreElements() )
            {
                String privName = ((parseToken)privs.nextElement()).getStringValue();
                if (privName.equals("EXECUTE"))
                    m_InvalidPrivType = privName;
            }
        }
    }

    /**
     * Parses the <i>privilege_object</i> of a GRANT or REVOKE statement,
     * which is either a routine or a table.
     */
    protected void parsePrivObject(commandGrantRevoke command) throws dbexcpException
    {
        parseToken token = null;
        defSchemaObjectName anobj;
        // The save point lets a branch rewind to before this term, so it can be read again as a
        // full token or, in the default case, as the start of the table name.
        parseSavePoint saveTerm = parseGetSavePoint();
        int term = parseTerm();

        switch (term)
        {
            case 86:
            case 150:
            case 166:
            {
                parseUnwind(saveTerm);
                token = parseNextToken();
                command.setPrivObjectType(token.getType());
                checkForInvalidRoutinePriv(command);

                expRoutine exproutine = new expRoutine();
                anobj = parseRoutineName();
                command.setPrivObjectName(anobj);
                exproutine.addRoutine(anobj.getSchemaName(), anobj.getObjectName(), command.getPrivObjectType(), parseSQLArgumentsDataTypes(exproutine));
                collxnVector collxnVector = new collxnVector();
                collxnVector.addElement(exproutine);
                command.addPrivColumns(collxnVector);
                break;
            }

            case 182:
            {
                // No rewind here: term 182 is already consumed, so the next token supplies the
                // object type, and the routine is registered with type 166 and an empty argument
                // list.
                token = parseNextToken();
                command.setPrivObjectType(token.getType());
                checkForInvalidRoutinePriv(command);

                expRoutine exproutine = new expRoutine();
                anobj = parseRoutineName();
                command.setPrivObjectName(anobj);
                exproutine.addRoutine(anobj.getSchemaName(), anobj.getObjectName(), anobj.getObjectName(), 166, new collxnVector());
                collxnVector collxnVector = new collxnVector();
                collxnVector.addElement(exproutine);
                command.addPrivColumns(collxnVector);
                break;
            }

            case 187:
            {
                parseUnwind(saveTerm);
                token = parseNextToken();
                command.setPrivObjectType(token.getType());
                checkForInvalidTablePriv(command);

                refTable table = parseTableReference();
                command.setPrivObjectName(table.getDefTableName());
                command.setRefTable(table);
                break;
            }

            default:
            {
                // no object keyword: the object is a table
                parseUnwind(saveTerm);
                // An object named without a leading keyword lands here; after the rewind the name
                // is read as a table reference and the object type is set to 187 directly.
                command.setPrivObjectType(187);
                checkForInvalidTablePriv(command);

                refTable table = parseTableReference();
                command.setPrivObjectName(table.getDefTableName());
                command.setRefTable(table);
                break;
            }
        }
    }

    /**
     * Parses the comma separated <i>privileges</i> of a GRANT or REVOKE statement.
     * An unsupported privilege is remembered as the invalid privilege type.
     */
    protected void parsePrivileges(commandGrantRevoke command) throws dbexcpException
    {
        // Reads one privilege per pass, continues while term 505 follows, and returns at once once
        // the all-privileges flag is set.
        while (true)
        {
            int term1 = parseTerm();
            switch (term1)
            {
                case 5:
                    // Only term 5 followed by term 149 sets the all-privileges flag; term 5 alone
                    // is recorded as ALL unless a name was already recorded.
                    if ( parseOptionalTerm(149) )
                    {
                        command.addPrivColumns(new collxnVector());
                        command.setAllPrivileges(true);
                        break;
                    }
                    // not PRIVILEGES
                    if (m_InvalidPrivType.equals(" "))
                        m_InvalidPrivType = "ALL";
                    break;

                // These take no column list, but an empty vector is still added.
                case 59:
                case 197:
                    command.addPrivilegeType(parseCurrentToken());
                    command.addPrivColumns(new collxnVector());
                    break;

                // Added with no column vector at all.
                case 73:
                     command.addPrivilegeType(parseCurrentToken());
                     break;

                // These may carry the optional column list; without it an empty vector is added.
                case 101:
                case 156:
                case 173:
                case 206:
                    command.addPrivilegeType(parseCurrentToken());
                    collxnVector vector = parsePrivColumnList();
                    command.addPrivColumns(vector);
                    break;

                default:
                    // Unknown names do not stop parsing; only the first one is kept.
                    if (m_InvalidPrivType.equals(" "))
                        m_InvalidPrivType = parseCurrentToken().getStringValue();
                    break;
            }
            if ( command.getAllPrivileges() )
                return;

            if (!(parseOptionalTerm(505)))
                 break;
        }
    }

    /**
     * Parses the optional <i>grantor</i> of a REVOKE statement:<br/>
     * <CODE>
     * GRANTED BY <i>grantor</i><br/>
     * </CODE>
     * The default is CURRENT_USER.
     */
    protected defUserName parseGrantor() throws dbexcpException
    {
        defUserName grantor = null;

        // Term 288 must be followed by term 22 and a user name; otherwise the grantor is a
        // CURRENT_USER token.
        if ( parseOptionalTerm(288) )
        {
            parseMandatoryTerm(22);
            grantor = parseUserName();
        }
        else
        {
            grantor = new defUserName();
            parseToken token = new parseToken("CURRENT_USER");
            grantor.addUserName(token);
        }
        return grantor;
    }

    /**
     * A single space means nothing was recorded; the value is never reset, so it carries over to
     * later statements parsed by this instance.
     */
    protected String getInvalidPrivType()
    {
        return m_InvalidPrivType;
    }
}
