/*
 * Supplies English text for a wizard that builds SQL procedures and functions. It has a shared
 * introduction (R_Message), instruction messages for the procedure path (SP2 to SP4) and the
 * function path (F2 to F5), and titles and column headers for the parameter table. It also has
 * tooltips for the table's combo boxes and completion messages. The function path has one extra
 * message, F3_Message, for choosing the return type and its length.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * Lookups use the base name com.taldevex.resource.resourceCreateRoutine. Keys such as
 * Main_Title_Wizard and R_Message also appear in other bundles but resolve only within this
 * class's table.
 */
public class resourceCreateRoutine extends ListResourceBundle
{
	/**
	 * Keys group by prefix: SP_ for procedure fields and F_ for function fields. TableColNames_
	 * covers the five parameter-table headers Name, SQL Type, Type, Length and Scale, and
	 * TableButton_ covers the Add and Delete buttons. F_ReturnType_Size shows size as
	 * <length,scale>, matching the Length and Scale columns. The External Body messages show an
	 * external name as a dotted path, then ::, then a method name. The parameter-type tooltip
	 * lists IN, OUT and IN/OUT.
	 */
	static final Object[][] contents = {
		{"Main_Title_Wizard",			"Wizard..."},
		{"R_Message",					"This wizard helps you to create SQL Routines\n" + 
								   		"(Procedures and Functions) supported by PointBase.\n "+
						                "Please select the type of routine you want to create.",

		},
		
		{"SP2_Message",					"Please specify the parameters for the Procedure. Specify .\n" +
										"procedure name below in the name text And Specify information \n" +
										"about a Java method for procedures in the External Body Text. The \n" +
										"full path (package, class, and method) of the name needs to be \n" +
										"specified, as in for example: companyname.dbapps::acctmgr",
		},
	 	

		{"SP3_Message",					"Parameters are variables used to hold input and \n" + 
										" output values required by the procedure. \n" +
										"You can add, and delete items.",
		},

		{"SP4_Message",					"Below is the Procedure that will be created. \n" +
										"Make sure you have the correct parameters. If not, \n" +
									    " press Back Button to correct the Parameters. \n" +
									    "If yes, Press Finish Button to create the procedure",	

		},
		
		
		{"F2_Message",					"Please specify the parameters for the Functions. Specify .\n" +
										"function name below in the name text And Specify information \n" +
										"about a Java method for procedures in the External Body Text. The \n" +
										"full path (package, class, and method) of the name needs to be \n" +
										"specified, as in for example: companyname.dbapps::acctmgr",
		},

		{"F3_Message",					"Select the return type for the Function you  \n "+
									    "want to create. Also specify the length of the return. \n" +
									    "type where it applies.",
		},

		{"F4_Message",					"Parameters are variables used to hold input \n values required by function. \n" +
										"You can add, and delete items.",
		},
 
		{"F5_Message",					"Below is the Function that will be created. \n" +
										"Make sure you have the correct parameters. If not, \n" +
									    " press Back Button to correct the Parameters. \n" +
										"If yes, Press Finish Button to create the procedure",	

		},

		{"RadioButton_Procedures",      "Procedures"},
		{"RadioButton_Functions",       "Functions"},
		{"BorderTitle_SQLRoutines",     "SQL Routines"},
	    

		{"SP_ProcedureName",			"<schema_name>.<procedure_name>:"},
		{"SP_ProcedureName_Title", 		"Procedure Name"},
		{"SP_ExternalName",				"External Name:"},
		{"SP_ExternalName_Title", 		"External Body"},
		
		{"SP_Parameters_Columns_Title", 	"Parameters/Columns"},
		{"TableColNames_Name",             "Name"},
		{"TableColNames_SQLType",          "SQL Type"},
		{"TableColNames_Type",             "Type"},
		{"TableColNames_Length",           "Length"},
		{"TableColNames_Scale",            "Scale"},
		{"TableButton_Add",                "Add"},
		{"TableButton_Delete",             "Delete"},

		{"SP_GeneratedStoredProcedure_Title", 	"Generated Stored Procedure"},

		{"F_FunctionName",				"<schema_name>.<function_name>:"},
		{"F_FunctionName_Title", 		"Function Name"},
		{"F_Externalname",			    "External Name:"},
		{"F_ExternalBody_Title", 		"External Body"},


		{"F_ReturnType_Title", 		"Return Type"},
		{"F_ReturnType_Size", 			"Size:<length,scale>"},
		{"F_ReturnType_Size_Title", 	"Size"},

		{"F_Parameter_Column_Title", 	"Parameters/Columns"},
		

		{"F_GeneratedFunction_Title", 	"Generated Function"},


		{"TableSQLType_Combo_ToolTip", "Click for SQL Types"},
		{"TableSQLType_Header_ToolTip", "Click SQL Type to see a list of choices"},
		{"TableParameterType_Combo_ToolTip", 	"Click for Parameter Type IN, OUT, IN/OUT"},

		{"Main_Title_Procedure", 	"Create Procedure Wizard.."},
		{"Main_Title_Function", 	"Create Function Wizard.."},
		{"MSG_Deleted_Sucessful", "Deleted::OK."},
		{"MSG_No_Rows_To_Delete", "No row to delete from the above table."},
		{"MSG_Please_Select_A_Row", "Please select a row from the table."},
		{"MSG_Create_Function", "FUNCTION CREATED"},
		{"MSG_Create_Procedure", "PROCEDURE CREATED"},
		{"MSG_Label_Return_Type","Return Type:      "},
		{"MSG_Procedure_Created_OK","PROCEDURE \" {0} \" CREATED OK"},
		{"MSG_Function_Created_OK","FUNCTION \" {0} \" CREATED OK"},
	};
	/**
	 * Returns the shared static array, which ListResourceBundle turns into its map on the first
	 * lookup. Entries with a trailing comma, such as SP2_Message, still count as two-element pairs
	 * because Java ignores a trailing comma in an array initializer.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
