/*
 * Loads the settings file into the shared dbgaProperties store, if the file exists, and lists each
 * known setting with its current value in a two-column table. Only the value cells can be edited.
 * Selecting a row shows that setting's description. Save first commits any cell still being
 * edited, copies every non-blank value back into dbgaProperties and writes the store to the same
 * file. The dialog is modal and is shown from the constructor, so the constructor returns only
 * once Save succeeds or Cancel closes it.
 */
package com.taldevex.tools;

import com.taldevex.dbga.dbgaProperties;
import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog of the engine settings: the settings are listed with their current values, the
 * description of the selected one is shown, and Save writes them to the settings file.
 */
public class toolsConfigure extends JDialog implements ActionListener, ListSelectionListener
{
    /**
     * Bundle name passed to every i18nManager lookup in this dialog, for the title, borders,
     * buttons and error message.
     */
    String m_Resource = "com.taldevex.resource.resourceConfigure";

    private File m_configFile;
    private DefaultTableModel m_model;
    private JTable m_table;
    private JTextArea m_description = new JTextArea(4, 40);
    private JButton m_save;
    private JButton m_cancel;

    public toolsConfigure(toolsConsole console, File configFile)
    {
        super(console, true);
        m_configFile = configFile;
        setTitle(i18nManager.getString(m_Resource, "Main_Title") + " - " + configFile.getName());

        // When the file is missing nothing is loaded, and the table shows whatever values
        // dbgaProperties already holds; Save then creates the file from them.
        if (configFile.exists())
        {
            dbgaProperties.loadProperties(configFile);
        }
        // Column 0 holds the setting name and column 1 its value; keeping column 0 read-only keeps
        // it a valid key for valueChanged and save.
        m_model = new DefaultTableModel(new Object[] { "", "" }, 0)
        {
            public boolean isCellEditable(int row, int column)
            {
                return column == 1;
            }
        };
        // Each non-null entry of the list is itself an array whose first element is the setting
        // name; null entries are skipped. A null value is shown as an empty string, which lets
        // save call trim on every value cell.
        Object[] properties = dbgaProperties.getPropertyList();
        for (int i = 0; i < properties.length; i++)
        {
            if (properties[i] != null)
            {
                String key = (String) ((Object[]) properties[i])[0];
                Object value = dbgaProperties.getProperty(key);
                m_model.addRow(new Object[] { key, (value == null) ? "" : value.toString() });
            }
        }
        m_table = new JTable(m_model);
        // The column titles are empty strings, so the header row is removed entirely.
        m_table.setTableHeader(null);
        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_table.getSelectionModel().addListSelectionListener(this);

        JScrollPane settings = new JScrollPane(m_table);
        settings.setBorder(new TitledBorder(i18nManager.getString(m_Resource, "Setting_Title")));
        m_description.setEditable(false);
        m_description.setLineWrap(true);
        m_description.setWrapStyleWord(true);
        JScrollPane description = new JScrollPane(m_description);
        description.setBorder(new TitledBorder(i18nManager.getString(m_Resource, "Description_Title")));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        m_save = new JButton(i18nManager.getString(m_Resource, "Button_Save"));
        m_cancel = new JButton(i18nManager.getString(m_Resource, "Button_Cancel"));
        m_save.addActionListener(this);
        m_cancel.addActionListener(this);
        buttons.add(m_save);
        buttons.add(m_cancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, settings, description), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(520, 480);
        setLocationRelativeTo(console);
        setVisible(true);
    }

    /**
     * Runs on every selection change and looks up the description by the name in column 0 of the
     * selected row.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        int row = m_table.getSelectedRow();
        // The selected row is -1 while nothing is selected; the previous description then stays on
        // screen.
        if (row >= 0)
        {
            String text = dbgaProperties.getPropertyDescription((String) m_model.getValueAt(row, 0));
            m_description.setText((text == null) ? "" : text);
        }
    }

    /**
     * Takes the edited values into the settings and writes the settings file.
     */
    void save() throws IOException
    {
        // A value still being typed lives only in the cell editor, so it is committed first;
        // otherwise the last edit would be missing from the model and not saved.
        if (m_table.isEditing())
        {
            m_table.getCellEditor().stopCellEditing();
        }
        for (int row = 0; row < m_model.getRowCount(); row++)
        {
            // Blank or all-space values are skipped, so clearing a cell keeps the setting's
            // earlier value rather than storing an empty one; for example "  8 " is stored as "8".
            String value = ((String) m_model.getValueAt(row, 1)).trim();
            if (value.length() > 0)
            {
                dbgaProperties.setProperty((String) m_model.getValueAt(row, 0), value, false);
            }
        }
        // The whole store is written to the file the dialog was opened with, even when no value
        // changed.
        dbgaProperties.saveProperties(m_configFile);
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == m_save)
        {
            // The dialog closes only after the file is written; any exception from save leaves it
            // open with its text in an error box, so the edits can be corrected and saved again.
            try
            {
                save();
                dispose();
            }
            catch (Exception ex)
            {
                JOptionPane.showMessageDialog(this,
                    i18nManager.getString(m_Resource, "MSG_ERORR_Setting_File", new Object[] { ex.toString() }),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        }
        else
        {
            // Cancel and any other source close without saving; values loaded from the file stay
            // in dbgaProperties.
            dispose();
        }
    }
}
