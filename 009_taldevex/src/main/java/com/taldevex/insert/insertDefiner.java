/*
 * Compiles the column side of an INSERT. define checks each VALUES row or defines the source
 * query, reruns defineAllColumns after view composition, then defines constraints.
 * defineAllColumns builds the command's column list from the target table, puts an identity column
 * last, records identity metadata and compares value and column counts. m_NumTargetCols links the
 * two: 0 means not yet counted, a positive value is the expected count, and -1 disables the count
 * check.
 */
package com.taldevex.insert;

import com.taldevex.api.apiResultMetaData;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDMLDQLDefiner;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.def.defColumn;
import com.taldevex.def.defColumnName;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpInterface;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.qexp.qexpValues;
import com.taldevex.ref.refTable;
import com.taldevex.select.selectItemDescriptor;
import com.taldevex.view.viewComposer;

public class insertDefiner
	extends commandDMLDQLDefiner {

	//our member data
	int m_NumTargetCols = 0;

	public void define(compileContext aContext) throws dbexcpException {

		super.define(aContext);

		insertCommand insertCmd = (insertCommand) aContext.getCommand();

		qexpInterface qeTop = insertCmd.getValues();
		// Otherwise the source is a VALUES list whose rows are each held as a qexpQueryTop.
		if (!(qeTop instanceof qexpQueryTop)) {

			//we have a value list
			collxnIEnumerator valEnum = 
				((qexpValues) qeTop).getSubQueryElements();
			while (valEnum.hasMoreElements()) {
				qexpQueryTop tmpQETop = (qexpQueryTop) valEnum.nextElement();
				// Only rows whose first query block carries a definition area get a union
				// definition.
				if (tmpQETop.getQueryBlockAt(0).getDefArea() != null) {
					defineQueryBlockUnion(aContext, tmpQETop);
				}
			}

			//every value in the list must be a constant
			collxnIEnumerator eEnum = qeTop.expressions();
			// Any non-constant value raises 10057; a column reference such as a in VALUES (a, 1)
			// also puts its name in the message.
			while (eEnum.hasMoreElements()) {
				expInterface exp = (expInterface) eEnum.nextElement();
				if (!exp.isConstant()) {
					if (exp instanceof expColumn)
						throw new dbexcpException(
							10057,
							new Object[] {
								((expColumn) exp).getColumnName().getStringValue()
							});
					else
						throw new dbexcpException(10057);
				}
			}

		}
		else {
			//qe is a query top

			defineQueryBlockUnion(aContext, (qexpQueryTop) qeTop);

		}

		viewComposer vc = getViewComposer();
		if (vc != null) {
			collxnVector tableRefVec = vc.getComposableViewRefs();
			if (tableRefVec.size() > 0) {
				vc.viewComposeInsert();
				// -1 keeps the rerun in the expanding branch (it tests <= 0), prevents recounting
				// (that only happens at 0) and skips the final count check (that needs > 0).
				m_NumTargetCols = -1;
				// go back and do all the column definitions over again
				defineAllColumns(aContext);
				// for all the tables underneath the select
				// as a result including the modified setting
				setUpTableAccess();
			}
		}

		defineConstraints(aContext);
	}

	/**
	 * A non-positive target count expands from the table definition; a positive count only expands
	 * asterisks and uses the source's element count.
	 */
	protected void defineAllColumns(compileContext aContext)
    	throws dbexcpException {
        
		insertCommand insertCmd = (insertCommand) aContext.getCommand();
		qexpInterface qeTop = insertCmd.getValues();
		int numSSCols = 0;
		int identityColumnID = -1;
		boolean isIdentityInColumnList = false;

		if (m_NumTargetCols <= 0) { //expand as all columns of table

			defArea defArea = aContext.getDefArea();
			collxnVector tmpColumnExpList = defArea.getColExpVector();
			refTable refT =
				(refTable) defArea.getTableRefVector().firstElement();
			parseToken tableName = refT.getTableName();
			collxnVector colDefVec = refT.getTableDef().getColumnDefVector();
			// An empty column definition vector raises 1016, the same error as a count mismatch.
			if (colDefVec.size() == 0) {
				throw new dbexcpException(1016);
			}

			collxnIEnumerator colDefEnum = colDefVec.elements();
			collxnIEnumerator colEnum;
			defColumn tempDefColumn;
			collxnVector tableColNameList = insertCmd.getColumnList();
			int numToIgnore = 0;
			// Without a column list, the expressions already in the area are skipped by the
			// filtering loop below.
			if (tableColNameList == null) {
				numToIgnore = tmpColumnExpList.size();
			}
			int numCols = 0;
			defColumnName idCName = null;
			while (colDefEnum.hasMoreElements()) {
				tempDefColumn = (defColumn) colDefEnum.nextElement();
				defColumnName colName = tempDefColumn.getColumnName();
				numCols++;
				// The identity column's id and result metadata, built from the current database,
				// the target schema and table and the column definition, are stored on the
				// command.
				if (tempDefColumn.isIdentity()) {
					identityColumnID = tempDefColumn.getColumnId();	
					insertCmd.setIdentityColumnId(identityColumnID);
					insertCmd.setIdentityColumnMD(
						new apiResultMetaData(
							new String(
								cacheManager.getCacheManager().
										getCurrentDatabase()),
							refT.getSchemaName().getStringValue(),
							refT.getTableName().getStringValue(),
							tempDefColumn.getColumnName().getColumnName().getStringValue(),
							tempDefColumn.getColumnName().getColumnName().getStringValue(),
							selectItemDescriptor.columnDisplaySize(tempDefColumn, null),
							1,
							tempDefColumn.getColumnType(),
							selectItemDescriptor.columnTypeName(tempDefColumn.getColumnType()),
							tempDefColumn.getColumnLength(),
							tempDefColumn.getColumnScale(),
							(tempDefColumn.isColumnNullable() ? 1 : 0),
							true,
							tempDefColumn.isIdentity()));

				}

				boolean foundCol = false;

				if (tableColNameList != null) {
					colEnum = tableColNameList.elements();
					// Names are matched exactly and case-sensitively, and the scan stops at the
					// first hit.
					while (colEnum.hasMoreElements() && !foundCol) {
						String tmpColumnName = 
							((expColumn) colEnum.nextElement()).
								getColumnName().getStringValue();
						if (colName
							.getColumnName()
							.getStringValue()
							.equals(tmpColumnName)) {
							foundCol = true;
							// check for identity in the column list
							if ( !isIdentityInColumnList &&
									(isIdentityInColumnList = 
										tempDefColumn.isIdentity())) {
								insertCmd.setIdenityInColumnList(
								isIdentityInColumnList);
							}
						}
					}
				}
				// Unlisted columns are appended, but the identity column waits until after the
				// loop: columns A, ID (identity), B with no list give A, B, ID.
				if (foundCol == false)  {
					if (tempDefColumn.isIdentity()) { 
						// skip identity column
						idCName = colName;
					} else {
						expColumn tmpExpColumn = new expColumn(colName);
						defArea.addColumnExpression(tmpExpColumn);
					}
				}
			} // end while columns

			// append the identity column after all the columns
			if (idCName != null) {
				defArea.addColumnExpression(new expColumn(idCName));
			}

			// strip out not-required columns
			collxnVector newCols = new collxnVector(tmpColumnExpList.size());
			// Unqualified names are kept only if they name a target column, qualified ones only if
			// their table is the target; all others are dropped.
			for (int ii = numToIgnore;ii < tmpColumnExpList.size(); ii++) {
				expColumn expC = (expColumn) tmpColumnExpList.elementAt(ii);
				if (expC.getTableName() == null || 
						expC.getTableName().equals(tableName)) {
					if (expC.getTableName() == null) {
						boolean found = false;
						colDefEnum = colDefVec.elements();
						while (colDefEnum.hasMoreElements() && !found) {
							tempDefColumn = 
								(defColumn) colDefEnum.nextElement();
							String tempName = 
								tempDefColumn.getColumnName().
									getColumnName().getStringValue();
							if (tempName.
									equals(expC.getColumnName().getStringValue()))
								{found = true;}
						}
						if (found) {newCols.addElement(expC);}
					}
					else {// resolve the column
						newCols.addElement(expC);
					}
				}
			}
			// with a column list the target count is the number of listed columns,
			// otherwise it is all the columns of the table except the identity column
			if (m_NumTargetCols == 0) {
				if (tableColNameList != null) {
					m_NumTargetCols = tableColNameList.size();
				}
				else {
					// Example: four columns, one of them identity, and no column list give a
					// target count of 3.
					if (identityColumnID != -1) {--numCols;}
					m_NumTargetCols = numCols; //all the columns of the table
				}
			}

			insertCmd.setColumnList(newCols);

			if (!(qeTop instanceof qexpQueryTop)) {
				// number of values per row
				qexpValues values = (qexpValues) qeTop;
				// Values per row are the elements divided by the rows, so 6 constants in 2 rows
				// give 3; a query source leaves numSSCols at 0 and skips the check.
				int nRows = values.getNumberOfRows();
				numSSCols = qeTop.getElementCount() / nRows;
			}

		}
		else {
			expandAsterisks(aContext.getCurrentQueryBlock());
			numSSCols = qeTop.getElementCount();
		}

		// Skipped when no source count was found or the target count is not positive.
		if (numSSCols != 0 && 
			(m_NumTargetCols > 0 && m_NumTargetCols != numSSCols))
			throw new dbexcpException(1016);

	}
	/**
	 * The INSERT privilege is checked through the shared DML/DQL routine.
	 */
	protected void defineCheckPrivileges(compileContext aContext)
		throws dbexcpException {

		// check for insert privileges
		defineDMLDQLCheckPrivileges("INSERT");
	}
}
