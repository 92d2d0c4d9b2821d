package com.taldevex.dschema;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the DROP SCHEMA parser, each as a new instance per call.
 */
public class dschemaCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new dschemaParser();
  } //getParser

} //dschemaCompilerFactory
