package com.sun.enterprise.tools.deployment.ui.archivist;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.archivist.AbstractArchive;
import com.sun.enterprise.deployment.archivist.EjbArchivist;
import com.sun.enterprise.deployment.io.DeploymentDescriptorFile;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.util.Print;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * This Class implements the SunOneEjbArchivist
 */

public class SunOneEjbArchivist extends EjbArchivist {

	public SunOneEjbArchivist() {
		Print.dprintln("Create SunOneEjbArchivist");
	}

	public DeploymentDescriptorFile getConfigurationDDFile() {
		return new SunOneEjbRuntimeDDFile();
	}

	/**
	 * Save the deployment descriptors to the passed archive.
	 * 
	 * @param out
	 *            where to save the descriptors.
	 */
	protected void writeExtraDeploymentDescriptors(AbstractArchive out)
			throws IOException {

		// The standard extra descriptors go first, and the CMP mapping entry is appended after
		// them.
		super.writeExtraDeploymentDescriptors(out);

		Descriptor desc = getDescriptor();
		if (isHandlingRuntimeInfo()) {
			SunOneEjbRuntimeDDFile confDD = (SunOneEjbRuntimeDDFile) getConfigurationDDFile();
			if (confDD != null) {
				// An entry is added only when runtime info is handled and a SunCmpMappings graph
				// is attached. Otherwise the archive gets no mapping file.
				if (SunOneUtils.getSunCmpMappings(desc) != null) {
					OutputStream os = out
							.addEntry("META-INF/sun-cmp-mappings.xml");
					confDD.writeCmpMappings(desc, os);
					out.closeEntry(os);
				}
			}
		}
	}

	/**
	 * Add the CMP mapping file to the list of files to skip.
	 */
	public Vector getListOfFilesToSkip() {
		Vector filesToSkip = super.getListOfFilesToSkip();
		// The mapping file is listed as skipped only when a runtime descriptor path is set.
		if (getRuntimeDeploymentDescriptorPath() != null) {
			filesToSkip.add("META-INF/sun-cmp-mappings.xml");
		}
		return filesToSkip;
	}
}
