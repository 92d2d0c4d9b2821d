package com.sun.enterprise.tools.cli.framework;

/**
 * The environment the commands of one run share.
 */
public interface ICommandEnvironment {
}
