package com.sun.enterprise.tools.cli;

import com.sun.enterprise.admin.util.Debug;
import com.sun.enterprise.tools.cli.framework.Command;
import com.sun.enterprise.tools.cli.framework.CommandEnvironment;
import com.sun.enterprise.tools.cli.framework.CommandException;
import com.sun.enterprise.tools.cli.framework.CommandLineParser;
import com.sun.enterprise.tools.cli.framework.CommandNotFoundException;
import com.sun.enterprise.tools.cli.framework.CommandValidationException;
import com.sun.enterprise.tools.cli.framework.GlobalsManager;
import com.sun.enterprise.tools.cli.framework.ICommandEnvironment;
import com.sun.enterprise.tools.cli.framework.InputsAndOutputs;
import com.sun.enterprise.tools.cli.framework.LocalizationException;

import java.util.StringTokenizer;

/**
 * The entry point for the iasadmin cli.
 *
 * <p>A command can be run either from the program arguments or
 * from a single command line string passed to invokeCLI.
 */
public class IasAdminMain
{

    /**
     * Static so that main's error handlers can reach the command after invokeCommand throws. It is
     * reset at the start of each invocation.
     */
    private static Command command = null;

	/**
	* Runs a command given as a single command line.
	*/
	public static void invokeCLI(String cmdline, InputsAndOutputs io) throws CommandException,
			CommandValidationException, CommandNotFoundException {
		// Splits on whitespace only, so a quoted argument containing spaces becomes several
		// tokens.
		String[] args = convertLineToArgs(cmdline);
		invokeCommand(args, io);
	}

    /**
     * The entry point for running a CLI command.
     *
     * <p>A CLI command needs to consist of arguments representing
     * options and operands. Without arguments the "multimode"
     * command is run.
     */
    public static void main(String args[])
    {
        int exitCode = 0;
        try 
        {
            long timeBefore = System.currentTimeMillis();
            invokeCommand(args, null);
			long timeAfter = System.currentTimeMillis();
			Debug.println("Time taken for the command is "  
				+ (timeAfter-timeBefore) + " milliseconds");
        } 
		catch(LocalizationException le)
		{
			System.out.println(le.getLocalizedMessage());
			Debug.printStackTrace(le);
			exitCode = 1;
        } 
        catch(CommandValidationException cve) 
        {
            Debug.printStackTrace(cve);
            GlobalsManager.getInstance(); 
			InputsAndOutputs io =
				GlobalsManager.getInputsAndOutputs();
            // The command is null when parsing failed before one was obtained; the failure then
            // shows only in the exit code.
            if (command != null) {
                String helpText = command.getHelp();
                // A help text of at most one character is treated as no such command, so
                // CommandNotFound is printed instead of the usage.
                if(helpText.length() > 1) {
                    io.getUserOutput().println(cve.getMessage());
                    System.out.println("Command '" + command.getName() 
                        + "' not executed successfully");
                    io.getUserOutput().println(command.getUsage());
                } else {
                    io.getUserOutput().println(GlobalsManager.getLocalizedString("CommandNotFound"));
                }
            }
            exitCode = 1;
        } catch (Exception e) {
            Debug.printStackTrace(e);
            GlobalsManager.getInstance(); 
			InputsAndOutputs io =
				GlobalsManager.getInputsAndOutputs();
            io.getUserOutput().println(e.getMessage());
            exitCode = 1;
        }
        // Any failure exits with 1, success with 0.
        System.exit(exitCode);
    } 

	private static void invokeCommand(String[] args, 
			InputsAndOutputs io) 
		throws CommandException, 
			   CommandValidationException, 
			   CommandNotFoundException {

        // Cleared so that a failure in this call is not attributed to the command from an earlier
        // invokeCLI.
        command = null;

        initializeCLI();
		// Must run before parsing, because the error handlers in main read the InputsAndOutputs
		// installed here.
		initGlobalsManager(io);

        if (Debug.getEnabled()) {
            printArgs(args);
        }

        // An empty or blank line passed to invokeCLI also ends up here and runs multimode.
        if ( args == null || args.length == 0 ) {
            args = new String[] { "multimode" };
        } 

        CommandLineParser cliParser = new CommandLineParser(args);
        command = cliParser.getCommand();
        command.runCommand();
	}

    public static Command getCommand() {
        return command;
    }

	/*
	* Convert a command line such as "help commands" into an
	* array of String arguments, such as java main(args) would have received.
	* The StringTokenizer does NOT interpret quotes
	* or back slash escaping.
	*/
	private static String[] convertLineToArgs(String line) {
		StringTokenizer st = new StringTokenizer(line);				
		int count = st.countTokens();
		String [] cmdargs = null;
		
		cmdargs = new String[count];
		for (int i = 0; i < count ; i++) {
			cmdargs [i] = (String)st.nextElement();
		}
		return cmdargs;
	}


    /**
     * Enables debug output when the Debug system property is set
     */
    private static void initializeCLI() {

        // Any value, even an empty one, enables debug output; only an absent property disables it.
        String s = System.getProperty("Debug");

        if(s != null) {
            Debug.setEnabled(true);
        } else {
            Debug.setEnabled(false);
        }
    }

	private static void initGlobalsManager(
			InputsAndOutputs io) {
		// A null io means a local run from main, while invokeCLI callers supply their own.
		if (io == null) {
			// local invocation
			io = new InputsAndOutputs();
		}
		IasAdminGlobalsManager globalsMgr = 
			new IasAdminGlobalsManager();
		globalsMgr.setInputsAndOutputs(io);

		ICommandEnvironment env = 
			new CommandEnvironment();
		globalsMgr.setGlobalsEnv(env);

		// Replaces the global instance on every invocation.
		GlobalsManager.setInstance(globalsMgr);
	}


    /**
     * Print all the arguments to the debug output
     */
    private static void printArgs(String[] args) {

        for(int i = 0; i < args.length; i++) {
            Debug.println("argument[" + i + "] = " + args[i]);
        }
    }
}
