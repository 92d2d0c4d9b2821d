// Stand-in for the application server's progress reporting: operations of the in-process server
// finish before they return, so the progress object only reports the outcome.
package com.sun.enterprise.deployapi;

import javax.enterprise.deploy.shared.ActionType;
import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.shared.StateType;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.status.ClientConfiguration;
import javax.enterprise.deploy.spi.status.DeploymentStatus;
import javax.enterprise.deploy.spi.status.ProgressEvent;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.enterprise.deploy.spi.status.ProgressObject;

public class InProcessProgress implements ProgressObject, DeploymentStatus {
    private final CommandType command;
    private final TargetModuleID[] result;
    private final String message;
    private final boolean failed;

    public InProcessProgress(CommandType command, TargetModuleID[] result, String message, boolean failed) {
        this.command = command;
        this.result = (result == null) ? new TargetModuleID[0] : result;
        this.message = message;
        this.failed = failed;
    }

    public DeploymentStatus getDeploymentStatus() {
        return this;
    }

    public TargetModuleID[] getResultTargetModuleIDs() {
        return result;
    }

    public ClientConfiguration getClientConfiguration(TargetModuleID id) {
        return null;
    }

    public boolean isCancelSupported() {
        return false;
    }

    /**
     * Unlike the JSR-88 ProgressObject, which declares the checked OperationUnsupportedException
     * for cancel and stop, this stub throws the unchecked UnsupportedOperationException, so
     * callers catching OperationUnsupportedException will not catch it.
     */
    public void cancel() {
        throw new UnsupportedOperationException("cancel");
    }

    public boolean isStopSupported() {
        return false;
    }

    public void stop() {
        throw new UnsupportedOperationException("stop");
    }

    /** The operation is over already: the listener hears its final state at once. */
    public void addProgressListener(ProgressListener l) {
        for (int i = 0; i < Math.max(result.length, 1); i++) {
            l.handleProgressEvent(new ProgressEvent(this, (result.length > 0) ? result[i] : null, this));
        }
    }

    public void removeProgressListener(ProgressListener l) {
    }

    public StateType getState() {
        return failed ? StateType.FAILED : StateType.COMPLETED;
    }

    public CommandType getCommand() {
        return command;
    }

    public ActionType getAction() {
        return ActionType.EXECUTE;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCompleted() {
        return !failed;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isRunning() {
        return false;
    }
}
