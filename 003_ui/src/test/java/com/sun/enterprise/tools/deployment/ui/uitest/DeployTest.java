/*
 * Deploys an EJB jar built in the temporary directory through the deployment manager, then stops,
 * redeploys and undeploys it, answering each dialog from the test thread. After each step it
 * checks the module list of a server descriptor and the module's _isRunning value. Each action
 * starts through startOnEdt, and its holder is awaited only after the dialogs it raises have been
 * answered, so the presses and answers follow the order in which the dialogs appear.
 */
package com.sun.enterprise.tools.deployment.ui.uitest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JPasswordField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.sun.enterprise.deployment.RootDeploymentDescriptor;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.deploy.DeployModuleDialog;
import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentManagerImpl;
import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentManagerSettings;
import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentModule;
import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentPlatform;
import com.sun.enterprise.tools.deployment.ui.server.ServerDescriptor;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;

/**
 * Deploy, list, stop, redeploy and undeploy a module on the in-process server through
 * DeploymentManagerImpl, answering its dialogs as a user would.
 */
public class DeployTest {

    @TempDir
    File dir;

    @AfterEach
    void close() throws Exception {
	UiSupport.disposeWindows();
    }

    @Test
    @Timeout(120)
    void deployListStopUndeploy() throws Exception {
	// The settings and the server directory go under the temporary directory before the module
	// manager or the deployment manager is obtained.
	UIConfig.setUserDirectory(new File(dir, "user"));
	System.setProperty("deployserver.dir", new File(dir, "server").getPath());
	File jar = new File(dir, "shop.jar");
	try (JarOutputStream j = new JarOutputStream(new FileOutputStream(jar))) {
	    j.putNextEntry(new JarEntry("META-INF/ejb-jar.xml"));
	    j.write(("<ejb-jar><display-name>Shop</display-name><enterprise-beans><session><ejb-name>Cart</ejb-name>"
		+ "<home>shop.CartHome</home><remote>shop.Cart</remote><ejb-class>shop.CartBean</ejb-class>"
		+ "<session-type>Stateless</session-type><transaction-type>Container</transaction-type>"
		+ "</session></enterprise-beans></ejb-jar>").getBytes(StandardCharsets.UTF_8));
	    j.closeEntry();
	}
	// The jar is opened through the module manager, and the result is cast to
	// RootDeploymentDescriptor for deployObject.
	RootDeploymentDescriptor shop = (RootDeploymentDescriptor) DT.getModuleManager().openModule(jar);
	DeploymentManagerImpl dm = (DeploymentManagerImpl) DT.getDeploymentManager();
	// This descriptor for localhost port 4848 is used only to read the deployed modules.
	ServerDescriptor server = new ServerDescriptor(new DeploymentPlatform.ManagerURI("localhost", 4848));

	// deploy: choose the server, then give the connection's user and password
	AtomicReference<Object> deploy = UiSupport.startOnEdt(() -> { dm.deployObject(shop); return null; });
	UiSupport.press(UiSupport.waitForWindow(DeployModuleDialog.class, deploy), "OK");
	DeploymentManagerSettings settings = UiSupport.waitForWindow(DeploymentManagerSettings.class, deploy);
	UiSupport.onEdt(() -> {
	    UiSupport.titled(settings, UITitledTextField.class, "User Name:").setText("admin");
	    UiSupport.find(settings, JPasswordField.class, null).setText("secret");
	    return null;
	});
	UiSupport.press(settings, "OK");
	UiSupport.await(deploy);

	Collection deployed = server.getDeploymentModules();
	// Exactly one module, named after the display name Shop from ejb-jar.xml.
	assertEquals(1, deployed.size());
	DeploymentModule m = (DeploymentModule) deployed.iterator().next();
	assertEquals("Shop", m.getName());
	assertTrue(m.isRunning());

	// stopObject takes an array of modules, and its confirmation is answered with Yes.
	AtomicReference<Object> stop = UiSupport.startOnEdt(() -> { dm.stopObject(new DeploymentModule[] { m }); return null; });
	UiSupport.answer("Yes");
	UiSupport.await(stop);
	// After the stop, _isRunning returns 0.
	assertEquals(0, m._isRunning());

	// deploying again asks to redeploy; the module keeps its (stopped) state
	AtomicReference<Object> redeploy = UiSupport.startOnEdt(() -> { dm.deployObject(shop); return null; });
	UiSupport.press(UiSupport.waitForWindow(DeployModuleDialog.class, redeploy), "OK");
	UiSupport.answer("Yes");
	UiSupport.await(redeploy);
	assertEquals(1, server.getDeploymentModules().size());
	// Still one module, and m reports the same 0 as after the stop, so the redeploy did not start
	// it.
	assertEquals(0, m._isRunning());

	AtomicReference<Object> undeploy = UiSupport.startOnEdt(() -> { dm.undeployObject(new DeploymentModule[] { m }); return null; });
	UiSupport.answer("Yes");
	UiSupport.await(undeploy);
	assertTrue(server.getDeploymentModules().isEmpty());
	// The list is empty, and the same object m now reports -1.
	assertEquals(-1, m._isRunning());
    }
}
