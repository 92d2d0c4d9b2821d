/*
 * Modal connection dialog that is prefilled with driver, URL and user and asks for a password.
 * When the caller asks for a new database, three radio buttons also choose between opening,
 * creating or recreating it. The constructor only builds and packs the dialog; the caller shows it
 * and then reads getResults. OK fills a five-element array from the fields and the chosen option.
 * Cancel, or closing the window, leaves the result null.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * The console's dialog for driver, URL, user and password; for a new database it also asks
 * whether to open, create or recreate it. getResults gives driver, URL, user, password and the
 * URL option (",new", ",create=force" or null), or null when cancelled.
 */
public class toolsConnectUserDialog extends JDialog implements ActionListener
{
    /**
     * Bundle name used for the title, labels, radio buttons and button texts.
     */
    String m_Resource = "com.taldevex.resource.resourceConnectUserDialog";

    private JTextField m_driver = new JTextField(30);
    private JTextField m_url = new JTextField(30);
    private JTextField m_user = new JTextField(30);
    private JPasswordField m_password = new JPasswordField(30);
    private JRadioButton m_connect;
    private JRadioButton m_new;
    private JRadioButton m_force;
    private JButton m_ok;
    private JButton m_cancel;
    /**
     * Set only by OK, so it stays null when the dialog is cancelled or closed from the window
     * frame.
     */
    private String[] m_results = null;

    /**
     * @param newDatabase asks whether to open, create or recreate the database
     * @param fixedUser   the user cannot be changed
     * @param fixedDriver the driver cannot be changed
     */
    public toolsConnectUserDialog(toolsConsole console, String driver, String url, String user,
                                  boolean newDatabase, boolean fixedUser, boolean fixedDriver)
    {
        super(console, true);
        setTitle(i18nManager.getString(m_Resource, newDatabase ? "MAIN_TITLE_NEW" : "MAIN_TITLE_CONNECT"));
        m_driver.setText(driver);
        m_url.setText(url);
        m_user.setText(user);
        // Fixed fields still display their value and it is still returned by OK; they simply
        // cannot be edited.
        m_driver.setEditable(!fixedDriver);
        m_user.setEditable(!fixedUser);

        // Two columns with any number of rows, so each label sits beside its field.
        JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
        fields.add(new JLabel(i18nManager.getString(m_Resource, "LABEL_DRIVER")));
        fields.add(m_driver);
        fields.add(new JLabel(i18nManager.getString(m_Resource, "LABEL_URL")));
        fields.add(m_url);
        fields.add(new JLabel(i18nManager.getString(m_Resource, "LABEL_USER")));
        fields.add(m_user);
        fields.add(new JLabel(i18nManager.getString(m_Resource, "LABEL_PASSWORD")));
        fields.add(m_password);
        fields.setBorder(new EmptyBorder(10, 10, 10, 10));

        JPanel options = new JPanel(new GridLayout(0, 1));
        m_connect = new JRadioButton(i18nManager.getString(m_Resource, "RADIO_connect"));
        // Creating a new database is the default choice whenever the options are shown.
        m_new = new JRadioButton(i18nManager.getString(m_Resource, "RADIO_new"), true);
        m_force = new JRadioButton(i18nManager.getString(m_Resource, "RADIO_force"));
        ButtonGroup group = new ButtonGroup();
        group.add(m_connect);
        group.add(m_new);
        group.add(m_force);
        options.add(m_connect);
        options.add(m_new);
        options.add(m_force);
        options.setBorder(new EmptyBorder(0, 10, 0, 10));
        // Without newDatabase the options are hidden and "connect" is selected instead, so OK
        // yields no URL option.
        options.setVisible(newDatabase);
        m_connect.setSelected(!newDatabase);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        m_ok = new JButton(i18nManager.getString(m_Resource, "BUTTON_OK"));
        m_cancel = new JButton(i18nManager.getString(m_Resource, "BUTTON_CANCEL"));
        m_ok.addActionListener(this);
        m_cancel.addActionListener(this);
        buttons.add(m_ok);
        buttons.add(m_cancel);
        // Enter in any field presses OK.
        getRootPane().setDefaultButton(m_ok);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.NORTH);
        getContentPane().add(options, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Null until OK has been pressed; otherwise it holds driver, URL, user, password and option,
     * in that order.
     */
    public String[] getResults()
    {
        return m_results;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == m_ok)
        {
            // Checking the visibility of the options panel keeps ",new" from being sent while the
            // options are hidden. With the options shown: "new" gives ",new", "force" gives
            // ",create=force", and "connect" gives null.
            String option = m_new.isSelected() && m_new.getParent().isVisible() ? ",new"
                          : m_force.isSelected() ? ",create=force" : null;
            // Driver, URL and user are trimmed, but the password is kept exactly as typed, spaces
            // included.
            m_results = new String[] { m_driver.getText().trim(), m_url.getText().trim(),
                                       m_user.getText().trim(), new String(m_password.getPassword()), option };
        }
        // Both OK and Cancel close the dialog; only OK has stored a result before this.
        dispose();
    }
}
