/*
 * Loads one account's row from a RecordStore, shows it in an editable form with a photo, and
 * writes changed columns back when confirmed. The constructor reads the column names and the
 * matching row, splits the dates at index 1 and 9 into three-part text fields, and swaps the text
 * fields at 14–16 for combo boxes. Before submitChanges compares each visible value with the
 * loaded one, actionPerformed copies the date parts and combo choices back into the hidden
 * fieldInputs. The static members are shared by every PhotoFrame, so building a new frame replaces
 * them for any frame already open.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import start_up.ImageLoader;
import start_up.victors;

/**
 * PhotoFrame shows one stored record for editing, with its two dates split
 * into separate fields, and a photo that can be uploaded or downloaded.
 */
public class PhotoFrame
		extends  JFrame
		implements ActionListener, KeyListener, FocusListener
{
        /**
         * Set in the constructor. Passed as the first argument to the column and row lookups and
         * to the first of the four writes per changed column in submitChanges.
         */
        private static String password;
	///////////////
	// Data members
	///////////////
	private static String[]    fieldNames;
	/**
	 * Row as loaded, one entry per column. submitChanges compares against it to decide which
	 * columns changed, so it is never overwritten with edited text.
	 */
	private String[]           fieldValues;
	/**
	 * Static, so a second PhotoFrame replaces the labels the first one laid out.
	 */
	private static JLabel[]    fieldLabels;
	/**
	 * One input per column, in column order. Index 0 is used as the record key for photos and
	 * writes.
	 */
	private JTextField[]        fieldInputs;

	/**
	 * Three pieces of the start date (index 1); endParts holds the end date (index 9). Each has
	 * two, two, then four characters, matching the auto-advance rule in keyReleased.
	 */
	private TextField[]            startParts;
	private TextField[]            endParts;

	/**
	 * Static and assigned twice in the constructor; only the second panel is added to the content
	 * pane.
	 */
	private static JPanel      mainPanel;
	private static JPanel      buttonPanel;
	private JButton            confirmButton;
	private JButton            printButton;
	private JButton            closeButton;
	private JButton            uploadButton;
	private JButton            downloadButton;

	/**
	 * Number of columns returned by getColumnNames. It bounds every loop over fieldNames,
	 * fieldLabels and fieldInputs.
	 */
	private static int         fieldCount;

	private Container contentPane = getContentPane();

	private static final long serialVersionUID = 1L;

	// strings are stored XOR-encoded and decoded once when the class loads
	private static final String[] strings = new String[52];

	/**
	 * Runs once when the class loads, so strings is filled before any instance initializer reads
	 * it, including the option arrays below.
	 */
	static
	{
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", ""
		};
		for (int i = 0; i < encoded.length; i++)
		{
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * Reverses a per-character XOR whose key repeats every five characters. Applying it twice
	 * returns the input, because XOR with the same key cancels.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do
		{
			int key;
			// The key depends only on the position modulo 5. For example, index 7 gives 7 % 5 = 2,
			// so that character is XORed with 15.
			switch (i % 5)
			{
				case 0:
					key = 90;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 61;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		// Interning means equal decoded strings share one instance.
		return new String(chars).intern();
	}

	//////////////////
	// Implementation
	//////////////////

    public static RecordStore codec;
    /**
     * These three combos stand in for fieldInputs 14, 15 and 16 on screen; actionPerformed copies
     * their choices back into those fields.
     */
    private JComboBox firstCombo;
    private JComboBox secondCombo;
    private JComboBox thirdCombo;
    /**
     * actionPerformed writes its public image field directly and repaints it to show a new photo.
     */
    public ImagePanel photoPanel;
    public static java.awt.Image photo;
    
    /**
     * Static and public. The upload branch clears it, then treats it still being null after the
     * dialog as "no file chosen".
     */
    public static java.io.File selectedFile;
        
    
    /**
     * Options for firstCombo; thirdOptions and secondOptions below feed the other two combos.
     */
    String[] firstOptions = {strings[41],strings[30], strings[43], strings[12], strings[35]};
    String[] thirdOptions = {"","",strings[28]};
    String[] secondOptions = {strings[31], strings[19], strings[15], strings[20],
                    strings[10], strings[38],strings[9]};
	/**
	 * Takes the account key used to filter the row. It builds all widgets, then fills the photo
	 * from storage, falling back to a default image.
	 */
	public PhotoFrame(String selectedAccountNumber)
	{
                this.setIconImage(victors.icon);
                
                password=strings[21];
                
                codec = new RecordStore();
        // A lookup failure is only reported in a MessageFrame2. Construction then goes on with
        // fieldNames or fieldValues possibly unset.
        try{
		fieldNames = codec.getColumnNames(password, strings[14]);
		fieldValues=codec.selectFilteredRow(password, strings[3], selectedAccountNumber);
        }catch(Exception e){new MessageFrame2(e.toString()).setVisible(true);}
                
		startParts = new TextField[3];
                endParts=new TextField[3];
                
                startParts[0]=new TextField(5);
                startParts[1]=new TextField(5);
                startParts[2]=new TextField(5);
                endParts[0]=new TextField(5);
                endParts[1]=new TextField(5);
                endParts[2]=new TextField(5);
                
                // split both stored dates into their three parts
                fieldValues[1]=codec.reformatDate(fieldValues[1]);
                fieldValues[9]=codec.reformatDate(fieldValues[9]);
                String start=fieldValues[1];
                // Requires the reformatted value to have at least 10 characters. Characters 0–1,
                // 3–4 and 6–9 are taken, and those at 2 and 5 are skipped as separators; a shorter
                // value throws StringIndexOutOfBoundsException.
                startParts[0].setText(start.substring(0,2));
                startParts[1].setText(start.substring(3,5));
                startParts[2].setText(start.substring(6,10));
                
                String end=fieldValues[9];
                endParts[0].setText(end.substring(0,2));
                endParts[1].setText(end.substring(3,5));
                endParts[2].setText(end.substring(6,10));
                
                // The frame is the listener for every date part, so Enter and Escape work there
                // and typing two or four characters moves focus on.
                startParts[0].addKeyListener(this);
                startParts[1].addKeyListener(this);
                startParts[2].addKeyListener(this);
                endParts[0].addKeyListener(this);
                endParts[1].addKeyListener(this);
                endParts[2].addKeyListener(this);
                
                // Focus handling selects a part's text on entry and clears the selection on exit.
                startParts[0].addFocusListener(this);
                startParts[1].addFocusListener(this);
                startParts[2].addFocusListener(this);
                endParts[0].addFocusListener(this);
                endParts[1].addFocusListener(this);
                endParts[2].addFocusListener(this);
                
                // Each two-character part is paired with a label in a 1x2 grid. Three cells in a
                // row then form the date: part, part, four-character part.
                JPanel startpanel1=new JPanel();
                startpanel1.setLayout(new GridLayout(1,2));
                startpanel1.add(startParts[0]);
                startpanel1.add(new JLabel(strings[13]));
                
                JPanel startpanel2=new JPanel();
                startpanel2.setLayout(new GridLayout(1,2));
                startpanel2.add(startParts[1]);
                startpanel2.add(new JLabel(strings[13]));
                
                JPanel startpanel3=new JPanel();
                startpanel3.setLayout(new GridLayout(1, 3));
                startpanel3.add(startpanel1);
                startpanel3.add(startpanel2);
                startpanel3.add(startParts[2]);
                
                JPanel endpanel1=new JPanel();
                endpanel1.setLayout(new GridLayout(1,2));
                endpanel1.add(endParts[0]);
                endpanel1.add(new JLabel(strings[13]));
                
                JPanel endpanel2=new JPanel();
                endpanel2.setLayout(new GridLayout(1,2));
                endpanel2.add(endParts[1]);
                endpanel2.add(new JLabel(strings[13]));
                
                JPanel endpanel3=new JPanel();
                endpanel3.setLayout(new GridLayout(1, 3));
                endpanel3.add(endpanel1);
                endpanel3.add(endpanel2);
                endpanel3.add(endParts[2]);
                
                

		mainPanel = new JPanel();
		confirmButton = new JButton(strings[45]);
		printButton = new JButton(strings[33]);
		closeButton = new JButton(strings[42]);
		// Field arrays are sized from the column list, not from the row, so a row with fewer
		// values than columns fails below.
		fieldCount =fieldNames.length;
                
		fieldLabels = new JLabel[fieldCount];
		fieldInputs = new JTextField[fieldCount];
                
                Font plainFont=new Font(strings[22],Font.PLAIN,16);
                Font boldFont=new Font(strings[22],Font.BOLD,18);
                
		// Creates a label and input for each column. Each input also gets the frame's key and
		// focus listeners.
		int i = 0;
		while(i < fieldCount)
		{
			fieldLabels[i] = new JLabel(strings[17]+ fieldNames[i]);
			fieldInputs[i] = new JTextField(fieldValues[i]);
                        
                        fieldInputs[i].addKeyListener(this);
                        fieldInputs[i].addFocusListener(this);
                        
                        fieldLabels[i].setFont(plainFont);
                        fieldInputs[i].setFont(plainFont);

			i += 1;
			// When RecordStore.singleRowFlag is nonzero, each loop here stops after one pass.
			if(RecordStore.singleRowFlag!=0){ break;}
		}
                JLabel topLabel=new JLabel(strings[34]);
                JLabel topLabel2=new JLabel("");
                JLabel topLabel3=new JLabel(strings[16]);
                JLabel topLabel4=new JLabel("");
                JLabel topLabel5=new JLabel("");
                JLabel topLabel6=new JLabel("");
                JLabel topLabel7=new JLabel("");
                
                
                
                topLabel.setFont(boldFont);
                topLabel2.setFont(boldFont);
                topLabel3.setFont(plainFont);
                
                topLabel.setForeground(Color.blue);
                topLabel2.setForeground(Color.blue);
                
                startParts[0].setFont(plainFont);
                startParts[1].setFont(plainFont);
                startParts[2].setFont(plainFont);
                endParts[0].setFont(plainFont);
                endParts[1].setFont(plainFont);
                endParts[2].setFont(plainFont);
                
                
                JPanel topPanel=new JPanel();
                topPanel.setLayout(new GridLayout(2,3));
                topPanel.add(topLabel4);
                topPanel.add(topLabel);
                topPanel.add(topLabel5);
                topPanel.add(topLabel6);
                topPanel.add(topLabel2);
                topPanel.add(topLabel7);
                
		mainPanel = new JPanel();
                
		// Seventeen rows are filled before the last loop: the key row, the start date, columns
		// 2–8, the end date, columns 10–13 and the three combos. Nineteen rows therefore fit
		// exactly two more columns, which is 19 columns in all.
		mainPanel.setLayout(new GridLayout(19, 2));
                mainPanel.add(topLabel3);
                // Column 0 shows the read-only key. Column 1 is shown only as the start-date
                // parts; its own input stays off screen.
                mainPanel.add(fieldInputs[0]);
                mainPanel.add(fieldLabels[1]);
                mainPanel.add(startpanel3);
                // Columns 2–8 fill the rows between the two dates. Column 9 is shown as the
                // end-date parts right after.
                i = 2;
		while(i < 9)
		{
                    
			mainPanel.add(fieldLabels[i]);
			mainPanel.add(fieldInputs[i]);
			i += 1;
			if(RecordStore.singleRowFlag!=0){ break;}

		}
                mainPanel.add(fieldLabels[9]);
                mainPanel.add(endpanel3);
                
                firstCombo=new JComboBox(firstOptions);
                secondCombo=new JComboBox(secondOptions);
                thirdCombo=new JComboBox(thirdOptions);

                // Preselects the stored values. If a stored text is not among the options, the
                // non-editable combo keeps its first option, and confirm then writes that back.
                firstCombo.setSelectedItem(fieldInputs[14].getText());
                secondCombo.setSelectedItem(fieldInputs[15].getText());
                thirdCombo.setSelectedItem(fieldInputs[16].getText());
                
                // Columns 10–13 come next; 14–16 are skipped here because the combos take their
                // places.
                i=10;
		while(i < 14)
		{
			mainPanel.add(fieldLabels[i]);
			mainPanel.add(fieldInputs[i]);
			i += 1;
			if(RecordStore.singleRowFlag!=0){ break;}
		}
                mainPanel.add(fieldLabels[14]);
                mainPanel.add(firstCombo);
                mainPanel.add(fieldLabels[15]);
                mainPanel.add(secondCombo);
                mainPanel.add(fieldLabels[16]);
                mainPanel.add(thirdCombo);
                
                // Any remaining columns from 17 up go after the combos.
                i=17;
		while(i < fieldCount)
		{
			mainPanel.add(fieldLabels[i]);
			mainPanel.add(fieldInputs[i]);
			i += 1;
			if(RecordStore.singleRowFlag!=0){ break;}
		}
		try
		{

		// The key column cannot be edited. It is the record id used for photo storage and every
		// write.
		fieldInputs[0].setEditable(false);
		fieldInputs[1].setEditable(false);
		buttonPanel = new JPanel();
		buttonPanel.add(confirmButton);
		buttonPanel.add(printButton);
		buttonPanel.add(closeButton);
                
                downloadButton=new JButton(strings[24]);
                uploadButton=new JButton(strings[11]);
                
                // The photo is stored under a key built from strings[27] plus the account key. If
                // none is found, a default image is read through ImageLoader3.
                photo=ImageLoader.loadImage(strings[27]+fieldValues[0]);
                if(photo==null)
                    photo=ImageLoader3.readImage(strings[39], this);
                
		}catch(Exception e){throw e;}
                
                Box photoBox=javax.swing.Box.createVerticalBox();
                // Draws the photo at 100 by 130 pixels.
                photoPanel=new ImagePanel(photo,100,130);
                Box photoBox2=javax.swing.Box.createHorizontalBox();
                photoBox2.add(new JLabel(strings[18]));
                photoBox2.add(photoPanel);
                photoBox2.add(new JLabel(strings[18]));
                
                photoBox.add(photoBox2);
                photoBox.add(new JLabel(strings[37]));
                photoBox.add(new JLabel(strings[44]));
                photoBox.add(new JLabel(strings[26]));
                photoBox.add(downloadButton);
                photoBox.add(uploadButton);
                
                JPanel photoPanelholder=new JPanel();
                photoPanelholder.setLayout(new GridLayout(3,1));
                photoPanelholder.add(photoBox);
                photoPanelholder.add(new JLabel());
                photoPanelholder.add(new JLabel());
                
		// The content pane of a JFrame uses BorderLayout by default, so each strings entry here is
		// used as a region constraint.
		contentPane.add(photoPanelholder, strings[36]);
                contentPane.add(topPanel,strings[40]);
		contentPane.add(mainPanel, strings[23]);
		contentPane.add(buttonPanel, strings[32]);

                uploadButton.addActionListener(this);
                downloadButton.addActionListener(this);
		confirmButton.addActionListener(this);
		printButton.addActionListener(this);
		closeButton.addActionListener(this);

		confirmButton.setFont(boldFont);
		printButton.setFont(boldFont);
		closeButton.setFont(boldFont);

                // Replaces the label text of column 8 after layout with a fixed string.
                fieldLabels[8].setText(strings[29]);
		this.setTitle(strings[25]);
		contentPane.setBackground(Color.yellow);

		// The rest of this code gets the number of pixels
		// in the user's screen so this frame sizes itself
		// to the screen properly
		Toolkit t = Toolkit.getDefaultToolkit();
		Dimension d = t.getScreenSize();

		// The frame is 625 pixels wide and centered horizontally. For example, on a
		// 1920-pixel-wide screen x = 960 − 315 = 645, so it spans 645 to 1270.
		this.setSize(625, d.height - 50);
		this.setLocation(d.width/2 - 315,0);
                
                // fieldInputs[1] is not added to any panel.
                fieldInputs[1].requestFocus();
	}
        


        @Override
        public void focusGained(FocusEvent e){
            // Focus arriving on the read-only key field is passed to the first start-date part.
            // Each date part selects all its text on entry so typing replaces it.
            if(e.getSource()==fieldInputs[0]) startParts[0].requestFocus();
            if(e.getSource()==startParts[0]) startParts[0].selectAll();
            if(e.getSource()==startParts[1]) startParts[1].selectAll();
            if(e.getSource()==startParts[2]) startParts[2].selectAll();
            
            if(e.getSource()==endParts[0])endParts[0].selectAll();
            if(e.getSource()==endParts[1])endParts[1].selectAll();
            if(e.getSource()==endParts[2])endParts[2].selectAll();
        }
        
        @Override
        public void focusLost(FocusEvent e){
            // Clearing the selection on exit means a part does not stay highlighted after the user
            // tabs away.
            if(e.getSource()==fieldInputs[16]) startParts[0].requestFocus();
            if(e.getSource()==startParts[0]) startParts[0].select(0, 0);
            if(e.getSource()==startParts[1]) startParts[1].select(0, 0);
            if(e.getSource()==startParts[2]) startParts[2].select(0, 0);
            
            if(e.getSource()==endParts[0]) endParts[0].select(0, 0);
            if(e.getSource()==endParts[1]) endParts[1].select(0, 0);
            if(e.getSource()==endParts[2]) endParts[2].select(0, 0);
    }

    @Override
    public void keyPressed(KeyEvent e) {
            // Enter in any listened field triggers confirm through a synthetic event whose source
            // is confirmButton. Escape only hides the frame without saving.
            if(e.getKeyCode()==KeyEvent.VK_ENTER) actionPerformed(new ActionEvent(confirmButton, 1, strings[46]));
            if(e.getKeyCode()==KeyEvent.VK_ESCAPE) this.setVisible(false);
    }
    
    @Override
    public void keyReleased(KeyEvent e){
        // Auto-advance: once a two-character part is full focus moves to the next part, and a full
        // four-character part moves on to the next form row (column 2 after the start date, column
        // 10 after the end date).
        if(e.getSource()==startParts[0] && startParts[0].getText().length()==2) startParts[1].requestFocus();
        if(e.getSource()==startParts[1] && startParts[1].getText().length()==2) startParts[2].requestFocus();
        if(e.getSource()==startParts[2] && startParts[2].getText().length()==4) fieldInputs[2].requestFocus();
        if(e.getSource()==endParts[0] && endParts[0].getText().length()==2) endParts[1].requestFocus();
        if(e.getSource()==endParts[1] && endParts[1].getText().length()==2) endParts[2].requestFocus();
        if(e.getSource()==endParts[2] && endParts[2].getText().length()==4) fieldInputs[10].requestFocus();
    }
    
    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
	try
		{
                    
                        
			// Confirm first rebuilds the hidden inputs from the visible date parts and combos, so
			// submitChanges sees what the user sees.
			if(event.getSource() == confirmButton)
			{
                            // Parts are joined with no separator, so two, two and four characters
                            // give an eight-character value in fieldInputs[1].
                            String startDate=""+startParts[0].getText()+""+startParts[1].getText()+""+startParts[2].getText();
                            fieldInputs[1].setText(startDate);
                            
                            String endDate=""+endParts[0].getText()+""+endParts[1].getText()+""+endParts[2].getText();
                            fieldInputs[9].setText(endDate);
                            
                            // getSelectedItem is never null here because every combo is built from
                            // a non-empty option array.
                            fieldInputs[14].setText(firstCombo.getSelectedItem().toString());
                            fieldInputs[15].setText(secondCombo.getSelectedItem().toString());
                            fieldInputs[16].setText(thirdCombo.getSelectedItem().toString());
                            
                            try{
                                // Nulls in the loaded row become a single space so the equals call
                                // in submitChanges cannot throw. Every input is also trimmed
                                // before the comparison.
                                for(int i=0;i<fieldCount;i++){
                                    if( fieldValues[i]==null)
                                        fieldValues[i]=" ";
                                        String fieldValue=fieldInputs[i].getText().trim();
                                        fieldInputs[i].setText(fieldValue);
                                }
                            }catch(Exception e){throw e;}
				// After the save the frame hides and CardSync.refresh is called.
				submitChanges();
				this.setVisible(false);
                                CardSync.refresh();
				return;
			}

			if(event.getSource() == printButton)
			{
				this.setVisible(false);

				try
				{
                                    // The report prints the row as loaded (fieldValues), not the
                                    // edited inputs, as a single-row table.
                                    String[][] data = new String[1][19];
                                    data[0] = fieldValues;

                                    // Create a Printable object to print this data
                                    CardPrintable2 printable = new CardPrintable2(data);

                                    // Create a PageFormat for the printer
                                    PageFormat format = PrinterJob.getPrinterJob().defaultPage();
                                    Paper P = new Paper();
                                    // Paper measures in 1/72 inch. On the default Letter sheet of
                                    // 612 by 792, an area at (36, 20) of 560 by 760 ends at 596
                                    // and 780, inside the page.
                                    P.setImageableArea(36, 20, 560, 760);
                                    format.setPaper(P);

                                    // Create a Book and add the report to it
                                    Book book = new Book();
                                    book.append(printable, format);

                                    // Display the report on the screen
                                    (new PrintPreviewFrame(book)).setVisible(true);
                                }catch(Exception e){JOptionPane.showMessageDialog(null, e.toString());}
				return;
			}

			if(event.getSource() == closeButton)
			{
				this.setVisible(false);
				return;
			}

			// Upload replaces the stored photo for this key, then shows the chosen file.
			if(event.getSource() == uploadButton){
                            // Cleared first so a file from an earlier upload is not reused when
                            // the dialog returns without a choice.
                            selectedFile=null;
                            new HelpDialog(strings[50]);
                            if(selectedFile==null) return;
                            try{
                                ImageLoader imageLoader=new ImageLoader();
                                
                                // An existing image under the key decides between updating it and
                                // inserting a new one.
                                photo=ImageLoader.loadImage(strings[27]+fieldInputs[0].getText());
                                if(photo==null) imageLoader.insertImage(strings[27]+fieldInputs[0].getText(), selectedFile);
                                else imageLoader.updateImage(strings[27]+fieldInputs[0].getText(), selectedFile);
                                
                                // The panel shows the file as read from disk; stored data is not
                                // read back.
                                photoPanel.image=ImageIO.read(selectedFile);
                                photoPanel.repaint();
                            }catch(Exception e){
                                JOptionPane.showMessageDialog(this, strings[47]);
                            }
                            return;
                        }
                        // Download passes two fixed strings and the photo key to ImageLoader, then
                        // displays the image ImageLoader3 reads back. Any failure shows the same
                        // message as a failed upload.
                        if(event.getSource()==downloadButton){
                                try{
                                    ImageLoader imageLoader=new ImageLoader();
                                    
                                    //download image
                                    imageLoader.downloadImage(strings[51], strings[49],strings[27]+fieldInputs[0].getText());
                                    Image downloadImage=ImageLoader3.readImage(strings[48], this);
                                    photoPanel.image=downloadImage;
                                    photoPanel.repaint();
                                  
                                }catch(Exception e){
                                    JOptionPane.showMessageDialog(this, strings[47]);
                                }
                                return;

                        }
                }finally{}
        }

	///////////////
	// Auxiliaries
	///////////////

	private void submitChanges()
    {
		String insert;
        try
        {

			// A fresh RecordStore replaces the static codec for these writes.
			codec = new RecordStore();
                        
                        System.out.println(strings[6]+fieldValues[9]);
                        System.out.println(strings[8]+fieldInputs[9].getText());
                        
            // Starts at 1 because column 0 is the key passed with each write, not a value to
            // change.
            for(int i = 1; i < fieldCount; i += 1)
            {
                try {
                    // Unchanged columns are skipped, so only edited values are written. A null in
                    // fieldValues would throw here, which confirm prevents by replacing nulls with
                    // a space.
                    if(fieldValues[i].equals(fieldInputs[i].getText()))
						continue;
				} catch (Exception e) {
                    throw e;
                }
                String newData = fieldInputs[i].getText();
                
                System.out.println(strings[4]+ fieldNames[i]+strings[5]+newData);
                
                // Each changed column is written four times to the same table and key with
                // different first arguments: password, then strings[1], strings[7] and strings[2].
                // The results are joined into insert.
                insert = codec.insertRecord(password, strings[3], fieldInputs[0].getText(),
                fieldNames[i], newData);
                insert = insert + codec.insertRecord(strings[1],strings[3],
                fieldInputs[0].getText(), fieldNames[i], newData);
                insert=insert + codec.insertRecord(strings[7], strings[3],
                fieldInputs[0].getText(), fieldNames[i], newData);
                insert=insert + codec.insertRecord(strings[2], strings[3],
                fieldInputs[0].getText(), fieldNames[i], newData);
            }

            // Shown once after every changed column is written. An exception at any point skips it
            // and shows the exception text instead.
            JOptionPane.showMessageDialog(this, strings[0]);

        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(this, e.toString());
        }
    }
}
