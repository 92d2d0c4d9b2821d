package com.taldevex.exp;

import java.lang.reflect.Method;

/**
 * A loaded Java routine kept in the session: the object the method is invoked on and the method.
 */
public class cachedRoutine
{
	public Object m_TargetClassInstance;
	public Method m_MethodObject;

	public cachedRoutine(Object targetClassInstance, Method methodObject)
	{
		m_TargetClassInstance = targetClassInstance;
		m_MethodObject = methodObject;
	}
}
