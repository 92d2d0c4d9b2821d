package com.taldevex.setcmd;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandNonTxn;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defUserName;
import com.taldevex.ref.refTable;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

/**
 * Applies one SET option to the current session. The option comes from setSetOption and its value
 * from setOptionValue; option numbers not handled in execute have no effect.
 */
public class setcmdCommand extends commandNonTxn
{
  /**
   * Returns the commandId for this command.
   * @return int the command id
   */
  public int getCommandId()
  {
    return 28;
  }

  /**
   * Get the RoleName for this SET command.
   *
   * @return String the role name.
   *
   */
  public String getRoleName()
  {
    // Requires setRoleName to have been called, otherwise the null role name fails here.
    return m_RoleName.getUserName().getStringValue();
  }

  /**
   * Get the roleid for this RoleName.
   *
   * @return roleId.
   */
  public int getRoleId()
  {
    return m_RoleId;
  }

  /**
   * Get the Value for this SET command.
   *
   * @return Object option value.
   */
  public Object getOptionValue()
  {
    return m_OptionValue;
  }

  /**
   * Get the Table for which the SET command applies.
   *
   * @return refTable table affected by the command.
   */
  public refTable getTable()
  {
    return m_Table;
  }

  /**
   * Get the SET option being run.
   *
   * @return int set command being run.
   */
  public int getSetOption()
  {
    return m_SetOption;
  }

  /**
   * Process the SET command, based upon the option being used.
   *
   * @throws dbexcpException
   */
  public void execute() throws dbexcpException
  {
    boolean stateFlag;
    collxnHashtable internalPages;
    session tmpSession = sessionManager.getSessionManager().getCurrentSession();
    transxnBase txn = tmpSession.getCurrentTransaction();
    int valueObj;

    switch(m_SetOption)
    {
      case 1:
        // add the LOG OFF property to the current session.
        tmpSession.addProperty(1, m_OptionValue);
        break;

      // The first schema in the path becomes the session's schema name, so the path must hold at
      // least one String. The saved path is cleared before the new one is set.
      case 5:
        collxnVector schemaPath = getSchemaPath();
        tmpSession.clearSavedCurrentPath();
        tmpSession.setCurrentPath(schemaPath);
        tmpSession.setSchemaName((String)schemaPath.firstElement());
        break;

      case 6:
        // add the statement separator to the current session.
        tmpSession.addProperty(6, m_OptionValue);
        break;

      case 9:
        // a role cannot be set while a transaction is active
        session tmpRoleSession = sessionManager.getSessionManager().getCurrentSession();
        if (tmpRoleSession.getCurrentTransaction()!=null)
        {
          String[] msgArray = {"Cannot set role"};
          throw new dbexcpException(25402, msgArray);
        }
        // The comparison is case-sensitive. NONE clears the role to an empty name and id -1, the
        // same id a command holds when no role is given.
        if (getRoleName().equals("NONE"))
        {
           tmpRoleSession.setCurrentRoleName("");
           tmpRoleSession.setCurrentRoleId(-1);
        }
        else
        {
           tmpRoleSession.setCurrentRoleName(getRoleName());
           tmpRoleSession.setCurrentRoleId(getRoleId());
        }
        break;

      case 7:
        // LANGUAGE option is deprecated so fail if it ever is used to set a
        // language.
        throw new dbexcpException(25000, "SET command has been deprecated, use table level country and language settings");

      // Tables are keyed by their first page number in a set that is kept as a session property
      // and created on first use. This option needs setTable and a Boolean option value.
      case 2:
        internalPages=(collxnHashtable)(tmpSession.getProperty(2));
        if (internalPages == null)
        {
          internalPages = new collxnHashtable();
          tmpSession.addProperty(2, internalPages);
        }
        valueObj=getTable().getTableDef().getFirstPage();
        stateFlag = ((Boolean)m_OptionValue).booleanValue();

        // The set is changed before the transaction check, so the change stays in effect even when
        // the exception is thrown.
        if (!stateFlag)
        {
          // remember the table as not writable
          internalPages.put(new Integer(valueObj), new Integer(valueObj));
          if (txn!=null)
          {
             throw new dbexcpException(25009);
          }
        }
        else
        {
          // option state is to be enabled, so flush the transaction state
          // before the table is writable again.
          flushPages();
          // The table is unmarked only after the flush has run.
          internalPages.remove(new Integer(valueObj));
          if (txn!=null)
          {
             throw new dbexcpException(25020);
          }
        }
        break;
    }
  }

  /**
   * At the point this is called, we have to check if a transaction
   * is running locally.  If so, we flush the pages.
   */
  private void flushPages() throws dbexcpException
  {
    if (transxnManager.getTxnManager().getCurrentTransaction() != null)
      transxnManager.getTxnManager().condFlushPages(transxnManager.getTxnManager().getCurrentTransaction());
  }

  /**
   * set the role id for this command.
   *
   * @param id role id
   */
  public void setRoleId(int id)
  {
    m_RoleId = id;
  }


  /**
   * set the SET command option for this command.
   *
   * @param optn option
   */
  public void setSetOption(int optn)
  {
    m_SetOption = optn;
  }

  /**
   * get the schema search path of the command
   *
   * @return the schema search path.
   */
  public collxnVector getSchemaPath()
  {
    return m_SchemaPath;
  }

  /**
   * set the schema search path of the command
   *
   * @param schemaPath the schema search path.
   */
  public void setSchemaPath(collxnVector schemaPath)
  {
    m_SchemaPath = schemaPath;
  }

  /**
   * Set the role name for this command.
   *
   * @param roleName
   */
  public void setRoleName(defUserName roleName)
  {
    m_RoleName = roleName;
  }

  /**
   * set the table for this command
   *
   * @param table the table that this command will set properties for.
   */
  public void setTable(refTable table)
  {
    m_Table = table;
  }

  /**
   * set the SET command option value for this command.
   *
   * @param optval option value.
   */
  public void setOptionValue(Object optval)
  {
    m_OptionValue = optval;
  }

  /**
   * set the country for this command.
   *
   * @param country the country code for this SET command.
   */
  public void setCountry(String country)
  {
    // Null stays null; otherwise the country is stored upper-cased using the default locale.
    if(country == null)
    {  m_Country = null;
    }
    else
    {
      country = country.toUpperCase();
      m_Country = country;
    }
  }

  /**
   * set the language for this command.
   *
   * @param language the language for this SET command.
   */
  public void setLanguage(String language)
  {
    // Null stays null; otherwise the language is stored lower-cased using the default locale.
    if(language == null)
    {  m_Language = null;
    }
    else
    {
      language = language.toLowerCase();
      m_Language = language;
    }
  }


  private int m_SetOption;
  private Object m_OptionValue;
  private refTable m_Table;
  private collxnVector m_SchemaPath;
  private String m_Language;
  private String m_Country;
  private defUserName m_RoleName;
  /**
   * -1 means no role, the same value execute stores for NONE.
   */
  private int m_RoleId = -1;
}
