/*
 * Reads a fetch item's byte-array value into a string, which getDavBody returns.
 */
package com.sun.mail.imap.protocol;

import com.sun.mail.iap.ParsingException;

public class SCALIXDAVBODY implements Item {

	public static final char[] name = {'X','-','S','C','A','L','I','X','-','D','A','V','-','B','O','D','Y'};
	public String davBody;
	
	public SCALIXDAVBODY(FetchResponse r) throws ParsingException{
		r.skipSpaces();
		// No charset is passed, so the bytes are decoded with the platform default charset.
		davBody = new String(r.readByteArray().getNewBytes());
	}

	public String getDavBody() {
		return davBody;
	}
}
