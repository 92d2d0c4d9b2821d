package com.taldevex.ddbase;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the DROP DATABASE parser, each as a new instance per call.
 */
public class ddbaseCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new ddbaseParser();
  } //getParser

} //ddbaseCompilerFactory
