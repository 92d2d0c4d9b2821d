/*
 * Shows a modal two-page wizard that changes either the password or the default role of one
 * database user through an ALTER USER statement. Whether the constructor got a user name fixes the
 * mode for the dialog's lifetime. With a name, an editable text field holds it. Without one, a
 * combo box is refilled from sysusers each time Next lands on page index 1, which also reloads
 * roles from sysroles. The Finish button's state is recomputed by the Next handler, the checkbox
 * handler and the document listeners. Finish runs performAlterUser and closes the dialog only on
 * success.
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

public class toolsAlterUserWizard extends JDialog implements ActionListener, DocumentListener
{
	/**
	 * Resource bundle name used for every i18nManager lookup of titles, labels and messages.
	 */
	String             m_Resource = "com.taldevex.resource.resourceAlterUserWizard";
	//Buttons
	private JButton    m_firstNext, m_cancelButton, m_finishButton;

	/**
	 * Wizard holding both pages; getSelectedIndex() == 1 is taken as the second page throughout.
	 */
	private toolsWizard   m_toolsWizard;
	private JPanel     m_panel1, m_panel2;
	private JTextArea  p1_messageTxt;
	private JPanel     m_namePanel, m_passwordPanel, m_rolePanel;
	private JComboBox  m_roleCB;
	// Panel2
	private JTextField	   m_NameTF;

	// Panel2 Alternate
	private JComboBox      m_NameCB;

	private JPasswordField m_PasswordTF;
	/**
	 * Selected means the statement sets DEFAULT ROLE; cleared means it sets PASSWORD.
	 */
	private JCheckBox      m_CheckBoxSelectRole;

	/**
	 * Console that supplies the connection and reports each SQLException caught here.
	 */
	private toolsConsole  m_vb;
	private Connection 	   m_conn;

	private JList           m_list;
	private ImageIcon       m_WizardImage = toolsImageResource.ICON_PB_WIZARD_LOGO;

	/**
	 * Builds one of four statements from the name source (trimmed text field or combo selection)
	 * and the checkbox. The checkbox picks DEFAULT ROLE with the chosen role, or PASSWORD with the
	 * trimmed password text. User bob with the box cleared and password x gives ALTER USER bob
	 * PASSWORD x. If execute throws, the success message is skipped and the exception reaches the
	 * caller.
	 */
	void performAlterUser()
	throws SQLException
	{
		Statement stmt = m_conn.createStatement();
		try
		{

        if (m_CheckBoxSelectRole.isSelected())
        {
            if (m_NameTF != null)
            {
				stmt.execute("ALTER USER "+m_NameTF.getText().trim()+
                        " DEFAULT ROLE "+(String)m_roleCB.getSelectedItem());
            }
			else
			{
				stmt.execute("ALTER USER "+(String)m_NameCB.getSelectedItem()+
                        " DEFAULT ROLE "+(String)m_roleCB.getSelectedItem());
			}
        }
		else
		{
            if (m_NameTF != null)
			{
				stmt.execute("ALTER USER "+m_NameTF.getText().trim()+
                        " PASSWORD "+m_PasswordTF.getText().trim());
			}
			else
			{
				stmt.execute("ALTER USER "+(String)m_NameCB.getSelectedItem()+
                        " PASSWORD "+m_PasswordTF.getText().trim());
			}
		}

		// Display success message.
		JOptionPane.showMessageDialog(this,
			i18nManager.getString(m_Resource,"MSG_User_Altered",
				new Object[]{m_NameTF != null ?
					m_NameTF.getText().trim() : (String)m_NameCB.getSelectedItem()}),
			i18nManager.getString(m_Resource,"MSG_HEADER_ALTER_USER"), 
			JOptionPane.INFORMATION_MESSAGE);
			
		}
		finally
		{
			// Runs on success and failure alike, so the statement is released either way.
			stmt.close();
		}
	}

	// ActionListener Methods.
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		// Next work happens only when the wizard is at page index 1, where the name, password and
		// role controls live.
		if(source == m_firstNext && m_toolsWizard.getSelectedIndex() == 1)
		{
			// Select mode only: the combo is replaced by a new one built from a fresh user query,
			// so each visit to this page lists current users.
			if(m_NameCB != null)
			{
				// Load user names.
				String users[] = getUsers();
				m_namePanel.remove(m_NameCB);
				m_NameCB = new JComboBox(users);
				m_namePanel.add(m_NameCB);
				m_namePanel.repaint();
			}

            // Roles are reloaded the same way on every visit, and the new combo starts disabled
            // unless role mode is on.
            String roles[] = getRoles();
			m_rolePanel.remove(m_roleCB);
			m_roleCB = new JComboBox(roles);
			m_rolePanel.add(m_roleCB);
			m_rolePanel.repaint();
            if (!m_CheckBoxSelectRole.isSelected()) 
                m_roleCB.setEnabled(false);

			// Based on whether the user needs to enter / select a user
			// name and a password finish button either is enabled or is
			// reset.

            if (((m_NameTF!=null)&&(m_NameTF.getText().length() > 0))&&((m_PasswordTF.getText().length()>0)||m_CheckBoxSelectRole.isSelected()))
            {

                // Finish rules on entering the page: a typed name needs text plus either a
                // password or role mode. A selected name needs at least one user, plus a password
                // in password mode or at least one role in role mode. In every other case Finish
                // is disabled.
                m_toolsWizard.setFinishEnabled(true);
            }
			else if ((m_NameCB != null)&&(m_NameCB.getItemCount()>0)&&
                            (m_PasswordTF.getText().length()>0)&&
                            (m_CheckBoxSelectRole.isSelected()==false))
				m_toolsWizard.setFinishEnabled(true);
			else if ((m_NameCB != null)&&(m_NameCB.getItemCount()>0)&&
                            (m_roleCB.getItemCount()>0)&&
                            (m_CheckBoxSelectRole.isSelected()==true))
				m_toolsWizard.setFinishEnabled(true);
			else
				m_toolsWizard.setFinishEnabled(false);
		}
		else if (source == m_finishButton)
		{
			// dispose() follows performAlterUser, so a failed statement leaves the dialog open
			// after the console reports the error.
			try
			{
				performAlterUser();
				dispose();
			} 
			catch(SQLException sqle)
			{
				m_vb.handleSQLException(sqle);
			}
		}
		else if (source == m_cancelButton)
		{
			dispose(); 
		}
        else if (source == m_CheckBoxSelectRole)
        {
            // Role mode: Finish depends only on a non-empty typed name, or is enabled outright in
            // select mode. The role panel then replaces the password panel at the same bounds.
            if (m_CheckBoxSelectRole.isSelected())
            {
                if (m_NameTF!=null)
                {
                    if (m_NameTF.getText().length()>0)
                        m_toolsWizard.setFinishEnabled(true);
                    else
                        m_toolsWizard.setFinishEnabled(false);
                }
                else
                    m_toolsWizard.setFinishEnabled(true);

                m_passwordPanel.setVisible(false);
                m_rolePanel.setVisible(true);
                m_roleCB.setEnabled(true);
            }
            else
            {
                // Password mode: a typed name needs both fields filled. In select mode an empty
                // password disables Finish, while a filled one leaves its state unchanged.
                if (m_NameTF!=null)
                {
                    if ((m_NameTF.getText().length()>0)&&(m_PasswordTF.getText().length()>0))
                        m_toolsWizard.setFinishEnabled(true);
                    else if ((m_NameTF.getText().length()<=0)||(m_PasswordTF.getText().length()<=0))
                        m_toolsWizard.setFinishEnabled(false);
                }
                else if (m_PasswordTF.getText().length()<=0)
                {
                    m_toolsWizard.setFinishEnabled(false);
                }

                m_passwordPanel.setVisible(true);
                m_rolePanel.setVisible(false);
                m_roleCB.setEnabled(false);
            }
        }
    }
	
	/**
	 * Returns every ROLENAME in sysroles while showing a wait cursor. On SQLException the console
	 * reports it and an empty array is returned, so a returned value is never null.
	 */
	private String[] getRoles()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		String roles[] = null;
		ResultSet rs = null;
		Statement stmt = null;

        try
        {
            stmt = m_conn.createStatement();
			rs = stmt.executeQuery("Select ROLENAME from sysroles");
            
			Vector temp = new Vector();
			while(rs.next())
				temp.addElement(rs.getString("ROLENAME"));

			roles = new String[temp.size()];
			temp.copyInto(roles);
        }
		catch (SQLException e)
		{
			roles = new String[0];
			m_vb.handleSQLException(e);
        }
		finally
		{
			// Close ResultSet
			if (rs != null)
			{
				// Close failures are swallowed so they cannot replace the result or the exception
				// already handled.
				try {rs.close();} catch (SQLException ex) {}
			}
			// Close Statement
			if(stmt != null)
			{
				try {stmt.close();} catch (SQLException e) {}
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		
		return roles;
	}

	/**
	 * Same pattern as getRoles, reading USERNAME from sysusers.
	 */
	private String[] getUsers()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		String users[] = null;
		ResultSet rs = null;
		Statement stmt = null;

        try
        {
            stmt = m_conn.createStatement();
			rs = stmt.executeQuery("Select USERNAME from sysusers");
            
			Vector temp = new Vector();
			while(rs.next())
				temp.addElement(rs.getString("USERNAME"));

			users = new String[temp.size()];
			temp.copyInto(users);
        }
		catch (SQLException e)
		{
			users = new String[0];
			m_vb.handleSQLException(e);
        }
		finally
		{
			// Close ResultSet
			if (rs != null)
			{
				try {rs.close();} catch (SQLException ex) {}
			}
			// Close Statement
			if(stmt != null)
			{
				try {stmt.close();} catch (SQLException e) {}
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		
		return users;
	}

	void dropRole(String role, boolean cascadeFlag) 
	throws SQLException
	{
	}

	// DocumentListener Methods.
	public void changedUpdate(DocumentEvent e)
	{}
	/**
	 * A Swing document's end position sits one past its text, so offset > 1 means the edited field
	 * is non-empty. On page index 1, Finish is enabled when a typed name and password are both
	 * filled, when select mode has a password, or when a typed name is filled in role mode. This
	 * listener never disables it.
	 */
	public void insertUpdate(DocumentEvent e)
	{
		Document doc = e.getDocument();
		// if a document event just show that the finish button when the doc
		// has some text in it..else not. The doc may be either the password
		// document or user name document.
		if (m_NameTF != null && doc.getEndPosition().getOffset() > 1 &&
			m_toolsWizard.getSelectedIndex() == 1
			&& m_PasswordTF.getText().length() > 0
			&& m_NameTF.getText().length() > 0)
			m_toolsWizard.setFinishEnabled(true);
		else if ((m_NameTF == null) && (doc.getEndPosition().getOffset() > 1) &&
			(m_toolsWizard.getSelectedIndex() == 1) &&
			(m_PasswordTF.getText().length() > 0))
			m_toolsWizard.setFinishEnabled(true);
        else if (m_NameTF != null && doc.getEndPosition().getOffset() > 1 &&
            m_toolsWizard.getSelectedIndex() == 1
            && m_NameTF.getText().length() > 0 && m_CheckBoxSelectRole.isSelected())
            m_toolsWizard.setFinishEnabled(true);
    }
	/**
	 * Offset == 1 means the edited field just became empty. On page index 1, Finish is disabled
	 * when typed mode has an empty name or password, or in either mode when the password is empty.
	 * This listener never enables it.
	 */
	public void removeUpdate(DocumentEvent e)
	{
		Document doc = e.getDocument();
		// if a document event just show that the finish button when the doc
		// doesn't have any text in it..else not. The doc may be either the
		// password document or user name document.
		if ((m_NameTF != null) && (doc.getEndPosition().getOffset() == 1) &&
			(m_toolsWizard.getSelectedIndex() == 1) &&
			((m_NameTF.getText().length() == 0) ||
			(m_PasswordTF.getText().length() == 0)))
			m_toolsWizard.setFinishEnabled(false);
		else if ((doc.getEndPosition().getOffset() == 1) &&
			(m_toolsWizard.getSelectedIndex() == 1) &&
			(m_PasswordTF.getText().length() == 0))
			m_toolsWizard.setFinishEnabled(false);
	}
	
	/**
	 * Builds both pages and shows the dialog last: being modal, setVisible(true) blocks until the
	 * dialog is disposed, so all wiring must already be done. A non-null user gives a pre-filled
	 * text field with a listener. A null user gives an empty combo that stays empty until the
	 * first Next on page index 1.
	 */
	public toolsAlterUserWizard(toolsConsole mainmenu, String user)
	{
		// Parent frame modal.
		super(mainmenu, true);
		m_vb = mainmenu;
		// Fetched once; every query and ALTER USER in this dialog uses this connection.
		m_conn = m_vb.getConnection();
		setTitle(i18nManager.getString(m_Resource,"Main_Title_Wizard"));
		getContentPane().setLayout(new BorderLayout());
		m_toolsWizard = new toolsWizard();

		// Hide help button.
		try
		{
			m_toolsWizard.setHelpButtonVisible(false);
		}
		catch(PropertyVetoException pve)
		{
			// A veto is only printed, and construction carries on with the help button as it was.
			System.err.println("Exception occurred : " + pve);
		}

		// Wizard is displayed even in design mode.
		m_toolsWizard.setIgnoreDesignTime(false);
			
		// Get the wizard buttons.
		m_firstNext = m_toolsWizard.getNextButton();
		m_cancelButton = m_toolsWizard.getCancelButton();
		m_finishButton = m_toolsWizard.getFinishButton();
			
		// Add listeners to listen to wizard events.
		m_firstNext.addActionListener(this);
		m_cancelButton.addActionListener(this);
		m_finishButton.addActionListener(this);

		getContentPane().add(m_toolsWizard, "Center");
		setSize(600, 400);					
			
		// Construct panel 1.
		
		m_panel1 = new JPanel();
		// Null layout: each child is placed only by its setBounds call.
		m_panel1.setLayout(null);

		JPanel temp = new JPanel();
		temp.setLayout(new BorderLayout());
		temp.add(new JLabel(m_WizardImage));
		temp.setBounds(20, 20, 160, 340);

		String message = i18nManager.getString(m_Resource,"R_Message");
		p1_messageTxt = new JTextArea(message);
		p1_messageTxt.setBorder(new EmptyBorder(5, 10, 5, 10));
		p1_messageTxt.setEditable(false);
		p1_messageTxt.setBackground(getBackground());
		p1_messageTxt.setBounds(190, 60, 350, 320);
			
		m_panel1.add(temp);
		m_panel1.add(p1_messageTxt);
		m_toolsWizard.add(m_panel1, "Center");

		// Construct panel 2.
		m_panel2 = new JPanel();
		m_panel2.setLayout(null);
		
		temp = new JPanel();
		temp.setLayout(new BorderLayout());
		temp.add(new JLabel(m_WizardImage));
		temp.setBounds(20, 20, 160, 340);
		JTextArea p2_messageTxt = null;

		// Construction depends on whether a user name was given.
		if (user != null)
		{
			// user name given - allow user to edit it
			message = i18nManager.getString(m_Resource,"p2_Message");
			p2_messageTxt = new JTextArea(message);
			p2_messageTxt.setBorder(new EmptyBorder(5, 10, 5, 10));
			p2_messageTxt.setEditable(false);
			p2_messageTxt.setBackground(getBackground());
			p2_messageTxt.setBounds(190, 10, 380, 70);

			m_namePanel = new JPanel();
			m_namePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
			m_namePanel.setBorder(new TitledBorder(i18nManager.getString(m_Resource,"Specify_Name")));

			// The listener lets edits to the name update the Finish button.
			m_NameTF = new JTextField(user,30);
			m_NameTF.getDocument().addDocumentListener(this);
			m_namePanel.add(m_NameTF);
			m_namePanel.setBounds(190, 90, 380, 60);
		}
		else
		{
			// no user name given - allow user to select one
			message = i18nManager.getString(m_Resource,"p2_Message2");
			p2_messageTxt = new JTextArea(message);
			p2_messageTxt.setBorder(new EmptyBorder(5, 10, 5, 10));
			p2_messageTxt.setEditable(false);
			p2_messageTxt.setBackground(getBackground());
			p2_messageTxt.setBounds(190, 10, 380, 70);

			m_namePanel = new JPanel();
			m_namePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
			m_namePanel.setBorder(new TitledBorder(i18nManager.getString(m_Resource,"Select_Name")));

			// Starts empty; actionPerformed replaces it with a filled combo on Next.
			m_NameCB = new JComboBox();
			m_namePanel.add(m_NameCB);
			m_namePanel.setBounds(190, 90, 380, 60);
		}

		m_passwordPanel = new JPanel();
		m_passwordPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		m_passwordPanel.setBorder(new TitledBorder(i18nManager.getString(m_Resource,"Specify_Password")));

		m_PasswordTF = new JPasswordField(40);
		// Listened to in both modes, since the password feeds the Finish rules either way.
		m_PasswordTF.getDocument().addDocumentListener(this);
		m_PasswordTF.setEchoChar('*');

		m_passwordPanel.add(m_PasswordTF);
		m_passwordPanel.setBounds(190, 160, 380, 60);

        JPanel cbPanel = new JPanel();
 		cbPanel.setLayout(new BorderLayout());
		m_CheckBoxSelectRole = new JCheckBox(
                    i18nManager.getString(m_Resource,"Select_Default_Role"));
 		// Toggling routes to actionPerformed, which swaps the password and role panels.
 		m_CheckBoxSelectRole.addActionListener(this);
		cbPanel.add(m_CheckBoxSelectRole, BorderLayout.CENTER);
		cbPanel.setBounds(220, 230,350, 35);

        m_rolePanel = new JPanel();
        m_rolePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        m_rolePanel.setBorder(new TitledBorder(i18nManager.getString(m_Resource,"Select_Role")));

        m_roleCB = new JComboBox();
        m_rolePanel.add(m_roleCB);
        // Same bounds as the password panel; the checkbox handler shows one and hides the other.
        m_rolePanel.setBounds(190, 160, 380, 60);

		// Add all the panels to panel2 and set panel2 to wizard.
		m_panel2.add(temp);
		m_panel2.add(p2_messageTxt);
		m_panel2.add(m_namePanel);
		m_panel2.add(m_passwordPanel);
		m_panel2.add(cbPanel);
		m_panel2.add(m_rolePanel);

		m_toolsWizard.add(m_panel2, "Center");
		
		// Set dialog characteristics.
		setLocationRelativeTo(m_vb);
		setResizable(false);

		// Show dialog.
		setVisible(true);
	}

}
