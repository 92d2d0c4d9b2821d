/*
 * Binds the foreign keys added by ALTER TABLE and checks the right to alter the table. For each
 * foreign key among the new table's constraints, it picks the referenced table's primary index,
 * or, when referenced columns are listed, the unique index matching their column ids. It stores
 * that index on the constraint, or throws error 15017 when none is found. defineCheckPrivileges
 * checks the create/drop privilege on the altered table's schema and name.
 */
package com.taldevex.atable;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defConstraint;
import com.taldevex.def.defForeignKeyConstraint;
import com.taldevex.def.defIndex;
import com.taldevex.def.defTable;
import com.taldevex.exp.expColumn;
import com.taldevex.syscat.syscatStatic;

/**
 * Binds ALTER TABLE: the table, the tables that new foreign keys reference and their keys, and
 * the right to alter the table.
 */
public class atableDefiner extends defBase {

	public void define(compileContext context) throws dbexcpException {
		super.define(context);

		atableCommand cmd = (atableCommand) context.getCommand();

		collxnIEnumerator constraints = cmd.getNewTable().getConstraintsDef();
		while (constraints.hasMoreElements()) {
			defConstraint constraint = (defConstraint) constraints.nextElement();
			// Constraints other than foreign keys need no referenced index.
			if (!(constraint instanceof defForeignKeyConstraint))
				continue;
			defForeignKeyConstraint fk = (defForeignKeyConstraint) constraint;
			defTable parent = fk.getReferencedTable().getTableDef();
			// The primary index is used when the key lists no referenced columns.
			defIndex index = parent.getPrimaryIndex();
			if (fk.getReferencedColumnListSize() > 0) {
				// Names become column ids in the order they are listed, so REFERENCES p(b, a)
				// passes the id of b, then the id of a, to findMatchingUniqueIndex.
				int[] columns = new int[fk.getReferencedColumnListSize()];
				collxnIEnumerator names = fk.getReferencedColumnList();
				for (int i = 0; names.hasMoreElements(); i++) {
					String name = ((expColumn) names.nextElement()).getColumnName().getStringValue();
					columns[i] = parent.getColDefOf(name).getColumnId();
				}
				index = parent.findMatchingUniqueIndex(columns);
			}
			// the referenced columns must be the primary key or a unique key (15017)
			if (index == null)
				throw new dbexcpException(15017,
					new Object[] {fk.getConstraintName().getStringValue(),
						parent.getTableName().getTableName().getStringValue()});
			// Only reached with a non-null index, because the check above throws otherwise.
			fk.setReferencedIndex(index);
		}
	}

	protected void defineCheckPrivileges(compileContext context)
		throws dbexcpException {
		defTable table = ((atableCommand) context.getCommand()).getTable().getTableDef();
		// The check uses the table's schema and name, with false as the third argument.
		syscatStatic.checkForCreateOrDropPriv(
			table.getTableName().getSchemaName().getStringValue(),
			table.getTableName().getTableName().getStringValue(), false);
	}
}
