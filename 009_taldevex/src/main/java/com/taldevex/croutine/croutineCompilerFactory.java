package com.taldevex.croutine;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the CREATE PROCEDURE and FUNCTION parser, each as a new instance per call.
 */
public class croutineCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new croutineParser();
  } //getParser

} //croutineCompilerFactory
