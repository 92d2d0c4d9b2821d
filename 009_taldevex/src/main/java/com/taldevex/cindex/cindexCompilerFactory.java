package com.taldevex.cindex;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the CREATE INDEX parser, each as a new instance per call.
 */
public class cindexCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new cindexParser();
  } //getParser

} //cindexCompilerFactory
