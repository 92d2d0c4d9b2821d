/*
 * Supplies fixed text shared across tools: a notice banner, contact lines, and the delimiter
 * keywords COMMA, TAB, BAR, SPACE and SQL.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

public class resourceConstants extends ListResourceBundle {

	/**
	 * Apart from SQL, the delimiter values are the same words the console INSERT syntax message
	 * lists for its DELIMITER clause.
	 */
	static final Object[][] contents = {
		{"Main_Copyright", "\n(C) Copyright 1998 - 2002 PointBase(R), Inc. All rights reserved.\n\n"},
		{"CONTACT_MESSAGE", "For commercial version contact PointBase at: "},
		{"CONTACT_WWW", "EMAIL: info@vendor.example"},
		{"CONTACT_TOLL_FREE", "PHONE: 1-800-555-0100 (US & CANADA)\n       1-555-555-0199 (International)"},
		{"CONTACT_WEBSITE", "WEBSITE: www.vendor.example"},
		{"Delimiter_String_Comma",                 "COMMA"},
		{"Delimiter_String_Tab",                   "TAB"},
		{"Delimiter_String_Bar",                   "BAR"},
		{"Delimiter_String_Space",                 "SPACE"},
		{"Delimiter_String_Sql",                   "SQL"}

  };
	
	
	public Object[][] getContents() {
		return contents;
	}
    
}
