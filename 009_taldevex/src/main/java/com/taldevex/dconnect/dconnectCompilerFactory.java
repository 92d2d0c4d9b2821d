package com.taldevex.dconnect;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the DISCONNECT parser, each as a new instance per call.
 */
public class dconnectCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new dconnectParser();
  } //getParser

} //dconnectCompilerFactory
