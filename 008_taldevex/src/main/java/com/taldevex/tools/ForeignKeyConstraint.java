/*
 * Turns the foreign keys of one source table into SQL text, one "ALTER TABLE ... ADD CONSTRAINT
 * ... FOREIGN KEY ( ... ) REFERENCES ... ( ... ) ON UPDATE ... ON DELETE ...;" statement per
 * constraint. The constructor does all the work. For each constraint typed "F" it calls
 * addSourceColumns, which chains into addTargetTableName and then addTargetTableColumns, all
 * appending to one StringBuffer. The prepared statements come from toolsSQLUnloader, and each
 * method rebinds them before executing. Callers then read the two parallel lists through
 * elements() and getIndexIdVec().
 */
package com.taldevex.tools;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

class ForeignKeyConstraint
{
	String          m_SchemaName;
    int             m_SchemaId;
	String          m_SourceTableName;
	int             m_SourceTableId;
	/**
	 * Finished statement strings, one per foreign key, in the order the constraint query returned
	 * them; index i matches index i of m_UnloadIndexIds.
	 */
	Vector          m_Constraints;
	Connection      m_Con;
	/**
	 * Integer from column 1 of each constraint's properties row, added right after the matching
	 * statement.
	 */
	Vector          m_UnloadIndexIds;
	toolsSQLUnloader   m_ToolsSQLUnloader;

	/**
	 * Opens the statement with the quoted schema and table, then reads the constraint's column
	 * rows. Column 2 of the first row is the constraint name, and column 3 of each row is one
	 * source column, joined by commas. For rows (.., "fk1", "A") and (.., "fk1", "B") the buffer
	 * reads ALTER TABLE "s"."t" ADD CONSTRAINT "fk1" FOREIGN KEY ( "A", "B". With no rows, neither
	 * the name nor FOREIGN KEY is written.
	 */
	public StringBuffer addSourceColumns(int nConstrId)
	throws SQLException
	{
		StringBuffer sbConstr = new StringBuffer("ALTER TABLE ");
		sbConstr.append(new StringBuffer().append("\"").append(m_SchemaName).append("\"").append(".").append("\"").append(m_SourceTableName).append("\"").toString());
		sbConstr.append(" ADD CONSTRAINT ");
		int nCols = 0;

		m_ToolsSQLUnloader.m_Ps_GetForeignConstrCols.setInt(1, m_SchemaId);
		m_ToolsSQLUnloader.m_Ps_GetForeignConstrCols.setInt(2, m_SourceTableId);
		m_ToolsSQLUnloader.m_Ps_GetForeignConstrCols.setInt(3, nConstrId);

		ResultSet rs = m_ToolsSQLUnloader.m_Ps_GetForeignConstrCols.executeQuery();
		while( rs.next() )
		{
			if(nCols == 0)
			{
				sbConstr.append(new StringBuffer().append("\"").append(rs.getString(2)).append("\"").toString());
				sbConstr.append(" FOREIGN KEY ");
				sbConstr.append("( ");
			}

			if(nCols > 0)
				sbConstr.append(", ");
			
			nCols++;
			sbConstr.append(new StringBuffer().append("\"").append(rs.getString(3)).append("\"").toString());
		}

		rs.close();

		return(addTargetTableName(nConstrId, sbConstr));
	}

	public Enumeration elements()
	{
		return(m_Constraints.elements());
	}

	public Vector getIndexIdVec()
	{
		return(m_UnloadIndexIds);
	}

	/**
	 * Quotes a referenced table name. With exactly two dot-separated tokens each is quoted on its
	 * own, so app.orders becomes "app"."orders". Any other count quotes the whole string, so a.b.c
	 * becomes "a.b.c". StringTokenizer drops empty tokens, so a..b also counts as two.
	 */
	public String validateSchemaDotTable(String sFullTableName)
	{
		String sToken                = null;
		String 	sTargetTable        = new StringBuffer().append("\"").append(sFullTableName).append("\"").toString();
        StringTokenizer ptk         = new StringTokenizer(sFullTableName, ".", false);
        
        if (ptk.countTokens() == 2)
        {
        	sToken = (String)ptk.nextElement();
        	String sSchema = new StringBuffer().append("\"").append(sToken).append("\"").toString();
        	sToken = (String)ptk.nextElement();
        	String sTable = new StringBuffer().append("\"").append(sToken).append("\"").toString();
        	sTargetTable = new StringBuffer().append(sSchema).append(".").
                       append(sTable).toString();
        }
		return(sTargetTable);
	}

    /**
     * Appends the optional action clauses and the closing semicolon. Codes 1 to 5 index BEHAVIOUR,
     * and code 0 writes no clause, which is why slot 0 holds a filler. Update 1 and delete 4 give
     * " ON UPDATE cascade ON DELETE restrict;". Both codes are looked up before the > 0 checks, so
     * each must lie in 0 to 5 or the array access throws.
     */
    private StringBuffer addDeleteAndUpdateBehaviour(int nConstrId,
        int nHowUpdateBehaves, int nHowDeleteBehaves, StringBuffer sbConstr)
		throws SQLException
					
	{
        String  BEHAVIOUR[]={
                                "blank_filler",
                                "cascade",		// 1
                                "set null",		// 2
                                "set default",		// 3
                                "restrict",		// 4
                                "no action"		// 5
                             };

        String  sUpdateRule, sDeleteRule;
        sUpdateRule     = BEHAVIOUR[nHowUpdateBehaves];
        sDeleteRule     = BEHAVIOUR[nHowDeleteBehaves];
        if (nHowUpdateBehaves > 0)	// default 0
            sbConstr.append(" ON UPDATE ").append(sUpdateRule);
        if (nHowDeleteBehaves > 0)	// default 0
            sbConstr.append(" ON DELETE ").append(sDeleteRule);
        sbConstr.append(";");
	    return(sbConstr);
	}

	public StringBuffer addTargetTableColumns(int nConstrId, StringBuffer sbConstr)
	throws SQLException
	{
		m_ToolsSQLUnloader.m_Ps_GetForeignConstrRefCols.setInt(1, m_SchemaId);
		m_ToolsSQLUnloader.m_Ps_GetForeignConstrRefCols.setInt(2, m_SourceTableId);
		m_ToolsSQLUnloader.m_Ps_GetForeignConstrRefCols.setInt(3, nConstrId);

		ResultSet rs = m_ToolsSQLUnloader.m_Ps_GetForeignConstrRefCols.executeQuery();
		int nCols = 0;
		while( rs.next() )
		{
			// Post-increment: the first row sees 0 and gets no leading comma, and every later row
			// gets one.
			if(nCols++ > 0)
				sbConstr.append(", ");

			sbConstr.append(new StringBuffer().append("\"").append(rs.getString(2)).append("\"").toString());
		}
		sbConstr.append(" )");
		rs.close();

		return(sbConstr);
	}

	/**
	 * Closes the source column list and writes REFERENCES with the quoted name from column 1 of
	 * the first row only. It then opens the referenced column list, which addTargetTableColumns
	 * fills and closes with " )".
	 */
	public StringBuffer addTargetTableName(int nConstrId, StringBuffer sbConstr)
	throws SQLException
	{
		m_ToolsSQLUnloader.m_Ps_GetForeignConstrRefTab.setInt(1, m_SchemaId);
		m_ToolsSQLUnloader.m_Ps_GetForeignConstrRefTab.setInt(2, m_SourceTableId);
		m_ToolsSQLUnloader.m_Ps_GetForeignConstrRefTab.setInt(3, nConstrId);

		ResultSet rs = m_ToolsSQLUnloader.m_Ps_GetForeignConstrRefTab.executeQuery();
		rs.next();
		sbConstr.append(" ) REFERENCES ");
		sbConstr.append(validateSchemaDotTable(rs.getString(1)));
		sbConstr.append(" ( ");
		rs.close();

		return(addTargetTableColumns(nConstrId, sbConstr));
	}

	public ForeignKeyConstraint(String sSchemaName, int nSchemaId,
                                String sSourceTableName, int nSourceTableId,
                                Connection con, toolsSQLUnloader   pToolsSQLUnloader)
	throws SQLException
	{
		m_Constraints = new Vector();
		m_UnloadIndexIds = new Vector();
		m_ToolsSQLUnloader = null;

		m_SchemaName = sSchemaName;
        m_SchemaId = nSchemaId;
		m_SourceTableName = sSourceTableName;
        m_SourceTableId = nSourceTableId;
		m_Con = con;
		m_ToolsSQLUnloader = pToolsSQLUnloader;

		ResultSet rs;
		m_ToolsSQLUnloader.m_Ps_GetForeignConstr.setInt(1, m_SchemaId);
		m_ToolsSQLUnloader.m_Ps_GetForeignConstr.setInt(2, nSourceTableId);
		rs = m_ToolsSQLUnloader.m_Ps_GetForeignConstr.executeQuery();
		while(rs.next())
		{

			// Only rows whose type column is F, in either case, become statements; other rows are
			// skipped.
			if(rs.getString(2).equalsIgnoreCase("F"))
			{
		    	int nConstrId = rs.getInt(1);

				StringBuffer sbConstr = addSourceColumns(nConstrId);
                int nHowUpdateBehaves=0, nHowDeleteBehaves=0;

                m_ToolsSQLUnloader.m_Ps_GetForeignConstrProperties.setInt(1, m_SchemaId);
                m_ToolsSQLUnloader.m_Ps_GetForeignConstrProperties.setInt(2, m_SourceTableId);
                m_ToolsSQLUnloader.m_Ps_GetForeignConstrProperties.setInt(3, nConstrId);
                ResultSet rs2 = m_ToolsSQLUnloader.m_Ps_GetForeignConstrProperties.executeQuery();
                // Only the first properties row is read: column 2 is the update code, column 3 the
                // delete code.
                rs2.next();
                nHowUpdateBehaves = rs2.getInt(2);
                nHowDeleteBehaves = rs2.getInt(3);
                addDeleteAndUpdateBehaviour( nConstrId, nHowUpdateBehaves , 
                                             nHowDeleteBehaves , sbConstr);

				m_Constraints.addElement(sbConstr.toString());

				// Read before rs2 is closed, and added right after the statement so both vectors
				// stay aligned.
				m_UnloadIndexIds.addElement(new Integer(rs2.getInt(1)));
                rs2.close();
			}
		}
		rs.close();
	}
}
