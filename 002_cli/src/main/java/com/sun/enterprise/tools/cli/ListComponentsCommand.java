/*
 * Lists the components deployed on one server instance, optionally narrowed by the type option.
 * validateOptions checks that option against five accepted values, and runCommand calls it again
 * before looking up the instance named by the first instance operand. runCommand then dispatches
 * to one or more of four private listers. Each lister walks one iterator from the instance and
 * prints a line per component, or a single localized "none" message when the iterator is empty. An
 * absent or "all" type therefore prints four sections in a fixed order, and any failure after
 * validation is printed and rethrown as a CommandException.
 */
package com.sun.enterprise.tools.cli;

import com.sun.enterprise.admin.common.exception.AFException;
import com.sun.enterprise.admin.servermodel.AppServerInstance;
import com.sun.enterprise.admin.servermodel.ServerInstanceManager;
import com.sun.enterprise.admin.servermodel.beans.DeployedApplicationComponentBean;
import com.sun.enterprise.admin.servermodel.beans.DeployedConnectorComponentBean;
import com.sun.enterprise.admin.servermodel.beans.DeployedModuleComponentBean;
import com.sun.enterprise.admin.util.Debug;
import com.sun.enterprise.tools.cli.framework.CommandException;
import com.sun.enterprise.tools.cli.framework.CommandValidationException;

import java.util.Iterator;

public class ListComponentsCommand extends BaseDeploymentCommand {

    public boolean validateOptions()
            throws CommandValidationException {

        // A false result from the base checks is passed straight back, and runCommand then returns
        // without listing anything.
        if (!super.validateOptions()) {
            return false;
        }

        String type = null;
        if (findOption("type") != null) {
            type = findOption("type").getValue();
        }

        // If the user has supplied optional 'type' option then
        // validate the value
        // - valid values for type are 'all', 'application',
        //   'web', 'ejb' and 'connector'
        // - if user hasn't supplied the 'type' option then all
        //   component types are listed
        if (type != null) {

            // Matching ignores case, so "EJB" or "Web" pass. Any other value, including an empty
            // string, is rejected with the offending value in the message.
            if ( !type.equalsIgnoreCase("all") &&
                 !type.equalsIgnoreCase("application") &&
                 !type.equalsIgnoreCase("web") &&
                 !type.equalsIgnoreCase("ejb") &&
                 !type.equalsIgnoreCase("connector") ) {

                throw new CommandValidationException(
                    getLocalizedString(
                        "InvalidType",
                        new Object[] { type }));
            }
        }

        return true;
    }

    public void runCommand()
            throws CommandException, CommandValidationException {

        // Validation runs here as well, so an invalid type throws before any server lookup
        // happens.
        if (!validateOptions() ) {
            return;
        }

        try {
            ServerInstanceManager sim = getServerInstanceManager();
            AppServerInstance si = sim.getServerInstance(
                getInstanceOperand(0));

            // Check if the user has supplied the optional 'type' option
            // - If not then default value is 'all'
            String type = null;
            if (findOption("type") != null) {
                type = findOption("type").getValue();
            }

            // This order fixes the output order for the default case: applications, then web, EJB
            // and connector modules. Validation has already rejected every other value, so one
            // branch always matches; e.g. type "Connector" reaches only the last branch.
            if (type == null || type.equalsIgnoreCase("all") ) {
                listApps(si);
                listWebModules(si);
                listEJBModules(si);
                listConnectorModules(si);
            } else if (type.equalsIgnoreCase("application") ) {
                listApps(si);
            } else if (type.equalsIgnoreCase("web") ) {
                listWebModules(si);
            } else if (type.equalsIgnoreCase("ejb") ) {
                listEJBModules(si);
            } else if (type.equalsIgnoreCase("connector") ) {
                listConnectorModules(si);
            }

        } catch (Exception e) {
            // Any failure ends the command, including an AFException raised by a lister partway
            // through. Lines already printed stay printed, and the cause's localized message
            // becomes the CommandException text.
            Debug.printStackTrace(e);
            printError(getLocalizedString("CannotListComponents"));
            throw new CommandException(e.getLocalizedMessage());
        }
        Debug.println(getClass().getName() + " : Command executed");
    }

    /**
     * Prints one line per deployed application, built from the component's string form and the
     * localized tag in angle brackets. The three listers below follow the same pattern, each with
     * its own iterator, tag and empty message.
     */
    private void listApps( AppServerInstance si )
            throws AFException {

        DeployedApplicationComponentBean component = null;
        Iterator it =  si.getDeployedApplications();
        // Checking hasNext up front separates the empty case, which prints one "no applications"
        // line instead of nothing.
        if (it.hasNext()) {
            while(it.hasNext()) {
                component =
                    (DeployedApplicationComponentBean)it.next();
                printMessage(component + " <" +
                    getLocalizedString("Application") + ">");
            }
        } else {
            printMessage(getLocalizedString("NoDeployedApplications"));
        }
    }

    private void listWebModules( AppServerInstance si )
            throws AFException {

        DeployedModuleComponentBean component = null;
        Iterator it =  si.getDeployedWebModules();
        if (it.hasNext()) {
            while(it.hasNext()) {
                // The cast expects DeployedModuleComponentBean elements; any other element type
                // throws ClassCastException, which runCommand reports like any other failure.
                component =
                    (DeployedModuleComponentBean)it.next();
                printMessage(component + " <" +
                    getLocalizedString("Web") + ">");
            }
        } else {
            printMessage(getLocalizedString("NoWEBModules"));
        }
    }

    private void listEJBModules( AppServerInstance si )
            throws AFException {

        DeployedModuleComponentBean component = null;
        Iterator it =  si.getDeployedEJBModules();
        if (it.hasNext()) {
            while(it.hasNext()) {
                component =
                    (DeployedModuleComponentBean)it.next();
                printMessage(component + " <" +
                    getLocalizedString("Ejb") + ">");
            }
        } else {
            printMessage(getLocalizedString("NoEJBModules"));
        }
    }

    private void listConnectorModules( AppServerInstance si )
            throws AFException {

        DeployedConnectorComponentBean component = null;
        Iterator it =  si.getDeployedConnectors();
        if (it.hasNext()) {
            while(it.hasNext()) {
                component =
                    (DeployedConnectorComponentBean)it.next();
                printMessage(component + " <" +
                    getLocalizedString("Connector") + ">");
            }
        } else {
            printMessage(getLocalizedString("NoConnectorModules"));
        }
    }
}
