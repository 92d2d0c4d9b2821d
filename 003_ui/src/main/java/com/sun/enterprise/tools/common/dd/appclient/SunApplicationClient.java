/*
 * Root bean of an application-client runtime descriptor. createGraph parses a stream into a fresh
 * instance, and the typed accessors work on its service-ref and message-destination children,
 * which childClass turns into concrete beans. Other listed tags, such as ejb-ref, are read as
 * plain beans and are reached only through the generic SunBaseBean methods.
 */
package com.sun.enterprise.tools.common.dd.appclient;

import com.sun.enterprise.tools.common.dd.MessageDestination;
import com.sun.enterprise.tools.common.dd.ServiceRef;
import com.sun.enterprise.tools.common.dd.SunBaseBean;

import java.io.InputStream;

import org.netbeans.modules.schema2beans.Schema2BeansException;

/**
 * The application client's runtime descriptor: service references and message destinations.
 */
public class SunApplicationClient extends SunBaseBean {

    public static final String ROOT_TAG = "sun-application-client";

    public SunApplicationClient() {
	super(ROOT_TAG);
    }

    public static SunApplicationClient createGraph(InputStream is) throws Schema2BeansException {
	// readGraph returns the bean it was given, so this cast always holds. It throws
	// Schema2BeansException when parsing fails or when the root element is not
	// sun-application-client.
	return (SunApplicationClient) readGraph(new SunApplicationClient(), is);
    }

    protected Class childClass(String tag) {
	return tag.equals("message-destination") ? MessageDestination.class
	    : tag.equals("service-ref") ? ServiceRef.class : null;
    }

    protected String[] propertyOrder() {
	return new String[] { "ejb-ref", "resource-ref", "resource-env-ref", "service-ref",
	    "message-destination" };
    }

    public MessageDestination[] getMessageDestination() {
	// The array cast needs every message-destination child to be a MessageDestination; children
	// read from a document are, through childClass.
	return (MessageDestination[]) toArray("message-destination", new MessageDestination[0]);
    }

    public void addMessageDestination(MessageDestination md) { addBean("message-destination", md); }
    public void removeMessageDestination(MessageDestination md) { removeBean(md); }

    public ServiceRef[] getServiceRef() {
	return (ServiceRef[]) toArray("service-ref", new ServiceRef[0]);
    }

    public void addServiceRef(ServiceRef sr) { addBean("service-ref", sr); }
    public void removeServiceRef(ServiceRef sr) { removeBean(sr); }
}
