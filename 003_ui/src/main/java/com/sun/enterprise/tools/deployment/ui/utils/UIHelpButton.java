/*
 * A button that shows help for one help-id through the UIHelp singleton. A null or empty id
 * disables it. A non-empty id registers the button with the help broker. Its action fires only
 * after an explicit lookup of that id succeeds.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import com.sun.enterprise.util.LocalStringManagerImpl;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.help.CSH;

public class UIHelpButton extends UIButton {
    
    // Resource loader instance
    private static LocalStringManagerImpl localStrings = 
        new LocalStringManagerImpl( UIHelpButton.class );
    
    private static String HELP_TITLE = localStrings.getLocalString(
                "ui.uihelpbutton.button_title", "Help...");

    private String helpID = null;
    
    public UIHelpButton() {
        super();
        UIButton.setButtonText(this, HELP_TITLE, 'H');
        setActionCommand("help");
    }

    public UIHelpButton(String helpID) {
        this();
        setHelpID(helpID);
    }

    public UIHelpButton(Component helpComp) {
        // Takes the component's context-sensitive help-id, so a component without one gives a
        // disabled button.
        this( CSH.getHelpIDString(helpComp) );
    }

    public void setHelpID(String helpID) {
        // An empty string counts as null, so "" stores no id and disables the button.
        if(helpID != null && !helpID.equals("")) {
            this.helpID = helpID;
            UIHelp.getInstance().enableHelpOnButton(this, this.helpID);
            // Enabling does not undo hiding: enableHelpOnButton may have made the button invisible
            // if the helpset is invalid, or if the id failed and hiding invalid help is
            // configured.
            setEnabled(true);
        } else {
            this.helpID = null;
            setEnabled(false);
        }
    }

    public void setHelpID(Component helpComp) {
        setHelpID(CSH.getHelpIDString(helpComp));
    }

    public String getHelpID() {
        return helpID;
    }
    
    protected void fireActionPerformed(ActionEvent ae) {
        // Only fire the action if the help-id is valid
        if( UIHelp.getInstance().isHelpValid(this, helpID) ) {
            super.fireActionPerformed(ae);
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
            return Class.forName(str);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
