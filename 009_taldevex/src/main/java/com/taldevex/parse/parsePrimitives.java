package com.taldevex.parse;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandInterface;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.def.defColumnName;
import com.taldevex.def.defDataType;
import com.taldevex.def.defDatabaseName;
import com.taldevex.def.defISchemaObjectName;
import com.taldevex.def.defIndexName;
import com.taldevex.def.defParameter;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSchemaName;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.def.defTable;
import com.taldevex.def.defTableName;
import com.taldevex.def.defTrigger;
import com.taldevex.def.defUserName;
import com.taldevex.def.defView;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtNumber;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expPseudoColumn;
import com.taldevex.exp.expRoutine;
import com.taldevex.ref.refTable;
import com.taldevex.session.sessionManager;

/**
 * Base class for the parsers: a first level of abstraction on top of the
 * tokenizer, providing primitives for terms, identifiers, names and data
 * types, plus the dispatch of column and aggregate expressions to
 * registered collections.
 */
public abstract class parsePrimitives implements parseConstants, parseInterface, dbexcpConstants
{
	
	/**
	 * This is the compilation context for the current parse.
	 */
	private compileContext m_CompileContext = null;

	/**
	 * This is the current token being parsed.
	 */
	private parseToken m_Token = null;
	
	/**
	 * This shows that the parse of length/size saw the length/size 
	 * spec  '(integer)'. This is required for parsing numeric 
	 * scales. Scale is only recognized as a length component.
	 */
	private boolean m_LengthFound = false;
	
	/**
	 * This is a collection of collections which receive the
	 * column expressions as they are parsed (vector of vectors).
	 */
	private collxnVector m_DispatchColColls = null;

	/**
	 * This is a collection of collections which receive the
	 * aggregate function expressions.
	 */
	private collxnVector m_DispatchAggColls = null;
	
	/**
	 * This is the collection statuses for the registered colls.
	 * Each element in this vector has the registration status
	 * of the associated elements in the vector of colls.  If the
	 * status is yes, then this means that the collection is 
	 * activated and will receive data, otherwise its not.
	 */
	private collxnVector m_DispatchColCollsStatus = null;

	/**
	 * This is the collection statuses for the aggregate function
	 * vector of vectors.  This is just a collection of booleans,
	 * each corresponding to the registration or activation status of 
	 * the associated collection.
	 */
	private collxnVector m_DispatchAggCollsStatus = null;

	/**
	 * This is the master switch for the column expression.  This
	 * boolean is sensitive to a master activate of the 
	 * column.
	 */
	private boolean m_DispatchColMasterSwitch = true;

	/**
	 * This is a boolean to check whether or not aggregates 
	 * are enabled. We have to do this as we turn on and off the 
	 * ability to add aggregates as we walk recursively down the
	 * tree.
	 */
	private boolean m_AggsAllowed = false;


	/**
	 * This is the Qexp parser.  It is assumed that whoever
	 * creates the parser will make sure that the Qexp
	 * parser is not null if any part of the grammar requires that
	 * the parser parse Qexp.
	 */
	private parsePrimitives m_QexpParser = null;


	/**
	 * Peeks by reading the next token for its position and stepping back, so nothing is consumed.
	 * m_Token still refers to the peeked token afterwards.
	 */
	protected int parseGetCurrentPosition() throws dbexcpException
	{
		parseNextToken();
		
		int pos = m_Token.getPosition();
		parseUnwind();

		return pos;
	}

	// Returns -1 and unwinds if the next token is not a non-negative integer.
	protected int parseOptionalPositiveInteger() throws dbexcpException
	{
		return parsePositiveInteger(-1);
	}

	// Page size is K, M, or G for bytes, or number of pages with no postfix. 
	protected int parsePageSize() throws dbexcpException
	{
		// The error names the number and the suffix token. Sizes are only flagged when a suffix
		// was read, so m_Token is that suffix here.
		collxnVector result = parseSize();

		// implement the invalid Memory size exception
		if(((Boolean)result.elementAt(1)).booleanValue())
		{
			Object [] args = { ((Integer)result.elementAt(0)).toString(), 
				               m_Token.getStringValue()
						     };
			throw new dbexcpException(10028, args);
		}
		return ((Integer) result.elementAt(0)).intValue();
	}

	protected int parsePositiveInteger() throws dbexcpException
	{
		// return positive exact numeric 0 or greater
		return parsePositiveInteger(0);
	}

	private int parseScale() throws dbexcpException
	{
		int result = 0;

		// Without a preceding '(' neither a scale nor a ')' is read.
		if (m_LengthFound)
		{

			// check for [,scale]
			if (parseOptionalTerm(505))
			{
				result = parsePositiveInteger();

				// check for ')'
				parseMandatoryTerm(526);
			}
			else
				// check for ')'
				parseMandatoryTerm(526);
		}
		return result;
	}

	protected int parseTerm() throws dbexcpException 
	{
		return parseNextToken().getType();
	}
	
	/**
	 * This will activate all columns.
	 */
	protected void activateAllColColls()
	{
		m_DispatchColMasterSwitch = true;
	}

	/**
	 * This will deactivate all columns.
	 */
	protected void deactivateAllColColls()
	{
		m_DispatchColMasterSwitch = false;
	}

	public abstract void parseCommand() throws dbexcpException;

	protected void parseSkipToken() throws dbexcpException
	{
		parseNextToken();
	}

	protected void parseUnwind()
	{
		parseUnwind(1);
	}

	protected boolean checkAggregatesEnabled()
	{
		return m_AggsAllowed;
	}

	protected boolean parseConstants() throws dbexcpException
	{
		boolean isLiteral = false;

		parseToken token = parseNextToken();
		if (token.getLiteralFlag())
		{
			isLiteral = true;
		}

		return isLiteral;
	}

	/**
	 * Returns false when 161 is consumed. Otherwise an optional 24 is consumed and true is
	 * returned, also when neither term is present.
	 */
	public boolean parseDropBehavior() throws dbexcpException
	{
		if (parseOptionalTerm(161))
			return false;
		
		parseOptionalTerm(24);
		return true;
	}
	
	/**
	 * Only an identifier-flagged token of type 701 counts. Anything else is stepped back and false
	 * is returned.
	 */
	private boolean parseOptionalIdentifier() throws dbexcpException 
	{
		parseToken token = parseNextToken();

		if (!token.getIdentifierFlag() || token.getType() != 701)
		{
			parseUnwind();
			
			return false;
		}
		else return true;
	}

	// determine the maximum length based upon the supplied size mean for BLOBS
	private int parseLOBLength(int maxLength) throws dbexcpException
	{
		// Without '(' the caller's default is used. An explicit size goes through parseSize, so K,
		// M and G apply. A size below 1, or one too large for its suffix, raises 10011.
		int len = maxLength;

		if (parseOptionalTerm(514))
		{
			collxnVector result  = parseSize();
			len = ((Integer)result.elementAt(0)).intValue();
		// implement the invalid Memory size exception
			if(len < 1)
			{
				Object [] args = {Integer.toString(len)};
				throw new dbexcpException(10011, args);

			}
			if(((Boolean)result.elementAt(1)).booleanValue())
			{
				Object [] args = { Integer.toString(len), 
				               m_Token.getStringValue()
						     };
				throw new dbexcpException(10011, args);
			}
			
			parseMandatoryTerm(526);
		}
		
		return len;
	}
	/**
	 * Accepts only a literal number with scale 0 and a value of 0 or more. errorCode selects the
	 * failure: a negative code steps the token back and returns -1, 0 raises the generic
	 * unexpected-token error, and any other value raises that code.
	 */
	protected int parsePositiveInteger(int errorCode) throws dbexcpException
	{
		// set default return value as 0
		int length = 0;
		
		parseToken token = parseNextToken();

		dtNumber data; 
		
		// The assignments to data and length inside the condition rely on left-to-right
		// short-circuiting. Each cast runs only after the previous test has passed.
		if(!token.getLiteralFlag() || !(token.getData() instanceof dtNumber) || ((data = (dtNumber)token.getData()).getScale()!= 0) || ((length = data.intValue()) < 0))
		{
			if (errorCode >= 0)
			{
				if (errorCode == 0)
				{
					errorUnexpected("a positive integer");
				}
				else
				{
					error(errorCode);
				}
			}
			else 
			{
				parseUnwind();
				return -1;
			}
		}

		return length;
	}

	protected int parseTerm(int errorCode) throws dbexcpException 
	{
		int type = parseTerm();

		// A token of type 0 is treated as a failure.
		if (type == 0)
		{
			error(errorCode);
		}
		
		return type;
	}

	protected void error(int errorCode) throws dbexcpException 
	{
		// The reported position is that of the next unread token, not that of the token that
		// failed.
		throw new dbexcpException(errorCode, "" + parseGetCurrentPosition());	
	}

	protected void parseMandatoryTerm(int type) throws dbexcpException
	{
		int current = parseTerm();
		
		if (type == current) 
		{
			return;
		}
		else
		{
			errorUnexpected(parseTokenizer.getTermStringValue(type));
		}
	}

	protected void parseUnwind(int unwindSize)
	{
		m_CompileContext.parseUnwind(unwindSize);
	}

	protected boolean parseOptionalTerm(int type) throws dbexcpException
	{
		boolean found = false;
		
		if (type == parseTerm())
		{
			found = true;
		}
		else 
		{
			parseUnwind();
		}
		
		return found;

	}

	protected void parseTerm(int type, int errorCode) throws dbexcpException
	{
		if (type != parseTerm()) 
		{
			error(errorCode);
		}
	}

	protected void enableAggregates(boolean enable)
	{
		m_AggsAllowed = enable;
	}

	/**
	 * Returns defaultLength when no '(' follows. An explicit 0 is rejected with 10031. When
	 * needParen is false, the ')' is left for the caller.
	 */
	private int parseLength(boolean needParen, int defaultLength) throws dbexcpException
	{
		int length = defaultLength;

		if (parseOptionalTerm(514))
		{
			m_LengthFound = true;

			length = parsePositiveInteger();
            if(length < 1)
			{
				Object [] args = {Integer.toString(length)};
				throw new dbexcpException(10031, args);

			}
			if (needParen)
			{
				parseMandatoryTerm(526);
			}
		}
		
		return length;
	}

	/**
	 * Parse the [search path] on set path
	 */	
	protected collxnVector parseSchemaPath() throws dbexcpException 
	{
		collxnVector vector = new collxnVector();
		
		vector.addElement(parseSchemaName());

		// Each optional check steps back on a miss. The loop ends at 508, 13 or 274, which is
		// stepped back below so the caller still sees the terminator. Commas between schema names
		// are skipped but not required.
		while (!parseOptionalTerm(508) && !parseOptionalTerm(13) && !parseOptionalTerm(274))
		{
			if (parseOptionalTerm(505))
			{
				continue;
			}
			
			vector.addElement(parseSchemaName());
		}

		parseUnwind();
		return vector;
	}
	
	/**
	 * Reads a non-negative integer with an optional K, M or G suffix and returns a two-element
	 * vector: element 0 is the Integer size, element 1 a Boolean that is true when the number is
	 * too large for its suffix. For example, 2 K gives 2048 and 3 M gives 3145728. Any value from
	 * 0 to 4 with G becomes Integer.MAX_VALUE, and 5 G is flagged.
	 */
	private collxnVector parseSize() throws dbexcpException
	{
		int len = parsePositiveInteger();
	
		parseToken token;
		// check occurs of K, M, G as 1024, 1048576, 1073741824
		boolean invalidSize = false;
		// Only an identifier token of type 701 is taken as a suffix, and the comparison is
		// case-sensitive. Another such identifier is consumed but leaves the size unchanged and
		// unflagged.
		if(parseOptionalIdentifier())
		{
			token = parseCurrentToken();


			if(token.getStringValue().equals("K"))
			{
				if(len > 4194304)
					invalidSize = true;
				else
					len = (int) Math.min((long) len * 1024, Integer.MAX_VALUE);
			}
			else if(token.getStringValue().equals("M"))
			{
				if(len > 4096)
					invalidSize = true;
				else
					len = (int) Math.min((long) len * 1048576, Integer.MAX_VALUE);
			}

			else if(token.getStringValue().equals("G"))
			{
				if(len > 4)
					invalidSize = true;
				else
					len = Integer.MAX_VALUE ;
			}
			
		} // end if optional identifier

		collxnVector result = new collxnVector();
		result.addElement(new Integer(len));
		result.addElement(new Boolean(invalidSize));

		return result;
	}
	
	/**
	 * The activate, deactivate and deregister calls expect a prior register call of the same kind,
	 * which creates the vectors they use.
	 */
	protected void activateAggregateVector(collxnVector vector)
	{
		activateVectorVector(m_DispatchAggColls, m_DispatchAggCollsStatus, vector, true);
	}

	protected void activateColumnVector(collxnVector vector)
	{
		activateVectorVector(m_DispatchColColls, m_DispatchColCollsStatus, vector, true);
	}

	protected void deactivateAggregateVector(collxnVector vector)
	{
		activateVectorVector(m_DispatchAggColls, m_DispatchAggCollsStatus, vector, false);
	}

	protected void deactivateColumnVector(collxnVector vector)
	{
		activateVectorVector(m_DispatchColColls, m_DispatchColCollsStatus, vector, false);
	}

	protected void deregisterAggregateVector(collxnVector vector)
	{
		addVectorVector(m_DispatchAggColls, m_DispatchAggCollsStatus, vector, false);
	}

	protected void deregisterColumnVector(collxnVector vector)
	{
		addVectorVector(m_DispatchColColls, m_DispatchColCollsStatus, vector, false);
	}

	protected void registerAggregateVector(collxnVector vector)
	{
		if (m_DispatchAggColls == null)
		{
			m_DispatchAggColls = new collxnVector();
			m_DispatchAggCollsStatus = new collxnVector();
		}

		addVectorVector(m_DispatchAggColls, m_DispatchAggCollsStatus, vector, true);
	}

	protected void registerColumnVector(collxnVector vector)
	{
		if (m_DispatchColColls == null)
		{
			m_DispatchColColls = new collxnVector();
			m_DispatchColCollsStatus = new collxnVector();
		}

		addVectorVector(m_DispatchColColls, m_DispatchColCollsStatus, vector, true);
	}

	/**
	 * This returns the current command for the compilation.
	 */
	protected commandInterface getCommand() 
	{
		return m_CompileContext.getCommand();
	}
	
	protected void setCommand(commandInterface command) 
	{
		m_CompileContext.setCommand(command);
	}

	/**
	 * This returns the current compileContext associated with the 
	 * parse.
	 */
	public compileContext getCompileContext() 
	{
		return m_CompileContext;
	}
	
	/**
	 * The command must be followed by term 508, so tokens left over after a complete command are
	 * an error.
	 */
	final public void parse(compileContext context) throws dbexcpException
	{
		m_CompileContext = context;
		parseCommand();
		parseMandatoryTerm(508);
	}

	public void setCompileContext(compileContext context) 
	{
		m_CompileContext = context;
	}

	
	/**
	 * This parses [table.]column, where a qualified column may be '*'.
	 */
	protected defColumnName parseColumnName() throws dbexcpException
	{
		defColumnName columnName = new defColumnName();
		parseToken id = parseIdentifier();
		
		if (parseOptionalTerm(520))
		{
			columnName.addTableName(id);
			columnName.addColumnName((parseOptionalTerm(502)) ? setAsteriskToken() : parseIdentifier());
		}
		else
		{
			columnName.addColumnName(id);
		}
		return columnName;
	}

	/**
	 * This parses a data type and sets its type code, length and scale.
	 */
	protected defDataType parseDataType()
		throws dbexcpException
	{
        int length;
		defDataType dataType = new defDataType();
		// Reset for each data type because parseScale reads it. A value left over from an earlier
		// type would make it expect a scale where no '(' was given.
		m_LengthFound = false;

		switch(parseTerm())
		{
			case 18 : 
			{
				// With 110 129 following, the default LOB length is 1 instead of 255.
				if(parseOptionalTerm(110))
				{
					parseMandatoryTerm(129);
					dataType.setType(30);
					dataType.setLength(parseLOBLength(1));
					break;
				}
				dataType.setType(30);
				dataType.setLength(parseLOBLength(255));
				
				break;
			}
			case 19 :
			{
				dataType.setType(30);
				dataType.setLength(parseLOBLength(1));
				
				break;
			}
			case 20 :
			{
				dataType.setType(16);
				dataType.setLength(1);
				
				break;
			}
			case 27 :
			case 28 :
			{
				if (parseOptionalTerm(212))
				{
					dataType.setType(12);
					dataType.setLength(parseLength(true, 1));
				}
				else if (parseOptionalTerm(110))
				{
					parseMandatoryTerm(129);
					dataType.setType(40);
					dataType.setLength(parseLOBLength(1));
				}
				else 
				{
					dataType.setType(1);
					dataType.setLength(parseLength(true, 1));
				}

				// An optional 82 251 241 suffix changes the type to 30 and keeps the parsed
				// length.
				if(parseOptionalTerm(82))
				{
					parseMandatoryTerm(251);
					parseMandatoryTerm(241);
					dataType.setType(30);
				}
				break;
			}
			case 32 :
			{
				dataType.setType(40);
				dataType.setLength(parseLOBLength(1));
				
				break;
			}
			case 51 :
			{
				dataType.setType(91);
				dataType.setLength(parseLength(true, 10));

				break;
			}
			case 53  :
			case 54  :
			case 128 :
			case 604 :
			{
				dataType.setType(3);
				// Numeric types leave the ')' unconsumed so parseScale can read an optional
				// ",scale" first. Without '(' the precision defaults to 38 and the scale to 0.
				dataType.setLength(parseLength(false, 38));
				dataType.setScale(parseScale());
				// The scale may not exceed the precision: (10,2) passes, (2,5) raises 10027.
				if(dataType.getScale()>dataType.getLength())
				{
					
					Object [] args = {Integer.toString(dataType.getScale()), 
				                   Integer.toString(dataType.getLength())};
					throw new dbexcpException(10027, args);
				}
				
				break;
			}
			case 64 :
			{
				parseOptionalTerm(145);
				dataType.setType(8);
				dataType.setLength(64);
				dataType.setScale(32);

				break;
			}
            case 81:
            {
                dataType.setType(6);
                length = parseLength(true, 64);
                // Explicit lengths above 64 are rejected with 10045. Without '(' the length is 64.
                if (length > 64)
                {
					throw new dbexcpException(10045, 
					new Object [] { new Integer(length), new Integer(64) });
                }
                dataType.setLength(length);
                dataType.setScale(32);
            }
            break;
			case 102 : 
			case 103 :
			{
				dataType.setType(4);
				dataType.setLength(10);
				dataType.setScale(0);
				
				break;
			}
			case 153 :
			{
				dataType.setType(7);
				dataType.setLength(64);
				dataType.setScale(32);

				break;
			}
			case 179 :
			case 407 :
			{
				dataType.setType(5);
				dataType.setLength(5);
				dataType.setScale(0);
				
				break;
			}
			case 190 :
			{
				// With 216 and 220 following, the type gets a fixed length of 21 and accepts no
				// length spec.
				if (parseOptionalTerm(216))
				{
					parseMandatoryTerm(220);
					dataType.setType(94);
					dataType.setLength(21);
					break;
				}
				dataType.setType(92);
				dataType.setLength(parseLength(true, 15));

				break;
			}
			case 191 :
			{
				if (parseOptionalTerm(216))
				{
					parseMandatoryTerm(190);
					parseMandatoryTerm(220);
					dataType.setType(95);
					dataType.setLength(31);
					break;
				}
				dataType.setType(93);
				dataType.setLength(parseLength(true, 26));

				break;
			}
			case 211 :
			case 401 :
			{
				dataType.setType(12);
				dataType.setLength(parseLength(true, 1));
				if(parseOptionalTerm(82))
				{
					parseMandatoryTerm(251);
					parseMandatoryTerm(241);
					dataType.setType(30);
				}
				break;
			}
			case 402 : 
			{
				if (parseOptionalTerm(404))
				{
					dataType.setType(30);
					dataType.setLength(parseLOBLength(65535));
					break;
				}
				parseOptionalTerm(211);
				dataType.setType(40);
				dataType.setLength(parseLOBLength(65535));
				
				break;
			}
			case 403 :
			{
				dataType.setType(30);
				dataType.setLength(parseLOBLength(65535));
				break;
			}
			case 404 :
			{
				dataType.setType(30);
				dataType.setLength(parseLOBLength(240));
				break;
			}
			case 405 :
			{
				dataType.setType(40);
				dataType.setLength(parseLOBLength(1024));
				break;
			}
			case 406 :
			{
				dataType.setType(30);
				dataType.setLength(parseLOBLength(1024));
				break;
			}
			case 408 :
			{
				dataType.setType(30);
				dataType.setLength(parseLOBLength(255));
				break;
			}
			case 409 :
			{
				dataType.setType(9);
				dataType.setLength(19);
				dataType.setScale(0);
				
				break;
			}
			default         :
			{
				// m_Token is the token read by the switch, so the message names the unrecognized
				// type word.
				throw new dbexcpException(10010, m_Token.getStringValue());
			}
		}
		
		return dataType;
	}

	protected defDatabaseName parseDatabaseName() throws dbexcpException
	{
		defDatabaseName databaseName = new defDatabaseName();
		databaseName.addDatabaseName(parseIdentifier());
		return databaseName;
	}

	/**
	 * An unqualified name gets the session's current schema, whereas parseSchemaObjectName below
	 * leaves the schema unset.
	 */
	public void parseDDLSchemaObjectName(defISchemaObjectName name) throws dbexcpException
	{
		name.setObjectName(parseIdentifier());

		name.getObjectName().getStringValue();
		
		if (parseOptionalTerm(520))
		{
			name.setSchemaName(name.getObjectName());
			name.setObjectName(parseIdentifier());
			
		} else {
			
			parseToken tk = new parseToken();
			tk.setStringValue(sessionManager.getSessionManager().getCurrentSession().getCurrentSchemaName());
			name.setSchemaName(tk);
		}
	}
	
	public void parseSchemaObjectName(defISchemaObjectName name) throws dbexcpException
	{
		name.setObjectName(parseIdentifier());
		name.getObjectName().getStringValue();
		
		if (parseOptionalTerm(520))
		{
			name.setSchemaName(name.getObjectName());
			name.setObjectName(parseIdentifier());
		} 
	}

	/**
	 * This method takes <indexName> and returns a defIndexName object
	 */
	protected defIndexName parseIndexName() throws dbexcpException
	{
		defIndexName indexName = new defIndexName();
		parseToken t1 = null;
		
		t1 = parseIdentifier();
		
		parseMandatoryTerm(520);
		
		parseToken t2 = parseIdentifier();

		if (parseOptionalTerm(520))		
		{
			indexName.setIndexName(parseIdentifier());
			indexName.setObjectName(t2);
			indexName.setSchemaName(t1);
		}
		else
		{		
			indexName.setIndexName(t2);
			indexName.setObjectName(t1);
			parseToken t = new parseToken();
			t.setStringValue(sessionManager.getSessionManager().getCurrentSession().getCurrentSchemaName());
			indexName.setSchemaName(t);
		}
		
		return indexName;
	}
	
	/**
	 * This parses [database.]schema; the database defaults to the
	 * database of the current session.
	 */
	protected defSchemaName parseSchemaName() throws dbexcpException
	{
		defSchemaName schemaName = new defSchemaName();
		parseToken object = parseIdentifier();
	
		if (parseOptionalTerm(520))
		{
			schemaName.setDatabaseName(object);
			schemaName.setSchemaName(parseIdentifier());
		}
		else 
		{
			parseToken t = new parseToken();
			t.setStringValue(sessionManager.getSessionManager().getCurrentSession().getDatabaseName());			
			schemaName.setDatabaseName(t);
			schemaName.setSchemaName(object);										
		}
		
		return schemaName;
	}

	/**
	 * This method is used to parse the name of a schema object in DDL:
	 * [schema.]schemaObjectName, where the schema defaults to the
	 * current schema of the session.
  	 * return defSchemaObjectName
	*/
	public defSchemaObjectName parseDDLSchemaObjectName() throws dbexcpException
	{
		defSchemaObjectName schemaObjectName = new defSchemaObjectName();
		parseDDLSchemaObjectName(schemaObjectName);		
		
		return schemaObjectName;
	}

	/**
	 * This method parses a procedure or function name, optionally
	 * qualified by a schema.
	 */
	public defSchemaObjectName parseRoutineName() throws dbexcpException
	{
		// Any token, literals included, is accepted as a name part with no identifier check. An
		// unqualified name gets a new parseToken as schema rather than the session schema.
		defSchemaObjectName schemaObjectName = new defSchemaObjectName();
		parseToken obj = parseNextToken();
	
		if (obj.getLiteralFlag())
		{
			// The literal is stepped back and read again; whether or not it is a non-negative
			// integer, that same token becomes the name.
			parseUnwind();
			int param = parseOptionalPositiveInteger();
			if (param >= 0)
			{
				obj = m_Token;
			}
			else
			{
				obj = parseNextToken();
			}		
		}
	
		schemaObjectName.setObjectName(obj);
		schemaObjectName.getObjectName().getStringValue();
		if (parseOptionalTerm(520))
		{
			schemaObjectName.setSchemaName(schemaObjectName.getObjectName());
			schemaObjectName.setObjectName(parseNextToken());
		}
		else
		{
			schemaObjectName.setSchemaName(new parseToken());
		}
	
		return(schemaObjectName);
	}

	/**
	 * This method is used to parse the name of a schema object:
	 * [schema.]schemaObjectName; the schema is left unset if not given.
  	 * return defSchemaObjectName
	 */
	public defSchemaObjectName parseSchemaObjectName() throws dbexcpException
	{
		defSchemaObjectName schemaObjectName = new defSchemaObjectName();
		parseSchemaObjectName(schemaObjectName);		
		
		return schemaObjectName;
	}
	
	/**
	 * After term 9 an identifier is required as correlation name. Otherwise a type-701 identifier
	 * or a 129 token is taken, and with neither the table name doubles as correlation name.
	 */
	protected defTableName parseTableName() throws dbexcpException
	{
		defTableName tableName = new defTableName();
		parseSchemaObjectName(tableName);
		
		if (parseOptionalTerm(9))
		{
			tableName.setCorName(parseIdentifier());
		}
		else
		{
			parseGetSavePoint();

			if (parseOptionalIdentifier())
			{
				tableName.setCorName(parseCurrentToken());
			}	
			else 
			{
				if (parseOptionalTerm(129))
				{
					// The 129 token was consumed by the check, so it is stepped back and read
					// again to obtain it.
					parseUnwind();
					tableName.setCorName(parseNextToken());
				}
				else 
				{
					tableName.setCorName(tableName.getTableName());
				}
			}
		}
		

		return tableName;
	}
	
	protected defUserName parseUserName() throws dbexcpException
	{
		defUserName userName = new defUserName();
		userName.addUserName(parseIdentifier());
		
		return userName;
	}
	
	protected expInterface addMarker()
	{
		return m_CompileContext.addMarker();
	}

	/**
	 * Tries [table.]column at a savepoint. On any failure the position is restored and null is
	 * returned, so the caller can try another alternative and nothing is registered.
	 */
	protected expInterface parseColumnExpression()
	{
		defColumnName column = null;

		parseSavePoint savePoint = parseGetSavePoint();
		try
		{
			column = parseColumnName();
		}
		catch (Exception e)
		{
			parseUnwind(savePoint);
			return null;
		}
		
		expInterface expColumn;
		
		if (column.getColumnName().getStringValue() == "*")
		{
			expColumn = new expPseudoColumn(column);
			addColumnExpression(expColumn);
		}
		else
		{
			expColumn = new expColumn(column);
			addColumnExpression(expColumn);
		}		

		return expColumn;
	}

	/**
	 * Every column expression goes to the compile context. Registered collections receive it only
	 * while the master switch is on and their own status is true.
	 */
	protected void addColumnExpression(expInterface expInterface)
	{
		m_CompileContext.addColumnExpression(expInterface);

		// also pass it to every active registered column collection
		if (m_DispatchColMasterSwitch)
		{
			addExprToAll(expInterface, m_DispatchColColls, m_DispatchColCollsStatus);
		}
	}

	protected parsePrimitives getQexpParser() 
	{
		return m_QexpParser;
	}

	public void setQexpParser(parsePrimitives parser) 
	{
		m_QexpParser = parser;
	}

	protected parseSavePoint parseGetSavePoint()
	{
		return m_CompileContext.getParseSavePoint();	
	}

	protected void parseUnwind(parseSavePoint parseSavePoint) 
	{
		m_CompileContext.parseUnwind(parseSavePoint);
	}

	/**
	 * Collects the raw text up to the ')' that closes an already opened '(', tracking nested
	 * parentheses. That ')' is then consumed but is not part of the text. Reaching term 508 first
	 * ends the scan without a balancing ')'.
	 */
	protected parseToken parseCheckConstraintText() throws dbexcpException 
   {
		parseToken token = new parseToken();
		int nest = 0;
		int start = parseGetCurrentPosition();

	   // Parse until matching close parenthesis
	   for (;;)
	   {
		
			// check for ')'
			if (parseOptionalTerm(526))
			{
				nest--;
				if (nest < 0) 
				{
					parseUnwind();
					break;
				}
			}
			// check for '('
			else if (parseOptionalTerm(514))
			{
				nest++;
			}
			else if (parseNextToken().getType() == 508)
			{
				break;
			}
			
	   }

		token.setStringValue(parseGetConsumedString(start));

		parseMandatoryTerm(526);

	   return token;
	}

	protected parseToken parseCurrentToken()
	{
		return m_Token;
	}

	protected parseToken parseIdentifier() throws dbexcpException 
	{
		parseToken token;
		
		parseNextToken();
		token = m_Token;

		if (!token.getIdentifierFlag())
		{
			errorUnexpected("an identifier");
		}	
		return token;
	}

	/**
	 * Concatenates token string values without separators up to 508, which is consumed.
	 */
	protected parseToken parseLocationPath() throws dbexcpException
	{
		parseToken token = new parseToken();
		String str = new String();

		while (!parseOptionalTerm(508))
		{
			str = str + parseNextToken().getStringValue();
		}
	
		token.setStringValue(str);
		return token;
	}

	protected parseToken parseNextToken() throws dbexcpException
	{
		return m_Token = m_CompileContext.parseNextToken();
	}

	/**
	 * An identifier is returned as is. A literal must be a non-negative integer, or the generic
	 * error is raised.
	 */
	protected parseToken parseSQLSavepointName() throws dbexcpException
	{
		parseToken token = parseNextToken(); 
		if (!token.getIdentifierFlag() && !token.getLiteralFlag())
		{
			errorUnexpected("an identifier");
		}
		else if (token.getLiteralFlag())
		{
			parseUnwind();
			parsePositiveInteger();
			// m_Token is the integer token consumed by parsePositiveInteger.
			token = m_Token; 
		}

		return token;
	}
		
	/**
	 * Any token other than 508 is accepted as the password.
	 */
	protected parseToken parseUserPassword() throws dbexcpException
	{
		if (parseOptionalTerm(508))
		{
			errorUnexpected("a password");
		}
		
		return parseNextToken();
	}

	protected parseToken setAsteriskToken()
	{
		parseToken asterisk = new parseToken();

		asterisk.setStringValue("*");

		return asterisk;
	}

	/**
	 * Builds a literal NULL token of type 127 carrying a data value for the given SQL type.
	 */
	protected parseToken parseGenerateDefaultNull(int targetTypeId) throws dbexcpException
	{
		parseToken t1 = new parseToken();
		t1.setType(127);
		t1.setLiteralFlag(true);
		t1.setStringValue("NULL");
		t1.setData(dtBase.generateDataForSQLDataType(targetTypeId));

		return t1;
	}

	protected parseToken parseIdentifier(int errorCode) throws dbexcpException 
	{
		parseToken token;
		
		parseNextToken();
		token = m_Token;

		if (!token.getIdentifierFlag())
		{
			error(errorCode);
		}	
		
		return token;
	}

	protected refTable parseTableReference() throws dbexcpException
	{
		refTable table;
		defTableName name = parseTableName();
	
		defArea area = m_CompileContext.getDefArea();
		// A name matching a trigger alias resolves to that trigger's refTable instead of a new
		// one. Either way, the table is added to the context's table references.
		int triggerAliasNumber = area.searchTriggerAlias(name.getTableName().getStringValue(), false);

		if (triggerAliasNumber == -1)
		{
			table = new refTable(name);
		}
		else
		{
			table = area.getTriggerRefTable(triggerAliasNumber);
		}

		m_CompileContext.addTableReference(table);
		return table;
	}


	/**
	 * Parses a parenthesized query used as a table, optionally wrapped in further parentheses and
	 * followed by [AS] alias. Returns null when the next token is not '(' or no term 173 follows
	 * the opening parentheses.
	 */
	protected refTable parseTempViewReference() throws dbexcpException
	{

		// can this be a open paren?
		if(!parseOptionalTerm(514))
			return null;

		// The first '(' was consumed above. Each further '(' is counted here and must be closed
		// either before or after the alias.
		int parenCount = 0;
		while (parseOptionalTerm(514))
		{
			parenCount++;
		}

		int start = parseGetCurrentPosition();
		
		// should be a select
		if(!parseOptionalTerm(173))
		{
			parseUnwind(parenCount + 1);
			return null;
		}

		String viewText;
		// Balances the '(' directly before term 173. The loop consumes tokens up to and including
		// its matching ')'.
		int parens = 1;


		// grab everything until enclosing parens match
		while (parens > 0)
		{
			parseToken tok = parseNextToken();

            if (tok.getType() == 514)
				parens++;

            if (tok.getType() == 526)
                parens--;
		}
		
		// step back before the closing paren and take the text of the query
		parseUnwind();
		viewText = parseGetConsumedString(start);
		parseMandatoryTerm(526);

		// closing paren may precede optional [AS] Identifier
		for (;parenCount > 0;parenCount--)
		{
			// Closes as many extra parentheses as appear before the alias. "((select ...)) v"
			// closes both here, while "((select ...) AS v)" closes none here and needs the
			// remaining one after the alias.
			if(!parseOptionalTerm(526))
				break;
		}

		// parse optional as, and mandatory Identifier
		parseOptionalTerm(9);
		parseToken idTok = parseIdentifier();

		// now close any remaining open parens
		for (;parenCount > 0;parenCount--)
		{
			parseMandatoryTerm(526);
		}

		// make a little defView, add to a defTable, which goes into our refTable
		defTableName tableName = new defTableName();
		// The alias serves as object, correlation and schema name of the derived table.
		tableName.setObjectName(idTok);
		tableName.setCorName(idTok);
		tableName.setSchemaName(idTok);
		defView v = new defView();
		v.setViewText(viewText);

		defTable t = new defTable(tableName, v);
		refTable table = new refTable(tableName, t);

		m_CompileContext.addTableReference(table);

		return table;
	}
	
	/**
	 * "DEFAULT", in any case, yields null. Any other token is returned lowercased without a type
	 * check.
	 */
	protected String parseCountryCode() throws dbexcpException
	{
		String ret = null;
		parseToken temp = parseNextToken();
		if(temp.getStringValue().equalsIgnoreCase("DEFAULT"))
			ret = null;
		else
			ret = temp.getStringValue().toLowerCase();

		return ret;
	}

	/**
	 * Follows the same rules as parseCountryCode.
	 */
	protected String parseLanguageCode() throws dbexcpException
	{
		String ret = null;
		parseToken temp = parseNextToken();
		if(temp.getStringValue().equalsIgnoreCase("DEFAULT"))
			ret = null;
		else
			ret = temp.getStringValue().toLowerCase();

		return ret;
	}
	
	/**
	 * Find a locale code
	 */
	protected String parseLocaleCode() throws dbexcpException
	{

		String ret = null;
		parseToken temp = parseNextToken();

		// Must be an identifier or a literal of exactly two characters; otherwise error 10062 is
		// raised.
		if (!temp.getIdentifierFlag() && !temp.getLiteralFlag())
		{
			errorUnexpected("an identifier");
		}
	
		if (temp.getStringValue().length() != 2)
		{
			error(10062);
		}

		ret = temp.getStringValue();

		return ret;
	}

	/**
	 * Rebuilds statement text from tokens until 527, 69 or 508, which is stepped back for the
	 * caller. Tokens of type 603 are wrapped in single quotes, and a token after 520 is joined
	 * with "." and no space. Every other token gets a leading space, so "a", 520, "b" gives "
	 * a.b".
	 */
	protected String parseSQLStatementText() throws dbexcpException
	{
		// collect the tokens up to the end of the statement
		String str = new String();
		while (true)
		{
		if(parseOptionalTerm(527))
			break;
		if(parseOptionalTerm(69))
			break;
		if(parseOptionalTerm(508))
			break;
		
		if (parseOptionalTerm(520))
		{
			str = str + "." + parseNextToken().getStringValue();
		}
		else
		{
			parseToken t = parseNextToken();
			int tt = t.getType();
			if (tt == 603)
			{
				str = str + "'" + t.getStringValue() + "'";
			}
			else
			{
				str = str + " " + t.getStringValue();
			}
		}
		}
		parseUnwind();

		return str;
	}

	/**
	 * Returns the source text from position kept up to the start of the next unread token.
	 */
	protected String parseGetConsumedString(int kept) throws dbexcpException
	{
		return m_CompileContext.getConsumedString(kept, parseGetCurrentPosition());
	}

	protected void errorUnexpected(String expected) throws dbexcpException 
	{
		// m_Token is the most recently read token, even when an optional check has stepped it
		// back.
		String [] args = {expected == null ? "?" : expected, 
						  m_Token.getStringValue(), 
		     			  ""+ m_Token.getPosition()};
		throw new dbexcpException(10006, args);
	}

	public collxnVector parseSQLArgumentsDataTypes(expRoutine expFunction) throws dbexcpException
	{
		collxnVector result = new collxnVector();
		
		parseMandatoryTerm(514);
		
		// A leading '(' is mandatory. Commas are skipped but not required between types, and the
		// loop ends at ')', which is consumed.
		while (!parseOptionalTerm(526))
		{
			if (parseOptionalTerm(505))
			{
				continue;
			}
			else 
			{
				defParameter param = new defParameter();
				param.setParameterDataType(parseDataType());
				result.addElement(param);
			}
		}
	
		return result;
	}

	protected expInterface addAggregateExpr(expInterface expAggregate) throws dbexcpException
	{
		return addExprToAll(expAggregate, m_DispatchAggColls, m_DispatchAggCollsStatus);
	}
	
	/**
	 * Builds the text the same way as parseSQLStatementText.
	 */
	protected String parseSQLStatementRoutineText(defRoutine fnctn) throws dbexcpException
	{
		// collect the tokens up to the end of the statement
		String str = new String("");
		while (true)
		{
		if(parseOptionalTerm(527))
			break;
		if(parseOptionalTerm(69))
			break;
		if(parseOptionalTerm(508))
			break;
		
		if (parseOptionalTerm(520))
		{
			str = str + "." + parseNextToken().getStringValue();
		}
		else
		{
			parseToken t = parseNextToken();
			int tt = t.getType();
			if (tt == 603)
			{
				str = str + "'" + t.getStringValue() + "'";
			}
			else
			{
				str = str + " " + t.getStringValue();
			}
		}
		}
		parseUnwind();
		return str;
	}

	/**
	 * Builds the text the same way as parseSQLStatementText.
	 */
	protected String parseSQLStatementTriggerText(defTrigger trigger) throws dbexcpException
	{
		String str = new String("");
		
		while (true)
		{
		if(parseOptionalTerm(527))
			break;
		if(parseOptionalTerm(69))
			break;
		if(parseOptionalTerm(508))
			break;
		
		if (parseOptionalTerm(520))
		{
			String tmp = parseNextToken().getStringValue();

			str = str + "." + tmp;
		}
		else
		{
			parseToken t = parseNextToken();
			String tmp = t.getStringValue();

			int tt = t.getType();
			if (tt == 603)
			{
				str = str + "'" + t.getStringValue() + "'";
			}
			else
			{
				str = str + " " + tmp;
			}
		}
		}
		parseUnwind();
		return str;
	}

	/**
	 * This finds the element in vector1 and then activates/deactivates its
	 * status in vector2 accordingly.
	 */
	private void activateVectorVector(collxnVector vector1, collxnVector vector2, collxnVector vectorRemove, boolean activate)
	{
		int i=0;
		// Matches by identity; a collection that was never registered is ignored.
		while (i < vector1.size())
		{
	   		if (vector1.elementAt(i) == vectorRemove)
			{
				Boolean t = (Boolean)vector2.elementAt(i);
				vector2.setElementAt(new Boolean(activate), i);
			}
			i++;
		}
	}

	/**
	 * This adds vector3 to vector1 with an active status in vector2 if it
	 * is not there yet and add is set, or removes it if it is there and
	 * add is not set.
	 */
	private void addVectorVector(collxnVector vector1, collxnVector vector2, collxnVector vector3, boolean add)
	{
		// Membership is by identity. Registering a collection that is already present changes
		// nothing, including its status, so a deactivated collection stays inactive. Removing an
		// absent one does nothing. Both vectors are edited at the same index to keep them
		// parallel.
		int i=0, len = vector1.size();
		boolean found = false;
		while (i < len)
		{
	   		if (vector1.elementAt(i) == vector3)
			{
				found = true;
				if (!add)
				{	
					vector1.removeElementAt(i);
					vector2.removeElementAt(i);
				}		
				break;
			}
			i++;
		}
		
		if (add && found == false)
		{
			vector1.addElement(vector3);
			vector2.addElement(new Boolean(true)); 
		}

		return;	
	}

	/**
	 * vector1 is null until the first registration, and then nothing is dispatched. vector1 and
	 * vector2 are parallel: vector2.elementAt(i) is the Boolean status of the collection at
	 * vector1.elementAt(i). The expression is returned unchanged.
	 */
	private expInterface addExprToAll(expInterface expInterface, collxnVector vector1, collxnVector vector2)
	{
		if (vector1 == null)
		{
			return expInterface;
		}

		int i=0, l=vector1.size();
		while (i < l)
		{
			if (((Boolean)vector2.elementAt(i)).booleanValue())
			{
				((collxnVector)vector1.elementAt(i)).addElement(expInterface);
			}
			i++;
		}
		return expInterface;
	}
}
