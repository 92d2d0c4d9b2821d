/*
 * Pairs a method, identified either by numeric id or by name, with an argument array; whichever
 * constructor is not used leaves its identifier at -1 or null.
 */
package com.taldevex.net;

class BindEntry
{
  private String	m_strMethod = null;
  private int	 	m_MethodId = -1;
  private Object[]	m_args = null;
  
  public int getMethodId()
  {
	return m_MethodId;
  }
  public Object[] getArgs()
  {
	  return m_args;
  }
  
  public BindEntry ( int p_MethodId, Object[] p_args )
  {
	  m_MethodId = p_MethodId;
	  m_args = p_args;
  }

  public String getMethod()
  {
			return m_strMethod;
  }
  public BindEntry(String p_strMethod, Object[] p_args)
  {
	  m_strMethod = p_strMethod;
	  m_args = p_args;
  }
}
