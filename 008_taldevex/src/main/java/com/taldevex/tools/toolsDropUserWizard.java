/*
 * Runs a modal two-page wizard that lets the user check database users in a list and drop them.
 * Pressing Next loads the user names into a check-box list, and each entry keeps its own checked
 * flag. Finish is enabled only while at least one entry is checked. Finish drops the checked users
 * over the console's connection: all with CASCADE when the cascade box is set, or otherwise after
 * per-user dialogs that choose CASCADE or RESTRICT. Each successful drop posts a status message
 * and unchecks that user; Finish closes the dialog only when the drop routine returns true, while
 * Cancel always closes it.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * This is the dropUser wizard class
 */

public class toolsDropUserWizard extends JDialog implements ActionListener {

    // Constants
    String                        m_Resource = "com.taldevex.resource.resourceDropUserWizard";

    /**
     * The wizard's own Next, Cancel and Finish buttons, fetched in the constructor so
     * actionPerformed can tell events apart by comparing the source object.
     */
    private JButton               m_firstNext;
    private JButton               m_cancelButton;
    private JButton               m_finishButton;

    /**
     * Container holding both pages; Finish enablement is set from this class and from
     * CheckListener.
     */
    private toolsWizard           m_toolsWizard;

    // Panel 1;
    private JPanel                m_panel1;
    private JTextArea             p1_messageTxt;
    
    private JPanel                m_panel2;
    private JPanel                main_ListPanel;
    /**
     * When checked, Finish drops every checked user with CASCADE and shows no per-user dialog.
     */
    private JCheckBox             m_CheckBoxCascade;

    private toolsConsole                  m_vb; //vb instance
    /**
     * Taken from the console once at construction; every query and drop statement is created on
     * it.
     */
    private Connection            m_conn;
    /**
     * Replaced by each addList call; uncheckUser and calculateUsersSelected read whatever list is
     * current.
     */
    private JList				  m_list;
    
    private ImageIcon             m_WizardImage = toolsImageResource.ICON_PB_WIZARD_LOGO;


    /*
     * Generate the list of Users for the drop user Wizard.
     */
    void generateList() throws SQLException {
        // Reads every USERNAME row, wraps each name in an unchecked UserArray and installs them in
        // a fresh list. If the query throws, the statement is still closed and the exception
        // propagates to actionPerformed, which passes it to the console.
        Statement stmt = m_conn.createStatement();
        String query = "Select USERNAME from POINTBASE.sysUsers";
        Vector v = new Vector();
        try {
            ResultSet rs = stmt.executeQuery (query);

	        while (rs.next()) {
	            v.addElement (rs.getString("USERNAME"));
	        }
        }
        finally
        {
            try {
                stmt.close();
            } catch (SQLException se)
            {
                //no-op
            }
        }
	    UserArray [] userArray = new UserArray [v.size()];
	    for (int i = 0 ; i < userArray.length ; i++) {
	        userArray [i] = new UserArray ((String)v.elementAt(i));
	    }
	    addList (userArray);
	    // Every new item starts unchecked, so the count below is zero and Finish always ends
	    // disabled after a load; CheckListener enables it once a box is ticked.
	    m_toolsWizard.setFinishEnabled(false);
	    Vector userSelected = this.calculateUsersSelected();
	    if (userSelected.size() > 0) {
	        m_toolsWizard.setFinishEnabled(true);
	    }else {
	        m_toolsWizard.setFinishEnabled(false);
	    }
	}

	/*
	 * This method will call dropUser for all the users who are selected by
	 * the user to be dropped or return false if not everyone was dropped.
	 */
	boolean performDropUsers () throws SQLException {
	    // With the cascade box set, checked users are dropped CASCADE in list order and true is
	    // returned; an SQLException from one drop stops the loop, leaving the earlier users
	    // dropped and unchecked.
	    Vector us = this.calculateUsersSelected();
	    if (m_CheckBoxCascade.isSelected()) {
	        for (int i = 0 ; i < us.size() ; i++) {
	            dropUser ((String)us.elementAt(i), true);
	        }
	        return true;
	    }
	    else
	    {
	        return checkForCascadeAndDrop (us);
	    }
	}

    /**
     * This is the Drop User wizard when it is called from
     * the explorer menu.
     */
    public toolsDropUserWizard(toolsConsole vb) {
        // Modal dialog owned by the console window.
        super(vb, true);
        m_vb = vb;
        m_conn = m_vb.getConnection();
        setTitle(i18nManager.getString(m_Resource,"Main_Title_Wizard"));
        getContentPane().setLayout(new BorderLayout());
        m_toolsWizard = new toolsWizard();
        try {
        	// A veto here is only printed, and building the dialog carries on.
        	m_toolsWizard.setHelpButtonVisible(false);
        } catch (PropertyVetoException pve) {
        	System.err.println("Exception occurred : " + pve);
        }
        m_toolsWizard.setIgnoreDesignTime(false);
        m_firstNext = m_toolsWizard.getNextButton();
        m_cancelButton = m_toolsWizard.getCancelButton();
        m_finishButton = m_toolsWizard.getFinishButton();
        m_firstNext.addActionListener(this);
        m_cancelButton.addActionListener(this);
        m_finishButton.addActionListener(this);

        getContentPane().add(m_toolsWizard, BorderLayout.CENTER);
        setSize(600, 400);


        m_panel1 = new JPanel();
        // Null layout, so every child on this page is placed by absolute bounds.
        m_panel1.setLayout(null);

        JPanel pContent1 = new JPanel();
        pContent1.setLayout(new BorderLayout());
        pContent1.add(new JLabel(m_WizardImage));
        // 80 percent of 200 by 425 gives a 160 by 340 pixel image area at (20, 20).
        pContent1.setBounds (20, 20, ((int) (200 * .80f)), ((int) (425 * .80f)));


        String part1_msg = i18nManager.getString(m_Resource,"R_Message");
        p1_messageTxt = new JTextArea(part1_msg);
        p1_messageTxt.setBorder(new EmptyBorder(5, 10, 5, 10));
        p1_messageTxt.setEditable(false);
        // Matching the dialog background lets the read-only text area read as a label.
        p1_messageTxt.setBackground(getBackground());
        p1_messageTxt.setBounds(190, 60, 350, 320);
        m_panel1.add(pContent1);
        m_panel1.add(p1_messageTxt);

        m_toolsWizard.add(m_panel1, BorderLayout.CENTER);

 		//drop User wizard


        m_panel2 = new JPanel();
        // Second page, also laid out by absolute bounds; its list panel stays empty until addList
        // fills it.
        m_panel2.setLayout(null);

        JPanel pContent1_2 = new JPanel();
        pContent1_2.setLayout(new BorderLayout());
        pContent1_2.add(new JLabel(m_WizardImage));
        pContent1_2.setBounds (20, 20, ((int) (200*.80f)), ((int)(425*.80f)));

        main_ListPanel = new JPanel();
        main_ListPanel.setLayout(new BorderLayout());
        main_ListPanel.setBorder(new TitledBorder (i18nManager.getString(m_Resource,"GUI_MSG_SelectUsers")));
        main_ListPanel.setBounds(190, 60, 320, 190);
        
        JPanel checkboxPan = new JPanel();
        checkboxPan.setLayout(new BorderLayout());
        m_CheckBoxCascade = new JCheckBox (i18nManager.getString(m_Resource,"MSG_Cascade_All"));
        checkboxPan.add(m_CheckBoxCascade, BorderLayout.CENTER);
        checkboxPan.setBounds(220, 270, 300, 25);


        m_panel2.add(pContent1_2);
        m_panel2.add(main_ListPanel);
        m_panel2.add(checkboxPan);

        m_toolsWizard.add(m_panel2, BorderLayout.CENTER);

        // Resizeability False
        this.setLocationRelativeTo(m_vb);
        this.setResizable(false);
        // On a modal dialog this call blocks, so the constructor returns only after the dialog is
        // disposed.
        setVisible( true );
    }

    private void 	addList (UserArray [] users) {
    	// Clears the scroll pane from an earlier load, so repeated loads do not stack lists.
    	main_ListPanel.removeAll();
        m_list = new JList();

        m_list.addKeyListener(new toolsListSearcher(m_list));
        
        CheckListCellRenderer renderer = new CheckListCellRenderer();
        m_list.setCellRenderer(renderer);
        // Single selection matters because doCheck toggles only the one selected index.
        m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // One listener handles both mouse clicks and the space key for toggling.
        CheckListener lst = new CheckListener(m_list, this);
        m_list.addMouseListener (lst);
        m_list.addKeyListener (lst);

        JScrollPane ps = new JScrollPane();
        ps.getViewport().add(m_list);
        main_ListPanel.add(ps, BorderLayout.CENTER);
        main_ListPanel.revalidate();
        m_list.setListData (users);
    }
    
   	/**
	 * This actionPerformed method is invoked when there is some action in the Wizard.
	 */


    public void actionPerformed (ActionEvent e) {
        Object source = e.getSource();



        // The list is loaded when Next fires while the wizard's selected index is 1, and reloaded
        // on every such press, discarding earlier checks. Finish is disabled first, and the
        // finally block restores the cursor even when loading fails.
        if ((source == m_firstNext) &&
            (m_toolsWizard.getSelectedIndex() == 1)) {
                m_toolsWizard.setFinishEnabled(false);
            try {
                setCursor(Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
                generateList ();
            }
            catch (SQLException sqle) {
                m_vb.handleSQLException(sqle);
            }
            finally
            {
                setCursor(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
            }
        }


        // If a drop throws, the dialog stays open with the users already dropped unchecked, so
        // pressing Finish again retries only the rest.
        if (source == m_finishButton)
        {
            try
            {
                if (this.performDropUsers())
                {
                    this.dispose();
                }
            }
            catch (SQLException sqle) {
                m_vb.handleSQLException(sqle);
            }
        }

        if (source == m_cancelButton)
        {
            this.dispose();
            return;
        }

    }

    /**
    * This method will drop the given user, either CASCADE or RESTRICT.
    */
    void dropUser (String username, boolean cascade) throws SQLException{
        // Builds text such as "drop User BOB CASCADE". If execute throws, the status message and
        // uncheck are skipped, so that user stays checked. The statement is closed either way, and
        // close failures are ignored.
        Statement stmt = m_conn.createStatement();
        String command = "drop User " + username + " " + (cascade ? "CASCADE" : "RESTRICT");
        try {
            stmt.execute (command);
            m_vb.setStatusMessage (i18nManager.getString(m_Resource, "MSG_User_Dropped",
                                                                                    new Object [] {username, (cascade ? "CASCADE" : "RESTRICT")}));
            uncheckUser (username);
        }
        finally
        {
            if (stmt != null) {
                try{
                    stmt.close();
                } catch (SQLException se)
                {
                    //no-op
                }
            }
        }
    }

    /**
     * A dropped user is unchecked, so a retry after a failed drop does not drop it again.
     */
    void uncheckUser (String username) {
        // Matches names with equals, so every entry with that name is cleared; the repaint makes
        // the cleared boxes visible.
        ListModel dlm = m_list.getModel();
        for (int i = 0 ; i < dlm.getSize() ; i++) {
            UserArray item = (UserArray)dlm.getElementAt(i);
            if (username.equals(item.getName()))
                item.setSelected(false);
        }
        m_list.repaint();
    }

    /**
     * This method will calculate the selected User from the
     * list and put their names into a vector.
     */
    Vector calculateUsersSelected () {
        // Collects names of items whose own flag is set, in list order; the list's highlighted
        // selection does not count.
        ListModel dlm = m_list.getModel();
        Vector rv = new Vector();
        for (int i = 0 ; i < dlm.getSize() ; i++) {
            UserArray item = (UserArray)dlm.getElementAt(i);
            if (item.isSelected())
            {
                rv.addElement (item.getName());
            }
        }
        return rv;
    }

        /**
    * This method will ask to do cascade/restrict drop for each of the
    * Users in the vector given to it.
    */

    boolean checkForCascadeAndDrop (Vector v) throws SQLException
    {
        // flag is reassigned for each user, so the result reflects the last user handled; an empty
        // vector runs neither loop and returns true.
        boolean flag = true;

        // Several users get a five-choice dialog with Yes to all and No to all; a single user gets
        // only Yes, No and Cancel.
        if (v.size() > 1)
        {
            boolean showDialog = true;
            Object [] oTxt = new Object[1];

            String [] oSelection = new String [] {i18nManager.getString(m_Resource,"YES_Label"),
                                                  i18nManager.getString(m_Resource,"YESAll_Label"),
                                                  i18nManager.getString(m_Resource,"No_Label"),
                                                  i18nManager.getString(m_Resource,"NoAll_Label"),
                                                  i18nManager.getString(m_Resource,"Cancel_Label")};

            int returnValue = -1;

            for (int i = 0 ; i < v.size() ; i++)
            {
                String username = ((String) v.elementAt(i));

                oTxt [0] = i18nManager.getString(m_Resource,"MSG_Cascade_Confirmation", new Object [] {username});

                // After Yes to all, No to all or Cancel, no further dialog appears and returnValue
                // keeps its last value, so the remaining users repeat that choice. For users A, B,
                // C: Yes at A and Yes to all at B drops all three CASCADE; Cancel at B skips B and
                // C and returns false, while A stays dropped.
                if (showDialog)
                {
                    // Option type -1 is JOptionPane.DEFAULT_OPTION. The result is the chosen index
                    // into oSelection, or -1 if the dialog is closed, which falls to the default
                    // branch and acts as Cancel.
                    returnValue = JOptionPane.showOptionDialog (this, oTxt,
                                                                i18nManager.getString (m_Resource, "MSG_Cascade_Confirmation_Title"),
                                                                -1, JOptionPane.INFORMATION_MESSAGE, null,
                                                                oSelection, oSelection[0]);
                }

                switch (returnValue)
                {
                case 0: //Yes
                    flag = true;
                    dropUser(username, true);
                    break;
                case 1: //YesAll
                    flag = true;
                    showDialog = false;
                    dropUser (username, true);
                    break;
                // No still drops the user, but with RESTRICT instead of CASCADE.
                case 2: //No
                    flag = true;
                    dropUser (username, false);
                    break;
                case 3: //NoAll
                    flag = true;
                    showDialog = false;
                    dropUser (username, false);
                    break;
                case 4: //Cancel
                    flag = false;
                    showDialog = false;
                    break;
                default: //Cancel
                    flag = false;
                    showDialog = false;
                    break;
                }
            }
        } else
        {
            Object [] oTxt = new Object[1];

            String [] oSelection = new String [] {i18nManager.getString(m_Resource,"YES_Label"),
                                                  i18nManager.getString(m_Resource,"No_Label"),
                                                  i18nManager.getString(m_Resource,"Cancel_Label")};

            int i = -1;

            for (int j = 0 ; j < v.size() ; j++)
            {
                String username = ((String) v.elementAt(j));

                oTxt [0] = i18nManager.getString(m_Resource,"MSG_Cascade_Single_Confirmation", new Object [] {username});


                i = JOptionPane.showOptionDialog (this, oTxt,
                                                                    i18nManager.getString (m_Resource, "MSG_Cascade_Confirmation_Title"),
                                                                    -1, JOptionPane.INFORMATION_MESSAGE, null,
                                                                    oSelection, oSelection[0]);

                // Here No drops with RESTRICT, and a closed dialog (-1) is handled like Cancel.
                switch (i)
                {
                case 0: //Yes
                    flag = true;
                    dropUser (username, true);
                    break;
                case 1: //No
                    dropUser (username, false);
                    flag = true;
                    break;
                default: //Cancel
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * A single check box instance paints every cell. The tick comes from the item's own flag,
     * while the list selection only sets colours and the focus border.
     */
    class CheckListCellRenderer extends JCheckBox
                 implements ListCellRenderer {

        protected Border m_noFocusBorder;

        public CheckListCellRenderer() {
            super();

            m_noFocusBorder = new EmptyBorder(1, 1, 1, 1);
            setOpaque(true);
            setBorder(m_noFocusBorder);
        }

        public Component getListCellRendererComponent(JList list, Object value,
         int index, boolean isSelected, boolean cellHasFocus) {
            // UserArray.toString casts the stored name to String.
            setText(value.toString());

            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());

            setSelected(((UserArray)value).isSelected());

            setFont(list.getFont());
            setBorder(cellHasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : m_noFocusBorder);
            return this;
        }
    }

    /**
     * Toggles the flag of the list's selected item on a click in the leftmost 20 pixels or on the
     * space key, then sets Finish from the new count of checked users.
     */
    class CheckListener implements MouseListener, KeyListener {
        protected JList m_list;
        toolsDropUserWizard m_parent;

        public CheckListener(JList list, toolsDropUserWizard parent) {
            m_list = list;
            m_parent = parent;
        }

        protected void doCheck() {
            int index = m_list.getSelectedIndex();
            // With no selected row there is nothing to toggle.
            if (index<0)
                return;
            UserArray ds = (UserArray)m_list.getModel().getElementAt(index);
            ds.invertSelected();
            m_list.repaint();
            Vector userSelected = m_parent.calculateUsersSelected();
            if (userSelected.size() > 0) {
                // This is the enclosing wizard's field, reached through the inner-class link, not
                // through m_parent.
                m_toolsWizard.setFinishEnabled(true);
            }else {
                m_toolsWizard.setFinishEnabled(false);
            }
        }

        public void mouseClicked(MouseEvent e) {
                // Clicks at x of 20 or more do not toggle the flag.
                if(e.getX()<20)
                    doCheck();
        }

        public void keyPressed (KeyEvent e) {
                if (e.getKeyChar()==' ')
                    doCheck();
        }
        public void keyReleased (KeyEvent e) {
        }

        public void keyTyped (KeyEvent e) {
        }


        public void mousePressed(MouseEvent e) {
        }
        public void mouseReleased(MouseEvent e) {
        }
        public void mouseEntered(MouseEvent e) {
        }
        public void mouseExited(MouseEvent e) {
        }
    }

    /**
     * Holds one user name and its checked flag; each new item starts unchecked, and only
     * invertSelected and setSelected change it.
     */
    class UserArray {
        protected Object m_name;
        protected boolean m_selected;

        public UserArray (Object obj) {
            m_name = obj;
            m_selected = false;
        }

        public void invertSelected () {
            m_selected = !m_selected;
        }

        public boolean isSelected () {
            return m_selected;
        }

        public void setSelected(boolean b) {
        	m_selected = b;
		}

        /**
         * Returned as Object; uncheckUser compares it with equals against a String name.
         */
        public Object getName () {
            return m_name;
        }

        public String toString () {
            return (String) m_name;
        }

    }
}
