package com.sun.enterprise.tools.deployment.ui.archivist;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.io.runtime.ApplicationRuntimeDDFile;
import com.sun.enterprise.tools.common.dd.application.SunApplication;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.util.Print;

import java.io.InputStream;
import java.io.OutputStream;

import org.netbeans.modules.schema2beans.Schema2BeansException;

public class SunOneAppRuntimeDDFile extends ApplicationRuntimeDDFile {

	public SunOneAppRuntimeDDFile() {
		super();
	}

	/**
	 * Parses the stream into a SunApplication graph and attaches it to the descriptor. A parse
	 * failure is rethrown unchecked with only the message.
	 */
	public Descriptor read(Descriptor descriptor, InputStream is) {
		SunApplication sa = null;
		try {
			sa = SunApplication.createGraph(is);
		} catch (Schema2BeansException se) {
			se.printStackTrace();
			throw new RuntimeException(se.getMessage());
		}

		// add the sun application to its parent descriptor as an adapter
		SunOneUtils.setSunDescriptor(descriptor, sa);
		return descriptor;
	}

	public void write(Descriptor descriptor, OutputStream os) {
		SunApplication sa = (SunApplication) SunOneUtils
				.getSunDescriptor(descriptor);
		// nasty hack to create sun-one xml files if one doesnt exist
		if (sa == null) {
			// No graph attached yet, so one is created and fetched again before the doctype is
			// set.
			SunOneUtils.createSunOneXml(descriptor);
			sa = (SunApplication) SunOneUtils.getSunDescriptor(descriptor);
		}
		// A graph read keeps the doctype it declared; a new one gets this DTD.
		if (sa.graphManager().getPublicId() == null) {
		sa
				.graphManager()
				.setDoctype(
						"-//Sun Microsystems, Inc.//DTD Sun ONE Application Server 8.0 J2EE Application 1.4//EN",
						"http://www.sun.com/software/sunone/appserver/dtds/sun-application_1_4-0.dtd");
		}
		// Write failures are logged and rethrown unchecked so the caller sees the stream is incomplete.
		try {
			sa.write(os);
		} catch (Exception ex) {
			Print.dprintStackTrace("Exception in writing out descriptors : "
					+ descriptor.getName());
			throw new RuntimeException(ex.getMessage(), ex);
		}

	}
}
