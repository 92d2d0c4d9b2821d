package com.taldevex.values;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the VALUES parser and definer, each as a new instance per call.
 */
public class valuesCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new valuesParser();
  } //getParser

  public defInterface getDefiner() {
    return new valuesDefiner();
  } //getDefiner

} //valuesCompilerFactory
