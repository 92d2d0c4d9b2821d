/*
 * Checks two things about FetchExample.parse. A line built by FetchExample.line must yield DREF,
 * TEXTPREVIEW and SCALIXDAVBODY items, looked up by name, that carry message number 7 and the
 * given values. A broken item must raise ParsingException.
 */
package com.sun.mail.imap.protocol;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.mail.iap.ParsingException;
import org.junit.jupiter.api.Test;

class FetchItemsTest {

	@Test
	void eachItemIsParsedFromTheFetchLine() throws Exception {
		FetchResponse r = FetchExample.parse(FetchExample.line("7", "folder/42", "Hi there", "<d>b</d>"));
		DREF dref = (DREF) r.getExtensionItems().get(new String(DREF.name));
		TEXTPREVIEW preview = (TEXTPREVIEW) r.getExtensionItems().get(new String(TEXTPREVIEW.name));
		SCALIXDAVBODY body = (SCALIXDAVBODY) r.getExtensionItems().get(new String(SCALIXDAVBODY.name));
		assertEquals(7, dref.msgno);
		assertEquals("folder/42", dref.directRef);
		assertEquals(7, preview.msgno);
		assertEquals("Hi there", preview.textPreview);
		assertEquals("<d>b</d>", body.getDavBody());
	}

	@Test
	void aMalformedItemGivesParsingException() {
		// The item's quoted value is never closed, and this must end in ParsingException rather
		// than a partial result.
		assertThrows(ParsingException.class, () -> FetchExample.parse("* 1 FETCH (" + new String(TEXTPREVIEW.name) + " \"unterminated)"));
	}
}
