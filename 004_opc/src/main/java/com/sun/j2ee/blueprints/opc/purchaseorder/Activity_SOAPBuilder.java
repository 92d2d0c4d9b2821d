package com.sun.j2ee.blueprints.opc.purchaseorder;

import com.sun.xml.rpc.encoding.SOAPInstanceBuilder;

/**
 * Completes an Activity whose members referred (href) to elements read after it. The member
 * indexes are those of Activity_SOAPSerializer; only members it can leave pending are set here.
 */
public class Activity_SOAPBuilder implements SOAPInstanceBuilder {
    private Activity instance;

    public Activity_SOAPBuilder() {
    }

    public void setInstance(Object instance) {
        this.instance = (Activity) instance;
    }

    public void setMember(int memberIndex, Object memberValue) {
        switch (memberIndex) {
            case 0:
                instance.setActivityId((String) memberValue);
                break;
            case 3:
                instance.setLocation((String) memberValue);
                break;
            case 4:
                instance.setName((String) memberValue);
                break;
            default:
                throw new IllegalArgumentException("No deferred member " + memberIndex + " in Activity");
        }
    }
}
