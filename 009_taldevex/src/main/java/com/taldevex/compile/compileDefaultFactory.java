/*
 * Supplies the default components that compileMain.compile takes from a compileIFactory. Each
 * getter builds a new instance on every call, so two compilations never share one of these
 * objects. Only the parser stays abstract, and each concrete subclass must supply it.
 */
package com.taldevex.compile;

import com.taldevex.call.callItemDescriptor;
import com.taldevex.def.defBase;
import com.taldevex.def.defDefaultIndexMapper;
import com.taldevex.def.defIIndexMapper;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;
import com.taldevex.returnf.returnfItemDescriptor;
import com.taldevex.select.selectItemDescriptor;
import com.taldevex.tcheck.tcheckAssignmentBase;
import com.taldevex.tcheck.tcheckAssignmentInterface;
import com.taldevex.unisynccmds.unisynccmdsItemDescriptor;

/**
 * Creates instances of the various components for compiling SQL.
**/
public abstract class compileDefaultFactory implements compileIFactory {
  
  public compileDefaultFactory() { }
  
  /**
   * The parser runs first in compile and must store the command in the context.
   */
  public abstract parseInterface getParser();
  
  public callItemDescriptor getCallItemDescriptor() {
    return new callItemDescriptor();
  } //getCallItemDescriptor
  
  /**
   * compile asks for the index mapper last, after optimization.
   */
  public defIIndexMapper getIndexMapper() {
    return new defDefaultIndexMapper();
  } //getIndexMapper
  
  /**
   * compileMain casts the definer to defBase, so this default keeps that cast valid.
   */
  public defInterface getDefiner() {
    return new defBase();
  } //getDefiner
  
  public returnfItemDescriptor getReturnfItemDescriptor() {
    return new returnfItemDescriptor();
  } //getReturnfItemDescriptor
  
  public selectItemDescriptor getSelectItemDescriptor() {
    return new selectItemDescriptor();
  } //getSelectItemDescriptor
  
  public tcheckAssignmentInterface getAssigner() {
    return new tcheckAssignmentBase();
  } //getAssigner

  public unisynccmdsItemDescriptor getUniSyncItemDescriptor() {
    return new unisynccmdsItemDescriptor();
  } //getUniSyncItemDescriptor

  
} //compileDefaultFactory
