/*
 * Holds the three streams commands read and write, starting on the process console. Each setter
 * replaces one stream for later getters. GlobalsManager hands out the instance, so a replacement
 * takes effect on the next call.
 */
package com.sun.enterprise.tools.cli.framework;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Where commands read the user's input and write their messages and errors: the console unless
 * set otherwise.
 */
public class InputsAndOutputs {

    private BufferedReader userInput = new BufferedReader(new InputStreamReader(System.in));

    private PrintStream userOutput = System.out;

    private PrintStream errorOutput = System.err;

    public BufferedReader getUserInput() {
        return userInput;
    }

    public void setUserInput(InputStream in) {
        // A new reader is made, so text the old reader had already buffered is dropped with it.
        userInput = new BufferedReader(new InputStreamReader(in));
    }

    public PrintStream getUserOutput() {
        return userOutput;
    }

    public void setUserOutput(PrintStream out) {
        userOutput = out;
    }

    public PrintStream getErrorOutput() {
        return errorOutput;
    }

    public void setErrorOutput(PrintStream err) {
        errorOutput = err;
    }
}
