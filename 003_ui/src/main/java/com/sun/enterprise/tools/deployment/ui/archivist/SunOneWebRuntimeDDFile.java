/*
 * Reads and writes the web module's runtime descriptor as a schema2beans SunWebApp graph. read
 * parses the stream, attaches the graph to the bundle and registers service references. When the
 * bundle has web services, it links servlets and their web service endpoints to graph entries. It
 * then copies the context root from the graph. write serialises the attached graph, building one
 * first if none exists and giving a default doctype only to graphs without one.
 */
package com.sun.enterprise.tools.deployment.ui.archivist;

import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.WebComponentDescriptorImpl;
import com.sun.enterprise.deployment.io.runtime.WebRuntimeDDFile;
import com.sun.enterprise.tools.common.dd.webapp.Servlet;
import com.sun.enterprise.tools.common.dd.webapp.SunWebApp;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorTools;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.util.Print;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import org.netbeans.modules.schema2beans.Schema2BeansException;

public class SunOneWebRuntimeDDFile extends WebRuntimeDDFile {

    public SunOneWebRuntimeDDFile() {
        super();
    }

    public Descriptor read(Descriptor descriptor, InputStream is) {

        SunWebApp swa = null;
        try {
            // A parse failure is printed and rethrown unchecked with only its message; nothing is
            // attached in that case.
            swa = SunWebApp.createGraph(is);
        } catch (Schema2BeansException se) {
            se.printStackTrace();
            throw new RuntimeException(se.getMessage());
        }

        SunOneUtils.setSunDescriptor(descriptor, swa);
        SunOneUtils.addServiceRefs(swa, (WebBundleDescriptor) descriptor);

        // Servlet and endpoint linking runs only for bundles with web services; otherwise servlets
        // get no adapter.
        if (((WebBundleDescriptor)descriptor).hasWebServices()) {
            setServlets(descriptor, swa);
        }

        // The context root is taken from the runtime graph, replacing what the bundle held.
        if (descriptor instanceof WebBundleDescriptor) {
            ((WebBundleDescriptor)descriptor).setContextRoot(
                    swa.getContextRoot());
        } else {
           Print.printStackTrace("Not a WebBundleDescriptor! " + 
                                   DT.className(descriptor));
        }

        return descriptor;
    }

    public void write(Descriptor descriptor, OutputStream os) {
        SunWebApp swa = 
            (SunWebApp)SunOneUtils.getSunDescriptor(descriptor);
        // nasty hack to create runtime files if one doesnt exist
        if (swa == null) {
            SunOneUtils.createSunOneXml(descriptor);
            swa = (SunWebApp)SunOneUtils.getSunDescriptor(descriptor);
        }
        // Graphs read from a file keep their declared doctype; only one with no public id gets the
        // Servlet 2.4 DTD.
        if (swa.graphManager().getPublicId() == null) {
        swa.graphManager().setDoctype("-//Sun Microsystems, Inc.//DTD Sun ONE Application Server 8.0 Servlet 2.4//EN", "http://www.sun.com/software/sunone/appserver/dtds/sun-web-app_2_4-0.dtd");        
        }
        // Write failures are logged and rethrown, so the caller can tell the stream is incomplete.
        try {
            swa.write(os);
        } catch (Exception ex) {
            Print.dprintStackTrace("Exception in writing "
                + "out descriptors : " + descriptor.getName());
            throw new RuntimeException(ex.getMessage());
        }
    }

    private void setServlets(Descriptor desc, SunWebApp swa) {
        WebComponentDescriptorImpl wcd = null;
        ((WebBundleDescriptor)desc).getServletDescriptors();
        Iterator itr =
            ((WebBundleDescriptor)desc).getServletDescriptors().iterator();
        while (itr.hasNext()) {
            wcd = (WebComponentDescriptorImpl)itr.next();
            // Only servlets that implement a web service endpoint are matched to runtime entries.
            if (DescriptorTools.hasWebServiceEndpoint(wcd)) {
                setServlet((BundleDescriptor)desc, wcd, swa);
            }
        }
    }
    
    private void setServlet(BundleDescriptor bd, WebComponentDescriptorImpl sd, 
        SunWebApp swa) {
        Servlet servlet = null;
        for (int i = 0; i < swa.sizeServlet(); i++) {
            servlet = swa.getServlet(i);
            // Matching is by canonical name, and the first servlet with that name ends the search.
            // It is attached only when it declares endpoints, so a same-named entry without
            // endpoints leaves the servlet unlinked.
            if (sd.getCanonicalName().equals(servlet.getServletName())) {
                if (servlet.sizeWebserviceEndpoint() > 0) {
                    SunOneUtils.setSunDescriptor(sd, servlet);
                    setWebserviceEndpoints(bd, sd, servlet);
                }
                return;
            }
        }
    }
    
    private void setWebserviceEndpoints(BundleDescriptor bd, 
            WebComponentDescriptorImpl sd, Servlet servlet) {
        com.sun.enterprise.deployment.WebServiceEndpoint wse = null;
        // Each endpoint this servlet implements is paired with one of the runtime servlet's
        // endpoint entries.
        Iterator itr = bd.getWebServices().getEndpointsImplementedBy(sd).
            iterator();
        while (itr.hasNext()) {
            wse = (com.sun.enterprise.deployment.WebServiceEndpoint)
                itr.next();
            setWebserviceEndpoint(wse, servlet);
        }
    }

    private void setWebserviceEndpoint(com.sun.enterprise.deployment.
           WebServiceEndpoint wse, Servlet servlet) {
        for (int i = 0; i < servlet.sizeWebserviceEndpoint(); i++) {
            com.sun.enterprise.tools.common.dd.WebserviceEndpoint endpoint = 
                servlet.getWebserviceEndpoint(i);
            // Pairing is by endpoint name against port-component-name. The first equal entry is
            // attached, and an endpoint with no match is left without an adapter, since none is
            // created.
            if (wse.getEndpointName().equals(
                        endpoint.getPortComponentName())) {
                SunOneUtils.setSunDescriptor(wse, endpoint);
                return;
            } 
        }
    }
}
