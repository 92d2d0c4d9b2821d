/*
 * Builds a Swing screen for one named form and database table. The constructor reads the form's
 * column names through DatabaseHelper, creates the buttons, search row and info row, and places
 * them at fixed pixel positions sized from the screen. Which buttons, captions and offsets appear
 * depends on comparing the form name with entries of a string table built in a static initializer.
 * Most state sits in static fields, so the static helpers openCurrentWindow and refreshContent,
 * and other classes, read whatever the latest constructor call stored. A key release in the search
 * field opens a lookup window, and actionPerformed routes each button press, gated by access
 * level, to a secondary window held in activeWindow, which is disposed before the next one opens.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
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
import java.awt.print.PrinterJob;
import java.text.MessageFormat;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import start_up.GameBoard;
import start_up.victors;

/**
 * Acts as its own action, key and text listener, so every button and the search field report to
 * the methods below.
 */
public class MainPanel extends JPanel implements ActionListener, KeyListener, TextListener{
private static final long serialVersionUID = 1L;

	// declare buttons
	private static JButton newButton, openButton, saveButton,mailButton, 
	reportButton, editButton,printButton,helpButton, copyButton, findButton, listButton,
	clearButton, summaryButton, aboutButton,backButton,exitButton, detailButton,
	historyButton, settingsButton,previewButton,closeButton;
	
	/**
	 * One icon per button that shows an image, each built from an image held in a static field of
	 * victors.
	 */
	ImageIcon newIcon, openIcon, saveIcon, mailIcon, reportIcon, editIcon, printIcon, helpIcon, 
	copyIcon, findIcon, listIcon, settingsIcon, previewIcon, aboutIcon, backIcon, closeIcon;
	
	// declare panels
	private static JPanel buttonPanel, toolPanel, gridPanel, searchPanel;
	
	// declare strings
	public static String formName, tableName, userName, selectedCode, defaultText, lookupName;
	
	// declare integers
	public static int recordCount, accessLevel, pageState, rowCount, columnCount, lastKeyCode;
	
	// declare fields
	public static TextField searchField;
	
	// declare labels
	public static JLabel codeLabel, prefixLabel, titleLabel;
	
	// 1-D arrays
	private  static String[]columnNames;
	/**
	 * Column names of the current form from getColumnNames; the default caption branches read
	 * indexes 2, 3 and 4, so those paths need at least five entries.
	 */
	private static String[]configValues;
	/**
	 * Values of one selected record, filled by the print branch before it builds a printable page.
	 */
	private  static String[] rowValues;

	// declare helper 
	private DatabaseHelper helper;
	
	// declare panels
	public static JPanel contentPanel;
	
	// declare strings
	public String filterText;
	/**
	 * Reset to empty by the constructor and not read anywhere in this class.
	 */
	public static String returnValue;
	
	// declare JTable rows
	private Object[][]resultRows;
	
	// declare frame
	public QueryTableFrame resultDialog;

	// declare panels
	private static JPanel popupPanel;
	
	// declare frames
	public static JFrame activeWindow;
	
	// string table, decoded once at class load
	private final static String[] strings;
	
	static { 
		// Table of 93 entries, so every strings[...] index used below must stay under 93; the
		// highest one used is 92.
		String[] strs=new String[93];
		for(int index=0;index<strs.length;index++){
			String str="";
			char[] chars=str.toCharArray();
			int len=chars.length;
			// Each character is XORed with a key chosen by its position modulo 5, so the key
			// cycles every five characters; positions 0 and 5, for example, both use 0x2b.
			for(int keyIndex=0;keyIndex<len;keyIndex++){
				char c=chars[keyIndex];
				int key;
				switch(keyIndex%5){
				case 0:
					key=0x2b;
					break;
				case 1:
					key=0x18;
					break;
				case 2:
					key=0x33;
					break;
				case 3:
					key=0x74;
					break;
				default:
					key=0x28;
					break;
				}
				chars[keyIndex]=(char)(c^key);
			}
			// intern() makes entries with equal text the same String object.
			strs[index]=new String(chars).intern();
		}
		strings=strs;
	}

	/**
	 * form selects the layout, table and user appear in a tooltip, lookup names the table searched
	 * on key release, and level is the access level that actionPerformed checks.
	 */
	public MainPanel(String form, String table, String user, String lookup, int level){
		// when the mode flag is set, a matching layout branch below also runs the default one after it
		int k=DatabaseHelper.singleRowMode;
		try{
		lookupName=lookup;
		helper=new DatabaseHelper();
		// Read first because the default caption branches below index into configValues.
		configValues=helper.getColumnNames(form, "");
		filterText="";
		returnValue="";
		recordCount=0;
		formName=form;
		pageState=0;
		formName=form;
		tableName=table;
		userName=user;
		accessLevel=level;
		popupPanel=new JPanel();
		// An AWT TextField ten columns wide; this panel receives its text and key events.
		searchField=new TextField(10);
		codeLabel=new JLabel("");
		prefixLabel=new JLabel("");
		// textValueChanged is empty, so only keyReleased reacts to typing.
		searchField.addTextListener(this);
		searchField.addKeyListener(this);
		contentPanel=new JPanel();
		newIcon=new ImageIcon(victors.newImage);
		openIcon=new ImageIcon(victors.openImage);
		saveIcon=new ImageIcon(victors.saveImage);
		mailIcon=new ImageIcon(victors.mailImage);
		reportIcon=new ImageIcon(victors.reportImage);
		editIcon=new ImageIcon(victors.editImage);
		printIcon=new ImageIcon(victors.printImage);
		helpIcon=new ImageIcon(victors.helpImage);
		copyIcon=new ImageIcon(victors.copyImage);
		findIcon=new ImageIcon(victors.findImage);
		listIcon=new ImageIcon(victors.listImage);
		settingsIcon=new ImageIcon(victors.settingsImage);
		previewIcon=new ImageIcon(victors.previewImage);
		aboutIcon=new ImageIcon(victors.aboutImage);
		backIcon=new ImageIcon(victors.backImage);
		closeIcon=new ImageIcon(victors.closeImage);
		newButton=new JButton(strings[77],newIcon);
		openButton=new JButton(strings[71],openIcon);
		saveButton=new JButton(strings[83],saveIcon);
		mailButton=new JButton(strings[58],mailIcon);
		reportButton=new JButton(strings[86],reportIcon);
		editButton=new JButton(strings[60],editIcon);
		printButton=new JButton(strings[70],printIcon);
		helpButton=new JButton(strings[91],helpIcon);
		copyButton=new JButton(strings[61],copyIcon);
		findButton=new JButton(strings[74],findIcon);
		listButton=new JButton(strings[65],listIcon);
		// clear, summary, back, exit, detail, history, settings, preview and close get no icon; of
		// these, only exit gets a tooltip and mnemonic below.
		clearButton=new JButton(strings[16]);
		summaryButton=new JButton(strings[5]);
		aboutButton=new JButton(strings[90],aboutIcon);
		backButton=new JButton(strings[18]);
		exitButton=new JButton(strings[72]);
		detailButton=new JButton(strings[4]);
		historyButton=new JButton(strings[24]);
		settingsButton=new JButton(strings[30]);
		previewButton=new JButton(strings[41]);
		closeButton=new JButton(strings[44]);
		// Default tooltip, replaced for the strings[13] form just below.
		newButton.setToolTipText(strings[79]);
		newButton.setMnemonic('N');
		if(formName.equals(strings[13])){
			newButton.setToolTipText(strings[68]);
			newButton.setMnemonic('N');
		}
		// The tooltip text joins two table entries with the table name and the user name.
		openButton.setToolTipText(strings[53]+tableName+strings[66]+userName+strings[87]);
		openButton.setMnemonic('O');
		saveButton.setToolTipText(strings[57]);
		saveButton.setMnemonic('S');
		mailButton.setToolTipText(strings[92]);
		mailButton.setMnemonic('M');
		reportButton.setToolTipText(strings[75]);
		reportButton.setMnemonic('R');
		editButton.setToolTipText(strings[85]);
		editButton.setMnemonic('E');
		// With the mode flag at zero, a strings[13] form keeps tooltip 67; otherwise tooltip 69 is
		// set afterwards and replaces it.
		printTip:{
		if(formName.equals(strings[13])){
		printButton.setToolTipText(strings[67]);
		printButton.setMnemonic('P');
		if(k==0)break printTip;
		}
		printButton.setToolTipText(strings[69]);
		printButton.setMnemonic('P');
		}
		helpButton.setToolTipText(strings[84]);
		helpButton.setMnemonic('H');
		copyButton.setToolTipText(strings[82]);
		copyButton.setMnemonic('C');
		findButton.setToolTipText(strings[63]);
		findButton.setMnemonic('F');
		listButton.setToolTipText(strings[78]);
		listButton.setMnemonic('L');
		aboutButton.setToolTipText(strings[80]);
		aboutButton.setMnemonic('A');
		exitButton.setToolTipText(strings[89]);
		exitButton.setMnemonic('X');
		searchPanel=new JPanel();
		searchPanel.setLayout(new GridLayout(1,5));
		buttonPanel=new JPanel();
		buttonPanel.setLayout(new GridLayout(1,3));
		toolPanel=new JPanel();
		toolPanel.setLayout(new GridLayout(1,5));
		gridPanel=new JPanel();
		gridPanel.setLayout(new GridLayout(3,1));
		JPanel actionPanel=new JPanel();
		// Four rows for strings[13], which adds fourteen more buttons below; every other form gets
		// two rows of five.
		actionLayout:{
		if(formName.equals(strings[13])){
			actionPanel.setLayout(new GridLayout(4,5));
			if(k==0)break actionLayout;
		}
		actionPanel.setLayout(new GridLayout(2,5));
		}
		actionPanel.add(newButton);
		actionPanel.add(saveButton);
		actionPanel.add(mailButton);
		actionPanel.add(reportButton);
		actionButtons:{
		if(formName.equals(strings[13])){
			// Container.add moves a component that is already in the container, so backButton and
			// exitButton each end up in only one cell, at their last added position. That leaves
			// 16 distinct buttons here, and 20 once about, help, copy and edit are added, which
			// fills the 4x5 grid.
			actionPanel.add(exitButton);
			actionPanel.add(findButton);
			actionPanel.add(printButton);
			actionPanel.add(listButton);
			actionPanel.add(backButton);
			actionPanel.add(clearButton);
			actionPanel.add(summaryButton);
			actionPanel.add(backButton);
			actionPanel.add(exitButton);
			actionPanel.add(detailButton);
			actionPanel.add(historyButton);
			actionPanel.add(settingsButton);
			actionPanel.add(previewButton);
			actionPanel.add(closeButton);
			if(k==0)break actionButtons;
		}
		// Adds find, print and list for the strings[8] form.
		if(formName.equals(strings[8])){
			actionPanel.add(findButton);
			actionPanel.add(printButton);
			actionPanel.add(listButton);
			if(k==0)break actionButtons;
		}
		if(formName.equals(strings[38])){
			actionPanel.add(printButton);
			if(k==0)break actionButtons;
		}
		// Last test in the block, so it needs no break.
		if(formName.equals(strings[15])
				||formName.equals(strings[20])){
					actionPanel.add(printButton);
		}
		}
		// aboutButton is left out for four forms; help, copy and edit are added for every form.
		if(!(formName.equals(strings[33])
				||formName.equals(strings[32])
				||formName.equals(strings[23])
				||formName.equals(strings[38])))
		actionPanel.add(aboutButton);
		actionPanel.add(helpButton);
		actionPanel.add(copyButton);
		actionPanel.add(editButton);
		JPanel panel1=new JPanel();
		JPanel infoPanel=new JPanel();
		panel1.setLayout(new GridLayout(2,1));
		infoPanel.setLayout(new GridLayout(1,5));
		JLabel infoLabel=new JLabel(strings[76]);
		// Chooses the first caption of the info row; the default caption adds configValues[4]
		// after the strings[76] entry.
		infoText:{
		if(formName.equals(strings[15])
				||formName.equals(strings[20])){
			infoLabel=new JLabel(strings[73]);
			if(k==0)break infoText;
		}
		if(formName.equals(strings[13])
				||formName.equals(strings[8])){
			infoLabel=new JLabel(strings[54]);
			if(k==0)break infoText;
		}
		if(formName.equals(strings[11])){
			infoLabel=new JLabel(strings[56]);
			if(k==0)break infoText;
		}
		infoLabel=new JLabel(strings[76]+configValues[4]);
		}
		JLabel infoLabel2=new JLabel("");
		JLabel infoLabel3=new JLabel("");
		JLabel infoLabel4=new JLabel("");
        // The info row has five cells: the caption, prefixLabel, then three blank labels.
        infoPanel.add(infoLabel);
		infoPanel.add(prefixLabel);
		infoPanel.add(infoLabel2);
		infoPanel.add(infoLabel3);
		infoPanel.add(infoLabel4);
		panel1.add(searchPanel);
		panel1.add(infoPanel);
		titleLabel=new JLabel(formName,SwingConstants.CENTER);
		titleLabel.setForeground(Color.red);
		// Bold font, size 0x12 (18), with its family name taken from the table.
		titleLabel.setFont(new Font(strings[62],Font.BOLD,0x12));
		// All 21 buttons are registered, including those never placed on this panel.
		newButton.addActionListener(this);
		openButton.addActionListener(this);
		saveButton.addActionListener(this);
		mailButton.addActionListener(this);
		reportButton.addActionListener(this);
		editButton.addActionListener(this);
		printButton.addActionListener(this);
		helpButton.addActionListener(this);
		copyButton.addActionListener(this);
		findButton.addActionListener(this);
		listButton.addActionListener(this);
		clearButton.addActionListener(this);
		summaryButton.addActionListener(this);
		aboutButton.addActionListener(this);
		backButton.addActionListener(this);
		exitButton.addActionListener(this);
		detailButton.addActionListener(this);
		historyButton.addActionListener(this);
		settingsButton.addActionListener(this);
		previewButton.addActionListener(this);
		closeButton.addActionListener(this);
		// The search row has five cells: a caption, searchField, a middle caption, a second
		// caption and codeLabel. The default captions are built from configValues[3] and
		// configValues[2].
		searchRow:{
		if(formName.equals(strings[15])
				||formName.equals(strings[20])){
			JLabel label6=new JLabel(strings[64]);
			searchPanel.add(label6);
			searchPanel.add(searchField);
			JLabel label7=new JLabel(strings[55]);
			searchPanel.add(label7);
			JLabel label8=new JLabel(strings[59]);
			searchPanel.add(label8);
			searchPanel.add(codeLabel);
			if(k==0)break searchRow;
		}
		JLabel label6=new JLabel(strings[76]+configValues[3]);
		searchPanel.add(label6);
		searchPanel.add(searchField);
		JLabel label7=new JLabel(strings[55]);
		searchPanel.add(label7);
		JLabel label8=new JLabel(strings[76]+configValues[2]);
		searchPanel.add(label8);
		searchPanel.add(codeLabel);
		}
		rowCount=0;
		columnCount=0;
		defaultText=strings[76];
		JPanel mainPanel=new JPanel();
		// A null layout lays out nothing, so each child must get explicit bounds through
		// placeComponent; without them it would keep zero size and not show.
		mainPanel.setLayout(null);
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		// For strings[13] the title is 30 px tall and the four-row action panel sits at y 40 with
		// height 120. Otherwise the title is 50 px tall and the action panel sits at y 60 with
		// height 60.
		headerPlacement:{
		if(formName.equals(strings[13])){
			placeComponent(mainPanel,titleLabel,0x5,0x5,screenSize.width,0x1e);
			placeComponent(mainPanel,actionPanel,0x5,0x28,screenSize.width,0x78);
			if(k==0)break headerPlacement;
		}
		placeComponent(mainPanel,titleLabel,0x5,0x5,screenSize.width,0x32);
		placeComponent(mainPanel,actionPanel,0x5,0x3c,screenSize.width,0x3c);
		}
		// Five forms skip panel1 and put the content at y 130 with height screen-160. strings[13]
		// puts panel1 at y 180 and the content at y 250 with height screen-280. The default puts
		// panel1 at y 140 and the content at y 210; on a 768-pixel-tall screen that content is 528
		// px tall.
		contentPlacement:{
		if(formName.equals(strings[33])
				||formName.equals(strings[23])
				||formName.equals(strings[32])
				||formName.equals(strings[88])
				||formName.equals(strings[38])){
		placeComponent(mainPanel,contentPanel,0x5,0x82,screenSize.width,screenSize.height-0xa0);
		if(k==0)break contentPlacement;
		}
		if(formName.equals(strings[13])){
		placeComponent(mainPanel,panel1,0x5,0xb4,screenSize.width,0x3c);
		placeComponent(mainPanel,contentPanel,0x5,0xfa,screenSize.width,screenSize.height-280);
		if(k==0)break contentPlacement;
			}
	placeComponent(mainPanel,panel1,0x5,0x8c,screenSize.width,0x3c);
	placeComponent(mainPanel,contentPanel,0x5,0xd2,screenSize.width,screenSize.height-240);
		}
		setLayout(new BorderLayout());
		// The preferred size is 40 px narrower and 90 px shorter than the screen; children keep
		// their full-screen-width bounds.
		mainPanel.setPreferredSize(new Dimension(screenSize.width-40,screenSize.height-90));
		add(mainPanel);
		// Moves the shared split pane's divider fully to the left while this panel shows; the edit
		// button sets it back to 0.2.
		GameBoard.splitPane.setDividerLocation(0);
	}
		catch(Exception e){
			// Construction stops at the failing step, and the message is only printed. Static
			// fields not yet reassigned keep what an earlier panel stored, or stay null.
			System.out.println(e.toString());
		}
	}
	/**
	 * Sets bounds before adding, as the null layout of mainPanel requires.
	 */
	private void placeComponent(Container container,Component component,int x,int y,int width,int height){
		component.setBounds(x,y,width,height);
		container.add(component);
	}
	/**
	 * Empty: a text change alone triggers nothing.
	 */
	@Override
	public void textValueChanged(TextEvent e) {
	}
@Override
public void keyPressed(KeyEvent e) {
		// Stored at press time so keyReleased can tell which key ended the keystroke.
		lastKeyCode=e.getKeyCode();
		// Hides whichever panel refreshContent placed last, or the blank panel made by the
		// constructor.
		if(lastKeyCode==KeyEvent.VK_ESCAPE)
		popupPanel.setVisible(false);
		// Hides the lookup dialog without disposing it.
		if(lastKeyCode==KeyEvent.VK_BACK_SPACE&&resultDialog!=null)
		resultDialog.setVisible(false);

}
@Override
public void keyReleased(KeyEvent e) {
	// This local helper shadows the field of the same name.
	DatabaseHelper helper=new DatabaseHelper();
	// Text is upper-cased before the lookup, e.g. "ab" becomes "AB".
	String str=searchField.getText().toUpperCase();
	String[]fields;
	// Backspace, Delete and empty text skip the lookup. The release of any other key, including
	// arrows or Escape, opens a new lookup window.
	if(lastKeyCode!=KeyEvent.VK_BACK_SPACE&&lastKeyCode!=KeyEvent.VK_DELETE&&!str.equals("")){
	// Disposes the previous dialog so only one lookup dialog is open at a time.
	if(resultDialog!=null)
	resultDialog.dispose();
	popupPanel.setVisible(false);
	// Columns of the lookup table: three forms search on fields[1] and the default searches on
	// fields[2], so the default path needs at least three names.
	fields=helper.getColumnNames(lookupName,"");
	if(formName.equals(strings[11])){
		resultDialog=new QueryTableFrame(lookupName,fields[1],str);
		resultDialog.setVisible(true);
	}
	else if(formName.equals(strings[52])){
		resultDialog=new QueryTableFrame(lookupName,fields[1],str);
		resultDialog.setVisible(true);
	   }
	else if(formName.equals(strings[14])){
		resultDialog=new QueryTableFrame(lookupName,fields[1],str);
		resultDialog.setVisible(true);
	}
	else if(formName.equals(strings[15]))
    {
		// These two forms open an ItemFrame held in activeWindow, which the Backspace handling in
		// keyPressed does not hide.
		activeWindow=new ItemFrame(strings[15]);
		activeWindow.setVisible(true);
	}
	else if(formName.equals(strings[20])){
		activeWindow=new ItemFrame(strings[20]);
		activeWindow.setVisible(true);
	}
	else {
		resultDialog=new QueryTableFrame(lookupName,fields[2],str);
		resultDialog.setVisible(true);
	}
}
}
@Override
public void keyTyped(KeyEvent e) {
	
}
@Override
	public void actionPerformed(ActionEvent ae) {
	// A JButton's action command is its text unless set otherwise, so buttons labelled from the
	// table are matched by the same entries below.
	String command=ae.getActionCommand();
	// Any open secondary window is disposed on every action, even when the branch that follows
	// opens nothing.
	if(activeWindow!=null){
		activeWindow.dispose();
	System.gc();
	}   
	// The first branch that matches wins, so the order of these tests decides the handler whenever
	// more than one could match.
	if(command.equals(strings[3])||ae.getSource()==openButton){
		// Only warns when no table row is selected; with a selection this branch opens nothing.
		int[]rows=DataTablePanel.table.getSelectedRows();
		if(rows.length<=0)
			JOptionPane.showMessageDialog(this,strings[35]);
	}
	else if(command.equals(strings[27])
			||ae.getSource()==saveButton){
		activeWindow=new ChooserFrame(formName);
		activeWindow.setVisible(true);
	}
	else if(ae.getSource()==listButton){
		new ListFrame(formName).setVisible(true);
	}
	else if(command.equals(strings[9])
			||ae.getSource()==helpButton){
		// The help button rebuilds the content table through refreshContent.
		refreshContent();
	}
	else if(command.equals(strings[21])
			||ae.getSource()==printButton){
		// Printing needs level 2 or higher; lower levels get the MessageFrame at the end of this
		// branch.
		if(accessLevel>=2){
		if(formName.equals(strings[8])){
			int[]rows=DataTablePanel.table.getSelectedRows();
			if(rows.length>0){
				int row=rows[0];
				String code=DataTablePanel.rows[row][0].toString();
				rowValues=helper.getRowValues(strings[8],strings[40],code);
				// Null or empty values become strings[47], so every cell on the printed page gets
				// a value.
				for(int index=0;index<rowValues.length;index++){
					if(rowValues[index]==null)
						rowValues[index]=strings[47];
					else if(rowValues[index].equals(""))
						rowValues[index]=strings[47];
				}
				columnNames=helper.getColumnNames(strings[8],strings[28]);
				TextPanel page=new TextPanel(columnNames,rowValues,strings[19],rowValues);
				try{
					PrinterJob printerJob=PrinterJob.getPrinterJob();
					PageFormat format=printerJob.defaultPage();
					Paper paper=new Paper();
					// Paper is measured in points of 1/72 inch. The imageable area leaves margins
					// of 50 left, 50.44 right (595.44-545), 20 top and 19.68 bottom (841.68-822).
					paper.setSize(595.4399999999999,841.68);
					paper.setImageableArea(50.0,20.0,495.0,802.0);
					format.setPaper(paper);
					Book book=new Book();
					// A one-page Book is handed to the preview frame; print() is not called on the
					// job here.
					book.append(page,format);
					printerJob.setPageable(book);
					activeWindow=new PrintPreviewFrame(book);
					activeWindow.setVisible(true);
				}
				catch(Exception e){
					JOptionPane.showMessageDialog(this,e);
				}
			}
			else JOptionPane.showMessageDialog(this,strings[1]);
		}
		else if(formName.equals(strings[38])){
			int[]rows=DataTablePanel.table.getSelectedRows();
			if(rows.length>0){
				int row=rows[0];
				String code=DataTablePanel.rows[row][0].toString();
				rowValues=helper.getRowValues(strings[38],strings[40],code);
				columnNames=helper.getColumnNames(strings[38],strings[28]);
				// Field 1 is reformatted, and fields 8 to 10 become the three detail strings, so
				// the record needs at least eleven values.
				rowValues[1]=helper.formatField(rowValues[1]);
				String detail1=rowValues[8];
				String detail2=rowValues[9];
				String detail3=rowValues[10];
				try{
					ReportPrintable page=new ReportPrintable(columnNames,rowValues,detail1,detail2,detail3);
					PrinterJob printerJob=PrinterJob.getPrinterJob();
					PageFormat format=printerJob.defaultPage();
					Paper paper=new Paper();
					paper.setSize(595.4399999999999,841.68);
					paper.setImageableArea(50.0,20.0,495.0,802.0);
					format.setPaper(paper);
					Book book=new Book();
					book.append(page,format);
					printerJob.setPageable(book);
					// This preview is not stored in activeWindow, so the next action does not
					// dispose it.
					new PrintPreviewFrame(book).setVisible(true);
				}
				catch(Exception e){
					JOptionPane.showMessageDialog(this,e);
				}
			}
			else JOptionPane.showMessageDialog(this,strings[1]);
		}
		else if(formName.equals(strings[13])
				||formName.equals(strings[11])){
			// These forms print through an ItemFrame for the code in codeLabel and show a message
			// when that code is empty.
			selectedCode=codeLabel.getText();
			if(selectedCode.equals(""))
				JOptionPane.showMessageDialog(this,strings[17]);
			else{
				activeWindow=new ItemFrame(selectedCode);
				activeWindow.setVisible(true);
			}
		}
		else if(formName.equals(strings[15])){
			// Search text, code and prefix joined in that order, e.g. "A", "12" and "X" give
			// "A12X". MessageFormat treats the joined header as a pattern, so braces or quotes in
			// it are interpreted rather than printed as typed.
			String criteria=searchField.getText()+""+codeLabel.getText()+""+prefixLabel.getText();
			try{
				MessageFormat header=new MessageFormat(strings[39]+criteria);
				MessageFormat footer=new MessageFormat(strings[37]);
				PrintRequestAttributeSet set=new HashPrintRequestAttributeSet();
				set.add(OrientationRequested.LANDSCAPE);
				// Fits the table to the page width in landscape, shows the print dialog, and
				// blocks until printing ends; the boolean result is ignored.
				DataTablePanel.table.print(JTable.PrintMode.FIT_WIDTH,header,footer,true,set,true,null);
			}
			catch(Exception e){
				// print failures are ignored
			}
		}
		else if(formName.equals(strings[20])){
			String criteria=searchField.getText()+""+codeLabel.getText()+""+prefixLabel.getText();
			try{
				MessageFormat header=new MessageFormat(strings[31]+criteria);
				MessageFormat footer=new MessageFormat(strings[37]);
				PrintRequestAttributeSet set=new HashPrintRequestAttributeSet();
				set.add(OrientationRequested.LANDSCAPE);
				DataTablePanel.table.print(JTable.PrintMode.FIT_WIDTH,header,footer,true,set,true,null);
			}
			catch(Exception e){
				// print failures are ignored
			}
		}
		}
		else {
			activeWindow=new MessageFrame();
			activeWindow.setVisible(true);
		}
	}
	else if(command.equals(strings[45])
			||ae.getSource()==copyButton){
		activeWindow=new CopyFrame();
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 500x300 area, e.g. at 433,234 on a 1366x768 screen.
		activeWindow.setLocation(screenSize.width/2-250,screenSize.height/2-150);
		activeWindow.setVisible(true);
	}
	else if(command.equals(strings[18])){
		activeWindow=new ItemFrame(formName);
		activeWindow.setVisible(true);
	}
	else if(command.equals(strings[30])){
		// Settings need exactly level 3.
		if(accessLevel==3){
	activeWindow=new SettingsFrame(formName);
	activeWindow.setVisible(true);
		}
	else {
		activeWindow=new MessageFrame();
		activeWindow.setVisible(true);
	}
	}
	else if(command.equals(strings[41])){
		activeWindow=new PreviewFrame();
		activeWindow.setVisible(true);
	}
	else if(command.equals(strings[25])){
		
	}
	else if(command.equals(strings[14])){
		
	}
	else if(command.equals(strings[16])){
		if(accessLevel>=2){
		// The clear command needs level 2 or higher; for lower levels the MessageFrame is not
		// stored in activeWindow.
		activeWindow=new EntryFormFrame(formName);
		activeWindow.setVisible(true);
			}
		else new MessageFrame().setVisible(true);
	}
		else if(ae.getSource()==aboutButton){
			// For two forms about opens an ItemFrame; for the rest it empties the search field and
			// returns focus to it.
			if(formName.equals(strings[15])
					||formName.equals(strings[20]))
			{
			activeWindow=new ItemFrame(formName);
	activeWindow.setVisible(true);
			}
		else {
			searchField.setText("");
			searchField.requestFocus();
		}
			}
		else if(command.equals(strings[44])){
	activeWindow=new ItemFrame(strings[8]);
	activeWindow.setVisible(true);
		}
	else if(command.equals(strings[5])){
		// The title shows strings[22] while the ascending query runs and then returns to the form
		// name.
		titleLabel.setText(strings[22]);
		DatabaseHelper helper=new DatabaseHelper();
		resultRows=helper.queryNumberedRows(formName);
		titleLabel.setText(formName);
		activeWindow=new ResultsFrame(resultRows);
	activeWindow.setVisible(true);
	}
	else if(command.equals(strings[4])){
		titleLabel.setText(strings[7]);
		DatabaseHelper helper=new DatabaseHelper();
		// Same as the summary branch, but the query is the descending one and the interim title is
		// strings[7].
		resultRows=helper.queryNumberedRowsDesc(formName);
		titleLabel.setText(formName);
		activeWindow=new ResultsFrame(resultRows);
	activeWindow.setVisible(true);
		
	}
	else if(command.equals(strings[24])){
		activeWindow=new ReportFrame();
		activeWindow.setVisible(true);
	}
	else if(command.equals(strings[10])){
		
	}
	else if(command.equals(strings[0])
			||ae.getSource()==mailButton){
		// Mail needs a selected row, level 3 and one of four forms; the code is column 0 of the
		// first selected row.
		int[]rows=DataTablePanel.table.getSelectedRows();
		if(rows.length>0){
			int row=rows[0];
			String code=DataTablePanel.rows[row][0].toString();
			if(accessLevel==3){
				if(formName.equals(strings[33])||formName.equals(strings[14])
						||formName.equals(strings[32])||formName.equals(strings[23]))
					new MailFrame(formName,userName,code).setVisible(true);
				else JOptionPane.showMessageDialog(this,strings[26]);
			}
			else {
				activeWindow=new MessageFrame();
				activeWindow.setVisible(true);
			}
		}
		else JOptionPane.showMessageDialog(this,strings[34]);
	}
	else if(command.equals(strings[48])
			||ae.getSource()==newButton){
	// New needs level 2 or higher. A strings[13] form also needs a code in codeLabel and returns
	// early with focus on the search field; other forms go to openCurrentWindow.
	if(accessLevel>=2){
	if(formName.equals(strings[13])){
	if(codeLabel.getText().equals("")){
		JOptionPane.showMessageDialog(this,strings[36]);
		searchField.requestFocus();
		return;
	}
	selectedCode=codeLabel.getText();
	activeWindow=new EditFrame(formName,tableName,selectedCode);
	activeWindow.setVisible(true);
	}
	else openCurrentWindow();
}
	else {
		activeWindow=new MessageFrame();
		activeWindow.setVisible(true);
	}
		}
	else if(ae.getSource()==exitButton){
			 // Exit applies the same level and code checks as new, then opens an AccountFrame for
			 // the code.
			 if(accessLevel>=2)
			{if(formName.equals(strings[13])){
				 if(codeLabel.getText().equals("")){
					 JOptionPane.showMessageDialog(this,strings[36]);
					 searchField.requestFocus();
					 return;
				 }
			selectedCode=codeLabel.getText();
			activeWindow=new AccountFrame(selectedCode);
			activeWindow.setVisible(true);
			}
			else openCurrentWindow();
		}
		else {
			activeWindow=new MessageFrame();
			activeWindow.setVisible(true);
		}
  }
		else if(command.equals(strings[12])
				||ae.getSource()==findButton){
			// Find passes the current code to ModuleFindFrame for strings[2] and to FindFrame for
			// any other form.
			if(accessLevel>=2){
				selectedCode=codeLabel.getText();
				if(formName.equals(strings[2])){
					activeWindow=new ModuleFindFrame(strings[2],selectedCode);
					activeWindow.setVisible(true);
				}
				else {
					activeWindow=new FindFrame(selectedCode);
					activeWindow.setVisible(true);
				}
			}
			else {
				activeWindow=new MessageFrame();
				activeWindow.setVisible(true);
			}
		}
	else if(command.equals(strings[29])
			||ae.getSource()==reportButton){
			// Report needs a selected row and level 3, and five forms are refused with a message.
			int[]rows=DataTablePanel.table.getSelectedRows();
			if(rows.length>0){
				int row=rows[0];
				String code=DataTablePanel.rows[row][0].toString();
			if(accessLevel==3){
				if(formName.equals(strings[8])||formName.equals(strings[42])||formName.equals(strings[20])
						||formName.equals(strings[38])||formName.equals(strings[15]))
					JOptionPane.showMessageDialog(this,strings[43]);
				else {
	        activeWindow=new DetailReportFrame(formName,userName,code);
	activeWindow.setVisible(true);
				}
	}
			else {
				activeWindow=new MessageFrame();
				activeWindow.setVisible(true);
			}
		}
	else  JOptionPane.showMessageDialog(this,strings[46]);
		}
	else if(command.equals(strings[6])
			||ae.getSource()==editButton){
			// Hides this panel, sets the split pane divider to 20% of its width and shows the
			// board; any Throwable is printed.
			try{
			    setVisible(false);
			    GameBoard.splitPane.setDividerLocation(0.2);
	            GameBoard.showBoard();
			}
			 catch(Throwable t){
				 t.printStackTrace();
			 }
	}
		}
	/**
	 * Uses the static form, table and code stored by the latest constructor call or button action.
	 * A receipt number is generated on every call, even for strings[8], which opens no window.
	 */
	public static void openCurrentWindow(){
		String receiptNumber=CodeGenerator.generate();
		if(formName.equals(strings[49])){
		new InvoiceFrame(formName,tableName,selectedCode,receiptNumber).setVisible(true);
		}
		else if(!formName.equals(strings[8])){
		if(formName.equals(strings[23])){
		new SearchFrame(formName).setVisible(true);
	}
		else {
	new RecordForm(formName,tableName,selectedCode,receiptNumber).setVisible(true);
	}
		}
	}
	 /**
	  * Rebuilds the content area from scratch. For two forms the criteria become prefix, code and
	  * search text in that order, and tableName is overwritten; because it is static, later calls
	  * keep the new table name.
	  */
	 public static void refreshContent(){
		contentPanel.removeAll();
		String criteria=codeLabel.getText();
		if(formName.equals(strings[15])){
			criteria=prefixLabel.getText()+""+codeLabel.getText()+""+searchField.getText();
	  tableName=strings[50];
} 
		if(formName.equals(strings[20])){
	  criteria=prefixLabel.getText()+""+codeLabel.getText()+""+searchField.getText();
	  tableName=strings[51];
}
		// popupPanel now refers to the table panel, so Escape in the search field hides the table.
		popupPanel=new DataTablePanel(formName,tableName,criteria);
		// contentPanel keeps JPanel's default FlowLayout, so the table sits between two blank
		// labels.
		contentPanel.add(new JLabel(""));
		contentPanel.add(popupPanel);
		contentPanel.add(new JLabel(""));
		// revalidate and repaint are needed after removeAll and add on a visible container, or the
		// new table is neither laid out nor drawn.
		contentPanel.revalidate();
		contentPanel.repaint();
		
		popupPanel.requestFocus();
   }
}
