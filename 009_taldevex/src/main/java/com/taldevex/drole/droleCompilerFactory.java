package com.taldevex.drole;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the DROP ROLE parser, each as a new instance per call.
 */
public class droleCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new droleParser();
  } //getParser

} //droleCompilerFactory
