/*
 * Stops every domain of the app server, mirroring the start-all command. When isTomcat is true it
 * stops the PE domains through stopPEDomain; otherwise it stops each domain from getAllDomains
 * through stopDomain. An empty domain list throws at once, and each domain is tried even if an
 * earlier one failed. One CommandException at the end reports that at least one domain did not
 * stop.
 */
package com.sun.enterprise.tools.cli;

import com.sun.enterprise.admin.util.Debug;
import com.sun.enterprise.tools.cli.framework.CommandException;
import com.sun.enterprise.tools.cli.framework.CommandValidationException;

public class StopAppServCommand extends BaseLifeCycleCommand {

    public StopAppServCommand() {
    }

    public StopAppServCommand( String commandName ) {
        setName(commandName);
    }

    public boolean validateOptions()  throws CommandValidationException {

        return super.validateOptions();
	}

    public void runCommand()
        throws CommandException, CommandValidationException {

        if ( !validateOptions() )
            return;

        if ( isTomcat() ) {
            // Stop all the PE domains
            //
            String domainNames[] = getPEDomains();
            if( domainNames.length == 0 )
                throw new CommandException(getLocalizedString("NoDomainToStop"));

            // Any failed stop sets this to false; it is checked after the loop so that every
            // domain is attempted.
            boolean allDomainsStopped = true;
            for ( int i = 0; i < domainNames.length; i++ ) {
                try {

                    stopPEDomain( domainNames[i] );
                    printMessage(getLocalizedString(
                        "DomainStopped",
                        new Object[] { domainNames[i] } ) );

                } catch ( Exception e ) {
                    allDomainsStopped = false;
                    Debug.println(e);
                    Debug.printStackTrace(e);
                    printMessage(getLocalizedString(
                        "CannotStopDomainName",
                        new Object[] { domainNames[i] } ) );
                    printError(e.getLocalizedMessage());
                }
            }

            if( ! allDomainsStopped ) {
                throw new CommandException(
                    getLocalizedString("CannotStopOneOrMoreDomains"));
            }
        } else {

            // Stop all the domains in this App Server
            //
            boolean allAppservInstsStopped = true;
            String[] domainNames = getAllDomains();
            if( domainNames.length == 0 )
                throw new CommandException(getLocalizedString("NoDomainToStop"));

            for ( int i = 0; i < domainNames.length; i++ ) {

                try {
                    // The second argument is always true here, the same value StopDomainCommand
                    // uses when the adminserv option is absent or "true". A false return counts as
                    // a failure without an exception.
                    boolean stopStatus = stopDomain( domainNames[i], true );
                    if( stopStatus ) {
                        printMessage(getLocalizedString(
                            "DomainStopped",
                            new Object[] { domainNames[i] } ) );
                    } else {
                        allAppservInstsStopped = false;
                        printMessage(getLocalizedString(
                            "CouldNotStopDomainInstances",
                            new Object[] { domainNames[i] } ) );
                    }

                } catch ( Exception e ) {
                    // An error for one domain is reported and does not stop the loop. The name
                    // comes from the array, so the message names the domain that failed.
                    allAppservInstsStopped = false;
                    Debug.println(e);
                    printMessage(getLocalizedString(
                        "CannotStopDomainName",
                        new Object[] { domainNames[i] } ) );
                    printError(e.getLocalizedMessage());
                }
            }

            if( ! allAppservInstsStopped ) {
                throw new CommandException(
                    getLocalizedString("CannotStopOneOrMoreDomains"));
            }
            Debug.println(getClass().getName() + " : Command executed");
        }
    }
}
