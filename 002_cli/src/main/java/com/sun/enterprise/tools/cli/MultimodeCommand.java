package com.sun.enterprise.tools.cli;

import com.sun.enterprise.admin.util.Debug;
import com.sun.enterprise.tools.cli.framework.Command;
import com.sun.enterprise.tools.cli.framework.CommandException;
import com.sun.enterprise.tools.cli.framework.CommandValidationException;
import com.sun.enterprise.tools.cli.framework.GlobalsManager;
import com.sun.enterprise.tools.cli.framework.InputsAndOutputs;

import java.io.IOException;

/**
 * The "multimode" command: reads command lines from the user input and runs each one, until
 * "exit", "quit" or the end of the input. A failing command is reported and the next line read.
 */
public class MultimodeCommand extends Command {

    public void runCommand() throws CommandException, CommandValidationException {
        if (!validateOptions()) {
            return;
        }
        InputsAndOutputs io = GlobalsManager.getInputsAndOutputs();
        while (true) {
            printPrompt(getLocalizedString("MultimodePrompt") + " ");
            String line;
            try {
                line = io.getUserInput().readLine();
            } catch (IOException e) {
                throw new CommandException(e.getLocalizedMessage());
            }
            if (line == null || line.trim().equals("exit") || line.trim().equals("quit")) {
                return;
            }
            // A blank line would start another multimode, so it is skipped.
            if (line.trim().length() == 0) {
                continue;
            }
            try {
                IasAdminMain.invokeCLI(line, io);
            } catch (CommandValidationException e) {
                Debug.printStackTrace(e);
                io.getUserOutput().println(e.getMessage());
                Command failed = IasAdminMain.getCommand();
                if (failed != null) {
                    io.getUserOutput().println(failed.getUsage());
                }
            } catch (Exception e) {
                Debug.printStackTrace(e);
                io.getUserOutput().println(e.getMessage());
            }
        }
    }
}
