/*
 * Aligns the column types of a query top that has more than one query block. For each output
 * position, it collects that position's expression from every block and derives one common data
 * type. It then wraps each expression in a cast to that type and writes the cast back into its
 * block. A top with zero or one block is left unchanged.
 */
package com.taldevex.qexp;

import com.taldevex.cast.castBase;
import com.taldevex.cast.castOperatorType;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expCast;
import com.taldevex.exp.expMarker;
import com.taldevex.exp.expNull;
import com.taldevex.sql.sqlFamilyType;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckElement;

public class qexpQueryTopTypeChecker implements tcheckChecker {
  private void typeCheckExpressionIndex(qexpQueryTop queryTop, int i)
    throws dbexcpException
  {
    int size = queryTop.getQueryBlockCount();
    collxnVector elements = new collxnVector(size);
    for (int j = 0; j < size; j++)
    {
      // Every block must have an expression at index i, because the count comes from the current
      // block only.
      elements.addElement(queryTop.getQueryBlockAt(j).getExpressionAt(i));
    }
    dtInterface data = getDataType(elements);
    for (int j = 0; j < size; j++)
    {
      expCast exp;
      expBase addToTypeCheckedVec =
        (expBase) queryTop.getQueryBlockAt(j).getExpressionAt(i);

      // Markers get a cast operator from castOperatorType with an explicit result data type; all
      // other expressions get a plain expCast.
      if (addToTypeCheckedVec instanceof expMarker)
      {
        //if necessary, hook up the resultDataType from data

        exp = castOperatorType.getCastOperator
        	(120, data.getSQLType() );
       ((castBase)exp).
        	setSourceExpression (addToTypeCheckedVec);

        defDataType defdType = new defDataType ();
        defdType.setType (data.getSQLType () );
        ((castBase)exp).setResultDataType(defdType);
      }
      else
        exp = new expCast ();

      exp.setAddedByTypeChecker(true);
      exp.setSourceTarget(addToTypeCheckedVec, data.getSQLType());
      exp.setData(data);
      exp.setTargetLength(data.getPrecision ());
      exp.setTargetScale (data.getScale ());
      // The cast carries the replaced expression's correlation name, so the column keeps that
      // name.
      exp.setCorrelationName (addToTypeCheckedVec.getCorrNameToken());

      queryTop.getQueryBlockAt(j).setExpressionAt(exp, i);

      // Casts that are themselves tcheckElements are type-checked immediately after replacement.
      if(exp instanceof tcheckElement)
        ((tcheckElement)exp).getTypeChecker ().typeCheck(exp);
    }
  }
  public void typeCheck(Object object)
    throws dbexcpException
  {
    qexpQueryTop queryTop = (qexpQueryTop) object;

    if (queryTop.getQueryBlockCount() <= 1)
      return;

    int exprCount = queryTop.getElementCount ();

    for (int i = 0; i < exprCount; i++)
    {
      typeCheckExpressionIndex(queryTop, i);
    }
  }
  private dtInterface getDataType(collxnVector elements)
    throws dbexcpException
  {
    // A family of 0 means no typed element has been seen yet.
    int family = 0;
    dtInterface dataType = null;
    dtBase tmpDtBase = null;
    for(int index=0;index < elements.size(); index++)
    {
      expBase tmpExpBase = (expBase)elements.elementAt(index);
      tmpDtBase = (dtBase)tmpExpBase.getData();
      // Untyped and NULL expressions do not affect the result type.
      if(tmpDtBase == null ||
	      (tmpExpBase instanceof expNull) )
       	continue;
      if(family == 0)
      {
        family      = sqlFamilyType.getFamily(tmpDtBase.getSQLType ());
        dataType    = dtBase.generateDataForSQLDataType(
	        	tmpDtBase.getSQLType(),
        		tmpDtBase.getPrecision(),
        		tmpDtBase.getScale());
      }
      else
      {
        if(family !=
        	sqlFamilyType.getFamily(tmpDtBase.getSQLType ()))
       	{
	          // All typed expressions at one position must belong to the same SQL family.
	          throw new dbexcpException(15035);
        }
        // Integer digits and scale are widened separately. Example: precisions 5 and 8 with scales 2
        // and 0 give precision 10, scale 2.
        int intDigits = Math.max(tmpDtBase.getPrecision() - tmpDtBase.getScale(),
        	dataType.getPrecision() - dataType.getScale());
        int newScale = Math.max(tmpDtBase.getScale(), dataType.getScale());
        // Another example: precision 7 and scale 3, then precision 6 and scale 1, give intDigits
        // max(5,4)=5 and newScale 3. Since 8 > 7, precision becomes 8 and scale stays 3. Precision
        // and scale only ever grow.
        if(intDigits + newScale > dataType.getPrecision())
        	dataType.setPrecision(intDigits + newScale);
        if(tmpDtBase.getScale() > dataType.getScale())
        	dataType.setScale(tmpDtBase.getScale());
      }
    }
    // This is reached when every element is untyped or NULL. tmpDtBase then holds the last
    // element's data, so length is 64 when that data was null, and 0 when the last element was an
    // expNull with data.
    if(family == 0)
    {
      int length = 0;
      if(tmpDtBase == null)
        length = 64;
      // SQL type 12 (VARCHAR)
      dataType = dtBase.generateDataForSQLDataType(12,length,0);
    }
    return dataType;
  }
}
