package com.taldevex.backup;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the BACKUP parser, each as a new instance per call.
 */
public class backupCompilerFactory extends compileDefaultFactory {

  public parseInterface getParser() {
    return new backupParser();
  } //getParser

} //backupCompilerFactory
