package com.taldevex.tools;

import javax.swing.Icon;

/**
 * User object of a catalog tree node: its text and the icons shown closed and expanded.
 */
public class toolsIconData
{
    private Icon m_icon;
    private Icon m_expandedIcon;
    private Object m_data;

    public toolsIconData(Icon icon, Object data)
    {
        this(icon, null, data);
    }

    public toolsIconData(Icon icon, Icon expandedIcon, Object data)
    {
        m_icon = icon;
        m_expandedIcon = expandedIcon;
        m_data = data;
    }

    public Icon getIcon()
    {
        return m_icon;
    }

    public Icon getExpandedIcon()
    {
        return (m_expandedIcon != null) ? m_expandedIcon : m_icon;
    }

    public Object getObject()
    {
        return m_data;
    }

    public String toString()
    {
        return String.valueOf(m_data);
    }
}
