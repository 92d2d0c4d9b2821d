/*
 * Holds the English captions for a dialog that opens a database, creates one, or drops and
 * recreates it from driver, URL, user and password fields.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

public class resourceConnectUserDialog extends ListResourceBundle {

	/**
	 * Keys here are uppercase and matched case-sensitively, so BUTTON_OK differs from Button_OK.
	 */
	static final Object[][] contents = {
                {"BUTTON_CANCEL","Cancel"},
                {"BUTTON_OK","OK"},
                {"MAIN_TITLE_NEW","New Database"},
                {"MAIN_TITLE_CONNECT","Connect To Database"},
                {"LABEL_DRIVER","Driver: "},
                {"LABEL_URL","URL: "},
                {"LABEL_USER","User: "},
                {"LABEL_PASSWORD","Password: "},
                {"RADIO_connect","Open specified Database"},
                {"RADIO_new","Create new Database"},
                {"RADIO_force","Drop specified Database and recreate"}
	};
			  
	public Object[][] getContents() {
		return contents;
	}
    
}
