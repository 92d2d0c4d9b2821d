/*
 * Builds and paints a one-page report sheet: the constructor pulls every value through a
 * DataLoader and precomputes per-item tables, and drawReport paints them at fixed coordinates onto
 * a Graphics2D, either through print or for any caller holding one. Data flows one way, from the
 * arrays filled in the constructor (items, records, cellValues, cellText, columnSums, percentages,
 * grades, summary, settings) into drawReport. drawReport also rewrites some of that state in
 * place: it uppercases schoolName, shortens record and item labels and blanks cells, so a second
 * call works on the altered values. Labels, font names and query arguments come from the static
 * strings table, which is decoded when the class loads.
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
 * The panel itself is passed as the ImageObserver for every image size lookup and image draw.
 */
public class ReportPanel2 extends JPanel implements Printable {

	/**
	 * drawReport reads column 1 as the row label, cut to 10 characters, and uppercases column 2 to
	 * test for the strings[8] prefix that splits items into two kinds.
	 */
	private String[][] items; 
	/**
	 * Each row fills one 80-point slot on the sheet. Index 8 feeds countMatching and index 9 is
	 * the slot heading. Indices from 12 on hold one text cell per item, so each row needs at least
	 * 12 + items.length entries.
	 */
	private String[][] records;
	/**
	 * Indexed [record][item], like cellText; drawReport blanks some of these cells, and blanked
	 * cells are then skipped when drawing.
	 */
	private String[][] cellValues;
	private String[][] cellText;	
	private String key;
	private String code;
	private String term;
	private String teacherName;
	private String schoolName;
	private String subtitle;
	private String address;
	/**
	 * Per-item totals are kept as strings and parsed back to int or double in drawReport, so each
	 * must stay numeric.
	 */
	private String [] columnSums;
	private String [] grades;
	private String [] details;
	private String [] summary;
	private String [] percentages;
	private String [] settings;
	private Image logo;
	private DataLoader dataSource;
	/**
	 * Static, so every instance shares it; drawReport reassigns it from victors.watermark on each
	 * call.
	 */
	private static Image watermark; 
	private static final String[] strings;

	// String table, stored XOR-masked and decoded once on class load
	static {
		String[] encoded = {
			"", "", "", "", "", "",
			"", "", "", "", "", "",
			"", "", "", "", "", "",
			"", "", "", "", "", "",
			"", "", "", "", "", "",
			"", "", "", "", "", "",
			"", "", "", "", "", "",
			"", "", "", "", "", "",
			"", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				// The mask cycles by character position with period five, so position 7 uses the
				// same mask as position 2, and XOR with the same mask again restores the stored
				// form.
				switch (pos % 5) {
					case 0:
						mask = 44;
						break;
					case 1:
						mask = 75;
						break;
					case 2:
						mask = 36;
						break;
					case 3:
						mask = 78;
						break;
					default:
						mask = 120;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			strings[index] = new String(chars).intern();
		}
	}

	/**
	 * The queries run in this order because later ones depend on earlier results: key comes from
	 * term and feeds records and settings, and the cell tables need both items and records. A
	 * query that returns fewer rows or columns than the indices used below throws here, so
	 * construction fails.
	 */
	public ReportPanel2(String code, String term) {

		this.code=code;
		this.term=term;

		dataSource = new DataLoader();

		details=dataSource.selectRowValues(strings[49], strings[41], code);
		
		String value; 
		// Null entries become a single space, so the later equals checks and string concatenation
		// see text instead of null.
		for(int index=0; index<details.length; index++){
			value=details[index];
			if(value== null){
				details[index]=" ";
			}
		}
		// details[8] goes through formatDate only when it held a value; a blank stays a single
		// space.
		if (details[8].equals(" ")) {
			teacherName = " ";
		} else {
			teacherName = dataSource.formatDate(details[8]);
		}

		// Only the first returned row is used, and it must have at least four columns.
		Object[][] info=dataSource.getRows(strings[45]);
		schoolName=info[0][0].toString();
		subtitle=info[0][2].toString()+ strings[53]+info[0][3].toString();
		address=info[0][1].toString();

		items = dataSource.getTableRows(strings[52], strings[51], term, strings[42]);

		key = dataSource.getValueWhere(term, strings[48]);

		records = dataSource.getFilteredRows(code,term,key);

		summary = dataSource.getRowByKeys(strings[3], code, term);

		settings = dataSource.selectRowValues(strings[50], strings[47], key);

		cellValues = new String[records.length][items.length];
		for (int row=0; row < records.length; row++)  {
			for(int col=0; col < items.length; col++) {
				// The count compares the item label items[col][1] with column 8 of the record and
				// is kept as a string.
				cellValues[row][col] = dataSource.countMatching(items[col][1], records[row][8]);
			}
		}

		columnSums = new String[items.length];
		percentages = new String[items.length];

		cellText = new String[records.length][items.length];

		for (int row=0; row < records.length; row++) {
			for(int col=0; col < items.length; col++) {
				// Text cells are offset by 12: item 0 reads records[row][12] and item 3 reads
				// records[row][15].
				cellText[row][col] = records[row][col+12];
			}
		}

		int sum;
		double sum10;
		for (int col=0; col < items.length; col++){
			sum=0;
			for (int row=0; row < records.length; row++) {
				System.out.println(strings[46]+cellValues[row][col]+strings[44]);
				// Only cells that have both a count and text are added. The count must parse as an
				// int, or NumberFormatException ends construction.
				if((cellValues[row][col]!=null)&&(!cellValues[row][col].equals(""))&&(!cellText[row][col].equals(""))&&(!cellText[row][col].equals(""))){
					sum+=Integer.parseInt(cellValues[row][col]);
				}
			}
			columnSums[col]=""+sum;
			// Scales the column total by settings[7] read as a percentage: with settings[7] = 40
			// and a total of 150, percentages[col] becomes "60.0".
			sum10 = (Double.parseDouble(settings[7]) * Double.parseDouble(columnSums[col]))/100;
			percentages[col]=""+sum10;
		}
		grades = new String[items.length];
		String temp;
		for (int col=0; col < items.length; col++){
			// Column names are built 1-based, so item 0 asks for strings[43] followed by 1.
			grades[col] = dataSource.sumValues(strings[43]+(col+1), code, term, key);
			if (grades[col].length()==1){
				temp=grades[col];
				grades[col]=""+temp;
			}
		} 
	}

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		Graphics2D g2 = (Graphics2D) graphics;
		double x = pageFormat.getImageableX();
		double y = pageFormat.getImageableY();
		// Shifts the origin to the imageable corner so every fixed coordinate in drawReport falls
		// inside the printable area.
		g2.translate(x, y);
		drawReport(g2);

		return Printable.PAGE_EXISTS;
	}

	/**
	 * Paints in this order: header and images, the item grid, per-record and total rows, summary
	 * boxes, the comments table, then the bar chart. Coordinates are absolute points inside a 540
	 * by 735 frame. FLAG starts false and is never set, so the watermark loop stops at its first
	 * match.
	 */
	public void drawReport(Graphics2D g2){
		boolean FLAG=false;

		// Writing back to the field keeps the title uppercase for every later draw.
		schoolName = schoolName.toUpperCase();

		Font f = new Font(strings[11], Font.BOLD, 20);
		Font f2 = new Font(strings[32], Font.BOLD, 10);
		Font f3 = new Font(strings[32], Font.BOLD, 8);
		new Font(strings[30], Font.BOLD, 10);

		watermark=victors.watermark;
		logo = ImageLoader.loadImage(strings[27]+code);
		g2.drawImage(logo, 470, 50, 50, 65, this);

		// find the smallest scale factor that brings the image height below the limit
		double MAX=1.0;
		double STEP=0.1;
		double MAX_HEIGHT=60.0;	
		double factor;
		double wFactor=watermark.getHeight(this);
		double imageWidth=watermark.getWidth(this);
		factor=MAX;		
		// Tries divisors from 1 in steps of 0.1. For a watermark 150 high, 150/2.5 is not below 60
		// but 150/2.6 is, so factor becomes about 2.6. If the height is already under 60, factor
		// is 1. If no step gets below 60, factor keeps the last quotient.
		for(double a=1; a<(MAX*20.0);a+=STEP){
			factor=wFactor/a;
			if(factor<MAX_HEIGHT){
				factor=a;
				if(FLAG==false){	
					break;
				}
			}
			if(FLAG==true){
				break;
			}
		}
		// w holds the scaled height and h the scaled width, and drawImage takes them as width h
		// and height w.
		int w = (int)(wFactor/factor);
		int h = (int)(imageWidth/factor);
		g2.drawImage(watermark, 20, 5, h, w, this);

		g2.draw(new RoundRectangle2D.Float(2,0,538, 735, 10.00f, 10.00f));

		g2.setFont(f);
		TitleMeasurer tm = new TitleMeasurer(this,f);
		Rectangle2D rect = tm.getStringBounds(schoolName,null);
		int strlen = (int)rect.getWidth();
		// Centers the title in the 540-point width, shifted right by half the watermark width: a
		// 300-point title with h = 40 starts at (540 - 300 + 40) / 2 = 140.
		int midLength = (540-strlen+h)/2;
		g2.drawString(schoolName, midLength, 25);

		g2.setFont(f2);
		SubtitleMeasurer tm2 = new SubtitleMeasurer(this,f2);
		Rectangle2D rect2 = tm2.getStringBounds(subtitle,null);
		int strlen2 = (int)rect2.getWidth();
		int midLength2 = (540-strlen2+h)/2;
		// A subtitle that would start at or left of the title is moved to 10 points right of the
		// title start.
		if(midLength>=midLength2){
			midLength2 = midLength+10;
		}
		g2.drawString(subtitle, midLength2, 35);

		g2.draw(new Rectangle2D.Double(201, 40, 158.0, 13.0));
		g2.drawString(strings[39], (20+186), 50);
		// Header values come from the first record row, so records must contain at least one row.
		g2.drawString(strings[2]+records[0][10], (20+200), 65);

		g2.setFont(f2);
		g2.drawString(strings[16], 20, 80);
		g2.drawString(strings[12]+details[2], 120, 80);
		g2.drawString(strings[23], 300, 80);
		g2.drawString(strings[12]+records[0][6]+strings[6]+records[0][7], 400, 80);

		g2.drawString(strings[24], 20, 95);
		g2.drawString(strings[13]+details[3], 120, 95);
		g2.drawString(strings[7], 300, 95);
		g2.drawString(strings[12]+teacherName, 400, 95);

		g2.drawString(strings[5], 20, 110);	
		g2.drawString(strings[12]+records[0][11], 120, 110);
		g2.drawString(strings[40], 300, 110);
		g2.drawString(strings[12]+records[0][2], 400, 110);

		g2.draw(new Rectangle2D.Double(20, 120, 505, 210));

		g2.draw(new Rectangle2D.Double(20, 120, 505, 15));

		g2.draw(new Rectangle2D.Double(20, 135, 505, 20));		

		g2.draw(new Rectangle2D.Double(20, 305, 505, 25));

		int i;
		int counter1=0;
		// Five 80-point boxes start at x = 20: the label column from 20 to 100, then record slots.
		// The divider loop splits each record slot at 140 + 80·i into a count half and a text
		// half.
		for(i=0; i<5; i++){
			g2.draw(new Rectangle2D.Double(20+counter1, 120, 80, 210));
			counter1+=80;

			if(FLAG==true){	
				break;
			}
		}
		int counter2=0;
		for(i=0; i<records.length; i++){
			g2.drawLine(140+counter2, 135, 140+counter2, 330);
			counter2+=80;

			if(FLAG==true){	
				break;
			}
		}
		g2.drawLine(470, 135, 470, 330);

		g2.drawString(strings[15], (20+5), 130);
		int count1=0;
		for(i=0; i<records.length; i++){
			String item = records[i][9];
			// Headings are cut at the first strings[4]. A match at position 0 leaves the heading
			// whole, and the shortened value replaces the field entry.
			int idx=item.indexOf(strings[4]);
			if(idx>0){
				item=item.substring(0, idx);
				records[i][9]=item;
			}
			g2.drawString(records[i][9], (85+20+count1), 130);
			count1+=80;

			if(FLAG==true){	
				break;
			}
		}
		g2.drawString(strings[17], (435), 130);

		int count2=0;
		g2.setFont(f3);		
		for(i=0; i<records.length; i++){
			// Each record slot gets the same two-line sub-headings over its two halves; the totals
			// column repeats them at fixed x.
			g2.drawString(strings[1], (90+20+count2), 145);
			g2.drawString(strings[35], (85+20+count2), 153);
			g2.drawString(strings[35], (45+80+20+count2), 145);
			g2.drawString(strings[36], (50+80+20+count2), 153);
			count2+=80;

			if(FLAG==true){	
				break;
			}
		}

		g2.drawString(strings[1], 440, 145);
		g2.drawString(strings[35], 435, 153);
		g2.drawString(strings[35], 475, 145);
		g2.drawString(strings[36], 480, 153);

		g2.setFont(f2);
		g2.drawString(strings[17], 25, 320);

		g2.setFont(f3);
		g2.setFont(f2);

		// For each record, items whose uppercased type starts with strings[8] are handled apart.
		// For other items, counts are added to val[a], and in the last branch the parsed text is
		// added to rowCount[a]. Both use Integer.parseInt, so non-numeric cells throw.
		int[] rowCount= new int[records.length];
		int[] val= new int[records.length];
		for (int a=0; a < records.length; a++){
			rowCount[a]=0;
			val[a]=0;
			for (int b=0; b < items.length; b++){
				if (items[b][2].toUpperCase().startsWith(strings[8],0)){
					if (cellText[a][b].equals("")||cellText[a][b].startsWith("")){
						cellValues[a][b]="";
					}else if (!cellText[a][b].equals("")&&!cellText[a][b].equals("")&&!cellText[a][b].startsWith("")&&cellText[a][b].length()==1){
						cellText[a][b]=""+cellText[a][b];
					}
				}else if (cellText[a][b].equals("")||cellText[a][b].startsWith("")){
					cellValues[a][b]="";
				}else if (cellText[a][b].equals("")||cellText[a][b].startsWith("")||cellText[a][b].startsWith("")){
					val[a]+=Integer.parseInt(cellValues[a][b]);
				}else{
					val[a]+=Integer.parseInt(cellValues[a][b]);
					rowCount[a]+=Integer.parseInt(cellText[a][b]);
					if (cellText[a][b].length()==1){
						cellText[a][b]=""+cellText[a][b];
					}
				}

				if(FLAG==true){	
					break;
				}
			}
			if(FLAG==true){	
				break;
			}
		}

		// Grand totals skip items of the strings[8] kind, the same split used above, and fill the
		// bottom row at y = 320.
		int sum2=0;
		int gradeSum=0;
		for (int a=0; a < items.length; a++){
			if (!items[a][2].toUpperCase().startsWith(strings[8],0)){
				sum2+=Integer.parseInt(columnSums[a]);
				gradeSum+=Integer.parseInt(grades[a]);
			}

			if(FLAG==true){	
				break;
			}
		}

		int count4=0;
		int count5=0;
		g2.setFont(f2);
		String temp;
		String row;
		for (int i1=0; i1<items.length; i1++) {

			temp=items[i1][2].toUpperCase();

			row=items[i1][1];
			// Labels longer than 10 characters are cut and stored back into items.
			if(row.length()>10){
				row=row.substring(0,10);
				items[i1][1]=row;
			}

			if(temp.startsWith(strings[8],0)){
				// Items of the strings[8] kind get strings[19] appended to the label. Rows sit 10
				// points apart, starting at y = 165.
				g2.drawString(items[i1][1]+strings[19], (5+20), (40+125+count4));
				count4+=10;
				g2.setFont(f2);
				if(FLAG==true){	
					g2.drawString(items[i1][1], (5+20), (40+125+count4));
					count4+=10;
				}
			}else{
				g2.drawString(items[i1][1], (5+20), (40+125+count4));
				count4+=10;
			}

			if(FLAG==true){	
				break;
			}
		}

		count4=0;
		for (int c=0; c<records.length; c++){
			for (int i1=0; i1<items.length; i1++) {

				temp=items[i1][2].toUpperCase();
				if(temp.startsWith(strings[8],0)){
					if(!cellValues[c][i1].equals("")){
						// Counts sit at 115 + 80·c and text at 155 + 80·c, inside the two halves
						// of the slot for record c.
						g2.drawString(cellValues[c][i1], (35+80+count5), (40+125+count4));
						g2.drawString(cellText[c][i1], (75+80+count5), (40+125+count4));
					}
					// The row offset advances even for a blank cell, so each record column stays
					// level with its item labels.
					count4+=10;
					if(FLAG==true){	
						break;
					}
				}else{
					if(!cellValues[c][i1].equals("")){
						g2.drawString(cellValues[c][i1], (35+80+count5), (40+125+count4));
						g2.drawString(cellText[c][i1], (75+80+count5), (40+125+count4));
					}
					count4+=10;
				}
				if(FLAG==true){	
					break;
				}
			}
			count4=0;

			count5+=80;

			if(FLAG==true){	
				break;
			}
		}

		count4=0;
		for (int i1=0; i1<items.length; i1++) {
			temp=items[i1][2].toUpperCase();
			if(temp.startsWith(strings[8],0)){ 
				g2.drawString(columnSums[i1], 440, (40+125+count4));
				g2.drawString(grades[i1], 485, (40+125+count4));
				count4+=10;
			}else{
				// With a threshold of 60.0 from percentages, a grade of 55 gets strings[20]
				// appended to it.
				double check2=Double.parseDouble(percentages[i1]);
				int column = Integer.parseInt(columnSums[i1]);
				int gradeNum=Integer.parseInt(grades[i1]);
				double calc=0;
				// Integer division runs before widening, so 55 * 100 / 150 gives 36.0. This value
				// only goes to standard output, and a zero total gives 0.
				if(column==0){calc=0;}else{calc=(gradeNum*100)/column;}
				System.out.println(strings[34]+calc);
				String mark;
				// grades below the pass mark get flagged
				if(gradeNum<check2){
					mark = gradeNum + strings[20];
				}else{
					mark = ""+grades[i1];
				}
				g2.drawString(columnSums[i1], 440, (40+125+count4));
				g2.drawString(mark, 485, (40+125+count4));
				count4+=10;
			}

			if(FLAG==true){	
				break;
			}
		}

		count2=0;
		g2.setFont(f2);
		for( i=0; i<records.length; i++){
			// Per-record totals line up under the count and text halves of each slot.
			g2.drawString(""+val[i], (90+20+count2), 320);
			g2.drawString(""+rowCount[i], (130+20+count2), 320);
			count2+=80;
			if(FLAG==true){	
				break;
			}
		}
		g2.drawString(""+sum2, 435, 320);
		g2.drawString(""+gradeSum, 485, 320);

		g2.draw(new RoundRectangle2D.Float(20,360,240,50, 10.00f, 10.00f));
		g2.draw(new RoundRectangle2D.Float(20,430,235,50, 10.00f, 10.00f));

		g2.drawLine(20, 385, (20+240), 385);
		g2.drawLine(20, 455, (20+240), 455);

		g2.drawLine((55+20), 360, (55+20), 410);
		g2.drawLine((100+20), 360, (100+20), 410);
		g2.drawLine((150+20), 360, (150+20), 410);

		g2.drawLine((135+20), 430, (135+20), 480);
		g2.drawLine((185+20), 430, (185+20), 480);

		g2.drawString(strings[14], (20+5), (360+15));
		g2.drawString(strings[33], (62+20),(360+15));
		g2.drawString(strings[22], (107+20),(360+15));
		g2.drawString(strings[29], (165+20),(360+15));

		// summary must hold at least 30 entries; index 5 also keys the pair, comments and chart
		// lookups below.
		g2.drawString(summary[28], (15+20), (20+360+20));
		g2.drawString(summary[29], (75+20), (20+360+20));

		String [] pair = dataSource.getPairById(summary[28], summary[5]);
		g2.drawString(pair[0], (120+20), (20+360+20));

		g2.setFont(f3);
		// The second pair value is cut to 17 characters to fit its cell in the smaller font.
		if(pair[1].length()>17){
			pair[1]=pair[1].substring(0, 17);
		}
		g2.drawString(pair[1], (151+20), (20+360+20));

		g2.setFont(f2);
		g2.drawString(strings[31], 30, 345);

		g2.drawString(strings[18], 30, (85+360));
		g2.drawString(strings[25], 30, (112+360));

		g2.drawString(summary[25],(150+20), (85+360)); 
		g2.drawString(summary[26], (150+20), (112+360));

		// Example: part 2 and whole 3 give 66.66666666666667, cut to "66.66", which truncates
		// rather than rounds. A whole of 0 gives Infinity or NaN; with no '.', strl is -1 and the
		// text is cut to its first two characters.
		double part=Double.parseDouble(summary[26]);
		double whole=Double.parseDouble(summary[25]);
		double percent=(part/whole)*100;
		String percentText=""+percent;
		// keep two decimal places
		int strl=percentText.indexOf('.');
		if(percentText.length()>(strl+3)){
			percentText=percentText.substring(0, (strl+3));
		}

		g2.drawString("", 225, (85+360));
		g2.drawString(percentText, (200+20), (112+360));

		g2.draw(new RoundRectangle2D.Float(20,650,505,80, 10.00f, 10.00f));
		g2.drawLine(20, (650+20), (525), (650+20));
		g2.drawLine(60, 650, 60, 730);
		g2.drawLine(290, 650, 290, 730);
		g2.drawLine(360, 650, 360, 730);
		g2.drawLine(430, 650, 430, 730);
		g2.drawString(strings[33], (25), (650+15));
		g2.drawString(strings[28], (100+20), (650+15));
		g2.drawString(strings[37], (280+20), (650+15));
		g2.drawString(strings[5], (350+20), (650+15));
		g2.drawString(strings[26], (420+20), (650+15));

		String [][] comments = dataSource.getRecordsByName(strings[3], summary[5]);

		// rows are counted up to the first empty one
		int displayRows=0;
		for (int i1=0; i1<comments.length; i1++){
			if (comments[i1][0].equals("")){
				break;
			}
			displayRows++;
			if(FLAG==true){	
				break;
			}
		}

		if (displayRows>4) {
			// The box from y = 650 to 730 has a 20-point header, so rows at 680, 695, 710 and 725
			// fit and a fifth would not.
			displayRows = 4;
		}

		int c1=0;
		for (int i1=0; i1<displayRows; i1++) {

			// The five fields go to the column boxes divided at x = 60, 290, 360 and 430.
			g2.drawString(comments[i1][0], (15+20), (c1+30+650));
			g2.drawString(comments[i1][1], (60+20), (c1+30+650));
			g2.drawString(comments[i1][2], (300+20), (c1+30+650));
			g2.drawString(comments[i1][3], (365+20), (c1+30+650));
			g2.drawString(comments[i1][4], (440+20), (c1+30+650));

			c1+=15;

			if(FLAG==true){	
				break;
			}
		}

		g2.draw(new RoundRectangle2D.Float(20,500,240,60, 10.00f, 10.00f));
		g2.draw(new RoundRectangle2D.Float(20,580,240,60, 10.00f, 10.00f));

		g2.drawLine(20, 520, (20+240), 520);
		g2.drawLine(20, 600, (20+240), 600);

		g2.drawString(strings[29], (80+20), 515);
		g2.drawString(strings[29], (80+20), 595);
		g2.drawString(strings[21], (170+20), 555);
		g2.drawString(strings[0], (180+20), 635);


		String [][] pairs = dataSource.getPairRecords(code, summary[5], key);

		g2.draw(new RoundRectangle2D.Float(290,360,235,250, 10.00f, 10.00f));
		g2.drawLine(290, 375, 525, 375);
		g2.drawString(strings[38], (70+290), 372);
		g2.drawLine(290,590,525, 590);
		g2.setPaint(new Color(0,100,255));
		g2.fill(new Rectangle2D.Double((50+290), (5+590), 5, 5));
		g2.setPaint(new Color(0,0,0));
		g2.drawString(strings[10], (290+50+10), (10+590));
		g2.setFont(f3);

		// The chart draws 2 points per percent above the baseline at y = 590. The cast binds
		// before the multiply, so settings[7] = 40.7 becomes 40, giving a red line at y = 510.
		int updatedPassingPercent=(int) Double.parseDouble(settings[7])*2;
		int newPercent=590 - updatedPassingPercent;

		g2.setPaint(new Color(255, 0, 0));
		g2.drawLine(290, newPercent, 525, newPercent);
		g2.setPaint(new Color(0,0,0));

		int numCount=100;
		int lineY=390;
		// Eleven ticks label 100 down to 0 from y = 390 to 590, matching the 2-points-per-percent
		// scale. The three-digit 100 is shifted 5 points left.
		for(i=1; i<12; i++) {

			g2.drawLine(285, lineY, 290, lineY);

			if(numCount==100){
				g2.drawString(""+numCount, 270, (3+lineY));
			}else{
				g2.drawString(""+numCount, 275, (3+lineY));
			}

			lineY+=20;

			numCount-=10;	

			if(FLAG==true){	
				break;
			}
		}   

		int count6=0;

		// Only rows before the first blank name are charted, and count6 bounds both the bar and
		// label loops.
		for (int i1=0; i1<pairs.length; i1++) {

			if (pairs[i1][0].equals("")){
				break;
			}

			if (pairs[i1][0].equals("") ){
			}else{
				count6++;
			}

			if(FLAG==true){	
				break;
			}
		}

		// narrower bars when there are many entries
		if (count6>5){
			count5 = 0;
			g2.setFont(f3);
			for (int i1=0; i1<count6; i1++) {

				g2.setPaint(new Color(0,100,255));
				String p2=pairs[i1][1];
				double value=Double.parseDouble(p2);
				// The value is truncated to an int before scaling: 72.5 gives a 144-point bar
				// whose top is at 446, with its label 2 points above.
				int barHeight=(int) value;
				barHeight=barHeight*2;
				int barTop = 590 - barHeight;
				g2.fill(new Rectangle2D.Double(310+count5, (0+barTop), 15, (0+barHeight)));
				g2.setPaint(new Color(0, 0, 0));
				g2.drawString(pairs[i1][1], (10+300+count5), (0+barTop)-2);
				// Narrow mode uses 15-point bars every 25 points, so six entries end with a bar at
				// x = 435.
				count5 += 25;

				if(FLAG==true){	
					break;
				}
			}
			g2.setPaint(new Color(0, 0, 0));
			g2.getTransform();
			AffineTransform at = new AffineTransform();
			int degrees=-90;
			double theta = Math.toRadians(degrees);
			at.setToRotation(theta);
			// Rotating the font -90 degrees makes the names read upward from their baseline points
			// at y = 570.
			g2.setFont(new Font(strings[32], Font.BOLD, 8).deriveFont(at));
			int count40=0;
			g2.drawString(strings[9], 300, 490);
			for (int i1=0; i1<count6; i1++) {

				temp=pairs[i1][0].toUpperCase();
				// Names are cut at the first strings[4], as the record headings are, and the array
				// entry is overwritten.
				int idx=pairs[i1][0].indexOf(strings[4]);
				if(idx>0){
					pairs[i1][0]=pairs[i1][0].substring(0, idx);
				}	
				g2.drawString(pairs[i1][0], (310+10+count40), 570);
				count40 += 25;

				if(FLAG==true){	
					break;
				}
			}
			// On return, g2 keeps this rotated 6-point font and black paint, so callers that draw
			// afterwards inherit them.
			g2.setFont(new Font(strings[32], Font.PLAIN, 6).deriveFont(at));
			return;

		}

		count5 = 0;
		for (int i1=0; i1<count6; i1++) {

			g2.setPaint(new Color(0,100,255));
			String p2=pairs[i1][1];
			double value=Double.parseDouble(p2);
			int barHeight=(int) value;
			barHeight=barHeight*2;
			int barTop = 590 - barHeight;
			// Five or fewer entries get wider 20-point bars spaced 45 apart, with labels offset to
			// match.
			g2.fill(new Rectangle2D.Double(310+count5, (0+barTop), 20, (0+barHeight)));
			g2.setPaint(new Color(0, 0, 0));
			g2.drawString(pairs[i1][1]+"", (10+300+count5), (0+barTop)-2);
			count5 += 45;

			if(FLAG==true){	
				break;
			}
		}

		g2.setPaint(new Color(0, 0, 0));
		g2.getTransform();
		AffineTransform at = new AffineTransform();
		int degrees=-90;
		double theta = Math.toRadians(degrees);
		at.setToRotation(theta);
		g2.setFont(new Font(strings[32], Font.BOLD, 8).deriveFont(at));
		int count40=0;
		g2.drawString(strings[9], 300, 490);
		for (int i1=0; i1<count6; i1++) {

			temp=pairs[i1][0].toUpperCase();
			int idx=pairs[i1][0].indexOf(strings[4]);
			if(idx>0){
				pairs[i1][0]=pairs[i1][0].substring(0, idx);
			}	
			g2.drawString(pairs[i1][0], (310+12+count40), 570);
			count40 += 45;

			if(FLAG==true){	
				break;
			}
		}
		// g2 is left with the rotated small font, as in the narrow branch.
		g2.setFont(new Font(strings[32], Font.PLAIN, 6).deriveFont(at));

		return;    		
	}

}
