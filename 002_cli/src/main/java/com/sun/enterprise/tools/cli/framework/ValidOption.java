package com.sun.enterprise.tools.cli.framework;

/**
 * How a command takes one option: its type (string, boolean or integer), its default value and
 * whether it must be given.
 */
public class ValidOption {

    private final String name;

    private final String type;

    private final String defaultValue;

    private final boolean required;

    public ValidOption(String name, String type, String defaultValue, boolean required) {
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        this.required = required;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isRequired() {
        return required;
    }
}
