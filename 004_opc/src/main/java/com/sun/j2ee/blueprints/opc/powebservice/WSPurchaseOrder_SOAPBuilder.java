/*
 * Finishes a WSPurchaseOrder once members that were left pending during reading become available.
 * The runtime gives it the order through setInstance, then calls setMember with the member's index
 * and value. Indexes follow WSPurchaseOrder's field order: 0 is activities and 16 is userId.
 * Indexes 6, 7, 10, 14 and 15 (endDate, headCount, orderDate, startDate, totalPrice) and any
 * out-of-range index throw IllegalArgumentException.
 */
package com.sun.j2ee.blueprints.opc.powebservice;

import com.sun.xml.rpc.encoding.SOAPInstanceBuilder;

import com.sun.j2ee.blueprints.opc.purchaseorder.Activity;
import com.sun.j2ee.blueprints.opc.purchaseorder.ContactInfo;
import com.sun.j2ee.blueprints.opc.purchaseorder.CreditCard;
import com.sun.j2ee.blueprints.opc.purchaseorder.Lodging;
import com.sun.j2ee.blueprints.opc.purchaseorder.Transportation;

/**
 * Completes a WSPurchaseOrder whose members referred (href) to elements read after it. The member
 * indexes are those of WSPurchaseOrder_SOAPSerializer; only members it can leave pending are set here.
 */
public class WSPurchaseOrder_SOAPBuilder implements SOAPInstanceBuilder {
    /**
     * This is set by setInstance; calling setMember before it throws NullPointerException.
     */
    private WSPurchaseOrder instance;

    public WSPurchaseOrder_SOAPBuilder() {
    }

    public void setInstance(Object instance) {
        this.instance = (WSPurchaseOrder) instance;
    }

    public void setMember(int memberIndex, Object memberValue) {
        // These cases must stay in step with the serializer's member numbering; adding or renaming
        // a field would shift the indexes after it.
        switch (memberIndex) {
            case 0:
                instance.setActivities((Activity[]) memberValue);
                break;
            case 1:
                instance.setBillingInfo((ContactInfo) memberValue);
                break;
            case 2:
                instance.setCreditCard((CreditCard) memberValue);
                break;
            case 3:
                instance.setDepartureCity((String) memberValue);
                break;
            case 4:
                instance.setDepartureFlightInfo((Transportation) memberValue);
                break;
            case 5:
                instance.setEmailId((String) memberValue);
                break;
            case 8:
                instance.setLocale((String) memberValue);
                break;
            case 9:
                instance.setLodging((Lodging) memberValue);
                break;
            case 11:
                instance.setPoId((String) memberValue);
                break;
            case 12:
                instance.setReturnFlightInfo((Transportation) memberValue);
                break;
            case 13:
                instance.setShippingInfo((ContactInfo) memberValue);
                break;
            case 16:
                instance.setUserId((String) memberValue);
                break;
            // A value of the wrong type for a listed index fails earlier, with a
            // ClassCastException from the casts above.
            default:
                throw new IllegalArgumentException("No deferred member " + memberIndex + " in WSPurchaseOrder");
        }
    }
}
