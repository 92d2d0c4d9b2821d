package com.taldevex.optmzr;

import com.taldevex.collxn.collxnICollection;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

/**
 * This class implements an enumeration over a collection of
 * optmzrIAvailable objects.  Only those objects which are available will
 * be returned in this enumeration.
 */
public class optmzrAvailableEnum implements collxnIEnumerator {
  private collxnIEnumerator m_ObjectEnum;
  private Object m_CurrentObject;

  /**
   * Looks ahead past objects whose available() is false and holds the next available one in
   * m_CurrentObject, so repeated calls do not skip elements.
   */
  public boolean hasMoreElements() throws dbexcpException {
    while (m_CurrentObject == null) {
      if (!m_ObjectEnum.hasMoreElements()) {
        m_CurrentObject = null;
        return false;
      }

      Object obj = m_ObjectEnum.nextElement();
      boolean available = ((optmzrIAvailable) obj).available();

      if (available)
        m_CurrentObject = obj;
    }

    return true;
  }

  /**
   * Returns null at the end instead of throwing. Clearing the held object makes the next call
   * search further.
   */
  public Object nextElement() throws dbexcpException {
    if (!hasMoreElements()) return null;

    Object rc = m_CurrentObject;
    m_CurrentObject = null;
    return rc;
  }

  public void releaseResources() {
  }

  public optmzrAvailableEnum(collxnICollection set) throws dbexcpException {
    m_ObjectEnum = set.elements();
  }
}  // end of optmzrAvailableEnum
