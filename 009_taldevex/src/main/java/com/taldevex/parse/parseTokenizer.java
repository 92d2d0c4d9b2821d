package com.taldevex.parse;

import java.sql.Types;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnSparseVector;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtBinary;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtDateTime;
import com.taldevex.dt.dtNumber;
import com.taldevex.dt.dtString;

public class parseTokenizer implements dbexcpConstants, parseConstants {

   private parseToken m_Token;
   private char[] m_CharStatement;
   private int m_StatementLength;
   private int m_CurrentPosition;

   private static collxnHashtable m_KeywordTable;
   private static collxnHashtable m_SymbolTable;
   private static collxnSparseVector m_TermTable;

   public parseTokenizer(String statement) {
      initialize(statement, new parseDefInitSymTab());
   }

   public parseTokenizer(String statement, parseIInitSymTab initSymTab) {
      initialize(statement, initSymTab);
   }

   public static collxnHashtable getKeywordHastable() {
      if (m_KeywordTable == null) {
         m_KeywordTable = new collxnHashtable();
         m_SymbolTable = new collxnHashtable();
         m_TermTable = new collxnSparseVector();
         parseIInitSymTab p = new parseDefInitSymTab();
         p.initialize();
      }
      return m_KeywordTable;
   }

   /**
    * The tables must already exist. Both creation paths create them before calling initialize() on
    * the symbol table initializer.
    */
   static void addKeyword(String key, int tokenValue) {
      m_KeywordTable.put(key, new Integer(tokenValue));
      // Keywords and symbols share one term table. A symbol and a keyword with the same token
      // value overwrite each other's text.
      m_TermTable.setElementAt(key, tokenValue);
   }

   static void addSymbol(String key, int tokenValue) {
      m_SymbolTable.put(key, new Integer(tokenValue));
      m_TermTable.setElementAt(key, tokenValue);
   }

   public static String getTermStringValue(int value) {
      return (String) m_TermTable.elementAt(value);
   }

   public String getConsumedString(int begin, int end) {
      // end is exclusive, and surrounding whitespace is trimmed from the result.
      return (new String(m_CharStatement, begin, end - begin)).trim();
   }

   public parseToken getNextToken() throws dbexcpException {
      m_Token = new parseToken();

      skipWhiteSpace();

      m_Token.setPosition(m_CurrentPosition);

      // Note the implied precedence by this ordering
      //    if is the order tested cannot have a
      //       symbol starting with an alpha
      if (isEndOfStatement()     ||
            isBinaryString()     ||
            isDelimitedIdentifier()||
            isQuotedString()     ||
            isSpecialSymbol()    ||
            isNumeric()          ||
            isBoolean()          ||
            isDateTime()         ||
            isIdentifier()       ||
            isOkayChars()
         )
         ; else // All tests failed - syntax error invalid char
         error(10004);

      return m_Token;
   }

   private void initialize(String statement, parseIInitSymTab initSymTab) {
      m_CharStatement = statement.toCharArray();

      m_StatementLength = statement.length();
      m_CurrentPosition = 0;

      // The tables are static and shared by every tokenizer. Only the first initialization fills
      // them, so an initSymTab passed later is ignored.
      if (m_KeywordTable != null)
         return;

      m_KeywordTable = new collxnHashtable();
      m_SymbolTable = new collxnHashtable();
      m_TermTable = new collxnSparseVector();

      initSymTab.initialize();
   }

   /////////////////////////////////////////////////////////////
   //       BEGIN ALL THE TEST METHODS TO FIND TOKEN
   /////////////////////////////////////////////////////////////

   private boolean isEndOfStatement() {
      if (m_CurrentPosition == m_StatementLength) {
         m_Token.setType(508);
         m_Token.setTermFlag(true);
         m_Token.setStringValue("end of SQL command");
         return true;
      }
      return false;
   }

   private boolean isDelimitedIdentifier() throws dbexcpException {
      String h = delimitedString('"', 1);
      if (h == null)
         return false;

      m_Token.setStringValue(h);
      m_Token.setIdentifierFlag(true);
      return true;
   }

   private boolean isQuotedString() throws dbexcpException {
      String h = delimitedString('\'', 2);
      if (h == null)
         return false;

      h = checkForTwoSingleDelimiters(h);

      // so we know what kind of node was returned
      m_Token.setStringValue(h);
      m_Token.setLiteralFlag(true);

      dtBase data = new dtString(h);
      m_Token.setData(data);
      data.setSQLType(Types.CHAR);

      return true;
   }

   private boolean isIdentifier() {
      if (!isAlpha(m_CharStatement[m_CurrentPosition]))
         return false;

      int markStart = m_CurrentPosition;

      while (m_CurrentPosition != m_StatementLength) {
         if (isAlpha(m_CharStatement[m_CurrentPosition]) ||
               isNumber(m_CharStatement[m_CurrentPosition]) ||
               isUnderscore(m_CharStatement[m_CurrentPosition])
            )
            m_CurrentPosition++;
         else // not a valid identifier character
            break;
      }

      // so we know what kind of node was returned
      m_Token.setStringValue(new String(m_CharStatement, markStart, m_CurrentPosition - markStart).toUpperCase());
      m_Token.setIdentifierFlag(true);

      // okay check for reserved SQL word
      Integer reservedToken = (Integer) m_KeywordTable.get(m_Token.getStringValue());
      if (reservedToken != null) {
         m_Token.setType(reservedToken.intValue());
         m_Token.setTermFlag(true);
      }
      else
         m_Token.setType(701);

      return true;
   }

   private boolean isSpecialSymbol() {
      // First look for a two character symbol
      if (m_StatementLength - m_CurrentPosition > 1)
         if (isSpecialSymbol(2)) {   // two char match
            return true;
         }

      // no two char match, see if single
      if (isSpecialSymbol(1)) {   // single char match
         // A type 520 symbol followed by a digit is handed back so that isNumeric, which runs
         // next, can read it as part of a number.
         if (m_Token.getType() == 520 && (m_CurrentPosition < m_StatementLength)) {
            if (isNumber(m_CharStatement[m_CurrentPosition])) {
               m_CurrentPosition--;   // backup before the period for char case
               return false;
            }
         }
         return true;
      }

      return false;
   }

   private boolean isSpecialSymbol(int length) {
      String key =
               new String(m_CharStatement, m_CurrentPosition, length);

      Integer token = (Integer) m_SymbolTable.get(key);
      if (token == null)   // no match
         return false;

      m_Token.setType(token.intValue());
      m_Token.setTermFlag(true);
      m_Token.setStringValue(key);

      m_CurrentPosition += length;

      return true;

   }

   private boolean isNumeric() throws dbexcpException {
      dtNumber node = dtNumber.parseNumeric(m_CharStatement, m_CurrentPosition);
      // A number that parses to SQL null is rejected here, so the other tests get a chance at the
      // text.
      if (node != null && (node.isNull())) {   // if null don't allow this for this
         node = null;
      }
      if (node != null) {
         // so we know what kind of node was returned
         m_Token.setStringValue(node.toString());
         m_Token.setType(604);
         m_Token.setLiteralFlag(true);

         m_Token.setData(node);

         m_CurrentPosition += node.getCharactersConsumedInParse();
      }

      return (node != null);
   }

   private boolean isBinaryString() throws dbexcpException {
      dtBinary node = dtBinary.parseBinary(m_CharStatement, m_CurrentPosition);
      if (node != null) {
         m_Token.setStringValue(node.toString());
         m_Token.setType(602);
         m_Token.setLiteralFlag(true);

         m_Token.setData(node);

         m_CurrentPosition += node.getCharactersConsumedInParse();
      }

      return (node != null);
   }

   private boolean isBoolean() throws dbexcpException {
      dtBoolean node = dtBoolean.parseBoolean(m_CharStatement, m_CurrentPosition);
      if (node != null && (node.isNull())) {   // if null don't allow this for this
         node = null;
      }
      if (node != null) {
         m_Token.setStringValue(node.toString());
         m_Token.setType(20);
         m_Token.setLiteralFlag(true);

         m_Token.setData(node);

         m_CurrentPosition += node.getCharactersConsumedInParse();
      }

      return (node != null);
   }

   /////////////////////////////////////////////////////////////
   //       END ALL THE TEST METHODS TO FIND TOKEN
   /////////////////////////////////////////////////////////////
   private boolean isDateTime() throws dbexcpException {
      int startAt = m_CurrentPosition;
      dtDateTime node = null;
      if (isDateTimeKeyword()) {
         // Whitespace and comments are allowed between the keyword and the value. An unbalanced
         // comment here throws.
         skipWhiteSpace();
         if (m_Token.getType() == 51)
            node = dtDateTime.parseDate(m_CharStatement, m_CurrentPosition);
         else if (m_Token.getType() == 190)
            node = dtDateTime.parseTime(m_CharStatement, m_CurrentPosition);
         else if (m_Token.getType() == 191)
            node = dtDateTime.parseTimestamp(m_CharStatement, m_CurrentPosition);
      }

      if (node != null) {
         m_Token.setStringValue(node.toString());
         m_Token.setLiteralFlag(true);
         m_Token.setData(node);
         m_CurrentPosition += node.getCharactersConsumedInParse();
      }
      else // error, reset the tokenizer
         m_CurrentPosition = startAt;

      return (node != null);
   }

   private boolean isDateTimeKeyword() {
      if (!isAlpha(m_CharStatement[m_CurrentPosition]))
         return false;

      int markStart = m_CurrentPosition;
      // Nine letters is the length of TIMESTAMP, the longest of the three keywords. Once a tenth
      // letter is taken, the method gives up without restoring the position; isDateTime restores
      // it.
      int count = 0; // only allow up to 9 characters in time, date, timestamp

      while (m_CurrentPosition != m_StatementLength) {
         if (isAlpha(m_CharStatement[m_CurrentPosition]))
            m_CurrentPosition++;
         else // not an alpha and thus done if keyword
            break;
         if (++count > 9)
            break;
      }
      if (count > 9)
         return false;

      // so we know what kind of node was returned
      m_Token.setStringValue(new String(m_CharStatement, markStart, m_CurrentPosition - markStart).toUpperCase());

      // okay check for reserved SQL word
      Integer reservedToken = (Integer) m_KeywordTable.get(m_Token.getStringValue());
      if (reservedToken == null) { // error, reset the tokenizer
         m_CurrentPosition = markStart;
         return false;
      }

      int reserved = reservedToken.intValue();
      if ((reserved != 51) &&
            (reserved != 190) &&
            (reserved != 191)) {
         // error not a time, date, timestamp keyword, reset tokenizer
         m_CurrentPosition = markStart;
         return false;
      }

      m_Token.setType(reserved);
      return true;
   }

   private boolean isAlpha(char maybeAlpha) {
      return Character.isLetter(maybeAlpha);
   }

   private boolean isNumber(char maybeNumber) {
      return Character.isDigit(maybeNumber);
   }

   private boolean isNumericOther(char c) {
      return ('.' == c || 'E' == c || '+' == c || '-' == c);
   }

   private boolean isStringType(char c) {
      return ('B' == c || 'X' == c);
   }

   private boolean isUnderscore(char maybeUnderScore) {
      return ('_' == maybeUnderScore);
   }

   /**
    * Only backslash and colon are accepted. No type is set, so the token keeps whatever type a new
    * parseToken starts with.
    */
   private boolean isOkayChars() {
      if ((m_CharStatement[m_CurrentPosition] == '\\') ||
            (m_CharStatement[m_CurrentPosition] == ':')) {
         m_Token.setStringValue(new String(m_CharStatement, m_CurrentPosition++, 1));

         // should use okay chars token but for now
         m_Token.setLiteralFlag(true);

         return true;
      }
      return false;
   }

   private void skipWhiteSpace() throws dbexcpException {
      // This is the skipping of default white space and comments
      while (m_CurrentPosition != m_StatementLength &&
            (m_CharStatement[m_CurrentPosition] >= 0) &&
            (m_CharStatement[m_CurrentPosition] <= 32))
         m_CurrentPosition++;


      // Requiring two characters left keeps the index + 1 read in range. A lone '/' at the end is
      // not a comment.
      if (m_CurrentPosition < m_StatementLength - 1)
         if ((m_CharStatement[m_CurrentPosition] == '/') &&
               (m_CharStatement[m_CurrentPosition + 1] == '*')) {
            // This is a comment
            int mark = m_CurrentPosition; // used for error message
            m_CurrentPosition += 2;      // at least 2 chars for left comment
            int level = 1;   // comment nesting depth

            while (level > 0 && m_CurrentPosition < m_StatementLength - 1) {
               if ((m_CharStatement[m_CurrentPosition] == '/') &&
                     (m_CharStatement[m_CurrentPosition + 1] == '*')) {
                  // This is a comment
                  level++;
                  m_CurrentPosition += 2;      // at least 2 chars for left comment
               }
               else if ((m_CharStatement[m_CurrentPosition] == '*') &&
                        (m_CharStatement[m_CurrentPosition + 1] == '/')) {
                  // This closes a comment
                  level--;
                  m_CurrentPosition += 2;      // at least 2 chars for right comment
               }
               else
                  m_CurrentPosition++;
            }

            if (level != 0) {
               // The error reports where the unclosed comment starts, not where the scan stopped.
               m_Token.setPosition(mark);
               error(10058); // unbalanced comments
            }

            // possible to have more than one comment or whitespace in a row
            skipWhiteSpace();
         }
   }

   private String delimitedString(char delimiterChar, int typeOfString) throws dbexcpException {
      if (m_CharStatement[m_CurrentPosition] != delimiterChar)
         return null;

      if (typeOfString == 2) {
         m_Token.setType(603);
         m_Token.setLiteralFlag(true);
      }
      else {
         m_Token.setType(701);
         m_Token.setIdentifierFlag(true);
      }

      int markStart = m_CurrentPosition + 1;

      while (true) {
         m_CurrentPosition++;
         // error always throws, so the index below is never read past the end of the statement.
         if (m_CurrentPosition == m_StatementLength)
            if (typeOfString == 1)
               error(10002);
            else
               error(10003);

         // A doubled delimiter is part of the text and does not end it. Only a single delimiter,
         // or one at the very end, closes the string.
         if (m_CharStatement[m_CurrentPosition] == delimiterChar) {
            // next char a delimiter - skip two
            if (m_CurrentPosition + 1 < m_StatementLength &&
                  m_CharStatement[m_CurrentPosition + 1] == delimiterChar) {
               m_CurrentPosition++;
            }
            else {
               m_CurrentPosition++;
               break;
            }
         }
      }

      // m_CurrentPosition is one past the closing delimiter here, so the extra -1 drops that
      // delimiter. For 'ab' at 0, markStart is 1, the closing quote is at 3, the position ends at
      // 4 and the length is 4-1-1 = 2. Doubled delimiters stay in the result; only isQuotedString
      // collapses them.
      return new String(m_CharStatement, markStart, (m_CurrentPosition - markStart) - 1);
   }

   private String checkForTwoSingleDelimiters(String h) throws dbexcpException { // for literal, not IDs
      int origlength = h.length();
      char cha[] = h.toCharArray();
      char mungead[] = h.toCharArray();// for compare beyond shift of the original

      int origPos = 0;
      int munge = 0;

      while (origPos < origlength) {
         // The text comes from delimitedString, where quotes only occur in adjacent pairs, so
         // origPos + 1 is in range whenever cha[origPos] is a quote. For it''s the result is it's,
         // with munge ending at 4.
         if (cha[origPos] == '\'' && cha[origPos + 1] == '\'') {
            // two quotes together, munge out a single and increment the check position
            mungead[munge++] = cha[origPos++]; // abandon the second/final quote at origIndex + 1
            origPos++;
         }
         else {
            mungead[munge++] = cha[origPos++];// shift everything over abandoning doubles

         }
      }
      return new String(mungead, 0, munge);

   }

   void error(int status) throws dbexcpException {
      // The token position becomes the exception's message text.
      throw new dbexcpException(status, "" + m_Token.getPosition());
   }

}
