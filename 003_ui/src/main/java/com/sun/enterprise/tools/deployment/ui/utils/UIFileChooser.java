package com.sun.enterprise.tools.deployment.ui.utils;

import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
    Special behavior file chooser with shared file and directory choosers,
    predefined file filters, and remembering of the last working directory.
    approveSelection() appends the filter extension to the typed file name
    and shows an error message if the parent directory does not exist.

    usage:

    // For common file filters
    File dir = UIConfig.getStartingDirectory();
    UIFileChooser fc = UIFileChooser.getFileChooser(dir, UIFileChooser.FILTER_EAR);

    fc.showDialog(this, null);
    File f = fc.getSelectedFile();

    // For directories
    File dir = UIConfig.getStartingDirectory();
    UIFileChooser dc = UIFileChooser.getDirChooser(dir);
    dc.showOpenDialog(this);


*/
public class UIFileChooser extends JFileChooser {
    // Localized strings
    private static LocalStringManagerImpl localStrings = 
        new LocalStringManagerImpl((UIFileChooser.uiFileChooserClass != null) ?  
            UIFileChooser.uiFileChooserClass : 
            (uiFileChooserClass = classForName(
                "com.sun.enterprise.tools.deployment.ui.utils.UIFileChooser")));

    // Default approval button text
    private static final String APPROVAL_TEXT = localStrings.getLocalString(
        "ui.uifilechooser.approval_text", "Open");

    // Default custom file filters
    private static final String CLASS_FILES = localStrings.getLocalString(
        "ui.uifilechooser.filter.class", "Class Files");
    private static final String JAR_FILES = localStrings.getLocalString(
        "ui.uifilechooser.filter.jar", "Jar Files");
    private static final String APP_FILES = localStrings.getLocalString(
        "ui.uifilechooser.filter.application", "Application Files");
    private static final String JSP_FILES = localStrings.getLocalString(
        "ui.uifilechooser.filter.jsp", "Jsp Files");
    private static final String IMAGE_FILES = localStrings.getLocalString(
        "ui.uifilechooser.filter.image", "Image Files");
    private static final String RAR_FILES = localStrings.getLocalString(
        "ui.uifilechooser.filter.rar", "Resource Adapter Files");
    private static final String WAR_FILES = localStrings.getLocalString(
        "ui.uifilechooser.filter.war", "Web Module Files");
    private static final String CERT_FILES = localStrings.getLocalString(
        "ui.uifilechooser.filter.certificates", "Certificate Files");
    private static final String XML_FILES = localStrings.getLocalString(
        "ui.uifilechooser.filter.xml", "XML Files");
    private static final String MODULE_FILES = localStrings.getLocalString(
        "ui.uifilechooser.filter.module", "All Module Files");

    // Supportable FILTER type
    public static final String FILTER_ALL = "AllFiles";

    // Supportable module file type
    public static final String FILTER_EAR = "EarFiles";
    public static final String FILTER_JAR = "JarFiles";
    /**
     * FILTER_EJB and FILTER_APPC are the same key as FILTER_JAR, so they select the same filter
     * object.
     */
    public static final String FILTER_EJB = FILTER_JAR;
    public static final String FILTER_JSP = "JspFiles";
    public static final String FILTER_RAR = "RarFiles";
    public static final String FILTER_WAR = "WarFiles";
    public static final String FILTER_APPC = FILTER_JAR;
    public static final String FILTER_ALLMODULE = "AllModuleFiles";
    /**
     * This key maps to an array of keys, not to a FileFilter, and expands to every filter in
     * MODULE_FILTERS.
     */
    public static final String FILTER_MODULE = "@ModuleFiles";

    // Other supported file type
    public static final String FILTER_CLASS = "ClassFiles";
    public static final String FILTER_CERT = "CertFiles";
    public static final String FILTER_IMAGE = "ImageFiles";
    public static final String FILTER_XML = "XMLFiles";

    // Grouping of module type files
    private static final String[] MODULE_FILTERS = {
        FILTER_ALLMODULE,
        FILTER_EAR,
        FILTER_JAR,
        FILTER_WAR,
        FILTER_RAR,
        FILTER_APPC
    };

    // Default custom file type filters
    private static Hashtable _customFilters = null;

    // Default custom file chooser and directory chooser
    private static UIFileChooser _customFileChooser = null;
    private static UIFileChooser _customDirChooser = null;

    // Last working directory
    private static File lastWorkingDir = null;

    // Disable components in the file chooser
    private static boolean DISABLE_NEW_FOLDER = false;
    private static boolean DISABLE_FILENAME_EDITOR = false;

    // Invalid parent string
    private static String INVALID_PARENT(Object p0) {
        return localStrings.getLocalString(
            "ui.uifilechooser.parent_is_invalid",
            "{0}\nParent directory does not exist.",
            new Object[]{ p0 });
    }

    /*************************************************************************/

    // Standard ways of accessing the Hashtable of registered file name filters
    private static Hashtable getCustomFileFilters() {
        // Built on first use and kept for the life of the class, so the localized descriptions are
        // fixed at that point.
        if(_customFilters == null) {
            _customFilters = new Hashtable();
            _customFilters.put(FILTER_EAR,        new UIFileFilter("ear",                  APP_FILES  ));
            _customFilters.put(FILTER_JAR,        new UIFileFilter("jar",                  JAR_FILES  ));
            _customFilters.put(FILTER_RAR,        new UIFileFilter("rar",                  RAR_FILES  ));
            _customFilters.put(FILTER_WAR,        new UIFileFilter("war",                  WAR_FILES  ));
            _customFilters.put(FILTER_ALLMODULE,  new UIFileFilter("ear:jar:war:rar",      MODULE_FILES  ));
            // Stored as a String[] rather than a filter. _getChoosableFileFilters expands it
            // recursively.
            _customFilters.put(FILTER_MODULE,     MODULE_FILTERS);
            _customFilters.put(FILTER_JSP,        new UIFileFilter("jsp",                  JSP_FILES  ));
            _customFilters.put(FILTER_CLASS,      new UIFileFilter("class",                CLASS_FILES  ));
            _customFilters.put(FILTER_CERT,       new UIFileFilter("cer:cert",             CERT_FILES  ));
            _customFilters.put(FILTER_IMAGE,      new UIFileFilter("gif:jpg:jpeg",         IMAGE_FILES  ));
            _customFilters.put(FILTER_XML,        new UIFileFilter("xml",                  XML_FILES  ));
        }

        return _customFilters;
    }


    private static FileFilter[] getChoosableFileFilters(String key) {
        Vector v = _getChoosableFileFilters(new Vector(),  key);
        // Returns null, not an empty array, when the key is null or unknown.
        return(v.size() > 0 ? (FileFilter[])v.toArray(new FileFilter[v.size()]) : null);
    }


    // Supports both structures of selectable file filtering. Allows FileFilter
    // objects or an array of filter type keys. Recursive on FILTER_MODULE
    // (an array of keys in the Hashtable). Every object in the Hashtable is checked
    // for its type and returned in the order queried.
    private static Vector _getChoosableFileFilters(Vector v, String key) {
        Object filter = key != null ? getCustomFileFilters().get(key) : null;

        // Populate the Vector with the type of object created for the custom filter 
        if(filter != null) {
            if(filter instanceof FileFilter) {
                // Skips filters already added. FILTER_APPC repeats FILTER_JAR in MODULE_FILTERS,
                // so FILTER_MODULE yields five filters, not six.
                if(!v.contains(filter)) {
                    v.add(filter);
                }
            } else if(filter instanceof String[]) {
                String[] filterList = (String[])filter;
                for(int f = 0; f < filterList.length; f++) {
                    _getChoosableFileFilters(v, filterList[f]);
                }

                return(v);
            }
        }

        return(v);
    }

    /*************************************************************************/

    public static UIFileChooser getDirChooser(File currentDir) {
        // One shared instance serves every caller, so the directory and selection carry over
        // between uses.
        if(_customDirChooser == null) {
            _customDirChooser = new UIFileChooser();
            _customDirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }

        _setCurrentDirectory(_customDirChooser, currentDir);

        return(_customDirChooser);
    }


    public static UIFileChooser getFileChooser(File currentDir) {
        return(getFileChooser(currentDir, null));
    }


    public static UIFileChooser getFileChooser(File currentDir, String filterKey) {
        if(_customFileChooser == null) {
            _customFileChooser = new UIFileChooser();
            _customFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        }

        // Filters are reset on every call so a previous caller's filters do not remain. The
        // directory is set afterwards.
        _setFileFilter(_customFileChooser, filterKey);
        _setCurrentDirectory(_customFileChooser, currentDir);

        return(_customFileChooser);
    }

    /*************************************************************************/

    // Handles registration of file filters in the JFileChooser. Without
    // filters for the key, the acceptAll file filter is selected.
    private static void _setFileFilter(UIFileChooser fc, String filterKey) {
        fc.resetChoosableFileFilters();
        // The accept-all entry is kept off the list. The fallback branch still makes it the
        // current filter.
        fc.setAcceptAllFileFilterUsed(false);
        FileFilter[] filters = getChoosableFileFilters(filterKey);
        if(filters != null && filters.length > 0) {
            for(int f = 0; f < filters.length; f++) {   // handles unique filters
                fc.addChoosableFileFilter(filters[f]);
            }

            // The first filter becomes current. For FILTER_MODULE this is the all-module-files
            // filter.
            fc.setFileFilter(filters[0]);
        } else {
            fc.setFileFilter(fc.getAcceptAllFileFilter());
        }
    }


    private static void _setCurrentDirectory(UIFileChooser fc, File dir) {
        if(dir != null) {
            // A file argument is selected rather than entered, which moves the chooser to that
            // file's parent directory.
            if(dir.isFile()) {
                fc.setSelectedFile(dir);
            } else {
                fc.setCurrentDirectory(dir);
            }
        } else {
            // A null directory falls back to the configured starting directory.
            fc.setCurrentDirectory(UIConfig.getStartingDirectory());
        }

        // Refreshes the listing, since the shared chooser may still show contents from an earlier
        // use.
        fc.rescanCurrentDirectory();
    }

    /*************************************************************************/

    public static void saveCurrentDirectory() {
        // lastWorkingDir is set only when a dialog is approved, so nothing is saved before the
        // first approval.
        if(lastWorkingDir != null) {
            UIConfig.addStartingDirectory(lastWorkingDir);
            UIConfig.saveConfig();
        }
    }

    /*************************************************************************/

    private static void _hackFileChooser(JFileChooser jfc) {
        _scanFileChooserComponents(jfc);
    }


    /**
     * Depth-first walk of the chooser's components. JButton and JList are handled but not
     * descended into.
     */
    private static void _scanFileChooserComponents(Component parent) {
        if(parent instanceof JButton) {
            if(DISABLE_NEW_FOLDER) {
                _disableNewFolderButton((JButton)parent);
            }
        } else if(parent instanceof JList) {
            if(DISABLE_FILENAME_EDITOR) {
                _disableFilenameEditor((JList)parent);
            }
        } else if(parent instanceof Container) {
            Component[] child = ((Container)parent).getComponents();
            for(int i = 0; i < child.length; i++) {
                _scanFileChooserComponents(child[i]);
            }
        }
    }


    /**
     * Matches listeners by class-name suffix and removes every match. It always returns false.
     */
    private static boolean _disableNewFolderButton(JButton btn) {
        EventListener[] ev = btn.getListeners(actionListenerClass != null ?
            actionListenerClass : 
            (actionListenerClass = classForName("java.awt.event.ActionListener")));

        for(int i = 0; i < ev.length; i++) {
            String name = ev[i].getClass().getName();
            if(name.endsWith("$NewFolderAction")) {
                btn.removeActionListener((ActionListener)ev[i]);
                btn.setEnabled(false);
            }
        }
        return(false);
    }


    /**
     * Removes only the first matching listener. Returns true if one was removed.
     */
    private static boolean _disableFilenameEditor(JList list) {
        EventListener[] ev = list.getListeners(mouseListenerClass != null ? 
            mouseListenerClass : 
            (mouseListenerClass = classForName("java.awt.event.MouseListener")));

        for(int i = 0; i < ev.length; i++) {
            String name = ev[i].getClass().getName();
            if(name.endsWith("$SingleClickListener")) {
                list.removeMouseListener((MouseListener)ev[i]);
                return(true);
            }
        }

        return(false);
    }

    /*************************************************************************/

    private UIFileChooser() {
        // Runs after JFileChooser's constructor has installed the UI, so it scans the components
        // of whichever UI setUI chose.
        _hackFileChooser(this);
    }


    public int showDialog(Component parent, String dialogTitle, String approveButtonText) {

        if(dialogTitle != null) {
            super.setDialogTitle(dialogTitle);
        }

        if(parent == null) {
            // A null parent is replaced by the application frame.
            parent = DT.getApplicationFrame();;
        }

        if(approveButtonText == null) {
            approveButtonText = APPROVAL_TEXT;
        }

        // Only an approval records the directory. Cancel or error leaves lastWorkingDir unchanged.
        int rtn = super.showDialog(parent, approveButtonText);     // Open
        if (rtn == APPROVE_OPTION)
            lastWorkingDir = getCurrentDirectory();

        if(dialogTitle != null) {
            super.setDialogTitle(null);         // Reset so we don't reuse this for other dialogs
        }

        return(rtn);
    }


    public int showDialog(Component parent, String approveButtonText) {
        return(showDialog(parent, null, approveButtonText));
    }


    public int showOpenDialog(Component parent) {
        if(parent == null) {
            parent = DT.getApplicationFrame();;
        }

        int rtn = super.showOpenDialog(parent);     // Open
        if (rtn == APPROVE_OPTION)
            lastWorkingDir = getCurrentDirectory();

        return(rtn);
    }


    public int showSaveDialog(Component parent) {
        if(parent == null) {
            parent = DT.getApplicationFrame();;
        }

        int rtn = super.showSaveDialog(parent);     // Save
        if (rtn == APPROVE_OPTION)
            lastWorkingDir = getCurrentDirectory();

        return(rtn);
    }


    public void addChoosableFileFilter(String[] extn, String description) {
        addChoosableFileFilter(new UIFileFilter(extn, description));
    }


    /**
     * Null filters are ignored.
     */
    public void addChoosableFileFilter(FileFilter filter) {
        if(filter != null) {
            super.addChoosableFileFilter(filter);
        }
    }


    public void approveSelection() {
        // check to see if valid file name (form objectPath.filterExtension)
        String filter = getFileFilter().getDescription();
        // Extension handling is skipped for any filter whose description contains "all" in any
        // case. Otherwise the description must contain "." before ")". For example, "Jar Files
        // (.jar)" yields ".jar".
        if(filter.toLowerCase().indexOf("all") < 0) {
            // filter extension that may be appended to the given file name
            String[] exts = filter.substring(filter.indexOf("."), filter.indexOf(")")).split(", ");
            String ext = exts[0];

            // reformat to include filter extension
            String fileName = super.getSelectedFile().getName();

            // An invalid name returns without approving, so the dialog stays open.
            if (!FileTools.validateFileName(this, fileName))
                return;

            // The check ignores case. "App.JAR" is kept, while "app" becomes "app.jar".
            boolean listed = false;
            for(int e = 0; e < exts.length; e++) {
                listed |= fileName.toLowerCase().endsWith(exts[e]);
            }
            if(!listed) {
                fileName = fileName + ext;
            }

            // If the parent directory does not exist, an error is shown and the dialog stays open.
            File parentDir = super.getSelectedFile().getParentFile().getAbsoluteFile();
            if(!parentDir.isDirectory()) {
                UIOptionPane.showErrorDialog(this, INVALID_PARENT(parentDir));
                return;
            }

            File selFile = new File(parentDir, fileName);
            // The selection is replaced before super.approveSelection, so callers receive the name
            // with the extension.
            super.setSelectedFile(selFile);
        }

        super.approveSelection();
    }

    /*************************************************************************/

    public File getSelectedFile() {
        File file = super.getSelectedFile();

        // While the chooser's window is showing, return the selection unchanged
        Window win = WinTools.getAncestorWindow(this);
        // The directory check and extension append below apply only once the dialog window is no
        // longer showing.
        if(win != null && win.isShowing()) {
            return(file);
        }

        String fn = file != null ? file.getPath() : null;
        if(fn != null && !fn.equals("")) {
            if(getFileSelectionMode() == FILES_ONLY) {
                // Defense against directories selected
                if(file.isDirectory()) {
                    Print.dprintln("Selected file is a directory!");
                    // In FILES_ONLY mode a directory yields null, so callers must handle a null
                    // file.
                    return(null);
                }

                // Defense against typed filenames missing extension
                FileFilter filter = getFileFilter();
                if(filter instanceof UIFileFilter && !filter.accept(file)) {
                    // Only the first extension is used. With "gif:jpg:jpeg", "logo" becomes
                    // "logo.gif", and "notes.txt" under the jar filter becomes "notes.txt.jar".
                    file = new File(fn + "." + ((UIFileFilter)filter).getExtensionAt(0));
                }
            }
        }

        return(file);
    }

    /*************************************************************************/

    private static String[] parseExtensions(String extn) {
        Vector v = new Vector();
        // Colon-separated. Empty tokens are skipped: "ear::jar" gives {"ear", "jar"}, and "" gives
        // an empty array.
        StringTokenizer st = new StringTokenizer(extn, ":");
        while(st.hasMoreTokens()) {
            v.add(st.nextToken());
        }

        return((String[])v.toArray(new String[v.size()]));
    }

    /*************************************************************************/


    public void setUI(ComponentUI ui) {
        // Under Metal, the passed UI is ignored and replaced with PrivateMetalFileChooserUI.
        if(UITitledBox.isMetalLookAndFeel()) {
            super.setUI(PrivateMetalFileChooserUI.createUI(this));
        } else {
            Print.dprintln("Not MetalLookAndFeel: initializing with standard L&F");
            super.setUI(ui);
        }
    }


    public void updateUI() {
        super.updateUI();
    }

    /*************************************************************************/

    static Class uiFileChooserClass;        // cached java.lang.Class object
    static Class actionListenerClass;       // cached java.lang.Class object
    static Class mouseListenerClass;        // cached java.lang.Class object

    /**
     * ClassNotFoundException is rethrown as an Error, so callers such as static initializers need
     * no checked-exception handling.
     */
    static Class classForName(String className) {
        try {
            return(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     *      Look And Feel Uis
     */
    private static class PrivateMetalFileChooserUI extends MetalFileChooserUI {
        /** Hook to get the ComponentUI created with the proper L&F protection.
         */
        public static ComponentUI createUI(JComponent c) {
            return(new PrivateMetalFileChooserUI((JFileChooser)c));
        }


        public PrivateMetalFileChooserUI(JFileChooser fc) {
            super(fc);
        }


        // When FILES_ONLY is set, names of directories in the current
        // directory are not put into the file name field.
        public void setFileName(String fn) {
            if(fn != null && super.getFileChooser().getFileSelectionMode() == JFileChooser.FILES_ONLY) {
				File dir = super.getFileChooser().getCurrentDirectory();

				// Skip the name if it is a directory in the current directory
				if(dir != null && (new File(dir, fn)).isDirectory()) {
                    return;
				}
            }
            super.setFileName(fn);
		}
    }

    /**
     Custom java.io.FileFilter enabling multiple definable file extension
     selections.
    */

    private static class UIFileFilter extends FileFilter {

        private Vector extensions = null;   // the file extension(s)
        private String description = null;  // described type of file
        private String fullDescription = null;

        public UIFileFilter(String extn, String text) {
            this(parseExtensions(extn), text);
        }


        public UIFileFilter(String[] extn, String text) {
            // Create the file extension list from the given extensions
            for (int i = 0; i < extn.length; i++) {
                // Case independent check
                addExtension(extn[i].toLowerCase());
            }

            // Must have an extension defined: report it and fall back
            // to the "jar" extension
            if(getExtensionCount() <= 0) {
                // An empty list, for example from parseExtensions(""), falls back to "jar" so that
                // index 0 always exists.
                Print.printStackTrace("Must have at lease one extension");
                addExtension("jar");
            }

            // Now set the description for this file type
            if(text != null) {
                setDescription(text);
            }
        }

        /**
         * Return true if this file should be shown in the directory pane,
         * false if it shouldn't.
         *
         * Files that begin with "." are ignored.
         */
        public boolean accept(File f) {
            if(f != null) {
                if(f.isDirectory()) {
                    // Directories are always accepted so the user can navigate. Files are accepted
                    // only by extension.
                    return true;
                }
                return(checkExtension(f));
            }

            return(false);
        }

        public String getDescription() {
            // The text is cached. setDescription and addExtension clear it. For example,
            // "cer:cert" with "Certificate Files" gives "Certificate Files (.cer, .cert)".
            if(fullDescription == null) {
                StringBuffer sb = new StringBuffer();

                // Now create the full description
                if(description != null)
                    sb.append(description).append(" ");
                sb.append("(");
                Enumeration e = getExtensions().elements();
                while(e.hasMoreElements()) {
                    sb.append(".").append((String)e.nextElement());
                    if(e.hasMoreElements()) {
                        sb.append(", ");
                    }
                }
                sb.append(")");

                fullDescription = sb.toString();
            }

            return(fullDescription);
        }


        public void setDescription(String d) {
            description = d;
            fullDescription = null;
        }


        public void addExtension(String extn) {
            // Make all subsequent tests and comparisons case independent
            getExtensions().add(extn.toLowerCase());
            fullDescription = null;
        }


        public int getExtensionCount() {
            return(getExtensions().size());
        }


        public String getExtensionAt(int ndx) {
            // The constructor guarantees index 0 exists. Other indexes must be below
            // getExtensionCount().
            return((String)getExtensions().elementAt(ndx));
        }


        private Vector getExtensions() {
            if(extensions == null) {
                extensions = new Vector();
            }
            return(extensions);
        }


        // Check for extension of the file against all file types accepted
        private boolean checkExtension(File f) {
            String fileName = f.getName();
            String fileExt = "";

            // Look for extension as last indexOf occurrence of '.' which
            // must be before the last character
            int i = fileName.lastIndexOf('.');
            // i > 0 rejects names that start with a dot, and the upper bound rejects a trailing
            // dot. ".jar" and "a." give "", while "A.JAR" gives "jar".
            if(i > 0 && i < fileName.length() - 1) {
                fileExt = fileName.substring(i + 1).toLowerCase();
            }

            return(getExtensions().contains(fileExt));
        }
    }
}
