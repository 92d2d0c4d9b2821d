package com.sun.enterprise.deployapi.model;

import com.sun.enterprise.deployment.Application;

/**
 * An application (EAR) of the tool as a DeployableObject.
 */
public class SunJ2eeApplicationObject extends SunDeployableObject {

    public SunJ2eeApplicationObject(Application application) {
	super(application);
    }
}
