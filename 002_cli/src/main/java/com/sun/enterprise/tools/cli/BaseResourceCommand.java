package com.sun.enterprise.tools.cli;

/**
 * Base of the resource commands that run against the admin server.
 */
public abstract class BaseResourceCommand extends BaseAdminCommand {
}
