package com.taldevex.duser;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the DROP USER parser, each as a new instance per call.
 */
public class duserCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new duserParser();
  } //getParser

} //duserCompilerFactory
