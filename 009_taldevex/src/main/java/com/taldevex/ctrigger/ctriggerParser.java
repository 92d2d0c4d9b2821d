package com.taldevex.ctrigger;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defTrigger;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.parseSavePoint;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.ref.refTable;

/**
 * This class provides the Parsing method for CREATE TRIGGER command.
 *
 */
public class ctriggerParser extends parseDDL {

	/**
	 * Holds the status of the OldRow transition values.
	 */
	private boolean m_OldRow 		= false;

	/**
	 * Holds the status of the OldTable transition values.
	 */
	private boolean m_OldTable 	= false;

	/**
	 * Holds the status of the NewRow transition values.
	 */
	private boolean m_NewRow 		= false;

	/**
	 * Holds the status of the NewTable transition values.
	 */
	private boolean m_NewTable 	= false;


	/**
	 * The CREATE TRIGGER parsing routine.
	 * @exception dbexcpException
	 */
	public void parseCommand() throws dbexcpException {

		// Create a new ctriggerCommand object
		ctriggerCommand ctrigCmd = new ctriggerCommand();

		// Set the ctriggerCommand object
		setCommand(ctrigCmd);

		// Obtain the defTrigger object
		defTrigger ctrigDef = ctrigCmd.getDefinition();

		// Set the schema.triggername.
		ctrigDef.setTriggerName(parseDDLSchemaObjectName());

		// Parse the 'BEFORE' or 'AFTER' clause
		parseTime(ctrigDef);

		// Parse the 'DELETE', 'INSERT' or 'UPDATE' clause
		parseEvent(ctrigDef);

		// Parse the 'ON' keyword followed by the table name
		parseMandatoryTerm(134);

		// The ON table is parsed before REFERENCING because each alias is later bound to the first
		// entry of the definition area's table reference vector.
		refTable refTab = parseTableReference();
		com.taldevex.def.defTableName tabName = refTab.getDefTableName();
		ctrigDef.setTableName(tabName);

		// Parse the referencing clause if any
		parseReferences(ctrigDef);

		// Parse the FOR EACH clause
		parseGranularity(ctrigDef);

		// Check the syntax correctness.
		checkSemantics(ctrigDef);

		// Parse the WHEN clause if any.
		parseSearchCondition(ctrigDef);

		// Finally parse the statements that have to be triggered upon
		// finding the match for the event, time and granularity clauses
		parseTriggeredSQLStatements(ctrigDef);

	}


	/**
	 * Parse the REFERENCING clause.
	 * @param refType The value specifying if it is a new Row, old Row, new Table
	 * or Old Table.
	 * @param ctrigDef Reference to the definition object defTrigger.
	 * @exception dbexcpException
	 */
	private void  parseReferencesAlias(int refType, defTrigger ctrigDef) throws dbexcpException {

		// Parse the optional keywords preceding the alias name
		if (parseOptionalTerm(167)) {
		}

		// Both leading keywords are optional, so the alias name may directly follow OLD or NEW.
		if (parseOptionalTerm(9)) {
		}

		// Actually  parse the name in the reference clause
		String refName = parseIdentifier().getStringValue();

		// 0: new row, 1: old row, 2: new table, 3: old table
		switch (refType) {
		// The refType codes must match the calls in parseReferences. Any other value stores no
		// name but still registers the alias below.
		case 0:
			ctrigDef.setNewRowValue(refName);
			break;
		case 1:
			ctrigDef.setOldRowValue(refName);
			break;
		case 2:
			ctrigDef.setNewTableValue(refName);
			break;
		case 3:
			ctrigDef.setOldTableValue(refName);
			break;
		}

		// Every alias is tied to element 0 of the table reference vector, so that entry must
		// already be the trigger's target table.
		refTable refTab = (refTable)getCompileContext().getDefArea().getTableRefVector().elementAt(0);
		getCompileContext().getDefArea().setTriggerAlias(refType,refName,refTab);

	} // end of parseReferencesAlias


	/**
	 * Check for explicitly mentioning New/Old table/row values. For "Insert"
	 * event, explicit specification is done for the "New" values and for
	 * "Delete" event, the explicit specification is done for the "Old" values.
	 * For the "UPdate" event, it is is permissible to mention both "New"
	 * and "Old" values. Also, it is perfectly legal for the same trigger to
	 * contain a mixture of transitioning old and new table/ row values.
	 * After this checkSemantics, compares the aliases for old/new table/row to
	 * make sure that there is no overlap.
	 * @param ctrigDef Reference to the definition object defTrigger.
	 * @exception dbexcpException
	 */
	private void checkSemantics(defTrigger ctrigDef) throws dbexcpException {

		// This runs after parseGranularity and parseReferences, because it reads the granularity
		// and the four alias flags. Statement-level triggers may not name row aliases.
		if(ctrigDef.getGranularity().equalsIgnoreCase("S")) {
			if(m_NewRow || m_OldRow) {
				String[] param = new String[1];
				param[0] = "NewRow or OldRow";
				throw new dbexcpException(10041, param);
			}
		}

		// BEFORE triggers may not name transition tables.
		if(ctrigDef.getTime()  == "B") {
			if(m_NewTable || m_OldTable) {
				String[] param = new String[1];
				param[0] = "NewTable or OldTable";
				throw new dbexcpException(10042, param);
			}
		}

		// DELETE has no new values and INSERT has no old values. UPDATE accepts both.
		if(ctrigDef.getEvent() == "D") {
			if(m_NewRow || m_NewTable) {
				String[] param = new String[1];
				param[0] = "NewRow or NewTable";
				throw new dbexcpException(10039, param);
			} 
		}
		else if( ctrigDef.getEvent() == "I" ) {
			if(m_OldRow || m_OldTable) {
				String[] param = new String[1];
				param[0] = "OldRow or OldTable";
				throw new dbexcpException(10038, param);
			}
		}

		// Row-level triggers may not name transition tables, so together with the statement-level
		// check, a trigger keeps either row or table aliases.
		if(ctrigDef.getGranularity().equalsIgnoreCase("R")) {
			if(m_NewTable || m_OldTable) { 
				String[] param = new String[1];
				param[0] = "NewTable or OldTable";
				throw new dbexcpException(10034, param);
			}
		}

		if(m_NewRow || m_NewTable || m_OldRow || m_OldTable) {
			String newRowAlias   = ctrigDef.getNewRowValue();
			String oldRowAlias   = ctrigDef.getOldRowValue();
			String newTableAlias = ctrigDef.getNewTableValue();
			String oldTableAlias = ctrigDef.getOldTableValue();

			// Two aliases clash when they match ignoring case and the first is non-empty. For
			// example, OLD ROW AS x with NEW TABLE AS X fails with 10024.
			if(
				(newRowAlias.equalsIgnoreCase(newTableAlias) && !newRowAlias.equalsIgnoreCase("")) ||
				(newRowAlias.equalsIgnoreCase(oldRowAlias) && !newRowAlias.equalsIgnoreCase("")) ||
				(newRowAlias.equalsIgnoreCase(oldTableAlias) && !newRowAlias.equalsIgnoreCase("")) ||
				(oldRowAlias.equalsIgnoreCase(newTableAlias) && !oldRowAlias.equalsIgnoreCase("")) ||
				(oldRowAlias.equalsIgnoreCase(oldTableAlias) && !oldRowAlias.equalsIgnoreCase("")) ||
				(newTableAlias.equalsIgnoreCase(oldTableAlias) && !newTableAlias.equalsIgnoreCase(""))
			) {
				throw new dbexcpException(10024);
			}
		}

	} // end checkSemantics


	/**
	 * Parse clause for the event on which a trigger may be fired
	 * @param ctrigDef Reference to the definition object defTrigger.
	 * @exception dbexcpException
	 */
	private void parseEvent(defTrigger ctrigDef) throws dbexcpException { 

		// If neither of the first two event terms matches, the UPDATE term is mandatory.
		if (parseOptionalTerm(59)) {
			ctrigDef.setEvent("D");
		}
		else if(parseOptionalTerm(101)) {
			ctrigDef.setEvent("I");
		}
		else {
			parseMandatoryTerm(206);
			ctrigDef.setEvent("U");

			// Check for optional 'OF' column list clause.
			if (parseOptionalTerm(131)) { 
				ctrigDef.setColumnList(parseColumnList());
				ctrigDef.setIsColumnListImplicit(false);
			}
			else {
				// Without an OF list the column list stays unset and is flagged as implicit.
				ctrigDef.setIsColumnListImplicit(true);
			}
		}

	} // end of parseEvent


	/**
	 * Parse FOR EACH ROW / STATEMENT clause.
	 * @param ctrigDef Reference to the definition object defTrigger.
	 * @exception dbexcpException
	 */
	private void parseGranularity(defTrigger ctrigDef) throws dbexcpException {

		// Without the FOR EACH clause the trigger defaults to statement granularity.
		if (parseOptionalTerm(82)) {

			parseMandatoryTerm(66);

			if (parseOptionalTerm(167)) {
				ctrigDef.setGranularity("R");
			}
			else {
				parseMandatoryTerm(184);
				ctrigDef.setGranularity("S");
			}
		}
		else {
			ctrigDef.setGranularity("S");
		}

	} // end parseGranularity


	/**
	 * Parse clause for referencing table or row.
	 * @param ctrigDef Reference to the definition object defTrigger.
	 * @exception dbexcpException
	 */
	private void parseReferences(defTrigger ctrigDef) throws dbexcpException {

		boolean dupflag = false;

		if(parseOptionalTerm(157)) {

			dupflag = true;

			// The loop repeats while each pass consumed an OLD or NEW entry. Each of the four
			// kinds may appear once; a repeat throws 10040.
			while(dupflag) {

				dupflag = false;
				// A repeated REFERENCING keyword terminates the references clause
				if (parseOptionalTerm(157)) {
					parseUnwind();
					parseMandatoryTerm(123);
					break;
				}

				if(parseOptionalTerm(133)) {
					dupflag = true;
					// Without the table term, the entry is a row alias.
					if(parseOptionalTerm(187)) {
						if(m_OldTable) {
							String[] param = new String[1];
							param[0] = "OLD TABLE";
							throw new dbexcpException(10040, param);
						} else  {
							// The flag is set before the alias is parsed so that checkSemantics
							// later sees it.
							m_OldTable = true;
							parseReferencesAlias(3, ctrigDef);
						}
					}
					else {
						if(m_OldRow) {
							String[] param = new String[1];
							param[0] = "OLD ROW";
							throw new dbexcpException(10040, param);
						} 
						else {
							m_OldRow	= true;
							parseReferencesAlias(1, ctrigDef);
						}
					}
				}
				else if(parseOptionalTerm(123)) {
					dupflag = true;
					if(parseOptionalTerm(187)) {
						if(m_NewTable) {
							String[] param = new String[1];
							param[0] = "NEW TABLE";
							throw new dbexcpException(10040, param);
						} else  {
							m_NewTable = true;
							parseReferencesAlias(2, ctrigDef); 
						}
					}
					else {
						if(m_NewRow) {
							String[] param = new String[1];
							param[0] = "NEW ROW";
							throw new dbexcpException(10040, param);
						} else  {
							m_NewRow = true;
							parseReferencesAlias(0, ctrigDef); 
						}
					}
				}
				else {
					break;
				}
			} // end of while

			// A REFERENCING keyword followed by no OLD or NEW entry fails on this mandatory term.
			if(!m_NewRow && !m_OldRow && !m_NewTable && !m_OldTable) {
				parseMandatoryTerm(123);
			}

		} // end if references
	} // end parseReferences


	/**
	 * Parse the WHEN search condition and store its text.
	 * @param ctrigDef Reference to the definition object defTrigger.
	 * @exception dbexcpException
	 *
	 */
	private void parseSearchCondition(defTrigger ctrigDef) throws dbexcpException {

		// The condition is read twice. First it is parsed as a boolean expression to validate it;
		// then the parser rewinds to the savepoint and rebuilds the text token by token.
		if(parseOptionalTerm(214)) {

			parseMandatoryTerm(514);
			parseSavePoint sp = parseGetSavePoint();

			// parse the boolean expression
			setQexpParser(this);
			// This throwaway block only collects subqueries; any subquery rejects the condition
			// with 10061.
			qexpQueryBlock dummyQB = new qexpQueryBlock();

			compileContext compContext = getCompileContext();
			compContext.setCurrentQueryBlock(dummyQB);

			ctrigDef.setBooleanExpression(parseBoolExp());

			if (dummyQB.getSubQueryVector().size() != 0) {
				throw new dbexcpException(10061);
			}

			// The current block is cleared before rewinding so that later parsing does not attach
			// to the throwaway block.
			compContext.setCurrentQueryBlock(null);

			parseUnwind(sp);

			// Rebuild the search condition text from its tokens.
			int parenDepth 			= 1;
			String searchtext 		= new String("");
			ctrigDef.getOldTableValue();
			ctrigDef.getNewTableValue();
			String  oldRowAlias 	= ctrigDef.getOldRowValue();
			String  newRowAlias 	= ctrigDef.getNewRowValue();
			String  value;
			parseToken authToken1;

			// Depth starts at 1 because the opening parenthesis was consumed before the savepoint.
			// For example, "(a > (b))" yields " a > ( b )".
			while (true) {

				// Stop at the start of the triggered statements
				if (parseOptionalTerm(16) ||
					parseOptionalTerm(23) ||
					parseOptionalTerm(210) ||
					parseOptionalTerm(176) ||
					parseOptionalTerm(275)
				) {
					parseUnwind(); // Step back over the keyword.
					parseUnwind(); // And over the token before it.
					break;
				}

				// A closing parenthesis at depth 1 ends the condition. It is pushed back and then
				// consumed by the mandatory term after the loop.
				if (parseOptionalTerm(526)) {
					if (parenDepth > 1) {
						parenDepth--;
						searchtext = searchtext + " " + ")";
						continue;
					}
					else {
						parseUnwind();
						break;
					}
				}

				if (parseOptionalTerm(514)) {
					parenDepth++;
					searchtext = searchtext + " " + "(";
					continue;
				}

				// This term is joined to the previous token without a space, so " n" followed by
				// "c" becomes " n.c".
				if(parseOptionalTerm(520)) {
					String refName = parseNextToken().getStringValue();
					searchtext = searchtext + "." + refName;
					continue;
				}

				authToken1 = parseNextToken();

				value = authToken1.getStringValue();
				// Tokens of type 603 are rewrapped in single quotes, with no leading space.
				if (authToken1.getType() == 603) {
					searchtext = searchtext + "'" + authToken1.getStringValue() + "'";
					continue;
				}

				// If Granularity is statement, row values cannot be referenced without qualification.
				if ((value.equalsIgnoreCase(oldRowAlias) || value.equalsIgnoreCase(newRowAlias)) && 
					ctrigDef.getGranularity().equalsIgnoreCase("S")) 
				{
					throw new dbexcpException(10033);
				}

				searchtext = searchtext + " " + value;

			} // end of while
			// The text is stored before the closing parenthesis is consumed.
			ctrigDef.setSearchText(searchtext);
			parseMandatoryTerm(526);
		}
	} // end parseSearchCondition


	/**
	 * Parse clause for trigger time(BEFORE or AFTER)
	 * @param ctrigDef Reference to the definition object defTrigger.
	 * @exception dbexcpException
	 */
	private void parseTime(defTrigger ctrigDef) throws dbexcpException {
		if (parseOptionalTerm(15)) {
			ctrigDef.setTime("B");
		}
		else {
			parseMandatoryTerm(4);
			ctrigDef.setTime("A");
		}
	} // end parseTime


	/**
	 * Parse statements which can be under a trigger. Some statement types
	 * are rejected inside a trigger body.
	 * @param ctrigDef Reference to the definition object defTrigger.
	 * @exception dbexcpException
	 */
	private void parseTriggerBodyStatements(defTrigger ctrigDef) throws dbexcpException {
		// The first token is only inspected here. It is pushed back so that parseTriggerStatement
		// sees the whole statement.
		parseToken nextToken = parseNextToken();

		switch (nextToken.getType()) {
		// These statement types are always rejected inside a trigger body.
		case 35:
		case 159:
		case 164:
		case 169:
		case 183:

			throw new dbexcpException(10055);

		case 176:
			// SET is only allowed in BEFORE ... FOR EACH ROW triggers
			if(!(ctrigDef.getTime().equalsIgnoreCase("B")) 
				|| 
				!(ctrigDef.getGranularity().equalsIgnoreCase("R")))
			{
				String[] param = new String[1];
				param[0] = "SET";
				throw new dbexcpException(86037, param);
			}
			break;
		}

		parseUnwind();

		ctrigDef.setTriggerBody(parseTriggerStatement(nextToken.getType()));
	}


	/**
	 * Parse statements which are to be triggered after satisfying preceeding 
	 * clauses.
	 * @param ctrigDef Reference to the definition object defTrigger.
	 * @exception dbexcpException
	 */
	private void parseTriggeredSQLStatements(defTrigger ctrigDef) throws dbexcpException {

		// In the block form, every statement must be followed by a terminator. The loop ends at
		// the closing term, which is peeked, pushed back, then required.
		if (parseOptionalTerm(16)) {
			parseMandatoryTerm(12);

			while(true) {

				if (parseOptionalTerm(69)) {
					parseUnwind();
					parseMandatoryTerm(69);
					break;
				}

				parseTriggerBodyStatements(ctrigDef);

				parseMandatoryTerm(527);

			} // end of while
		}
		else {
			// Without a block, the body is exactly one statement.
			parseTriggerBodyStatements(ctrigDef);
		}
	} // end of parseTriggeredSQL


} // end of class
