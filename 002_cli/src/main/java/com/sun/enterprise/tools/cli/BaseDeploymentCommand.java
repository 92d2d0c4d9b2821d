package com.sun.enterprise.tools.cli;

import com.sun.enterprise.tools.cli.framework.Operand;

/**
 * Base of the deployment commands that run against the admin server.
 */
public abstract class BaseDeploymentCommand extends BaseAdminCommand {

    /** The operand at an index, used as an instance name. */
    public String getInstanceOperand(int index) {
        return ((Operand) getOperands().get(index)).getName();
    }
}
