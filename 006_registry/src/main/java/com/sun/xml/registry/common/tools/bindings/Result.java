/*
 * Collects the outcome of a registry tool run. It holds three String fields, null until set, and
 * two lists of ClassificationScheme and Concept entries that only grow. Entries are appended by
 * the add methods in call order and read back as arrays.
 */
package com.sun.xml.registry.common.tools.bindings;

/**
 * The Result document a registry tool writes: its status, error text and command name, with the classification schemes and concepts it handled.
 */
public class Result {

    private String _status;
    private String _error;
    private String _commandname;
    /**
     * Both lists are final and start empty, so the getters return an empty array rather than null.
     * ArrayList also keeps null and duplicate entries.
     */
    private final java.util.List<JAXRClassificationScheme> _JAXRClassificationSchemeList = new java.util.ArrayList<JAXRClassificationScheme>();
    private final java.util.List<JAXRConcept> _JAXRConceptList = new java.util.ArrayList<JAXRConcept>();

    public Result() {
        super();
    }

    public String getStatus() {
        return _status;
    }

    public void setStatus(String value) {
        _status = value;
    }

    public String getError() {
        return _error;
    }

    public void setError(String value) {
        _error = value;
    }

    public String getCommandname() {
        return _commandname;
    }

    public void setCommandname(String value) {
        _commandname = value;
    }

    public void addJAXRClassificationScheme(JAXRClassificationScheme value) {
        _JAXRClassificationSchemeList.add(value);
    }

    public JAXRClassificationScheme[] getJAXRClassificationScheme() {
        // toArray copies the list into a new array on each call, so changing the returned array
        // does not change this Result.
        return _JAXRClassificationSchemeList.toArray(new JAXRClassificationScheme[_JAXRClassificationSchemeList.size()]);
    }

    public void addJAXRConcept(JAXRConcept value) {
        _JAXRConceptList.add(value);
    }

    public JAXRConcept[] getJAXRConcept() {
        return _JAXRConceptList.toArray(new JAXRConcept[_JAXRConceptList.size()]);
    }
}
