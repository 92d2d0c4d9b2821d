/*
 * Supplies the English text for the alter-table wizard as a Java resource bundle: each row of the
 * static table pairs a lookup key with its display string, and ListResourceBundle turns those rows
 * into key lookups when a caller asks for a string. The strings cover the wizard's numbered intro
 * steps, the page prompts, the column-grid headers, button labels, validation messages and result
 * messages. Some keys come in pairs for the two ways of choosing a table: Table2_Message for
 * picking it from a list, and Table2_Message2 for typing it as schema.table. Keys belong to this
 * bundle only, so Main_Title_Wizard here and in another bundle each keep their own text.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle locates this class by its fully qualified name used as the base name,
 * so moving or renaming it changes the name every caller must pass. A locale-specific variant
 * would be a sibling class whose name adds a locale suffix, and any key it lacks falls back to the
 * value here. A key that no bundle in the chain defines makes getString throw
 * MissingResourceException rather than return null.
 */
public class resourceAlterTable extends ListResourceBundle {
static final Object[][] contents = {

			//Main Message
			{ "Main_Title_Wizard", "Alter Table Wizard..." },
			{ "R_Message", "This wizard helps you to alter a table\n\n" +
				"1) Select the table you want to alter.\n\n" +
				"2) Select columns you wish to drop.\n\n" +
				"3) Specify columns you wish to add.\n\n" +
				"4) Select keys you wish to drop.\n\n" +
				"5) Specify new keys you wish to add.\n\n" +
				"6) Select relationships you wish to drop.\n\n" +
				"7) Specify new relationships you wish to add." }, 

			{ "Table2_Message", "Please select the table you wish to alter from the list below." },
			{ "Table2_Message2", "Please specify the table you wish to alter in the text below." },

			{ "Table3_Message", 
			  "Specify the Column Name in the table below by clicking add button." +
			  "Prepend \nand append the Column Name if you wish the column name to be case-sensitive.\n" +
			  "You can select Type, specify Length, specify Scale, select Allow Nulls, \n" +
			  "select Primary, specify Default Value, Select Identity property, Specify\n" +
			  "Identity seed and specify identity increment for the column. Please refer to\n" +
			  "PointBase documentation on more information for Create table. You can delete \n" +
			  "columns defination from the Columns Table by clicking delete button." },

			{ "Table5_Message", 
			  "Specify the TABLE PAGESIZE to define the page size of the table.\u0020" +
			  "If this \n" +
			  "specification is omitted, the table uses the default pagesize as set in \n" +
			  "the database properties file (pointbase.ini). Specify the LOB PAGESIZE to\n" +
			  "define the page size of the BLOB and CLOB columns.If this specification is \n"+
			  "omitted,the LOB uses the default pagesize\u0020" +
			  "Size can be one of the following, \n" +
			  "a number for bytes, such as 1024,\u0020" +
			  "KiloBytes, such as 1K,\u0020" + 
			  "MegaBytes, such as 1M." },

			{ "Table7_Message", "Below are the statements that will be executed.\u0020" + 
				                "If you wish to alter any \n" +
				                "statement(s), You can go ahead and edit below.\u0020" +
				                "For Syntax check PointBase \n" +
				                "documentation." },

			{ "TABLE_SchemaName", "Specify <schema_name>.<table_name>" },
			{ "Select_TABLE_SchemaName", "Select Table Name" },
			{ "SP_Parameters_AddColumns_Title", "Add Columns" },
			{ "SP_Parameters_DropColumns_Title", "Select Columns" },
			{ "SP_Parameters_DropKeys_Title", "Select Keys" },
			{ "SP_Parameters_DropRelation_Title", "Select Relationships" },
            { "TableColNames_Name", "Column Name" },
			{ "TableColNames_Names", "Column Names" },
            { "TableColNames_SQLType", "SQL Type" },
            { "TableColNames_Length", "Length" },
            { "TableColNames_Scale", "Scale" },
            { "TableColNames_Null", "Allow Nulls" },
            { "TableColNames_Primary", "Primary" },
            { "TableColNames_Default", "Default Value" },
            { "TableColNames_Identity", "Identity" },
            { "TableColNames_Identity_Seed", "Identity Seed" },
            { "TableColNames_Identity_Increment", "Identity Increment" },
            { "TableButton_Add", "Add" },
            { "TableButton_Delete", "Delete" },

			{ "Table_GeneratedTable_Title", "Generated Table" },
			{ "TableSQLType_Combo_ToolTip", "Click for SQL Types" },
			{ "TableSQLType_Header_ToolTip", "Click SQL Type to see a list of choices" },
			{ "MSG_Deleted_Sucessful", "Deleted::OK." },
			{ "MSG_No_Rows_To_Delete", "No row to delete from the above table." },
			{ "MSG_Please_Select_A_Row", "Please select a row from the table." },
			{ "MSG_TABLE_Created_OK", "TABLE {0} CREATED OK" },
			{ "MSG_HEADER_CREATE_TABLE", "CREATE TABLE" },
			{ "Specify_ColumnName_first", "Please specify the column Name first." },
			{ "Specify_ColumnType_first", "Please specify the column Type first." },
			{ "Specify_ColumnLength_NotSelected", "Length can not be specified for type {0}" },
			{ "Specify_ColumnScale_NotSelected", "Scale can not be specified for type {0}" },
			{ "Specify_IdentityProperty_NotSelected", "Identity property can not be selected for type {0}" },
			{ "Primary_key_cannotbe_selected", "Primary can not be selected if Allow Nulls is selected." },
			{ "Allow_Nulls_cannotbe_selected", "Allow Nulls can not be selected if Primary is selected" },
			{ "MSG_Error", "Error" },
			{ "GUI_STR_keys", "Keys"},
			{ "GUI_STR_relationship", "Relationships"},
			{ "GUI_STR_check", "Check Constraints"},
			{ "GUI_STR_column", "Table Columns"},
			{ "LABEL_TABLE", "Table Name:" },
			{ "LABEL_CONSTRAINT", "Selected Constraint:" },
			{ "LABEL_CONSTRAINT_NAME", "Constraint Name:" },
			{ "LABEL_CONSTRAINT_EXPRESSION", "Constraint Expression:" },
			{ "LABEL_INDEX", "Selected Key:" },
			{ "LABEL_INDEX_NAME", "Key Name:" },
			{ "LABEL_INDEX_TYPE", "Key Type:" },
			{ "BUTTON_NEW", "New"},
			{ "BUTTON_ADD", "Add" },
			{ "BUTTON_DELETE", "Delete" },
			{ "TableButton_Properties", "Properties" },
			{ "LABEL_RELATIONSHIP", "Selected Relationship:" },
			{ "LABEL_RELATIONSHIP_NAME", "Relationship Name:" },
			{ "LABEL_PRIMARY_KEY_TABLE", "Primary key Table:" },
			{ "LABEL_FOREIGN_KEY_TABLE", "Foreign key Table:" },
			{ "Tabbed_Title_References", "References" },
			{ "Tabbed_Title_OnDelete", "On Delete clause" },
			{ "Tabbed_Title_OnUpdate", "On Update clause" },
			{ "Tabbed_Title_IndexPageSize", "Index Pagesize" },
			{ "Label_Select_OnDelete", "SELECT ON DELETE" },
			{ "Label_Select_OnUpdate", "SELECT ON UPDATE" },
			{ "Label_OnDelete", "On Delete behavior rule" },
			{ "Label_OnUpdate", "On Update behavior rule" },
			{ "Message_cannot_add_column_samename", "Cannot add column. Column Name already exits" },
			{ "Message_cannot_add_constraint_samename", "Cannot add constraint. Key Name already exits" },
			{ "Specify_IndexPageSize", "Specify Index Page Size" },
			{ "MSG_Specify_key_name", "Please Specfy a name for the key" },
			{ "MSG_DuplicateColumns", "Cannot select column. Already selected." },
			{ "MSG_Primarykey_NullsAllowedSelected_new", "Cannot add Primary Constraint. Allow Nulls is selected for new column \"{0}\"." },
			{ "MSG_Primarykey_NullsAllowedSelected", "Cannot add Primary Constraint. The Key Column \"{0}\" did not specify NOT NULL." },
			{ "MSG_Primarykey_DefaultNotSpecified", "Cannot add Primary Constraint. Default value is not specified for new column \"{0}\"." },
			{ "MSG_Primarykey_NoColumnsavailable", "Cannot add Primary Constraint. No Column(s) is available to add" },
			{ "Message_cannot_add_primary_constraint_AlreadyExists", "Primary Constraint already exist. Table can have one primary constraint." },
			{ "MSG_Specify_relation_name", "Please specify the Relationship Name" },
			{ "TableColNames_Names_Foreign", "Foreign Table Columns" },
			{ "TableColNames_Names_Primary", "Primary Table Columns" },
			{ "MSG_No_primaryTable_available", "No Primary key Table is available." },
			{ "MSG_Specify_constraint_name", "Please specify the constraint name." },
			{ "MSG_Specify_constraint_expression", "Please specify the search condition." },
			{ "MSG_Specify_Table_PageSize", "Specify Table PageSize" },
    		{ "MSG_Specify_Lob_PageSize", "Specify Lob PageSize" },
			{ "MSG_Specify_Country_Code", "Specify Country Code" },
			{ "MSG_Specify_Language_Code", "Specify Language Code" },
			{ "MSG_No_Unique_PrimaryKey_Available", "Table selected does not contain any Unique or primary keys" },
			{ "MSG_No_Colums_Available_to_add", "No Columns available to add to the Referential Constraint" },
			{ "Label_select_action", "Select action:" },
			{ "MSG_No_ColumnName_Specified", "No Column Name specified at row {0}" },
			{ "MSG_No_ColumnType_Specified", "No Column Type specified at row {0}" },
			{ "MSG_No_ColumnSize_Specified", "No Column Size specified for SQL Type {0} at row {1}" },
			{ "MSG_No_ColumnScale_Specified", "No Column Scale specified for SQL Type {0} at row {1}" },
			{ "MSG_Column_No_Mismatch", "No of columns mismatch. Primary Table contains {0} columns, where as Foreign table "+
					"contains {1} columns" },
			{ "MSG_Statement_executed_Ok", "Statement Executed {0}, OK" },
			{ "MSG_ALTER_TABLE", "Alter Table..." }

		};


	/**
     * Returns the lookup table that is the resource bundle for the alter table
     * wizard.
     */
    public Object[][] getContents() {
        // ListResourceBundle calls this lazily, on the first key lookup or key enumeration, and
        // caches the map it builds from the rows, so lookups do not go back through this method
        // each time.
        return contents;
    }

}
