/*
 * Print preview of a Book built on PrintPreview with a Page as its page panel. The constructor
 * wires the next, previous and print buttons to their own listener objects. The static accessors
 * give those listeners the panel's page, book and print attributes.
 */
package unnamed;

import java.awt.print.Book;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

/**
 * Print preview of MainPanel2's card sheets, with its listeners
 * PageForwardListener, ControlResetListener and PrintJobListener.
 */
class ControlPanel extends PrintPreview {

	private static final long serialVersionUID = 1L;

	ControlPanel(Book book) {
		super(book, 0, new Page(book));
		nextButton.addActionListener(new PageForwardListener(this));
		previousButton.addActionListener(new ControlResetListener(this));
		final PrintJobListener printer = new PrintJobListener(this);
		printButton.addActionListener(e -> printBook(printer));
	}

	/**
	 * Both page getters cast pagePanel to Page. This relies on pagePanel being the Page that the
	 * constructor passes to super.
	 */
	static PrintPreviewPanel getPreviewPanel(ControlPanel c) {
		return (Page) c.pagePanel;
	}

	static Page getTarget(ControlPanel c) {
		return (Page) c.pagePanel;
	}

	static Pageable getPageable(ControlPanel c) throws PrinterException {
		// An empty book is refused with a PrinterException, so callers that print through
		// getPageable stop before a job with zero pages.
		if (c.book.getNumberOfPages() == 0) throw new PrinterException("no pages");
		return c.book;
	}

	static PrintRequestAttributeSet getAttributes(ControlPanel c) throws PrinterException {
		return c.attributes;
	}

	static void setAttributes(ControlPanel c, HashPrintRequestAttributeSet set) throws PrinterException {
		c.attributes = set;
	}
}
