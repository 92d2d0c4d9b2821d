package com.taldevex.cview;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the CREATE VIEW parser and definer, each as a new instance per call.
 */
public class cviewCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new cviewParser();
  } //getParser

  public defInterface getDefiner() {
    return new cviewDefiner();
  } //getDefiner

} //cviewCompilerFactory
