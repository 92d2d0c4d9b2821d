package com.taldevex.revoke;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.grant.grantDefiner;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the REVOKE parser and definer, each as a new instance per call.
 */
public class revokeCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new revokeParser();
  } //getParser

  public defInterface getDefiner() {
    return new grantDefiner();
  } //getDefiner

} //revokeCompilerFactory
