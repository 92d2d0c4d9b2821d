/*
 * Builds and draws a one-page student report card, on screen or for printing. The constructor
 * fetches the student row, the school heading, the class subjects, the term results and summary,
 * and per-subject scores, totals and positions from one DataLoader, and keeps them in fields.
 * drawReport then lays these out at fixed page coordinates: a header with photo and logo, a grid
 * of results against subjects, remark boxes, a ranked table, signature boxes and a bar graph.
 * print shifts the origin to the printable area and calls drawReport. drawReport changes some
 * fields in place (title, result labels, subject names, scores), so a second draw sees the changed
 * values.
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
 * Is both a Swing panel and a Printable. The panel itself is the ImageObserver for every drawImage
 * and size query, and it is handed to ThFontMetrics.
 */
public class ReportCard extends JPanel implements Printable {

    /**
     * Tables indexed by row. subjects rows use column 1 as the name and column 2 as the grade
     * type. results rows use column 8 for score lookup, column 9 as a label, and columns from 12
     * onward as one mark per subject. scores and marks are indexed [result][subject].
     */
    private String[][] subjects, results, scores, marks;
    private String termCode, studentKey, classKey, dob, title, subtitle, footer;
    /**
     * totals, percentages and positions hold one entry per subject. studentInfo, reportInfo and
     * summary are single rows read by fixed column numbers.
     */
    private String[] totals, positions, studentInfo, reportInfo, percentages, summary;
    /**
     * The logo is static but is reassigned from victors.logoImage on every draw.
     */
    private static Image logo;
    private Image photo;
    private DataLoader dataSource;

    /**
     * Every query name, font family and label drawn by this class is looked up here by index.
     */
    private static final String[] strings;

    static {
        // Each pass XORs every character of the current string with one of five key characters and
        // stores the interned result. k starts at -1. A pass with s4 = n writes slot n + 1, then
        // sets idx to n + 2 and k to n + 1. The loop stops after the pass with s4 == 50, which
        // writes slot 51, so slots 0 to 51 are each filled once.
        String[] s = new String[52];
        int idx = 0;
        String o = "";
        int k = -1;
        while ( true ) {
            int s4 = k;
            char[] result = o.toCharArray();
            int l = result.length;
            int d = 0;
            // decodes every character
            if ( l > 0 ) do {
                char c1 = result[d];
                char c2;
                // The key character depends only on the position mod 5, so position 5 reuses the
                // key of position 0.
                switch ( d % 5 ) {
                case 0: c2 = (char)45; break;
                case 1: c2 = (char)126; break;
                case 2: c2 = (char)23; break;
                case 3: c2 = (char)73; break;
                default: c2 = (char)14; break;
                }
                result[d] = (char)( c1 ^ c2 );
                d++;
            } while ( d < l );
            String string = ( new String(result) ).intern();
            s[idx] = string;
            if ( s4 == 50 ) {
                break;
            }
            idx = s4 + 2;
            o = "";
            k = s4 + 1;
        }
        strings = s;
    }
    
	/**
	 * Loads all data up front. Later code reads many values by fixed column number, so the row
	 * layouts returned by DataLoader must match those indexes.
	 */
	public ReportCard(String studentKey, String classKey) {
		this.studentKey = studentKey;
		this.classKey = classKey;
   
    	dataSource = new DataLoader();
    	
    	// student data
    	studentInfo = dataSource.selectRowValues(strings[9], strings[4], this.studentKey);
    	// Nulls become a single space so later string calls and drawString never receive null. The
    	// date-of-birth check below relies on this placeholder.
    	for (int i = 0; i < studentInfo.length; i++) {
    		if (studentInfo[i] == null) {
    			studentInfo[i] = " ";
    		}
    	}
    	// set date-of-birth
    	if (studentInfo[8].equals(" ")) {
    		dob = " ";
    	} else {
    		dob = dataSource.formatDate(studentInfo[8]);
    	}
    	
    	// Only the first row is read. Column 0 is the title, column 1 the footer, and columns 2
    	// and 3, joined by a separator, form the subtitle.
    	Object[][] scripts = dataSource.getRows(strings[10]);
    	title = scripts[0][0].toString();
    	subtitle = scripts[0][2].toString() + strings[2] + scripts[0][3].toString();
    	footer = scripts[0][1].toString();
    	
    	subjects = dataSource.getTableRows(strings[5], strings[12], this.classKey, strings[7]);    	
       
    	// termCode is derived from the class key. It then keys the results, the summary, the
    	// positions, and the later signature and graph queries.
    	termCode = dataSource.getSingleValue(this.classKey);
    	results = dataSource.getFilteredRows(this.studentKey, this.classKey, termCode);
    	
    	reportInfo = dataSource.getRowByKeys(strings[3],this.studentKey, this.classKey);
    	summary = dataSource.selectRowValues(strings[1], strings[8], termCode);
    	
    	// total score per subject
    	scores = new String[results.length][subjects.length];
    	// scores[i][y] is the countMatching result for subject y's name and result i's column 8.
    	// It is kept as a String and later parsed with parseInt.
    	for (int i = 0; i < results.length; i++) {
    		for (int y = 0; y < subjects.length; y++) {
    			scores[i][y] = dataSource.countMatching(subjects[y][1], (results[i])[8]);
       }
    	}
    	
    	// totals and percentages
    	totals = new String[subjects.length];
    	percentages = new String[subjects.length];  
    	marks = new String[results.length][subjects.length];
    	// Subject y's mark comes from column y + 12. With three subjects that is columns 12, 13
    	// and 14, so each results row needs at least 12 + subjects.length columns.
    	for (int i = 0; i < results.length; i++) {
    		for (int y = 0; y < subjects.length; y++) {    			
    			this.marks[i][y] = results[i][y + 12];  			
    		}
    	}
    	
    	// A subject's total adds the scores of every result whose score is non-null and non-empty
    	// and whose mark is non-empty. A non-numeric score throws NumberFormatException. Each
    	// score is also printed to standard output.
    	for (int i = 0; i < subjects.length; i++) {  		
    		int total = 0;
    		for (int j = 0; j < results.length; j++) {
    			System.out.println(strings[6] + scores[j][i] + strings[11]);	
    			if (scores[j][i] != null) {
    				if (!scores[j][i].equals("")) {
    					if (!this.marks[j][i].equals("")) {
    						if (!this.marks[j][i].equals("")) {    			   
    							total = total + Integer.parseInt(scores[j][i]);   			    			   
    						}
    					}
    				}
    			} 
  
    		}
    		totals[i] = total + "";
    		// Scales the total by summary[7] as a percentage. For example, 40 and a total of 200
    		// give 80.0. The result is stored as a double string, so later code reads it with
    		// parseDouble.
    		double percent = Double.parseDouble(summary[7]) * Double.parseDouble(totals[i]) / 100;
    		percentages[i] = percent + "";
    	}
 
    	// class positions per subject
    	positions = new String[subjects.length];
    	// The lookup key is a label plus the 1-based subject number, so subject index 0 uses
    	// suffix 1. The result is parsed later with parseInt and must be an integer string.
    	for (int i = 0; i < subjects.length; i++) { 		
    		int next = i;
    		next = next + 1;
    		// get position
    		positions[i] = dataSource.sumValues(strings[0] + next, this.studentKey, this.classKey, termCode);
    		if (positions[i].length() == 1) {
    			positions[i] = "" + positions[i];
    		}
    	}
	}
   
	@Override
   public int print(Graphics g, PageFormat pf, int page) throws PrinterException {
		// The translation makes the page coordinates used by drawReport start at the corner of the
		// imageable area.
		Graphics2D g2 = (Graphics2D)g;
		g2.translate(pf.getImageableX(), pf.getImageableY());
		drawReport(g2);
		return PAGE_EXISTS;
	}
  
	// draw report
	public void drawReport(Graphics2D g2) {
	
		// abort is read once here. Many loops below stop after their first pass when it is
		// nonzero, and some branches draw extra text in that case.
		int abort = DataLoader.abortFlag;
		// Upper-cases the title field in place on each draw.
		title = title.toUpperCase();
		Font titleFont = new Font(strings[41], Font.BOLD, 20);
    	Font mainFont = new Font(strings[33], Font.BOLD, 10);
    	Font labelFont = new Font(strings[33], Font.BOLD, 8);
    	Font footFont = new Font(strings[26], Font.BOLD, 10);
       
    	logo = victors.logoImage;
    	// The photo is reloaded on every draw, from a key formed from a prefix plus studentKey,
    	// and drawn into a 50 by 65 box.
    	photo = ImageLoader.loadImage(strings[49] + studentKey);
	
    	// photo 
    	g2.drawImage(photo, 470, 50, 50, 65, this);   
      
    	// logo, scaled to less than 60 pixels high
    	double zoom = 1, l = logo.getHeight(this), w = logo.getWidth(this);	
    	// Tries divisors from 1 up to 20 in steps of 0.1 and keeps the first one that brings the
    	// height under 60. A 150-pixel logo fails at 2.5 (60 exactly) and stops near 2.6, giving a
    	// drawn height of 57. A logo already under 60 keeps a divisor of 1. If no step qualifies,
    	// zoom keeps the last quotient, so the drawn height comes out near 20.
    	for (double i = 1; i < 20; i+=.1) {
    		zoom = l / i;
    		if (zoom < 60) {
    			zoom = i;
    			if (abort == 0) {
    				break;
    			}
    		} 
    		if (abort != 0) {
    			break;
    		}
    	}
    	int h = (int)(l / zoom);
    	int wd = (int)(w / zoom);
    	g2.drawImage(logo, 20, 5, wd, h, this);
	
    	// main template
    	g2.draw(new RoundRectangle2D.Float(2L, 0L, 538L, 770L, 10, 10));

    	// title & subtitle
    	g2.setFont(titleFont);
    	// Centres the text on the 540-wide page, then shifts it right by half the logo width: (540
    	// - width + wd) / 2. A 200-wide title with a 60-wide logo starts at 200. The subtitle is
    	// moved to 10 pixels right of the title when it would start no further right.
    	int lenTitle = (540 - (int)(new ThFontMetrics(this,titleFont)).getStringBounds(title,null).getWidth()+ wd) / 2;
    	g2.drawString(title, lenTitle, 25);
    	g2.setFont(mainFont);
    	// These metrics are reused later to centre the signature names.
    	FontMetrics metrics = new ThFontMetrics(this, mainFont);
    	int lenSubtitle = (540- (int)metrics.getStringBounds(subtitle, null).getWidth()+wd)/2;	
    	if (lenTitle >= lenSubtitle) {
    		lenSubtitle = lenTitle + 10;
    	}
    	g2.drawString(subtitle, lenSubtitle, 35);
    	g2.draw(new Rectangle2D.Double(235, 40, 80, 13));
    	g2.drawString(strings[35], 240, 50);
    	// Header fields come from results[0], so at least one result row must exist or indexing
    	// throws.
    	g2.drawString(strings[30] + results[0][10], 220, 65);
    	g2.setFont(mainFont);
      
    	// student info
    	g2.drawString(strings[44], 20, 80);
    	g2.drawString(strings[31] + studentInfo[2], 120, 80);
    	g2.drawString(strings[28], 300, 80);
    	g2.drawString(strings[31] + results[0][6] + strings[51] + results[0][7], 400, 80);
    	g2.drawString(strings[13], 20, 95);
    	g2.drawString(strings[34] + studentInfo[3], 120, 95);
    	g2.drawString(strings[48], 300, 95);
    	g2.drawString(strings[31] + dob, 400, 95);
    	g2.drawString(strings[47], 20, 110);
    	g2.drawString(strings[31] + results[0][11], 120, 110);
    	g2.drawString(strings[37], 300, 110);
    	g2.drawString(strings[31] + results[0][2], 400, 110);
    
    	// subjects
    	g2.draw(new Rectangle2D.Double(20, 120, 505, 230));
    	// Five 66-wide column boxes start at x 100 and end at 430. Result columns are placed on
    	// the same 66-pixel step, so a sixth result falls outside the boxes.
    	g2.drawLine(100, 155, 525, 155);
    	g2.drawLine(100, 175, 525, 175);
    	g2.drawLine(20, 325, 525, 325);
    	g2.draw(new Rectangle2D.Double(20, 120, 80, 20));
    	g2.draw(new Rectangle2D.Double(100, 120, 330, 20));
    	int cur = 0; // counter
    	for (int i = 0; i < 5; i++) {
    		g2.draw(new Rectangle2D.Double(100 + cur, 140, 66, 210));
    		cur += 66;
    		if (abort != 0) {
    			break;
    		}
    	}  
    	g2.drawString(strings[14], 25, 135);
    	g2.drawString(strings[17] + results[0][10], 180, 135);
    	cur = 0;
    	for (int i = 0; i < results.length; i++) {
    		// When the separator appears after index 0, the label keeps only the characters before
    		// the one just ahead of it: a separator at index 5 keeps indexes 0 to 3. The cut label
    		// is stored back into results. Labels longer than 6 characters are then drawn as their
    		// first 6.
    		int spaceIdx = ((results[i][9]).indexOf(strings[40]));
    		if (spaceIdx > 0) {
    			String visual = (results[i][9]).substring(0, spaceIdx - 1);
    			results[i][9] = visual;
    		}
    		if (results[i][9].length() > 6) {
    			g2.drawString(results[i][9].substring(0, 6) + "", 115 + cur, 150);		
    			if (abort != 0) {
    				g2.drawString(results[i][9], 115 + cur, 150);
    			}
       } else {
    		   g2.drawString(results[i][9], 115 + cur, 150);
    	   }
    		cur += 66;
    		if (abort != 0) {
    			break;
    		}
    	}
    	g2.drawString(strings[19], 445, 140);
    	cur = 0;
    	g2.setFont(labelFont);
    	for (int i = 0; i < results.length; i++) {
    		g2.drawString(strings[42], 125 + cur, 170);
    		cur += 66;
    		if (abort != 0) {
    			break;
    		}
    	} 
    	g2.setFont(mainFont);
    	// grading values
    	g2.drawString(strings[19], 25, 340);
    	g2.setFont(labelFont);	
    	g2.setFont(mainFont);
    	// For each result column, sums the possible scores and obtained marks over all subjects.
    	// The labelled block lets one subject stop early with break grade. Subjects whose type
    	// starts with strings[24] take the first branch, and some paths blank scores[i][j], which
    	// later makes the grid leave that cell empty.
    	int[] possibleTotals = new int[results.length];
    	int[] obtainedTotals = new int[results.length];
    	int gradeTotal = 0;
    	int acquireTotal = 0;
   
    	for (int i = 0; i < results.length; i++) {
    		possibleTotals[i] = 0;
    		obtainedTotals[i] = 0;
    		for (int j = 0; j < subjects.length; j++) {
    			grade: {
    				if (subjects[j][2].toUpperCase().startsWith(strings[24]))  {  
    					if (this.marks[i][j].equals("") || this.marks[i][j].startsWith("")) {
    						scores[i][j] = "";
    						if (abort == 0) {
    							break grade;
    						}
    					}
    					if (this.marks[i][j].equals("") || this.marks[i][j].equals("")
    							|| this.marks[i][j].startsWith("") || this.marks[i][j].length() != 1) {
    						break grade;
    					}
    					this.marks[i][j] = "" + this.marks[i][j];
    					if (abort == 0) {
    						break grade;
    					}
    				}
    				if (this.marks[i][j].equals("") || this.marks[i][j].startsWith("")) {
    					scores[i][j] = "";
    					if (abort == 0) {
    						break grade;
    					}
    				}
    				if (this.marks[i][j].equals("") || this.marks[i][j].startsWith("") || this.marks[i][j].startsWith("")) {  						
    					possibleTotals[i] = possibleTotals[i] + Integer.parseInt(scores[i][j]);
    					if (abort == 0) {
    						break grade;
    					}
    				} 
    				possibleTotals[i] = possibleTotals[i] + Integer.parseInt(scores[i][j]);
    				obtainedTotals[i] = obtainedTotals[i] + Integer.parseInt(this.marks[i][j]);
    				if (this.marks[i][j].length() == 1) {
    					this.marks[i][j] = "" + this.marks[i][j];					
    				}
    			}
    			if (abort != 0) {
    				break;
    			}
    		}
    		if (abort != 0) {
				break;
			}
    	}
    	// Only subjects whose type does not start with strings[24] feed gradeTotal and
    	// acquireTotal. Those two sums give the overall percentage drawn at the bottom right of
    	// the grid.
    	for (int i = 0; i < subjects.length; i++) { // grading total
    		if (!subjects[i][2].toUpperCase().startsWith(strings[24])) {
    			gradeTotal = gradeTotal + Integer.parseInt(totals[i]);
    			acquireTotal = acquireTotal + Integer.parseInt(positions[i]);	  		    		    		
    		}
    		if (abort != 0) {
    			break;
    		}
    	}  	
    	cur = 0;
    	int comp = 0;
    	g2.setFont(mainFont);
    	// Subject names are cut to 10 characters in place and listed 10 pixels apart from y 195.
    	// Subjects of the strings[24] type get a suffix.
    	for (int i = 0; i < subjects.length; i++) {
    		String gradeType = subjects[i][2].toUpperCase();
    		if (subjects[i][1].length() > 10) {
    			String s = subjects[i][1].substring(0, 10);
    			subjects[i][1] = s;
    		}  		
    		if (gradeType.startsWith(strings[24])) {
    			g2.drawString(subjects[i][1] + strings[22], 25, 195 + cur);
    			cur = cur + 10;
    			g2.setFont(mainFont);
    			if (abort != 0) {    		
    				g2.drawString(subjects[i][1], 25, 195 + cur);
    				cur = cur + 10;
    			}
    		} else {
    			g2.drawString(subjects[i][1], 25, 195 + cur);
    			cur = cur + 10;
    		}	
    		if (abort != 0) {
    			break;
    		}
    	}	
    	cur = 0;
    	int c = 0;
    	comp = 0;
    	double marks = 0;
    	double percentage = 0;
    	// For each result column (x step 66) and subject row (y step 10), draws either the raw
    	// mark or mark / score * 100 formatted through getFieldById. An empty score leaves the
    	// cell blank but still advances cur, so cells stay aligned with the subject names. cur
    	// restarts at 0 for each column.
    	for (int i = 0; i < results.length; i++) { 		
    		for (int j = 0; j < subjects.length; j++) {	
    			if (subjects[j][2].toUpperCase().startsWith(strings[24])) {
    				if (!scores[i][j].equals("")) {   				
    					if (this.marks[i][j].startsWith("") || this.marks[i][j].startsWith("") || this.marks[i][j].startsWith("")) {
    						g2.drawString(this.marks[i][j], 130 + c , 195 + cur);
    						if (abort != 0) {
    							percentage = ((Double.parseDouble(this.marks[i][j]) / Double.parseDouble(scores[i][j])) * 100);	
    							g2.drawString(dataSource.getFieldById(percentage, classKey), 130 + c, 195 + cur);
    						}
    					} else {
    						percentage = ((Double.parseDouble(this.marks[i][j]) / Double.parseDouble(scores[i][j])) * 100);	
    						g2.drawString(dataSource.getFieldById(percentage, classKey),130 + c, 195 + cur);
    					}	
    				} 
    				cur = cur +10;
    				if (abort == 0) {
    					continue;
    				}
    			}	
    			if (!scores[i][j].equals("")) {
    				if (this.marks[i][j].startsWith("") || this.marks[i][j].startsWith("") || this.marks[i][j].startsWith("")) {
    					g2.drawString(this.marks[i][j], 130 + c , 195 + cur);
						if (abort != 0) {
							percentage = ((Double.parseDouble(this.marks[i][j]) / Double.parseDouble(scores[i][j])) * 100);	
							g2.drawString(dataSource.getFieldById(percentage, classKey),130 + c, 195 + cur);
						}
				} else {
					percentage = ((Double.parseDouble(this.marks[i][j]) / Double.parseDouble(scores[i][j])) * 100);	
					g2.drawString(dataSource.getFieldById(percentage, classKey),130 + c, 195 + cur);
				}	
    	} 
    			cur = cur +10;
    			if (abort != 0) {
    				break;
    			}
    		}
    		cur = 0;
    		comp = 0;
    		c = c+66;
    		if (abort != 0) {
    			break;
    		}
    	}
    	// Fills the right-hand column at x 470. Subjects of the strings[24] type show positions /
    	// totals * 100. Others use integer arithmetic p * 100 / t, with 0 when t is 0: p 45 and t
    	// 60 give 4500 / 60 = 75.
    	for (int i = 0; i < subjects.length; i++) { // totals
       	double percent = 0;
    		if (subjects[i][2].toUpperCase().startsWith(strings[24])) {
        	percent = ((Double.parseDouble(positions[i]) / Double.parseDouble(totals[i])) * 100);
        	g2.drawString(dataSource.getFieldById(percent, classKey) , 470, 195 + cur);
        	cur = cur + 10;
        	if (abort == 0) {
        		continue;
        		}
    		}
    		String s = "";
    		percent = Double.parseDouble(percentages[i]);
    		int t = Integer.parseInt(totals[i]); 
    		int p = Integer.parseInt(positions[i]);
    		if (t == 0) {
    			percent = 0;
    		} else { 
    			percent = (p*100) /t;
       }
    		g2.drawString(dataSource.getFieldById(percent, classKey) , 470, 195 + cur);
    		cur = cur + 10;
    		if (abort != 0) {
    			break;
    			}
    	}
    	cur = 0;
    	g2.setFont(mainFont);
    	for (int i = 0; i < results.length; i++) {   	
    		// Per-column percentage uses double division, so possibleTotals of 0 yields Infinity
    		// or NaN rather than an exception. For example, 450 obtained of 600 gives 75.0. The
    		// same formula over gradeTotal gives the overall figure.
    		double percent = ((double)(obtainedTotals[i] * 100) / (possibleTotals[i]));
    		g2.drawString(dataSource.getFieldById(percent, classKey), 130 + cur, 340);
    		cur = cur + 66;
    		if (abort != 0) {
    			break;
    		}
    	}
    	g2.drawString(dataSource.getFieldById((double)(acquireTotal * 100) / (gradeTotal) , classKey) , 470, 340);
   
       // Every box below the grid is shifted down by this offset.
       int y = 30;
       
    	g2.draw(new RoundRectangle2D.Float(20, (360 + y), 240, 50, 10, 10));
    	g2.draw(new RoundRectangle2D.Float(20, (430 + y), 235, 50, 10, 10));
    	g2.drawLine(20, 385 + y, 260, 385 + y);
    	g2.drawLine(20, 455 + y, 260, 455 + y);
    	g2.drawLine(75, 360 + y, 75, 410 + y);
    	g2.drawLine(120, 360 + y, 120, 410 + y);
    	g2.drawLine(170, 360 + y, 170, 410 + y);
    	g2.drawLine(155, 430 + y, 155, 480 + y);
    	g2.drawLine(205, 430 + y, 205, 480 + y);
    	g2.drawString(strings[50], 25, 375 + y);
    	g2.drawString(strings[23], 82, 375 + y);
    	g2.drawString(strings[42], 127, 375 + y);
    	g2.drawString(strings[27], 185, 375 + y);
    	// The remark pair is looked up from reportInfo columns 28 and 5. Its second part is cut to
    	// 17 characters so it fits the cell between x 171 and 260.
    	g2.drawString(reportInfo[28], 35, 400 + y);
    	g2.drawString(reportInfo[29], 95, 400 + y);
    	String[] remark = dataSource.getPairById(reportInfo[28], reportInfo[5]);
    	g2.drawString(remark[0], 140, 400 + y);
    	g2.setFont(labelFont);
    	if (remark[1].length() > 17) {
    		String comments = remark[1].substring(0, 17);
    		remark[1] = comments;
    	}
    	g2.drawString(remark[1], 171, 400 + y);
    	g2.setFont(mainFont);
    	g2.drawString(strings[32], 30, 345 + y);
    	g2.drawString(strings[29], 30, 445 + y);
    	g2.drawString(strings[43], 30, 472 + y);
    	g2.drawString(reportInfo[25], 170, 445 + y);
    	g2.drawString(reportInfo[26], 170, 472 + y);
    	// percentage, cut to two decimals
    	double percent = (Double.parseDouble(reportInfo[26]) / Double.parseDouble(reportInfo[25])) * 100;
    	// Truncates the text two digits after the point rather than rounding, so 66.6666 shows as
    	// 66.66.
    	String mark = percent + "";
    	int point = mark.indexOf('.');
    	if (mark.length() > point + 3) {
    		mark = mark.substring(0, point + 3);
    	}
    	g2.drawString("" , 225, 445 + y);	
    	g2.drawString(mark, 220, 472 + y);
    	
    	// footer
    	g2.draw(new RoundRectangle2D.Float(20, (650 + y), 505, 80, 10, 10));
    	g2.drawLine(20, 670 + y, 525, 670 + y);
    	g2.drawLine(60, 650 + y, 60, 730 + y);
    	g2.drawLine(290, 650 + y, 290, 730 + y);
    	g2.drawLine(360, 650 + y, 360, 730 + y);
    	g2.drawLine(430, 650 + y, 430, 730 + y);
    	g2.drawString(strings[23], 25, 665 + y);
    	g2.drawString(strings[15], 120, 665 + y);
    	g2.drawString(strings[18], 300, 665 + y);
    	g2.drawString(strings[47], 370, 665 + y);
    	g2.drawString(strings[46], 440, 665 + y);
    	cur = 0;
    	// The ranked-table query is parameterised by columns 1, 4 and 5 of the row keyed by
    	// reportInfo[5].
    	String[] params = dataSource.selectRowValues(strings[25], strings[12], reportInfo[5]);
    	String[][] marksTable = dataSource.getRankedTable(strings[39], params[1], params[4], params[5]);
    	// count the rows up to the first empty one
    	int count = 0;
    	// Counts rows until the first empty first cell, caps the count at 4, and draws those rows
    	// 15 pixels apart in five columns.
    	for (int i = 0; i < marksTable.length; i++) {
    		if (marksTable[i][0].equals("") && abort == 0) {
    			break;
    		}
    		count = count + 1;
    		if (abort != 0) {
    			break;
    		}
    	}
    	if (count > 4) {
    		count = 4;
    	}
    	cur = 0;
    	for (int i = 0; i < count; i++) {
        	g2.drawString(marksTable[i][0], 35, 680 + cur + y);
        	g2.drawString(marksTable[i][1], 80, 680 + cur + y);
        	g2.drawString(marksTable[i][2], 320, 680 + cur + y);
        	g2.drawString(marksTable[i][3], 385, 680 + cur + y);
        	g2.drawString(marksTable[i][4], 460, 680 + cur + y);
        	cur = cur + 15;
        	if (abort != 0) {
        		break;
        	}
    	}
   
    	g2.draw(new RoundRectangle2D.Float(20, (500 + y), 240, 60, 10, 10));
    	g2.draw(new RoundRectangle2D.Float(20, (580 + y), 240, 60, 10, 10));
    	g2.drawLine(20, 520 + y, 260, 520 + y);
    	g2.drawLine(20, 600 + y, 260, 600 + y);
    	g2.drawString(strings[27], 100, 515 + y);
    	g2.drawString(strings[27], 100, 595 + y);
    	g2.drawString(strings[21], 190, 555 + y);
    	g2.drawString(strings[36], 200, 635 + y);
    	// Signature names from columns 19 and 20 are centred on x 105 as 105 - width / 2, with
    	// integer division: a 70-wide name starts at 70. Null names are skipped.
    	String[] signInfo = dataSource.getRowValues(this.studentKey, this.termCode);
    	if (signInfo[19] != null) {
    		int lenSign = 105 - (int)metrics.getStringBounds(signInfo[19],null).getWidth() / 2;
    		g2.drawString(signInfo[19], lenSign, 540 + y);
    	} 
    	if (signInfo[20] != null) {
    		int lenSign = 105 - (int)metrics.getStringBounds(signInfo[20],null).getWidth() / 2;
    		g2.drawString(signInfo[20], lenSign, 620 + y);
    	}
	
    	// bar graph
    	String[][] graphs = dataSource.getPairRecords(studentKey, reportInfo[5], termCode);
    	g2.draw(new RoundRectangle2D.Float(290, (360 + y), 235, 250, 10, 10));
    	g2.drawLine(290, 375 + y, 525, 375 + y);
    	g2.drawString(strings[45], 360, 372 + y);
    	// graph axis
    	g2.drawLine(290, 590 + y, 525, 590 + y);
    	g2.setPaint(new Color(0, 100, 255));
    	g2.fill(new Rectangle2D.Double(340, 595 + y, 5, 5));
    	g2.setPaint(Color.black);
    	g2.drawString(strings[38], 350, 600 + y);
    	g2.setFont(labelFont);
    	// Maps a 0 to 100 value onto 200 pixels above the axis at 590 + y. A pass mark of 40 puts
    	// the red line at 620 - 80 = 540.
    	int pass = Integer.parseInt(summary[7]);
    	pass = (590 + y) - (pass * 2);
    	g2.setPaint(Color.red);
    	g2.drawLine(290, pass, 525, pass);
    	g2.setPaint(Color.black);
    	int start = 390 + y;
    	int scales = 100;
    	// Draws eleven ticks 20 pixels apart, labelled 100 down to 0 from y 420 to the axis at
    	// 620. The label 100 starts 5 pixels further left to fit its extra digit.
    	for (int i = 1; i < 12; i++) {
       	g2.drawLine(285, start, 290, start);
    		if (scales == 100) {
    			g2.drawString(scales + "", 270, start+ 3);
    		}
    		if (scales != 100 || abort != 0) {
    			g2.drawString(scales + "", 275, start+ 3);
    	}
    		start = start + 20;
    		scales = scales - 10;
    		if (abort != 0) {
    			break;
    		}
    	}
    	count = 0;
    	// Counts graph rows until the first empty label. The graph scale matches the pass line: a
    	// bar's height is the value cast to int, then doubled, so 72.6 becomes 144.
    	for (int i = 0; i < graphs.length; i++) {
    		if ((graphs[i][0]).equals("") && abort == 0) {
    			break;
    		}
    		count = count + 1;
    		if (abort != 0) {
    			break;
    		}
    	}
    	// More than five bars get 15-wide bars every 25 pixels. Otherwise bars are 20 wide every
    	// 45 pixels.
    	if (count > 5) {
    		int c1 = 0;
    		cur = 0;
    		g2.setFont(labelFont);
    		for (int i = 0; i < count; i++) {
    			g2.setPaint(new Color(0, 100, 255));
    			double d = Double.parseDouble(graphs[i][1]);
    			c1 = (int)d * 2;
    			g2.fill(new Rectangle2D.Double(310 + cur, 590 - c1 + y, 15, c1));
    			g2.setPaint(Color.black);
    			g2.drawString(graphs[i][1], 310 + cur, (590 - c1 + y) - 2);
    			cur += 25;
    			if (abort != 0) {
    				break;
    			}
    		}
    		g2.setPaint(Color.black);
    		// Labels are drawn with a font derived from a -90 degree rotation, so the text runs
    		// upward. Each label is cut just before the first separator.
    		double rotationRequired = Math.toRadians(-90);
    		AffineTransform old = g2.getTransform();
    		AffineTransform a = AffineTransform.getRotateInstance(rotationRequired);
    		Font font2 = new Font(strings[33], Font.BOLD, 8);
    		Font rotateFont = font2.deriveFont( a );
    		g2.setFont(rotateFont);
    		c1 = 0;
    		g2.drawString(strings[20], 300, 490 + y);
    		for (int i = 0; i < count; i++) {
    			graphs[i][0].toUpperCase();
    			int spaceIdx = ((graphs[i][0]).indexOf(strings[40]));
    			if (spaceIdx > 0) {
    				String visual = (graphs[i][0]).substring(0, spaceIdx);
    				graphs[i][0] = visual;
       }

    			g2.drawString(graphs[i][0], 320 + c1, 570 + y);
    			c1 = c1 + 25;
    			if (abort != 0) {
    				break;
    			}
    		}
    		rotateFont = new Font(strings[33], Font.PLAIN, 6);
    		rotateFont = rotateFont.deriveFont( a );
    		g2.setFont(rotateFont);
    		g2.drawString(strings[16], 538, 725 + y);
    		// When abort is 0 the narrow layout ends the drawing here, so the wide layout below
    		// runs only for five or fewer bars, or when abort is nonzero.
    		if (abort == 0) {
    			return;
    		}
    	}
    	// Same bar and label drawing as above, with wider bars and a 45-pixel step.
    	int c1 = 0;
    	cur = 0;
    	for (int i = 0; i < count; i++) {
    		g2.setPaint(new Color(0, 100, 255));
    		double d = Double.parseDouble(graphs[i][1]);
    		c1 = (int)d * 2;
    		g2.fill(new Rectangle2D.Double(310 + cur, 590 - c1 + y, 20, c1));
    		g2.setPaint(Color.black);
    		g2.drawString(graphs[i][1] + "", 310 + cur, (590 - c1 + y) - 2);
    		cur += 45;
    		if (abort != 0) {
    			break;
    		}
    	}
    	g2.setPaint(Color.black);
    	double rotationRequired = Math.toRadians(-90);
    	AffineTransform old = g2.getTransform();
    	AffineTransform a = AffineTransform.getRotateInstance(rotationRequired);
    	Font font2 = new Font(strings[33], Font.BOLD, 8);
    	Font rotateFont = font2.deriveFont( a );
    	g2.setFont(rotateFont);
    	c1 = 0;
    	g2.drawString(strings[20], 300, 490);
    	for (int i = 0; i < count; i++) {
    		graphs[i][0].toUpperCase();
    		int spaceIdx = ((graphs[i][0]).indexOf(strings[40]));
    		if (spaceIdx > 0) {
    			String visual = (graphs[i][0]).substring(0, spaceIdx);
    			graphs[i][0] = visual;
       }

    		g2.drawString(graphs[i][0], 322 + c1, 570 + y);
    		c1 = c1 + 45;
    		if (abort != 0) {
    			break;
    		}
    	}
    	// The final note is set in a 6-point rotated font at the right edge, x 538.
    	rotateFont = new Font(strings[33], Font.PLAIN, 6);
    	rotateFont = rotateFont.deriveFont( a );
    	g2.setFont(rotateFont);
    	g2.drawString(strings[16], 538, 725 + y); 		
	}
}
