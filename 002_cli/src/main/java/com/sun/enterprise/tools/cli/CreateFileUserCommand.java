/*
 * Adds a user with a password and a list of groups to a server instance through addUser, taking
 * the user name from the first operand. The password comes from the userpassword option or, in
 * interactive mode only, from up to three prompts. The groups come from the groups option. Any
 * failure after option validation is printed as a localized error and rethrown as
 * CommandException.
 */
package com.sun.enterprise.tools.cli;

import com.sun.enterprise.admin.servermodel.AppServerInstance;
import com.sun.enterprise.admin.servermodel.ServerInstanceManager;
import com.sun.enterprise.admin.util.Debug;
import com.sun.enterprise.tools.cli.framework.CliUtil;
import com.sun.enterprise.tools.cli.framework.CommandException;
import com.sun.enterprise.tools.cli.framework.CommandValidationException;
import com.sun.enterprise.tools.cli.framework.Operand;
import com.sun.enterprise.tools.cli.framework.Option;

/** 
 * This class implements the add user command.  
 */
public class CreateFileUserCommand extends BaseOtherCommand
{
    private static final String USER_PASSWORD = "userpassword";
    private static final String GROUPS = "groups";

    /**
     * Validate command line options
     */
    public boolean validateOptions() 
        throws CommandValidationException 
    {
        return super.validateOptions();
    }
	
    /**
     * Create File User
     */
    public void runCommand() 
        throws CommandException, CommandValidationException 
    {
        if (!validateOptions()) 
        {
            return;
        }

        try 
        {
            ServerInstanceManager sim = getServerInstanceManager();
            String userName = ((Operand)getOperands().get(0)).getName();
            String userPassword = getUserPassword(); 
            // Null when the groups option was not given.
            String userGroups = getOptionValue(GROUPS);
            String [] userGroupList = null;
            if(userGroups != null) //has option groups
            { //groups specified
               userGroupList = getOptionsList(userGroups);
            }
            else { //No groups
                // Without the groups option the user gets a one-element array holding an empty
                // string rather than null.
                userGroupList = new String[]{""};
            }
            AppServerInstance si = sim.getServerInstance(getInstanceOption());
			si.addUser(userName, userPassword, userGroupList);

            printMessage(getLocalizedString("CreatedFileUser", new Object[]{userName}));
            Debug.println(getClass().getName() + " : Command executed");
        } 
        catch (Exception e) 
        {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotCreateFileUser"));
            throw new CommandException(e.getLocalizedMessage());
        }
    }

    /*
     * Get the user password, prompting for it in interactive mode
     * if it was not given.
     */
    private String getUserPassword()
        throws CommandValidationException
    {
        String userPassword;

        userPassword = getOptionValue(USER_PASSWORD);
        // A missing password fails at once in non-interactive mode; interactively the user gets up
        // to three prompts.
        if(userPassword == null)
        {
            String errorMsg = getLocalizedString("InvalidUserPassword");
            if(!isInteractive())
                throw new CommandValidationException(errorMsg);
            else
            {
                // Give chance for user to re-enter a valid password in the next
                // 3 tries
                int count = 1;
                PromptStream promptStream = null;
                while(userPassword == null)
                {
                    // count starts at 1 and rises after each prompt, so attempts 1 to 3 run and a
                    // fourth pass throws if the third still returned null.
                    if(count > 3)
                        throw new CommandValidationException(errorMsg);

                    // The error is shown before every prompt, including the first, because the
                    // option was missing.
                    printMessage(errorMsg);
                    
                    /* fall back to a plain prompt if the password reader is unavailable */
                    try{
                        CliUtil pw = new CliUtil();
                        printPrompt(USER_PASSWORD);
                        // If the password reader's native library or class cannot be loaded, the
                        // catches below read the line through PromptStream instead.
                        userPassword = pw.getPassword();
                     }catch(UnsatisfiedLinkError ule){
                         String msg = ule.getLocalizedMessage();
                         if(msg != null)
                             Debug.println(msg);
                         promptStream =
                             new PromptStream(System.in, System.out);
                         userPassword = promptStream.readln(USER_PASSWORD);
                     }catch(NoClassDefFoundError ncdfe){
                         String msg = ncdfe.getLocalizedMessage();
                         if(msg != null)
                             Debug.println(msg);
                         promptStream =
                         new PromptStream(System.in, System.out);
                         userPassword = promptStream.readln(USER_PASSWORD);
                     }
                    
                    count++;
                }
                // Replaces the option with the entered value so later reads of userpassword see it
                // instead of null.
                removeOption(USER_PASSWORD);
                addOption(new Option(USER_PASSWORD, userPassword));
            }
        }

        return userPassword;
    }

}
