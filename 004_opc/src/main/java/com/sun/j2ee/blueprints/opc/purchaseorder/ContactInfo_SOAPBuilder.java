/*
 * Finishes a ContactInfo created during SOAP decoding once values it referred to have been read.
 * The decoder first hands over the object with setInstance, then calls setMember with a member
 * index and the late value. Activity_SOAPBuilder accepts only indexes 0, 3 and 4, but all ten
 * ContactInfo members can be completed this way.
 */
package com.sun.j2ee.blueprints.opc.purchaseorder;

import com.sun.xml.rpc.encoding.SOAPInstanceBuilder;

/**
 * Completes a ContactInfo whose members referred (href) to elements read after it. The member
 * indexes are those of ContactInfo_SOAPSerializer; only members it can leave pending are set here.
 */
public class ContactInfo_SOAPBuilder implements SOAPInstanceBuilder {
    private ContactInfo instance;

    public ContactInfo_SOAPBuilder() {
    }

    /**
     * Must run before any setMember call, because until then the instance is null and setMember
     * throws NullPointerException. An argument that is not a ContactInfo fails the cast with
     * ClassCastException.
     */
    public void setInstance(Object instance) {
        this.instance = (ContactInfo) instance;
    }

    /**
     * Every value is cast to String, so a value of another type throws ClassCastException and the
     * member is not changed. An index outside 0 to 9, such as 10, falls to the default branch.
     */
    public void setMember(int memberIndex, Object memberValue) {
        switch (memberIndex) {
            case 0:
                instance.setCity((String) memberValue);
                break;
            case 1:
                instance.setCountry((String) memberValue);
                break;
            case 2:
                instance.setEmail((String) memberValue);
                break;
            case 3:
                instance.setFamilyName((String) memberValue);
                break;
            case 4:
                instance.setGivenName((String) memberValue);
                break;
            case 5:
                instance.setPhone((String) memberValue);
                break;
            case 6:
                instance.setPostalCode((String) memberValue);
                break;
            case 7:
                instance.setState((String) memberValue);
                break;
            case 8:
                instance.setStreetName1((String) memberValue);
                break;
            case 9:
                instance.setStreetName2((String) memberValue);
                break;
            default:
                throw new IllegalArgumentException("No deferred member " + memberIndex + " in ContactInfo");
        }
    }
}
