package com.sun.enterprise.tools.deployment.ui.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.ApplicationClientDescriptor;
import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.ConnectorDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.deployment.MessageDestinationDescriptor;
import com.sun.enterprise.deployment.Role;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.tools.common.dd.ejb.Ejb;
import com.sun.enterprise.tools.deployment.ui.ejb.EjbJarGeneralInspector;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.enterprise.deploy.shared.ModuleType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Open an archive of each kind built on disk, change it, save it in place and under another
 * name, and open both again with the change kept (ModuleArchive and the archivists).
 */
public class ModuleArchiveRoundTripTest {

    @TempDir
    static File dir;

    static final String EJB_JAR = "<ejb-jar><display-name>Shop</display-name><enterprise-beans>"
	+ "<session><ejb-name>Cart</ejb-name><home>shop.CartHome</home><remote>shop.Cart</remote>"
	+ "<ejb-class>shop.CartBean</ejb-class><session-type>Stateful</session-type>"
	+ "<transaction-type>Container</transaction-type></session></enterprise-beans></ejb-jar>";

    @BeforeAll
    static void settings() {
	UIConfig.setUserDirectory(new File(dir, "user"));
	System.setProperty("ui.configFilename", new File(dir, "ui.properties").getPath());
    }

    static File jar(String name, String... entries) throws Exception {
	File f = new File(dir, name);
	try (JarOutputStream j = new JarOutputStream(new FileOutputStream(f))) {
	    for (int i = 0; i < entries.length; i += 2) {
		j.putNextEntry(new JarEntry(entries[i]));
		j.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
		j.closeEntry();
	    }
	}
	return f;
    }

    interface Change { void apply(Descriptor d); }
    interface Check { void verify(Descriptor d); }

    /** Opens, changes, saves in place, saves as a copy; both files give back the change. */
    static void roundTrip(File f, ModuleType type, Change change, Check check) throws Exception {
	Descriptor d = ModuleArchive.openModuleArchive(f, type);
	change.apply(d);
	ModuleArchive.getModuleArchive(d).save();
	File copy = new File(dir, "copy_" + f.getName());
	ModuleArchive.getModuleArchive(d).saveAs(copy);
	check.verify(ModuleArchive.openModuleArchive(f, type));
	check.verify(ModuleArchive.openModuleArchive(copy, type));
	assertTrue(ModuleArchive.getModuleArchive(ModuleArchive.openModuleArchive(copy, type))
	    .getEntryNames().contains("data/readme.txt"), "other entries are copied");
    }

    @Test
    void ejbJar() throws Exception {
	File f = jar("shop.jar", "META-INF/ejb-jar.xml", EJB_JAR, "data/readme.txt", "x");
	File icon = new File(dir, "cart16.gif");
	java.nio.file.Files.write(icon.toPath(), new byte[] { 'G', 'I', 'F' });
	roundTrip(f, ModuleType.EJB, d -> {
	    EjbBundleDescriptor ebd = (EjbBundleDescriptor) d;
	    ebd.addRole(new Role("buyer"));
	    EjbDescriptor cart = (EjbDescriptor) ebd.getEjbs().iterator().next();
	    ((Ejb) SunOneUtils.getSunDescriptor(cart)).setJndiName("ejb/MyCart");
	    EjbJarGeneralInspector pane = (EjbJarGeneralInspector) EjbJarGeneralInspector.newInspectorPane(null);
	    pane.setDescriptor(ebd);
	    pane.addSmallIcon(icon);     // as the Icons... dialog's OK does
	}, d -> {
	    EjbBundleDescriptor ebd = (EjbBundleDescriptor) d;
	    assertEquals("buyer", ((Role) ebd.getRoles().iterator().next()).getName());
	    assertEquals("ejb/MyCart", ((EjbDescriptor) ebd.getEjbs().iterator().next()).getJndiName());
	    assertTrue(DescriptorTools.isStandAlone(d));
	    assertEquals("icons/cart16.gif", d.getExtraAttribute("smallIcon"), "icon kept in ejb-jar.xml");
	    assertTrue(ModuleArchive.getModuleArchive(d).getEntryNames().contains("icons/cart16.gif"));
	});
    }

    @Test
    void war() throws Exception {
	File f = jar("web.war", "WEB-INF/web.xml", "<web-app><servlet><servlet-name>S</servlet-name>"
	    + "<servlet-class>web.S</servlet-class></servlet></web-app>", "data/readme.txt", "x");
	roundTrip(f, ModuleType.WAR, d -> {
	    WebBundleDescriptor w = (WebBundleDescriptor) d;
	    w.setSessionTimeout(7);
	    ((com.sun.enterprise.tools.common.dd.webapp.SunWebApp) SunOneUtils.getSunDescriptor(w)).setContextRoot("/shop");
	}, d -> {
	    WebBundleDescriptor w = (WebBundleDescriptor) d;
	    assertEquals(7, w.getSessionTimeout());
	    assertEquals("/shop", w.getContextRoot());
	    assertEquals(1, w.getServletDescriptors().size());
	});
    }

    @Test
    void rar() throws Exception {
	File f = jar("ra.rar", "META-INF/ra.xml", "<connector><display-name>RA</display-name>"
	    + "<vendor-name>V1</vendor-name></connector>", "data/readme.txt", "x");
	roundTrip(f, ModuleType.RAR, d -> ((ConnectorDescriptor) d).setVendorName("V2"),
	    d -> assertEquals("V2", ((ConnectorDescriptor) d).getVendorName()));
    }

    @Test
    void appClient() throws Exception {
	File f = jar("client.jar", "META-INF/application-client.xml",
	    "<application-client><display-name>Client</display-name></application-client>", "data/readme.txt", "x");
	roundTrip(f, ModuleType.CAR,
	    d -> ((BundleDescriptor) d).addMessageDestination(new MessageDestinationDescriptor("Orders", "")),
	    d -> assertEquals("Orders",
		((MessageDestinationDescriptor) ((ApplicationClientDescriptor) d).getMessageDestinations().iterator().next()).getName()));
    }

    @Test
    void ear() throws Exception {
	File ejb = jar("inner.jar", "META-INF/ejb-jar.xml", EJB_JAR);
	File f = new File(dir, "shop.ear");
	try (JarOutputStream j = new JarOutputStream(new FileOutputStream(f))) {
	    j.putNextEntry(new JarEntry("META-INF/application.xml"));
	    j.write(("<application><display-name>ShopApp</display-name><module><ejb>inner.jar</ejb></module></application>")
		.getBytes(StandardCharsets.UTF_8));
	    j.putNextEntry(new JarEntry("inner.jar"));
	    j.write(java.nio.file.Files.readAllBytes(ejb.toPath()));
	    j.putNextEntry(new JarEntry("data/readme.txt"));
	    j.write('x');
	    j.closeEntry();
	}
	roundTrip(f, ModuleType.EAR, d -> {
	    Application app = (Application) d;
	    app.addRole(new Role("clerk"));
	    EjbBundleDescriptor ebd = (EjbBundleDescriptor) app.getEjbBundleDescriptors().iterator().next();
	    ebd.addRole(new Role("buyer"));
	}, d -> {
	    Application app = (Application) d;
	    assertEquals("clerk", ((Role) app.getRoles().iterator().next()).getName());
	    EjbBundleDescriptor ebd = (EjbBundleDescriptor) app.getEjbBundleDescriptors().iterator().next();
	    assertEquals("buyer", ((Role) ebd.getRoles().iterator().next()).getName());
	    assertEquals("inner.jar", ebd.getModuleDescriptor().getArchiveUri());
	});
    }
}
