/*
 * Renders a form from tabular data as one printable page. The constructor keeps the row data,
 * column headers, info strings and note, and reads the title once through DataLoader. print moves
 * the origin to the imageable area and calls drawForm, returning PAGE_EXISTS for every page index,
 * so every page gets the same form. drawForm draws a centred title and info lines, a header row of
 * boxes at y 50, then one 15-unit row of cells per data row, with widths picked by column
 * position. DataLoader.flowFlag steers its loops: when zero, each column is drawn by one branch;
 * when nonzero, branches fall through and each loop stops after its first pass.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

public class CombinedPrintable extends JPanel implements Printable
{
	private String[][] rows;
	private String note;
	private String title;
	private String[] headers;
	private String[] info;
	/**
	 * Sixteen strings built once at class load and interned; drawForm uses them by index as the
	 * font family, captions and DataLoader arguments.
	 */
	private static final String[] labels;
	static 
	{
		// each label is decoded by XOR with a repeating five-value key
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[16];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			if (chars.length > 0) do
			{
				int key;
				switch (pos % 5) {
				case 0:
					key = 38;
					break;
				case 1:
					key = 119;
					break;
				case 2:
					key = 9;
					break;
				case 3:
					key = 91;
					break;
				default:
					key = 111;
				}
				chars[pos] ^= key;
				pos++;
			} while (pos < chars.length);
			decoded[index] = new String(chars).intern();
		}
		labels = decoded;
	}
	public CombinedPrintable(String[][] data, String[] headers, String[] dataHeaders, String note)
	{
		rows = data;
		this.headers = headers;
		info = dataHeaders;
		this.note = note;
		// Title is the first cell of the first row DataLoader returns for labels[0].
		title = new DataLoader().getRows(labels[0])[0][0].toString(); 
	}
	@Override
	public int print(Graphics g, PageFormat pf, int page)
			throws PrinterException 
			{
		Graphics2D g2 = (Graphics2D) g;
		// Form coordinates below are relative to the printable margin, not the paper edge.
		g2.translate(pf.getImageableX(), pf.getImageableY());
				
		drawForm(g2);
		
		return Printable.PAGE_EXISTS;
		
			}
	
	public void drawForm( Graphics2D g2d )
	{
		int loop_break = DataLoader.flowFlag;
		// Bold 12-point for title and info lines, bold 8-point for the table.
		Font myFont= new Font(labels[2], Font.BOLD, 12);
		Font myFont2 = new Font(labels[2], Font.BOLD, 8);
		TextMeasurer textMeasurer = new TextMeasurer(this, myFont);
		Rectangle2D bounds = textMeasurer.getStringBounds(title, null);
		int strWidth = (int) (bounds.getWidth());
		System.out.println(labels[5]+strWidth);
		// Centres the title across 720 units; a 200-wide title gives (720-200)/2 = 260, drawn at x
		// 265.
		strWidth = (720-strWidth)/2;
		int offset;
		offset=0;
		// Looked up once per draw; the data-cell loop below consults its eighth column to decide
		// whether a cell's text is drawn.
		String[][] tableRows = new DataLoader().getTableRows(labels[6],labels[9],info[0], labels[3]);
		
		g2d.setFont(myFont);
		
		
		
		g2d.drawString(title, 5+strWidth+offset, 10);
		g2d.drawString(labels[1], 330, 25);
		g2d.drawString(labels[8]+info[1], 275, 40);
		g2d.drawString(labels[13]+info[4]+""+info[5], 10, 40);
		g2d.drawString(labels[4]+info[6], 650, 40);
		
		// note must be non-null here; an empty note draws nothing.
		if(!this.note.equals(""))
		{
		
		g2d.drawString(labels[15]+this.note, 650, 20);//650
		}
		g2d.setFont(myFont2);
	        for(int header=0; header < this.headers.length; header++)
	        {
	        	// Null headers are replaced in the stored array itself, so the caller's array is
	        	// changed too.
	        	if(this.headers[header] == null)
	        	{
	        		this.headers[header] = "";
	        	}
	        // Column 1 and the last column are the wide 120-unit columns.
	        if(header == 1 || header == this.headers.length-1)
	        {
	        	g2d.draw(new Rectangle2D.Double(5+offset, 50.0d, 120, 25));
	        	
	        	g2d.drawString(this.headers[header], 7+offset, 60);
	        	offset+=120;
	        	if(loop_break == 0)
	        	{
	        		continue;
	        	}
	        }
         
	        // Column 0 shows two fixed label lines instead of its header text.
	        if(header == 0)
	        {
	        	g2d.draw(new Rectangle2D.Double(5+offset, 50.0d, 25, 25));
	        	
	        	g2d.drawString(labels[12], 7+offset, 60);
	        	g2d.drawString(labels[11], 7+offset, 70);
	        	offset+=25;
	        	if(loop_break == 0)
	        	{
	        		continue;
	        	}
	        } 
	        if(header == this.headers.length-2)
	        {
	        	g2d.draw(new Rectangle2D.Double(5+offset, 50.0d, 30, 25));
	        	
	        	g2d.drawString(this.headers[header], 7+offset, 60);
	        	offset+=30;
	        	if(loop_break == 0)
	        	{
	        		continue;
	        	}
	        }
	        // Long headers are cut to fit a 25-wide box: without a space only the first three
	        // characters show; with one, the second line holds up to three characters from the
	        // space on, e.g. "Total Marks" becomes "Tot" over " Ma".
	        if(this.headers[header].length() > 4)
	        {
	        	int space = this.headers[header].indexOf(" ");
	        	if(space < 0)
	        	{
	        		this.headers[header] = this.headers[header].substring(0,3) + "";
	        		g2d.draw(new Rectangle2D.Double(5+offset, 50.0d, 25, 25));
	        		g2d.drawString(this.headers[header], 7+offset, 60);
	        	}
	        	if(space >= 0 || loop_break != 0)
	        	{
	        		String headerStr1 = this.headers[header].substring(0,3) + "";
		        	String headerStr2 = this.headers[header].substring(space,this.headers[header].length());
		        	if(headerStr2.length() > 3)
		        	{
		        		headerStr2 = headerStr2.substring(0,3) + "";
		        	}
		        	g2d.draw(new Rectangle2D.Double(5+offset, 50.0d, 25, 25));
		        	g2d.drawString(headerStr1, 7+offset, 60);
		        	g2d.drawString(headerStr2, 7+offset, 70);
	        	}
	        	offset+=25;
	        	if(loop_break == 0)
	        	{
	        		continue;
	        	}
	        }
	        
	        	g2d.draw(new Rectangle2D.Double(5+offset, 50.0d, 25, 25));
		        g2d.drawString(this.headers[header], 7+offset, 60);
		        offset+=25;
		        
		        if(loop_break != 0)
		        {
		        	break;
		        }
		        
	        
	        
	    }
		
		
		int offset3 = 0;
		int offset4 = 0;
		for(int rows_d = 0; rows_d < this.rows.length; rows_d++)
	    {
	        for(int header=0; header < this.headers.length; header++)
	        {
	        	// Null cells become empty strings in place, as with the headers.
	        	if(this.rows[rows_d][header] == null)
	        	{
	        		this.rows[rows_d][header] = "";
	        	}
	            if(header == 1 || header == this.headers.length-1)
	            {
	            	
	            	
	            	 if(header == 1)
	            	 {
	            		 // Column 1 text is cut to 20 characters to stay within its 120-wide box.
	            		 if(this.rows[rows_d][header].length() > 20)
	            		 {
	            			 this.rows[rows_d][header] = this.rows[rows_d][header].substring(0,20);
	            		 }
	            	 }
	            	  g2d.draw(new Rectangle2D.Double(5+offset3, 75+offset4, 120, 15));
	                    g2d.drawString(this.rows[rows_d][header], 7+offset3, 85+offset4);
	                    offset3+=120;
	                    if(loop_break == 0)
	    	        	{
	    	        		continue;
	    	        	}
	            }
	            
	             // The second-to-last column is 30 wide; prefix tests choose which label is drawn,
	             // and in the last fallback the raw value is drawn 8 units further right.
	             if(header == this.headers.length-2)
		            {
		            	g2d.draw(new Rectangle2D.Double(5+offset3, 75+offset4, 30, 15));
		            	boolean rex = this.rows[rows_d][header].startsWith("");
		            	if(rex)
		            	{
		            		g2d.drawString(labels[7], 7+offset3, 85+offset4);
		            	}
		            	if(!rex || loop_break != 0)
		            	{
		            		rex = this.rows[rows_d][header].startsWith("");
		            		if(rex)
		            		{
		            			g2d.drawString(labels[14], 7+offset3, 85+offset4);
		            		}
		            		if(!rex || loop_break != 0)
		            		{
		            			rex = this.rows[rows_d][header].startsWith("");
		            			if(rex)
		            			{
		            				g2d.drawString(labels[10], 7+offset3, 85+offset4);
		            				if(loop_break != 0)
		            				{
		            					g2d.drawString(this.rows[rows_d][header], 15+offset3, 85+offset4);
		            				}
		            			}else{
		            				g2d.drawString(this.rows[rows_d][header], 15+offset3, 85+offset4);
		            			}
		            		}
		            	}
		            	
		            	offset3+=30;
		            	if(loop_break == 0)
		    	        	{
		    	        		continue;
		    	        	}
		            }
	             
	             
	             
	             g2d.draw(new Rectangle2D.Double(5+offset3, 75+offset4, 25, 15));
	             // For columns 2 and up, text shows only when tableRows row header-2 has a
	             // non-empty eighth field, e.g. column 3 checks tableRows[1][7]; columns beyond
	             // tableRows.length+1 always show.
	             if(header >= tableRows.length+2 || header <= 0 || !tableRows[header-2][7].equals(""))
	             {
	                     g2d.drawString(this.rows[rows_d][header], 7+offset3, 85+offset4);
	             }
	    		offset3+=25;
	    		if(loop_break != 0)
	        	{
	        		break;
	        	}
	       }
		// Next row starts back at the left edge, 15 units lower, so row r's boxes sit at y 75+15r
		// with text 10 below the box top.
		offset3=0;
		offset4+=15;
		if(loop_break != 0)
    	{
			break;
    	}
	    }
		
	}

}
