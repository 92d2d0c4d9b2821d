/*
 * Updates a user through the updateUser call of a server instance. The first operand gives the
 * user name, the userpassword option or an interactive prompt gives the password, and the groups
 * option gives the group list. runCommand gathers these and looks up the instance named by the
 * instance option before making the call. Any failure is reported with a printed error and then
 * wrapped in a CommandException.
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

public class UpdateFileUserCommand extends BaseOtherCommand {

    private static final String USER_PASSWORD = "userpassword";
    private static final String GROUPS = "groups";

    public boolean validateOptions()
            throws CommandValidationException {

        return super.validateOptions();
    }

    public void runCommand()
            throws CommandException, CommandValidationException {

        if (!validateOptions())
            return;

        try {
            ServerInstanceManager sim = getServerInstanceManager();
            // The first operand is taken as the user name; if there are no operands, get(0) throws
            // and the catch below reports it.
            String userName = ((Operand) getOperands().get(0)).getName();
            String userPassword = getUserPassword();

            String userGroups = getOptionValue(GROUPS);
            // Without a groups option the list holds one empty string rather than being empty;
            // otherwise getOptionsList turns the option value into the array.
            String[] userGroupList = userGroups != null ? getOptionsList(userGroups) : new String[]{""};

            AppServerInstance si = sim.getServerInstance(getInstanceOption());
            si.updateUser(userName, userPassword, userGroupList);

            printMessage(getLocalizedString("UpdatedFileUser", new Object[]{userName}));
            Debug.println(getClass().getName() + " : Command executed");
        } catch (Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotUpdateFileUser"));
            throw new CommandException(e.getLocalizedMessage());
        }
    }

    /**
     * Returns the userpassword option if it is set. Otherwise, in interactive mode, it prompts
     * until a non-null value is read, for at most three attempts; in non-interactive mode it
     * throws.
     */
    private String getUserPassword()
            throws CommandValidationException {

        String userPassword = getOptionValue(USER_PASSWORD);
        if (userPassword == null) {
            String errorMsg = getLocalizedString("InvalidUserPassword");
            if (isInteractive()) {
                int count = 1;
                while (userPassword == null) {
                    // count starts at 1 and rises after each attempt, so the fourth pass through
                    // the loop throws; three reads that return null end in the error.
                    if (count > 3) {
                        throw new CommandValidationException(errorMsg);
                    }
                    printMessage(errorMsg);
                    try {
                        CliUtil pw = new CliUtil();
                        printPrompt(USER_PASSWORD);
                        userPassword = pw.getPassword();
                    } catch (UnsatisfiedLinkError ule) {
                        String msg = ule.getLocalizedMessage();
                        if (msg != null)
                            Debug.println(msg);
                        PromptStream promptStream =
                            new PromptStream(System.in, System.out);
                        userPassword = promptStream.readln(USER_PASSWORD);
                    } catch (NoClassDefFoundError ncdfe) {
                        String msg = ncdfe.getLocalizedMessage();
                        if (msg != null)
                            Debug.println(msg);
                        PromptStream promptStream =
                            new PromptStream(System.in, System.out);
                        userPassword = promptStream.readln(USER_PASSWORD);
                    }
                    count++;
                }
                // The typed password replaces the option, so later lookups of userpassword find
                // this value instead of an empty option.
                removeOption(USER_PASSWORD);
                addOption(new Option(USER_PASSWORD, userPassword));
                return userPassword;
            } else {
                throw new CommandValidationException(errorMsg);
            }
        } else {
            return userPassword;
        }
    }
}
