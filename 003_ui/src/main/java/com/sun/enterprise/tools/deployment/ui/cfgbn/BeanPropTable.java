package com.sun.enterprise.tools.deployment.ui.cfgbn;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.UIUtils;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledComboBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTable;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/*
 * A Table View of a single Bean Object's properties
 */
public class BeanPropTable extends UITitledTable{

    private static LocalStringManagerImpl localStrings =
        new LocalStringManagerImpl(BeanPropTable.class);

    // Column Head
    private static String COL_PROPERTY = "Property";
    private static String COL_TYPE = "Type"; 
    private static String COL_VALUE = "Value"; 
	
	// The Bean instance
    private Object bean = null;
 
	// The Bean metadata 
	private BeanInfo beanInfo    = null;
	
	// The Bean properties (name, value pairs)
	private PropertyDescriptor[] beanProps = null;
	private BeanTable            beanView = null;
	private BeanTableModel       beanModel = null;

	public BeanPropTable(String treeTitle, boolean addShadow, Object bean){
		super(treeTitle, addShadow);
        
        this.bean = bean;
		
		// Setup the Table and Table Model 
		beanModel = new BeanTableModel(); 
		beanView  = new BeanTable(beanModel);
		setTableView(beanView);

		// Setup the BeanInfo
		if (this.bean==null) // No bean: show sample debug properties
		{
			try
			{
				DebugPropDescriptor[] bp = new DebugPropDescriptor[7];
				bp[0] = new DebugPropDescriptor("Boolean",  Boolean.TRUE);
				bp[1] = new DebugPropDescriptor("Integer",  new Integer(42));
				bp[2] = new DebugPropDescriptor("String",   "Hello World");
				bp[3] = new DebugPropDescriptor("Float",    new Float(56));
				bp[4] = new DebugPropDescriptor("Double",   new Double(97));
				bp[5] = new DebugPropDescriptor("Combo", "Red", 
                    new String[] {"Red", "Blue", "Green"});
	
				bp[6] = new DebugPropDescriptor("String[]", 
                    new String[] {"Red", "Blue", "Green"});
				
				// Array covariance lets the DebugPropDescriptor array serve as
				// PropertyDescriptor[]. If any constructor throws, beanProps stays null.
				beanProps = (PropertyDescriptor[])bp;
			} 
			catch (Throwable t) {
				Print.dprintln("Unable to create DebugPropDescriptor: " + t);
			}
		} else {
		try {
			beanInfo = Introspector.getBeanInfo(this.bean.getClass());
			if (beanInfo != null) {
				beanProps = beanInfo.getPropertyDescriptors();
			}
		} catch (IntrospectionException ie) {
			Print.dprintln("Unable to introspect BeanInfo: " + 
                UIUtils.debugClassName(bean));
		}
		}
		
		// beanProps is null when introspection failed or the debug descriptors could not be built.
		beanView.updateTableData(beanProps);
	}	
	
	protected Object getProperty(PropertyDescriptor pd){
		if (pd instanceof DebugPropDescriptor)
	        return ((DebugPropDescriptor)pd).getDebugValue();
		
		// The property value may not be present
		if (pd.getReadMethod()!=null) {
			try {
				// A null argument array invokes the no-argument getter.
				return pd.getReadMethod().invoke(bean, null);
			} catch (InvocationTargetException ite)	{
					// Unwrap the exception if possible...
					Throwable cause = ite.getCause();
					Print.dprintStackTrace("Unable to get value: " + 
						pd.getName(), cause);
				} catch (Throwable t) {
					Print.dprintStackTrace("Unable to get value: " + 
                        pd.getName(), t);
				}
		}
		
		// The property is either not readable or could not be read
		return null;
	}

	protected void setProperty(PropertyDescriptor pd, Object value){
		if (pd instanceof DebugPropDescriptor) {
	        ((DebugPropDescriptor)pd).setDebugValue(value);
		} else {
			// The property value may not be present
			if (pd.getWriteMethod()!=null) {
				try {
					pd.getWriteMethod().invoke(bean, value);
				} catch (InvocationTargetException ite)	{
					Throwable cause = ite.getCause();
					Print.dprintStackTrace("Unable to set value: " + 
						pd.getName(), cause);
				} catch (Throwable t) {
					Print.dprintStackTrace("Unable to set value: " + 
                        pd.getName(), t);
				}
			}
			
			// A property without a write method is left unchanged
		}
	}	
	
	// ------------------------------------------------------------------------
	protected class BeanTableModel extends InspectorTableModel {
		public BeanTableModel() {
			super(new String[] { 
				BeanPropTable.COL_PROPERTY, 
				BeanPropTable.COL_TYPE, 
				BeanPropTable.COL_VALUE 
			});
		}
		
		// Only the Property Value column is editable for this browser
		public boolean isCellEditable(int row, int col){
			// Editability follows getCellEditor. A value-column cell is editable only when an
			// editor exists for its property, and that lookup caches its result per property name.
			return (col == 2) && getInspectorTable().getCellEditor(row, col) != null;
		}
        
        // Gets the Object Value for the Reference and Column
        public Object getObjectValue(Object ref, int col){
			PropertyDescriptor pd = (PropertyDescriptor)ref;
			Object value = "";
			
			switch (col) {
				case 0: 
					value = pd.getDisplayName();
					// Check if the PropertyDescriptor has a "hidden" attribute
					if (pd.isHidden()) 
						value = "H]" + value;
					break;
				case 1: 
					Class type = pd.getPropertyType();
					String cn = (type != null) ? type.getName() : "?";
					
					// Improve readability of array types
                    if (cn.startsWith("[L")) {
                        // Object array class names such as "[Ljava.lang.String;" become
                        // "java.lang.String[]", and then "String[]" below. Primitive arrays such
                        // as "[I" and nested arrays starting with "[[" do not match and keep the
                        // raw name.
                        int start = 2;
                        int end = cn.length() - ((cn.endsWith(";")) ? 1 : 0);
                        cn = cn.substring(start, end) + "[]";
                    }
			
					// Reduce java.lang prefix to improve readability
					if (cn.startsWith("java.lang.")) {
						// Only the leading package text is stripped, so "java.lang.reflect.Method"
						// becomes "reflect.Method".
						value = cn.substring("java.lang.".length());
					} else {
						value = cn;
					}
					break;
				case 2: 
					Class vclass = pd.getPropertyType();
					Object bp = getProperty(pd); 
					if (bp == null) {
						value = "<null>";	
					}
					else if (bp instanceof String) {
						value = (String)bp;
					}
					else if (vclass.equals(classClass != null? classClass 
												: (classClass = classForName("java.lang.Class"))) && bp instanceof Class) {
						// Extract the Classname value instead of the object
						value = ((Class)bp).getName();
					}
					else if (bp instanceof Object[]) {
						Object[] items = (Object[])bp;
						if (items.length > 0) {
							// An array holding "Red", "Blue" and "Green" renders as "[ Red | Blue
							// | Green ]". A zero-length array shows "<empty>" and a null value
							// shows "<null>".
							StringBuffer v = new StringBuffer();
							v.append("[ ");
							for (int i = 0; i < items.length; i++) {
								if (i > 0)
									v.append(" | ");
								String s = String.valueOf(items[i]); 
								v.append(s);
							}
							v.append(" ]");
							
							value = v.toString();
						} else {
							value = "<empty>";
						}
					} else {
						value = bp.toString();
					}
					break;
			}
			return value;
        }
	
        // Set back the new value in the Object's Descriptor
        public void setObjectValue(Object ref, int col, Object newValue){
			// Only the value column is ever written back to the bean.
			if (col != 2)
				return;
			
			setProperty((PropertyDescriptor)ref, newValue);
        }

	}
	
	// ------------------------------------------------------------------------
	protected class BeanTable extends InspectorTable 
    {
		public BeanTable(BeanTableModel bm)
		{
			super(bm);
		}
		
		private Hashtable renderMap = new Hashtable();
		public TableCellRenderer getCellRenderer(int row, int col)
		{
            if (col != 2) {
                return super.getCellRenderer(row, col);
            }
            
            PropertyDescriptor ref = (PropertyDescriptor)getRowObject(row);

            // Get the PropertyEditor for the target class, if any 
            PropertyEditor pe = getPropertyEditorFor(ref);
            // getPropertyEditorFor may create a new editor on every render call. Only the first
            // one per property name is kept inside a cached renderer.
            TableCellRenderer tcr = null;
            if ((pe == null) || !pe.isPaintable())
            {
                // Create renderer based on the column object class
                Object value = super.getObjectValue(ref, col);
                // A null value falls back to the String renderer. Non-paintable renderers are
                // cached per value class.
                Class valueClass = (value != null) ? value.getClass() 
						: stringClass != null? stringClass 
												: (stringClass = classForName("java.lang.String"));
                Object key = valueClass;
                tcr = (TableCellRenderer)renderMap.get(key);
                if (tcr == null)
                {
                    tcr = new BeanCellRenderer(super.getDefaultRenderer((Class)key));
                    renderMap.put(key, tcr);
                }
            } 
            else {
                // We have a renderer for this propertyEditor instance
                // But, we have to create one each for different property
                // type, since Property Menu will mask the reference 1:1
                Object v = ref.getName();
                // Paintable editors are cached under the property name, a String, while the branch
                // above uses Class keys. Both kinds can therefore share renderMap without
                // colliding.
                tcr = (TableCellRenderer)renderMap.get(v);
                if (tcr == null) {
                    tcr = new BeanCellRenderer(pe);
                    renderMap.put(v, tcr);
                }
                ((BeanCellRenderer)tcr).propEditor.setValue(getProperty(ref));
            }
 
            return tcr;
		}
		
		/**
		 * Inner class to handle cell renderers
		 */
		private class BeanCellRenderer extends InspectorCellRenderer
		{
			private PropertyEditor propEditor = null;
			private JLabel         rendererComp = null; 
	
			public BeanCellRenderer(TableCellRenderer tcr)
			{
				super();
				setDelegate(tcr);
			}
            
			public BeanCellRenderer(PropertyEditor pe)
			{
				super();
                if (pe.isPaintable()) {
					propEditor = pe;

					// Use JLabel, which would be filled in at the time of getting the 
					// Renderer to use Opacity from the Table 
					rendererComp = new JLabel() { 
						protected void paintComponent(Graphics g) {
							super.paintComponent(g);
							// The label paints its own background first, then the PropertyEditor
							// draws its value over it within the label's bounds.
							propEditor.paintValue(g, this.getBounds());
						}
					}; 
					
					// The paintValue method would take the graphics features (Color/Font)
					// from it's property to paint, which will be merged with the effects
					// from getTableCellRenderer line: table.setForegroundColor and 
					// table.setBackgroundColor
					TableCellRenderer tcr = new TableCellRenderer() {
						public Component getTableCellRendererComponent(JTable t, Object v, 
								boolean s, boolean f, int r, int c) {
							// Every cell handled by this renderer gets the same label. The cell
							// value v is not used; the editor paints whatever value it holds.
							return rendererComp; 
						}
					};
					
					setDelegate(tcr);
				} else {
					Print.printStackTrace("PropertyEditor is not paintable!");
				}
			}
        
			public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column){
				// The InspectorCellRenderer would get the Component associated with
				// the type of object, but that would not brush with the look n' feel
				// of the JInspector.
				if (value instanceof Descriptor){
					// Descriptors are rendered by their display name rather than by a
					// type-specific component.
					value = ((Descriptor)value).getDisplayName();
				} 
				return super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
			}
			
		}
		
		//------------------------------------------
		private HashMap editorMap = new HashMap();
		public TableCellEditor getCellEditor(int row, int col)
		{
			// Only the value column has editors. Other columns get null, and a stack trace is
			// printed.
			if (col != 2) { 
				Print.printStackTrace("Only column 2 is editable");
				return null;
			}
			
			// The Editor is fixed for the property name
			PropertyDescriptor ref = (PropertyDescriptor)getRowObject(row);
			Object refKey = ref.getName(); 
			TableCellEditor tce = null;
			// containsKey is used rather than a null check on get, so a cached null ("no editor")
			// is honoured and the property is not re-examined on each call. Entries are keyed by
			// property name and are never cleared.
			if (editorMap.containsKey(refKey)) {
				tce = (TableCellEditor)editorMap.get(refKey);
			}
			else if ((ref instanceof DebugPropDescriptor) || ((ref.getReadMethod() != null) && (ref.getWriteMethod() != null))) {
				// Only properties with both a read and a write method can get an editor here.
				// Whatever is chosen, null included, is cached under the property name.
				Class type = ref.getPropertyType();

				// Check if the Property Type has an Editor associated in the
				// PropertyEditorManager registry (i.e. user-defined association
				// of Property to PropertyEditor)
				
				
				// Always give the optional Property Editor first preference
				// Then, Type-Specific Editors, followed by fallback generic editors
				PropertyEditor pe = getPropertyEditorFor(ref);
				if (pe != null){
					Print.dprintln("Found PropertyEditor: " + type.getName());
					if (ref instanceof DebugPropDescriptor)
						tce = new BeanPropEditor(pe, 
							type, ((DebugPropDescriptor)ref).getTags());
					else 
						tce = new BeanPropEditor(pe, type);
				} else {
					// No PropertyEditor NOR PropertyEditorManager is registered.
					// Try Property-Specific Type editor first, then fallback generic
					// editors
					if (type.isArray()) {
						// Property is an array, which is not supported.
						Print.dprintln("Array editing not supported: " + 
                            type.getName());
					} else if (type.equals(objectClass != null? objectClass 
										: (objectClass = classForName("java.lang.Object")))) {
						// Property is any Object, which is not supported.
						Print.dprintln("Generic object editing not supported");
					} else if ((descriptorClass != null? descriptorClass 
											: (descriptorClass = classForName("com.sun.enterprise.deployment.Descriptor"))).isAssignableFrom(type)) {
						// Property is a Descriptor or some other "complicated" 
						// object that is not supported.
						Print.dprintln("Descriptor editing not supported: " +
							type.getName());
					} else {
						// OK. This must be a primitive Property, which is 
                        // supported by the tree
						tce = super.getDefaultEditor(type);
						
						// A null result is cached as well, which leaves the cell read-only.
						if (tce != null) {
							Print.dprintln("(No PropertyEditor) Using default: " + 
                                type.getName());
						} else {
							Print.dprintln("(No PropertyEditor) None defined: " + 
                                type.getName());
						}
					}
				}
				editorMap.put(refKey, tce);
			} else {
				// Property is either Read-Only or Write-Only (just such a browser)
				tce = null;
				editorMap.put(refKey, null);
			}
			if (tce instanceof BeanPropEditor)
				((BeanPropEditor)tce).getPropertyEditor().setValue(getProperty(ref));
			
			return tce;
		}
	}

	// ------------------------------------------------------------------------
    // Custom PropertyEditor Cell Editor proxy for enumerated value   	
	protected class BeanPropEditor extends AbstractCellEditor implements TableCellEditor {
		private String[] propTags = null;
		private Class propType = null;
		private PropertyEditor propEditor = null;
		
		private JComponent editorComp = null;

        public BeanPropEditor(PropertyEditor pe, Class type, String[] tags){
			this(pe, type);
			propTags = tags;
		}
		
        public BeanPropEditor(PropertyEditor pe, Class type){
			super();
			propEditor = pe;
			propType = type;
		}
		
		public PropertyEditor getPropertyEditor(){
			return propEditor;
		}
		
		/**
		 * Returns whatever the PropertyEditor last accepted through setAsText from the combo box
		 * or text field listeners. The component's current text is not read here.
		 */
		public Object getCellEditorValue() {
			return propEditor.getValue();
		} 
		
	    public Component getTableCellEditorComponent(JTable table,
									Object value, boolean isSelected, int row, int column){
			// A custom editor component is returned as is and bypasses the combo box and text
			// field below.
			if (propEditor.getCustomEditor() != null) {
				// Property is a Complex type, by definition, does not support
				// Table cell editing
				Print.dprintln("PropertyEditor has custom editor: " + propType.getName());
				return propEditor.getCustomEditor();
			}

			// Create the default editor component (combo box or text field)
			if (editorComp == null) {
				// Only Java-defined properties can be tagged
				String[] tags = propEditor.getTags();
				// Tags from the PropertyEditor take precedence. Descriptor-supplied tags are used
				// only when the editor has none.
				if ((tags == null) && (propTags != null)) {
					tags = propTags;
				}

				if (tags != null) {
					Print.dprintln("Using JComboBox for: " + propType.getName());
					UITitledComboBox tcb = new UITitledComboBox();
				    tcb.setModel(tags);
					tcb.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent ae) {
							UITitledComboBox editor = (UITitledComboBox)ae.getSource();
							Object s = editor.getSelectedItem();
							Print.dprintln("Updating Property: " + s);
							// A cleared selection is sent as the empty string rather than null.
							propEditor.setAsText((s != null) ? s.toString() : "");
						}
					});
					editorComp = tcb.getComboBox();
				} else {
					Print.dprintln("Using JTextField for: " + propType.getName());
					
					
					UITitledTextField ttf = new UITitledTextField();
					ttf.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent ae){ 
							UITitledTextField editor = (UITitledTextField)ae.getSource();
							String s = editor.getText();
							Print.dprintln("Updating Property: " + s);
							propEditor.setAsText((s != null) ? s : "");
						} 
					});
					editorComp = ttf.getTextField();
				}
			}

			// Always populate the editor with the current value from PropertyEditor
			String peval = propEditor.getAsText();
			if (peval == null)
				peval = "";
			
			if (editorComp instanceof JComboBox) {
				((JComboBox)editorComp).setSelectedItem(peval);
			} else if (editorComp instanceof JTextField) {
				((JTextField)editorComp).setText(peval);
			} else if (editorComp instanceof UITitledBox) {
				((UITitledBox)editorComp).setText(peval);
			}

			return editorComp;
		}
	}
    
	protected class DebugPropDescriptor extends PropertyDescriptor 
    {
        private java.lang.Object value = null;
        private String[] tags = null;

        public DebugPropDescriptor(String name, java.lang.Object val)
        throws IntrospectionException { 
            // Both accessor methods are null, so getReadMethod and getWriteMethod return null. The
            // name must be non-empty, or PropertyDescriptor throws IntrospectionException.
            super(name, (Method)null, (Method)null);
            value = val;
        }
        
        public DebugPropDescriptor(String name, String val, String[] tags)
        throws IntrospectionException { 
            super(name, (Method)null, (Method)null);
            value = val;
            this.tags = tags;
        }
        
        public Class getPropertyType() {
            // The type is the runtime class of the current value, e.g. Integer rather than int for
            // 42. It changes if a value of another class is set.
            return value.getClass();
        }      
        
        public java.lang.Object getDebugValue() {
            return value;
        }
        
        public void setDebugValue(java.lang.Object val) {
            // A null value is ignored, so a non-null value stays non-null and getPropertyType
            // keeps working.
            if (val != null)
                this.value = val;
        }
        
        public String[] getTags() {
            return tags;
        }  
    }
    
	// -------------------------------------------------------------------------
	//------------- Implementation to satisfy the selection listeners
	public void valueChanged(TreeSelectionEvent treeSelectionEvent){ }
  
	public void valueChanged(ListSelectionEvent listSelectionEvent){ }
  
	// -------------------------------------------------------------------------
	private PropertyEditor getPropertyEditorFor(PropertyDescriptor pd){
		// Properties can have its type explicitly associated with an Editor
		// which will shadow the default implicit association
		Class editorClass = pd.getPropertyEditorClass();
		if (editorClass != null) {
			try {
				// An explicit editor class is instantiated anew on every call. If it cannot be
				// created, the PropertyEditorManager registry for the property type is used
				// instead, which may return null.
				return (PropertyEditor)editorClass.newInstance();
			} catch (Throwable t) {
				Print.dprintStackTrace("Unable to create custom PropertyEditor", t);
			}
		}
		
		// Use the global BeanInfo Editor registry bound to the PropertyType
		return PropertyEditorManager.findEditor(pd.getPropertyType());
	}
	
    static Class stringClass;
    static Class objectClass;
    static Class descriptorClass;
    static Class classClass;
    /**
     * Lazily fills the cached Class fields. A missing class surfaces as the unchecked
     * NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
