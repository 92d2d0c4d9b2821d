/*
 * Lays out a container's children in pairs, read by index on every call. Each even child is a
 * label in a left column as wide as the widest label's preferred width, and the next child is its
 * field, stretched over the remaining width. Preferred and minimum size come from one computation
 * that differs only in whether fields report their preferred or minimum size. With an odd count,
 * the last label sits alone in its row.
 */
package com.taldevex.tools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the components of a dialog panel in rows of label and field: even components are the
 * labels of the left column, odd ones the fields that take the rest of the width.
 */
public class toolsDialogLayout implements LayoutManager
{
    /**
     * Horizontal space between the label column and the field column; m_vgap is the space between
     * rows.
     */
    private int m_hgap;
    private int m_vgap;

    public toolsDialogLayout(int hgap, int vgap)
    {
        m_hgap = hgap;
        m_vgap = vgap;
    }

    /**
     * Nothing is kept per component: the order in which children were added alone decides which
     * are labels and which are fields.
     */
    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    /**
     * Takes the maximum preferred width over indices 0, 2, 4 and so on, so an empty container
     * gives 0.
     */
    private int labelWidth(Container parent)
    {
        int width = 0;
        for (int i = 0; i < parent.getComponentCount(); i += 2)
        {
            width = Math.max(width, parent.getComponent(i).getPreferredSize().width);
        }
        return width;
    }

    private Dimension layoutSize(Container parent, boolean preferred)
    {
        int labels = labelWidth(parent);
        int fields = 0;
        int height = 0;
        int count = parent.getComponentCount();
        for (int i = 0; i < count; i += 2)
        {
            Dimension label = parent.getComponent(i).getPreferredSize();
            Dimension field = (i + 1 < count)
                ? (preferred ? parent.getComponent(i + 1).getPreferredSize()
                             : parent.getComponent(i + 1).getMinimumSize())
                : new Dimension(0, 0);
            fields = Math.max(fields, field.width);
            // The gap is added before every row but the first, so n rows get n - 1 gaps; rows of
            // heights 20 and 24 with a vgap of 5 give 49.
            height += Math.max(label.height, field.height) + ((i > 0) ? m_vgap : 0);
        }
        Insets insets = parent.getInsets();
        // The hgap is counted even when there are no children.
        return new Dimension(insets.left + labels + m_hgap + fields + insets.right,
                             insets.top + height + insets.bottom);
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return layoutSize(parent, false);
    }

    public void layoutContainer(Container parent)
    {
        Insets insets = parent.getInsets();
        int labels = labelWidth(parent);
        int fieldX = insets.left + labels + m_hgap;
        // Uses the parent's actual width, clamped to 0 when the label column already fills it.
        int fieldWidth = Math.max(0, parent.getWidth() - fieldX - insets.right);
        int y = insets.top;
        int count = parent.getComponentCount();
        for (int i = 0; i < count; i += 2)
        {
            Component label = parent.getComponent(i);
            Component field = (i + 1 < count) ? parent.getComponent(i + 1) : null;
            // Rows take their preferred heights whatever the parent's height is.
            int rowHeight = Math.max(label.getPreferredSize().height,
                                     (field == null) ? 0 : field.getPreferredSize().height);
            label.setBounds(insets.left, y, labels, rowHeight);
            if (field != null)
            {
                field.setBounds(fieldX, y, fieldWidth, rowHeight);
            }
            y += rowHeight + m_vgap;
        }
    }
}
