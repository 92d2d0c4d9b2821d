/*
 * Reuses the drop wizard with the trigger resources: it lists triggers by joining schemas on the
 * trigger's schema id and builds DROP TRIGGER statements, to which the base wizard appends CASCADE
 * or RESTRICT.
 */
package com.taldevex.tools;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Wizard that drops the triggers picked from a list, with the cascade or restrict option.
 */
public class toolsDropTriggerWizard extends toolsDropRoutineWizard
{
    public toolsDropTriggerWizard(toolsConsole vb)
    {
        super(vb, "com.taldevex.resource.resourceDropTriggerWizard", "GUI_MSG_SelectTriggers");
    }

    protected String listQuery()
    {
        return "SELECT S.SCHEMANAME, T.TRIGGERNAME FROM SYSSCHEMATA S, SYSTRIGGERS T"
               + " WHERE S.SCHEMAID = T.TRIGGERSCHEMAID ORDER BY 1, 2";
    }

    protected String dropStatement(ResultSet rs, String quote) throws SQLException
    {
        // There is no SPECIFIC here, so the list shows the statement without its "DROP ", for
        // example TRIGGER "S"."T".
        return "DROP TRIGGER " + quote + rs.getString(1) + quote + "." + quote + rs.getString(2) + quote;
    }

    protected String droppedMessageKey()
    {
        return "MSG_Trigger_Dropped";
    }
}
