package com.taldevex.call;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the CALL parser and definer, each as a new instance per call.
 */
public class callCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new callParser();
  } //getParser

  public defInterface getDefiner() {
    return new callDefiner();
  } //getDefiner

} //callCompilerFactory
