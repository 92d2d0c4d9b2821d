package com.taldevex.crole;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the CREATE ROLE parser, each as a new instance per call.
 */
public class croleCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new croleParser();
  } //getParser

} //croleCompilerFactory
