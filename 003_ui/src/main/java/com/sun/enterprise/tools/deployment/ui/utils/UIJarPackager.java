package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFileChooser;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleArchive;
import com.sun.enterprise.tools.deployment.ui.shared.ModuleContent;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

/**
 * Builds the content of a module: files chosen on disk under a root directory become entries
 * named by their path below the root ("com/x/A.class"), and the entries of an existing module
 * can be merged in.
 */
public class UIJarPackager {

  private static LocalStringManagerImpl localStrings =
    new LocalStringManagerImpl(UIJarPackager.class);

  private static final String ROOT_TITLE = localStrings.getLocalString(
    "ui.uijarpackager.root_title", "Choose the Root Directory of the Files to Add");
  private static final String FILES_TITLE = localStrings.getLocalString(
    "ui.uijarpackager.files_title", "Choose Files and Directories to Add");

  public static ModuleContent newModuleContent() {
    return new ModuleContent();
  }

  /** Adds file (a directory recursively) to content under its path relative to root. */
  public static void addFile(ModuleContent content, File root, File file) {
    if (file.isDirectory()) {
      File[] list = file.listFiles();
      for (int i = 0; (list != null) && (i < list.length); i++) {
        addFile(content, root, list[i]);
      }
      return;
    }
    String rootPath = root.getAbsolutePath();
    if (!rootPath.endsWith(File.separator)) {
      rootPath += File.separator;
    }
    String path = file.getAbsolutePath();
    String name = path.startsWith(rootPath)
      ? path.substring(rootPath.length()) : file.getName();
    content.addEntry(name.replace(File.separatorChar, '/'), file);
  }

  /**
   * Lets the user pick a root directory and then files below it; null when cancelled.
   */
  public static ModuleContent chooseContent(Component parent) {
    JFileChooser rootChooser = new JFileChooser(UIConfig.getStartingDirectory());
    rootChooser.setDialogTitle(ROOT_TITLE);
    rootChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    if (rootChooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
      return null;
    }
    File root = rootChooser.getSelectedFile();
    JFileChooser fc = new JFileChooser(root);
    fc.setDialogTitle(FILES_TITLE);
    fc.setMultiSelectionEnabled(true);
    fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    if (fc.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
      return null;
    }
    UIConfig.addStartingDirectory(root);
    ModuleContent content = new ModuleContent();
    File[] files = fc.getSelectedFiles();
    for (int i = 0; i < files.length; i++) {
      addFile(content, root, files[i]);
    }
    return content;
  }

  /**
   * The entries of the module holding d (extracted to temporary files) together with content;
   * content's entries win.
   */
  public static ModuleContent getMergedModuleContent(ModuleContent content, Descriptor d) {
    ModuleContent merged = new ModuleContent();
    ModuleArchive ma = (d == null) ? null : ModuleArchive.getModuleArchive(d);
    if (ma != null) {
      File dir = new File(UIConfig.getTempDirectory(), "merge" + System.identityHashCode(ma));
      for (Iterator i = ma.getEntryNames().iterator(); i.hasNext();) {
        String name = i.next().toString();
        if (name.endsWith("/")) {
          continue;
        }
        File out = new File(dir, name.replace('/', File.separatorChar));
        try {
          if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            Print.dprintln("Skipping entry outside merge directory: " + name);
            continue;
          }
          out.getParentFile().mkdirs();
          ma.extractEntryToFile(name, out);
          out.deleteOnExit();
          merged.addEntry(name, out);
        }
        catch (IOException e) {
          Print.dprintStackTrace("Unable to extract " + name, e);
        }
      }
    }
    merged.addEntries(content);
    return merged;
  }

  /** Sorted class names of the content. */
  public static Vector getClassNames(ModuleContent content) {
    Vector v = new Vector(content.getClassNamesSet());
    Collections.sort(v);
    return v;
  }

  /**
   * Class names of the content that load: with a ClassLoader, through it; with Boolean.TRUE,
   * through the content's own loader; otherwise all names.
   */
  public static Vector getClassNames(ModuleContent content, Object loader) {
    ClassLoader cl = null;
    if (loader instanceof ClassLoader) {
      cl = (ClassLoader) loader;
    }
    else if (Boolean.TRUE.equals(loader)) {
      try {
        cl = content.getClassLoader();
      }
      catch (IOException e) {
        throw new RuntimeException(e);
      }
    }
    Vector names = getClassNames(content);
    if (cl == null) {
      return names;
    }
    Vector loadable = new Vector();
    for (Iterator i = names.iterator(); i.hasNext();) {
      String n = (String) i.next();
      try {
        cl.loadClass(n);
        loadable.add(n);
      }
      catch (Throwable t) {
        Print.dprintln("Not loadable: " + n + " (" + t + ")");
      }
    }
    return loadable;
  }

  public static void printModuleContent(ModuleContent content, Object msg) {
    Print.println((msg == null) ? "Module content:" : msg.toString());
    Map m = content.getEntryNameMap();
    List names = new Vector(m.keySet());
    Collections.sort(names);
    for (Iterator i = names.iterator(); i.hasNext();) {
      Object n = i.next();
      Print.println("  " + n + " = " + m.get(n));
    }
  }
}
