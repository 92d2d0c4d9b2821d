/*
 * Drives the deployment tool's main window from archive to descriptor and back. A one-entry EAR is
 * written into the JUnit temporary directory, and DT is started with its user directory there. The
 * EAR is opened through the module manager, and the Application it yields is selected in the
 * descriptor tree. The test checks that an ApplicationInspector shows the display name, then types
 * a new name into that field and reads it back from the descriptor. Most component access after
 * startup goes through UiSupport.onEdt, and windows left open are disposed after each test.
 */
package com.sun.enterprise.tools.deployment.ui.uitest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.app.ApplicationInspector;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.tools.deployment.ui.utils.UIDisplayNameBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;

/**
 * The main window starts, an opened application shows in the descriptor tree, selecting it shows
 * its inspector with the application's values, and an edit there writes back.
 */
public class DtStartTest {

    /**
     * JUnit gives each test a fresh directory; the EAR, the server directory and the tool's user
     * directory all sit under it.
     */
    @TempDir
    File dir;

    @AfterEach
    void close() throws Exception {
	// Closes the windows this test opened, so later tests start without them.
	UiSupport.disposeWindows();
    }

    @Test
    @Timeout(60)
    void mainWindowOpensModuleAndInspectsIt() throws Exception {
	// Both properties are set before DT is created and started, so startup already sees them;
	// System properties are JVM-wide and stay set after the test.
	System.setProperty("ui.testMode", "true");
	System.setProperty("deployserver.dir", new File(dir, "server").getPath());
	File ear = new File(dir, "store.ear");
	// The EAR holds only META-INF/application.xml with a display name and no modules; closing the
	// JarOutputStream finishes the archive before openModule reads it.
	try (JarOutputStream j = new JarOutputStream(new FileOutputStream(ear))) {
	    j.putNextEntry(new JarEntry("META-INF/application.xml"));
	    j.write("<application><display-name>Store</display-name></application>".getBytes(StandardCharsets.UTF_8));
	    j.closeEntry();
	}
	DT dt = new DT();
	dt.setUserDirectory(new File(dir, "user"));
	dt.startUI();
	assertTrue(DT.getApplicationFrame().isShowing());

	// The cast relies on the module manager returning an Application for this EAR; any other type
	// fails here with a ClassCastException.
	Application app = UiSupport.onEdt(() -> (Application) DT.getModuleManager().openModule(ear));
	UiSupport.onEdt(() -> {
	    assertNotNull(DT.getDescriptorTree().getNodeFor(app), "the application is in the tree");
	    DT.getDescriptorTree().setSelectedDescriptor(app, true);
	    return null;
	});
	UITitledTextField name = UiSupport.onEdt(() -> {
	    assertTrue(DT.getInspectorManager().getCurrentInspector() instanceof ApplicationInspector);
	    assertTrue(DT.getInspectorManager().getCurrentInspector().isShowing());
	    UIDisplayNameBox box = UiSupport.find(DT.getInspectorManager().getCurrentInspector(), UIDisplayNameBox.class, null);
	    return UiSupport.find(box, UITitledTextField.class, null);
	});
	// The field can be filled after selection returns, so the test polls every 50 ms until it
	// reads Store; the 60-second timeout ends the loop if it never does.
	while (!"Store".equals(UiSupport.onEdt(name::getText)))
	    Thread.sleep(50);
	UiSupport.onEdt(() -> {
	    name.setText("Shop");
	    // fireUpdate is called after setText so the edited value is handed on before the assertion
	    // reads getDisplayName.
	    name.fireUpdate();
	    return null;
	});
	assertEquals("Shop", app.getDisplayName());
    }
}
