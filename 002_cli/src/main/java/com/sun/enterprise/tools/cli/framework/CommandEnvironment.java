package com.sun.enterprise.tools.cli.framework;

/**
 * The environment of one run of the command line.
 */
public class CommandEnvironment implements ICommandEnvironment {
}
