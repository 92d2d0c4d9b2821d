package com.taldevex.cschema;

import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.def.defSchema;
import com.taldevex.def.defSchemaName;
import com.taldevex.def.defUserName;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtDateTime;
import com.taldevex.parse.parseToken;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatCatalog;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatSchemata;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatUsers;

import java.util.Locale;

/**
 * cschemaCommand class defines a CREATE SCHEMA command. This command
 * is used to create an empty schema definition. m_Schema member variable
 * has a new defSchema object. This command inserts a row in SYSSCHEMAS table
 * corresponding to the new schema definition with a SYSTEM GENERATED schema
 * ID. A schema cannot have PUBLIC as its authorization, an
 * exception is thrown in such case.
 * <p>
 * The Syntax for CREATE SCHEMA command is,
 * <pre>
 * CREATE SCHEMA schemaName [ AUTHORIZATION authorization_id ] [ default ]
 *
 * In this implementation the optional <default> is ignored.
 * </pre>
 * @see     defSchema
 */
public class cschemaCommand extends commandDDL {

    /**
     * Schema definition
     */
    private defSchema m_Schema;

    /**
     * Locale language code. Defaults to the locale of the database properties.
     */
    private String m_LanguageCode;

    /**
     * Locale country code. Defaults to the locale of the database properties.
     */
    private String m_CountryCode;

    /**
     * Authorization Id of the userId who is creating the schema
     */
    private int m_AuthId;


    /**
     * Method to return the ID of this command.
     *
     * @return          An int specifying the command Id
     */
    public int getCommandId(){
        return 12;
    }

    /**
     * cschemaCommand constructor, which creates a new defSchema object.<p>
     *
     * @exception   dbexcpException is thrown on error conditions
     */
    public cschemaCommand() throws dbexcpException {
        // initialize values to what's defined by default by the system
        // override it by the parser if specified explicitly by the user
        m_LanguageCode = dbgaProperties.getPropertiesLocaleLanguage();
        // Both codes start from the database properties and are replaced only if the parser finds
        // a locale clause. execute() writes a null code as an empty string and attaches a Locale
        // only when both codes are non-null.
        m_CountryCode = dbgaProperties.getPropertiesLocaleCountry();
        m_Schema = new defSchema();
    }

    /**
     * Executes the CREATE SCHEMA statement. This method 
     * <ul>
     * <li>Validates user authorization.
     * <li>Checks that the new schema does not already exist.
     * <li>Inserts the new schema defintion in SYSSCHEMATA table.
     * </ul>
     *
     * @exception   dbexcpException is thrown on error conditions
     * @see         com.taldevex.syscat.syscatStatic
     */
    public void execute() throws dbexcpException {
        // Order matters here: validate() must run first because it is the only place that sets
        // m_AuthId. The system catalog id is drawn before the existence check, so a CREATE SCHEMA
        // that fails as a duplicate still consumes an id.
        String schemaName;      // schema name
        int systemCatalogId;    // system catalog Id of the new schema
        int authorizationId;    // Authorization Id of the new schema
        // Holds the flag that the authorization id lookup sets. The default path and the session
        // path below are changed only when this flag is false.
        boolean newly_added_user = false; // flag returned by validate()

        // to validate authorization-id
        newly_added_user = validate();

        // retrieve schemaName from m_Schema defSchema object
        schemaName = getSchemaName();

        // retrieve authorizationId from m_Schema defSchema object
        authorizationId = m_AuthId;

        // get the next System catalog Id to be used by the new Row
        systemCatalogId = syscatHeaderPageStatic.incrementNextSystemCatalogId();

        // construct the syscatSchemata catalog object
        syscatCatalog newCatalogRow = new syscatSchemata(
            schemaName,
            authorizationId,
            systemCatalogId,
            (new dtDateTime()).getCurrentTimestamp(),
            " ",
            (null == m_CountryCode) ? "" : m_CountryCode,
            (null == m_LanguageCode) ? "" : m_LanguageCode);

        // if the user provided a locale override, construct and potentially save it
        // in the defSchema object
        if (null != m_CountryCode && null != m_LanguageCode) {
            // constructs the new locale
            Locale schemaLocale = new Locale(m_LanguageCode.toLowerCase(),
                                             m_CountryCode.toUpperCase());

            // set the object
            m_Schema.setLocale(schemaLocale);
        }
        
        // check if schema already exists, if so throw an exception
        if (newCatalogRow.selectRow(1)) {
            // A schema with this name already exists, so no row is inserted and the sessions and
            // paths are left as they were.
            Object[] args = new Object[1];
            args[0] = getSchemaName();
            throw new dbexcpException(25228, args);
        }
        // if schema does not exist create in the DB
        else {

            // insert the schema row in SYSSCHEMATA table,
            newCatalogRow.insertRow();

            // when the schema is named after its authorization and validate()
            // returned false, the schema is put on that user's default path
            if((getAuthorization().equalsIgnoreCase(getSchemaName())) && !newly_added_user){
               //after auth check in validate we need to udate the default path
               updateDefaultPath();                

                // add the schema to the Current Path of current session
                session currentSession = getSessionManager().getCurrentSession();

                // The current session is switched only when its user holds the new schema's
                // authorization; the comparison ignores case. A schema created for another user
                // leaves the creator's path and current schema unchanged.
                if(getAuthorization().equalsIgnoreCase(currentSession.getUserName())){
                  // saves a copy of the current path onto a stack
                  currentSession.saveCurrentPath();
                  // sets the current schema for the session
                  currentSession.setSchemaName(getSchemaName());
                  // adds the new schema to the path
                  currentSession.addCurrentPath(getSchemaName());
                }
            }
        }
    }
    
    /**
    * update the default path for current user 
    */
    private void updateDefaultPath() throws dbexcpException
    {
        // The uppercased schema name is put in front of the stored default path, so it is searched
        // first. For example, schema "sales" with default path "APP" becomes "SALES, APP".
        syscatUsers userRow = syscatStatic.getUser(getAuthorization()); 
        userRow.putDefaultPath(getSchemaName().toUpperCase() + ", " + userRow.getDefaultPath());
        // Writes the changed path back to the user's catalog row; without this the new path would
        // not be kept.
        userRow.updateRow();
    }
    
   /**
     * Validates the authorization of the newly created schema and looks up
     * its authorization Id.
     * Raises an exception if the authorization is <b>PUBLIC</b>.
     *
     * @return      the flag set by the authorization Id lookup
     * @exception   dbexcpException is thrown on error conditions
     * @see         com.taldevex.syscat.syscatStatic
     */
    private boolean validate() throws dbexcpException {

        // the authorization of a schema cannot be "PUBLIC"
        if (getAuthorization().equals("PUBLIC")){
          // The test is an exact, case-sensitive match on "PUBLIC". The argument names the
          // rejected authorization in exception 15072.
          Object[] args = new Object[1];
          args[0] = "PUBLIC";
          throw new dbexcpException(15072,
              args);
        }

        dtBoolean userFound = new dtBoolean();
        // getAuthId returns the id and also sets userFound. This is the only assignment of
        // m_AuthId, so execute() reads it only after this call.
        m_AuthId = syscatStatic.getAuthId(getAuthorization(), userFound);

        // pass on the flag set by the lookup
        if (userFound.getBooleanValue())
          return true;
        else
          return false;
    }

    /**
    * set the database name and schema name
    */
    public void setSchemaName(defSchemaName schemaName) throws dbexcpException {
        // sets the current database name to be used
        parseToken databaseTkn = new parseToken();
        // The passed name is changed in place: its database part is always replaced with the
        // current session's database, whatever the parser read.
        session currentSession = getSessionManager().getCurrentSession();
        databaseTkn.setStringValue(currentSession.getDatabaseName());
        schemaName.setDatabaseName(databaseTkn);

        m_Schema.setSchemaName(schemaName);
    }

    /**
    * set the authorization name
    */
    public void setAuthorization(defUserName authorization) {
        // the user name is set
        m_Schema.setAuthorization(authorization);
    }

    /**
     * Method to return a singleton sessionManager object
     *
     * @return          Returns a sessionManager object
     */
    private sessionManager getSessionManager() {
       return sessionManager.getSessionManager();
    }

    /**
    * get the authorization of schema
    */
    public String getAuthorization(){
        // Assumes setAuthorization has already been called. The parser always calls it, using
        // either the AUTHORIZATION clause or the connected user.
        return m_Schema.getSchemaAuthorization().getUserName().getStringValue();
    }

    /**
    * get the database name of schema
    */
    public String getSchemaDatabaseName() {
        return m_Schema.getSchemaName().getDatabaseName().getStringValue();
    }

    /**
    * get the schema name
    */
    public String getSchemaName() {
        // Assumes setSchemaName has already been called, as the parser does before anything else.
        return m_Schema.getSchemaName().getSchemaName().getStringValue();
    }

    /**
     * This sets the country code
     * @param s - Country code as a String
     */
    public final void setCountryCode(String s) {
        // Stored upper-case. A null argument throws NullPointerException. When execute() builds a
        // Locale, only the language is lowercased, so "en" and "us" become Locale("en", "US").
        m_CountryCode = s.toUpperCase();
    }

    /**
     * This sets the language code
     * @param s - Language code as String
     */
    public final void setLanguageCode(String s) {
        // Stored upper-case here; execute() lowercases it again for the Locale language. A null
        // argument throws NullPointerException.
        m_LanguageCode = s.toUpperCase();
    }
}
