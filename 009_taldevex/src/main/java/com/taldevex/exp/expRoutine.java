/*
 * Represents a call to a routine that is stored as an external Java method, and runs it by
 * reflection. The parser fills the signature through addRoutine and the operands through
 * addOperand, and setRefRoutine must bind the routine definition before evaluateExpression runs.
 * Evaluation splits the external name into class and method, and loads the class. It converts each
 * evaluated operand with sqlToJavaConverter, picks the method with findMethod, invokes it, and
 * turns a function's return value back into SQL data with javaToSqlConverter. For procedures the
 * in/out argument values are kept as strings for one read through getProcedureOutParams, and
 * reentrant routines keep their target object and Method in the session cache.
 */
package com.taldevex.exp;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.def.defParameter;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defRoutineSignature;
import com.taldevex.dt.dtDateTime;
import com.taldevex.dt.dtInterface;
import com.taldevex.jdbc.jdbcConnection;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refRoutine;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.util.utilFindClass;
import com.taldevex.util.utilNetClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
* @exclude from documentation.
*  This class is used to represent a routine call.
*/
public class expRoutine extends expBase implements com.taldevex.tcheck.tcheckElement,
com.taldevex.tcheck.tcheckContainerCollection {

        /**
         * Holds the schema, routine name, specific name, routine type and parameter list as read
         * by the parser; compareRoutines matches calls only on its schema and routine name.
         */
        private defRoutineSignature		        	m_RoutineSignature;
        /**
         * The bound routine definition, which supplies the external name, parameter modes and
         * types, return type and routine id. It is null from construction until setRefRoutine, and
         * evaluateExpression needs it set.
         */
        private refRoutine			                	m_Routine;
        /**
         * Argument expressions in call order; the operand at position i is converted against the
         * i-th declared parameter.
         */
        private collxnVector                    		m_Operands = new collxnVector();
     	/**
     	 * Separator between the class part and the method part of the external name.
     	 */
     	private static String				    	m_strDelim = "::";
	    /**
	     * String forms of the in/out arguments after a procedure call, indexed like the operands,
	     * with null at every other position.
	     */
	    private String[] 			            	m_outArgs = null;
      /**
       * Set when a procedure call has filled m_outArgs with at least one in/out value, and cleared
       * by the next getProcedureOutParams, so each result is handed out once.
       */
      private boolean m_rowReturned;

/***
* @exclude from documentation.
*/
     public int getNumberOfOperands(){
            return m_Operands.size();
       }

  /***
   * @exclude from documentation
   */
        public void evaluateExpression() throws dbexcpException {

                // These stay null when a cached target is reused, because the external name is
                // then not parsed; the error messages below still print them.
                String strClass = null;
                String strMethod = null;
		        cachedRoutine oCachedRoutineObject = null;

		        try {

		        session oSession = sessionManager.getSessionManager().getCurrentSession();

                if (m_Routine.getRoutine().isReentrant())
                {
		            // Reentrant routines look up a target object and Method cached in the current
		            // session under the routine id; a hit skips class loading, method lookup and
		            // construction.
		            oCachedRoutineObject = (cachedRoutine)oSession.getCachedRoutine(m_Routine.getRoutine().getRoutineId());
		        }
		        if (oCachedRoutineObject == null)
		        {
                    String strExtName = m_Routine.getExternalName();
                    // The first "::" splits the name, so an external name pkg.Cls::run gives class
                    // pkg.Cls and method run; a name without the separator fails with 15031.
                    int nPos = strExtName.indexOf(m_strDelim);
                    if (nPos < 0)
                    {
                        Object[] oArgs = new Object[2];
                        oArgs[0] = strExtName;
                        oArgs[1] = m_strDelim;
                        throw new dbexcpException(15031, oArgs);

                    }
                    strClass = strExtName.substring(0, nPos);
                    strMethod = strExtName.substring(nPos + m_strDelim.length());
                }

                int nOps = m_Operands.size();
                Object[] aoArguments = new Object[nOps];
                Class[] aoClasses = new Class[nOps];
                Class oClass = null;
                // Marks positions whose parameter mode is 236 or 235; these arguments are passed
                // as wrapper objects and read back after the call.
                boolean[] aoInOutArgs = new boolean[nOps];
                if (oCachedRoutineObject == null)
                {
                    try {
                        // A class part that parses as a URL is loaded over the network: protocol,
                        // host and port (80 when the URL gives none) form the loader base, and the
                        // path without its leading slash is the class name. A class part that is
                        // not a URL raises MalformedURLException, which leaves oClass null so that
                        // Class.forName loads it further down.
                        URL csUrl = new URL(strClass);
                        oClass = new utilNetClassLoader(csUrl.getProtocol() + "://" + csUrl.getHost() + ":" + (csUrl.getPort() == -1 ? "80" : Integer.toString(csUrl.getPort()))).loadClass(csUrl.getFile().substring(1));
                    } catch (MalformedURLException exc) {
                    } catch (ClassNotFoundException exc) {
                        Object[] oArgs = new Object[2];
                        oArgs[0] = strMethod;
                        oArgs[1] = exc.toString();
                        throw new dbexcpException(15028,oArgs);
                    }
                }

                int nCount = 0;
                collxnIEnumerator oParams = m_Operands.elements();
                collxnIEnumerator oArguments = m_Routine.getParameterList();
                // Operands and declared parameters are walked in step, and each operand is
                // evaluated first so that its data is current before conversion.
                while (nCount < nOps) {

                  expInterface oOperand = (expInterface)oParams.nextElement();
                  defParameter oRoutineParameter = (defParameter)oArguments.nextElement();
                  oOperand.evaluate();
                  aoInOutArgs[nCount] = oRoutineParameter.getParameterMode() == 236 || oRoutineParameter.getParameterMode() == 235;

                  Object oArg = null;
                  // A null operand is passed as a Java null unless its parameter mode is 236; in
                  // that case it is still converted, so the method gets a wrapper to write into.
                  if (!oOperand.getData().isNull() || (oRoutineParameter.getParameterMode() == 236)) {
                    int nType = oRoutineParameter.getParameterDataType().getType();
                    oArg = sqlToJavaConverter(oOperand,nType, aoInOutArgs[nCount], false);
                    aoArguments[nCount] = oArg;
                        // an empty value still needs a placeholder to find the parameter class
                    if (oArg == null) {
                       nType = oRoutineParameter.getParameterDataType().getType();
                       // The second call asks for an epoch placeholder for types 91, 92 and 93,
                       // which convert an empty string to null. The placeholder only sets the
                       // lookup class, while aoArguments keeps the null.
                       oArg = sqlToJavaConverter(oOperand, nType, aoInOutArgs[nCount], true);
                    }
                  } else   aoArguments[nCount] = null;
		  // A null class marks a position whose type is unknown; the fallback search in findMethod
		  // accepts any parameter type there.
		  if (oArg == null)
		  {
		     aoClasses[nCount] = null;
		  }
		  else
		  {
		  // When utilFindClass reports the argument class as a primitive wrapper, the class it
		  // maps it to is used for the lookup, so that the exact getMethod search can match a
		  // method declared with a primitive parameter.
		  aoClasses[nCount] = utilFindClass.isPrimitiveWrapper(oArg.getClass()) ? utilFindClass.getPrimitiveClass(oArg.getClass()) : oArg.getClass();
		  }
 nCount++;
                }
                Object oObject = null;
		    Method oMethod = null;

                if (oCachedRoutineObject == null)
                {
                    if (oClass == null)
		    {
                        oClass = Class.forName(strClass);
		    }
		    oMethod = findMethod(oClass, strMethod, nOps, aoClasses);
		    // Static methods are invoked with a null target, so oObject stays null for them.
		    if (!Modifier.isStatic(oMethod.getModifiers())) {
		        /*
		         * Instance methods are called on an object constructed
		         * with the connection of the current session.
		         */
		        jdbcConnection oConn = oSession.getJDBCConnection();
			    // The constructor must be public and take, as its only parameter, the first
			    // interface implemented by the connection's class; any other shape fails with
			    // 15029.
			    Class[] oConnArgsType = {oConn.getClass().getInterfaces()[0]};
			    Object[] oConnArgs = { oConn };

			    Constructor oConstruct = null;
        		try {
     			    oConstruct = oClass.getConstructor(oConnArgsType);
     			} catch (NoSuchMethodException exc) {
        		    Object[] oArgs = new Object[1];
        		    oArgs[0] = strClass + "( Connection )";
			        throw new dbexcpException(15029,oArgs);
     		    }
			    oObject = oConstruct.newInstance(oConnArgs);
		    }
                }
                else
                {
                    oObject = oCachedRoutineObject.m_TargetClassInstance;
             	    oMethod = oCachedRoutineObject.m_MethodObject;
                }
                // The same argument objects remain in aoArguments after the call, so whatever the
                // method stores in the wrappers is read by the loop below.
                Object oData = oMethod.invoke(oObject, aoArguments);

                // Routine type 86 stores the return value, converted to the declared return type,
                // as this expression's data. Type 150 ignores the return value and collects the
                // in/out arguments instead.
                if (m_Routine.getRoutine().getRoutineType() == 86) {
                    setData(javaToSqlConverter(oData, m_Routine.getReturnDataType()));
                } else if (m_Routine.getRoutine().getRoutineType() == 150) {

			        // check if we need to get values for in/out parameters
                    m_outArgs = new String[aoArguments.length];
                    int nLength = aoArguments.length;
                    for (int i = 0; i < nLength; i++) {
                        if (aoInOutArgs[i]) {
			               m_rowReturned = true;
                           if (aoArguments[i] != null) {
                                // Byte arrays become strings through the platform default charset;
                                // other objects use toString.
                                if (aoArguments[i] instanceof byte [] ) {
                                    m_outArgs[i] = new String((byte []) aoArguments[i]);
                                }
                                else {
                                    m_outArgs[i] = aoArguments[i].toString();
                                }
			                }
                            else {
                               m_outArgs[i] = null;
			                }
			            }
                    }
                }
                // Caching happens only after a successful invoke, so a failed first call leaves
                // nothing in the session; later calls reuse the same target object.
                if ((oCachedRoutineObject == null) && (m_Routine.getRoutine().isReentrant()))
                {
                    oSession.putCachedRoutine(m_Routine.getRoutine().getRoutineId(), new cachedRoutine(oObject, oMethod));
                }
		        }
                catch (IllegalAccessException exc) {
                    Object[] oArgs = new Object[2];
                    oArgs[0] = strClass + "::" + strMethod;
                    oArgs[1] = exc.toString();
                    throw new dbexcpException(15028,oArgs);

                }
                catch (InstantiationException exc) {
                    Object[] oArgs = new Object[2];
                    oArgs[0] = strClass + "::" + strMethod;
                    oArgs[1] = exc.toString();
                    throw new dbexcpException(15028,oArgs);

                }
		catch (InvocationTargetException exc) {
                    // The method itself threw an exception, so the message reports the exception
                    // thrown inside it rather than the reflection wrapper.
                    Object[] oArgs = new Object[2];
                    oArgs[0] = strClass + "::" + strMethod;
                    oArgs[1] = exc.getTargetException().toString();
                    throw new dbexcpException(15030, oArgs);
		}
                catch (NoSuchMethodException exc) {
                    Object[] oArgs = new Object[1];
                    oArgs[0] = strClass + "::" + strMethod;
                    throw new dbexcpException(15029,oArgs);

                }
                catch (ClassNotFoundException exc) {
                    Object[] oArgs = new Object[2];
                    oArgs[0] = strClass + "::" + strMethod;
                    oArgs[1] = exc.toString();
                    throw new dbexcpException(15028,oArgs);

                }
                catch (NoSuchElementException exc) {
                    Object[] oArgs = new Object[2];
                    oArgs[0] = strClass + "::" + strMethod;
                    oArgs[1] = exc.toString();
                    throw new dbexcpException(15028,oArgs);
                }
		catch (NullPointerException exc) {
		exc.printStackTrace();
                    Object[] oArgs = new Object[2];
                    oArgs[0] = strClass + "::" + strMethod;
                    oArgs[1] = exc.toString() + "\n";
                    throw new dbexcpException(15028,oArgs);
                }
                catch (dbexcpException exc)
                {
                    // Errors already raised as dbexcpException pass through unchanged instead of
                    // being rewrapped by the generic handler below.
                    throw exc;
                }
                catch (Exception exc) {
                    exc.printStackTrace();
                    Object[] oArgs = new Object[2];
                    oArgs[0] = strClass + "::" + strMethod;
                    oArgs[1] = exc.toString() + "\n";
                    throw new dbexcpException(15028,oArgs);
                }
        }
   /***
   * @exclude from documentation.
   */
public expRoutine() throws dbexcpException{
    // The signature starts empty for addRoutine to fill, and m_Routine stays unbound until
    // setRefRoutine.
    m_RoutineSignature = new defRoutineSignature();
    m_Routine = null;
    }
   /***
   * @exclude from documentation.
   */
public boolean isConstant(){
    // Reports true for every routine call, regardless of its operands.
    return true;
}
   /***
   * @exclude from documentation.
   */
public int getOperandType(int aPosition){
             // Follows first operands down through operator nodes until it reaches a literal or a
             // column, and returns that node's data type; for an operand that is an operator over
             // a column, the column's type is returned.
             expInterface oExp = null;
	     oExp = (expInterface)m_Operands.elementAt(aPosition);
               while (true) {
                   if (oExp == null) {
                       break;
                   }
		   if ((oExp instanceof com.taldevex.exp.expLiteral) ||
                       (oExp instanceof com.taldevex.exp.expColumn))
                   {
                       break;
                   }
                   else
                   {
                      oExp = ((expOperator)oExp).getOperand(0);
                   }
               }
               return (((expBase)oExp).getDataType());
       }

/**
* @exclude from documentation
*/
public collxnIEnumerator getTypeCheckElements() {
    // Hands the operands to the type checker as the elements to check.
    return m_Operands.elements();
    }

/***
* @exclude from documentation.
*/
public collxnVector getOperands(){
    return m_Operands;
    }

/***
* @exclude from documentation.
*/
public void setRefRoutine(defRoutine oRoutine){
    // Wraps the definition in a new refRoutine; evaluateExpression reads the external name,
    // parameters, return type and routine id through it.
    m_Routine = new refRoutine(oRoutine);
    }

/***
* @exclude from documentation.
*/
public defRoutineSignature getSignature(){
    return m_RoutineSignature;
    }

  /***
   * @exclude from documentation
   */
public expInterface getOperand(int nPosition){
    return (expInterface)m_Operands.elementAt(nPosition);
    }
  /***
   * @exclude from documentation
   */
public void replaceOperand(int nPosition, expInterface oNewExp){
    m_Operands.setElementAt(oNewExp,nPosition);
    }
  /***
   * @exclude from documentation
   */
public void addOperand(expInterface oExpr){
    m_Operands.addElement(oExpr);
    }
  /***
   * @exclude from documentation
   */
public refRoutine  getRefRoutine(){
    return m_Routine;
    }
  /***
   * @exclude from documentation
   */
public tcheckChecker getTypeChecker(){
    return new expRoutineTypeChecker();
    }


/**
 * @exclude from documentation.
 */
public String[] getProcedureOutParams()
{
    // Returns the out values once: the flag is cleared here, so a second call with no procedure
    // call in between gets an empty array.
    if  (m_rowReturned == true)
    {
        m_rowReturned = false;
        return m_outArgs;
    }
    else
    {
        return new String[0];
    }
}


  /**
   * Tries the string as a SQL date, then as a time, then as a timestamp, and returns milliseconds
   * since the epoch for the first that parses; "12:30:00" fails as a date and is read as a time.
   * If all three fail, the timestamp parse error is thrown.
   */
  private long getTimeInMillis (String strValue) throws Exception {

    Date dtTemp = null;
    try {
      dtTemp = java.sql.Date.valueOf(strValue);
    }
    catch (Exception exc) {
      try {
         dtTemp = java.sql.Time.valueOf(strValue);
      }
      catch (Exception exc2) {
             try {
                  dtTemp = java.sql.Timestamp.valueOf(strValue);
             }
             catch (Exception exc3) {
                   throw exc3;
             }
        }
      }

      return (dtTemp.getTime());
  }
  /***
   * @exclude from documentation
   */
public static final boolean compareRoutines(expRoutine oRoutine1, expRoutine oRoutine2) throws dbexcpException{

        // Two calls are equal when schema and routine name match and every operand pair compares
        // equal by position; the specific name and the routine type are not compared.
        if (!oRoutine1.getSignature().getRoutineSchemaName().equals(oRoutine2.getSignature().getRoutineSchemaName()))
		{
			return false;
		}
	    if (!oRoutine1.getSignature().getRoutineName().equals(oRoutine2.getSignature().getRoutineName()))
		{
			return false;
		}

		// now compare the operands themselves

		int nOps = oRoutine1.getNumberOfOperands();
		if (nOps != oRoutine2.getNumberOfOperands())
		{
			return false;
		}

		for(int nCount = 0; nCount < nOps; nCount++ )
		{
			if (!expOperator.compareExpressions(oRoutine1.getOperand(nCount), oRoutine2.getOperand(nCount)))
			{
				return false;
			}
		}
		return true;
   }

   /**
    * With bOutArg set, the value is wrapped in the jdbcInOut wrapper for its type (raw bytes for
    * types 30 and 121) so the method can hand back a value; otherwise it becomes a plain Java
    * object. Values are taken from the string form of the operand's data, except binary types on
    * the plain path, which copy the bytes of the data's buffer range.
    */
   private Object sqlToJavaConverter(expInterface oExpr, int nType,
                                     boolean bOutArg, boolean bString) throws dbexcpException {

    Object oData = null;

    if (bOutArg) {
       switch (nType) {
         case 14 :
    		                 oData = new com.taldevex.jdbc.jdbcInOutBooleanWrapper(oExpr.getData().toString());
                             break;
         case 91 :
                          // Date, time and timestamp strings go through getTimeInMillis, and any
                          // parse failure is reported as 25015.
                          try {
                               oData = new com.taldevex.jdbc.jdbcInOutDateWrapper(new java.sql.Date((getTimeInMillis(oExpr.getData().toString()))));
		              }
            			  catch (Exception e) {
            			  throw new
                           dbexcpException(25015);
                          }
                          break;

        case 92 :
                      try {
                           oData = new
                          com.taldevex.jdbc.jdbcInOutTimeWrapper(new java.sql.Time((getTimeInMillis(oExpr.getData().toString()))));
		          }
            		  catch (Exception e) {
            			  throw new
                           dbexcpException(25015);
                      }
		              break;

        case 93 :
                     try {
                          oData = new
                          com.taldevex.jdbc.jdbcInOutTimestampWrapper(new java.sql.Timestamp((getTimeInMillis(oExpr.getData().toString()))));
            	        }
            			catch (Exception e) {
            			  throw new
                           dbexcpException(25015);
                        }
			            break;
        case 30 :
        case 121 :
        // Binary out arguments are the bytes of the data's string form, passed as a plain byte
        // array rather than a wrapper.
        oData = oExpr.getData().toString().getBytes();
		break;
	case 40 :
        case 12 :
        case 1 :
    		oData = new com.taldevex.jdbc.jdbcInOutStringWrapper(oExpr.getData().toString());
                break;
	case 3 : /* fall through */
        case 2 :
            oData = new com.taldevex.jdbc.jdbcInOutBigDecimalWrapper(oExpr.getData().toString());
    			break;
	case 4 :
    		oData = new com.taldevex.jdbc.jdbcInOutIntWrapper(oExpr.getData().toString());
    			break;
	case 5 :
    		oData = new com.taldevex.jdbc.jdbcInOutShortWrapper(oExpr.getData().toString());
                break;
	case 7 :
           	oData = new com.taldevex.jdbc.jdbcInOutFloatWrapper(oExpr.getData().toString());
                break;
	case 8 : /* fall through */
		case 6 :
	    	oData = new com.taldevex.jdbc.jdbcInOutDoubleWrapper(oExpr.getData().toString());
    			break;
	case 9 :
                   oData = new com.taldevex.jdbc.jdbcInOutLongWrapper(oExpr.getData().toString());
    			break;
	case 16  :
    		oData = new com.taldevex.jdbc.jdbcInOutBooleanWrapper(oExpr.getData().toString());
    			break;
         default :
           oData = new com.taldevex.jdbc.jdbcInOutStringWrapper(oExpr.getData().toString());
           break;
       }
       return oData;
    }

              switch (nType) {
                   case 121 :
                   case 30 :
                    {bufferRange oRange = oExpr.getData().getBufferRange();
		               // Copies exactly the bytes the range covers, from its offset for its
		               // length.
		               oData = oRange.getBuffer(oRange.getOffset(), oRange.getLength()).getDataBlock();
                    }
                    break;
   		           case 12 :
    		       case 40 :
    		       case 1 :
                            oData = oExpr.getData().toString();
    		        break;
                   case 14 :
                    	// Boolean(String) is true only for the text true, ignoring case; any other
                    	// text gives false.
                    	oData = new Boolean(oExpr.getData().toString());
    		        break;
                   case 16 :
                    	oData = new Boolean(oExpr.getData().toString());
                        break;
                   case 5 :
                    	// These constructors throw NumberFormatException on text that is not a
                    	// number; it is not caught here and reaches the generic handler in
                    	// evaluateExpression, which reports 15028.
                    	oData = new Short(oExpr.getData().toString());
                        break;
                   case 4 :
                    	oData = new Integer(oExpr.getData().toString());
    		        break;
                   case 9 :
                    	oData = new Long(oExpr.getData().toString());
                        break;
            	   case 6 : /* fall through */
	           case 8 :
                    oData = new Double(oExpr.getData().toString());
		        break;
                   case 7 :
                    	oData = new Float(oExpr.getData().toString());
		        break;
                   case 3 : /* fall through */
                   case 2 :
                        oData = new BigDecimal(oExpr.getData().toString());
    			break;
                      case 91 :
                     // bString asks only for a typed placeholder: the epoch value lets
                     // evaluateExpression derive the parameter class for an empty date.
                     if (bString) {
                          oData = new java.sql.Date(0);
                          break;
                      }
                     try {
                              String strDate = oExpr.getData().toString();
                              // An empty string converts to null, which makes evaluateExpression
                              // call again with bString set.
                              if (strDate == null || strDate.equals("")) {
                                   oData = null;
                              }
                              else {
		                          oData = new java.sql.Date(getTimeInMillis(strDate));
                             }
            		  }
            		  catch (Exception e) {
            			  throw new
                           dbexcpException(25015);
                          }
                        break;
                   case 92 :
                      if (bString) {
                          oData = new java.sql.Time(0);
                          break;
                      }
                      try {
                              String strTime = oExpr.getData().toString();
                              if (strTime == null || strTime.equals("")) {
                                   oData = null;
                              }
                              else {
		                         oData = new java.sql.Time((getTimeInMillis(strTime)));
		              }
            		  }
            		  catch (Exception e) {
            			  throw new
                           dbexcpException(25015);
                      }
		      break;
                   case 93 :
                      if (bString) {
                          oData = new java.sql.Timestamp(0);
                          break;
                      }
                      try {
                              String strDate = oExpr.getData().toString();
                              if (strDate == null || strDate.equals("")) {
                                   oData = null;
                              }
                              else {
			          oData = new java.sql.Timestamp((getTimeInMillis(strDate)));
                              }
            		  }
            		  catch (Exception e) {
            			  throw new
                           dbexcpException(25015);
                        }
	            	   break;
                   default :
                         oData = oExpr.getData().toString();
                        break;
	}
    return oData;
  }

   /***
   * @exclude from documentation
   */
  public void addRoutine(parseToken oToken, parseToken oToken2, int nRoutineType,collxnVector oRoutineParameters) throws dbexcpException{
    // Records the schema name, routine name, routine type and parameter list from the parsed
    // tokens; the overload below also records a specific name.
    m_RoutineSignature.setRoutineSchemaName(oToken.getStringValue());
    m_RoutineSignature.setRoutineName(oToken2.getStringValue());
    m_RoutineSignature.setRoutineType(nRoutineType);
    m_RoutineSignature.setParameterList(oRoutineParameters);
  }

   /**
    * The declared return type picks the SQL value class. For types 91, 92 and 93 a dtDateTime is
    * built from whichever java.sql Date, Time or Timestamp object the method returned, and any
    * other object leaves an empty dtDateTime.
    */
   private dtInterface javaToSqlConverter(Object oData, defDataType oType)
   throws dbexcpException {

       dtInterface oDataColumn = null;
       switch(oType.getType()) {
	case 16  :
                    oDataColumn = new com.taldevex.dt.dtBoolean(oData == null ? null : oData.toString());
			break;
	case 91 :
			oDataColumn = new com.taldevex.dt.dtDateTime();
                        if (oData instanceof java.sql.Date) {
       // getYear counts from 1900 and getMonth from 0, so adding 1900 and 1 gives the calendar
       // year and a 1-based month; the time fields are set to zero.
       int nYear =	      ((java.sql.Date)oData).getYear() + 1900;
      	int nMonth =	      ((java.sql.Date)oData).getMonth() + 1;
	int nDay =	      ((java.sql.Date)oData).getDate();
	oDataColumn = new dtDateTime(nYear,nMonth,nDay, 0,0,0,0);
                        }
                        else if (oData instanceof Time) {
       int nHour =	      ((Time)oData).getHours();
      	int nMinute =	      ((Time)oData).getMinutes();
	int nSeconds =	      ((Time)oData).getSeconds();

                // A Time has no date part, so year, month and day are passed as zero.
                oDataColumn = new dtDateTime(0,0,0, nHour,nMinute,nSeconds,0);
                        }
                        else if (oData instanceof java.sql.Timestamp) {
       int nYear =	      ((java.sql.Timestamp)oData).getYear()+1900;
      	int nMonth =	      ((java.sql.Timestamp)oData).getMonth()+1;
	int nDay =	      ((java.sql.Timestamp)oData).getDate();
       int nHour =	      ((Timestamp)oData).getHours();
      	int nMinute =	      ((Timestamp)oData).getMinutes();
	int nSeconds =	      ((Timestamp)oData).getSeconds();
                // Fractional seconds are dropped, because the last field is passed as zero.
                oDataColumn = new dtDateTime(nYear,nMonth,nDay, nHour,nMinute,nSeconds,0);
                        }
			break;
        case 92 :
			oDataColumn = new com.taldevex.dt.dtDateTime();
                        if (oData instanceof java.sql.Date) {
       int nYear =	      ((java.sql.Date)oData).getYear() + 1900;
      int nMonth =	      ((java.sql.Date)oData).getMonth() + 1;
	int nDay =	      ((java.sql.Date)oData).getDate();
	oDataColumn = new com.taldevex.dt.dtDateTime(nYear,nMonth,nDay, 0,0,0,0);
                        }
                        else if (oData instanceof java.sql.Time) {
       int nHour =	      ((java.sql.Time)oData).getHours();
      	int nMinute =	      ((java.sql.Time)oData).getMinutes();
	int nSeconds =	      ((java.sql.Time)oData).getSeconds();
                oDataColumn = new com.taldevex.dt.dtDateTime(0,0,0,
                nHour, nMinute, nSeconds,0);
                        }
			else if (oData instanceof java.sql.Timestamp) {
       int nYear =	      ((java.sql.Timestamp)oData).getYear()+1900;
      	int nMonth =	      ((java.sql.Timestamp)oData).getMonth()+1;
	int nDay =	      ((java.sql.Timestamp)oData).getDate();
       int nHour =	      ((Timestamp)oData).getHours();
      	int nMinute =	      ((Timestamp)oData).getMinutes();
	int nSeconds =	      ((Timestamp)oData).getSeconds();
                oDataColumn = new com.taldevex.dt.dtDateTime(nYear,nMonth,
		nDay, nHour, nMinute, nSeconds,0);
                        }
			break;
        case 93  :
			oDataColumn = new com.taldevex.dt.dtDateTime();
                        if (oData instanceof java.sql.Date) {
       int nYear =	      ((java.sql.Date)oData).getYear() + 1900;
      int nMonth =	      ((java.sql.Date)oData).getMonth() + 1;
	int nDay =	      ((java.sql.Date)oData).getDate();
	oDataColumn = new com.taldevex.dt.dtDateTime(nYear,nMonth,nDay, 0,0,0,0);
                        }
                        else if (oData instanceof java.sql.Time) {
       int nHour =	      ((java.sql.Time)oData).getHours();
      	int nMinute =	      ((java.sql.Time)oData).getMinutes();
	int nSeconds =	      ((java.sql.Time)oData).getSeconds();
                oDataColumn = new com.taldevex.dt.dtDateTime(0,0,0,nHour,nMinute,nSeconds,0);
                        }
			else if (oData instanceof java.sql.Timestamp) {
       int nYear =	      ((java.sql.Timestamp)oData).getYear()+1900;
      	int nMonth =	      ((java.sql.Timestamp)oData).getMonth()+1;
	int nDay =	      ((java.sql.Timestamp)oData).getDate();
       int nHour =	      ((Timestamp)oData).getHours();
      	int nMinute =	      ((Timestamp)oData).getMinutes();
	int nSeconds =	      ((Timestamp)oData).getSeconds();
                oDataColumn = new com.taldevex.dt.dtDateTime(nYear,nMonth,nDay, nHour,nMinute,nSeconds,0);
                        }
			break;
	case 3 :
	case 2 :
    	case 4 :
	case 9 :
        case 5 :
	case 7 :
	case 6 :
        case 8 :
                       // Numeric results are rebuilt from the object's string form; a null result
                       // gives a dtNumber made from null.
                       oDataColumn = new com.taldevex.dt.dtNumber(oData == null ? null : oData.toString());
			break;
	case 12 :
	case 1 :
                       oDataColumn = new com.taldevex.dt.dtString(oData == null ? null : oData.toString());
			break;
      default  :
                oDataColumn = new com.taldevex.dt.dtString(oData == null ? null : oData.toString());
                break;
	}
      // A null result gets the declared SQL type set explicitly, so the null value still carries
      // its type.
      if (oData == null)
      {
        oDataColumn.setSQLType(oType.getType());
      }
      return oDataColumn;
   }


  /***
   * @exclude from documentation
   */
  public void addRoutine(parseToken oToken, parseToken oToken2, parseToken oToken3, int nRoutineType,
                         collxnVector oRoutineParameters) throws dbexcpException {
    m_RoutineSignature.setRoutineSchemaName(oToken.getStringValue());
    m_RoutineSignature.setRoutineName(oToken2.getStringValue());
    m_RoutineSignature.setRoutineSpecifcName(oToken3.getStringValue());
    m_RoutineSignature.setRoutineType(nRoutineType);
    m_RoutineSignature.setParameterList(oRoutineParameters);
  }

  /**
   * Tries an exact public lookup first; if that fails, it collects the public methods with the
   * same name and argument count. A single such candidate is returned without checking its
   * parameter types. With several, the first whose parameters each accept the argument class, or
   * are a wrapper whose primitive is that class, is chosen. A null argument class matches any
   * parameter, and when nothing fits the original NoSuchMethodException is thrown.
   */
  Method findMethod(Class oClass, String strName, int nArgs, Class[] oArgsClasses)
      throws NoSuchMethodException {
    try {
    	return (oClass.getMethod(strName, oArgsClasses));
    } catch (NoSuchMethodException exc) {
    	// getMethods returns methods in no particular order, so which one wins among several
    	// fitting overloads is not fixed.
    	Method[] oList = oClass.getMethods();
	Vector oVector = new Vector();
        for (int i = 0; i < oList.length; i++) {
            if (oList[i].getName().equals(strName)) {
            	if (oList[i].getParameterTypes().length == nArgs) {
		    oVector.addElement(oList[i]);
		}
            }
        }
	if (oVector.size() == 0)  throw exc;
	else if (oVector.size() == 1)  return (Method)oVector.elementAt(0);
	else if (oVector.size() > 1) {
		Enumeration oEnum = oVector.elements();
		while (oEnum.hasMoreElements()) {
			Method oMethod = (Method)oEnum.nextElement();
			Class[] oArguments = oMethod.getParameterTypes();
			int count = 0;
			// the first candidate whose parameters all accept the argument classes wins
			boolean bMatch = true;
			while (count < nArgs) {
				Class oArgClass = oArgsClasses[count];
				// With argument classes {int} and a candidate declared run(Integer),
				// isAssignableFrom fails, but the wrapper check matches when utilFindClass maps
				// Integer to int.
				if (oArgClass != null && !oArguments[count].isAssignableFrom(oArgClass)
				    && !(utilFindClass.isPrimitiveWrapper(oArguments[count]) && utilFindClass.getPrimitiveClass(oArguments[count]) == oArgClass))
					bMatch = false;
				count++;
			}
			if (bMatch)
				return oMethod;
		}		
        }
	throw exc;
   } 
 }
}
