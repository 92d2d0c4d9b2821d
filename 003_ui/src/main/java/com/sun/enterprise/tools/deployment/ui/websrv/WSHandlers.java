/*
 * Edits the message handlers of any descriptor in a dialog built around a two-column table.
 * showDialog loads copies of the stored pairs and offers the given class names in an editable
 * combo box in the class column. OK gathers every row with a name into a fresh Vector and replaces
 * the stored attribute; Cancel only hides the dialog. getHandlers is static, so other code can
 * read the stored list without opening the dialog.
 */
package com.sun.enterprise.tools.deployment.ui.websrv;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIDialog;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTable;
import com.sun.enterprise.tools.deployment.ui.utils.WinTools;
import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Dialog editing the message handlers (name and class) of a web service endpoint or service
 * reference. The handlers are kept on the descriptor under HANDLERS as a Vector of
 * {name, class} pairs; OK stores the edited list, Cancel drops it.
 */
public class WSHandlers extends UIDialog {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(WSHandlers.class);

    /**
     * Key of the extra attribute. Its value must be a Vector of String arrays with at least two
     * entries, because getHandlers casts and indexes each one without checks.
     */
    public static final String HANDLERS = "WebServiceHandlers";

    private static final String TITLE =
	localStrings.getLocalString("ui.wshandlers.title", "Message Handlers");
    private static final String[] COLUMNS = new String[] {
	localStrings.getLocalString("ui.wshandlers.name", "Handler Name"),
	localStrings.getLocalString("ui.wshandlers.class", "Handler Class") };

    private Descriptor descriptor = null;
    private UITitledTable table;
    private InspectorTable handlerTable;

    public static WSHandlers newDialog(Container parent) {
	// The dialog is owned by the enclosing Dialog when there is one, and by the enclosing Frame
	// otherwise.
	Window w = WinTools.getAncestorWindow(parent);
	return (w instanceof Dialog) ? new WSHandlers((Dialog) w) :
	    new WSHandlers(WinTools.getAncestorFrame(parent));
    }

    private WSHandlers(Frame owner) {
	super(owner, true);
	initLayout();
    }

    private WSHandlers(Dialog owner) {
	super(owner, true);
	initLayout();
    }

    private void initLayout() {
	setTitle(TITLE);
	table = new UITitledTable(null, false);
	handlerTable = new InspectorTable(new InspectorTableModel(COLUMNS) {
		public void setObjectValue(Object row, int col, Object value) {
		    // Every edited cell is stored trimmed, and a null value becomes an empty string.
		    super.setObjectValue(row, col, (value == null) ? "" : value.toString().trim());
		}
	    });
	table.setTableView(handlerTable);
	table.addControlButton(UIButton.createAddButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // Add does nothing while a row with an empty name exists, so at most one blank row is
		    // pending.
		    if (handlerTable.getRowWithValue(0, "") == null) {
			table.addRowObject(new InspectorTableModel.InspectorDataWrapper(
			    new Object[] { "", "" }));
		    }
		}
	    }));
	table.addSelectionEnabledButton(UIButton.createDeleteButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // Rows are removed only when confirmDeleteSelection returns a non-null selection.
		    Object[] sel = table.confirmDeleteSelection(null, null);
		    if (sel != null) {
			table.removeRowObjects(sel);
		    }
		}
	    }, false));

	UIControlButtonBox box = new UIControlButtonBox(null, false);
	box.setControlButtonLocation(UIControlButtonBox.BOTTOM_RIGHT);
	box.setView(table);
	box.addControlButton(UIButton.createOkButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    okAction();
		}
	    }));
	box.addControlButton(UIButton.createCancelButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    setVisible(false);
		}
	    }));
	getContentBox().addWithGBConstraints(box);
	setSize(500, 320);
    }

    /** Shows the handlers of d; classNames are offered as handler classes. */
    public void showDialog(Descriptor d, List classNames) {
	descriptor = d;
	// The class editor is rebuilt on each showing so it lists the current class names; a null list
	// gives an empty choice.
	handlerTable.getColumnModel().getColumn(1).setCellEditor(
	    handlerTable.getComboBoxEditor((classNames == null) ? new Vector() : new Vector(classNames)));
	((com.sun.enterprise.tools.deployment.ui.utils.InspectorTable.TableComboBoxEditor)
	    handlerTable.getColumnModel().getColumn(1).getCellEditor()).setEditable(true);
	// The table gets copies, so edits reach the descriptor only through okAction.
	table.updateTableData(getHandlers(d));
	setLocationRelativeTo(getOwner());
	setVisible(true);
    }

    /** Copies of the {name, class} rows held by the descriptor. */
    public static Vector getHandlers(Descriptor d) {
	Vector rows = new Vector();
	Vector stored = (d == null) ? null : (Vector) d.getExtraAttribute(HANDLERS);
	if (stored != null) {
	    for (Iterator i = stored.iterator(); i.hasNext();) {
		// Each stored entry is read as {name, class}, so h[0] and h[1] must exist.
		String[] h = (String[]) i.next();
		rows.add(new InspectorTableModel.InspectorDataWrapper(new Object[] { h[0], h[1] }));
	    }
	}
	return rows;
    }

    /** Stores the rows with a name on the descriptor. */
    protected void okAction() {
	// A cell still being edited is committed first; otherwise its text would be missing from the
	// table data.
	if (handlerTable.isEditing()) {
	    handlerTable.getCellEditor().stopCellEditing();
	}
	Vector stored = new Vector();
	for (Iterator i = table.getTableData().iterator(); i.hasNext();) {
	    InspectorTableModel.InspectorDataWrapper w = (InspectorTableModel.InspectorDataWrapper) i.next();
	    String name = String.valueOf(w.getObject(0)).trim();
	    // Blank names are dropped, and so is the text "null", which String.valueOf gives for a
	    // null cell. A null class is stored as an empty string.
	    if (!name.equals("") && !name.equals("null")) {
		Object cls = w.getObject(1);
		stored.add(new String[] { name, (cls == null) ? "" : cls.toString() });
	    }
	}
	if (descriptor != null) {
	    // The whole attribute is replaced, even by an empty Vector when every row was dropped.
	    descriptor.addExtraAttribute(HANDLERS, stored);
	    descriptor.changed();
	}
	setVisible(false);
    }
}
