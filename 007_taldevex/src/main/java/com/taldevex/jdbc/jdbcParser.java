/*
 * Rewrites JDBC escape clauses written in braces into plain SQL text. parseEscapeSyntax returns
 * the text unchanged when it has no '{' and otherwise hands it to substituteBlock, which finds the
 * first brace pair lying outside quoted literals, replaces the whole block with what processBlock
 * returns, and rescans the rewritten string until no pair remains. processBlock looks up the first
 * word of the block in a static keyword table and either maps it to an SQL keyword, rewrites a
 * function call through processFunctions, or checks the '? = call' form. Unknown or malformed
 * clauses raise error 86020 as an SQLException.
 */
package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class jdbcParser {
	/**
	 * Looked up by lowercased first word: code 1 marks keywords followed by free text, code 2 the
	 * '?' return-value call form; any word absent here is rejected.
	 */
	private static Hashtable m_hashTable = new Hashtable();

	static {
		m_hashTable.put("d", new Integer(1));
		m_hashTable.put("t", new Integer(1)); 
		m_hashTable.put("ts", new Integer(1));
		m_hashTable.put("fn", new Integer(1));
		m_hashTable.put("oj", new Integer(1));
		m_hashTable.put("call", new Integer(1));
		m_hashTable.put("?", new Integer(2));
		m_hashTable.put("escape", new Integer(1));
	}

	public static String parseEscapeSyntax(String SqlString) throws SQLException {
		if (SqlString.indexOf('{') == -1) {
			return SqlString;
		}
		return substituteBlock(SqlString);
	}

	public static String processBlock(String escapeSyntax) throws SQLException {
		try {
			String substituteString = "";
			// Spaces come back as tokens too, so the text after the keyword is rebuilt with its
			// original spacing; an empty block such as {} yields no tokens and becomes the empty
			// string.
			StringTokenizer st = new StringTokenizer(escapeSyntax.substring(0,escapeSyntax.length()), " ", true);
			if(st.hasMoreTokens()) {
				String token = st.nextToken();
				// Skips leading spaces; a block made only of spaces leaves a space token, which
				// the table lookup then rejects.
				while(st.hasMoreTokens() && token.equalsIgnoreCase(" ")) {
					token = st.nextToken();
				}
				Integer tokenTypeInteger = (Integer)m_hashTable.get(token.toLowerCase());
				if(tokenTypeInteger == null) {
					throw new dbexcpException(86020, new Object[] {escapeSyntax});
				}
				int type = tokenTypeInteger.intValue();
				switch(type) {
					// Example: {t 'x'} becomes "time 'x'". For oj no branch matches, so the
					// keyword itself is dropped and only the text after it is kept.
					case 1: 
						if(token.equalsIgnoreCase("d")) {
							substituteString = "date";
						} else if(token.equalsIgnoreCase("t")) {
							substituteString = "time";
						} else if(token.equalsIgnoreCase("ts")) {
							substituteString = "timestamp";
						} else if (token.equalsIgnoreCase("escape")) {
							substituteString = "escape";
						} else if(token.equalsIgnoreCase("fn")) {
							// processFunctions consumes the remaining tokens itself, so the loop
							// below appends nothing after it.
							substituteString = processFunctions(st);
						} else if(token.equalsIgnoreCase("call")) {
							substituteString = token;
						}
						while(st.hasMoreTokens()) {
							substituteString += st.nextToken();
						}
						break;
							
					// Tokens must run '?', '=', 'call' with something after, spaces allowed
					// between them: {? = call p(?)} becomes "call p(?)", while '?=' written
					// together is one token absent from the table and is rejected.
					case 2: 
						if(!(token.equalsIgnoreCase("?") && st.hasMoreTokens())) {
							throw new dbexcpException(86020, new Object[] {escapeSyntax});
						}
						String equalsToken = st.nextToken();
						while(st.hasMoreTokens() && equalsToken.equalsIgnoreCase(" ")) {
							equalsToken = st.nextToken();
						}
						if(!(equalsToken.equalsIgnoreCase("=") && st.hasMoreTokens())) {
							throw new dbexcpException(86020, new Object[] {escapeSyntax});
						}
						String callToken = st.nextToken();
						while(st.hasMoreTokens() && callToken.equalsIgnoreCase(" ")) {
							callToken = st.nextToken();
						}
						if(callToken.equalsIgnoreCase("call") && st.hasMoreTokens()) {
							substituteString = callToken;
							while(st.hasMoreTokens()) {
								substituteString += st.nextToken();
							}
						} else {
							throw new dbexcpException(86020, new Object[] {escapeSyntax});
						}
						break;
					default: 
						throw new dbexcpException(86020, new Object[] {escapeSyntax});
				}
			}
			return substituteString;
		} catch(dbexcpException dbe) {
			throw dbe.getSQLException();
		}
	}

	/**
	 * Splits at the first '(', the first comma and the last ')': concat(a,b) becomes "a || b", and
	 * the function name before the parenthesis is dropped.
	 */
	private static String processConcat(String concatFunction) throws dbexcpException {
		int leftParantheses = concatFunction.indexOf('(');
		int rightParantheses = concatFunction.lastIndexOf(')');
		int comma = concatFunction.indexOf(',');
		return concatFunction.substring(leftParantheses+1, comma)+" || "+concatFunction.substring(comma+1, rightParantheses);
	}

	/**
	 * Only text with exactly two commas is rewritten: substring(s,2,3) becomes "substring(s from 2
	 * for 3)". Every comma in the text is counted, and any other count returns the text unchanged.
	 */
	private static String processSubString(String substringFunction) {
		int index = -1;
		int commaCount = 0;
		while((index = substringFunction.indexOf(',', index+1)) != -1) {
			commaCount++;
		}
		String newSubStr = null;
		if(commaCount == 2) {
			int comma1 = substringFunction.indexOf(',', 0);
			newSubStr = substringFunction.substring(0, comma1)+" from ";
			int comma2 = substringFunction.indexOf(',', comma1+1);
			newSubStr += substringFunction.substring(comma1+1, comma2)+" for ";
			newSubStr += substringFunction.substring(comma2+1, substringFunction.length());
		} else {
			newSubStr = substringFunction;
		}
		return newSubStr;
	}

  // Braces inside quoted literals are skipped before the escape block is replaced
  public static String substituteBlock(String currString) throws SQLException {
    // Start and end are the first '{' and first '}' in the string, moved past any quoted literal
    // that contains them.
    int currentBracketStart = currString.indexOf('{', 0);
    int currentBracketEnd = currString.indexOf('}', 0);
    int nextSingleQuote = currString.indexOf('\'', 0);
    int nextDoubleQuote = currString.indexOf('"', 0);
    int quotechar;

    if(nextDoubleQuote == -1) {
      quotechar = '\'';
    } else {
      if(nextSingleQuote == -1) {
        quotechar = '"';
      } else {
        quotechar = (nextSingleQuote < nextDoubleQuote)? '\''  :'"';
    }
    }

    int nextQuote = (quotechar == '\'')?nextSingleQuote:nextDoubleQuote;
    // Scans only quotes that come before a brace, stepping from each literal to the nearest
    // following quote of either kind.
    while((nextQuote != -1) && ((nextQuote < currentBracketStart) || (nextQuote < currentBracketEnd))) {
      int closingQuote = currString.indexOf(quotechar, nextQuote+1);
      while(closingQuote != -1) {
        // Inside single quotes a doubled '' is an escaped quote, so the search for the closing
        // quote continues past it.
        if((quotechar == '\'') && (currString.length() > closingQuote+1) && (currString.charAt(closingQuote+1) == '\'')) {
          closingQuote = currString.indexOf('\'', closingQuote+2);
        } else {
          if((currentBracketStart > nextQuote) && (currentBracketStart < closingQuote)) {
              currentBracketStart = currString.indexOf('{', closingQuote+1);
          }
          if((currentBracketEnd > nextQuote) && (currentBracketEnd < closingQuote)) {
              currentBracketEnd = currString.indexOf('}', closingQuote+1);
          }
          nextSingleQuote = currString.indexOf('\'', closingQuote+1);
          nextDoubleQuote = currString.indexOf('"', closingQuote+1);
          if(nextDoubleQuote == -1) {
            quotechar = '\'';
          } else {
            if(nextSingleQuote == -1) {
              quotechar = '"';
            } else {
              quotechar = (nextSingleQuote < nextDoubleQuote)? '\''  :'"';
        }
          }
          nextQuote = (quotechar == '\'')?nextSingleQuote:nextDoubleQuote;
          break;
      }
    }
      // unterminated literal
      if(closingQuote == -1) {
        nextQuote = -1;
      }
    }
    // Replaces only a pair where '{' precedes '}'; when '}' comes first or either is missing, the
    // string is returned as it stands.
    if((currentBracketStart < currentBracketEnd) && (currentBracketStart >= 0) && (currentBracketEnd >= 0)) {
      String escString = currString.substring(currentBracketStart+1, currentBracketEnd);
      String prevString = currString.substring(0, currentBracketStart);
      String postString = currString.substring(currentBracketEnd+1, currString.length());
      prevString = prevString + processBlock(escString) + postString;
      // Rescans the whole rewritten string from the start, so each call removes one block and
      // recursion depth grows with the number of blocks.
      return substituteBlock(prevString);
    } else {
      return currString;
    }
  }

	/**
	 * Joins every remaining token after skipping leading spaces, so spaces inside the call are
	 * kept; text with no '(' is rejected with error 86020, and function names other than substring
	 * and concat pass through unchanged.
	 */
	private static String processFunctions(StringTokenizer st) throws dbexcpException {
		String key = st.nextToken();
		String newKey = null;
		while(st.hasMoreTokens() && key.equalsIgnoreCase(" ")) {
			key = st.nextToken();
		}
		while(st.hasMoreTokens()) {
			key = key + st.nextToken();
		}
		int brktStart = key.indexOf('(');
		if(brktStart != -1) {
			String fnName = key.substring(0, brktStart);
			if(fnName.equalsIgnoreCase("substring")) {
				newKey = processSubString(key);
			} else if(fnName.equalsIgnoreCase("concat")) {
				newKey = processConcat(key);
			} else {
				newKey = key;
			}
		} else {
			throw new dbexcpException(86020, new Object[] {key});
		}
		return newKey;
	}
}
