package com.taldevex.ctrigger;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the CREATE TRIGGER parser and definer, each as a new instance per call.
 */
public class ctriggerCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new ctriggerParser();
  } //getParser

  public defInterface getDefiner() {
    return new ctriggerDefiner();
  } //getDefiner

} //ctriggerCompilerFactory
