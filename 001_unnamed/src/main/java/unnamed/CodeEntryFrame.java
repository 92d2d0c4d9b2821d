/*
 * Builds a full-screen Swing entry form whose text fields are named after the column names
 * `RecordStore` returns for `dataPath`. A few read-only fields are pre-filled from a row looked up
 * in `settingsPath`, and field 0 gets the next id. Two rows of three small AWT `TextField`s (two,
 * two and four characters) collect two composite values, and focus moves along them as they fill.
 * Submitting joins each row into `fields[5]` and `fields[6]`, upper-cases every field, inserts the
 * row and opens a fresh `CodeEntryFrame` before hiding this one. All components are static, so
 * each new frame rebinds the state that the listeners read. All UI text comes from the `strings`
 * table that the static block fills.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import start_up.victors;

public class CodeEntryFrame extends JFrame
  implements ActionListener, KeyListener, FocusListener
{
 
	private static final long serialVersionUID = 1L;
	/**
	 * Static and shared by every instance; submit passes `fields[2]`'s text as the next frame's
	 * `settingsPath`, so the settings row can change from frame to frame.
	 */
	private static String dataPath, settingsPath;
  /**
   * `fieldNames` is the column list and sets `fieldCount`; `fieldValues` is the settings row, and
   * only its entries 2, 0 and 3 are read.
   */
  private static String[] fieldNames, fieldValues;
  private static JLabel[] labels;   
  private static JTextField[] fields;   
  /**
   * Three-part inputs whose text is joined on submit, last part first, into `fields[5]`
   * (`groupOneFields`) and `fields[6]` (`groupTwoFields`).
   */
  private static TextField[] groupOneFields;   
  private static TextField[] groupTwoFields;   
  private static JPanel fieldsPanel, buttonPanel;      
  private static JButton submitButton, clearButton, closeButton;      
  private static int fieldCount;   
  private Container contentPane = getContentPane();
  /**
   * Replaced by a new `RecordStore` in both the constructor and `verifyEntries`.
   */
  public static RecordStore service;
  private static JMenuBar menuBar;
  private static JComboBox<String> typeCombo, yearCombo;
  
   /**
    * Lays out the form, then fills the id and default values; the layout indexes `fields` 0 to 13,
    * so `fieldNames` needs at least 14 names and `fieldValues` at least 4 entries.
    */
   public CodeEntryFrame(String dataPath, String settingsPath)
   {
      setIconImage( victors.x );
      
      CodeEntryFrame.dataPath = dataPath;
      CodeEntryFrame.settingsPath = settingsPath;
      
      
      typeCombo = new JComboBox<String>();
      yearCombo = new JComboBox<String>();
      
      typeCombo.addItem(strings[10]);
      typeCombo.addItem(strings[14]);
      typeCombo.addItem(strings[2]);
      typeCombo.addItem(strings[9] );
      
     for(int i = 2000; i < 2100; i++){
    	 String first = "" + i;
    	 String second = "" + (i + 1);
    	 yearCombo.addItem(first + "" + second);
    	 
     }
      
     menuBar = new JMenuBar();
     menuBar.addKeyListener(this);
     setJMenuBar(menuBar);
    
     JMenu labelBtn = new JMenu(strings[15] );
       menuBar.add(labelBtn);
       
       
       
       groupOneFields = new TextField[3];
       groupTwoFields = new TextField[3];
       
	   groupOneFields[0] = new TextField(5);
	   groupOneFields[1] = new TextField(5);
	   groupOneFields[2] = new TextField(5);
	   groupTwoFields[0] = new TextField(5);
	   groupTwoFields[1] = new TextField(5);
	   groupTwoFields[2] = new TextField(5);
	   
	   // These start holding one space, so their length starts at 1; `focusGained` selects it so
	   // the first typed key replaces it.
	   groupTwoFields[0].setText(" ");
	 groupTwoFields[1].setText(" ");
	 groupTwoFields[2].setText(" ");
	   
     
     groupOneFields[0].addKeyListener(this);
     groupOneFields[1].addKeyListener(this);
     groupOneFields[2].addKeyListener(this);
     groupTwoFields[0].addKeyListener(this);
     groupTwoFields[1].addKeyListener(this);
     groupTwoFields[2].addKeyListener(this);
     
     groupOneFields[0].addFocusListener(this);
     groupOneFields[1].addFocusListener(this);
     groupOneFields[2].addFocusListener(this);
     groupTwoFields[0].addFocusListener(this);
     groupTwoFields[1].addFocusListener(this);
     groupTwoFields[2].addFocusListener(this);
     
     
     JPanel groupOne = new JPanel();	
     groupOne.setLayout( new GridLayout( 1, 2 ) );	
     groupOne.add( groupOneFields[0] );		
     groupOne.add( new JLabel(strings[16] ) );	
   
     JPanel groupTwo = new JPanel();	
     groupTwo.setLayout( new GridLayout( 1, 2 ) );	
     groupTwo.add( groupOneFields[1] );		
     groupTwo.add( new JLabel(strings[16] ) );	
   
     JPanel dateOfBirth = new JPanel();	
     dateOfBirth.setLayout( new GridLayout( 1, 3 ) );	
     dateOfBirth.add( groupOne );
     dateOfBirth.add( groupTwo );
     dateOfBirth.add( groupOneFields[2] );		
   
     JPanel xp = new JPanel();	
     xp.setLayout( new GridLayout( 1, 2 ) );	
     xp.add( groupTwoFields[0] );		
     xp.add( new JLabel(strings[16] ) );
   
     JPanel xr = new JPanel();	
     xr.setLayout( new GridLayout( 1, 2 ) );	
     xr.add( groupTwoFields[1] );		
     xr.add( new JLabel(strings[16] ) );
   
     JPanel x = new JPanel();	
     x.setLayout( new GridLayout( 1, 3 ) );	
     x.add( xp );
     x.add( xr );
     x.add( groupTwoFields[2] );		

     fieldsPanel = new JPanel();
           
     submitButton = new JButton(strings[0]);
     clearButton = new JButton(strings[7]);
     closeButton = new JButton(strings[19]);
    
     try
     {
          // On failure the error frame is shown and the constructor returns with nothing laid out,
          // leaving an empty frame.
          service = new RecordStore();         
          
          fieldNames = service.getColumnNames(dataPath, strings[5]);
          
          fieldValues = service.selectFilteredRow(strings[11], strings[12], settingsPath);
     }
     catch(Exception e)
     { new MessageFrame2(e.toString()).setVisible(true); return; }
     
     if (fieldNames == null) return; // the column-name lookup failed
     // Sizes `labels` and `fields`, and bounds the upper-case and clear loops in
     // `actionPerformed`.
     fieldCount = fieldNames.length;
     
     labels = new JLabel[ fieldCount ];
     fields = new JTextField[ fieldCount ];
    
     Font myFont = new Font(strings[3],Font.PLAIN,16);
     Font myBigFont = new Font(strings[3],Font.BOLD,28);
     Font myOtherFont = new Font(strings[3],Font.BOLD,18);
    
     for(int i=0; i < fieldCount; i++)
     {
        // Each label is a fixed prefix from the `strings` table followed by the column name.
        labels[i] = new JLabel(strings[4]+ fieldNames[i]);
        fields[i] = new JTextField(10);
        fields[i].addKeyListener(this);
        fields[i].addFocusListener(this);
      labels[i].setFont(myFont);
      fields[i].setFont(myFont);
     }
  
    JLabel nc = new JLabel(" ");
     JLabel nc3 = new JLabel(strings[8]);
     JLabel nc2 = new JLabel(strings[1]);
     JLabel n23 = new JLabel("");
     JLabel n24 = new JLabel("");
     JLabel n25 = new JLabel("");
     JLabel n26 = new JLabel("");

     nc.setFont(myBigFont);
     nc3.setFont(myOtherFont);
     nc2.setFont(myFont);
     nc.setForeground(Color.blue);
     nc3.setForeground(Color.blue);
     groupOneFields[0].setFont(myFont);
     groupOneFields[1].setFont(myFont);
     groupOneFields[2].setFont(myFont);
     groupTwoFields[0].setFont(myFont);
     groupTwoFields[1].setFont(myFont);
     groupTwoFields[2].setFont(myFont);
  
     // Header: a 3x3 grid whose first two rows centre two blue titles between blank labels, and
     // whose third row starts with the id label and `fields[0]`; `newPanelA` stacks it over an
     // empty panel.
     JPanel newPanel= new JPanel();
     newPanel.setLayout(new GridLayout(3, 3));
     JPanel lastPanel = new JPanel();
     JPanel newPanelA = new JPanel();
     newPanelA.setLayout(new GridLayout(2,1));
     newPanelA.add(newPanel);
     newPanelA.add(lastPanel);
     

  newPanel.add(n23);
  newPanel.add(nc);
  newPanel.add(n24);

  newPanel.add(n25);
  newPanel.add(nc3);
  newPanel.add(n26);



     
  JPanel nameOfBank = new JPanel();
  nameOfBank.setLayout(new GridLayout(1,2) );
  nameOfBank.add(nc2);
  nameOfBank.add(fields[0]);

  newPanel.add(nameOfBank);

  newPanel.add(new JLabel(""));
  newPanel.add(new JLabel(""));
     
     fieldsPanel = new JPanel();
     // The 5x6 grid holds exactly 30 cells: 8 from the first loop, 4 for the two composite rows, 8
     // from the second loop, 6 for indexes 11 to 13, then 4 blanks.
     fieldsPanel.setLayout(new GridLayout(5,6));
     
     // The settings row fills columns 1 to 3 out of order (`fieldValues` index 2, 0, 3); these
     // stay read-only, and `fields[2]` becomes the next frame's `settingsPath`.
     fields[1].setText(fieldValues[2]);
     fields[2].setText(fieldValues[0]);
     fields[3].setText(fieldValues[3]);
     
     fields[1].setEditable(false);
     fields[1].setForeground(Color.blue);
     fields[2].setEditable(false);
     fields[2].setForeground(Color.blue);
     fields[3].setEditable(false);
     fields[3].setForeground(Color.blue);
     
       
     // Adds label/field pairs 1 to 4; `fields[4]` is the first editable field and where focus
     // returns.
     for(int i=1; i<5; i++)
    {
       fieldsPanel.add( labels[i] );
       fieldsPanel.add( fields[i] );
    }
     
     
    
    // Columns 5 and 6 show their composite panels instead of `fields[5]` and `fields[6]`, which
    // are only filled on submit.
    fieldsPanel.add(labels[5]);
    fieldsPanel.add(dateOfBirth);
    
    fieldsPanel.add(labels[6]);
    fieldsPanel.add(x);
  
    for(int i=7; i<11; i++)
    {
       fieldsPanel.add( labels[i] );
       fieldsPanel.add( fields[i] );
    }

    // Column 11 shows the combo box; `fields[11]` gets the selected item on submit.
    fieldsPanel.add(labels[11]);
    fieldsPanel.add(typeCombo);
     
    fieldsPanel.add(labels[12]);
    fieldsPanel.add(fields[12]);

    fieldsPanel.add(labels[13]);
    fieldsPanel.add(fields[13]);
    
  
    for(int i=0; i<4; i++)
       fieldsPanel.add( new JLabel("") );
    

    
    JPanel centrePanel = new JPanel();
    centrePanel.setLayout( new GridLayout( 2, 1) );
    
    centrePanel.add(fieldsPanel);
    centrePanel.add(new JLabel(""));
    
      
      // The content pane's layout constraint names for the three areas also come from the
      // `strings` table.
      contentPane.add(newPanelA, strings[6] );
      contentPane.add(centrePanel, strings[17] );
            
      buttonPanel = new JPanel();        
      buttonPanel.add(submitButton);
      buttonPanel.add(clearButton);
     buttonPanel.add(closeButton);
      
      JPanel buttons = new JPanel();
      JPanel buttons2 = new JPanel();
      JPanel buttons3 = new JPanel();
      buttons2.setLayout( new GridLayout(3,1) );
      buttons2.add(buttons);
      buttons2.add(buttonPanel);
      buttons2.add(buttons3);

      
      contentPane.add( buttons2, strings[13] );
      
      submitButton.addActionListener(this);
     clearButton.addActionListener(this);
     closeButton.addActionListener(this);
     
      submitButton.setFont(myOtherFont);
     clearButton.setFont(myOtherFont);
     closeButton.setFont(myOtherFont);
     setTitle(strings[21]);
     
contentPane.setBackground(Color.yellow);
     
              // Outside the try block, so an exception from `nextId` leaves the constructor
              // uncaught.
              int id = service.nextId(dataPath,strings[20]);
              String sId = "" + id;        
        fields[0].setText(sId); 
     
     Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

     // Full screen width, and screen height less 30 pixels.
     setSize(dim.width,dim.height-30); 
    
     fields[12].setText(strings[18]);
    
     fields[4].requestFocus();
     
     typeCombo.addKeyListener(this);
     yearCombo.addKeyListener(this);

   }

   /**
    * A gained focus on read-only `fields[1]` is sent on to `fields[4]`; the other listed fields
    * select their text so typing replaces it.
    */
   public void focusGained(FocusEvent e){
     if(e.getSource() == fields[1])
        fields[4].requestFocus();
    if(e.getSource() == fields[0])
        fields[0].selectAll();
    if(e.getSource() == groupOneFields[0])
       groupOneFields[0].selectAll();
    if(e.getSource() == groupOneFields[1])
      groupOneFields[1].selectAll();
    if(e.getSource() == groupOneFields[2])
       groupOneFields[2].selectAll();
    if(e.getSource() == groupTwoFields[0])
       groupTwoFields[0].selectAll();
    if(e.getSource() == groupTwoFields[1])
      groupTwoFields[1].selectAll();
    if(e.getSource() == groupTwoFields[2])
       groupTwoFields[2].selectAll();
   }

   /**
    * Leaving `fields[13]` wraps focus back to `fields[4]`; the part fields drop their selection
    * with `select(0,0)`.
    */
   public void focusLost(FocusEvent e){
     if(e.getSource() == fields[13])
        fields[4].requestFocus();
     if(e.getSource() == groupOneFields[0])
           groupOneFields[0].select(0,0);
        if(e.getSource() == groupOneFields[1])
          groupOneFields[1].select(0,0);
        if(e.getSource() == groupOneFields[2])
           groupOneFields[2].select(0,0);
        if(e.getSource() == groupTwoFields[0])
           groupTwoFields[0].select(0,0);
        if(e.getSource() == groupTwoFields[1])
          groupTwoFields[1].select(0,0);
        if(e.getSource() == groupTwoFields[2])
           groupTwoFields[2].select(0,0);
   
   }


      /**
       * Enter on the combo moves to `fields[12]`; Enter on any other listened component submits
       * through a synthetic event whose source is `submitButton`, so `actionPerformed` takes the
       * submit branch. Escape hides the frame and shows the main window.
       */
      public void keyPressed(KeyEvent ke){ 
    int c = ke.getKeyCode(); 
    if(ke.getSource() == typeCombo){

      if(c == KeyEvent.VK_ENTER)
         this.fields[12].requestFocus();
    }else{

    if(c == KeyEvent.VK_ENTER) 
    {
      actionPerformed(new ActionEvent(submitButton , 
         1, strings[0] ));
    }

    if(c == KeyEvent.VK_ESCAPE) 
    { 
      setVisible(false); 
      CardSync.showMainWindow();

    }}
}
      
      
      /**
       * Runs on key release, after the character is in the field, so the length includes it. For
       * example, typing "1" then "2" into `groupOneFields[0]` gives length 2 and moves focus on.
       * The chain is 2, 2, 4 characters, then 2, 2, 4, then `fields[7]`.
       */
      public void keyReleased(KeyEvent ke){
          if(ke.getSource() == groupOneFields[0]){
             if(groupOneFields[0].getText().length() == 2)
                groupOneFields[1].requestFocus();
          }
          if(ke.getSource() == groupOneFields[1]){
             if(groupOneFields[1].getText().length() == 2)
                groupOneFields[2].requestFocus();
          }
          if(ke.getSource() == groupOneFields[2]){
             if(groupOneFields[2].getText().length() == 4)
                groupTwoFields[0].requestFocus();
          }
          if(ke.getSource() == groupTwoFields[0]){
             if(groupTwoFields[0].getText().length() == 2)
                groupTwoFields[1].requestFocus();
          }
          if(ke.getSource() == groupTwoFields[1]){
             if(groupTwoFields[1].getText().length() == 2)
                groupTwoFields[2].requestFocus();
          }
          if(ke.getSource() == groupTwoFields[2]){
             if(groupTwoFields[2].getText().length() == 4)
                fields[7].requestFocus();
          }
      }
      

   public void keyTyped(KeyEvent ke) { }

   /**
    * Dispatches by event source; `keyPressed` reuses this for Enter.
    */
   public void actionPerformed(ActionEvent e) 
   {

      if(e.getSource() == submitButton) 
      {    	
  		// Parts are joined in reverse order; for example "07", "03", "1990" give "19900307".
  		String x = groupOneFields[2].getText()+ ""+ groupOneFields[1].getText()+""+groupOneFields[0].getText();
  		fields[5].setText(x);
  		
  		x = groupTwoFields[2].getText()+ ""+ groupTwoFields[1].getText()+ ""+groupTwoFields[0].getText();
  		fields[6].setText(x);
  		
  		// Trims and upper-cases every column, including the two joined values.
  		for(int i = 0; i < fieldCount; i++)	{
  	  		String s = fields[i].getText().trim();
  	  		fields[i].setText(  s.toUpperCase());
  	  	}
         	
    	  		// Set after the upper-case loop, so the combo text is stored as shown.
    	  		fields[11].setText(typeCombo.getSelectedItem().toString());
    	   
         // `verifyEntries` reports its own errors and returns normally, so the next frame opens
         // even if the insert failed.
         verifyEntries(); 
         
         // The new frame rebinds every static component before this one hides, so only the new
         // frame's fields stay reachable.
         new CodeEntryFrame(dataPath,fields[2].getText()).setVisible( true );
          
         setVisible(false);   
      }
      else if(e.getSource() == clearButton)
      {
         // Empties every column, including the id and read-only fields, but not the part fields or
         // the combo box.
         for(int i=0; i<fieldCount; i++){
            fields[i].setText("");
         }	
      }
      else if(e.getSource() == closeButton)
      {        
         setVisible(false);
         CardSync.showMainWindow();
      }
   } 
   
   /**
    * Copies field texts in column order into one row and inserts it into `dataPath`. It shows a
    * dialog with the result or with the exception text, and never rethrows.
    */
   private void verifyEntries() 
   {    
      try
      {
          String[] entries = new String[fieldCount];

          for(int i=0; i<entries.length; i++)   
             entries[i] = fields[i].getText();

          service = new RecordStore();
          
          String string = service.insertRow(dataPath, entries);

          if(string.startsWith(""))
          {
               JOptionPane.showMessageDialog(this, strings[22]);
               return;     
          }
          else
            JOptionPane.showMessageDialog(this, strings[23]);    
      }
      catch(Exception e)
      {                             
         JOptionPane.showMessageDialog(this, e.toString());
      } 
   }
   
   // Decodes the 24 UI strings, each XORed with a repeating five-value key
   static {
       // 24 slots, one per index 0 to 23 used by the class.
       final String[] prog = new String[24];
       int i = 0;
       // Starts at -1 so the first pass takes the default case, which fills slot 0 and sets
       // `counter` to 0.
       int counter = -1;
       String value = "";
           while (true) {
           char[] chars = value.toCharArray();
           // `pos % 5` chooses the key value; for example, position 7 gives 7 % 5 = 2, so value
           // 102.
           for(int pos = 0; pos < chars.length; pos++) {
               int enc;
               switch (pos % 5) {
               case 0: enc = 78; break;
               case 1: enc = 110; break;
               case 2: enc = 102; break;
               case 3: enc = 111; break;
               default: enc = 67; break;
               }
               chars[pos] = (char) (chars[pos] ^ enc);
           }
           value = new String(chars).intern();
           // `counter` k stores into slot k+1 and moves on; case 22 stores slot 23 and breaks out,
           // so each slot is written once.
           switch(counter){
           case 0: prog[i]=value;i=2;value="";counter=1;continue;
           case 1: prog[i]=value;i=3;value="";counter=2;continue;
           case 2: prog[i]=value;i=4;value="";counter=3;continue;
           case 3: prog[i]=value;i=5;value="";counter=4;continue;
           case 4: prog[i]=value;i=6;value="";counter=5;continue;
           case 5: prog[i]=value;i=7;value="";counter=6;continue;
           case 6: prog[i]=value;i=8;value="";counter=7;continue;
           case 7: prog[i]=value;i=9;value="";counter=8;continue;
           case 8: prog[i]=value;i=10;value="";counter=9;continue;
           case 9: prog[i]=value;i=11;value="";counter=10;continue;
           case 10: prog[i]=value;i=12;value="";counter=11;continue;
           case 11: prog[i]=value;i=13;value="";counter=12;continue;
           case 12: prog[i]=value;i=14;value="";counter=13;continue;
           case 13: prog[i]=value;i=15;value="";counter=14;continue;
           case 14: prog[i]=value;i=16;value="";counter=15;continue;
           case 15: prog[i]=value;i=17;value="";counter=16;continue;
           case 16: prog[i]=value;i=18;value="";counter=17;continue;
           case 17: prog[i]=value;i=19;value="";counter=18;continue;
           case 18: prog[i]=value;i=20;value="";counter=19;continue;
           case 19: prog[i]=value;i=21;value="";counter=20;continue;
           case 20: prog[i]=value;i=22;value="";counter=21;continue;
           case 21: prog[i]=value;i=23;value="";counter=22;continue;
           case 22: prog[i]=value;break;
           default: prog[i]=value;i=1;value="";counter=0;continue;
           }
           break;
       }
       // Done in the static initializer, so the table is complete before any constructor reads it.
       strings = prog;
   }
   /**
    * A plain assignment before the textual declaration is legal in Java; as `static final` it is
    * assigned only in the block above.
    */
   private static final String[] strings;

}
