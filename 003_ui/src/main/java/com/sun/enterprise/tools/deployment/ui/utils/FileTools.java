/*
 * Static helpers for a desktop deployment tool that delete, read, copy and validate files, and
 * that take apart, rebuild and compare path strings. Checks that talk to the user (deleteFile,
 * checkFileOverwrite, validateFileName) show an error or confirm dialog through UIOptionPane and
 * return false when the file is refused. The dialog text comes from the private message builders,
 * which look up a localized string and fall back to an English default with the file filled in.
 * The path helpers first convert to '/' with ToArchSep before splitting.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import com.sun.enterprise.util.FileUtil;
import com.sun.enterprise.util.LocalStringManagerImpl;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
  * This class implements file utilities
  *
  */

public class FileTools {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(FileTools.class);

    public static final String ClassSeparator = ".";

    public static final char ClassSeparatorChar = ClassSeparator.charAt(0);

    public static final String ArchSeparator = "/";

    public static final char ArchSeparatorChar = ArchSeparator.charAt(0);

    public static final String FileSeparator = File.separator;

    public static final char FileSeparatorChar = File.separatorChar;

    /**
     * True on platforms whose separator is a backslash. StrFileStartsWith, StrFileEndsWith and
     * StrFileEquals then compare without regard to case.
     */
    private static final boolean IsDosFileSeparator =
	FileSeparatorChar == '\\';

    /**
     * CheckFileName rejects a path part containing any of these characters, but only for parts
     * that do not already exist on disk.
     */
    private static final char[] ILLEGAL_FILENAME_CHARS =
	"/\\:*?'\"<>|,!@#$%^&()+=~`;{}[]".toCharArray();

    public static File deleteOnExit(File file) {
	return FileUtil.deleteOnExit(file);
    }

    private static String NO_DELETE_DIRECTORY(Object arg) {
	return localStrings.getLocalString(
	    "ui.filetools.wont_delete_directory",
	    "{0}\n" +
	    "Directory deletion not allow here.",
	    new Object[] {arg});
    }

    /**
     * A missing file counts as success, since there is nothing left to delete. Directories are
     * always refused with a dialog rather than deleted.
     */
    public static boolean deleteFile(Component owner, File file) {
	if (!file.exists())
	    return true;

	if (file.isFile()) {
	    if (!file.delete()) {
		UIOptionPane.showErrorDialog(
		    owner, UNABLE_TO_DELETE_FILE(file));
		return false;
	    }
	    return true;
	}
	else {
	    UIOptionPane.showErrorDialog(
		owner, NO_DELETE_DIRECTORY(file));
	    return false;
	}
    }

    private static String UNABLE_TO_DELETE_FILE(Object arg) {
	return localStrings.getLocalString(
	    "ui.filetools.unable_to_delete_file",
	    "{0}\n" +
	    "Unable to delete specified file.",
	    new Object[] {arg});
    }

    public static byte[] readFile(File inFile) throws IOException {
        FileInputStream in = new FileInputStream(inFile);
	try {
	    return readInputStream(in);
	} finally {
	    in.close();
	}
    }

    /**
     * Reads until read returns -1 and collects the bytes in memory. The stream is left open, so
     * the caller owns closing it, as readFile does in its finally block.
     */
    public static byte[] readInputStream(InputStream in) throws IOException {
	byte[] buf = new byte[1024];
	int cnt;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	while ((cnt = in.read(buf)) >= 0) {
	    out.write(buf, 0, cnt);
	}
	return out.toByteArray();
    }

    public static void copyStreams(InputStream is, OutputStream os)
	throws IOException {

	byte[] buf   = new byte[1024];
	int    len   = 0;

	// Copies until read returns -1 or throws EOFException. Neither stream is closed or flushed
	// here.
	while (len != -1) {
            try {
                len  = is.read(buf, 0, buf.length);
            } catch(EOFException eof) {
                break;
            }
	    if (len != -1) {
		os.write(buf, 0, len);
	    }
	}
    }

    public static boolean checkFileOverwrite(Component owner, String filename) {
	return checkFileOverwrite(owner, new File(filename));
    }

    /**
     * Checks run in order: null gives false, a directory gives an error, a missing or read-only
     * parent gives an error, and a new file passes without asking. Only an existing file leads to
     * the overwrite confirmation, whose answer is returned.
     */
    public static boolean checkFileOverwrite(Component owner, File file) {
	if (file == null)
	    return false;

	if (file.isDirectory()) {
	    UIOptionPane.showErrorDialog(owner, NO_OVRWRT_DIRECTORY(file));
	    return false;
	}

	// Making the path absolute first gives a bare name such as "out.jar" a parent (the working
	// directory) instead of null.
	File parent = file.getAbsoluteFile().getParentFile();
	if (!parent.isDirectory() || !parent.canWrite()) {
	    UIOptionPane.showErrorDialog(owner, INVALID_PARENT(parent));
	    return false;
	}

	if (!file.exists())
	    return true;

	return UIOptionPane.showConfirmDialog(owner, ALREADY_EXISTS(file));
    }

    private static String NO_OVRWRT_DIRECTORY(Object arg) {
	return localStrings.getLocalString(
	    "ui.filetools.cant_overwrite_directory",
	    "{0}\n" +
	    "Cannot overwrite a directory.",
	    new Object[] { arg });
    }

    private static String INVALID_PARENT(Object arg) {
	return localStrings.getLocalString(
	    "ui.filetools.parent_is_invalid",
	    "{0}\n" +
	    "Parent directory does not exist, or is read-only.",
	    new Object[] { arg });
    }

    private static String ALREADY_EXISTS(Object arg) {
	return localStrings.getLocalString(
	    "ui.filetools.already_exists",
	    "{0}\n" +
	    "This file already exists, do you wish to overwrite?",
	    new Object[] { arg });
    }

    /**
     * With dotOK false, a dot must appear after the first character: "app.jar" passes, while
     * ".jar" and "app" fail. The path is then walked part by part, and syntax checks start at the
     * first part that does not exist.
     */
    public static boolean CheckFileName(String name, boolean dotOK) {
	if (!dotOK && name.indexOf('.') <= 0)
	    return false;

	StringTokenizer tokenizer = new StringTokenizer(name, FileSeparator);
	String test;
	boolean exists = true;
	String path = "";
	// StringTokenizer drops the empty token before a leading separator, so it is put back here to
	// keep absolute paths absolute while rebuilding them.
	if (name.startsWith(FileSeparator))
	    path = FileSeparator;

	while (tokenizer.hasMoreTokens()) {
	    test = tokenizer.nextToken();

	    // Once one prefix is missing, exists stays false and every later part is checked. For
	    // "/tmp/new/1x" with /tmp present, "tmp" is skipped, "new" passes and "1x" fails because
	    // it does not start with a letter.
	    if (exists) {
		path += test;
		exists = (new File(path)).exists();
		path += FileSeparator;

		if (exists) // skip syntax checks if node exists
		    continue;
	    }

	    if (test.equals("") || !Character.isLetter(test.charAt(0)))
		return false;

	    for (int i = 0; i < ILLEGAL_FILENAME_CHARS.length; i++) {
		if (test.indexOf(ILLEGAL_FILENAME_CHARS[i]) >= 0)
		    return false;
	    }
	}

	return true;
    }

    public static boolean validateFileName(Component owner, String fn) {
	if (!CheckFileName(fn, true)) {
	    UIOptionPane.showErrorDialog(owner, INVALID_FILENAME(fn));

	    return false;
	}

	return true;
    }

    private static String INVALID_FILENAME(Object arg) {
	return localStrings.getLocalString(
	    "ui.filetools.filename_is_invalid",
	    "{0}\n" +
	    "Filename contains invalid characters.",
	    new Object[] { arg });
    }

    public static String GetFileName(File f) {
	return (f != null ? f.getName() : "");
    }

    public static String GetFileName(String name) {
	return GetFileName(name, true);
    }

    public static String GetFileName(File f, boolean inclExtn) {
	return (f != null ? GetFileName(f.getAbsolutePath(), inclExtn) : "");
    }

    /**
     * Example on Windows: "C:\dir\a.b.jar" becomes "C:/dir/a.b.jar", then "a.b.jar", and without
     * the extension "a.b", because only the last dot is cut.
     */
    public static String GetFileName(String name, boolean inclExtn) {
	if (name == null)
	    return "";

	name = ToArchSep(name);

	int sepIndex = name.lastIndexOf(ArchSeparator);
	name = (sepIndex >= 0
		? name.substring(sepIndex + 1) : name);

	if (inclExtn)
	    return name;

	int dot = name.lastIndexOf(ClassSeparator);

	return (dot >= 0 ? name.substring(0, dot) : name);
    }

    /**
     * Gives "" for a null file, but File.getParent can still return null for a bare name, which is
     * why CreateFileName tests for null.
     */
    public static String GetParent(File f) {
	return (f != null ? f.getParent() : "");
    }

    public static String GetParent(String name) {
	return (name != null ? GetParent(new File(name)) : "");
    }

    /**
     * A base that already ends with ext is returned unchanged, compared with case. Otherwise its
     * last extension is replaced, so "/tmp/app.jar" with ".ear" gives "/tmp/app.ear". ext is
     * appended as given, so it needs its own dot.
     */
    public static String CreateFileName(String base, String ext) {
	base = (base != null ? base : "");
	ext = (ext != null ? ext : "");

	return (!base.endsWith(ext)
		? (GetParent(base) != null ? GetParent(base) + File.separator : "") +
		  GetFileName(base, false) + ext
		: base);
    }

    public static String CreateFileName(File base, String ext) {
	return CreateFileName(base != null ? base.getAbsolutePath() : null,
			      ext);
    }

    public static String ToArchSep(String name) {
	return name.replace(FileSeparatorChar, ArchSeparatorChar);
    }

    public static String ToFileSep(String name) {
	return name.replace(ArchSeparatorChar, FileSeparatorChar);
    }

    public static boolean StrFileStartsWith(String target, String test) {
	if (target == null || test == null)
	    return false;

	return (!IsDosFileSeparator
		? target.startsWith(test)
		: target.toLowerCase().startsWith(test.toLowerCase()));
    }

    /**
     * Returns true on the first entry that matches. An empty array gives false.
     */
    public static boolean StrFileStartsWith(String target, String[] test) {
	if (target == null || test == null)
	    return false;

	for (int i = 0; i < test.length; i++) {
	    if (StrFileStartsWith(target, test[i]))
		return true;
	}

	return false;
    }

    public static boolean StrFileEndsWith(String target, String test) {
	if (target == null || test == null)
	    return false;

	return (!IsDosFileSeparator
		? target.endsWith(test)
		: target.toLowerCase().endsWith(test.toLowerCase()));
    }

    public static boolean StrFileEndsWith(String target, String[] test) {
	if (target == null || test == null)
	    return false;

	for (int i = 0; i < test.length; i++) {
	    if (StrFileEndsWith(target, test[i]))
		return true;
	}

	return false;
    }

    /**
     * Always ignores case, whatever the platform, and adds a missing dot, so "jar" becomes ".jar"
     * and "lib/x.JAR" matches.
     */
    public static boolean StrFileHasExtension(String target, String ext) {
	if (target == null || ext == null)
	    return false;

	ext = (ext.startsWith(ClassSeparator)
	    ? ext : ClassSeparator + ext).toLowerCase();

	return target.toLowerCase().endsWith(ext);
    }

    public static boolean StrFileHasExtension(String target, String[] ext) {
	if (target == null || ext == null)
	    return false;

	for (int i = 0; i < ext.length; i++) {
	    if (StrFileHasExtension(target, ext[i]))
		return true;
	}

	return false;
    }

    public static boolean StrFileEquals(String target, String test) {
	if (target == null || test == null)
	    return false;

	return (!IsDosFileSeparator
	    ? target.equals(test)
	    : target.equalsIgnoreCase(test));
    }

    public static List getFilesWithExtension(List fileList, String ext) {
	return getFilesWithExtension(fileList.iterator(), ext);
    }

    public static List getFilesWithExtension(Enumeration fileEnum,
					     String ext) {
	return getFilesWithExtension(ListTools.toIterator(fileEnum), ext);
    }

    /**
     * Items are tested through toString, so the list may hold Files or Strings. Matching items are
     * kept as they are, in iteration order, in a new Vector. Case handling follows
     * StrFileEndsWith, so it differs from StrFileHasExtension off Windows.
     */
    public static List getFilesWithExtension(Iterator fileIter,
					     String ext) {
	if (!ext.startsWith(ClassSeparator))
	    ext = ClassSeparator + ext;

	List list = new Vector();
	Object item;

	while (fileIter.hasNext()) {
	    if (StrFileEndsWith((item = fileIter.next()).toString(), ext))
		list.add(item);
	}

	return list;
    }
}
