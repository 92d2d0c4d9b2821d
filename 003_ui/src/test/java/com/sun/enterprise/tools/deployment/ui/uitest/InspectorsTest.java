/*
 * Checks what the main window's inspectors show for three kinds of node, and how one server action
 * changes the tree. Helpers build one-entry archives in the temporary directory, start DT, and
 * either open a WAR or deploy an EJB JAR to a server added through the server manager. select
 * picks a descriptor in the tree and waits until the inspector manager has switched to it. The
 * tests compare tab titles and titled fields, then open and cancel the edit dialog of a web
 * service reference. The last test undeploys a module from the server inspector's table, answers
 * the confirmation, and checks that the module's node is gone while its icon is still found.
 */
package com.sun.enterprise.tools.deployment.ui.uitest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.WebComponentDescriptorImpl;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.deploy.DeployedAppInspector;
import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentPlatform;
import com.sun.enterprise.tools.deployment.ui.dtv.DescriptorTreeNode;
import com.sun.enterprise.tools.deployment.ui.server.DTServerManager;
import com.sun.enterprise.tools.deployment.ui.server.DeployedObjectDescriptor;
import com.sun.enterprise.tools.deployment.ui.server.ServerDescriptor;
import com.sun.enterprise.tools.deployment.ui.server.ServerInspector;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTabbedPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.tools.deployment.ui.utils.UIDialog;
import com.sun.enterprise.tools.deployment.ui.utils.UIIcons;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledComboBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.tools.deployment.ui.war.WebComponentInspector;

/**
 * Inspectors of the main window: a servlet and a deployed module show theirs with tabs, a service
 * reference read from web.xml opens for editing, and a module undeployed in the server's
 * inspector leaves the server's node in the tree.
 */
public class InspectorsTest {

    @TempDir
    File dir;

    @AfterEach
    void close() throws Exception {
	UiSupport.disposeWindows();
    }

    /**
     * Writes a JAR holding one entry with the given XML as UTF-8 and returns the file; closing the
     * stream leaves a complete archive for the module manager.
     */
    private File archive(String name, String entry, String xml) throws Exception {
	File f = new File(dir, name);
	try (JarOutputStream j = new JarOutputStream(new FileOutputStream(f))) {
	    j.putNextEntry(new JarEntry(entry));
	    j.write(xml.getBytes(StandardCharsets.UTF_8));
	    j.closeEntry();
	}
	return f;
    }

    /** Starts the main window and opens a WAR with a servlet and a service reference. */
    private WebBundleDescriptor openGreetings() throws Exception {
	// Set before DT is built so startup already sees it.
	System.setProperty("ui.testMode", "true");
	DT dt = new DT();
	dt.setUserDirectory(new File(dir, "user"));
	dt.startUI();
	// The servlet and the service-ref share this one web.xml; the servlet class is only named,
	// never compiled.
	File war = archive("greet.war", "WEB-INF/web.xml", "<web-app><display-name>Greetings</display-name>"
	    + "<servlet><display-name>Hello</display-name><servlet-name>Hello</servlet-name>"
	    + "<servlet-class>greet.HelloServlet</servlet-class></servlet>"
	    + "<service-ref><service-ref-name>service/Weather</service-ref-name>"
	    + "<service-interface>javax.xml.rpc.Service</service-interface></service-ref></web-app>");
	return UiSupport.onEdt(() -> (WebBundleDescriptor) DT.getModuleManager().openModule(war));
    }

    /** Starts the main window with a module deployed and running on the tool's default server. */
    private ServerDescriptor deploy(String name) throws Exception {
	System.setProperty("ui.testMode", "true");
	// In addition to test mode, this points deployserver.dir at a directory under the temporary
	// one before startup.
	System.setProperty("deployserver.dir", new File(dir, "server").getPath());
	DT dt = new DT();
	dt.setUserDirectory(new File(dir, "user"));
	dt.startUI();
	File jar = archive(name + ".jar", "META-INF/ejb-jar.xml", "<ejb-jar><display-name>" + name + "</display-name>"
	    + "<enterprise-beans><session><ejb-name>Cart</ejb-name><ejb-class>shop.CartBean</ejb-class>"
	    + "<session-type>Stateless</session-type></session></enterprise-beans></ejb-jar>");
	// User and password go onto the manager URI before connect and deploy are called.
	ServerDescriptor server = DTServerManager.getServerManager().addServer(new DeploymentPlatform.ManagerURI("localhost", 4848));
	DeploymentPlatform p = server.getDeploymentPlatform();
	p.getManagerURI().setUser("admin");
	p.getManagerURI().setPassword("secret");
	p.connect();
	p.deploy(name, jar, null);
	UiSupport.onEdt(() -> {
	    // deployed() searches the server node's children, which this notification is expected to
	    // refresh.
	    DTServerManager.getServerManager().serverChanged(server);   // as the Deploy action does
	    return null;
	});
	return server;
    }

    /** The tree's node of the module deployed as name on the server; null when there is none. */
    private static DeployedObjectDescriptor deployed(ServerDescriptor server, String name) throws Exception {
	return UiSupport.onEdt(() -> {
	    DescriptorTreeNode sn = DT.getDescriptorTree().getNodeFor(server);
	    // Only direct children of the server node are searched; the first DeployedObjectDescriptor
	    // whose name equals name wins, and other children are passed over.
	    for (int i = 0; i < sn.getChildCount(); i++) {
		Object d = ((DescriptorTreeNode) sn.getChildAt(i)).getDescriptor();
		if (d instanceof DeployedObjectDescriptor && ((DeployedObjectDescriptor) d).getName().equals(name))
		    return (DeployedObjectDescriptor) d;
	    }
	    return null;
	});
    }

    /** Selects the descriptor's node and returns the inspector shown for it. */
    private static InspectorTabbedPane select(Descriptor d) throws Exception {
	UiSupport.onEdt(() -> {
	    DT.getDescriptorTree().setSelectedDescriptor(d, true);
	    return null;
	});
	// The inspector can switch after selection returns, so the test polls every 50 ms, comparing
	// the current descriptor by identity, before reading the inspector.
	while (UiSupport.onEdt(() -> DT.getInspectorManager().getCurrentDescriptor()) != d)
	    Thread.sleep(50);
	return UiSupport.onEdt(() -> DT.getInspectorManager().getCurrentInspector());
    }

    /**
     * Collects tab titles in display order, so tests can compare them with a List literal.
     */
    private static List<String> tabs(InspectorTabbedPane insp) throws Exception {
	return UiSupport.onEdt(() -> {
	    List<String> t = new ArrayList<>();
	    for (int i = 0; i < insp.getTabbedPane().getTabCount(); i++)
		t.add(insp.getTabbedPane().getTitleAt(i));
	    return t;
	});
    }

    /** Waits until the titled field of the inspector shows the text. */
    private static void shows(InspectorTabbedPane insp, String title, String text) throws Exception {
	// The field is looked up once and then polled, since its text can be filled after the
	// inspector appears.
	UITitledTextField f = UiSupport.onEdt(() -> UiSupport.titled(insp, UITitledTextField.class, title));
	while (!text.equals(UiSupport.onEdt(f::getText)))
	    Thread.sleep(50);
    }

    @Test
    @Timeout(60)
    void servletNodeShowsItsInspector() throws Exception {
	WebBundleDescriptor war = openGreetings();
	// The WAR declares one web component, the Hello servlet, so the first element of the set is
	// it.
	InspectorTabbedPane insp = select((Descriptor) war.getWebComponentDescriptorsSet().iterator().next());
	assertTrue(insp instanceof WebComponentInspector, String.valueOf(insp));
	// List equality also fails on an extra tab or a different order.
	assertEquals(List.of("General", "Endpoint"), tabs(insp));
	shows(insp, "Web Component Name:", "Hello");
	assertEquals("greet.HelloServlet", UiSupport.onEdt(() -> UiSupport.titled(insp, UITitledComboBox.class, "Servlet Class:").getText()));
    }

    @Test
    @Timeout(60)
    void serviceReferenceFromWebXmlOpensForEdit() throws Exception {
	WebBundleDescriptor war = openGreetings();
	InspectorTabbedPane insp = select(war);
	JTable table = UiSupport.onEdt(() -> {
	    // The references pane is found by a class name built from UIConfig.UI_PACKAGE and brought
	    // to front before its table is searched.
	    java.awt.Component refs = insp.getInspectorPane(UIConfig.UI_PACKAGE + "websrv.WSRefsInspector");
	    insp.getTabbedPane().setSelectedComponent(refs);
	    return UiSupport.find((java.awt.Container) refs, JTable.class, null);
	});
	// Rows can arrive after the pane is shown, so the test waits for the first one; web.xml
	// declares only service/Weather.
	while (UiSupport.onEdt(table::getRowCount) == 0)
	    Thread.sleep(50);
	// The click opens a dialog that holds the call until it closes, so it runs through startOnEdt
	// and edit completes only after Cancel.
	AtomicReference<Object> edit = UiSupport.startOnEdt(() -> {
	    table.setRowSelectionInterval(0, 0);
	    UiSupport.find(insp, javax.swing.AbstractButton.class, "Edit...").doClick();
	    return null;
	});
	UIDialog dialog = UiSupport.waitForWindow(UIDialog.class, edit);
	assertEquals("Edit Web Service Reference", dialog.getTitle());
	UiSupport.press(dialog, "Cancel");
	UiSupport.await(edit);
    }

    @Test
    @Timeout(60)
    void deployedModuleShowsItsInspector() throws Exception {
	// The module is deployed as Shop; the inspector's fields are then polled for its name, its
	// type ejb and the status Running.
	ServerDescriptor server = deploy("Shop");
	InspectorTabbedPane insp = select(deployed(server, "Shop"));
	assertTrue(insp instanceof DeployedAppInspector, String.valueOf(insp));
	assertEquals(List.of("General"), tabs(insp));
	shows(insp, "Deployed Object:", "Shop");
	shows(insp, "Type:", "ejb");
	shows(insp, "Status:", "Running");
    }

    @Test
    @Timeout(60)
    void undeployInServerInspectorLeavesTheTree() throws Exception {
	ServerDescriptor server = deploy("Basket");
	DeployedObjectDescriptor basket = deployed(server, "Basket");
	// Undeploy is driven from the server's inspector; basket is kept to check its icon after
	// removal.
	InspectorTabbedPane insp = select(server);
	assertTrue(insp instanceof ServerInspector, String.valueOf(insp));
	JTable table = UiSupport.onEdt(() -> UiSupport.find(insp, JTable.class, null));
	// row stays -1 until column 0 of the table lists Basket; each round sleeps 50 ms first, and
	// the timeout bounds the loop.
	int row = -1;
	while (row < 0) {
	    Thread.sleep(50);
	    row = UiSupport.onEdt(() -> {
		for (int r = 0; r < table.getRowCount(); r++)
		    if ("Basket".equals(table.getValueAt(r, 0)))
			return r;
		return -1;
	    });
	}
	// Copied into an effectively final local so the lambda can capture it.
	int basketRow = row;
	AtomicReference<Object> undeploy = UiSupport.startOnEdt(() -> {
	    table.setRowSelectionInterval(basketRow, basketRow);
	    UiSupport.find(insp, javax.swing.AbstractButton.class, "Undeploy").doClick();
	    return null;
	});
	// Answers the confirmation with Yes while the undeploy click is still pending.
	UiSupport.answer("Yes");
	UiSupport.await(undeploy);

	// The server node is searched again, and no child named Basket may remain.
	assertNull(deployed(server, "Basket"), "the server's node lists the module no longer");
	UiSupport.onEdt(() -> {
	    // Paints the tree into an offscreen 400 by 400 image so its renderer runs after the
	    // removal; an exception while painting fails the test.
	    BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
	    DT.getDescriptorTree().paint(img.getGraphics());
	    return null;
	});
	assertNotNull(UIIcons.getIconFor(basket), "an undeployed module still has a type");
    }
}
