package com.taldevex.dindex;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the DROP INDEX parser, each as a new instance per call.
 */
public class dindexCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new dindexParser();
  } //getParser

} //dindexCompilerFactory
