/*
 * Declares the components that compileMain.compile obtains to compile one statement: a parser, a
 * definer, an assigner, item-descriptor builders chosen by command id, and an index mapper. The
 * factory returned by parseSQLType.getCompilerFactory decides which implementations are used.
 */
package com.taldevex.compile;

import com.taldevex.call.callItemDescriptor;
import com.taldevex.def.defIIndexMapper;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;
import com.taldevex.returnf.returnfItemDescriptor;
import com.taldevex.select.selectItemDescriptor;
import com.taldevex.tcheck.tcheckAssignmentInterface;
import com.taldevex.unisynccmds.unisynccmdsItemDescriptor;

/**
 * Creates instances of the various components for compiling SQL.
**/
public interface compileIFactory {
  
  public parseInterface           getParser();
  
  public callItemDescriptor       getCallItemDescriptor();
  
  public defIIndexMapper          getIndexMapper();
  
  public defInterface             getDefiner();
  
  public returnfItemDescriptor    getReturnfItemDescriptor();
  
  public selectItemDescriptor     getSelectItemDescriptor();

  public tcheckAssignmentInterface getAssigner();

  public unisynccmdsItemDescriptor getUniSyncItemDescriptor();
  
} //compileIFactory
