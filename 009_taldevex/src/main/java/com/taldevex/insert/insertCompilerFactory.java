package com.taldevex.insert;

import com.taldevex.compile.compileInsDelFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;
import com.taldevex.tcheck.tcheckAssignmentInterface;

/**
 * Supplies the INSERT parser and definer, each as a new instance per call.
 */
public class insertCompilerFactory extends compileInsDelFactory {

  public parseInterface getParser() {
    return new insertParser();
  } //getParser

  public defInterface getDefiner() {
    return new insertDefiner();
  } //getDefiner

  public tcheckAssignmentInterface getAssigner() {
    return new insertAssignment();
  } //getAssigner

} //insertCompilerFactory
