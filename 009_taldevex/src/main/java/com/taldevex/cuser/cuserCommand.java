/*
 * Creates a database user from values the setters collect: the user name, the password token,
 * whether that password is already encrypted, and an optional default role. execute rejects the
 * name PUBLIC and any name already held by a role. It then fills a syscatUsers row with the next
 * system catalog id, the password, the creation timestamp, a fixed default path and any default
 * role, and inserts it. Insert failure raises error 25227.
 */
package com.taldevex.cuser;

import com.taldevex.command.commandDDL;
import com.taldevex.crypto.cryptoMD5;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defUser;
import com.taldevex.def.defUserName;
import com.taldevex.dt.dtDateTime;
import com.taldevex.parse.parseToken;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatRoles;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatUsers;

/**
* cuserCommand: command handler for creating Users
*/

public class cuserCommand extends commandDDL
{
   private defUser m_User;
   /**
    * Defaults to false, so unless the setter is called the password is hashed before storage.
    */
   private boolean m_IsPasswordEncrypted;
   /**
    * Stays null when no default role was given, which getDefaultRoleName reports as an empty
    * string.
    */
   private defUserName m_DefaultRoleName = null;

   public int getCommandId()
   {
        return 15;
   }

   public cuserCommand()
   {
       m_User = new defUser();
   }


  /**
   * Execute this command.
   */

   public void execute()
   throws dbexcpException
   {
        String userName = getUserName();
        Object[] params = null;

        if (userName.equals("PUBLIC")) {
                params = new Object[1];
                params[0] = userName;
            throw new dbexcpException(15071,params);
        }

        // a role with the same name must not exist
        syscatRoles roleRow = new syscatRoles();
        roleRow.putRoleName(userName);
        // A match means a role already uses this name, so creation fails with error 15073 before
        // any catalog id is consumed.
        if (roleRow.selectRow(1)) {
            params = new Object[1];
            params[0] = userName;
            throw new dbexcpException(15073,params);
        }
        syscatUsers syscatUserRow = new syscatUsers();
        syscatUserRow.putUserName(userName);
        syscatUserRow.putUserId(syscatHeaderPageStatic.incrementNextSystemCatalogId());
        putPassword(syscatUserRow);
        syscatUserRow.putCreation(new dtDateTime().getCurrentTimestamp());
            // use default path
        String path = "PBPUBLIC, POINTBASE";
        syscatUserRow.putDefaultPath(path);
        String defaultRole = getDefaultRoleName();
        // Both "NONE" and the empty string mean no default role, so the role column is left unset.
        if (!(defaultRole.equals("NONE") || defaultRole.equals( "" ))) {
             // The role is looked up before it is recorded; the returned object is not used here.
             syscatStatic.getRole( defaultRole );
             syscatUserRow.putDefaultRoleName(defaultRole);
        }
        if (!syscatUserRow.insertRow()) {
            params = new Object[1];
            params[0] = userName;
            throw new dbexcpException(25227,params);
        }
   }


   public void setIsPasswordEncrypted(boolean flag) {
       m_IsPasswordEncrypted = flag;
   }

   public void setDefaultRoleName(defUserName roleName) {
       m_DefaultRoleName = roleName;
   }

   public void setUserName(defUserName id) {
       m_User.setUserName(id);
   }

   public void setPassword(parseToken token) {
       m_User.setPassword(token);
   }

   protected void putPassword(syscatUsers syscatUserRow) {
        // A plain password is MD5-hashed, and the digest bytes are turned into a String with the
        // platform charset and uppercased; an already encrypted password is stored as given.
        if (!m_IsPasswordEncrypted) {
            cryptoMD5 md5 = new cryptoMD5();
            md5.update(getPassword().getBytes(), 0, getPassword().getBytes().length);
            syscatUserRow.putPassword((new String(md5.digest())).toUpperCase());
        }

        else
            syscatUserRow.putPassword(getPassword());
   }

   public String getDefaultRoleName() {
       if (m_DefaultRoleName == null) {
           return "";
       }
       else {
           return
            m_DefaultRoleName.getUserName().getStringValue();
       }
   }

   public String getPassword() {
       // With no password token this yields an empty string, so putPassword hashes zero bytes.
       if (m_User.getPassword() == null)
            return "";
       else
            return m_User.getPassword().getStringValue();
   }

   public String getUserName() {
       return m_User.getUserName().getUserName().getStringValue();
   }
}
