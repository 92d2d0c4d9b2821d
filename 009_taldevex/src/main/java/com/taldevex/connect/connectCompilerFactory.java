package com.taldevex.connect;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the CONNECT parser, each as a new instance per call.
 */
public class connectCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new connectParser();
  } //getParser

} //connectCompilerFactory
