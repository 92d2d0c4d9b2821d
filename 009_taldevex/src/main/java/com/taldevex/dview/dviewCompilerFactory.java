package com.taldevex.dview;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the DROP VIEW parser, each as a new instance per call.
 */
public class dviewCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new dviewParser();
  } //getParser

} //dviewCompilerFactory
