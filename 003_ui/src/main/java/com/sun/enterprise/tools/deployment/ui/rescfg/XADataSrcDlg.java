/*
 * Collects the object class and JNDI name for a new XA datasource in a two-field form. OK copies
 * both fields into className and jndiName, shows a warning and keeps the dialog open while either
 * is empty, and otherwise sets Ok and hides. Cancel or closing the window clears Ok and hides. An
 * action on the class field proposes a JNDI name built from the text after the class name's last
 * dot, and callers read isOk, getDataSrsObjClass and getJndiName once the dialog is hidden.
 */
package com.sun.enterprise.tools.deployment.ui.rescfg;

import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIDialog;
import com.sun.enterprise.tools.deployment.ui.utils.UIHelpButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.tools.deployment.ui.utils.WinTools;
import com.sun.enterprise.util.LocalStringManagerImpl;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class XADataSrcDlg
    extends UIDialog {
    
    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(XADataSrcDlg.class);

    private static String TITLE = localStrings.getLocalString(
					     "ui.newxadatasrcdlg.title", 
					     "New XA Datasource");
    private static String DATASOURCE_CLASS = localStrings.getLocalString(
						  "ui.newxadatasrcdlg.datasourceobjectclass", 
						  "Datasource Object Class:");
    private static String JNDI_NAME = localStrings.getLocalString(
					     "ui.newxadatasrcdlg.jndiname", 
					     "JNDI Name:");
    private static String helpSetMapID = "NewXADataSource";

    private UITitledTextField srcObjClassField;
    private UITitledTextField jndiField;

    /**
     * Values returned by the getters; they start empty and are overwritten on every OK press, even
     * one that fails validation.
     */
    String className = "";
    String jndiName = "";
    /**
     * Becomes true only when OK passes both checks; Cancel and window closing reset it to false.
     */
    private boolean Ok = false;

    public XADataSrcDlg(Frame parent) {
	super(parent, true);	
	initDialog(parent);
    }
    
    private void initDialog(Frame parent) {
	setTitle(TITLE);

      	setWindowClosingAction(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    cancelAction();
		}
	    });

  	GridBagConstraints c = new GridBagConstraints();

  	getContentPane().setLayout(new GridBagLayout());
  
  	// Datasource Object Class input
 	srcObjClassField = 
 	    new UITitledTextField(DATASOURCE_CLASS, false);
 	// Row 0 holds the class field across both grid columns; row 1 is split between the JNDI field
 	// and an empty panel.
 	c.gridx = 0;
 	c.gridy = 0;
 	c.weightx = 0.5;
 	c.weighty = 0.0;
 	c.gridwidth = 2; // To occupy both columns
 	c.gridheight = 1;
  	c.insets = new Insets(5, 5, 0, 5);
 	c.anchor = GridBagConstraints.WEST;
 	c.fill = GridBagConstraints.HORIZONTAL;
 	getContentPane().add(srcObjClassField, c);

	// JNDI name
	srcObjClassField.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    setDefaultJndiValue();
		}
	    });

 	jndiField = 
 	    new UITitledTextField(JNDI_NAME, false);
 	c.gridx = 0;
 	c.gridy = 1;
 	c.weightx = 0.6;
 	c.weighty = 0.0;
 	c.gridwidth = 1;
 	c.gridheight = 1;
  	c.insets = new Insets(5, 5, 0, 0);
 	c.anchor = GridBagConstraints.EAST;
 	c.fill = GridBagConstraints.HORIZONTAL;
 	getContentPane().add(jndiField, c);

        // Empty filler in column 1 that takes 0.4 of the spare width, so the JNDI field, weighted
        // 0.6, does not stretch across the whole row.
        JPanel p = new JPanel();
  	c.gridx = 1;
  	c.gridy = 1;
  	c.weightx = 0.4;
  	c.weighty = 0.0;
  	c.gridwidth = 1;
  	c.gridheight = 1;
   	c.insets = new Insets(5, 5, 0, 5);
  	c.anchor = GridBagConstraints.WEST;
  	c.fill = GridBagConstraints.HORIZONTAL;
  	getContentPane().add(p, c);
 
   	// buttons
  	c.gridx = 0;
  	c.gridy = 2;
  	c.gridwidth = 2; // To occupy both columns
  	c.gridheight = 1;
	c.weightx = 0.5;
 	c.weighty = 0.0;
  	c.insets = new Insets(5, 0, 5, 0);
  	c.anchor = GridBagConstraints.EAST;
  	c.fill = GridBagConstraints.HORIZONTAL;
  	getContentPane().add(getButtonsPanel(), c);
	
	// geometry
 	Rectangle b = parent.getBounds();
 	// Opens 250 pixels right of and 150 below the parent's corner at a fixed 450 by 150; the
 	// Rectangle from getBounds is a new object, so the parent is not moved.
 	b.x += 250;
 	b.y += 150;
 	b.width = 450;
 	b.height = 150;
  	setBounds(b);
 	show();
	
	// Runs once show() returns and clears both text fields; accepted values are already copied
	// into className and jndiName, so the getters still return them.
	refresh();
    }
    
    public JPanel getButtonsPanel() {
	UIControlButtonBox buttonsPanel = 
	    new UIControlButtonBox(null, false);

	buttonsPanel.setControlButtonLocation(
			  GridBagConstraints.SOUTH);
	
	// OK
	JButton btnOK = 
	    UIButton.createOkButton(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    okAction();
			}
		    });
 	buttonsPanel.getGBConstraints().anchor = 
	    GridBagConstraints.EAST; 
 	buttonsPanel.addControlButton(btnOK);

	// Cancel
	JButton btnCancel = 
	    UIButton.createCancelButton(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
			    cancelAction();
			}
		    });

 	buttonsPanel.addControlButton(btnCancel);

	// Help
	JButton btnHelp = new UIHelpButton(helpSetMapID);
 	buttonsPanel.addControlButton(btnHelp);

	return buttonsPanel;
    }

    private void okAction() {
	// Both values are stored before the checks, so a rejected attempt still leaves its text in
	// className and jndiName.
	className = srcObjClassField.getText();
	jndiName = jndiField.getText();
	// Checks run in order and return on the first empty value, leaving Ok unchanged and the dialog
	// open with a warning parented to the ancestor frame.
	if (className.equals("")) {
	    UIOptionPane.showWarningDialog(getFrame(), 
					   localStrings.getLocalString( 
		"ui.newxadatasrcdlg.entervalidclasssinput",
		"Please enter Datasource Object class file."));
	    return;
	}

	if (jndiName.equals("")) {
	    UIOptionPane.showWarningDialog(getFrame(), 
					   localStrings.getLocalString(
		"ui.newxadatasrcdlg.entervalidjndiinput",
		"Please enter a JNDI name."));
	    return;
	}

	Ok = true;
	hide();
    }
    
    private void cancelAction() {
	Ok = false;
	hide();
    }
    
    private void setDefaultJndiValue() {
 	String className = srcObjClassField.getText();
 	// Keeps the text after the last dot, so "a.b.PoolSource" gives "PoolSource". With no dot,
 	// lastIndexOf returns -1 and the start index is 0, so the whole text is kept. A trailing dot
 	// gives an empty string.
 	className = className.substring(className.lastIndexOf('.')+1, 
 					className.length());
 	String jndiNm = jndiField.getText();
 	// Never overwrites a JNDI name the user already typed and proposes nothing for an empty class
 	// name; "PoolSource" becomes "jndi/PoolSource".
 	if (!className.equals("") && jndiNm.equals("")) {
 	    jndiField.setText("jndi/" +className);
	}
    }

    public String getDataSrsObjClass() {
	return className;
    }

    public String getJndiName() { 
	return jndiName;
    }

    private Frame getFrame() {
	return WinTools.getAncestorFrame(this);
    }

    /**
     * Tells the caller whether the dialog was last closed by an OK that passed both checks.
     */
    public boolean isOk() {
	return Ok;
    }

   /**
    * Clears only the text fields; className, jndiName and Ok keep their values.
    */
   public void refresh() {
       srcObjClassField.setText("");
       jndiField.setText("");
   }
}
