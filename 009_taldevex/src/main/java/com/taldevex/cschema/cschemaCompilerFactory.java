package com.taldevex.cschema;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the CREATE SCHEMA parser, each as a new instance per call.
 */
public class cschemaCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new cschemaParser();
  } //getParser

} //cschemaCompilerFactory
