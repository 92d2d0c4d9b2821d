/*
 * Parses a fetch response item into the response's message number and the string value that
 * follows it after skipped spaces.
 */
package com.sun.mail.imap.protocol;

import com.sun.mail.iap.ParsingException;

public class TEXTPREVIEW implements Item {

	public static final char[] name = {'X','-','T','E','X','T','P','R','E','V','I','E','W'};
	public String textPreview;
	public int msgno;

	public TEXTPREVIEW(FetchResponse r) throws ParsingException{
		msgno = r.getNumber();
		r.skipSpaces();
		textPreview = r.readString();
	}
}
