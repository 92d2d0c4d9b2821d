package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;

import com.sun.enterprise.tools.deployment.ui.DT;

/**
 * Popup menus of a component, one per context key. The component names the key for a mouse
 * event; items named "!Action" are the tool's action items.
 */
public class UIContextMenu extends JPopupMenu {

  /** Implemented by components that choose the context menu for a mouse event. */
  public interface ContextMenuKey {
    String getContextKey(UIContextMenu ctxMenu, MouseEvent me);
  }

  private Hashtable menus = new Hashtable();
  private JComponent owner;

  public UIContextMenu(JTree tree) {
    this((JComponent) tree);
  }

  public UIContextMenu(JComponent comp) {
    owner = comp;
    comp.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        maybeShow(e);
      }
      public void mouseReleased(MouseEvent e) {
        maybeShow(e);
      }
    });
  }

  private void maybeShow(MouseEvent e) {
    if (!e.isPopupTrigger() || !(owner instanceof ContextMenuKey)) {
      return;
    }
    String key = ((ContextMenuKey) owner).getContextKey(this, e);
    JPopupMenu menu = (key == null) ? null : (JPopupMenu) menus.get(key);
    if (menu != null) {
      menu.show(owner, e.getX(), e.getY());
    }
  }

  public boolean hasPopupMenu(String key) {
    return menus.containsKey(key);
  }

  public JPopupMenu getPopupMenu(String key) {
    JPopupMenu menu = (JPopupMenu) menus.get(key);
    if (menu == null) {
      menu = new JPopupMenu();
      menus.put(key, menu);
    }
    return menu;
  }

  /** Adds an item; "!Name" adds the tool's action item Name, anything else a plain item. */
  public void addItem(String key, String item) {
    addItem(key, item, null);
  }

  public void addItem(String key, String item, ActionListener listener) {
    JPopupMenu menu = getPopupMenu(key);
    JMenuItem mi = null;
    if (item.startsWith("!")) {
      mi = DT.getActionMenuItem(item.substring(1));
    }
    else {
      mi = new JMenuItem();
      UIButton.setButtonText(mi, item);
    }
    if (mi == null) {
      return;
    }
    if (listener != null) {
      mi.addActionListener(listener);
    }
    menu.add(mi);
  }
}
