package unnamed;

import java.awt.print.Book;

/**
 * Print preview of the RecordPanel family (report cards, lists, forms) on
 * BookPreviewPanel; HideOnActionListener closes it.
 */
class DialogFrame extends PrintPreview {

	private static final long serialVersionUID = 1L;

	DialogFrame(Book book) {
		super(book, 0, new BookPreviewPanel(book));
		final BookPreviewPanel page = (BookPreviewPanel) pagePanel;
		previousButton.addActionListener(e -> page.turnPage(-1));
		nextButton.addActionListener(e -> page.turnPage(1));
		printButton.addActionListener(e -> printBook(null));
		for (java.awt.event.ActionListener l : closeButton.getActionListeners()) closeButton.removeActionListener(l);
		closeButton.addActionListener(new HideOnActionListener(this));
	}
}
