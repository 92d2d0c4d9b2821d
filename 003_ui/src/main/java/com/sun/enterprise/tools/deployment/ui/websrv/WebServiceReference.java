/*
 * Builds the deployment-settings dialog for a service reference, where the user edits the WSDL
 * override location stored in the runtime ServiceRef and opens the port-mapping editor.
 * setDescriptor and setSunDescriptor hand the dialog the standard and runtime reference, and the
 * field and button listeners read those fields when they fire. The text field's action stores its
 * trimmed text in the ServiceRef under WSDL_OVERRIDE_VALUE. Close calls the field's fireUpdate
 * before hiding the dialog.
 */
package com.sun.enterprise.tools.deployment.ui.websrv;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.sun.enterprise.deployment.ServiceReferenceDescriptor;
import com.sun.enterprise.tools.common.dd.ServiceRef;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIDialog;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Factory of the deployment-settings dialog of a service reference: the runtime WSDL override
 * location and the port mappings of the service-ref.
 */
public class WebServiceReference {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(WebServiceReference.class);

    private static final String TITLE =
	localStrings.getLocalString("ui.webservicereference.title", "Service Reference Deployment Settings");
    private static final String WSDL_OVERRIDE =
	localStrings.getLocalString("ui.webservicereference.wsdl_override", "WSDL Override URL:");
    private static final String PORT_MAPPINGS =
	localStrings.getLocalString("ui.webservicereference.port_mappings", "P}Port Mappings...");

    /**
     * Key for the override value in the ServiceRef; setSunDescriptor reads it and the field
     * listener writes it, so both must use this same constant.
     */
    static final String WSDL_OVERRIDE_VALUE = "wsdl-override";

    /**
     * The listeners read descriptor and serviceRef, so setDescriptor and setSunDescriptor should
     * be called on the returned dialog before it is shown.
     */
    public static Object createDialog(Object owner, UIDialog parent, boolean modal, String mode) {
	return new WSRefInspectorPaneDialog(parent, modal, mode);
    }

    /**
     * The dialog; edits go straight into the runtime service-ref given with setSunDescriptor.
     */
    public static class WSRefInspectorPaneDialog extends UIDialog {
	/**
	 * Both references stay null until their setters run; the Port Mappings button passes them on
	 * as they are, null included.
	 */
	private ServiceReferenceDescriptor descriptor = null;
	private ServiceRef serviceRef = null;
	private UITitledTextField wsdlOverride;
	private UIDialog parentDialog;

	WSRefInspectorPaneDialog(UIDialog parent, boolean modal, String mode) {
	    super(parent, modal);
	    parentDialog = parent;
	    setTitle(TITLE);
	    UITitledBox content = new UITitledBox(null, false);
	    // Set before the two addWithGBConstraints calls below so the rows keep their own height
	    // and stretch across the width.
	    content.getGBConstraints().weighty = 0.0;
	    content.getGBConstraints().fill = GridBagConstraints.HORIZONTAL;
	    wsdlOverride = new UITitledTextField(WSDL_OVERRIDE, false);
	    wsdlOverride.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			// Before setSunDescriptor, or after it was given null, typed text is not stored
			// anywhere.
			if (serviceRef != null) {
			    String v = wsdlOverride.getText().trim();
			    // Blank input is stored as null rather than "": "   " becomes null, while " a.wsdl
			    // " becomes "a.wsdl".
			    serviceRef.setValue(WSDL_OVERRIDE_VALUE, v.equals("") ? null : v);
			}
		    }
		});
	    content.addWithGBConstraints(wsdlOverride);
	    content.addWithGBConstraints(new UIButton(PORT_MAPPINGS, new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			// Opens the port-mapping dialog owned by this one and passes it whatever descriptor
			// and serviceRef are set at click time.
			WSPortMapping.newDialog(WSRefInspectorPaneDialog.this)
			    .showDialog(descriptor, serviceRef);
		    }
		}));
	    UIControlButtonBox box = new UIControlButtonBox(null, false);
	    box.setControlButtonLocation(UIControlButtonBox.BOTTOM_RIGHT);
	    box.setView(content);
	    box.addControlButton(UIButton.createCloseButton(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			// fireUpdate runs while the dialog is still visible and serviceRef is still set,
			// before the dialog hides.
			wsdlOverride.fireUpdate();
			setVisible(false);
		    }
		}));
	    getContentBox().addWithGBConstraints(box);
	    setSize(480, 200);
	}

	public void setDescriptor(ServiceReferenceDescriptor d) {
	    descriptor = d;
	}

	public void setSunDescriptor(ServiceRef ref) {
	    serviceRef = ref;
	    // A null ref, or a ref without an override value, shows an empty field.
	    String v = (ref == null) ? null : ref.getValue(WSDL_OVERRIDE_VALUE);
	    wsdlOverride.setText((v == null) ? "" : v);
	    // The dialog is placed over its parent each time a reference is set, so this should happen
	    // before the dialog is shown.
	    setLocationRelativeTo(parentDialog);
	}
    }
}
