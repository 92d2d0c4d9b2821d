package com.taldevex.tcheck;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandInsertUpdate;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expAssign;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expCurrentDate;
import com.taldevex.exp.expCurrentTime;
import com.taldevex.exp.expCurrentTimestamp;
import com.taldevex.exp.expDefault;
import com.taldevex.exp.expIdentity;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expNull;
import com.taldevex.qexp.qexpInterface;
import com.taldevex.qexp.qexpValues;
import com.taldevex.ref.refTable;
import com.taldevex.ri.riContext;
import com.taldevex.session.sessionManager;

/**
 * <P>This class checks using dictionary information and if passes it adds
 * the Assignment to RIContext.
 */
public class tcheckAssignment extends tcheckAssignmentBase
{

  /**
  * Assignment check to the semantics.
  */
  public void assignment(compileContext context) throws dbexcpException
  {
    // For command id 3 only the referential integrity assignments are checked. The cast to
    // commandInsertUpdate below is never reached for it.
    if (context.getCommand().getCommandId() == 3)
    {
      checkRefIntegrityAssign(context.getRIContext());
      return;
    }

    commandInsertUpdate c = (commandInsertUpdate) context.getCommand();
    qexpInterface qexp = c.getValues();

    collxnIEnumerator e;

    // For command 2 with a VALUES source, only the first row is paired with the column list. All
    // other cases take the expressions of the query source.
    if ((c.getCommandId() == 2) &&
       (qexp instanceof qexpValues))
    {
      qexpValues v = (qexpValues) qexp;
      collxnVector vec = (collxnVector) v.getRows().elementAt(0);
      e = vec.elements();
    }
    else
    {
      e = qexp.expressions();
    }

    // Assignments are built and stored on the command before any referential integrity assignment
    // is touched.
    tcheckInsertUpdate(1, c, c.getColumnList().elements(), e);

    if (c.getCommandId() == 27)
    {
      // no referential integrity assignment check for this command
      return;
    }
    checkRefIntegrityAssign(context.getRIContext());
  }


  /**
   * <P>check all the referential integrity maintenance statements.
   */
  private void checkRefIntegrityAssign(riContext ricontext)
    throws dbexcpException
  {
    // A null vector means no referential integrity actions were registered, and nothing is
    // changed.
    collxnVector riAssignsVec = ricontext.getRIAssignsVec();
    if (riAssignsVec == null)
      return;

    collxnIEnumerator synch = riAssignsVec.elements();
    while (synch.hasMoreElements())
    {
      // Each element is itself a vector of expAssign. Every target operand must be an expColumn or
      // the cast fails.
      collxnIEnumerator assigns = ((collxnVector) synch.nextElement()).elements();
      while (assigns.hasMoreElements())
      {
        expAssign assign = (expAssign) assigns.nextElement();
        expInterface valueexp = assign.getSourceOperand();
        expColumn columnexp = (expColumn) assign.getTargetOperand();
        // Sources other than DEFAULT or NULL are left as they are. A null table is passed, so an
        // IDENTITY default would build expIdentity with no table.
        if (valueexp instanceof expDefault ||
            valueexp instanceof expNull)
        {
          // replace DEFAULT / NULL with the column's actual value expression
          assign.setSourceOperand(addTCheckExpression(
                                    valueexp,
                                    columnexp.getColumnRef().getRefDefColumn(),
                                    null   // RI actions does not need this.
                                    ));
        }
      }
    } // while
  }


  /**
   * <P>Generates a NULL data value of the column's type.
   */
  private static dtInterface generateNullValue(defColumn column)
    throws dbexcpException
  {
    // The value keeps the column's SQL type but is marked null with zero precision and scale.
    dtInterface dt = dtBase.generateDataForSQLDataType(column.getColumnType());
    dt.setNullBufferRange();
    dt.setPrecision(0);
    dt.setScale(0);
    dt.setNull(true);
    return dt;
  } // generateNullValue()


  /**
   * Performs both insert and update specific checks.
   */
  public void tcheckInsertUpdate(int stmtType, commandInsertUpdate insStmt,
                   collxnIEnumerator destination, collxnIEnumerator source)
    throws dbexcpException
  {
    collxnVector assignList = new collxnVector();
    expInterface destExp, valueExp = null;
    defColumn refDefColumn;

    // Columns and values are paired by position until either list runs out. For example, with 3
    // columns and 2 values, two assignments are built here and values beyond the column list are
    // dropped.
    while (source.hasMoreElements() && destination.hasMoreElements())
    {
      destExp  = (expInterface) destination.nextElement();
      valueExp = (expInterface) source.nextElement();
      // Every destination must be an expColumn with a column reference.
      refDefColumn = ((expColumn) destExp).getColumnRef().getRefDefColumn();
      if (valueExp instanceof expDefault ||
          valueExp instanceof expNull)
      {
        valueExp = addTCheckExpression(
                     valueExp,
                     refDefColumn,
                     insStmt.getTable()
                     );
      }

      // identity columns may only be assigned by the internal system administrator
      if (insStmt.getCommandId() == 4 &&
          refDefColumn.isIdentity())
      {
        // This check runs after the DEFAULT/NULL replacement, so even DEFAULT on an identity
        // column raises 10054 for any other user. For the internal administrator the supplied
        // value is discarded in favour of the column default.
        if (!sessionManager.getSessionManager().getCurrentSession().getUserName().
            equals("INTERNAL_SYSTEM_ADMINISTRATOR"))
        {
          Object[] excpArgs = { refDefColumn.getColumnName() };
          throw new dbexcpException(10054, excpArgs);
        }
        else
        {
          // statement issued by internal system administrator
          valueExp = addTCheckExpression(null, refDefColumn, insStmt.getTable());
          // remove all markers as they don't mean anything for a direct insert
          insStmt.getMarkerList().removeAllElements();
        }
      }

      // Assignments are kept in column-list order.
      assignList.addElement(new expAssign(valueExp, destExp));
    }

    // generate values for columns missing in the list
    if (!(destination.hasMoreElements()) ||
        insStmt.getCommandId() != 2)
    {
      // Only command 2 fills columns left without a value. Every other command stops here.
      insStmt.setAssignList(assignList);
      return;
    }

    // Each remaining column gets its default expression. The table is passed so an IDENTITY
    // default can build expIdentity.
    while (destination.hasMoreElements())
    {
      destExp  = (expInterface) destination.nextElement();
      refDefColumn = ((expColumn) destExp).getColumnRef().getRefDefColumn();

      valueExp = addTCheckExpression(
                        null,
                        refDefColumn,
                        insStmt.getTable()
                        );
      assignList.addElement(new expAssign(valueExp, destExp));
    }
    insStmt.setAssignList(assignList);
  } // tcheckInsertUpdate()


  /**
   * Generates a NULL value if the column default is NULL or the existing
   * expression is NULL, and the column's default value expression otherwise.
   */
  public static expInterface addTCheckExpression(expInterface existingExp,
                                                 defColumn column,
                                                 refTable table)
    throws dbexcpException
  {
    // The column default and its string value must be non-null. Matching is exact and
    // case-sensitive.
    String value = column.getColumnDefault().getStringValue();
    // An explicit NULL always yields NULL, even when the default is a date, time or identity.
    // DEFAULT follows the column default.
    if (value.equals("NULL") ||  // cannot be default
        (existingExp != null && (existingExp instanceof expNull)))
    {
      return new expNull(generateNullValue(column));
    }
    else if (value.equals("CURRENT_DATE"))
    {
      return new expCurrentDate();
    }
    else if (value.equals("CURRENT_TIME"))
    {
      return new expCurrentTime();
    }
    else if (value.equals("CURRENT_TIMESTAMP"))
    {
      return new expCurrentTimestamp();
    }
    else if (value.startsWith("IDENTITY"))
    {
      // This is a prefix match, so any default text starting with IDENTITY yields an identity
      // expression.
      return new expIdentity(table, column.getColumnType());
    }
    else // anything else
    {
      // This also covers a null existingExp, which is how columns missing from the list get their
      // default.
      return new expDefault(column.generateDefaultValue());
    }
  } // addTCheckExpression()

} // tcheckAssignment
