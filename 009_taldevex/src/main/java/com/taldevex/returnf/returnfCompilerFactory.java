package com.taldevex.returnf;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the RETURN parser and definer, each as a new instance per call.
 */
public class returnfCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new returnfParser();
  } //getParser

  public defInterface getDefiner() {
    return new returnfDefiner();
  } //getDefiner

} //returnfCompilerFactory
