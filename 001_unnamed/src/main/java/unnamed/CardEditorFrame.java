/*
 * Builds a window that shows one record, fetched by the identifier passed to the constructor, and
 * lets its two date values and three choice values be edited and saved. The constructor reads
 * column names and the matching row from a RecordStore, wraps them in label pairs on a grid, and
 * splits each date into day, month and year text fields. It also adds a photo and a text summary
 * built from prescription rows and a diagnosis row. Key and focus listeners move the cursor
 * between the date pieces. On save, actionPerformed copies the edited values back into the labels,
 * and submitChanges writes every column whose label differs from the loaded value. Most fields are
 * static, so every instance shares them and they hold whatever the most recently built frame
 * stored.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.TextArea;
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
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

import start_up.ImageLoader;
import start_up.victors;

public class CardEditorFrame extends JFrame implements ActionListener, KeyListener,FocusListener{
private static final long serialVersionUID = 1L;
 /**
  * Table name used both to read the row's column names and values and as the first table written
  * on save.
  */
 private static String TableName;
 private static String[]columns;
 /**
  * Row values as loaded; submitChanges compares each entry with its label's text to decide which
  * columns to write.
  */
 private static String[]data;
 private static JLabel[]LabelColumn;
/**
 * One label per column holding its current value; save overwrites several of these and they are
 * then the source of the new values.
 */
private static JLabel[]LabelData;
/**
 * Day, month and year pieces for the value at index 1 (first array) and at index 9 (second array).
 */
private static TextField dateTextField[],dateTextField2[];
private static JPanel gridPanel;
private static JPanel buttonPanel; 
private static JButton SaveButton,PrintPreviewButton,CloseButton,buttonChoose,buttonDownload;

private static int cols;
/**
 * Replaced by a fresh RecordStore in the constructor and again in each submitChanges call.
 */
public static RecordStore db;

private static JComboBox comboBox;
private static JComboBox comboBox2;
private static JComboBox comboBox3;
public ImagePanel photoPanel;
public static Image image;
 
/**
 * Read by the photo-choose action, which proceeds only when this is non-null.
 */
public static File file;
private static TextArea area2;
	private JPanel contentPane;
	/**
	 * Instance initializers run at construction, after the static block has already filled TEXTS,
	 * so these lookups see decoded values.
	 */
	String [] str = {TEXTS[11],TEXTS[41],TEXTS[12],TEXTS[24],TEXTS[14]};
	String [] str2 = {"","",TEXTS[6]};
	String [] str3 = {TEXTS[21],TEXTS[40],TEXTS[28],TEXTS[31],TEXTS[8],TEXTS[36],TEXTS[17]};
	private static final String[] TEXTS;

	// texts are stored XOR-encoded and decoded once when the class loads
	static
	{
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", ""
		};
		// Sized to hold every encoded entry; adding more than 57 encoded texts without resizing
		// this array would overflow it.
		String[] decoded = new String[57];
		for(int i=0;i<encoded.length;i++)
		{
			decoded[i]=decode(encoded[i]);
		}
		TEXTS = decoded;
	}

	/**
	 * Each character is XORed with a key picked by its position modulo 5, so the five keys repeat
	 * every five characters; XOR is its own inverse, so the same routine turns plain text into
	 * encoded text. Interning lets equal decoded texts share one String instance.
	 */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for(int i=0;i<chars.length;i++)
		{
			int key;
			switch(i % 5)
			{
			case 0:
				key = 55;
				break;
			case 1:
				key = 87;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 35;
				break;
			default:
				key = 33;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

public CardEditorFrame(String medNo)  
 {
		// When this flag is nonzero, each of the loops below stops after its first pass.
		int n= RecordStore.singleRowFlag;
 		
	setIconImage(victors.iconImage);
	TableName= TEXTS[13];
  	 db=new RecordStore();
 	       try {
 	    	 columns=db.getColumnNames(TableName, TEXTS[22]);
 	    	// The row is selected by matching the given identifier, so data[0] is that record's
 	    	// key and is used later to look up the photo and the prescription rows.
 	    	data=db.selectFilteredRow(TableName,TEXTS[20],medNo);
  			}
 	       catch (Exception ex) 
 	       {
			new MessageFrame2(ex.toString()).setVisible(true);
		}
 	      
	     dateTextField=new TextField[3] ;
	     dateTextField2=new TextField[3] ;
	     dateTextField[0]=new TextField(5);
	     dateTextField[1]=new TextField(5);
	     dateTextField[2]=new TextField(5);
	     dateTextField2[0]=new TextField(5);
	     dateTextField2[1]=new TextField(5);
	     dateTextField2[2]=new TextField(5);
	     
	     // Both dates are reformatted before splitting. The substrings below need a result at
	     // least ten characters long, shaped as two digits, a separator, two digits, a separator
	     // and four digits; day is taken from 0-2, month from 3-5 and year from 6-10.
	     data[1]=db.reformatDate(data[1]);
	     data[9]=db.reformatDate(data[9]);
	 	String tempDate= data[1];
	 	String tempDate2= data[9];
	 	dateTextField[0].setText(tempDate.substring(0,2));
	 	dateTextField[1].setText(tempDate.substring(3,5));
	 	dateTextField[2].setText(tempDate.substring(6,10));
	 	dateTextField2[0].setText(tempDate2.substring(0,2));
	 	dateTextField2[1].setText(tempDate2.substring(3,5));
	 	dateTextField2[2].setText(tempDate2.substring(6,10));
	 	
	 	// The frame is both key and focus listener for all six pieces, which lets it auto-advance
	 	// and select text in the handlers below.
	 	dateTextField[0].addKeyListener(this);
	 	dateTextField[1].addKeyListener(this);
	 	dateTextField[2].addKeyListener(this);
	 	dateTextField2[0].addKeyListener(this);
	 	dateTextField2[1].addKeyListener(this);
	 	dateTextField2[2].addKeyListener(this);
	 	
	 	dateTextField[0].addFocusListener(this);
	 	dateTextField[1].addFocusListener(this);
	 	dateTextField[2].addFocusListener(this);
	 	dateTextField2[0].addFocusListener(this);
	 	dateTextField2[1].addFocusListener(this);
	 	dateTextField2[2].addFocusListener(this);
	 	JPanel date1= new JPanel();
	 	date1.setLayout(new GridLayout(1, 2));
	 	date1.add(dateTextField[0]);
	 	date1.add(new JLabel(TEXTS[29]));
	 	JPanel date2= new JPanel();
	 	date2.setLayout(new GridLayout(1, 2));
	 	date2.add(dateTextField[1]);
	 	date2.add(new JLabel(TEXTS[29]));
	 	JPanel datePanel1= new JPanel();
	 	datePanel1.setLayout(new GridLayout(1, 3));
	 	datePanel1.add(date1);
	 	datePanel1.add(date2);
	 	datePanel1.add(dateTextField[2]);
	 	
	 	
	 	JPanel date3= new JPanel();
	 	date3.setLayout(new GridLayout(1, 2));
	 	date3.add(dateTextField2[0]);
	 	date3.add(new JLabel(TEXTS[29]));
	 	JPanel date4= new JPanel();
	 	date4.setLayout(new GridLayout(1, 2));
	 	date4.add(dateTextField2[1]);
	 	date4.add(new JLabel(TEXTS[29]));
	 	JPanel datePanel2= new JPanel();
	 	datePanel2.setLayout(new GridLayout(1, 3));
	 	datePanel2.add(date3);
	 	datePanel2.add(date4);
	 	datePanel2.add(dateTextField2[2]);
	 
	 	gridPanel= new JPanel(); 
	    SaveButton=new JButton(TEXTS[37]);
	    PrintPreviewButton=new JButton(TEXTS[34]);
	    CloseButton=new JButton(TEXTS[2]);
	 	// One column label and one value label are created per column name, so data must have at
	 	// least as many entries as columns.
	 	cols = columns.length;
		 LabelColumn = new JLabel[cols]; 
		 LabelData = new JLabel[cols];
		 int i;
		 Font f=new Font(TEXTS[26],Font.BOLD,12);
		 Font f2=new Font(TEXTS[26],Font.BOLD,16);
		 for( i=0; i<cols; i++) 
		   {
			  LabelColumn[i]= new JLabel(columns[i], JLabel.CENTER);
			   LabelData[i]= new JLabel(data[i],JLabel.CENTER);
			 LabelColumn[i].setForeground(Color.DARK_GRAY);
			LabelData[i].setForeground(Color.white);
			LabelData[i].addKeyListener(this);
			LabelData[i].addFocusListener(this);
			LabelColumn[i].setFont(f);
			LabelColumn[i].setBorder(new LineBorder(Color.white,2,true));
			LabelData[i].setBorder(new LineBorder(Color.white,2,true));
			LabelData[i].setFont(f);
			if(n!=0){
				break;
			}
		   }
		 
		// The heading joins the values at indexes 2, 5 and 6 with two separator texts.
		JLabel Name = new JLabel(LabelData[2].getText()+TEXTS[10]+LabelData[5].getText()+TEXTS[23]+LabelData[6].getText());
		JLabel PageName = new JLabel("");
		 JLabel PageDate = new JLabel(TEXTS[9]);
		 JLabel blank1=new JLabel("");
		 JLabel blank2=new JLabel("");
		 JLabel blank3=new JLabel("");
		 JLabel blank4=new JLabel("");
		 Name.setFont(f2);
		 PageName.setFont(f2);
		 PageDate.setFont(f);
		 Name.setForeground(Color.white);
		dateTextField[0].setFont(f);
		 dateTextField[1].setFont(f);
		 dateTextField[2].setFont(f);
		 dateTextField2[0].setFont(f);
		 dateTextField2[1].setFont(f);
		 dateTextField2[2].setFont(f);
		 
		 
		 JPanel top=new JPanel();
		top.setLayout(new GridLayout(2, 3));
		top.add(blank1);
		top.add(Name);
		top.add(blank2);
		top.add(blank3);
		top.add(PageName);
		top.add(blank4);
		 gridPanel=new JPanel();
		 // Grid of ten rows by four cells: each column adds its caption and value side by side, so
		 // two columns fill one row.
		 gridPanel.setLayout(new GridLayout(10, 4));
		 for( i=0; i<7; i++) 
		   {
		 gridPanel.add(LabelColumn[i]);
	 	 gridPanel.add(LabelData[i]);
 		 if(n!=0){
 			break;
 		 }
 		 } 
		   // Column 7 is shown in a scrolling read-only text area instead of its value label,
		   // which is why it is skipped between the two loops.
		   area2= new TextArea(LabelData[7].getText(),100,50,TextArea.SCROLLBARS_VERTICAL_ONLY);
		   area2.setBounds(100,100,100,200);
		   area2.setFont(f);
		   area2.setEditable(false);
		   area2.setBackground(new Color(0, 161, 210));
		   area2.setForeground(Color.white);
     	 gridPanel.add(LabelColumn[7]);
     	 gridPanel.add(area2);
		 for( i=8; i<cols; i++) 
		   {
		  gridPanel.add(LabelColumn[i]);
	 	 gridPanel.add(LabelData[i]);
 		 if(n!=0){
 			break;
 		 }
 		 } 
		 	
		 try 
		 {
		   comboBox=new JComboBox(str);
		   comboBox2= new JComboBox(str3);
		   comboBox3= new JComboBox(str2);
		   // For a non-editable combo box, setSelectedItem ignores a value not in its list, so a
		   // stored value outside the options leaves the first option selected.
		   comboBox.setSelectedItem(LabelData[14].getText());
		  comboBox2.setSelectedItem(LabelData[15].getText()) ;
		  comboBox3.setSelectedItem(LabelData[16].getText());
		   buttonPanel=new JPanel();
		   buttonPanel.add(SaveButton);
		   buttonPanel.add(PrintPreviewButton);
		   buttonPanel.add(CloseButton);
		   buttonDownload= new JButton(TEXTS[0]);
		   buttonChoose= new JButton(TEXTS[38]);
		   // The photo is looked up under a fixed prefix plus the record key; when none is found,
		   // a default image is loaded instead.
		   image = ImageLoader.fetch(TEXTS[33]+data[0]);
 		 if (image==null){
 			image= ImageLoader2.load(TEXTS[30], this);
 		 	}
		   }
		  catch(Exception ex)
			{
			  throw ex;
			} 
		   
		 Box imageBox=Box.createHorizontalBox();
		 photoPanel = new ImagePanel(image,100,130);
		 Box photoBox2=Box.createHorizontalBox();
		 photoBox2.add(new JLabel(TEXTS[15]));
		 photoBox2.add(photoPanel);
		 photoBox2.add(new JLabel(TEXTS[15]));
		 imageBox.add(photoBox2);
				imageBox.add((new JLabel(TEXTS[39])));
				imageBox.add(new JLabel(TEXTS[3]));
				imageBox.add(new JLabel(TEXTS[1]));

         JTextArea  area1= new JTextArea();
 		 area1.setAlignmentY( JTextArea.TOP_ALIGNMENT );
 		 area1.setText("\n");
 		 area1.append(TEXTS[35]);
		   // Prescription rows are queried with the key and the values at indexes 3 and 13. With
		   // no rows, two fallback texts are written; otherwise each row adds its fields 2, 5 and
		   // 6.
		   String[][] ListsPrescriptions = db.queryStringRows(data[0], data[3], data[13]);
  		   try
		   {
	 		   if(ListsPrescriptions.length==0){
	 			   area1.append(TEXTS[16]);
	 			 area1.append(TEXTS[18]);
	 		   }
 		 for(i=0;i<ListsPrescriptions.length;i++ )
 		 {
	     area1.append(TEXTS[16]);
	     area1.append(TEXTS[23]+ ListsPrescriptions[i][2]+"\n");
	     area1.append(TEXTS[23]+ListsPrescriptions[i][5]+TEXTS[25]+ListsPrescriptions[i][6]);
 		 if(n!=0){
  			break;
  		 }
	   	 } 
		   }
		   catch(Exception ex)
		   {
			   throw ex;
		   }
		   // A second table is filtered by the same key. A null first element is treated as no
		   // diagnosis and writes a fallback text; otherwise fields 5 and 6 are shown.
		   String[] ListLabDiagnosis = db.selectFilteredRow(TEXTS[27],TEXTS[20],LabelData[0].getText());
           try
		   {
		   area1.append("\n");
		   area1.append("\n");
		   area1.append(TEXTS[5]);
		   if(ListLabDiagnosis[0]==null){
		   area1.append("\n");
		   area1.append("\n");
		   area1.append(TEXTS[32]);
		   }
		   else
		   {
		   area1.append("\n");
		   area1.append(TEXTS[4]+ListLabDiagnosis[5]);
		   area1.append("\n");
		   area1.append(TEXTS[19]+ListLabDiagnosis[6]);
		   }
 		   }
		   catch(Exception ex)
		   {
			   throw ex;
		   }

		   JPanel MainPanel= new JPanel();
				MainPanel.setLayout(new GridLayout(3, 1));
				MainPanel.add(imageBox);
				MainPanel.add(new JLabel());
				MainPanel.add(new JLabel());

				
		contentPane =(JPanel)getContentPane();
		// With a null layout, each component appears only at the bounds set by placeComponent;
		// components that are never placed, such as the save and print-preview buttons, are not
		// shown.
		contentPane.setLayout(null);
		contentPane.setBorder(BorderFactory.createEtchedBorder());
		placeComponent(contentPane,Name,200,10,460,30);
		placeComponent(contentPane,photoPanel,780,40,100,150);
		placeComponent(contentPane,area1,730,210,150,200);
		placeComponent(contentPane,gridPanel,10,50 ,700,350);
		
		placeComponent(contentPane,CloseButton,400, 420,100,30);
		contentPane.setBackground(new Color(0, 161, 210));
	    top.setBackground(new Color(0, 161, 210));
        photoPanel.setBackground(new Color(0, 161, 210));
		gridPanel.setBackground(new Color(0, 161, 210));
		buttonPanel.setBackground(new Color(0, 161, 210));
		buttonChoose.addActionListener(this);
		buttonDownload.addActionListener(this);
		SaveButton.addActionListener(this);
		PrintPreviewButton.addActionListener(this);
		CloseButton.addActionListener(this);
		SaveButton.setFont(f2);
		PrintPreviewButton.setFont(f2);
		CloseButton.setFont(f2);
		// Replaces the caption of column 8 after the grid is built, overriding the database column
		// name.
		LabelColumn[8].setText(TEXTS[42]);
		setTitle(TEXTS[7]);
	   Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
	   setSize( 900,500);
	    // Centres the 900 by 500 window: on a 1920 by 1080 screen, 1920/2-450 = 510 and 1080/2-250
	    // = 290.
	    setLocation(d.width/2-450,d.height/2-250);
 }
/**
 * Sets absolute bounds before adding, as required by the null layout of the content pane.
 */
private void placeComponent(Container panel,Component c,int x,int y,int width,int height)
			{
	            c.setBounds(x,y,width,height);
	            panel.add(c);
			}
	    /**
	     * Selecting all text on focus means typing replaces a date piece instead of appending to
	     * it.
	     */
	    public void focusGained(FocusEvent e) 
	    {
	 	  if((e.getSource()==LabelData[0]))
	 	  {
   			dateTextField[0].requestFocus();
	 		}
	 	if((e.getSource()==dateTextField[0]))
		 {
	 		dateTextField[0].selectAll();
		 	}
	 	if((e.getSource()==dateTextField[1]))
		 {
		 dateTextField[1].selectAll();
		 	}
	 	if((e.getSource()==dateTextField[2]))
		 {
		 dateTextField[2].selectAll();
		 	}
	 	if((e.getSource()==dateTextField2[0]))
		 {
	 		dateTextField2[0].selectAll();
		 	}
	 	if((e.getSource()==dateTextField2[1]))
		 {
	 		dateTextField2[1].selectAll();
		 	}
	 	if((e.getSource()==dateTextField2[2]))
		 {
	 		dateTextField2[2].selectAll();
		 	}
	 }
	 	/**
	 	 * Clearing the selection on exit keeps a date piece from showing as highlighted when focus
	 	 * returns elsewhere.
	 	 */
	 	public void focusLost(FocusEvent e) 
	 	{
	 
	 		 if((e.getSource()==LabelData[16]))
	 	  {
		dateTextField[0].requestFocus();
	 		}
	 	if((e.getSource()==dateTextField[0]))
		 {
		 dateTextField[0].select(0, 0);
		 	}
	 	if((e.getSource()==dateTextField[1]))
		 {
		 dateTextField[1].select(0, 0);
		 	}
	 	if((e.getSource()==dateTextField[2]))
		 {
		 dateTextField[2].select(0, 0);
		 	}
	 	if((e.getSource()==dateTextField2[0]))
		 {
	 		dateTextField2[0].select(0, 0);
		 	}
	 	if((e.getSource()==dateTextField2[1]))
		 {
	 		dateTextField2[1].select(0, 0);
		 	}
	 	if((e.getSource()==dateTextField2[2]))
		 {
	 		dateTextField2[2].select(0, 0);
		 	}
	 	
	 }
		public void  keyPressed( KeyEvent e)    //when a key is pressed
	    {
		  int key_code=e.getKeyCode();
		  if(key_code ==KeyEvent.VK_ENTER)
		  {
		  // Enter runs the save branch by sending actionPerformed an event whose source is
		  // SaveButton.
		  this.actionPerformed(new ActionEvent( SaveButton, 1,TEXTS[51]) );
		  }
		  if(key_code ==KeyEvent.VK_ESCAPE)
		  {
		 this.setVisible(false);
		  }
	   }
        public void keyTyped(KeyEvent e)    { } // keyTyped()
        /**
         * Focus advances once a piece reaches full length: two characters for day and month, four
         * for year. The last piece of each date moves focus to a value label (index 2 or 10).
         */
        public void keyReleased(KeyEvent e)     //when a key is released
        {
        if((e.getSource()==dateTextField[0])&&(dateTextField[0].getText().length()==2))
	 		{
        	 dateTextField[1].requestFocus();
	 		}
        if((e.getSource()==dateTextField[1])&&(dateTextField[1].getText().length()==2))
		 {
         dateTextField[2].requestFocus();
		 	}
        if((e.getSource()==dateTextField[2])&&(dateTextField[2].getText().length()==4))
		 {
         LabelData[2].requestFocus();
		 	}
        if((e.getSource()==dateTextField2[0])&&(dateTextField2[0].getText().length()==2))
	 		{
        	 dateTextField2[1].requestFocus();
	 		}
        if((e.getSource()==dateTextField2[1])&&(dateTextField2[1].getText().length()==2))
		 {
         dateTextField2[2].requestFocus();
		 	}
        if((e.getSource()==dateTextField2[2])&&(dateTextField2[2].getText().length()==4))
		 {
         LabelData[10].requestFocus();
		 	}
       }
        public void actionPerformed(ActionEvent e) 
        {
          if(e.getSource()==SaveButton)
    	  {
	        	// The three pieces are joined with no separator between them, then stored in the
	        	// label for the first date.
	        	String datefield=dateTextField[0].getText()+""+dateTextField[1].getText()+""+dateTextField[2].getText();
	             LabelData[1].setText(datefield);
    	          String datefield2=dateTextField2[0].getText()+""+dateTextField2[1].getText()+""+dateTextField2[2].getText();
	             LabelData[9].setText(datefield2);
	             // The three combo selections overwrite the labels at indexes 14 to 16 so
	             // submitChanges sees them as new values.
	             LabelData[14].setText(comboBox.getSelectedItem().toString());
	             LabelData[15].setText(comboBox2.getSelectedItem().toString());
	             LabelData[16].setText(comboBox3.getSelectedItem().toString());
    	         for(int i=0;i<cols;i++)
	              { 
	         try
		      {
	         // Null loaded values become a single space, so the equals call in submitChanges is
	         // never made on null.
	         if (data[i]==null)
	             {
	        	 data[i]=" ";
	             }
		      }
		       catch(Exception ex)
			       {
			    	   throw ex; 
			    	   }
	             // Label text is trimmed before comparison, so surrounding spaces alone do not
	             // count as a change.
	             String s=LabelData[i].getText();
	            String   s2=s.trim();
	             LabelData[i].setText(s2);
	              }
   	       // The labels must be updated before this call, because it reads the new values from
   	       // them.
   	       submitChanges();
    	    setVisible(false);
    	       MainPanel2.refreshTable();
    	  }
    	    else if(e.getSource()==PrintPreviewButton)
    	    {
    	    	this.setVisible(false); 
    	    	{
    	    		try
    	    		{
    	    		// The one-row array's row is replaced by a reference to data itself, so the
    	    		// printable sees the loaded values, not the edited labels.
    	    		String[][]data2 =new String[1][19];
    	    		data2[0]=data;
    	    		CardPrintable2 docs1 = new CardPrintable2(data2);
    	    		PageFormat pf = PrinterJob.getPrinterJob().defaultPage();
    	     		Paper p= new Paper(); 
    	     		// Paper units are points (1/72 inch): the printable area starts 36 points from
    	     		// the left and 20 from the top, with a size of 560 by 760.
    	     		p.setImageableArea(36, 20, 560, 760);
    	     		pf.setPaper(p);
    	    		Book book = new Book();
    	    				book.append(docs1, pf);
    	    				PrintPreviewFrame showFrame1 = new PrintPreviewFrame(book);
    	    				showFrame1.setVisible(true);
    		    		}
    	    		catch(Exception ex)
    	    		{
    	    			JOptionPane.showMessageDialog(null,ex.toString());
    	    		}
    	    	
    	    }
    	    } 
 	   else if(e.getSource()==CloseButton)
    	  {
	 		   setVisible(false);
    	  }
        else {
        	try
        	{
	 if(e.getSource()==buttonChoose)
	  {
		 // The chosen file is taken from the static file field after the dialog is created; when
		 // it is still null, nothing is changed.
		 new HelpDialog(TEXTS[52]);
		 if (file==null)
		 return;
	 try
	 {
 		ImageLoader saveFile= new ImageLoader();
	   image = ImageLoader.fetch(TEXTS[33]+LabelData[0].getText());
	 // Saves a new image when none is stored under the key, otherwise replaces the stored one; the
	 // panel then shows the chosen file read directly.
	 if(image == null)
	  {
	 saveFile.save(TEXTS[33]+LabelData[0].getText(), file);
	  }
	  else
	  {
 	 saveFile.replace(TEXTS[33]+LabelData[0].getText(), file);
	  }
	        photoPanel.image = ImageIO.read(file);
		    photoPanel.repaint();
	}
	catch(Exception ex)
	{
 		JOptionPane.showMessageDialog(this,TEXTS[55]);
 		return;
	}
 	 }
 	if(e.getSource()==buttonDownload)
	 { 
 		try
 		{
	    ImageLoader loadFromServer= new ImageLoader();
	    loadFromServer.upload(TEXTS[53],TEXTS[54],TEXTS[33]+LabelData[0].getText());
	     // This local variable shadows the static image field, so only the panel's image changes.
	     Image image= ImageLoader2.load(TEXTS[56], this);
		  photoPanel.image = image;
		    photoPanel.repaint();
 		}
 		  catch(Exception ex)
 		{
 			 JOptionPane.showMessageDialog(this,TEXTS[55]);
	  	}
 	} 
        	}  
        	catch(Exception ex)
        	{
        		throw ex;
        	}  
        }    
} // actionPerformed()
      
/**
 * Starts at index 1 because column 0 holds the key used as the filter for every write. Each
 * changed column is written to the main table and three other tables under the same key. Any
 * failure stops the loop and shows the exception text instead of the success message.
 */
private void submitChanges() {
         String s="";
	    try
	    {
	    	db=new RecordStore();
	    	System.out.println(TEXTS[45]+data[9]);
	    	System.out.println(TEXTS[50]+LabelData[9].getText());
         for(int i=1;i<cols;i++)
         {
	        if (!data[i].equals(LabelData[i].getText()))
	        {	 
	        String newData=LabelData[i].getText();
	        System.out.println(TEXTS[49]+columns[i]+TEXTS[44]+newData);
	         s= db.insertRecord(TableName, TEXTS[20],LabelData[0].getText(), columns[i], newData);
	        	 s=s+ db.insertRecord(TEXTS[43], TEXTS[20],LabelData[0].getText(), columns[i], newData);
	             s=s+db.insertRecord(TEXTS[48], TEXTS[20],LabelData[0].getText(), columns[i], newData);
	             s=s+db.insertRecord(TEXTS[46], TEXTS[20],LabelData[0].getText(), columns[i], newData);
	        }
         }
 JOptionPane.showMessageDialog(this,TEXTS[47]);
	    }catch(Exception e){JOptionPane.showMessageDialog(this,e.toString());}
	  
	}
   }
