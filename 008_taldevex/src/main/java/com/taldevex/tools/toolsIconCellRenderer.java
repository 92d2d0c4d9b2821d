/*
 * Tree cell renderer that shows each node's user object as text with an optional icon. Nodes
 * holding toolsIconData get their normal or expanded icon, and Boolean user objects can be shown
 * as a fixed message instead of their value. Colors come from the look and feel and are reloaded
 * by updateUI. paintComponent fills the background and draws the selection border only behind the
 * text, using the selection state stored by the last getTreeCellRendererComponent call.
 */
package com.taldevex.tools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

class toolsIconCellRenderer extends JLabel implements TreeCellRenderer
{
    protected Color     m_textSelectionColor;
    protected Color     m_textNonSelectionColor;
    protected Color     m_bkSelectionColor;
    protected Color     m_bkNonSelectionColor;
    protected Color     m_borderSelectionColor;

    protected boolean   m_selected;

    // this message, if set, will be used instead of the treenode's user object name
    protected String    m_message = null;

    private void initProperties() {
        m_textSelectionColor = UIManager.getColor("Tree.selectionForeground");
        m_textNonSelectionColor = UIManager.getColor("Tree.textForeground");
        m_bkSelectionColor = UIManager.getColor("Tree.selectionBackground");
        m_bkNonSelectionColor = UIManager.getColor("Tree.textBackground");
        m_borderSelectionColor = UIManager.getColor("Tree.selectionBorderColor");
    }

    public void updateUI() {
        super.updateUI();
        // The colors are re-read after a look-and-feel change, so selection colors follow the new
        // theme.
        initProperties();
    }

    public void paintComponent( Graphics g ) {
        Color bColor = getBackground();
        Icon currentI = getIcon();
    
        g.setColor( bColor );
        int offset = 0;
        // When both an icon and text are present, the background starts after the icon. For
        // example, a 16-pixel icon with a 4-pixel gap gives offset 20.
        if( currentI != null && getText() != null ) {
            offset = currentI.getIconWidth() + getIconTextGap();
        }
        g.fillRect( offset, 0, getWidth() - 1 - offset, getHeight() - 1);

        if (m_selected) {
            g.setColor(m_borderSelectionColor);
            g.drawRect(offset, 0, getWidth()-1-offset, getHeight()-1);
        }
        super.paintComponent( g );
    }

    public toolsIconCellRenderer(String message) {
        initProperties();
        m_message = message;
        // Non-opaque, so JLabel does not paint its own background across the icon; paintComponent
        // fills only the text area.
        setOpaque(false);
    }

    public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean selected,
                        boolean expanded,
                        boolean leaf, int row,
                        boolean hasFocus) {
        // value must be a DefaultMutableTreeNode with a non-null user object, because the cast and
        // toString are applied unconditionally.
        Object o = ((DefaultMutableTreeNode)value).getUserObject();
        setText(o.toString());

        if( o instanceof Boolean && m_message != null )
            setText( m_message );

        if( o instanceof toolsIconData ) {
            toolsIconData idata = (toolsIconData)o;
            if( expanded )
                setIcon( idata.getExpandedIcon() );
            else
                setIcon( idata.getIcon() );
        } else
            setIcon(null);

        setFont(tree.getFont());
        setForeground(selected ? m_textSelectionColor : m_textNonSelectionColor);
        setBackground(selected ? m_bkSelectionColor : m_bkNonSelectionColor);
        // Stored for paintComponent. This single label instance is returned for every row, so it
        // must be reconfigured on each call.
        m_selected = selected;


        return this;
    }
}
