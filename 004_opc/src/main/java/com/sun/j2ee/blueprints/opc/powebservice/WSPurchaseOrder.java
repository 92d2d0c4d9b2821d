/*
 * Holds the seventeen members of a purchase order as private fields with a no-arg constructor,
 * plain getters and setters, and no checks. The fields are declared in alphabetical order, from
 * activities to userId, and WSPurchaseOrder_SOAPBuilder numbers members 0 to 16 in that same
 * order. Setters store references as given, so arrays and Dates passed in stay shared with the
 * caller.
 */
package com.sun.j2ee.blueprints.opc.powebservice;

import com.sun.j2ee.blueprints.opc.purchaseorder.Activity;
import com.sun.j2ee.blueprints.opc.purchaseorder.ContactInfo;
import com.sun.j2ee.blueprints.opc.purchaseorder.CreditCard;
import com.sun.j2ee.blueprints.opc.purchaseorder.Lodging;
import com.sun.j2ee.blueprints.opc.purchaseorder.Transportation;

/**
 * A purchase order as the web service receives it.
 */
public class WSPurchaseOrder {
    /**
     * This stays null until set; PurchaseOrderExample always sets an array, which may be empty.
     */
    private Activity[] activities;
    private ContactInfo billingInfo;
    /**
     * PurchaseOrderExample never sets this field or the flight and lodging fields, so there they
     * stay null.
     */
    private CreditCard creditCard;
    private String departureCity;
    private Transportation departureFlightInfo;
    private String emailId;
    /**
     * The three Date fields hold mutable objects. PurchaseOrderExample sets orderDate to the very
     * same Date as startDate, so changing one changes the other.
     */
    private java.util.Date endDate;
    /**
     * headCount and totalPrice are primitives, so they read 0 until set, never null.
     */
    private int headCount;
    private String locale;
    private Lodging lodging;
    private java.util.Date orderDate;
    private String poId;
    private Transportation returnFlightInfo;
    private ContactInfo shippingInfo;
    private java.util.Date startDate;
    private float totalPrice;
    private String userId;

    /**
     * Every field starts as null, 0 or 0.0f.
     */
    public WSPurchaseOrder() {
    }

    public Activity[] getActivities() {
        return activities;
    }

    /**
     * The array itself is stored, so later changes to its elements by the caller show through
     * getActivities.
     */
    public void setActivities(Activity[] activities) {
        this.activities = activities;
    }

    public ContactInfo getBillingInfo() {
        return billingInfo;
    }

    public void setBillingInfo(ContactInfo billingInfo) {
        // PurchaseOrderExample may pass the same ContactInfo here and to setShippingInfo.
        this.billingInfo = billingInfo;
    }

    public CreditCard getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
    }

    public String getDepartureCity() {
        return departureCity;
    }

    public void setDepartureCity(String departureCity) {
        this.departureCity = departureCity;
    }

    public Transportation getDepartureFlightInfo() {
        return departureFlightInfo;
    }

    public void setDepartureFlightInfo(Transportation departureFlightInfo) {
        this.departureFlightInfo = departureFlightInfo;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public java.util.Date getEndDate() {
        return endDate;
    }

    public void setEndDate(java.util.Date endDate) {
        this.endDate = endDate;
    }

    public int getHeadCount() {
        return headCount;
    }

    public void setHeadCount(int headCount) {
        this.headCount = headCount;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public Lodging getLodging() {
        return lodging;
    }

    public void setLodging(Lodging lodging) {
        this.lodging = lodging;
    }

    public java.util.Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(java.util.Date orderDate) {
        this.orderDate = orderDate;
    }

    public String getPoId() {
        return poId;
    }

    public void setPoId(String poId) {
        this.poId = poId;
    }

    public Transportation getReturnFlightInfo() {
        return returnFlightInfo;
    }

    public void setReturnFlightInfo(Transportation returnFlightInfo) {
        this.returnFlightInfo = returnFlightInfo;
    }

    public ContactInfo getShippingInfo() {
        return shippingInfo;
    }

    public void setShippingInfo(ContactInfo shippingInfo) {
        this.shippingInfo = shippingInfo;
    }

    public java.util.Date getStartDate() {
        return startDate;
    }

    public void setStartDate(java.util.Date startDate) {
        this.startDate = startDate;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
