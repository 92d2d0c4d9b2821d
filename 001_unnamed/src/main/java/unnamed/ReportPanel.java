/*
 * Builds and draws a one-page student progress report that can be shown in Swing or sent to a
 * printer. The constructor does all the data loading through a DataLoader: student and school
 * details, the list of items, the results rows, and extra records. It then derives per-item
 * totals, percentages and ranks into fields. drawReport only reads those fields, plus a few
 * further loader lookups, and paints a fixed layout in absolute coordinates: a header, a results
 * table, supplementary boxes, a records table and a bar graph. print forwards to drawReport after
 * moving the origin to the printable area.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

import start_up.ImageLoader;
import start_up.victors;

/**
 * This class draws a student's progress report
 */

public class ReportPanel extends JPanel implements Printable
{	
	/**
	 * All the arrays which will contain various types of records needed to print a progress report
	 */
	private String items[][], students[][], points[][], scores[][];
	/**
	 * Text fields filled once in the constructor; title is upper-cased in place each time
	 * drawReport runs.
	 */
	private String code, studentId, termCode, rank, title, subtitle, location; 
	/**
	 * Per-item arrays (totals, ranks, percents) share the index of items; info, extra and settings
	 * are single records read by fixed column positions.
	 */
	private String totals[], ranks[], info[], extra[], percents[], settings[];
	/**
	 * Logo image, set from victors.logo on each draw; being static, it is shared by every panel.
	 */
	private static Image image;
	private Image photo= null;
	private DataLoader loader;
	/**
	 * Lookup texts filled once by the static block and then indexed by position throughout the
	 * class.
	 */
	private static final String strings[];
	
	static
	{
		// the texts are stored XOR-encoded
		String encoded[] = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		
		// strings keeps the same length and order as encoded, so every fixed index used later maps
		// to one entry.
		strings = new String[encoded.length];
		
		for(int i=0; i<encoded.length; i++)
			strings[i] = decode(encoded[i]);
	}
	
	/**
	 * Each character is XORed with a key chosen by its position modulo 5, cycling 18, 46, 99, 78,
	 * 109. For example, index 7 gives 7 % 5 = 2, so key 99. Applying the same cycle again restores
	 * the input. The result is interned, so equal texts share one String instance.
	 */
	private static String decode(String s)
	{
		char chars[] = s.toCharArray();
		int i = 0;
		
		// The do-while is guarded by the length check, so an empty input returns an empty string
		// without touching chars[0].
		if (chars.length > 0) do
		{
			int key;
			
			switch(i % 5)
			{
				case 0:
					key = 18;
					break;
				case 1:
					key = 46;
					break;
				case 2:
					key = 99;
					break;
				case 3:
					key = 78;
					break;
				default:
					key = 109;
					break;
			}
			
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		while(i < chars.length);
		
		return new String(chars).intern();
	}
	
	/**
	 * Constructs the progress report
	 * 
	 * @param id		The id of the student whose report is required
	 * @param term		The id of the term whose report is required
	 */
	
	public ReportPanel(String id, String term)
	{
		// Everything below runs in this order because later steps depend on earlier ones: code
		// depends on termCode, students depends on code, and points needs both items and students.
		studentId = id; termCode = term;		
		loader = new DataLoader();
		
		// load student's details
		info = loader.getRecord(strings[2], strings[7], studentId);
		
		// Null columns become a single space, so later equals calls and drawString never receive
		// null; info[8] relies on this for its test just below.
		for (int i =0; i<info.length; i++)
		{
			if(info[i] == null)
				info[i] = " ";
		}
		
		if (info[8].equals(" "))
			rank = " ";
		else
			rank = loader.getRankName(info[8]);
		
		// load school details
		Object d[][] = loader.getTable(strings[9]);
		
		// Only the first row of the school table is read; columns 0, 1 and 2/3 supply the title,
		// the location and the two-part subtitle.
		title = d[0][0].toString();
		subtitle = d[0][2].toString()+strings[8]+d[0][3].toString();
		location = d[0][1].toString();
		
		items = loader.getItems(strings[12], strings[1], termCode, strings[10]);
		
		code = loader.getCode(termCode); 
		
		students = loader.getResults(studentId, termCode, code);
		
		extra = loader.getExtra(strings[11], studentId, termCode);
		
		// load grade settings
		settings = loader.getRecord(strings[4], strings[3], code);
		
		// points is a students-by-items grid: cell [i][j] looks up item j's name (items[j][1])
		// against column 8 of result row i.
		points = new String[students.length][items.length];
		
		for(int i=0; i<students.length; i++)
		{
			for(int j=0; j<items.length; j++)
			{
				points[i][j] = 
					loader.getPoints(items[j][1], students[i][8]);
			}
		}
		
		totals = new String[items.length];
		percents = new String[items.length];
		// Scores come straight from each result row, with item j at column j+12. For example, item
		// 0 reads column 12 and item 3 reads column 15.
		scores = new String[students.length][items.length];
		
		for(int i=0; i<students.length; i++)
		{
			for(int j=0; j<items.length; j++)
			{
				scores[i][j] = students[i][j+12];
			}
		}
		
		for(int i=0; i<items.length; i++)
		{
			// For each item, points are summed down all result rows where a points value exists;
			// Integer.parseInt throws if a stored points value is not an integer.
			int total = 0;
					
			for(int j=0; j<students.length; j++)
			{
				System.out.println(strings[6]+points[j][i]+strings[5]);
				
				if((points[j][i]!= null && !points[j][i].equals("")) && !scores[j][i].equals("") && !scores[j][i].equals(""))
					total += Integer.parseInt(points[j][i]);
			}
			
			totals[i] = total+"";
			
			// The percentage is settings[7] percent of the item's total, e.g. settings[7] = 40 and
			// total 250 give 40 * 250 / 100 = 100.0; it is kept as a string and compared with the
			// rank in drawReport.
			double p = Double.parseDouble(settings[7])*Double.parseDouble(totals[i])/100;
			
			percents[i] = p+"";
		}
			
		ranks = new String[items.length];
		
		for(int i =0; i<items.length; i++)
		{
			// Item ranks are requested with a 1-based suffix, so item 0 is looked up as strings[0]
			// + "1".
			ranks[i] = 
				loader.getItemRank(strings[0]+(i+1), studentId, termCode, code);
			
			if(ranks[i].length() == 1)
				ranks[i] = ""+ranks[i];
		}
	}
	
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException
	{
		// The origin is moved to the imageable area, so drawReport's fixed coordinates are
		// measured from the printable corner of the page. The report is drawn whatever pageIndex
		// is passed.
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		
		drawReport(g2);
		
		return PAGE_EXISTS;
	}
	
	/**
	 * Draws the progress report
	 */
	public void drawReport(Graphics2D g2)
	{		
		// flag is read once from DataLoader; many loops below stop after their first pass whenever
		// it is non-zero.
		int flag = DataLoader.flag;
		
		title=title.toUpperCase();
		
		Font font1 = new Font(strings[29], Font.BOLD, 20);
		Font font2 = new Font(strings[24], Font.BOLD, 10);
		Font font3 = new Font(strings[24], Font.BOLD, 8);
		Font boldFont = new Font(strings[37], Font.BOLD, 10);
		image = victors.logo;
		
		String address = strings[45]+studentId;
		// The photo is loaded on every draw, keyed by the student id, and painted at a fixed 50 by
		// 65 box.
		photo = ImageLoader.load(address);
		
		g2.drawImage(photo, 470, 50, 50, 65, this);
		
		double temp = 1;
		int width;
		int height = image.getHeight(this);
		
		width = image.getWidth(this);
		
		// The loop searches divisors from 1.0 upward in steps of 0.1 until height / divisor drops
		// below 60, so the logo is scaled to under 60 pixels high. For example, height 150 goes
		// past 2.5 (exactly 60) and stops near 2.6 (about 57.7).
		for(double temp1= 1.0; temp1<20.0; temp1+=0.1)
		{	temp = height/temp1;
		
			if(temp<60)
			{
				temp = temp1;
				
				if(flag == 0)
					break;
				
				victors.counter++;
			}
			
			if(flag != 0)
				break;
		}
		
		// Width is divided by the same factor, which keeps the logo's aspect ratio.
		height = (int)(height/temp);
		width = (int)(width/temp);
		
		g2.drawImage(image, 20, 5, width, height, this);
		
		g2.draw(new RoundRectangle2D.Float(2, 0, 538, 770, 10, 10));
		
		g2.setFont(font1);
		TitleFontMetrics titleFontMetrics = new TitleFontMetrics(this, font1);
		Rectangle2D rect = titleFontMetrics.getStringBounds(title, null);
		int x1 = (int)rect.getWidth();
		// Centres the title in the 540-wide page but shifted right by the logo width. For example,
		// a 300-wide title with a 60-wide logo gives (540 - 300 + 60) / 2 = 150.
		int xpos1 = (540 -x1+width)/2;
		g2.drawString(title, xpos1, 25);
		
		g2.setFont(font2);
		BodyFontMetrics bodyFontMetrics = new BodyFontMetrics(this, font2);
		rect = bodyFontMetrics.getStringBounds(subtitle, null);
		x1 = (int)rect.getWidth();
		int xpos2 = (540 -x1+width)/2;
		
		// The subtitle uses its own centred position only when that lies right of the title's;
		// otherwise it is placed 10 pixels right of the title start.
		if(xpos1<xpos2)
			g2.drawString(subtitle, xpos2, 35);
		else
			g2.drawString(subtitle, xpos1+10, 35);
		// ---------- STUDENT'S PERSONAL INFORMATION
		g2.draw(new Rectangle2D.Double(235, 40, 80, 13));
		
		g2.drawString(strings[15], 240, 50);	  
		g2.drawString(strings[35]+students[0][10], 220, 65);
		g2.setFont(font2);				  
		g2.drawString(strings[52], 20, 80);
		g2.drawString(strings[36]+info[2], 120, 80);
		g2.drawString(strings[17], 300, 80);
		g2.drawString(strings[36]+students[0][6]+strings[47]+students[0][7], 400, 80);
		g2.drawString(strings[55], 20, 95);
		g2.drawString(strings[28]+info[3], 120, 95);
		g2.drawString(strings[31], 300, 95);
		g2.drawString(strings[36]+rank, 400, 95);
		g2.drawString(strings[13], 20, 110);
		g2.drawString(strings[36]+students[0][11], 120, 110);	
		g2.drawString(strings[48], 300, 110);
		g2.drawString(strings[36]+students[0][2], 400, 110);		
		
		// 1st table

		g2.draw(new Rectangle2D.Double(20, 120, 505, 230));
		g2.drawLine(100, 155, 525, 155);
		g2.drawLine(100, 175, 525, 175);
		g2.drawLine(20, 325, 525, 325);
		g2.draw(new Rectangle2D.Double(20, 120, 80, 20));
		g2.draw(new Rectangle2D.Double(100, 120, 330, 20));

		// Each student gets a 66-pixel-wide column starting at x = 100; the line at 133 + x splits
		// that column into a points half and a score half.
		for(int i=0, x=0; i<5; i++)
		{
			g2.draw(new Rectangle2D.Double(100+x, 140, 66, 210));
			x += 66;
			
			if(flag != 0)
				break;
		}

		for(int i=0, x=0; i<students.length; i++)
		{
			g2.drawLine(133+x, 155, 133+x, 350);
			x +=66;
			
			if(flag != 0)
				break;
		}
		g2.drawLine(480, 155, 480, 350);
		
		// 1st table header
		g2.drawString(strings[43], 25, 135);
		g2.drawString(strings[54]+students[0][10], 180, 135);
		
		for(int i=0, x=0; i<students.length; i++)
		{	
			// The name is cut just before the first occurrence of strings[56] (at y - 1) when that
			// text occurs past the start. It is then shortened to 6 characters so it fits the
			// 66-pixel column; the cut is written back into students.
			int y = students[i][9].indexOf(strings[56]);
			
			if(y>0)
				students[i][9] = students[i][9].substring(0, y-1);
			
			if(students[i][9].length()>6)
			{
				String name =students[i][9].substring(0,6)+"";
				
				g2.drawString(name, 115+x, 150);	
			
				if(flag != 0)
					g2.drawString(students[i][9], 115+x, 150);
			}
			else
			{
				g2.drawString(students[i][9], 115+x, 150);				
			}

			x +=66;
			
			if(flag != 0)
				break;
		}
		
		g2.drawString(strings[34], 445, 140);
		
		g2.setFont(font3);
		for(int i=0, x=0; i<students.length; i++)
		{
			g2.drawString(strings[20], 107+x, 170);
			g2.drawString(strings[19], 140+x, 170);
			x += 66;
			
			if(flag != 0)
				break;
		}
		
		g2.drawString(strings[21], 440,165);
		g2.drawString(strings[49], 435, 173);
		g2.drawString(strings[49], 485,165);
		g2.drawString(strings[38],490,173);	
		
		// 1st table fields
		g2.setFont(font2);
		g2.drawString(strings[34], 25, 340);
		g2.setFont(font3);
		g2.setFont(font2);
		int y = 0, x = 0;
		// sums collects each student's points and raw collects the numeric scores, one slot per
		// student, for the bottom row at y = 340.
		int sums[] = new int[students.length];
		int raw[] = new int[students.length];
		int m = 0, l = 0;
			
		// the sum of points
		for(int i=0; i<students.length; i++)
		{
			sums[i] = 0;
			raw[i] = 0;
			
			for(int j=0; j<items.length; j++)
			{
				if(j > 0 && flag != 0)
					break;
				
				// Items whose category (items[j][2]) starts with strings[46] follow separate
				// rules, and their scores are never added to raw here.
				if(items[j][2].toUpperCase().startsWith(strings[46]))
				{
					if(scores[i][j].equals("") || scores[i][j].startsWith(""))
					{
						points[i][j] = "";
						
						if(flag == 0)
							continue;
					}
					
					if(scores[i][j].equals("")|| scores[i][j].equals("")|| scores[i][j].startsWith("") || scores[i][j].length() !=1)
			      		continue;	      	      							        
					
				    scores[i][j] = scores[i][j]+"";	
				    
				    if(flag == 0)
				    	continue;
				}	
				
				if(scores[i][j].equals("") || scores[i][j].startsWith(""))
				{
					points[i][j] = "";
					
					if(flag == 0)
						continue;
				}
				
				if(scores[i][j].equals("") || scores[i][j].startsWith("") || scores[i][j].startsWith(""))
				{
					sums[i] += Integer.parseInt(points[i][j]);
					
					if(flag == 0)
						continue;
				}
				
	    		// Reached only by items that fall through every earlier test; parseInt throws if
	    		// either value is not an integer.
	    		sums[i] += Integer.parseInt(points[i][j]);
	    		raw[i] += Integer.parseInt(scores[i][j]);
	      			      		
	      		if(scores[i][j].length() ==1)
		      		scores[i][j] = scores[i][j]+"";	
			}
			
			if(flag != 0)
				break;
		}
		
		// m and l total the per-item totals and ranks over items outside the strings[46] category;
		// ranks must parse as integers here.
		for(int i=0; i<items.length; i++)
		{
			if(i > 0 && flag != 0)
				break;
			
			if(items[i][2].toUpperCase().startsWith(strings[46]))
			{
				continue;
			}
				  
			m+=Integer.parseInt(totals[i]);
			l+= Integer.parseInt(ranks[i]);
		}
			
		y = 0;x = 0;
		// Item rows start at y = 195 and step down 10 pixels each, so every row-drawing loop below
		// adds the same y offset to k.
		int k=195;
		
		g2.setFont(font2);
		for(int i=0; i<items.length; i++)
		{
			String test = items[i][2].toUpperCase();
			
			// Item names are shortened to 10 characters in place, so later loops see the shortened
			// name.
			if(items[i][1].length()>10)
				items[i][1] = items[i][1].substring(0, 10);
			
			
			if(test.startsWith(strings[46]))
			{
				g2.drawString(items[i][1]+strings[50], 25, k+y);
				
				y+=10;
				g2.setFont(font2);
				
				if(flag != 0)
				{
					g2.drawString(items[i][1], 25, k+y);
					y+=10;
				}
			}
			else
			{
				g2.drawString(items[i][1], 25, k+y);
				y+=10;
			}
			
			if(flag != 0)
				break;
		}
				
		  
		y = 0;x = 0;
		// y restarts for each student and x moves 66 to the next column; points are drawn at 110 +
		// x and scores at 145 + x.
		for(int i=0; i<students.length; i++)
		{
			for(int j=0; j<items.length; j++)
			{
				if(j > 0 && flag != 0)
					break;
				
				String test = items[j][2].toUpperCase();
			    int select = 0;
					
				if(test.startsWith(strings[46]))
				{
					select = 2;
					
					// An empty points cell leaves the row blank but still advances y, so rows stay
					// aligned with the item labels.
					if(!points[i][j].equals(""))
					{
						g2.drawString(points[i][j], 110+x, k+y);
							
						g2.drawString(scores[i][j], 145+x, k+y);
					}
					y+=10;
				}
				else
					select = 1; // for regular list items
						
				if(select==2 && flag == 0)
					continue;
				
				if(!points[i][j].equals(""))
				{
					g2.drawString(points[i][j], 110+x, k+y);
							
					g2.drawString(scores[i][j], 145+x, k+y);
				}
				y+=10;
			}
			y=0;
			x+=66;
			
			if(flag != 0)
				break;
		}
				
		y= 0;
		for(int i=0; i<items.length; i++)
		{
			if(i > 0 && flag != 0)
				break;
			
			String test = items[i][2].toUpperCase();
			int select = 0;
					
			if(test.startsWith(strings[46]))
			{
				select = 2;
				
				g2.drawString(totals[i], 445, k+y);
				g2.drawString(ranks[i], 490, k+y);
				
				y+=10;
			}
			else
				select = 1; // regular list items
			
			if(select==2 && flag == 0)
			{
				continue;
			}
			
			String rankText = "";
			
			// The recomputed percent uses integer division before widening, e.g. actual 45 and
			// score 60 give 45 * 100 / 60 = 75. It is only printed to the console, and a score of
			// 0 leaves it at 0.
			double prectg = Double.parseDouble(percents[i]);
			int score = Integer.parseInt(totals[i]); 
			int actual = Integer.parseInt(ranks[i]);
			double percent = 0;
			
			if(score!=0)
			{
				percent = actual*100 / score ;
			}
			System.out.println(strings[44]+percent);
			
			// A rank below the item's computed percentage is drawn with strings[14] appended;
			// otherwise the plain rank text is shown.
			if(actual<prectg && flag == 0)
				rankText =actual+strings[14];
			else
				rankText = ranks[i]+"";
			
			g2.drawString(totals[i], 445, k+y);
			g2.drawString(rankText, 490, k+y);
				
			y+=10;
		}
					
		g2.setFont(font2);
		y = 340;
		x = 0;

		for(int j=0; j<students.length; j++)
		{
			g2.drawString(sums[j]+"", 110+x, y);
			g2.drawString(raw[j]+"", 145+x, y);
			x += 66;
			
			if(flag != 0)
				break;
		}
		g2.drawString(m+"", 445, y);
		g2.drawString(l+"", 490, y);
		
		x = 0;	
		
		/*SUPPLEMENT COLUMN CELL STARTS*/
			final int DIFF = 30;
		g2.draw(new RoundRectangle2D.Float(20, 360+DIFF, 240, 50, 10, 10));	
		g2.draw(new RoundRectangle2D.Float(20, 430+DIFF, 235, 50, 10, 10));  
		g2.drawLine(20, 385+DIFF, 260, 385+DIFF);
		g2.drawLine(20, 455+DIFF, 260, 455+DIFF);
		g2.drawLine(75, 360+DIFF, 75, 410+DIFF);
		g2.drawLine(120, 360+DIFF, 120, 410+DIFF);
		g2.drawLine(170, 360+DIFF, 170, 410+DIFF);
		g2.drawLine(155, 430+DIFF, 155, 480+DIFF);
		g2.drawLine(205, 430+DIFF, 205, 480+DIFF);
		
		
		g2.drawString(strings[22], 25, 375+DIFF);
		g2.drawString(strings[39], 82, 375+DIFF);
		g2.drawString(strings[57], 127, 375+DIFF);
		g2.drawString(strings[26], 185, 375+DIFF);		
		g2.drawString(extra[28], 35, 400+DIFF);
		g2.drawString(extra[29], 95, 400+DIFF);
		
		// temp1 is looked up from extra[28] and extra[5]; its second value is drawn in the small
		// font and cut to 17 characters to fit the last cell.
		String temp1[] = loader.getDetails(extra[28], extra[5]);
		
		g2.drawString(temp1[0], 140, 400+DIFF);

		g2.setFont(font3);
		if(temp1[1].length()>17)
		{
			temp1[1] = temp1[1].substring(0,17);
		}
		g2.drawString(temp1[1], 171, 400+DIFF);
		
		g2.setFont(font2);
	
		g2.drawString(strings[18], 30, 345+DIFF);	
		g2.drawString(strings[33], 30, 445+DIFF);
		g2.drawString(strings[53], 30, 472+DIFF);
		   
		g2.drawString(extra[25], 170, 445+DIFF);
		g2.drawString(extra[26], 170, 472+DIFF);
		
		// The ratio is extra[26] over extra[25] as a percentage, and parseDouble throws if either
		// value is not numeric.
		String str = ((Double.parseDouble(extra[26])/Double.parseDouble(extra[25]))*100)+"";
		
		// 46 is the character code of '.', so the text is cut two digits after the decimal point;
		// e.g. 2/3 * 100 gives "66.66666666666667", shown as "66.66".
		x1 = str.indexOf(46);
		
		if(str.length()>x1+3)
			str = str.substring(0, x1+3);
		
		g2.drawString("", 225, 445+DIFF);
		g2.drawString(str, 220, 472+DIFF);	   
		 
		g2.draw(new RoundRectangle2D.Float(20, 650+DIFF, 505, 80, 10, 10));
		g2.drawLine(20, 670+DIFF, 525, 670+DIFF);
		g2.drawLine(60, 650+DIFF, 60, 730+DIFF);
		g2.drawLine(290, 650+DIFF, 290, 730+DIFF);
		g2.drawLine(360, 650+DIFF, 360, 730+DIFF);
		g2.drawLine(430, 650+DIFF, 430, 730+DIFF);
		
		g2.drawString(strings[39], 25, 665+DIFF);
		g2.drawString(strings[23], 120, 665+DIFF);
		g2.drawString(strings[16], 300, 665+DIFF);
		g2.drawString(strings[13], 370, 665+DIFF);
		g2.drawString(strings[51], 440, 665+DIFF);		
		
		// The student record found through extra[5] supplies columns 1, 4 and 5 as keys for the
		// records table below.
		String s[] = loader.getRecord(strings[25], strings[1], extra[5]);
		String a[][] = loader.getRecords(strings[30], s[1], s[4], s[5]);
		
		int p = 0;
		for(int i=0; i<a.length; i++)
		{
			if(a[i][0].equals("") && flag == 0)
				break;
			
			p++;
			
			if(flag != 0)
				break;
		}
		
		// At most four records are drawn, 15 pixels apart, because the box below the header row is
		// 60 pixels high.
		if(p>4)
			p = 4;
		
		y=0;
		for(int i=0; i<p; i++)
		{
			g2.drawString(a[i][0], 35, 680+y+DIFF);
			g2.drawString(a[i][1], 80, 680+y+DIFF);
			g2.drawString(a[i][2], 320, 680+y+DIFF);
			g2.drawString(a[i][3], 385, 680+y+DIFF);	
			g2.drawString(a[i][4], 460, 680+y+DIFF);
			y+=15;
			
			if(flag != 0)
				break;
		}	
		
		finalTable:
		{	
			g2.draw(new RoundRectangle2D.Float(20, 500+DIFF, 240, 60, 10, 10));
			g2.draw(new RoundRectangle2D.Float(20, 580+DIFF, 240, 60, 10, 10));
					
			g2.drawLine(20, 520+DIFF, 260, 520+DIFF);
			g2.drawLine(20, 600+DIFF, 260, 600+DIFF);
						
			g2.drawString(strings[26], 100, 515+DIFF);
			g2.drawString(strings[26], 100, 595+DIFF);
			g2.drawString(strings[32], 190, 555+DIFF);
			g2.drawString(strings[27], 200, 635+DIFF);
			
			// Columns 19 and 20 of the student record fill the two boxes, each centred on x = 105
			// by subtracting half its measured width.
			String set[] = loader.getStudentRecord(studentId, code);
			
			final int xCo = 105;
		if(set[19]!=null)
		{
			String str2 = set[19];
			
			rect = bodyFontMetrics.getStringBounds(str2, null);
			x1 = (int)rect.getWidth();
			x1 = xCo - x1/2;
			g2.drawString(str2, x1, 540+DIFF);
		}
			
		if(set[20]!=null)
		{
			String str1 = set[20];
			
			rect = bodyFontMetrics.getStringBounds(str1, null);
			x1 = (int)rect.getWidth();
			x1 = xCo - x1/2;
			
			g2.drawString(str1, x1,  620+DIFF);
		}
		}
		
		supplement:
		{
			// Term scores for the graph, each row holding a label in column 0 and a percentage in
			// column 1.
			String terms[][] = loader.getTermScores(studentId, extra[5], code);
						
			// GRAPH	
			x = 0;
			y = 0;
			g2.draw(new RoundRectangle2D.Float(290, 360+DIFF, 235, 250, 10, 10));
			g2.drawLine(290, 375+DIFF, 525, 375+DIFF);
			g2.drawString(strings[42], 360, 372+DIFF);
			
			g2.drawLine(290, 590+DIFF, 525, 590+DIFF);
			g2.setPaint(new Color(0, 100, 255));
			
			g2.fill(new Rectangle2D.Double(340, 595+DIFF, 5, 5));
			g2.setPaint(Color.black);
			g2.drawString(strings[40], 350, 600+DIFF);
			
			g2.setFont(font3);
			// The graph's baseline is 590 + DIFF with 2 pixels per percent, so the red threshold
			// line for settings[7] = 40 sits at 620 - 80 = 540.
			y=590+DIFF;y-=Integer.parseInt(settings[7])*2;
			g2.setPaint(Color.red);
			g2.drawLine(290, y, 525, y);
			
			g2.setPaint(Color.black);
			
			y = 390+DIFF;
			int num = 100;
			
			// Eleven ticks 20 pixels apart label 100 down to 0, matching the 2-pixels-per-percent
			// scale.
			for(int i=1; i<12; i++)
			{
				g2.drawLine(285, y, 290, y);
				
				if(num==100)
				{
					g2.drawString(num+"", 270, y+3);
					
					if(flag != 0)
						g2.drawString(num+"", 275, y+3);
					
					num -= 10;
				}
				else
				{
					g2.drawString(num+"", 275, y+3);
					num -= 10;
				}
				y+=20;
				
				if(flag != 0)
					break;
			}
			
			int t = 0;
			for(int i=0; i<terms.length; i++)
			{
				if(terms[i][0].equals("") && flag == 0)
					break;
				
				t++;
				
				if(flag != 0)
					break;
			}
			
			// More than five terms switches to narrower bars (15 wide, 25 apart); otherwise the
			// later loop draws 20-wide bars 45 apart.
			if(t>5)
			{
				g2.setFont(font3);
				
				for(int i=0, x2=0; i<t; i++)
				{
					g2.setPaint(new Color(0, 100, 255));
					
					// The cast applies before the doubling, so a score of "72.5" becomes 72 and
					// gives a 144-pixel bar.
					int g = (int)Double.parseDouble(terms[i][1])*2;
					
					y = 590-g+DIFF;
					
					g2.fill(new Rectangle2D.Double(310+x2, y, 15, g));
					
					g2.setPaint(Color.black);
					g2.drawString(terms[i][1], 310+x2, y-2);
					
					x2 += 25;
					
					if(flag != 0)
						break;
				}
							
				g2.setPaint(Color.black);
				
				int degree = -90;
				// A -90 degree rotation is applied to the font rather than to g2, so the term
				// labels and axis caption read bottom to top while g2's transform stays unchanged.
				AffineTransform originalAt = g2.getTransform();
	 		    // create transformation with rotated angle
	 			AffineTransform at = AffineTransform.getRotateInstance(Math.toRadians(degree));
			    // derive font
	 			g2.setFont(new Font(strings[24], Font.BOLD, 8).deriveFont(at));
	 			g2.drawString(strings[41], 300, 490+DIFF);
	 			for(int i=0, x2=0; i<t; i++)
	 			{
	 				
	 				String temp2 = terms[i][0].toUpperCase();
	 				
	 				// Term labels are cut at the first occurrence of strings[56], this time
	 				// without dropping the preceding character.
	 				int p2 = terms[i][0].indexOf(strings[56]);
	 	  			if(p2>0)
	 	  			{
	 	  				terms[i][0] = terms[i][0].substring(0, p2);
	 	  			}
	 				
	 				g2.drawString(terms[i][0], 320+x2, 570+DIFF);
	 				x2+=25;
	 				
	 				if(flag != 0)
	 					break;
	 			}
	 			g2.setFont(new Font(strings[24], Font.PLAIN, 6).deriveFont(at));
	 			
	 			// When flag is zero, leaving the labelled block here skips the wide-bar drawing
	 			// below, so each term is drawn only once.
	 			if(flag == 0)
	 				break supplement;
			}			
			
			// Reached when there are five or fewer terms (or flag is non-zero), drawing the wider
			// bars with the same 2-pixels-per-percent height.
			for(int i=0, x2=0; i<t; i++)
			{
				g2.setPaint(new Color(0, 100, 255));
				
				int g = (int)Double.parseDouble(terms[i][1])*2;
				
				y = 590-g+DIFF;
				
				g2.fill(new Rectangle2D.Double(310+x2, y, 20, g));		
				
				g2.setPaint(Color.black);
				g2.drawString(terms[i][1]+"", 310+x2, y-2);
				
				x2 += 45;
				
				if(flag != 0)
					break;
			}
			g2.setPaint(Color.black);
			
			int degree = -90;
			AffineTransform originalAt = g2.getTransform();
 		    // create transformation with rotated angle
 			AffineTransform at = AffineTransform.getRotateInstance(Math.toRadians(degree));
		    // derive font
 			g2.setFont(new Font(strings[24], Font.BOLD, 8).deriveFont(at));
 			g2.drawString(strings[41], 300, 490);
			
 			// Labels are placed 2 pixels further right than in the narrow layout, at 322 + x2 and
 			// stepping 45 to follow the wider bars.
 			for(int i=0, x2=0; i<t; i++)
 			{
 				String temp2 = terms[i][0].toUpperCase();
 							
 				int p2 = terms[i][0].indexOf(strings[56]);
 	
 				if(p2>0)
 				{
 					terms[i][0] = terms[i][0].substring(0, p2);
 				}
 							
 				g2.drawString(terms[i][0], 322+x2, 570+DIFF);
 				x2+=45;
 				
 				if(flag != 0)
 					break;
 			}
 			g2.setFont(new Font(strings[24], Font.PLAIN, 6).deriveFont(at));
		}
	}
}
