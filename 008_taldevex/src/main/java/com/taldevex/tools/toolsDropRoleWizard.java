/*
 * A modal two-page wizard that drops database roles. The first page shows a message; when Next is
 * pressed while the wizard reports page index 1, the role names are queried and shown as a
 * checklist with a cascade-all box. Checking and unchecking items keeps Finish enabled only while
 * at least one role is checked. Finish drops the checked roles, either all with CASCADE or after a
 * per-role prompt that picks CASCADE or RESTRICT. Each dropped role is unchecked, and the dialog
 * closes unless the user cancelled a prompt. The list built in addList is shared by the listener,
 * the selection count and the drop steps, so it must exist before any of them run.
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

public class toolsDropRoleWizard extends JDialog implements ActionListener {
 
    // Wizard frame. 
    private toolsWizard m_toolsWizard;
    // Pages. 
    private JPanel      m_panel1;
    private JTextArea   p1_messageTxt;
    private JPanel      m_panel2;
    // Buttons.
    private JButton     m_firstNext;
    private JButton     m_cancelButton;
    private JButton     m_finishButton;

    private JCheckBox m_CheckBoxCascade;
    private JList m_list;
    private JPanel main_ListPanel;
    /**
     * Bundle name used for every i18nManager lookup in the dialog, including titles, labels,
     * prompts and status messages.
     */
    String m_Resource = "com.taldevex.resource.resourceDropRoleWizard";

    private ImageIcon m_WizardImage = toolsImageResource.ICON_PB_WIZARD_LOGO;
    private toolsConsole m_vb;
    /**
     * Taken once from the console in the constructor; both the role query and every drop statement
     * run on this connection.
     */
    private Connection   m_conn;

    /**
     * Holds a role name with its own check state, kept apart from the JList selection; toString
     * casts the name to String, which holds because generateList only stores Strings.
     */
    class RoleArray {
        protected Object m_name;
        protected boolean m_selected;

        public void invertSelected() {
            m_selected = !m_selected;
        }

        public boolean isSelected() {
            return m_selected;
        }

        public void setSelected(boolean selected) {
            m_selected = selected;
        }

        public Object  getName() {
            return m_name;
        }

        public String toString() {
            return((String)m_name);
        }

        public RoleArray(Object role) {
            m_name     = role;
            m_selected = false;
        }
    }

    /**
     * One JCheckBox instance paints every cell; the tick comes from the RoleArray state while the
     * colours follow list selection, so a highlighted row need not be ticked.
     */
    class CheckListCellRenderer extends JCheckBox implements ListCellRenderer {
        protected Border m_noFocusBorder;
        public CheckListCellRenderer() {
            super();
            m_noFocusBorder = new EmptyBorder(1, 1, 1, 1);
            setOpaque(true);
            setBorder(m_noFocusBorder);
        }

        public Component getListCellRendererComponent(JList list, Object value,
    						  int index, boolean isSelected,
    						  boolean hasFocus) {
            setText(value.toString());
            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            setSelected(((RoleArray)value).isSelected());
            setFont(list.getFont());
            setBorder((hasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : m_noFocusBorder);

            return this;
        }

    }

    class CheckListener implements MouseListener, KeyListener {
        protected JList m_list;
        toolsDropRoleWizard m_parent;

        public CheckListener(JList list, toolsDropRoleWizard parent) {
            m_list = list;
            m_parent = parent;
        }

        /**
         * Toggles the entry at the list's selected index, not the point clicked; with no selection
         * (index -1) nothing changes.
         */
        protected void doCheck() {
            int idx = m_list.getSelectedIndex();
            if (idx<0) 
    	return;
            RoleArray data = (RoleArray)m_list.getModel().getElementAt(idx);
            data.invertSelected();
            m_list.repaint();
	    // Finish is re-evaluated after every toggle, so it is enabled exactly when one or more
	    // roles are ticked.
	    Vector rolesSelected = m_parent.calculateRolesSelected();
	    if (rolesSelected.size() > 0)  // roles selected
	        m_toolsWizard.setFinishEnabled(true);
	    else
	        m_toolsWizard.setFinishEnabled(false);
        }

        public void mouseClicked(MouseEvent e) {
            // only clicks on the check box area toggle the role
            double x = e.getX();
            // Only a click less than 20 pixels from the cell's left edge, about the check box
            // width, toggles; for example x=12 toggles while x=40 on the text only selects the
            // row.
            if (x<20)
    	doCheck();
        }

        public void mousePressed   (MouseEvent e) {}
        public void mouseReleased  (MouseEvent e) {}
        public void mouseEntered   (MouseEvent e) {}
        public void mouseExited    (MouseEvent e) {}
        public void keyPressed(KeyEvent e) {
            // Space toggles the selected row from the keyboard, matching a click on the box.
            if (e.getKeyChar() == ' ')
    	doCheck();
        }
        public void keyTyped(KeyEvent e) { }
        public void keyReleased(KeyEvent e) { }
    }

    public toolsDropRoleWizard(toolsConsole vb) {
        // The dialog is modal over the console, so the caller waits until the dialog is disposed.
        super(vb, true);
	
    
        this.m_vb = vb;
        m_conn = m_vb.getConnection();
        
        setTitle(i18nManager.getString(m_Resource, "Main_Title_Wizard"));
        getContentPane().setLayout(new BorderLayout());
        // Initiate wizard. 
        m_toolsWizard = new toolsWizard();
        // setHelpButtonVisible can throw PropertyVetoException; a veto is only logged and the
        // wizard is built anyway.
        try {
            // Remove the help button. 
            m_toolsWizard.setHelpButtonVisible(false);
        } catch (PropertyVetoException ex) {
            System.err.println("Exception occurred : " + ex);
        }
        
        m_toolsWizard.setIgnoreDesignTime(false);
        m_firstNext = m_toolsWizard.getNextButton();
        m_cancelButton = m_toolsWizard.getCancelButton();
        m_finishButton = m_toolsWizard.getFinishButton();
        
        m_firstNext.addActionListener(this);
        m_cancelButton.addActionListener(this);
        m_finishButton.addActionListener(this);
        
        getContentPane().add(m_toolsWizard, "Center");
        setSize(600, 400);

        // first panel
        m_panel1 = new JPanel();
        // Null layout means each child is placed by its setBounds values inside the fixed 600x400
        // dialog.
        m_panel1.setLayout(null);
        // logo
        JPanel logoPanel = new JPanel();
        logoPanel.setLayout(new BorderLayout());
        logoPanel.add(new JLabel(m_WizardImage));
        
        logoPanel.setBounds(20, 20, 160, 340);
        // message 
        String messageStr = i18nManager.getString(m_Resource, "R_Message");
        p1_messageTxt = new JTextArea(messageStr);
        p1_messageTxt.setBorder(new EmptyBorder(5, 10, 5, 10));
        p1_messageTxt.setEditable(false);
        // Giving the read-only text area the dialog's background makes the message look like a
        // label rather than an input field.
        p1_messageTxt.setBackground(getBackground());
        p1_messageTxt.setBounds(190, 60, 350, 320);
        m_panel1.add(logoPanel);
        m_panel1.add(p1_messageTxt);
        // Pages are added in this order, so the role page below becomes index 1, the index checked
        // in actionPerformed.
        m_toolsWizard.add(m_panel1, "Center");


        // Second panel.
        m_panel2 = new JPanel();
        m_panel2.setLayout(null);
        // logo panel
        JPanel p2_logoPanel = new JPanel();
        p2_logoPanel.setLayout(new BorderLayout());
        p2_logoPanel.add(new JLabel(m_WizardImage));
        p2_logoPanel.setBounds(20, 20, 160, 340);
	
        // Stays empty until addList puts the scrollable checklist into it.
        main_ListPanel = new JPanel();
	    main_ListPanel.setLayout(new BorderLayout());
        main_ListPanel.setBorder(new TitledBorder(i18nManager.getString(m_Resource, "GUI_MSG_SelectRoles")));
	main_ListPanel.setBounds(190,60,320,190);
 
	JPanel p2_cascadePanel = new JPanel();
	p2_cascadePanel.setLayout(new BorderLayout());
	// When ticked, Finish drops every checked role with CASCADE and skips the confirmation
	// prompts.
	m_CheckBoxCascade = new JCheckBox(i18nManager.getString(m_Resource, "MSG_Cascade_All"));
	p2_cascadePanel.add(m_CheckBoxCascade, "Center");
	p2_cascadePanel.setBounds(220,270,300,25); 

        m_panel2.add(p2_logoPanel); 
	m_panel2.add(main_ListPanel);
	m_panel2.add(p2_cascadePanel);
	m_toolsWizard.add(m_panel2, "Center");


	setLocationRelativeTo(m_vb);
	setResizable(false);
        // Showing a modal dialog blocks here until dispose is called from actionPerformed.
        setVisible(true);
    }
   

    /**
     * Builds a fresh JList each call, so reaching the role page again drops the earlier list and
     * its tick states.
     */
    private void addList(RoleArray[] listData) {
        // Remove the original list.
        main_ListPanel.removeAll();

        m_list = new JList();
        // Both the searcher and the CheckListener receive key events from the list.
        m_list.addKeyListener(new toolsListSearcher(m_list));
	    CheckListCellRenderer renderer = new CheckListCellRenderer();
        m_list.setCellRenderer(renderer);
        m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        CheckListener lst = new CheckListener(m_list, this);
        m_list.addMouseListener(lst);
        m_list.addKeyListener(lst);

	    JScrollPane jsp = new JScrollPane();
	    jsp.getViewport().add(m_list);

        main_ListPanel.add(jsp,"Center");
        // Revalidation is needed because the scroll pane is added after the panel was laid out.
        main_ListPanel.revalidate();
	    m_list.setListData(listData);
    }
    
    
    /**
     * The three checks are independent and compare the event source by identity with the wizard's
     * own buttons.
     */
    public void actionPerformed(ActionEvent e) {
        
        Object target = e.getSource();
        
        // Populate the list with the existing roles. 
        if ((target == m_firstNext) && 
	    (m_toolsWizard.getSelectedIndex() == 1)) {
            // Disable the finish button: the user must select a role
	    // before they can finish.
            m_toolsWizard.setFinishEnabled(false);
            try {
	        // setting wizard panel mode into busy state
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Cursor is reset in finally, so it returns to normal even when the query fails
                // and the error goes to the console.
                generateList();
            } catch (SQLException ex) {
                m_vb.handleSQLException(ex);
            }
            finally {
                // unsetting wizard panel mode into busy state
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
        if (target == m_finishButton) {

            try {
                // When performDropRoles returns false (a prompt was cancelled) the dialog stays
                // open; roles dropped before the cancel are already unchecked.
                if (performDropRoles()) // true if roles were dropped
		    dispose();
            }
            catch (SQLException ex) {
                m_vb.handleSQLException(ex);
            } 
        }

        if (target == m_cancelButton) {
            dispose();
        }
    }

    void generateList() throws SQLException { 
        // Load the names of all roles defined in the database.
	String roleQry = "Select ROLENAME from POINTBASE.sysroles";

        Statement roleQryStmt = m_conn.createStatement();

       Vector roleNames = new Vector();
       try {
       // Names are copied into a Vector before the statement is closed; the finally closes the
       // statement even if the query throws, and ignores a close error so the query error is the
       // one that propagates.
       ResultSet   roleRslt  = roleQryStmt.executeQuery(roleQry);

       while (roleRslt.next()) {
	   String roleName = roleRslt.getString("ROLENAME");
	   roleNames.addElement(roleName);
       }
       roleRslt.close();
       } finally {
           try {
               roleQryStmt.close();
           } catch (SQLException ex) {}
       }

       // Every new entry starts unchecked, one per name, in result-set order.
       RoleArray[] rolesArray = new RoleArray[roleNames.size()];
       for (int i = 0; i < rolesArray.length; i++) {
	   String rolename = (String)roleNames.elementAt(i);
	   rolesArray[i] = new RoleArray(rolename);
       }
	
       addList(rolesArray);
       m_toolsWizard.setFinishEnabled(false);  // user must select something 
           // before they can finish
	   Vector rolesSelected = calculateRolesSelected();
	   if (rolesSelected.size() > 0)  // roles selected
	       m_toolsWizard.setFinishEnabled(true);
           else
	       m_toolsWizard.setFinishEnabled(false);
    }
        
    boolean performDropRoles() throws SQLException {
        // will return true if roles are dropped
	// false if user cancels
	boolean result = true;

	Vector rolesSelected = calculateRolesSelected();

	// A failing drop throws out of the loop; roles dropped before it stay dropped and unchecked.
	if (m_CheckBoxCascade.isSelected()) { // cascade all
	    for (int i = 0; i < rolesSelected.size(); i++) {
	       String roleName = (String)rolesSelected.elementAt(i);
	       dropRole(roleName, true);
        }

	    // Reached only when every role in the cascade loop was dropped without an exception.
	    result = true;
	}
	else result = checkForCascadeAndDrop(rolesSelected);

	return result;
    }	

    /**
     * Builds the statement by plain concatenation; for example role R1 with cascade false gives
     * "drop role R1 RESTRICT". The status message and uncheck happen only after execute succeeds.
     */
    void dropRole(String rolename, boolean cascade) throws SQLException {

        Connection   conn  = m_conn;
        Statement stmt  = conn.createStatement();
        String    query = "drop role " + rolename + " " +
            (cascade ? "CASCADE" : "RESTRICT");		

	try {
            stmt.execute(query);
            m_vb.setStatusMessage(
            i18nManager.getString(
                m_Resource, 
                "MSG_ROLE_Dropped", 
                new Object[] { rolename, (cascade ? "CASCADE" : "RESTRICT")}
            ) 
          );
            uncheckRole(rolename);
        }
    	finally {
                // The statement is closed in every case, and a close error is ignored so it cannot
                // hide an execute error.
                if (stmt != null) 
                    try { 
                        stmt.close(); 
                    }catch (SQLException ex) {}
      }
    }
      
    /**
     * Unticks every entry whose name equals the dropped role, then updates Finish so it turns off
     * once nothing is left ticked.
     */
    private void uncheckRole(String rolename) {
        ListModel lm = m_list.getModel();
        for (int i = 0; i < lm.getSize(); i++) {
            RoleArray role = (RoleArray)lm.getElementAt(i);
            if (rolename.equals(role.getName()))
                role.setSelected(false);
        }
        m_list.repaint();
        m_toolsWizard.setFinishEnabled(calculateRolesSelected().size() > 0);
    }

    /**
     * Returns the ticked names in list order; it reads m_list, so it can only run after addList
     * has created it.
     */
    Vector calculateRolesSelected() {
        ListModel lm = m_list.getModel();
        Vector rolesSelected = new Vector();
        for (int i = 0; i < lm.getSize(); i++) {
            RoleArray rslt = (RoleArray)lm.getElementAt(i);
            if (rslt.isSelected()) {
                rolesSelected.addElement(rslt.getName());
            }
        }
        return rolesSelected;
    }

    boolean checkForCascadeAndDrop(Vector rolesSelected) throws SQLException {

      boolean result = true;
      int response;
      String roleName;
      // With more than one role the prompt offers Yes, Yes-all, No, No-all and Cancel; otherwise
      // only Yes, No and Cancel.
      if (rolesSelected.size() > 1) { // multiple roles selected
          // Nonzero means ask for each role; Yes-all, No-all and Cancel set it to 0, after which
          // the last response is reused for the remaining roles. For roles A, B, C with Yes-all on
          // A, all three are dropped with CASCADE after a single prompt.
          int prompt = 1;
          Object[] message;
          message = new Object[1]; 

          String YESLabel = i18nManager.getString(m_Resource, "YES_Label");
          String YESAllLabel = i18nManager.getString(m_Resource, "YESAll_Label");
          String NOLabel = i18nManager.getString(m_Resource, "No_Label");
          String NOAllLabel = i18nManager.getString(m_Resource, "NoAll_Label");
          String CancelLabel = i18nManager.getString(m_Resource, "Cancel_Label");

          String[] options = new String[] {YESLabel, YESAllLabel, NOLabel, NOAllLabel, CancelLabel};
          response = -1;
          for (int i = 0; i < rolesSelected.size(); i++) {
              roleName = (String)rolesSelected.elementAt(i);
              message[0] = 
                  i18nManager.getString(
                      m_Resource, 
                      "MSG_Cascade_Confirmation", 
                      new Object[] { roleName }
                    );

              if (prompt != 0)   
                  response = JOptionPane.showOptionDialog(
                      this, 
                      message, 
                      i18nManager.getString(m_Resource, "MSG_Cascade_Confirmation_Title"),
                      JOptionPane.DEFAULT_OPTION, 
                      JOptionPane.INFORMATION_MESSAGE, 
                      null, options, options[0]);  
            
              // A response of 0 to 4 matches the options array order; closing the dialog returns
              // -1 and falls to the default branch.
              switch (response) {
                  case 0: // YES
                      dropRole(roleName, true);
                      result = true;
                      break;
                  case 1: // ALL
                      prompt = 0;
                      dropRole(roleName,true);
                      result = true;
                      break;
                  // No still drops the role, but with RESTRICT instead of CASCADE.
                  case 2: // NO
                      dropRole(roleName, false);
                      result = true;
                      break;
                  case 3: // NO to all
                      prompt = 0;
                      dropRole(roleName, false);
                      result = true;
                      break;
                  // Once Cancel or a closed dialog sets prompt to 0, every later role also lands
                  // here, so nothing further is dropped and the method returns false.
                  case 4: // CANCEL
                  default:
                      prompt = 0;
                      result = false;
                      break;
              }
          } 
      } else {
          Object[] message;
          message = new Object[1]; 

          String YESLabel = i18nManager.getString(m_Resource, "YES_Label");
          String NOLabel = i18nManager.getString(m_Resource, "No_Label");
          String CancelLabel = i18nManager.getString(m_Resource, "Cancel_Label");

          String[] options = new String[] { YESLabel, NOLabel, CancelLabel};
          response = -1;
          for (int i = 0; i < rolesSelected.size(); i++) {
              roleName = (String)rolesSelected.elementAt(i);
              message[0] = 
                  i18nManager.getString(
                      m_Resource, 
                      "MSG_Cascade_Single_Confirmation", 
                      new Object[] { roleName }
                    );

              response = JOptionPane.showOptionDialog(
                  this, 
                  message, 
                  i18nManager.getString(m_Resource, "MSG_Cascade_Confirmation_Title"),
                  JOptionPane.DEFAULT_OPTION, 
                  JOptionPane.INFORMATION_MESSAGE, 
                  null, 
                  options, 
                  options[0]
              );  
            
              switch (response) {
                  case 0: // YES
                      dropRole(roleName,true);
                      result = true;
                      break;
                   case 1: // NO
                      dropRole(roleName, false);
                      result = true;
                      break;
                  case 2: // CANCEL
                  // A closed dialog (-1) is treated like Cancel, and no drop is attempted.
                  default:
                      result = false;
                  break;
              }
          }
       }
       // Reflects the last role handled; because Cancel is sticky in the multi-role branch, any
       // cancel there leads to false.
       return result;
    }
}
