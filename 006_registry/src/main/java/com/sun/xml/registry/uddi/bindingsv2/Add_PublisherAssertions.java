/*
 * Holds an add_publisherAssertions request: the generic and authInfo strings plus a list of
 * PublisherAssertion entries, appended in call order.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 add_publisherAssertions request.
 */
public class Add_PublisherAssertions {

    private String _generic;
    private String _authInfo;
    private final java.util.List<PublisherAssertion> _publisherAssertionList = new java.util.ArrayList<PublisherAssertion>();

    public Add_PublisherAssertions() {
        super();
    }

    public String getGeneric() {
        return _generic;
    }

    public void setGeneric(String value) {
        _generic = value;
    }

    public String getAuthInfo() {
        return _authInfo;
    }

    public void setAuthInfo(String value) {
        _authInfo = value;
    }

    public void addPublisherAssertion(PublisherAssertion value) {
        _publisherAssertionList.add(value);
    }

    public PublisherAssertion[] getPublisherAssertion() {
        // Returns a new array copy of the list on each call; with no additions it is empty, not
        // null.
        return _publisherAssertionList.toArray(new PublisherAssertion[_publisherAssertionList.size()]);
    }
}
