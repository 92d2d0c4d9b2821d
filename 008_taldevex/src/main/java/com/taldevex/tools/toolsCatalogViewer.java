/*
 * Builds and maintains a Swing tree of a JDBC connection's catalog. The root is labelled with the
 * database URL and holds a folder of schemas, each with a folder of tables and their columns, plus
 * a security folder of user and role names queried from system tables. refresh(Connection)
 * rebuilds everything and remembers the connection, which addSchema, addTable and the popup
 * actions reuse. Right-clicking a table node records its schema and table, and actionPerformed
 * turns these into SQL run through the console or into metadata result sets the console displays.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The console's catalog tree: the database, its schemas, their tables with columns, and the users
 * and roles. The popup menu of a table selects from it, counts its rows, shows its keys and
 * indexes, or drops it.
 */
public class toolsCatalogViewer extends JPanel implements ActionListener
{
    /**
     * Bundle name handed to i18nManager.getString for every label, menu text and message in this
     * panel.
     */
    String m_Resource = "com.taldevex.resource.resourceCatalogViewer";

    /** True while the tree shows the tables of the schemas. */
    public boolean m_tableProcedureNodeVisible = false;

    private toolsConsole m_console;
    private Connection m_con;
    private JTree m_tree;
    private DefaultTreeModel m_model;
    private DefaultMutableTreeNode m_root;
    /**
     * Folder node that parents all schema nodes. It stays null until a refresh reaches an open
     * connection, and while it is null addSchema and addTable do nothing.
     */
    private DefaultMutableTreeNode m_schemas;
    private JPopupMenu m_popup = new JPopupMenu();
    private JMenuItem m_refresh;
    private JMenuItem m_select;
    private JMenuItem m_countRows;
    private JMenuItem m_primaryKeys;
    private JMenuItem m_importedKeys;
    private JMenuItem m_exportedKeys;
    private JMenuItem m_indexes;
    private JMenuItem m_dropTable;
    /**
     * Schema and table of the node under the last popup trigger. showPopup sets them and
     * actionPerformed reads them; both are null when the click was not on a table node.
     */
    private String m_selectedSchema;
    private String m_selectedTable;

    public toolsCatalogViewer(toolsConsole console)
    {
        super(new BorderLayout());
        m_console = console;
        // Until refresh runs with an open connection, the root carries only the not-connected
        // text.
        m_root = new DefaultMutableTreeNode(new toolsIconData(toolsImageResource.ICON_CAT_DATABASE,
            i18nManager.getString(m_Resource, "MSG_Not_DBConnected")));
        m_model = new DefaultTreeModel(m_root);
        m_tree = new JTree(m_model);
        m_tree.setCellRenderer(new toolsIconCellRenderer(null));
        m_tree.setToolTipText(i18nManager.getString(m_Resource, "TREE_ToolTip_catalog"));
        add(new JScrollPane(m_tree), BorderLayout.CENTER);

        // Each item call appends to the popup, so the order of these calls is the menu order:
        // refresh, a separator, then the table actions.
        m_refresh = item("POPUP_MENU_ITEM_REFRESH");
        m_popup.addSeparator();
        m_select = item("POPUP_MENU_ITEM_SELECT");
        m_countRows = item("POPUP_MENU_ITEM_COUNT_ROWS");
        m_primaryKeys = item("POPUP_MENU_ITEM_PRIMARY_KEYS");
        m_importedKeys = item("POPUP_MENU_ITEM_IMPORTED_KEYS");
        m_exportedKeys = item("POPUP_MENU_ITEM_EXPORTED_KEYS");
        m_indexes = item("POPUP_MENU_ITEM_INDEXES");
        m_dropTable = item("POPUP_MENU_ITEM_DROP_TABLE");
        // Both press and release are passed on because Swing reports the popup trigger on one or
        // the other depending on the platform; showPopup ignores whichever event is not the
        // trigger.
        m_tree.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                showPopup(e);
            }
        });
    }

    /**
     * Creates a menu item with its localized text, makes this panel its listener and appends it to
     * the popup.
     */
    private JMenuItem item(String key)
    {
        JMenuItem item = new JMenuItem(i18nManager.getString(m_Resource, key));
        item.addActionListener(this);
        m_popup.add(item);
        return item;
    }

    public JTree getCatalog()
    {
        return m_tree;
    }

    private static DefaultMutableTreeNode node(javax.swing.Icon icon, Object text)
    {
        return new DefaultMutableTreeNode(new toolsIconData(icon, text));
    }

    /**
     * Rebuilds from the connection of the last refresh(Connection); before any such call m_con is
     * null, so the tree only shows the not-connected root.
     */
    public void refresh() throws SQLException
    {
        refresh(m_con);
    }

    /**
     * Reads the catalog of the connection into the tree.
     */
    public void refresh(Connection con) throws SQLException
    {
        // The connection is stored first because addTable, called from the table loop below, reads
        // m_con for column metadata.
        m_con = con;
        m_root.removeAllChildren();
        // Cleared here and set again only after both the schema and table loops finish, so a
        // failure part way through leaves it false.
        m_tableProcedureNodeVisible = false;
        try
        {
            if (con == null || con.isClosed())
            {
                m_root.setUserObject(new toolsIconData(toolsImageResource.ICON_CAT_DATABASE,
                    i18nManager.getString(m_Resource, "MSG_Not_DBConnected")));
                // Returning inside the try still runs the finally block, so the emptied tree is
                // reloaded on screen.
                return;
            }
            m_console.setStatusMessage(i18nManager.getString(m_Resource, "MSG_Console_GatheringTableData"));
            DatabaseMetaData md = con.getMetaData();
            m_root.setUserObject(new toolsIconData(toolsImageResource.ICON_CAT_DATABASE, md.getURL()));
            m_schemas = node(toolsImageResource.ICON_FOLDER, i18nManager.getString(m_Resource, "TREE_Parent_Schema_node"));
            m_root.add(m_schemas);
            ResultSet rs = md.getSchemas();
            while (rs.next())
            {
                addSchema(rs.getString(1));
            }
            rs.close();
            // JDBC getTables gives the schema in column 2 and the table name in column 3. They are
            // joined as schema.table, e.g. APP and ORDERS give APP.ORDERS, which addTable splits
            // again at the first dot.
            rs = md.getTables(null, null, null, null);
            while (rs.next())
            {
                addTable(rs.getString(2) + "." + rs.getString(3));
            }
            rs.close();
            m_tableProcedureNodeVisible = true;

            DefaultMutableTreeNode security = node(toolsImageResource.ICON_SECURITY,
                i18nManager.getString(m_Resource, "TREE_Parent_Security_node"));
            m_root.add(security);
            // Users and roles come from plain queries on the system tables SYSUSERS and SYSROLES,
            // each sorted by name into its own folder under security.
            security.add(names(con, "SELECT USERNAME FROM SYSUSERS ORDER BY 1", toolsImageResource.ICON_USER,
                               "TREE_Parent_User_node"));
            security.add(names(con, "SELECT ROLENAME FROM SYSROLES ORDER BY 1", toolsImageResource.ICON_ROLE,
                               "TREE_Parent_Role_node"));
            m_console.setStatusMessage(i18nManager.getString(m_Resource, "MSG_Console_Ready"));
        }
        catch (SQLException e)
        {
            m_console.handleSQLException(e);
        }
        finally
        {
            // Runs on success, early return and exception alike, so the view always matches the
            // model after a refresh and the root row is expanded.
            m_model.reload();
            m_tree.expandRow(0);
        }
    }

    /**
     * Builds a folder node titled by titleKey with one child per row of sql, using the first
     * column trimmed. The statement is closed in finally even if the query throws, which under
     * JDBC also closes its result set.
     */
    private DefaultMutableTreeNode names(Connection con, String sql, javax.swing.Icon icon, String titleKey)
        throws SQLException
    {
        DefaultMutableTreeNode parent = node(toolsImageResource.ICON_FOLDER, i18nManager.getString(m_Resource, titleKey));
        java.sql.Statement stmt = con.createStatement();
        try
        {
            ResultSet rs = stmt.executeQuery(sql);
            while (rs.next())
            {
                parent.add(node(icon, rs.getString(1).trim()));
            }
            rs.close();
        }
        finally
        {
            stmt.close();
        }
        return parent;
    }

    /**
     * Linear scan of the direct children, comparing name with the string form of each child's user
     * object; returns the first match or null.
     */
    private DefaultMutableTreeNode child(DefaultMutableTreeNode parent, String name)
    {
        for (Enumeration e = parent.children(); e.hasMoreElements();)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
            if (name.equals(child.getUserObject().toString()))
            {
                return child;
            }
        }
        return null;
    }

    /**
     * Adds a schema node with its (empty) table folder, unless it is there already.
     */
    public void addSchema(String schemaName)
    {
        // Duplicates are skipped, so refresh can call this for every schema row, and addTable for
        // every table, without creating twin nodes.
        if (m_schemas == null || child(m_schemas, schemaName) != null)
        {
            return;
        }
        DefaultMutableTreeNode schema = node(toolsImageResource.ICON_CAT_SCHEMA, schemaName);
        // The table folder is the first and only child of each schema node; addTable relies on
        // this when it calls getFirstChild.
        schema.add(node(toolsImageResource.ICON_CAT_ADDTABLES, i18nManager.getString(m_Resource, "TREE_Parent_Table_node")));
        m_schemas.add(schema);
        m_model.nodeStructureChanged(m_schemas);
    }

    /**
     * Adds a table given as schema.table, with its columns.
     */
    public void addTable(String qualifiedName)
    {
        int dot = qualifiedName.indexOf('.');
        String schemaName = qualifiedName.substring(0, dot);
        String tableName = qualifiedName.substring(dot + 1);
        // Makes sure the schema node exists, so the child lookup below finds it whenever m_schemas
        // is set.
        addSchema(schemaName);
        if (m_schemas == null)
        {
            return;
        }
        DefaultMutableTreeNode tables = (DefaultMutableTreeNode) child(m_schemas, schemaName).getFirstChild();
        if (child(tables, tableName) != null)
        {
            return;
        }
        DefaultMutableTreeNode table = node(toolsImageResource.ICON_CAT_TABLE, tableName);
        DefaultMutableTreeNode columns = node(toolsImageResource.ICON_CAT_COLUMN_HEADER,
            i18nManager.getString(m_Resource, "TREE_Parent_Column_node"));
        table.add(columns);
        try
        {
            // JDBC getColumns gives the column name in column 4, the type name in 6, the size in 7
            // and IS_NULLABLE in 18.
            ResultSet rs = m_con.getMetaData().getColumns(null, schemaName, tableName, null);
            while (rs.next())
            {
                DefaultMutableTreeNode column = node(toolsImageResource.ICON_CAT_COLUMN, rs.getString(4));
                // Example of the detail text: type VARCHAR, size 20 and IS_NULLABLE NO give
                // VARCHAR(20) NOT NULL. A size of 0 drops the parentheses, and YES or an empty
                // value drops NOT NULL.
                column.add(node(toolsImageResource.ICON_CAT_COLUMN_DETAIL, rs.getString(6)
                    + ((rs.getInt(7) > 0) ? "(" + rs.getInt(7) + ")" : "")
                    + ("NO".equals(rs.getString(18)) ? " NOT NULL" : "")));
                columns.add(column);
            }
            rs.close();
        }
        catch (SQLException e)
        {
            // the table stays in the tree without its columns
        }
        // The table is attached only after its columns are read, then the tables folder is
        // reported as restructured so the tree redraws it.
        tables.add(table);
        m_model.nodeStructureChanged(tables);
    }

    private void showPopup(MouseEvent e)
    {
        if (!e.isPopupTrigger())
        {
            return;
        }
        TreePath path = m_tree.getPathForLocation(e.getX(), e.getY());
        // Cleared on every trigger so that a popup over any other node never acts on an earlier
        // table.
        m_selectedSchema = null;
        m_selectedTable = null;
        // a table node sits at root / SCHEMAS / schema / TABLES / table
        if (path != null && path.getPathCount() == 5 && path.getPathComponent(1) == m_schemas)
        {
            m_selectedSchema = path.getPathComponent(2).toString();
            m_selectedTable = path.getPathComponent(4).toString();
        }
        // Refresh stays enabled everywhere; the table actions are enabled only when a table node
        // was hit.
        boolean table = (m_selectedTable != null);
        m_select.setEnabled(table);
        m_countRows.setEnabled(table);
        m_primaryKeys.setEnabled(table);
        m_importedKeys.setEnabled(table);
        m_exportedKeys.setEnabled(table);
        m_indexes.setEnabled(table);
        m_dropTable.setEnabled(table);
        m_popup.show(m_tree, e.getX(), e.getY());
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        String q = "\"";
        // Both parts are wrapped in double quotes so mixed-case names are used as they are, e.g.
        // APP and Orders give "APP"."Orders".
        String name = q + m_selectedSchema + q + "." + q + m_selectedTable + q;
        try
        {
            // The metadata is fetched once per action; only the key and index items use it.
            DatabaseMetaData md = (m_con == null) ? null : m_con.getMetaData();
            if (source == m_refresh)
            {
                refresh();
            }
            else if (source == m_select)
            {
                m_console.runSQL("SELECT * FROM " + name);
            }
            else if (source == m_countRows)
            {
                m_console.runSQL("SELECT COUNT(*) FROM " + name);
            }
            else if (source == m_primaryKeys)
            {
                m_console.displayResultSet(md.getPrimaryKeys(null, m_selectedSchema, m_selectedTable), false);
            }
            else if (source == m_importedKeys)
            {
                m_console.displayResultSet(md.getImportedKeys(null, m_selectedSchema, m_selectedTable), false);
            }
            else if (source == m_exportedKeys)
            {
                m_console.displayResultSet(md.getExportedKeys(null, m_selectedSchema, m_selectedTable), false);
            }
            else if (source == m_indexes)
            {
                m_console.displayResultSet(md.getIndexInfo(null, m_selectedSchema, m_selectedTable, false, false), false);
            }
            else if (source == m_dropTable)
            {
                // The table is dropped only after a Yes answer, and the tree is then rebuilt so
                // the node disappears.
                if (JOptionPane.showConfirmDialog(this,
                        i18nManager.getString(m_Resource, "OptionPane_dropTable_Question"),
                        i18nManager.getString(m_Resource, "OptionPane_dropTable_Header"),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                {
                    m_console.runSQL("DROP TABLE " + name);
                    refresh();
                }
            }
        }
        catch (SQLException ex)
        {
            // Any SQL failure from these actions, the refresh included, goes to the console's
            // handler instead of propagating out of the event listener.
            m_console.handleSQLException(ex);
        }
    }
}
