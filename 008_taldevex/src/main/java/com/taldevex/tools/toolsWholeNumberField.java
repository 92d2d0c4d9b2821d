package com.taldevex.tools;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field that accepts only the digits 0-9. Typed, pasted and set text all go through
 * WholeNumberDocument.
 */
public class toolsWholeNumberField extends JTextField {
    //a class to restrict text input to whole numbers

    //Create a formatter for number display.
    private NumberFormat integerFormatter;
    //To mark keystrokes (beep on invalid input)
    private Toolkit toolkit;

    //Return the input (which is already in the correct
    //format) as an int.
    public int getValue() {
	// Stays 0 when parsing fails, so an empty field reads as 0.
	int retVal = 0;
	try {
	    long parsed = integerFormatter.parse(getText()).longValue();
	    if (parsed > Integer.MAX_VALUE) {
		toolkit.beep();
	    } else {
		retVal = (int) parsed;
	    }
	} catch(ParseException e) {
	    //insertString lets only digits into the field,
	    //so this happens for an empty field.
	    toolkit.beep();
	}

	return retVal;
    }

    public toolsWholeNumberField() {
	super();
	toolkit = Toolkit.getDefaultToolkit();
	integerFormatter = NumberFormat.getNumberInstance();
	integerFormatter.setParseIntegerOnly(true);
    }

    public void setValue(int value) {
	setText(Integer.toString(value));
    }

    public toolsWholeNumberField(int value, int cols) {
	super(cols);
	// The toolkit must be set before setValue, because inserting a rejected character beeps
	// through it.
	toolkit = Toolkit.getDefaultToolkit();
	integerFormatter = NumberFormat.getNumberInstance();
	integerFormatter.setParseIntegerOnly(true);
	setValue(value);
    }

    protected Document createDefaultModel() {
	// JTextField calls this while it is being constructed, so every field uses the filtering
	// document.
	return new WholeNumberDocument();
    }

    protected class WholeNumberDocument extends PlainDocument {

	public void insertString(int offs, String str, 
                                            AttributeSet a)
	    throws BadLocationException {

	    char[] source = str.toCharArray();
	    char[] result = new char[source.length];
	    int j = 0;

	    for (int i = 0; i < result.length; i++) {
		if (Character.isDigit(source[i])) {
		    result[j++] = source[i];
		} else {
		    toolkit.beep();
		}
	    }
	    // Keeps the digits in order and beeps once per dropped character: "4a-2" inserts "42" with
	    // two beeps.
	    super.insertString(offs, new String(result, 0, j), a);
	}
    }

}
