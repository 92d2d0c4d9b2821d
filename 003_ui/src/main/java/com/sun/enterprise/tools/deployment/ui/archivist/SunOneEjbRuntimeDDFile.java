/*
 * Reads and writes the EJB module's runtime descriptor as a schema2beans SunEjbJar graph and ties
 * its parts to the deployment descriptors. read parses the stream and attaches the graph to the
 * bundle. It then walks every bean, pairing it by name with an Ejb entry (creating one if absent),
 * settling the JNDI name on both sides and linking web service endpoints. It also attaches CMP
 * mappings when an archive and a jar name are available. write and writeCmpMappings serialise the
 * attached graphs, giving a default doctype only to graphs that declare none.
 */
package com.sun.enterprise.tools.deployment.ui.archivist;

import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.deployment.WebServiceEndpoint;
import com.sun.enterprise.deployment.archivist.AbstractArchive;
import com.sun.enterprise.deployment.io.runtime.EjbRuntimeDDFile;
import com.sun.enterprise.tools.common.dd.cmpmapping.SunCmpMappings;
import com.sun.enterprise.tools.common.dd.ejb.Ejb;
import com.sun.enterprise.tools.common.dd.ejb.EnterpriseBeans;
import com.sun.enterprise.tools.common.dd.ejb.SunEjbJar;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.util.Print;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import org.netbeans.modules.schema2beans.Schema2BeansException;

public class SunOneEjbRuntimeDDFile extends EjbRuntimeDDFile {

	public SunOneEjbRuntimeDDFile() {
	}


	/**
	 * Read the Sun ONE specific deployment descriptor and create adapters.
	 */
	public Descriptor read(Descriptor descriptor, InputStream is) {
		SunEjbJar sej = null;
		try {
			// A parse failure is printed and rethrown as an unchecked exception carrying only the
			// message.
			sej = SunEjbJar.createGraph(is);
		} catch (Schema2BeansException se) {
			se.printStackTrace();
			throw new RuntimeException(se.getMessage());
		}
		// setEjbs fetches the graph back from the descriptor rather than using its argument, so
		// this attach must happen first.
		SunOneUtils.setSunDescriptor(descriptor, sej);
		setEjbs(descriptor, sej);

		// Sun ONE cmp mapping descriptor
		String jarName = descriptor.getName();
		AbstractArchive absArch = SunOneUtils.getAbstractArchive();
		SunCmpMappings scm = null;
		// Without a current archive or a named jar no CMP mapping lookup is made, and no mappings
		// are attached to the descriptor here.
		if ((absArch != null) && (jarName != null)) {
			scm = SunOneUtils.createSunCmpMappings(absArch, jarName);
		}
		if (scm != null)
			SunOneUtils.setSunCmpMappings(descriptor, scm);

		return descriptor;
	}

	/**
	 * Sun ONE specific deployment descriptor writer.
	 */
	public void write(Descriptor descriptor, OutputStream os) {
		SunEjbJar sej = (SunEjbJar) SunOneUtils.getSunDescriptor(descriptor);
		// nasty hack to create runtime files if one doesnt exist
		if (sej == null) {
			SunOneUtils.createSunOneXml(descriptor);
			sej = (SunEjbJar) SunOneUtils.getSunDescriptor(descriptor);
		}
		// Only a graph without a public id gets this doctype, so one read from a file keeps its
		// own.
		if (sej.graphManager().getPublicId() == null) {
		sej
				.graphManager()
				.setDoctype(
						"-//Sun Microsystems, Inc.//DTD Sun ONE Application Server 8.0 EJB 2.1//EN",
						"http://www.sun.com/software/sunone/appserver/dtds/sun-ejb-jar_2_1-0.dtd");
		}
		try {
			sej.write(os);
		} catch (Exception ex) {
			Print.dprintStackTrace("Exception in writing out descriptors : "
					+ descriptor.getName());
			throw new RuntimeException(ex.getMessage());
		}
	}

	private void setEjbs(Descriptor desc, SunEjbJar sej) {
		SunEjbJar sunEjbJar = (SunEjbJar) SunOneUtils.getSunDescriptor(desc);
		EnterpriseBeans enterpriseBeans = sunEjbJar.getEnterpriseBeans();
		// A bundle whose runtime file has no enterprise-beans element gets one named after the
		// bundle, with a fresh unique id.
		if (enterpriseBeans == null) {
			enterpriseBeans = new EnterpriseBeans();
			sunEjbJar.setEnterpriseBeans(enterpriseBeans);
			enterpriseBeans.setName(desc.getName());
			enterpriseBeans.setUniqueId(SunOneUtils.createUID());
		}
		Iterator itr = ((EjbBundleDescriptor) desc).getEjbs().iterator();
		while (itr.hasNext()) {
			EjbDescriptor nextEjbDescriptor = (EjbDescriptor) itr.next();
			setEjb((BundleDescriptor) desc, nextEjbDescriptor, enterpriseBeans);
			SunOneUtils.addServiceRefs(SunOneUtils.getSunDescriptor(nextEjbDescriptor), nextEjbDescriptor);
		}
	}

	private void setEjb(BundleDescriptor bd, EjbDescriptor desc,
			EnterpriseBeans eb) {
		// The first Ejb whose name equals the bean name wins, and later duplicates are ignored.
		// With no match a new Ejb is appended, so every bean ends up with an adapter.
		for (int i = 0; i < eb.sizeEjb(); i++) {
			Ejb ejb = eb.getEjb(i);
			if (desc.getName().equals(ejb.getEjbName())) {
				SunOneUtils.setSunDescriptor(desc, ejb);
				checkJndiName(desc, ejb);
				setWebserviceEndpoints(bd, desc, ejb);
				return;
			}
		}
		Ejb ejb = new Ejb();
		ejb.setEjbName(desc.getName());
		checkJndiName(desc, ejb);
		eb.addEjb(ejb);
		// create an ejb and add adapter
		SunOneUtils.setSunDescriptor(desc, ejb);
		setWebserviceEndpoints(bd, desc, ejb);
	}

	private void checkJndiName(EjbDescriptor desc, Ejb ejb) {
		// The runtime name wins, then the descriptor's, then the bean name for both. For example,
		// a runtime null and a descriptor "" with bean CartBean sets both to CartBean.
		if (jndiOk(ejb.getJndiName())) {
			desc.setJndiName(ejb.getJndiName());
		} else if (jndiOk(desc.getJndiName())) {
			ejb.setJndiName(desc.getJndiName());
		} else {
			desc.setJndiName(desc.getName());
			ejb.setJndiName(desc.getName());
		}

	}

	private boolean jndiOk(String nm) {
		return !((nm == null) || "".equals(nm));
	}

	private void setWebserviceEndpoints(BundleDescriptor bd,
			EjbDescriptor ed, Ejb ejb) {

		Iterator itr = bd.getWebServices().getEndpointsImplementedBy(ed)
				.iterator();
		while (itr.hasNext()) {
			WebServiceEndpoint wse = (WebServiceEndpoint) itr.next();
			setWebserviceEndpoint(wse, ejb);
		}

	}

	private void setWebserviceEndpoint(WebServiceEndpoint wse,
			Ejb ejb) {

		// Endpoints with no matching port-component-name get no adapter; unlike beans, none is
		// created.
		for (int i = 0; i < ejb.sizeWebserviceEndpoint(); i++) {
			com.sun.enterprise.tools.common.dd.WebserviceEndpoint endpoint = ejb
					.getWebserviceEndpoint(i);
			if (wse.getEndpointName().equals(endpoint.getPortComponentName())) {
				SunOneUtils.setSunDescriptor(wse, endpoint);
				return;
			}
		}

	}

	/**
	 * Sun ONE specific CMP mapping descriptor writer.
	 */
	public void writeCmpMappings(Descriptor descriptor, OutputStream os) {
		SunCmpMappings scm = SunOneUtils.getSunCmpMappings(descriptor);
		// With no mappings attached, nothing is written to the stream.
		if (scm != null) {
			if (scm.graphManager().getPublicId() == null) {
			scm
					.graphManager()
					.setDoctype(
							"-//Sun Microsystems, Inc.//DTD Sun ONE Application Server 7.0 OR Mapping //EN",
							"http://www.sun.com/software/sunone/appserver/dtds/sun-cmp-mapping.dtd");
			}
			try {
				scm.write(os);
			} catch (Exception ex) {
				Print.dprintStackTrace("Exception in writing out descriptors : "
						+ descriptor.getName());
				throw new RuntimeException(ex.getMessage());
			}
		}
	}
}
