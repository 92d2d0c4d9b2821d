/*
 * Holds one parsed command line and checks it against the description that
 * CommandFactory.createCommand attaches. CommandLineParser adds options and operands in
 * command-line order, then adds defaults. Lookups take the last option of a name, so a later
 * repeat overrides an earlier one. validateOptions should run before runCommand, which subclasses
 * implement. Messages and output go through GlobalsManager, so an instance must be installed
 * before any of them is used.
 */
package com.sun.enterprise.tools.cli.framework;

import java.util.Vector;

/**
 * A command of the command line: its name, the options and operands it was given, and the checks
 * its description in the command descriptor calls for. Subclasses do the work in runCommand.
 */
public abstract class Command {

    /**
     * Set by CommandFactory.createCommand from the description, after the constructor has run, so
     * it overrides anything a constructor set.
     */
    private String name;

    /**
     * Null until set; while null, getHelp returns an empty string and validateOptions accepts
     * anything.
     */
    private ValidCommand validCommand;

    /**
     * Holds Option objects and allows duplicate names: "--force --force=false" gives two entries,
     * and findOption returns the second.
     */
    private final Vector options = new Vector();

    /**
     * Holds Operand objects in command-line order; validateOptions checks their count.
     */
    protected Vector operands = new Vector();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValidCommand(ValidCommand validCommand) {
        this.validCommand = validCommand;
    }

    /** Help on the command: its usage, or nothing for a command that is not described. */
    public String getHelp() {
        return validCommand == null ? "" : validCommand.getUsage();
    }

    public String getUsage() {
        // The bundle's "Usage" text, a space, then the described usage; for an undescribed command
        // it ends in a bare space.
        return getLocalizedString("Usage") + " " + getHelp();
    }

    public abstract void runCommand() throws CommandException, CommandValidationException;

    /**
     * Checks the options and operands against the command's description: only its options, each
     * with a value of its type, every required one given, and an allowed number of operands.
     */
    public boolean validateOptions() throws CommandValidationException {
        // Without a description there is nothing to check against.
        if (validCommand == null) {
            return true;
        }
        // Also checks defaults the parser added and every duplicate, so an earlier bad value fails
        // even if a later one is good.
        for (Object o : options) {
            Option option = (Option) o;
            ValidOption validOption = validCommand.getOption(option.getName());
            if (validOption == null) {
                throw new CommandValidationException(getLocalizedString("InvalidOption", new Object[] {option.getName()}));
            }
            String value = option.getValue();
            // A null value, e.g. a string option given as the last argument with nothing after it,
            // always fails; string options accept any non-null value.
            boolean valid = value != null;
            if (valid && "boolean".equals(validOption.getType())) {
                // Case is ignored: "TRUE" passes, "yes" fails.
                valid = value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false");
            } else if (valid && "integer".equals(validOption.getType())) {
                try {
                    // "3700" passes; "x" and out-of-range values such as "3000000000" fail.
                    Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    valid = false;
                }
            }
            if (!valid) {
                throw new CommandValidationException(getLocalizedString("InvalidOptionValue") + ": " + option.getName());
            }
        }
        // A default filled in by CommandLineParser counts as given, so a required option that has
        // a default never fails here.
        for (ValidOption validOption : validCommand.getOptions()) {
            if (validOption.isRequired() && findOption(validOption.getName()) == null) {
                throw new CommandValidationException(getLocalizedString("RequiredOptionsNotProvided",
                        new Object[] {validOption.getName()}));
            }
        }
        // Both bounds are inclusive: "operands=1-2" allows one or two, and the descriptor's
        // default "0" allows none.
        if (operands.size() < validCommand.getMinOperands() || operands.size() > validCommand.getMaxOperands()) {
            throw new CommandValidationException(getLocalizedString("InvalidNumberOfOperands"));
        }
        // Either returns true or throws; it never returns false.
        return true;
    }

    public Vector getOperands() {
        return operands;
    }

    public void addOperand(Operand operand) {
        operands.add(operand);
    }

    public Option findOption(String optionName) {
        // Scans backwards so the last entry wins; defaults are only added for absent names, so
        // they never shadow a given value.
        for (int i = options.size() - 1; i >= 0; i--) {
            Option option = (Option) options.get(i);
            if (option.getName().equals(optionName)) {
                return option;
            }
        }
        return null;
    }

    public void addOption(Option option) {
        options.add(option);
    }

    public void removeOption(String optionName) {
        Option option;
        // Loops because duplicates can exist, rescanning after each removal until no entry has the
        // name.
        while ((option = findOption(optionName)) != null) {
            options.remove(option);
        }
    }

    public String getOptionValue(String optionName) {
        Option option = findOption(optionName);
        // Null means either that the option is absent or that it was given with no value.
        return option == null ? null : option.getValue();
    }

    /** "true" or "false" (in lower case), or null when the option is not given. */
    public String getBooleanOptionValue(String optionName) {
        String value = getOptionValue(optionName);
        // Anything but "true", ignoring case, becomes "false": "yes" gives "false", "TRUE" gives
        // "true".
        return value == null ? null : String.valueOf(Boolean.parseBoolean(value));
    }

    public Integer getIntegerOptionValue(String optionName) throws CommandValidationException {
        String value = getOptionValue(optionName);
        if (value == null) {
            return null;
        }
        try {
            // Unlike validateOptions, this fails only when the value is read.
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            throw new CommandValidationException(getLocalizedString("InvalidOptionValue") + ": " + optionName);
        }
    }

    public String getLocalizedString(String key) {
        return GlobalsManager.getLocalizedString(key);
    }

    public String getLocalizedString(String key, Object[] arguments) {
        return GlobalsManager.getLocalizedString(key, arguments);
    }

    public void printMessage(String message) {
        GlobalsManager.getInputsAndOutputs().getUserOutput().println(message);
    }

    public void printError(String message) {
        GlobalsManager.getInputsAndOutputs().getErrorOutput().println(message);
    }

    public void printPrompt(String prompt) {
        // print adds no newline, so a flush is needed for the prompt to show before the input is
        // read.
        GlobalsManager.getInputsAndOutputs().getUserOutput().print(prompt);
        GlobalsManager.getInputsAndOutputs().getUserOutput().flush();
    }
}
