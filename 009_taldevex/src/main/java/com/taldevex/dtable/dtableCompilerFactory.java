package com.taldevex.dtable;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the DROP TABLE parser, each as a new instance per call.
 */
public class dtableCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new dtableParser();
  } //getParser

} //dtableCompilerFactory
