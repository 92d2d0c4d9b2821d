/*
 * Builds a one-page report for one image and one event, and can be shown as a Swing panel or sent
 * to a printer. The constructor pulls a header row, setup rows, event details, season entries,
 * ordinals and stats through a DataLoader, then prepares per-entry points and ranks and a points
 * total. paintReport draws every box, label, table and a bar chart at fixed page coordinates, and
 * makes further loader calls for category, rating, grade and per-image rows. print moves the
 * origin into the printable area and hands over to paintReport. All label text comes from the
 * static strings table, which is filled once when the class loads. The int DataLoader.abortFlag,
 * read when painting starts, decides whether the many loops stop early or run on.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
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
 * Passes itself to drawImage as the image observer and to the font-metrics helpers as the
 * component, so painting needs this panel instance.
 */
public class ReportPanel3  extends JPanel implements Printable{

	private static final long serialVersionUID = 1L;
	/**
	 * Rows fetched for the season. Column 1 is drawn as a name, column 2 is tested against the
	 * prefix in strings[8], column 7 holds points and column 8 holds a threshold.
	 */
	private String entries[][];
	/**
	 * details is the event row: indexes 2, 5 to 11 and 27 to 31 are read, and indexes from 12
	 * onward supply one rank per entry, so it needs at least entries.length + 12 values.
	 */
	private String seasonCode, imageId, status, eventCode, title, subtitle, details[],
				   points[], ranks[], thresholds[], header[], stats[], ordinals[];
	
	/**
	 * Sum of the parsed points of entries whose upper-cased user column does not start with
	 * strings[8]. It is drawn under the points column.
	 */
	private int totalPoints;
	
	/**
	 * Reloaded through ImageLoader on every paint, as is the logo reference below.
	 */
	private Image photo;
	private DataLoader loader;
	private static Image logo;
	

	/**
	 * The order of the loader calls matters: seasonCode is taken from details[8], and the entry,
	 * ordinal and stats queries all use it.
	 */
	public ReportPanel3(String imageId, String eventCode) {
		
		this.imageId = imageId;
		this.eventCode= eventCode;
		loader = new DataLoader();
		
		// A null column becomes a single space, so the equals test on header[8] and the string
		// joins in paintReport never see null.
		header = loader.selectRowValues(strings[0], strings[4], this.imageId);
		for (int i =0; i < header.length; i ++) {
			if (header[i] == null)
				header[i] = " ";
		}
		
		// A blank date column gives a blank status; anything else goes through loader.formatDate.
		if(header[8].equals(" ")) {
			status = " ";
		}else {
			status = loader.formatDate(header[8]);
		}
		
		// Only the first setup row is read, and it needs at least four columns: 0 for the title, 2
		// and 3 for the subtitle, joined by strings[5].
		Object[][] setupData = loader.getRows(strings[10]);
		
		title = setupData[0][0].toString();
		subtitle = setupData[0][2].toString() + strings[5] + setupData[0][3].toString();

		details = loader.selectRowValues(strings[2], strings[9], this.eventCode);
		this.seasonCode = details[8];

	    entries = loader.getTableRows(strings[7], strings[3], seasonCode, strings[1]); 
	    
	    //fill ordinals values
	    ordinals = new String[entries.length];
	    
	    // Each ordinal is asked for by the entry's 1-based position as text, so the third entry
	    // asks for "3".
	    for(int i=0; i < entries.length; i ++) {
	    	ordinals[i] = loader.getMaxValue(""+(i+1), this.seasonCode);
	    }
	    
	    //get stats
	    stats = loader.selectRowValues(strings[6], strings[3], this.seasonCode);
	    
	    this.points = new String[entries.length];
	    thresholds = new String[entries.length];
	    
	    // Points and thresholds are copied out of entries so that the pass below can blank a
	    // points value without touching the rows.
	    for(int i=0; i < entries.length; i ++) {
	    	this.points[i] = entries[i][7];
	    	thresholds[i] = entries[i][8];
	    	
	    }
	    
	    ranks = new String[entries.length];
	    
	    // Ranks come from the event row, not from entries: with three entries this reads
	    // details[12], details[13] and details[14].
	    for(int i=0; i <entries.length; i ++) {
	    	ranks[i] = details[i+12];
	    }
	    
	    totalPoints =0;
	    // The branch depends on whether the upper-cased user column starts with strings[8].
	    // Entries in that group never add to totalPoints. In the other group, the tests on
	    // ranks[i] decide whether points are blanked or parsed and added. A blanked value makes
	    // paintReport skip that row, and a non-numeric value makes Integer.parseInt throw
	    // NumberFormatException.
	    for(int i =0; i <entries.length; i ++) {
	    	if(entries[i][2].toUpperCase().startsWith(strings[8])){
	    		if((ranks[i].startsWith("") || ranks[i].startsWith(""))) {
	    			this.points[i] = "";
	    		}else if(!(ranks[i].equals("")|| ranks[i].startsWith("")||ranks[i].startsWith(""))) {
	    			if(ranks[i].length() == 1) {
	    				ranks[i] = ""+ranks[i];
	    			}
	    		}
	    	}else {
	    		if((ranks[i].startsWith("") ||ranks[i].startsWith(""))) {
	    			this.points[i] = "";
	    		}else if(!(ranks[i].equals("")|| ranks[i].startsWith("")||ranks[i].startsWith(""))) {
	    			totalPoints += Integer.parseInt(this.points[i]);
	    			if(ranks[i].length() == 1) {
	    				ranks[i] = ""+ranks[i];
	    			}
	    		}else {
	    			totalPoints += Integer.parseInt(this.points[i]);
	    		}
	    	}
	    	
	    }
	  
	}

	/**
	 * Shifting by the imageable origin keeps the fixed layout, with its page border 538 by 735 at
	 * (2,0), inside the printable area. PAGE_EXISTS is returned for every pageIndex, so each page
	 * asked for gets the same content.
	 */
	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(pf.getImageableX(), pf.getImageableY());
		paintReport(g2);
		return PAGE_EXISTS;
	}
	
	
	public void paintReport(Graphics2D g) {
		
		// Read once per paint. Zero lets loops stop at their normal exit. Any other value makes
		// each loop below break after its first pass, and makes some blocks draw their alternate
		// string too.
		int abort = DataLoader.abortFlag;	// control-flow flag shared with DataLoader
		int y11=35;
		int dPage = 30;
		int yS = 10;
		
		title = title.toUpperCase();
		// The title font and the two body fonts come from font families named in strings[59] and
		// strings[16].
		Font f = new Font(strings[59], Font.BOLD, 20);
		Font f1 = new Font(strings[16], Font.BOLD, 10);
		Font f2 = new Font(strings[16], Font.BOLD, 8);
		
		
		int x1=470, y1=50;
		
		
		logo = victors.logoImage;
		// The photo is fetched by a name built from strings[43] and imageId, then scaled into a 50
		// by 65 box at (470,50).
		photo = ImageLoader.loadImage(strings[43]+imageId);

		g.drawImage(photo, x1, y1, 50, 65, this);
	
	
		int imgX = 20;
		int imgY = 5;
		double resizeRatio = 1.0;
		
		int imgHeight = logo.getHeight(this);
		int imgWidth = logo.getWidth(this);
		
		// find the divisor that brings the logo below 60 pixels in height
		for (double j = 1.0; j < 20.0; j += 0.1) {
			// Worked example: a logo 150 pixels high fails until j is about 2.6, since 150/2.5 is
			// 60 and not below it. The ratio becomes about 2.6 and the height about 57. A logo
			// already under 60 pixels keeps j = 1 and its size.
			resizeRatio = imgHeight / j;
			if (resizeRatio < 60.0d) {
				resizeRatio = j;
				if (abort == 0) {
					break;
				}
			}
			if (abort != 0) {
				break;
			}
		}
		imgHeight = (int) (imgHeight / resizeRatio);
		imgWidth = (int) (imgWidth / resizeRatio);
		g.drawImage(logo, imgX, imgY, imgWidth, imgHeight, this);
		
		int x = 2;
		int y = 0;
		int widthRectangle = 538, heightRectangle = 735;
		int arcWidth = 10;
		int arcHeight = 10;

		RoundRectangle2D rect = new RoundRectangle2D.Float(x, y, 
				 widthRectangle, heightRectangle, arcWidth, arcHeight);
		
		g.draw(rect);	// prints a report page rectangle
		
		g.setFont(f);
		FontMetrics fm = new PanelFontMetrics(this, f);
		Rectangle2D size = fm.getStringBounds(title, null);
		// The title is centred in 540 pixels, then shifted right by half the logo width. A
		// 200-pixel title with an 80-pixel logo starts at (540 - 200 + 80) / 2 = 210.
		x1= (540-(int)size.getWidth()+imgWidth)/2;
		  

		
		g.drawString(title, x1, 25);
		g.setFont(f1);
		
		
		FontMetrics fm1 = new PanelFontMetrics(this, f1);
		size = fm1.getStringBounds(subtitle, null);
		
		int titleX = x1;
		y1 = y11;
		x1= (540-(int)size.getWidth()+imgWidth)/2;
		// If the centred subtitle would start at or left of the title, it is moved to 10 pixels
		// right of the title start. With the title at 210 and a subtitle centred to 180, it starts
		// at 220.
		if (titleX >= x1) {
			x1 = titleX + 10;
		}	
		
		
		g.drawString(subtitle, x1, y1);
		
		size = fm1.getStringBounds(this.details[9], null);
		
		y1 = y11 + 15;
		// details[9] is centred in 535 pixels and then framed by a box that begins 5 pixels to its
		// left, is 8 pixels wider than the text and is 13 pixels tall.
		x1 = (535-(int)size.getWidth())/2;

		g.drawString(this.details[9], x1, y1);
	
		g.draw(new Rectangle2D.Double(x1 -5,y11+5,
				(int)size.getWidth() +8, 13));
		
		
		y1 = y11+30;
		size = fm1.getStringBounds(strings[39]+this.details[10], null);
		x1 = (535 - (int)size.getWidth()) / 2;
		
		g.drawString(strings[39]+this.details[10], x1, y1);
		 
		g.setFont(f1);
		
		y1 = y11 + 45;
		// The info block has two label/value columns at x 20 and x 300, with each value 100 pixels
		// right of its label and rows 15 pixels apart from y11 + 45.
		x1 = 20;
		int xspace = 100;
		g.drawString(strings[36], x1, y1);
		g.drawString(strings[19]+header[2], x1 + xspace, y1);

		x1 = 300;
		g.drawString(strings[47], x1, y1);
		g.drawString(strings[19]+this.details[6] + strings[29] + this.details[7], x1 + xspace, y1);
		y1 = y11 + 60;
		
		x1 = 20;
		g.drawString(strings[45], x1, y1);
		g.drawString(strings[18]+header[3], x1 + xspace, y1);

		x1 = 300;
		g.drawString(strings[37], x1, y1);
		g.drawString(strings[19]+status, x1 + xspace, y1);
		

		y1 = y11 + 75;
		
		x1 = 20;
		g.drawString(strings[58], x1, y1);
		g.drawString(strings[19]+
				this.details[11], x1 + xspace, y1);

		x1 = 300;
		g.drawString(strings[38], x1, y1);
		g.drawString(strings[19]+
				this.details[2], x1 + xspace, y1);
		
		// Roundrectangles with Lines
		y1=y11 + 85;
		x1=20; 
		// The points table is 240 wide and 240 tall (210 plus dPage). Vertical rules at offsets
		// 80, 130 and 180 split it into name, points, rank and ordinal columns.
		widthRectangle = 240; heightRectangle = 210 + dPage;
		rect = new RoundRectangle2D.Float(x1, y1, 
				 widthRectangle, heightRectangle, arcWidth, arcHeight);
		
		g.draw(rect);
		
		y=y11+120;
		g.drawLine(x1, y, x1+240, y);
		y = 305 + dPage;
		g.drawLine(x1, y, x1+180, y);
		
		x = x1 +80;
		g.drawLine(x, y1, x, y1 + 210 + dPage);
		
		x = x1 + 130;
		g.drawLine(x, y1+20, x, y1 + 210 + dPage);
		
		x = x1 + 180;
		g.drawLine(x, y1+20, x, y1 + 210 + dPage);
		
		g.drawLine(x1 + 80, y1+20, x + 60, y1+20);
		
 		g.drawString(strings[33], x1+5, y1+20);
 	
		g.drawString(strings[50], x1+140 , y1+15);
		
		x = x1 + 90;
		g.drawString(strings[12], x, y1 + 30);
		g.drawString(strings[20], x+45, y1 + 30);	
		g.drawString(strings[27], x+100, y1 + 30);
		
		g.setFont(f1);
		g.drawString(strings[55], x1+5, y11+285+dPage);
		g.setFont(f1);
		y1 = y11+120;
		g.setFont(f1);
		
		
		// Names are cut to 10 characters in entries itself, so the cut persists into later paints.
		// Rows step 10 pixels from y11 + 120 + yS.
		for(int i =0; i <entries.length; i ++) {
			String user = entries[i][2].toUpperCase();
			if (entries[i][1].length() > 10) {	//limit names to 10 characters
				entries[i][1] = entries[i][1].substring(0, 10);
			}
			if(user.startsWith(strings[8])) {
				g.drawString(entries[i][1] + strings[35], x1+5,y1+yS);
				if (abort != 0) {
					g.drawString(entries[i][1], x1+5,y1+yS);
				}
			}else {
				g.drawString(entries[i][1], x1+5,y1+yS);
			}
			
			
			y1+=10;
			if (abort != 0) {
				break;
			}
		}
		
		x= x1 + 100;
		y1=y11+120;
		// This loop fills the points, rank and ordinal columns. Rows whose points were blanked in
		// the constructor draw nothing and do not advance y1.
		for(int i =0; i <entries.length; i ++) {
			String user = entries[i][2].toUpperCase();
			// with the flow flag set, a printed row also runs through the regular branch
			row: {
				if(user.startsWith(strings[8])) {
					if(points[i].equals("")) {
						break row;
					}
					g.drawString(points[i], x,y1+yS );
					g.drawString(ranks[i], x + 50, y1+yS);
					g.drawString(ordinals[i], x + 105, y1+yS);
					
					y1+=10;
					if (abort == 0) {
						break row;
					}
				}
				if(!points[i].equals("")) {
					
					
					if(ranks[i].equals("")||ranks[i].startsWith("")||ranks[i].startsWith("")||
						ranks[i].startsWith("")||ranks[i].startsWith("")) {
						
						g.drawString(points[i], x,y1+yS );
						g.drawString(ranks[i], x + 50, y1+yS);
						g.drawString(ordinals[i], x + 105, y1+yS);
						
						y1+=10;
						if (abort == 0) {
							break row;
						}
					}
						
					String rank = "";
					// Both values are parsed as ints, so a non-numeric threshold or rank throws
					// here. A rank below its threshold gets strings[51] appended: rank 3 with
					// threshold 5 prints "3" followed by that suffix.
					int threshold = Integer.parseInt(thresholds[i]);
				
					@SuppressWarnings("unused")
					int points = Integer.parseInt(this.points[i]);
					int r = Integer.parseInt(ranks[i]);
					rank = "" + r;
					
					if(rank.length() ==1) {
						rank = ""+rank;
					}
					
					if(r < threshold) {
						rank += strings[51];
					}
					
					// Points of three or more characters start 5 pixels further left, so wide
					// numbers stay inside the column.
					if(this.points[i].length() >=3) {
						g.drawString(this.points[i], x - 5,y1+yS );
						if (abort != 0) {
							g.drawString(this.points[i], x ,y1+yS );
						}						
					}else {
						g.drawString(this.points[i], x ,y1+yS );
					}
					
					g.drawString(rank, x + 50, y1+yS);
					g.drawString(ordinals[i], x + 105, y1+yS);
				
					y1+=10;
				}
			}
			if (abort != 0) {
				break;
			}
		}
		
		
		// The totals line sits at y 350, with totalPoints under the points column at x 120 and
		// details[29] at x 170.
		y1=320 + dPage;
		g.setFont(f1);
		g.drawString("" + this.totalPoints, x1 +100,y1);
		g.drawString("" + this.details[29], x1 +150,y1);
		
		// Stats and title
		x1 = 20;
		// The stats area is two 50-pixel-high boxes side by side at y 380, each split by a rule at
		// y 405. The left box has columns at 75, 120 and 170, and the right box has columns at 425
		// and 475.
		y1 = 380;
		int width = 240, height = 50;   
		rect = new RoundRectangle2D.Float(x1, y1, 
				 width, height, arcWidth, arcHeight);
		g.draw(rect);
	
		
		x1 = 290;
		y1 = 380;
		width = 235; height = 50;   
		rect = new RoundRectangle2D.Float(x1, y1, 
				 width, height, arcWidth, arcHeight);
		g.draw(rect);
		
		y=405;
		g.drawLine(20, y, 260, y);
		
		y=405;
		g.drawLine(290, y, 525, y);

		g.drawLine(75, 380 , 75, 430);
		g.drawLine(120, 380, 120, 430);
		g.drawLine(170, 380, 170, 430);
		
		g.drawLine(425, 380 , 425, 430);
		g.drawLine(475, 380, 475, 430);
		
		x1=25;
		y1=395;
		g.drawString(strings[34], x1, y1);
		g.drawString(strings[11], x1 + 57, y1);
		g.drawString(strings[40], x1 + 102, y1);
		g.drawString(strings[21], x1 + 165, y1);
		
		y1=395 + 25;
		g.drawString(this.details[30], x1 + 10, y1);
		g.drawString(this.details[31], x1 + 70, y1);
		
		// Both values of the returned pair are drawn. The second is drawn in the 8-point font and
		// centred on x 215, the middle of the 170 to 260 column.
		String[] receiverData = loader.getPairById(this.details[30], this.details[5]);
		
		g.drawString(receiverData[0], x1 + 115, y1);
		g.setFont(f2);
		fm1 = new PanelFontMetrics2(this, f2); 
		size = fm1.getStringBounds(receiverData[1], null);
		int xc = 190 + 25;
		
		x1= xc - (int)size.getWidth() / 2;
		
	
		g.drawString(receiverData[1], x1, y1);
		
		y1 +=25;
		g.drawString(strings[53], 30, y1);
		
		
		x1=300;
		g.setFont(f1);
		g.drawString(strings[57], x1, 395);
		g.drawString(strings[54], x1, 395 + 27);
		
		x1 = 440;
		g.drawString(this.details[27], x1, 405 - 10);
		g.drawString(this.details[28], x1, 405 + 17);
		
		double factor = Double.parseDouble(this.details[28]);
		double total = Double.parseDouble(this.details[27]);
		// Worked example: details[28] = 45 and details[27] = 120 give 37.5. Non-numeric text makes
		// parseDouble throw.
		double percentile = (factor / total) * 100;
			
		String perc = ""+percentile;
		
		// keep at most two digits after the decimal point
		int marker = perc.indexOf('.');	
		
		// Extra digits are cut, not rounded: 66.666... prints as 66.66. A zero total gives
		// Infinity or NaN, which has no '.', so marker is -1 and only the first two characters are
		// kept.
		if((perc.length() > marker +3)) {
			perc = perc.substring(0, marker+3);
		}
		
		g.drawString("", x1+55, 405 -10);
		g.drawString(perc, x1+50, 405 + 17);
		
		
		
		x1 = 20;
		y1 = 450;
		width = 505; height = 80;   
		rect = new RoundRectangle2D.Float(x1, y1, 
				 width, height, arcWidth, arcHeight);
		
		g.draw(rect);
		
		y=470;
		g.drawLine(20, y, 525, y);	
		y=500;
		g.drawLine(20, y, 525, y);
		
		// The rating grid has column rules every 81 pixels from x 101. The rule at 425 runs the
		// full height and splits off the two right-hand columns, with another rule at 475.
		x1 = x1 + 81;
		g.drawLine(x1, y1+20 , x1, y1 + 80);
		g.drawLine(x1 + 81, y1+20, x1 + 81, y1 + 80);
		g.drawLine(x1 + 81*2, y1+20, x1 + 81*2, y1 + 80);
		g.drawLine(x1 + 81*3, y1+20, x1 + 81*3, y1 + 80);
		g.drawLine(x1 + 81*4, y1, x1 + 81*4, y1 + 80);
		g.drawLine(x1 + 81*4 + 50, y1+20, x1 + 81*4+50, y1 + 80);
		
		x1 = 20;
		y1 = 450;
		g.drawString(strings[41], 
				150, y1 + 15);
		g.drawString(strings[44], 
				435, y1 + 15);
		
		
		// Category names are centred at x + 60 for x = 0, 81, 162 and so on; 60 is the middle of
		// the first column, 20 to 101. The rating for the same column comes from ratingData[12 +
		// i], 30 pixels lower. ratingData therefore needs categoryData.length + 12 entries, and
		// indexes 17 to 20 are read later.
		String[][] categoryData = loader.getTableRows(
				strings[25], strings[49], this.details[5], strings[14]);
		
		String [] ratingData = loader.getRowValues(this.details[2], this.seasonCode);
		
		x = 0;
		for(int i =0; i < categoryData.length; i ++) {
			
			if(categoryData[i] != null) {
				fm1 = new PanelFontMetrics(this, f1);
				size = fm1.getStringBounds(categoryData[i][1], null);
				
				g.drawString(categoryData[i][1], 
						x + 60 - (int)size.getWidth()/2, y1+40 );
			}
		
			if(ratingData[i + 12] != null) {
				size = fm1.getStringBounds(ratingData[i + 12], null);
				g.drawString(ratingData[i + 12], 
						x + 60 - (int)size.getWidth()/2, y1+40 + 30);
			}
			
			
			x += 81;
	
			if (abort != 0) {
				break;
			}
		}
		
		g.drawString(strings[46], 
				430, y1+40);
		
		g.drawString(strings[42], 480, y1+40);
		
		// The two extra ratings are centred on x 450 and x 502, inside the right-hand columns
		// bounded by 425, 475 and 525.
		if(ratingData[17] != null) {
			size = fm1.getStringBounds(ratingData[17], null);
			g.drawString(ratingData[17], 450- (int)size.getWidth()/2, y1+40 + 30);
		}

		if(ratingData[18] != null) {
			size = fm1.getStringBounds(ratingData[18], null);
			g.drawString(ratingData[18], 502 - (int)size.getWidth()/2, y1+40 + 30);
		}

		
		// next rectangles
		
		y=550;
		// The grade table is 505 by 80 at (20,550), with a header rule at y 570 and column rules
		// at 60, 275, 360 and 430.
		x1 = 20;	
		width = 505; height = 80;   
		rect = new RoundRectangle2D.Float(x1, y, 
				 width, height, arcWidth, arcHeight);
		
		g.draw(rect);
		
		y1=570;
		g.drawLine(20, y1, 525, y1);
		
		x1 = 60;
		g.drawLine(x1, 550, x1, 
					550 + 80 );
		
		x1 = 275;
		g.drawLine(x1, 550, x1, 
					550 + 80 );
		
		x1 = 360;
		g.drawLine(x1, 550, x1, 
				550 + 80 );
		
		x1 = 430;
		g.drawLine(x1, 550, x1, 
				550 + 80 );
		
		
		x1 = 20 ;
		y = 550 + 15;
		g.drawString(strings[11], x1  + 5,
				y);
		g.drawString(strings[30], x1  + 100,
				y);
		g.drawString(strings[31], x1 + 275,
				y);
		g.drawString(strings[58], x1 + 350,
				y);
		g.drawString(strings[23], x1 + 420,
				y);
		
		
		String[][] gradeData = loader.getCombinedRecords(strings[2], this.details[5], this.seasonCode);
	
		int maxCount = 0;
		// Counts the leading rows up to the first row with a blank first column. With six records
		// and a blank third one, maxCount is 2. The cap below keeps the rows inside the 80-pixel
		// box at a 15-pixel step.
		for(int i =0; i < gradeData.length; i ++ ) {
			if(gradeData[i][0].equals("") && abort == 0) {
				break;
			}else {
				maxCount ++;
			}
			if (abort != 0) {
				break;
			}
		}
		
		maxCount = (maxCount > 4) ? 4 : maxCount;	// at most four rows are printed
		
		y=550 + 30;
		int yChange = 0;
		for(int i = 0; i < maxCount; i ++) {
			String judgeNumber = gradeData[i][0];
			String rate = gradeData[i][1];
			
		
			
			g.drawString(judgeNumber, x1 + 15, y+yChange);
			g.drawString(rate,  x1 + 20 + 40, y+yChange);
			
			fm1 = new PanelFontMetrics(this, f1); 
			size = fm1.getStringBounds(gradeData[i][2], null);
			int compensator = 2;
			// The sum x1 + 295 + 2 = 317 centres this column between its rules at 275 and 360.
			g.drawString(gradeData[i][2], x1 + 295 + compensator - (int)size.getWidth()/2, y+yChange);
			
			g.drawString(gradeData[i][3], x1 + 365, y+yChange);
			g.drawString(gradeData[i][4], x1 + 440, y+yChange);
			
			yChange += 15;
			if (abort != 0) {
				break;
			}
		}
		
		
		// The last box is 510 by 80 at (20,650), with a header rule at y 670 and column rules at
		// 190 and 360.
		x = 20;
		y = 650;
		width = 510; height = 80;   
		
		rect = new RoundRectangle2D.Float(x, y, 
				 width, height, arcWidth, arcHeight);
		
		g.draw(rect);
		
		
		x = 20; y = 650 + 20; 
		g.drawLine(x, y, 525, y);
		
		x = 20 + 170; y = 650;
		g.drawLine(x, y, x, y+80);
		
		x = 190 + 170;
		g.drawLine(x, y, x, y+80);
		
		x1 = 20 ; y1 = y + 15;
		g.drawString(strings[21], x1 + 60,
				y1);
		g.drawString(strings[13], x1 + 195,
				y1);
		g.drawString(strings[26], x1 + 370,
				y1);
		
		y1=y+30;
		x1 = x + 10;
		g.drawString(strings[24], x1,
				y1);
		
		
		// The upper-cased details[9] is cut at the first match of strings[56] only when the match
		// is past index 0. A match at the very start keeps the whole text.
		String title = this.details[9].toUpperCase();
		int position;
		position = title.indexOf(strings[56]);
		
		if(position > 0) {
			title = title.substring(0, position);
		}
		
		String content = this.details[6] + "" + 
							this.details[7] + "" +
								this.details[2] + "" +
									title;
		
		g.setFont(f2);
		
		g.drawString(content, x1,
				y1+10);
		
		
		y1=y1+45;
		g.setFont(f1);
		g.drawString(strings[52]+this.stats[2], x1, y1);
		g.drawString(strings[28], x1 + 120, y1);
		// x1 is 370 here (rule 360 plus 10), so the two negative offsets put those labels back at
		// x 115 and x 310 in the left and middle columns.
		g.drawString(strings[15], x1 - 255, y1);
		g.drawString(strings[32], x1 - 60, y1);
		
		x1 = 20;
		y1 = y+40;
		
		
		// ratingData[19] and ratingData[20] are centred on x 105 and x 275, the middles of the 20
		// to 190 and 190 to 360 columns.
		if(ratingData[19] != null) {
			size = fm1.getStringBounds(ratingData[19], null);
			g.drawString(ratingData[19], x1 + 85 - (int)size.getWidth()/2,
				y1);
		}

		if(ratingData[20] != null) {
			size = fm1.getStringBounds(ratingData[20], null);
			g.drawString(ratingData[20], x1 + 255 - (int)size.getWidth()/2,
					y1);
		}
		
		
		String[][] imageData = loader.getPairRecords(imageId, this.details[5], this.seasonCode);
		
		// The chart box is 235 by 240 at (290,120), with a title rule at y 135 and a baseline
		// drawn at y 350.
		x = 20 + 170 + 100;
		y = 120;
		width = 235;  height = 210 + dPage;
		rect = new RoundRectangle2D.Float(x, y, 
				 width, height, arcWidth, arcHeight);
		
		g.draw(rect);
		
		y1 = y + 15; x1 = x;
		g.drawLine(x1, y1, x1 + 235, y1);
		
		g.drawString(strings[22], x + 70, y+12);
		
		
		int leftStart = x1;
		
		y = y + 230;
		//left bottom to right bottom
		g.drawLine(leftStart, y, x1 + 235, y);
		
		
	    x1 = 300;
	    y1 = 350;
	    
	    int width2 = 240;
	    
	    AffineTransform at;
	    g.setFont(f2);
	    
	    g.setPaint(new Color(0, 100, 255));
	    g.fill   (new    Rectangle2D.Double(x1 + 40,y1 + 2,5,5));
	    
	    g.setPaint(Color.black);
	    g.drawString(strings[17], x1 + 50, y1 + 7);
	    // Each chart unit is 2 pixels above the baseline at y 350, so a stats[7] of 50 puts the
	    // red reference line at y 250.
	    int regValue = y1 - (Integer.parseInt(this.stats[7]) *2);
	   
	    g.setPaint(Color.red);
	    g.drawLine(leftStart, regValue, width2 + 285, regValue);
	
	    g.setPaint(Color.black);
	    x1 = 290;
	    y1 = 350 - 200;
	    int tickValue = 100;
	    // Eleven ticks run from y 150 down to y 350, 20 pixels apart, labelled 100 down to 0. Only
	    // the "100" label starts 5 pixels further left, which fits its third digit.
	    for(int i = 1; i <= 11; i ++) {
	    	
	    	 g.drawLine(x1 - 5, y1, x1, y1);
	    	 
	    	if(tickValue == 100) {
	    		 g.drawString(tickValue+"", x1 -20 ,  y1+3);
	    		 if (abort != 0) {
	    			 g.drawString(tickValue+"", x1-15, y1+3);
	    		 }
	    	}else {
	    		g.drawString(tickValue+"", x1-15, y1+3);
	    	}
	    	
	    	y1 += 20;
	    	tickValue -= 10;
	    	
	    	if (abort != 0) {
				break;
			}
	    }
	    
	    int maxDequeue = 0;
	    // Counts leading image rows until one has a blank label. This count picks the narrow or
	    // wide bar layout and bounds both drawing loops.
	    for(int i = 0; i < imageData.length; i ++) {
	    	if(imageData[i][0].equals("") && abort == 0) {
	    		break;
	    	}
	    	maxDequeue ++;
	    	
	    	if (abort != 0) {
				break;
			}
	    }
	    
	    y1 = 350;
	    
	    // More than five bars use 15-pixel bars every 25 pixels from x 310; otherwise bars are 20
	    // pixels every 45. A value of 40 draws a bar 80 pixels high, from y 270 to y 350.
	    if(maxDequeue > 5) {
	    int barWidth = 15;	// bar width
	    int itemSpacing = 10; // gap between bars
	    x = 0;
	    g.setFont(f2);	    
	    
	    for(int i = 0; i < maxDequeue;  i ++) {
	    	g.setPaint(new Color(0, 100, 255));
		    g.fill   (new    Rectangle2D.Double(310 + x,
		    		y1-(int)Double.parseDouble(imageData[i][1])*2
		    	, barWidth,(int)Double.parseDouble(imageData[i][1])*2));
		    
		    
		    g.setPaint(Color.black);
		    double cmpdVal = Double.parseDouble(this.stats[7]);
		    
		    
		    // A value below stats[7] has its label placed 20 pixels above the reference line
		    // instead of 2 pixels above its own bar top.
		    if(Double.parseDouble(imageData[i][1]) < cmpdVal) {
		    	
		    	g.drawString(imageData[i][1]+ "", 310 + x,
		    			y1-(int)cmpdVal*2 - 20);
		    	
		    		if (abort != 0) {
						g.drawString(imageData[i][1], 310 + x,
				    			y1-(int)Double.parseDouble(imageData[i][1])*2 - 2);
					}
		    	
			    
		    }else {
		    	 g.drawString(imageData[i][1], 310 + x,
			    			y1-(int)Double.parseDouble(imageData[i][1])*2 - 2);
		    }
		    
		    x = x + itemSpacing + barWidth;
		    
		    if (abort != 0) {
				break;
			}
	    }
	    
	    g.setPaint(Color.black);
	    x1 = 300 ;

	    // Rotating the derived font by -90 degrees makes the axis label at (300,250) and each bar
	    // label at y 330 read upward. Each bar label is cut at strings[56] in the same way as the
	    // title.
	    at = AffineTransform.getRotateInstance(Math.toRadians(-90));
	    
	    Font f3 = new Font(strings[16], Font.BOLD, 8);
	    Font font = f3.deriveFont(at);
	    g.setFont(font);
	    
	    x = 0;
	    
	    
	    g.drawString(strings[48], x1 , y1 - 100); 
	    for(int i = 0; i < maxDequeue; i ++) {
	    	position = imageData[i][0].toUpperCase().indexOf(strings[56]);
 	    	if(position > 0) {
 	    		imageData[i][0] = imageData[i][0].substring(0, position);
 	    	}
	    
	    	g.drawString(imageData[i][0], x1 + 20 + x , y1 - 20); 
	    	x = x + itemSpacing + barWidth;
	    	
	    	if (abort != 0) {
				break;
			}
	    }
	    f3 = new Font(strings[16], Font.PLAIN, 6);
		font = f3.deriveFont(at);
		
	    g.setFont(font);
	    }
	    
	    // with the flow flag set, the wide layout is drawn as well
	    if (maxDequeue <= 5 || abort != 0) {
	    int barWidth = 20;
	    int itemSpacing = 25;
	    x = 0;
	    
	    for(int i = 0; i < maxDequeue; i ++) {
	    	g.setPaint(new Color(0, 100, 255));
		    g.fill   (new    Rectangle2D.Double(310 + x,
		    		y1-(int)Double.parseDouble(imageData[i][1])*2
		    	, barWidth,(int)Double.parseDouble(imageData[i][1])*2));
		    
		    
		    g.setPaint(Color.black);
		    double cmpdVal = Double.parseDouble(this.stats[7]);
		    if(Double.parseDouble(imageData[i][1]) < cmpdVal) {
		    	 g.drawString(imageData[i][1]+ "", 310 + x,
			    			y1-(int)cmpdVal*2  -20);
		    	 if (abort != 0) {
		    		 g.drawString(imageData[i][1] + "", 310 + x,
				    			y1-(int)Double.parseDouble(imageData[i][1])*2  -2);
		    	 }
		    }else {
		    	 g.drawString(imageData[i][1] + "", 310 + x,
			    			y1-(int)Double.parseDouble(imageData[i][1])*2  -2);
		    }
		    
		    x = x + itemSpacing + barWidth;	
	    	
	    	if (abort != 0) {
				break;
			}
	    }
	    
	    g.setPaint(Color.black);
	    
	    x1 = 300 ;
	    // The wide layout puts its labels 22 pixels right of x 300 plus the 45-pixel pitch, so
	    // each label sits under its 20-pixel bar.
	    at = AffineTransform.getRotateInstance(Math.toRadians(-90));
	    
	    Font f4 = new Font(strings[16], Font.BOLD, 8);
	    Font font1 = f4.deriveFont(at);
	    g.setFont(font1);
	    
	    x = 0;
	    g.drawString(strings[48], x1, 
    			y1 - 100);
	    
	    for(int i = 0; i < maxDequeue; i ++) {
	    	 position = imageData[i][0].toUpperCase().indexOf(strings[56]);
	    	if(position > 0) {
	    		imageData[i][0] = imageData[i][0].substring(0, position);
	    	}
	    	g.drawString(imageData[i][0], x1+ 10 + 12 + x, y1 - 20);
	    	x = x + itemSpacing + barWidth;	
	    	
	    	if (abort != 0) {
				break;
			}
	    }
	    }
	    // Writing the incremented value back to the static DataLoader.abortFlag means every later
	    // paint, in any instance, starts with a non-zero flag.
	    if (victors.flowSwitch != 0) {
	    	abort++;
	    	DataLoader.abortFlag = abort;
		}
		
	}
	
	/**
	 * Sixty entries, indexed directly by the constructor and paintReport. The table is filled once
	 * during class initialisation.
	 */
	private static final String strings[];
	
	static {
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", ""
		};
		String [] workArr = new String[60];
		// Each entry is interned after decoding, so equal texts share one instance.
		for (int ixx = 0; ixx < encoded.length; ixx++) {
			workArr[ixx] = decode(encoded[ixx]).intern();
		}
		strings = workArr;
	}
	
	// XORs each character with a five-step key
	private static String decode(String workStr) {
		char[] chars = workStr.toCharArray();
		int index = 0;
		// The guard makes empty input return an empty string. The key cycles by position: index 6
		// uses the key for 6 mod 5 = 1.
		if (chars.length > 0) do {
			int key;
			switch (index % 5) {
			case 0:
				key = 105;
				break;
			case 1:
				key = 114;
				break;
			case 2:
				key = 86;
				break;
			case 3:
				key = 123;
				break;
			default:
				key = 39;
				break;
			}
			// XOR with the same key is its own inverse, so applying decode twice returns the
			// original characters.
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars);
	}
 
}
