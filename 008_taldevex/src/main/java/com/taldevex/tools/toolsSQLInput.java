/*
 * Shows a modal dialog that asks for a JDBC driver class name, a user, a password and an SQL
 * query, prefilled with defaults and "SELECT * FROM ". Because the dialog is modal, the
 * constructor's show() call blocks until OK or Cancel disposes it. Afterwards the caller checks
 * getOk and reads the input fields: OK strips one trailing semicolon from the query, while Cancel
 * empties the query and driver fields and leaves getOk false.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
**
** Simple dialog to get SQL input from user
*/

public class 
    toolsSQLInput
  extends JDialog
{
/**
** Members
*/

private String m_Resource = 
    "com.taldevex.resource.resourceSQLInput";  // resource

/**
 * Stays false unless OK was the button that closed the dialog.
 */
boolean okPressed = false;

// UI components
JTextField m_driver = 
    new JTextField("com.taldevex.jdbc.jdbcUniversalDriver", 35);
/**
 * The input fields have package access, so code in this package can read the entered values after
 * the dialog closes.
 */
JTextField m_user = 
    new JTextField("PBPUBLIC", 35);
JPasswordField m_password = 
    new JPasswordField("PBPUBLIC", 35);
JTextArea m_sql = 
    new JTextArea(5, 40);


/**
 * Clears the query and driver text, so a caller that skips getOk still gets empty strings; user
 * and password keep their values.
 */
private void
    cancelPressed()
{
    m_sql.setText("");
    m_driver.setText("");
    okPressed = false;
    dispose();
}

private void
    okPressed()
{
    String sql = m_sql.getText();
    // Only one semicolon is removed, and only if it is the very last character: "SELECT 1;;"
    // becomes "SELECT 1;", and "SELECT 1; " is left as it is.
    if ( sql.endsWith(";") )
        m_sql.setText(sql.substring(0, sql.length()-1));
    okPressed = true;
    dispose();
}

public boolean
    getOk()
{
    return okPressed;
}

public 
    toolsSQLInput(JDialog parent, String title)
{
    // Passing true makes the dialog modal, so the show() call below does not return until the
    // dialog is disposed.
    super(parent, true);

    setTitle(title);
    setResizable(false);

    m_sql.append("SELECT * FROM ");
    // The caret is placed at the end so that typing continues after "SELECT * FROM ".
    m_sql.setCaretPosition(m_sql.getText().length());
    m_sql.setBorder
        (new CompoundBorder
            (new EtchedBorder(EtchedBorder.LOWERED),
             new EmptyBorder(2, 2, 2, 2)));

    // titlebar
    getContentPane().add
        (
            new toolsTitleBar
            (
                (i18nManager.getString(m_Resource, "Main_Title_Header")), null
            ),
            BorderLayout.NORTH
        );

    JPanel body = new JPanel(new BorderLayout());
    // One grid row each for the driver, user and password panels, in that order.
    JPanel sources = new JPanel(new GridLayout(3,1));
    JPanel panelDriver = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panelDriver.add(m_driver);
    JPanel panelUser = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panelUser.add(m_user);
    JPanel panelPassword = 
        new JPanel(new FlowLayout(FlowLayout.LEFT));
    panelPassword.add(m_password);

    panelDriver.setBorder
        (
            new TitledBorder((i18nManager.getString(m_Resource, 
                "Border_Title_Source_Database_Driver") ))
        );
    panelUser.setBorder
        (
            new TitledBorder((i18nManager.getString(m_Resource, 
                "Border_Title_Source_Database_User") ))
        );
    panelPassword.setBorder
        (
            new TitledBorder((i18nManager.getString(m_Resource, 
                "Border_Title_Source_Database_Password") ))
        );

    sources.add(panelDriver);
    sources.add(panelUser);
    sources.add(panelPassword);

    // details
    JPanel panelQuery = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panelQuery.setBorder
        (new TitledBorder(i18nManager.getString(m_Resource, 
            "Border_Title_Query") ));
    panelQuery.add(m_sql);

    JPanel panelHeader = new JPanel();
    panelHeader.setLayout(new BorderLayout());
    panelHeader.add(sources, BorderLayout.NORTH);
    panelHeader.add(panelQuery, BorderLayout.CENTER);
    getContentPane().add(panelHeader, BorderLayout.CENTER);

    // button panel
    JPanel buttonsPanel = new JPanel();
    buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    JButton btnCancel = new JButton(i18nManager.getString(m_Resource, 
        "Button_Cancel") );
    btnCancel.addActionListener
    (
        new ActionListener()
        {
            public void
                actionPerformed(ActionEvent e)
            {
                cancelPressed();
            }
        }
    );
    JButton btnOK = new JButton(i18nManager.getString(m_Resource, 
        "Button_Ok") );
    btnOK.addActionListener
    (
        new ActionListener()
        {
            public void
                actionPerformed(ActionEvent e)
            {
                okPressed();
            }
        }
    );
    btnOK.setDefaultCapable(true);
    // Registered as the default button, so pressing Enter in the dialog acts as OK.
    this.getRootPane().setDefaultButton(btnOK);
    buttonsPanel.add(btnOK);
    buttonsPanel.add(btnCancel);

    // header panel border
    panelHeader.setBorder
    (
        new CompoundBorder
        (
            new EtchedBorder(EtchedBorder.LOWERED),
            new EmptyBorder(4,4,4,4)
        )
    );

    // button panel border
    buttonsPanel.setBorder
    (
        new CompoundBorder
        (
            new EtchedBorder(EtchedBorder.LOWERED),
            new EmptyBorder(2,2,2,2)
        )
    );

    getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
    // pack sizes the dialog to its components before it is centred on the parent.
    pack();
    setLocationRelativeTo(parent);
    show();

    this.addWindowListener(
        new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                cancelPressed();
            }
        });
}

}
