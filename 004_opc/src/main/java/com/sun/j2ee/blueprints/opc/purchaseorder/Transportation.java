package com.sun.j2ee.blueprints.opc.purchaseorder;

/**
 * A flight of a purchase order. Nothing in the code shows its members.
 */
public class Transportation {
    public Transportation() {
    }
}
