package com.taldevex.values;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the VALUES parser, each as a new instance per call.
 */
public class valuesCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new valuesParser();
  } //getParser

} //valuesCompilerFactory
