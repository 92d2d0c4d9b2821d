/*
 * Builds a full-screen Swing panel for one record category: a button bar, a search row and a
 * content area that holds a TablePanel2 table. The category text passed to the constructor decides
 * which buttons are placed, which tooltips and captions they get, and which branch each action
 * takes. Every click goes through actionPerformed, which checks accessLevel and category, then
 * opens an editor, detail or message window or builds a java.awt.print Book shown in a
 * DialogFrame. Most fields are static, so each new panel overwrites them and static showResults
 * works on the latest values. Batch printing sets pendingAction before starting a thread that runs
 * run(); every UI text comes from the messages table, unmasked once when the class loads.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import start_up.GameBoard;
import start_up.victors;

/**
 * The panel is its own listener for every button and for the search field's key and text events,
 * and it is also the Runnable for the batch-print thread, so event handling and printing share the
 * same fields.
 */
public class RecordPanel extends JPanel implements ActionListener,KeyListener,TextListener,Runnable {
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * The buttons are static, so each construction replaces them. actionPerformed compares
	 * ev.getSource() with these references, so a button from an earlier panel no longer matches
	 * any branch unless its action command does.
	 */
	private static JButton newButton,openButton,saveButton,menuButton,refreshButton;
	private static JButton exitButton,printButton,helpButton,closeButton;
	private static JButton findButton,insertButton,backButton,yesButton,clearButton;
	private static JButton deleteButton,previewButton,printPreviewButton,exportButton;
	
	
	/**
	 * Each icon is built in the constructor from a static field of victors; the icons are per
	 * instance, unlike the buttons that show them.
	 */
	private ImageIcon newIcon,openIcon,saveIcon,menuIcon,refreshIcon,exitIcon;
	private ImageIcon printIcon,helpIcon,closeIcon,findIcon,insertIcon,backIcon,yesIcon;
	private ImageIcon clearIcon,deleteIcon,previewIcon,printPreviewIcon,exportIcon;
	
		
	/**
	 * Panels for the title row, the search row and the grid; of these, only searchPanel receives
	 * components in the shown code.
	 */
	private static JPanel barPanel,toolbarPanel,gridPanel,searchPanel; 
	/**
	 * Column names that DataLoader returns for the category. For a category matching none of the
	 * listed texts, the captions use the entries at indices 2, 3 and 4, so such a category needs
	 * at least five names.
	 */
	private String[] detailLabels;
	/**
	 * These are static and set by every constructor. showResults and the print helpers read them
	 * without an instance, so they always reflect the panel built last.
	 */
	public static String category,title,subject,source;
	public static String dataFile;
	/**
	 * Permission level: exactly 3 is needed for insert, the menu editors and the detail views; 2
	 * or more for new, preview, print and export. Any lower value gets a MessageFrame.
	 */
	public int accessLevel; 
	/**
	 * Selects the batch in run(): 1 labels, 2 slips, 3 tickets, 4 cards. A printSelected method
	 * sets it just before starting printThread, and the constructor sets it back to 0.
	 */
	private static int pendingAction;
    /**
     * keyPressed writes it and keyReleased reads it, so the release handler acts on the code of
     * the most recent key press, not the key being released.
     */
    private static int lastKeyCode;
    /**
     * Used by the constructor and by printRecord and printRecords; the combined-report methods and
     * keyReleased each create their own local DataLoader instead.
     */
    private DataLoader dataLoader;
    private static JPanel contentPanel;
    /**
     * The single open suggestion popup; keyReleased disposes it before opening a new one, and a
     * Backspace press only hides it.
     */
    private QueryResultFrame suggestionWindow;
    /**
     * An AWT TextField, not a Swing field, which is why the panel attaches a TextListener as well
     * as a KeyListener.
     */
    public static TextField searchField;
    /**
     * valueLabel and codeLabel start empty, and nothing in this class writes them afterwards, yet
     * almost every action passes their text on. statusLabel is taken from LoadingFrame while a
     * batch prints.
     */
    public static JLabel valueLabel,codeLabel,statusLabel,countLabel;
    /**
     * The one window this panel tracks. actionPerformed disposes it at the start of every action,
     * so opening a new window closes the previous one.
     */
    public static JFrame currentWindow;
    /**
     * Background thread for batch printing; it runs this panel's run() at minimum priority.
     */
    private static Thread printThread;
    /**
     * The progress bar is borrowed from LoadingFrame's static field when a batch starts, and run()
     * raises it by one for each page.
     */
    private static JProgressBar progressBar;
    /**
     * Starts as an empty JPanel so that keyPressed can hide it before any table exists;
     * showResults replaces it with a TablePanel2.
     */
    private static JPanel resultPanel;
    /**
     * Every caption, tooltip, category code and dialog text in the class is looked up here by
     * index after unmasking.
     */
    private static final String[] messages;
    
    static {
        // the texts are stored masked; each character is XORed with a repeating five-value key
        String[] masked = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        // The output array is the same length as the masked array, so each index in messages
        // refers to the same entry in both.
        messages = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] chars = masked[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                // The key value depends only on the character's position modulo 5. For example,
                // position 7 gives 7 % 5 = 2, so mask 86; position 10 gives 0, so mask 72.
                switch (k % 5) {
                    case 0:
                        mask = 72;
                        break;
                    case 1:
                        mask = 6;
                        break;
                    case 2:
                        mask = 86;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    default:
                        mask = 6;
                        break;
                }
                // XOR with the same key is its own inverse, so this one step both masks and
                // unmasks; only the low byte of each char changes, because every key value is
                // below 128.
                chars[k] = (char) (chars[k] ^ mask);
            }
            // Interning lets identical texts share one String instance; the category tests below
            // still compare with equals, so they do not depend on this.
            messages[n] = new String(chars).intern();
        }
    }
    
	
	    /**
	     * Builds the whole panel in a fixed order: the static state first, then the icons, buttons
	     * and tooltips, then the category-dependent layout, and finally the absolutely placed main
	     * panel. It ends by collapsing the GameBoard split pane.
	     */
	    public RecordPanel(String category,String title,String subject, String source,int accessLevel)  {
		super();
		// Clears any batch mode left by an earlier panel before this panel's listeners can run.
		pendingAction = 0;	
		
	    RecordPanel.category = category;
	    RecordPanel.title = title;
		RecordPanel.subject = subject;
		this.accessLevel = accessLevel;
		RecordPanel.source = source;
		countLabel = new JLabel("");
		dataLoader = new DataLoader();
		// The column names are fetched for the category here; keyReleased later fetches names for
		// source instead.
		detailLabels = dataLoader.getColumnNames(category,"");
        searchPanel = new JPanel();
        resultPanel = new JPanel();
        searchField = new TextField(10);
        valueLabel = new JLabel("");
        codeLabel = new JLabel("");
        // The panel listens to the search field directly, so keystrokes in the field drive the
        // suggestion popup through keyPressed and keyReleased.
        searchField.addTextListener(this);
        searchField.addKeyListener(this);
        contentPanel = new JPanel();
	      
        // Every icon is built before any button, because each button constructor takes its icon.
        newIcon = new ImageIcon(victors.newIcon);
        openIcon = new ImageIcon(victors.openIcon);
        saveIcon = new ImageIcon(victors.saveIcon);
        menuIcon = new ImageIcon(victors.menuIcon);
        refreshIcon = new ImageIcon(victors.refreshIcon);
        exitIcon = new ImageIcon(victors.exitIcon);
        printIcon = new ImageIcon(victors.printIcon);
        helpIcon = new ImageIcon(victors.helpIcon);
        closeIcon = new ImageIcon(victors.closeIcon);
        findIcon = new ImageIcon(victors.findIcon);
        insertIcon = new ImageIcon(victors.insertIcon);
        backIcon = new ImageIcon(victors.backIcon);
        yesIcon = new ImageIcon(victors.yesIcon);
        clearIcon = new ImageIcon(victors.clearIcon);
        deleteIcon = new ImageIcon(victors.deleteIcon);
        previewIcon = new ImageIcon(victors.previewIcon);
        // printPreviewIcon and exportIcon are two separate ImageIcon objects built from the same
        // victors.reportIcon value.
        printPreviewIcon =  new ImageIcon(victors.reportIcon);
        exportIcon =  new ImageIcon(victors.reportIcon);	
	        
        newButton = new JButton(messages[62],newIcon);
        openButton = new JButton(messages[38],openIcon);
        saveButton = new JButton(messages[54],saveIcon);
        menuButton = new JButton(messages[68],menuIcon);
        refreshButton = new JButton(messages[31],refreshIcon);
        exitButton = new JButton(messages[52],exitIcon);
        printButton = new JButton(messages[64],printIcon);
        helpButton = new JButton(messages[46],helpIcon);
        closeButton = new JButton(messages[76],closeIcon);
        // findButton and yesButton are built with an icon only, so they show no text and fire an
        // empty action command unless one is set.
        findButton = new JButton(findIcon);
        insertButton = new JButton(messages[22],insertIcon);        
        backButton = new JButton(messages[78],backIcon);
        yesButton = new JButton(yesIcon);
        clearButton = new JButton(messages[74],clearIcon);
        deleteButton = new JButton(messages[57],deleteIcon);
        previewButton = new JButton(messages[40],previewIcon);
        printPreviewButton = new JButton(messages[79],printPreviewIcon);
        exportButton = new JButton(messages[63],exportIcon);
		        
        newButton.setToolTipText(messages[70]);
        newButton.setMnemonic('N');
        // The Open tooltip is two message texts with the subject passed to the constructor placed
        // between them.
        openButton.setToolTipText(messages[44]+subject+messages[60]);
        openButton.setMnemonic('O');
        saveButton.setToolTipText(messages[81]);
        saveButton.setMnemonic('S');
        menuButton.setToolTipText(messages[43]);
        menuButton.setMnemonic('M');
        refreshButton.setToolTipText(messages[33]);
        refreshButton.setMnemonic('R');
        exitButton.setToolTipText(messages[50]);
        exitButton.setMnemonic('E');
        
         // The category texts at index 73 and index 17 get their own tooltips; every other
         // category gets the default print tooltips. Mnemonic 'N' is set again for the same
         // button, so this branch changes only the tooltip texts.
         if (category.equals(messages[73])){
        	newButton.setToolTipText(messages[67]);
        	newButton.setMnemonic('N');
    	    previewButton.setToolTipText(messages[69]);
            previewButton.setMnemonic('Z');
        }
        else if (category.equals(messages[17])){
        	printButton.setToolTipText(messages[42]);
    	    printButton.setMnemonic('P');
    	    printPreviewButton.setToolTipText(messages[29]);
    	    printPreviewButton.setMnemonic('M');
        }
        else {
            printButton.setToolTipText(messages[34]);
    	    printButton.setMnemonic('P');
    	    printPreviewButton.setToolTipText(messages[82]);
    	    printPreviewButton.setMnemonic('M');
        }
        
        helpButton.setToolTipText(messages[45]);
        helpButton.setMnemonic('H');
        closeButton.setToolTipText(messages[56]);
        closeButton.setMnemonic('C');
        findButton.setToolTipText(messages[35]);
        findButton.setMnemonic('F');
        insertButton.setToolTipText(messages[27]);
        insertButton.setMnemonic('I');
        backButton.setToolTipText(messages[30]);
        backButton.setMnemonic('B');
        yesButton.setToolTipText(messages[32]);
        yesButton.setMnemonic('Y');
        clearButton.setToolTipText(messages[59]);
        clearButton.setMnemonic('A');
        deleteButton.setToolTipText(messages[41]);
        deleteButton.setMnemonic('D');
        exportButton.setToolTipText(messages[49]);
               
        // Fixed grid sizes: searchPanel has five cells for its caption, field, spacer, caption and
        // valueLabel.
        searchPanel.setLayout(new GridLayout(1,5));
        
        barPanel = new JPanel();
        barPanel.setLayout(new GridLayout(1,3));
        
        toolbarPanel = new JPanel();
        toolbarPanel.setLayout(new GridLayout(1,5));
        
        gridPanel = new JPanel();
        gridPanel.setLayout(new GridLayout(4,1));
        
        JPanel buttonPanel = new JPanel();
      
        // GridLayout keeps two rows and adds columns as needed. Nine buttons are always placed:
        // the default category adds print and print preview, giving ten buttons, 2 by 5. Category
        // 11 adds open, print, print preview, insert and export, giving fourteen buttons, 2 by 7.
        buttonPanel.setLayout(new GridLayout(2,5));
        
        buttonPanel.add(newButton);
        
        if (category.equals(messages[73])){
        	buttonPanel.add(previewButton);
        }
        
        // The Open button appears only for the category texts at indices 5, 14, 11 and 2, which
        // are also the categories that actionPerformed opens a ResultWindow for.
        if (category.equals(messages[5])||category.equals(messages[14])||
        category.equals(messages[11])||category.equals(messages[2])){
        	buttonPanel.add(openButton);
        }
        
        buttonPanel.add(saveButton);
        buttonPanel.add(menuButton);
        buttonPanel.add(refreshButton);  
        
        // Print and print preview are left out for six categories; every other category shows
        // both.
        if (!category.equals(messages[61])&&!category.equals(messages[26])&&
        !category.equals(messages[24])&&!category.equals(messages[75])&&
        !category.equals(messages[73])&&!category.equals(messages[2])){
           buttonPanel.add(printButton);
           buttonPanel.add(printPreviewButton);
		}
        
        // Insert and export are placed only for the categories at indices 11 and 53; export's
        // handler acts only for 11.
        if (category.equals(messages[11])||category.equals(messages[53])){
           buttonPanel.add(insertButton);
           buttonPanel.add(exportButton);
		}
        
        buttonPanel.add(clearButton);     
        buttonPanel.add(helpButton);
        buttonPanel.add(closeButton); 
        buttonPanel.add(exitButton);  
        
        
        JPanel flowPanel = new JPanel();
        
        JPanel flowPanel2 = new JPanel();
        flowPanel.setLayout(new GridLayout(2,1));
        flowPanel2.setLayout(new GridLayout(1,5));
        
        JLabel label,space1,space2;
        // Default caption for the info row; the chain below may replace it, and any category it
        // does not list gets the same prefix followed by detailLabels[4].
        label = new JLabel(messages[72]);
        
        // The four branches choose among three fixed captions; the last branch builds its caption
        // from the category's own column name.
        if (category.equals(messages[39]))
        	label = new JLabel(messages[72]);     
        else if (category.equals(messages[61])||category.equals(messages[26])||category.equals(messages[75]))
             label = new JLabel(messages[55]); 
        else if (category.equals(messages[17])||category.equals(messages[11])||category.equals(messages[14])
        ||category.equals(messages[73])||category.equals(messages[53]))
        	label = new JLabel(messages[55]);  
        else if (category.equals(messages[24])||category.equals(messages[58])||
        category.equals(messages[5])||category.equals(messages[2]))
        	label = new JLabel(messages[36]);  
        else
        	label = new JLabel(messages[72]+detailLabels[4]);
        
        space1 = new JLabel("");
        space2 = new JLabel("");
        // Five cells in one row: caption, codeLabel, spacer, countLabel, spacer. The empty labels
        // only fill grid cells.
        flowPanel2.add(label);
        flowPanel2.add(codeLabel);
        flowPanel2.add(space1);
        flowPanel2.add(countLabel);
        flowPanel2.add(space2);
        
        // The search row sits above the info row in flowPanel's two-row grid.
        flowPanel.add(searchPanel);
        flowPanel.add(flowPanel2);
        
        String str = "";
        
        // Four categories map to fixed title texts; any other category shows its own text as the
        // title.
        if (category.equals(messages[14]))
        	str = messages[23] ; 
        else if (category.equals(messages[5]))
        	str = messages[66] ; 
        else if (category.equals(messages[11]))
        	str = messages[65] ; 
        else if (category.equals(messages[73]))
        	str = messages[37] ; 
        else
        	str = category ; 
        
        
        JLabel titleLabel = new JLabel(str,SwingConstants.CENTER);
        titleLabel.setForeground(Color.red);
        // The font family comes from the messages table; the title is red, bold and 18 points,
        // centred across the full screen width.
        titleLabel.setFont(new Font(messages[51],Font.BOLD,18));
        
        // All eighteen buttons get this listener, including the ones not placed for this category.
        // actionPerformed tells them apart by identity or by action command.
        newButton.addActionListener(this);
        openButton.addActionListener(this);
        saveButton.addActionListener(this);
        menuButton.addActionListener(this);
        refreshButton.addActionListener(this);
        exitButton.addActionListener(this);
        printButton.addActionListener(this);
        helpButton.addActionListener(this);
        closeButton.addActionListener(this);
        findButton.addActionListener(this);
        insertButton.addActionListener(this);
        backButton.addActionListener(this);
        yesButton.addActionListener(this);
        clearButton.addActionListener(this);
        deleteButton.addActionListener(this);
        previewButton.addActionListener(this);
        printPreviewButton.addActionListener(this);
        exportButton.addActionListener(this);
        
        
        // Each branch fills the same five cells: a caption, the search field, the spacer at index
        // 25, a second caption, and valueLabel. Only the caption texts differ from one category
        // group to the next.
        if (category.equals(messages[39])){
        	label = new JLabel(messages[28]);
            searchPanel.add(label);
            searchPanel.add(searchField);
            label = new JLabel(messages[25]);
            searchPanel.add(label);
            label = new JLabel(messages[80]);
            searchPanel.add(label);
            searchPanel.add(valueLabel);        
    	}
        else if (category.equals(messages[61])||category.equals(messages[26])||category.equals(messages[75])){
        	label = new JLabel(messages[77]);
            searchPanel.add(label);
            searchPanel.add(searchField);
            label = new JLabel(messages[25]);
            searchPanel.add(label);
            label = new JLabel(messages[47]);
            searchPanel.add(label);
            searchPanel.add(valueLabel);        
        }
        
        else if (category.equals(messages[17])||category.equals(messages[53])||category.equals(messages[11])||
        category.equals(messages[14])||category.equals(messages[73])){
        	label = new JLabel(messages[77]);
            searchPanel.add(label);
            searchPanel.add(searchField);
            label = new JLabel(messages[25]);
            searchPanel.add(label);
            label = new JLabel(messages[47]);
            searchPanel.add(label);
            searchPanel.add(valueLabel);        
        }
        
        else if (category.equals(messages[24])||category.equals(messages[58])||category.equals(messages[5])||
            category.equals(messages[2])){
            	label = new JLabel(messages[71]);
                searchPanel.add(label);
                searchPanel.add(searchField);
                label = new JLabel(messages[25]);
                searchPanel.add(label);
                label = new JLabel(messages[48]);
                searchPanel.add(label);
                searchPanel.add(valueLabel);        
            }
        
        else {
        	// For an unlisted category the two captions are built from the prefix at index 72
        	// followed by that category's column names at indices 3 and 2.
        	label = new JLabel(messages[72]+detailLabels[3]);
            searchPanel.add(label);
            searchPanel.add(searchField);
            label = new JLabel(messages[25]);
            searchPanel.add(label);
            label = new JLabel(messages[72]+detailLabels[2]);
            searchPanel.add(label);
            searchPanel.add(valueLabel);   
        }
        
        
        JPanel mainPanel = new JPanel();
       
        // With a null layout, each child keeps the bounds that placeComponent sets, and nothing
        // resizes them when the window changes size.
        mainPanel.setLayout(null);
        Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
       
        
        placeComponent(mainPanel,titleLabel,5,5,screensize.width,50);
        placeComponent(mainPanel,buttonPanel,5,60,screensize.width,60);
        placeComponent(mainPanel,flowPanel,5,140,screensize.width,60);
        // The content area fills the rest of the screen. On a 1366×768 screen it starts at y = 210
        // and is 768 − 240 = 528 pixels high; every row is as wide as the screen.
        placeComponent(mainPanel,contentPanel,5,210,screensize.width,screensize.height-240);
        setLayout(new BorderLayout());
  	    // The BorderLayout wrapper sizes to mainPanel's preferred size. On 1366×768 that is
  	    // 1326×678, smaller than the bounds of the children.
  	    mainPanel.setPreferredSize(new Dimension(screensize.width-40,screensize.height-90));
      	add(mainPanel);
    	// The int overload places the divider at pixel 0, which collapses the left side; the exit
    	// action restores it with the proportional overload at 0.2.
    	GameBoard.splitPane.setDividerLocation(0);  
        
	}

	/**
	 * setBounds takes effect only because the container passed in has a null layout; under a
	 * layout manager the manager would override these bounds.
	 */
	private void placeComponent(Container mainPanel,Component c,int x,int y,int width,int height)
	{
	 c.setBounds(x,y,width,height);
	 mainPanel.add(c);
	}
	
	   	/**
	   	 * Needed to satisfy TextListener; text changes are handled on key release instead.
	   	 */
	   	public void textValueChanged(TextEvent e){}	
		
	
		/**
		 * Escape hides the results table but keeps it. Backspace only hides the popup, so
		 * keyReleased skips rebuilding it for that key.
		 */
		public void keyPressed(KeyEvent ev){
			lastKeyCode = ev.getKeyCode();
			if (lastKeyCode == KeyEvent.VK_ESCAPE){
				resultPanel.setVisible(false);
			}
	   		else if (lastKeyCode == KeyEvent.VK_BACK_SPACE){
	   			if (suggestionWindow != null)
	   				suggestionWindow.setVisible(false);
	   		}
			
		}	   
		
	   /**
	    * After each key release, the upper-cased search text replaces the popup: the old one is
	    * disposed and a new QueryResultFrame is opened on the source table's second column. For
	    * example, typing "ab" opens a frame for "A" and then replaces it with one for "AB".
	    */
	   public void keyReleased(KeyEvent ev){
		   DataLoader dataLoader = new DataLoader();
		   String search = searchField.getText().toUpperCase();
		   // No popup is opened after a Backspace or Delete press or when the field is empty, so
		   // removing text never opens a new suggestion window.
		   if (lastKeyCode != KeyEvent.VK_BACK_SPACE
					&& lastKeyCode != KeyEvent.VK_DELETE &&  !search.equals("")) {
				
				resultPanel.setVisible(false);
				if (suggestionWindow != null)
					suggestionWindow.dispose();
				// Column names come from source, not category; details[1] is the column passed to
				// the popup.
				String[] details = dataLoader.getColumnNames(source, "");
				if (!(category.equals(messages[17])) && !(category.equals(messages[53]))
						&& !(category.equals(messages[11]))
						&& !(category.equals(messages[14]))
						&& !(category.equals(messages[73]))) {
					// Both branches build the same frame from source, details[1] and the
					// upper-cased text.
					suggestionWindow = new QueryResultFrame(source, details[1],
							search);
					suggestionWindow.setVisible(true);
				} else {
					suggestionWindow = new QueryResultFrame(source, details[1],
							search);
					suggestionWindow.setVisible(true);
				}
			}
	    }
	    public void keyTyped(KeyEvent ev){}
		   
	   
	   /**
	    * Each branch is chosen either by an action command from the messages table or by the
	    * button that fired; the first match wins. Whatever window is currently open is disposed
	    * before any branch runs.
	    */
	   public void actionPerformed(ActionEvent ev){
		  if (currentWindow != null){
			  currentWindow.dispose();
		      System.gc();
		  }
		  String src = ev.getActionCommand();
		  // Open needs non-empty search text. Categories 5, 2, 11 and 14 open a ResultWindow for
		  // valueLabel's text. Any other category returns quietly when rows are selected, or shows
		  // a prompt when none are.
		  if (src.equals(messages[8])||ev.getSource() == openButton){
			    if (searchField.getText().equals("")){
			      JOptionPane.showMessageDialog(this,messages[10]);
	              searchField.requestFocus();
			      return;
			     }
			    else{
				  // The table's selection is read before the category test, so TablePanel2.table
				  // must already exist even for categories that do not use the selection.
				  int[] selectedRows = TablePanel2.table.getSelectedRows();
				  if (category.equals(messages[5])){
				          currentWindow = new ResultWindow(category,valueLabel.getText());
						  currentWindow.setVisible(true);
				      }
			     else
				  if (category.equals(messages[2])){
				      currentWindow = new ResultWindow(category,valueLabel.getText());
					  currentWindow.setVisible(true);
				  }
				
				  else if (category.equals(messages[11])){
					currentWindow = new ResultWindow(category,valueLabel.getText());
					  currentWindow.setVisible(true);
				  }
					
					else if (category.equals(messages[14])){
						currentWindow = new ResultWindow(category,valueLabel.getText());
						currentWindow.setVisible(true);
					}
					
					else
						if (selectedRows.length > 0){ 
						    return;
						}
						
					else{ 
					      JOptionPane.showMessageDialog(this,messages[21]);
					      return;
				    }
			      }
		}
		else if (src.equals(messages[9])||ev.getSource() == saveButton){
			// Save opens a SaveFrame for the category without checking accessLevel.
			currentWindow = new SaveFrame(category);
	        currentWindow.setVisible(true);
		}
		else if (ev.getSource() == insertButton){
			 if (searchField.getText().equals("")){
			      JOptionPane.showMessageDialog(this,messages[20]);
	              searchField.requestFocus();
			      return;
			    }
			 else if (accessLevel == 3){
					currentWindow = new InsertFrame(category,valueLabel.getText());
					currentWindow.setVisible(true);
				}
			 else {
					currentWindow = new MessageFrame();
					currentWindow.setVisible(true);
				}
		}
		else if (src.equals(messages[6])||ev.getSource() == helpButton){
			// This branch rebuilds the result table from the current valueLabel text.
			showResults();
		}
		else if (src.equals(messages[1])||ev.getSource() == printButton){
			// Category 17 prints multi-page records for the first selected row; 5, 14 and 11 print
			// combined landscape sheets. Any other category at level 2 or higher does nothing.
			if (accessLevel >= 2){
			      if (category.equals(messages[17])){ 
			    	   int[] selectedRows = TablePanel2.table.getSelectedRows();
			   		   if (selectedRows.length > 0){
			   		       int row = selectedRows[0];
			   			   // The view index from getSelectedRows indexes TablePanel2.data
			   			   // directly, so the table's row order must match the data order. Column
			   			   // 0 of that row is passed as the term.
			   			   String ref = TablePanel2.data[row][0].toString();
			   			   printRecords(valueLabel.getText(),ref);
			   		   }
			   		else{ 
			   	      JOptionPane.showMessageDialog(this,messages[0]);
			   	      return;
			   		}
			   	  }
			  
			      else if (category.equals(messages[5])) 
			          printCombinedCards();
			  
			      else if (category.equals(messages[14]))
				           printCombinedDetails();
			     
			      else if (category.equals(messages[11])){
				   	     printCombinedSummary();
			      }
			    }
			else{ 
				   currentWindow = new MessageFrame();
				   currentWindow.setVisible(true);
		    }
		}
		
		else if (ev.getSource() == printPreviewButton){
			// Same level check as print. Category 17 gets a one-page record, and 11, 5 and 14 get
			// ticket, label and slip pages for the selection.
			if (accessLevel >= 2){
			      if (category.equals(messages[17])){ 
			    	   int[] selectedRows = TablePanel2.table.getSelectedRows();
			    	   if (selectedRows.length > 0){
			   		       int row = selectedRows[0];
			   			   String ref = TablePanel2.data[row][0].toString();
			   			   printRecord(valueLabel.getText(),ref);
			   		   }
			   		else{ 
			   	      JOptionPane.showMessageDialog(this,messages[0]);
			   	      return;
			   		}
			   	  }
			  
			      else if (category.equals(messages[11])) 
			          printSelectedTickets();
			  
			      else if (category.equals(messages[5]))
				           printSelectedLabels();
			     
			      else if (category.equals(messages[14])){
				   	     // The search text is only logged to the console; printSelectedSlips
				   	     // itself reads the table selection and valueLabel.
				   	     String stu = searchField.getText();
				         System.out.println(messages[18]+stu);
				         printSelectedSlips();
			      }
			    }
			else{ 
				   new MessageFrame().setVisible(true);
		    }
		}
		
		else if (ev.getSource() == exportButton){
			// Export acts only for category 11 at level 2 or above; it builds the card pages
			// through printSelectedCards.
			if (accessLevel >= 2){
			    if (category.equals(messages[11])) 
			        printSelectedCards();
			}
			else{
				new MessageFrame().setVisible(true);
			}
		}
		
		else if (src.equals(messages[15])||ev.getSource() == closeButton){
		     	 // The Close button and the command at index 15 both open a Calculator2 rather
		     	 // than closing anything.
		     	 currentWindow = new Calculator2();
				 Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
				 // The window's top-left corner is placed 250 px left of and 150 px above the
				 // screen centre; on 1366×768 that is (433, 234).
				 currentWindow.setLocation((screensize.width/2)-250,(screensize.height/2)-150);
				 currentWindow.setVisible(true);
	       }
		
		else if(ev.getSource() == clearButton){
			// Clear resets only the search field; valueLabel and the table keep their contents.
			searchField.setText("");
			searchField.requestFocus();
		}
		
		else if(ev.getSource() == deleteButton){
			
		}
		
		else if (src.equals(messages[7])||ev.getSource() == menuButton){
			// The menu editors need level 3. Categories 5 and 2 open their editors under a wait
			// cursor; 11 and 14 open their frames together with a LoadingFrame; any other category
			// edits the first selected row.
			if (accessLevel == 3){
				if (category.equals(messages[5])){
					this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					currentWindow = new GradeEditorFrame(searchField.getText(),valueLabel.getText(),codeLabel.getText());
					currentWindow.setVisible(true);
					this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				else if (category.equals(messages[2])){
					this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					currentWindow = new ContactEditor(searchField.getText(),valueLabel.getText(),codeLabel.getText());
					currentWindow.setVisible(true);
					this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				else if (category.equals(messages[11])){
					// The LoadingFrame is shown after the editor frame has been constructed and
					// made visible, so it appears on top of the editor.
					LoadingFrame window = new LoadingFrame();
					currentWindow = new MarkEntryFrame(valueLabel.getText());
					currentWindow.setVisible(true);
					window.setVisible(true);
				}
				else if (category.equals(messages[14])){
					LoadingFrame window = new LoadingFrame();
					currentWindow = new GradeSheetFrame(valueLabel.getText());
					currentWindow.setVisible(true);
					window.setVisible(true);
				}
				else{
					// The row key is column 0 of TablePanel2.data at the first selected view
					// index; with no selection the user only gets a prompt.
					int[] selectedRows = TablePanel2.table.getSelectedRows();
					if (selectedRows.length > 0){
						int row = selectedRows[0];
						String ref = TablePanel2.data[row][0].toString();
						new RowEditorFrame(category,subject,ref).setVisible(true);
					}
					else{
						JOptionPane.showMessageDialog(this,messages[16]);
					}
				}
			}
			else{
				currentWindow = new MessageFrame();
				currentWindow.setVisible(true);
			}
		}
		
		 else if (src.equals(messages[13])||ev.getSource() == newButton){
			// New needs level 2 or above; openEditor then picks the frame from the category and
			// valueLabel.
			if (accessLevel >= 2){
				openEditor();
			}
			else{ 
				   currentWindow = new MessageFrame();
				   currentWindow.setVisible(true);
		    }
		}
		else if (ev.getSource() == previewButton){
			// Preview passes valueLabel's text as the id and needs level 2 or above.
			String id = valueLabel.getText();
			if (accessLevel >= 2){
				currentWindow = new PreviewFrame(id);
		        currentWindow.setVisible(true);
			}
			else{ 
				   currentWindow = new MessageFrame();
				   currentWindow.setVisible(true);
		    }
		}
		else if(src.equals(messages[3]) || ev.getSource() == findButton){
			
		}
		
		else if (src.equals(messages[19])||ev.getSource() == refreshButton){
			// The keys are column 1 of each selected row, read through the table view. For
			// example, rows 2 and 5 selected give a two-key array, which opens a MultiDetailFrame.
			int[] selectedRows = TablePanel2.table.getSelectedRows();
			if (selectedRows.length > 0){
				String[] keys = new String[selectedRows.length];
				for (int a=0; a < keys.length; a++)
					keys[a] = TablePanel2.table.getValueAt(selectedRows[a],1).toString();
				// Level 3 chooses between the single-row and multi-row detail frames; other levels
				// get a MessageFrame. Either way, currentWindow is shown below.
				if (accessLevel == 3){
					if (selectedRows.length == 1)
						currentWindow = new DetailFrame(category,subject,keys[0]);
					else
						currentWindow = new MultiDetailFrame(category,subject,keys);
				}
				else
					currentWindow = new MessageFrame();
				currentWindow.setVisible(true);
			}
			else{
				JOptionPane.showMessageDialog(this,messages[4]);
			}
		}
		
		else if (src.equals(messages[12])||ev.getSource() == exitButton){
	       // Exit hides the panel instead of disposing it, restores the divider to 20 percent, and
	       // returns to the GameBoard menu. Anything thrown is printed to the console and
	       // otherwise ignored.
	       try{
	    	   this.setVisible(false);
			   GameBoard.splitPane.setDividerLocation(0.2);
			   GameBoard.showMenu();
		   }
		   catch(Throwable t){t.printStackTrace();}
		}
	}
	
	
	/**
	 * One-page preview of a record. The second value of the row looked up by term becomes the
	 * heading. All nine-column rows for stuNo go onto a single FontMetricsProvider page, however
	 * many rows there are.
	 */
	private void printRecord(String stuNo, String term){
			
		 // If the lookup returns fewer than two values, reading index 1 throws before the try
		 // block, so no error dialog appears.
		 String[] studentData = dataLoader.selectRowValues(messages[17],messages[84],term);
		
		 String str = studentData[1];
		 String[][] tableValues = dataLoader.getNineColumnRows(stuNo);
		 try{
			// Paper sizes here are in points of 1/72 inch. A 30-point left and top margin with a
			// 535×782 imageable area leaves 30.44 points on the right and 29.68 points at the
			// bottom.
			Printable printable = new FontMetricsProvider(tableValues,str);
			PrinterJob printJob = PrinterJob.getPrinterJob();	
			PageFormat page = printJob.defaultPage();
			Paper p = new Paper();
			p.setSize(595.4399999999999,841.68);
			p.setImageableArea(30,30,535,782);
			page.setPaper(p);
			Book b = new Book();
		    b.append(printable,page);
		    DialogFrame window = new DialogFrame(b);
		    window.setVisible(true);
	     }
	     catch(Exception e){
			  JOptionPane.showMessageDialog(null,e.toString());
	     }
	  }
	
	
	/**
	 * Splits the same rows that printRecord uses across several PrintableRecordPanel pages in one
	 * Book. Each page gets seven of the nine columns, in the order 3, 1, 2, 4, 6, 7, 8, and the
	 * same heading.
	 */
	private void printRecords(String stuNo, String term){
			
		 String[] studentData = dataLoader.selectRowValues(messages[17],messages[84],term);
		
		String str = studentData[1];
		
		System.out.println(messages[87]+term);
		
		String[][] tableValues = dataLoader.getNineColumnRows(stuNo);
		int rs = tableValues.length;
		System.out.println(messages[83]+rs);
		
		// With 19 rows: remnant = 19 % 8 = 3 and pageCount = (19 − 3) / 8 = 2, giving pages of 8,
		// 8 and 3 rows. With 0 rows both values are 0 and the dialog opens with an empty Book.
		int remnant = rs % 8;
		System.out.println(messages[85]+remnant);
		
		// Subtracting the remnant first makes the division exact; 19 / 8 would give the same 2
		// through integer division.
		int pageCount = (rs - remnant)/8;
		System.out.println(messages[86]+pageCount);
		
		int a,b,d;
		int counter = 0;
		
		// each full page holds eight rows; the rest go on a last, shorter page
			Book f = new Book();  
		    // counter runs across all pages without resetting, so page a holds rows 8a to 8a+7 of
		    // tableValues.
		    for (a=0; a < pageCount; a++){
		    	String[][] printData = new String[8][7];
		    	for (b=0; b < 8; b++){
		    	try{	
		    		// Columns 0 and 5 of each source row are not printed.
		    		printData[b][0] = tableValues[counter][3];
		    		printData[b][1] = tableValues[counter][1];
		    	    printData[b][2] = tableValues[counter][2];
		        	printData[b][3] = tableValues[counter][4];
		        	printData[b][4] = tableValues[counter][6];
		        	printData[b][5] = tableValues[counter][7];
		        	printData[b][6] = tableValues[counter][8];
		    	}
		    	catch(Exception e){throw e;}
		    	// This loop leaves counter at pageCount × 8, exactly where the short last page
		    	// starts.
		    	counter++;
		    	}
		    	try{
		    	Printable printable = new PrintableRecordPanel(printData,str);
				PrinterJob printJob = PrinterJob.getPrinterJob();	
				PageFormat page = printJob.defaultPage();
				Paper p = new Paper();
				p.setSize(595.4399999999999,841.68);
				p.setImageableArea(30,30,535,782);
				page.setPaper(p);
		  	    f.append(printable,page);
		    	}
		    	catch(Exception e){ 
					  JOptionPane.showMessageDialog(null,e.toString());}
		     }
		     // A short page is added only when the row count is not a multiple of 8; 16 rows give
		     // exactly two full pages.
		     if (remnant != 0){
											  
					   // The last page's array has exactly remnant rows, so its
					   // PrintableRecordPanel receives no empty trailing rows.
					   String[][] lastPrintData = new String[remnant][7];
					   for (d = 0; d < remnant; d++){
					      try{	
					    	  lastPrintData[d][0] = tableValues[counter][3];
					    	  lastPrintData[d][1] = tableValues[counter][1];
					      	  lastPrintData[d][2] = tableValues[counter][2];
					      	  lastPrintData[d][3] = tableValues[counter][4];
					      	  lastPrintData[d][4] = tableValues[counter][6];
					      	  lastPrintData[d][5] = tableValues[counter][7];
					      	  lastPrintData[d][6] = tableValues[counter][8];
					       }
					       catch(Exception e){throw e;}
					    	counter++;
					   }
					   try{
					      Printable printable = new PrintableRecordPanel(lastPrintData,str);
					      PrinterJob printJob = PrinterJob.getPrinterJob();	
					      PageFormat page = printJob.defaultPage();									  
					      Paper p = new Paper();
					      p.setSize(595.4399999999999,841.68);
					      p.setImageableArea(30,30,535,782);
					      page.setPaper(p);
					      f.append(printable,page);
					   }
					   catch(Exception e){
						  JOptionPane.showMessageDialog(null,e.toString());} 
				    }
		     
		 // A failure building one page shows a dialog and skips that page; the Book is still shown
		 // with the pages that succeeded.
		 try{
		    DialogFrame window = new DialogFrame(f);
		    window.setVisible(true);
	     }
	     catch(Exception e){
			  JOptionPane.showMessageDialog(null,e.toString());
	     }		
		
	}
	
	
	/**
	 * One selected row gives a single ReportCard page, built from column 2 of that row and
	 * valueLabel's text. Several rows, after a confirmation, are handed to the batch thread as
	 * mode 4. No selection only shows a prompt.
	 */
	private void printSelectedCards(){
		int selectedRows[] = TablePanel2.table.getSelectedRows();
		 int row;
		 
		      // The single-row path builds and shows the page on the event thread with no progress
		      // window.
		      if (selectedRows.length == 1){
		      row = selectedRows[0];
		      Object[] stuDetails = TablePanel2.data[row];
            
		      // Column 2 of the selected data row identifies the card; valueLabel's text is the
		      // same for every card in a batch.
		      ReportCard rep = new ReportCard(stuDetails[2].toString(),valueLabel.getText());
		      // Cards and tickets use a 25-point left margin and a 545×782 area; labels and slips
		      // use a 40-point top margin and 762 points of height.
		      PageFormat pg = PrinterJob.getPrinterJob().defaultPage();
	
		      Paper p = new Paper();
		      p.setSize(595.4399999999999,841.68);
		      p.setImageableArea(25,30,545,782);
		      pg.setPaper(p);
	
		      Book pBook = new Book();
		      pBook.append(rep,pg);
		      currentWindow = new DialogFrame(pBook);
		      currentWindow.setVisible(true);
		      }
		       else if (selectedRows.length > 1){
		             // The confirmation text is built from message parts with the selected-row
		             // count in the middle; any answer other than YES starts nothing.
		             if (JOptionPane.showConfirmDialog(this,messages[91]+selectedRows.length+messages[89]+"\n"+messages[92])==JOptionPane.YES_OPTION){
		            	 // pendingAction must be set before start(); the thread reads it as its
		            	 // first step, and start() makes this write visible to it.
		            	 pendingAction = 4;
		            	 LoadingFrame window = new LoadingFrame();
		            	 window.setTitle(messages[90]);
		         		 window.setVisible(true);
		         		 progressBar = LoadingFrame.progressBar;
	        		     statusLabel = LoadingFrame.statusLabel;
	        		     progressBar.setMaximum(selectedRows.length);
	        		      // The progress maximum equals the row count at confirmation, and run()
	        		      // adds one step per row that it reads again on its own.
	        		      printThread = new Thread(this);
	        		      printThread.setPriority(Thread.MIN_PRIORITY);
	        		      printThread.start();
		             }
		        }
		           else
		              JOptionPane.showMessageDialog(this,messages[88]);
		            					    
		}
	
	/**
	 * Label pages use ReportPanel3, which takes columns 2 and 0 of the row and not valueLabel. The
	 * batch mode is 1.
	 */
	private void printSelectedLabels(){
		 int selectedRows[] = TablePanel2.table.getSelectedRows();
		 int row;
		 
		      if (selectedRows.length == 1){
		      row = selectedRows[0];
		      Object[] stuDetails = TablePanel2.data[row];
            
		      // Unlike the other single-row printers, this one ignores valueLabel; both arguments
		      // come from the selected data row.
		      ReportPanel3 rep = new ReportPanel3(stuDetails[2].toString(),stuDetails[0].toString());
		      PageFormat pg = PrinterJob.getPrinterJob().defaultPage();
	
		      Paper p = new Paper();
		      p.setSize(595.4399999999999,841.68);
		      p.setImageableArea(25,40,545,762);
		      pg.setPaper(p);
	
		      Book pBook = new Book();
		      pBook.append(rep,pg);
		      currentWindow = new DialogFrame(pBook);
		      currentWindow.setVisible(true);
		      }
		       else if (selectedRows.length > 1){
		             if (JOptionPane.showConfirmDialog(this,messages[91]+selectedRows.length+messages[89]+"\n"+messages[92])==JOptionPane.YES_OPTION){
		            	 // Mode 1 tells run() to build ReportPanel3 pages with the same label
		            	 // margins used here.
		            	 pendingAction = 1;
		            	 LoadingFrame window = new LoadingFrame();
		            	 window.setTitle(messages[90]);
		         		 window.setVisible(true);
		         		 progressBar = LoadingFrame.progressBar;
	        		     statusLabel = LoadingFrame.statusLabel;
	        		     progressBar.setMaximum(selectedRows.length);
	        		      printThread = new Thread(this);
	        		      printThread.setPriority(Thread.MIN_PRIORITY);
	        		      printThread.start();
		             }
		        }
		           else
		              JOptionPane.showMessageDialog(this,messages[88]);
		            
		            
		}

     /**
      * Slip pages use ReportPanel2 with column 2 of the row and valueLabel's text; the batch mode
      * is 2.
      */
     private void printSelectedSlips(){
		 int selectedRows[] = TablePanel2.table.getSelectedRows();
		 int row;
		 
		      if (selectedRows.length == 1){
		      row = selectedRows[0];
		      Object[] stuDetails = TablePanel2.data[row];
            
		      // The slip margins match the label margins (25, 40, 545×762), and run() mode 2
		      // reuses them for every page.
		      ReportPanel2 rep = new ReportPanel2(stuDetails[2].toString(),valueLabel.getText());
		      PageFormat pg = PrinterJob.getPrinterJob().defaultPage();
	
		      Paper p = new Paper();
		      p.setSize(595.4399999999999,841.68);
		      p.setImageableArea(25,40,545,762);
		      pg.setPaper(p);
	
		      Book pBook = new Book();
		      pBook.append(rep,pg);
		      currentWindow = new DialogFrame(pBook);
		      currentWindow.setVisible(true);
		      }
		       else if (selectedRows.length > 1){
		             if (JOptionPane.showConfirmDialog(this,messages[91]+selectedRows.length+messages[89]+"\n"+messages[92])==JOptionPane.YES_OPTION){
		            	 // Mode 2 is read by the second branch of run().
		            	 pendingAction = 2;
		            	 LoadingFrame window = new LoadingFrame();
		            	 window.setTitle(messages[90]);
		         		 window.setVisible(true);
		         		 progressBar = LoadingFrame.progressBar;
	        		     statusLabel = LoadingFrame.statusLabel;
	        		     progressBar.setMaximum(selectedRows.length);
	        		      printThread = new Thread(this);
	        		      printThread.setPriority(Thread.MIN_PRIORITY);
	        		      printThread.start();
		             }
		        }
		           else
		              JOptionPane.showMessageDialog(this,messages[88]);
		            
		            					    
		}
	
			
	/**
	 * Ticket pages use ReportPanel with column 2 of the row and valueLabel's text; the batch mode
	 * is 3.
	 */
	private void printSelectedTickets(){
   	 int selectedRows[] = TablePanel2.table.getSelectedRows();
		 int row;
		 
		      if (selectedRows.length == 1){
		      row = selectedRows[0];
		      Object[] stuDetails = TablePanel2.data[row];
            
		      // Tickets share the card margins (25, 30, 545×782), and run() mode 3 reuses them.
		      ReportPanel rep = new ReportPanel(stuDetails[2].toString(),valueLabel.getText());
		      PageFormat pg = PrinterJob.getPrinterJob().defaultPage();
	
		      Paper p = new Paper();
		      p.setSize(595.4399999999999,841.68);
		      p.setImageableArea(25,30,545,782);
		      pg.setPaper(p);
	
		      Book pBook = new Book();
		      pBook.append(rep,pg);
		      currentWindow = new DialogFrame(pBook);
		      currentWindow.setVisible(true);
		      }
		       else if (selectedRows.length > 1){
		             if (JOptionPane.showConfirmDialog(this,messages[91]+selectedRows.length+messages[89]+"\n"+messages[92])==JOptionPane.YES_OPTION){
		            	 // Mode 3 is read by the third branch of run().
		            	 pendingAction = 3;
		            	 LoadingFrame window = new LoadingFrame();
		            	 window.setTitle(messages[90]);
		         		 window.setVisible(true);
		         		 progressBar = LoadingFrame.progressBar;
	        		     statusLabel = LoadingFrame.statusLabel;
	        		     progressBar.setMaximum(selectedRows.length);
	        		      printThread = new Thread(this);
	        		      printThread.setPriority(Thread.MIN_PRIORITY);
	        		      printThread.start();
		             }
		        }
		           else
		              JOptionPane.showMessageDialog(this,messages[88]);
		            
		            					    
	}
	
	
	// builds the batch print book chosen by pendingAction on a background thread
	public void run(){
   	 
		   // Each mode reads the table selection again on this thread, builds one shared
		   // PageFormat, and adds one page per selected row. The dialog opens only after every
		   // page is added.
		   if (pendingAction == 1){
		      // This selection is read when the thread runs, not when the user confirmed, so the
		      // page count follows whatever is selected at that moment.
		      int selectedRows[] = TablePanel2.table.getSelectedRows();
		      int row;
		      
		  	try{
				  PrinterJob printJob = PrinterJob.getPrinterJob();
				  Book book = new Book();		  
				  		  
				  PageFormat page = printJob.defaultPage();
		        
		          Paper p = new Paper();
		          p.setSize(595.4399999999999,841.68);
		          p.setImageableArea(25,40,545,762);
		          page.setPaper(p);
		    
		          for (int a=0; a<selectedRows.length; a++){
		        	 validate();
		        	 // Each row adds one step to the LoadingFrame bar, starting from whatever
		        	 // value it holds; three rows from 0 end at 3, the maximum set before start.
		        	 progressBar.setValue(progressBar.getValue() + 1);
		        	 statusLabel.setText(messages[104]);
                     row = selectedRows[a];
                     Object[] stuDetails = TablePanel2.data[row];
                     ReportPanel3 rep = new ReportPanel3(stuDetails[2].toString(),stuDetails[0].toString());
                     // Every page in the Book shares the one PageFormat, so all batch pages have
                     // the same margins.
                     book.append(rep,page);
                     validate();
		      }
		      // Any exception inside the try block skips this dialog, and the empty catch shows no
		      // message, so the batch ends with only the LoadingFrame left on screen.
		      DialogFrame window = new DialogFrame(book);
		      currentWindow = window;
		      currentWindow.setVisible(true);
		    }
		   catch(Exception e){}
		  }	
		
		// This uses if rather than else if; pendingAction holds a single value, so only one of the
		// four branches runs.
		if (pendingAction == 2){
			int selectedRows[] = TablePanel2.table.getSelectedRows();
		    int row;
			try{
				  PrinterJob printJob = PrinterJob.getPrinterJob();
				  Book book = new Book();		  
				  		  
				  PageFormat page = printJob.defaultPage();
		        
		          Paper p = new Paper();
		          p.setSize(595.4399999999999,841.68);
		          p.setImageableArea(25,40,545,762);
		          page.setPaper(p);
		    
		          for (int a=0; a<selectedRows.length; a++){
		        	  validate();
		        	  progressBar.setValue(progressBar.getValue() + 1);
		        	  statusLabel.setText(messages[104]);
                      row = selectedRows[a];
                      Object[] stuDetails = TablePanel2.data[row];
                      ReportPanel2 rep = new ReportPanel2(stuDetails[2].toString(),valueLabel.getText());
                      book.append(rep,page);
                      validate();
		      }
		      DialogFrame window = new DialogFrame(book);
		      currentWindow = window;
		      currentWindow.setVisible(true);
		    }
		   catch(Exception e){}
		   }
		
		else if (pendingAction == 3){
	    	int selectedRows[] = TablePanel2.table.getSelectedRows();
		    int row;
			try{
				  PrinterJob printJob = PrinterJob.getPrinterJob();
				  Book book = new Book();		  
				  		  
				  PageFormat page = printJob.defaultPage();
		        
		          Paper p = new Paper();
		          p.setSize(595.4399999999999,841.68);
		          p.setImageableArea(25,30,545,782);
		          page.setPaper(p);
		    
		          for (int a=0; a<selectedRows.length; a++){
		        	  validate();
		        	  progressBar.setValue(progressBar.getValue() + 1);
		        	  statusLabel.setText(messages[104]);
                      row = selectedRows[a];
                      Object[] stuDetails = TablePanel2.data[row];
                      ReportPanel rep = new ReportPanel(stuDetails[2].toString(),valueLabel.getText());
                      book.append(rep,page);
                      validate();
		      }
		      DialogFrame window = new DialogFrame(book);
		      currentWindow = window;
		      currentWindow.setVisible(true);
		    }
		   catch(Exception e){}
		      }
		
		
		else if (pendingAction == 4){
			 int selectedRows[] = TablePanel2.table.getSelectedRows();
			 int row;
		      
		  	try{
				  PrinterJob printJob = PrinterJob.getPrinterJob();
				  Book book = new Book();		  
				  		  
				  PageFormat page = printJob.defaultPage();
		        
		          Paper p = new Paper();
		          p.setSize(595.4399999999999,841.68);
		          p.setImageableArea(25,30,545,782);
		          page.setPaper(p);
		    
		          for (int a=0; a<selectedRows.length; a++){
		        	 validate();
		        	 progressBar.setValue(progressBar.getValue() + 1);
		        	 statusLabel.setText(messages[104]);
                    row = selectedRows[a];
                    Object[] stuDetails = TablePanel2.data[row];
                    ReportCard rep = new ReportCard(stuDetails[2].toString(),valueLabel.getText());
                    book.append(rep,page);
                    validate();
		      }
		      DialogFrame window = new DialogFrame(book);
		     
		      currentWindow = window;
		      currentWindow.setVisible(true);
		      
		    }
		   catch(Exception e){}
		  }
		
		
		}
	
	
	/**
	 * Builds a landscape sheet for the term in valueLabel: one row per entry of the category-5
	 * table, with a column for each row of the category-24 table followed by five fixed columns.
	 * The header row comes from the term's category-17 row.
	 */
	private void printCombinedCards(){
		
		 String term = valueLabel.getText();
			
		 DataLoader dataLoader = new DataLoader();
		 // prData is passed unchanged to CombinedPrintable; the other two combined methods
		 // overwrite its index 1 first.
		 String[] prData = dataLoader.selectRowValues(messages[17],messages[84],term);
		 
		 String[][] msData = dataLoader.getTableRows(messages[5],messages[84],term,messages[102]);
		 String[][] assData = dataLoader.getTableRows(messages[24],messages[84],term,messages[103]);
			
		 // Width is assData.length + 7: two leading columns, one column per assData row, and five
		 // trailing columns. With 4 assData rows that is 11 columns.
		 String[][] finalArray = new String[msData.length][assData.length+7];
		 String[] headers = new String[assData.length+7];
		 
		 headers[0] = messages[102];
		 headers[1] = messages[96];
		 
		 for (int a=0; a < assData.length; a++){
		   try{
			  // Each assData row supplies its second value as one column header, in the same order
			  // as the per-row values copied below.
			  headers[a+2] = assData[a][1];
		   }
		   catch(Exception e){throw e;}
		 }
		
		 headers[assData.length+2] = messages[101];
		 headers[assData.length+3] = messages[100];
		 headers[assData.length+4] = messages[97];
		 headers[assData.length+5] = messages[98];
		 headers[assData.length+6] = messages[99];
		 
		 for(int b=0; b < msData.length; b++){
		 // Column 0 comes from source column 11 and column 1 from source column 3, matching
		 // headers 0 and 1.
		 finalArray[b][0] = msData[b][11];
		 finalArray[b][1] = msData[b][3];
		 for(int c=0; c < assData.length; c++){
		   try{
			 // Per-entry values start at source column 12. With 4 assData rows, sheet columns 2 to
			 // 5 take source columns 12 to 15; with 16 rows they reach column 27, next to the
			 // fixed block.
			 finalArray[b][c+2] = msData[b][c+12];
		   }
		   catch(Exception e){throw e;}
		 }
		 
		 // The five trailing columns always come from source columns 28 to 32, so every msData row
		 // must have at least 33 values.
		 finalArray[b][assData.length+2] = msData[b][28];
		 finalArray[b][assData.length+3] = msData[b][29];
		 finalArray[b][assData.length+4] = msData[b][30];
		 finalArray[b][assData.length+5] = msData[b][31];
		 finalArray[b][assData.length+6] = msData[b][32];
		 
		}
		
		// a landscape page holds up to 33 rows; longer sheets are split over two pages
		if (finalArray.length <= 33){	
		  // The empty last argument is passed as is; the Paper is given portrait dimensions and
		  // the PageFormat is rotated to landscape.
		  CombinedPrintable report = new CombinedPrintable(finalArray,headers,prData,"");
		  PageFormat page = PrinterJob.getPrinterJob().defaultPage();		  		  
		  // Paper keeps the portrait 595.44×841.68 size; LANDSCAPE rotates it, so the 545×802
		  // imageable area runs across the page.
		  page.setOrientation(PageFormat.LANDSCAPE);
		  Paper p = new Paper();
		  p.setSize(595.4399999999999,841.68);
		  p.setImageableArea(20,20,545,802);
		  page.setPaper(p);
		  Book bk = new Book();
		  bk.append(report,page);
		  currentWindow = new DialogFrame(bk);
		  currentWindow.setVisible(true);
		}
		
		else if (finalArray.length > 33){
			String[][] finalArray2,finalArray3;
			finalArray2 = new String[33][assData.length+7];
			// The second array holds every row after the 33rd, so its length is finalArray.length
			// − 33, always at least 1 in this branch.
			finalArray3 = new String[finalArray.length - 33][assData.length+7];
			
			for (int m=0; m < 33; m++){
				try{
					for (int n=0; n < assData.length+7; n++)
						finalArray2[m][n] = finalArray[m][n];
				}
				catch(Exception ex){throw ex;}
			}
			
			// o − 33 shifts rows so the second page starts at its own index 0: source row 33
			// becomes row 0.
			for (int o=33; o < finalArray.length; o++){
				try{
					for (int p = 0; p < assData.length+7; p++)
						finalArray3[o - 33][p] = finalArray[o][p];
				}
				catch(Exception ex){throw ex;}
			}
			
			Book bk = new Book();
			
			 try{
				  CombinedPrintable report = new CombinedPrintable(finalArray2,headers,prData,"");
				  PageFormat page = PrinterJob.getPrinterJob().defaultPage();		  		  
				  page.setOrientation(PageFormat.LANDSCAPE);
				  Paper p = new Paper();
				  p.setSize(595.4399999999999,841.68);
				  p.setImageableArea(20,20,545,802);
				  page.setPaper(p);
				  bk.append(report,page);
			 }
			 
			catch(Exception er){MessageFrame2 message = new MessageFrame2(er.toString());
			              message.setVisible(true);}
			  
			try{
				  CombinedPrintable report = new CombinedPrintable(finalArray3,headers,prData,"");
				  PageFormat page = PrinterJob.getPrinterJob().defaultPage();		  		  
				  page.setOrientation(PageFormat.LANDSCAPE);
				  Paper p = new Paper();
				  p.setSize(595.4399999999999,841.68);
				  p.setImageableArea(20,20,545,802);
				  page.setPaper(p);
				  bk.append(report,page);
			}
			 
			catch(Exception ex){MessageFrame2 message = new MessageFrame2(ex.toString());
			              message.setVisible(true);}
			
			
			
			// The Book holds up to two pages sharing the same headers and prData.
			currentWindow = new DialogFrame(bk);
		    currentWindow.setVisible(true);
		}
		  
		 		
	}
	
	
	/**
	 * Same sheet as printCombinedCards but for the number in valueLabel. The term is looked up
	 * from that number, and the table and column offsets differ.
	 */
	private void printCombinedDetails(){
		
		 String numb = valueLabel.getText();
			
		 DataLoader dataLoader = new DataLoader();
		 
		 // The term used for the header row and the assData lookup is derived from valueLabel's
		 // number, not read from the label directly.
		 String term = dataLoader.getValueWhere(numb,messages[108]);
		 
		 String[] prData = dataLoader.selectRowValues(messages[17],messages[84],term);
		 // The fetched header row keeps its other values, but index 1 is replaced with a fixed
		 // message text before printing.
		 prData[1] = messages[109];
		 
		 String[][] msData = dataLoader.getTableRows(messages[14],messages[107],numb,messages[102]);
		 
		 String[][] assData = dataLoader.getTableRows(messages[24],messages[84],term,messages[103]);
			
		 String[][] finalArray = new String[msData.length][assData.length+7];
		 String[] headers = new String[assData.length+7];
		 
		 headers[0] = messages[102];
		 headers[1] = messages[96];
		 
		 for (int a=0; a < assData.length; a++){
		   try{
			  headers[a+2] = assData[a][1];
		   }
		   catch(Exception e){throw e;}
		 }
		
		 headers[assData.length+2] = messages[101];
		 headers[assData.length+3] = messages[100];
		 headers[assData.length+4] = messages[97];
		 headers[assData.length+5] = messages[98];
		 headers[assData.length+6] = messages[99];
		 
		 for(int b=0; b < msData.length; b++){
		 // Source offsets are two lower than the card sheet's: key column 9, per-entry columns
		 // from 10, fixed block 26 to 30, so each row needs at least 31 values.
		 finalArray[b][0] = msData[b][9];
		 finalArray[b][1] = msData[b][3];
		 for(int c=0; c < assData.length; c++){
		   try{
			 finalArray[b][c+2] = msData[b][c+10];
		   }
		   catch(Exception e){throw e;}
		 }
		 
		 finalArray[b][assData.length+2] = msData[b][26];
		 finalArray[b][assData.length+3] = msData[b][27];
		 finalArray[b][assData.length+4] = msData[b][28];
		 finalArray[b][assData.length+5] = msData[b][29];
		 finalArray[b][assData.length+6] = msData[b][30];
		 
		}
		
		// The 33-row single-page rule and the 33 + rest split below are the same as in
		// printCombinedCards.
		if (finalArray.length <= 33){	
		  CombinedPrintable report = new CombinedPrintable(finalArray,headers,prData,"");
		  PageFormat page = PrinterJob.getPrinterJob().defaultPage();		  		  
		  page.setOrientation(PageFormat.LANDSCAPE);
		  Paper p = new Paper();
		  p.setSize(595.4399999999999,841.68);
		  p.setImageableArea(20,20,545,802);
		  page.setPaper(p);
		  Book bk = new Book();
		  bk.append(report,page);
		  currentWindow = new DialogFrame(bk);
		  currentWindow.setVisible(true);
		}
		
		else if (finalArray.length > 33){
			String[][] finalArray2,finalArray3;
			finalArray2 = new String[33][assData.length+7];
			finalArray3 = new String[finalArray.length - 33][assData.length+7];
			
			for (int m=0; m < 33; m++){
				try{
					for (int n=0; n < assData.length+7; n++)
						finalArray2[m][n] = finalArray[m][n];
				}
				catch(Exception ex){throw ex;}
			}
			
			for (int o=33; o < finalArray.length; o++){
				try{
					for (int p = 0; p < assData.length+7; p++)
						finalArray3[o - 33][p] = finalArray[o][p];
				}
				catch(Exception ex){throw ex;}
			}
			
			Book bk = new Book();
			
			 try{
				  CombinedPrintable report = new CombinedPrintable(finalArray2,headers,prData,"");
				  PageFormat page = PrinterJob.getPrinterJob().defaultPage();		  		  
				  page.setOrientation(PageFormat.LANDSCAPE);
				  Paper p = new Paper();
				  p.setSize(595.4399999999999,841.68);
				  p.setImageableArea(20,20,545,802);
				  page.setPaper(p);
				  bk.append(report,page);
			 }
			 
			catch(Exception er){MessageFrame2 message = new MessageFrame2(er.toString());
			              message.setVisible(true);}
			  
			try{
				  CombinedPrintable report = new CombinedPrintable(finalArray3,headers,prData,"");
				  PageFormat page = PrinterJob.getPrinterJob().defaultPage();		  		  
				  page.setOrientation(PageFormat.LANDSCAPE);
				  Paper p = new Paper();
				  p.setSize(595.4399999999999,841.68);
				  p.setImageableArea(20,20,545,802);
				  page.setPaper(p);
				  bk.append(report,page);
			}
			 
			catch(Exception ex){MessageFrame2 message = new MessageFrame2(ex.toString());
			              message.setVisible(true);}
			
			
			
			currentWindow = new DialogFrame(bk);
		    currentWindow.setVisible(true);
	}
  
  
	 		
  }	
	
	/**
	 * Identical in layout to printCombinedDetails: it looks up the term for valueLabel's number
	 * with a different message key, replaces the heading with another fixed text, and reads the
	 * category-11 table.
	 */
	private void printCombinedSummary(){
		
	    String numb = valueLabel.getText();
		
	    DataLoader dataLoader = new DataLoader();
	    
	    // The lookup key at index 106 differs from the one printCombinedDetails uses, so the same
	    // number can give a different term.
	    String term = dataLoader.getValueWhere(numb,messages[106]);
	    
	    String[] prData = dataLoader.selectRowValues(messages[17],messages[84],term);
		// As in printCombinedDetails, only index 1 of the fetched row is replaced before printing.
		prData[1] = messages[105];
		
		// Rows come from the category-11 table filtered by the number, with the same fourth
		// argument as the other sheets.
		String[][] msData = dataLoader.getTableRows(messages[11],messages[107],numb,messages[102]);
		
		String[][] assData = dataLoader.getTableRows(messages[24],messages[84],term,messages[103]);
			
		String[][] finalArray = new String[msData.length][assData.length+7];
		String[] headers = new String[assData.length+7];
		 
		headers[0] = messages[102];
		headers[1] = messages[96];
		 
		for (int a=0; a < assData.length; a++){
		   try{
			headers[a+2] = assData[a][1];
		   }
		   catch(Exception e){throw e;}
		}
		
		headers[assData.length+2] = messages[101];
		headers[assData.length+3] = messages[100];
		headers[assData.length+4] = messages[97];
		headers[assData.length+5] = messages[98];
		headers[assData.length+6] = messages[99];
		 
		for(int b=0; b < msData.length; b++){
		// Offsets 9, 3, 10+ and 26 to 30 match printCombinedDetails, so both tables must share
		// that column layout.
		finalArray[b][0] = msData[b][9];
		finalArray[b][1] = msData[b][3];
		for(int c=0; c < assData.length; c++){
		   try{
			finalArray[b][c+2] = msData[b][c+10];
		   }
		   catch(Exception e){throw e;}
		}
		 
		finalArray[b][assData.length+2] = msData[b][26];
		finalArray[b][assData.length+3] = msData[b][27];
		finalArray[b][assData.length+4] = msData[b][28];
		finalArray[b][assData.length+5] = msData[b][29];
		finalArray[b][assData.length+6] = msData[b][30];
		 
		}
		
		if (finalArray.length <= 33){	
		  CombinedPrintable report = new CombinedPrintable(finalArray,headers,prData,"");
		  PageFormat page = PrinterJob.getPrinterJob().defaultPage();		  		  
		  page.setOrientation(PageFormat.LANDSCAPE);
		  Paper p = new Paper();
		  p.setSize(595.4399999999999,841.68);
		  p.setImageableArea(20,20,545,802);
		  page.setPaper(p);
		  Book bk = new Book();
		  bk.append(report,page);
		  currentWindow = new DialogFrame(bk);
		  currentWindow.setVisible(true);
		}
		
		else if (finalArray.length > 33){
			String[][] finalArray2,finalArray3;
			finalArray2 = new String[33][assData.length+7];
			finalArray3 = new String[finalArray.length - 33][assData.length+7];
			
			for (int m=0; m < 33; m++){
				try{
					for (int n=0; n < assData.length+7; n++)
						finalArray2[m][n] = finalArray[m][n];
				}
				catch(Exception ex){throw ex;}
			}
			
			for (int o=33; o < finalArray.length; o++){
				try{
					for (int p = 0; p < assData.length+7; p++)
						finalArray3[o - 33][p] = finalArray[o][p];
				}
				catch(Exception ex){throw ex;}
			}
			
			Book bk = new Book();
			
			 try{
				  CombinedPrintable report = new CombinedPrintable(finalArray2,headers,prData,"");
				  PageFormat page = PrinterJob.getPrinterJob().defaultPage();		  		  
				  page.setOrientation(PageFormat.LANDSCAPE);
				  Paper p = new Paper();
				  p.setSize(595.4399999999999,841.68);
				  p.setImageableArea(20,20,545,802);
				  page.setPaper(p);
				  bk.append(report,page);
			 }
			 
			catch(Exception er){MessageFrame2 message = new MessageFrame2(er.toString());
			              message.setVisible(true);}
			  
			try{
				  CombinedPrintable report = new CombinedPrintable(finalArray3,headers,prData,"");
				  PageFormat page = PrinterJob.getPrinterJob().defaultPage();		  		  
				  page.setOrientation(PageFormat.LANDSCAPE);
				  Paper p = new Paper();
				  p.setSize(595.4399999999999,841.68);
				  p.setImageableArea(20,20,545,802);
				  page.setPaper(p);
				  bk.append(report,page);
			}
			 
			catch(Exception ex){MessageFrame2 message = new MessageFrame2(ex.toString());
			              message.setVisible(true);}
			
			
			
			currentWindow = new DialogFrame(bk);
		    currentWindow.setVisible(true);
	}
  
  
	 		
   }
	
	
	
	
	/**
	 * Every category handled here needs valueLabel to be non-empty; otherwise it shows one of two
	 * warnings and moves focus to the search field. A category not listed here does nothing.
	 */
	public void openEditor(){
		
		// Categories 61 and 75 are separate if statements; the else-if chain below begins at the
		// category-26 test.
		if (category.equals(messages[61])){
			if (valueLabel.getText().equals("")){
			    JOptionPane.showMessageDialog(this,messages[93]);
			    searchField.requestFocus();
		    }
			else{
				currentWindow = new RecordEditorFrame2(valueLabel.getText(),searchField.getText(),codeLabel.getText());
				currentWindow.setVisible(true);
			}
		  }
		// This branch opens a ChoiceFrame with the same three arguments, in the same order, as the
		// category-61 editor.
		if (category.equals(messages[75])){
			if (valueLabel.getText().equals("")){
			    JOptionPane.showMessageDialog(this,messages[93]);
			    searchField.requestFocus();
		    }
			else{
				currentWindow = new ChoiceFrame(valueLabel.getText(),searchField.getText(),codeLabel.getText());
				currentWindow.setVisible(true);
			}
		  }
		// The remaining branches form one chain, so at most one of them runs for a given category.
		if (category.equals(messages[26])){
			if (valueLabel.getText().equals("")){
			    JOptionPane.showMessageDialog(this,messages[93]);
			    searchField.requestFocus();
		    }
			else{
				currentWindow = new ItemEditorFrame(valueLabel.getText(),searchField.getText(),codeLabel.getText());
				currentWindow.setVisible(true);
			}
		  }
		else if (category.equals(messages[17])){
			if (valueLabel.getText().equals("")){
			    JOptionPane.showMessageDialog(this,messages[93]);
			    searchField.requestFocus();
		    }
			else{
				currentWindow = new ValueEditorFrame(valueLabel.getText(),codeLabel.getText());
				currentWindow.setVisible(true);
			}
		  }
		else if (category.equals(messages[24])){
			if (valueLabel.getText().equals("")){
			    JOptionPane.showMessageDialog(this,messages[94]);
			    searchField.requestFocus();
		    }
			else{
				currentWindow = new EntryFrame(searchField.getText(),valueLabel.getText(),codeLabel.getText());
				currentWindow.setVisible(true);
			}
		  }
		else if (category.equals(messages[73])){
			if (valueLabel.getText().equals("")){
			    JOptionPane.showMessageDialog(this,messages[93]);
			    searchField.requestFocus();
		    }
			else{
				// A new record frame opens only when the shown table has no rows; otherwise the
				// user gets the message at index 95.
				if (TablePanel2.data.length ==0){
					currentWindow = new NewRecordFrame(valueLabel.getText());
					currentWindow.setVisible(true);
				}
				else{
					JOptionPane.showMessageDialog(this,messages[95]);
				}
			}
		  }
		else if (category.equals(messages[5])){
			if (valueLabel.getText().equals("")){
			    JOptionPane.showMessageDialog(this,messages[94]);
			    searchField.requestFocus();
		    }
			else{
				// For category 5, an empty table opens the entry frame and a filled one opens the
				// editor under a wait cursor; category 2 follows the same pattern.
				if (TablePanel2.data.length ==0){
					currentWindow = new GradeEntryFrame2(searchField.getText(),valueLabel.getText(),codeLabel.getText());
					currentWindow.setVisible(true);
				}
				else{
					this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					currentWindow = new GradeEditorFrame(searchField.getText(),valueLabel.getText(),codeLabel.getText());
					currentWindow.setVisible(true);
					this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		  }
		else if (category.equals(messages[2])){
			if (valueLabel.getText().equals("")){
			    JOptionPane.showMessageDialog(this,messages[94]);
			    searchField.requestFocus();
		    }
			else{
				// For category 2 with an empty table, the first two arguments to
				// RecordEditorFrame2 are search text then valueLabel, the reverse of the
				// category-61 call.
				if (TablePanel2.data.length ==0){
					currentWindow = new RecordEditorFrame2(searchField.getText(),valueLabel.getText(),codeLabel.getText());
					currentWindow.setVisible(true);
				}
				else{
					this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					currentWindow = new ContactEditor(searchField.getText(),valueLabel.getText(),codeLabel.getText());
					currentWindow.setVisible(true);
					this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		  }
		else if (category.equals(messages[14])){
			if (valueLabel.getText().equals("")){
			    JOptionPane.showMessageDialog(this,messages[93]);
			    searchField.requestFocus();
		    }
			else{
				// As in the menu action, the LoadingFrame is shown after the sheet frame.
				LoadingFrame window = new LoadingFrame();
				currentWindow = new GradeSheetFrame(valueLabel.getText());
				currentWindow.setVisible(true);
				window.setVisible(true);
			}
		  }
		else if (category.equals(messages[11])){
			if (valueLabel.getText().equals("")){
			    JOptionPane.showMessageDialog(this,messages[93]);
			    searchField.requestFocus();
		    }
			else{
				LoadingFrame window = new LoadingFrame();
				currentWindow = new MarkEntryFrame(valueLabel.getText());
				currentWindow.setVisible(true);
				window.setVisible(true);
			}
		  }
		else if (category.equals(messages[53])){
			if (valueLabel.getText().equals("")){
			    JOptionPane.showMessageDialog(this,messages[93]);
			    searchField.requestFocus();
		    }
			else{
				currentWindow = new EntryFrame3(valueLabel.getText());
				currentWindow.setVisible(true);
			}
		  }
	   
	}
	
	/**
	 * Static, so it works on whichever panel was built last. It replaces the content area with a
	 * new TablePanel2 for category, title and valueLabel's text, placed between two empty labels.
	 */
	public static void showResults(){
		 contentPanel.removeAll();
		    String str = valueLabel.getText();
		    // resultPanel is reassigned here, so keyPressed's Escape hides the newest table.
		    resultPanel = new TablePanel2(category,title,str);
		    contentPanel.add(new JLabel(""));
		    contentPanel.add(resultPanel);
		    contentPanel.add(new JLabel(""));
		    // After removeAll and add, revalidate lays out the new children and repaint clears
		    // what the old ones drew.
		    contentPanel.revalidate();
		    contentPanel.repaint();
		    // Focus moves to the new table panel, which has no key listener from this class;
		    // Escape is handled only through the search field.
		    resultPanel.requestFocus();
	}
	
}
