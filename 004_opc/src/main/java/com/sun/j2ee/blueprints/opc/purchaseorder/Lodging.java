package com.sun.j2ee.blueprints.opc.purchaseorder;

/**
 * The lodging of a purchase order. Nothing in the code shows its members.
 */
public class Lodging {
    public Lodging() {
    }
}
