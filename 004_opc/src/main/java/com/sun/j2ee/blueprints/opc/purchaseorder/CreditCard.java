package com.sun.j2ee.blueprints.opc.purchaseorder;

/**
 * The card a purchase order is paid with. Nothing in the code shows its members.
 */
public class CreditCard {
    public CreditCard() {
    }
}
