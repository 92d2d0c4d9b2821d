package com.taldevex.connect;

import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDDL;
import com.taldevex.cschema.cschemaCommand;
import com.taldevex.cuser.cuserCommand;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.def.defDatabaseName;
import com.taldevex.def.defSchemaName;
import com.taldevex.def.defUser;
import com.taldevex.def.defUserName;
import com.taldevex.parse.parseToken;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatSchemata;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatUsers;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxn.transxnManager;

import java.util.StringTokenizer;

/**
 * This class implements the CONNECT command.
**/

public class connectCommand extends commandDDL {
  
  private defDatabaseName m_DatabaseName;
  private defUser m_User;
  private session m_Session;
  private boolean m_Startup;
  /**
   * When set, setSchemaNameAndPath fails with error 15088 unless the user with the current role
   * passes the DBA check.
   */
  private boolean m_IsDBA= false;

  // True if the password is encrypted
  private boolean m_IsPasswordEnc= false;
  
  public int getCommandId() {
    
    return 10;
  } //getCommandId
  
  /**
   * Create a connect command with empty defaults.
  **/
  public connectCommand() {
    
    // Empty defaults with m_Startup false, so execute validates the password.
    m_DatabaseName = new defDatabaseName();
    m_User = new defUser();
    m_Session = null;
    m_Startup = false;
  } //connectCommand
  

  /**
   * If in startup mode and the user is not a built-in user,
   * create the user and then the schema named after the user.
   * For a built-in user whose password differs from the default,
   * store the new password.
  **/
  public void createUserAndSchema() throws dbexcpException {
    cuserCommand userCommand;
    cschemaCommand schemaCommand;
    String userNameStr;

    // Does nothing unless the command was built for startup.
    if(m_Startup) {
      userNameStr  = m_User.getUserName().getUserName().getStringValue();

      // These four built-in names never get a user or schema created here. Only PBSYSADMIN and
      // PBPUBLIC get a new password, and only when it differs from the user name, ignoring case.
      if ( userNameStr.equals("INTERNAL_SYSTEM_ADMINISTRATOR")
      || userNameStr.equals("PBSYSADMIN")
      || userNameStr.equals("PUBLIC")
      || userNameStr.equals("PBPUBLIC")){
        // The hashed default password (a connect without user and password) is no new one.
        if( !m_User.getPassword().getStringValue().equals(syscatStatic.getHashedPassword(userNameStr)) &&
            (((userNameStr.equals("PBSYSADMIN")) &&
                 (!m_User.getPassword().getStringValue().equalsIgnoreCase("PBSYSADMIN")))
              ||
                    ((userNameStr.equals("PBPUBLIC"))) &&
                 (!m_User.getPassword().getStringValue().equalsIgnoreCase("PBPUBLIC"))))
          {

            // The stored password is the hashed form; the change is committed at once and all
            // buffers are written out.
            transxnManager.getTxnManager().startTransaction();
            syscatUsers userRow = syscatStatic.getUser(userNameStr);
            userRow.putPassword(syscatStatic.getHashedPassword(m_User.getPassword().getStringValue()));
            userRow.updateRow();
            new transxnCommit().execute();
            cacheManager.getCacheManager().writeAllBuffers();
          } //password check

      } //if bootstrap user
      else {

        // User and schema are created in one transaction, then committed and the buffers written
        // out. The schema is named after the user within the database.
        transxnManager.getTxnManager().startTransaction();
        userCommand = new cuserCommand();
        userCommand.setUserName(m_User.getUserName());
        userCommand.setIsPasswordEncrypted(m_IsPasswordEnc);
        userCommand.setPassword(m_User.getPassword());
        userCommand.execute();
        schemaCommand = new cschemaCommand();
        schemaCommand.setSchemaName(
        new defSchemaName(m_DatabaseName.getDatabaseName(),
        m_User.getUserName().getUserName()));
        schemaCommand.setAuthorization(m_User.getUserName());
        schemaCommand.execute();
        new transxnCommit().execute();
        cacheManager.getCacheManager().writeAllBuffers();
      } //else
    } //if startup
  } //createUserAndSchema

  public void execute() throws dbexcpException {

    String userNameStr;
    String passwordStr;
    String databaseNameStr;

    userNameStr = m_User.getUserName().getUserName().getStringValue();

    // The password is not uppercased here.
    passwordStr = m_User.getPassword().getStringValue();

    // The database name is uppercased; the user name is used as held in the token.
    databaseNameStr = m_DatabaseName.getDatabaseName().getStringValue().toUpperCase();

    // validate the credentials of the user,
    // if it is not a startup of the database (creating)
    if(!m_Startup)
      syscatStatic.validateUserPassword(userNameStr, passwordStr);

    // Add a session to the session manager
    m_Session = sessionManager.getSessionManager().addSession(userNameStr,
                                          passwordStr, databaseNameStr);

    // Set the cache context for this session.  Each session has a cache context.
    m_Session.setCacheContext(
      cacheManager.getCacheManager().getCacheContext());

    // set schema name to default name
    m_Session.setSchemaName("PBPUBLIC");

    // make up the current path since default values.
    // In the connect command, only the default schema name of
    // PBPUBLIC and the POINTBASE schema are on the current path.
    // PBPUBLIC will also be the default schema name
    collxnVector currentPath=new collxnVector();
    currentPath.addElement("PBPUBLIC");
    currentPath.addElement("POINTBASE");
    m_Session.setCurrentPath(currentPath);
  } //execute

  /**
   * Set the default values for the schema name and current path.
  **/
  public void setSchemaNameAndPath() throws dbexcpException {

    // Requires execute to have run, since it writes into m_Session; it replaces the schema name
    // and path that execute set.
    setSchemaNameAndPath(m_DatabaseName.getDatabaseName().getStringValue().toUpperCase(),
                         m_User.getUserName().getUserName().getStringValue());
  } //setSchemaNameAndPath

  public void setIsDBA(boolean isDBA){m_IsDBA = isDBA;}

  public void setIsPasswordEnc(boolean isPasswordEnc) 
    { m_IsPasswordEnc = isPasswordEnc;}

  public void setDatabaseName(defDatabaseName databasename) {m_DatabaseName = databasename;}

  public defUserName getUserName() {return m_User.getUserName();}

  /**
   * The user keeps the defDatabaseName held at this call, so a later setDatabaseName does not
   * reach the user.
   */
  public void setUserName(defUserName username) {
    m_User.setUserName(username);
    m_User.setDatabaseName(m_DatabaseName);
  } //setUserName

  public parseToken getDatabaseName() {return m_DatabaseName.getDatabaseName();}

  public parseToken getPassword() {return m_User.getPassword();}

  public void setPassword(parseToken password) {m_User.setPassword(password);}

  public session getSession() {return m_Session;}


  ///////////////////////////////////////////////////////////////////////////////


  /**
   * Sets the schema, path, default role, userId and dbOwner of the session.
  **/
  private void setSchemaNameAndPath(String databaseNameStr,
                                    String userNameStr) throws dbexcpException {

    syscatUsers userRow;
    String roleNameStr;
    int roleId;
    syscatSchemata schemaRow;
    String schemaName;
    String defaultPath;
    StringTokenizer defaultPathTokenizer;
    collxnVector currentPath;
    String standardPathName;

    userRow = syscatStatic.getUser(userNameStr);

    defaultPath = userRow.getDefaultPath();

    currentPath = new collxnVector();

    schemaName = null;

    schemaRow = null;

    // With no default path, the current path stays empty and the schema becomes PBPUBLIC. A path
    // "S1, GONE, BOB" for user BOB, with GONE missing, gives the stored names of S1 and BOB as
    // path and BOB's schema as schema.
    if (defaultPath != null) {

      defaultPathTokenizer = new StringTokenizer(defaultPath, ",");

      while (defaultPathTokenizer.hasMoreTokens()) {

        standardPathName = defaultPathTokenizer.nextToken();
        standardPathName = standardPathName.trim();

        boolean schemaFound=true;
        try {
          // check if the schema exist
          schemaRow = syscatStatic.getSchema(standardPathName);
        } catch (dbexcpException dbexcp) {
          
          // Error 15013 only drops this entry from the path; any other error ends the connect.
          if (dbexcp.getErrorCode() == 15013)
            schemaFound=false;
          else
          throw dbexcp;
        }

        // if the schema specified is an existence schema
        // place in currentPath
        if (schemaFound) {
          String pathSchemaName = schemaRow.getSchemaName();

          // set SchemaName to the first entry in PATH matching
          // the username
          if ( schemaName == null && pathSchemaName.equalsIgnoreCase(userNameStr) ) {
            schemaName = pathSchemaName; 
          }//if

          currentPath.addElement(pathSchemaName);

        } //if schemaFound

      } //while

    } //if

    //--------------------
    // if no schema in the path matched the user name,
    // use the default schema
    //--------------------
    if (schemaName == null) {
        schemaName = "PBPUBLIC";
    }

    m_Session.setSchemaName(schemaName);
    m_Session.setCurrentPath(currentPath);
    m_Session.setUserId(userRow.getUserId());

    //-------------------------
    // Set Database Owner
    //-------------------------
    String databaseOwner = syscatStatic.getDatabase(databaseNameStr).getOwnerName();

    // An empty owner name leaves the session's database owner unset.
    if (!databaseOwner.equals("")) {

      m_Session.setDBOwnerName(databaseOwner);
      m_Session.setDBOwnerId(syscatStatic.getUserId(databaseOwner));
    }

    //----------------------------------------------
    // set CurrentRoleName [using the default role]
    //----------------------------------------------
    roleNameStr = userRow.getDefaultRoleName();

    // An empty default role leaves no current role. A role the user neither holds nor gets as DBA
    // is not applied, and the connect still succeeds with warning 1024.
    if (!roleNameStr.equals("")) {

      roleId = syscatStatic.getRoleId(roleNameStr);

      if(syscatStatic.isAuthIdDBA(userRow.getUserId()) ||
         syscatStatic.checkForRolePriv(
           userRow.getUserId(),
           -1,
           roleId,
           false, false)) {

         m_Session.setCurrentRoleName(roleNameStr);
         m_Session.setCurrentRoleId(roleId);

      } else { //not granted
        Object[] params={userNameStr,roleNameStr};
        m_Session.addSQLStatementWarning(
        new dbexcpException(1024,
        params));
      }
    } //if

    // Checked after the default role is set, so a granted role counts toward the DBA check.
    if((m_IsDBA) && (!syscatStatic.checkForDBA(m_Session.getUserId(),
    m_Session.getCurrentRoleId()))) {
      throw new dbexcpException(15088);
    }

  } // setSchemaNameAndPath


  ///////////////////////////////////////////////////////////////////////////////

  public connectCommand(String databaseName, String userName, String password,
                        boolean startup) throws dbexcpException {
    parseToken dbToken = new parseToken();
    parseToken userToken = new parseToken();
    parseToken passwordToken = new parseToken();
    // The uppercase property, or a user name of PBPUBLIC in any case, uppercases both user name
    // and password; the database name is always uppercased.
    if ((dbgaProperties.getPropertiesConnectionConvertUserInfoToUppercase()) ||
        (userName.toUpperCase().equals("PBPUBLIC"))) {
      userName = userName.toUpperCase();
      password = password.toUpperCase();
    } // if
    dbToken.setStringValue(databaseName.toUpperCase());
    userToken.setStringValue(userName);
    passwordToken.setStringValue(password);

    m_DatabaseName = new defDatabaseName(dbToken);
    // The user name carries the database token, as setUserName does.
    m_User = new defUser(new defUserName(dbToken, userToken), passwordToken);
    m_Session = null;
    // startup skips password validation in execute and enables createUserAndSchema.
    m_Startup = startup;
  }
} //connectCommand
