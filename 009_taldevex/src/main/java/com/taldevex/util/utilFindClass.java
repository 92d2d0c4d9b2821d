package com.taldevex.util;

/**
 * Reflection helpers that find the parameter class a method takes for an argument value.
 */
public class utilFindClass
{
	private static final Class[] WRAPPERS = {
		Boolean.class, Character.class, Byte.class, Short.class,
		Integer.class, Long.class, Float.class, Double.class };

	private static final Class[] PRIMITIVES = {
		Boolean.TYPE, Character.TYPE, Byte.TYPE, Short.TYPE,
		Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE };

	/**
	 * Returns the class a method parameter has for this argument: the primitive class for a
	 * wrapper (Integer gives int), the argument's own class otherwise, Object for null.
	 */
	public static Class findArgumentClass(Object argument)
	{
		if (argument == null)
			return Object.class;
		Class argumentClass = argument.getClass();
		return isPrimitiveWrapper(argumentClass) ? getPrimitiveClass(argumentClass) : argumentClass;
	}

	/**
	 * Returns true for the wrapper classes of the primitive types.
	 */
	public static boolean isPrimitiveWrapper(Class wrapper)
	{
		return indexOf(wrapper) >= 0;
	}

	/**
	 * Returns the primitive class of a wrapper class (Integer gives int), or the class itself.
	 */
	public static Class getPrimitiveClass(Class wrapper)
	{
		int index = indexOf(wrapper);
		return index >= 0 ? PRIMITIVES[index] : wrapper;
	}

	private static int indexOf(Class wrapper)
	{
		for (int i = 0; i < WRAPPERS.length; i++)
			if (WRAPPERS[i] == wrapper)
				return i;
		return -1;
	}
}
