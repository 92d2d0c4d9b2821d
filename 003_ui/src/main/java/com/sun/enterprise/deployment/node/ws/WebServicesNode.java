/*
 * Maps a module's web services to a webservices element and back. Writing accepts either a bundle,
 * whose web services descriptor is used, or that descriptor itself, and emits one
 * webservice-description per service with one port-component per endpoint. Reading ignores any
 * descriptor argument. It adds each service to the web services descriptor of the bundle given to
 * the constructor, so the node must be built with the bundle that will own the result.
 */
package com.sun.enterprise.deployment.node.ws;

import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.WebService;
import com.sun.enterprise.deployment.WebServiceEndpoint;
import com.sun.enterprise.deployment.WebServicesDescriptor;
import com.sun.enterprise.deployment.node.DeploymentDescriptorNode;

import java.util.Iterator;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * webservices.xml of a module: web service descriptions and their port components. It is
 * written from and read into the web services of the bundle given at construction.
 */
public class WebServicesNode extends DeploymentDescriptorNode {

    /**
     * The bundle whose web services descriptor receives everything readDescriptor reads.
     */
    private final BundleDescriptor bundle;

    static {
	declare("webservices", "description display-name icon *webservice-description");
	declare("webservice-description", "*description display-name icon *webservice-description-name *wsdl-file"
	    + " *jaxrpc-mapping-file *port-component");
	declare("port-component", "*description display-name *icon *port-component-name *wsdl-port"
	    + " *service-endpoint-interface *service-impl-bean *handler");
	key("webservice-description", "webservice-description-name");
	key("port-component", "port-component-name");
    }

    public WebServicesNode(BundleDescriptor bundle) {
	this.bundle = bundle;
    }

    protected String getSchemaFile() {
	return "j2ee_web_services_1_1.xsd";
    }

    /** The web services descriptor of a bundle keeps the document. */
    public Descriptor getDocumentHolder(Descriptor d) {
	// A descriptor that is not a bundle is returned unchanged.
	return (d instanceof BundleDescriptor) ? ((BundleDescriptor) d).getWebServices() : d;
    }

    public String getXMLRootTag() {
	return "webservices";
    }

    public String getSpecVersion() {
	return "1.1";
    }

    public Element writeDescriptor(Document doc, Descriptor descriptor) {
	// Makes the same bundle-or-descriptor choice as getDocumentHolder; any other descriptor type
	// fails the cast.
	WebServicesDescriptor wsd = (descriptor instanceof BundleDescriptor)
	    ? ((BundleDescriptor) descriptor).getWebServices() : (WebServicesDescriptor) descriptor;
	Element root = createRoot(doc);
	for ( Iterator i = wsd.getWebServices().iterator(); i.hasNext(); ) {
	    WebService ws = (WebService) i.next();
	    Element d = addElement(doc, root, "webservice-description");
	    add(doc, d, "description", ws.getDescription());
	    add(doc, d, "webservice-description-name", ws.getWebServiceName());
	    add(doc, d, "wsdl-file", ws.getWsdlFileUri());
	    add(doc, d, "jaxrpc-mapping-file", ws.getMappingFileUri());
	    for ( Iterator e = ws.getEndpoints().iterator(); e.hasNext(); ) {
		WebServiceEndpoint ep = (WebServiceEndpoint) e.next();
		Element pc = addElement(doc, d, "port-component");
		add(doc, pc, "description", ep.getDescription());
		writeIcon(doc, pc, ep);
		add(doc, pc, "port-component-name", ep.getEndpointName());
		QName q = ep.getWsdlPort();
		if ( q != null ) {
		    // The QName is written with the fixed prefix wp, declared on the wsdl-port element
		    // itself. For example, local part P in namespace urn:x becomes wsdl-port with
		    // xmlns:wp="urn:x" and text "wp:P".
		    Element wp = add(doc, pc, "wsdl-port", "wp:" + q.getLocalPart());
		    wp.setAttribute("xmlns:wp", q.getNamespaceURI());
		}
		add(doc, pc, "service-endpoint-interface", ep.getServiceEndpointInterface());
		Element sib = addElement(doc, pc, "service-impl-bean");
		// Only one link is written: ejb-link when the endpoint is implemented by an EJB component,
		// servlet-link otherwise.
		if ( ep.implementedByEjbComponent() )
		    add(doc, sib, "ejb-link", ep.getEjbLink());
		else
		    add(doc, sib, "servlet-link", ep.getWebComponentLink());
		writeHandlers(doc, pc, ep);
	    }
	}
	return root;
    }

    public Descriptor readDescriptor(Element root) {
	// Services go into the bundle's existing descriptor, and that same object is returned.
	WebServicesDescriptor wsd = bundle.getWebServices();
	for ( Iterator i = children(root, "webservice-description").iterator(); i.hasNext(); ) {
	    Element d = (Element) i.next();
	    WebService ws = new WebService(text(d, "webservice-description-name"));
	    ws.setDescription(text(d, "description"));
	    ws.setWsdlFileUri(text(d, "wsdl-file"));
	    ws.setMappingFileUri(text(d, "jaxrpc-mapping-file"));
	    for ( Iterator e = children(d, "port-component").iterator(); e.hasNext(); ) {
		Element pc = (Element) e.next();
		WebServiceEndpoint ep = new WebServiceEndpoint();
		ep.setDescription(text(pc, "description"));
		readIcon(pc, ep);
		ep.setEndpointName(text(pc, "port-component-name"));
		Element wp = child(pc, "wsdl-port");
		if ( wp != null ) {
		    String qn = wp.getTextContent().trim();
		    int p = qn.indexOf(':');
		    // The prefix before the first colon is resolved with namespaceOf on the wsdl-port
		    // element. With no colon, p is -1, so substring(0) keeps the whole text as the local
		    // part and the namespace is empty. An unresolved prefix also gives the empty
		    // namespace.
		    String ns = (p >= 0) ? namespaceOf(wp, qn.substring(0, p)) : null;
		    ep.setWsdlPort(new QName((ns != null) ? ns : "", qn.substring(p + 1)));
		}
		ep.setServiceEndpointInterface(text(pc, "service-endpoint-interface"));
		Element sib = child(pc, "service-impl-bean");
		if ( sib != null ) {
		    // ejb-link is used when present; otherwise servlet-link is read instead.
		    if ( text(sib, "ejb-link") != null )
			ep.setEjbLink(text(sib, "ejb-link"));
		    else
			ep.setWebComponentLink(text(sib, "servlet-link"));
		}
		readHandlers(pc, ep);
		ws.addEndpoint(ep);
	    }
	    wsd.addWebService(ws);
	}
	return wsd;
    }
}
