package com.taldevex.compile;

import com.taldevex.def.defIIndexMapper;
import com.taldevex.tcheck.tcheckAssignment;
import com.taldevex.tcheck.tcheckAssignmentInterface;

/**
 * Base of the factories of the statements that write rows: they check assignments with
 * tcheckAssignment
 * and keep the indexes of the written tables up to date.
 */
public abstract class compileInsDelFactory extends compileDefaultFactory {

  public tcheckAssignmentInterface getAssigner() {
    return new tcheckAssignment();
  } //getAssigner

  public defIIndexMapper getIndexMapper() {
    return new compileInsDelIndexMapper();
  } //getIndexMapper

} //compileInsDelFactory
