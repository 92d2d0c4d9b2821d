package com.taldevex.commit;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the COMMIT parser, each as a new instance per call.
 */
public class commitCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new commitParser();
  } //getParser

} //commitCompilerFactory
