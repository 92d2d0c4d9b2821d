/*
 * Compiles one SQL string into a command object. compile builds a compileContext and asks
 * parseSQLType for a compileIFactory. It then runs parse, define, assignment, an optional
 * pre-optimization, recursive type checking, item-descriptor building, optimization with
 * referential-integrity planning, and index-map building, all against that one shared context.
 * typeCheck walks nested containers recursively. A flag raised when it meets a unisynccmdsCommand
 * stays on for this instance and skips the type checker of qexpQueryTop elements.
 */
package com.taldevex.compile;

import com.taldevex.call.callItemDescriptor;
import com.taldevex.collxn.collxnICollection;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandDML;
import com.taldevex.command.commandInterface;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.def.defBase;
import com.taldevex.def.defIIndexMapper;
import com.taldevex.def.defInterface;
import com.taldevex.exclude.excludeList;
import com.taldevex.optmzr.optmzrDriver;
import com.taldevex.optmzr.optmzrIQueryBlockContainer;
import com.taldevex.parse.parseInterface;
import com.taldevex.parse.parseSQLType;
import com.taldevex.preopt.preoptDriver;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.returnf.returnfItemDescriptor;
import com.taldevex.ri.riSet;
import com.taldevex.select.selectItemDescriptor;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.setcmd.setcmdCommand;
import com.taldevex.tcheck.tcheckAssignmentInterface;
import com.taldevex.tcheck.tcheckContainerArray;
import com.taldevex.tcheck.tcheckContainerCollection;
import com.taldevex.tcheck.tcheckElement;
import com.taldevex.unisynccmds.unisynccmdsCommand;
import com.taldevex.unisynccmds.unisynccmdsItemDescriptor;

/**
 * This class contains the compilation steps required for a
 * statement to be compiled, assigned, defined, optimized,
 * type checked and finalized.<p>
 * 
**/

public class compileMain {

  /**
   * The compile context's tokenizer reads this string, and the optimizer driver holds it while it
   * runs.
   */
  private String m_SQLString;

  /**
   * Set by typeCheck and never cleared here, so it affects every later typeCheck call on this
   * instance.
   */
  private boolean m_Unisynccmd=false;

  /**
   * Walk through the collection and typeCheck each of its elements
  **/
  private void typeCheckElements(collxnIEnumerator enumerator)
    throws dbexcpException {

    // Each element goes through the full typeCheck dispatch, so nested containers are followed
    // recursively.
    while (enumerator.hasMoreElements()) {
      typeCheck(enumerator.nextElement());
    } // while
  } // typeCheckElements

  public commandInterface compile() throws dbexcpException {
    // A null def area means no trigger map is propagated, and false keeps security checking on in
    // the definer.
    return compile(null,false);
  } // compile

  private void optimize(commandInterface command) throws dbexcpException {

      session session;
    // Only query block containers are optimized. Any other command fails with 25010 when session
    // property 1 is Boolean true, unless the command is a setcmdCommand; a null property counts as
    // off.
    if (command instanceof optmzrIQueryBlockContainer) {
        optmzrDriver optmzrDriver = new optmzrDriver();
        optmzrDriver.setCommand(command);
        if (command instanceof commandDML) {
          optmzrDriver.setDMLTable(((commandDML)command).getTable());
        } //if
        // The SQL text is set on the driver only around the optimization call and is cleared
        // afterwards.
        optmzrDriver.setSQLString(m_SQLString);
        optmzrDriver.optimizeQueryBlockContainer(
        (optmzrIQueryBlockContainer)command);
        optmzrDriver.setSQLString(null);
        optmzrDriver = null;
      } // if
    else { //check for  SET OPTIMIZATION ON
        session=sessionManager.getSessionManager().getCurrentSession();
        Boolean isSETOptimizationON=(Boolean)
                  session.getProperty(1);
        if(isSETOptimizationON!=null && isSETOptimizationON.booleanValue() &&
        	!(command instanceof setcmdCommand)) {
          throw new dbexcpException(25010);
        }
    } //else-if

    // Every DML command except ids 27 and 32 gets an RI plan, whichever branch above ran.
    if(command instanceof commandDML) {
      if(command.getCommandId() != 27 &&
      command.getCommandId() != 32){
        riSet riSet = new riSet();
        riSet.generateRIPlan((commandDML)command);
      }
    }
  } // optimize

  private void preoptimize(commandInterface command) throws dbexcpException {
    // Commands that are not containers pass through unchanged.
    if (command instanceof optmzrIQueryBlockContainer) {
        preoptDriver preoptDriver = new preoptDriver();
        preoptDriver.optimize((optmzrIQueryBlockContainer)command);
        preoptDriver = null;
    }
  } // preoptimize

  /**
   * Perform multiple type checks here.
   * First type check the given object and then
   * look for additional objects implementing additional
   * interfaces and also requiring type checking.
  **/
  public void typeCheck(Object objectToTypeCheck) throws dbexcpException {
    collxnICollection collection;
    collxnIEnumerator enumerator;
    tcheckContainerArray containerArray;
    tcheckContainerCollection containerCollection;
    tcheckElement element;
    Object[] array;


    // The flag is raised only when unisynccmdsCommand is not on the exclude list.
    if(!excludeList.getExcludeList().isClassExcluded("unisynccmdsCommand")) {
      if(objectToTypeCheck instanceof unisynccmdsCommand) {
        m_Unisynccmd=true;
      }
    } // is excluded

    // The checks below are independent, not else-if. An object that implements several of these
    // interfaces goes through each one, and its contained elements are checked before its own type
    // checker runs at the end. A null argument matches none of them and is ignored.
    if (objectToTypeCheck instanceof collxnICollection) {
      collection = (collxnICollection)objectToTypeCheck;
      enumerator = collection.elements();
      typeCheckElements(enumerator);
    } // if

    if (objectToTypeCheck instanceof tcheckContainerArray) {
      containerArray = (tcheckContainerArray)objectToTypeCheck;
      array = containerArray.getTypeCheckArray();

      for (int i=0; i<array.length; i++) {
        typeCheck(array[i]);
      } // for
    } // if

    if (objectToTypeCheck instanceof tcheckContainerCollection) {
      containerCollection = (tcheckContainerCollection)objectToTypeCheck;
      typeCheckElements(containerCollection.getTypeCheckElements());
    } // if


    if (objectToTypeCheck instanceof tcheckElement) {
      element = (tcheckElement)objectToTypeCheck;
      // With the flag set, the children of a qexpQueryTop are still walked above, but its own type
      // checker is skipped.
      if(!(m_Unisynccmd && (objectToTypeCheck instanceof qexpQueryTop)))
        element.getTypeChecker().typeCheck(element);
    } // if
  } // typeCheck


  public compileMain(
    String sqlString
  ) {

    m_SQLString = sqlString;
  } // compileMain


  /**
   * This method will parse a statement, type check, and optimize it.
  **/
  public commandInterface compile(
    defArea defArea,
    boolean ignoresecuritychecking
  ) throws dbexcpException {

    compileContext context;
    compileIFactory compileFactory;
    parseInterface parser;
    commandInterface command;
    defInterface definer;
    tcheckAssignmentInterface assigner;
    selectItemDescriptor selectItemDescriptor;
    callItemDescriptor callItemDescriptor;
    defIIndexMapper mapper;
    returnfItemDescriptor returnfItemDescriptor;
    unisynccmdsItemDescriptor uniSyncItemDescriptor;


    // The context holds the tokenizer and token stack for this SQL string, and every later phase
    // reads or updates it.
    context = new compileContext(m_SQLString);
    if (defArea != null) {
      context.getDefArea().propagateTriggerMap(defArea);
    } // if
    // The factory chosen for this statement decides which parser, definer, assigner and descriptor
    // builders run.
    compileFactory = new parseSQLType().getCompilerFactory(context);
    parser = compileFactory.getParser();
    parser.parse(context);

    // Every later step uses this command, so the parser must have stored it in the context.
    command = context.getCommand();
    // getDefiner must return a defBase, because the next line casts to it to pass the security
    // flag.
    definer = compileFactory.getDefiner();
    ((defBase)definer).setIgnoreSecurityChecking(ignoresecuritychecking);
    definer.define(context);

    assigner = compileFactory.getAssigner();
    assigner.assignment(context);
    
    // Only command id 1 is pre-optimized, and this happens before type checking, while full
    // optimization comes after it.
    if (command.getCommandId() == 1) {
      preoptimize(command);
    } // if

    typeCheck(command);

    // At most one item descriptor is built, chosen by the first id that matches in this chain. Id
    // 31 is tested first, ids 1 and 30 share the select descriptor, and any other id builds none.
    if (command.getCommandId() == 31) {
      uniSyncItemDescriptor = compileFactory.getUniSyncItemDescriptor();
      uniSyncItemDescriptor.buildUniSyncItemDescriptor(context);
    } //if
    else if (command.getCommandId() == 1 || command.getCommandId() == 30) {
      selectItemDescriptor = compileFactory.getSelectItemDescriptor();
      selectItemDescriptor.buildSelectItemDescriptor(context);
    } // if
    else if (command.getCommandId() == 6 ) {
      callItemDescriptor = compileFactory.getCallItemDescriptor();
      callItemDescriptor.buildCallItemDescriptor(context);
    } // if
    else if (command.getCommandId() == 25 ) {
      returnfItemDescriptor = compileFactory.getReturnfItemDescriptor();
      returnfItemDescriptor.buildReturnfItemDescriptor(context);
    } // if

    optimize(command);

    //
    // This will do the building of index maps.
    //
    mapper = compileFactory.getIndexMapper();
    // Index maps are built last, after the command has been optimized.
    mapper.buildIndexMaps(context);

    return command;
  } // compile
} // compileMain
