/*
 * Drives the new web component wizard on the Swing event thread through UiSupport. Each test
 * starts the wizard's modal newModule call, waits for its window, fills the WAR pane with a
 * one-file module content and steps to the component type. Two tests then finish the wizard and
 * reopen the saved WAR from disk to check the component. The third walks back and forward to check
 * that the descriptor keeps the same component. The result field links newModule's outcome to the
 * awaits after it, and every window is disposed after each test so the next waitForWindow cannot
 * find a wizard that is still showing.
 */
package com.sun.enterprise.tools.deployment.ui.uitest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import javax.enterprise.deploy.shared.ModuleType;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.WebComponentDescriptorImpl;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleArchive;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleContent;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.tools.deployment.ui.utils.UIDisplayNameBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIJarPackager;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.tools.deployment.ui.war.NewWebComponentWizard;
import com.sun.enterprise.tools.deployment.ui.war.WebAppGeneralInspector;

/**
 * The new web component wizard run to its end for a JSP: the WAR it saves opens again with the
 * component and the page, named after the page or by the name typed for it.
 */
public class WebWizardTest {

    /**
     * JUnit gives each test a fresh directory, which holds the user directory, the module root and
     * the saved WAR.
     */
    @TempDir
    File dir;

    /** What the wizard returns once it is done. */
    AtomicReference<Object> result;

    /**
     * This also closes the wizard from endpointStaysWhenTypePaneIsLeftAgain, which never finishes
     * it, so its newModule call never returns.
     */
    @AfterEach
    void close() throws Exception {
	UiSupport.disposeWindows();
    }

    /** Runs the wizard for a JSP WAR up to the component pane; the caller goes on from there. */
    private NewWebComponentWizard wizardAtComponent(File war) throws Exception {
	// This is set before newModule runs, so the wizard starts with the temporary user directory
	// already in place.
	UIConfig.setUserDirectory(new File(dir, "user"));
	File root = new File(dir, "web");
	root.mkdirs();
	// The page's name decides what the tests expect later: the component "/index.jsp" and its
	// default display name "index".
	Files.writeString(new File(root, "index.jsp").toPath(), "<html><body>Hello</body></html>");
	ModuleContent content = UIJarPackager.newModuleContent();
	// The file is added relative to root, so its entry is "index.jsp", which the first test looks
	// for among the archive's entry names.
	UIJarPackager.addFile(content, root, new File(root, "index.jsp"));

	// newModule blocks inside a modal dialog, so it is queued with invokeLater; result later holds
	// the returned descriptor, the "null" marker, or the Throwable it threw.
	result = UiSupport.startOnEdt(() -> NewWebComponentWizard.newModule(null));
	// This polls every 50 ms until the wizard window shows; if newModule has already ended, await
	// rethrows its failure instead of looping forever.
	NewWebComponentWizard wizard = UiSupport.waitForWindow(NewWebComponentWizard.class, result);
	// All wizard steps run as one event-thread task; await fails the test if an option pane
	// appears before the task ends.
	UiSupport.await(UiSupport.startOnEdt(() -> {
	    // Pane 1 is the WAR pane, the one reached after the intro, as the goForward comments below
	    // show.
	    WebAppGeneralInspector warPane = (WebAppGeneralInspector) wizard.getWizardPane(1).getPane();
	    UIDisplayNameBox box = UiSupport.find(warPane, UIDisplayNameBox.class, null);
	    box.setFileLocation(war.getPath());
	    box.setDisplayName("HelloWar");
	    warPane.addContentsAction(new ModuleContent(), content, new Vector());
	    wizard.goForward();     // intro -> WAR
	    wizard.goForward();     // WAR -> component type
	    // The radio button is found by its text, so a changed label makes find return null and
	    // doClick throws NullPointerException, which fails await.
	    UiSupport.find(wizard.getCurrentComponent(), JRadioButton.class, "JSP").doClick();
	    wizard.goForward();     // type -> component
	    return null;
	}));
	return wizard;
    }

    @Test
    @Timeout(120)
    void wizardCreatesWarThatReopens() throws Exception {
	File war = new File(dir, "hello.war");
	NewWebComponentWizard wizard = wizardAtComponent(war);
	UiSupport.await(UiSupport.startOnEdt(() -> {
	    // Finishing closes the wizard, so newModule returns on the event thread and fills result.
	    wizard.finishAction();
	    return null;
	}));
	// await maps the "null" marker back to null, so a wizard that returned nothing would fail here
	// with a NullPointerException on getDisplayName.
	WebBundleDescriptor created = (WebBundleDescriptor) UiSupport.await(result);
	assertEquals("HelloWar", created.getDisplayName());
	assertTrue(war.isFile());

	// The WAR is opened from disk, so the checks below cover what was saved and not the wizard's
	// in-memory descriptor.
	WebBundleDescriptor reopened = (WebBundleDescriptor) ModuleArchive.openModuleArchive(war, ModuleType.WAR);
	assertEquals(1, reopened.getWebComponentDescriptorsSet().size());
	WebComponentDescriptorImpl wc = (WebComponentDescriptorImpl) reopened.getWebComponentDescriptorsSet().iterator().next();
	assertTrue(!wc.isServlet());
	assertEquals("/index.jsp", wc.getWebComponentImplementation());
	// The default name comes from the page file without its extension: "index.jsp" gives "index".
	assertEquals("index", wc.getDisplayName());
	assertTrue(ModuleArchive.getModuleArchive(reopened).getEntryNames().contains("index.jsp"));
    }

    @Test
    @Timeout(120)
    void typedComponentNameStays() throws Exception {
	File war = new File(dir, "greet.war");
	NewWebComponentWizard wizard = wizardAtComponent(war);
	// The field is found by its box title, searched below the component pane, and the search runs
	// on the event thread.
	UITitledTextField name = UiSupport.onEdt(() -> UiSupport.titled(wizard.getCurrentComponent(), UITitledTextField.class, "Web Component Name:"));
	UiSupport.onEdt(() -> {
	    name.setText("Greeter");
	    name.fireUpdate();      // as Enter or leaving the field does
	    return null;
	});
	// An empty invokeAndWait task only returns after every task queued before it has run, so any
	// refresh queued by fireUpdate is done when it returns.
	UiSupport.onEdt(() -> null);    // the refresh the change asked for
	// The typed name must survive that refresh, rather than be replaced by the name taken from the
	// page.
	assertEquals("Greeter", UiSupport.onEdt(name::getText));
	UiSupport.await(UiSupport.startOnEdt(() -> {
	    wizard.finishAction();
	    return null;
	}));
	// Only completion is checked here; the name is checked on the reopened WAR.
	UiSupport.await(result);

	WebBundleDescriptor reopened = (WebBundleDescriptor) ModuleArchive.openModuleArchive(war, ModuleType.WAR);
	WebComponentDescriptorImpl wc = (WebComponentDescriptorImpl) reopened.getWebComponentDescriptorsSet().iterator().next();
	assertEquals("Greeter", wc.getDisplayName());
    }

    @Test
    @Timeout(120)
    void endpointStaysWhenTypePaneIsLeftAgain() throws Exception {
	// This is the same setup as wizardAtComponent, but the module holds a compiled class, because
	// this component type is chosen here instead of JSP.
	UIConfig.setUserDirectory(new File(dir, "user"));
	File root = new File(dir, "ws");
	// compile writes the source under root/src and the class into root, so the class lies at
	// root/demo/HelloImpl.class and is added relative to root.
	UiSupport.compile(root, "demo.HelloImpl", "package demo; public class HelloImpl { public String hello() { return \"hi\"; } }");
	File impl = new File(root, "demo/HelloImpl.class");
	ModuleContent content = UIJarPackager.newModuleContent();
	UIJarPackager.addFile(content, root, impl);

	result = UiSupport.startOnEdt(() -> NewWebComponentWizard.newModule(null));
	NewWebComponentWizard wizard = UiSupport.waitForWindow(NewWebComponentWizard.class, result);
	UiSupport.await(UiSupport.startOnEdt(() -> {
	    WebAppGeneralInspector warPane = (WebAppGeneralInspector) wizard.getWizardPane(1).getPane();
	    UIDisplayNameBox box = UiSupport.find(warPane, UIDisplayNameBox.class, null);
	    box.setFileLocation(new File(dir, "ws.war").getPath());
	    box.setDisplayName("WsWar");
	    warPane.addContentsAction(new ModuleContent(), content, new Vector());
	    wizard.goForward();     // intro -> WAR
	    wizard.goForward();     // WAR -> component type
	    JComponent type = wizard.getCurrentComponent();
	    UiSupport.find(type, JRadioButton.class, "Web Services Endpoint").doClick();
	    wizard.goForward();     // type -> next pane
	    // This is the component that leaving the type pane created for the endpoint choice; it is
	    // kept to compare by identity below.
	    Object endpoint = wizard.getWebBundleDescriptor().getWebComponentDescriptorsSet().iterator().next();
	    // The number of panes between the current one and the type pane is not fixed here, so the
	    // test steps back until the type pane is current again.
	    while (wizard.getCurrentComponent() != type)
		wizard.goBackward();
	    wizard.goForward();     // the type pane is left again with the same choice
	    // Leaving the type pane a second time with the same choice must reuse the existing
	    // component: the set still has one entry, and it is the same object.
	    assertEquals(1, wizard.getWebBundleDescriptor().getWebComponentDescriptorsSet().size());
	    assertSame(endpoint, wizard.getWebBundleDescriptor().getWebComponentDescriptorsSet().iterator().next());
	    // These asserts run on the event thread; startOnEdt catches a failing assert, and await
	    // rethrows it wrapped in an AssertionError.
	    return null;
	}));
    }
}
