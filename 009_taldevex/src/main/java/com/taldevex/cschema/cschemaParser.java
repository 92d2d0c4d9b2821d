package com.taldevex.cschema;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defUserName;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.parseToken;
import com.taldevex.session.sessionManager;

/**
 * cschemaParser class contains an implementation to parse a
 * CREATE SCHEMA command. A cschemaCommand object is created and
 * populated with values parsed from the CREATE SCHEMA command.<p>
 * The grammar for CREATE SCHEMA command is
 * <BNF>
 *
 * <table>
 * <tr><td>&lt;create schema&gt;</td><td>::=</td><td>CREATE SCHEMA &lt;schema name&gt 
 *      { &lt;schema authorization clause&gt} 
 * <tr><td>&lt;schema name&gt;</td><td>::=</td><td> [<catalog name>.] &lt; unqualified schema name &gt; 
 * <tr><td>&lt;unqualified schema name&gt;</td><td>::=</td><td>&lt;identifier&gt; 
 * <tr><td>&lt;schema authorization clause&gt;</td><td>::=</td><td> AUTHORIZATION &lt;authorization id &gt; 
 * </table>
 * </BNF>
 * <p>
 * @see     cschemaCommand
 */
public class cschemaParser extends parseDDL {

    /**
     *  Parses the CREATE SCHEMA statement
     *
     * @exception       dbexcpException thrown on error conditions
     *
     */
    public void parseCommand() throws dbexcpException {
        
        // creates a schema command
        cschemaCommand schemaCommand = new cschemaCommand();
        // The command is built first, so its constructor's default locale codes are in place
        // before parseLocale may overwrite them.
        setCommand(schemaCommand);
        
        // parses to get the schema name
        schemaCommand.setSchemaName(parseSchemaName());
        
        // parse for authorization, if none is given the connected user
        // becomes the authorization
        if (parseOptionalTerm(13))
            schemaCommand.setAuthorization(parseUserName());
        else {
            // With no AUTHORIZATION clause the owner is the connected session user, qualified by
            // the session's database. A schema named after that user is then placed on the user's
            // default path when it is executed.
            parseToken database = new parseToken();
            parseToken user = new parseToken();

            database.setStringValue(
                getSessionManager().getCurrentSession().getDatabaseName());
            user.setStringValue(
                getSessionManager().getCurrentSession().getUserName());
            
            defUserName defUser = new defUserName(database, user);
            // Either way, exactly one authorization is set before parseLocale runs.
            schemaCommand.setAuthorization(defUser);
        }
        
        // uses default Schema (OPTIONAL
        if (parseOptionalTerm(143)) {
            // default not implemented, just consume the token
        }
        
        // parse the optional locale
        parseLocale(schemaCommand);
    }

    /**
     * Parses the optional locale clause of the schema and sets the
     * country and language codes on the schema command.
     * <p>
     * @param sc - schema command
     * @exception dbexcpException thrown when there is a parsing error
     */
    void parseLocale(cschemaCommand sc) throws dbexcpException {

        // a user is setting a locale
        if (parseOptionalTerm(274)) {

            // parse the country code from the string
            sc.setCountryCode(parseLocaleCode());
            // The country code comes first, then a required separator term, then the language
            // code. A clause with only one code fails here. The country code is stored before this
            // check, so an error here leaves it partly set.
            parseMandatoryTerm(247);
            sc.setLanguageCode(parseLocaleCode());
        }
    }

    /**
     * Method to return a singleton sessionManager object
     *
     * @return          Returns a sessionManager object
     */
    private sessionManager getSessionManager() {
       // return a reference to the one and only sessionManager object
       return sessionManager.getSessionManager();
    }
}
