/*
 * Contract for a task: init supplies a connection, an input reader, an output writer and
 * parameters; go performs the work and may throw any exception.
 */
package com.taldevex.tools;

import java.io.PrintWriter;
import java.io.Reader;
import java.sql.Connection;
import java.util.Vector;

public interface toolsIRunInterface {
    public void go() throws Exception;

    public void init(
        Connection con,
        Reader fileReader,
        PrintWriter outputWriter,
        Vector params);
}
