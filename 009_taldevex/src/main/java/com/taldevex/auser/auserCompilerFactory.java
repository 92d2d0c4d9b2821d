package com.taldevex.auser;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the ALTER USER parser, each as a new instance per call.
 */
public class auserCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new auserParser();
  } //getParser

} //auserCompilerFactory
