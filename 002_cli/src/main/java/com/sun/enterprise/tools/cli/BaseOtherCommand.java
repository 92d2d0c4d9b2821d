package com.sun.enterprise.tools.cli;

/**
 * Base of the configuration commands (realms, users, listeners, SSL) that run against the admin server.
 */
public abstract class BaseOtherCommand extends BaseAdminCommand {
}
