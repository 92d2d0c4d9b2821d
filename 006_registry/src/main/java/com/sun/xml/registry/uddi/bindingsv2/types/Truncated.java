package com.sun.xml.registry.uddi.bindingsv2.types;

/**
 * The UDDI v2 truncated attribute: whether a registry cut a result list short.
 */
public enum Truncated {
    TRUE("true"),
    FALSE("false");

    private final String value;

    Truncated(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    public static Truncated fromValue(String value) {
        for (Truncated truncated : values()) {
            if (truncated.value.equals(value)) {
                return truncated;
            }
        }
        throw new IllegalArgumentException(value);
    }

    public String toString() {
        return value;
    }
}
