package com.sun.enterprise.tools.cli;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Prompts on an output stream and reads the answer as a line of an input stream.
 */
public class PromptStream {

    private final BufferedReader in;

    private final PrintStream out;

    public PromptStream(InputStream in, PrintStream out) {
        this.in = new BufferedReader(new InputStreamReader(in));
        this.out = out;
    }

    /** The line read, or null at the end of the input. */
    public String readln(String prompt) {
        out.print(prompt + "> ");
        out.flush();
        try {
            return in.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
