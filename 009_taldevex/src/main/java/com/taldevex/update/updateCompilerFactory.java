package com.taldevex.update;

import com.taldevex.compile.compileInsDelFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the UPDATE parser and definer, each as a new instance per call.
 */
public class updateCompilerFactory extends compileInsDelFactory {

  public parseInterface getParser() {
    return new updateParser();
  } //getParser

  public defInterface getDefiner() {
    return new updateDefiner();
  } //getDefiner

} //updateCompilerFactory
