package com.sun.enterprise.tools.deployment.ui.archivist;

import com.sun.enterprise.deployment.ApplicationClientDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.io.runtime.AppClientRuntimeDDFile;
import com.sun.enterprise.tools.common.dd.appclient.SunApplicationClient;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.util.Print;

import java.io.InputStream;
import java.io.OutputStream;

import org.netbeans.modules.schema2beans.Schema2BeansException;

public class SunOneAppClientRuntimeDDFile extends AppClientRuntimeDDFile {
	public SunOneAppClientRuntimeDDFile() {
		super();
	}

	/**
	 * Parses the stream into a SunApplicationClient graph and attaches it to the given descriptor,
	 * which is returned. A parse failure is rethrown unchecked with only the message.
	 */
	public Descriptor read(Descriptor descriptor, InputStream is) {
		SunApplicationClient sac = null;
		try {
			sac = SunApplicationClient.createGraph(is);
		} catch (Schema2BeansException se) {
			se.printStackTrace();
			throw new RuntimeException(se.getMessage());
		}

		// add the sun application client to its parent descriptor as an adapter
		SunOneUtils.setSunDescriptor(descriptor, sac);
		SunOneUtils.addServiceRefs(sac, (ApplicationClientDescriptor) descriptor);
		return descriptor;
	}

	public void write(Descriptor descriptor, OutputStream os) {
		SunApplicationClient sac = (SunApplicationClient) SunOneUtils
				.getSunDescriptor(descriptor);
		// nasty hack to create runtime files if one doesnt exist
		if (sac == null) {
			// No graph attached yet, so one is created and fetched again before the doctype is
			// set.
			SunOneUtils.createSunOneXml(descriptor);
			sac = (SunApplicationClient) SunOneUtils.getSunDescriptor(descriptor);
		}
		// A graph read keeps the doctype it declared; a new one gets this DTD.
		if (sac.graphManager().getPublicId() == null) {
		sac.graphManager()
				.setDoctype(
						"-//Sun Microsystems, Inc.//DTD Sun ONE Application Server 8.0 Application Client 1.4//EN",
						"http://www.sun.com/software/sunone/appserver/dtds/sun-application-client_1_4-0.dtd");
		}
		// Write failures are logged and rethrown unchecked to the caller. The stream may hold
		// partial output.
		try {
			sac.write(os);
		} catch (Exception ex) {
			Print.dprintStackTrace("Exception in writing out descriptors : "
					+ descriptor.getName());
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}

}
