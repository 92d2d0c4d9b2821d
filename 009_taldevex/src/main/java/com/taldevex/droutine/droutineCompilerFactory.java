package com.taldevex.droutine;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the DROP PROCEDURE, FUNCTION and ROUTINE parser and definer, each as a new instance per call.
 */
public class droutineCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new droutineParser();
  } //getParser

  public defInterface getDefiner() {
    return new droutineDefiner();
  } //getDefiner

} //droutineCompilerFactory
