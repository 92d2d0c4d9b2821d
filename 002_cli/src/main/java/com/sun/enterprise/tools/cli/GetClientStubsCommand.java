package com.sun.enterprise.tools.cli;

import com.sun.enterprise.admin.servermodel.AppServerInstance;
import com.sun.enterprise.admin.servermodel.ServerInstanceManager;
import com.sun.enterprise.tools.cli.framework.CommandException;
import com.sun.enterprise.tools.cli.framework.CommandValidationException;
import com.sun.enterprise.tools.cli.framework.Operand;
import com.sun.enterprise.tools.cli.framework.Option;

import java.io.File;

/**
* This class implements the <code>getclientstubs</code> subcommand.
*
*/
public class GetClientStubsCommand extends BaseDeploymentCommand
{
    /** application name */
    private static final String APP_NAME = "name";


    /**
     * Validates the command
     */
    public boolean validateOptions() throws CommandValidationException
    {
        return super.validateOptions();
    }


    /**
     * Run the command
     */
    public void runCommand() throws CommandException, CommandValidationException
    {
		// If validateOptions fails, lets not continue with this command
		if (!validateOptions())
			return;

        // operand must be directory
        String dirPath = ((Operand)getOperands().get(0)).getName();

        File dirFile = new File(dirPath);
        // Checked locally before contacting the server; the path is passed as the target directory
        // of the export.
        if(!dirFile.isDirectory()) {
            throw new CommandValidationException(dirPath + " is not a directory");
        }

        String location = null;

        // get client stubs
        try { 
            // get server instance manager
			ServerInstanceManager sim = getServerInstanceManager();
			AppServerInstance si = sim.getServerInstance(getInstanceOption());

            // retrieve client JAR
            location = si.exportClientStubs(getAppName(), getModuleType(), dirPath);

            // display client JAR location
            if(location != null) {
                printMessage(getLocalizedString("RetrievedClientJAR") + location);
            }
        } catch (Exception e) {
            printError(getLocalizedString("CannotRetrieveClientJAR"));
            throw new CommandException(e.getLocalizedMessage());
        }
    }


    /**
    * This method returns the name of the app to get stubs for
    */
    private String getAppName()
    {
        Option nameOption = findOption(APP_NAME);

        String name = null;

        if( nameOption != null ) { // value is specified in the command line
            name = nameOption.getValue();
        }

        // Null when no name option is given; the null is passed to the export unchanged.
        return name;
    }


    /**
    * This method returns the component type of the application (used for filter)
    */
    private int getModuleType() throws CommandValidationException
    {
        Option typeOption = findOption("type");
        String type = null;

        if(typeOption != null)
        {
            type = typeOption.getValue();
        }

        // default is application (all)
        int moduleType = 1001;

        // An absent type, "all" and "application" keep 1001. Only "ejb" gives 1003, and any other
        // value is rejected.
        if(type != null) {
            // user can only specify application or ejb
            if( (!type.equalsIgnoreCase("all")) && 
                (!type.equalsIgnoreCase("application")) ) {
                if(type.equalsIgnoreCase("ejb")) {
                    moduleType = 1003;
                } else {    // invalid type
                    throw new CommandValidationException(getLocalizedString("InvalidType"));
                }
            }
        }

        return moduleType;
    }
}
