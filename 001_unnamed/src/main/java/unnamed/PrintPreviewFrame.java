package unnamed;

import java.awt.print.Book;

/**
 * Print preview of the MainPanel2 family on BookPanel, with
 * DelegatingActionListener turning the pages forward.
 */
class PrintPreviewFrame extends PrintPreview {

	private static final long serialVersionUID = 1L;

	/** BookPanel under the page-turning name DelegatingActionListener calls. */
	static class BookPage extends BookPanel {
		private static final long serialVersionUID = 1L;

		BookPage(Book book) {
			super(book);
		}

		void showPage(int by) {
			movePage(by);
		}
	}

	PrintPreviewFrame(Book book) {
		super(book, 0, new BookPage(book));
		nextButton.addActionListener(new DelegatingActionListener(this));
		previousButton.addActionListener(e -> getPreview(this).movePage(-1));
		printButton.addActionListener(e -> printBook(null));
	}

	static BookPage getPreview(PrintPreviewFrame f) {
		return (BookPage) f.pagePanel;
	}
}
