/*
 * Gives the deployment tool's cut, copy, paste and delete actions for whatever holds keyboard
 * focus. When a text component has focus, each action uses that component's own editing. Otherwise
 * the action works on a descriptor. Copy saves the selected application or module as an archive in
 * a temp file named by module type. Paste adds that file to the active application, and delete
 * removes modules, EJBs or web components from their owners after several checks. Each instance
 * keeps one clipboard file, which every copy replaces, so paste only sees what this instance last
 * copied.
 */
package com.sun.enterprise.tools.deployment.ui;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.ApplicationClientDescriptor;
import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.ConnectorDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.web.WebComponentDescriptor;
import com.sun.enterprise.tools.deployment.ui.dtv.UIDescriptorTree;
import com.sun.enterprise.tools.deployment.ui.server.DeployedObjectDescriptor;
import com.sun.enterprise.tools.deployment.ui.server.ServerDescriptor;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorTools;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleArchive;
import com.sun.enterprise.tools.deployment.ui.sunone.SunOneUtils;
import com.sun.enterprise.tools.deployment.ui.utils.FileTools;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTabbedPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.tools.deployment.ui.utils.UIOptionPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIProject;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

import java.awt.Component;
import java.io.File;
import java.util.Iterator;
import java.util.Set;

/**
 *A utility class to implement Cut/Copy/Paste/Delete functionality.
 *
 */
public class DTClipboard {
    
    /**
     * Looks up messages under keys scoped to this class; each getLocalString call passes the
     * English text used when the key has no entry.
     */
    private static LocalStringManagerImpl localStrings =
        new LocalStringManagerImpl(DTClipboard.class);
    
    /**
     * Puts the selection's name in place of {0}, so deleting a descriptor named Foo asks about
     * 'Foo' on the second line.
     */
    private static String OKTODELETE_SELECTION(String name) {
        return localStrings.getLocalString("ui.dtclipboard.confirm_delete_selection","Are you sure you want to delete selection?\n ''{0}''", new Object[] {name});
    }
    /**
     * The referants argument is already formatted, one indented name per line, as built in
     * deleteAction.
     */
    protected static String UNABLE_TO_DELETE_REFERENCED_EJB(String referants) {
        return localStrings.getLocalString("ui.dtclipboard.ejb_currently_referenced", "Unable to delete selection.\nThis EJB/Module is referenced by the following components:\n{0}",
        new Object[] {referants});
    }
    protected static String DELETE_FAILED(String msg) {
        return localStrings.getLocalString("ui.dtclipboard.delete_failed", "Delete failed: {0}",
        new Object[] {msg});
    }
    
    /**
     * Temp file names for each archive kind. The extension matches the archive type, so the file
     * saved by copy can later be added back by type.
     */
    private static final String APP_CLIPBOARD = "APP_ClipBoard.ear";
    private static final String EJB_CLIPBOARD = "EJB_ClipBoard.jar";
    private static final String WAR_CLIPBOARD = "WAR_ClipBoard.war";
    private static final String RAR_CLIPBOARD = "RAR_ClipBoard.rar";
    private static final String APC_CLIPBOARD = "APPC_ClipBoard.jar";
    
    /**
     * Parent for every warning, error and confirm dialog; the constructor falls back to the
     * application frame when given null.
     */
    private Component focusPanel = null;
    /**
     * The single current clipboard archive. It is null when nothing was copied or when the last
     * copy was of a kind that cannot be saved.
     */
    private File clipboardFile = null;
    
    public DTClipboard(Component focusPanel) {
        this.focusPanel = (focusPanel != null) ? focusPanel : DT.getApplicationFrame();
    }
    
    /**
     * Deletes the previous clipboard file before making a new one, so at most one clipboard
     * archive exists per instance. A null name clears the clipboard and returns null.
     */
    protected File createClipboardFile(String cbName) {
        if(clipboardFile != null && clipboardFile.exists()) {
            clipboardFile.delete();
            clipboardFile = null;
        }
        if(cbName != null) {
            clipboardFile = UIConfig.makeTempFile(cbName);
            // no need to keep these around after exit.
            FileTools.deleteOnExit(clipboardFile);
            // remove possibly existing archive from clipboard.
            if (clipboardFile.exists()) clipboardFile.delete();
        }
        return clipboardFile;
    }
    /**
     * Returns null if no copy was made or if the file no longer exists on disk, so paste then
     * reports nothing to paste.
     */
    protected File getClipboardFile() {
        if (clipboardFile != null) {
            return clipboardFile.exists() ? clipboardFile : null;
        }
        else return null;
    }
    
    /**
     * Can be null when no component of this application has focus; getFocusSelection handles that
     * case.
     */
    protected Component getFocusOwner() {
        return java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    }
    /**
     * Maps the focus owner to a descriptor. An inspector pane gives its own descriptor only while
     * the inspector manager still treats it as valid. The descriptor tree or a root pane gives the
     * tree's current selection. Anything else gives null, with a debug line tagged by oper.
     */
    protected Descriptor getFocusSelection(String oper) {
        Component c = getFocusOwner();
        if(c == null) {
            Print.dprintln("'"+oper+"': null focusOwner");
        }
        else if(c instanceof InspectorTabbedPane) {
            InspectorTabbedPane pane = (InspectorTabbedPane) c;
            if(DT.getInspectorManager().isValidInspector(pane)) {
                return pane.getDescriptor();
            }
        }
        else if(c instanceof UIDescriptorTree) {
            return DT.getSelectedDescriptor();
        }
        else if (c instanceof javax.swing.JRootPane) {
            return DT.getSelectedDescriptor();
        }
        else {
            Print.dprintln("'"+oper+"': component - "+c.getClass().getName());
        }
        return null;
    }
    
    /**
     * Delete only runs when the copy part returns true, so a failed or refused copy never loses
     * the selection. In a text field this becomes copy() followed by cut().
     */
    public void cutAction() {
        if (copyAction(true)) deleteAction();
    }
    public void copyAction() {
        copyAction(false);
    }
    
    /**
     * Returns true only when something was placed on a clipboard. cutAction relies on this to
     * decide whether to delete.
     */
    protected boolean copyAction(boolean isCutAction) {
        // if focus is a textfield defer to the edit action.
        java.awt.Component c = getFocusOwner();
        if (c instanceof javax.swing.text.JTextComponent) {
            ((javax.swing.text.JTextComponent)c).grabFocus();
            ((javax.swing.text.JTextComponent)c).copy();
            return true;
        }
        // else cut/copy as descriptor.
        Descriptor selCopy = getFocusSelection(isCutAction ? "Cut" : "Copy");
        // Reaching here with null means no descriptor is in focus, so a warning worded for cut or
        // copy is shown.
        if(selCopy == null) {
            String msg = isCutAction ?
            localStrings.getLocalString("ui.dtclipboard.nothing_to_cut","Nothing to cut") :
            localStrings.getLocalString("ui.dtclipboard.nothing_to_copy","Nothing to copy");
            UIOptionPane.showWarningDialog(focusPanel, msg);
            return false;
        }
        // Deployed objects may be copied but not cut, because cutting would also run deleteAction
        // on them.
        if(isCutAction && selCopy instanceof DeployedObjectDescriptor) {
            //this can't be cut out from under the display object
            UIOptionPane.showWarningDialog(focusPanel,localStrings.getLocalString("ui.dtclipboard.please_use_undeploy", "Please use 'Undeploy' to remove deployed objects"));
            return false;
        }
        // Only whole applications and modules can be copied; single EJBs and web components are
        // refused before any clipboard file is touched.
        if(selCopy instanceof EjbDescriptor || selCopy instanceof WebComponentDescriptor) {
            //this can't be cut out from under its owner archive
            UIOptionPane.showWarningDialog(focusPanel,localStrings.getLocalString("ui.dtclipboard.cant_copy_components", "Individual components cannot be cut/copied."));
            return false;
        }
        // do the copy.
        try {
            ModuleArchive arch;
            // Each branch picks the clipboard name for its kind, replacing any earlier clipboard
            // file, then saves the descriptor's module archive into it. Application is tested
            // first, ahead of the module kinds.
            if(selCopy instanceof Application) {
                File cbFile = createClipboardFile(APP_CLIPBOARD);
                arch = ModuleArchive.getModuleArchive(selCopy);
                arch.saveAs(cbFile);
                return true;
            }
            else if(selCopy instanceof EjbBundleDescriptor) {
                File cbFile = createClipboardFile(EJB_CLIPBOARD);
                arch = ModuleArchive.getModuleArchive(selCopy);
                arch.saveAs(cbFile);
                return true;
            }
            else if(selCopy instanceof WebBundleDescriptor) {
                File cbFile = createClipboardFile(WAR_CLIPBOARD);
                arch = ModuleArchive.getModuleArchive(selCopy);
                arch.saveAs(cbFile);
                return true;
            }
            else if(selCopy instanceof ConnectorDescriptor) {
                File cbFile = createClipboardFile(RAR_CLIPBOARD);
                arch = ModuleArchive.getModuleArchive(selCopy);
                arch.saveAs(cbFile);
                return true;
            }
            else if(selCopy instanceof ApplicationClientDescriptor) {
                File cbFile = createClipboardFile(APC_CLIPBOARD);
                arch = ModuleArchive.getModuleArchive(selCopy);
                arch.saveAs(cbFile);
                return true;
            }
            else if(selCopy instanceof ServerDescriptor) {
                // this can't be saved.
                createClipboardFile(null);
                // A server selection clears the clipboard without a dialog and returns false, so
                // an earlier copy is no longer pastable.
                return false;
            }
            else {
                // otherwise unknown selection.
                createClipboardFile(null);
                // Any other descriptor kind also clears the clipboard and returns false without
                // telling the user.
                return false;
            }
        }
        catch(Throwable t) {
            // Any failure, including errors from saveAs, is logged and shown generically.
            // Returning false keeps a cut from deleting the source.
            Print.dprintln("Error copying: "+t.toString());
            UIOptionPane.showErrorDialog(focusPanel, localStrings.getLocalString("ui.dtclipboard.error_while_copying", "Error while copying"));
            return false;
        }
        
    }
    
    /**
     * The focused selection only decides whether paste may go ahead. The archive is always added
     * to the active module, which must be an Application.
     */
    public void pasteAction() {
        // if focus is a textfield defer to the edit action.
        java.awt.Component c = getFocusOwner();
        if (c instanceof javax.swing.text.JTextComponent) {
            ((javax.swing.text.JTextComponent)c).grabFocus();
            ((javax.swing.text.JTextComponent)c).paste();
            return;
        }
        //else paste a descriptor
        Descriptor selPaste = getFocusSelection("Paste");
        // With no descriptor in focus, the user gets the same prompt as when no application is
        // active.
        if(selPaste == null) {
            UIOptionPane.showWarningDialog(focusPanel, localStrings.getLocalString("ui.dtclipboard.choose_an_application", "Choose an application onto which to paste"));
            return;
        }
        else if(selPaste instanceof ServerDescriptor) {
            //do not paste modules on the server tree
            return;
        }
        else if(selPaste instanceof DeployedObjectDescriptor) {
            //pasting onto deployed objects is not supported.
            return;
        }
        // If the active module is a standalone module rather than an Application, targetApp stays
        // null and the user is told to choose an application.
        Descriptor actvDesc = DT.getActiveModule();
        Application targetApp = (actvDesc instanceof Application) ? (Application) actvDesc : null;
        if (targetApp == null) {
            UIOptionPane.showWarningDialog(focusPanel, localStrings.getLocalString("ui.dtclipboard.choose_an_application", "Choose an application onto which to paste"));
            return;
        }
        // Checked after the target is known, so the user is told to pick an application before
        // being told the clipboard is empty.
        File cbFile = getClipboardFile();
        if(cbFile == null) {
            UIOptionPane.showWarningDialog(focusPanel, localStrings.getLocalString("ui.dtclipboard.nothing_to_paste", "Nothing to paste"));
            return;
        }
        try {
            // pasteAction does not clear clipboardFile itself, so the same copy can be offered
            // again by a later paste.
            ModuleArchive targetArch = ModuleArchive.getModuleArchive(targetApp);
            targetArch.addArchive(cbFile);
        }
        catch(Throwable t) {
            // Paste failures print a full stack trace, unlike copy, which logs only the message.
            Print.printStackTrace("Paste", t);
            UIOptionPane.showErrorDialog(focusPanel, localStrings.getLocalString("ui.dtclipboard.error_while_pasting", "Error while pasting"));
        }
    }
    
    /**
     * Deletes the focused descriptor from its owner after refusing servers, module descriptors and
     * deployed objects, each of which has its own menu action. It then asks the user to confirm.
     */
    public void deleteAction() {
        // if focus is a textfield defer to the edit action.
        java.awt.Component c = getFocusOwner();
        // In a text field, delete is done as cut(), which removes the selected text and also
        // places it on the system clipboard.
        if (c instanceof javax.swing.text.JTextComponent) {
            ((javax.swing.text.JTextComponent)c).cut();
            return;
        }
        // else delete selection
        Descriptor selDelete = getFocusSelection("Delete");
        if(selDelete == null) {
            UIOptionPane.showWarningDialog(focusPanel, localStrings.getLocalString("ui.dtclipboard.no_object_selected", "No object was selected"));
            return;
        }
        if(selDelete instanceof ServerDescriptor) {
            // servers are removed through 'Remove Server'.
            UIOptionPane.showWarningDialog(focusPanel,localStrings.getLocalString("ui.dtclipboard.please_use_remove_server", "Please use 'Remove Server' to remove this server uri"));
            return;
        }
        // Module descriptors are turned away here with a prompt to use Close instead.
        if(DescriptorTools.isModuleDescriptor(selDelete)) {
            //modules are closed rather than deleted.
            UIOptionPane.showWarningDialog(focusPanel, localStrings.getLocalString("ui.dtclipboard.please_use_close_module", "Please use 'Close' to close this module"));
            return;
        }
        if(selDelete instanceof DeployedObjectDescriptor) {
            //deployed objects are removed through 'Undeploy'.
            UIOptionPane.showWarningDialog(focusPanel, localStrings.getLocalString("ui.dtclipboard.please_use_undeploy", "Please use 'Undeploy' to remove deployed objects"));
            return;
        }
        // Only descriptors that passed every check reach this confirmation, and cancelling leaves
        // everything unchanged.
        if(!UIOptionPane.showConfirmDialog(focusPanel, OKTODELETE_SELECTION(selDelete.getName()))) {
            // user cancelled
            return;
        }
        
        // Returns early when anything outside the module still refers to its EJBs; a null set from
        // getEjbReferants means nothing refers to them.
        if(selDelete instanceof BundleDescriptor) {
            // module removal logic
            BundleDescriptor bd = (BundleDescriptor) selDelete;
            Application app = bd.getApplication();
            Set referants = DescriptorTools.getEjbReferants(bd, app);
            if (referants != null) {
                //prevent removal of module where ejb's are referenced in other modules.
                StringBuffer sb = new StringBuffer();
                // Builds one indented line per referant; referants named A and B give "    A\n
                // B\n" for the {0} of the message.
                for (Iterator i = referants.iterator(); i.hasNext(); ) {
                    Descriptor d = (Descriptor)i.next();
                    sb.append("    ").append(d.getName()).append("\n");
                }
                UIOptionPane.showErrorDialog(focusPanel, UNABLE_TO_DELETE_REFERENCED_EJB(sb.toString()));
                return;
            }
            // Removes the module's associated project before taking the archive out of its
            // application. Any failure is logged and reported with the throwable's text.
            try {
                // remove any associated projects
                UIProject.removeProject(bd);
                
                // do the delete
                ModuleArchive arch = ModuleArchive.getModuleArchive(bd);
                arch.removeFromApplication();
            }
            catch (Throwable t) {
                Print.dprintStackTrace("Delete failed", t);
                UIOptionPane.showErrorDialog(focusPanel, DELETE_FAILED(t.toString()));
            }
            return;
        }
        
        // Refuses to delete an EJB that other components still reference. Otherwise it removes the
        // EJB from its bundle and from the server-specific data.
        if(selDelete instanceof EjbDescriptor) {
            //ejb removal logic
            EjbDescriptor ejb = (EjbDescriptor) selDelete;
            EjbBundleDescriptor ebd = ejb.getEjbBundleDescriptor();
            Application app = ebd.getApplication();
            // Referants are searched across the whole application, or only inside the EJB bundle
            // when it has no application.
            Set referants = DescriptorTools.getEjbReferants(ejb, app != null ? app : (BundleDescriptor)ebd);
            if (referants != null) {
                //prevent removal of ejb which are referenced in other modules.
                StringBuffer sb = new StringBuffer();
                for (Iterator i = referants.iterator(); i.hasNext(); ) {
                    Descriptor d = (Descriptor)i.next();
                    sb.append("    ").append(d.getName()).append("\n");
                }
                UIOptionPane.showErrorDialog(focusPanel, UNABLE_TO_DELETE_REFERENCED_EJB(sb.toString()));
                return;
            }
            // Web service endpoints are removed first, then the EJB leaves its bundle, then its
            // entry in the server-specific descriptor is removed.
            try {
                // remove any references from webservice description
                DescriptorTools.removeWebServiceEndpoints(ejb);
                ebd.removeEjb(ejb);
                SunOneUtils.removeSunEjb(ebd, ejb);
            }
            catch(Throwable t) {
                Print.dprintStackTrace("Delete failed", t);
                UIOptionPane.showErrorDialog(focusPanel, DELETE_FAILED(t.toString()));
            }
            return;
        }
        
        // Matches the concrete web component class. Servlet removal takes no reference check and
        // follows the same order as EJB removal: endpoints, component, then the server-specific
        // servlet entry.
        if(selDelete instanceof com.sun.enterprise.deployment.WebComponentDescriptorImpl) {
            //servlet removal logic
            com.sun.enterprise.deployment.WebComponentDescriptorImpl web =
            (com.sun.enterprise.deployment.WebComponentDescriptorImpl) selDelete;
            WebBundleDescriptor wbd = web.getWebBundleDescriptor();
            try {
                // remove any references from webservice description
                DescriptorTools.removeWebServiceEndpoints(web);
                wbd.removeWebComponentDescriptor(web);
                SunOneUtils.removeSunServlet(wbd, web);
            }
            catch(Throwable t) {
                Print.printStackTrace("Delete failed", t);
                UIOptionPane.showErrorDialog(focusPanel, DELETE_FAILED(t.toString()));
            }
            // Returning here means only selections that none of the branches above handle reach
            // the debug trace below.
            return;
        }
        // otherwise - default.
        Print.dprintStackTrace("Unknown delete target: "+UIUtils.debugClassName(selDelete));
    }
    
}
