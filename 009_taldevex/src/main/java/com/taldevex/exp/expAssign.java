package com.taldevex.exp;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtLob;
import com.taldevex.dt.dtNumber;
import com.taldevex.dt.dtString;
import com.taldevex.lob.lobAccess;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckElement;

import java.math.BigInteger;

/**
 * Assignment of a source expression to a target column.
 */
public class expAssign extends expBinaryOperator implements tcheckElement {

    /**
     * Operand 0 is the source and operand 1 the target. The target must be an expColumn, because
     * later steps cast it to one.
     */
    public expAssign(expInterface source, expInterface target) {
        setOperand(0, source);
        setOperand(1, target);
    }

    //column id of the target column
    public int getColumnId() {
        expInterface exp = getOperand(1);
        int colId = ((expColumn) exp).getColumnId();
        return colId;
    }

    /**
     * Checks that the source value fits into the target column and
     * sets the result data for the assignment.
     **/
    public void evaluateOperator() throws dbexcpException {
        expInterface opx1 = getOperand(0);
        expInterface opx2 = getOperand(1);

        // strings must fit the precision of the target
        if ( ( opx1.getData().getBaseType() == 2
            && opx2.getData().getBaseType() == 2) && ! opx1.getData().isNull()) {

          // A false return means the string does not fit the target's precision.
          boolean isDataInRange = ((dtString) opx1.getData()).adjustDataAndPrecisionTo((dtString) opx2.getData());
          if (!isDataInRange )
              throw new dbexcpException( 25201, opx1.getData().toString());

        }

        //check for numeric exceptions
        if (opx1.getData().getBaseType() == 1
            && opx2.getData().getBaseType() == 1
            && opx1.getData() != null && opx2.getData() != null
            && opx1.getData().isNull() == false) {

            dtNumber exprVal = (dtNumber)opx1.getData();
            dtNumber tableVal = (dtNumber)opx2.getData();

            int exprDigits, tableDigits;
            // Digits before the decimal point, as precision minus scale. For example, precision 5
            // and scale 2 give 3.
            exprDigits = exprVal.getPrecision() - exprVal.getScale();
            tableDigits = tableVal.getPrecision() - tableVal.getScale();
            if (tableVal.isExact()) {

              /* check if expr value is within the integer digits range */
              if (tableDigits == 0 && exprDigits == 1 && exprVal.intValue() == 0) {
                ; // ok - this double less than one and is actually "0." (e.g. 0.9)
              }

              else if (exprDigits > tableDigits) {
                String message = opx1.getData().toString();
                throw new dbexcpException( 25203, message);
              }

              else if (exprDigits == tableDigits) {  // don't sweat if table digits are > all digits
                // Equal digit counts can still exceed a fixed-width column type, so the range is
                // checked by column type.
                int lt = ((expColumn) opx2)
                    .getColumnRef().getRefDefColumn().getColumnType();
                switch (lt) { // something that will not fit into the table
                  // Checked against the range of a Java int.
                  case 4: {
                    double localValue = ((dtNumber) opx1.getData()).doubleValue();
                    if (  (localValue > Integer.MAX_VALUE) || (localValue < Integer.MIN_VALUE)) {
                      String message = opx1.getData().toString();
                      throw new dbexcpException( 25203, message);
                    }
                    break;
                  }
                  // Checked against the range of a Java short.
                  case 5: {
                    double localValue = ((dtNumber) opx1.getData()).doubleValue();
                    if (  (localValue > Short.MAX_VALUE) || (localValue < Short.MIN_VALUE)) {
                      String message = opx1.getData().toString();
                      throw new dbexcpException( 25203, message);
                    }
                    break;
                  }

                /*
                * values near the long bounds lose precision as a double,
                * so the range is checked with BigInteger
                */
                  case 9: {
                    double localValue = ((dtNumber) opx1.getData()).doubleValue();
                    BigInteger blocalValue = new BigInteger( ((dtNumber) opx1.getData()).toString());
                    if ( blocalValue.compareTo( new BigInteger(new Long(Long.MAX_VALUE).toString())) > 0
                      || blocalValue.compareTo( new BigInteger(new Long(Long.MIN_VALUE).toString())) < 0
                    )  {

                      String message = opx1.getData().toString();
                      throw new dbexcpException( 25203, message);
                    }
                  }
                }
              }
            } else {

              // For an inexact target, only the total precision limits the integer digits.
              if (exprDigits > tableVal.getPrecision()) {
                String message = opx1.getData().toString();
                throw new dbexcpException( 25203, message);
              }

              int lt = ((expColumn) opx2)
                  .getColumnRef().getRefDefColumn().getColumnType();
              switch (lt) {
                // Both bounds use Float.MAX_VALUE, because the float range is symmetric.
                case 7: {  // if trying to store something that won't fit into float
                  double localValue = ((dtNumber) opx1.getData()).doubleValue();
                  /*
                  * do the upper limit bound check for float storage,
                  * the signed Float max bound is 3.4028234663852886E38
                  */
                  if (  (localValue > Float.MAX_VALUE)
                      || ((localValue < -Float.MAX_VALUE))) {
                    String message = opx1.getData().toString();
                    throw new dbexcpException( 25203, message);
                  }
                  break;
                }
              }
            }
        }
        /* null cannot be assigned to a non-nullable column */
        if(((expColumn) opx2).getColumnRef().getRefDefColumn().isColumnNullable() == false && opx1.getData().isNull() == true) {
            Object[] value = new Object[1];
            value[0] = "";

            throw new dbexcpException( 25204 , value);
        }
        // A null source passes through as the source's own data object.
        if(getNullsAllowed() == true && opx1.getData().isNull()==true) {
            // the following line will take care of expInsert with null value
            setData(opx1.getData());

        } else {
            dtBase datainterface = null;
            // A base type of 7 is handled as a lob; all other types are assigned directly.
            if(opx2.getData().getBaseType() != 7) {
                int nColumnType = ((expColumn) opx2).getColumnRef().getRefDefColumn().getColumnType();
                // These are the same column types that were range-checked above. The value is
                // converted to a whole number using the column's scale.
                if(nColumnType == 4 || nColumnType == 5 || nColumnType == 9) {            
                    dtNumber dtNumberResult = dtNumber.convertToWholeNumber((dtNumber)opx1.getData(), ((expColumn) opx2).getColumnRef().getRefDefColumn().getColumnScale(), 1);               
                    setData(dtNumberResult);
                 } else
                    setData(opx1.getData());
            } else {
                // create the lob from the source data
                lobAccess  lob = new lobAccess();
                lob.createLob(((expColumn) opx2).getColumnRef().getTableRef(), opx2.getData(), opx1.getData());
                // The result is the target's own data object, now pointing at the new lob's buffer
                // range.
                datainterface = (dtLob) opx2.getData();
                datainterface.setBufferRange(lob.getBufferRange());
                setData(datainterface);
            }
        }
    }

    /**
     * returns true if the data does not fit in a page
     */
    public boolean getIndexToDataFlag() {
        return !getData().isDataFitInPage();
    }

    /**
     * A subclass returning false sends null sources through the conversion branch.
     */
    protected boolean getNullsAllowed() {
        return true;
    }

    public bufferRange getResultBuffer() {
        return getData().getBufferRange();
    }

    public expInterface getSourceOperand() {
        return getOperand(0);
    }

    public expInterface getTargetOperand() {
        return getOperand(1);
    }

    public void setSourceOperand(expInterface exp) {
        setOperand(0, exp);
    }

    public tcheckChecker getTypeChecker() {
        return new expAssignTypeChecker();
    }
}
