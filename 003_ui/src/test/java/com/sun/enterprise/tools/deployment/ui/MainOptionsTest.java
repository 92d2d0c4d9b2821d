/*
 * Runs Main with a mix of option forms and checks the system properties it sets and the settings
 * file it points UIConfig at. The file named by ui.configFilename is where settings are read and
 * saved. The cleanup disposes the windows Main opened and clears the properties, so later tests
 * start without them.
 */
package com.sun.enterprise.tools.deployment.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.enterprise.deployment.interfaces.SecurityRoleMapperFactoryMgr;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Main's option parsing (-conf, -debug, -test, -userdir, "-opt=value", unknown options) and the
 * settings file it points the tool at.
 */
public class MainOptionsTest {

    @TempDir
    File dir;

    @AfterEach
    void closeWindows() throws Exception {
	// Disposal runs on the event thread, and invokeAndWait makes the cleanup wait until it
	// finishes.
	SwingUtilities.invokeAndWait(() -> {
	    for (Window w : Window.getWindows())
		w.dispose();
	});
	System.clearProperty("ui.configFilename");
	System.clearProperty("ui.debugMode");
	System.clearProperty("ui.testMode");
    }

    @Test
    @Timeout(60)
    void optionsSetPropertiesAndSettings() throws Exception {
	File conf = new File(dir, "tool.properties");
	// One value is read back as a boolean from "yes", the other as the integer 2.
	Files.writeString(conf.toPath(), "ui.tree.enableContextMenus=yes\nui.Deploy.saveOnDeploy=2\n");
	File userDir = new File(dir, "user");
	userDir.mkdirs();
	// Cleared first so "true" can only come from the -test option.
	System.clearProperty("ui.testMode");
	// Covers "-conf=path", "-debug false" taking the next word, an unknown "-bogus", and a bare
	// "-test" followed by another option.
	Main.main(new String[] { "-conf=" + conf.getPath(), "-debug", "false", "-bogus", "-test", "-userdir", userDir.getPath() });

	assertEquals(conf.getPath(), System.getProperty("ui.configFilename"));
	assertEquals("false", System.getProperty("ui.debugMode"));
	assertEquals("true", System.getProperty("ui.testMode"), "a bare -test means true");
	assertNotNull(SecurityRoleMapperFactoryMgr.getFactory());
	assertTrue(UIConfig.getConfigBoolean("ui.tree.enableContextMenus"));
	assertEquals(2, UIConfig.getConfigInteger("ui.Deploy.saveOnDeploy", 0));

	Vector open = new Vector();
	open.add("/a/b.ear");
	open.add("/c/d.war");
	// The list is saved to the file that ui.configFilename names at save time. Pointing the
	// property at another file then shows an empty list, and pointing it back shows the saved list
	// in the same order.
	UIConfig.setConfigList("ui.current.modules", open);
	UIConfig.saveConfig();
	System.setProperty("ui.configFilename", new File(dir, "other.properties").getPath());
	assertTrue(UIConfig.getConfigList("ui.current.modules").isEmpty());
	System.setProperty("ui.configFilename", conf.getPath());
	assertEquals(open, UIConfig.getConfigList("ui.current.modules"));
    }
}
