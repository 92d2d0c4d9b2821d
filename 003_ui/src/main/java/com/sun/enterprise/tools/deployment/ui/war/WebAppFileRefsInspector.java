/*
 * Edits a web module's welcome-file list in a one-column table. setWelcomeFileContents filters the
 * module's files to HTML and JSP names and offers them in an editable combo box. refresh loads the
 * rows from the descriptor's WELCOME_FILES attribute. Each cell edit and each delete runs store,
 * which writes the trimmed, non-empty, de-duplicated names back. setDescriptor keeps only a
 * WebBundleDescriptor; any other value leaves no descriptor, so store then writes nothing.
 */
package com.sun.enterprise.tools.deployment.ui.war;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTable;
import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Welcome files of a web module, chosen among its files. The list is kept on the web bundle under
 * WELCOME_FILES as a Vector of entry names.
 */
public class WebAppFileRefsInspector extends InspectorPane {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(WebAppFileRefsInspector.class);

    public static final String WELCOME_FILES = "WelcomeFiles";

    private static final String TABNAME =
	localStrings.getLocalString("ui.webappfilerefsinspector.tabname", "File Ref's");
    private static final String TITLE =
	localStrings.getLocalString("ui.webappfilerefsinspector.welcome_files", "Welcome Files:");
    private static final String[] COLUMNS = new String[] {
	localStrings.getLocalString("ui.webappfilerefsinspector.file", "File Name") };

    private WebBundleDescriptor descriptor = null;
    private UITitledTable table;
    private InspectorTable welcomeTable;
    private Vector contents = new Vector();

    public static InspectorPane newInspectorPane(String mode) {
	return new WebAppFileRefsInspector(mode);
    }

    private WebAppFileRefsInspector(String mode) {
	setInspectorMode(mode);
	setLayout(new BorderLayout());
	table = new UITitledTable(TITLE, true);
	welcomeTable = new InspectorTable(new InspectorTableModel(COLUMNS) {
		// Trims the entered name (null becomes an empty string) before it goes into the row, then
		// writes the whole table back so the descriptor follows every edit.
		public void setObjectValue(Object row, int col, Object value) {
		    super.setObjectValue(row, col, (value == null) ? "" : value.toString().trim());
		    store();
		}
	    });
	table.setTableView(welcomeTable);
	table.addControlButton(UIButton.createAddButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // Adds a blank row only when no blank row exists, so repeated clicks leave at most
		    // one. A blank row is never stored because store skips empty names.
		    if (welcomeTable.getRowWithValue(0, "") == null) {
			table.addRowObject(welcomeTable.wrapDataItem(""));
		    }
		}
	    }));
	table.addSelectionEnabledButton(UIButton.createDeleteButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    table.removeRowObjects(welcomeTable.getSelectedRowObjects());
		    // Deleting edits no cell, so store must be called here to drop the removed names from
		    // the descriptor.
		    store();
		}
	    }, false));
	add(table, BorderLayout.CENTER);
    }

    public String getTabName() {
	return TABNAME;
    }

    public Class getDescriptorClass() {
	return WebBundleDescriptor.class;
    }

    public Descriptor getDescriptor() {
	return descriptor;
    }

    public void setDescriptor(Descriptor d) {
	descriptor = (d instanceof WebBundleDescriptor) ? (WebBundleDescriptor) d : null;
	invokeRefresh();
    }

    /** The module's files that may be welcome files (HTML, JSP). */
    public void setWelcomeFileContents(Vector files) {
	contents = new Vector();
	// A null list gives no candidates. Matching ignores case, so "Index.HTML" is kept with its
	// case unchanged, while "notes.txt" is dropped.
	for (Iterator i = (files == null) ? new Vector().iterator() : files.iterator(); i.hasNext();) {
	    String n = String.valueOf(i.next());
	    String l = n.toLowerCase();
	    if (l.endsWith(".html") || l.endsWith(".htm") || l.endsWith(".jsp")) {
		contents.add(n);
	    }
	}
	// The editor is replaced on each call so that its choices match the new list. Making it
	// editable still lets a name outside the list be typed.
	welcomeTable.getColumnModel().getColumn(0).setCellEditor(welcomeTable.getComboBoxEditor(contents));
	((InspectorTable.TableComboBoxEditor) welcomeTable.getColumnModel().getColumn(0).getCellEditor())
	    .setEditable(true);
    }

    public void refresh() {
	Vector rows = new Vector();
	// Without a descriptor or a stored list, the table is emptied.
	Vector stored = (descriptor == null) ? null : (Vector) descriptor.getExtraAttribute(WELCOME_FILES);
	for (Iterator i = (stored == null) ? new Vector().iterator() : stored.iterator(); i.hasNext();) {
	    rows.add(welcomeTable.wrapDataItem(String.valueOf(i.next())));
	}
	table.updateTableData(rows);
    }

    /** Writes the named rows to the descriptor. */
    private void store() {
	if (descriptor == null) {
	    return;
	}
	Vector files = new Vector();
	for (Iterator i = table.getTableData().iterator(); i.hasNext();) {
	    // Duplicates keep their first position: the rows " a.jsp", "b.html", "a.jsp" and "" are
	    // stored as [a.jsp, b.html].
	    String n = i.next().toString().trim();
	    if (!n.equals("") && !files.contains(n)) {
		files.add(n);
	    }
	}
	// A new Vector replaces the stored one on every call, so the attribute always mirrors the
	// table as a whole.
	descriptor.addExtraAttribute(WELCOME_FILES, files);
	descriptor.changed();
    }
}
