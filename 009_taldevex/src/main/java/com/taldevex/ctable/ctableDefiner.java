package com.taldevex.ctable;

import com.taldevex.atable.atableCommand;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defCheckConstraint;
import com.taldevex.def.defColumn;
import com.taldevex.def.defConstraint;
import com.taldevex.def.defForeignKeyConstraint;
import com.taldevex.def.defIndex;
import com.taldevex.def.defPrimaryKeyConstraint;
import com.taldevex.def.defSchema;
import com.taldevex.def.defTable;
import com.taldevex.def.defTableName;
import com.taldevex.def.defUniqueConstraint;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expOperator;
import com.taldevex.ref.refTable;
import com.taldevex.session.session;
import com.taldevex.sql.sqlFamilyType;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTableConstraints;

/**
 * ctableDefiner class has methods to perform semantic checks required for
 * a <b> create table </b> command.
 *
 * @see         ctableCommand
 * @see         defTable
 * @see         defColumn
 * @see         defIndex
 */
public class ctableDefiner extends defBase {

    /**
     * Method to do the semantic checks for ctable command
     *
     * @param   ctxt, which has the compile context
     * @exception   dbexcpException is thrown on error conditions
     * @see         com.taldevex.def.defBase
     * @see         com.taldevex.compile.compileContext
     */
    public void define(compileContext ctxt) throws dbexcpException {
        super.define(ctxt);
    }

    /**
     * Method to check for proper privileges for ctable command
     *
     * @param   ctxt, which has the compile context
     * @exception   dbexcpException is thrown on error conditions
     * @see         com.taldevex.def.defBase
     * @see         com.taldevex.compile.compileContext
     */
    protected void defineCheckPrivileges(compileContext ctxt)
                           throws dbexcpException {
        session currentSession = getSessionManager().getCurrentSession();
        int userId = currentSession.getUserId(); // get the current user id
        int roleId = currentSession.getCurrentRoleId();//get the current role id
        defTable newTable = ((ctableCommand)ctxt.getCommand()).getNewTable();
        defTableName tableName = newTable.getTableName();
        
        // check if user has authority to create a table in this schema
        syscatStatic.checkForCreateOrDropPriv(tableName.getSchemaName().
                                getStringValue(),tableName.getTableName().
                                getStringValue() , true);
        
        boolean dbaUser = false;
        if(syscatStatic.checkForDBA(userId,roleId))
        {
               // A DBA whose user id is 2 returns here and skips all remaining checks, including
               // the system-table rejection below. Other DBAs still go through the loop, but only
               // the system-table test applies to them.
               if(userId ==2)
                   return;
               dbaUser = true;
        }
        
        // check for all those referenced tables
        collxnIEnumerator e = newTable.getConstraintsDef();
        // Reads each referenced table through getTableDef, which checkForeignKeys fills in with
        // setTableDef. That must have happened before this loop runs.
        while (e.hasMoreElements()) {
          defConstraint dc = (defConstraint)e.nextElement();
          if(dc instanceof defForeignKeyConstraint) {
             refTable rt = ((defForeignKeyConstraint)dc).getReferencedTable();
             defTable dT = rt.getTableDef();
             int tableType = dT.getTableType();
             String schemaName = dT.getTableName().
                               getSchemaName().getStringValue();
             int schemaId = dT.getSchemaId();
             int tableId = dT.getTableId();
             
             //if referenced table is system table
             if( tableType  == 2 ) {
                   // Referencing a system table is refused even for DBAs. The arguments are the
                   // user, the privilege name and the qualified table name.
                   Object a[] = new Object[3];
                   a[0] = currentSession.getUserName();
                   a[1] = "REFERENCES";
                   a[2] = schemaName+"."+
                          dT.getTableName().getTableName().getStringValue();
                   throw new dbexcpException(15001,a);
             }
             // check if current user or PUBLIC user has authorization to
             // reference the specified columns
             if(!dbaUser){
              //if the current user does not own the schema
              if(!syscatStatic.checkIfSchemaOwner(schemaName,userId,roleId,false)){
               // does the current user or the PUBLIC user have REFRENCES
               // priviledge on the referenced table
               if(!syscatStatic.checkForTablePriv(schemaId,tableId ,"R",
                                       userId,roleId,false,false)) {
                 // if not check if user has this priviledge on all the
                 // referenced columns
                 // referenced columns specified after the tablename?
                 if(((defForeignKeyConstraint)dc).getReferencedColumnListSize() < 1) {
                  // check the primary index columns
                  defIndex referencedIndex = dT.getPrimaryIndex();
                  // With no primary index on the definition, the key is found from the catalog
                  // constraints. searchPrimaryKeys throws 15058 rather than return null.
                  if(referencedIndex == null)
                    referencedIndex = searchPrimaryKeys(rt);
                  
                  // Without a table-wide REFERENCES privilege, every primary key column is checked
                  // one by one, in index key order.
                  for(int i=0; i<referencedIndex.getNumberOfKeyColumns() ; i++) {
                   int columnId = referencedIndex.getKeyColumnId(i);
                   syscatStatic.checkForColumnPriv(schemaId,tableId,columnId,
                                                 "R",userId,roleId,false,true);
                  }
                 }
                 else {
                   // get the specified list of referenced columns
                   collxnIEnumerator enD = ((defForeignKeyConstraint)dc).getReferencedColumnList();
                   // Only the columns listed after the table name are checked, not the whole key.
                   while(enD.hasMoreElements()) {
                    expColumn rc = (expColumn)enD.nextElement();
                    syscatStatic.checkForColumnPriv(schemaId,tableId,
                                       rc.getColumnId(),"R",userId,roleId,false,true);
                   }
                 }
              } //for checkForTablePriv 
             }// for check for schemaowner. 
           }//if for dbaUser     
          }
        }
    }

    /**
     * Checks the table columns as part of the semantic checks.
     *
     * @param   ctxt, which has the compile context
     *
     * @exception   dbexcpException is thrown on error conditions
     *
     * @see         com.taldevex.def.defBase
     * @see         com.taldevex.compile.compileContext
     */
    public void defineColumns(compileContext ctxt) throws dbexcpException {
        // initialize variables
        defTable newTable =
            ((ctableCommand)ctxt.getCommand()).getNewTable();

        // constraint checking
        checkDefaultValues(newTable);
        // Only identity columns count here; a second identity column fails the command.
        checkIdentityDuplicate(ctxt, newTable.getColumnDefVector().elements());
        checkKeyColumns(newTable);
        // Each check gets a new enumerator because the enumerators can be read only once.
        // checkKeyColumns runs first, so a foreign key column looked up later by getColDefOf is
        // known to exist. checkPrimaryKeys makes key columns NOT NULL before the foreign key types
        // are compared.
        checkPrimaryKeys(newTable.getConstraintsDef(),
            newTable.getColDef());
        // searching for Foreign keys have to be done in stages,
        // first the keys columns that are contributed by Foreign
        // keys constraints are added (FK) and then the index is
        // looked up for the referenced table (such as the PK
        // or the first unique index.
        checkForeignKeys(newTable, newTable.getConstraintsDef(),
            newTable.getColDef());

        checkCheckConstraints(newTable,
            newTable.getConstraintsDef());

    }
    /**
    * this will check whether the default values of all columns are of
    * relevant type
    * @param newTable - table to be created

    * @exception   dbexcpException is thrown on error conditions
    */
    private void checkDefaultValues (defTable newTable)throws dbexcpException {
         // initialize variables
      collxnIEnumerator e = newTable.getColumnDefVector().elements();
      // Stops at the first column whose default does not fit its type. The arguments are the
      // default text and the type's family name.
      while (e.hasMoreElements()) {
            defColumn col = (defColumn)e.nextElement();
            if (!col.checkDefaultValue()) {
                String[] args = new String[2];
                args[0]=col.getColumnDefaultValue();
                args[1]=sqlFamilyType.getFamilyName(col.getColumnType());
                throw new dbexcpException(78004,args);
            }
      }
    }

    /**
     * Checks the table keys - primary, unique and foreign - whether
     * their key columns are defined in the table and are not listed
     * more than once in a key.
     * @param newTable - table to be created
     * @exception   dbexcpException is thrown on error conditions
     */
    private void checkKeyColumns (defTable newTable)
            throws dbexcpException { // initialize variables
        // for each key constraint check if the column in the key column list
        // is in the column definition list
        collxnIEnumerator e = newTable.getConstraintsDef();
        // Every name in every key constraint must match a declared column exactly; the comparison
        // is case-sensitive. For example, PRIMARY KEY (ID) with a column declared "id" fails with
        // 15051.
        while (e.hasMoreElements()) {
            defConstraint dc = (defConstraint)e.nextElement();
            collxnIEnumerator al = dc.getConstraintColumnNames();
            while (al.hasMoreElements()) {
                String keyColumn = (String)al.nextElement();
                // search in the New Table's column creation list for this
                // column, if there is no column like this, throw an exception
                boolean exists = false;
                collxnIEnumerator el = newTable.getColDef();
                // Stops scanning the column list at the first match.
                while (el.hasMoreElements() && exists == false) {
                    defColumn dc2 = (defColumn)el.nextElement();
                    if (keyColumn.equals(dc2.getColumnName().getColumnName().getStringValue())) {
                        exists = true;
                    }
                }
                if (!exists) {
                    // constraint column not in the create column list
                    Object[] args = new Object[1];
                    args[0] = keyColumn;
                    throw new dbexcpException(15051, args);
                }
            }
        }

        // if a key constraint lists the same column more than once throw an exception
        e = newTable.getConstraintsDef();
        // pick each Key Column and make sure a column is unique
        while (e.hasMoreElements()) {
            // get all the key columns and process each key column once
            defConstraint dc = (defConstraint)e.nextElement();
            // Counts how often a name appears within a single constraint. The same column in two
            // different constraints is allowed, but PRIMARY KEY (a, a) counts 2 and fails with
            // 15052. The cost grows with the square of the number of key columns.
            collxnIEnumerator keyColumns = dc.getConstraintColumnNames();
            while (keyColumns.hasMoreElements()) {
                String column = (String)keyColumns.nextElement();
                // search through all the keys again
                collxnIEnumerator f = newTable.getConstraintsDef();
                while (f.hasMoreElements()) {
                    int matches = 0;
                    // check each key's column
                    collxnIEnumerator keycolumns = ((defConstraint)f.nextElement()).getConstraintColumnNames();
                    while (keycolumns.hasMoreElements()) {
                        String kc = (String)keycolumns.nextElement();
                        // if they match, count it.
                        if (kc.equals(column)) {
                            matches++;
                        }
                    }
                    // if we have more than one match, this is illegal
                    if (matches > 1) {
                        // constraint column used more than once
                        Object[] args = new Object[1];
                        args[0] = column;
                        throw new dbexcpException(15052, args);
                    }
                }
            }
        }
    }

    /**
     * Makes the columns of a key constraint not nullable; throws an exception
     * if such a column is explicitly or by default NULL.
     * @param constraintColumns - names of the constraint columns
     * @param columnDefVector - column definition list
     * @exception   dbexcpException is thrown on error conditions
     */
    private void checkConstraintColumnsNotNull(collxnIEnumerator constraintColumns,
         collxnIEnumerator columnDefVector)
            throws dbexcpException {
        // keep the column definitions so that each constraint column
        // is searched in the whole list
        collxnVector columns = new collxnVector();
        // Copied into a vector because the enumerator can be read only once, yet each constraint
        // column needs a full scan of the definitions.
        while (columnDefVector.hasMoreElements()) {
            columns.addElement(columnDefVector.nextElement());
        }
        // make sure the column is not typed without a "not null"
        // for each column in the constraint
        // Set Nullable value of each one to false
        while (constraintColumns.hasMoreElements()) {
            String checkColumn = (String)constraintColumns.nextElement();
            collxnIEnumerator e = columns.elements();
            while (e.hasMoreElements()) {
                defColumn dc2 = (defColumn)e.nextElement();
                if (checkColumn.equals(dc2.getColumnName().getColumnName().getStringValue())) {
                    // A nullable key column whose default text is "NULL" (any case) fails with
                    // 15044. Any other nullable column is forced to NOT NULL, and the scan
                    // continues over same-named definitions. A column that is already NOT NULL
                    // ends the scan.
                    if (dc2.isColumnNullable()) {
                        // if explicit or implicilty(default) set NULL
                        if(dc2.getColumnDefaultValue().equalsIgnoreCase("NULL")) {
                            // Primary keys must be not null
                            Object[] args = new Object[1];
                            args[0] = dc2.getColumnName().getColumnName().getStringValue();
                            throw new dbexcpException(15044, args);
                        }
                        dc2.addColumnNullability(false);
                        continue;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Checks the table primary keys for any exceptions
     * @param constraints - Table Key constraints defined
     * @param columnDefVector - column definition list
     * @exception   dbexcpException is thrown on error conditions
     */
    private void checkPrimaryKeys (collxnIEnumerator constraints,
              collxnIEnumerator columnDefVector)
            throws dbexcpException {

        boolean found = false;
        // go through the key constraints and check each one
        // for primary keys
        while (constraints.hasMoreElements()) {
            // The first primary key is accepted; any later one fails with 15015.
            defConstraint dc = (defConstraint)constraints.nextElement();
            // check primary key constraints
            if (dc instanceof defPrimaryKeyConstraint) {
                // there is a single unique primary key
                if (found) {
                    // duplicate primary key
                    throw new dbexcpException(15015);
                }
                // A second primary key throws before this call, so the single-pass column
                // enumerator is used only once.
                found = true;
                checkConstraintColumnsNotNull(
                    dc.getConstraintColumnNames(),columnDefVector);
            }
        }
    }

    /**
     * Checks the table unique key for any exceptions
     * @param constraints - Table Key constraints defines
     * @param columnDefVector - column definition list
     * @exception   dbexcpException is thrown on error conditions
     */
    private void checkUniqueKeys (collxnIEnumerator constraints,
        collxnIEnumerator columnDefVector)
            throws dbexcpException {

        boolean found = false;
        // loop through all the constraints and look for UNIQUE keys
        while (constraints.hasMoreElements()) {
            defConstraint dc = (defConstraint)constraints.nextElement();
            // check unique constraints
            if (dc instanceof defUniqueConstraint) {
                found = true;
            }
        }
    }

    /**
     * Checks that there is at most one identity column
     * @param ctxt - compile context, its command can be ATABLE or CTABLE
     * @param columnDefVector - column definition list
     * @exception   dbexcpException is thrown on error conditions
     * @see com.taldevex.def.defBase
     */
    protected void checkIdentityDuplicate (compileContext ctxt,collxnIEnumerator columnDefVector)
          throws dbexcpException // Check to make sure there is only one identity column
    {
        boolean foundAlready = false;
        // For ALTER TABLE, an existing identity column on the altered table counts as already
        // found; -1 means it has none. The altered table is the first entry of the table reference
        // vector.
        if(ctxt.getCommand() instanceof atableCommand) {
            refTable rT = (refTable)ctxt.getDefArea().getTableRefVector().firstElement();
            int identityColumnId = rT.getIdentityColumnNumber();
            if(identityColumnId != -1) foundAlready = true;
        }
        while (columnDefVector.hasMoreElements()) {
            defColumn dc = (defColumn)columnDefVector.nextElement();
            if (dc.isIdentity()) {
                if (foundAlready) {
                    // duplicate identity
                    throw new dbexcpException(10052);
                }
                // For example, a CREATE TABLE with two identity columns fails on the second one
                // with 10052.
                foundAlready = true;
            }
        }
    }

    /**
     * Method to do semantic checks for checkconstraints in a table.
     * @param newTable - table to be created
     * @param constraints - Table constraints defined
     * @exception   dbexcpException is thrown on error conditions
     * @see         com.taldevex.compile.compileContext
     * @see         com.taldevex.def.defForeignKeyConstraint
     * @see         com.taldevex.def.defConstraint
     * @see         com.taldevex.def.defTable
     */
    void checkCheckConstraints(defTable newTable, collxnIEnumerator constraints)
        throws dbexcpException
    
    {
        boolean found = false;
        while (constraints.hasMoreElements()) {
            defConstraint nextElement = (defConstraint)constraints.nextElement();
            // Constraints of type 5 are cast to defCheckConstraint, so this type must only occur
            // on check constraints.
            if (nextElement.getConstraintType() == 5) {
                // look for operators in the search condition and check
                // their column operands
                collxnIEnumerator someEnumeration = ((defCheckConstraint)nextElement).getSearchCondition().elements();
                while (someEnumeration.hasMoreElements()) {
                    Object o = someEnumeration.nextElement();
                    // Only operands that are directly an expColumn of an operator in the search
                    // condition's elements are looked up. They are looked up by name in the new
                    // table's columns.
                    if (o instanceof expOperator) {
                        expOperator operator = (expOperator)o;
                        for (int i = 0; i < operator.getNumberOfOperands(); i++) {
                            if (operator.getOperand(i) instanceof expColumn) {
                                // check column names aginst the new table
                                expColumn aColumn = (expColumn)operator.
                                    getOperand(i);
                                defColumn c = newTable.getColDefOf(aColumn.
                                    getColumnName().getStringValue());
                                if (c == null) {
                                    // check constraint column 'xx' is not a column 
                                    // defined on table 'yy'.'zz'
                                    Object[] args = new Object[3];
                                    args[0] = aColumn.getColumnName().
                                        getStringValue();
                                    args[1] = newTable.getTableName().
                                        getSchemaName().getStringValue();
                                    args[2] = newTable.getTableName().
                                        getTableName().getStringValue() ;
                                    // The arguments are the column, schema and table. The same
                                    // code is used for a missing referenced column in
                                    // checkForeignKeys.
                                    throw new dbexcpException(15018,args);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Searching for Foreign keys have to be done in stages, first the keys
     * columns that are contributed by Foreign keys constraints are added then
     * the index is looked for the referenced table (such as the PK or the 
     * first unique index)
     * Gets the list of columns on the referenced tables; TEST them 
     * Gets the columns on the base tables; TEST the constraint column size
     * in the referenced table index for match.<p> <br>
     * Method to do the setmantic checks for Foreign keys in a table.
     * @param newTable - table to be created
     * @param constraints - Table constraints defined
     * @param columnDefVector - column definition list
     * @exception   dbexcpException is thrown on error conditions
     * @see         com.taldevex.compile.compileContext
     * @see         com.taldevex.def.defForeignKeyConstraint
     * @see         com.taldevex.def.defTable
     * @see         com.taldevex.def.defConstraint
     */
    void checkForeignKeys (defTable newTable, collxnIEnumerator constraints,
        collxnIEnumerator columnDefVector)
            throws dbexcpException {

        // initialize variables
        boolean found = false;
        // search through all of the keys
        while (constraints.hasMoreElements()) {
            defConstraint dc = (defConstraint)constraints.nextElement();

            // check that the foreign key references a valid table
            // and index
            if (dc instanceof defForeignKeyConstraint) {
                // there is a reference as well
                found = true;
                collxnVector v = new collxnVector();
                // get the foreign key list
                collxnIEnumerator keyColumns = dc.getConstraintColumnNames();
                // get the defColumn object corresponding to each foreign key
                while (keyColumns.hasMoreElements()) {
                    String column = (String)keyColumns.nextElement();
                    // checkKeyColumns ran earlier, so every name here resolves to a defColumn. The
                    // vector keeps the order of the foreign key's column list.
                    defColumn dc2 = newTable.getColDefOf(column);
                    v.addElement(dc2);
                }

                // 1. get and validate referenced table and constraints
                refTable rt = ((defForeignKeyConstraint)dc).
                    getReferencedTable();
                // get a new defschema object, get this table's schema info
                // information
                defSchema schema = new defSchema();
                schema.getDefinition(rt.getSchemaName());
                // The referenced table is looked up in its own schema. A missing table fails with
                // 15009.
                defTable ref = defTable.getDefTable(schema, rt.getTableName());

                if (ref == null) {
                    // referenced table does not exist
                    Object[] args = new Object[2];
                    args[0] = rt.getSchemaName().getStringValue();
                    args[1] = rt.getTableName().getStringValue();
                    throw new dbexcpException(15009, args);
                }
                else 
                {
                    // set the tableDef in the refTable
                    rt.setTableDef(ref);
                    // this table type cannot be referenced
                    if( ref.getTableType() == 5 ) {
                     Object[] args = new Object[2];
                     args[0] = rt.getSchemaName().getStringValue();
                     args[1] = rt.getTableName().getStringValue();
                    throw new dbexcpException(15102, args);
                    }
                    // if the referenced table is a view table
                    if (ref.getTableType() == 3) {
                        Object[] args = new Object[2];
                        args[0] = rt.getSchemaName().getStringValue();
                        args[1] = rt.getTableName().getStringValue();
                        throw new dbexcpException(15067, args);
                    }
                }

                // at this point the reference table exists, check
                // columns are the same datatypes
                collxnVector q = new collxnVector();
                defIndex u = null;
                // 2. Validate all the columns mapping on to each other
                // in this reference
                // check the referenced columns as required
                // no selective columns mentioned in the referenced tables
                if(((defForeignKeyConstraint)dc).getReferencedColumnListSize() < 1) {
                   // With no column list, the foreign key maps position by position onto the
                   // referenced primary key's columns, in index order.
                   u = rt.getTableDef().getPrimaryIndex();
                   if(u == null) // Search thtough table constraints for primary 
                    u = searchPrimaryKeys(rt);
                 // get all the columns and add tehm to the vector
                 for (int ii = 0;ii < u.getNumberOfKeyColumns(); ii++) {
                   // Referenced columns are fetched by column id, so q follows the key order of
                   // the index.
                   q.addElement(rt.getTableDef().
                   getColDefOf(u.getKeyColumnId(ii)));
                 }
                // verify all the keys and compare with u's keys
                verifyColTypeMatch(v, q, dc);
                } // end of if condition 
               else {
                // selective columns in the refeferenced tables
                collxnIEnumerator e = ((defForeignKeyConstraint)dc).getReferencedColumnList();
                int columnSize = 0;
                while(e.hasMoreElements()) {
                  expColumn ect = (expColumn)e.nextElement();
                  defColumn dc2 = rt.getTableDef().
                             getColDefOf(ect.getColumnName().getStringValue());
                  // A listed column that is missing from the referenced table fails with 15018.
                  if(dc2 == null) {
                   // referenced column does not exist
                   Object[] args = new Object[3];
                   args[0] = ect.getColumnName().getStringValue();
                   args[1] = rt.getSchemaName().getStringValue();
                   args[2] = rt.getTableName().getStringValue();
                   throw new dbexcpException(15018, args);
                  }
                 q.addElement(dc2);
                }
                // verify all the keys and compare with u's keys
                verifyColTypeMatch(v, q, dc);
                // create an array of index columns and call findMatchingIndex

                int indices[] = new int[q.size()];
                int idx = 0;
                collxnIEnumerator f = q.elements();
                while (f.hasMoreElements()) {
                    // Ids are kept in the listed order. For example, REFERENCES t (b, a) gives [id
                    // of b, id of a], and a unique index must match those ids.
                    int columnId = ((defColumn)f.nextElement()).getColumnId();
                    indices[idx] = columnId;
                    idx++;
                }
                // Returns null when no unique index matches, which fails with 15017 below.
                u = rt.getTableDef().findMatchingUniqueIndex(indices);
              }

                // An identical index does not exist
                if (u == null) {
                    // referenced index does not exist
                    Object[] args = new Object[2];
                    args[0] = dc.getConstraintName().getStringValue();
                    args[1] = rt.getTableName().getStringValue();
                    throw new dbexcpException(15017, args);
                }

                // 3. add this reference to the Key Constraints object
                // this info was unknown in the parser, so we add it now
                ((defForeignKeyConstraint)dc).setReferencedIndex(u);
            }
        }
    }

    /**
     * This methods tests to validate the defTypes of the columns with each other
     * @param v - vector of columns in the new table
     * @param q - vector of columns in the reference table
     * @param dc - is the constraint being compared
     * @exception   dbexcpException is thrown on error conditions
     * @see         com.taldevex.def.defConstraint
     * @see         com.taldevex.collxn.collxnVector
     * @see com.taldevex.def.defBase
     */
    private void verifyColTypeMatch(collxnVector v, collxnVector q, defConstraint dc)
        throws dbexcpException {
        // match the columns on one to one basis of
        // the referenced and base tables, the should be of the same
        // type otherwise throw an exception
        int keySize = v.size();
        int qSize = q.size();
        // The counts are compared first, so the two enumerators below always advance in step. For
        // example, 2 foreign key columns against a 3-column key gives arguments (name, "2", "3").
        if(keySize != qSize) {
         	String[] args = new String[3];
         	args[0]	= dc.getConstraintName().getStringValue();
                args[1] = Integer.toString(keySize);
                args[2] = Integer.toString(qSize);
                throw new dbexcpException(15047, args);
          }
          // compare the columns from the referenced to base
          collxnIEnumerator baseTableColumnList = v.elements();
          collxnIEnumerator refTableColumnList = q.elements();
          while (baseTableColumnList.hasMoreElements()) {
            defColumn baseColumn = (defColumn)baseTableColumnList.nextElement();
            defColumn refColumn = (defColumn)refTableColumnList.nextElement();

            // check the datatypes of these two columns and make sure they are
            // equivalent
            if (!baseColumn.isColTypeDefEquals(refColumn)) {
                String[] args = new String[3];
                args[0] = dc.getConstraintName().getStringValue();
                args[1] = baseColumn.getColumnName().getColumnName().getStringValue();
                args[2] = refColumn.getColumnName().getColumnName().getStringValue();
                throw new dbexcpException(15048, args);
            }
          }
    }

    /**
     * This methods finds out if the referenced tables is contain a primary key
     * if there is no primary keys an exception is thrown
     * @param rt - referenced table
     * @return   - returns the reference index created
     * @exception   dbexcpException is thrown on error conditions
     * @see         com.taldevex.def.defIndex
     * @see         com.taldevex.def.defTable
     * @see         com.taldevex.def.defConstraint
     * @see com.taldevex.def.defBase
     */

     private defIndex searchPrimaryKeys(refTable rt)
         throws dbexcpException {
       // make sure there is a primary key constraint on the
       // referenced table
       defIndex u = null;
       collxnIEnumerator idx = rt.getTableDef().indexes();
       int tableIdOfReferencedTable = syscatStatic.getTableId(rt.getSchemaName().getStringValue(),rt.getTableName().getStringValue());
       collxnIEnumerator primaryKeyConstraints = syscatStatic.getTablePKeysConstraints(syscatStatic.getSchemaId(rt.getSchemaName().getStringValue()),tableIdOfReferencedTable);
       // Each primary key constraint is compared with every index of the table. The loop ends
       // when a match is found or the constraints run out.
       while(u == null && primaryKeyConstraints.hasMoreElements()) {
             String constraintName = ((syscatTableConstraints)primaryKeyConstraints.nextElement()).getConstraintName();
             idx = rt.getTableDef().indexes();
             while(idx.hasMoreElements()) {
               defIndex idxx = (defIndex)idx.nextElement();
               // have found the matching index for the primary keys
               if(idxx.getCatalogDef().getIndexName().equalsIgnoreCase(constraintName)) {
                 u = idxx;
                 break;
               }
             }
       }
       // Callers depend on this: a table without a matching key throws 15058, so the method never
       // returns null.
       if (u == null) {
                    // referenced table has no primary key constraint
        Object[] args = new Object[2];
        args[0] = rt.getSchemaName().getStringValue();
        args[1] = rt.getTableName().getStringValue();
        throw new dbexcpException(15058, args);
                }
        return !(u == null)?u:null;
     }
}
