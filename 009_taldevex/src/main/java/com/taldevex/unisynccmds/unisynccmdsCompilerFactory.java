package com.taldevex.unisynccmds;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;
import com.taldevex.select.selectDefiner;

/**
 * Supplies the UNISYNC parser and definer, each as a new instance per call.
 */
public class unisynccmdsCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new unisynccmdsParser();
  } //getParser

  public defInterface getDefiner() {
    return new selectDefiner();
  } //getDefiner

} //unisynccmdsCompilerFactory
