package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
* Catalog viewer string resources.
*/
public class resourceCatalogViewer extends ListResourceBundle 
{
	/**
	 * The set of parameters for the catalog viewer component. 
	 *
	 */
	static final Object[][] contents = {
		/**
		 * String is shown when there is no connection to display.
		 *
		 */
		{ "MSG_Not_DBConnected", "Not connected to a database" },
		
		/**
		 * String is a parent node for schemas
		 *
		 */
		{ "TREE_Parent_Schema_node", "SCHEMAS" },
		
		/**
		 * String is a parent node for table security
		 *
		 */
		{ "TREE_Parent_Security_node", "SECURITY" },
		
		/**
		 * String is a parent node for users
		 *
		 */
		{ "TREE_Parent_User_node", "USERS" },
		
		/**
		 * String is a parent node for roles
		 *
		 */
		{ "TREE_Parent_Role_node", "ROLES" },
		
		/**
		 * String is a parent node for tables
		 *
		 */
		{ "TREE_Parent_Table_node", "TABLES" },
		
		/**
		 * String is a parent node for views
		 *
		 */
		{ "TREE_Parent_View_node", "VIEWS" },
		
		/**
		 * String is a parent node for triggers
		 *
		 */
		{ "TREE_Parent_Trigger_node", "TRIGGERS" },
		
		/**
		 * String is a parent node for Columns
		 *
		 */
		{ "TREE_Parent_Column_node", "COLUMNS" },
		
		/**
		 * String is a parent node for procedures
		 *
		 */
		{ "TREE_Parent_Procedure_node", "PROCEDURES" },
		
		/**
		 * String is a parent node for page size
		 *
		 */
		{ "TREE_Parent_PageSize_node", "PAGE SIZE" },
		
		/**
		 * String is a parent node for Lob page size
		 *
		 */
		{ "TREE_Parent_LobPageSize_node", "LOB PAGE SIZE" },
		
		/**
		 * String is a title to refresh user tables
		 *
		 */
		{ "MSG_Title_Header_UserTables", "Catalog (User Tables Only)" },
		
		/**
		 * String is a title to refresh tables
		 *
		 */
		{ "MSG_Title_Header_Tables", "Catalog" },
		
		/**
		 * String is the title of catalog 
		 *
		 */
		{ "Main_Title", "Catalog for \" {0} \"" },
		
		/**
		 * String is header to indicate working. 
		 *
		 */
		{ "Main_Title_GatheringData", "Gathering Data..." },
				
		/**
		 * String is the ToolTip for the tree component
		 *
		 */
		{ "TREE_ToolTip_catalog", "Right Click to refresh Catalogs" },
		
		/**
		 * String is the ToolTip for the tree component
		 *
		 */
		{ "TREE_ToolTip_createTable", "Right Click to create a new table" },
		
		/**
		 * String is the ToolTip for the tree component to perform sql.
		 *
		 */
		{ "TREE_ToolTip_perfrom_SQL", "Right Click to perform SQL" },
				
		/**
		 * String is to popup a tip for the table data collection. 
		 *
		 */
		{ "MSG_Console_GatheringTableData", "Gathering catalog TABLE data..." },
		
		/**
		 * String is to popup a tip for the procedure data collection.
		 *
		 */
		{ "MSG_Console_GatheringProcedureData", "Gathering catalog PROCEDURES data..." },
		
		/**
		 * String is to popup a tip for collecting the columns.
		 *
		 */
		{ "MSG_Console_GatheringColumnData", "Gathering catalog COLUMN data for \" {0} \"..." },

		/**
		 * String is to popup a tip for the page size.
		 *
		 */
		{ "MSG_Console_GatheringPageSizeData", "Gathering catalog PAGE SIZE data..." },		

		/**
		 * String is to popup a tip for Lob the page size.
		 *
		 */
		{ "MSG_Console_GatheringLobPageSizeData", "Gathering catalog LOB PAGE SIZE data..." },
		
		/**
		 * String is when task completed
		 *
		 */
		{ "MSG_Console_Ready", "Ready" },
				
		/**
		 * String is for menu item REFRESH
		 *
		 */
		{ "POPUP_MENU_ITEM_REFRESH", "REFRESH" },
		
		/**
		 * String is for menu item Create Schema
		 *
		 */
		{ "POPUP_MENU_ITEM_CREATE_SCHEMA", "CREATE SCHEMA..." },
		
		/**
		 * String is for menu item Drop Schema
		 *
		 */
		{ "POPUP_MENU_ITEM_DROP_SCHEMA", "DROP SCHEMA {0}" },
		
		/**
		 * String is for menu item Drop User
		 *
		 */
		{ "POPUP_MENU_ITEM_DROP_USER", "DROP USER {0}" },

		/**
		 * String is for menu item alter User
		 *
		 */
		{ "POPUP_MENU_ITEM_ALTER_USER", "ALTER USER {0}" },
		
		/**
		 * String is for menu item Drop Role
		 *
		 */
		{ "POPUP_MENU_ITEM_DROP_ROLE", "DROP ROLE {0}" },

		/**
		 * String is for menu item GRANT ROLE
		 *
		 */
		{ "POPUP_MENU_ITEM_GRANT_ROLE", "GRANT ROLE {0}" },

		/**
		* String is for menu item REVOKE ROLE
		*
		*/
		{ "POPUP_MENU_ITEM_REVOKE_ROLE", "REVOKE ROLE {0}" },
		
		/**
		 * String is for menu item Drop Trigger
		 *
		 */
		{ "POPUP_MENU_ITEM_DROP_TRIGGER", "DROP TRIGGER {0}" },
		
		/**
		 * String is for menu item Drop View
		 *
		 */
		{ "POPUP_MENU_ITEM_DROP_VIEW", "DROP VIEW {0}" },
		
		/**
		 * String is for menu item create table 
		 *
		 */
		{ "POPUP_MENU_ITEM_CREATE_TABLE", "CREATE TABLE..." },
		
		/**
		 * String is for menu item create user
		 *
		 */
		{ "POPUP_MENU_ITEM_CREATE_USER", "CREATE USER..." },
		
		/**
		 * String is for menu item create TRIGGER
		 *
		 */
		{ "POPUP_MENU_ITEM_CREATE_TRIGGER", "CREATE TRIGGER..." },
		
		/**
		 *  String is for menu item create ROLE
		 *
		 */
		{ "POPUP_MENU_ITEM_CREATE_ROLE", "CREATE ROLE..." },
		
		/**
		 * String is for menu item grant privileges
		 *
		 */
		{ "POPUP_MENU_ITEM_GRANT_PRIVILEGE", "GRANT PRIVILEGE(S)" },
		
		/**
		 * String is for menu item revoke privileges
		 *
		 */
		{ "POPUP_MENU_ITEM_REVOKE_PRIVILEGE", "REVOKE PRIVILEGE(S)" },
		
		/**
		 * String is for menu item create index
		 *
		 */
		{ "POPUP_MENU_ITEM_CREATE_INDEX", "CREATE INDEX..." },
		
		/**
		 * String is for menu item select from table
		 *
		 */
		{ "POPUP_MENU_ITEM_SELECT", "SELECT * FROM {0}" },
		
		/**
		 * String is for menu item count rows table
		 *
		 */
		{ "POPUP_MENU_ITEM_COUNT_ROWS", "COUNT ROWS IN {0}" },
		
		/**
		 * String is for menu item Drop Table
		 *
		 */
		{ "POPUP_MENU_ITEM_DROP_TABLE", "DROP TABLE {0}" },
		
		/**
		 * String is for menu item Alter Table
		 *
		 */
		{ "POPUP_MENU_ITEM_ALTER_TABLE", "ALTER TABLE {0}" },
		
		/**
		 * String is for menu item Exported Keys
		 *
		 */
		{ "POPUP_MENU_ITEM_EXPORTED_KEYS", "Exported Keys" },
		
		/**
		 * String is for menu item Imported Keys
		 *
		 */
		{ "POPUP_MENU_ITEM_IMPORTED_KEYS", "Imported Keys" },
		
		/**
		 * String is for menu item Primary Keys
		 *
		 */
		{ "POPUP_MENU_ITEM_PRIMARY_KEYS", "Primary Keys" },
		
		/**
		 * String is for menu item Indexes
		 *
		 */
		{ "POPUP_MENU_ITEM_INDEXES", "Indexes" },
		
		/**
		 * String is for OptionDialog to check for drop table
		 *
		 */
		{ "OptionPane_dropTable_Question", "Are you sure you want to drop the selected table ?" },
		
		/**
		 * String is for OptionDialog to check for drop table  header
		 *
		 */
		{ "OptionPane_dropTable_Header", "DROP TABLE" },
		
		/**
		 * String is for OptionDialog to check for drop schema
		 *
		 */
		{ "OptionPane_dropSchema_Question", "Are you sure you want to drop the selected Schema?" },
		
		/**
		 * String is for OptionDialog to check for drop user
		 *
		 */
		{ "OptionPane_dropUser_Question", "Are you sure you want to drop the selected User?" },

		/**
		 * String is for OptionDialog to check for drop role
		 *
		 */
		{ "OptionPane_dropRole_Question", "Are you sure you want to drop the selected Role?" },
		
		/**
		 * String is for OptionDialog to check for drop trigger
		 *
		 */
		{ "OptionPane_dropTrigger_Question", "Are you sure you want to drop the selected Trigger?" },
		
		/**
		 * String is for OptionDialog to check for drop view
		 *
		 */
		{ "OptionPane_dropView_Question", "Are you sure you want to drop the selected View?" },
		
		{ "Retrieving_data_wait_message", "Retrieving data. Please wait.." },
	};
    /**
     * Returns the lookup table for resource bundle catalog viewer.
     */
    public Object[][] getContents() {
        // Returns the shared static array, not a copy, and ListResourceBundle reads it once into
        // its key table on the first lookup. The DROP, ALTER, GRANT, REVOKE, SELECT and COUNT menu
        // strings take the object name as {0}. Main_Title and MSG_Console_GatheringColumnData also
        // take a name as {0}, and there the escaped quotes put literal double quotes with inner
        // spaces around it, e.g. Catalog for " ABC ". The trailing comma after the last row is
        // allowed in a Java array initializer and adds no entry. Removing a key that is still
        // looked up makes getString throw MissingResourceException.
        return contents;
    }
}
