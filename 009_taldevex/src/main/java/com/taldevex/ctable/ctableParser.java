/*
 * Parses a create-table statement into a ctableCommand that holds a defTable. parseCommand reads
 * an optional table-type prefix, the table name and a list of columns and constraints. It then
 * reads the trailing on-commit, locale and page-size clauses, and finally the organization clause.
 * System-named constraints are renamed from the element's list position to the positions of the
 * columns they cover. Two flags, set while the list is parsed and read by parseTableOrganization,
 * decide whether a table with no explicit organization gets organization type 2.
 */
package com.taldevex.ctable;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.def.defColumn;
import com.taldevex.def.defConstraint;
import com.taldevex.def.defTable;
import com.taldevex.def.defTableName;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.parseSavePoint;

public class ctableParser extends parseDDL {
	
	/**
	 * Upper bound for a table page size after it has been divided by 1024: 32768 gives 32 and is
	 * accepted, while 65536 gives 64 and is rejected with error 10032; LOB page sizes are not
	 * checked against it.
	 */
	private final int TBL_MAX_PAGESIZE = 32 ;
	

	/**
	 * Set to true by parseCommand and read only afterwards by parseTableOrganization; nothing in
	 * this class sets it back to false.
	 */
	private boolean m_HasPrimaryKey = false;

	private boolean m_HasIdentityColumn = false;
	
	
	public void parseCommand()
	throws dbexcpException
	{
		ctableCommand cmd = new ctableCommand();

		setCommand(cmd);

		defTable def = new defTable();
		
		compileContext context = getCompileContext();

		context.parseUnwind(1);
		
		// A leading token of type 88 marks the table as type 5, which enables parseOnCommit below
		// and makes an explicit organization via term 97 an error.
		if (context.parseNextToken().getType() == 88)
		{
			def.addTableType(5);
			
			parseMandatoryTerm(188);
			parseMandatoryTerm(187);
		}
		
		defTableName dname = new defTableName();
		super.parseDDLSchemaObjectName(dname);
		def.addTableName(dname);

		// Default organization type; parseTableOrganization may later change it to 2.
		def.addTableOrgType((short) 1);

		cmd.setNewTable(def);
		
		parseMandatoryTerm(514);
		// Term 114 directly after the opening term skips the whole element list: only the closing
		// term 526 must follow, and the on-commit, locale and page-size clauses are never read.
		if (parseOptionalTerm(114))
		{
			parseMandatoryTerm(526);
		}
		else
		{
			int columnPos = 0;
			
			// Each pass handles one list element, which is an optional column followed by any
			// number of constraints; term 505 separates elements and term 526 ends both the list
			// and this loop.
			for (;;)
			{
				// isConstraint consumes nothing, so an element that starts as a constraint skips
				// column parsing and goes straight to the constraint loop.
				if (!(isConstraint()))
				{
					defColumn defcol = parseColumnDefinition(columnPos);
					
					def.addColumnDefinition(defcol);

					if (defcol.isIdentity())
						m_HasIdentityColumn = true;
				}
					
				parseOptionalTerm(127);

				while (isConstraint())
				{
					// Also runs for constraints that follow a column definition, so one element
					// can yield a column plus several constraints, all built with the same
					// columnPos.
					defConstraint defc = parseConstraintDefinition(def, columnPos);

					// Only constraint type 2 sets the primary-key flag used by
					// parseTableOrganization.
					if (defc.getConstraintType() == 2)
						m_HasPrimaryKey = true;
					
					// Positions of the constraint's columns, joined by "_"
					String fmedcstrt_name = null ;					

					collxnIEnumerator elements = defc.getConstraintColumnNames();

					// Builds the position list in the constraint's own column order; for columns
					// at positions 0 and 2 the result is "0_2".
					while (elements.hasMoreElements())
					{
						String cname = (String) elements.nextElement();
						defColumn coldef = def.getColDefOf(cname);

						if (coldef == null)
						{
							// A column not defined so far ends the walk; the positions already
							// collected are still used, and a null result leaves the name
							// unchanged.
							break;
						}

						int pos = coldef.getColumnPosition();
						if (fmedcstrt_name == null)
						{
							Integer position = new Integer(pos);
							fmedcstrt_name = position.toString();
						}
						else
						{
							fmedcstrt_name = fmedcstrt_name + "_" + pos;
						}
					}
											
					Integer colpos = new Integer(columnPos);
					String clm_pos = colpos.toString();
																				
					// A system-named constraint carries the current column position;
					// replace it with the positions of the columns it refers to
					if(fmedcstrt_name != null && !fmedcstrt_name.equals(clm_pos))
					{
						String cnstrntblename = defc.getConstraintName().getStringValue();
						String incorrect = "_" + clm_pos + "_SYSTEMNAMEDCONSTRAINT_";

						int ic_pos = cnstrntblename.indexOf(incorrect);

						if (ic_pos != -1)
						{
							String col_separated = fmedcstrt_name;

							String namerootbenice = cnstrntblename.substring(0, ic_pos);
							String namepartbad = cnstrntblename.substring(ic_pos);

							// Drops both underscores and the position digits from the marker (2
							// plus the digit count); namepartgood supplies new underscores around
							// the column positions.
							String namepartbad2 = namepartbad.substring(2 + clm_pos.length()); 
							String namepartgood = "_" + col_separated + "_";
							String nicecname = namerootbenice + namepartgood +  namepartbad2;

							defc.getConstraintName().setStringValue(nicecname);
						}
					}

					def.addConstraintDefinition(defc);
				}

				if (parseOptionalTerm(526))
				{	
					// The on-commit clause is only accepted for tables of type 5.
					if (def.getTableType() == 5)
						parseOnCommit(cmd);
						
					parseLocale(cmd);
					
					boolean tblsizeset = false ;
					boolean lobsizeset = false ;
					
					for (;;) {
						
						// Each pass reads one page-size clause, either a table one (term 187) or a
						// LOB one (term 260), and stops at the first token that is neither.
						boolean isTableSize = parseOptionalTerm(187);
						if (!isTableSize && !parseOptionalTerm(260))
							break;

						parseMandatoryTerm(259);
						int pgsize = parsePageSize();

						// Integer division: 4096 becomes 4, and any value below 1024 becomes 0.
						pgsize = pgsize / 1024;			

		                if (isTableSize)
		                {
		                        // Each kind may be given only once; a second clause of the same
		                        // kind raises error 10030 naming that kind.
		                        if (tblsizeset)
		                        {
		                        		throw new dbexcpException(10030, "Table");
		                        }

		                        if (pgsize > TBL_MAX_PAGESIZE) 
								{
									throw new dbexcpException(10032, new Integer( pgsize).toString());
								}

		                        cmd.setTablePageSize(pgsize);
		                        tblsizeset = true;
		                }
		                else
		                {
		                        if (lobsizeset) {
		                        		throw new dbexcpException(10030, "LOB");
		                        }

		                        cmd.setLobPageSize(pgsize);
		                        lobsizeset = true;
		                }
					}

					// Leaves the element loop after the list has closed; columnPos is not
					// incremented for this last element.
					break;			
				}

				parseMandatoryTerm(505);

				// Counts every element, constraint-only ones included, so columnPos is the
				// element's index in the list rather than a count of columns.
				columnPos++;
			}
			
		}

		// Runs on both branches, after the flags have been set by the element loop.
		parseTableOrganization(def);
	}
	
	// Looks ahead for a constraint, also after a qualified name, and restores the parse position
	protected boolean isConstraint()
	throws dbexcpException
	{
		// Everything read below is unwound at the end, so the caller's position is unchanged
		// whatever the result.
		parseSavePoint save = parseGetSavePoint();

		boolean result = false;

		// First form: the element starts directly with one of seven constraint terms.
		if (parseOptionalTerm(39) || 
			parseOptionalTerm (126) ||
			parseOptionalTerm(204) ||
			parseOptionalTerm(147) ||
			parseOptionalTerm(83) ||
			parseOptionalTerm(156)||
			parseOptionalTerm(31))
		{
			result = true;
		}
		else
		{
			// Second form: a term, term 520, another term, then one of six constraint terms; an
			// element matching neither form is treated as a column.
			parseTerm();

			if (parseOptionalTerm(520))
			{

				parseTerm();

				if (parseOptionalTerm(204) ||
					parseOptionalTerm(147) ||
					parseOptionalTerm(83) ||
					parseOptionalTerm(31) ||
					parseOptionalTerm(156) ||
					parseOptionalTerm(126))
				{
					result = true;
				}
			}
		}

		parseUnwind(save);
		
		return result;
	}

	void parseLocale(ctableCommand cmd)
	throws dbexcpException {
		
		// Optional clause giving two codes: the country code first, then term 247, then the
		// language code.
		if (parseOptionalTerm(274)) 
		{			
			String countrycode = parseLocaleCode();
			cmd.setCountryCode(countrycode);
				
			parseMandatoryTerm(247);
			String langcode = parseLocaleCode();
			cmd.setLanguageCode(langcode);
		}
		
	}
	
	private void parseOnCommit (ctableCommand cmd) 
	throws dbexcpException {
		
		// Term 134 followed by term 35 selects the behavior: 146 then 168 gives 2, while 59 then
		// 168 gives 1.
		if (parseOptionalTerm(134)) 
		{			 
			parseMandatoryTerm(35);
			if (parseOptionalTerm(146)) 
			{
				parseMandatoryTerm(168);
				cmd.getNewTable().setCommitBehavior((short) 2);
			} 
			else 
			{
				parseMandatoryTerm(59);
				parseMandatoryTerm(168);
				cmd.getNewTable().setCommitBehavior((short) 1);
			}			  
		} 
		else 
		{
			// With no clause, the commit behavior is 1, the same as the 59 branch.
			cmd.getNewTable().setCommitBehavior((short) 1);
		}
	}
	
	private void parseTableOrganization (defTable tabdef)
	throws dbexcpException {
		
		// Term 297 must be followed by term 97, which sets organization 2 (an error for type-5
		// tables), or by term 298, which keeps the default.
		if (parseOptionalTerm(297)) 
		{
			if (parseOptionalTerm(97)) 
			{
				if (tabdef.getTableType() == 5)
					throw new dbexcpException(15108);
				  
				tabdef.addTableOrgType((short) 2);
			}
			else parseMandatoryTerm(298);
		} 
		else 
		{
			// With no explicit clause, the configured organization 2 is applied only to tables
			// that are not type 5, have a primary-key constraint and have no identity column.
			if (dbgaProperties.getPropertiesTableOrganization() 
				== 2)
			{
				if (m_HasPrimaryKey && !(m_HasIdentityColumn) 
						&& tabdef.getTableType() != 5)
					tabdef.addTableOrgType((short) 2);
			}
		}
	}
	
	
}
