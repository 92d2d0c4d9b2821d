/*
 * Creates a connector resource bound to the JNDI name given as the first operand. The resource
 * refers to the connection pool named by the poolname option and carries an optional description
 * and the command's properties. Before creating it, runCommand lists the instance's connector
 * connection pools and rejects an unknown pool name. Every failure is printed as a localized error
 * and rethrown as CommandException.
 */
package com.sun.enterprise.tools.cli;

import com.sun.enterprise.admin.servermodel.AppServerInstance;
import com.sun.enterprise.admin.servermodel.ServerInstanceManager;
import com.sun.enterprise.admin.util.Debug;
import com.sun.enterprise.tools.cli.framework.CommandException;
import com.sun.enterprise.tools.cli.framework.CommandValidationException;
import com.sun.enterprise.tools.cli.framework.Operand;
import com.sun.enterprise.tools.cli.framework.Option;

import java.util.Properties;

/**
 * Create Connector Resource
 */
public class CreateConnectorResourceCommand extends BaseResourceCommand
{

    private static final String POOL_NAME    = "poolname";
    private static final String DESCRIPTION    = "description";

    public boolean validateOptions() 
        throws CommandValidationException 
    {
        return super.validateOptions();
    }
	
    /**
     * Create Connector Resource
     */
    public void runCommand() 
        throws CommandException, CommandValidationException 
    {
        AppServerInstance si = null;

        if (!validateOptions()) 
        {
            return;
        }

        try 
        {
            String poolName = findOption(POOL_NAME).getValue();
            Option o = findOption(DESCRIPTION);
            String description = null;
            if(o != null)
            {
                description = o.getValue();
            }
            Properties properties = getProperties();

            String     jndiName =  ((Operand)getOperands().get(0)).getName();
			
            // Get a reference to ServerInstance
            ServerInstanceManager     sim = getServerInstanceManager();

            // Verify that a connection pool is registered with the name
            // as specified
            si = sim.getServerInstance(getInstanceOption());
            String[]        poolNames = si.listConnectorConnectionPools();
            boolean         bExists = false;
            // Exact, case-sensitive scan over all pools; e.g. pools {a, b} with poolname b sets
            // bExists.
            for (int i = 0; i < poolNames.length; ++i)
            {
                // Mark the referenced pool as found
                if (poolNames[i].equals(poolName))
                    bExists = true;
            }	
            // This validation exception is thrown inside the try, so the catch below reports it as
            // a CommandException carrying the same message.
            if (!bExists)
                throw new CommandValidationException(getLocalizedString("ReferenceNotExists", new Object[] {poolName}));
            
            // The resource is created enabled; description is null when the option was not given.
            si.createConnectorResource(jndiName, poolName, description, 
                                              new Boolean(true), properties);
            printMessage(getLocalizedString("CreatedConnectorResource") + " = " + jndiName);
        } 
        catch (Exception e) {
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotCreateConnectorResource"));
            throw new CommandException(e.getLocalizedMessage());
        }
		
        Debug.println(getClass().getName() + " : Command executed");

    }

}
