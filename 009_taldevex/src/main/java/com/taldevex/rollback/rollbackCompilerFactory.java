package com.taldevex.rollback;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the ROLLBACK parser, each as a new instance per call.
 */
public class rollbackCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new rollbackParser();
  } //getParser

} //rollbackCompilerFactory
