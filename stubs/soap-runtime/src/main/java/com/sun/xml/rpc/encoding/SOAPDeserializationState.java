package com.sun.xml.rpc.encoding;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the SOAP runtime: a value that is not complete yet, either an element referred
 * to by href that has not been read, or an instance with members still waiting for such elements.
 * When it completes, every instance waiting on it gets it through its builder.
 */
public class SOAPDeserializationState {
    private Object instance;
    private boolean hasInstance;
    private int pendingMembers;
    private final List<Object[]> dependents = new ArrayList<Object[]>();

    public Object getInstance() {
        return instance;
    }

    public boolean isComplete() {
        return hasInstance && pendingMembers == 0;
    }

    void setInstance(Object instance) {
        this.instance = instance;
        hasInstance = true;
    }

    /** parent's member memberIndex waits for this value. */
    void registerDependent(SOAPDeserializationState parent, int memberIndex, SOAPInstanceBuilder builder) {
        parent.pendingMembers++;
        dependents.add(new Object[] {parent, memberIndex, builder});
    }

    /** Referred to, but its element has not been read. */
    boolean isAwaited() {
        return !hasInstance && !dependents.isEmpty();
    }

    /** Hands the completed value to every waiting instance. */
    void notifyDependents() {
        List<Object[]> waiting = new ArrayList<Object[]>(dependents);
        dependents.clear();
        for (Object[] dependent : waiting) {
            SOAPDeserializationState parent = (SOAPDeserializationState) dependent[0];
            SOAPInstanceBuilder builder = (SOAPInstanceBuilder) dependent[2];
            builder.setInstance(parent.instance);
            builder.setMember((Integer) dependent[1], instance);
            if (--parent.pendingMembers == 0 && parent.hasInstance) {
                parent.notifyDependents();
            }
        }
    }
}
