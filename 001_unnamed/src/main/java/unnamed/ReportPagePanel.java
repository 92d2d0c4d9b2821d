package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

/**
* Panel that prints a single page of labels in framed blocks.
*/
public class ReportPagePanel extends JPanel implements Printable
{
	private static final long serialVersionUID = 1L;
	private static String[] labels;
	private static int firstRows, secondRows, thirdRows;
	GeneralPath path;
	
	private static final String[] strings;
	
	static {
		String[] encoded = { "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for(int i = 0; i < encoded.length; i++)
			decoded[i] = decode(encoded[i]);
		strings = decoded;
	}
	
	/**
	* Create a new ReportPagePanel ready for use.
	*/
	public ReportPagePanel(String[] labels, int firstRows,
	int secondRows, int thirdRows)
	{
		ReportPagePanel.labels = labels;
		ReportPagePanel.firstRows = firstRows;
		ReportPagePanel.secondRows = secondRows;
		ReportPagePanel.thirdRows = thirdRows;
	}

	/**
	* Place the information on the page.
	*/
	public int print(Graphics g, PageFormat pf, int pageIndex) 
	throws PrinterException
	{
		if (pageIndex >= 1)
			return(Printable.NO_SUCH_PAGE);

		/* Create a Graphics2D context to print on.  It allows us to 
		draw vector graphics such as lines and rectangles. */
		Graphics2D g2d = (Graphics2D)g;
		/* Translate the origin so that 0x0 is at the top left
		of the imageable area of the page. */
		g2d.translate(pf.getImageableX(), pf.getImageableY()); 
		g2d.setColor(Color.black);

		drawPage(g2d);
		return(Printable.PAGE_EXISTS);
	}

	/**
	* Paint the page to a Graphics context.
	*/
	public void drawPage(Graphics2D g2d)
	{
		Font font = new Font(strings[2], Font.BOLD, 10);
		int start1, start2, start3;
		start1 = firstRows * 15;
		start2 = (secondRows - firstRows) * 15;
		start3 = (thirdRows - secondRows) * 15;
		System.out.println(strings[1] + firstRows);
		System.out.println(strings[0] + secondRows);
		System.out.println(strings[3] + thirdRows);
		
			g2d.draw(new Rectangle2D.Double(0, 0, 420, 650));
			g2d.draw(new Rectangle2D.Double(0, 0, 420, 130));
			g2d.draw(new Rectangle2D.Double(10, 140, 190, start1 - 110));
			g2d.draw(new Rectangle2D.Double(210, 140, 200, start2 + 30));
			g2d.draw(new Rectangle2D.Double(210, 140 + start2 + 50, 200, start3 + 30));

			g2d.setFont(font);
	
			path = new GeneralPath();
			int drawnCount = 0;
			// first block - left column
			for (int idx = 0; idx < firstRows; idx++) {
				if (labels[idx] != null) {
					g2d.drawString(labels[idx], 20, (idx + 1) * 15);
					drawnCount++;
				}
			}
			// second block - right column
			int currentRow = 150;
			for (int idx = firstRows; idx < secondRows; idx++) {
				currentRow += 15;
				if (labels[idx] != null)
					g2d.drawString(labels[idx], 220, currentRow);
			}
			// third block - right column, below the second
			int lowerRow = currentRow + 50;
			for (int idx = secondRows; idx < thirdRows; idx++) {
				lowerRow += 15;
				if (labels[idx] != null)
					g2d.drawString(labels[idx], 220, lowerRow);
				drawnCount++;
			}
		}

		// XOR each character with a repeating five-value key
		private static String decode(String text)
		{
			char[] data = text.toCharArray();
			for(int i = 0; i < data.length; i++) {
				int k;
				switch(i % 5) {
					case 0:
						k = 19;
						break;
					case 1:
						k = 38;
						break;
					case 2:
						k = 24;
						break;
					case 3:
						k = 118;
						break;
					default:
						k = 121;
						break;
				}
				data[i] = (char)(data[i] ^ k);
			}
			return new String(data).intern();
		}
}
