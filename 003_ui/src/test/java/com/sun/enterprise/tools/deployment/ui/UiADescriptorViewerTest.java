/*
 * Checks that the descriptor viewer shows a module's standard XML and, after switching, its
 * runtime XML, then saves the shown text through its Save As file dialog. The EJB JAR holds only
 * ejb-jar.xml. The runtime view is still expected to show a jndi-name equal to the bean name. The
 * save step runs without blocking the test while the file chooser is polled for and approved.
 */
package com.sun.enterprise.tools.deployment.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorViewer;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleArchive;
import com.sun.enterprise.tools.deployment.ui.uitest.UiSupport;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.enterprise.deploy.shared.ModuleType;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The descriptor viewer shows a module's standard and runtime XML and saves the shown XML to a
 * file chosen in its file dialog.
 */
public class UiADescriptorViewerTest {

    @TempDir
    File dir;

    @AfterEach
    void close() throws Exception {
	UiSupport.disposeWindows();
    }

    @Test
    @Timeout(120)
    void showsStandardAndRuntimeXmlAndSavesIt() throws Exception {
	// Keeps the tool's user data inside the temporary directory.
	UIConfig.setUserDirectory(new File(dir, "user"));
	File jar = new File(dir, "cart.jar");
	try (JarOutputStream j = new JarOutputStream(new FileOutputStream(jar))) {
	    j.putNextEntry(new JarEntry("META-INF/ejb-jar.xml"));
	    j.write(("<ejb-jar><enterprise-beans><session><ejb-name>Cart</ejb-name><ejb-class>shop.CartBean</ejb-class>"
		+ "<session-type>Stateless</session-type></session></enterprise-beans></ejb-jar>").getBytes(StandardCharsets.UTF_8));
	}
	Descriptor cart = ModuleArchive.openModuleArchive(jar, ModuleType.EJB);
	// Display mode is set before the descriptor, so the first text shown is the standard XML.
	DescriptorViewer viewer = UiSupport.onEdt(() -> {
	    DescriptorViewer v = new DescriptorViewer(null);
	    v.setDisplayRuntime(false);
	    v.setDescriptor(cart);
	    v.setVisible(true);
	    return v;
	});
	// The same text area is read again after the switch, so it is found only once.
	DescriptorViewer.XMLTextArea text = UiSupport.find(viewer.getContentPane(), DescriptorViewer.XMLTextArea.class, null);
	assertTrue(text.getXMLText().contains("<ejb-name>Cart</ejb-name>"), text.getXMLText());

	// The descriptor is set again after switching, so the area is refilled in the runtime form.
	UiSupport.onEdt(() -> {
	    viewer.setDisplayRuntime(true);
	    viewer.setDescriptor(cart);
	    return null;
	});
	assertTrue(text.getXMLText().contains("<jndi-name>Cart</jndi-name>"), text.getXMLText());

	File out = new File(dir, "runtime.xml");
	AbstractButton saveAs = UiSupport.find(viewer.getContentPane(), AbstractButton.class, "Save As...");
	// Started without waiting, because Save As opens a modal file chooser and the click does not
	// return until the chooser closes.
	AtomicReference<Object> saving = UiSupport.startOnEdt(() -> {
	    saveAs.doClick();
	    return null;
	});
	JFileChooser chooser = null;
	// Polls every 50 ms for a showing window other than the viewer that contains a JFileChooser;
	// the test's timeout bounds this loop.
	while (chooser == null) {
	    chooser = UiSupport.onEdt(() -> {
		for (Window w : Window.getWindows())
		    if (w.isShowing() && w != viewer) {
			JFileChooser c = UiSupport.find(w, JFileChooser.class, null);
			if (c != null)
			    return c;
		    }
		return null;
	    });
	    Thread.sleep(50);
	}
	// Copied to a local that is never reassigned, so the lambda below can use it.
	JFileChooser fc = chooser;
	UiSupport.onEdt(() -> {
	    fc.setSelectedFile(out);
	    // Approving closes the chooser as if Save were pressed, which lets the pending click
	    // finish.
	    fc.approveSelection();
	    return null;
	});
	// Waits for the click to finish before reading the saved file.
	UiSupport.await(saving);
	assertTrue(Files.readString(out.toPath()).contains("<jndi-name>Cart</jndi-name>"));
    }
}
