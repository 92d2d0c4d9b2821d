/*
 * Checks that a query typed into the finder dialog of a container-managed entity reaches that
 * entity's persistence descriptor. A bank JAR is built from freshly compiled home, remote and
 * abstract bean classes, plus an ejb-jar.xml declaring one CMP 2.x entity, and opened with
 * ModuleArchive. FinderSelectDialog is shown for the entity, and the DescriptionManagerDialog that
 * appears is driven: remote finders are chosen, the first row selected, the query set and OK
 * pressed. The test then loads the home interface through the bundle's class loader and asks the
 * persistence descriptor for the query of findByOwner.
 */
package com.sun.enterprise.tools.deployment.ui.uitest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.enterprise.deploy.shared.ModuleType;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbCMPEntityDescriptor;
import com.sun.enterprise.tools.deployment.ui.ejb.FinderSelectDialog;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptionInspector;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleArchive;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;

/**
 * The EJB-QL dialog of a container-managed entity: a query typed for a remote finder is written
 * to the entity's persistence descriptor on OK.
 */
public class EntityQueryTest {

    @TempDir
    File dir;

    @AfterEach
    void close() throws Exception {
	UiSupport.disposeWindows();
    }

    @Test
    @Timeout(60)
    void typedFinderQueryIsWrittenOnOk() throws Exception {
	UIConfig.setUserDirectory(new File(dir, "user"));
	File classes = new File(dir, "classes");
	// AccountHome declares two finders, findByPrimaryKey returning the remote type and findByOwner
	// returning a Collection; only findByOwner's query is checked.
	UiSupport.compile(classes,
	    "bank.Account", "package bank; public interface Account extends javax.ejb.EJBObject {}",
	    "bank.AccountHome", "package bank; public interface AccountHome extends javax.ejb.EJBHome {"
	    + " Account findByPrimaryKey(String k) throws javax.ejb.FinderException, java.rmi.RemoteException;"
	    + " java.util.Collection findByOwner(String o) throws javax.ejb.FinderException, java.rmi.RemoteException; }",
	    "bank.AccountBean", "package bank; public abstract class AccountBean implements javax.ejb.EntityBean {}");
	File jar = new File(dir, "bank.jar");
	try (JarOutputStream j = new JarOutputStream(new FileOutputStream(jar))) {
	    j.putNextEntry(new JarEntry("META-INF/ejb-jar.xml"));
	    // One entity with container persistence, cmp-version 2.x and abstract schema name Account,
	    // the name the query's FROM clause uses.
	    j.write(("<ejb-jar version=\"2.1\"><display-name>Bank</display-name><enterprise-beans><entity>"
		+ "<ejb-name>Account</ejb-name><home>bank.AccountHome</home><remote>bank.Account</remote>"
		+ "<ejb-class>bank.AccountBean</ejb-class><persistence-type>Container</persistence-type>"
		+ "<prim-key-class>java.lang.String</prim-key-class><reentrant>false</reentrant>"
		+ "<cmp-version>2.x</cmp-version><abstract-schema-name>Account</abstract-schema-name>"
		+ "</entity></enterprise-beans></ejb-jar>").getBytes(StandardCharsets.UTF_8));
	    // Class files are copied under bank/ so the names in ejb-jar.xml resolve through the
	    // bundle's class loader.
	    for (String c : new String[] { "Account", "AccountHome", "AccountBean" }) {
		j.putNextEntry(new JarEntry("bank/" + c + ".class"));
		j.write(Files.readAllBytes(new File(classes, "bank/" + c + ".class").toPath()));
	    }
	}
	EjbBundleDescriptor bank = (EjbBundleDescriptor) ModuleArchive.openModuleArchive(jar, ModuleType.EJB);
	// The bundle declares a single bean, so the first one from the iterator is the Account entity.
	EjbCMPEntityDescriptor account = (EjbCMPEntityDescriptor) bank.getEjbs().iterator().next();

	FinderSelectDialog fsd = UiSupport.onEdt(() -> new FinderSelectDialog(null));
	// show does not return while the dialog is up, so it runs through startOnEdt and the test
	// awaits shown after pressing OK.
	AtomicReference<Object> shown = UiSupport.startOnEdt(() -> {
	    fsd.setDescriptor(account);
	    fsd.show();
	    return null;
	});
	DescriptionInspector.DescriptionManagerDialog d =
	    UiSupport.waitForWindow(DescriptionInspector.DescriptionManagerDialog.class, shown);
	String query = "SELECT OBJECT(a) FROM Account a WHERE a.owner = ?1";
	UiSupport.onEdt(() -> {
	    UiSupport.find(d, JRadioButton.class, "Remote Finders").doClick();
	    // The first row of remote finders is expected to be findByOwner, since the query read back
	    // afterwards is that method's.
	    UiSupport.find(d, InspectorTable.class, null).setRowSelectionInterval(0, 0);
	    JTextArea area = UiSupport.find(d, JTextArea.class, null);
	    area.setText(query);
	    // Besides setText, a KEY_RELEASED event is dispatched to the area, as a real keystroke
	    // would produce; the test relies on it for the text to be taken up before OK.
	    area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
		KeyEvent.VK_1, '1'));
	    UiSupport.find(d, JButton.class, "OK").doClick();
	    return null;
	});
	UiSupport.await(shown);

	// The class is loaded through the bundle's own loader, the one its descriptors were read with;
	// a Method of a class from another loader is not equal to it.
	Method finder = bank.getClassLoader().loadClass("bank.AccountHome").getMethod("findByOwner", String.class);
	assertEquals(query, account.getPersistenceDescriptor().getQueryFor(finder).getQuery());
    }
}
