/*
 * Maps an application client descriptor to an application-client element and back. Writing creates
 * the root, then writes the shared display data, the references and the message destinations, in
 * that order. Reading builds a fresh ApplicationClientDescriptor and fills it from the same three
 * groups through the inherited read helpers.
 */
package com.sun.enterprise.deployment.node.appclient;

import com.sun.enterprise.deployment.ApplicationClientDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.MessageDestinationDescriptor;
import com.sun.enterprise.deployment.node.DeploymentDescriptorNode;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * application-client.xml: display name, description, references and message destinations.
 */
public class AppClientNode extends DeploymentDescriptorNode {

    static {
	// Runs once, when the class is initialized, so the element list is passed to declare before
	// any instance reads or writes.
	declare("application-client", "*description *display-name *icon env-entry ejb-ref ejb-local-ref *service-ref"
	    + " resource-ref resource-env-ref *message-destination-ref callback-handler *message-destination");
    }

    public String getXMLRootTag() {
	return "application-client";
    }

    public String getSpecVersion() {
	return "1.4";
    }

    public Element writeDescriptor(Document doc, Descriptor descriptor) {
	ApplicationClientDescriptor acd = (ApplicationClientDescriptor) descriptor;
	Element root = createRoot(doc);
	writeCommon(doc, root, acd);
	writeReferences(doc, root, acd);
	writeMessageDestinations(doc, root, acd.getMessageDestinations());
	return root;
    }

    public Descriptor readDescriptor(Element root) {
	ApplicationClientDescriptor acd = new ApplicationClientDescriptor();
	readCommon(root, acd);
	readReferences(root, acd);
	// Each destination is handed to addMessageDestination on its own, rather than set as a whole
	// collection.
	for ( Iterator i = readMessageDestinations(root).iterator(); i.hasNext(); )
	    acd.addMessageDestination((MessageDestinationDescriptor) i.next());
	return acd;
    }
}
