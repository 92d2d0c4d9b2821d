/*
 * A flat, icon-over-text toolbar button that stands in for a menu item. The constructor attaches a
 * MenuItemClickListener, so each press clicks the given JMenuItem. It also registers the button as
 * its own mouse listener, so the border and focus ring are painted only while the pointer is over
 * it.
 */
package com.taldevex.tools;

import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 * Button displayed on the icon menu.
 * 
 */
class JControlButton extends JButton implements MouseListener {

    private final toolsConsole console;

	public void mouseClicked(MouseEvent e) { }

	public void mouseEntered(MouseEvent e) {
		// The type check guards the cast. The flags turned on here are turned off again in
		// mouseExited, which restores the flat look the constructor sets.
		if (e.getComponent() instanceof JButton) {
          ((JButton) e.getComponent()).setBorderPainted(true);
          ((JButton) e.getComponent()).setFocusPainted(true);
		}
	}

	public void mouseExited(MouseEvent e) {
		if (e.getComponent() instanceof JButton) {
          ((JButton) e.getComponent()).setBorderPainted(false);
          ((JButton) e.getComponent()).setFocusPainted(false);
		} 
	}

	public void mousePressed(MouseEvent e) { }

	public void mouseReleased(MouseEvent e) { }
	
    public JControlButton(toolsConsole console, String caption, ImageIcon icon, JMenuItem menuItem) {
        super(caption, icon);
        this.console = console;
        // Starts flat; hovering turns border and focus painting on.
        setBorderPainted(false);
        setFocusPainted(false);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setVerticalTextPosition(SwingConstants.BOTTOM);
        // Insets run top, left, bottom, right, so this gives 3 pixels above and below and 7 on
        // each side.
        setMargin(new Insets(3,7,3,7));
        addActionListener(new MenuItemClickListener(this, menuItem));
        addMouseListener(this);
    }
}
