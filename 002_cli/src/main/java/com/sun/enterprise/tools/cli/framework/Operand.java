package com.sun.enterprise.tools.cli.framework;

/**
 * An operand given on the command line.
 */
public class Operand {

    private final String name;

    public Operand(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
