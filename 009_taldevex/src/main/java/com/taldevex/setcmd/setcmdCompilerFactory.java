package com.taldevex.setcmd;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;
import com.taldevex.strxn.strxnDefiner;

/**
 * Supplies the SET option parser and definer, each as a new instance per call.
 */
public class setcmdCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new setcmdParser();
  } //getParser

  public defInterface getDefiner() {
    return new strxnDefiner();
  } //getDefiner

} //setcmdCompilerFactory
