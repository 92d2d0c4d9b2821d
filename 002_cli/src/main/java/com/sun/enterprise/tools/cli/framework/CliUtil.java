package com.sun.enterprise.tools.cli.framework;

import java.io.Console;
import java.io.IOException;

/**
 * Reads a password: from the console without echo, or as a line of the user input when there is
 * no console.
 */
public class CliUtil {

    public String getPassword() {
        Console console = System.console();
        if (console != null) {
            char[] password = console.readPassword();
            return password == null ? null : new String(password);
        }
        try {
            return GlobalsManager.getInputsAndOutputs().getUserInput().readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
