/*
 * Gives a JList type-ahead search. Typed characters accumulate in upper case into a prefix, and
 * the list is scanned from the top. The first entry whose upper-cased text starts with the prefix
 * is selected and scrolled into view, and with no match the selection stays as it was.
 */
package com.taldevex.tools;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * Selects the first entry of a list that starts with the characters typed; a pause of a second
 * starts a new search.
 */
public class toolsListSearcher extends KeyAdapter
{
    private static final long RESET_DELAY = 1000;

    private JList m_list;
    private StringBuffer m_typed = new StringBuffer();
    private long m_lastKeyTime = 0;

    public toolsListSearcher(JList list)
    {
        m_list = list;
    }

    public void keyTyped(KeyEvent e)
    {
        char c = e.getKeyChar();
        // Control characters such as backspace or enter are ignored and do not restart the
        // one-second timer.
        if (Character.isISOControl(c))
        {
            return;
        }
        long now = System.currentTimeMillis();
        // More than 1000 ms since the last key starts a new prefix: "a" then "b" within a second
        // searches for "AB".
        if (now - m_lastKeyTime > RESET_DELAY)
        {
            m_typed.setLength(0);
        }
        m_lastKeyTime = now;
        m_typed.append(Character.toUpperCase(c));

        String prefix = m_typed.toString();
        ListModel model = m_list.getModel();
        for (int i = 0; i < model.getSize(); i++)
        {
            Object entry = model.getElementAt(i);
            if (entry != null && entry.toString().toUpperCase().startsWith(prefix))
            {
                m_list.setSelectedIndex(i);
                m_list.ensureIndexIsVisible(i);
                return;
            }
        }
    }
}
