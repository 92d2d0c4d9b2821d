/*
 * Writes an explain plan to PLAN_TABLE and PLAN_QUERIES as SQL text. The constructor switches
 * plan-only mode off, creates both tables when PLAN_TABLE is absent from the current schema, and
 * takes the next query number from PLAN_QUERIES. addEntry and updateEntry only queue INSERT and
 * UPDATE statements tagged with that query number, the current block and a step. Nothing reaches
 * the database until commit runs the queue, the query text row, COMMIT and SET PLANONLY ON.
 * newBlock advances the block between query blocks.
 */
package com.taldevex.optmzr;

import com.taldevex.api.apiBindParameterString;
import com.taldevex.api.apiConnection;
import com.taldevex.api.apiResultSet;
import com.taldevex.api.apiStatement;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.qexp.qexpGroupBy;
import com.taldevex.qexp.qexpOrderBy;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.set.setJoin;
import com.taldevex.syscat.syscatStatic;

/**
 * Provides an explain plan command for adding explain rows to the PLAN_TABLE
 * table.
 */
public class optmzrPlanExplain {
  private static final String PLAN_TABLE = "PLAN_TABLE";
  private static final String PLAN_QUERIES = "PLAN_QUERIES";
  private static final String SCAN = "SCAN";
  private static final String NESTED_LOOP = "NESTED LOOP JOIN";
  private static final String OUTER_JOIN = "OUTER NESTED LOOP JOIN";
  private static final String SORT = "SORT";
  private static final String DISTINCT = "DISTINCT";
  private static final String GROUP_BY = "GROUP BY";
  /**
   * Set once by the constructor; for example, a MAX(QUERY) of 7 gives 8.
   */
  private int m_QueryNumber = 0;
  private int m_QueryBlock = 0;
  private String m_SQLString;
  /**
   * Queued SQL in call order; commit runs these statements first, ahead of its own.
   */
  private collxnVector m_Commands = new collxnVector();

  public void commit() throws dbexcpException {
    // Three extra slots hold the PLAN_QUERIES insert, COMMIT and SET PLANONLY ON; for example, two
    // queued commands give an array of length 5 with the bound insert at index 2.
    String[] sql = new String[m_Commands.size() + 3];
    boolean[] bind = new boolean[sql.length];
    String[] param = new String[sql.length];

    for (int i = 0; i < m_Commands.size(); i++)
      sql[i] = (String) m_Commands.elementAt(i);

    sql[m_Commands.size()] = "INSERT INTO " + PLAN_QUERIES + " (QUERY, VALUE)" +
        " VALUES (" + m_QueryNumber + ", ? )";
    // Only the query text goes in as a bound parameter; every other slot keeps bind false and a
    // null param.
    bind[m_Commands.size()] = true;
    String aString = m_SQLString;
    // Cut to the 900 characters of the VARCHAR(900) VALUE column.
    if (m_SQLString.length() > 900)
      aString = m_SQLString.substring(0, 900);
    param[m_Commands.size()] = aString;

    sql[m_Commands.size() + 1] = "COMMIT";
    // Restores plan-only mode, which the constructor switched off.
    sql[m_Commands.size() + 2] = "SET PLANONLY ON";

    runSQL(sql, bind, param);
  }

  public void newBlock() {
    m_QueryBlock++;
  }

  /**
   * Joins the expression strings with commas into one EXPRESSIONS update for the row with this
   * query, step and block.
   */
  public void updateEntry(int step, commandWhere wexpr) throws dbexcpException {
    String sExpressions = "";
    collxnIEnumerator we = wexpr.elements();
    boolean first = true;
    while (we.hasMoreElements()) {
      expInterface expr = (expInterface) we.nextElement();
      if (first) {
        sExpressions += expr.toString();
        first = false;
      }
      else {
        sExpressions += "," + expr.toString();
      }
    }
    // sExpressions starts as an empty string, so an update is queued even when wexpr has no
    // elements.
    if (sExpressions != null) {
      // Truncated to the 900-character column before escapeLiteral doubles any quotes.
      if (sExpressions.length() > 900)
        sExpressions = sExpressions.substring(0, 900);
      String sql = "UPDATE " + PLAN_TABLE +
          " SET EXPRESSIONS = '" + escapeLiteral(sExpressions) + "' " +
          "WHERE QUERY = " + m_QueryNumber + " AND STEP = " + step +
          " AND BLOCK = " + m_QueryBlock;
      m_Commands.addElement(sql);
    }
  }

  /**
   * With grouping expressions, queues a SORT row first unless sortNotNeeded, then a GROUP BY row;
   * with none, it queues only a GROUP BY row with "(*)". For example, step 2 with a sort needed
   * writes steps 3 and 4 and returns 4.
   */
  public int addEntry(int step, qexpGroupBy groupby) throws dbexcpException {
    collxnVector groupbyList = groupby.getGroupingExprs();
    String expr;
    if (groupbyList != null && groupbyList.size() > 0) {
      expr = "(";
      collxnIEnumerator ge = groupbyList.elements();
      boolean first = true;
      while (ge.hasMoreElements()) {
        if (first) {
          expr += ge.nextElement().toString();
          first = false;
        }
        else {
          expr += "," + ge.nextElement().toString();
        }
      }
      expr += ")";
      expr = escapeLiteral(expr);
      if (!groupby.sortNotNeeded()) {
        step++;
        String command = "INSERT INTO " + PLAN_TABLE + "(QUERY, BLOCK, STEP, " +
            "OPERATION, EXPRESSIONS)" +
            " VALUES (" + m_QueryNumber + ", " + m_QueryBlock + ", " + step +
            ", " + "'" + SORT + "', " +
            "'" + expr + "')";
        m_Commands.addElement(command);
      }
    }
    else
      expr = "(*)";

    step++;
    String command = "INSERT INTO " + PLAN_TABLE + "(QUERY, BLOCK, STEP, " +
        "OPERATION, EXPRESSIONS)" +
        " VALUES (" + m_QueryNumber + ", " + m_QueryBlock + ", " + step +
        ", " + "'" + GROUP_BY + "', " + "'" + expr + "')";
    m_Commands.addElement(command);

    return step;
  }

  /**
   * Queues a SORT row unless sortNotNeeded and a DISTINCT row when getDistinct, each at the next
   * step; if neither applies, the step is returned unchanged.
   */
  public int addEntry(int step, qexpOrderBy orderby) throws dbexcpException {
    collxnVector orderbyList = orderby.getOrderByExprs();
    String expr = "(";
    collxnIEnumerator ge = orderbyList.elements();
    boolean first = true;
    while (ge.hasMoreElements()) {
      if (first) {
        expr += ge.nextElement().toString();
        first = false;
      }
      else {
        expr += "," + ge.nextElement().toString();
      }
    }
    String expr2 = escapeLiteral(expr + ")");

    if (!orderby.sortNotNeeded()) {
      step++;
      String command = "INSERT INTO " + PLAN_TABLE + "(QUERY, BLOCK, STEP, " +
          "OPERATION, EXPRESSIONS)" +
          " VALUES (" + m_QueryNumber + ", " + m_QueryBlock + ", " + step +
          ", " + "'" + SORT + "', " +
          "'" + expr2 + "')";
      m_Commands.addElement(command);
    }
    if (orderby.getDistinct()) {
      step++;
      String command = "INSERT INTO " + PLAN_TABLE + "(QUERY, BLOCK, STEP, " +
          "OPERATION, EXPRESSIONS)" +
          " VALUES (" + m_QueryNumber + ", " + m_QueryBlock + ", " + step +
          ", " + "'" + DISTINCT + "', " +
          "'" + expr2 + "')";
      m_Commands.addElement(command);
    }

    return step;
  }

  /**
   * Relabels an existing step as an outer nested loop join; the join argument is not read.
   */
  public void updateEntry(int step, setJoin join) throws dbexcpException {
    updateJoinEntry(step, OUTER_JOIN);
  }

  private void updateJoinEntry(int step, String type) throws dbexcpException {
    // A null type writes SQL NULL instead of a quoted label.
    String sql = "UPDATE " + PLAN_TABLE + " SET OPERATION = " +
        ((type == null) ? "NULL, " : "'" + type + "' ") +
        "WHERE QUERY = " + m_QueryNumber + " AND BLOCK = " + m_QueryBlock +
        " AND STEP = " + step;
    m_Commands.addElement(sql);
  }

  public optmzrPlanExplain(String sql) throws dbexcpException {
    m_SQLString = sql;
    session currentSession = sessionManager.getSessionManager().getCurrentSession();
    apiConnection con = new apiConnection(currentSession);
    // With auto-commit off, the work done here ends at the explicit COMMIT.
    con.setAutoCommit(false);
    apiStatement pstmt = con.createStatement();
    pstmt.compile("SET PLANONLY OFF");
    pstmt.execute();

    // Only PLAN_TABLE is checked, and both tables are created together.
    if (syscatStatic.getTable(currentSession.getCurrentSchemaName(), PLAN_TABLE) ==
        null) {
      String[] sql1 = {
          "CREATE TABLE " + PLAN_TABLE + " (" +
          "QUERY         INT, " +
          "BLOCK         INT, " +
          "STEP          INT ," +
          "OPERATION     VARCHAR(32), " +
          "ACCESS_METHOD VARCHAR(32), " +
          "TABLENAME     VARCHAR(128), " +
          "INDEXNAME     VARCHAR(128)," +
          "COST          DOUBLE," +
          "OUTPUTROWS    DOUBLE," +
          "EXPRESSIONS   VARCHAR(900)" + ") ",
          "CREATE TABLE " + PLAN_QUERIES + " (" +
          "QUERY       INT, " +
          "VALUE       VARCHAR(900), PRIMARY KEY (QUERY)) "};
      runSQL(sql1);
    }
    pstmt.compile("SELECT MAX(QUERY) FROM " + PLAN_QUERIES);
    pstmt.execute();
    apiResultSet prs;

    // The first row of MAX(QUERY) sets the query number, which is then incremented.
    if ( (prs = pstmt.fetchRelativeRow(1, 1)) != null) {
      collxnIEnumerator e = prs.getResultSetRowData();
      while (e.hasMoreElements()) {
        String val = e.nextElement().toString();
        if (val != null)
          m_QueryNumber = (new Integer(val)).intValue();
        m_QueryNumber++;
      }
    }
    pstmt.compile("COMMIT");
    pstmt.execute();
    pstmt.close();
  }

  private static void runSQL(String[] sql) throws dbexcpException {
    runSQL(sql, null, null);
  }

  /**
   * Increments the step: the first step is a SCAN and every later step is a NESTED LOOP JOIN. A
   * root plan uses up the step number without adding a row. Full table and index scans record the
   * correlation name, cost and output rows, and index scans also record the index name and whether
   * the scan is index-only. Any other plan gets an UNKNOWN row of nulls.
   */
  public int addEntry(int step, setJoin join,
                      optmzrITablePlan plan) throws dbexcpException {
    String operation;
    if (++step == 1) {
      operation = SCAN;
    }
    else {
      operation = NESTED_LOOP;
    }
    if (plan instanceof optmzrPlanRoot)
      return step;
    else if (plan instanceof optmzrPlanFullTable) {
      addEntry(step, operation, "TABLE SCAN",
               plan.getTable().getRefTable().getCorName().getStringValue(),
               null, new Double(plan.getCost()),
               new Double(plan.getOutputRows()), null);
    }
    else if (plan instanceof optmzrPlanIndexScan) {
      if ( ( (optmzrPlanIndexScan) plan).isIndexOnly())
        addEntry(step, operation, "INDEXONLY SCAN",
                 plan.getTable().getRefTable().getCorName().getStringValue(),
                 ( (optmzrPlanIndexScan) plan).getDefIndex().getCatalogDef().
                 getIndexName(),
                 new Double(plan.getCost()),
                 new Double(plan.getOutputRows()), null);
      else
        addEntry(step, operation, "INDEX SCAN",
                 plan.getTable().getRefTable().getCorName().getStringValue(),
                 ( (optmzrPlanIndexScan) plan).getDefIndex().getCatalogDef().
                 getIndexName(),
                 new Double(plan.getCost()),
                 new Double(plan.getOutputRows()), null);
    }
    else
      addEntry(step, operation, "UNKNOWN",
               null, null, null, null, null);

    return step;
  }

  private static void runSQL(String[] sql, boolean[] bind,
                             String[] param) throws dbexcpException {
    apiConnection con = new apiConnection(sessionManager.getSessionManager().
                                          getCurrentSession());
    con.setAutoCommit(false);
    apiStatement pstmt = con.createStatement();

    // Runs the statements in order on one new connection with auto-commit off. A bound line closes
    // the current statement and replaces it with a prepared one that has one VARCHAR parameter at
    // index 0. Later lines compile on that same statement object.
    for (int line = 0; line < sql.length; line++) {
      if (bind != null && bind[line]) {
        pstmt.close();
        pstmt = con.prepareStatement(sql[line]);
        apiBindParameterString bs = new apiBindParameterString(0,
            java.sql.Types.VARCHAR,
            param[line]);
        pstmt.bind(bs);
      }
      else {
        pstmt.compile(sql[line]);
      }
      pstmt.execute();
    }
    pstmt.close();
  }

  private void addEntry(int step, String operation, String access,
                        String table, String index, Double cost,
                        Double outRows, String expr) throws dbexcpException {
    // Builds one row. A null argument becomes SQL NULL, strings are quoted after escapeLiteral,
    // and numbers appear as Java double text, so a cost of 12.5 is written as 12.5.
    String command = "INSERT INTO " + PLAN_TABLE + " (QUERY, BLOCK, STEP, " +
        "OPERATION, ACCESS_METHOD, TABLENAME, INDEXNAME, COST, OUTPUTROWS, " +
        "EXPRESSIONS)" +
        " VALUES (" + m_QueryNumber + ", " + m_QueryBlock + ", " + step + ", " +
        ( (operation == null) ? "NULL, " : "'" + escapeLiteral(operation) + "'," ) +
        ( (access == null) ? "NULL, " : "'" + escapeLiteral(access) + "'," ) +
        ( (table == null) ? "NULL, " : "'" + escapeLiteral(table) + "'," ) +
        ( (index == null) ? "NULL, " : "'" + escapeLiteral(index) + "'," ) +
        ( (cost == null) ? "NULL, " : "" + cost.doubleValue() + "," ) +
        ( (outRows == null) ? "NULL, " : "" + outRows.doubleValue() + "," ) +
        ( (expr == null) ? "NULL) " : " '" + escapeLiteral(expr) + "')");

    m_Commands.addElement(command);
  }

  /**
   * Doubles every single quote so the value can sit inside a SQL string literal; for example, it's
   * becomes it''s.
   */
  private static String escapeLiteral(String value) {
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '\'')
        sb.append('\'');
      sb.append(c);
    }
    return sb.toString();
  }
}  // end of optmzrPlanExplain
