/*
 * Builds small archives of each module kind in a temporary directory, opens them through
 * ModuleArchive, edits the descriptor, saves, and reopens them to confirm the edit survived. The
 * jar helper writes name and content pairs. roundTrip drives open, change, save in place, save as
 * a copy and two checks, and each per-kind test supplies the change and check lambdas. Two further
 * tests flatten the saved XML into path lines and compare them with the input, so a lost element
 * or attribute shows up. The directory and the UI settings are static and set once before all
 * tests, so all archives of a run share one directory.
 */
package com.sun.enterprise.tools.deployment.ui.shared;

import static com.sun.enterprise.deployment.node.DeploymentDescriptorNode.J2EE_NAMESPACE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.ApplicationClientDescriptor;
import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.ConnectorDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.deployment.MessageDestinationDescriptor;
import com.sun.enterprise.deployment.Role;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.tools.common.dd.ejb.Ejb;
import com.sun.enterprise.tools.deployment.ui.ejb.EjbJarGeneralInspector;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.tools.deployment.ui.uitest.UiSupport;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.tools.deployment.ui.war.WebComponentGeneralInspector;

import com.sun.enterprise.deployment.node.J2EEDocumentBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;

import javax.enterprise.deploy.shared.ModuleType;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Open an archive of each kind built on disk, change it, save it in place and under another
 * name, and open both again with the change kept (ModuleArchive and the archivists).
 */
public class ModuleArchiveRoundTripTest {

    @TempDir
    static File dir;

    /**
     * A descriptor with no namespace or version attribute holding one stateful session bean named
     * Cart; both ejbJar and ear build archives from it.
     */
    static final String EJB_JAR = "<ejb-jar><display-name>Shop</display-name><enterprise-beans>"
	+ "<session><ejb-name>Cart</ejb-name><home>shop.CartHome</home><remote>shop.Cart</remote>"
	+ "<ejb-class>shop.CartBean</ejb-class><session-type>Stateful</session-type>"
	+ "<transaction-type>Container</transaction-type></session></enterprise-beans></ejb-jar>";

    @BeforeAll
    static void settings() {
	// The user directory and the ui.configFilename property point into the temporary directory
	// before any archive is opened.
	UIConfig.setUserDirectory(new File(dir, "user"));
	System.setProperty("ui.configFilename", new File(dir, "ui.properties").getPath());
    }

    /**
     * The entries alternate entry name and content and must come in pairs, since content is read
     * at i + 1. A byte[] is written as it is and anything else is cast to String and written as
     * UTF-8; for example jar("a.jar", "x.xml", "<a/>") gives one entry. An existing file of the
     * same name is overwritten.
     */
    static File jar(String name, Object... entries) throws Exception {
	File f = new File(dir, name);
	try (JarOutputStream j = new JarOutputStream(new FileOutputStream(f))) {
	    for (int i = 0; i < entries.length; i += 2) {
		j.putNextEntry(new JarEntry((String) entries[i]));
		j.write((entries[i + 1] instanceof byte[]) ? (byte[]) entries[i + 1]
		    : ((String) entries[i + 1]).getBytes(StandardCharsets.UTF_8));
		j.closeEntry();
	    }
	}
	return f;
    }

    /**
     * Change edits the freshly opened descriptor; Check asserts on each reopened one.
     */
    interface Change { void apply(Descriptor d); }
    interface Check { void verify(Descriptor d); }

    /** Opens, changes, saves in place, saves as a copy; both files give back the change. */
    static void roundTrip(File f, ModuleType type, Change change, Check check) throws Exception {
	Descriptor d = ModuleArchive.openModuleArchive(f, type);
	change.apply(d);
	// The archive is looked up from the descriptor each time rather than kept in a local, and save
	// writes back to the original file.
	ModuleArchive.getModuleArchive(d).save();
	File copy = new File(dir, "copy_" + f.getName());
	// The copy goes into the same directory as copy_ plus the original name; saveAs runs after
	// save, so both files carry the same change.
	ModuleArchive.getModuleArchive(d).saveAs(copy);
	// Both files are opened afresh, so each check sees what was written to disk and not the
	// in-memory descriptor d.
	check.verify(ModuleArchive.openModuleArchive(f, type));
	check.verify(ModuleArchive.openModuleArchive(copy, type));
	// The entry that is not a descriptor is looked for in the copy, where saveAs has to carry it
	// over from the original.
	assertTrue(ModuleArchive.getModuleArchive(ModuleArchive.openModuleArchive(copy, type))
	    .getEntryNames().contains("data/readme.txt"), "other entries are copied");
    }

    @Test
    void ejbJar() throws Exception {
	// The archive holds the descriptor plus an unrelated data/readme.txt that roundTrip later
	// looks for in the copy.
	File f = jar("shop.jar", "META-INF/ejb-jar.xml", EJB_JAR, "data/readme.txt", "x");
	File icon = new File(dir, "cart16.gif");
	// The icon is a three-byte file outside the archive; the check expects it inside the archive
	// under icons/ after the save.
	java.nio.file.Files.write(icon.toPath(), new byte[] { 'G', 'I', 'F' });
	roundTrip(f, ModuleType.EJB, d -> {
	    EjbBundleDescriptor ebd = (EjbBundleDescriptor) d;
	    ebd.addRole(new Role("buyer"));
	    EjbDescriptor cart = (EjbDescriptor) ebd.getEjbs().iterator().next();
	    ((Ejb) SunOneUtils.getSunDescriptor(cart)).setJndiName("ejb/MyCart");
	    // The pane is created with a null argument and never shown; setDescriptor comes before
	    // addSmallIcon so the icon lands on this bundle.
	    EjbJarGeneralInspector pane = (EjbJarGeneralInspector) EjbJarGeneralInspector.newInspectorPane(null);
	    pane.setDescriptor(ebd);
	    pane.addSmallIcon(icon);     // as the Icons... dialog's OK does
	}, d -> {
	    EjbBundleDescriptor ebd = (EjbBundleDescriptor) d;
	    assertEquals("buyer", ((Role) ebd.getRoles().iterator().next()).getName());
	    assertEquals("ejb/MyCart", ((EjbDescriptor) ebd.getEjbs().iterator().next()).getJndiName());
	    assertTrue(DescriptorTools.isStandAlone(d));
	    // The icon is recorded as the extra attribute smallIcon, holding its path inside the
	    // archive.
	    assertEquals("icons/cart16.gif", d.getExtraAttribute("smallIcon"), "icon kept in ejb-jar.xml");
	    assertTrue(ModuleArchive.getModuleArchive(d).getEntryNames().contains("icons/cart16.gif"));
	});
    }

    @Test
    void war() throws Exception {
	File f = jar("web.war", "WEB-INF/web.xml", "<web-app><servlet><servlet-name>S</servlet-name>"
	    + "<servlet-class>web.S</servlet-class></servlet></web-app>", "data/readme.txt", "x");
	roundTrip(f, ModuleType.WAR, d -> {
	    WebBundleDescriptor w = (WebBundleDescriptor) d;
	    // The timeout is set on the standard descriptor and the context root on the
	    // server-specific one, yet the check reads both back from the WebBundleDescriptor.
	    w.setSessionTimeout(7);
	    ((com.sun.enterprise.tools.common.dd.webapp.SunWebApp) SunOneUtils.getSunDescriptor(w)).setContextRoot("/shop");
	}, d -> {
	    WebBundleDescriptor w = (WebBundleDescriptor) d;
	    assertEquals(7, w.getSessionTimeout());
	    assertEquals("/shop", w.getContextRoot());
	    // The single servlet from the original file is still present, so the save kept the
	    // existing content.
	    assertEquals(1, w.getServletDescriptors().size());
	});
    }

    @Test
    void rar() throws Exception {
	File f = jar("ra.rar", "META-INF/ra.xml", "<connector><display-name>RA</display-name>"
	    + "<vendor-name>V1</vendor-name></connector>", "data/readme.txt", "x");
	// The vendor name goes from V1 to V2.
	roundTrip(f, ModuleType.RAR, d -> ((ConnectorDescriptor) d).setVendorName("V2"),
	    d -> assertEquals("V2", ((ConnectorDescriptor) d).getVendorName()));
    }

    @Test
    void appClient() throws Exception {
	File f = jar("client.jar", "META-INF/application-client.xml",
	    "<application-client><display-name>Client</display-name></application-client>", "data/readme.txt", "x");
	// The destination is added through the BundleDescriptor type and read back as
	// ApplicationClientDescriptor, so the opened descriptor is of that class.
	roundTrip(f, ModuleType.CAR,
	    d -> ((BundleDescriptor) d).addMessageDestination(new MessageDestinationDescriptor("Orders", "")),
	    d -> assertEquals("Orders",
		((MessageDestinationDescriptor) ((ApplicationClientDescriptor) d).getMessageDestinations().iterator().next()).getName()));
    }

    @Test
    void ear() throws Exception {
	// The inner EJB jar is built as its own file first, and its bytes are then copied into the ear
	// as the entry inner.jar, the module named in application.xml.
	File ejb = jar("inner.jar", "META-INF/ejb-jar.xml", EJB_JAR);
	File f = new File(dir, "shop.ear");
	try (JarOutputStream j = new JarOutputStream(new FileOutputStream(f))) {
	    j.putNextEntry(new JarEntry("META-INF/application.xml"));
	    j.write(("<application><display-name>ShopApp</display-name><module><ejb>inner.jar</ejb></module></application>")
		.getBytes(StandardCharsets.UTF_8));
	    j.putNextEntry(new JarEntry("inner.jar"));
	    j.write(java.nio.file.Files.readAllBytes(ejb.toPath()));
	    j.putNextEntry(new JarEntry("data/readme.txt"));
	    // Only the last entry gets an explicit closeEntry, because putNextEntry closes the
	    // previous entry itself; write('x') writes a single byte.
	    j.write('x');
	    j.closeEntry();
	}
	// The change touches both the application and its embedded EJB bundle, so the save has to
	// rewrite application.xml as well as the ejb-jar.xml inside the nested jar.
	roundTrip(f, ModuleType.EAR, d -> {
	    Application app = (Application) d;
	    app.addRole(new Role("clerk"));
	    EjbBundleDescriptor ebd = (EjbBundleDescriptor) app.getEjbBundleDescriptors().iterator().next();
	    ebd.addRole(new Role("buyer"));
	}, d -> {
	    Application app = (Application) d;
	    assertEquals("clerk", ((Role) app.getRoles().iterator().next()).getName());
	    EjbBundleDescriptor ebd = (EjbBundleDescriptor) app.getEjbBundleDescriptors().iterator().next();
	    assertEquals("buyer", ((Role) ebd.getRoles().iterator().next()).getName());
	    // After reopening, the EJB bundle still records inner.jar as its archive URI.
	    assertEquals("inner.jar", ebd.getModuleDescriptor().getArchiveUri());
	});
    }

    /**
     * Wraps body in a root element in the J2EE namespace, with an xsi:schemaLocation naming
     * tag.xsd and the given version attribute; root("web-app", "2.4", "") gives an empty web-app
     * element with version 2.4.
     */
    static String root(String tag, String version, String body) {
	return "<" + tag + " xmlns=\"" + J2EE_NAMESPACE + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
	    + " xsi:schemaLocation=\"" + J2EE_NAMESPACE + " " + tag + ".xsd\" version=\"" + version + "\">" + body + "</" + tag + ">";
    }

    /**
     * Covers many ejb-jar elements, with the description Old, so that a save after changing the
     * description can show the rest survives; it is used both on its own and nested in the ear.
     */
    static final String FULL_EJB_JAR = root("ejb-jar", "2.1", "<description>Old</description><enterprise-beans><session>"
	+ "<ejb-name>Teller</ejb-name><home>b.TellerHome</home><remote>b.Teller</remote><ejb-class>b.TellerBean</ejb-class>"
	+ "<session-type>Stateless</session-type><transaction-type>Container</transaction-type>"
	+ "<env-entry><env-entry-name>rate</env-entry-name><env-entry-type>java.lang.Double</env-entry-type></env-entry>"
	+ "<ejb-ref><ejb-ref-name>ejb/A</ejb-ref-name><ejb-ref-type>Entity</ejb-ref-type></ejb-ref>"
	+ "<resource-ref><res-ref-name>jdbc/B</res-ref-name><res-type>javax.sql.DataSource</res-type></resource-ref>"
	+ "<security-role-ref><role-name>t</role-name><role-link>clerk</role-link></security-role-ref>"
	+ "<security-identity><use-caller-identity/></security-identity></session></enterprise-beans>"
	+ "<relationships><ejb-relation><ejb-relation-name>r</ejb-relation-name></ejb-relation></relationships>"
	+ "<assembly-descriptor><security-role><role-name>clerk</role-name></security-role>"
	+ "<method-permission><role-name>clerk</role-name><method><ejb-name>Teller</ejb-name><method-name>*</method-name></method></method-permission>"
	+ "<container-transaction><method><ejb-name>Teller</ejb-name><method-name>*</method-name></method><trans-attribute>Required</trans-attribute></container-transaction>"
	+ "<message-destination><message-destination-name>Out</message-destination-name></message-destination>"
	+ "<exclude-list><method><ejb-name>Teller</ejb-name><method-name>close</method-name></method></exclude-list>"
	+ "</assembly-descriptor><ejb-client-jar>client.jar</ejb-client-jar>");

    /** Per module type: file name, then descriptor entries and their XML (nested as outer!inner). */
    static final Object[][] FULL_DESCRIPTORS = {
	{ ModuleType.WAR, "full.war", "WEB-INF/web.xml", root("web-app", "2.4", "<description>Old</description>"
	    + "<context-param><param-name>mode</param-name><param-value>prod</param-value></context-param>"
	    + "<filter><filter-name>Log</filter-name><filter-class>w.LogFilter</filter-class></filter>"
	    + "<filter-mapping><filter-name>Log</filter-name><url-pattern>/*</url-pattern></filter-mapping>"
	    + "<listener><listener-class>w.Start</listener-class></listener>"
	    + "<servlet id=\"s1\"><servlet-name>Cart</servlet-name><servlet-class>w.Cart</servlet-class>"
	    + "<init-param><param-name>size</param-name><param-value>10</param-value></init-param></servlet>"
	    + "<servlet-mapping><servlet-name>Cart</servlet-name><url-pattern>/cart</url-pattern></servlet-mapping>"
	    + "<welcome-file-list><welcome-file>index.jsp</welcome-file></welcome-file-list>"
	    + "<error-page><error-code>404</error-code><location>/missing.jsp</location></error-page>"
	    + "<security-constraint><web-resource-collection><web-resource-name>all</web-resource-name>"
	    + "<url-pattern>/admin/*</url-pattern></web-resource-collection></security-constraint>"
	    + "<login-config><auth-method>BASIC</auth-method></login-config>"
	    + "<security-role><role-name>admin</role-name></security-role>"
	    + "<env-entry><env-entry-name>limit</env-entry-name><env-entry-type>java.lang.Integer</env-entry-type></env-entry>"
	    + "<ejb-ref><ejb-ref-name>ejb/Cart</ejb-ref-name><ejb-ref-type>Session</ejb-ref-type></ejb-ref>"
	    + "<service-ref xmlns:ns1=\"urn:stock\"><service-ref-name>service/Stock</service-ref-name>"
	    + "<service-interface>javax.xml.rpc.Service</service-interface><service-qname>ns1:StockService</service-qname>"
	    + "<handler><handler-name>H</handler-name><handler-class>w.H</handler-class>"
	    + "<init-param><param-name>a</param-name><param-value>b</param-value></init-param></handler></service-ref>"),
	  "WEB-INF/sun-web.xml", "<!DOCTYPE sun-web-app PUBLIC \"-//Test//DTD Runtime Servlet 2.4//EN\" \"runtime.dtd\">"
	    + "<sun-web-app xmlns:x=\"urn:x\" error-url=\"/err\"><context-root>/full</context-root><class-loader delegate=\"true\"/>"
	    + "<property name=\"tempdir\" value=\"/tmp\"/></sun-web-app>" },
	{ ModuleType.EJB, "full.jar", "META-INF/ejb-jar.xml", FULL_EJB_JAR },
	{ ModuleType.CAR, "fullclient.jar", "META-INF/application-client.xml", root("application-client", "1.4",
	    "<display-name>C</display-name><env-entry><env-entry-name>n</env-entry-name><env-entry-type>java.lang.String</env-entry-type></env-entry>"
	    + "<ejb-ref><ejb-ref-name>ejb/T</ejb-ref-name><ejb-ref-type>Session</ejb-ref-type></ejb-ref>"
	    + "<resource-ref><res-ref-name>jdbc/X</res-ref-name><res-type>javax.sql.DataSource</res-type></resource-ref>"
	    + "<callback-handler>c.Callback</callback-handler>") },
	{ ModuleType.RAR, "full.rar", "META-INF/ra.xml", root("connector", "1.5", "<display-name>Eis</display-name>"
	    + "<vendor-name>Acme</vendor-name><eis-type>Files</eis-type><resourceadapter-version>1.0</resourceadapter-version>"
	    + "<license><license-required>false</license-required></license><resourceadapter>"
	    + "<resourceadapter-class>e.Adapter</resourceadapter-class><config-property><config-property-name>Dir</config-property-name>"
	    + "<config-property-type>java.lang.String</config-property-type></config-property><outbound-resourceadapter>"
	    + "<transaction-support>NoTransaction</transaction-support></outbound-resourceadapter></resourceadapter>") },
	{ ModuleType.EAR, "full.ear", "META-INF/application.xml", root("application", "1.4", "<display-name>App</display-name>"
	    + "<module><ejb>fullinner.jar</ejb><alt-dd>alt/ejb-jar.xml</alt-dd></module>"
	    + "<security-role id=\"r1\"><description>Admins</description><role-name>admin</role-name></security-role>"),
	  "fullinner.jar!META-INF/ejb-jar.xml", FULL_EJB_JAR },
    };

    /** Opened, its description changed and saved, each module keeps every other element and attribute. */
    @Test
    void savedDescriptorsKeepEveryElement() throws Exception {
	// Each row holds the module type and the archive name, then pairs of entry path and XML; a
	// path containing ! names an entry inside a nested jar.
	for (Object[] c : FULL_DESCRIPTORS) {
	    List<Object> entries = new ArrayList<>();
	    for (int i = 2; i < c.length; i += 2) {
		String[] path = ((String) c[i]).split("!");
		entries.add(path[0]);
		// For fullinner.jar!META-INF/ejb-jar.xml, the inner jar is first written as its own file
		// holding META-INF/ejb-jar.xml, and its bytes become the outer entry fullinner.jar.
		entries.add((path.length > 1) ? Files.readAllBytes(jar(path[0], path[1], c[i + 1]).toPath()) : c[i + 1]);
	    }
	    File f = jar((String) c[1], entries.toArray());
	    Descriptor d = ModuleArchive.openModuleArchive(f, (ModuleType) c[0]);
	    // Only the description changes, so any other difference in the saved XML comes from the
	    // save itself.
	    d.setDescription("New");
	    ModuleArchive.getModuleArchive(d).save();
	    byte[] saved = Files.readAllBytes(f.toPath());
	    for (int i = 2; i < c.length; i += 2) {
		byte[] xml = saved;
		// Descends through nested jars: from the saved outer bytes, to the fullinner.jar bytes, to
		// the XML inside it.
		for (String name : ((String) c[i]).split("!"))
		    xml = entry(xml, name);
		List<String> got = elements(xml);
		List<String> want = elements(((String) c[i + 1]).getBytes(StandardCharsets.UTF_8));
		// Only the first pair of a row is the main descriptor whose description was changed; later
		// pairs, such as sun-web.xml or the ejb-jar.xml nested in the ear, are expected unchanged.
		if (i == 2) {
		    // want.get(0) is the root line, such as "/web-app {version=2.4, ...}", and its first
		    // word plus /description= gives /web-app/description=. Its Old line is dropped and the
		    // New line is expected instead, even where the input had no description.
		    String desc = want.get(0).split(" ")[0] + "/description=";
		    want.removeIf(s -> s.startsWith(desc));
		    want.add(desc + "New");
		}
		// Removing what was saved leaves only the expected lines missing from the file. removeAll
		// drops every copy of a line, so two identical expected elements pass if one is saved.
		// Extra saved lines are allowed, apart from session-config.
		want.removeAll(got);
		assertTrue(want.isEmpty(), c[1] + " " + c[i] + " lost " + want);
		// Searching the whole string catches session-config at any path, including its child
		// elements.
		assertFalse(got.toString().contains("session-config"), "no session-config the file never had");
	    }
	}
    }

    /** A servlet renamed in its pane keeps its other parts and its place; its mapping takes the new name. */
    @Test
    void renamedServletKeepsItsElement() throws Exception {
	// Hello has a description, two init-params, load-on-startup, run-as and a role ref, and it
	// comes before Bye, so a rename that rebuilt or moved the element would change the flattened
	// list.
	String xml = "<web-app><display-name>rename</display-name><servlet><description>Greets</description>"
	    + "<display-name>Hello</display-name><servlet-name>Hello</servlet-name><servlet-class>w.HelloServlet</servlet-class>"
	    + "<init-param><param-name>a</param-name><param-value>1</param-value></init-param>"
	    + "<init-param><param-name>b</param-name><param-value>2</param-value></init-param>"
	    + "<load-on-startup>1</load-on-startup><run-as><role-name>admin</role-name></run-as>"
	    + "<security-role-ref><role-name>boss</role-name><role-link>admin</role-link></security-role-ref></servlet>"
	    + "<servlet><display-name>Bye</display-name><servlet-name>Bye</servlet-name><servlet-class>w.Bye</servlet-class></servlet>"
	    + "<servlet-mapping><servlet-name>Hello</servlet-name><url-pattern>/hello</url-pattern></servlet-mapping>"
	    + "<security-role><role-name>admin</role-name></security-role></web-app>";
	File f = jar("rename.war", "WEB-INF/web.xml", xml);
	WebBundleDescriptor w = (WebBundleDescriptor) ModuleArchive.openModuleArchive(f, ModuleType.WAR);
	InspectorPane pane = WebComponentGeneralInspector.newInspectorPane(null);
	// The pane is set up and the field edited on the event dispatch thread, and the test waits for
	// it; the field is found by its title text.
	SwingUtilities.invokeAndWait(() -> {
	    pane.setDescriptor(w.getWebComponentByCanonicalName("Hello"));
	    UITitledTextField name = UiSupport.titled(pane, UITitledTextField.class, "Web Component Name:");
	    name.setText("Greeter");
	    name.fireUpdate();     // as Enter in the field does
	});
	ModuleArchive.getModuleArchive(w).save();
	// Saved twice in a row, and the file after the second save must still equal the expected XML,
	// so a repeated save keeps the renamed element as it is.
	ModuleArchive.getModuleArchive(w).save();
	// The expected XML replaces every >Hello< in the input, renaming the display-name, the
	// servlet-name and the mapping's servlet-name, while Greets and Bye stay. The lists are
	// compared in order, so the servlet's position is checked too.
	assertEquals(elements(xml.replace(">Hello<", ">Greeter<").getBytes(StandardCharsets.UTF_8)),
	    elements(entry(Files.readAllBytes(f.toPath()), "WEB-INF/web.xml")));
	WebBundleDescriptor back = (WebBundleDescriptor) ModuleArchive.openModuleArchive(f, ModuleType.WAR);
	// After reopening, the /hello pattern belongs to the renamed component.
	assertTrue(back.getWebComponentByCanonicalName("Greeter").getUrlPatternsSet().contains("/hello"));
    }

    /**
     * Reads the jar from memory and returns the first entry whose name matches exactly;
     * readAllBytes reads only up to the end of that entry. A missing entry fails the test with an
     * AssertionError.
     */
    static byte[] entry(byte[] jar, String name) throws Exception {
	try (JarInputStream in = new JarInputStream(new ByteArrayInputStream(jar))) {
	    for (JarEntry e = in.getNextJarEntry(); e != null; e = in.getNextJarEntry())
		if (e.getName().equals(name))
		    return in.readAllBytes();
	}
	throw new AssertionError("no entry " + name);
    }

    /** Each element as its path, attributes and text; the document type first. */
    static List<String> elements(byte[] xml) throws Exception {
	org.w3c.dom.Document doc = J2EEDocumentBuilder.parse(new ByteArrayInputStream(xml));
	List<String> l = new ArrayList<>();
	// Only the doctype's public id is kept, so a changed system id does not fail a comparison.
	if (doc.getDoctype() != null)
	    l.add("DOCTYPE " + doc.getDoctype().getPublicId());
	flatten(doc.getDocumentElement(), "", l);
	return l;
    }

    /**
     * Pre-order walk, so each element adds its line before its children and the list follows
     * document order. The path joins tag names from the root, for example
     * /web-app/servlet/servlet-name. Attributes print sorted by name, so their order in the file
     * does not matter; namespace declarations count as attributes. Only an element without child
     * elements gets = and its trimmed text, such as "/web-app/servlet {id=s1}" for the parent and
     * "/web-app/servlet/servlet-name=Cart" for a leaf.
     */
    static void flatten(Element e, String path, List<String> l) {
	path += "/" + e.getTagName();
	TreeMap<String, String> attrs = new TreeMap<>();
	NamedNodeMap a = e.getAttributes();
	for (int i = 0; i < a.getLength(); i++)
	    attrs.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
	List<Element> kids = new ArrayList<>();
	for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
	    if (n instanceof Element)
		kids.add((Element) n);
	l.add(path + (attrs.isEmpty() ? "" : " " + attrs) + (kids.isEmpty() ? "=" + e.getTextContent().trim() : ""));
	for (Element k : kids)
	    flatten(k, path, l);
    }
}
