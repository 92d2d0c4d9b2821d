package com.taldevex.command;

import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.exp.expAssign;
import com.taldevex.exp.expInterface;
import com.taldevex.ref.refReferentialAction;
import com.taldevex.ref.refTable;
import com.taldevex.ref.refTrigger;
import com.taldevex.set.setInterface;
import com.taldevex.setassign.setassignCommand;
import com.taldevex.syscat.syscatTriggerColumns;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnBase;

/**
 * The commandDML object will be the base implementation of a DML command.
 * It holds the table involved in the command and processes its triggers.
 *
 */
public abstract class commandDML extends commandDMLDQL {
  private refTable m_Table; // Table involved in this command.
  private setInterface m_RISet;
  /**
   * Created at construction, so this set is never null. m_Table, by contrast, is set only through
   * setTable.
   */
  private collxnVector m_RIVerifySet = new collxnVector();

  /**
   * Releases the resources of the table involved in the DML command.
   *
   */
  public void releaseResources() throws dbexcpException {
    // Requires setTable to have been called. getTableAccess and getRow have the same requirement.
    m_Table.releaseResources();
  }

  /**
   * Get the set of referential actions to be verified.
   */
  public collxnVector getRIVerifySet() { return m_RIVerifySet; }

  /**
   * Add referential action to current RI verification set.
   */
  public void addVerifyRISet(refReferentialAction refAction) { m_RIVerifySet.addElement(refAction); }

  /**
   * Get the table involved in the DML command.
   */
  public refTable getTable() { return m_Table; }

  /**
   * Set the table involved in the DML command.
   */
  public void setTable(refTable table) { m_Table = table; }

  /**
   * Get the RI set.
   */
  public setInterface getRISet() { return m_RISet; }

  /**
   * Set the RI set.
   */
  public void setRISet(setInterface RISet) { m_RISet = RISet; }

  public tableAccess getTableAccess() {
    return m_Table.getTableAccess();
  }

  public tableRow getRow() {
    return m_Table.getRow();
  }

  private boolean processColumnCheck(refTrigger trigger, collxnIEnumerator columnList)
    throws dbexcpException {

    collxnVector triggerColumns = trigger.getColumnList();
    // A trigger with no column list passes the column check for any set of assigned columns.
    if(triggerColumns.size() == 0) {
      return true;
    }

    // The elements must be expAssign. The check succeeds at the first assigned column that appears
    // in the trigger's list. Example: assignments to columns 3 and 5 with a trigger on column 5
    // give true on the second pass; a trigger only on column 7 gives false.
    while (columnList.hasMoreElements()) {
      // Outer loop holds table columns.
      int columnId = ((expAssign)columnList.nextElement()).getColumnId();

      for (int j = 0; j < triggerColumns.size(); j++) {
        // Inner loop holds trigger columns.
        if(columnId == ((syscatTriggerColumns) triggerColumns.elementAt(j)).getColumnId()) {
          return true;
        }
      }
    }
    return false;
  }

  private boolean processSearchCondition(refTrigger trigger, tableRow row, boolean updateRow)
    throws dbexcpException {

    // A trigger without a search condition always fires.
    if(trigger.getSearchCondition() == null) {
      return true;
    }

    collxnIEnumerator elements = trigger.getSearchCondition().elements();
    boolean searchConditionCheck = true;
    while (elements.hasMoreElements()) {
      expInterface element = (bexpInterface) elements.nextElement();
      element.evaluate();
      dtBoolean b = (dtBoolean) element.getData();
      // A null or false condition means the trigger does not fire.
      if(b.isNull() || b.getBooleanValue() == false) {
        return false;
      }
    }

    // After every element evaluates to true, the condition's overall isTrue result decides.
    if(searchConditionCheck) {
      searchConditionCheck = trigger.getSearchCondition().isTrue();
    }
    return searchConditionCheck;
  }

  public void lockAndCheckTableExistence(refTable table, tableAccess tableAccess, byte lockMode, transxnBase transxn, int commandId)
    throws dbexcpException  {

    // When the lock call returns true and the transaction has a log switch for this table's page,
    // only command id 2 may go on. It asks for lock mode 5; any other command fails with 25417.
    if (tableAccess.getTableLock(lockMode, transxn)) {
      // If Un-do logging switched off on the table continue only if Create Index
      // Process I-lock and then X-lock the table to unset this flag

      if ((transxn.getTableLogSwitch(tableAccess.getPageId()) != null)) {

        if (commandId == 2) {
          // Set the request to a X-lock so that the log switch can be unset
          tableAccess.getTableLock((byte) 5, transxn);
        }
        else {
          // For all commands other than CI, let the transaction abort
          throw new dbexcpException(25417);
        }
      }
      // Check for existence of the table.
      table.checkTableExistence(false);
    }
    else {
      // When the lock call returns false, existence is rechecked only if the transaction holds
      // mode 5 on the table.
      if (tableAccess.getTableLockMode(transxn) == 5) {
        // Table may be dropped since we are waiting for a table lock, do a checkTableExistence
        // Chek for existence of the table.
        table.checkTableExistence(false);
      }
    }
  }

  /**
   * Fires the after-row triggers.
   */
  protected void processAfterRowTriggers(transxnBase transxn, collxnIEnumerator afterTriggers, tableRow row, collxnVector columnList)
    throws dbexcpException {

    // If triggers are disabled then just return (triggers are caused recursively).
    if (transxn.isTriggerDisabled()) {
      return;
    }

    // Raised before any trigger body runs and lowered in finally, so the count stays balanced when
    // a trigger command throws.
    transxn.incrementTriggerRecursionCount();
    try {
      while (afterTriggers.hasMoreElements()) {
        refTrigger trigger = (refTrigger) afterTriggers.nextElement();

        // Check for columns first.
        if(columnList != null && !processColumnCheck(trigger, columnList.elements())) {
          continue;
        }

        if(!processSearchCondition(trigger, row, false)) {
          // Search condition tells us not to execuite this trigger.
          continue;
        }

        // Body commands run and are released in order. An exception stops the remaining commands
        // and triggers.
        collxnIEnumerator triggerBody = trigger.getTriggerBody().elements();
        while (triggerBody.hasMoreElements()) {
          commandInterface command = (commandInterface)triggerBody.nextElement();
          command.execute();
          command.releaseResources();
        }
      }
    }
    finally {
      transxn.decrementTriggerRecursionCount();
    }
  }

  /**
   * Fires the after-table triggers.
   */
  protected void processAfterTableTriggers(transxnBase transxn, collxnIEnumerator afterTriggers, Object tableOrNode, collxnVector columnList)
    throws dbexcpException {

    // If triggers are disabled then just return (triggers are caused recursively).
    if (transxn.isTriggerDisabled()) {
      return;
    }

    transxn.incrementTriggerRecursionCount();
    try {
      while (afterTriggers.hasMoreElements()) {
        refTrigger trigger = (refTrigger) afterTriggers.nextElement();

        // Check for columns first.
        if(columnList != null && !processColumnCheck(trigger, columnList.elements())) {
          continue;
        }

        // Table-level triggers have no row to test against.
        if(!processSearchCondition(trigger, null, false)) {
          // Search condition tells us not to execuite this trigger .
          continue;
        }

        collxnIEnumerator triggerBody = trigger.getTriggerBody().elements();
        while (triggerBody.hasMoreElements()) {
          commandInterface command = (commandInterface)triggerBody.nextElement();
          command.execute();
          command.releaseResources();
        }
      }
    }
    finally {
      transxn.decrementTriggerRecursionCount();
    }
  }

  /**
   * Fires the before-row triggers.
   */
  protected tableRow processBeforeRowTriggers(transxnBase transxn, collxnIEnumerator beforeTriggers, tableRow row, collxnVector columnList)
    throws dbexcpException {

    // If triggers are disabled then just return this table row (triggers are caused recursively).
    if (transxn.isTriggerDisabled()) {
      return row;
    }

    tableRow tableRow = row;

    try {
      transxn.incrementTriggerRecursionCount();
      while (beforeTriggers.hasMoreElements()) {
        refTrigger trigger = (refTrigger) beforeTriggers.nextElement();

        // Check for columns first.
        if(columnList != null && !processColumnCheck(trigger, columnList.elements())) {
          continue;
        }

        if(!processSearchCondition(trigger, row, true)) {
          // Search condition tells us not to execuite this trigger.
          continue;
        }

        collxnIEnumerator triggerBody = trigger.getTriggerBody().elements();
        while (triggerBody.hasMoreElements()) {
          commandInterface command =(commandInterface)triggerBody.nextElement();
          // A set-assign command gets the fired-on row and this command's id. Other commands run
          // without the row.
          if(command instanceof setassignCommand) {
            // Pass in the fired on row and the command id of the calling command.
            ((setassignCommand) command).execute(row, getCommandId());
          }
          else {
            command.execute();
          }
          command.releaseResources();
        }
      }
    }
    finally {
      transxn.decrementTriggerRecursionCount();
    }
    // Returns the row that was passed in.
    return tableRow;
  }

  /**
   * Fires the before-table triggers.
   */
  protected tableRow processBeforeTableTriggers(transxnBase transxn, collxnIEnumerator beforeTriggers, tableRow row, collxnVector columnList)
    throws dbexcpException {

    // If triggers are disabled then just return this table row (triggers are caused recursively).
    if (transxn.isTriggerDisabled()) {
      return row;
    }

    transxn.incrementTriggerRecursionCount();
    tableRow tableRow = row;

    try {

      while (beforeTriggers.hasMoreElements()) {
        refTrigger trigger = (refTrigger) beforeTriggers.nextElement();
        // Check for columns first.
        if(columnList != null && !processColumnCheck(trigger, columnList.elements())) {
          continue;
        }

        if(!processSearchCondition(trigger, row, true)) {
          // Search condition tells us not to execuite this trigger.
          continue;
        }

        collxnIEnumerator triggerBody = trigger.getTriggerBody().elements();
        while (triggerBody.hasMoreElements()) {
          commandInterface command =(commandInterface)triggerBody.nextElement();
          command.execute();
          command.releaseResources();
        }
      }
    }
    finally {
      transxn.decrementTriggerRecursionCount();
    }
    return tableRow;
  }
}
