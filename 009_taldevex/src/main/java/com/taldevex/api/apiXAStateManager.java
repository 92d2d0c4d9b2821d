package com.taldevex.api;

/**
 * State machine of an XA branch. The states kept in transxnXABase: 1 idle (ended), 2 active
 * (associated with a session), 3 prepared, 4 rollback only (ended with TMFAIL), 5 suspended,
 * 0 completed. The verbs: 1 join, 2 resume, 3 end with TMSUCCESS, 4 end with TMFAIL,
 * 5 suspend, 6 prepare, 7 one-phase commit, 8 commit, 9 rollback.
 */
public class apiXAStateManager
{
    /**
     * @return the state after the verb, or -1 when the verb is not allowed in that state
     */
    public static int doStateTransition(int verb, int currentState)
    {
        switch (verb)
        {
            case 1: // join
                return (currentState == 1 || currentState == 2) ? 2 : -1;
            case 2: // resume
                return (currentState == 5) ? 2 : -1;
            case 3: // end, success
                return (currentState == 2 || currentState == 5) ? 1 : -1;
            case 4: // end, failure
                return (currentState == 2 || currentState == 5) ? 4 : -1;
            case 5: // suspend
                return (currentState == 2) ? 5 : -1;
            case 6: // prepare
                return (currentState == 1) ? 3 : -1;
            case 7: // one-phase commit
                return (currentState == 1) ? 0 : -1;
            case 8: // commit of a prepared branch
                return (currentState == 3) ? 0 : -1;
            case 9: // rollback
                return (currentState == 1 || currentState == 3 || currentState == 4) ? 0 : -1;
            default:
                return -1;
        }
    }
}
