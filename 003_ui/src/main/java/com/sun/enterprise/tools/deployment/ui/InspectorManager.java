/*
 * Maps descriptor classes to inspector pane class names, one table per mode, and builds and tracks
 * the pane for whichever descriptor is currently selected. The constructor fills the default
 * tables. initializeInspectorFor picks the table from the descriptor's wrapper type and unwraps
 * the descriptor. It then walks up the class hierarchy to find a registration and caches that
 * match under the concrete class. The pane itself comes from a static newInspector(String) factory
 * called by reflection. The chosen descriptor and pane are kept so isCurrentInspector can later
 * check whether a pane still belongs to the current selection.
 */
package com.sun.enterprise.tools.deployment.ui;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.cfgbn.DeploymentSettingsDescriptor;
import com.sun.enterprise.tools.deployment.ui.dtv.ProxyDescriptor;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorTools;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTabbedPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * This class manages descriptor inspectors and has the knowledge of which
 * inspectors belong to which descriptors.
 */
public class InspectorManager {
    /**
     * The class object comes from classForName and is cached in inspectorManagerClass, so a
     * missing class fails static initialization with NoClassDefFoundError.
     */
    private static LocalStringManagerImpl localStrings =
        new LocalStringManagerImpl(InspectorManager.inspectorManagerClass != null ? InspectorManager.inspectorManagerClass :
                (InspectorManager.inspectorManagerClass = classForName("com.sun.enterprise.tools.deployment.ui.InspectorManager")));

    /**
     * Mode values double as indices into the register array, which getRegister sizes at 3, so a
     * new mode needs a larger array there. INSP_RDONLY gets no default registrations.
     */
    protected static final int INSP_DEFAULT = 0;
    protected static final int INSP_RDONLY = 1;
    protected static final int INSP_SETTINGS = 2;

    /**
     * One Hashtable per mode, keyed by descriptor Class, holding RegisteredInspector values. The
     * array and each slot are created lazily by getRegister.
     */
    private Hashtable[] inspRegister = null;

    /**
     * Set only by initializeInspectorFor. For a settings wrapper this holds the wrapper itself,
     * and for a proxy it holds the unwrapped descriptor.
     */
    private Descriptor currentDescriptor = null;
    private InspectorTabbedPane currentInspector = null;

    /**
     * This method create a new InspectorTabbedPane of the specified
     * <code>inspClass</code> type.
     *
     * @param	inspClass	class for the InspectorTabbedPane that to be created.
     * @param	mode		Deployment mode
     *
     * @return	a new InspectorTabbedPane instance of the given type.
     */
    public InspectorTabbedPane createNewInspector (Class inspClass, String mode) {

        // A null class is what getInspectorClass yields when the named class cannot be loaded, so
        // it becomes a placeholder pane instead of a failure.
        if (inspClass == null) {
            return new NullInspector();
        }

        // Get the static method
        Method newInsp = null;
        // Looks up a public static newInspector(String). Any failure, including a missing method,
        // is logged, and null is returned.
        try {
            newInsp = inspClass.getMethod("newInspector",
                    new Class[]{ stringClass != null ? stringClass :
                        (stringClass = classForName("java.lang.String"))});
        } catch (Exception ex) {
            Print.printStackTrace(inspClass.getName() +
                ".newInspector(String) not implemented", ex);
            return null;
        }

        // Execute newInspector(mode) method to create new Inspector
        try {
            // The receiver is null because the factory is static. A result that is not an
            // InspectorTabbedPane fails the cast and is caught by the Throwable branch. An
            // InvocationTargetException is unwrapped so the factory's own exception is logged.
            return (InspectorTabbedPane)newInsp.invoke(null, new Object[]{mode});
        } catch (InvocationTargetException ite) {
            // Deal with invocation error...
            Print.printStackTrace(inspClass.getName() +
                ".newInspector(String) invocation error", ite.getCause());
        } catch (Throwable t) {
            // Deal with invocation error...
            Print.printStackTrace(inspClass.getName() +
                ".newInspector(String) invocation error", t);
        }
        // RegisteredInspector does not cache a null result, so the next request for the same class
        // tries the factory again.
        return null;
    }



    /**
     * Since registration runs inside the constructor, an override of registerDefaultInspectors in
     * a subclass runs before that subclass's field initializers.
     */
    public InspectorManager() {
        // By default register all existing inspectors.
        registerDefaultInspectors ();
    }

    /**
     * Returns null for a mode outside 0..2, e.g. 3 or -1. registerInspector calls put on the
     * result, so such a mode ends in a NullPointerException there.
     */
    protected Hashtable getRegister (int inspMode) {
        if (this.inspRegister == null) {
            this.inspRegister = new Hashtable[3];
        }

        if (inspMode < 0 || inspMode >= this.inspRegister.length) {
            return null;
        }

        if (this.inspRegister[inspMode] == null) {
            this.inspRegister[inspMode] = new Hashtable ();
        }

        return this.inspRegister[inspMode];
    }

    protected void registerDefaultInspectors () {

        // Class names are built as this prefix followed by a relative name such as
        // "app.ApplicationInspector". They are only resolved to classes when a pane is first
        // requested.
        String UI = UIConfig.UI_PACKAGE;

        // Common DTs
        registerInspector (INSP_DEFAULT,
            applicationClass != null ? applicationClass :
                (applicationClass = classForName("com.sun.enterprise.deployment.Application")),
                UI + "app.ApplicationInspector");
        // Every settings entry maps to cfgbn.ConfigTabbedPane, and only the container descriptors
        // get one. A settings wrapper around any other descriptor finds an entry only through a
        // registered superclass, or else ends with a NullInspector.
        registerInspector (INSP_SETTINGS,
            applicationClass != null ? applicationClass :
                (applicationClass = classForName("com.sun.enterprise.deployment.Application")),
                UI + "cfgbn.ConfigTabbedPane");

        registerInspector (INSP_DEFAULT,
            webBundleDescriptorClass != null ? webBundleDescriptorClass :
                (webBundleDescriptorClass = classForName("com.sun.enterprise.deployment.WebBundleDescriptor")),
                UI + "war.WebAppInspector");
        registerInspector (INSP_SETTINGS,
            webBundleDescriptorClass != null ? webBundleDescriptorClass :
                (webBundleDescriptorClass = classForName("com.sun.enterprise.deployment.WebBundleDescriptor")),
                UI + "cfgbn.ConfigTabbedPane");
        registerInspector (INSP_DEFAULT,
            webComponentDescriptorImplClass != null ? webComponentDescriptorImplClass :
                (webComponentDescriptorImplClass = classForName("com.sun.enterprise.deployment.WebComponentDescriptorImpl")),
                UI + "war.WebComponentInspector");

        registerInspector (INSP_DEFAULT,
            ejbBundleDescriptorClass != null ? ejbBundleDescriptorClass :
                (ejbBundleDescriptorClass = classForName("com.sun.enterprise.deployment.EjbBundleDescriptor")),
                UI + "ejb.EjbJarInspector");
        registerInspector (INSP_SETTINGS,
            ejbBundleDescriptorClass != null ? ejbBundleDescriptorClass :
                (ejbBundleDescriptorClass = classForName("com.sun.enterprise.deployment.EjbBundleDescriptor")),
                UI + "cfgbn.ConfigTabbedPane");
        // The four EJB descriptor classes share one inspector class. An unlisted subclass of any
        // of them is still matched through the superclass walk in initializeInspectorFor.
        registerInspector (INSP_DEFAULT,
            ejbEntityDescriptorClass != null ? ejbEntityDescriptorClass :
                (ejbEntityDescriptorClass = classForName("com.sun.enterprise.deployment.EjbEntityDescriptor")),
                UI + "ejb.EjbComponentInspector");
        registerInspector (INSP_DEFAULT,
            ejbCMPEntityDescriptorClass != null ? ejbCMPEntityDescriptorClass :
                (ejbCMPEntityDescriptorClass = classForName("com.sun.enterprise.deployment.EjbCMPEntityDescriptor")),
                UI + "ejb.EjbComponentInspector");
        registerInspector (INSP_DEFAULT,
            ejbMessageBeanDescriptorClass != null ? ejbMessageBeanDescriptorClass :
                (ejbMessageBeanDescriptorClass = classForName("com.sun.enterprise.deployment.EjbMessageBeanDescriptor")),
                UI + "ejb.EjbComponentInspector");
        registerInspector (INSP_DEFAULT,
            ejbSessionDescriptorClass != null ? ejbSessionDescriptorClass :
                (ejbSessionDescriptorClass = classForName("com.sun.enterprise.deployment.EjbSessionDescriptor")),
                UI + "ejb.EjbComponentInspector");


        registerInspector (INSP_DEFAULT,
            applicationClientDescriptorClass != null ? applicationClientDescriptorClass :
                (applicationClientDescriptorClass = classForName("com.sun.enterprise.deployment.ApplicationClientDescriptor")),
                UI + "appc.AppClientInspector");
        registerInspector (INSP_SETTINGS,
            applicationClientDescriptorClass != null ? applicationClientDescriptorClass :
                (applicationClientDescriptorClass = classForName("com.sun.enterprise.deployment.ApplicationClientDescriptor")),
                UI + "cfgbn.ConfigTabbedPane");

        registerInspector (INSP_DEFAULT,
            connectorDescriptorClass != null ? connectorDescriptorClass :
                (connectorDescriptorClass = classForName("com.sun.enterprise.deployment.ConnectorDescriptor")),
                UI + "rar.ResourceAdapterJarInspector");
        registerInspector (INSP_SETTINGS,
            connectorDescriptorClass != null ? connectorDescriptorClass :
                (connectorDescriptorClass = classForName("com.sun.enterprise.deployment.ConnectorDescriptor")),
                UI + "cfgbn.ConfigTabbedPane");

        // Server UIs
        registerInspector (INSP_DEFAULT,
            serverDescriptorClass != null ? serverDescriptorClass :
                (serverDescriptorClass = classForName("com.sun.enterprise.tools.deployment.ui.server.ServerDescriptor")),
                UI + "server.ServerInspector");
        registerInspector (INSP_DEFAULT,
            deployedAppDescriptorClass != null ? deployedAppDescriptorClass :
                (deployedAppDescriptorClass = classForName("com.sun.enterprise.tools.deployment.ui.server.DeployedAppDescriptor")),
                UI + "deploy.DeployedAppInspector");
    }

    /**
     * Hashtable.put replaces any earlier entry for the same class in that mode. Copies made for
     * subclasses by an earlier lookup are not touched, so those subclasses keep the old inspector.
     */
    public void registerInspector (Class descClass, String inspClassName) {
        registerInspector (InspectorManager.INSP_DEFAULT, descClass, inspClassName);
    }

    public void registerInspector (int inspMode, Class descClass, String inspClassName) {
        getRegister(inspMode).put(descClass, new RegisteredInspector (descClass, inspClassName));
    }

    public Descriptor getCurrentDescriptor() {
        return this.currentDescriptor;
    }

    public InspectorTabbedPane getCurrentInspector() {
        return this.currentInspector;
    }

    /**
     * A pane is current only if it is the same object as the stored pane and its descriptor is the
     * same object as the stored descriptor. Both checks are by reference, and each mismatch logs a
     * debug trace.
     */
    public boolean isCurrentInspector (InspectorTabbedPane itp) {
        if (itp == null) {
            Print.dprintln("InspectorTabbedPane is null");
            return false;
        }
        if (this.currentInspector != itp) {
            // If a deferred notification or refresh recorded a Throwable, that trace is logged in
            // place of a fresh one.
            Throwable emitted =  getInvocationStackTrace();

            String msg = "InspectorTabbedPane (" + DT.className(itp) +
                ") doesn't match current: " + DT.className(this.currentInspector);
            if (emitted != null) {
                Print.dprintStackTrace(msg, emitted);
            } else {
                Print.dprintStackTrace(msg);
            }

            return false;
        }

        if (this.currentDescriptor != itp.getDescriptor()) {
           String n1 = DescriptorTools.getDisplayName(this.currentDescriptor);
           String n2 = DescriptorTools.getDisplayName(itp.getDescriptor());
           Print.dprintStackTrace("Descriptor doesn't match current: " + n1 + " vs " + n2);
           return false;
        }

        return true;
    }

    /**
     * The notification trace is checked before the refresh trace, and the first non-null one is
     * returned.
     */
    private Throwable getInvocationStackTrace() {

        // If there's invocation throwable...
        Throwable t = null;

        // Check to see if it's from IT notification
        t = InspectorTabbedPane.getDeferredNotificationStackTrace();
        if (t != null) {
            return t;
        }

        // Check to see if it's from InspectorTabbedPane.refresh()
        t = InspectorPane.getDeferredRefreshStackTrace();
        if (t != null ) {
            return t;
        }

        return null;
    }

    public InspectorTabbedPane initializeInspectorFor(Descriptor obj){

        InspectorTabbedPane inspector = null;
        // A settings wrapper selects the settings table. Every other descriptor, proxies included,
        // uses the default table.
        int inspMode =
            (obj instanceof DeploymentSettingsDescriptor) ? INSP_SETTINGS : INSP_DEFAULT;
        Descriptor desc = null;

        // For a settings wrapper, the pane receives the wrapper while the lookup uses the wrapped
        // descriptor. For a proxy, both use the wrapped descriptor. For example, a settings
        // wrapper around an Application finds cfgbn.ConfigTabbedPane under Application and then
        // has the wrapper set on it.
        if (obj instanceof DeploymentSettingsDescriptor) {
            desc = obj;
            obj = ((DeploymentSettingsDescriptor)obj).getDescriptor();
        } else if (obj instanceof ProxyDescriptor) {
            desc = ((ProxyDescriptor)obj).getDescriptor();
            obj= desc;
        } else {
            desc = obj;
        }


        if (inspector == null) {

            // Reached for a null argument or a wrapper holding no descriptor. In both cases a
            // placeholder pane is used and currentDescriptor becomes null or the wrapper.
            if (obj == null) {
                inspector = new NullInspector();
            }
            else {

                // Get class
                Class objCls = obj.getClass();
                RegisteredInspector regInsp = null;

                // Get inspector class name registered with the class
                Class c = objCls;
                // Example: a subclass X of EjbSessionDescriptor with no entry misses on X and then
                // hits on EjbSessionDescriptor. A copy is stored under X, so the next lookup for X
                // hits at once. If nothing matches up to Object, c becomes null and the loop
                // stops.
                while (regInsp == null && c != null) {
                    regInsp = (RegisteredInspector)getRegister(inspMode).get(c);

                    // Create new entry for the current object class.
                    if (regInsp != null && c != objCls) {
                        RegisteredInspector newReg =
                            new RegisteredInspector (objCls, regInsp);
                        getRegister(inspMode).put (objCls, newReg);
                        regInsp = newReg;
                    }

                    c = c.getSuperclass();
                }

                // Create the inspector
                inspector =
                    (regInsp == null) ? null :
                        regInsp.getInspector("DeploymentMode");

                // if nothing found, use a NullInspector
                if (inspector == null) {
                    Print.dprintln ("No inspector found for class: " +
                        DT.className (objCls));
                    inspector = new NullInspector ();
                }
            }
        }

        // Adjust descriptor
        this.currentDescriptor = desc;
        // The state is replaced even when a placeholder is chosen. resetDescriptor then receives
        // desc, which is the wrapper in the settings case, not the looked-up descriptor.
        this.currentInspector = inspector;

        // Adjust refresh mechanism
        this.currentInspector.resetDescriptor (this.currentDescriptor);

        return this.currentInspector;
    }

    /**
     * Only the placeholder counts as invalid, including the one returned for an unloadable
     * inspector class.
     */
    public boolean isValidInspector (InspectorTabbedPane c) {
        return !(c instanceof NullInspector);
    }

    //
    // Inner classes
    //

    private class RegisteredInspector {
        /**
         * Each entry holds a descriptor class, an inspector class name, the lazily loaded
         * inspector Class and the lazily created pane. Because of the cached pane, every selection
         * of the same class reuses one pane.
         */
        private Class descClass = null;
        private String inspClassName = null;
        private Class inspClass = null;
        private int mode = INSP_DEFAULT;
        private InspectorTabbedPane inspInstance = null;

        /**
         * Copies the name, the loaded class and the mode, but not the pane, so a subclass entry
         * creates a pane of its own.
         */
        public RegisteredInspector (Class descClass,
                RegisteredInspector other) {
            this.descClass = descClass;
            this.inspClassName = other.inspClassName;
            this.inspClass = other.inspClass;
            this.mode = other.mode;
        }

        public RegisteredInspector (Class descClass,
                String inspClassName) {
            this(descClass, inspClassName, INSP_DEFAULT);
        }

        public RegisteredInspector (Class descClass,
                String inspClassName, int mode) {
            this.descClass = descClass;
            this.inspClassName = inspClassName;
            this.mode = mode;
        }

        public Class getDescriptorClass () {
            return this.descClass;
        }

        public String getInspectorClassname () {
            return this.inspClassName;
        }

        /**
         * A failed load is logged and leaves inspClass null, so each later call retries the load
         * and logs again.
         */
        public Class getInspectorClass () {
            if (this.inspClass == null && this.inspClassName != null) {
                try {
                    this.inspClass = Class.forName (this.inspClassName);
                }
                catch (Exception ex) {
                    Print.printStackTrace ("Unable to find class - " + this.inspClassName, ex);
                    this.inspClass = null;
                }
            }

            return this.inspClass;
        }

        /**
         * The mode argument matters only on the first successful creation. A null result leaves
         * inspInstance null, so the factory is called again next time.
         */
        public InspectorTabbedPane getInspector (String mode) {
            if (this.inspInstance == null) {
                this.inspInstance = createNewInspector(getInspectorClass(), mode);
            }
            return this.inspInstance;
        }

    }

    /**
     * Placeholder pane with no tabs and no descriptor. setDescriptor ignores its argument, and
     * isValidInspector recognizes it by type.
     */
    protected class NullInspector extends InspectorTabbedPane {
        public NullInspector () {
        }

        protected void addInspectors () {}

        public String getHelpGroup() {
            return "**";
        }

        public Class getDescriptorClass () {
            return descriptorClass != null ? descriptorClass :
                (descriptorClass = classForName("com.sun.enterprise.deployment.Descriptor"));
        }
        public Descriptor getDescriptor () {
            return null;
        }
        public void setDescriptor(Descriptor obj) {}
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so a missing class in
     * the static initializers or the default registrations surfaces as an Error.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * These caches stay null until first use and are filled by the ternary at each use site. They
     * are not synchronized, but concurrent first uses write the same Class object.
     */
    static Class inspectorManagerClass;

    static Class stringClass;
    static Class applicationClass;
    static Class webBundleDescriptorClass;
    static Class webComponentDescriptorImplClass;
    static Class ejbBundleDescriptorClass;
    static Class ejbEntityDescriptorClass;
    static Class ejbCMPEntityDescriptorClass;
    static Class ejbMessageBeanDescriptorClass;
    static Class ejbSessionDescriptorClass;
    static Class applicationClientDescriptorClass;
    static Class connectorDescriptorClass;
    static Class serverDescriptorClass;
    static Class deployedAppDescriptorClass;
    static Class descriptorClass;
}
