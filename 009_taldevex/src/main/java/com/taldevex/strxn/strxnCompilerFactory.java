package com.taldevex.strxn;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the SET TRANSACTION and START TRANSACTION parser and definer, each as a new instance
 * per call.
 */
public class strxnCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new strxnParser();
  } //getParser

  public defInterface getDefiner() {
    return new strxnDefiner();
  } //getDefiner

} //strxnCompilerFactory
