/*
 * Stops one domain, either locally or through a remote server instance manager. validateOptions
 * lets local runs through after the base checks. Remote runs need host, port and user, plus a
 * password that is either supplied or, when interactive, requested through initPasswordOption.
 * runCommand reads the adminserv option through shutdownAdmin before branching, so an invalid
 * value fails before anything is stopped. The resulting flag goes to stopDomain in the local
 * non-PE path and to the manager in the remote path; the PE path does not use it.
 */
package com.sun.enterprise.tools.cli;

import com.sun.enterprise.admin.servermodel.ServerInstanceManager;
import com.sun.enterprise.admin.util.Debug;
import com.sun.enterprise.tools.cli.framework.CommandException;
import com.sun.enterprise.tools.cli.framework.CommandValidationException;
import com.sun.enterprise.tools.cli.framework.Option;

public class StopDomainCommand extends BaseLifeCycleCommand {

    /**
     * Name of the option that shutdownAdmin reads; its value must be "true" or "false", in any
     * case.
     */
    private static final String ADMIN_SERV = "adminserv";

    public StopDomainCommand() {
    }

    public StopDomainCommand( String commandName ) {
        setName(commandName);
    }

    public boolean validateOptions()  throws CommandValidationException {

        boolean status = super.validateOptions();
        if ( !status ) {
            return status ;
        }

        if ( isLocal() ) {
            return true ;

        } else {

            // Missing options are reported one at a time in the order host, port, user. For
            // example, with host given but port and user absent, the message names only port.
            if ( findOption("host") == null || 
                 findOption("port") == null || 
                 findOption("user") == null ) {

                String optionName = null;
                findOption("host");
                if ( findOption("host") == null ) {
                    optionName = "host" ;
                } else if ( findOption("port") == null ) {
                    optionName = "port" ;
                } else {
                    optionName = "user" ;
                }

                throw new CommandValidationException(
                    getLocalizedString(
                        "RequiredOptionsNotProvided",
                        new Object[] { optionName } ) );
            }

            // The password is handled only after host, port and user are present; a
            // non-interactive run without a password fails here.
            if (!isPasswordProvided()) {
                if ( isInteractive() ) {
                    initPasswordOption();
                } else {
                    throw new CommandValidationException(
                        getLocalizedString(
                            "RequiredOptionsNotProvided",
                            new Object[] { "password" } ) );
                }
            }
        }

        return status ;
	}

    public void runCommand()
        throws CommandException, CommandValidationException {

        if ( !validateOptions() )
            return ;

        // Taken from the adminserv option for both the local and the remote stop.
        boolean withAdmin = shutdownAdmin(); 
        // Stays empty until a name is resolved, so the catch message still has a value if the
        // lookup throws.
        String domainName = "" ;
        if ( isLocal() ) {
            // Stop server instances of a domain
            //
            try {

                if ( isTomcat() ) {

                    domainName = getPEDomainName();
                    stopPEDomain( domainName );
                    printMessage(getLocalizedString(
                        "DomainStopped",
                        new Object[] { domainName } ) );
                } else {
                    domainName = getDomain();
                    boolean stopStatus = stopDomain( domainName, withAdmin );
                    if( stopStatus ) {
                        printMessage(getLocalizedString(
                            "DomainStopped",
                            new Object[] { domainName } ) );
                    } else {
                        // This is thrown inside the try, so the catch below catches it and
                        // rethrows it after printing the cannot-stop message.
                        throw new CommandException(
                            getLocalizedString(
                                "CouldNotStopDomainInstances",
                                new Object[] { domainName } ) );
                    }
                }
                Debug.println(getClass().getName() + " : Command executed");

            } catch ( Exception e ) {
                Debug.printStackTrace(e);
                printMessage(getLocalizedString(
                    "CannotStopDomainName",
                    new Object[] { domainName } ) );
                throw new CommandException(e.getLocalizedMessage());
            }

        } else {
            ServerInstanceManager sim = getServerInstanceManager();
            try {
                // The remote path resolves no domain name and passes only the admin flag, so its
                // messages name no domain.
                sim.stopDomain(withAdmin);
                printMessage(getLocalizedString("DomainStoppedRemotely"));
            } catch (Exception e) {
                Debug.printStackTrace(e);
                printMessage(getLocalizedString("CannotStopDomainRemotely"));
                throw new CommandException(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Returns true when the option is absent, true for "true" and false for "false", compared
     * without regard to case. Any other value throws with the option name in lower case, e.g.
     * "adminserv".
     */
    private boolean shutdownAdmin( ) throws CommandValidationException {

        boolean withAdmin = true; 
        Option noAdminOption = findOption(ADMIN_SERV);
        if (noAdminOption != null) {
            String noAdminStr = noAdminOption.getValue();
            if (noAdminStr.equalsIgnoreCase("true")) {
                withAdmin = true ;
            } else if (noAdminStr.equalsIgnoreCase("false")) {
                withAdmin = false;
            } else {
                throw new CommandValidationException(
                    getLocalizedString("InvalidOptionValue") + ": " +
                                    noAdminOption.getName().toLowerCase());
            }
        }

        return withAdmin ;
    }
}
