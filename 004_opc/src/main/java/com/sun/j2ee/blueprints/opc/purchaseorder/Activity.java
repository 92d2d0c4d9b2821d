/*
 * Holds one booked activity as plain mutable properties. A public no-argument constructor and one
 * getter and setter per field let a serializer or builder create it empty and fill it member by
 * member. Nothing is validated, so each field keeps whatever was last set, with null or 0 until
 * then.
 */
package com.sun.j2ee.blueprints.opc.purchaseorder;


/**
 * An activity booked with a purchase order.
 */
public class Activity {
    /**
     * Declaration order matches the indexes Activity_SOAPBuilder uses: activityId sits at 0,
     * location at 3 and name at 4.
     */
    private String activityId;
    private java.util.Date endDate;
    private int headCount;
    private String location;
    private String name;
    private float price;
    private java.util.Date startDate;

    public Activity() {
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public java.util.Date getEndDate() {
        return endDate;
    }

    /**
     * The caller's Date object itself is stored and later returned, so changing that object
     * afterwards changes this activity too.
     */
    public void setEndDate(java.util.Date endDate) {
        this.endDate = endDate;
    }

    public int getHeadCount() {
        return headCount;
    }

    public void setHeadCount(int headCount) {
        this.headCount = headCount;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public java.util.Date getStartDate() {
        return startDate;
    }

    public void setStartDate(java.util.Date startDate) {
        this.startDate = startDate;
    }
}
