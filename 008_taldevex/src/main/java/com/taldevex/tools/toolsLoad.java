/*
 * Runs SQL load scripts through toolsCommander, either from the command line through main or on an
 * already open connection through the two load methods. Both load methods run the script with ECHO
 * and OUTPUT off, keep the connection's current auto-commit setting, and rethrow dbexcpException
 * as SQLException.
 */
package com.taldevex.tools;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.i18n.i18nManager;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Command-line entry point and helpers for running SQL load scripts.
 */
public final class toolsLoad extends toolsLoadBase implements toolsConstants
{
    /**
     * Alternating parameter names and their default values, passed to execute together with the
     * LOAD label.
     */
    private static String PARAMETER[] = new String[] {
        "driver","com.taldevex.jdbc.jdbcUniversalDriver",
        "url","jdbc:pointbase:embedded:sample",
        "file","database.sql",
        "user","PBPUBLIC",
        "password","PBPUBLIC",
        "log", "false"
    };

    /**
     * On any failure this prints a banner with the exception class name, then runs execute again
     * with the single argument -?; an exception from that second run is ignored.
     */
    public static void main(String args[]) {
        toolsLoadBase self = new toolsLoad();

        try {
            self.execute(args, "LOAD", PARAMETER);
        }  catch (Exception e) {
               System.out.println(new StringBuffer()
                                       .append("\n*****************************************************************\n")
                                       .append(e.getClass().getName())
                                       .append(i18nManager.getString(mResource, "MSG_Exception_Check")).append("\n")
                                       .append("*****************************************************************").toString());
            try {
                self.execute(new String[] {"-?"}, "LOAD", PARAMETER);
            }  catch (Exception e2) { }
        }
    }

    /**
     * Reads the stream as UTF-8; if the JVM lacks that encoding, the method raises error 75001
     * with the encoding name.
     */
    public static void load(Connection c, InputStream in) throws SQLException {
        try {
            toolsCommander commander = new toolsCommander(c, false);
            try {
                commander.initialize(new toolsReaderWrapper(new InputStreamReader(in, "UTF8"),false),false,false,true,c.getAutoCommit(),false);
            } catch(UnsupportedEncodingException e) {
                throw new dbexcpException(75001,new Object[]{ "UTF8" });
            }
            commander.setMode("ECHO", false);
            commander.setMode("OUTPUT", false);
            commander.go();
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * Works like the stream variant but reads the named file through FileReader, which uses the
     * platform default charset; a missing file raises error 75000 with the exception text.
     */
    public static void load(Connection c, String file) throws SQLException {
        try {
            toolsCommander commander = new toolsCommander(c, false);
            try {
                commander.initialize(new toolsReaderWrapper(new FileReader(file),true),false,false,true,c.getAutoCommit(),false);
            } catch (FileNotFoundException e) {
                throw new dbexcpException(75000,new Object[]{ e.toString() });
            }
            commander.setMode("ECHO",false);
            commander.setMode("OUTPUT",false);
            commander.go();
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }
}
