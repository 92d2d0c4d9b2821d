/*
 * Provides the Swing inspector pane for editing an entity bean descriptor: its persistence type
 * (bean-managed, CMP 1.1 or CMP 2.0), persisted fields, abstract schema name, EJB-QL finders,
 * primary key class and field, and reentrancy. setDescriptor stores the descriptor and calls
 * invokeRefresh; refresh copies descriptor values into the widgets and then calls
 * refreshCMPFields, which rebuilds the field checkbox list and the primary key field choices. The
 * widget listeners write user edits straight back into the shared descriptor field. In wizard
 * mode, a persistence type change can swap that field for a new BMP or CMP descriptor and pass it
 * to the owning wizard. The isAdjusting flag makes savePrimKey ignore combo events while
 * refreshCMPFields is filling the widgets.
 */
package com.sun.enterprise.tools.deployment.ui.ejb;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbCMPEntityDescriptor;
import com.sun.enterprise.deployment.EjbEntityDescriptor;
import com.sun.enterprise.deployment.FieldDescriptor;
import com.sun.enterprise.deployment.PersistenceDescriptor;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorTools;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UICheckBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIRadioButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledCheckBoxList;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledComboBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;

/**
 * This is our inspector panel for EjbEntity
 *
 */
public class EjbEntityInspector extends InspectorPane
{
    /**
     * Each label below is looked up by key, with the second argument as the default text.
     */
    private static LocalStringManagerImpl localStrings = new LocalStringManagerImpl(EjbEntityInspector.class);

    private static String TOOLTIP = localStrings.getLocalString("ui.ejbentityinspector.tooltip",
                                                               "EntityBean information");

	private static String CMP_TOOLTIP = localStrings.getLocalString("ui.ejbentityinspector.tooltip.cmp",
																 "Container managed fields");

    private static String PERSISTENCE_MGMT = localStrings.getLocalString(
        "ui.ejbentityinspector.persistence.title",
        "Persistence Management");

    private static String PERSISTENCE_MGMT_ACC_DSC = localStrings.getLocalString(
        "at.ejbentityinspector.persistence.acc_dsc",
        "Choose type of Persistence management");

    /**
     * The three persistence labels are both the radio button texts and the values that the wizard
     * listener and refreshCMPFields compare with getSelectedItem, so the display strings also
     * drive the logic.
     */
    private static String PERSISTENCE_BMP = localStrings.getLocalString(
        "ui.ejbentityinspector.persistence.bean_managed",
        "Bean-Managed Persistence");
    private static String PERSISTENCE_CMP1 = localStrings.getLocalString(
        "ui.ejbentityinspector.persistence.cmp1_1",
        "Container-Managed Persistence (1.1)");
    private static String PERSISTENCE_CMP2 = localStrings.getLocalString(
        "ui.ejbentityinspector.persistence.cmp2_0",
        "Container-Managed Persistence (2.0)");

    private static String PERSISTENCE_TYPE = localStrings.getLocalString(
        "ui.newejbwizard.persistence.type",
        "Type:");

    private static String PRIMARY_KEY_CLASS = localStrings.getLocalString(
        "ui.ejbentityinspector.primary_key.class",
        "Primary Key Class:");

    private static String PRIMARY_KEY_CLASS_TOOLTIP =
        localStrings.getLocalString("at.ejbentityinspector.primarykeyclass.tooltip",
                                    "Specify Primary key class for Entity Bean");

    private static String PRIMARY_KEY_FIELD = localStrings.getLocalString(
        "ui.ejbentityinspector.primary_key.name",
        "Primary Key Field Name:");

    private static String PRIMARY_KEY_FIELD_TOOLTIP =
        localStrings.getLocalString("at.ejbentityinspector.primarykeyfieldname.tooltip",
                                    "Choose Primary key field");

    private static String REENTRANT = localStrings.getLocalString(
        "ui.ejbentityinspector.reentrant",
        "Reentrant");
    private static String REENTRANT_TOOLTIP =
        localStrings.getLocalString("at.ejbentityinspector.reentrant.tooltip",
                                    "Enable if Entity Bean is Reentrant");

    private static String ABSTRACT_SCHEMA = localStrings.getLocalString(
        "ui.ejbentityinspector.abstract_schema",
        "Abstract Schema Name:");
    private static String ABSTRACT_SCHEMA_TOOLTIP =
        localStrings.getLocalString("at.ejbentityinspector.abstract_schema.tooltip",
                                    "Specify Abstract Schema Name");

    private static String EJB_QL_BTN = localStrings.getLocalString(
        "ui.ejbentityinspector.ejb_ql_queries",
        "EJB-QL Queries...");

    private static String PERSISTED_FIELDS = localStrings.getLocalString(
        "ui.ejbentityinspector.persisted_fields",
        "Fields To Be Persisted");

    private static String TABNAME = localStrings.getLocalString(
        "ui.ejbentityinspector.tabname",
        "Entity");

    /**
     * Both help IDs hold the same value, so getHelpID returns "Entity" in either mode.
     */
    private static String wizardHelpID = "Entity";
    private static String deployHelpID = "Entity";


    // Our own descriptor
    private EjbEntityDescriptor descriptor = null;

    // Primary key class and primary key field selection
    private UITitledComboBox primKeyClassText = null;
    /**
     * Holds a " " entry meaning no key, followed by the display names of the fields currently
     * checked as persistent.
     */
    private UITitledComboBox primKeyFieldCombo = null;
    private UITitledTextField abstractSchemaName = null;
    private JButton finderSelectPB = null;
    /**
     * Created on the first press of the EJB-QL button and reused after that.
     */
    private FinderSelectDialog finderSelectDialog = null;
    private JCheckBox reentrantCB = null;
    private UITitledCheckBoxList cmpFieldBox = null;
    private JList cmpFieldList = null;
    private DefaultListModel cmpFieldListModel = null;
    private UITitledBox persistenceMgtPanel = null;
    /**
     * The user can change this radio box only in wizard mode; elsewhere it is read-only and only
     * mirrors the descriptor.
     */
    private UIRadioButtonBox persistenceType = null;

    // To control changes from within added actions
    private boolean isAdjusting = false;

    //
    // static factory method
    //
    public static InspectorPane newInspectorPane(String mode)
    {
        // The constructor is private, so this factory is the only way to create the pane; mode
        // selects wizard or deploy behaviour.
        return new EjbEntityInspector(mode);
    }

    public String getTabName()
    {
        return TABNAME;
    }

    public String getHelpID()
    {
        return (isWizardMode() ? wizardHelpID : deployHelpID);
    }

    //
    // What descriptor does this inspector use
    //
    public Class getDescriptorClass()
    {
        // setDescriptor accepts EjbEntityDescriptor and its subclasses such as
        // EjbCMPEntityDescriptor through its instanceof test.
        return EjbEntityDescriptor.class;
    }

    // Return our own descriptor
    public Descriptor getDescriptor()
    {
        return descriptor;
    }

    // set a new Descriptor
    public void setDescriptor(Descriptor obj)
    {
        // null and non-entity descriptors fail the instanceof test and clear the field without a
        // refresh, so the widgets keep showing their previous values.
        if(obj instanceof EjbEntityDescriptor)
        {
            descriptor = (EjbEntityDescriptor) obj;
            invokeRefresh();
        }
        else
        {
            descriptor = null;
        }
    }

    /**
     * Constructor creates and lays out the visual components
     */
    private EjbEntityInspector(String mode)
    {
        // Initialize
        GridBagConstraints c = new GridBagConstraints();
        GridBagLayout gridbag = new GridBagLayout();

        setLayout(gridbag);
        // The mode must be set before the isWizardMode checks below, which decide whether the
        // persistence type listener is installed.
        setInspectorMode(mode);

        setToolTipText(TOOLTIP);

        // Persistence type panel
        persistenceMgtPanel = new UITitledBox(
            PERSISTENCE_MGMT, true);
        persistenceMgtPanel.getAccessibleContext().
                            setAccessibleDescription(PERSISTENCE_MGMT_ACC_DSC);

        // Persistence type selection box
        persistenceType = new UIRadioButtonBox(PERSISTENCE_TYPE, false);
        // The order BMP, CMP 1.1, CMP 2.0 is the order of the radio buttons.
        Object [] persistenceTypes = {PERSISTENCE_BMP, PERSISTENCE_CMP1, PERSISTENCE_CMP2};
        persistenceType.setModel(persistenceTypes);

        if (isWizardMode())
        {
            // Converts the edited descriptor between bean-managed and container-managed forms
            // whenever the user picks another persistence type.
            persistenceType.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae)
                {
                    // The setSelectedItem call further down can fire this listener while
                    // descriptor is still null; this check turns that call into a no-op.
                    if(descriptor != null)
                    {
                        // changed persistence type
                        EjbEntityDescriptor newEjb = null;

                        String item = (String) persistenceType.getSelectedItem();

                        // The CMP test must come first: an EjbCMPEntityDescriptor also passes the
                        // EjbEntityDescriptor test. A CMP descriptor is therefore copied into a
                        // plain one, while a plain one is reused as is.
                        if(item.equals(PERSISTENCE_BMP))
                        {
                            // change to EjbEntityDescriptor
                            if(descriptor instanceof EjbCMPEntityDescriptor) // CMP -> BMP
                            {
                                newEjb = new EjbEntityDescriptor(descriptor);
                            }
                            else if(descriptor instanceof EjbEntityDescriptor)
                            {
                                newEjb = descriptor;
                            }
                            // A reused plain descriptor has its persistence type set again, which
                            // has no effect if it is already bean-managed.
                            newEjb.setPersistenceType(EjbEntityDescriptor.BEAN_PERSISTENCE);
                        }
                        else
                        {
                            // change to EjbCMPEntityDescriptor
                            if(descriptor instanceof EjbCMPEntityDescriptor)
                            {
                                // Already a cmp type
                                newEjb = (EjbCMPEntityDescriptor) descriptor;
                            }
                            else if(descriptor instanceof EjbEntityDescriptor)
                            {
                                newEjb = new EjbCMPEntityDescriptor(descriptor);
                            }

                            // Example: a BMP descriptor with CMP 1.1 chosen is copied into a new
                            // EjbCMPEntityDescriptor, given CMP_1_VERSION, and then swapped in
                            // below because the reference differs.
                            if(item.equals(PERSISTENCE_CMP1))
                            {
                                ((EjbCMPEntityDescriptor) newEjb).setCMPVersion(
                                    EjbCMPEntityDescriptor.CMP_1_VERSION);
                            }
                            else if(item.equals(PERSISTENCE_CMP2))
                            {
                                ((EjbCMPEntityDescriptor) newEjb).setCMPVersion(
                                    EjbCMPEntityDescriptor.CMP_2_VERSION);
                            }
                        }

                        // they point to diferent objects - we have to replace descriptor
                        if(newEjb != descriptor)
                        {
                            // replace bean descriptor
                            newEjb.replaceEntityDescriptor(descriptor);
                            // Extra attributes are copied from the old descriptor while it is
                            // still held, because the next line makes the new object the only one
                            // this pane references.
                            DescriptorTools.copyExtraAttributes(descriptor, newEjb);

                            descriptor = newEjb;

                            // This listener is installed only in wizard mode, so this test always
                            // passes here; the owner is cast to NewEjbWizard on that basis.
                            if(isWizardMode())
                            {
                                Print.dprintln("Replacing EJB Descriptor");

                                // modify current new bean wizard info
                                NewEjbWizard ejbw = (NewEjbWizard) getOwner();
                                // Without this call the wizard would keep editing the old
                                // descriptor, which this pane no longer edits.
                                ejbw.setCurrentEjbDescriptor(descriptor);
                            }
                        }
                        // Runs even when no replacement occurred, so switching an existing CMP
                        // descriptor between 1.1 and 2.0 still updates the schema name field, the
                        // finder button and the field list.
                        refreshCMPFields();
                    }
                }
            });
            // Runs after the listener is added, but the descriptor is still null, so only the
            // radio selection changes.
            persistenceType.setSelectedItem(PERSISTENCE_CMP2);  //Initialise it to be PERSISTENCE_CMP2
            persistenceType.setReadOnly(false);                 //It should be clickable
       } else {
            persistenceType.setReadOnly(true);
       }

        c.weightx = 0.5;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        // A new GridBagConstraints starts with zero insets, so this indents the radio box by 15
        // pixels.
        c.insets.left += 15;
        persistenceMgtPanel.add(persistenceType, c);

        // CMP Field List
        cmpFieldBox = new UITitledCheckBoxList(null, true);
        cmpFieldBox.setHeaderText(PERSISTED_FIELDS);

        // Starts from the panel's own constraints copy, so the extra 15 pixels are added to
        // whatever left inset that copy already carries.
        GridBagConstraints gbc =
                        persistenceMgtPanel.getGBConstraintsCopy();

		gbc.weightx = 0.5;
        gbc.weighty = 0.5;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets.left += 15;
        persistenceMgtPanel.add(cmpFieldBox, gbc);

        cmpFieldBox.setToolTipText(CMP_TOOLTIP);
        // Checking a field adds it to the CMP fields and to the primary key choices; unchecking
        // removes it from both. The cast below relies on refreshCMPFields enabling this box only
        // for container-managed descriptors.
        cmpFieldBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
			{
				UITitledCheckBoxList listBox =
					cmpFieldBox;
				FieldDescriptor fieldDesc =	(FieldDescriptor)
						listBox.getSelectedCheckBoxData();
                if(fieldDesc != null)
                {
                    DefaultComboBoxModel dcbm = (DefaultComboBoxModel)
                        primKeyFieldCombo.getModel();
					PersistenceDescriptor pers =
                        ((EjbCMPEntityDescriptor) descriptor).getPersistenceDescriptor();
                    // The display name is the link between a checkbox, a combo entry and the
                    // primary key field descriptor.
                    String field = fieldDesc.getDisplayName();
                    if(listBox.getSelectedCheckBoxState())
                    {
                        pers.addCMPField(fieldDesc);
                        dcbm.addElement(field);
                    }
                    else
                    {
                        pers.removeCMPField(fieldDesc);
                        dcbm.removeElement(field);
                        // If the removed name was the selected key, the model's selection moves,
                        // and savePrimKey stores whatever is now selected, or clears the key if it
                        // is the " " entry.
                        savePrimKey(); // have to be sure its removed
                    }
					// Any change to the persisted field set clears the SQL statement of every
					// method that has one.
					resetContainerMethodSQL(descriptor, null);
                    descriptor.changed();
                }
			}
		});
		cmpFieldBox.setControlButtonAnchor(GridBagConstraints.SOUTH);
        abstractSchemaName = new UITitledTextField(ABSTRACT_SCHEMA, false);
        abstractSchemaName.setToolTipText(ABSTRACT_SCHEMA_TOOLTIP);
        // Applies only to CMP descriptors. An empty entry is rejected: if the user clears the text
        // and confirms, the descriptor's current schema name is written back into the field.
        abstractSchemaName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                if(descriptor instanceof EjbCMPEntityDescriptor)
                {
                    EjbCMPEntityDescriptor d = (EjbCMPEntityDescriptor) descriptor;
                    if(!abstractSchemaName.getText().equals(""))
                        d.setAbstractSchemaName(abstractSchemaName.getText());
                    else
                        abstractSchemaName.setText(d.getAbstractSchemaName());
                }
            }
        });
        cmpFieldBox.addControlComponent(abstractSchemaName);
        finderSelectPB = new UIButton(EJB_QL_BTN, 'F');
        finderSelectPB.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent e )
            {
                // The dialog is built once, but it receives the descriptor on every press, so it
                // follows a descriptor replaced by the wizard listener.
                if( finderSelectDialog == null )
                {
                    finderSelectDialog = new FinderSelectDialog( finderSelectPB );
                }
                finderSelectDialog.setDescriptor(descriptor);

                finderSelectDialog.show();
            }
        } );

        cmpFieldBox.addControlButton(finderSelectPB);

        // The persistence panel takes row 0 across two columns and gets the only vertical weight
        // among the rows, so it absorbs extra height.
        c.weightx = 0.5;
        c.weighty = 0.5;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.insets = new Insets(5, 5, 5, 5); //top, left, bottom, right
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        gridbag.setConstraints(persistenceMgtPanel, c);
        add(persistenceMgtPanel);

        // Primary key class - required for all beans
        primKeyClassText = new UITitledComboBox(PRIMARY_KEY_CLASS, false);
        primKeyClassText.setToolTipText(PRIMARY_KEY_CLASS_TOOLTIP);
		primKeyClassText.setRequired(true);
		primKeyClassText.setEditable(true);
        // The empty first entry means no class chosen, which hasRequiredPrimaryKeyClass reports as
        // missing; the combo is editable, so any other class name can be typed in.
        String [] classes = {"", "java.lang.String", "java.lang.Object"};
        primKeyClassText.setModel(classes);
        primKeyClassText.setSelectedItem("");

        // Changing the key class clears every stored SQL statement, just as changing the persisted
        // fields does.
        primKeyClassText.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent ae )
            {
                descriptor.setPrimaryKeyClassName(primKeyClassText.getText());
				resetContainerMethodSQL(descriptor, null);
            }
        });

        c.weightx = 0.5;
        c.weighty = 0.0;
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(2, 10, 2, 5);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.CENTER;
        gridbag.setConstraints(primKeyClassText, c);
        add(primKeyClassText);

        // Primary key field  - required for CMP
        primKeyFieldCombo = new UITitledComboBox(PRIMARY_KEY_FIELD, false);
        primKeyFieldCombo.setToolTipText(PRIMARY_KEY_FIELD_TOOLTIP);
		primKeyFieldCombo.setRequired(true);
        // Events fired while refreshCMPFields fills this combo reach savePrimKey too, but the
        // isAdjusting guard there drops them.
        primKeyFieldCombo.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent ae )
            {
                savePrimKey();
            }
        });

        c.weightx = 0.5;
        c.weighty = 0.0;
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(2, 10, 7, 5);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.CENTER;
        // Row 2 uses add with constraints instead of setConstraints plus add; for a GridBagLayout
        // the effect is the same.
        add(primKeyFieldCombo, c);

        // Reentrant checkbox
        reentrantCB = new UICheckBox(REENTRANT, 'r');
        reentrantCB.setToolTipText(REENTRANT_TOOLTIP);
        reentrantCB.setSelected(false);
        // Writes the checkbox state straight into the descriptor on each click.
        reentrantCB.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                descriptor.setReentrant(reentrantCB.isSelected());
            }
        });

        // Row 3 keeps the checkbox at its natural size, anchored to the left edge.
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(5, 20, 5, 30);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(reentrantCB, c);
        add(reentrantCB);
    }

    /*
     * Checks that the abstract schema name is given where it is required
     */
    public boolean hasRequiredAbstractSchemaName()
    {
        // This only for 20 and not 11
        if(PERSISTENCE_CMP2.equals(persistenceType.getSelectedItem()))
            return !abstractSchemaName.getText().equals("");
        else
			return true; // always true for 11
    }

    /**
     * Returns false only while the class combo text is the empty string; any other text, even
     * spaces, counts as given.
     */
    public boolean hasRequiredPrimaryKeyClass()
    {
        return !primKeyClassText.getText().equals("");
    }

    /*
     * Refresh our persistence fields
     */
    public void refresh()
    {
        if(descriptor == null) return;

        // Seeds the schema name from the descriptor's display name only when the field is empty.
        // refreshCMPFields then overwrites it for every CMP descriptor, so the seed remains only
        // for bean-managed ones.
        if(abstractSchemaName.getText().equals(""))
            abstractSchemaName.setText(DescriptorTools.getDisplayName(descriptor));

        // Primary key class and reentrancy
        primKeyClassText.setText(descriptor.getPrimaryKeyClassName());
        reentrantCB.setSelected(descriptor.isReentrant());

        // Edit the fields if Container Managed Persistence
		refreshCMPFields();
    }

	/**
	 * Rebuilds the persistence widgets from the descriptor's persistence type, with three cases:
	 * bean-managed, container-managed, or an unknown type.
	 */
	private void refreshCMPFields()
	{
		if(descriptor == null) return;

        // Clear our list
        isAdjusting = true;
        // The leading " " entry is the no-key choice; savePrimKey trims it to empty and stores a
        // null key field.
        Vector primKeyFields = new Vector();
        primKeyFields.add(" ");

        // Bean-managed persistence has no CMP fields
        if(descriptor.getPersistenceType().equals(EjbEntityDescriptor.BEAN_PERSISTENCE))
        {
            // Bean-managed beans have no CMP fields, so the list is emptied and the key field
            // combo disabled.
            cmpFieldBox.setEnabled(false);
            cmpFieldBox.clearList();
            primKeyFieldCombo.setEnabled(false);
            persistenceType.setSelectedItem(PERSISTENCE_BMP);
        }
        else if(descriptor.getPersistenceType().equals(EjbEntityDescriptor.CONTAINER_PERSISTENCE))
        {
            EjbCMPEntityDescriptor cmpDescriptor = (EjbCMPEntityDescriptor) descriptor;
            cmpFieldBox.setEnabled(true);
            cmpFieldBox.clearList();

          /* Set Persistence type for the descriptor */
          if(cmpDescriptor.isEJB20())
          {
             // Only CMP 2.0 uses an abstract schema name and EJB-QL finders, so their controls are
             // enabled in this branch only.
             persistenceType.setSelectedItem(PERSISTENCE_CMP2);
             abstractSchemaName.setEnabled(true);
             abstractSchemaName.setText(cmpDescriptor.getAbstractSchemaName());
             finderSelectPB.setEnabled(true);
          } else {
             persistenceType.setSelectedItem(PERSISTENCE_CMP1);
             abstractSchemaName.setEnabled(false);
             abstractSchemaName.setText("");
             finderSelectPB.setEnabled(false);
          }

          PersistenceDescriptor pers = cmpDescriptor.getPersistenceDescriptor();

          Vector allFields = new Vector(pers.getCMPFields());

          try {
             // Get all fields
             if(cmpDescriptor.isEJB20())
             {
                allFields = new Vector();
					// For CMP 2.0, fields are derived from the bean class loaded through the
					// bundle's class loader rather than read from the descriptor.
					ClassLoader cl = descriptor.getEjbBundleDescriptor().getClassLoader();
					Class ejbClass = cl.loadClass(descriptor.getEjbClassName());

                // Find getters and setters
                Method meth[] = ejbClass.getMethods();
                // A public method counts as a field accessor when its name is longer than "get"
                // and a public method named with "set" plus the same suffix exists. Example:
                // getName with setName gives "name", while getClass, which has no setClass, is
                // skipped.
                for(int i = 0; i < meth.length; i++)
                {
                   String mn = meth[i].getName();
                   if(mn.length()>3 && mn.startsWith("get")) {
                      // see if its a valid setter
                      String mnset = "set"+mn.substring(3);
                      for(int j = 0; j < meth.length; j++)
                      {
                         if(mnset.equals( meth[j].getName() ) ){
                            // lower-case the 4th letter
                            String fn = mn.substring(3,4).toLowerCase()+mn.substring(4);
                            allFields.add( new FieldDescriptor(fn) );
                            break;
                         }
                      }
                   }
                }
               } else {
                  // For CMP 1.1, the candidate fields come from the descriptor itself.
                  allFields = descriptor.getFieldDescriptors();
                }
             }
             catch(Throwable t)
             {
                // Any failure, such as a missing class or class loader, leaves an empty candidate
                // list. A descriptor without an application gets a short debug line; other
                // failures get a stack trace.
                if ( descriptor.getApplication() == null ) {
                  Print.dprintln("descriptor application is NULL!");
                } else {
                Print.printStackTrace("Problem getting field descriptors", t);
             }
             allFields = new Vector();
             }

             if(allFields.size() == 0)
			 {
				Print.dprintln("No FieldDescriptors found.");
			 }

            // Each candidate becomes a checkbox, checked when the persistence descriptor already
            // lists it as a CMP field; only checked names are offered as primary key fields.
            for(int i = 0; i < allFields.size(); i++)
            {
                FieldDescriptor fieldDesc = (FieldDescriptor) allFields.elementAt(i);
                boolean isCMPField = pers.isCMPField(fieldDesc.getDisplayName());

				cmpFieldBox.addCheckBoxItem(fieldDesc.getDisplayName(),
					isCMPField, fieldDesc);
				if (isCMPField) primKeyFields.add(fieldDesc.getDisplayName());
            }
            primKeyFieldCombo.setEnabled(true);
            // The model is replaced and reselected while isAdjusting is still true, so any combo
            // events fired here do not write back to the descriptor.
            primKeyFieldCombo.setModel(primKeyFields);
            if (cmpDescriptor.getPrimaryKeyFieldDesc() == null)
            {
                // A descriptor without a key field selects the blank entry. A key name that is no
                // longer a checked field is not in the model.
                primKeyFieldCombo.setSelectedItem(" ");
            }
            else
            {
			    primKeyFieldCombo.setSelectedItem(
					cmpDescriptor.getPrimaryKeyFieldDesc().getDisplayName());
            }
        }
        else  // unknown persistence type
        {
            // An unrecognized persistence type shows no radio selection and disables both field
            // widgets.
            persistenceType.setSelectedItem(" ");
            cmpFieldBox.setEnabled(false);
            cmpFieldBox.clearList();
            primKeyFieldCombo.setEnabled(false);
        }

        // Reapplied after the selections above, which keeps the radio box editable only in wizard
        // mode.
        persistenceType.setReadOnly( !isWizardMode());

        isAdjusting = false;
	}

    // Save this away
    private void savePrimKey()
    {
        // Does nothing while refreshCMPFields is filling the widgets, and does nothing for
        // bean-managed descriptors, which have no key field.
        if(!isAdjusting &&
           descriptor.getPersistenceType().equals(EjbEntityDescriptor.CONTAINER_PERSISTENCE))
        {
            String field = (String) primKeyFieldCombo.getSelectedItem();

            // Set the new prim key if different
            EjbCMPEntityDescriptor desc = (EjbCMPEntityDescriptor) descriptor;
            FieldDescriptor oldField = desc.getPrimaryKeyFieldDesc();
            // Only a real change is stored, judged by display name. Example: with key "id" stored
            // and "name" selected, a new FieldDescriptor("name", "") replaces it and all SQL is
            // cleared. When no key is stored, even the blank choice is written (as null) and the
            // SQL cleared.
            if(oldField == null || !oldField.getDisplayName().equals(field))
            {
                // the blank " " entry means no primary key field
                FieldDescriptor newField = (( field == null || field.trim().equals("") )?
                             null : new FieldDescriptor(field, ""));
                desc.setPrimaryKeyFieldDesc(newField);
				resetContainerMethodSQL(desc, null);
            }
        }
    }

	/* reset SQL for Container-Managed persistence */
	public static void resetContainerMethodSQL(
		EjbEntityDescriptor ejb, String method)
	{
        // Non-CMP descriptors are left alone. A null method clears the SQL of every method that
        // has a statement; otherwise only the named method's SQL is cleared.
        if(ejb instanceof EjbCMPEntityDescriptor)
		{
			EjbCMPEntityDescriptor cmp = (EjbCMPEntityDescriptor) ejb;
			PersistenceDescriptor pers = cmp.getPersistenceDescriptor();

			if(method == null)
			{
				// The set of methods is read from the persistence descriptor, and each method's
				// statement is set to null in turn.
				Iterator i = pers.getAllSqlStatementedMethods().iterator();
				while(i.hasNext())
				{
					pers.setSqlStatementFor((String) i.next(), null);
				}
			}
			else
			{
				pers.setSqlStatementFor(method, null);
			}
		}
	}
}
