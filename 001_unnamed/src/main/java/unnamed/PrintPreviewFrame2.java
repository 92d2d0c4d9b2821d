package unnamed;

import java.awt.print.Book;
import java.awt.print.Pageable;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

/**
 * Print preview of the MainPanel family, with its listeners ActionHandler
 * (forward), ResetActionListener (back) and PrintActionListener (print).
 * Mode 0 leaves MainPanel as it is after printing; other modes refresh it.
 */
class PrintPreviewFrame2 extends PrintPreview {

	private static final long serialVersionUID = 1L;

	PrintPreviewFrame2(Book book) {
		this(book, 0);
	}

	PrintPreviewFrame2(Book book, int mode) {
		super(book, mode, new Page(book));
		nextButton.addActionListener(new ActionHandler(this));
		previousButton.addActionListener(new ResetActionListener(this));
		final PrintActionListener printer = new PrintActionListener(this);
		printButton.addActionListener(e -> printBook(printer));
	}

	static Page getPreview(PrintPreviewFrame2 f) {
		return (Page) f.pagePanel;
	}

	static Page getTarget(PrintPreviewFrame2 f) {
		return (Page) f.pagePanel;
	}

	static Pageable getPageable(PrintPreviewFrame2 f) {
		return f.book;
	}

	static PrintRequestAttributeSet getAttributes(PrintPreviewFrame2 f) {
		return f.attributes;
	}

	static void setAttributes(PrintPreviewFrame2 f, HashPrintRequestAttributeSet set) {
		f.attributes = set;
	}

	static int getMode(PrintPreviewFrame2 f) {
		return f.mode;
	}
}
