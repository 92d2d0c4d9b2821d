package com.taldevex.sort;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Calls go in this order: sortOpen, then sortAddKey or sortAddKeys, then sortGo, then
 * sortKeysAscending, with sortClose last. Keys are ordered by compareTo.
 */
public interface sortISpecification
{
  /**
   * Closes the sorter. Closing a sorter implies that it cannot be reused,
   * thus resource will be released.
   */
  public void sortClose() throws dbexcpException;
  /**
   * Sorts the keys added so far.
   */
  public void sortGo() throws dbexcpException;
/**
 * Opens/initializes the sorter object. Should be called before any sort keys
 * are added to the sorter.
 * @param capacity An estimate as to the number of keys/elements to sort.
 * @param maxElements An upper bound as to how many keys/elements
 * will be kept by the sorter. If the argument is negative the maximum
 * bound is ignored.
 */
  public void sortOpen(int capacity, int maxElements) throws dbexcpException;
  public collxnIEnumerator sortKeysAscending() throws dbexcpException;
  public void sortAddKey(sortISortable key) throws dbexcpException;
  /**
   * Adds the keys one at a time in array order.
   */
  public void sortAddKeys(sortISortable[] keys) throws dbexcpException;
}
