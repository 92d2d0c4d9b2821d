/*
 * Builds a panel with a single label centred on a dark gray background, with 4 pixels of padding
 * above and below and 6 at the sides, and sets the text to bold white. setText and getText read
 * and write that label.
 */
package com.taldevex.tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Title strip at the top of a dialog: bold text on a dark background, with an optional icon.
 */
public class toolsTitleBar extends JPanel
{
    private JLabel m_label;

    public toolsTitleBar(String text, Object icon)
    {
        super(new BorderLayout());
        setBackground(Color.darkGray);
        setBorder(new EmptyBorder(4, 6, 4, 6));
        m_label = new JLabel(text);
        m_label.setForeground(Color.white);
        // deriveFont keeps the label's font family and size and changes only the style.
        m_label.setFont(m_label.getFont().deriveFont(Font.BOLD));
        // The icon is taken as an Object, so null or anything that is not an Icon is ignored.
        if (icon instanceof Icon)
        {
            m_label.setIcon((Icon) icon);
        }
        add(m_label, BorderLayout.CENTER);
    }

    public void setText(String text)
    {
        m_label.setText(text);
    }

    public String getText()
    {
        return m_label.getText();
    }
}
