package com.sun.enterprise.tools.deployment.ui.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * Collection helpers.
 */
public class ListTools {

    /** Iterator over an array that can also look at the next element without taking it. */
    public static class ArrayIterator implements Iterator {
	private final Object[] array;
	private int index = 0;

	public ArrayIterator(Object[] array) {
	    this.array = (array != null) ? array : new Object[0];
	}

	public boolean hasNext() {
	    return index < array.length;
	}

	public Object next() {
	    if ( !hasNext() )
		throw new NoSuchElementException();
	    return array[index++];
	}

	public Object peekNext() {
	    return hasNext() ? array[index] : null;
	}
    }

    public static ArrayIterator toIterator(Object[] array) {
	return new ArrayIterator(array);
    }

    public static Iterator toIterator(final Enumeration e) {
	return new Iterator() {
	    public boolean hasNext() { return e.hasMoreElements(); }
	    public Object next() { return e.nextElement(); }
	};
    }

    public static Enumeration toEnumeration(final Iterator i) {
	return new Enumeration() {
	    public boolean hasMoreElements() { return i.hasNext(); }
	    public Object nextElement() { return i.next(); }
	};
    }

    /** The tokens of a string split at any of the delimiters; a null string gives an empty list. */
    public static List parseList(String s, String delims) {
	Vector list = new Vector();
	if ( s != null ) {
	    StringTokenizer st = new StringTokenizer(s, delims);
	    while ( st.hasMoreTokens() )
		list.add(st.nextToken());
	}
	return list;
    }

    /** A new array of the given component type holding the same elements. */
    public static Object arrayCopy(Object[] src, Class type) {
	int n = (src != null) ? src.length : 0;
	Object[] dst = (Object[]) Array.newInstance(type, n);
	if ( n > 0 )
	    System.arraycopy(src, 0, dst, 0, n);
	return dst;
    }

    /** The elements as a Vector; with clone set, each element that has a public clone() is cloned. */
    public static Vector listCopy(Enumeration e, boolean clone) {
	Vector v = new Vector();
	while ( (e != null) && e.hasMoreElements() ) {
	    Object o = e.nextElement();
	    v.add(clone ? cloneObject(o) : o);
	}
	return v;
    }

    private static Object cloneObject(Object o) {
	if ( o instanceof Cloneable ) {
	    try {
		Method m = o.getClass().getMethod("clone", new Class[0]);
		return m.invoke(o, new Object[0]);
	    } catch ( Exception ex ) { }
	}
	return o;
    }

    /** Puts newElem where oldElem was; in an unordered collection it is removed and added. */
    public static void replaceElement(Collection c, Object oldElem, Object newElem) {
	if ( c instanceof List ) {
	    List l = (List) c;
	    int i = l.indexOf(oldElem);
	    if ( i >= 0 ) {
		l.set(i, newElem);
		return;
	    }
	} else {
	    c.remove(oldElem);
	}
	c.add(newElem);
    }

    /** Sorts by the elements' string forms. */
    public static void sortList(List list, boolean ignoreCase) {
	Collections.sort(list, (a, b) -> ignoreCase
	    ? String.valueOf(a).compareToIgnoreCase(String.valueOf(b))
	    : String.valueOf(a).compareTo(String.valueOf(b)));
    }

    public static Vector toList(ListModel model) {
	Vector v = new Vector();
	for ( int i = 0; (model != null) && (i < model.getSize()); i++ )
	    v.add(model.getElementAt(i));
	return v;
    }

    public static ListModel toListModel(List list) {
	DefaultListModel model = new DefaultListModel();
	toListModel(list, model);
	return model;
    }

    public static void toListModel(List list, DefaultListModel model) {
	model.clear();
	if ( list != null )
	    for ( Iterator i = list.iterator(); i.hasNext(); )
		model.addElement(i.next());
    }
}
