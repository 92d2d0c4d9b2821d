/*
 * Starts every domain of the app server, using the PE start path when isTomcat reports true and
 * the general startDomain path otherwise. In both paths an empty domain list is an error, and the
 * domains are attempted one at a time. A failure on one domain is reported without stopping the
 * rest, and a single CommandException is raised at the end if any domain did not start. The
 * constructor that takes a name passes it to setName.
 */
package com.sun.enterprise.tools.cli;

import com.sun.enterprise.admin.util.Debug;
import com.sun.enterprise.tools.cli.framework.CommandException;
import com.sun.enterprise.tools.cli.framework.CommandValidationException;

public class StartAppServCommand extends BaseLifeCycleCommand {

    public StartAppServCommand() {
    }

    public StartAppServCommand( String commandName ) {
        setName(commandName);
    }

    public boolean validateOptions()  throws CommandValidationException {

        return super.validateOptions();
	}

    public void runCommand()
        throws CommandException, CommandValidationException {

        if ( !validateOptions() )
            return;

        // The two branches signal failure differently: startPEDomain fails only by throwing, while
        // startDomain can also return false.
        if ( isTomcat() ) {
            // Start all the PE domains
            //
            boolean allAppservInstsStarted = true;
            String[] domainNames = getPEDomains();
            // Having no domains is fatal, and this check runs before the "starting" message is
            // printed.
            if( domainNames.length == 0 )   
                throw new CommandException(getLocalizedString("NoDomainToStart"));

            printMessage(getLocalizedString("StartingAppserv"));

            for ( int i = 0; i < domainNames.length; i++ ) {

                try {

                    startPEDomain( domainNames[i] );
                    printMessage(getLocalizedString(
                        "DomainStarted",
                        new Object[] { domainNames[i] } ) );

                } catch ( Exception e ) {
                    // The exception is logged and reported for this domain, and the loop moves on.
                    // For example, with domains a, b and c where b fails, a and c are still
                    // started and the command then throws.
                    allAppservInstsStarted = false;
                    Debug.println(e);
                    Debug.printStackTrace(e);
                    printMessage(getLocalizedString(
                        "CannotStartDomainName",
                        new Object[] { domainNames[i] } ) );
                    printError(e.getLocalizedMessage());
                }
            }

            if( ! allAppservInstsStarted ) {
                throw new CommandException(
                    getLocalizedString("CannotStartOneOrMoreDomains"));
            }
        } else {
            // Start all the domains in this App Server
            //
            boolean allAppservInstsStarted = true;
            String[] domainNames = getAllDomains();
            if( domainNames.length == 0 )   
                throw new CommandException(getLocalizedString("NoDomainToStart"));

            printMessage(getLocalizedString("StartingAppserv"));

            for ( int i = 0; i < domainNames.length; i++ ) {

                try {
                    // A false result counts as a failure without an exception, and the message
                    // names the domain whose instances did not start.
                    boolean isStarted = startDomain( domainNames[i] );
                    if ( isStarted ) {
                        printMessage(getLocalizedString(
                            "DomainStarted",
                            new Object[] { domainNames[i] } ) );
                    } else {
                        allAppservInstsStarted = false;
                        printMessage(getLocalizedString(
                            "CouldNotStartDomainInstances",
                            new Object[] { domainNames[i] } ) );
                    }

                } catch ( Exception e ) {
                    allAppservInstsStarted = false;
                    Debug.println(e);
                    Debug.printStackTrace(e);
                    printMessage(getLocalizedString(
                        "CannotStartDomainName",
                        new Object[] { domainNames[i] } ) );
                    printError(e.getLocalizedMessage());
                }
            }

            // The flag is checked only after the loop, so every domain gets its attempt before the
            // command fails.
            if( ! allAppservInstsStarted ) {
                throw new CommandException(
                    getLocalizedString("CannotStartOneOrMoreDomains"));
            }
            Debug.println(getClass().getName() + " : Command executed");
        }
    }
}
