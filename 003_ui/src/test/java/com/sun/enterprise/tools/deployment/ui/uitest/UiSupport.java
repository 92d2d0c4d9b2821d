package com.sun.enterprise.tools.deployment.ui.uitest;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Test helpers: compile classes a test needs, run modal code on the event thread, and find and
 * press the buttons of the windows that open, as a user would.
 */
public class UiSupport {

    /** Compiles name -> source pairs into dir, with the EJB API on the class path. */
    public static void compile(File dir, String... nameAndSource) throws Exception {
	List<String> args = new ArrayList<>();
	String api = new File(javax.ejb.SessionBean.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	args.add("-cp");
	args.add(api);
	args.add("-d");
	args.add(dir.getPath());
	File src = new File(dir, "src");
	for (int i = 0; i < nameAndSource.length; i += 2) {
	    File f = new File(src, nameAndSource[i].replace('.', '/') + ".java");
	    f.getParentFile().mkdirs();
	    Files.writeString(f.toPath(), nameAndSource[i + 1]);
	    args.add(f.getPath());
	}
	JavaCompiler jc = ToolProvider.getSystemJavaCompiler();
	if (jc.run(null, null, null, args.toArray(new String[0])) != 0)
	    throw new IllegalStateException("compile failed");
    }

    /** Starts code on the event thread (where it may open a modal dialog) and returns its result holder. */
    public static <T> AtomicReference<Object> startOnEdt(Callable<T> code) {
	AtomicReference<Object> result = new AtomicReference<>();
	SwingUtilities.invokeLater(() -> {
	    try {
		T t = code.call();
		result.set((t == null) ? "null" : t);
	    } catch (Throwable e) {
		result.set(e);
	    }
	});
	return result;
    }

    /** Waits for the result; an option pane showing meanwhile fails the test with its message. */
    public static Object await(AtomicReference<Object> r) throws Exception {
	while (r.get() == null) {
	    String msg = optionPaneMessage();
	    if (msg != null)
		throw new AssertionError("Unexpected message: " + msg);
	    Thread.sleep(50);
	}
	Object o = r.get();
	if (o instanceof Throwable)
	    throw new AssertionError("code failed", (Throwable) o);
	return "null".equals(o) ? null : o;
    }

    /** Waits until a showing window of the class appears; fails when the code opening it ended. */
    public static <W extends Window> W waitForWindow(Class<W> type, AtomicReference<Object> opener) throws Exception {
	for (;;) {
	    if (opener.get() != null)
		await(opener);
	    for (Window w : Window.getWindows())
		if (type.isInstance(w) && w.isShowing())
		    return type.cast(w);
	    Thread.sleep(50);
	}
    }

    public static <T> T onEdt(Callable<T> c) throws Exception {
	AtomicReference<T> ref = new AtomicReference<>();
	AtomicReference<Exception> err = new AtomicReference<>();
	SwingUtilities.invokeAndWait(() -> {
	    try {
		ref.set(c.call());
	    } catch (Exception e) {
		err.set(e);
	    }
	});
	if (err.get() != null)
	    throw err.get();
	return ref.get();
    }

    /** Finds the first component of the type (and, if given, of that text) below c. */
    public static <C extends Component> C find(Container c, Class<C> type, String text) {
	for (Component k : c.getComponents()) {
	    if (type.isInstance(k) && (text == null
		    || (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))))
		return type.cast(k);
	    if (k instanceof Container) {
		C f = find((Container) k, type, text);
		if (f != null)
		    return f;
	    }
	}
	return null;
    }

    /** All components of the type below c, in layout order. */
    public static <C extends Component> List<C> findAll(Container c, Class<C> type) {
	List<C> all = new ArrayList<>();
	for (Component k : c.getComponents()) {
	    if (type.isInstance(k))
		all.add(type.cast(k));
	    if (k instanceof Container)
		all.addAll(findAll((Container) k, type));
	}
	return all;
    }

    /** The titled box of the type below c whose title is this. */
    public static <C extends com.sun.enterprise.tools.deployment.ui.utils.UITitledBox> C titled(Container c, Class<C> type, String title) {
	for (Component k : c.getComponents()) {
	    if (type.isInstance(k) && title.equals(((com.sun.enterprise.tools.deployment.ui.utils.UITitledBox) k).getTitle()))
		return type.cast(k);
	    if (k instanceof Container) {
		C f = titled((Container) k, type, title);
		if (f != null)
		    return f;
	    }
	}
	return null;
    }

    /** Waits for a showing window that has a button with this text and presses it. */
    public static void pressInWindow(String buttonText) throws Exception {
	for (;;) {
	    AbstractButton b = onEdt(() -> {
		for (Window w : Window.getWindows())
		    if (w.isShowing()) {
			AbstractButton f = find(w, AbstractButton.class, buttonText);
			if (f != null && f.isShowing())
			    return f;
		    }
		return null;
	    });
	    if (b != null) {
		SwingUtilities.invokeLater(b::doClick);
		return;
	    }
	    Thread.sleep(50);
	}
    }

    /** Presses the button with this text in the given window. */
    public static void press(Window w, String buttonText) throws Exception {
	AbstractButton b = onEdt(() -> find(w, AbstractButton.class, buttonText));
	SwingUtilities.invokeLater(b::doClick);
    }

    /** Waits for a showing option pane and presses its button with this text. */
    public static void answer(String buttonText) throws Exception {
	while (optionPaneMessage() == null)
	    Thread.sleep(50);
	pressInWindow(buttonText);
    }

    /** The message of a showing option pane, or null. */
    public static String optionPaneMessage() throws Exception {
	return onEdt(() -> {
	    for (Window w : Window.getWindows())
		if (w.isShowing()) {
		    JOptionPane p = find(w, JOptionPane.class, null);
		    if (p != null)
			return String.valueOf(p.getMessage());
		}
	    return null;
	});
    }

    public static void disposeWindows() throws Exception {
	SwingUtilities.invokeAndWait(() -> {
	    for (Window w : Window.getWindows())
		w.dispose();
	});
    }
}
