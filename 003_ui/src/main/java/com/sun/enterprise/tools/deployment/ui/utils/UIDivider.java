package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**


    The UIDivider is a simple horizontal or vertical separator. There is
    a variety of different divider styles.

        Here's an example of how to use it:
        -----------------------------------------------------------------------
        UIDivider div = new UIDivider();
        panel.add(div);
        -----------------------------------------------------------------------


*/
public class UIDivider extends JPanel {
    /** A single line divider, colors taken from BASIC LookAndFeel:
        HORIZONTAL (height == 1), VERTICAL (width == 1) */
    public static final int LINE = 0;

    /** An etched divider, uses shadow & highlight, background:
        HORIZONTAL (height == 2), VERTICAL (width == 2) */
    public static final int ETCHED = 1;

    // Orientations
    public static final int HORIZONTAL = 0;
    /**
     * Setters accept any int. Sizing and painting treat every value other than HORIZONTAL as
     * vertical.
     */
    public static final int VERTICAL = 1;

    /*************************************************************************/

    private int type = LINE;    // Line type

    /*************************************************************************/

    public UIDivider() { }
    /**
     * Any type other than LINE reserves two pixels in getPreferredSize, but only ETCHED paints the
     * second line.
     */
    public UIDivider(int type) { this.type = type; }

    /*************************************************************************/

    private int orientation = HORIZONTAL;   // Default orientation

    // Associates an orientation with the divider
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public int getOrientation() { return this.orientation; }

    /*************************************************************************/

    private Color shadow = null;            // Shadow for etched type
    private Color highlight = null;         // Highlight for etched type

    public void setShadowColor(Color c) { this.shadow = c; }
    /**
     * With no explicit color, the look and feel's separator foreground is read on every call, so a
     * look-and-feel change is picked up. Passing null restores this fallback. LINE dividers also
     * paint with this color.
     */
    public Color getShadowColor() { return (this.shadow != null ? this.shadow : UIManager.getColor("Separator.foreground")); }

    public void setHighlightColor(Color c) { this.highlight = c; }
    /**
     * Falls back to the look and feel's separator background when no highlight is set or null was
     * passed.
     */
    public Color getHighlightColor() { return (this.highlight != null ? this.highlight : UIManager.getColor("Separator.background")); }

    /*************************************************************************/

    public Dimension getPreferredSize() {
        // line size
        return (this.orientation == HORIZONTAL)
            ? new Dimension(0, this.type == LINE ? 1 : 2)
            : new Dimension(this.type == LINE ? 1 : 2, 0);
    }

    /*************************************************************************/

    protected void paintComponent(Graphics g) {
        // The preferred length along the divider is 0, so the layout decides the length. Lines
        // span the current width or height.
        if(this.orientation == HORIZONTAL) {
            int w = getSize().width;
            if(this.type == ETCHED) {
                g.setColor(getShadowColor());
                g.drawLine(0,0,w,0);
                g.setColor(getHighlightColor());
                // The highlight sits directly below the shadow row and fills the 2-pixel ETCHED
                // height.
                g.drawLine(0,1,w,1);
            } else {
                g.setColor(getShadowColor());
                g.drawLine(0,0,w,0);
            }
        } else {
            int h = getSize().height;
            if(this.type == ETCHED) {
                g.setColor(getShadowColor());
                g.drawLine(0,0,0,h);
                g.setColor(getHighlightColor());
                g.drawLine(1,0,1,h);
            } else {
                g.setColor(getShadowColor());
                g.drawLine(0,0,0,h);
            }
        }
    }

    /*************************************************************************/

    // Override: dividers never get focus
    public boolean isFocusable() { return(false); }

}
