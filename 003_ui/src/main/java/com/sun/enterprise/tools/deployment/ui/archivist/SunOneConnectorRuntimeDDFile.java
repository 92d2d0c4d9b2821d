package com.sun.enterprise.tools.deployment.ui.archivist;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.io.runtime.ConnectorRuntimeDDFile;
import com.sun.enterprise.tools.common.dd.SunBaseBean;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.util.Print;

import java.io.InputStream;
import java.io.OutputStream;

import org.netbeans.modules.schema2beans.Schema2BeansException;

/**
 * The resource adapter's runtime descriptor: kept as a plain bean graph, attached to the
 * connector descriptor, and written back as read. A module without one gets none.
 */
public class SunOneConnectorRuntimeDDFile extends ConnectorRuntimeDDFile {

    public static final String ROOT_TAG = "sun-connector";

    public SunOneConnectorRuntimeDDFile() {
	super();
    }

    public Descriptor read(Descriptor descriptor, InputStream is) {
	try {
	    SunOneUtils.setSunDescriptor(descriptor, SunBaseBean.createGraph(ROOT_TAG, is));
	} catch (Schema2BeansException se) {
	    throw new RuntimeException(se.getMessage());
	}
	return descriptor;
    }

    public void write(Descriptor descriptor, OutputStream os) {
	SunBaseBean sbb = SunOneUtils.getSunDescriptor(descriptor);
	if (sbb == null) {
	    return;
	}
	try {
	    sbb.write(os);
	} catch (Exception ex) {
	    Print.dprintStackTrace("Exception in writing out descriptors : " + descriptor.getName(), ex);
	    throw new RuntimeException(ex.getMessage());
	}
    }
}
