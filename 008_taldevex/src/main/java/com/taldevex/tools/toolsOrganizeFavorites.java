package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

    /**
     * Modal dialog that edits the caller's Vector of favorite strings in place; every add, update
     * and delete changes that Vector at once.
     */
    class toolsOrganizeFavorites
    extends JDialog
    implements
      ActionListener,
      ListSelectionListener 
    {

    String m_Resource = "com.taldevex.resource.resourceOrganizeFavorites";
    
    Vector m_favoritesVec = null; 
    JList m_favoritesList = null;
    
    JButton m_update = null;
    JButton m_delete = null;
    JButton m_add = null;
    JButton m_close = null;
    
    JTextArea m_textArea = null;

    /**
     * Closing keeps all edits made so far, since they were already written to the Vector.
     */
    public void CancelPressed()
    {
        this.dispose ();
    };
    
    /**
     * Appends the text as typed; duplicates are accepted.
     */
    void addToList() {
	m_favoritesVec.addElement(m_textArea.getText());
	m_favoritesList.setListData(m_favoritesVec);
	// Disabling follows setListData: replacing the data clears the selection, which fires
	// valueChanged.
	m_update.setEnabled(false);
	m_delete.setEnabled(false);
    }
	
    void deleteFromList() {
	// Relies on a selection; Delete and Update are enabled only from valueChanged.
	int nIndex = m_favoritesList.getSelectedIndex();
	m_favoritesVec.removeElementAt(nIndex);
	m_favoritesList.setListData(m_favoritesVec);
	m_update.setEnabled(false);
	m_delete.setEnabled(false);
    }
	
    void updateList() {
	int nIndex = m_favoritesList.getSelectedIndex();
	m_favoritesVec.setElementAt(m_textArea.getText(), nIndex);
	m_favoritesList.setListData(m_favoritesVec);
	m_update.setEnabled(false);
	m_delete.setEnabled(false);
    }
	

    public void actionPerformed (ActionEvent ae)
    {
        Object source = ae.getSource ();

	// There is no return after dispose; the other checks still run but cannot match the close
	// button.
	if(source == m_close) 
	    dispose();
	    
        if (source == m_update) {
            updateList();
        }
        if (source == m_delete) {
            deleteFromList();
        }
	if (source == m_add) {
	    addToList();
	}

    };

public   void valueChanged(ListSelectionEvent e) {


	// Also runs when the selection is cleared, and in that case the text area is emptied.
	if(e.getSource() == m_favoritesList) {
	    boolean hasSelection = m_favoritesList.getSelectedIndex() != -1;
	    m_update.setEnabled(hasSelection);
	    m_delete.setEnabled(hasSelection);
	    // Elements of the Vector must be Strings.
	    String newVal = (String)m_favoritesList.getSelectedValue();
	    m_textArea.setText(newVal);
	}
    }

    
        public toolsOrganizeFavorites (Frame frame,Vector favoritesVec)
    {
	
        super (frame, true); // Sub-class of JDialog.

        setSize(600,400); // Set the Dialog size.
        setDefaultCloseOperation (WindowConstants.DISPOSE_ON_CLOSE); // Dispose the dialog when it is closed.
        
	m_favoritesVec = favoritesVec;
        // Set the title of the dialog.
        setTitle(i18nManager.getString("com.taldevex.resource.resourceOrganizeFavorites",  "Title_Organize_favorites"));

        // The main panel.
        JPanel mainPanel = new JPanel(); // Panel to hold the other panels.
         
        mainPanel.setLayout (new BorderLayout ()); // Use BorderLayout so we can decide what goes where.

        // The center of the dialog is a two column grid.
        JPanel bGrid = new JPanel();
        // Zero rows means as many rows as needed; two columns put the list and the editor side by
        // side at equal width.
        bGrid.setLayout(new GridLayout(0,2));

        // The left side will list favorites

        // Panel to hold the favorites
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout (new BorderLayout ()); 

	m_favoritesList = new  JList(m_favoritesVec ) {
	//Subclass JList to use our own tooltips.
	    public String getToolTipText(MouseEvent e) {
		if (e == null)
		    return null;
		// The tooltip shows the full text of the entry nearest the pointer, for entries too long
		// for the list.
		int index = m_favoritesList.locationToIndex(e.getPoint());
		Object o = m_favoritesList.getModel().getElementAt(index);
		return (String)o;

	    }
	};

	
	m_favoritesList.addKeyListener(new toolsListSearcher(m_favoritesList));
	// Update and delete act on a single index.
	m_favoritesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(m_favoritesList);

	m_favoritesList.addListSelectionListener(this);

        leftPanel.add (scrollPane, BorderLayout.CENTER); 

        leftPanel.setBorder (new TitledBorder 
             (i18nManager.getString(m_Resource, "GUI_MSG_SelectSQL")));

        // Right panel to edit the selected entry

        JPanel middlePanel = new JPanel();
        middlePanel.setLayout (new BorderLayout ()); 

        String msg = i18nManager.getString (m_Resource, "MSG_Header");
              
        JTextArea tip = new JTextArea (msg);
                    
        tip.setBorder (new EmptyBorder (5, 10, 5, 10));

        tip.setEditable (false);
                    
        // Matching the dialog background makes the read-only text look like a label.
        tip.setBackground (this.getBackground ());
                    
       JPanel jp = new JPanel();
       jp.setLayout(new BorderLayout());
       m_textArea = new JTextArea();
       m_textArea.setLineWrap(true);
       m_textArea.setWrapStyleWord(true);
	 JScrollPane sp = new JScrollPane();
        sp.setViewportView(m_textArea);
	jp.add(sp);
         jp.setBorder (new CompoundBorder (new EtchedBorder (EtchedBorder.LOWERED),
	 new EmptyBorder (1, 1, 1, 1)));

        JPanel mGrid = new JPanel();
        mGrid.setLayout (new FlowLayout (FlowLayout.CENTER));
        mGrid.setBorder (new EmptyBorder (5, 5, 5, 5));
         

       // Buttons to add, update and delete favorites
        m_update = new JButton (i18nManager.getString (m_Resource,
                                    "BUTTON_UPDATE"));
        m_update.addActionListener (this);
	m_update.setEnabled(false);

        m_delete = new JButton (i18nManager.getString (m_Resource,
                                    "BUTTON_DELETE"));
        m_delete.addActionListener (this);
	m_delete.setEnabled(false);

        m_add = new JButton (i18nManager.getString (m_Resource,
                                    "BUTTON_ADD"));
        m_add.addActionListener (this);
	// Add stays disabled until text is typed.
	m_add.setEnabled(false);


	// Gives all three buttons the Update button's size.
	m_delete.setPreferredSize(m_update.getPreferredSize());
	m_add.setPreferredSize(m_update.getPreferredSize());
        // Now add buttons to middlePanel grid.
        mGrid.add (m_add);
        mGrid.add (m_update);
        mGrid.add (m_delete);


	 middlePanel.add (tip, BorderLayout.NORTH);
	 middlePanel.add (jp, BorderLayout.CENTER);
        middlePanel.add (mGrid, BorderLayout.SOUTH);
        middlePanel.setBorder (new EmptyBorder (10, 10, 10, 10));

        // Add the panes to the grid.
        bGrid.add(leftPanel);
        bGrid.add(middlePanel);

        // Border to seperate the panes
        bGrid.setBorder (new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), 
         new EmptyBorder(4,4,4,4)));
        
        // Panel for the buttons at the bottom
        JPanel bBottom = new JPanel();
        bBottom.setLayout(new FlowLayout(FlowLayout.RIGHT));
        
        m_close = new JButton (i18nManager.getString(m_Resource, 
        "BUTTON_CLOSE"));

        m_close.addActionListener(this);
        
        // Add the button to the buttonpanel
        bBottom.add(m_close);

        // Add border to buttons panel
        bBottom.setBorder (new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), 
         new EmptyBorder(4,4,4,4)));

        mainPanel.add (bGrid, BorderLayout.CENTER); // Favorites and editor are at the center.
        mainPanel.add (bBottom, BorderLayout.SOUTH); // Close button is at the bottom.

        // Now add mainPanel to dialog.
        getContentPane ().add (mainPanel); // Get the content pane and add the main panel.
                 
      // Add a window adapter to handle windowClosing event.
        addWindowListener (new WindowAdapter () {

        public void windowClosing (WindowEvent e)
        {
        CancelPressed ();
        };
        
        
        });

        m_textArea.getDocument().addDocumentListener(new DocumentListener () {
	     public void changedUpdate(DocumentEvent evt) {
				      };
	     public void insertUpdate(DocumentEvent evt) {
		 // A document's end position is its length plus one, so "abc" gives 4; anything above 1
		 // means there is text.
		 int nLength = evt.getDocument().getEndPosition().getOffset();
		 if(nLength > 1) {
		     m_add.setEnabled(true);
		 }
		 
	     };
	     public void removeUpdate(DocumentEvent evt) {
		 int nLength = evt.getDocument().getEndPosition().getOffset();
		 // 1 means the text area is now empty.
		 if( nLength == 1) 
		     m_add.setEnabled(false);
		 
	     };
    }
    );

      setLocationRelativeTo(frame); // Centers the dialog.
        
        setResizable (false); // Dialog is not resizable.
        // The dialog is modal, so this call blocks until it is closed; the constructor returns
        // only after editing is done.
        setVisible (true); // Show the dialog.
        }
};
