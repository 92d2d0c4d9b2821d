package com.taldevex.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Forwards a click on an icon menu button to its menu item.
 */
class MenuItemClickListener implements ActionListener {

    private final JMenuItem menuItem;
    private final JControlButton button;

    /**
     * doClick runs the menu item's own listeners, so the button has no action logic of its own.
     */
    public void actionPerformed(ActionEvent e) {
        menuItem.doClick();
    }

    MenuItemClickListener(JControlButton button, JMenuItem menuItem) {
        this.button = button;
        this.menuItem = menuItem;
    }
}
