package com.taldevex.setassign;

import com.taldevex.compile.compileInsDelFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the SET assignment parser, each as a new instance per call.
 */
public class setassignCompilerFactory extends compileInsDelFactory {

  public parseInterface getParser() {
    return new setassignParser();
  } //getParser

} //setassignCompilerFactory
