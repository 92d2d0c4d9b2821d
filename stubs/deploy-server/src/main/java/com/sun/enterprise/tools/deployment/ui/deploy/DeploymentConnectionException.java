// Stand-in for the application server connection: thrown when the server cannot be reached.
package com.sun.enterprise.tools.deployment.ui.deploy;

public class DeploymentConnectionException extends Exception {
    public DeploymentConnectionException(String msg) {
        super(msg);
    }
}
