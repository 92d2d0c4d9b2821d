package com.taldevex.dtrigger;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the DROP TRIGGER parser, each as a new instance per call.
 */
public class dtriggerCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new dtriggerParser();
  } //getParser

} //dtriggerCompilerFactory
