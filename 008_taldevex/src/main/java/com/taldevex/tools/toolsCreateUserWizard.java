/*
 * Shows a modal two-page wizard that collects a user name, a password and an optional default
 * role, then runs a CREATE USER statement on the connection taken from the owning console. The
 * constructor builds both pages and shows the dialog, so it returns only after the dialog is
 * disposed. actionPerformed is the single handler for the wizard's buttons and the role check box:
 * it loads role names into the combo box when page two appears, and on Finish it runs
 * performCreateUser. The two DocumentListener methods enable Finish only while both fields hold
 * text on page two. SQL errors are passed to the console's handleSQLException.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class toolsCreateUserWizard extends JDialog 
                                  implements 
                                            ActionListener,
                                            DocumentListener {

   /* Internationalization goodies */
   String m_Resource = "com.taldevex.resource.resourceCreateUserWizard";
   /**
    * Next button from the wizard; actionPerformed acts on it only once the second page (index 1)
    * is selected.
    */
   private JButton m_firstNext;
   private JButton m_cancelButton;
   private JButton m_finishButton;
   private toolsWizard m_toolsWizard;
   private JPanel m_panel1;
   private JTextArea p1_messageTxt;
   private JPanel m_panel2;
   private JPanel m_namePanel;
   private JPanel m_passwordPanel;
   private JPanel m_rolePanel;
   private JComboBox m_roleCB;
   private JTextField m_NameTF;
   private JPasswordField m_PasswordTF;
   private JCheckBox m_CheckBoxSelectRole;
   private toolsConsole m_vb;
   /**
    * Taken once from the console at construction and shared by performCreateUser and getRoles;
    * this class never closes it.
    */
   private Connection m_conn;
   private JList m_list;
   /**
    * The same icon is placed on both pages.
    */
   private ImageIcon m_WizardImage = toolsImageResource.ICON_PB_WIZARD_LOGO;

   /**
    * Builds the statement from the trimmed name, the trimmed password and either the selected role
    * or the literal NONE. For example, name " bob " with the check box cleared gives "Create User
    * bob password <pw> DEFAULT ROLE NONE". The confirmation dialog appears only if execute returns
    * without an SQLException.
    */
   void performCreateUser() {
      Statement stmt = null;
      try {
         stmt = m_conn.createStatement();
         String roleName;
         if (m_CheckBoxSelectRole.isSelected())
         roleName = (String)m_roleCB.getSelectedItem();
         else
         roleName = "NONE";
         stmt.execute("Create User "+m_NameTF.getText().trim()+" password " + m_PasswordTF.getText().trim() +
         " DEFAULT ROLE " + roleName);
         JOptionPane.showMessageDialog(this,
                                       i18nManager.getString(m_Resource, "MSG_User_Created",
                                                             new Object[]{m_NameTF.getText().trim()}),
                                       i18nManager.getString(m_Resource, "MSG_HEADER_CREATE_USER"),
                                       JOptionPane.INFORMATION_MESSAGE);
      }
      catch (SQLException sqle) {
         // Failure is reported through the console, and the caller still disposes the dialog
         // afterwards.
         m_vb.handleSQLException(sqle);
      }
      finally {
         // The statement is closed on every path, and any error from close is discarded.
         if (stmt != null) {
            try {
               stmt.close();
            } catch (SQLException sqle2) {
            }
         }
      }
   }
   /*
   **
   */
   public toolsCreateUserWizard(toolsConsole vb) {
      // Passing true makes the dialog modal, so setVisible(true) at the end of this constructor
      // blocks until dispose is called.
      super(vb, true);
      m_vb = vb;
      m_conn = m_vb.getConnection();

      /* Explicitly assign the title on the title bar */
      setTitle(i18nManager.getString(m_Resource, "Main_Title_Wizard"));

      // SetLayout
      getContentPane().setLayout(new BorderLayout());
      
      // Create a wizard component
      m_toolsWizard = new toolsWizard();

      // Do not use help button
      try {
         // A vetoed change is only printed, and construction continues.
         m_toolsWizard.setHelpButtonVisible(false);
      } catch (PropertyVetoException pve) {
         System.err.println("Exception occurred : " + pve);
      }

      // Do not ignore design time
      m_toolsWizard.setIgnoreDesignTime(false);

      // Retrieve and hook up listeners to buttons
      m_firstNext   = m_toolsWizard.getNextButton();
      m_cancelButton  = m_toolsWizard.getCancelButton();
      m_finishButton  = m_toolsWizard.getFinishButton();

      // This dialog is the one listener for all three buttons and the check box; actionPerformed
      // tells them apart by event source.
      m_firstNext.addActionListener(this);
      m_cancelButton.addActionListener(this);
      m_finishButton.addActionListener(this);

      getContentPane().add(m_toolsWizard, "Center");

      // set the size of the wizard
      setSize(600,400);

      //Create First panel
      m_panel1 = new JPanel();
      // With a null layout, every child is placed by setBounds in pixels inside the fixed 600x400,
      // non-resizable dialog.
      m_panel1.setLayout(null);
      JPanel p1ImagePanel = new JPanel();
      p1ImagePanel.setLayout(new BorderLayout());
      JLabel imageLabel = new JLabel(m_WizardImage);
      p1ImagePanel.add(imageLabel);
      p1ImagePanel.setBounds(20,20,160,340);
      String p1Message = i18nManager.getString(m_Resource, "R_Message");
      p1_messageTxt = new JTextArea(p1Message);
      p1_messageTxt.setBorder(new EmptyBorder(5,10,5,10));
      p1_messageTxt.setEditable(false);
      p1_messageTxt.setBackground(getBackground());
      p1_messageTxt.setBounds(190,60,350,320);
      m_panel1.add(p1ImagePanel);
      m_panel1.add(p1_messageTxt);
      // Added first, so it is page index 0; the second panel becomes index 1, the value that
      // actionPerformed, insertUpdate and removeUpdate test.
      m_toolsWizard.add(m_panel1, "Center");

      //Create Second panel
      m_panel2 = new JPanel();
      m_panel2.setLayout(null);
      JPanel p2ImagePanel = new JPanel();
      p2ImagePanel.setLayout(new BorderLayout());
      imageLabel = new JLabel(m_WizardImage);
      p2ImagePanel.add(imageLabel);
      p2ImagePanel.setBounds(20,20,160,340);
      String p2Message = i18nManager.getString(m_Resource, "p2_Message");
      JTextArea p2_messageTxt = new JTextArea(p2Message);
      p2_messageTxt.setBorder(new EmptyBorder(5,10,5,10));
      p2_messageTxt.setEditable(false);
      p2_messageTxt.setBackground(getBackground());
      p2_messageTxt.setBounds(190,10,380,70);

      m_namePanel = new JPanel();
      m_namePanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
      m_namePanel.setBorder(new TitledBorder(i18nManager.getString(m_Resource, "Specify_Name")));
      m_NameTF = new JTextField(30);
      // Name edits drive insertUpdate and removeUpdate, which toggle Finish.
      m_NameTF.getDocument().addDocumentListener(this);
      m_namePanel.add(m_NameTF);
      m_namePanel.setBounds(190,90,380,60);

      m_passwordPanel = new JPanel();
      m_passwordPanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
      m_passwordPanel.setBorder(new TitledBorder(i18nManager.getString(m_Resource, "Specify_Password")));
      m_PasswordTF = new JPasswordField(40);
      // Password edits use the same listener methods as the name field.
      m_PasswordTF.getDocument().addDocumentListener(this);
      m_PasswordTF.setEchoChar('*');
      m_passwordPanel.add(m_PasswordTF);
      m_passwordPanel.setBounds(190,160,380,60);

      JPanel checkBoxPanel = new JPanel();
      checkBoxPanel.setLayout(new BorderLayout());
      m_CheckBoxSelectRole = new JCheckBox(i18nManager.getString(m_Resource, "Select_Default_Role"));
      // Toggling the check box enables or disables the role combo box in actionPerformed.
      m_CheckBoxSelectRole.addActionListener(this);
      checkBoxPanel.add(m_CheckBoxSelectRole,"Center");
      checkBoxPanel.setBounds(220,230,150,35);

      m_rolePanel = new JPanel();
      m_rolePanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
      m_rolePanel.setBorder(new TitledBorder(i18nManager.getString(m_Resource, "Select_Role")));
      m_roleCB = new JComboBox();
      m_rolePanel.add(m_roleCB);
      m_rolePanel.setBounds(190,275,320,60);

      m_panel2.add(p2ImagePanel);
      m_panel2.add(p2_messageTxt);
      m_panel2.add(m_namePanel);
      m_panel2.add(m_passwordPanel);
      m_panel2.add(checkBoxPanel);
      m_panel2.add(m_rolePanel);

      // The wizard moves from this page to the other through its own Next button.
      m_toolsWizard.add(m_panel2, "Center");

      // Center the dialog relative to its parent
      setLocationRelativeTo(m_vb);

      setResizable(false);
      // Blocks here until Finish or Cancel calls dispose.
      setVisible(true);
   }

   /*
   ** actionPerformed
   **
   **
   */
    public void actionPerformed(ActionEvent e) {
      Object src = e.getSource();

      // Handled only when the selected index is already 1 at the time this listener runs. Roles
      // are fetched again on each arrival, and the combo box is cleared first so repeated visits
      // do not add duplicates.
      if (src == m_firstNext
          && (m_toolsWizard.getSelectedIndex() == 1)) {
          // User has clicked the Next button and panel2 is now shown

          // Populate List from database tables
          String []roleList = getRoles();

          // Populate Role ComboBox
          m_roleCB.removeAllItems();
          // getRoles returns null after an SQLException, which leaves the combo box empty.
          if (roleList != null) {
            for (int i=0; i < roleList.length; i++) {
              m_roleCB.addItem(roleList[i]);
            }
          }
          // Finish starts disabled on arrival; only a later edit to either field can enable it
          // again.
          m_toolsWizard.setFinishEnabled(false);
          // role selection is only possible when the check box is selected
          if (m_CheckBoxSelectRole.isSelected()) {
            m_roleCB.setEnabled(true);
          }
          else {
            m_roleCB.setEnabled(false);
          }
          return;
      }

      // The dialog closes after Finish whether or not the user was created.
      if (src == m_finishButton) {
         // User has clicked the Finish button
         performCreateUser();
         dispose();
         return;
      } else
      if (src == m_cancelButton) {
         // User has clicked the Cancel button, clean everything up
         dispose();
      } else
      if (src == m_CheckBoxSelectRole ) {
        // Keeps the combo box enabled state equal to the check box state; performCreateUser reads
        // the check box, not the combo box state.
        if (m_CheckBoxSelectRole.isSelected()) {
          m_roleCB.setEnabled(true);
        }
        else {
          m_roleCB.setEnabled(false);
        }
      }
   }

   /*
   **
   */
   private String[] getRoles() {
        // The wait cursor is restored in the finally block on both success and failure.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String[] roleList = null;
        ResultSet rs = null;
        Statement stmt = null;
        try {
           stmt = m_conn.createStatement();
           // Names are collected in the order the result set returns them.
           rs = stmt.executeQuery("Select ROLENAME from sysroles");
           Vector roleNames = new Vector();
           while (rs.next())
           roleNames.addElement(rs.getString("ROLENAME"));

           // An empty sysroles table gives a zero-length array, not null.
           roleList = new String [roleNames.size()];
           roleNames.copyInto(roleList);
        }
        catch (SQLException sqle ) {
           m_vb.handleSQLException(sqle);
        }
        finally {
           // The result set is closed before its statement, and close errors are ignored.
           if (rs != null) {
              try {
                 rs.close();
              } catch (SQLException sqle3) {
              }
           }
           if (stmt != null) {
              try {
                 stmt.close();
              } catch (SQLException sqle2) {
              }
           }
           setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
       return (roleList);
   }
   /*
   **
   */
   void dropRole(String roleName, boolean cascade) throws SQLException {
   }
   /*
   ** changedUpdate
   **
   ** DocumentListener methods
   */
   public void changedUpdate(DocumentEvent e) {
   }
   /*
   ** insertUpdate
   **
   */
   public void insertUpdate(DocumentEvent e) {
    Document doc = e.getDocument();
    // The end position's offset is the document length plus one, so a value above 1 means the
    // edited field is non-empty; typing "a" into an empty field gives offset 2. Finish is enabled
    // only on page index 1 and when both fields hold text.
    if ((m_NameTF != null) && 
                     (doc.getEndPosition().getOffset() > 1) &&
    (m_toolsWizard.getSelectedIndex() == 1)
    && 
     ((m_PasswordTF.getText().length() > 0) &&
     (m_NameTF.getText().length() > 0))
   ) {
         m_toolsWizard.setFinishEnabled(true);
      } else if ((m_NameTF == null) && 
                    (doc.getEndPosition().getOffset() > 1) &&
      (m_toolsWizard.getSelectedIndex() == 1) && 
      (m_PasswordTF.getText().length() > 0)) {
         m_toolsWizard.setFinishEnabled(true);
    }
   }
   /*
   ** removeUpdate
   **
   ** DocumentListener method
   */
   public void removeUpdate(DocumentEvent e) {
    Document doc = e.getDocument();
    // Fires only when the edited field has just become empty (end offset 1). Deleting one
    // character from "ab" leaves offset 2, so Finish stays as it was.
    if ((m_NameTF != null) && 
                     (doc.getEndPosition().getOffset() == 1) &&
                             (m_toolsWizard.getSelectedIndex() == 1) &&
    (m_NameTF.getText().length() == 0 ||
     m_PasswordTF.getText().length() == 0)) {
         m_toolsWizard.setFinishEnabled(false);
      } else if ((doc.getEndPosition().getOffset() == 1) &&
      (m_toolsWizard.getSelectedIndex() == 1) && 
      (m_PasswordTF.getText().length() == 0)) {
         m_toolsWizard.setFinishEnabled(false);
       }
   }
 }
