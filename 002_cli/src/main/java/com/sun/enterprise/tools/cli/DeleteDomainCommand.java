/*
 * Deletes a named domain through the DomainsManager supplied by DomainsManagerFactory. runCommand
 * validates the options and takes the domain name from the first operand. It resolves a domain
 * directory from the domaindir option or, failing that, the com.sun.aas.domainsRoot system
 * property. It refuses to go on unless isTomcat reports true. After loading the factory, it passes
 * the name and the map from getPEDomainConfig to deleteDomain.
 */
package com.sun.enterprise.tools.cli;

import com.sun.enterprise.admin.servermgmt.DomainsManager;
import com.sun.enterprise.admin.servermgmt.DomainsManagerFactory;
import com.sun.enterprise.admin.util.Debug;
import com.sun.enterprise.tools.cli.framework.CommandException;
import com.sun.enterprise.tools.cli.framework.CommandValidationException;
import com.sun.enterprise.tools.cli.framework.Operand;
import com.sun.enterprise.tools.cli.framework.Option;

import java.util.Map;

/**
 * This class implements the "delete-domain" command.
 */

public class DeleteDomainCommand extends BaseLifeCycleCommand {

    // Define constants
    private static final String DOMAIN_DIR = "domaindir";


    // constructor
    public DeleteDomainCommand(){
    }

    /**
     * Records the given command name through setName; the no-argument constructor does not call
     * setName.
     */
    public DeleteDomainCommand(String commandName){
        setName(commandName);
    }	

    /**
     * Validates the operands & options.
     * @return if successful returns true, else throws exception
     * @throws CommandValidationException
     */
    public boolean validateOptions() throws CommandValidationException {
        return super.validateOptions();
    }


    /**
     * Run the command
     */
    public void runCommand() throws CommandException,CommandValidationException{

        if(!validateOptions()) 
            return;

        // get the domain name
        String domainName = ((Operand)operands.get(0)).getName();
        // get the domain dir
        Option domainDirOption = findOption(DOMAIN_DIR);
        String domainPath	= null;

        if(domainDirOption != null) {
            domainPath	= getOptionValue(DOMAIN_DIR);
        }

        // An absent option and an option without a value both fall back to the system property. If
        // that is also unset, the command stops before any deletion is attempted.
        if(domainPath == null) {
            // get the default domain directory 
            domainPath = System.getProperty("com.sun.aas.domainsRoot");
            if(domainPath == null) {
                throw new CommandException(
                    getLocalizedString("InvalidDomainPath"));
            }	    
        }

        try {

            // This check sits inside the try, so its exception is caught below, reported with
            // CannotDeleteDomain and rethrown as a CommandException carrying the same message.
            if (!isTomcat()) {
                throw new CommandException
                ("Web core based domain can't be deleted");
            }

            // loadDomainsManagerFactory runs before DomainsManagerFactory.instance() is called to
            // obtain the manager.
            loadDomainsManagerFactory();
            Map domainConfig = getPEDomainConfig();
            DomainsManager manager = 
                DomainsManagerFactory.instance().getDomainsManager();
            manager.deleteDomain(domainName, domainConfig);
        } catch(Exception e) {
            Debug.printStackTrace(e);
            Debug.println("Delete domain, Exception caught ");
            printMessage(getLocalizedString("CannotDeleteDomain",
                new Object[]{domainName}));
            throw new CommandException(e.getLocalizedMessage());
        }

        // Reached only when deleteDomain returns without throwing, so the success message never
        // follows a failed deletion.
        printMessage(getLocalizedString("DomainDeleted", 
            new Object[] { domainName }));
        Debug.println(getClass().getName()+" : Command executed");
    }
}
