/*
 * Swing panel that draws a one-page tabular report and also acts as a Printable. Each constructor
 * stores the rows, column names, department and optional end notes. It then reads the heading from
 * the first cell of the first row of a DatabaseHelper query. print moves the origin to the page's
 * imageable area and delegates to drawReport, returning PAGE_EXISTS whatever page index it is
 * given. drawReport draws a centred heading, a line of labels, one row of boxed cells per data
 * row, and optionally a notes box below the rows.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

public class PrintableReportPanel extends JPanel implements Printable {

	private Object[][] data;
	private String department;
	private String heading;
	private String[] columnNames;
	private String[] notes;

	public PrintableReportPanel(Object[][] tableData, String[] colNames,
			String dept) {
		data = tableData;
		columnNames = colNames;
		department = dept;
		// The query must return at least one row with a non-null first cell, or construction
		// throws.
		heading = new DatabaseHelper().queryRows(strings[0])[0][0]
				.toString();
	}

	public PrintableReportPanel(Object[][] tableData, String[] colNames,
			String[] endnotes, String dept) {
		data = tableData;
		columnNames = colNames;
		notes = endnotes;
		department = dept;
		heading = new DatabaseHelper().queryRows(strings[0])[0][0]
				.toString();
	}

	public int print(Graphics pg, PageFormat pf, int pageNum)
			throws PrinterException {
		Graphics2D g2d = (Graphics2D) pg;

		// After this translation, every coordinate in drawReport is measured from the top-left of
		// the printable area rather than the paper edge.
		g2d.translate(pf.getImageableX(), pf.getImageableY());

		drawReport(g2d);
		return PAGE_EXISTS;
	}

	public void drawReport(Graphics2D g2d) {
		int xOffSet = 0;
		int yOffSet = 60;

		Font font1 = new Font(strings[6], Font.PLAIN, 12);
		Font font2 = new Font(strings[6], Font.PLAIN, 17);
		Font font3 = new Font(strings[6], Font.PLAIN, 10);
		int reportHeadingOffset = 0;

		g2d.setFont(font2);
		ReportFontMetrics metrics = new ReportFontMetrics(this, font2);
		java.awt.geom.Rectangle2D bounds = metrics.getStringBounds(
				heading, null);
		// Centres the heading across a width of 575; a heading 175 wide starts at (575 - 175) / 2
		// = 200.
		reportHeadingOffset = ((575 - (int) bounds.getWidth()) / 2);

		g2d.drawString(heading, reportHeadingOffset, 20);
		g2d.drawString(strings[4], 210, 40);

		g2d.setFont(font1);
		g2d.drawString(strings[2] + department, 450, 40);

		// generate is called again on every drawReport call, including each print call.
		String reportCodeText = CodeGenerator.generate();
		g2d.drawString(strings[3] + reportCodeText, 5, 40);

		// Cell width depends on the column index: column 2 is 200 wide in the 10-point font,
		// columns 0, 3 and 5 are 35 wide, and every other column is 60; every cell is 18 high. The
		// first four cells start at x 0, 35, 95 and 295, with each box drawn 5 to the right and
		// its text 10 to the right and 15 down. Each row needs at least columnNames.length cells.
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < columnNames.length; j++) {
				if (j == 2) {
					g2d.setFont(font3);
					java.awt.geom.Rectangle2D.Double
							rowInLine1 = new java.awt.geom.Rectangle2D.Double(
							xOffSet + 5, yOffSet, 200, 18);
					g2d.draw(rowInLine1);
					g2d.drawString(data[i][j].toString(), xOffSet + 10,
							yOffSet + 15);
					xOffSet += 200;
					g2d.setFont(font1);
				} else if (j == 0 || j == 3 || j == 5) {
					java.awt.geom.Rectangle2D.Double
							rowInLine1 = new java.awt.geom.Rectangle2D.Double(
							xOffSet + 5, yOffSet, 35, 18);
					g2d.draw(rowInLine1);
					g2d.drawString(data[i][j].toString(), xOffSet + 10,
							yOffSet + 15);
					xOffSet += 35;
				} else {
					java.awt.geom.Rectangle2D.Double
							rowInLine1 = new java.awt.geom.Rectangle2D.Double(
							xOffSet + 5, yOffSet, 60, 18);
					g2d.draw(rowInLine1);
					g2d.drawString(data[i][j].toString(), xOffSet + 10,
							yOffSet + 15);
					xOffSet += 60;
				}

			}
			// Resetting x and adding the 18-unit row height puts the next row directly below; the
			// first row starts at y 60, under the text lines at 20 and 40.
			xOffSet = 0;
			yOffSet += 18;
		}
		// The notes box appears only for fewer than 30 rows and only with the four-argument
		// constructor; it reads notes[4], so that array needs at least five entries.
		if(data.length < 30 && notes != null){
			yOffSet += 30;
			
			g2d.setFont(font1);
			g2d.drawString(strings[5], 50, yOffSet);
			java.awt.geom.Rectangle2D.Double border = new java.awt.geom.Rectangle2D.Double(
					30, yOffSet + 10, 250, 60);
			g2d.draw(border);
	
			g2d.setFont(font1);
			g2d.drawString(strings[1] + notes[4], 50,
					yOffSet + 40);
		}
	}
	
	private static final String[] strings;

	// Decodes the XOR-encoded string table.
	static 
	{
		String[] encoded = { "", "", "", "", "", "", "" };
		String strs[] = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			char ac[] = encoded[i].toCharArray();
			// Same position-modulo-5 XOR as the other tables, with this class's own five keys.
			for (int i1 = 0; i1 < ac.length; i1++)
			{
				int key;
				switch (i1 % 5)
				{
				case 0:
					key = 23;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 122;
					break;
				case 3:
					key = 25;
					break;
				default:
					key = 62;
					break;
				}
				ac[i1] = (char) (ac[i1] ^ key);
			}
			strs[i] = (new String(ac)).intern();
		}
		strings = strs;
	}
}
