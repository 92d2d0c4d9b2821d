package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import start_up.victors;

/**
 * Print-preview frame for a Book: the page panel, and buttons to turn the
 * pages back and forward, print the Book and close. Where no printer exists
 * the Book is printed to a PostScript file in the data folder. The other
 * preview frames (PrintPreviewFrame, PrintPreviewFrame2, ControlPanel,
 * DialogFrame) are this frame with their own page panel and listeners.
 */
class PrintPreview extends JFrame {

	private static final long serialVersionUID = 1L;

	/** Page panel with the page-turning names the preview listeners call. */
	static class Page extends PrintPreviewPanel {
		private static final long serialVersionUID = 1L;

		Page(Book book) {
			super(book);
		}

		void changePage(int by) {
			turnPage(by);
		}

		void handle(int by) {
			turnPage(by);
		}

		void handleCommand(int by) {
			turnPage(by);
		}
	}

	final Book book;
	final int mode;
	PrintRequestAttributeSet attributes;
	final JComponent pagePanel;
	final JButton previousButton, nextButton, printButton, closeButton;

	PrintPreview(Book book, int mode) {
		this(book, mode, new Page(book));
		final Page page = (Page) pagePanel;
		previousButton.addActionListener(e -> page.turnPage(-1));
		nextButton.addActionListener(e -> page.turnPage(1));
		printButton.addActionListener(e -> printBook(null));
	}

	/** The frame around a page panel; the caller adds the button listeners. */
	PrintPreview(Book book, int mode, JComponent pagePanel) {
		this.book = book;
		this.mode = mode;
		this.pagePanel = pagePanel;
		setIconImage(victors.x);
		previousButton = new JButton("<");
		nextButton = new JButton(">");
		printButton = new JButton("Print");
		closeButton = new JButton("Close");
		closeButton.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel();
		buttons.add(previousButton);
		buttons.add(nextButton);
		buttons.add(printButton);
		buttons.add(closeButton);
		getContentPane().add(buttons, BorderLayout.NORTH);
		getContentPane().add(pagePanel, BorderLayout.CENTER);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(Math.min(600, d.width), Math.min(800, d.height));
		setLocation((d.width - getWidth()) / 2, (d.height - getHeight()) / 2);
	}

	/**
	 * Prints the Book: through the given print listener (print dialog) when a
	 * printer exists, else to a PostScript file in the data folder.
	 */
	void printBook(ActionListener printerListener) {
		try {
			if (PrinterJob.lookupPrintServices().length > 0) {
				if (printerListener != null) {
					printerListener.actionPerformed(new java.awt.event.ActionEvent(printButton, 0, ""));
					return;
				}
				PrinterJob job = PrinterJob.getPrinterJob();
				job.setPageable(book);
				if (attributes == null) attributes = new HashPrintRequestAttributeSet();
				if (job.printDialog(attributes)) job.print(attributes);
			} else {
				File file = printToFile();
				JOptionPane.showMessageDialog(this, file.getPath());
			}
		} catch (PrinterException | IOException ex) {
			JOptionPane.showMessageDialog(this, ex);
		}
	}

	/** Prints the Book to a new PostScript file in the data folder and returns the file. */
	File printToFile() throws PrinterException, IOException {
		StreamPrintServiceFactory[] factories = PrinterJob.lookupStreamPrintServices("application/postscript");
		if (factories.length == 0) throw new PrinterException("no print service");
		File folder = new File(victors.dataPath.length() > 0 ? victors.dataPath : System.getProperty("java.io.tmpdir"));
		File file = new File(folder, "print-" + System.currentTimeMillis() + ".ps");
		FileOutputStream out = new FileOutputStream(file);
		try {
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintService(factories[0].getPrintService(out));
			job.setPageable(book);
			if (attributes == null) attributes = new HashPrintRequestAttributeSet();
			job.print(attributes);
		} finally {
			out.close();
		}
		return file;
	}
}
