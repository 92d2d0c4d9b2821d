package com.taldevex.signal;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the SIGNAL parser, each as a new instance per call.
 */
public class signalCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new signalParser();
  } //getParser

} //signalCompilerFactory
