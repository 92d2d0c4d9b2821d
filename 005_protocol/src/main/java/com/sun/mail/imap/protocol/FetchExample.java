package com.sun.mail.imap.protocol;

import com.sun.mail.iap.ParsingException;

/**
 * Example caller: parses a server FETCH response line that carries the DREF, TEXTPREVIEW and
 * SCALIXDAVBODY items (under the names their classes hold) and prints what they hold.
 * Usage: FetchExample '<FETCH response line>', or FetchExample msgno directRef textPreview davBody,
 * which builds the line from those values.
 */
public class FetchExample {

	/** The three items, each constructed by its own class when FetchResponse meets its name. */
	static final FetchItem[] ITEMS = {
		new FetchItem(new String(DREF.name), null) {
			public Object parseItem(FetchResponse r) throws ParsingException {
				return new DREF(r);
			}
		},
		new FetchItem(new String(TEXTPREVIEW.name), null) {
			public Object parseItem(FetchResponse r) throws ParsingException {
				return new TEXTPREVIEW(r);
			}
		},
		new FetchItem(new String(SCALIXDAVBODY.name), null) {
			public Object parseItem(FetchResponse r) throws ParsingException {
				return new SCALIXDAVBODY(r);
			}
		}
	};

	public static FetchResponse parse(String line) throws Exception {
		return new FetchResponse(new IMAPResponse(line), ITEMS);
	}

	/** A FETCH response line that carries the three items with the given values. */
	public static String line(String msgno, String directRef, String textPreview, String davBody) {
		return "* " + msgno + " FETCH (" + new String(DREF.name) + " " + directRef + " "
				+ new String(TEXTPREVIEW.name) + " \"" + textPreview + "\" "
				+ new String(SCALIXDAVBODY.name) + " \"" + davBody + "\")";
	}

	public static void main(String[] args) throws Exception {
		FetchResponse response = parse(args.length == 4 ? line(args[0], args[1], args[2], args[3]) : String.join(" ", args));
		DREF dref = (DREF) response.getExtensionItems().get(new String(DREF.name));
		TEXTPREVIEW preview = (TEXTPREVIEW) response.getExtensionItems().get(new String(TEXTPREVIEW.name));
		SCALIXDAVBODY body = (SCALIXDAVBODY) response.getExtensionItems().get(new String(SCALIXDAVBODY.name));
		System.out.println("msgno: " + response.getNumber());
		System.out.println("directRef: " + (dref == null ? null : dref.directRef));
		System.out.println("textPreview: " + (preview == null ? null : preview.textPreview));
		System.out.println("davBody: " + (body == null ? null : body.getDavBody()));
	}
}
