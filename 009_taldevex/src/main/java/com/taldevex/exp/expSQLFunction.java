/*
 * Base for SQL functions whose arity, result type, precision and scale come from the entry that
 * expParser's function table holds for the subclass's getFunctionID. evaluateOperator collects the
 * operands' data in order and passes it to the subclass's generateResult. It then copies the
 * result's buffer range, precision and scale into this node's own data object rather than
 * replacing it. generateResultData builds an empty value of the result type and sets its precision
 * and scale from the table entry.
 */
package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;
import com.taldevex.tcheck.tcheckChecker;

/**
 * @exclude from documentation.
 */
public abstract class expSQLFunction extends expSQLFunctionOperator implements expISQLFunction {

   public abstract int getFunctionID();

   public int getNumberOfOperands() {
      // The arity comes from the table, not from how many operands were added.
      return (expParser.getSQLFunctionTable().lookup(getFunctionID()).getNumberArguments());
   }

   protected int getResultDataType() {
      int nSQLResultType = expParser.getSQLFunctionTable().lookup(getFunctionID()).getSQLResultType();

      // 120 means the result takes the type of the first operand
      return (nSQLResultType == 120 ? getOperand(0).getData().getSQLType() : nSQLResultType);
   }

   protected void evaluateOperator() throws dbexcpException {

      collxnVector oDataVector = new collxnVector();
      int nNumberOfOperands = getNumberOfOperands();
      for (int i = 0; i < nNumberOfOperands; i++) {
         oDataVector.addElement(getOperand(i).getData());
      }

      // Evaluate the function
      dtInterface oResultData = generateResult(oDataVector);

      // Only the buffer range, precision and scale are copied; the SQL type of this node's data is
      // left as it was.
      getData().setBufferRange(oResultData.getBufferRange());
      getData().setPrecision(oResultData.getPrecision());
      getData().setScale(oResultData.getScale());
   }

   public tcheckChecker getTypeChecker() {
      return new expSQLFunctionTypeChecker();
   }

/***
* @exclude from documentation
*/
  public String toString() {
      return "FUNCTION_"+getFunctionID() + super.toString();
    }

   abstract public dtInterface generateResult(collxnVector oSourceData) throws dbexcpException;

   protected dtInterface generateResultData(collxnVector oSourceData) throws dbexcpException {

      dtInterface oData = null;
      oData = dtBase.generateDataForSQLDataType(getResultDataType());
      setPrecisionAndScale(oSourceData, oData);
      return oData;
   }

   /**
    * When the table result type is 120, both values are copied from the first operand. Otherwise
    * an index of zero or below is a constant taken as its absolute value, so -10 gives 10, and a
    * positive index is a 1-based position in oSourceData, so 2 reads the second element. An
    * element whose data is null gives 0.
    */
   public void setPrecisionAndScale(collxnVector oSourceData, dtInterface oResultData) {
      int nPrecisionIndex, nScaleIndex;
      expTableFunction oTableFunction;

      oTableFunction = expParser.getSQLFunctionTable().lookup(getFunctionID());

      if (oTableFunction.getSQLResultType() == 120)
      {
         oResultData.setPrecision(getOperand(0).getData().getPrecision());
         oResultData.setScale(getOperand(0).getData().getScale());
         return;
      }

      nPrecisionIndex = oTableFunction.m_PrecisionIndex;
      nScaleIndex = oTableFunction.m_ScaleIndex;

      if (nPrecisionIndex <= 0) {
         oResultData.setPrecision(Math.abs(nPrecisionIndex));
      } else {
         expInterface oOp = (expInterface)oSourceData.elementAt(nPrecisionIndex - 1);
         oResultData.setPrecision(oOp.getData() == null ? 0 : oOp.getData().getPrecision());
      }

      if (nScaleIndex <= 0) {
         oResultData.setScale(Math.abs(nScaleIndex));
      } else {
         expInterface oOp = (expInterface)oSourceData.elementAt(nScaleIndex - 1);
         oResultData.setScale(oOp.getData() == null ? 0 : oOp.getData().getScale());
      }
   }
}
