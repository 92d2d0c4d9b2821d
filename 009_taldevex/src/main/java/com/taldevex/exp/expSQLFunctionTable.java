/*
 * Builds a registry of SQL scalar and aggregate functions keyed by integer function ID. Each entry
 * is an expTableFunction holding the argument count, precision and scale indexes and result SQL
 * type. The constructor registers every function with a null factory through addGenericFunction.
 * On the first request for an entry, lookup attaches the matching factory through newFactory, so
 * factories are created only for functions that are actually looked up. Entries are shared and
 * changed in place, so a factory set once serves all later lookups of that ID.
 */
package com.taldevex.exp;

import com.taldevex.collxn.collxnIntToObjHashtable;

public class expSQLFunctionTable  {

    /**
     * Maps each function ID to its expTableFunction entry. It is filled by the constructor and
     * read by lookup and getTable.
     */
    private collxnIntToObjHashtable m_TableFunctions;

    public expSQLFunctionTable() {
        // The 31 add calls that follow fill this table. Their order does not matter for lookups,
        // because each entry is stored under its own distinct ID.
        m_TableFunctions = new collxnIntToObjHashtable(40);
        addLowerFunction();
        addUpperFunction();
        addTrimFunction();
        addAbsFunction();
        addSubstringFunction();
        addConcatFunction();
        addExtractDatetimeFunction();
        addPositionFunction();
        addCharLengthFunction();
        addOctetLengthFunction();
        addCurrentDateFunction();
        addSysDateFunction();
        addCurrentTimeFunction();
        addSysTimeFunction();
        addCurrentTimestampFunction();
        addSysTimestampFunction();
        addCurrentUserFunction();
        addCurrentDatabaseFunction();
        addCurrentPathFunction();
        addCurrentSchemaFunction();
        addCurrentSessionFunction();
        addCurrentLSNFunction();
        addLengthFunction();
        addSqrtFunction();
        addLocateFunction();
        addModFunction();
        addCountFunction();
        addMinFunction();
        addMaxFunction();
        addSumFunction();
        addAvgFunction();
    }

    /**
     * Every add method passes a null factory, which lookup attaches later. ABS takes one argument
     * and passes 1 as both precision and scale index, as LOWER, UPPER and SQRT do.
     */
    public void addAbsFunction() {
        addGenericFunction(
            1, 
            null, 
            1,
            1,
            1,
            java.sql.Types.DECIMAL);
    }

    /**
     * AVG, like MAX, MIN and SUM, passes 120 as the result type instead of a java.sql.Types
     * constant. It also passes a precision index of -38 with a scale index of 0.
     */
    public void addAvgFunction() {
        addGenericFunction(
            14,
            null,
            1,
            -38,
            0,
            120);
    }

    public void addCharLengthFunction() {
        addGenericFunction(
            29,
            null,
            1,
            -38,
            0,
            java.sql.Types.INTEGER);
    }

    /**
     * CONCAT is the only entry with a negative ID and takes two arguments. newFactory matches it
     * with case -506.
     */
    public void addConcatFunction() {
        addGenericFunction(
            -506,
            null,
            2,
            1,
            1,
            java.sql.Types.CHAR);
    }

    public void addCountFunction() {
        addGenericFunction(
            40, null,
            1,
            -38,
            0,
            java.sql.Types.INTEGER);
    }

    /**
     * The CURRENT_* and SYS* entries all register zero arguments. The VARCHAR ones share precision
     * index -30.
     */
    public void addCurrentDatabaseFunction() {
        addGenericFunction(
            243, 
            null, 
            0,
            -30,
            0,
            java.sql.Types.VARCHAR);
    }

    public void addCurrentDateFunction() {
        addGenericFunction(
            45, 
            null, 
            0,
            -6,
            0,
            java.sql.Types.DATE);
    }

    /**
     * newFactory resolves ID 264 to expCurrentTxnStartBookmarkFactory.
     */
    public void addCurrentLSNFunction() {
        addGenericFunction(
            264, 
            null, 
            0,
            -30,
            0,
            java.sql.Types.VARCHAR);
    }

    public void addCurrentPathFunction() {
        addGenericFunction(
            46, 
            null, 
            0,
            -30,
            0,
            java.sql.Types.VARCHAR);
    }

    public void addCurrentSchemaFunction() {
        addGenericFunction(
            244, 
            null, 
            0,
            -30,
            0,
            java.sql.Types.VARCHAR);
    }

    public void addCurrentSessionFunction() {
        addGenericFunction(
            245, 
            null, 
            0,
            -30,
            0,
            java.sql.Types.VARCHAR);
    }

    public void addCurrentTimeFunction() {
        addGenericFunction(
            47, 
            null, 
            0,
            -7,
            0,
            java.sql.Types.TIME);
    }

    public void addCurrentTimestampFunction() {
        addGenericFunction(
            48, 
            null, 
            0,
            -13,
            0,
            java.sql.Types.TIMESTAMP);
    }

    public void addCurrentUserFunction() {
        addGenericFunction(
            49, 
            null, 
            0,
            -30,
            0,
            java.sql.Types.VARCHAR);
    }

    /**
     * Two arguments with an INTEGER result; POSITION and MOD are registered the same way.
     */
    public void addExtractDatetimeFunction() {
        addGenericFunction(
            76,
            null,
            2,
            -38,
            0,
            java.sql.Types.INTEGER);
    }

    public void addLengthFunction() {
        addGenericFunction(
            281,
            null,
            1,
            -38,
            0,
            java.sql.Types.INTEGER);
    }

    /**
     * LOCATE and SUBSTRING are the only three-argument entries.
     */
    public void addLocateFunction() {
        addGenericFunction(
            284,
            null,
            3,
            -38,
            0,
            java.sql.Types.INTEGER);
    }

    public void addLowerFunction() {
        addGenericFunction(
            222, 
            null, 
            1,
            1,
            1,
            java.sql.Types.CHAR);
    }

    public void addMaxFunction() {

        addGenericFunction(
            117, 
            null, 
            1,
            -38,
            0,
            120);
    }

    public void addMinFunction() {
        addGenericFunction(
            118, 
            null, 
            1,
            -38,
            0,
            120);
    }

    /**
     * Here 120 is a function ID, while the aggregates pass 120 as a result type. The two uses sit
     * in different parameters and do not interact in this class.
     */
    public void addModFunction() {
        addGenericFunction(
            120,
            null,
            2,
            -38,
            0,
            java.sql.Types.INTEGER);
    }

    public void addOctetLengthFunction() {
        addGenericFunction(
            130,
            null,
            1,
            -38,
            0,
            java.sql.Types.INTEGER);
    }

    public void addPositionFunction() {
        addGenericFunction(
            144,
            null,
            2,
            -38,
            0,
            java.sql.Types.INTEGER);
    }

    public void addSqrtFunction() {
        addGenericFunction(
            285,
            null,
            1,
            1,
            1,
            java.sql.Types.FLOAT);
    }

    public void addSubstringFunction() {
        addGenericFunction(
            185, 
            null, 
            3,
            1,
            1,
            java.sql.Types.CHAR);
    }

    public void addSumFunction() {
        addGenericFunction(
            186,
            null,
            1,
            -38,
            0,
            120);
    }

    /**
     * newFactory gives this entry (ID 254) the same factory class as CURRENT_DATE (ID 45). SYSTIME
     * and SYSTIMESTAMP likewise share classes with their CURRENT_ counterparts.
     */
    public void addSysDateFunction() {
        addGenericFunction(
            254, 
            null, 
            0,
            -6,
            0,
            java.sql.Types.DATE);
    }

    public void addSysTimeFunction() {
        addGenericFunction(
            255, 
            null, 
            0,
            -7,
            0,
            java.sql.Types.TIME);
    }

    public void addSysTimestampFunction() {
        addGenericFunction(
            256, 
            null, 
            0,
            -13,
            0,
            java.sql.Types.TIMESTAMP);
            
    }

    /**
     * TRIM takes two arguments and is the only entry that uses 2 for both precision and scale
     * indexes.
     */
    public void addTrimFunction() {
        addGenericFunction(
            198, 
            null, 
            2,
            2,
            2,
            java.sql.Types.CHAR);
    }

    public void addUpperFunction() {
         addGenericFunction(
            221, 
            null, 
            1,
            1,
            1,
            java.sql.Types.CHAR);
    }

    /**
     * Returns the live table, not a copy, so entries changed through it, and factories set later
     * by lookup, are visible to every holder.
     */
    public collxnIntToObjHashtable getTable() {
        return m_TableFunctions;
    }

    /**
     * This method is public, so other code can register further functions after construction. A
     * new ID also needs a case in newFactory, or lookup leaves its factory null. What happens for
     * an ID already present is decided by collxnIntToObjHashtable.put.
     */
    public void addGenericFunction(int functionID, expISQLFunctionFactory factory,
                                   int numberArgs, int precisionIndex, int scaleIndex, int sqlResultType) {

        expTableFunction function = new expTableFunction(
            functionID, factory, numberArgs, precisionIndex, scaleIndex, sqlResultType);
        m_TableFunctions.put(functionID, function);
    }

    /**
     * Expects functionID to be registered. Example: the first lookup(185) finds the SUBSTRING
     * entry with a null factory, newFactory stores an expSubstringFactory on it, and the entry is
     * returned. A second lookup(185) sees the factory already set and returns the same entry
     * unchanged.
     */
    public expTableFunction lookup(int functionID) {
        expTableFunction function =
            (expTableFunction)m_TableFunctions.get(functionID);
        // The null test means a factory is created only once per entry. A function whose factory
        // stays null re-enters newFactory on every lookup.
        if (function.getFactory() == null) {
            newFactory(function);
        }
        return function;
    }

    /**
     * Chooses the factory class by function ID and stores it on the entry itself. Every ID
     * registered in the constructor has a case here. Several IDs share a class; for example, 48
     * and 256 both get expCurrentTimestampFactory.
     */
    private void newFactory(expTableFunction function) {

        switch (function.getFunctionID()) {

            case 185:
                function.setFactory(new expSubstringFactory());
                break;
            case -506:
                function.setFactory(new expConcatFactory());
                break;
            case 29:
                function.setFactory(new expCharLengthFactory());
                break;
            case 130:
                function.setFactory(new expOctetLengthFactory());
                break;
            case 45:
                function.setFactory(new expCurrentDateFactory());
                break;
            case 254:
                function.setFactory(new expCurrentDateFactory());
                break;
            case 47:
                function.setFactory(new expCurrentTimeFactory());
                break;
            case 255:
                function.setFactory(new expCurrentTimeFactory());
                break;
            case 48:
                function.setFactory(new expCurrentTimestampFactory());
                break;
            case 49:
                function.setFactory(new expCurrentUserFactory());
                break;
            case 243:
                function.setFactory(new expCurrentDatabaseFactory());
                break;
            case 46:
                function.setFactory(new expCurrentPathFactory());
                break;
            case 244:
                function.setFactory(new expCurrentSchemaFactory());
                break;
            case 245:
                function.setFactory(new expCurrentSessionFactory());
                break;
            // 264 is the ID registered by addCurrentLSNFunction.
            case 264:
                function.setFactory(new expCurrentTxnStartBookmarkFactory());
                break;
            case 256:
                function.setFactory(new expCurrentTimestampFactory());
                break;
            case 221:
                function.setFactory(new expUpperCaseFactory());
                break;
            case 222:
                function.setFactory(new expLowerCaseFactory());
                break;
            case 198:
                function.setFactory(new expTrimFactory());
                break;
            case 1:
                function.setFactory(new expAbsFactory());
                break;
            case 76:
                function.setFactory(new expExtractDatetimeFactory());
                break;
            case 144:
                function.setFactory(new expPositionFactory());
                break;
            case 281:
                function.setFactory(new expLengthFactory());
                break;
            case 285:
                function.setFactory(new expSqrtFactory());
                break;
            case 284:
                function.setFactory(new expLocateFactory());
                break;
            case 120:
                function.setFactory(new expModFactory());
                break;
            case 14:
                function.setFactory(new expAvgFactory());
                break;
            case 118:
                function.setFactory(new expMinFactory());
                break;
            case 117:
                function.setFactory(new expMaxFactory());
                break;
            case 186:
                function.setFactory(new expSumFactory());
                break;
            case 40:
                function.setFactory(new expCountFactory());
                break;

            // An ID without a case leaves the factory null, so lookup returns the entry without
            // one.
            default:
        }
    }
}
