/*
 * Checks rules of the UI toolkit classes directly, without starting the main window. The table
 * tests fill InspectorTableModel and InspectorTable with wrapped rows, then check sorted order,
 * value lookup, the read-only guard, removal by identity and order after an edit. A small Wizard
 * subclass with an intro, an absent pane, a selectable optional pane and a disabled-pane group is
 * stepped forward and back. This shows which panes are skipped and that validateComponent can hold
 * the current pane. RolesDialog and UIFileChooser are each driven once through the same UiSupport
 * helpers the other UI tests use.
 */
package com.sun.enterprise.tools.deployment.ui.uitest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.Role;
import com.sun.enterprise.tools.deployment.ui.shared.RolesDialog;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.tools.deployment.ui.utils.UIFileChooser;
import com.sun.enterprise.tools.deployment.ui.utils.Wizard;

/**
 * Rules of the toolkit the inspectors and wizards rest on: the table model's ordering, lookup and
 * read-only editing, the wizard's pane order (absent, optional and disabled panes, vetoed steps),
 * and the roles dialog's add, rename and remove rules.
 */
public class ToolkitRulesTest {

    @TempDir
    File dir;

    @AfterEach
    void close() throws Exception {
	UiSupport.disposeWindows();
    }

    @Test
    void tableModelOrdersFindsAndGuardsRows() {
	// With ordering set, rows added as beta, Alpha, gamma read back as Alpha, beta, gamma.
	InspectorTableModel m = new InspectorTableModel(new String[] { "Name", "Value" });
	m.setDataOrdering(1);
	Object b = new InspectorTableModel.InspectorDataWrapper(new Object[] { "beta", "2" });
	Object a = new InspectorTableModel.InspectorDataWrapper(new Object[] { "Alpha", "1" });
	Object c = new InspectorTableModel.InspectorDataWrapper(new Object[] { "gamma", "3" });
	m.addRowObject(b, true);
	m.addRowObject(a, true);
	m.addRowObject(c, true);
	assertEquals("Alpha", m.getValueAt(0, 0));
	assertEquals("gamma", m.getValueAt(2, 0));
	// Value 2 in column 1 belongs to beta's row, index 1; the three-argument lookup for beta
	// returns -1 here, so a miss yields -1 rather than an exception.
	assertEquals(1, m.findRowWithValue(1, "2"));
	assertEquals(-1, m.findRowWithValue(2, 0, "beta"));

	m.setValueAt("22", 1, 1);
	assertEquals("22", m.getValueAt(1, 1));
	// In read-only mode the cell is not editable and setValueAt leaves it alone, so 22 survives
	// the write of x.
	m.setReadOnly(true);
	assertFalse(m.isCellEditable(1, 1));
	m.setValueAt("x", 1, 1);
	assertEquals("22", m.getValueAt(1, 1));

	// A new wrapper with equal contents removes nothing and the count stays 3; only the original
	// object b is removed.
	m.removeRowObject(new InspectorTableModel.InspectorDataWrapper(new Object[] { "beta", "22" }), true);
	assertEquals(3, m.getRowCount(), "rows are removed by identity");
	m.removeRowObject(b, true);
	assertEquals(2, m.getRowCount());

	InspectorTable t = new InspectorTable(m);
	// With no row selected there is nothing to confirm, and null comes back.
	assertNull(t.confirmDeleteSelection(null, null), "nothing selected, nothing to delete");
	// updateTableData replaces the rows with the given objects, so row 1 is then the plain string
	// y.
	t.updateTableData(new String[] { "x", "y" });
	assertEquals(2, t.getRowCount());
	assertEquals("y", t.getRowObject(1));
    }

    /** A wizard whose second pane refuses to be left until accepted. */
    static class TestWizard extends Wizard {
	/**
	 * The test's switch: until it is true, validateComponent refuses to let the wizard leave pane
	 * first.
	 */
	boolean accept = false;
	InspectorPane first = new InspectorPane();
	InspectorPane optional = new InspectorPane();
	InspectorPane last = new InspectorPane();
	Wizard.WizardPane absent;
	Wizard.WizardPane chosen;

	TestWizard() {
	    super(null);
	    addIntroPanel("<html>intro</html>");
	    addInspectorPane(first, "First", null);
	    // Added by a class name that cannot be loaded, so its WizardPane has no pane and stepping
	    // passes over it.
	    absent = addInspectorPane("no.such.Pane", "Absent", null);
	    // The optional pane goes through addPaneSelector and then addDisabledPane under the name
	    // Off, so it is shown only when selected in the selector box and not disabled.
	    chosen = addDisabledPane(new String[] { "Off" }, addPaneSelector(addInspectorPane(optional, "Optional", null)));
	    addInspectorPane(last, "Last", null);
	}

	public boolean validateComponent(Component c) {
	    // Any component other than first passes; first passes only once accept is set.
	    return (c != first) || accept;
	}
    }

    @Test
    @Timeout(60)
    void wizardStepsOverAbsentUnchosenAndDisabledPanes() throws Exception {
	TestWizard w = UiSupport.onEdt(TestWizard::new);
	AtomicReference<Object> shown = UiSupport.startOnEdt(() -> { w.show("New"); return null; });
	UiSupport.waitForWindow(TestWizard.class, shown);
	UiSupport.onEdt(() -> {
	    assertNull(w.absent.getPane());
	    // Index 0 is the intro panel.
	    assertEquals(0, w.getCurrentComponentIndex());
	    w.goForward();
	    assertTrue(w.getCurrentComponent() == w.first);
	    w.goForward();
	    assertTrue(w.getCurrentComponent() == w.first, "the pane refused to be left");
	    w.accept = true;
	    w.goForward();
	    // From first, both the absent pane and the unselected optional pane are passed, landing on
	    // last.
	    assertTrue(w.getCurrentComponent() == w.last, "absent and unchosen panes are skipped");
	    w.goBackward();
	    w.getPaneSelectorBox().setSelected("Optional", true);
	    w.goForward();
	    assertTrue(w.getCurrentComponent() == w.optional, "a chosen pane is shown");
	    w.goBackward();
	    // Disabling the Off group in the selector makes forward skip the optional pane again,
	    // although it is still selected.
	    w.getPaneSelectorBox().setDisabledItems(w.getDisabledPanes("Off"));
	    w.goForward();
	    assertTrue(w.getCurrentComponent() == w.last, "a disabled pane is skipped");
	    w.finishAction();
	    return null;
	});
	UiSupport.await(shown);
	assertTrue(w.didComplete());
    }

    @Test
    @Timeout(60)
    void rolesDialogAddsRenamesAndRemovesRoles() throws Exception {
	UIConfig.setUserDirectory(new File(dir, "user"));
	Application app = new Application("Store", new File(dir, "store.ear"));
	app.addRole(new Role("old"));
	RolesDialog rd = UiSupport.onEdt(() -> RolesDialog.newRolesDialog(null, false));
	// showDialog holds the call until the dialog closes, hence startOnEdt here and await after OK.
	AtomicReference<Object> shown = UiSupport.startOnEdt(() -> { rd.showDialog(app); return null; });
	UiSupport.waitForWindow(RolesDialog.class, shown);
	UiSupport.onEdt(() -> {
	    InspectorTable t = UiSupport.find(rd, InspectorTable.class, null);
	    AbstractButton add = UiSupport.find(rd, AbstractButton.class, "Add...");
	    add.doClick();
	    add.doClick();
	    // Two clicks leave two rows, old and one blank: no second blank row is added while one is
	    // still empty.
	    assertEquals(2, t.getRowCount(), "one blank row at a time");
	    int blank = t.getInspectorModel().findRowWithValue(0, "");
	    t.setValueAt("manager", blank, 0);
	    add.doClick();
	    blank = t.getInspectorModel().findRowWithValue(0, "");
	    // manager was given to another row a moment ago, so this write is refused and the blank
	    // row stays where it was; it then takes clerk.
	    t.setValueAt("manager", blank, 0);
	    assertEquals(blank, t.getInspectorModel().findRowWithValue(0, ""), "a used name is refused");
	    t.setValueAt("clerk", blank, 0);
	    // old is selected and deleted, so after OK the application holds exactly manager and
	    // clerk.
	    t.setSelectedIndex(t.getInspectorModel().findRowWithValue(0, "old"));
	    UiSupport.find(rd, AbstractButton.class, "Delete").doClick();
	    UiSupport.find(rd, AbstractButton.class, "OK").doClick();
	    return null;
	});
	UiSupport.await(shown);
	Set names = new HashSet();
	for (Iterator i = app.getRoles().iterator(); i.hasNext();)
	    names.add(((Role) i.next()).getName());
	assertEquals(Set.of("manager", "clerk"), names);
    }

    @Test
    void editedRowKeepsTheOrder() {
	InspectorTableModel m = new InspectorTableModel(new String[] { "Name" });
	// One sorted column: renaming alpha to zeta moves it after beta, so rows are re-sorted on
	// edit.
	m.setDataOrdering(1);
	m.addRowObject(new InspectorTableModel.InspectorDataWrapper(new Object[] { "alpha" }), true);
	m.addRowObject(new InspectorTableModel.InspectorDataWrapper(new Object[] { "beta" }), true);
	m.setValueAt("zeta", 0, 0);
	assertEquals("beta", m.getValueAt(0, 0));
	assertEquals("zeta", m.getValueAt(1, 0));
    }

    @Test
    void chosenCertificateKeepsItsListedExtension() throws Exception {
	File cert = new File(dir, "server.cer");
	UIFileChooser fc = UiSupport.onEdt(() -> {
	    // The chooser is built for dir with the CertFiles setting; approving a .cer file set by
	    // hand must keep that path unchanged.
	    UIFileChooser c = UIFileChooser.getFileChooser(dir, "CertFiles");
	    c.setSelectedFile(cert);
	    c.approveSelection();
	    return c;
	});
	assertEquals(cert.getAbsoluteFile(), fc.getSelectedFile());
    }
}
