/*
 * Builds a full-screen Swing panel whose buttons, captions and search row depend on a mode string,
 * and routes every button press and search-field keystroke to record windows, print previews or a
 * results table. The constructor copies mode, source, user, query and access level into static
 * fields. refreshTable and the handlers read those fields later, so building another panel
 * replaces the state the earlier one relied on. Typing in searchField opens a QueryResultWindow
 * for the uppercased text. The find action rebuilds a TablePanel inside contentPanel, and most
 * other actions read the first selected row of TablePanel.table. Button labels, tooltips, messages
 * and the mode names compared against all come from stringTable, which the static initializer
 * fills before any instance exists.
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
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import start_up.GameBoard;
import start_up.victors;

public class MainPanel2 extends JPanel implements ActionListener, KeyListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Holds 82 entries, filled once by the static initializer. Every label, tooltip, dialog
	 * message, font name and mode name in this class is read from it by index.
	 */
	private static final String[] stringTable;

	/**
	 * These are static, so the newest constructor call overwrites them for every instance and for
	 * the static refreshTable.
	 */
	public static String mode, user, title, defaultText, source, query;
	/**
	 * hitCount and listSize are reset to zero by the constructor. accessLevel gates actions: at
	 * least 2 for entry, editing and printing, and exactly 3 for the report and print-frame
	 * actions.
	 */
	public static int listSize, accessLevel, hitCount;
	public static int pageStart, pageEnd;
	/**
	 * Written by keyPressed and read by keyReleased, so keyReleased knows which key was pressed,
	 * not which key was released.
	 */
	public static int lastKeyCode;
	/**
	 * Replaced by refreshTable with a fresh TablePanel; the Escape key hides it.
	 */
	private static JPanel tablePanel;

	/**
	 * Supplies the column names at construction and full rows for printSelected.
	 */
	public RecordStore dataAccess;
	
	/**
	 * Column names for the current mode. Indexes 0 to 6 are read, so mode stringTable[12] needs at
	 * least seven columns or the constructor throws.
	 */
	private String[] fieldNames;
	/**
	 * Rebuilt on every printSelected call, with one entry per selected row.
	 */
	private String[][] selectedRecords;
	
	private JPanel topPanel, buttonRow, sidebar;
    /**
     * Static so that the static refreshTable can swap its contents.
     */
    public static JPanel contentPanel;

	/**
	 * At most one popup is kept; each qualifying keystroke disposes it and creates a new one.
	 */
	public QueryResultWindow popup;

	/**
	 * Disposed at the start of every actionPerformed, so opening a tracked window closes the
	 * previously tracked one.
	 */
	public static JFrame currentWindow;

	// main window buttons
    public JButton newButton, openButton, saveButton, reportButton,
		printButton, closeButton, editButton, findButton, previewButton,
		refreshButton, exportButton, detailButton, helpButton, clearButton, backButton, lookupButton, listButton, cancelButton;

	/**
	 * Each icon is built from an image held by victors and handed to one button in the
	 * constructor.
	 */
	ImageIcon newIcon, openIcon, saveIcon, deleteIcon, 	printIcon, searchIcon,
	          editIcon, exitIcon, previewIcon, refreshIcon, 	exportIcon, helpIcon,
	          undoIcon, reportIcon, settingsIcon;

	/**
	 * An AWT TextField. Its keystrokes drive the popup lookup, and its text is passed to the
	 * data-entry and search frames.
	 */
	public static TextField searchField;
	/**
	 * keyLabel starts empty, and several actions refuse to run while it is empty. refreshTable
	 * passes its text to TablePanel as the subquery.
	 */
	public static JLabel keyLabel, valueLabel;	

	public MainPanel2(String mod, String src, String userID, String qry, int privilegeLevel) {
		
		super();

		// The statics must be set before anything else, because the column lookup below and every
		// mode comparison after it read mode.
		mode = mod;
		source = src;
		user = userID;
		accessLevel = privilegeLevel;
		query = qry;
		
		dataAccess = new RecordStore();

		// The column names are fetched once here with an empty second argument. The label captions
		// further down index into this array.
		fieldNames = dataAccess.getColumnNames(mode, "");
		
		hitCount = 0;
		listSize = 0;

		tablePanel = new JPanel();
		searchField = new TextField(10);	
		keyLabel = new JLabel("");
		valueLabel = new JLabel("");
		// This panel listens to its own search field, so keyPressed and keyReleased run for every
		// key typed there.
		searchField.addKeyListener(this);
		contentPanel = new JPanel();

		// Define the icon images
		newIcon = new ImageIcon(victors.newImage);
		openIcon = new ImageIcon(victors.openImage);
		saveIcon = new ImageIcon(victors.saveImage);
		deleteIcon = new ImageIcon(victors.deleteImage);
		printIcon = new ImageIcon(victors.printImage);
		searchIcon = new ImageIcon(victors.searchImage);
		editIcon = new ImageIcon(victors.editImage);
		exitIcon = new ImageIcon(victors.exitImage);
		previewIcon = new ImageIcon(victors.previewImage);
		refreshIcon = new ImageIcon(victors.refreshImage);
		exportIcon = new ImageIcon(victors.exportImage);
		helpIcon = new ImageIcon(victors.helpImage);
		undoIcon = new ImageIcon(victors.undoImage);
		reportIcon = new ImageIcon(victors.reportImage);
		settingsIcon = new ImageIcon(victors.settingsImage);

		// Create the buttons with labels and icons
		newButton = new JButton(stringTable[46], newIcon);
		openButton = new JButton(stringTable[60], openIcon);
		saveButton = new JButton(stringTable[69], saveIcon);
		reportButton = new JButton(stringTable[47], deleteIcon);
		printButton = new JButton(stringTable[76], printIcon);
		closeButton = new JButton(stringTable[38], searchIcon);
		editButton = new JButton(stringTable[50], editIcon);
		findButton = new JButton(stringTable[77], exitIcon);
		previewButton = new JButton(stringTable[64], previewIcon);
		refreshButton = new JButton(refreshIcon);
		exportButton = new JButton(stringTable[55], exportIcon);
		detailButton = new JButton(stringTable[78], helpIcon);
		helpButton = new JButton(undoIcon);
		clearButton = new JButton(stringTable[70], reportIcon);
		backButton = new JButton(stringTable[49], settingsIcon);
		lookupButton = new JButton(stringTable[15]);
		listButton = new JButton(stringTable[22]);
		cancelButton = new JButton(stringTable[23]);

		// A mnemonic lets the button be pressed with Alt plus the letter.
		newButton.setToolTipText(stringTable[80]);
		newButton.setMnemonic('N');
		openButton.setToolTipText(stringTable[51]);
		openButton.setMnemonic('O');
		saveButton.setToolTipText(stringTable[79]);
		saveButton.setMnemonic('S');
		reportButton.setToolTipText(stringTable[52]);
		reportButton.setMnemonic('M');

		// set descriptive tool tips
		if(mode.equals(stringTable[12])) {
		  printButton.setToolTipText(stringTable[45]);
		  editButton.setMnemonic('P');
		} else if(mode.equals(stringTable[10])) {
		  printButton.setToolTipText(stringTable[43]);
		  editButton.setMnemonic('P');
		} else {
		  printButton.setToolTipText(stringTable[53]);
		  printButton.setMnemonic('R');
		}
		closeButton.setToolTipText(stringTable[37]);
		closeButton.setMnemonic('E');

		// tool tip of the edit button depends on mode
		if(mode.equals(stringTable[12])) {
		  editButton.setToolTipText(stringTable[42]);
		  editButton.setMnemonic('P');
		} else if(mode.equals(stringTable[8])) {
		  editButton.setToolTipText(stringTable[68]);
		  editButton.setMnemonic('P');
		} else {
		  editButton.setToolTipText(stringTable[66]);
		  editButton.setMnemonic('P');
		}
		    		    
		findButton.setToolTipText(stringTable[81]);
		findButton.setMnemonic('H');
		previewButton.setToolTipText(stringTable[63]);
		previewButton.setMnemonic('C');
		refreshButton.setToolTipText(stringTable[75]);
		refreshButton.setMnemonic('F');
		exportButton.setToolTipText(stringTable[41]);
		exportButton.setMnemonic('L');
		detailButton.setToolTipText(stringTable[59]);
		detailButton.setMnemonic('B');
		helpButton.setToolTipText(stringTable[73]);
		helpButton.setMnemonic('X');
		clearButton.setToolTipText(stringTable[74]);
		clearButton.setMnemonic('A');
		backButton.setToolTipText(stringTable[56]);
		backButton.setMnemonic('D');
		listButton.setToolTipText(stringTable[40]);
		backButton.setMnemonic('D');
		cancelButton.setToolTipText(stringTable[48]);
		backButton.setMnemonic('D');

		// attach buttons to button panel
		topPanel = new JPanel();
		topPanel.setLayout(new GridLayout(1,3));
		
		buttonRow = new JPanel();
		buttonRow.setLayout(new GridLayout(1,5));
		sidebar = new JPanel();
		sidebar.setLayout(new GridLayout(4, 1));

		/* parent panel below the title bar containing all the buttons */
		JPanel buttonPanel = new JPanel();
		// When the row count is nonzero, GridLayout derives the column count from the number of
		// components. For example, mode stringTable[12] adds 13 buttons, which gives two rows of
		// ceil(13/2) = 7 columns instead of 5.
		buttonPanel.setLayout(new GridLayout(2, 5));

		// Only mode stringTable[12] gets the cancel button, which is placed second.
		if(mode.equals(stringTable[12])) {
		  buttonPanel.add(newButton);
		  buttonPanel.add(cancelButton);
		  buttonPanel.add(saveButton);
		  buttonPanel.add(reportButton);
		  buttonPanel.add(printButton);
		} else {
		  buttonPanel.add(newButton);
		  buttonPanel.add(saveButton);
		  buttonPanel.add(reportButton);
		  buttonPanel.add(printButton);
		}
    
		
		// Each of these if statements is independent, so a mode matching several of them gets
		// every matching group of buttons.
		if(mode.equals(stringTable[12])) {
		  buttonPanel.add(detailButton);
		  buttonPanel.add(editButton);
		  buttonPanel.add(lookupButton);
		  buttonPanel.add(listButton);
		}
		if(mode.equals(stringTable[2])) {
		  buttonPanel.add(detailButton);
		  buttonPanel.add(editButton);
		} 
		if(mode.equals(stringTable[6])) {
      	  buttonPanel.add(exportButton);
		}
		
		if(mode.equals(stringTable[8])) {
      	  buttonPanel.add(editButton);
		}
		
		if(mode.equals(stringTable[10]) || mode.equals(stringTable[13]) || mode.equals(stringTable[0]) || 
			mode.equals(stringTable[3]) || mode.equals(stringTable[11])) {
		  buttonPanel.add(editButton);
    	  buttonPanel.add(exportButton);
		}
		
		// Modes stringTable[9], stringTable[2] and stringTable[8] get no clear button; the same
		// three modes are also laid out without the search info bar.
		if (!mode.equals(stringTable[9]) && !mode.equals(stringTable[2]) && !mode.equals(stringTable[8])) {
		  buttonPanel.add(clearButton);
		}
		// Find, preview and close are appended last in every mode.
		buttonPanel.add(findButton);
		buttonPanel.add(previewButton);
		buttonPanel.add(closeButton);
	
		/* parent panel below the button panel */
		JPanel infoBar = new JPanel();
		
		JPanel infoButtonRow = new JPanel();
		JPanel infoLabelRow = new JPanel();
		// Two rows: the search row holding searchField and keyLabel, and below it a row of
		// captions.
		infoBar.setLayout(new GridLayout(2, 1));
		infoButtonRow.setLayout(new GridLayout(1, 5));
		infoLabelRow.setLayout(new GridLayout(1, 5));		
	
		// The caption starts with the prefix stringTable[72] and is replaced at once by the prefix
		// plus a mode-specific column name.
		JLabel label1 = new JLabel(stringTable[72]);
		
		if(mode.equals(stringTable[12])) {
		  label1 = new JLabel(stringTable[72] + fieldNames[6]);
		} else if (mode.equals(stringTable[6])) {
		  label1 = new JLabel(stringTable[72] + fieldNames[3]);
		} else if (mode.equals(stringTable[10])) {
		  label1 = new JLabel(stringTable[72] + fieldNames[3]);
		} else if (mode.equals(stringTable[13]) || mode.equals(stringTable[0]) || 
			mode.equals(stringTable[3]) || mode.equals(stringTable[11])) {
		  label1 = new JLabel(stringTable[72] + fieldNames[5]);
		} else {
		  label1 = new JLabel(stringTable[72] + fieldNames[4]);
		}
		
		// These three empty labels only fill cells so the five-column grid keeps its spacing.
		JLabel label2 = new JLabel("");
		JLabel label3 = new JLabel("");
		JLabel label4 = new JLabel("");
		
		infoLabelRow.add(label1);
		infoLabelRow.add(valueLabel);
		infoLabelRow.add(label2);
		infoLabelRow.add(label3);
		infoLabelRow.add(label4);
		
		infoBar.add(infoButtonRow);
		infoBar.add(infoLabelRow);
		
		// The title text is looked up per mode; an unrecognized mode shows the mode string itself.
		String domain = "";

		if(mode.equals(stringTable[12])) {
		  domain = stringTable[44];
		} else if(mode.equals(stringTable[8])) {
		  domain = stringTable[58];
		} else if(mode.equals(stringTable[10])) {
		  domain = stringTable[39];
		} else if(mode.equals(stringTable[6])) {
		  domain = stringTable[62];
		} else if(mode.equals(stringTable[13])) {
		  domain = stringTable[54];
		} else if(mode.equals(stringTable[0])) {
		  domain = stringTable[67];
		} else if(mode.equals(stringTable[11])) {
		  domain = stringTable[57];
		} else if(mode.equals(stringTable[3])) {
		  domain = stringTable[61];
		} else {
		  domain = mode;
        }
		
		// A JLabel is not opaque by default, so this gray background only shows if the label is
		// made opaque.
		JLabel caption = new JLabel(domain, JLabel.CENTER);
		caption.setForeground(Color.red); 
		caption.setFont(new Font(stringTable[65], Font.BOLD, 18));
		caption.setBackground(new Color(192, 192, 192));
		// Every button, including ones not placed on any panel, reports to this one handler.
		newButton.addActionListener(this);
		openButton.addActionListener(this);
		saveButton.addActionListener(this);
		reportButton.addActionListener(this);
		printButton.addActionListener(this);
		closeButton.addActionListener(this);
		editButton.addActionListener(this);
		findButton.addActionListener(this);
		previewButton.addActionListener(this);
		refreshButton.addActionListener(this);
		exportButton.addActionListener(this);
		detailButton.addActionListener(this);
		helpButton.addActionListener(this);
		clearButton.addActionListener(this);
		backButton.addActionListener(this);
		
		lookupButton.addActionListener(this);
		listButton.addActionListener(this);
		cancelButton.addActionListener(this);			

		// Each mode's search row follows the same shape: a column caption, the search field, the
		// stringTable[71] label, a second column caption, then keyLabel. Only the column indexes
		// differ.
		if(mode.equals(stringTable[12])) {
		  infoButtonRow.add(new JLabel(stringTable[72] + fieldNames[5]));
		  infoButtonRow.add(searchField);
		  infoButtonRow.add(new JLabel(stringTable[71]));
		  infoButtonRow.add(new JLabel(stringTable[72] + fieldNames[4]));
		  infoButtonRow.add(keyLabel);
		} else if(mode.equals(stringTable[6])) {
		  infoButtonRow.add(new JLabel(stringTable[72] + fieldNames[1]));
		  infoButtonRow.add(searchField);
		  infoButtonRow.add(new JLabel(stringTable[71]));
		  infoButtonRow.add(new JLabel(stringTable[72] + fieldNames[2]));
		  infoButtonRow.add(keyLabel);
		} else if (mode.equals(stringTable[10])) {
		  infoButtonRow.add(new JLabel(stringTable[72] + fieldNames[2]));
		  infoButtonRow.add(searchField);
		  infoButtonRow.add(new JLabel(stringTable[71]));
		  infoButtonRow.add(new JLabel(stringTable[72] + fieldNames[0]));
		  infoButtonRow.add(keyLabel);
		} else if (mode.equals(stringTable[13]) || mode.equals(stringTable[0]) ||
				mode.equals(stringTable[3]) || mode.equals(stringTable[11])) {
		  infoButtonRow.add(new JLabel(stringTable[72] + fieldNames[4]));
		  infoButtonRow.add(searchField);
		  infoButtonRow.add(new JLabel(stringTable[71]));
		  infoButtonRow.add(new JLabel(stringTable[72] + fieldNames[3]));
		  infoButtonRow.add(keyLabel);		  
		} else {
		  infoButtonRow.add(new JLabel(stringTable[72] + fieldNames[3]));
		  infoButtonRow.add(searchField);
		  infoButtonRow.add(new JLabel(stringTable[71]));
		  infoButtonRow.add(new JLabel(stringTable[72] + fieldNames[2]));
		  infoButtonRow.add(keyLabel);
		}

		// Paging starts at zero. defaultText reuses the same caption prefix as the labels.
		pageStart = 0;
		pageEnd = 0;
		defaultText = stringTable[72];
		
		JPanel appCanvas = new JPanel();
		// A null layout means every child is positioned only by the bounds set in placeComponent,
		// measured against the full screen size.
		appCanvas.setLayout(null);
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		int appWidth = dim.width;
		int appHeight = dim.height;

		// The title sits at y=5 with a height of 50, and the button grid at y=60 with a height of
		// 60, both as wide as the screen.
		placeComponent(appCanvas, caption, 5, 5, appWidth, 50);
		placeComponent(appCanvas, buttonPanel, 5, 60, appWidth, 60);
		
		// These three modes have no search row, so the content panel moves up to take its place.
		boolean flag =mode.equals(stringTable[9]) || mode.equals(stringTable[2]) || mode.equals(stringTable[8]);
		
		if(flag) {
		  // For a 768-pixel-high screen, the content panel gets 768 - 160 = 608 pixels of height
		  // starting at y=130.
		  placeComponent(appCanvas, contentPanel, 5, 130, appWidth, appHeight - 160);				
		} else { 
		  placeComponent(appCanvas, infoBar, 5, 140, appWidth, 60);
		  // The info bar fills y=140 to 200. For a 768-pixel-high screen, the content panel starts
		  // at y=210 with 768 - 240 = 528 pixels of height.
		  placeComponent(appCanvas, contentPanel, 5, 210, appWidth, appHeight - 240);	
		}

		setLayout(new BorderLayout());
		// The canvas asks for less than the screen, for example 1326 by 678 on a 1366 by 768
		// screen. The BorderLayout center stretches it to whatever space the parent gives.
		appCanvas.setPreferredSize(new Dimension(appWidth - 40, appHeight - 90));
		add(appCanvas);
		// The shared split pane's divider moves to 0, giving this panel the width. The close
		// action moves it back to 0.2.
		GameBoard.splitPane.setDividerLocation(0);
	}

	/**
	 * Sets the bounds before adding the component. The bounds only stick because the container
	 * passed in uses a null layout; a layout manager would reposition the component.
	 */
	private void placeComponent(Container container, Component component, int x, int y, int width, int height)
	{
		component.setBounds(x, y, width, height);
		container.add(component);
	}

	/**
	 * Records the pressed key for keyReleased. Escape hides the current results table, and
	 * Backspace hides the lookup popup if one exists.
	 */
	@Override
	public void keyPressed(KeyEvent event) {
		lastKeyCode = event.getKeyCode();
		if(lastKeyCode == KeyEvent.VK_ESCAPE) {
			tablePanel.setVisible(false);
		}
		if(lastKeyCode == KeyEvent.VK_BACK_SPACE) {
			if(popup != null) {
				popup.setVisible(false);
			}
		}
	}

	/**
	 * On key release, opens a fresh QueryResultWindow that searches the query's columns for the
	 * uppercased field text. Nothing opens when the last pressed key was Backspace or Delete, or
	 * when the field is empty.
	 */
	@Override
	public void keyReleased(KeyEvent event) {

		// A new RecordStore is created on every release, separate from dataAccess.
		RecordStore columnAccess = new RecordStore();

		String searchText = MainPanel2.searchField.getText().toUpperCase();		
		
		// This test uses the pressed key saved by keyPressed. Deleting characters therefore only
		// hides the popup and never reopens it.
		if( !(lastKeyCode == KeyEvent.VK_BACK_SPACE || lastKeyCode == KeyEvent.VK_DELETE)) {
			if(!(searchText.equals(""))) {
				// The old popup is disposed before a new one is created, so at most one stays
				// open.
				if(popup != null) {
					popup.dispose();
				}
				
				// The column list comes from query, not from mode, so the search column belongs to
				// the query's own result set.
				String[] fields = columnAccess.getColumnNames(query, "");
				// Modes stringTable[12] and stringTable[36] search column 1. Every other branch,
				// the final else included, searches column 2.
				if(mode.equals(stringTable[12]) || mode.equals(stringTable[36])) {
					popup = new QueryResultWindow(query, fields[1], searchText);
					popup.setVisible(true);
				} else if(mode.equals(stringTable[6]) || mode.equals(stringTable[10])) {
					popup = new QueryResultWindow(query, fields[2], searchText);
					popup.setVisible(true);
				} else if(mode.equals(stringTable[13]) || mode.equals(stringTable[0])) {
					popup = new QueryResultWindow(query, fields[2], searchText);
					popup.setVisible(true);
				} else {
					popup = new QueryResultWindow(query, fields[2], searchText);
					popup.setVisible(true);
				}
			}
        } 
	}

	/**
	 * Typed keys need no handling; the two methods above cover both the pressed and released
	 * events.
	 */
	@Override
	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Dispatches each button press by its action command text or by its source button. The tracked
	 * window is closed first, and the branch then often opens a replacement. Branches that need a
	 * selection read the first selected row of TablePanel.table and take column 0 of that row as
	 * the record id.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {

		// Only windows assigned to currentWindow are closed here. LookupWindow, ReportFrame3 and
		// the mode stringTable[8] preview are never stored, so they stay open.
		if(currentWindow != null) {
			currentWindow.dispose();
		}
       
		String command = event.getActionCommand();

		// This text belongs to cancelButton. With a selection, it opens a CardEditorFrame for the
		// record, but only in mode stringTable[12]; other modes do nothing.
		if (command.equals(stringTable[23])) {

			int records[] = TablePanel.table.getSelectedRows();
			if (records.length > 0) {
				int selectedRow = records[0];
				String recordID = TablePanel.rows[selectedRow][0].toString();
				if (mode.equals(stringTable[12])) {
					currentWindow = new CardEditorFrame(recordID);
					currentWindow.setVisible(true);
				}
			} else {
				JOptionPane.showMessageDialog( this, stringTable[29]);
			}

		} else if (command.equals(stringTable[24]) || (event.getSource() == saveButton)) {

			// The save button opens a SaveFrame for the current mode and needs no selection or
			// access check.
			currentWindow = new SaveFrame(mode);
			currentWindow.setVisible(true);

		} else if (command.equals(stringTable[14])) {

			// The command stringTable[14] requires keyLabel to hold a value, then requires access
			// level 2 or higher before opening a DataEntryFrame.
			if (keyLabel.getText().equals("")) {
				JOptionPane.showMessageDialog(this, stringTable[7]);
				return;
			}				
			if(accessLevel >= 2) {
				currentWindow = new DataEntryFrame(keyLabel.getText(), searchField.getText(), valueLabel.getText());
				currentWindow.setVisible(true);
			} else {
				currentWindow = new MessageFrame();
				currentWindow.setVisible(true);
				return;
			}

		} else if (event.getSource() == backButton) {

		} else if (event.getSource() == exportButton) {

            // The export button opens a LookupWindow that is not stored in currentWindow.
            new LookupWindow(mode).setVisible(true);

		} else if (command.equals(stringTable[30]) ||
				event.getSource() == findButton) {
			
			// The find button rebuilds the results table, filtered by keyLabel's text.
			refreshTable();
        
        } else if (command.equals(stringTable[32]) || (event.getSource() == editButton)) {
        	
			// The edit button, or the stringTable[32] command, prints in a layout chosen by mode.
			// It needs access level 2 or higher, otherwise a MessageFrame opens.
			if (accessLevel >= 2) {							
				
				if(mode.equals(stringTable[13])) {
					
					// Only the first selected row is printed in this mode.
					int tuples[] = TablePanel.table.getSelectedRows();
				    if (tuples.length > 0) {
			    		
			    		int selectedTuple = tuples[0];
			    		Object[] datum = TablePanel.rows[selectedTuple];				    		
			            
			    		// Column 1 is rebuilt by fixed character positions: characters 6 to 9,
			    		// then 3 to 4, then 0 to 1. A value shaped like DD.MM.YYYY becomes
			    		// YYYYMMDD. Any value shorter than ten characters throws
			    		// StringIndexOutOfBoundsException.
			    		String date2 = datum[1].toString();
			    		String sql_date = date2.substring(6, 10) + "" +date2.substring(3, 5) + ""+date2.substring(0, 2);
			    		
						LabelPrintable printable = new LabelPrintable(datum[0].toString(),
								   sql_date, datum[2].toString(), datum[3].toString());
				
						// The printer job only supplies a default PageFormat, which then receives
						// the custom paper.
						PrinterJob printerJob1 = PrinterJob.getPrinterJob();
    	  
						PageFormat pageFormat1 = printerJob1.defaultPage();
						Paper paper = new Paper();
						   // The paper is 595.44 by 841.68 points. An imageable area of 535 by 762
						   // at (30, 40) leaves margins of about 30.44 points on the right and
						   // 39.68 points at the bottom.
						   paper.setSize(595.4399999999999, 841.68); // A4
						   paper.setImageableArea(30, 40, 535, 762);
						   pageFormat1.setPaper(paper);											   
						   Book book = new Book();
						   book.append(printable, pageFormat1);					    		    		
						   // The book is only previewed here; the preview frame receives it, and
						   // no print call is made in this method.
						   currentWindow = new PrintPreviewFrame(book);
				           currentWindow.setVisible(true);
						
					} else {
			    		// Shown when no row is selected.
			    		JOptionPane.showMessageDialog(this, stringTable[17]);
			    	}
					
				} else if(mode.equals(stringTable[0])) {

					// This mode uses the same first-row flow, but prints a receipt on a shorter
					// page.
					int tuples[] = TablePanel.table.getSelectedRows();
				    if (tuples.length > 0) {
			    		
			    		int selectedTuple = tuples[0];
			    		Object[] datum = TablePanel.rows[selectedTuple];
			            
			    		String date2 = datum[1].toString();
			    		String sql_date = date2.substring(6, 10) + "" +date2.substring(3, 5) + ""+date2.substring(0, 2);
			    		
						ReceiptPrintable printable = new ReceiptPrintable(datum[0].toString(),
								   sql_date, datum[2].toString(), datum[3].toString());
				
						PrinterJob printerJob1 = PrinterJob.getPrinterJob();
    	  
						PageFormat pageFormat1 = printerJob1.defaultPage();
						Paper paper = new Paper();
						   // The page height is 421 points. A 360-point-high area at y=30 leaves
						   // 31 points at the bottom, and the 515-point width at x=40 leaves about
						   // 40.44 points on the right.
						   paper.setSize(595.4399999999999, 421);
						   paper.setImageableArea(40, 30, 515, 360);
						   pageFormat1.setPaper(paper);											   
						   Book book = new Book();
						   book.append(printable, pageFormat1);					    		    		
						   currentWindow = new PrintPreviewFrame(book);
				           currentWindow.setVisible(true);
						
					} else {
			    		JOptionPane.showMessageDialog(this, stringTable[17]);
			    	}
					
				} else if(mode.equals(stringTable[3])) {

					// This mode uses the same flow and A4 page as the mode stringTable[13] branch,
					// but prints a ticket.
					int tuples[] = TablePanel.table.getSelectedRows();
				    if (tuples.length > 0) {
			    		
			    		int selectedTuple = tuples[0];
			    		Object[] datum = TablePanel.rows[selectedTuple];
			            
			    		String date2 = datum[1].toString();
			    		String sql_date = date2.substring(6, 10) + "" +date2.substring(3, 5) + ""+date2.substring(0, 2);
			    		
						TicketPrintable printable = new TicketPrintable(datum[0].toString(),
								   sql_date, datum[2].toString(), datum[3].toString());
				
						PrinterJob printerJob1 = PrinterJob.getPrinterJob();
    	  
						PageFormat pageFormat1 = printerJob1.defaultPage();
						Paper paper = new Paper();
						   paper.setSize(595.4399999999999, 841.68); // A4
						   paper.setImageableArea(30, 40, 535, 762);
						   pageFormat1.setPaper(paper);											   
						   Book book = new Book();
						   book.append(printable, pageFormat1);					    		    		
						   currentWindow = new PrintPreviewFrame(book);
				           currentWindow.setVisible(true);
						
					} else {
			    		JOptionPane.showMessageDialog(this, stringTable[17]);
			    	}
					
				} else if(mode.equals(stringTable[11])) {

					// This mode uses the same flow and A4 page, but prints a certificate.
					int tuples[] = TablePanel.table.getSelectedRows();
				    if (tuples.length > 0) {
			    		
			    		int selectedTuple = tuples[0];
			    		Object[] datum = TablePanel.rows[selectedTuple];
			            
			    		String date2 = datum[1].toString();
			    		String sql_date = date2.substring(6, 10) + "" +date2.substring(3, 5) + ""+date2.substring(0, 2);
			    		
						CertificatePrintable printable = new CertificatePrintable(datum[0].toString(),
								   sql_date, datum[2].toString(), datum[3].toString());
				
						PrinterJob printerJob1 = PrinterJob.getPrinterJob();
    	  
						PageFormat pageFormat1 = printerJob1.defaultPage();
						Paper paper = new Paper();
						   paper.setSize(595.4399999999999, 841.68); // A4
						   paper.setImageableArea(30, 40, 535, 762);
						   pageFormat1.setPaper(paper);											   
						   Book book = new Book();
						   book.append(printable, pageFormat1);					    		    		
						   currentWindow = new PrintPreviewFrame(book);
				           currentWindow.setVisible(true);
						
					} else {
			    		JOptionPane.showMessageDialog(this, stringTable[17]);
			    	}
					
				} else if(mode.equals(stringTable[8])) {
										    	
			    	// This branch requires exactly one selected row. More than one shows
			    	// stringTable[16], and none shows stringTable[17].
			    	int tuples[] = TablePanel.table.getSelectedRows();
			    	if(tuples.length == 1) {
			    		int selectedTuple = tuples[0];
			    		Object[] datum = TablePanel.rows[selectedTuple];
			    		
			    		SinglePagePrintable printable = new SinglePagePrintable(datum[0].toString());
					    PrinterJob printerJob = PrinterJob.getPrinterJob();
					      
					    PageFormat pageFormat = printerJob.defaultPage();
					    Paper paper = new Paper();
					    paper.setSize(595.4399999999999, 841.68); // A4
					    // The imageable area is taller here: 802 points starting at y=20 leaves
					    // about 19.68 points at the bottom of the A4 page.
					    paper.setImageableArea(30, 20, 535, 802);  
					    pageFormat.setPaper(paper);
					      
					    Book book = new Book();
					    book.append(printable, pageFormat);
					      
					    // The book is attached to this local job, but the job is then dropped;
					    // only the preview frame below keeps the book.
					    printerJob.setPageable(book);	
					    
					    PrintPreviewFrame printPreviewFrame = new PrintPreviewFrame(book);
					    printPreviewFrame.setVisible(true);
											
			    	} else {
			    		
			    		if (tuples.length > 1) {	
			    			JOptionPane.showMessageDialog(this, stringTable[16]);
			    		} else {
			    			JOptionPane.showMessageDialog(this, stringTable[17]);
			    		}
				    }
			    
			    } else if(mode.equals(stringTable[10])) {
			    	
					// Takes only the record id from column 0 of the first selected row; no date
					// column is read.
					int tuples[] = TablePanel.table.getSelectedRows();
			    	if(tuples.length > 0) {
			    		int selectedTuple = tuples[0];
			    		String recordID = TablePanel.rows[selectedTuple][0].toString();
			    		
			    		SinglePagePrintable printable = new SinglePagePrintable(recordID);
		    	    
			    		PrinterJob printerJob1 = PrinterJob.getPrinterJob();
    	  
			    		PageFormat pageFormat1 = printerJob1.defaultPage();
			    		Paper paper = new Paper();
			    		paper.setSize(595.4399999999999, 841.68); // A4
			    		paper.setImageableArea(30, 40, 535, 762);
			    		pageFormat1.setPaper(paper);											   
			    		Book book = new Book();
			    		book.append(printable, pageFormat1);					    		    		
			    		currentWindow = new PrintPreviewFrame(book);
			    		currentWindow.setVisible(true);
			    	
			    	} else {
			    		
			    		JOptionPane.showMessageDialog(this, stringTable[17]);
			    	}
			    	
			    } else if(mode.equals(stringTable[12])) {	    	

			    	// Mode stringTable[12] prints every selected row, not just the first, through
			    	// printSelected.
			    	printSelected();
			    }
			} else {	    

					// Shown when access level is below 2.
					currentWindow = new MessageFrame();
					currentWindow.setVisible(true);
					return;
			}  

		} else if (command.equals(stringTable[27]) || (event.getSource() == previewButton)) { 
    		
    		// The preview button opens a Calculator whose top-left corner is offset 250 and 150
    		// from the screen center. On a 1366 by 768 screen that places it at (433, 234).
    		currentWindow = new Calculator();
    		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
    		currentWindow.setLocation(dimension.width / 2 - 250,
    				dimension.height / 2 - 150);
    		currentWindow.setVisible(true);

		} else if (command.equals(stringTable[26]) || event.getSource() == detailButton) {

			// The detail button opens the HelpFrame for the current mode.
			openFilter();

		} else if (event.getSource() == clearButton) {
			
			// Clears the search text and returns focus to the field; keyLabel is left unchanged.
			searchField.setText("");
			searchField.requestFocus();

		} else if (command.equals(stringTable[15])) {

			// The stringTable[15] text belongs to lookupButton. It requires a non-empty search
			// field and access level 2 or higher, then opens a RecordEditFrame keyed by keyLabel.
			if (searchField.getText().equals("")) {
				JOptionPane.showMessageDialog(this, stringTable[21]);
				searchField.requestFocus();
				return;
			}	 
			
			if (accessLevel >= 2) {
			    currentWindow = new RecordEditFrame(keyLabel.getText());
			    currentWindow.setVisible(true);
			} else { 
				currentWindow = new MessageFrame();
				currentWindow.setVisible(true);
				return;
			}
			
		} else if (command.equals(stringTable[22])) {

			// The stringTable[22] text belongs to listButton. It applies the same checks as
			// lookup, then opens a DataEntryFrame with the key, the search text and the value
			// label.
			if (searchField.getText().equals("")) {
				JOptionPane.showMessageDialog(this, stringTable[21]);
				searchField.requestFocus();
				return;
			}	 
			
			if (accessLevel >= 2) {
			
				currentWindow =	new DataEntryFrame(keyLabel.getText(), searchField.getText(), valueLabel.getText());
				currentWindow.setVisible(true); 
				
			} else { 
				currentWindow = new MessageFrame();
				currentWindow.setVisible(true);
				return;
			}

		} else if (command.equals(stringTable[31]) || event.getSource() == reportButton) {
			
			// The report button reads the first selected row's id. With no selection it shows
			// stringTable[19] without checking access.
			int records[] = TablePanel.table.getSelectedRows();
			if (records.length > 0) {
				int selectedRow = records[0];
				String recordID = TablePanel.rows[selectedRow][0].toString();

				// This action requires access level exactly 3; levels 1 and 2 both get the
				// MessageFrame.
				if (accessLevel != 3) {			    				
				    currentWindow = new MessageFrame();
					currentWindow.setVisible(true);
					return;
				}
				
				// Mode stringTable[12] opens a PhotoFrame. Every other mode opens a ReportFrame3,
				// which is not stored in currentWindow.
				if (mode.equals(stringTable[12])) {
					currentWindow = new PhotoFrame(recordID);
				    currentWindow.setVisible(true);
				}  else {
					new ReportFrame3(mode, user, recordID).setVisible(true);
				} 
			} else {
				JOptionPane.showMessageDialog(this, stringTable[19]);
			} 

		} else if (command.equals(stringTable[25]) || (event.getSource() == newButton)){ 	
			// The new button requires access level 2 or higher, then lets openViewer pick the
			// form.
			if (accessLevel >= 2) {
				openViewer();
			} else { 
				currentWindow = new MessageFrame();
				currentWindow.setVisible(true);
				return;
			}
			
		} else if (command.equals(stringTable[20]) ||	(event.getSource() == printButton)){

			// The print button needs a selected row and access level exactly 3 to open a
			// PrintFrame for the first selected record. Without a selection it shows
			// stringTable[18].
			int records[] = TablePanel.table.getSelectedRows();
			if (records.length > 0) {
				int selectedRow = records[0];
				String recordID = TablePanel.rows[selectedRow][0].toString();

				if (accessLevel == 3) {
					currentWindow = new PrintFrame(mode, user, recordID);
					currentWindow.setVisible(true);
				} else {
					currentWindow = new MessageFrame();
					currentWindow.setVisible(true);
				}
			} else {
				JOptionPane.showMessageDialog(this, stringTable[18]);
			}
			
		} else if (command.equals(stringTable[28]) ||
				(event.getSource() == closeButton)) {
			
	        // Close hides this panel, restores the split pane's divider to 0.2 and asks GameBoard
	        // to show its main view. Any Throwable raised there is only printed.
	        try {
	        	setVisible(false);
	        	GameBoard.splitPane.setDividerLocation(0.2);
	        	GameBoard.showMainView();
	        }
	        catch (Throwable throwable) {
	            throwable.printStackTrace();
	        }

		}
	}
	
	/**
	 * Opens the creation form for the current mode. Modes stringTable[9], stringTable[2] and
	 * stringTable[8] open their forms directly. Every other mode first needs keyLabel to hold a
	 * value, then picks the form by mode; a mode matching none of the branches does nothing.
	 */
	public void openViewer() {
        if (mode.equals(stringTable[9])) {
            
        	currentWindow =	new EntryForm(mode, source);
            currentWindow.setVisible(true);
            
        } else if(mode.equals(stringTable[2])) {
        	
            currentWindow = new DateEntryFrame();
            currentWindow.setVisible(true);
        } else if(mode.equals(stringTable[8])) {
        	
            currentWindow = new ReservationFormFrame();
            currentWindow.setVisible(true);
        } else {
			// When the key is empty, four modes show stringTable[5] and all others show
			// stringTable[7]; both return focus to the search field.
			if (keyLabel.getText().equals("")) {
				if (mode.equals(stringTable[10]) || mode.equals(stringTable[6]) ||
						mode.equals(stringTable[13]) || mode.equals(stringTable[0])) {

					JOptionPane.showMessageDialog(this, stringTable[5]);
					searchField.requestFocus();

				} else {

					JOptionPane.showMessageDialog(this, stringTable[7]);
					searchField.requestFocus();
				}

			} else if (mode.equals(stringTable[12])) {
				
				// The search result frame receives the same key, search text and value label that
				// the data-entry frames get.
				currentWindow = new SearchResultFrame(keyLabel.getText(), searchField.getText(), valueLabel.getText());
				currentWindow.setVisible(true);

			} else if (mode.equals(stringTable[6])) {
				
				currentWindow = new CodeEntryFrame(mode, keyLabel.getText());
				currentWindow.setVisible(true);
				
			} else if (mode.equals(stringTable[13])) {
				
				// Looks up a row in table stringTable[12] whose column stringTable[1] equals the
				// key. A RegistrationFrame opens only when the returned array's first slot is
				// null; otherwise stringTable[4] is shown.
				RecordStore rowAccess = new RecordStore();
				String[] record = rowAccess.selectFilteredRow(stringTable[12], stringTable[1], keyLabel.getText());
				if (record[0] == null) {
					
					currentWindow = new RegistrationFrame(keyLabel.getText());
					currentWindow.setVisible(true);
				} else {
					JOptionPane.showMessageDialog(this, stringTable[4]);
				}

			} else if (mode.equals(stringTable[0])||	mode.equals(stringTable[3]) ||
					mode.equals(stringTable[11])) {

				// These three modes share one RegistrationForm, which tells them apart by the mode
				// passed in.
				currentWindow = new RegistrationForm(mode, keyLabel.getText());
				currentWindow.setVisible(true);
			}
		} 		
	}
	
    /**
     * Replaces the content panel's children with a new TablePanel built from the static mode,
     * source and keyLabel. It is static, so it works on whichever panel was constructed last.
     */
    public static void refreshTable()
    {
        // The old table is removed first; without this, each refresh would stack another table
        // under the previous ones.
        contentPanel.removeAll();
        String subquery = keyLabel.getText();
        tablePanel = new TablePanel(mode, source, subquery);

        // An empty label goes in ahead of the table; contentPanel keeps its default FlowLayout, so
        // both sit on one row.
        contentPanel.add(new JLabel(""));
        contentPanel.add(tablePanel);
        // revalidate and repaint are needed because the children change after the panel is already
        // on screen.
        contentPanel.revalidate();
        contentPanel.repaint();
        tablePanel.requestFocus();
    }
	
	/**
	 * Opens the HelpFrame for the current mode and tracks it as currentWindow.
	 */
	public void openFilter() {

		currentWindow = new HelpFrame(mode);
		currentWindow.setVisible(true);
	}
	
	// prints the selected records, ten per page
	private void printSelected() {
		// Re-reads each selected record in full by its id, then splits the records into chunks of
		// ten. Each chunk becomes one CardPrintable2 page in a Book, which goes to a ControlPanel.
		int records[] = TablePanel.table.getSelectedRows();
 		
		if (records.length >= 1) {

			// Nineteen columns are allocated, but the loop below replaces each row with the array
			// that selectFilteredRow returns.
			selectedRecords = new String[records.length][19];						

			for (int i = 0; i < records.length; i++) {
				int selectedRow = records[i];
				String recordID = TablePanel.rows[selectedRow][0].toString();
				// Each selected row is fetched again from table stringTable[12] by column
				// stringTable[1], using column 0 of the table row as the id.
				selectedRecords[i] = dataAccess.selectFilteredRow(stringTable[12], stringTable[1], recordID);
			}
			
			Book book = new Book();
			int record_count = selectedRecords.length;
			// The record count, remainder and full-page count are printed to standard output.
			System.out.println(stringTable[35] + record_count);
			// For example, 23 records give 23 % 10 = 3 left over and (23 - 3) / 10 = 2 full pages,
			// so three pages in all.
			int residues = record_count % 10;
			System.out.println(stringTable[34] + residues);
			int pages = (record_count - residues) / 10;
			System.out.println(stringTable[33] + pages);

			// i walks through selectedRecords continuously across the full pages and then the
			// remainder page, so no record is skipped or repeated.
			int i = 0, j = 0;
			
			int groupingValue = 10;
			
			for(int k = 0; k < pages; k++) {
				String datos[][] = new String[groupingValue][19];
				for(j = 0; j < groupingValue; j++) {					
					datos[j] = selectedRecords[i];
					i++;
				}

				CardPrintable2 drawPanel = new CardPrintable2(datos);
	            PageFormat pageFormat = PrinterJob.getPrinterJob().defaultPage();
			    Paper a4Paper = new Paper();
				// A 595 by 842 page with an area of 535 by 812 at (30, 15) leaves 30 points on the
				// right and 15 at the bottom.
				a4Paper.setSize(595, 842);
				a4Paper.setImageableArea(30, 15, 535, 812);  
				pageFormat.setPaper(a4Paper);
				book.append(drawPanel,pageFormat);
			}	
			
			// The remainder page holds only the leftover records, for example 3 of the 23 above.
			if(residues != 0) {
				String datos[][] = new String[residues][19];
				for(j = 0; j < residues; j++) {
					datos[j] = selectedRecords[i];
					i++;
				}
			    CardPrintable2 drawPanel = new CardPrintable2(datos);
	            PageFormat pageFormat = PrinterJob.getPrinterJob().defaultPage();
			    Paper a4Paper = new Paper();
				a4Paper.setSize(595, 842);
				a4Paper.setImageableArea(30, 15, 535, 812);  
				pageFormat.setPaper(a4Paper);
			    book.append(drawPanel,pageFormat);
			}	
			
		    // The book goes to a ControlPanel instead of a print job; nothing is printed directly
		    // here.
		    new ControlPanel(book).setVisible(true);
            
		} else {
			
			// Shown when no row is selected.
			JOptionPane.showMessageDialog(this, stringTable[17]);
		}
		
	}

	// builds the string table, decoding each entry with a rotating XOR key
	static {
	// nextCase starts at -1, so the first finished string goes to the default case, which stores
	// it at index 0 and moves on to case 0.
	int nextCase = -1;
	int index = 0;
	// encoded holds the source text of the entry now being decoded; every case resets it before
	// the next entry.
	String encoded = "";
	// The table has 82 slots, 0 to 81. It becomes visible as stringTable only in case 80, after
	// the last slot is written.
	String table[] = new String[82];
	String target[] = table;
	 // The label lets case 80 leave both loops at once.
	 label0:
	do
	{
	    // caseIndex fixes which step of the fill sequence the current string belongs to.
	    int caseIndex = nextCase;
	    char chars[] = encoded.toCharArray();
	    int length = chars.length;
	    int pos = 0;
	    int remaining = length;
	    // Decoding happens in place in the char array taken from encoded.
	    char buffer[] = chars;
	    boolean decoded;
	    // A one-character string starts in the XOR branch. Any other length starts at the
	    // completion check, which sends it back to the XOR branch when characters remain, so the
	    // two branches alternate.
	    if(length == 1)
	        decoded = false;
	    else
	        decoded = true;
	    do
	    {
	        if(!decoded)
	        {
	            char work[] = buffer;
	            int charIndex = pos;
	            do
	            {
	                char c = work[charIndex];
	                int key;
	                // The key cycles with the character position modulo 5. For example, position 7
	                // gives 7 % 5 = 2, which selects key 80, and positions 0, 5 and 10 all use key
	                // 110.
	                switch(pos % 5)
	                {
	                case 0:
	                    key = 110;
	                    break;

	                case 1:
	                    key = 115;
	                    break;

	                case 2:
	                    key = 80;
	                    break;

	                case 3:
	                    key = 121;
	                    break;

	                default:
	                    key = 111;
	                    break;
	                }
	                // One character is changed per pass, and pos advances so the next pass uses
	                // the next key in the cycle.
	                work[charIndex] = (char)(c ^ key);
	                pos++;
	                // With characters still to process, this leaves the inner loop after a single
	                // character.
	                if(remaining != 0)
	                    break;
	                work = buffer;
	                charIndex = remaining;
	            } while(true);
	            decoded = true;
	        } else
	        {
	            // Once pos reaches the length, every character has been XORed exactly once and the
	            // string is finished.
	            if(remaining <= pos)
	            {
	                // Interning makes equal decoded strings share one instance.
	                String value = (new String(buffer)).intern();
	                // Each case stores the value at the current index, then advances index and
	                // nextCase by one. The steps run default, 0, 1, and so on up to 80, filling
	                // indexes 0 through 81 in order.
	                switch(caseIndex)
	                {
	                // Case k always writes slot k + 1; here case 0 writes slot 1.
	                case 0:
	                    target[index] = value;
	                    target = table;
	                    index = 2;
	                    encoded = "";
	                    nextCase = 1;
	                    break;

	                case 1:
	                    target[index] = value;
	                    target = table;
	                    index = 3;
	                    encoded = "";
	                    nextCase = 2;
	                    break;

	                case 2:
	                    target[index] = value;
	                    target = table;
	                    index = 4;
	                    encoded = "";
	                    nextCase = 3;
	                    break;

	                case 3:
	                    target[index] = value;
	                    target = table;
	                    index = 5;
	                    encoded = "";
	                    nextCase = 4;
	                    break;

	                case 4:
	                    target[index] = value;
	                    target = table;
	                    index = 6;
	                    encoded = "";
	                    nextCase = 5;
	                    break;

	                case 5:
	                    target[index] = value;
	                    target = table;
	                    index = 7;
	                    encoded = "";
	                    nextCase = 6;
	                    break;

	                case 6:
	                    target[index] = value;
	                    target = table;
	                    index = 8;
	                    encoded = "";
	                    nextCase = 7;
	                    break;

	                case 7:
	                    target[index] = value;
	                    target = table;
	                    index = 9;
	                    encoded = "";
	                    nextCase = 8;
	                    break;

	                case 8:
	                    target[index] = value;
	                    target = table;
	                    index = 10;
	                    encoded = "";
	                    nextCase = 9;
	                    break;

	                case 9:
	                    target[index] = value;
	                    target = table;
	                    index = 11;
	                    encoded = "";
	                    nextCase = 10;
	                    break;

	                case 10:
	                    target[index] = value;
	                    target = table;
	                    index = 12;
	                    encoded = "";
	                    nextCase = 11;
	                    break;

	                case 11:
	                    target[index] = value;
	                    target = table;
	                    index = 13;
	                    encoded = "";
	                    nextCase = 12;
	                    break;

	                case 12:
	                    target[index] = value;
	                    target = table;
	                    index = 14;
	                    encoded = "";
	                    nextCase = 13;
	                    break;

	                case 13:
	                    target[index] = value;
	                    target = table;
	                    index = 15;
	                    encoded = "";
	                    nextCase = 14;
	                    break;

	                case 14:
	                    target[index] = value;
	                    target = table;
	                    index = 16;
	                    encoded = "";
	                    nextCase = 15;
	                    break;

	                case 15:
	                    target[index] = value;
	                    target = table;
	                    index = 17;
	                    encoded = "";
	                    nextCase = 16;
	                    break;

	                case 16:
	                    target[index] = value;
	                    target = table;
	                    index = 18;
	                    encoded = "";
	                    nextCase = 17;
	                    break;

	                case 17:
	                    target[index] = value;
	                    target = table;
	                    index = 19;
	                    encoded = "";
	                    nextCase = 18;
	                    break;

	                case 18:
	                    target[index] = value;
	                    target = table;
	                    index = 20;
	                    encoded = "";
	                    nextCase = 19;
	                    break;

	                case 19:
	                    target[index] = value;
	                    target = table;
	                    index = 21;
	                    encoded = "";
	                    nextCase = 20;
	                    break;

	                case 20:
	                    target[index] = value;
	                    target = table;
	                    index = 22;
	                    encoded = "";
	                    nextCase = 21;
	                    break;

	                case 21:
	                    target[index] = value;
	                    target = table;
	                    index = 23;
	                    encoded = "";
	                    nextCase = 22;
	                    break;

	                case 22:
	                    target[index] = value;
	                    target = table;
	                    index = 24;
	                    encoded = "";
	                    nextCase = 23;
	                    break;

	                case 23:
	                    target[index] = value;
	                    target = table;
	                    index = 25;
	                    encoded = "";
	                    nextCase = 24;
	                    break;

	                case 24:
	                    target[index] = value;
	                    target = table;
	                    index = 26;
	                    encoded = "";
	                    nextCase = 25;
	                    break;

	                case 25:
	                    target[index] = value;
	                    target = table;
	                    index = 27;
	                    encoded = "";
	                    nextCase = 26;
	                    break;

	                case 26:
	                    target[index] = value;
	                    target = table;
	                    index = 28;
	                    encoded = "";
	                    nextCase = 27;
	                    break;

	                case 27:
	                    target[index] = value;
	                    target = table;
	                    index = 29;
	                    encoded = "";
	                    nextCase = 28;
	                    break;

	                case 28:
	                    target[index] = value;
	                    target = table;
	                    index = 30;
	                    encoded = "";
	                    nextCase = 29;
	                    break;

	                case 29:
	                    target[index] = value;
	                    target = table;
	                    index = 31;
	                    encoded = "";
	                    nextCase = 30;
	                    break;

	                case 30:
	                    target[index] = value;
	                    target = table;
	                    index = 32;
	                    encoded = "";
	                    nextCase = 31;
	                    break;

	                case 31:
	                    target[index] = value;
	                    target = table;
	                    index = 33;
	                    encoded = "";
	                    nextCase = 32;
	                    break;

	                case 32:
	                    target[index] = value;
	                    target = table;
	                    index = 34;
	                    encoded = "";
	                    nextCase = 33;
	                    break;

	                case 33:
	                    target[index] = value;
	                    target = table;
	                    index = 35;
	                    encoded = "";
	                    nextCase = 34;
	                    break;

	                case 34:
	                    target[index] = value;
	                    target = table;
	                    index = 36;
	                    encoded = "";
	                    nextCase = 35;
	                    break;

	                case 35:
	                    target[index] = value;
	                    target = table;
	                    index = 37;
	                    encoded = "";
	                    nextCase = 36;
	                    break;

	                case 36:
	                    target[index] = value;
	                    target = table;
	                    index = 38;
	                    encoded = "";
	                    nextCase = 37;
	                    break;

	                case 37:
	                    target[index] = value;
	                    target = table;
	                    index = 39;
	                    encoded = "";
	                    nextCase = 38;
	                    break;

	                case 38:
	                    target[index] = value;
	                    target = table;
	                    index = 40;
	                    encoded = "";
	                    nextCase = 39;
	                    break;

	                case 39:
	                    target[index] = value;
	                    target = table;
	                    index = 41;
	                    encoded = "";
	                    nextCase = 40;
	                    break;

	                case 40:
	                    target[index] = value;
	                    target = table;
	                    index = 42;
	                    encoded = "";
	                    nextCase = 41;
	                    break;

	                case 41:
	                    target[index] = value;
	                    target = table;
	                    index = 43;
	                    encoded = "";
	                    nextCase = 42;
	                    break;

	                case 42:
	                    target[index] = value;
	                    target = table;
	                    index = 44;
	                    encoded = "";
	                    nextCase = 43;
	                    break;

	                case 43:
	                    target[index] = value;
	                    target = table;
	                    index = 45;
	                    encoded = "";
	                    nextCase = 44;
	                    break;

	                case 44:
	                    target[index] = value;
	                    target = table;
	                    index = 46;
	                    encoded = "";
	                    nextCase = 45;
	                    break;

	                case 45:
	                    target[index] = value;
	                    target = table;
	                    index = 47;
	                    encoded = "";
	                    nextCase = 46;
	                    break;

	                case 46:
	                    target[index] = value;
	                    target = table;
	                    index = 48;
	                    encoded = "";
	                    nextCase = 47;
	                    break;

	                case 47:
	                    target[index] = value;
	                    target = table;
	                    index = 49;
	                    encoded = "";
	                    nextCase = 48;
	                    break;

	                case 48:
	                    target[index] = value;
	                    target = table;
	                    index = 50;
	                    encoded = "";
	                    nextCase = 49;
	                    break;

	                case 49:
	                    target[index] = value;
	                    target = table;
	                    index = 51;
	                    encoded = "";
	                    nextCase = 50;
	                    break;

	                case 50:
	                    target[index] = value;
	                    target = table;
	                    index = 52;
	                    encoded = "";
	                    nextCase = 51;
	                    break;

	                case 51:
	                    target[index] = value;
	                    target = table;
	                    index = 53;
	                    encoded = "";
	                    nextCase = 52;
	                    break;

	                case 52:
	                    target[index] = value;
	                    target = table;
	                    index = 54;
	                    encoded = "";
	                    nextCase = 53;
	                    break;

	                case 53:
	                    target[index] = value;
	                    target = table;
	                    index = 55;
	                    encoded = "";
	                    nextCase = 54;
	                    break;

	                case 54:
	                    target[index] = value;
	                    target = table;
	                    index = 56;
	                    encoded = "";
	                    nextCase = 55;
	                    break;

	                case 55:
	                    target[index] = value;
	                    target = table;
	                    index = 57;
	                    encoded = "";
	                    nextCase = 56;
	                    break;

	                case 56:
	                    target[index] = value;
	                    target = table;
	                    index = 58;
	                    encoded = "";
	                    nextCase = 57;
	                    break;

	                case 57:
	                    target[index] = value;
	                    target = table;
	                    index = 59;
	                    encoded = "";
	                    nextCase = 58;
	                    break;

	                case 58:
	                    target[index] = value;
	                    target = table;
	                    index = 60;
	                    encoded = "";
	                    nextCase = 59;
	                    break;

	                case 59:
	                    target[index] = value;
	                    target = table;
	                    index = 61;
	                    encoded = "";
	                    nextCase = 60;
	                    break;

	                case 60:
	                    target[index] = value;
	                    target = table;
	                    index = 62;
	                    encoded = "";
	                    nextCase = 61;
	                    break;

	                case 61:
	                    target[index] = value;
	                    target = table;
	                    index = 63;
	                    encoded = "";
	                    nextCase = 62;
	                    break;

	                case 62:
	                    target[index] = value;
	                    target = table;
	                    index = 64;
	                    encoded = "";
	                    nextCase = 63;
	                    break;

	                case 63:
	                    target[index] = value;
	                    target = table;
	                    index = 65;
	                    encoded = "";
	                    nextCase = 64;
	                    break;

	                case 64:
	                    target[index] = value;
	                    target = table;
	                    index = 66;
	                    encoded = "";
	                    nextCase = 65;
	                    break;

	                case 65:
	                    target[index] = value;
	                    target = table;
	                    index = 67;
	                    encoded = "";
	                    nextCase = 66;
	                    break;

	                case 66:
	                    target[index] = value;
	                    target = table;
	                    index = 68;
	                    encoded = "";
	                    nextCase = 67;
	                    break;

	                case 67:
	                    target[index] = value;
	                    target = table;
	                    index = 69;
	                    encoded = "";
	                    nextCase = 68;
	                    break;

	                case 68:
	                    target[index] = value;
	                    target = table;
	                    index = 70;
	                    encoded = "";
	                    nextCase = 69;
	                    break;

	                case 69:
	                    target[index] = value;
	                    target = table;
	                    index = 71;
	                    encoded = "";
	                    nextCase = 70;
	                    break;

	                case 70:
	                    target[index] = value;
	                    target = table;
	                    index = 72;
	                    encoded = "";
	                    nextCase = 71;
	                    break;

	                case 71:
	                    target[index] = value;
	                    target = table;
	                    index = 73;
	                    encoded = "";
	                    nextCase = 72;
	                    break;

	                case 72:
	                    target[index] = value;
	                    target = table;
	                    index = 74;
	                    encoded = "";
	                    nextCase = 73;
	                    break;

	                case 73:
	                    target[index] = value;
	                    target = table;
	                    index = 75;
	                    encoded = "";
	                    nextCase = 74;
	                    break;

	                case 74:
	                    target[index] = value;
	                    target = table;
	                    index = 76;
	                    encoded = "";
	                    nextCase = 75;
	                    break;

	                case 75:
	                    target[index] = value;
	                    target = table;
	                    index = 77;
	                    encoded = "";
	                    nextCase = 76;
	                    break;

	                case 76:
	                    target[index] = value;
	                    target = table;
	                    index = 78;
	                    encoded = "";
	                    nextCase = 77;
	                    break;

	                case 77:
	                    target[index] = value;
	                    target = table;
	                    index = 79;
	                    encoded = "";
	                    nextCase = 78;
	                    break;

	                case 78:
	                    target[index] = value;
	                    target = table;
	                    index = 80;
	                    encoded = "";
	                    nextCase = 79;
	                    break;

	                case 79:
	                    target[index] = value;
	                    target = table;
	                    index = 81;
	                    encoded = "";
	                    nextCase = 80;
	                    break;

	                // The last step writes slot 81 and assigns the final stringTable field, then
	                // exits both loops through the label.
	                case 80:
	                    target[index] = value;
	                    stringTable = table;
	                    break label0;

	                // Reached only on the first pass, because nextCase starts at -1; it writes
	                // slot 0.
	                default:
	                    target[index] = value;
	                    target = table;
	                    index = 1;
	                    encoded = "";
	                    nextCase = 0;
	                    break;
	                }
	                // Leaves the inner loop so the outer loop starts decoding the next entry.
	                break;
	            }
	            // Characters remain, so the next pass goes back to the XOR branch.
	            decoded = false;
	        }
	    } while(true);
	} while(true);
	}
}
