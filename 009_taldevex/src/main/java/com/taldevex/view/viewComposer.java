/*
 * Expands references to stored views inside a query being compiled. processView parses and defines
 * each view's text, then either records the reference together with the view's single query block
 * as composable, or swaps the reference for a temporary table bound to the view's query.
 * viewComposeSelect later merges the composable views into the current query block. View
 * references in table lists become the view's own tables, and columns read through the view become
 * the view's select-list expressions. The view's where terms, join conditions, subqueries and
 * nested views then move into the outer block. The current-view fields hold only the most recently
 * processed view, so viewIsComposable and generateTempViewDefinition depend on a prior processView
 * call.
 */
package com.taldevex.view;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDML;
import com.taldevex.command.commandInterface;
import com.taldevex.command.commandWhere;
import com.taldevex.compile.compileContext;
import com.taldevex.cview.cviewCommand;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.def.defTable;
import com.taldevex.def.defView;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expOperator;
import com.taldevex.exp.expRoutine;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpBase;
import com.taldevex.qexp.qexpGroupBy;
import com.taldevex.qexp.qexpInterface;
import com.taldevex.qexp.qexpJoinCondition;
import com.taldevex.qexp.qexpOrderBy;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refColumn;
import com.taldevex.ref.refTable;
import com.taldevex.ref.refTableTemp;
import com.taldevex.select.selectCommand;
import com.taldevex.select.selectDefiner;
import com.taldevex.select.selectParser;

public class viewComposer
{

   public void viewComposeDelete()
   {
   }

   public void viewComposeInsert()
   {
   }

   /**
    * Order matters: tables are replaced before expressions are rewritten. The view blocks' where
    * terms and join conditions are copied only after viewComposeSelectClauses has run, so the
    * copied view terms are not rewritten again.
    */
   public void viewComposeSelect()
      throws dbexcpException
   {
      qexpQueryBlock qexpqueryblock = m_CompileContext
            .getCurrentQueryBlock();
      // i is shared across all view blocks. With a first view holding joins J1, J2 and a second
      // holding K1, the list becomes J1, J2, K1, followed by the query's own conditions.
      int i = 0;
      collxnVector joinConditions = qexpqueryblock.getJoinConditions();
      replaceViewRefTables(qexpqueryblock);
      viewComposeSelectClauses(qexpqueryblock);
      for (collxnIEnumerator viewBlockEnum = m_ComposableViewQueryBlocks
            .elements(); viewBlockEnum.hasMoreElements();)
      {
         qexpQueryBlock viewQueryBlock = (qexpQueryBlock) viewBlockEnum
               .nextElement();
         // View where terms are appended to the end of the outer where clause's expression vector.
         addFromEnumToCollxn(viewQueryBlock.getWhereClause().elements(),
               qexpqueryblock.getWhereClause().getExpressionVector());
         // view join conditions are placed in front of the query's own
         for (collxnIEnumerator joinConditionEnum = viewQueryBlock
               .getJoinConditionEnum(); joinConditionEnum.hasMoreElements(); joinConditions
               .insertElementAt(joinConditionEnum.nextElement(), i++))
            ;
         
         // Subqueries and nested views of the view move into the outer block's subquery and view
         // lists.
         addFromEnumToCollxn(viewQueryBlock.getSubQueryElements(),
               qexpqueryblock.getSubQueryVector());
         addFromEnumToCollxn(viewQueryBlock.getViewElements(),
               qexpqueryblock.getViewVector());
      }
   }

   public void viewComposeUpdate()
   {
   }

   public boolean redoViewTablesRefTables()
   {
      return false;
   }

   /**
    * Returns the field itself, the same vector processView appends to, so its order matches
    * m_ComposableViewQueryBlocks.
    */
   public collxnVector getComposableViewRefs()
   {
      return m_ComposableViewRefs;
   }

   // replaces each composable view reference with the tables of the view's query block
   private void replaceViewRefTables(collxnVector collxnvector)
      throws dbexcpException
   {
      // Worked example: with [A, V, B], where V's block lists X and Y, X overwrites V at index 1,
      // Y is inserted at 2, and i becomes 2, so the loop next reads B at 3. Inserted tables are
      // never examined again. Tables that are not composable views give a null block and are left
      // untouched.
      for (int i = 0; i < collxnvector.size(); i++)
      {
         refTable reftable = (refTable) collxnvector.elementAt(i);
         qexpQueryBlock viewQueryBlock = getViewQueryBlock(reftable);
         if (viewQueryBlock != null)
         {
            int insertPos = i;
            for (collxnIEnumerator collxnienum = viewQueryBlock.tables(); collxnienum
                  .hasMoreElements();)
            {
               refTable baseTable = (refTable) collxnienum.nextElement();
               if (insertPos == i)
               {
                  // Only the first base table inherits the reference's null-instantiated flag. The
                  // flag is set on the view block's own table object, which is the object placed
                  // into this vector.
                  if (reftable.isNullInstantiatedTable())
                     baseTable.setNullInstantiatedFlag(true);
                  collxnvector.setElementAt(baseTable, insertPos++);
               }
               else
               {
                  collxnvector.insertElementAt(baseTable, insertPos++);
               }
            }

            i = insertPos - 1;
         }
      }

   }

   /**
    * Top-level columns are replaced directly in the vector because they have no parent operand
    * slot; nested columns go through viewComposeExpression. A top-level column that does not read
    * a composable view is left unchanged.
    */
   private void viewComposeCollxnVector(collxnVector collxnvector)
   {
      for (int i = 0; i < collxnvector.size(); i++)
      {
         expInterface expinterface = (expInterface) collxnvector.elementAt(i);
         if (expinterface instanceof expColumn)
         {
            expInterface viewExpression = checkIfViewColumn((expColumn) expinterface);
            if (viewExpression != null)
            {
               expColumn expcolumn = (expColumn) expinterface;
               // The substituted expression takes the column's correlation name, or failing that
               // its column name, so it keeps the name under which the outer query referred to it.
               // The expression set here is the object returned by checkIfViewColumn.
               parseToken parsetoken = expcolumn.getCorrNameToken();
               if (parsetoken == null)
                  parsetoken = expcolumn.getColumnName();
               ((expBase) viewExpression)
                     .setCorrelationName(parsetoken);
               collxnvector.setElementAt(viewExpression, i);
            }
         }
         else
         {
            viewComposeExpression(expinterface, (expInterface) null, 0);
         }
      }

   }

   /**
    * The compile context given here is the outer query's; each view is compiled in its own context
    * created in viewParseAndDefine.
    */
   public viewComposer(compileContext compilecontext)
   {
      m_ComposableViewRefs = new collxnVector();
      m_ComposableViewQueryBlocks = new collxnVector();
      m_CurrentViewQueryTop = null;
      m_CurrentViewFirstQueryBlock = null;
      m_CompileContext = compilecontext;
   }

   /**
    * Builds the column list from the most recently processed view's query top. The cviewCommand is
    * local and is not kept.
    */
   public void generateTempViewDefinition(defTable deftable)
      throws dbexcpException
   {
      cviewCommand cviewcommand = new cviewCommand();
      cviewcommand.setViewQueryTop(m_CurrentViewQueryTop);
      cviewcommand.prepareColumnList(deftable);
   }

   /**
    * Replacement covers the definition area's table references, the block's table vector and every
    * join condition, so every list that names a table sees the view's base tables.
    */
   private void replaceViewRefTables(qexpQueryBlock qexpqueryblock)
      throws dbexcpException
   {
      replaceViewRefTables(qexpqueryblock.getDefArea()
            .getTableRefVector());
      replaceViewRefTables(qexpqueryblock.getTableVector());
      for (collxnIEnumerator collxnienum = qexpqueryblock
            .getJoinConditionEnum(); collxnienum.hasMoreElements();)
      {
         qexpJoinCondition qexpjoincondition = (qexpJoinCondition) collxnienum
               .nextElement();
         replaceViewRefTables(qexpjoincondition.getLeftTables());
         refTable reftable = qexpjoincondition.getRightTable();
         // A non-temp view on the right side is wrapped in a one-element vector so the list
         // replacement can be reused. If it expands to two or more tables there is no single right
         // table, so null is stored. Otherwise the sole element, either a base table or the
         // unchanged reference, is stored back.
         if (reftable.getTableDef().getDefView() != null
               && !reftable.isTempTable())
         {
            collxnVector collxnvector = new collxnVector();
            collxnvector.addElement(reftable);
            replaceViewRefTables(collxnvector);
            if (collxnvector.size() > 1)
               qexpjoincondition.setRightTable(null);
            else
               qexpjoincondition.setRightTable((refTable) collxnvector
                     .elementAt(0));
         }
      }

   }

   /**
    * Covers every clause that can hold column expressions, then recurses into each subquery block,
    * including each block of a multi-block query top, so view columns used inside subqueries are
    * replaced too.
    */
   private void viewComposeSelectClauses(qexpQueryBlock qexpqueryblock)
      throws dbexcpException
   {
      viewComposeCollxnVector(qexpqueryblock.getExpressionVector());
      viewComposeCollxnVector(qexpqueryblock.getWhereClause()
            .getExpressionVector());
      for (collxnIEnumerator collxnienum = qexpqueryblock
            .getJoinConditionEnum(); collxnienum.hasMoreElements();
            viewComposeCollxnVector(((qexpJoinCondition) collxnienum
                  .nextElement()).getExpressionVector()))
         ;
      qexpGroupBy qexpgroupby = qexpqueryblock.getGroupBy();
      if (qexpgroupby != null)
      {
         // The group-by object itself is passed as the expression vector.
         viewComposeCollxnVector(qexpqueryblock.getGroupBy());
         commandWhere commandwhere = qexpgroupby.getHavingClause();
         if (commandwhere != null)
            viewComposeCollxnVector(commandwhere.getExpressionVector());
      }
      qexpOrderBy qexporderby = qexpqueryblock.getOrderBy();
      if (qexporderby != null)
         viewComposeCollxnVector(qexporderby.getOrderByExprs());
      for (collxnIEnumerator subQueryEnum = qexpqueryblock
            .getSubQueryElements(); subQueryEnum.hasMoreElements();)
      {
         qexpInterface qexpinterface = (qexpInterface) subQueryEnum
               .nextElement();
         if (qexpinterface instanceof qexpQueryBlock)
            viewComposeSelectClauses((qexpQueryBlock) qexpinterface);
         else
         {
            for (collxnIEnumerator queryBlockEnum = ((qexpQueryTop) qexpinterface)
                  .getQueryBlockEnum(); queryBlockEnum.hasMoreElements(); viewComposeSelectClauses((qexpQueryBlock) queryBlockEnum
                  .nextElement()))
               ;
         }
      }

   }

   /**
    * Composable only for a single query block with no DISTINCT, ORDER BY or GROUP BY. A
    * null-instantiated reference also needs at most one table and an empty where clause. For
    * example, a null-instantiated view over two tables, or over one table with one where term,
    * returns false and becomes a temp table.
    */
   private boolean viewIsComposable(refTable reftable)
   {
      if (m_CurrentViewQueryTop.getQueryBlockCount() > 1)
         return false;
      qexpQueryBlock qexpqueryblock = m_CurrentViewFirstQueryBlock;
      if (m_CurrentViewFirstQueryBlock.getDistinct())
         return false;
      if (m_CurrentViewFirstQueryBlock.getOrderBy() != null)
         return false;
      if (m_CurrentViewFirstQueryBlock.getGroupBy() != null)
         return false;
      // Parsed as !isNull || (size <= 1 && count <= 0), since && binds tighter than ||.
      return !reftable.isNullInstantiatedTable()
            || m_CurrentViewFirstQueryBlock.getTableVector().size() <= 1
            && m_CurrentViewFirstQueryBlock.getWhereClause()
                  .getExpressionCount() <= 0;
   }

   /**
    * Appends in enumeration order; an empty enumeration leaves the vector unchanged.
    */
   private void addFromEnumToCollxn(collxnIEnumerator collxnienum,
         collxnVector collxnvector)
      throws dbexcpException
   {
      while (collxnienum.hasMoreElements()) 
         collxnvector.addElement(collxnienum.nextElement());
   }

   /**
    * The temp table replaces the reference by identity in the current block's definition area,
    * table vector and join conditions. The correlation name is rebound to it.
    */
   private void viewSetUpTempTable(refTable reftable, defTable deftable)
      throws dbexcpException
   {
      qexpQueryBlock qexpqueryblock = m_CompileContext
            .getCurrentQueryBlock();
      defArea defarea = qexpqueryblock.getDefArea();
      // Registers the view's query top in the outer block's view list, the same list
      // viewComposeSelect extends with nested views.
      qexpqueryblock.addView(m_CurrentViewQueryTop);
      refTableTemp reftabletemp = new refTableTemp(reftable, deftable);
      reftabletemp.setQueryTop(m_CurrentViewQueryTop);
      reftabletemp.setTempTableFlag(true);
      if (reftable.isNullInstantiatedTable())
         reftabletemp.setNullInstantiatedFlag(true);
      replaceWithRefTableTemp(reftable, reftabletemp, defarea
            .getTableRefVector());
      parseToken parsetoken = reftable.getCorName();
      // The old mapping is removed first, then the same name token is bound to the temp table.
      defarea.removeTabCorToTabRef(parsetoken);
      defarea.addTabCorToTabRef(parsetoken, reftabletemp);
      replaceWithRefTableTemp(reftable, reftabletemp, qexpqueryblock
            .getTableVector());
      collxnIEnumerator collxnienum = qexpqueryblock
            .getJoinConditionEnum();
      while (collxnienum.hasMoreElements()) 
      {
         qexpJoinCondition qexpjoincondition = (qexpJoinCondition) collxnienum
               .nextElement();
         replaceWithRefTableTemp(reftable, reftabletemp,
               qexpjoincondition.getLeftTables());
         // Right tables are matched by identity, as in replaceWithRefTableTemp.
         if (qexpjoincondition.getRightTable() == reftable)
            qexpjoincondition.setRightTable(reftabletemp);
      }
   }

   /**
    * The column's id is used as the index into the view block's select list. Returns null when the
    * column has no column or table reference, or when its table is not a composable view.
    */
   private expInterface checkIfViewColumn(expColumn expcolumn)
   {
      expInterface expinterface = null;
      refColumn refcolumn = expcolumn.getColumnRef();
      if (refcolumn != null && refcolumn.getTableRef() != null)
      {
         qexpBase qexpbase = getViewQueryBlock(refcolumn.getTableRef());
         if (qexpbase != null)
         {
            expinterface = (expInterface) qexpbase
                  .getExpressionVector().elementAt(
                        expcolumn.getColumnId());
            // For a correlated reference the view's column is copied before being flagged, so the
            // view's own select-list expression is not marked correlated. In every other case the
            // view's own object is returned.
            if (expcolumn.getCorrelatedRefFlag()
                  && (expinterface instanceof expColumn))
            {
               expinterface = ((expColumn) expinterface).copy();
               ((expColumn) expinterface).setCorrelatedRefFlag(true);
            }
         }
      }
      return expinterface;
   }

   /**
    * parent and operandIndex name the slot holding expinterface, so a matching column can be
    * swapped in place. With a null parent, as passed from viewComposeCollxnVector, a matching
    * column is not replaced, and unlike the top-level path no correlation name is set.
    */
   private void viewComposeExpression(expInterface expinterface,
         expInterface parent, int operandIndex)
   {
      if (expinterface instanceof expColumn)
      {
         expInterface viewExpression = checkIfViewColumn((expColumn) expinterface);
         if (viewExpression != null)
         {
            if (parent instanceof expOperator)
               ((expOperator) parent).setOperand(operandIndex,
                     viewExpression);
            else if (parent instanceof expRoutine)
               ((expRoutine) parent).replaceOperand(operandIndex,
                     viewExpression);
         }
      }
      else if (expinterface instanceof expOperator)
      {
         int operandCount = ((expOperator) expinterface).getNumberOfOperands();
         for (int k = 0; k < operandCount; k++)
            viewComposeExpression(((expOperator) expinterface)
                  .getOperand(k), expinterface, k);

      }
      else if (expinterface instanceof expRoutine)
      {
         int operandCount = ((expRoutine) expinterface).getNumberOfOperands();
         for (int k = 0; k < operandCount; k++)
            viewComposeExpression(((expRoutine) expinterface)
                  .getOperand(k), expinterface, k);

      }
   }

   /**
    * Non-view and temp tables yield null at once. Otherwise the reference is looked up by identity
    * and the block at the same index is returned, or null if the reference was never registered as
    * composable.
    */
   private qexpQueryBlock getViewQueryBlock(refTable reftable)
   {
      qexpQueryBlock qexpqueryblock = null;
      if (reftable.getTableDef().getDefView() == null
            || reftable.isTempTable())
         return qexpqueryblock;
      for (int i = 0; i < m_ComposableViewRefs.size(); i++)
      {
         if (reftable == (refTable) m_ComposableViewRefs.elementAt(i))
         {
            qexpqueryblock = (qexpQueryBlock) m_ComposableViewQueryBlocks
                  .elementAt(i);
            break;
         }
      }

      return qexpqueryblock;
   }

   /**
    * Replaces every occurrence matched by identity; other references are kept.
    */
   private void replaceWithRefTableTemp(refTable reftable,
         refTable tempTable, collxnVector collxnvector)
   {
      refTable unusedTable = null;
      for (int i = 0; i < collxnvector.size(); i++)
      {
         refTable element = (refTable) collxnvector
               .elementAt(i);
         if (element == reftable)
            collxnvector.setElementAt(tempTable, i);
      }

   }

   /**
    * Compiles the view text in a fresh compile context with its own select command, then defines
    * it with security checking off. Target table and command type reach the definer only when a
    * target table is given. Overwrites the current-view fields.
    */
   private void viewParseAndDefine(defTable deftable, defView defview,
         boolean cascadedCheckOption, commandInterface commandinterface,
         refTable targetTable)
      throws dbexcpException
   {
      String viewText = defview.getViewText();
      compileContext compilecontext = new compileContext(viewText);
      selectCommand selectcommand = new selectCommand();
      compilecontext.setCommand(selectcommand);
      selectParser selectparser = new selectParser();
      selectparser.setCompileContext(compilecontext);
      selectparser.setQexpParser(selectparser);
      m_CurrentViewQueryTop = selectparser.parseSelect(compilecontext);
      selectcommand.setQueryTop(m_CurrentViewQueryTop);
      m_CurrentViewFirstQueryBlock = m_CurrentViewQueryTop
            .getQueryBlockAt(0);
      selectDefiner selectdefiner = new selectDefiner();
      selectdefiner.setIgnoreSecurityChecking(true);
      selectdefiner.setCascadedCheckOption(cascadedCheckOption);
      if (targetTable != null)
      {
         selectdefiner.setRefTargetTable(targetTable);
         selectdefiner.setCommandType(commandinterface);
      }
      selectdefiner.defineQueryBlockUnion(compilecontext,
            m_CurrentViewQueryTop);
   }

   /**
    * Returns the first table of the view's first block only when the reference is the current DML
    * command's table and no target table was supplied; otherwise it returns null.
    */
   public refTable processView(refTable reftable, defTable deftable,
         defView defview, boolean cascadedCheckOption,
         commandInterface commandinterface, refTable targetTable)
      throws dbexcpException
   {
      boolean isDmlTarget = false;
      commandInterface currentCommand = m_CompileContext
            .getCommand();
      int commandId = currentCommand.getCommandId();
      refTable baseTable = null;
      boolean effectiveCheckOption = cascadedCheckOption;
      // Command ids 2, 3 and 4 are cast to commandDML, and the view must be that command's own
      // table, compared by identity. A view that is not updatable raises error 15068.
      if ((commandId == 2 || commandId == 4 || commandId == 3)
            && reftable == ((commandDML) currentCommand).getTable())
      {
         if (!defview.getIsUpdateable())
            throw new dbexcpException(
                  15068);
         // The reference is flagged from the incoming option before the view's own check option is
         // read. A check option of "C" only turns on the option passed to the definer, so an
         // incoming false with "C" defines the view with the option on but leaves the reference
         // unflagged.
         if (effectiveCheckOption)
            reftable.setCascadedCheckOption(true);
         if (defview.getCheckOption().equals("C"))
            effectiveCheckOption = true;
         isDmlTarget = true;
      }
      viewParseAndDefine(deftable, defview, effectiveCheckOption, commandinterface,
            targetTable);
      if (isDmlTarget && targetTable == null)
         baseTable = (refTable) m_CurrentViewFirstQueryBlock
               .getTableVector().firstElement();
      // getForceNonComposable overrides an otherwise composable view and sends it down the
      // temp-table path.
      if (viewIsComposable(reftable) && !defview.getForceNonComposable())
      {
         // Appended together so both vectors keep the same index for a view.
         m_ComposableViewRefs.addElement(reftable);
         m_ComposableViewQueryBlocks
               .addElement(m_CurrentViewFirstQueryBlock);
      }
      else
      {
         viewSetUpTempTable(reftable, deftable);
      }
      return baseTable;
   }

   private compileContext m_CompileContext;
   /**
    * Composable view references, index-aligned with the query-block vector below; entries are only
    * ever appended.
    */
   private collxnVector m_ComposableViewRefs;
   private collxnVector m_ComposableViewQueryBlocks;
   /**
    * Query top of the most recently parsed view, replaced on each processView.
    */
   private qexpQueryTop m_CurrentViewQueryTop;
   /**
    * First query block of that view, the one inspected for composability and merged when
    * composable.
    */
   private qexpQueryBlock m_CurrentViewFirstQueryBlock;
}
