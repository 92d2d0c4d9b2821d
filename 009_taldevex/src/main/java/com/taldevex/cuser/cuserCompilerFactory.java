package com.taldevex.cuser;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the CREATE USER parser, each as a new instance per call.
 */
public class cuserCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new cuserParser();
  } //getParser

} //cuserCompilerFactory
