package com.taldevex.atable;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the ALTER TABLE parser and definer, each as a new instance per call.
 */
public class atableCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new atableParser();
  } //getParser

  public defInterface getDefiner() {
    return new atableDefiner();
  } //getDefiner

} //atableCompilerFactory
