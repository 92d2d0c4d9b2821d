/*
 * Exercises the descriptor model through the module manager and the descriptor helpers. The first
 * test registers a stand-alone EJB bundle, collects every notification its listeners receive, and
 * checks which edits set the manager's dirty flag. The second builds bundles and an application in
 * memory and checks name uniqueness, parent links and the unique-name helpers. Each test creates
 * its own objects, so they share no state and can run in any order.
 */
package com.sun.enterprise.tools.deployment.ui.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbSessionDescriptor;
import com.sun.enterprise.deployment.ServiceReferenceDescriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.WebComponentDescriptorImpl;
import com.sun.enterprise.util.NotificationEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The descriptor model rules the inspectors rely on, as the module manager sees them.
 */
public class DescriptorModelTest {

    /**
     * Builds an unattached session bean with only its name set, so a test can add two beans with
     * the same name to one bundle.
     */
    static EjbSessionDescriptor bean(String name) {
	EjbSessionDescriptor b = new EjbSessionDescriptor();
	b.setName(name);
	return b;
    }

    /** Edits of a bean mark its stand-alone module dirty and reach the manager's listeners. */
    @Test
    void beanChangeMarksModuleDirtyAndNotifies() {
	EjbBundleDescriptor ebd = new EjbBundleDescriptor();
	EjbSessionDescriptor cart = bean("Cart");
	ebd.addEjb(cart);
	ModuleManagerImpl mm = new ModuleManagerImpl();
	List events = new ArrayList();
	mm.addNotificationListener(events::add);
	mm.addModule(ebd, false);
	// The module is cleared and the event list emptied right after registration, so the checks
	// below see only the effects of the later edits and not of adding the module.
	mm.clearDirty(ebd);
	events.clear();

	DescriptorTools.sendRefreshNotification(cart);
	assertFalse(mm.isDirty(ebd), "a refresh does not dirty the module");
	cart.changed();
	assertTrue(mm.isDirty(ebd));
	// The two events are the refresh sent above and the change; the change is the second, at index
	// 1.
	assertEquals(2, events.size());
	NotificationEvent ne = (NotificationEvent) events.get(1);
	assertEquals(Descriptor.DESCRIPTOR_CHANGED, ne.getType());
	assertSame(cart, ne.getObjectThatChanged());
	mm.clearDirty(ebd);
	ebd.setDisplayName("Shop");
	assertTrue(mm.isDirty(ebd), "a new display name dirties the module");

	mm.removeModule(ebd);
	// The flag is cleared again after removal, so the final assertion shows that the bean's change
	// no longer reaches the manager.
	mm.clearDirty(ebd);
	cart.changed();
	assertFalse(mm.isDirty(ebd), "a closed module is no longer watched");
    }

    /** Beans are unique by name, components and references come and go with their bundle. */
    @Test
    void componentsAndReferences() {
	EjbBundleDescriptor ebd = new EjbBundleDescriptor();
	ebd.addEjb(bean("Cart"));
	EjbSessionDescriptor cart2 = bean("Cart");
	ebd.addEjb(cart2);
	// Adding a second bean named Cart replaces the first instead of adding to it, so one bean
	// remains and the name lookup returns the newer object.
	assertEquals(1, ebd.getEjbs().size());
	assertSame(cart2, ebd.getEjbByName("Cart"));
	// Cart is taken, so the helper appends 1 and returns Cart1.
	assertEquals("Cart1", DescriptorTools.createUniqueComponentName(ebd, "Cart"));
	ebd.removeEjb(cart2);
	assertFalse(ebd.hasEjbByName("Cart"));

	Application app = new Application("Shop", null);
	WebBundleDescriptor wbd = new WebBundleDescriptor();
	app.addBundleDescriptor(wbd, "web.war");
	WebComponentDescriptorImpl s = new WebComponentDescriptorImpl();
	s.setCanonicalName("S");
	wbd.addWebComponentDescriptor(s);
	// The servlet's module descriptor resolves through its web bundle to the enclosing
	// application, and while the bundle belongs to the application it is not stand-alone.
	assertSame(app, DescriptorTools.getModuleDescriptor(s));
	assertTrue(DescriptorTools.isModuleDescriptor(app));
	assertFalse(DescriptorTools.isStandAlone(wbd));
	ServiceReferenceDescriptor ref = new ServiceReferenceDescriptor();
	ref.setDisplayName("service/Quote");
	wbd.addServiceReferenceDescriptor(ref);
	assertSame(wbd, ref.getBundleDescriptor());
	wbd.removeServiceReferenceDescriptor(ref);
	wbd.removeWebComponentDescriptor(s);
	assertTrue(wbd.getServiceReferenceDescriptors().isEmpty());
	assertTrue(wbd.getWebComponentDescriptorsSet().isEmpty());

	// Removing the bundle's module from the application clears the bundle's application link,
	// which makes it stand-alone again.
	app.removeModule(wbd.getModuleDescriptor());
	assertNull(wbd.getApplication());
	assertTrue(DescriptorTools.isStandAlone(wbd));
	// The list already holds Shop, so the next free name is Shop1.
	assertEquals("Shop1", DescriptorTools.createUniqueName("Shop", java.util.Arrays.asList("Shop")));
    }
}
