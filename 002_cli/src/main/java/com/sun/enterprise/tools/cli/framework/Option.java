package com.sun.enterprise.tools.cli.framework;

/**
 * An option given on the command line (or filled in from its default): a name and a value.
 */
public class Option {

    private final String name;

    private final String value;

    public Option(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
