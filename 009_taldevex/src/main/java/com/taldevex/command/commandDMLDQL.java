package com.taldevex.command;

import com.taldevex.api.apiBindParameter;
import com.taldevex.api.apiBindParameterInputStream;
import com.taldevex.api.apiBindParameterInteger;
import com.taldevex.api.apiBindParameterReader;
import com.taldevex.api.apiBindParameterString;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBinary;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtLob;
import com.taldevex.dt.dtNumber;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expMarker;
import com.taldevex.optmzr.optmzrIQueryBlockContainer;
import com.taldevex.qexp.qexpInterface;
import com.taldevex.tcheck.tcheckContainerArray;

/**
 * Class to handle common DML and DQL methods
 *
 */
public abstract class commandDMLDQL extends commandBase
  implements tcheckContainerArray, optmzrIQueryBlockContainer {

  private qexpInterface m_QueryExp;

  /**
   * Default for commands without a result set.
   */
  public int getResultSetCount() throws dbexcpException {
    return 0;
  }

  /**
   * Release resources used by the execution plan.
   */
  public void releaseResources() throws dbexcpException {
    // Requires setQueryExp to have been called with a non-null expression.
    m_QueryExp.releaseResources();
  }

  /* Raise bind error if the two counts differ.
   * 
   */
  private void bindError(int a, int b) throws dbexcpException {
    // Equal counts pass silently. Otherwise error 25004 carries both counts as strings; a=3, b=2
    // gives "3" and "2".
    if (a != b) {
      Object[] param = new Object[2];
      param[0] = Integer.toString(a);
      param[1] = Integer.toString(b);
      throw new dbexcpException(25004, param);
    }
  }

  public void bind(apiBindParameter[] bindParam) throws dbexcpException {
    collxnVector markerList = getMarkerList();
    int paramSize = bindParam.length;
    int markerListSize = getMarkerListSize();

    // Check if there is bind parameter miss-match
    if(markerListSize != paramSize) bindError(markerListSize, paramSize);

    // Reached with no markers only when the parameter array is empty, since the size check above
    // rejects anything else.
    if(markerList == null) {
      return;
    }

    // Find out the actual number of params bound for this markerVector.
    collxnIEnumerator markers = markerList.elements();
    // bindParam[i] pairs with the i-th marker in the order addMarker added them.
    int actualParamBound = 0;   // This is the index used for bindParam[].
    int paramBound = 0;
    while (markers.hasMoreElements()) {
      expMarker marker = (expMarker) markers.nextElement();
      boolean bindValueInit = marker.getBindValueInitFlag();
      // Get the user bind parameter.
      apiBindParameter b = bindParam[actualParamBound];
      actualParamBound++;

      // A null entry keeps the marker's earlier value. It counts only if the marker was bound
      // before. Example: 3 markers with the second parameter null and never bound gives paramBound
      // 2 and a mismatch error.
      if(b == null) {
        // If it is already bound to a value, its ok.
        if(bindValueInit) paramBound++;
      }
      else {
        // Create the dtInterface corresponding to SQL Type
        dtInterface dataData;
        // The parameter type picks the value class. Each type yields an SQL-null value of that
        // class when the parameter holds no data.
        switch (b.getBindParameterType()) {
          case 2:
            if(b.getData() == null) {
              // Create an empty LOB
              dataData = new dtLob();
              dataData.setNull(true);
            }
            else {
              apiBindParameterInputStream sp = (apiBindParameterInputStream) b;
              dataData = new dtLob(sp.getInputStreamData(), sp.getLength());
            }
            break;

          case 4:
            if(b.getData() == null) {
              dataData = new dtNumber();
              dataData.setNull(true);
            }
            else {
              dataData = new dtNumber(((apiBindParameterInteger) b).getIntData());
            }
            break;

          case 1:
            if(b.getData() == null) {
              dataData = new dtString();
              dataData.setNull(true);
            }
            else {
              dataData = new dtString(((apiBindParameterString) b).getStringData());
            }
            break;

          case 3:
            if(b.getData() == null) {
              dataData = new dtBinary();
              dataData.setNull(true);
            }
            else {
              dataData = new dtBinary((byte [])b.getData(), b.getLength());
            }
            break;

          case 5:
            if(b.getData() == null) {
              // Create an empty CLOB
              dataData = new dtLob();
              dataData.setNull(true);
            }
            else {
              apiBindParameterReader rp = (apiBindParameterReader) b;
              dataData = new dtLob(rp.getReaderData(), rp.getLength());
            }
            break;

          default:
            dataData = null;
            break;
        }
        // The SQL type always comes from the bind parameter, whichever value class was chosen.
        dataData.setSQLType(b.getDataType());
        marker.setData(dataData);
        // Marks the marker as bound, so later binds may pass null for it and keep this value.
        marker.setBindValueInitFlag(true);

        paramBound++;
      }
    }

    // Check if there is bind parameter miss-match
    if(paramBound != markerListSize) bindError(paramSize, paramBound);
  }

  /** Describe is not supported here; always returns null.
   *
   */
  public collxnIEnumerator describe(int rowCount)
    throws dbexcpException {
    return null;
  }

  /** Fetch is not supported here; always returns null.
   *
   */
  public collxnIEnumerator fetch(int rowsToFetch, int sessionId)
    throws dbexcpException {
    return null;
  }

  /**
   * Get the query expression used by the command, null if the command doesn't have one
   */
  public qexpInterface getQueryExp() {
    return m_QueryExp;
  }

  public void setQueryExp(qexpInterface qexp) {
    m_QueryExp = qexp;
  }

  /**
   * Return type check array, null if the command doesn't generate a type check array
   */
  abstract public Object [] getTypeCheckArray();

}
