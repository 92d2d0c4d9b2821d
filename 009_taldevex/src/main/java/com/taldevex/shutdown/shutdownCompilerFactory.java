package com.taldevex.shutdown;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the SHUTDOWN parser, each as a new instance per call.
 */
public class shutdownCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new shutdownParser();
  } //getParser

} //shutdownCompilerFactory
