/*
 * Drives the running tool to copy a stand-alone EJB JAR in the descriptor tree and paste it into
 * an open application. Both archives are built as one-entry jars in a temporary directory. UI work
 * runs on the event thread through UiSupport. The result is checked in memory and again by
 * reopening the EAR from disk.
 */
package com.sun.enterprise.tools.deployment.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleArchive;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleManager;
import com.sun.enterprise.tools.deployment.ui.uitest.UiSupport;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.enterprise.deploy.shared.ModuleType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Copy a stand-alone EJB JAR selected in the tree and paste it into the active application:
 * the application (in memory and on disk) then holds the module.
 */
public class UiAClipboardTest {

    @TempDir
    File dir;

    @AfterEach
    void close() throws Exception {
	UiSupport.disposeWindows();
	System.clearProperty("ui.configFilename");
    }

    /**
     * Writes a jar holding one entry with the given UTF-8 text and returns its file.
     */
    File jar(String name, String entry, String xml) throws Exception {
	File f = new File(dir, name);
	try (JarOutputStream j = new JarOutputStream(new FileOutputStream(f))) {
	    j.putNextEntry(new JarEntry(entry));
	    j.write(xml.getBytes(StandardCharsets.UTF_8));
	    j.closeEntry();
	}
	return f;
    }

    @Test
    @Timeout(120)
    void copyModuleAndPasteIntoApplication() throws Exception {
	// Keeps the tool's user data and settings file inside the temporary directory.
	UIConfig.setUserDirectory(new File(dir, "user"));
	System.setProperty("ui.configFilename", new File(dir, "ui.properties").getPath());
	File ear = jar("shop.ear", "META-INF/application.xml", "<application><display-name>Shop</display-name></application>");
	File ejb = jar("cart.jar", "META-INF/ejb-jar.xml", "<ejb-jar><enterprise-beans><session><ejb-name>Cart</ejb-name>"
	    + "<ejb-class>shop.CartBean</ejb-class><session-type>Stateless</session-type></session></enterprise-beans></ejb-jar>");
	// Starts the tool; the static DT accessors below read from the instance it started.
	new DT().startUI();
	ModuleManager mm = DT.getModuleManager();
	// Each archive is opened on the event thread, and the call returns its descriptor.
	Application app = (Application) UiSupport.onEdt(() -> mm.openModule(ear));
	EjbBundleDescriptor cart = (EjbBundleDescriptor) UiSupport.onEdt(() -> mm.openModule(ejb));
	// Overrides getFocusOwner so that copy and paste act on the descriptor tree without real
	// keyboard focus.
	DTClipboard clipboard = new DTClipboard(null) {
	    protected Component getFocusOwner() {
		return DT.getDescriptorTree();
	    }
	};

	// The steps run in one event-thread task in this order: select the EJB JAR, copy, make the
	// application active, select it, paste. await blocks until the task ends.
	UiSupport.await(UiSupport.startOnEdt(() -> {
	    DT.getDescriptorTree().setSelectedDescriptor(cart, true);
	    clipboard.copyAction();
	    mm.setActiveModule(app);
	    DT.getDescriptorTree().setSelectedDescriptor(app, true);
	    clipboard.pasteAction();
	    return null;
	}));

	assertEquals(1, app.getEjbBundleDescriptors().size());
	// Reopening the EAR checks that the paste was saved into the archive. The first EJB bundle is
	// taken, and only one is expected.
	Application onDisk = (Application) ModuleArchive.openModuleArchive(ear, ModuleType.EAR);
	EjbBundleDescriptor pasted = (EjbBundleDescriptor) onDisk.getEjbBundleDescriptors().iterator().next();
	assertEquals("Cart", ((EjbDescriptor) pasted.getEjbs().iterator().next()).getName());
    }
}
