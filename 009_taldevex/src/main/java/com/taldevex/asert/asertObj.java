/*
 * Checks boolean conditions and reacts to a false one according to the handling mode fixed at
 * construction. Mode 2 throws an Error whose message carries the optional text; modes 0, 1 and any
 * other value ignore the failure.
 */
package com.taldevex.asert;

public class asertObj implements asertConstants {
    private int m_FailureHandling;

    public asertObj(int handling) {
	m_FailureHandling = handling;
    }

    public void asert(boolean b) {
	asert(b, null);
    }

    // come here if assert fails - handle per current setting
    private void assertionFailed(String txt) {
        switch (m_FailureHandling) {
                case 2:
                throw new Error("Assertion failed"+(txt != null ? ": "+txt:""));
		case 0:
	        case 1:
		default: break;
	 }
    }

    public void asert(boolean b, String txt) {
	if (!b) assertionFailed(txt);
    }




} // asertObj
