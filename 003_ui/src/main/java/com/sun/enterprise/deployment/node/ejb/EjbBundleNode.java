/*
 * Maps an EJB bundle descriptor to an ejb-jar element and back. Writing puts each bean under
 * enterprise-beans, with writeEjb choosing the element from the descriptor class and writeQuery
 * adding CMP queries, then writes roles and message destinations under assembly-descriptor.
 * Reading reverses this: readEjb picks the descriptor class from each element's name, and
 * readQuery rebuilds queries into the persistence descriptor, keyed by formatted method.
 */
package com.sun.enterprise.deployment.node.ejb;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbCMPEntityDescriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.deployment.EjbEntityDescriptor;
import com.sun.enterprise.deployment.EjbMessageBeanDescriptor;
import com.sun.enterprise.deployment.EjbSessionDescriptor;
import com.sun.enterprise.deployment.FieldDescriptor;
import com.sun.enterprise.deployment.MessageDestinationDescriptor;
import com.sun.enterprise.deployment.MethodDescriptor;
import com.sun.enterprise.deployment.PersistenceDescriptor;
import com.sun.enterprise.deployment.QueryDescriptor;
import com.sun.enterprise.deployment.node.DeploymentDescriptorNode;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * ejb-jar.xml: the session, entity and message-driven beans (classes, types, CMP fields and
 * queries, references) and the assembly descriptor (security roles, message destinations); the
 * other elements (relationships, permissions, transactions, environment) are kept as read.
 */
public class EjbBundleNode extends DeploymentDescriptorNode {

    static {
	// Shared by the three bean declarations; its leading space lets it be appended straight after
	// another name.
	String refs = " env-entry ejb-ref ejb-local-ref *service-ref resource-ref resource-env-ref *message-destination-ref";
	declare("ejb-jar", "*description *display-name *icon *enterprise-beans relationships *assembly-descriptor"
	    + " ejb-client-jar");
	declare("session", "*description *display-name *icon *ejb-name *home *remote *local-home *local"
	    + " *service-endpoint *ejb-class *session-type *transaction-type" + refs + " security-role-ref"
	    + " security-identity");
	declare("entity", "*description *display-name *icon *ejb-name *home *remote *local-home *local *ejb-class"
	    + " *persistence-type *prim-key-class *reentrant *cmp-version *abstract-schema-name *cmp-field"
	    + " *primkey-field" + refs + " security-role-ref security-identity *query");
	declare("message-driven", "*description *display-name *icon *ejb-name *home *remote *local-home *local"
	    + " *ejb-class *messaging-type *transaction-type *message-destination-type *message-destination-link"
	    + " activation-config" + refs + " security-identity");
	declare("assembly-descriptor", "*security-role method-permission container-transaction"
	    + " *message-destination exclude-list");
	key("session", "ejb-name");
	key("entity", "ejb-name");
	key("message-driven", "ejb-name");
	key("cmp-field", "field-name");
	key("query", "query-method");
    }

    public String getXMLRootTag() {
	return "ejb-jar";
    }

    public String getSpecVersion() {
	return "2.1";
    }

    public Element writeDescriptor(Document doc, Descriptor descriptor) {
	EjbBundleDescriptor ebd = (EjbBundleDescriptor) descriptor;
	Element root = createRoot(doc);
	writeCommon(doc, root, ebd);
	// enterprise-beans and assembly-descriptor are always created, even for a bundle with no
	// beans, roles or destinations.
	Element beans = addElement(doc, root, "enterprise-beans");
	for ( Iterator i = ebd.getEjbs().iterator(); i.hasNext(); )
	    writeEjb(doc, beans, (EjbDescriptor) i.next());
	Element asm = addElement(doc, root, "assembly-descriptor");
	writeRoles(doc, asm, ebd.getRoles());
	writeMessageDestinations(doc, asm, ebd.getMessageDestinations());
	return root;
    }

    private void writeEjb(Document doc, Element beans, EjbDescriptor ejb) {
	// Anything that is neither session nor entity is written as message-driven, and the else
	// branch below casts it to EjbMessageBeanDescriptor, so every bean here must be one of those
	// three kinds.
	String tag = (ejb instanceof EjbSessionDescriptor) ? "session"
	    : (ejb instanceof EjbEntityDescriptor) ? "entity" : "message-driven";
	Element e = addElement(doc, beans, tag);
	writeCommon(doc, e, ejb);
	add(doc, e, "ejb-name", ejb.getName());
	add(doc, e, "home", ejb.getHomeClassName());
	add(doc, e, "remote", ejb.getRemoteClassName());
	add(doc, e, "local-home", ejb.getLocalHomeClassName());
	add(doc, e, "local", ejb.getLocalClassName());
	// service-endpoint is written only for session beans, between local and ejb-class, the order
	// given in the session declaration.
	if ( ejb instanceof EjbSessionDescriptor )
	    add(doc, e, "service-endpoint", ejb.getWebServiceEndpointInterfaceName());
	add(doc, e, "ejb-class", ejb.getEjbClassName());
	if ( ejb instanceof EjbSessionDescriptor ) {
	    add(doc, e, "session-type", ((EjbSessionDescriptor) ejb).getSessionType());
	    add(doc, e, "transaction-type", ejb.getTransactionType());
	} else if ( ejb instanceof EjbEntityDescriptor ) {
	    EjbEntityDescriptor ent = (EjbEntityDescriptor) ejb;
	    add(doc, e, "persistence-type", ent.getPersistenceType());
	    add(doc, e, "prim-key-class", ent.getPrimaryKeyClassName());
	    // reentrant is always written, as "true" or "false".
	    add(doc, e, "reentrant", String.valueOf(ent.isReentrant()));
	    // A CMP entity writes its references before its queries, then returns early so the
	    // writeReferences call at the end is not run a second time.
	    if ( ent instanceof EjbCMPEntityDescriptor ) {
		EjbCMPEntityDescriptor cmp = (EjbCMPEntityDescriptor) ent;
		PersistenceDescriptor pd = cmp.getPersistenceDescriptor();
		add(doc, e, "cmp-version", cmp.getCMPVersion());
		add(doc, e, "abstract-schema-name", cmp.getAbstractSchemaName());
		for ( Iterator f = pd.getCMPFields().iterator(); f.hasNext(); ) {
		    FieldDescriptor fd = (FieldDescriptor) f.next();
		    Element cf = addElement(doc, e, "cmp-field");
		    add(doc, cf, "description", fd.getDescription());
		    add(doc, cf, "field-name", fd.getName());
		}
		if ( cmp.getPrimaryKeyFieldDesc() != null )
		    add(doc, e, "primkey-field", cmp.getPrimaryKeyFieldDesc().getName());
		writeReferences(doc, e, ejb);
		for ( Iterator q = pd.getQueries().values().iterator(); q.hasNext(); )
		    writeQuery(doc, e, (QueryDescriptor) q.next());
		return;
	    }
	} else {
	    EjbMessageBeanDescriptor mdb = (EjbMessageBeanDescriptor) ejb;
	    add(doc, e, "messaging-type", mdb.getMessagingType());
	    add(doc, e, "transaction-type", ejb.getTransactionType());
	    add(doc, e, "message-destination-type", mdb.getDestinationType());
	    add(doc, e, "message-destination-link", mdb.getMessageDestinationLinkName());
	}
	// Session, non-CMP entity and message-driven beans reach this line, so their references come
	// last.
	writeReferences(doc, e, ejb);
    }

    private void writeQuery(Document doc, Element e, QueryDescriptor qd) {
	MethodDescriptor md = qd.getQueryMethodDescriptor();
	// A query with no method descriptor is skipped entirely, because query-method could not be
	// filled.
	if ( md == null )
	    return;
	Element q = addElement(doc, e, "query");
	add(doc, q, "description", qd.getDescription());
	Element qm = addElement(doc, q, "query-method");
	add(doc, qm, "method-name", md.getName());
	Element mp = addElement(doc, qm, "method-params");
	String[] params = md.getParameterClassNames();
	for ( int i = 0; i < params.length; i++ )
	    add(doc, mp, "method-param", params[i]);
	// Local takes priority: if both mappings are flagged, only "Local" is written; if neither is,
	// no result-type-mapping element appears.
	if ( qd.getHasLocalReturnTypeMapping() )
	    add(doc, q, "result-type-mapping", "Local");
	else if ( qd.getHasRemoteReturnTypeMapping() )
	    add(doc, q, "result-type-mapping", "Remote");
	Element ql = addElement(doc, q, "ejb-ql");
	// A null query is written as empty text, so ejb-ql is never missing.
	ql.appendChild(doc.createTextNode((qd.getQuery() != null) ? qd.getQuery() : ""));
    }

    public Descriptor readDescriptor(Element root) {
	EjbBundleDescriptor ebd = new EjbBundleDescriptor();
	readCommon(root, ebd);
	Element beans = child(root, "enterprise-beans");
	// Passing null as the name takes the children of enterprise-beans without a filter, and
	// readEjb then dispatches on each element's own name.
	if ( beans != null )
	    for ( Iterator i = children(beans, null).iterator(); i.hasNext(); )
		ebd.addEjb(readEjb((Element) i.next()));
	Element asm = child(root, "assembly-descriptor");
	if ( asm != null ) {
	    readRoles(asm, ebd.getRoles());
	    for ( Iterator i = readMessageDestinations(asm).iterator(); i.hasNext(); )
		ebd.addMessageDestination((MessageDestinationDescriptor) i.next());
	}
	return ebd;
    }

    private EjbDescriptor readEjb(Element e) {
	String tag = localName(e);
	EjbDescriptor ejb;
	// Any name other than session or entity is read as a message-driven bean.
	if ( tag.equals("session") ) {
	    EjbSessionDescriptor s = new EjbSessionDescriptor();
	    // The bean is stateless only when session-type equals EjbSessionDescriptor.STATELESS; any
	    // other value, or none, gives false.
	    s.setStateless(EjbSessionDescriptor.STATELESS.equals(text(e, "session-type")));
	    s.setWebServiceEndpointInterfaceName(text(e, "service-endpoint"));
	    ejb = s;
	} else if ( tag.equals("entity") ) {
	    // Only a persistence-type equal to CONTAINER_PERSISTENCE builds a CMP descriptor;
	    // otherwise cmp-version, cmp-field, primkey-field and query children are not read.
	    boolean cmp = EjbEntityDescriptor.CONTAINER_PERSISTENCE.equals(text(e, "persistence-type"));
	    EjbEntityDescriptor ent = cmp ? new EjbCMPEntityDescriptor() : new EjbEntityDescriptor();
	    ent.setPrimaryKeyClassName(text(e, "prim-key-class"));
	    // Calling equalsIgnoreCase on the literal accepts a null text: a missing reentrant gives
	    // false, while "TRUE" or "True" give true.
	    ent.setReentrant("true".equalsIgnoreCase(text(e, "reentrant")));
	    if ( cmp ) {
		EjbCMPEntityDescriptor c = (EjbCMPEntityDescriptor) ent;
		PersistenceDescriptor pd = c.getPersistenceDescriptor();
		// cmp-version is set only when present; otherwise the descriptor keeps its constructed
		// value.
		if ( text(e, "cmp-version") != null )
		    c.setCMPVersion(text(e, "cmp-version"));
		c.setAbstractSchemaName(text(e, "abstract-schema-name"));
		for ( Iterator i = children(e, "cmp-field").iterator(); i.hasNext(); ) {
		    Element cf = (Element) i.next();
		    pd.getCMPFields().add(new FieldDescriptor(text(cf, "field-name"), text(cf, "description")));
		}
		if ( text(e, "primkey-field") != null )
		    c.setPrimaryKeyFieldDesc(new FieldDescriptor(text(e, "primkey-field")));
		for ( Iterator i = children(e, "query").iterator(); i.hasNext(); )
		    readQuery((Element) i.next(), pd);
	    }
	    ejb = ent;
	} else {
	    EjbMessageBeanDescriptor m = new EjbMessageBeanDescriptor();
	    m.setMessagingType(text(e, "messaging-type"));
	    m.setDestinationType(text(e, "message-destination-type"));
	    m.setMessageDestinationLinkName(text(e, "message-destination-link"));
	    ejb = m;
	}
	// The shared fields are read after the kind-specific ones, once ejb holds the chosen
	// descriptor.
	readCommon(e, ejb);
	ejb.setName(text(e, "ejb-name"));
	ejb.setHomeClassName(text(e, "home"));
	ejb.setRemoteClassName(text(e, "remote"));
	ejb.setLocalHomeClassName(text(e, "local-home"));
	ejb.setLocalClassName(text(e, "local"));
	ejb.setEjbClassName(text(e, "ejb-class"));
	// Only set when present; entity beans have no transaction-type on either side, so entity
	// descriptors keep their constructed value.
	if ( text(e, "transaction-type") != null )
	    ejb.setTransactionType(text(e, "transaction-type"));
	readReferences(e, ejb);
	return ejb;
    }

    private void readQuery(Element q, PersistenceDescriptor pd) {
	Element qm = child(q, "query-method");
	// A query without query-method is dropped, which matches writeQuery skipping queries that have
	// no method.
	if ( qm == null )
	    return;
	Vector params = new Vector();
	Element mp = child(qm, "method-params");
	if ( mp != null )
	    for ( Iterator i = children(mp, "method-param").iterator(); i.hasNext(); )
		params.add(((Element) i.next()).getTextContent().trim());
	// With no method-params element the method gets an empty parameter array.
	MethodDescriptor md = new MethodDescriptor(text(qm, "method-name"), (String[]) params.toArray(new String[0]));
	QueryDescriptor qd = new QueryDescriptor();
	qd.setDescription(text(q, "description"));
	qd.setQuery(text(q, "ejb-ql"));
	String rt = text(q, "result-type-mapping");
	// Only the exact strings "Local" and "Remote" set a mapping; "local", any other value, or none
	// leaves both unset.
	if ( "Local".equals(rt) )
	    qd.setHasLocalReturnTypeMapping();
	else if ( "Remote".equals(rt) )
	    qd.setHasRemoteReturnTypeMapping();
	qd.setQueryMethodDescriptor(md);
	// Queries are keyed by the method's formatted string, so two query elements for the same
	// method and parameters leave only the later one.
	pd.getQueries().put(md.getFormattedString(), qd);
    }
}
