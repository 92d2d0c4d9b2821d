/*
 * Provides the English text for a step-by-step index creation wizard. It holds an introduction
 * listing five steps, one instruction message for each later step from Table2_Message through
 * Table5_Message, and column and field titles. It also has status messages, among them the
 * completion line whose {0} slot sits where the index name goes.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

public class resourceCreateIndexWizard extends ListResourceBundle
{
	/**
	 * Several entries end with a comma after the value, as in {"R_Message", "...",}; Java accepts
	 * a trailing comma in an array initializer, so each still holds exactly two elements, the
	 * shape ListResourceBundle expects. The long messages are single strings joined with + at
	 * compile time, with \n marking their line breaks.
	 */
	static final Object[][] contents = {
		{"Main_Title_Wizard",			"Create Index Wizard..."},
		{"R_Message",					"This wizard helps you to create an Index\n\n" +
										"1) Select the Table Name.\n\n" +
										"2) Select the Index Type. Unique/NonUnique\n\n" +
										"3) Select the Columns.\n\n" +
										"4) Select the sort order for the column.\n\n" + 
										"5) Specify the index pagesize.",									
										
		},
		{"Table2_Message",				"Please select the table you would like to create Index on.\n" +
										"Specify Schema.Index Name below in the Index name text.\n" +
										"Press Next to continue or press Cancel to abort this operation.",
		},
		 	

		{"Table3_Message",				"Select the Columns. Select Index Type as to be Unique or NonUnique.\n" +
										"If the UNIQUE is specified, then the index will be defined as a unique\n" + 
										"index where duplicate values of the keys are not allowed.\n" +
										"Press Next to continue or press Cancel to abort this operation.",
		},

		{"Table4_Message",				"Select the columns sort direction. Click on Table column \"Sort Direction\"\n" +
										"to select the sort direction for the select column. The default is ASCENDING \n" +
										"for all the columns selected. Specify the INDEX PAGESIZE. The index size \n" +
										"identifies the number of digits, KB, or MB reserved for the \n" +
										"index. Size can be a number, such as 1024 KiloBytes, such as 1K. The index \n" +
										"page size should be less than or equal to 32KB and the minimum is 1 KB. The \n" +
										"default pagesize is 4KB unless a specific size has been set in the pointbase.ini.",	
										
		},
		
		
		{"Table5_Message",				"Below is the index that will be created. You can go ahead and \n" +
										"and modify the index if you wish.\n" +
										"Press Finish to complete or press Cancel to abort this operation.",
		},
		 

		{"TABLE_Name",              "Table Name"},
		{"Label_Index_Name",		"Index Name:"},
		{"Title_Select_Columns",		"Select Columns"},
		{"Title_Index_Type",		"Select Index Type"},
		{"Title_Select_Sort_Order", 	"Select Sort Direction"},
		{"Title_Index_Size",		"Specify Index Pagesize"},
		{"MSG_Deleted_Sucessful", 	"Deleted::OK."},
		{"MSG_No_Rows_To_Delete", 	"No row to delete from the above table."},
		{"MSG_Please_Select_A_Row", 	"Please select a row from the table."},
		{"MSG_INDEX_Created_OK",	"INDEX {0} CREATED OK"},
		{"MSG_HEADER_CREATE_INDEX", 	"CREATE INDEX"},
		{"Label_Index_Final",           "Complete Index Statement"},
		{"TableSortType_Combo_ToolTip",         "Click to select the sort type"},
		{"Title_Select_sort_direction",         "Sort Direction"},
		{"Title_Column_Name",        "Column Name"},

	};
	/**
	 * Returns the shared static array. Keys such as Main_Title_Wizard and MSG_Deleted_Sucessful
	 * also exist in other bundles, and that causes no conflict because each bundle class keeps its
	 * own lookup map.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
