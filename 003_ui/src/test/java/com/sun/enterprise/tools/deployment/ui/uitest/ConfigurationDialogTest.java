/*
 * Drives the server configuration dialog through the UiSupport helpers. Each test opens the dialog
 * on the event dispatch thread, waits for its window, edits a resource table in one panel and
 * presses OK. It then reads ResourceAdmin for the result, and opens the dialog a second time to
 * edit what the first pass stored. Each test points the user directory and the deployserver.dir
 * property at its own temporary directory before getting ResourceAdmin, and all windows are
 * disposed after each test.
 */
package com.sun.enterprise.tools.deployment.ui.uitest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.sun.enterprise.repository.J2EEResource;
import com.sun.enterprise.repository.JdbcResource;
import com.sun.enterprise.repository.ResourceAdmin;
import com.sun.enterprise.tools.deployment.ui.rescfg.ConfInstlDlgConnFactPnl;
import com.sun.enterprise.tools.deployment.ui.rescfg.ConfInstlDlgStandardPnl;
import com.sun.enterprise.tools.deployment.ui.rescfg.ConfigurationDialog;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;

/**
 * A JDBC data source added in the server configuration dialog reaches the server's resources on
 * OK and, once removed in the dialog, leaves them again.
 */
public class ConfigurationDialogTest {

    /**
     * An instance field, so each test gets a fresh directory and starts with an empty server
     * directory.
     */
    @TempDir
    File dir;

    @AfterEach
    void close() throws Exception {
	UiSupport.disposeWindows();
    }

    /**
     * Waits for the dialog started with shown, then looks up its standard panel on the event
     * dispatch thread.
     */
    private ConfInstlDlgStandardPnl open(AtomicReference<Object> shown) throws Exception {
	ConfigurationDialog d = UiSupport.waitForWindow(ConfigurationDialog.class, shown);
	return UiSupport.onEdt(() -> UiSupport.find(d, ConfInstlDlgStandardPnl.class, null));
    }

    @Test
    @Timeout(120)
    void addAndRemoveDataSource() throws Exception {
	UIConfig.setUserDirectory(new File(dir, "user"));
	System.setProperty("deployserver.dir", new File(dir, "server").getPath());
	ResourceAdmin admin = ResourceAdmin.getResourceAdmin();

	// showDialog runs through startOnEdt, and the returned holder is passed later to waitForWindow
	// and await.
	AtomicReference<Object> shown = UiSupport.startOnEdt(() -> { ConfigurationDialog.showDialog(null); return null; });
	ConfInstlDlgStandardPnl jdbc = open(shown);
	UiSupport.onEdt(() -> {
	    // The second Add... button in the panel is used, which goes with the second
	    // InspectorTable, the one read below.
	    AbstractButton add = (AbstractButton) UiSupport.findAll(jdbc, AbstractButton.class).stream()
		.filter(b -> "Add...".equals(b.getText())).toArray()[1];
	    add.doClick();
	    add.doClick();   // one blank row at a time
	    InspectorTable sources = UiSupport.findAll(jdbc, InspectorTable.class).get(1);
	    // Two clicks have left a single row.
	    assertEquals(1, sources.getRowCount());
	    sources.setValueAt("jdbc/shop", 0, 0);
	    sources.setValueAt("jdbc:demo:shop", 0, 1);
	    return null;
	});
	UiSupport.pressInWindow("OK");
	UiSupport.await(shown);
	// After OK, getResources(3) holds exactly one resource, with the name from column 0 and the
	// URL from column 1.
	assertEquals(1, admin.getResources(3).size());
	JdbcResource ds = (JdbcResource) admin.getResources(3).iterator().next();
	assertEquals("jdbc/shop", ds.getName());
	assertEquals("jdbc:demo:shop", ds.getUrl());

	// A second opening must show the stored source again as one row.
	shown = UiSupport.startOnEdt(() -> { ConfigurationDialog.showDialog(null); return null; });
	ConfInstlDlgStandardPnl again = open(shown);
	UiSupport.onEdt(() -> {
	    InspectorTable sources = UiSupport.findAll(again, InspectorTable.class).get(1);
	    assertEquals(1, sources.getRowCount());
	    sources.setSelectedIndex(0);
	    return null;
	});
	AbstractButton remove = UiSupport.onEdt(() -> (AbstractButton) UiSupport.findAll(again, AbstractButton.class).stream()
	    .filter(b -> "Remove".equals(b.getText())).toArray()[1]);
	// The click is queued with invokeLater rather than run inside onEdt, so the test thread is
	// free to answer the confirmation it raises.
	javax.swing.SwingUtilities.invokeLater(remove::doClick);
	UiSupport.answer("Yes");
	UiSupport.pressInWindow("OK");
	UiSupport.await(shown);
	// Removal plus OK leaves getResources(3) empty.
	assertTrue(admin.getResources(3).isEmpty());
    }

    @Test
    @Timeout(120)
    void renamedConnectionFactoryReplacesTheOldOne() throws Exception {
	UIConfig.setUserDirectory(new File(dir, "user"));
	System.setProperty("deployserver.dir", new File(dir, "server").getPath());
	ResourceAdmin admin = ResourceAdmin.getResourceAdmin();
	// the dialog keeps its repository; let it take this test's server directory
	java.lang.reflect.Field cached = ConfigurationDialog.class.getDeclaredField("resourceAdmin");
	cached.setAccessible(true);
	cached.set(null, null);
	try {
	    AtomicReference<Object> shown = UiSupport.startOnEdt(() -> { ConfigurationDialog.showDialog(null); return null; });
	    ConfigurationDialog d = UiSupport.waitForWindow(ConfigurationDialog.class, shown);
	    UiSupport.onEdt(() -> {
		ConfInstlDlgConnFactPnl jms = UiSupport.find(d, ConfInstlDlgConnFactPnl.class, null);
		AbstractButton add = (AbstractButton) UiSupport.findAll(jms, AbstractButton.class).stream()
		    .filter(b -> "Add...".equals(b.getText())).toArray()[0];
		add.doClick();
		add.doClick();   // one blank row at a time, also when it is the first row
		InspectorTable factories = UiSupport.findAll(jms, InspectorTable.class).get(0);
		assertEquals(1, factories.getRowCount());
		factories.setValueAt("jms/Old", 0, 0);
		return null;
	    });
	    UiSupport.pressInWindow("OK");
	    UiSupport.answer("OK");   // restart notice
	    UiSupport.await(shown);
	    // After the first OK, getResources(2) holds the one new factory.
	    assertEquals(1, admin.getResources(2).size());

	    // renaming the factory replaces it on the server
	    shown = UiSupport.startOnEdt(() -> { ConfigurationDialog.showDialog(null); return null; });
	    ConfigurationDialog again = UiSupport.waitForWindow(ConfigurationDialog.class, shown);
	    UiSupport.onEdt(() -> {
		ConfInstlDlgConnFactPnl jms = UiSupport.find(again, ConfInstlDlgConnFactPnl.class, null);
		InspectorTable factories = UiSupport.findAll(jms, InspectorTable.class).get(0);
		assertEquals(1, factories.getRowCount());
		factories.setValueAt("jms/New", 0, 0);
		return null;
	    });
	    UiSupport.pressInWindow("OK");
	    UiSupport.answer("OK");
	    UiSupport.await(shown);
	    // Still one resource after the rename, and it carries the new name, so the old entry was
	    // removed rather than kept alongside.
	    assertEquals(1, admin.getResources(2).size());
	    assertEquals("jms/New", ((J2EEResource) admin.getResources(2).iterator().next()).getName());
	} finally {
	    cached.set(null, null);
	}
    }
}
