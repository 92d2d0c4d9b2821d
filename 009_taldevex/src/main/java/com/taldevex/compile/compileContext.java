package com.taldevex.compile;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandInterface;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expMarker;
import com.taldevex.parse.parseSavePoint;
import com.taldevex.parse.parseToken;
import com.taldevex.parse.parseTokenizer;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpValues;
import com.taldevex.ref.refTable;
import com.taldevex.ri.riContext;
import com.taldevex.sql.sqlDataTypeConstants;

/**
 * This class manages a context for compilation of a statement.
 * It stores information required during the parse, map, define,
 * and type checking phases for compilation of the statement.
 * This class also stores the parse tokenizer, stack of parse tokens,
 * the command object, def area and query spec objects.
 *
 * <p>
 * This class does not implement serializable.
 * <p>
**/

public class compileContext implements sqlDataTypeConstants {

  private defArea m_DefArea;
  private commandInterface m_Command;
  private parseToken m_Token;
  private parseTokenizer m_Tokenizer;
  /**
   * Position of the next token to hand out from m_TokenVector; tokens below it have been consumed
   * and can be replayed after an unwind.
   */
  private int m_TokenNumber = 0;
  /**
   * Every token read from the tokenizer is kept here, so unwinding replays tokens instead of
   * tokenizing the text again.
   */
  private collxnVector m_TokenVector;
  private riContext m_RIContext;


  ///////////////////////////////////////////////////////////////////////////////


  /*
   * Methods dealing with the parse unwind operations.
   */

  /**
   * Unwind the tokenizer stack by this number of tokens.
  **/
  public void parseUnwind(int numTokens) {

    // numTokens must not exceed the tokens consumed, and the new position must hold a token
    // already read. m_Token becomes the token parseNextToken returns next: after 5 tokens,
    // parseUnwind(2) moves to position 3 and m_Token to the fourth token.
    m_TokenNumber -= numTokens;
    m_Token = (parseToken)m_TokenVector.elementAt(m_TokenNumber);

  } // parseUnwind

  public commandInterface getCommand() {

    return m_Command;
  } // getCommand


  public void setCommand(commandInterface command) {

    m_Command = command;
  } // setCommand


  public defArea createNewDefArea() {

    defArea defArea;

    defArea = new defArea();
    m_DefArea = defArea;
    return defArea;
  } // createNewDefArea


  public defArea getDefArea() {

    return m_DefArea;
  } // getDefArea

  /**
   * Sets the current def area, propagating the trigger map
   * of the previous def area to it.
  **/
  public void setDefArea(defArea defArea) {

    // Must run before m_DefArea is replaced, since the old area is the source of the trigger map.
    defArea.propagateTriggerMap(m_DefArea);
    m_DefArea = defArea;
  } // setDefArea

  public expInterface addMarker() {

    expMarker marker;

    marker = new expMarker();
    // The marker is registered with the command, so setCommand must have been called first.
    getCommand().addMarker(marker);

    return marker;
  } // addMarker

  /**
   * Puts the given column expression into the current def area.
  **/
  public void addColumnExpression(expInterface exp) {

    m_DefArea.addColumnExpression(exp);
  } // addColumnExpression

  public parseSavePoint getParseSavePoint() {

    // A save point is only the token position; passing it to parseUnwind replays every token read
    // after it.
    return new parseSavePoint(m_TokenNumber);
  } // getParseSavePoint

  public void parseUnwind(parseSavePoint savepoint) {

    m_TokenNumber = savepoint.getTokenNumber();
    m_Token = (parseToken)m_TokenVector.elementAt(m_TokenNumber);

  } // parseUnwind

  public parseToken parseNextToken() throws dbexcpException {

    // Replay a token buffered before an unwind; the tokenizer is read only once the buffer is used
    // up, and the new token is appended so later unwinds can reach it.
    if (m_TokenNumber < m_TokenVector.size()) {
      m_Token = (parseToken)m_TokenVector.elementAt(m_TokenNumber);
    } else {
      m_Token = m_Tokenizer.getNextToken();
      m_TokenVector.addElement(m_Token);
    } // else

    m_TokenNumber++;
    return m_Token;
  } // parseNextToken


  ///////////////////////////////////////////////////////////////////////////////


  /*
   *  Query spec block management.
   */

  private qexpQueryBlock m_CurrentQueryBlock;

  private qexpValues m_ValuesBlock;

  public qexpQueryBlock getCurrentQueryBlock() {

    return m_CurrentQueryBlock;
  } // getCurrentQueryBlock


  public void setCurrentQueryBlock(qexpQueryBlock queryBlockSpec) {

    m_CurrentQueryBlock = queryBlockSpec;
  } // setCurrentQueryBlock

  public qexpValues getValuesBlock() {

    return m_ValuesBlock;
  } // getValuesBlock


  public void setValuesBlock(qexpValues valuesblock) {

    m_ValuesBlock = valuesblock;
  } // setValuesBlock


  ///////////////////////////////////////////////////////////////////////////////


  /**
   * Add a table to the list of table references
   * of the current def area.
  **/
  public void addTableReference(refTable tableRef) {

    m_DefArea.addTableReference(tableRef);
  } // addTableReference

  public riContext getRIContext() {
    return m_RIContext;
  } //getRIContext

  public void setRIContext(riContext riContext) {
    m_RIContext = riContext;
  } //setRIContext

  public String getConsumedString(
    int startLocation,
    int endLocation
  ) {

    return m_Tokenizer.getConsumedString(startLocation, endLocation);
  } // getConsumedString


  ///////////////////////////////////////////////////////////////////////////////


  public compileContext(String string) {

    // Tokenizing is lazy: the tokenizer is pulled only when parseNextToken runs past the buffered
    // tokens.
    m_Tokenizer = new parseTokenizer(string);
    m_TokenVector = new collxnVector();
    m_DefArea = new defArea();
    m_CurrentQueryBlock = null;
    m_ValuesBlock = null;
  } // compileContext
} // compileContext
