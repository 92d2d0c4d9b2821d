/*
 * Immutable description of one command, built by CommandFactory.getValidCommand. CommandLineParser
 * looks up option types and defaults in it, Command.validateOptions checks given options and
 * operand counts against it, and getUsage turns it into help text. Options keep the descriptor's
 * order after "@" expansion.
 */
package com.sun.enterprise.tools.cli.framework;

import java.util.List;

/**
 * One command as the command descriptor describes it: the class that runs it, its options, and how
 * many operands it takes.
 */
public class ValidCommand {

    private final String name;

    private final String className;

    /**
     * Stored as passed, not copied; both usage text and default filling follow its order.
     */
    private final List<ValidOption> options;

    private final int minOperands;

    private final int maxOperands;

    private final String operandName;

    public ValidCommand(String name, String className, List<ValidOption> options,
            int minOperands, int maxOperands, String operandName) {
        this.name = name;
        this.className = className;
        this.options = options;
        this.minOperands = minOperands;
        this.maxOperands = maxOperands;
        this.operandName = operandName;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public List<ValidOption> getOptions() {
        return options;
    }

    /**
     * Linear search: the first match wins if the descriptor lists a name twice, and null is
     * returned for an unknown name, which validateOptions reports as InvalidOption.
     */
    public ValidOption getOption(String optionName) {
        for (ValidOption option : options) {
            if (option.getName().equals(optionName)) {
                return option;
            }
        }
        return null;
    }

    public int getMinOperands() {
        return minOperands;
    }

    public int getMaxOperands() {
        return maxOperands;
    }

    /** Usage: the command, its options (optional ones in brackets) and its operands. */
    public String getUsage() {
        StringBuilder usage = new StringBuilder(name);
        for (ValidOption option : options) {
            // An optional boolean "force" gives "[--force]"; a required string "classname" gives
            // "--classname=<string>".
            String text = "--" + option.getName() + ("boolean".equals(option.getType()) ? "" : "=<" + option.getType() + ">");
            usage.append(' ').append(option.isRequired() ? text : "[" + text + "]");
        }
        if (operandName != null) {
            // A command whose operands may be zero gives "[filepath]"; otherwise the name is shown
            // bare. The maximum is never shown.
            usage.append(' ').append(minOperands == 0 ? "[" + operandName + "]" : operandName);
        }
        return usage.toString();
    }
}
