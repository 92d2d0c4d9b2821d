package com.taldevex.util;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class utilReflection
{
	public static void test()
	{
		System.out.println("test method ");
	}
	
	public static void main(String s[]) throws Exception
	{
		// Demonstration of findClass and findMethod with primitives, arrays and signatures.
		Class c = utilReflection.findClass("com.taldevex.util.utilReflection");
		System.out.println("Found class... " + findClass("$int"));
		System.out.println("Found class... " +findClass("java.io.InputStream"));
		System.out.println("Found class... " +findClass("$byte[]"));
		
		Method pbtMethod = findMethod(c, "main( java.lang.String[] )");
		System.out.println("This method is " + pbtMethod);
		
		Method method = findMethod(c, "findClass( java.lang.String )");
		System.out.println("findClass method is " + method); 
		
		method = findMethod(c, "findMethod( java.lang.Class, java.lang.String )");
		System.out.println("findMethod method is " + method); 
		
		method = findMethod(c, "test()");
		System.out.println("test method is " + method); 
	}
	
	/**
	* Return the Class for classname. Can handle Primitives (e.g. $int, $float),
	* Object classes, and arrays of classes.
	*/
	public static final Class findClass(String classname)
			throws ClassNotFoundException
	{
		Class theClass = null;

		// Check for an array.
		int arrayIndex = classname.indexOf("[");
		// Matching uses startsWith, so "$integer" also resolves to int. "$char" is not listed and
		// throws ClassNotFoundException.
		if (classname.startsWith("$"))
		{
			// Must be a primitive.
			if (classname.startsWith("$int"))
				theClass = Integer.TYPE;
			else if (classname.startsWith("$float"))
				theClass = Float.TYPE;
			else if (classname.startsWith("$boolean"))
				theClass = Boolean.TYPE;
			else if (classname.startsWith("$byte"))
				theClass = Byte.TYPE;
			else if (classname.startsWith("$short"))
				theClass = Short.TYPE;
			else if (classname.startsWith("$double"))
				theClass = Double.TYPE;
			else if (classname.startsWith("$long"))
				theClass = Long.TYPE;
			else
				throw new ClassNotFoundException(classname);

			// Must have simple types.
			if (arrayIndex < 0)
				return theClass;
		}
		else
		{
			// Not a primitive.
			if (arrayIndex < 0)
				return Class.forName(classname);
			else
				theClass = Class.forName(classname.substring(0,arrayIndex));
		}

		// Create an array object.
		Object lastTypeObj = Array.newInstance(theClass, 0);

		// Return the class of the array.
		return lastTypeObj.getClass();
	}

	/**
	* Return the public Method of theClass described by a signature such as:<br>
	* abcMethod( java.lang.String, $int, java.lang.String )
	* <p>
	* The method name is followed by the parameter types, separated by
	* '(', ' ', ',' or ')'. Parameter types are resolved with findClass.
	*/
	public static Method findMethod(Class theClass, String methodSignature)
			throws ClassNotFoundException, NoSuchMethodException
	{
		// "findClass( java.lang.String )" splits into the name findClass and one parameter token,
		// String. "test()" gives no parameter tokens and so an empty array.
		StringTokenizer st = new StringTokenizer(methodSignature,"( ,)");
		String methodName = st.nextToken();
		Vector paramClasses = new Vector();

		while (st.hasMoreTokens())
			paramClasses.addElement(findClass(st.nextToken()));

		Class classArray[] = new Class[0];
		if (paramClasses.size() > 0)
		{
			classArray = new Class[paramClasses.size()];
			paramClasses.copyInto(classArray);
		}
		// getMethod finds only public methods, inherited ones included.
		return theClass.getMethod(methodName, classArray);
	}
	
	public static Method findMethod(Object componentObj, String methodName, int numArgs, Class[] argsClass) throws NoSuchMethodException
	{
		Method bestMethod = null;
		try
		{
			// An exact match on the parameter classes is tried first. The fallback below also
			// writes diagnostics to standard output.
			bestMethod = componentObj.getClass().getMethod( methodName, argsClass);
		} catch ( NoSuchMethodException nome)
		{
			System.out.println("### Obj=" + componentObj);
			System.out.println("### Method=" + methodName);
			System.out.println("### NumArgs=" + numArgs);
			for (int i = 0; i < argsClass.length; i++)
			{
				System.out.println("Arg "+i+": "+ argsClass[i]);
			}
			//No exact match was found, the best
			//choice is if only one method is found with the same name and number of args
			Method methods[] = componentObj.getClass().getMethods();
			Vector v = new Vector();
			for (int i = 0; i < methods.length; i++)
			{
				if (methods[i].getName().equals(methodName))
				{
					Class [] paramTypes = methods[i].getParameterTypes();
					if (paramTypes.length == numArgs)
					{
						v.addElement( methods[i] );
					}
				}
			}
			if (v.size() == 0)
			{
				//No reasonable substitution can be found
				throw nome;
			}
			// A single method with this name and argument count is taken whatever its parameter
			// types.
			if ( v.size() == 1 )
			{
				bestMethod = (Method) v.elementAt( 0 );
			}
			else if ( v.size() > 1 )
			{
				Enumeration elem = v.elements();
				while( elem.hasMoreElements() )
				{
					Method meth = (Method) elem.nextElement();
					Class [] paramTypes = meth.getParameterTypes();
					// With several candidates, the first one that matches a non-null argument
					// class exactly at any position wins. getMethods returns methods in no set
					// order, so which candidate is chosen can vary.
					for (int i = 0; i < numArgs; i++)
					{
						if (argsClass[i] != null
						&& paramTypes[i] == argsClass[i] )
						{
							return meth;
						}
					}
				}
				throw nome;
			}
		}
		return bestMethod;
	}
	
}
