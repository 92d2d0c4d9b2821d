/*
 * Holds one party's name, postal address, email and phone as ten independent String properties,
 * each null until set. A public no-argument constructor lets a deserializer create it empty and
 * then fill it through the setters or ContactInfo_SOAPBuilder. No field is checked or tied to
 * another.
 */
package com.sun.j2ee.blueprints.opc.purchaseorder;


/**
 * The name, address and contact details of a billing or shipping party.
 */
public class ContactInfo {
    /**
     * The fields run in the order of ContactInfo_SOAPBuilder's member indexes, which is
     * alphabetical: city at 0 through streetName2 at 9. The builder hard-codes those numbers, so
     * it does not follow a reordering made here.
     */
    private String city;
    private String country;
    private String email;
    private String familyName;
    private String givenName;
    private String phone;
    private String postalCode;
    private String state;
    private String streetName1;
    private String streetName2;

    public ContactInfo() {
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStreetName1() {
        return streetName1;
    }

    public void setStreetName1(String streetName1) {
        this.streetName1 = streetName1;
    }

    public String getStreetName2() {
        return streetName2;
    }

    public void setStreetName2(String streetName2) {
        this.streetName2 = streetName2;
    }
}
