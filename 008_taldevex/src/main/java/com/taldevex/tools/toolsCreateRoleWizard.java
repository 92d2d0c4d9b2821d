/*
 * A two-page modal Swing wizard that creates a database role over the console's connection. The
 * constructor builds both pages into a toolsWizard and shows the dialog, which blocks until it is
 * disposed. Moving to the second page fills the admin combo box with role and user names read from
 * sysroles and sysusers. Typing a name enables Finish, and Finish runs a CREATE ROLE statement
 * whose WITH ADMIN clause comes either from the checkbox and combo box or from the radio buttons,
 * then closes the dialog. SQL errors go to the console's handleSQLException.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Container;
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

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

 public class toolsCreateRoleWizard extends JDialog implements ActionListener,DocumentListener{
	/**
	* builds and shows the modal wizard dialog
	*/
	public toolsCreateRoleWizard(toolsConsole vb)
	{
		// Modal with the console as owner, so the setVisible call at the end blocks the caller
		// until the dialog is disposed.
		super(vb, true);
		m_vb = vb;
		// get the database connection
		m_conn =  m_vb.getConnection();
		setTitle(i18nManager.getString(m_Resource, "Main_Title_Wizard"));
		getContentPane().setLayout(new BorderLayout());

		m_toolsWizard = new toolsWizard();

		// setHelpButtonVisible may be vetoed; the failure is only logged and the wizard is still
		// built.
		try {	
			m_toolsWizard.setHelpButtonVisible(false);
		}catch(PropertyVetoException e)
		{
			System.err.println("Exception occurred : " +e);
		}
		m_toolsWizard.setIgnoreDesignTime(false);

		// Next, Cancel and Finish all go to actionPerformed, which tells them apart by source.
		m_firstNext = m_toolsWizard.getNextButton();
		m_cancelButton = m_toolsWizard.getCancelButton();
		m_finishButton = m_toolsWizard.getFinishButton();

		m_firstNext.addActionListener(this);
		m_cancelButton.addActionListener(this);
		m_finishButton.addActionListener(this);											

		getContentPane().add(m_toolsWizard, BorderLayout.CENTER);

		setSize(600,400);

		m_panel1 = new JPanel();
		// Null layout: every child is placed with setBounds, using absolute coordinates sized for
		// the 600x400 dialog.
		m_panel1.setLayout(null);


		JPanel imagePanel = new JPanel();
		imagePanel.setLayout(new BorderLayout());
		imagePanel.add(new JLabel(m_WizardImage));
		imagePanel.setBounds(20,20,160,340);

		String msgTxt = i18nManager.getString(m_Resource, "p1_Message");
		p1_messageTxt = new JTextArea(msgTxt);

		p1_messageTxt.setBorder(new EmptyBorder(5,10,5,10));
		p1_messageTxt.setEditable(false);
		p1_messageTxt.setBackground(getBackground());
		p1_messageTxt.setBounds(190,60, 350, 320);

		m_panel1.add(imagePanel);
		m_panel1.add(p1_messageTxt);
		
		m_toolsWizard.add(m_panel1, BorderLayout.CENTER);

		m_panel2 = new JPanel();
		m_panel2.setLayout(null);

		JPanel imagePanel2 = new JPanel();
		imagePanel2.setLayout(new BorderLayout());
		imagePanel2.add(new JLabel(m_WizardImage));
		imagePanel2.setBounds(20,20,160,340);


		String p2Message = i18nManager.getString(m_Resource, "p2_Message");
		JTextArea p2_messageTxt = new JTextArea(p2Message);

		p2_messageTxt.setEditable(false);
		p2_messageTxt.setBackground(getBackground());
		p2_messageTxt.setBounds(190,10, 380, 85);

		m_namePanel = new JPanel();
		m_namePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5,5));
		m_namePanel.setBorder(new TitledBorder(i18nManager.getString(m_Resource, "Specify_Name")));
		m_NameTF = new JTextField(30);
		// The document listener enables and disables Finish through insertUpdate and removeUpdate.
		m_NameTF.getDocument().addDocumentListener(this);
		m_namePanel.add(m_NameTF);
		m_namePanel.setBounds(190,105, 380, 50);

		JPanel currentUserPanel = new JPanel();
		currentUserPanel.setBorder(new javax.swing.border.CompoundBorder(
					new TitledBorder(i18nManager.getString(m_Resource, "Select_current_Title")),
					new EtchedBorder(EtchedBorder.LOWERED)));

		// The group makes the three options mutually exclusive; NONE is preselected, so one option
		// is always chosen.
		ButtonGroup group = new ButtonGroup();

		Container cont = new JPanel();
		cont.setLayout(new java.awt.BorderLayout());
		m_CurrentNoneRB = new JRadioButton("NONE");
		m_CurrentNoneRB.setSelected(true);
		cont.add(m_CurrentNoneRB);

		Container cont1 = new JPanel();
		cont1.setLayout(new java.awt.BorderLayout());
		m_CurrentUserRB = new JRadioButton("CURRENT_USER");
		cont1.add(m_CurrentUserRB);
		
		Container cont2 = new JPanel();
		cont2.setLayout(new java.awt.BorderLayout());
		m_CurrentRoleRB = new JRadioButton("CURRENT_ROLE");
		cont2.add(m_CurrentRoleRB);

		group.add(m_CurrentNoneRB);
		group.add(m_CurrentUserRB);
		group.add(m_CurrentRoleRB);

		currentUserPanel.add(cont);
		currentUserPanel.add(cont1);
		currentUserPanel.add(cont2);
		currentUserPanel.setBounds(190,165, 400, 70);

		m_UserListPanel = new JPanel();
		m_UserListPanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
		m_CurrentCB = new JCheckBox(i18nManager.getString(m_Resource, "Select_explicit_Title"));
		m_CurrentCB.addActionListener(this);
		m_UserList = new JComboBox();
		// Starts empty and disabled; it is filled on Next and enabled only while the checkbox is
		// ticked.
		m_UserList.setEnabled(false);
		m_UserListPanel.add(m_CurrentCB);
		m_UserListPanel.add(m_UserList);

		m_UserListPanel.setBorder(new javax.swing.border.CompoundBorder(
					new TitledBorder(i18nManager.getString(m_Resource, "GeneratedList_Title")),
					new EtchedBorder(EtchedBorder.LOWERED)));
		m_UserListPanel.setBounds(190,245, 400, 90);

		m_panel2.add(imagePanel2);
		m_panel2.add(p2_messageTxt);
		m_panel2.add(m_namePanel);
		m_panel2.add(currentUserPanel);
		m_panel2.add(m_UserListPanel);

		m_toolsWizard.add(m_panel2, BorderLayout.CENTER);

		setLocationRelativeTo(m_vb);
		setResizable(false);
		// The dialog is modal, so this call returns only after dispose.
		setVisible(true);
	}

	/**
	* creates the role with the chosen admin option
	*/
	void performCreateRole()throws SQLException
	{
		// The checkbox takes precedence over the radio buttons, and the statement is closed in
		// finally even if execute or the message fails; for example, name " r1 " with CURRENT_USER
		// runs "Create Role r1 WITH ADMIN CURRENT_USER".
		Statement stmt = m_conn.createStatement();
		try
		{
		if(m_CurrentCB.isSelected())
		{
			stmt.execute("Create Role "+m_NameTF.getText().trim()+" WITH ADMIN "+
					(String)m_UserList.getSelectedItem());
		}
		else if(m_CurrentNoneRB.isSelected())
		{
			stmt.execute("Create Role "+m_NameTF.getText().trim());
		}
		else if(m_CurrentUserRB.isSelected())
		{
			stmt.execute("Create Role "+m_NameTF.getText().trim()+" WITH "+
					"ADMIN "+ "CURRENT_USER");
		}
		else if(m_CurrentRoleRB.isSelected())
		{
			stmt.execute("Create Role "+m_NameTF.getText().trim()+" WITH "+
					"ADMIN "+"CURRENT_ROLE");
		}
		// Shown only after execute succeeds; an SQLException skips it and goes up to
		// actionPerformed.
		JOptionPane.showMessageDialog(this,
				i18nManager.getString(m_Resource, "MSG_Role_Created",
							new Object[] { m_NameTF.getText().trim()}),
				i18nManager.getString(m_Resource, "MSG_HEADER_CREATE_ROLE"),
				JOptionPane.INFORMATION_MESSAGE);
		}
		finally
		{
			stmt.close();
		}

	}
	/**
         * ActionEvent handler
         */

	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();


		// Fills the combo box only when the wizard reports index 1, the second page, as this
		// listener runs; role names are added before user names.
		if(source == m_firstNext && m_toolsWizard.getSelectedIndex() == 1)
		{
			String roles[] = getRoles();
			String users[] = getUsers();

			for(int i=0; i<roles.length; i++)
				m_UserList.addItem(roles[i]);
			for(int i=0; i<users.length; i++)
				m_UserList.addItem(users[i]);

			// Finish stays disabled until a name is typed on this page.
			m_UserList.setEnabled(false);
			m_toolsWizard.setFinishEnabled(false);
		}
		else if(source == m_finishButton)
		{
			try
			{
				performCreateRole();
				// The dialog closes only on success; after an error it stays open so the user can
				// retry.
				dispose();
			}catch(SQLException e)
			{
				m_vb.handleSQLException(e);
			}
		}
		else if(source == m_cancelButton)
		{
			dispose();
		} 
		else if (source == m_CurrentCB)
		{
			// Ticking the box forces NONE and locks the radio buttons, so the combo selection
			// alone sets the admin; unticking restores them.
			if(m_CurrentCB.isSelected())
			{
				m_UserList.setEnabled(true);
				m_CurrentNoneRB.setSelected(true);
				m_CurrentNoneRB.setEnabled(false);
				m_CurrentUserRB.setEnabled(false);
				m_CurrentRoleRB.setEnabled(false);
			} else {
				m_UserList.setEnabled(false);
				m_CurrentNoneRB.setEnabled(true);
				m_CurrentUserRB.setEnabled(true);
				m_CurrentRoleRB.setEnabled(true);
			}
		}
	}

	/**
	* get all the roles and return the list in an array
	*/
	private String[] getRoles()
	{		
		// show the hour glass to display things are happening.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Stays empty if the query fails, so the loops in actionPerformed add nothing.
		String[] users = new String[0];
		Vector userVector;
		ResultSet rs = null;
		Statement stmt = null;
		try
		{
			stmt = m_conn.createStatement();
			rs = stmt.executeQuery("Select ROLENAME from sysroles");
			userVector = new Vector();
			while(rs.next())
			{
				userVector.addElement(rs.getString("ROLENAME"));
			}
			users = new String[userVector.size()];
			userVector.copyInto(users);
		}catch (SQLException e)
		{
			m_vb.handleSQLException(e);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException ign) {}
			}

			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (SQLException ign) {}
			}
			// reset the cursor
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		return users;
	}
	/**
	* get all the users and return the list in an array
	*/
	private String[] getUsers()
        {
                // show the hour glass to display things are happening.
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                // Same pattern as getRoles, reading USERNAME from sysusers; returns an empty array
                // on failure.
                String[] users = new String[0];
                ResultSet rs = null;
		Statement stmt =null;
                try
                {
                        stmt = m_conn.createStatement();
                        rs = stmt.executeQuery("Select USERNAME from sysusers");
			Vector v = new Vector();
                        while(rs.next())
                        {
                                v.addElement(rs.getString("USERNAME"));
                        }
			users = new String[v.size()];
			v.copyInto(users);
                }catch (SQLException e) 
		{
                        m_vb.handleSQLException(e);
                }
                finally
                {
                        if (rs != null)
                        {
                                try
                                {
                                        rs.close();
                                }
                                catch (SQLException ign) {}
                        }

                        if (stmt != null)
                        {
                                try
                                {
                                        stmt.close();
                                }
                                catch (SQLException ign) {}
                        }
			// reset the cursor
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
                return users;
        }


	/**
	* empty method, does nothing
	*/
	void dropRole(String roleName, boolean isCascade)
	throws SQLException
	{	
	
	}
 	public void changedUpdate(DocumentEvent e)
	{

	}
	/**
	 * A Document's end position offset is its length plus one, so an offset above 1 means the
	 * field has text; Finish is enabled only while the wizard is on index 1.
	 */
	public void insertUpdate(DocumentEvent e)
	{
	
		Document doc =  e.getDocument();
		if ((m_NameTF != null) && 
		(doc.getEndPosition().getOffset() > 1 ) && (m_toolsWizard.getSelectedIndex() == 1))
			{
				if(m_NameTF.getText().length() > 0)
					m_toolsWizard.setFinishEnabled(true);
			} 
	}
	/**
	 * An offset of exactly 1 means the field is empty, which disables Finish again.
	 */
	public void removeUpdate(DocumentEvent e)
	{
		Document doc =  e.getDocument();
		if ((m_NameTF != null) && 
		(doc.getEndPosition().getOffset() == 1 ) && (m_toolsWizard.getSelectedIndex() == 1))
			{
				if(m_NameTF.getText().length() == 0)
					m_toolsWizard.setFinishEnabled(false);
			} 

	}

	private toolsWizard m_toolsWizard;
	private JPanel m_panel1;
 	private JPanel m_panel2;
	private JTextArea p1_messageTxt;
	private JButton m_firstNext;
	private JButton m_cancelButton;
	private JButton m_finishButton;
	private JPanel m_namePanel;
	private JPanel m_UserListPanel;
	private JTextField m_NameTF;
	private JRadioButton m_CurrentNoneRB;
	private JRadioButton m_CurrentUserRB;
	private JRadioButton m_CurrentRoleRB;
	private JCheckBox m_CurrentCB;
	private JComboBox m_UserList;
	private toolsConsole m_vb;
	private Connection m_conn;
	private JList m_list;

	/**
	 * Field initializers run before the constructor body, so the image and resource name are
	 * already set when the pages are built.
	 */
	private ImageIcon m_WizardImage = toolsImageResource.ICON_PB_WIZARD_LOGO;
	String m_Resource = "com.taldevex.resource.resourceCreateRoleWizard";

}
