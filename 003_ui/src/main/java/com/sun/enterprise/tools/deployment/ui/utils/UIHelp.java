package com.sun.enterprise.tools.deployment.ui.utils;

import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 *  This class deals with the application help.
 */
public class UIHelp {
    
    // Resource loader instance
    private static LocalStringManagerImpl localStrings = 
         new LocalStringManagerImpl( UIHelp.class );
    
    private static String CANT_LOAD_HELPSET(String helpSetName) {
            return localStrings.getLocalString(
                "ui.uihelp.cant_init_helpset",
                "Unable to initialize HelpSet ''{0}''.",
                new Object [] {helpSetName});
    }
    private static String NULL_HELP = localStrings.getLocalString(
                "ui.uihelp.null_help",
                "Help has not been enabled for this button.");
    private static String NO_HELP(String helpID) {
            return localStrings.getLocalString(
                "ui.uihelp.no_help",
                "No help available at this time.\n[help-id ''{0}'']",
                new Object [] {helpID});
    }
    private static String ERROR_HELP(String helpID) {
            return localStrings.getLocalString(
                "ui.uihelp.error_getting_help",
                "Unable to obtain help at this time.\n[help-id ''{0}'']",
                new Object [] {helpID});
    }

    // Help-ids starting with this prefix are treated as undefined.
    public static final String UNDEFINED_GROUP = "??";
    
    // This flag will force creation of a custom help-broker.
    private static final boolean createCustomHelpBroker = true;
    
    // Name of the primary helpset.
    private static final String HELP_SET_NAME = "Help";
    
    // Singleton instance
    private static UIHelp helpInstance = null;
    
    // Helpset Info
    private HelpSet mainHelpSet = null;
    private HelpBroker mainHelpBroker = null;
    
    // Used by any components that want to leverage the keyboard's 'Help' key.
    private _DisplayHelpFromFocus displayHelpFromFocus = null;
    
    // Results of help-id validation
    private static final int HELP_OK        = 0;
    private static final int HELP_NULL      = 1;
    private static final int HELP_NOT_FOUND = 2;
    private static final int HELP_ERROR     = 3;
    
    /**
     *  Singleton Instance Creator
     *
     *  @return the singleton instance of <code>UIHelp</code>.
     */
     public static UIHelp getInstance() {
         // The instance is created on first request, so the helpset lookup and broker setup run
         // only once.
         if (helpInstance == null) {
            helpInstance = new UIHelp();
         }
         return helpInstance;
    }
    
    /**
     *  Private constructor designed to force use of the singleton instance,
     *  instead.
     */
    private UIHelp() {
        // Any failure while finding or loading the helpset leaves mainHelpSet null, so isValid()
        // reports false and help-enabled controls get hidden or disabled.
        try {
            // Use our class loader to locate helpset
            ClassLoader cl = getClass().getClassLoader(); 
            URL url = HelpSet.findHelpSet(cl, HELP_SET_NAME);
            if (url != null) {
                // Intialize this helpset
                this.mainHelpSet = new HelpSet(cl, url);
            }
        }
        catch (Exception ex) {
            mainHelpSet = null;
        }
        // The broker is built only after the helpset attempt, because _initHelpBroker does nothing
        // while mainHelpSet is null.
        _initHelpBroker();
        if (!isValid()) {
            Print.println( CANT_LOAD_HELPSET(HELP_SET_NAME) );
        }
    }
    
    /**
     *  Used to determine internal status of our current helpset. The help 
     *  system will not emit any fatal errors if the helpset is defective,
     *  but this method can be called internally before attempting to use
     *  the helpset.
     *
     *  @return <code>true</code> if the helpset and helpbroker are non-null.
     */
    public boolean isValid() {
        // Both must be set. A helpset without a broker is still treated as unusable.
        return mainHelpSet != null && mainHelpBroker != null;
    }

    /**
     *  Returns the name of the primary help-set.
     *
     *  @return name of the primary help-set
     */
    public String getHelpSetName() {
        return HELP_SET_NAME;
    }

    /**
     *  Returns the primary help-set.
     *
     *  @return the primary help-set
     */
    public HelpSet getHelpSet() {
        return mainHelpSet;
    }

    /**
     *  Returns the primary help-broker.
     *
     *  @return the primary help-broker
     */
    public HelpBroker getHelpBroker() {
        return mainHelpBroker;
    }

    /**
     *  Invoked internally to implicitly set the 'presentation' (window)
     *  of the help-broker. The presentation is initialized in a background
     *  thread because initialization can be a slow process.
     */
    private void _initHelpBroker() 
    {
        // The broker is built at most once and needs a loaded helpset.
        if (this.mainHelpSet != null && this.mainHelpBroker == null) 
        {
            // The custom broker is what lets a Dialog parent the help window. enableHelpKey also
            // casts the broker to KeyListener, which holds for this DefaultHelpBroker subclass.
            if(createCustomHelpBroker) {
                this.mainHelpBroker = new UIHelpBroker(mainHelpSet);
            } else {
                this.mainHelpBroker = mainHelpSet.createHelpBroker();
            }
        
            // Do much of the initialization in a background thread
            if (this.mainHelpBroker != null) {
                // Init should happen at low-priority
                Thread t = new Thread() {
                        public void run() {
                            mainHelpBroker.initPresentation();
                        }
                    };
                // Priority 1 is the lowest thread priority, so building the help window yields to
                // the UI.
                t.setPriority(1);
                t.start();
            }
        }
    }
    
    /**
     * Enables the specified component for on-line help.
     * Upon pressing the component (a <code>Component</code> implementing
     * an <code>ActionListener</code> - usually a button) the ActionListener
     * will activate the help system for the configuration bundle according
     * to the specified HelpID.
     *
     *  @param comp  The GUI component to enable.
     *  @param helpID  The HelpID.
     */
    public void enableHelpOnButton(Component comp, String helpID)
    {
        if (isValid()) {
            // This runs even when the component will stay visible, because its debug output
            // records each bad help-id.
            boolean helpOk = _checkHelpId(helpID);
            
            // If we are hiding invalid-help, use valid-help to hide component
            comp.setVisible(helpOk || !UIConfig.getConfigBoolean("ui.Help.hideInvalidHelp"));

            // Always enable help
            mainHelpBroker.enableHelpOnButton(comp, helpID, mainHelpSet);
        } else {
            // If helpset is defective, skip enabling help
            comp.setVisible(false);
        }
    }
    
    /**
     * Enables the specified component for on-line help.
     * Upon pressing the component (a <code>MenuItem</code> implementing
     * an <code>ActionListener</code>) the ActionListener will activate the 
     * help system for the configuration bundle according to the specified 
     * HelpID.
     *
     *  @param comp  The GUI component to enable.
     *  @param helpID  The HelpID.
     */
    public void enableHelpOnButton(MenuItem comp, String helpID) 
    {
        // Menu items are disabled rather than hidden, but the rule is otherwise the same as for
        // components.
        if (isValid()) {
            boolean helpOk = _checkHelpId(helpID);
            
            // If we are hiding invalid-help, use valid-help to hide component
            comp.setEnabled(helpOk || !UIConfig.getConfigBoolean("ui.Help.hideInvalidHelp"));
            
            // Always enable help;
            mainHelpBroker.enableHelpOnButton(comp, helpID, mainHelpSet);
        } else {
            // If helpset is defective, skip enabling help
            comp.setEnabled(false);
        }
    }
    
    /**
     * Enables cshelp for the root component and mates <code>F1</code> and the
     * <code>HELP</code> key to display help for a <i>child</i> of any 
     * <code>javax.swing.JComponent</code>.
     *
     *  @param root  Top-level container for components.
     *  @param helpId  The help-id for the root component.
     */
    public void enableHelpKey(Component root, String helpId) {
        // Don't set help-id if config is hiding invalid-help-id
        if ( _checkHelpId(helpId) || !UIConfig.getConfigBoolean("ui.Help.hideInvalidHelp") ) {
            // The help-id is attached even if no helpset loaded; the helpset is attached only when
            // one exists.
            CSH.setHelpIDString(root, helpId);
            if (mainHelpSet != null) {
                CSH.setHelpSet(root, mainHelpSet);
            }
            // Swing components get the Help and F1 keys registered
            if(root instanceof javax.swing.JComponent) {
                javax.swing.JComponent jc = (javax.swing.JComponent)root;
                // One listener instance is shared by every root registered here.
                if(displayHelpFromFocus == null) {
                    // This support class is only used here, so we use HelpBroker.
                    // If this class is sourced elsewhere, it may need to use
                    // the UIHelp super-class instance.
                    displayHelpFromFocus = new _DisplayHelpFromFocus(mainHelpBroker);
                }
                // WHEN_IN_FOCUSED_WINDOW makes the Help key work wherever focus sits inside the
                // root's window, not only on the root itself.
                jc.registerKeyboardAction(
                    displayHelpFromFocus, KeyStroke.getKeyStroke(KeyEvent.VK_HELP, 0), 
                                                     JComponent.WHEN_IN_FOCUSED_WINDOW);

                jc.registerKeyboardAction(
                    displayHelpFromFocus, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), 
                                                     JComponent.WHEN_IN_FOCUSED_WINDOW);
            } else { // Default to using a key-listener
                // Non-Swing components have no keyboard actions, so the broker itself listens for
                // keys.
                root.addKeyListener((KeyListener)mainHelpBroker);
            }
        }
    }
    
    /**
     * Invoked internally to validate a help-id. Based on the configuraton, we
     * may or may not want to call this method, but we may use it to either
     * show, or hide a component.
     *
     *  @param helpId  A valid, or invalid help-id against the current helpset.
     *  @return <code>true</code> if the helpid is valid against the current helpset.
     */
    private boolean _checkHelpId(String helpId) {
        // Check help-id's configuration
        boolean preCheck = UIConfig.getConfigBoolean("ui.Help.preCheck");
        // When ui.Help.preCheck is off, only a null id or one starting with "??" is rejected, and
        // the helpset map is never consulted.
        switch(_isHelpValid(helpId, preCheck)) {
            case HELP_NULL: 
                Print.dprintStackTrace("Help-ID is 'null'");
                return false;
            
            case HELP_NOT_FOUND: 
                Print.dprintln("Help-ID '" + helpId + "' was not found.");
                return false;
            
            case HELP_ERROR:
                Print.dprintStackTrace("Error looking up Help-ID '" + helpId + "'.");
                return false;
            
            case HELP_OK:
                return true;
        }
        // Reached only for a code outside the four HELP_* values, which _isHelpValid never
        // returns.
        return true;
    }
    
    /**
     * Invoked internally to validate a help-id. Based on the configuraton, we
     * may or may not want to call this method.
     *
     *  @param comp  Any component that was activated by the help-system. If 
     *               a dialog is needed to display a message to the enduser, 
     *               this will parent it.
     *  @param helpId  A valid, or invalid help-id against the current helpset.
     *  @return <code>true</code> if the helpid is valid against the current helpset.
     */
    public boolean isHelpValid(Component comp, String helpId) {
        // Unlike _checkHelpId, this always looks the id up in the map and reports each failure to
        // the user in a dialog parented to comp.
        switch (_isHelpValid(helpId, true)) { // 'true' always passed for explicit check
            case HELP_NULL: 
                UIOptionPane.showWarningDialog(comp, NULL_HELP);
                return false;
            
            case HELP_NOT_FOUND: 
                Print.println("Help-ID '" + helpId + "' was not found.");
                UIOptionPane.showWarningDialog(comp, NO_HELP(helpId));
                return false;
            
            case HELP_ERROR:
                Print.println("Error looking up Help-ID: " + helpId);
                UIOptionPane.showWarningDialog(comp, ERROR_HELP(helpId));
                return false;
            
            case HELP_OK:
                return true;
        }
        return true;
    }
    
    /**
     * This method actually validates component-level help-id's.
     * 
     *  @param helpID  The help-id to validate.
     *  @param doIt    Whether to look the help-id up in the helpset's map.
     * @return  One of the HELP_* result codes.
     */
    private int _isHelpValid(String helpID, boolean doIt) { 
        if (helpID == null) { 
            return HELP_NULL;
        } 
        // For example "??Foo" is reported as not found without touching the helpset.
        if (helpID.startsWith(UNDEFINED_GROUP)) {
            return HELP_NOT_FOUND;
        } 
        if (doIt) { 
            // If we do not pass earlier tests, check private-map.
            try {
                HelpSet hs = getHelpSet();
                // The combined map also covers helpsets merged into this one. If no helpset
                // loaded, hs is null, and the resulting exception is reported as HELP_ERROR.
                if (hs.getCombinedMap().isValidID(helpID, hs)) { 
                    return HELP_OK;
                } else {
                    return HELP_NOT_FOUND;
                }
            } catch (Throwable t) {
                // Throwable is caught so that any lookup failure becomes a result code instead of
                // escaping into UI code.
                Print.dprintStackTrace("Error looking up '" + helpID + "'", t);
                return HELP_ERROR;
            }
        } else {
            // Without a lookup, any id that is not null and not "??"-prefixed counts as valid.
            return HELP_OK;
        }
    }

    
    /**
     *  Static support to convert a class name to a Class object.
     *
     *  @param str String representing the fully qualified class name.
     *  @return The class object.
     */
    static Class class$(String str) {
        try {
            // Loads and initializes the named class with the default class loader.
            return Class.forName(str);
        } catch (ClassNotFoundException ex) {
            // A missing class is rethrown as an Error, so callers do not have to handle a checked
            // exception.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     *  Extend the broker to allow better parenting with UIDialogs.
     *  
     */
    private class UIHelpBroker extends DefaultHelpBroker {
        /**
         * Create a new HelpBroker to display help information for
         * the given helpset.
         */
        public UIHelpBroker(HelpSet hs)
        {
            super();
            // The helpset is set after construction because only the no-argument superclass
            // constructor is used.
            setHelpSet(hs);
        }

        /**
         * Create a HelpBroker with no HelpSet (this can be set later using
         * setHelpSet method).
         */
        public UIHelpBroker() {
            super();
        }
        
        /*
         * Assign the Window that this broker will belong to. A Dialog owner
         * is taken over directly and marks the help as modally activated.
         */
        public void setActivationWindow(Window w)
        {
            // For a Dialog, the superclass handling is skipped. The dialog becomes the owner
            // directly and help is treated as modally activated.
            if (w instanceof Dialog) {
                ownerWindow = w;
                modallyActivated = true;
            } else {
                super.setActivationWindow(w);
            }
        }    
    }

    /**
     *  Support inner-class for the F1 handler. Displays help for the focused
     *  component, parented to the window that triggered the help.
     */
    private static class _DisplayHelpFromFocus implements ActionListener {
        private HelpBroker hb = null;
        public _DisplayHelpFromFocus(HelpBroker hb) {
            if (hb == null) {
                // A null broker is only logged here. Help actions will still try to use it.
                Print.printStackTrace("Null help-broker specified");
            }
            this.hb = hb;
        }
        public void actionPerformed(ActionEvent e) {
            // The warning dialog is controlled by the same setting that hides invalid help.
            final String errorDialogId ="ui.Help.hideInvalidHelp";
            // Keep displaying help relative to the window that triggered the help
            Component src = (Component)e.getSource();
            Window owner = WinTools.getAncestorWindow(src);
            // Only DefaultHelpBroker accepts an activation window, so other brokers show help
            // without a parent.
            if (hb instanceof DefaultHelpBroker) {
                ((DefaultHelpBroker)hb).setActivationWindow(owner);
            }
            // Use the focused component for the key-help.
            Component comp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            // If null, default to the source component.
            if (comp == null) {
                comp = src;
            }
            // If it's a TabbedPane, we need the selected component instead.
            if (comp instanceof javax.swing.JTabbedPane) {
                // A tabbed pane holds no help-id of its own that is wanted here; the visible tab's
                // content does.
                comp = ((javax.swing.JTabbedPane)comp).getSelectedComponent();
            }
            
            String helpID = CSH.getHelpIDString(comp);
            HelpSet hs = CSH.getHelpSet(comp);
            // A helpset set on the component wins over the broker's helpset.
            if (hs == null && hb != null) {
                hs = hb.getHelpSet();
            }
            // Display the help for the new helpID.
            try {
                javax.help.Map.ID id = 
                    javax.help.Map.ID.create (helpID, hs);

                // If no id could be created, display the helpset's home page.
                if (id == null) {
                    id = hs.getHomeID();
                }

                // The topic must be set before display so the window opens on it.
                hb.setCurrentID(id);
                hb.setDisplayed(true);
             } catch (Exception ex) {
                Print.dprintln("Invalid F1 Help-ID: " + helpID);
                // Default click-through handling is Ok if hiding invalid help is
                // not turned on.
                if (!UIConfig.getConfigBoolean(errorDialogId)) {
                    // The dialog has no parent, so it is not tied to the window that asked for
                    // help.
                    UIOptionPane.showWarningDialog(null, NO_HELP(helpID));
                }
            }
        }
    }
}
