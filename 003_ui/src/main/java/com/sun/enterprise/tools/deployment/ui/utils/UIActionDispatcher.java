package com.sun.enterprise.tools.deployment.ui.utils;

import com.sun.enterprise.util.Print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls a method given by name: a static method of a named class, or a no-argument method of an
 * object. As an ActionListener it calls the method when the action fires.
 */
public class UIActionDispatcher implements ActionListener {

    private Object target = null;
    private Method method = null;

    public UIActionDispatcher(String className, String methodName, Class[] paramTypes) {
	try {
	    Class c = Class.forName(className);
	    method = c.getMethod(methodName, paramTypes);
	} catch ( Throwable t ) {
	    Print.dprintStackTrace("No method " + className + "." + methodName, t);
	}
    }

    public UIActionDispatcher(Object target, String methodName) {
	this.target = target;
	try {
	    if ( target != null )
		method = target.getClass().getMethod(methodName, new Class[0]);
	} catch ( NoSuchMethodException nsme ) {
	    Print.dprintln("No method " + target.getClass().getName() + "." + methodName);
	}
    }

    public boolean isValid() {
	return method != null;
    }

    public Object invoke() {
	return invoke(new Object[0]);
    }

    /** Exceptions thrown by the called method are rethrown unchecked with their cause. */
    public Object invoke(Object[] args) {
	if ( method == null )
	    throw new IllegalStateException("No method to invoke");
	try {
	    if ( !method.canAccess(java.lang.reflect.Modifier.isStatic(method.getModifiers()) ? null : target) )
		method.setAccessible(true);
	    return method.invoke(target, args);
	} catch ( InvocationTargetException ite ) {
	    Throwable t = ite.getTargetException();
	    if ( t instanceof RuntimeException )
		throw (RuntimeException) t;
	    if ( t instanceof Error )
		throw (Error) t;
	    throw new RuntimeException(t);
	} catch ( IllegalAccessException iae ) {
	    throw new RuntimeException(iae);
	}
    }

    public void actionPerformed(ActionEvent e) {
	invoke();
    }
}
