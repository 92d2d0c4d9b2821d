package com.taldevex.signal;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDMLDQL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expInterface;

/**
 * Raises a message from a trigger or procedure body as exception 25014.
 */
public class signalCommand extends commandDMLDQL
{
  /**
   * Return this command Id.
   *
   * @return the id for this command.
   */
  public int  getCommandId()
  {
    return 29;
  }

  /**
   * Signal command constructor
   *
   * @throws dbexcpException
   */
  public signalCommand() throws dbexcpException
  {
    m_Expressions = new collxnVector();
  }

  /**
   * Signal sends messages for trigger body and procedure body.
   * The messages are joined and raised as an exception.
   *
   * @throws dbexcpException
   */
  public void execute() throws dbexcpException
  {
    // Always ends by throwing; no path returns normally. With no expressions the message is empty.
    String displayStr = new String();
    dtBase displayObj;
    expInterface currentExp;
    collxnIEnumerator classEnum;

    classEnum = m_Expressions.elements();
    // Loop through all of the expressions and append each in order
    while(classEnum.hasMoreElements())
    {
      currentExp = (expInterface) classEnum.nextElement();
      currentExp.evaluate();
      // Every expression must yield a dtString, or this cast fails. Parts are joined with no
      // separator, so "a" and "b" give "ab".
      displayObj = (dtString) currentExp.getData();
      displayStr += displayObj.convertToString();
    }
    // Passing the message that has been assembled to the error class.
    Object[] errorItems = {displayStr};
    throw new dbexcpException(25014, errorItems);
 }

  /**
   * Assign null to the internal class.
   */
  public void releaseResources()
  {
    // After this, addMessage and execute fail on the null list.
    m_Expressions = null;
  }

  /**
   * Return the private class member that holds the message exressions
   *
   * @return collxnVector with all message expresions
   */
  public collxnVector getMessages()
  {
    return m_Expressions;
  }

  /**
   * Add an expresion to the Messages list.
   *
   * @param valExp - expressoin to add to message list.
   */
  public void addMessage(expInterface valExp)
  {
    m_Expressions.addElement(valExp);
  }

  /**
   * Return a type check array with expressions
   *
   * @return Object array with expressions for dt checking.
   */
  public Object[] getTypeCheckArray()
  {
    // The whole list is passed as a single element.
    Object[] ret = {(Object) m_Expressions};
    return ret;
  }

  private collxnVector m_Expressions;
}
