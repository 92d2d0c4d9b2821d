package com.taldevex.ctable;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the CREATE TABLE parser and definer, each as a new instance per call.
 */
public class ctableCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new ctableParser();
  } //getParser

  public defInterface getDefiner() {
    return new ctableDefiner();
  } //getDefiner

} //ctableCompilerFactory
