/*
 * Runs NewEjbWizard in two flows and checks what it writes to disk. In the first flow, three
 * classes are compiled and packed into a ModuleContent, and the wizard creates a new EJB JAR
 * holding a session bean. That file is reopened with ModuleArchive, and the bean's class, home and
 * remote names are checked. In the second flow, a JAR with a message-driven bean class and an
 * ejb-jar.xml carrying only a display name is opened in the module manager, the wizard adds a bean
 * to it, and the reopened file must type the bean from the chosen class. In both flows the wizard
 * is started through startOnEdt and its window awaited, and then all page steps run in one later
 * call.
 */
package com.sun.enterprise.tools.deployment.ui.uitest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import javax.enterprise.deploy.shared.ModuleType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.deployment.EjbMessageBeanDescriptor;
import com.sun.enterprise.deployment.EjbSessionDescriptor;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.ejb.EjbComponentGeneralInspector;
import com.sun.enterprise.tools.deployment.ui.ejb.EjbJarGeneralInspector;
import com.sun.enterprise.tools.deployment.ui.ejb.NewEjbWizard;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleArchive;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleContent;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.tools.deployment.ui.utils.UIDisplayNameBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIJarPackager;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledComboBox;

/**
 * The new enterprise bean wizard run to its end on class files built here: the stand-alone EJB
 * JAR it saves opens again with the bean, its class and interfaces; a bean added to an open JAR is
 * typed from that JAR's own classes.
 */
public class EjbWizardTest {

    @TempDir
    File dir;

    @AfterEach
    void close() throws Exception {
	UiSupport.disposeWindows();
    }

    @Test
    @Timeout(120)
    void wizardCreatesEjbJarThatReopens() throws Exception {
	// Points UIConfig's user directory into the temporary directory before any wizard is built.
	UIConfig.setUserDirectory(new File(dir, "user"));
	File classes = new File(dir, "classes");
	// UiSupport.compile takes pairs of class name and source text and leaves class files under
	// classes; the second test reads one back from there by its package path.
	UiSupport.compile(classes,
	    "hello.Hello", "package hello; public interface Hello extends javax.ejb.EJBObject { String hi() throws java.rmi.RemoteException; }",
	    "hello.HelloHome", "package hello; public interface HelloHome extends javax.ejb.EJBHome { Hello create() throws java.rmi.RemoteException, javax.ejb.CreateException; }",
	    "hello.HelloBean", "package hello; public class HelloBean implements javax.ejb.SessionBean {"
	    + " public String hi() { return \"hi\"; } public void ejbCreate() {}"
	    + " public void setSessionContext(javax.ejb.SessionContext c) {} public void ejbRemove() {}"
	    + " public void ejbActivate() {} public void ejbPassivate() {} }");
	// addFile gets the classes root and the hello directory; the bean reopens as hello.HelloBean,
	// which needs its entries to sit under hello/.
	ModuleContent content = UIJarPackager.newModuleContent();
	UIJarPackager.addFile(content, classes, new File(classes, "hello"));
	File jar = new File(dir, "hello.jar");

	// The wizard call returns only when the wizard is done, so it is started without waiting; its
	// descriptor arrives in result, and waitForWindow finds the shown wizard.
	AtomicReference<Object> result = UiSupport.startOnEdt(() -> NewEjbWizard.newModule(null));
	NewEjbWizard wizard = UiSupport.waitForWindow(NewEjbWizard.class, result);
	UiSupport.await(UiSupport.startOnEdt(() -> {
	    // Pane 1 is the EJB JAR page after the intro; the pane is fetched before goForward but
	    // used only after it.
	    EjbJarGeneralInspector jarPane = (EjbJarGeneralInspector) wizard.getWizardPane(1).getPane();
	    wizard.goForward();     // intro -> EJB JAR
	    UIDisplayNameBox box = UiSupport.find(jarPane, UIDisplayNameBox.class, null);
	    box.setFileLocation(jar.getPath());
	    box.setDisplayName("HelloJar");
	    // The bean page is later passed without any choice, and the reopened JAR still names
	    // HelloBean, HelloHome and Hello, so those come from the contents added here.
	    jarPane.addContentsAction(new ModuleContent(), content, new Vector());
	    wizard.goForward();     // EJB JAR -> bean
	    wizard.goForward();     // bean -> configuration options
	    // Finishing saves the JAR at the file location set above, which the isFile check confirms.
	    wizard.finishAction();
	    return null;
	}));
	EjbBundleDescriptor created = (EjbBundleDescriptor) UiSupport.await(result);
	assertEquals("HelloJar", created.getDisplayName());
	assertTrue(jar.isFile());

	// Reading the file again, rather than the returned object, shows the bean and its interfaces
	// were written to disk.
	EjbBundleDescriptor reopened = (EjbBundleDescriptor) ModuleArchive.openModuleArchive(jar, ModuleType.EJB);
	assertEquals(1, reopened.getEjbs().size());
	EjbDescriptor ejb = (EjbDescriptor) reopened.getEjbs().iterator().next();
	assertTrue(ejb instanceof EjbSessionDescriptor);
	assertEquals("hello.HelloBean", ejb.getEjbClassName());
	assertEquals("hello.HelloHome", ejb.getHomeClassName());
	assertEquals("hello.Hello", ejb.getRemoteClassName());
    }

    @Test
    @Timeout(120)
    void wizardAddsMessageBeanToOpenJar() throws Exception {
	UIConfig.setUserDirectory(new File(dir, "user"));
	File classes = new File(dir, "classes");
	UiSupport.compile(classes,
	    "audit.AuditBean", "package audit; public class AuditBean implements javax.ejb.MessageDrivenBean {"
	    + " public void setMessageDrivenContext(javax.ejb.MessageDrivenContext c) {}"
	    + " public void ejbCreate() {} public void ejbRemove() {} }");
	File jar = new File(dir, "audit.jar");
	// The JAR holds an ejb-jar.xml with no beans plus the compiled AuditBean class, so the bean's
	// type can only come from that class file.
	try (JarOutputStream j = new JarOutputStream(new FileOutputStream(jar))) {
	    j.putNextEntry(new JarEntry("META-INF/ejb-jar.xml"));
	    j.write("<ejb-jar version=\"2.1\"><display-name>Audit</display-name></ejb-jar>".getBytes(StandardCharsets.UTF_8));
	    j.putNextEntry(new JarEntry("audit/AuditBean.class"));
	    j.write(Files.readAllBytes(new File(classes, "audit/AuditBean.class").toPath()));
	}
	// editModule is expected to join this already-open bundle; the identity check on the wizard's
	// result tests exactly that.
	EjbBundleDescriptor open = UiSupport.onEdt(() -> (EjbBundleDescriptor) DT.getModuleManager().openModule(jar));

	AtomicReference<Object> result = UiSupport.startOnEdt(() -> NewEjbWizard.editModule(null));
	NewEjbWizard wizard = UiSupport.waitForWindow(NewEjbWizard.class, result);
	UiSupport.await(UiSupport.startOnEdt(() -> {
	    EjbJarGeneralInspector jarPane = (EjbJarGeneralInspector) wizard.getWizardPane(1).getPane();
	    wizard.goForward();     // intro -> EJB JAR
	    // The open JAR is picked by its display name in the page's list, which tells the wizard
	    // which module gets the bean.
	    UiSupport.find(jarPane, javax.swing.JList.class, null).setSelectedValue("Audit", false);
	    wizard.goForward();     // EJB JAR -> bean
	    EjbComponentGeneralInspector beanPane = (EjbComponentGeneralInspector) wizard.getWizardPane(2).getPane();
	    // Only the class is chosen; the bean's kind is left to the wizard, and the test later
	    // expects a message-driven descriptor.
	    UiSupport.titled(beanPane, UITitledComboBox.class, "Enterprise Bean Class:").setSelectedItem("audit.AuditBean", true);
	    wizard.goForward();     // bean -> configuration options
	    wizard.finishAction();
	    return null;
	}));
	// Reference equality: the wizard must return the very descriptor that was opened.
	assertTrue(open == UiSupport.await(result), "the bean joins the open JAR");

	EjbBundleDescriptor reopened = (EjbBundleDescriptor) ModuleArchive.openModuleArchive(jar, ModuleType.EJB);
	assertEquals("Audit", reopened.getDisplayName());
	EjbDescriptor ejb = (EjbDescriptor) reopened.getEjbs().iterator().next();
	assertTrue(ejb instanceof EjbMessageBeanDescriptor, "typed from the JAR's class: " + ejb);
	assertEquals("audit.AuditBean", ejb.getEjbClassName());
	// The module manager reports the bundle as not dirty, so finishing the wizard saved it.
	assertFalse(DT.getModuleManager().isDirty(open), "saved by the wizard");
	// Closes the module so it is not left open in the module manager reached through DT's static
	// accessor.
	UiSupport.await(UiSupport.startOnEdt(() -> { DT.getModuleManager().closeModule(open); return null; }));
    }
}
