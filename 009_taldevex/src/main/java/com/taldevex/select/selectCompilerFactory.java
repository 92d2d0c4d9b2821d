package com.taldevex.select;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the SELECT parser and definer, each as a new instance per call.
 */
public class selectCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new selectParser();
  } //getParser

  public defInterface getDefiner() {
    return new selectDefiner();
  } //getDefiner

} //selectCompilerFactory
