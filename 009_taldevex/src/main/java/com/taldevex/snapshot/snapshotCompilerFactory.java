package com.taldevex.snapshot;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;
import com.taldevex.select.selectDefiner;

/**
 * Supplies the SNAPSHOT parser and definer, each as a new instance per call.
 */
public class snapshotCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new snapshotParser();
  } //getParser

  public defInterface getDefiner() {
    return new selectDefiner();
  } //getDefiner

} //snapshotCompilerFactory
