package com.taldevex.cview;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileMain;
import com.taldevex.ctable.ctableCommand;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defColumnName;
import com.taldevex.def.defTable;
import com.taldevex.def.defView;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expColumn;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpInterface;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refColumn;
import com.taldevex.ref.refTable;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTablePrivileges;
import com.taldevex.syscat.syscatViewTables;
import com.taldevex.syscat.syscatViews;

/**
* cviewCommand: command handler for creating views
*/

public class cviewCommand extends ctableCommand
{
        private defView m_NewView;

    private collxnVector m_ViewColumnList = null;
    private qexpQueryTop m_ViewQueryTop = null;

    // Used to keep track of the referenced tables in m_ViewQueryTop
    private collxnVector m_ReferencedTablesList = new collxnVector();

    private boolean m_HasSelectGrantOption = false;

    public int getCommandId()
    {
        return 34;
    }

       /**
     * private function used to create entries for syscat_view_tables
     */

    private void addSysViewTablesEntries()
        throws dbexcpException
    {
        defTable newTable = getNewTable();
        int viewSchemaId = newTable.getSchemaId();
        int viewId = newTable.getTableId();

        syscatViewTables viewTables = new syscatViewTables();

                viewTables.putViewSchemaId(viewSchemaId);
        viewTables.putViewId(viewId);

        collxnIEnumerator rit = m_ReferencedTablesList.elements();

        while (rit.hasMoreElements()) {
            refTable refTableRow = (refTable)rit.nextElement();

            defTable refTableDef = refTableRow.getTableDef();

            int tableSchemaId = refTableDef.getSchemaId();
            int tableId       = refTableDef.getTableId();

            collxnIEnumerator cit = refTableRow.getColumns();

            while (cit.hasMoreElements()) {
                refColumn rc = (refColumn)cit.nextElement();

                defColumn dc = rc.getRefDefColumn();

                int columnId = dc.getColumnId();

                viewTables.putTableSchemaId(tableSchemaId);
                viewTables.putTableId(tableId);
                viewTables.putTableColumnId(columnId);

                viewTables.insertRow();
            }
        }
    }


    /**
        * private function used to create entry for syscat_views
        */

       private void addSysViewsEntry()
           throws dbexcpException
       {
       defTable newTable = getNewTable();

       syscatViews sysViewRow = new syscatViews();
       sysViewRow.putSchemaId(newTable.getSchemaId());
       sysViewRow.putViewName(newTable.getTableName().getTableName().getStringValue());
       sysViewRow.putViewId(newTable.getTableId());
       sysViewRow.putViewDefinition(m_NewView.getViewText());

       sysViewRow.putIsUpdateable(
           m_NewView.getIsUpdateable() ? (byte)1 : (byte)0);

       sysViewRow.putCheckOption(m_NewView.getCheckOption());

       sysViewRow.insertRow();
   }


    public void determineIfUpdateable()
    {
    }

    /**
    * Execute this command.
    */

    public void execute()
        throws dbexcpException
    {
            super.executeDDL();
            sessionManager sm = getSessionManager();
            sm.getCurrentSession();
        try {
            defTable tab = prepareTableEntry();
            addTblColumnsEntries(tab);
            determineIfUpdateable();
            // the view owner receives the select privilege on the view
            addTablePrivilege("S", m_HasSelectGrantOption);
            addSysViewsEntry();
            collectQExpRefTables(m_ViewQueryTop);

            addSysViewTablesEntries();
        }
        finally {
            // set the alter flag on the current transaction
            super.getCurrentTransaction().setAlterFlag(true);
        }
    }

    private sessionManager getSessionManager() {
        return sessionManager.getSessionManager();
    }

    public void setHasSelectGrantOption(boolean hasSelectGrantOption) {
        m_HasSelectGrantOption = hasSelectGrantOption;
    }

    public void setViewColumnList(collxnVector columnList) {
        m_ViewColumnList = columnList;
    }

    /**
    * gets the column information from the columns of the querytop and puts
    * them into the column expression definition
    */

    public void prepareColumnList(defTable table)
        throws dbexcpException
    {
        compileMain compiler = new compileMain("");

        qexpQueryBlock qb = m_ViewQueryTop.getQueryBlockAt(0);

        // This should get the output expressions from
        // the queryTop
        collxnVector theVector = qb.getExpressionVector();

                int numOfOutputExpressions = theVector.size();

        collxnVector usedViewColumnNames
            = new collxnVector(numOfOutputExpressions);

        // Use the table that is already under construction, if any.
        defTable newTable = table;
        if (newTable == null) {
            newTable = getNewTable();

        }

        // If this 'column list' was explicitly specified, then make
        // sure is matches what was determined by the query block.

        if (m_ViewColumnList != null &&
            m_ViewColumnList.size() != numOfOutputExpressions) {

            // the schema of the query result does not match the user
            // specified view columns
            throw new dbexcpException(15065);
        }

        for(int i = 0; i < numOfOutputExpressions; i++) {

            expBase curExp = (expBase) theVector.elementAt(i);

            String cname = null;

            // First look to see if the user supplied a list of view column
            // names to be used. Otherwise use the correlation name or the
            // name of a simple column reference.

            if (m_ViewColumnList != null) {

                expColumn expcol =
                    (expColumn) m_ViewColumnList.elementAt(i);

                cname = expcol.getColumnName().getStringValue();
            }
            else {
                // Check if there is a correlation name
                cname = curExp.getCorrelationName();
                if (cname == null) {
                    // There was no correlation name, then we must have
                    // a simple column reference
                    if (!(curExp instanceof expColumn)) {
                        Object[] params = new Object[1];
                        params[0] = "null";
                        throw new dbexcpException(15064,
                                                  params);
                    }
                    else {
                        expColumn xcol = (expColumn) curExp;

                        cname = xcol.getColumnName().getStringValue();
                    }
                }
            }

            // Make sure that we are not trying to use a duplicate name
            for (int j = 0; j < usedViewColumnNames.size(); j++) {
                String viewColName = (String) usedViewColumnNames.elementAt(j);
                if (cname.equals(viewColName)) {
                    // The column name "column_name" appears more than
                    // once in the view definition
                    Object[] params = new Object[1];
                    params[0] = cname;
                    throw new dbexcpException(15064,
                        params);
                }
            }

            // Okay we have a non-duplicate column name, it shall
            // be used
            usedViewColumnNames.addElement(cname);

            parseToken tkcname = new parseToken(cname);
            defColumnName dcname = new defColumnName();
            dcname.addColumnName(tkcname);

            // Now we need to determine the datatype of the column.
            compiler.typeCheck(curExp);

            dtInterface thedata = curExp.getData();

            defColumn df = new defColumn(i,
                                         dcname,
                                         i,
                                         thedata.getSQLType(),
                                         thedata.getPrecision(),
                                         thedata.getScale(),
                                         true,
                                         null);


            newTable.addColumnDefinition(df);
        }
    }


    public defView getNewView() {
        return m_NewView;
    }

    public void setNewView(defView view) {
        m_NewView = view;
    }

    /**
        * Expecting: qexpInterface as a unit or a list
               * Returns: none, its a void
                  * aimed at: collecting all the referenced tables from the query
          */

    private void collectQExpRefTables( qexpInterface theTop )
                        throws dbexcpException {
                if( !(theTop instanceof qexpQueryBlock) ) {
                        collxnIEnumerator blocks = ((qexpQueryTop)theTop).getQueryBlockEnum();
                        while( blocks.hasMoreElements() ) // find all the query blocks and collect their
                                                         // referenced tables
                                collectQBlockRefTables((qexpQueryBlock)blocks.nextElement());
          }
          else  {
                                                          // the only outermost expression is a queryBlock
                  collectQBlockRefTables((qexpQueryBlock)theTop);
                  }
                  return;
    }

   private void collectQBlockRefTables(qexpQueryBlock theBlock)
                    throws dbexcpException {
                        defTable theRefDef = null; // temporary variable to hold a tabDef
                        refTable rtab = null;     // temporary variable to hold a refTable

                        boolean exists = false;             // assign a boolean that will specify
                                       // whether we found the reference before or not
                        // go through the reftables in the currentquery block, and if they
                        // are not yet in our list, add them
                        collxnIEnumerator thetables = theBlock.tables();
                        while( thetables.hasMoreElements() )
                        {
                                rtab = (refTable)thetables.nextElement();
                                theRefDef = rtab.getTableDef();
                                exists = false;
                                collxnIEnumerator comparelist = m_ReferencedTablesList.elements();
                                while( comparelist.hasMoreElements() && !exists )
                                {
                                        defTable thedef = ((refTable) comparelist.nextElement()).getTableDef();
                                        if( theRefDef.getTableId() == thedef.getTableId() )
                                                exists = true;   // found a match, we know that this shouldnt
                                                                 // be added again
                                }

                                if (!exists) {
                                    m_ReferencedTablesList.addElement(rtab);
                                }
                        }


                // collect the tables of the subqueries as well
                collxnIEnumerator derivedTables = theBlock.getSubQueryElements();
                while(derivedTables.hasMoreElements())
                        collectQExpRefTables((qexpInterface)derivedTables.nextElement());
        return;
    }

   public qexpQueryTop getViewQueryTop() {
       return m_ViewQueryTop;
   }

   public void setViewQueryTop(qexpQueryTop queryTop) {
       m_ViewQueryTop = queryTop;
   }


   private void addTablePrivilege(String priv, boolean hasGrantOption)
       throws dbexcpException
   {
       defTable newTable = getNewTable();
       int schemaId = newTable.getSchemaId();
       newTable.getTableId();

       int ownerId = syscatStatic.getSchema(schemaId).getOwnerId();

       syscatTablePrivileges sysPrivRow = new syscatTablePrivileges();
       sysPrivRow.putGrantorId(2);
       sysPrivRow.putGranteeId(ownerId);
       sysPrivRow.putPrivilegeType(priv);

       sysPrivRow.putSchemaId(newTable.getSchemaId());
       sysPrivRow.putTableId(newTable.getTableId());
       sysPrivRow.putIsGrantable(hasGrantOption ? (byte)1 : (byte)0);

       sysPrivRow.insertRow();
   }

}
