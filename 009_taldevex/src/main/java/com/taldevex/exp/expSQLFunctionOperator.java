package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;

/**
  @exclude from documentation
**/
public abstract class expSQLFunctionOperator extends expOperator
{

/**
   @exclude from documentation
**/
protected abstract int getResultDataType();

/**
   @exclude from documentation
**/
protected abstract dtInterface generateResultData(collxnVector oCollVector) throws dbexcpException;

}
