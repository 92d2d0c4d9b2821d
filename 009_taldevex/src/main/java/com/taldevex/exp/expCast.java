package com.taldevex.exp;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cast.castBase;
import com.taldevex.cast.castOperatorType;
import com.taldevex.cast.castTypeChecker;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtLob;
import com.taldevex.dt.dtString;
import com.taldevex.session.sessionManager;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckElement;

/**
 * expCast is the expression node for CAST
 */
public class expCast extends expUnaryOperator implements tcheckElement {

    public expCast() {
    }

    /**
     * m_Operator is set only by getCastOperator, so that must run first.
     */
    public int getDisplaySize() {
        return m_Operator.getDisplaySize();
    }

    /**
     * method getSourceLength returns the length of the 'from' expression */
    public int getSourceLength() {
        return getOperand(0).getData().getDisplaySize();
    }

    /**
     * method getSourceScale returns the scale of the 'from' expression */
    public int getSourceScale() {
        return getOperand(0).getData().getScale();
    }

    public int getTargetLength() {
        return m_TargetPrecision;
    }

    public int getTargetScale() {
        return m_TargetScale;
    }

    public int getTargetType() {
        return m_TargetType;
    }

    /**
     * The evaluateOperator method calls the cast operator's evaluate
     * method. It takes care of the null expression and setting the
     * result data.
     * @see expBase.
     */
    protected void evaluateOperator() throws com.taldevex.dbexcp.dbexcpException
    { expInterface opx1 = getOperand(0);

      // A null source skips the operator and copies the source's null buffer range.
      if (opx1.getData().isNull() == true) {
        getData().setBufferRange(opx1.getData().getBufferRange());
        return;
      }

      // Needs m_Operator from an earlier getCastOperator call.
      m_Operator.evaluateOperator();

      setData(m_Operator.getData());

      // && binds tighter than ||. The test is either a string source and result longer than the
      // target, or a lob source whose buffer is longer.
      if (  opx1.getData() instanceof dtString
        &&  getData() instanceof dtString
        &&  opx1.getData().toString().length() > getTargetLength()
        || opx1.getData() instanceof dtLob
        && (opx1.getData().getBufferRange().getLength() > getTargetLength())) {
    	  //truncated! truncate the bufferrange and also add a warning.
    	  //need to truncate the bufferRange
    	  dtInterface dataTrunc = m_Operator.getData();
    	  bufferRange trunc = dataTrunc.getBufferRange().duplicate();
    	  // For example, a 12-character value cast to length 10 keeps its first 10 characters.
    	  trunc.setLength(getTargetLength());
    	  dataTrunc.setBufferRange(trunc);
    	  setData(dataTrunc);

    	  //add the warning...
    	  String srcColName;

    	  // The warning names the source column, or the literal's text, or "<unknown>".
    	  if (opx1 instanceof com.taldevex.exp.expColumn)
    		  srcColName = ( (com.taldevex.exp.expColumn)opx1 ).getColumnName().getStringValue();
    	  else if (opx1 instanceof com.taldevex.exp.expLiteral)
    		  srcColName = opx1.toString();
    	  else
    		  srcColName = "<unknown>";

    	  dbexcpException x;
    	  // Truncation is reported as a warning, and the statement goes on with the cut value.
    	  x = new dbexcpException(1009, srcColName);

    	  //add the warning to the session
    	  sessionManager sm = sessionManager.getSessionManager();
    	  sm.getCurrentSession().addSQLStatementWarning(x);

      }
    }

    public boolean getAddedByTypeChecker() {
        return m_AddedByTypeChecker;
    }

    public void setTargetLength(int aTargetLength) {
        this.m_TargetPrecision = aTargetLength;
    }

    public void setTargetScale(int aTargetScale) {
        this.m_TargetScale = aTargetScale;
    }

    public void setAddedByTypeChecker(boolean val) {
        this.m_AddedByTypeChecker = val;
    }
    /**
     *
     * getCastOperator method returns the actual operator class that
     * needs to be used natively to implement the expression
     */
    public castBase getCastOperator() throws dbexcpException {
      // A column source uses its declared SQL type. The target length and scale are copied now, so
      // later setters reach the operator only if this is called again.
      m_Operator = castOperatorType.getCastOperator(getOperand(0) instanceof expColumn ? ((expColumn)getOperand(0)).getSQLDataType() : getOperand(0).getData().getSQLType(), m_TargetType);
      m_Operator.setSourceExpression(getOperand(0));
      m_Operator.setTargetLength(getTargetLength());
      m_Operator.setTargetScale(getTargetScale());
      return m_Operator;
    }
    /** Sets the source expression to convert from to the target sql datatype
     * with no precision or scale
     */
    public void setSourceTarget(expInterface sourceExpression, int targetType) {
        // Precision and scale are left as they are; they are 0 unless set.
        m_TargetType = targetType;
        setOperand(0, sourceExpression);
    }


    public tcheckChecker getTypeChecker() {
        return new castTypeChecker();
    }

    /**
     * -1 until setSourceTarget is called.
     */
    private int m_TargetType = -1;
    private castBase m_Operator = null;
    private int m_TargetPrecision;
    private int m_TargetScale;
    private boolean m_AddedByTypeChecker = false;
}
