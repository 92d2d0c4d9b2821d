/*
 * Reads and edits the security-role-mapping entries of the runtime bean held by an application, or
 * by the module that owns a component. The constructor makes sure that bean exists first. Each
 * method then does nothing, or returns an empty array, when there is still no bean.
 */
package com.sun.enterprise.tools.deployment.ui.shared.sunone;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.common.dd.SecurityRoleMapping;
import com.sun.enterprise.tools.common.dd.SunBaseBean;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorTools;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;

/**
 * The security role mappings of the runtime descriptor of an application or module.
 */
public class CommonDescriptorUtil {

    private final SunBaseBean sunDescriptor;

    public CommonDescriptorUtil(Application app) {
	this((Descriptor) app);
    }

    /** For a component, the mappings of its module. */
    public CommonDescriptorUtil(Descriptor d) {
	// An application keeps its own runtime bean; any other descriptor is first mapped to its
	// bundle descriptor, whose bean is then created if absent and read.
	Descriptor owner = (d instanceof Application) ? d : DescriptorTools.getBundleDescriptor(d);
	SunOneUtils.createSunOneXml(owner);
	sunDescriptor = SunOneUtils.getSunDescriptor(owner);
    }

    public SecurityRoleMapping[] getSecurityRoleMapping() {
	if ( sunDescriptor == null )
	    return new SecurityRoleMapping[0];
	return (SecurityRoleMapping[]) sunDescriptor.getBeans("security-role-mapping").toArray(new SecurityRoleMapping[0]);
    }

    public void addSecurityRoleMapping(SecurityRoleMapping m) {
	if ( sunDescriptor != null )
	    sunDescriptor.addBean("security-role-mapping", m);
    }

    public void removeSecurityRoleMapping(SecurityRoleMapping m) {
	if ( sunDescriptor != null )
	    sunDescriptor.removeBean(m);
    }
}
