/*
 * Shows a window where the user picks a two-year range and then either builds a new database for
 * that range or goes on with the previously saved one. The constructor fills the combo box with
 * ranges from 2010/2011 up to 2109/2110, leaving out any range already listed in the table named
 * by strings[5]. Pressing start hides the buttons and starts a low-priority background thread. Its
 * run method copies the current data under a name derived from the range and rewrites fields step
 * by step while advancing the progress bar. It then records the range and opens the new database.
 * The static yearKey and selectedYear carry the choice from the button handler to that thread, and
 * every path ends by hiding this frame and showing GameLauncher.gameBoard.
 */
package start_up;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class LoginFrame extends JFrame implements ActionListener, Runnable {
	
	private static final long serialVersionUID = 1L;
	
	private JPanel contentPane;
	/**
	 * Static, so building a second LoginFrame replaces the combo and buttons that actionPerformed
	 * compares event sources against.
	 */
	private static JComboBox yearCombo;
	private LoadingDialog loader;
	private JProgressBar progressBar;
	private JLabel statusLabel;
	private static JButton startButton, continueButton;
	/**
	 * Created anew on each start press; it runs this object's run method.
	 */
	private Thread worker;
	
	/**
	 * selectedYear is the combo text in "YYYY/YYYY" form; yearKey is strings[2] followed by both
	 * years without the slash, so "2015/2016" gives strings[2] + "20152016".
	 */
	private static String yearKey, selectedYear;
	
	/**
	 * Filled once by the static block below with 38 entries; every user-visible text and name in
	 * this class is read from it by index.
	 */
	private static final String[] strings;
    // Decodes the XOR-masked string table
    static {
        // Starting in state -1 sends the first pass to the default branch, which fills slot 0 and
        // moves to state 0 and slot 1. Each later case fills its slot and advances both counters,
        // until case 36 fills slot 37 and leaves the loop. All 38 slots are therefore written
        // once, in order.
        String[] decoded = new String[38];
            int index = 0;
            String temp = "";
            int state = -1;
            int key = 0;
        while(true) {
            char[] chars = temp.toCharArray();
            for(int i = 0, l = chars.length; i < l; i++) {
                // The key depends only on the character's position modulo 5, so the five-key cycle
                // restarts for each entry; position 7, for example, gives 7 % 5 = 2 and key 33.
                // Applying the same XOR twice restores the character.
                switch(i % 5) {
                case 0: key = 99; break;
                case 1: key = 5; break;
                case 2: key = 33; break;
                case 3: key = 26; break;
                default: key = 11; break;
                }
                chars[i] = (char)(chars[i] ^ key);
            }
            switch(state) {
                case 0: decoded[index] = new String(chars).intern(); state = 1;index = 2; temp = ""; continue;
                case 1: decoded[index] = new String(chars).intern(); state = 2;index = 3; temp = ""; continue;
                case 2: decoded[index] = new String(chars).intern(); state = 3;index = 4; temp = ""; continue;
                case 3: decoded[index] = new String(chars).intern(); state = 4;index = 5; temp = ""; continue;
                case 4: decoded[index] = new String(chars).intern(); state = 5;index = 6; temp = ""; continue;
                case 5: decoded[index] = new String(chars).intern(); state = 6;index = 7; temp = ""; continue;
                case 6: decoded[index] = new String(chars).intern(); state = 7;index = 8; temp = ""; continue;
                case 7: decoded[index] = new String(chars).intern(); state = 8;index = 9; temp = ""; continue;
                case 8: decoded[index] = new String(chars).intern(); state = 9;index = 10; temp = ""; continue;
                case 9: decoded[index] = new String(chars).intern(); state = 10;index = 11; temp = ""; continue;
                case 10: decoded[index] = new String(chars).intern(); state = 11;index = 12; temp = ""; continue;
                case 11: decoded[index] = new String(chars).intern(); state = 12;index = 13; temp = ""; continue;
                case 12: decoded[index] = new String(chars).intern(); state = 13;index = 14; temp = ""; continue;
                case 13: decoded[index] = new String(chars).intern(); state = 14;index = 15; temp = ""; continue;
                case 14: decoded[index] = new String(chars).intern(); state = 15;index = 16; temp = ""; continue;
                case 15: decoded[index] = new String(chars).intern(); state = 16;index = 17; temp = ""; continue;
                case 16: decoded[index] = new String(chars).intern(); state = 17;index = 18; temp = ""; continue;
                case 17: decoded[index] = new String(chars).intern(); state = 18;index = 19; temp = ""; continue;
                case 18: decoded[index] = new String(chars).intern(); state = 19;index = 20; temp = ""; continue;
                case 19: decoded[index] = new String(chars).intern(); state = 20;index = 21; temp = ""; continue;
                case 20: decoded[index] = new String(chars).intern(); state = 21;index = 22; temp = ""; continue;
                case 21: decoded[index] = new String(chars).intern(); state = 22;index = 23; temp = ""; continue;
                case 22: decoded[index] = new String(chars).intern(); state = 23;index = 24; temp = ""; continue;
                case 23: decoded[index] = new String(chars).intern(); state = 24;index = 25; temp = ""; continue;
                case 24: decoded[index] = new String(chars).intern(); state = 25;index = 26; temp = ""; continue;
                case 25: decoded[index] = new String(chars).intern(); state = 26;index = 27; temp = ""; continue;
                case 26: decoded[index] = new String(chars).intern(); state = 27;index = 28; temp = ""; continue;
                case 27: decoded[index] = new String(chars).intern(); state = 28;index = 29; temp = ""; continue;
                case 28: decoded[index] = new String(chars).intern(); state = 29;index = 30; temp = ""; continue;
                case 29: decoded[index] = new String(chars).intern(); state = 30;index = 31; temp = ""; continue;
                case 30: decoded[index] = new String(chars).intern(); state = 31;index = 32; temp = ""; continue;
                case 31: decoded[index] = new String(chars).intern(); state = 32;index = 33; temp = ""; continue;
                case 32: decoded[index] = new String(chars).intern(); state = 33;index = 34; temp = ""; continue;
                case 33: decoded[index] = new String(chars).intern(); state = 34;index = 35; temp = ""; continue;
                case 34: decoded[index] = new String(chars).intern(); state = 35;index = 36; temp = ""; continue;
                case 35: decoded[index] = new String(chars).intern(); state = 36;index = 37; temp = ""; continue;
                case 36: decoded[index] = new String(chars).intern(); break;
                default: {
                    decoded[index] = new String(chars).intern(); state = 0;index = 1; temp = ""; continue;}
            }
            break;
        }
        strings = decoded;
    }

	/**
	 * Builds the controls, lists the ranges that have no stored entry yet, and lays everything out
	 * at fixed pixel positions.
	 */
	public LoginFrame() {
		
		super();
        
		contentPane = (JPanel) this.getContentPane();
		setIconImage(victors.iconImage);
		
		// Loading dialog instantiation		
		loader = new LoadingDialog();
		// The bar and label are placed directly on this frame below, not shown inside a dialog.
		progressBar = new LoadingDialog().progress;
		statusLabel = new LoadingDialog().status;
		
		startButton = new JButton(strings[36]);
		startButton.addActionListener(this);
		
		continueButton = new JButton(strings[35]);
		continueButton.addActionListener(this);
		
		yearCombo = new JComboBox();
		
		// Opens the database named by entry 0 and reads the table named by entry 5, whose column 1
		// holds ranges already created.
		Database folder = new Database();
		folder.open(strings[0]);

		// Get year ranges for Combo presentation, skipping those already stored
		boolean keyExists;
		String startYear, endYear;
		Object[][] array = folder.query(strings[5]);
		// For k = 2015 the candidate is "2015/2016"; it is added only if no row's column 1 equals
		// it exactly. With an empty query result all 100 ranges appear.
		for (int k = 2010; k < 2110; k ++){ 
			keyExists = false;
			startYear	= "" + k;
			endYear 	= "" + (k+1);			
			String compKey = startYear + "/" + endYear;

			for (int j=0;j<array.length; j++)
			 	 if ( compKey.equals(array[j][1].toString()) ){
			 		 keyExists = true;
			 		 break;
			 	 }			

			if ( ! keyExists ) yearCombo.addItem(String.valueOf(compKey));
		}		
		statusLabel.setText("");
		
		// Centering example: on a 1920×1080 screen x = 960 − 200 = 760 and y = 540 − 150 = 390.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int width = 400;
		int height = 300;
		
		setSize(width, height);
		 
		int x = (screenSize.width / 2) - (width / 2);
		int y = (screenSize.height / 2) - (height / 2);
		
		setLocation(x,y);		
		 	        
		// With no layout manager, the bounds given to placeComponent are absolute pixels inside
		// the content pane.
		contentPane.setLayout(null);
		contentPane.setBorder( BorderFactory.createEtchedBorder() );
		contentPane.setBackground(Color.white);				
				
		placeComponent(contentPane, yearCombo, 100, 20, 200, 30);
		placeComponent(contentPane, statusLabel, 20, 100, 350, 25);		
		placeComponent(contentPane, progressBar, 50, 150, 300, 25);
		placeComponent(contentPane, startButton, 70, 200, 150, 30);
		placeComponent(contentPane, continueButton, 250, 200, 100, 30);

		// Kept hidden until start is pressed, when it takes the buttons' place.
		progressBar.setVisible(false);
		
		this.setTitle(strings[37]);
		
	}

    /**
     * Sets absolute bounds before adding, as the null layout requires.
     */
    private void placeComponent(Container container, Component component, int x, int y, int width, int height) {		
        component.setBounds(x, y, width, height);	        
        container.add(component);	       
    }
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		
	    if (evt.getSource() == startButton) {
	    	
		    selectedYear = yearCombo.getSelectedItem().toString();

	    	// Ensure a year range is selected
			if ( selectedYear.equals("") ){				
			    // Shown when the selected text is empty; the frame stays as it is and focus
			    // returns to the combo.
			    JOptionPane.showMessageDialog(this, strings[1]);
			    yearCombo.requestFocus();	   			
			}			
			else {
	    		// Hiding both buttons stops a second press from starting another worker while one
	    		// is running.
	    		startButton.setVisible(false);
	    		continueButton.setVisible(false);
	    		progressBar.setVisible(true);
	    		
	    		startLoading();	    		
			}	
			
	    }
	    
	    else if (evt.getSource() == continueButton) {
	    	//Proceed with old year value
	    	
	    	Database table = new Database();
	    	
	    	// If the saved value equals strings[3], the database named by entry 0 is opened.
	    	// Otherwise the key is rebuilt the same way as in startLoading, which needs the value
	    	// in "YYYY/YYYY" form: characters 0–3 and 5–8.
	    	String tempKey = victors.savedYear;
	    	if ( tempKey.equals(strings[3]) ) table.open(strings[0]);
	    	else {
	    		yearKey = strings[2] + tempKey.substring(0, 4) + tempKey.substring(5, 9);		    
	    		table.open(yearKey);	    		
	    	}
			setVisible(false);
			GameLauncher.gameBoard.setVisible(true);	    	
	    }

	}
	
	/**
	 * Makes the entry 0 database active before anything is copied from it, derives yearKey, then
	 * starts the worker at minimum priority.
	 */
	private void startLoading(){
		
		// Ensure the current table is active
		
		Database table = new Database();
		table.open(strings[0]);
		yearKey = strings[2] + selectedYear.substring(0, 4) + selectedYear.substring(5, 9);
		
		worker = new Thread(this);
		worker.setPriority(Thread.MIN_PRIORITY);
		worker.start();
		
	}
	
	@Override
	public void run(){
			
		Database host = new Database();

		/* ---------------------------------------------------------------------------------------------
		PROCESS
		1. Get current max row id
		2. Copy to the new database
		3. Read the last row's settings and write them to the new database
		4. Save and add the remaining fields
		5. If all OK, register the new year range and open the new database
		   If any exception, delete the new database and reset the currently active one
		------------------------------------------------------------------------------------------------*/
		
		try {	
			
			// The bar's maximum is 35. The steps up to writeRow add 16. The active-table branch
			// then jumps to 33, and the last two steps reach 35. The other branch adds 16 more and
			// ends at 34.
			int tots = 0;
			host.open(strings[0]);
			progressBar.setMaximum(35);							
			statusLabel.setText(strings[26]);	
				
			// Every step is followed by a two-second sleep: 20 sleeps, about 40 seconds, on the
			// active-table branch, and 35 sleeps, about 70 seconds, on the other.
			Thread.sleep(2000);

			//1. Get current max row id
			String colName = strings[33];
			// findRow looks up the row whose colName value is tots − 1; with 4 rows that is "3".
			// tots itself becomes the id of the row inserted at the end.
			tots = host.countRows(strings[5], colName);
			
			int count = tots - 1;
			System.out.println(strings[12] + tots);
			String[] rowArray = host.findRow(strings[5], colName, count + "");
					
			progressBar.setValue(progressBar.getValue() + 1);
			Thread.sleep(2000);
			
			//2. Copy to the new database
			host.copyFile(yearKey);							
			progressBar.setValue(progressBar.getValue() + 1);
			Thread.sleep(2000);		
				
			//3. Get current settings of the last row
			String[] newArray = host.readRow(rowArray[2]);
			progressBar.setValue(progressBar.getValue() + 1);
			Thread.sleep(2000);
			
			// From here until entry 0 is reopened, host works on the new copy.
			host.open(yearKey); // Open new database				
			progressBar.setValue(progressBar.getValue() + 1);
			Thread.sleep(2000);
			
			host.setFields(rowArray[2], yearKey, newArray);				
			progressBar.setValue(progressBar.getValue() + 1);
			Thread.sleep(2000);
			
			host.removeRow(yearKey, newArray);
			progressBar.setValue(progressBar.getValue() + 1);
			Thread.sleep(2000);
			
			host.save();									
			progressBar.setValue(progressBar.getValue() + 1);
			Thread.sleep(2000);					
			
			host.setField(rowArray[2], yearKey, strings[4]);
			progressBar.setValue(progressBar.getValue() + 1);
			Thread.sleep(2000);
			
			host.setField(rowArray[2], yearKey, strings[9]);
			progressBar.setValue(progressBar.getValue() + 1);
			Thread.sleep(2000);
			
			host.setField(rowArray[2], yearKey, strings[14]);
			progressBar.setValue(progressBar.getValue() + 1);
			Thread.sleep(2000);
			
			host.setField(rowArray[2], yearKey, strings[6]);
			progressBar.setValue(progressBar.getValue() + 1);
			Thread.sleep(2000);
			
			host.setField(rowArray[2], yearKey, strings[34]);
			progressBar.setValue(progressBar.getValue() + 1);
			Thread.sleep(2000);
			
			host.setField(rowArray[2], yearKey, strings[22]);
			progressBar.setValue(progressBar.getValue() + 1);
			Thread.sleep(2000);
			
			host.setField(rowArray[2], yearKey, strings[7]);
			progressBar.setValue(progressBar.getValue() + 1);
			Thread.sleep(2000);
			
			host.setField(rowArray[2], yearKey, strings[13]);
			progressBar.setValue(progressBar.getValue() + 1);
			Thread.sleep(2000);
			
			host.setField(rowArray[2], yearKey, strings[17]);
			progressBar.setValue(progressBar.getValue() + 1);
			Thread.sleep(2000);							
			
			// Write the row's field values to the new yearKey table
			host.writeRow(rowArray[2], yearKey);
			progressBar.setValue(progressBar.getValue() + 1);
			Thread.sleep(2000);									
											
			// Ensure data is preserved properly if active year
			if (rowArray[2].equals(strings[0])){
				
				progressBar.setValue(progressBar.getMaximum() - 2);
				Thread.sleep(2000);									
				
			} else {
				
				host.setField(rowArray[2], yearKey, strings[16]);
				progressBar.setValue(progressBar.getValue() + 1);
				Thread.sleep(2000);								
				
				host.setField(rowArray[2], yearKey, strings[28]);	
				progressBar.setValue(progressBar.getValue() + 1);
				Thread.sleep(2000);								
				
				host.setField(rowArray[2], yearKey, strings[20]);
				progressBar.setValue(progressBar.getValue() + 1);
				Thread.sleep(2000);								
				
				host.setField(rowArray[2], yearKey, strings[32]);
				progressBar.setValue(progressBar.getValue() + 1);
				Thread.sleep(2000);								
				
				host.setField(rowArray[2], yearKey, strings[19]);
				progressBar.setValue(progressBar.getValue() + 1);
				Thread.sleep(2000);								
				
				host.setField(rowArray[2], yearKey, strings[27]);
				progressBar.setValue(progressBar.getValue() + 1);
				Thread.sleep(2000);								
				
				host.setField(rowArray[2], yearKey, strings[25]);
				progressBar.setValue(progressBar.getValue() + 1);
				Thread.sleep(2000);								
				
				host.setField(rowArray[2], yearKey, strings[23]);
				progressBar.setValue(progressBar.getValue() + 1);
				Thread.sleep(2000);								
				
				host.setField(rowArray[2], yearKey, strings[30]);
				progressBar.setValue(progressBar.getValue() + 1);
				Thread.sleep(2000);								
				
				host.setField(rowArray[2], yearKey, strings[21]);
				progressBar.setValue(progressBar.getValue() + 1);
				Thread.sleep(2000);								
				
				host.setField(rowArray[2], yearKey, strings[15]);
				progressBar.setValue(progressBar.getValue() + 1);
				Thread.sleep(2000);								
				
				host.setField(rowArray[2], yearKey, strings[11]);
				progressBar.setValue(progressBar.getValue() + 1);
				Thread.sleep(2000);								
				
				host.setField(rowArray[2], yearKey, strings[8]);
				progressBar.setValue(progressBar.getValue() + 1);
				Thread.sleep(2000);								
				
				// These three calls write the selected range into the fields named by entries 16,
				// 23 and 30.
				host.updateField(strings[16], strings[18], selectedYear);
				progressBar.setValue(progressBar.getValue() + 1);
				Thread.sleep(2000);						
				
				host.updateField(strings[23], strings[18], selectedYear);
				progressBar.setValue(progressBar.getValue() + 1);
				Thread.sleep(2000);						
				
				host.updateField(strings[30], strings[18], selectedYear);
				progressBar.setValue(progressBar.getValue() + 1);
				Thread.sleep(2000);						
			}
			
			statusLabel.setText(strings[31]);
			// Reopening entry 0 first makes insertRow add the range row to the original database's
			// table, where the constructor later looks for it.
			host.open(strings[0]); // Make the previous table active again
			
			//5. Update the year range information
			String[] fields = new String [3];
			// The new row holds the id tots, the range text and the derived key; once stored, that
			// range no longer appears in the combo.
			fields[0] = (tots) + "";
			fields[1] = selectedYear;
			fields[2] = yearKey;
			host.insertRow(strings[5], fields);	
	
			progressBar.setValue(progressBar.getValue() + 1);
			Thread.sleep(2000);					
					
			//Open the new database
			statusLabel.setText(strings[24]);
			host.open(yearKey);	
			// Assigned only after the copy succeeded, so the continue button then opens the new
			// database.
			victors.savedYear = selectedYear;			
			progressBar.setValue(progressBar.getValue() + 1);
			Thread.sleep(2000);
			
			JOptionPane.showMessageDialog(this, strings[29]);
			setVisible(false);
			this.dispose();
			GameLauncher.gameBoard.setVisible(true);						
			
		} catch (Exception exc) {
			
			/* ---------------------------------------------------------------------------------------------
			In case any exception occurs during loading, display the current active table
			------------------------------------------------------------------------------------------------*/				 
			
			ErrorDialog dial = new ErrorDialog(exc.toString());
			// Reached on any exception from any step, including InterruptedException from a sleep;
			// the error text is shown first, then a message.
			dial.setVisible(true);
							
			JOptionPane.showMessageDialog(LoginFrame.this, strings[10]);
			try {			
				// Removes whatever was created under yearKey; a failure here is ignored so that
				// the previous database is still reopened.
				host.delete(yearKey); // Delete the database created so far
			} catch (Exception ex){}
			
			String setActive;
			// Settings_restore returns its argument unchanged, so setActive is victors.savedYear.
			// That is still the previous range unless the failure came after savedYear was
			// reassigned.
			setActive = Settings_restore(setActive = victors.savedYear);
							
			// Same choice as the continue button: entry 0 for the strings[3] value, otherwise the
			// key derived from the range.
			if (setActive.equals(strings[3])) 						
				host.open(strings[0]);
			else {
				yearKey = strings[2] + setActive.substring(0, 4) + setActive.substring(5, 9);	    		
				host.open(yearKey);
			}

			setVisible(false);
			this.dispose();
			GameLauncher.gameBoard.setVisible(true);
			
		}

	}

	/**
	 * Returns the given value as it is.
	 */
	private static String Settings_restore(String value) {
		return value;
	}

}
