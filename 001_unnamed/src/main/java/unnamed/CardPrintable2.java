/*
 * Lays out ID-style cards, two per row, and prints them through the Java printing API. The
 * constructor blanks empty fields in each record, then loads the organisation header, a photo per
 * record, a shared extras row and a logo. print moves the origin to the page's printable area and
 * calls drawCards, which walks the records in pairs. Each card gets a header box, a photo, a name,
 * several labelled fields and the logo. drawCards title-cases three columns back into the shared
 * records array, so the caller sees those changes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import start_up.ImageLoader;
import start_up.victors;

public class CardPrintable2 extends JPanel implements Printable {
	
	private static final long serialVersionUID = 1L;
	
	private String[][] records;
	private String title;
	private String subtitle;
	private String detail;
	private String[] extras;
	
	private Image background;
	private static Image logo;
	private Image[] photos ;
	RecordStore dataSource;

	// encoded text, decoded once when the class is loaded
	private static final String[] labels = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * XORs each character with a key that cycles through five values chosen by position modulo 5,
	 * so index 5 reuses the key of index 0; applying it twice returns the input.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int key;
			switch (k % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 80;
					break;
				case 2:
					key = 14;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 8;
					break;
			}
			chars[k] = (char) (chars[k] ^ key);
		}
		// Interning makes each decoded label the canonical pooled instance.
		return new String(chars).intern();
	}

	/**
	 * Expects at least one record, each with at least 19 columns, because columns 0 to 18 are read
	 * here and records[0] is used below.
	 */
	public CardPrintable2 (String[][] recs){
		
		records = recs;
		
       for(int i=0; i<records.length; i++){
			
			for(int j=0; j<19; j++){
				// Null entries and those equal to labels[15] become empty strings, so later length
				// and startsWith calls on these columns do not meet null.
				if(records[i][j] == null || records[i][j].equals(null) || records[i][j].equals(labels[15]) ){
					records[i][j] = "";
				}
			}
		}
       
       dataSource = new RecordStore();
		
		// Uses only the first row of the result: column 0 is the header title, 2 the subtitle and
		// 3 the detail line.
		Object[][] organisation = dataSource.selectAllRows(labels[19]);
		title = organisation[0][0].toString();
		subtitle = organisation[0][2].toString();
		detail = organisation[0][3].toString();
		
		// photos lines up index for index with records; a null photo just leaves the photo area
		// blank when drawing.
		photos = new Image[records.length];
		for(int k = 0; k < records.length; k++){
			//we get the image address or name
			photos[k] = ImageLoader.e(labels[16] + records[k][0]);
		}
		// One extras row, matched on the first record's column 4, serves every card, and its
		// element 4 is printed on each.
		extras = dataSource.selectFilteredRow(labels[20], labels[18], records[0][4]);

		// logo is static, so every instance shares the last image loaded; if the fallback read
		// fails it stays null and only the error text is printed.
		logo = ImageLoader.e(labels[21]);
		if(logo == null){
			try{
				logo = ImageIO.read(ImageLoader2.a(labels[17], this));
			}
			catch(IOException exp){
				System.out.println(exp.toString());
			}
		}
	}
	
	@Override
	public int print (Graphics g, PageFormat pf, int pageIndex)
			throws PrinterException {
		
		Graphics2D g2d = (Graphics2D) g;
		// Moving the origin to the imageable area makes all card coordinates relative to the
		// printer's margins.
		g2d.translate(pf.getImageableX(), pf.getImageableY());

	    drawCards(g2d);
	    return PAGE_EXISTS;
	}
	
	/**
	 * Each card is 243 units wide and each row is 155 units tall, starting at y=2; i advances
	 * twice per pass so records i and i+1 share a row.
	 */
	public void drawCards(Graphics2D g2d){
		
		// non-zero switches to the alternative drawing path
		int running = RecordStore.singleRowFlag;
		
		Font customFont = new Font(labels[14], Font.BOLD, 10);
		Font headerFont = new Font(labels[14], Font.BOLD, 11);
		Font lightFont = new Font(labels[14], Font.BOLD, 8);
		Font scriptFont = new Font(labels[14], Font.ITALIC, 14);
		Font scriptFont2 = new Font(labels[14], Font.BOLD, 6);
		
		// The background comes from the static field at every call, so a change there shows up on
		// the next draw.
		background = victors.w;
		
		int shift = 0;
		int shift2 = 0;
		String designation;
		
		int bottom = 2;
		for(int i=0; i < records.length; i++){
			
			//background image of card
			g2d.drawImage(background, 5, bottom , 48, 33,  this);
			
			//draws top blue box and adds text
			g2d.setPaint(new Color(0,100,255));
			g2d.fill(new Rectangle2D.Double(60, bottom, 185, 37));
			g2d.setColor(Color.white);
			g2d.setFont(headerFont);
			// Centres the text in the 185-wide box; for example, a title 125 wide gives
			// (185-125)/2 = 30 and is drawn at x=90, while anything wider than 175 is pinned to an
			// offset of 5.
			shift = (185 - g2d.getFontMetrics().stringWidth(title))/2;
			if(shift<5) shift = 5;
			g2d.drawString(title, 60+ shift, 15+bottom);
			
			g2d.setFont(scriptFont2);
			shift = (185 - g2d.getFontMetrics().stringWidth(subtitle))/2;
			if(shift<5) shift = 5;
			System.out.println(labels[11]+shift);
			g2d.drawString(subtitle, 60+ shift, 25+bottom);
			designation = labels[2] + detail;
			shift = (185 - g2d.getFontMetrics().stringWidth(designation))/2;
			g2d.drawString(designation, 60+ shift, 35+bottom);
			
			//setting font for data
			g2d.setFont(customFont);
			//draws image
			if(photos[i] != null){
				g2d.drawImage(photos[i],10,bottom+55,50, 65,this);
			}	
			
			//drawing name text
			g2d.setColor(Color.red);
			g2d.setFont(customFont);
			
			String name;
			// For names over 25 characters, the cut keeps the text through the first letter of the
			// last word: if the last space is at index 24, characters 0 to 25 remain. With no
			// space, pos is -1 and only the first character is kept. Names of 21 to 25 characters
			// keep their case, and shorter ones are uppercased.
			if(records[i][2].length()>25){
				int pos = records[i][2].lastIndexOf(" ");
				name = records[i][2].substring(0, pos+2) + "";
				g2d.drawString(name ,65,bottom+55);
				if(running != 0) {
					g2d.drawString(records[i][2],65,bottom+55);
					g2d.drawString(records[i][2].toUpperCase(),65,bottom+55);
				}
			}
			else{
	    		
				if(records[i][2].length()>20){
					g2d.drawString(records[i][2],65,bottom+55);
					if(running != 0) {
						 g2d.drawString(records[i][2].toUpperCase(),65,bottom+55);
					}
				}
	    		else
	    	    	g2d.drawString(records[i][2].toUpperCase() ,65,bottom+55);
		    }
			g2d.setColor(Color.black);
			g2d.setFont(lightFont);
	    	g2d.drawString(labels[12]+records[i][0],10,bottom +45);
	    	g2d.drawString(labels[4]+extras[4],175,bottom +45);
	    	
	    	String sex = records[i][6];
	    	String howSex = records[i][5];

	    	if(sex.startsWith("")){
	    		g2d.drawString(labels[7]+howSex,65,bottom +65);
	    		if(running != 0) {
	    			g2d.drawString(labels[7]+howSex+ "" + sex,65,bottom +65);
				}
	    	}
	    	else
	    		g2d.drawString(labels[7]+howSex+ "" + sex,65,bottom +65);
			
	    	String substr = "";
			// Column 9 is reformatted only when it is non-empty and does not start with labels[8];
			// otherwise the label is drawn with nothing after it.
			if(records[i][9] != null &&(!records[i][9].equals("")) &&(!records[i][9].startsWith(labels[8]))){
		    	substr = dataSource.reformatDate(records[i][9]);
			}
			g2d.drawString(labels[5]+ substr,150,bottom +65);
			
			// The title-cased values are written back into records, so the caller's array changes.
			records[i][3] = dataSource.toTitleCase(records[i][3]);
			records[i][13] = dataSource.toTitleCase(records[i][13]);
			records[i][7] = dataSource.toTitleCase(records[i][7]);
			
			g2d.drawString(labels[10] + records[i][3],65,bottom +75);
			g2d.drawString(labels[1] + records[i][13],65,bottom +85);
			
			// long addresses are split at the last comma or space within the first 36 characters
			char[] chars = {};
			String town;
			chars = records[i][7].toCharArray();
			
	    	int n,  pre_n = 0;
	    	n = 35;
    		// Scanning starts at index 35 and moves down to the nearest comma or space. For a
    		// 40-character address with a space at index 30, line one is characters 0 to 30 and
    		// line two is 31 to 39. If no separator is found, pre_n stays 0 and line one is only
    		// the first character.
    		if(chars.length>35){
    			n = 35;
    			while(n >=0){
    				if(chars[n] == ',' || chars[n] == ' '){
    					pre_n = n;
    					System.out.println(labels[6] + n);
    					// With the flag at zero the first separator ends the scan; otherwise the
    					// break after n-- stops it after index 35 alone.
    					if(running == 0) break;
    				}
    			n--;
    			if(running != 0) break;
				}
    		town = records[i][7].substring(0,pre_n+1);
				g2d.drawString(labels[0]+town,65,bottom +95);
				town =  records[i][7].substring(pre_n+1,chars.length);
				g2d.drawString(town,65,bottom +105);
				if(running != 0) {
					g2d.drawString(labels[0]+records[i][7],65,bottom +95);
				}
    		}
    		else{
    			g2d.drawString(labels[0]+records[i][7],65,bottom +95);
    		}
			g2d.drawString(labels[9]+records[i][10],65,bottom +125);
			g2d.drawString(labels[3]+records[i][11],65,bottom +135);			

			g2d.drawImage(logo, 185, 120+bottom, 52, 20, this);
			
			g2d.drawString(labels[13],195,bottom +145);
			
			g2d.setFont(scriptFont);
			g2d.setColor(Color.white);
						
			shift = 0;
			
			// The second card reuses the first card's layout, offset 243 to the right.
			shift = 243 + shift; 
			// second card of the row

			if(i+1 < records.length){

				//background image of card
				g2d.drawImage(background, 5+shift, bottom ,48, 33,  this);
				
				//draws top blue box and adds text
				g2d.setPaint(new Color(0,100,255));
				g2d.fill(new Rectangle2D.Double(shift+60, bottom, 185, 37));
				g2d.setColor(Color.white);
				g2d.setFont(headerFont);

				shift2 = (185 - g2d.getFontMetrics().stringWidth(title))/2;
				if(shift2<5) shift2 = 5;
				g2d.drawString(title, shift2+shift+60, 15+bottom);

				g2d.setFont(scriptFont2);
				
				shift2 = (185 - g2d.getFontMetrics().stringWidth(subtitle))/2;
				if(shift2<5) shift2 = 5;
				g2d.drawString(subtitle, shift2+shift+60, 25+bottom);
				designation = labels[2] + detail;
				shift2 = (185 - g2d.getFontMetrics().stringWidth(designation))/2;
				g2d.drawString(designation, shift2+shift+60, 35+bottom);

				//setting font for data
				g2d.setFont(customFont);
				
				//draws image
				if(photos[i+1] != null){
					g2d.drawImage(photos[i+1],10+shift,bottom+55,50, 65,this);
				}	
				
				//drawing name text
				g2d.setColor(Color.red);
				g2d.setFont(customFont);
				
		    	if(records[i+1][2].length()>25){
		    		int pos = records[i+1][2].lastIndexOf(" ");
		    		name = records[i+1][2].substring(0, pos+2) + "";
					g2d.drawString(name ,shift+65,bottom+55);
					if(running != 0) {
						g2d.drawString(records[i+1][2],shift+65,bottom+55);
						g2d.drawString(records[i+1][2].toUpperCase(),shift+65,bottom+55);
					}
		    		
		    	}
		    	else{
		    		if(records[i+1][2].length()>20){
		    			
		    			g2d.drawString(records[i+1][2],shift+65,bottom+55);
		    			if(running != 0) {
		    				g2d.drawString(records[i+1][2].toUpperCase(),shift+65,bottom+55);
						}
		    			
		    		}
		    		else
		    	    g2d.drawString(records[i+1][2].toUpperCase() ,shift+65,bottom+55);
			    }
				
				g2d.setColor(Color.black);
		    	g2d.setFont(lightFont);
		    	g2d.drawString(labels[12]+records[i+1][0],10+shift,bottom +45);
		    	g2d.drawString(labels[4]+extras[4],175+shift,bottom +45);

		    	sex = records[i+1][6];
		    	howSex = records[i+1][5];
		    	
		    	if(sex.startsWith("")){
		    		g2d.drawString(labels[7]+howSex,65+shift,bottom +65);
		    		if(running != 0) {
		    			g2d.drawString(labels[7]+howSex+ "" + sex,65+shift,bottom +65);
					}
		    	}
		    	else
		    		g2d.drawString(labels[7]+howSex+ "" + sex,65+shift,bottom +65);
				
				substr = "";
				if(records[i+1][9] != null &&(!records[i+1][9].equals("")) &&(!records[i+1][9].startsWith(labels[8]))){
			    	substr = dataSource.reformatDate(records[i+1][9]);
				}
				g2d.drawString(labels[5]+ substr,150+shift,bottom +65);
				
				records[i+1][3] = dataSource.toTitleCase(records[i+1][3]);
				records[i+1][13] = dataSource.toTitleCase(records[i+1][13]);
				records[i+1][7] = dataSource.toTitleCase(records[i+1][7]);
				
				g2d.drawString(labels[10] + records[i+1][3],65+shift,bottom +75);
				g2d.drawString(labels[1] + records[i+1][13],65+shift,bottom +85);
				
				chars = records[i+1][7].toCharArray();
		    	n = 35; pre_n = 0;
		    	
		    		if(chars.length>35){
		    			n = 35;
		    			while(n >=0){
		    				if(chars[n] == ',' || chars[n] == ' '){
		    					pre_n = n;
		    					System.out.println(labels[6] + n);
		    					if(running == 0) break;
		    				}
		    			n--;
		    			if(running != 0) break;
						}
						
		    			town = records[i+1][7].substring(0,pre_n+1);
						g2d.drawString(labels[0]+town,65+shift,bottom +95);
						town =  records[i+1][7].substring(pre_n+1,chars.length);
						g2d.drawString(town,65+shift,bottom +105);
						if(running != 0) {
							g2d.drawString(labels[0]+records[i+1][7],65+shift,bottom +95);
						}
		    		}
		    		else{
		    			g2d.drawString(labels[0]+records[i+1][7],65+shift,bottom +95);
		    		}
				
				g2d.drawString(labels[9]+records[i+1][10],65+shift,bottom +125);
				g2d.drawString(labels[3]+records[i+1][11],65+shift,bottom +135);
				
		    	g2d.drawImage(logo, shift+185, 120+bottom, 52, 20, this);
				g2d.drawString(labels[13],195+shift,bottom +145);
				
				g2d.setFont(scriptFont);
				g2d.setColor(Color.white);
				
		    	// The row advances only when a second card was drawn; with an odd count the last
		    	// card is the final one, so nothing follows it.
		    	bottom = bottom + 155;
		    	shift = 0;
		    
		    }
			
			shift = 0;
			// both cards of this row are done
			i++;
			// A non-zero flag limits drawing to the first row.
			if(running != 0) break;
		}
		
	}
}
