package com.taldevex.grant;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the GRANT parser and definer, each as a new instance per call.
 */
public class grantCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new grantParser();
  } //getParser

  public defInterface getDefiner() {
    return new grantDefiner();
  } //getDefiner

} //grantCompilerFactory
