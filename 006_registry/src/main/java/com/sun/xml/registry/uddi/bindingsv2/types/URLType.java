package com.sun.xml.registry.uddi.bindingsv2.types;

/**
 * The UDDI v2 URLType attribute of an accessPoint: the kind of address it holds.
 */
public enum URLType {
    MAILTO("mailto"),
    HTTP("http"),
    HTTPS("https"),
    FTP("ftp"),
    FAX("fax"),
    PHONE("phone"),
    OTHER("other");

    private final String value;

    URLType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    public static URLType fromValue(String value) {
        for (URLType urlType : values()) {
            if (urlType.value.equals(value)) {
                return urlType;
            }
        }
        throw new IllegalArgumentException(value);
    }

    public String toString() {
        return value;
    }
}
