/*
 * Builds Swing menus from mixed item lists and adds menu items that can forward clicks, be gated
 * by help, or show optional separators. createMenu sorts each list entry into separators, nested
 * menus, ready-made items or action names, which DT turns into items, and adds them in order.
 * Submenus flagged hide-if-empty make their parent install one popup listener on itself. Each time
 * that popup opens, the listener sets each such submenu visible only if isEmpty finds real
 * content. Overridden setVisible methods hide or show a component's own separators along with it.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.UIUtils;
import com.sun.enterprise.util.Print;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** This class extends javax.swing.JMenu to make menus easier to build:
 *    - action menu items can be given by name and are looked up via DT
 *    - separators can be given as '*Separator*' or an empty string
 *    - sub menus can hide themselves while they are empty
 */

public class UIMenu extends JMenu {

	public static final String Separator = "*Separator*";

	/** Build a menu from a list of items.
	 * @param text main text for the menu
    * @param preSep true if there should be a separator before the menu
    * @param postSep true if there should be a separator after the menu
	 * @param items menu is made using these (can be action names,
	 *    menu items, separators, '*Separator*' etc.)
    * @param hide hide this menu if it is empty.
	 */

	public static UIMenu createMenu (
	      String text, boolean preSep, boolean postSep, Object [] items, boolean hide) {
		UIMenu menu = new UIMenu (text, '\0');
		menu.setPreSeparator (preSep);
		menu.setPostSeparator (postSep);
		menu.setHideIfEmpty (hide);
		// Null entries are skipped, so callers can leave optional items as null in the array.
		for (int i=0; i<items.length; i++) {
         if (items [i] == null) {
            continue;
         } else if (items [i].equals ("") || items [i].equals (Separator)) {
				menu.addSeparator ();
         } else if (items [i] instanceof JSeparator) {
				menu.add ((JSeparator) items[i]);
			} else if (items [i] instanceof UIMenu) {
         	UIMenu item = (UIMenu) items [i];
            // The submenu's own separators are placed around it here, so they must be set before
            // the item is passed in. Because they are added as siblings, the submenu's setVisible
            // override can hide them along with it.
            menu.addSeparator (item.getPreSeparator ());
            menu.add (item);
            menu.addSeparator (item.getPostSeparator ());
			} else if (items [i] instanceof UIMenuItem) {
         	UIMenuItem item = (UIMenuItem) items [i];
            menu.addSeparator (item.getPreSeparator ());
            menu.add (item);
            menu.addSeparator (item.getPostSeparator ());
			} else if (items [i] instanceof JMenuItem) {
				menu.add ((JMenuItem) items[i]);
			} else if (items [i] instanceof String) {
				// An action name with no matching item adds nothing, and no error is reported.
				JMenuItem item = DT.getActionMenuItem ((String) items[i]);
            if (item != null) {
               menu.add (item);
            }
			} else {
				Print.dprintStackTrace ("Not a JMenuItem: "+UIUtils.debugClassName(items[i]));
			}
		}
      // This runs once after every entry has been added, so it works on the complete set of items.
      WinTools.resetDuplicateMnemonics (menu);
		return menu;
	}

	/** Create a menu item.
	 * @param key is the key for the text of the item.
	 * @param enablerKey is the key of the enabler controlling the item.
	 */

	public static JMenuItem createMenuItem
    		(String key, char defaultMnemonic, KeyStroke accelerator, String enablerKey) {
		// No icon is given; the accelerator is applied only when it is non-null.
		JMenuItem item = new UIMenuItem (key, defaultMnemonic, null);
      if (accelerator != null) {
         item.setAccelerator (accelerator);
      }
      // The item is registered under this key with the one global enabler, which controls its
      // enabled state from then on.
      UIButtonEnabler.GetGlobalEnabler().add (enablerKey, item);
      return item;
   }

   public static JMenuItem createMenuItem (String key, char defaultMnemonic,
                        KeyStroke accelerator, String[] enablerKeys) {
      JMenuItem item = new UIMenuItem (key, defaultMnemonic, null);
      if (accelerator != null) {
         item.setAccelerator (accelerator);
      }
      UIButtonEnabler.GetGlobalEnabler().add (enablerKeys, item);
      return item;
   }

   public static JMenuItem createHelpItem (String key, char mnem, KeyStroke accel,
                        String enablerKey, String helpID) {
      // The cast on the next line always succeeds because createMenuItem builds a UIMenuItem.
      // Marking the item as help makes fireActionPerformed check the help ID before firing.
      JMenuItem item = createMenuItem (key, mnem, accel, enablerKey);
      ((UIMenuItem) item).setIsHelp(true);
      UIHelp.getInstance().enableHelpOnButton(item, helpID);
      return item;
   }

   public static JMenuItem createHelpItem (String key,char mnem, KeyStroke accel,
                        String[] enablerKey, String helpID) {
      JMenuItem item = createMenuItem (key, mnem, accel, enablerKey);
      ((UIMenuItem) item).setIsHelp(true);
      UIHelp.getInstance().enableHelpOnButton(item, helpID);
      return item;
   }

	public UIMenu(String text) {
		UIButton.setButtonText (this, text);
	}

	public UIMenu(String text, char defaultMnemonic) {
		UIButton.setButtonText (this, text, defaultMnemonic);
	}

	/** Return list of sub menus in this menu */

	public UIMenu[] getSubMenus () {
		// Only direct children that are UIMenu are collected. Deeper levels and plain JMenu
		// children are not included.
		Vector v = new Vector ();
		Component [] c = getMenuComponents();
		for (int i=0; i<c.length; i++) {
			if (c[i] instanceof UIMenu) {
				v.add (c[i]);
			}
		}
		UIMenu [] m = (UIMenu []) v.toArray (new UIMenu [v.size()]);
		return m;
	}

	/**
	 * Created lazily at most once per menu, so adding several hide-if-empty submenus registers one
	 * listener.
	 */
	private PopupMenuListener popupMenuListener = null;

	/**
	 * createMenu and other callers reach this override. It lets a hide-if-empty submenu switch on
	 * the parent's popup handling when it is added.
	 */
	public JMenuItem add (JMenuItem item) {
		super.add (item);
		// if submenu has 'hideIfEmpty', hook into popup events
		if (item instanceof UIMenu) {
			if (((UIMenu) item).hideIfEmpty()) {
				installPopupListener ();
			}
		}
		return item;
	}

	private void installPopupListener () {
		if (popupMenuListener == null) {
			popupMenuListener = new PopupMenuListener () {
				public void popupMenuCanceled (PopupMenuEvent pe) {
				}
				public void popupMenuWillBecomeInvisible (PopupMenuEvent pe) {
				}
				// Visibility is worked out again each time the popup opens, so items added or
				// removed after building are reflected without extra calls.
				public void popupMenuWillBecomeVisible (PopupMenuEvent pe) {
					UIMenu [] m = getSubMenus();
					for (int i=0; i<m.length; i++) {
						if (m[i].hideIfEmpty ()) {
							m[i].setVisible (!m[i].isEmpty());
						}
					}
				}
			};
			getPopupMenu().addPopupMenuListener (popupMenuListener);
		}
	}
				
	private boolean hideIfEmpty = false;
    
	public void setHideIfEmpty (boolean flag) {
		hideIfEmpty = flag;
	}
         
	public boolean hideIfEmpty () {
		return hideIfEmpty;
	}
        
	/**
	 * Children are checked recursively. A UIMenuItem counts as content, and so does a child UIMenu
	 * unless it is hide-if-empty and itself empty. Other components, such as separators and plain
	 * JMenuItems, are ignored. For example, a menu holding only a separator and an empty
	 * hide-if-empty submenu returns true.
	 */
	public boolean isEmpty () {
		Component [] c = getMenuComponents();
		for (int i=0; i<c.length; i++) {
			if (c[i] instanceof UIMenu) {
				UIMenu m = (UIMenu) c[i];
				if (!m.hideIfEmpty() || !m.isEmpty()) {
					return false;
				}
			} else if (c[i] instanceof UIMenuItem) {
				return false;
			}
		}
		return true;
	}
	
	public void setVisible (boolean flag) {
		super.setVisible (flag);
		if (preSeparator != null) {
			preSeparator.setVisible (flag);
		}
		if (postSeparator != null) {
			postSeparator.setVisible (flag);
		}
	}

	private JSeparator preSeparator = null;
	private JSeparator postSeparator = null;
    
	public void setPreSeparator (boolean s) {
		if (s) {
			// An existing separator is kept when set to true again, so one that has already been
			// added stays linked to this menu. Setting false only drops the reference.
			if (preSeparator == null) {
				preSeparator = new JPopupMenu.Separator ();
			}
		} else {
			preSeparator = null;
		}
	}
    
	public JSeparator getPreSeparator () {
		return preSeparator;
	}
    
	public void setPostSeparator (boolean s) {
		if (s) {
			if (postSeparator == null) {
				postSeparator = new JPopupMenu.Separator ();
			}
		} else {
			postSeparator = null;
		}
	}
    
	public JSeparator getPostSeparator () {
		return postSeparator;
	}
    
   public void addSeparator (JSeparator sep) {
      if (sep != null) {
         add (sep);
      }
   }

	public static class UIMenuItem extends JMenuItem {

		private JMenuItem master = null;
      private boolean isHelp = false;
		
		/**
		 * Builds a proxy of another item by copying its text, icon and enabled state once.
		 * resetMasterEnabled copies the enabled state again later.
		 */
		public UIMenuItem (JMenuItem mi) {
			master = mi;
			setText (master.getText());
			if (master.getIcon() != null) {
				setIcon (master.getIcon());
			}
			setEnabled (master.isEnabled());
		}
		
		public UIMenuItem (String text, char defaultKey, Icon icon) {
         this (text, defaultKey, icon, false);
      }
         
		/**
		 * The item starts enabled; the global enabler may change this after registration.
		 */
		public UIMenuItem (String text, char defaultKey, Icon icon, boolean isHelp) {
			UIButton.setButtonText (this, text, defaultKey);
			if (icon != null) {
				setIcon (icon);
			}
			setIsHelp (isHelp);
			setEnabled (true);
      }

      public void setIsHelp (boolean state) {
         isHelp = state;
      }

		private JSeparator preSeparator = null;
		private JSeparator postSeparator = null;
		
		public void setPreSeparator (boolean s) {
			if (s) {
				if (preSeparator == null) {
					preSeparator = new JPopupMenu.Separator ();
				}
			} else {
				preSeparator = null;
			}
		}
		
		public JSeparator getPreSeparator () {
			return preSeparator;
		}
		
		public void setPostSeparator (boolean s) {
			if (s) {
				if (postSeparator == null) {
					postSeparator = new JPopupMenu.Separator ();
				}
			} else {
				postSeparator = null;
			}
		}
		
		public JSeparator getPostSeparator () {
			return postSeparator;
		}
		
		public void setVisible (boolean flag) {
			super.setVisible (flag);
			if (preSeparator != null) {
				preSeparator.setVisible (flag);
			}
			if (postSeparator != null) {
				postSeparator.setVisible (flag);
			}
		}
		
		public void resetMasterEnabled () {
			if (master != null) {
				boolean masterEnabled = master.isEnabled();
				if (super.isEnabled() != masterEnabled) {
					setEnabled (masterEnabled);
				}
			}
		}
			
		protected void fireActionPerformed (ActionEvent ae) {
			if (master != null) {
				// When a master is set, the click is forwarded and this item's own listeners are
				// not notified. A UIMenuItem master runs invoke, which may forward again along its
				// own master chain. Any other master gets doClick.
				if (master instanceof UIMenuItem) {
					((UIMenuItem) master).invoke();
				} else {
					master.doClick();
				}
         } else if (isHelp) {
            String helpId = CSH.getHelpIDString(this);
            // For a help item, listeners are notified only when UIHelp accepts the help ID that
            // CSH reads from this item.
            if (UIHelp.getInstance().isHelpValid(this, helpId)) {
               super.fireActionPerformed (ae);
            }
			} else {
				super.fireActionPerformed (ae);
			}
		}

      public void invoke () {
         // Builds an ACTION_PERFORMED event carrying this item's action command and sends it
         // through fireActionPerformed, so the master and help rules still apply.
         String cmd = getActionCommand();
         ActionEvent ae = new ActionEvent (this, ActionEvent.ACTION_PERFORMED, cmd);
         fireActionPerformed (ae);
      }
	}

	/** An icon-only button whose tool tip drops the mnemonic marker.
	 */

	public static class UIMenuButton extends UIButton {
		public UIMenuButton (String iconKey, String toolTip) {
			super (UIIcons.getImageIconFor (iconKey));
			// Swing's "hideActionText" client property keeps any Action's name off the button, so
			// only the icon shows.
			this.putClientProperty("hideActionText",  Boolean.TRUE);
			setToolTipText (toolTip);
			setEnabled (true);
		}

		public void setToolTipText (String t) {
			// A null tool tip is ignored, so it cannot be cleared by passing null. If the mnemonic
			// index is p, only the characters after p are kept. For example, p = 0 on a
			// five-character string leaves the last four. With no mnemonic (a negative index), the
			// text is used unchanged.
			if (t != null) {
				int p = UIButton.getIndexOfMnemonic (t);
            String tt = p >= 0 ? t.substring (p+1) : t;
				super.setToolTipText (tt);
			}
		}

	}

}
