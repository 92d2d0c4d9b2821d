/*
 * Parses a fetch response item into the response's message number and the atom string that follows
 * it after skipped spaces.
 */
package com.sun.mail.imap.protocol;

import com.sun.mail.iap.ParsingException;

public class DREF implements Item {

	public static final char[] name = {'D','I','R','E','C','T','R','E','F'};
	public int msgno;
	public String directRef;
	public DREF(FetchResponse r) throws ParsingException{
		msgno = r.getNumber();
		r.skipSpaces();
		directRef = r.readAtomString();
	}
}
