/*
 * Starts the single domain chosen by getPEDomainName when isTomcat is true, or by getDomain
 * otherwise, and prints a started message on success. Every failure, including a false result from
 * startDomain, ends in the catch block, which prints the cannot-start message and rethrows.
 */
package com.sun.enterprise.tools.cli;

import com.sun.enterprise.admin.util.Debug;
import com.sun.enterprise.tools.cli.framework.CommandException;
import com.sun.enterprise.tools.cli.framework.CommandValidationException;

public class StartDomainCommand extends BaseLifeCycleCommand {

    public StartDomainCommand() {
    }

    public StartDomainCommand( String commandName ) {
        setName(commandName);
    }

    public boolean validateOptions()  throws CommandValidationException {

        return super.validateOptions();
	}

    public void runCommand()
        throws CommandException, CommandValidationException {

        if ( !validateOptions() )
            return;

        // Starts as an empty string so the catch message has a value even when the domain-name
        // lookup itself throws.
        String domainName = "";
        try {
            if ( isTomcat() ) {

                domainName = getPEDomainName();
                printMessage(getLocalizedString("StartingDomain", new Object[] { domainName } ) );
                startPEDomain(domainName);
                printMessage(getLocalizedString("DomainStarted", new Object[] { domainName } ) );

            } else {

                domainName = getDomain();
                boolean allAppservInstsStarted = startDomain( domainName );
                if( allAppservInstsStarted ) {
                    printMessage(getLocalizedString("DomainStarted", new Object[] { domainName } ) );
                } else {
                    // The catch below catches this exception, so the user sees the cannot-start
                    // message first and then this could-not-start text as the final error.
                    throw new CommandException(
                        getLocalizedString(
                            "CouldNotStartDomainInstances",
                            new Object[] { domainName } ) );
                }
                Debug.println(getClass().getName() + " : Command executed");
            }

        } catch( Exception e ) {
            Debug.printStackTrace(e);
            printMessage(getLocalizedString(
                            "CannotStartDomainName",
                            new Object[] { domainName } ) );
            throw new CommandException(e.getLocalizedMessage());
        }
    }
}
