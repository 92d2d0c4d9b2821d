/*
 * Edits a message-driven bean's messaging type, destination type and message destination link.
 * Each control writes its value into the descriptor when it fires an action and then calls changed
 * on it. refresh works the other way: it fills the controls from the descriptor, first storing the
 * JMS MessageListener and Queue defaults when those values are missing. setEjbClasses supplies the
 * messaging-type choices from class names, and the destination choices come from the message
 * destinations of the bean's EJB bundle.
 */
package com.sun.enterprise.tools.deployment.ui.ejb;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbMessageBeanDescriptor;
import com.sun.enterprise.deployment.MessageDestinationDescriptor;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIRadioButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledComboBox;
import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Message-driven bean settings: the messaging (listener) type, the destination type and the
 * message destination the bean consumes from.
 */
public class EjbMessageInspector extends InspectorPane {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(EjbMessageInspector.class);

    private static final String TABNAME =
	localStrings.getLocalString("ui.ejbmessageinspector.tabname", "Message-Driven Bean");
    private static final String MESSAGING_TYPE =
	localStrings.getLocalString("ui.ejbmessageinspector.messaging_type", "Messaging Type:");
    private static final String DESTINATION_TYPE =
	localStrings.getLocalString("ui.ejbmessageinspector.destination_type", "Destination Type:");
    private static final String DESTINATION =
	localStrings.getLocalString("ui.ejbmessageinspector.destination", "Message Destination:");
    /**
     * The radio items are the JMS type names themselves, so the selected item is stored as the
     * destination type unchanged.
     */
    private static final String QUEUE = "javax.jms.Queue";
    private static final String TOPIC = "javax.jms.Topic";
    private static final String DEFAULT_LISTENER = "javax.jms.MessageListener";

    private EjbMessageBeanDescriptor descriptor = null;
    private UITitledComboBox messagingType;
    private UIRadioButtonBox destinationType;
    private UITitledComboBox destination;

    public static InspectorPane newInspectorPane(String mode) {
	return new EjbMessageInspector(mode);
    }

    private EjbMessageInspector(String mode) {
	setInspectorMode(mode);
	setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();
	c.gridx = 0;
	c.gridy = GridBagConstraints.RELATIVE;
	c.weightx = 1.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets(3, 5, 3, 5);
	messagingType = new UITitledComboBox(MESSAGING_TYPE, false);
	messagingType.setEditable(true);
	messagingType.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    if (descriptor != null) {
			// The trimmed text is stored even when empty; a later refresh replaces an empty
			// messaging type with the default.
			descriptor.setMessagingType(messagingType.getText().trim());
			descriptor.changed();
		    }
		}
	    });
	add(messagingType, c);
	destinationType = new UIRadioButtonBox(DESTINATION_TYPE, true);
	destinationType.setModel(new Object[] { QUEUE, TOPIC });
	destinationType.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    if (descriptor != null) {
			descriptor.setDestinationType((String) destinationType.getSelectedItem());
			descriptor.changed();
		    }
		}
	    });
	add(destinationType, c);
	destination = new UITitledComboBox(DESTINATION, false);
	destination.setEditable(true);
	destination.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    if (descriptor != null) {
			String n = destination.getText().trim();
			// An empty entry is stored as null, which clears the link.
			descriptor.setMessageDestinationLinkName(n.equals("") ? null : n);
			descriptor.changed();
		    }
		}
	    });
	add(destination, c);
	c.weighty = 1.0;
	add(new JPanel(), c);
    }

    public String getTabName() {
	return TABNAME;
    }

    public Class getDescriptorClass() {
	return EjbMessageBeanDescriptor.class;
    }

    public Descriptor getDescriptor() {
	return descriptor;
    }

    public void setDescriptor(Descriptor d) {
	descriptor = (d instanceof EjbMessageBeanDescriptor) ? (EjbMessageBeanDescriptor) d : null;
	invokeRefresh();
    }

    /** Offers the listener interfaces found among the bean's classes as messaging types. */
    public void setEjbClasses(Object classes) {
	// The default listener always comes first. Each class name ending in "Listener" is added once,
	// in list order. Example: ["a.OrderListener", "a.OrderBean"] gives [javax.jms.MessageListener,
	// a.OrderListener]. Input that is not a Vector leaves only the default, and String.valueOf
	// turns non-string elements into text.
	Vector types = new Vector();
	types.add(DEFAULT_LISTENER);
	if (classes instanceof Vector) {
	    for (Iterator i = ((Vector) classes).iterator(); i.hasNext();) {
		String n = String.valueOf(i.next());
		if (n.endsWith("Listener") && !types.contains(n)) {
		    types.add(n);
		}
	    }
	}
	messagingType.setModel(types);
    }

    public void refresh() {
	if (descriptor == null) {
	    return;
	}
	String mt = descriptor.getMessagingType();
	// A null or empty messaging type is replaced in the descriptor itself, not only in the box.
	if (mt == null || mt.equals("")) {
	    descriptor.setMessagingType(DEFAULT_LISTENER);
	    mt = DEFAULT_LISTENER;
	}
	messagingType.setSelectedItem(mt);
	String dt = descriptor.getDestinationType();
	// Only null is replaced here; an empty destination type is kept as it is.
	if (dt == null) {
	    descriptor.setDestinationType(QUEUE);
	    dt = QUEUE;
	}
	destinationType.setSelectedItem(dt);
	Vector names = new Vector();
	// Without a bundle, the destination list is empty, but the current link name is still selected
	// below.
	if (descriptor.getEjbBundleDescriptor() != null) {
	    for (Iterator i = descriptor.getEjbBundleDescriptor().getMessageDestinations().iterator(); i.hasNext();) {
		names.add(((MessageDestinationDescriptor) i.next()).getName());
	    }
	}
	destination.setModel(names);
	destination.setSelectedItem(descriptor.getMessageDestinationLinkName());
    }
}
