/*
 * Fills a combo box with the open applications, each followed by its bundle descriptors indented
 * by four spaces, and then the stand-alone modules. A parallel Vector keeps the descriptor behind
 * each item, so the selected index maps back to a descriptor. The list is built only by reload,
 * which must be called again to show later changes.
 */
package com.sun.enterprise.tools.deployment.ui.dtv;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.DT;

/**
 * Combo box of the open applications and their modules (modules indented below their
 * application), for choosing a target descriptor.
 */
public class TreeCombo extends JComboBox {

    /**
     * Invariant: element i is the descriptor for combo item i, because add appends to both in the
     * same call.
     */
    private final Vector descriptors = new Vector();

    public TreeCombo() {
	reload();
    }

    public void reload() {
	descriptors.clear();
	removeAllItems();
	// Without a module manager, the box is left empty.
	if (DT.getModuleManager() == null) {
	    return;
	}
	for (Iterator i = DT.getModuleManager().getApplications().iterator(); i.hasNext();) {
	    Application app = (Application) i.next();
	    add(app, "");
	    for (Iterator b = app.getBundleDescriptors().iterator(); b.hasNext();) {
		add((Descriptor) b.next(), "    ");
	    }
	}
	for (Iterator i = DT.getModuleManager().getStandAlones().iterator(); i.hasNext();) {
	    add((Descriptor) i.next(), "");
	}
    }

    private void add(Descriptor d, String indent) {
	descriptors.add(d);
	addItem(indent + d.getDisplayName());
    }

    public Object getSelectedDescriptor() {
	int i = getSelectedIndex();
	// An index of -1 means nothing is selected and gives null.
	return (i < 0) ? null : descriptors.get(i);
    }
}
