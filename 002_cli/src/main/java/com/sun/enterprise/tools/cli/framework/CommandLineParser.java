package com.sun.enterprise.tools.cli.framework;

/**
 * Turns a command line into a command: the first argument names the command; "--name=value" or
 * "--name value" gives an option ("--name" alone sets a boolean option to true); every other
 * argument is an operand. Options not given take their default from the command descriptor.
 */
public class CommandLineParser {

    private final Command command;

    public CommandLineParser(String[] args) throws CommandException, CommandNotFoundException {
        ValidCommand validCommand = CommandFactory.getValidCommand(args[0]);
        if (validCommand == null) {
            throw new CommandNotFoundException(GlobalsManager.getLocalizedString("CommandNotFound") + " " + args[0]
                    + System.lineSeparator() + GlobalsManager.getLocalizedString("ValidCommands") + " "
                    + String.join(" ", CommandFactory.getCommandNames()));
        }
        command = CommandFactory.createCommand(validCommand);
        for (int i = 1; i < args.length; i++) {
            String arg = args[i];
            if (arg.startsWith("--") && arg.length() > 2) {
                String name = arg.substring(2);
                String value = null;
                int equals = name.indexOf('=');
                if (equals >= 0) {
                    value = name.substring(equals + 1);
                    name = name.substring(0, equals);
                } else if (validCommand.getOption(name) != null && "boolean".equals(validCommand.getOption(name).getType())) {
                    value = "true";
                } else if (i + 1 < args.length) {
                    value = args[++i];
                }
                command.addOption(new Option(name, value));
            } else {
                command.addOperand(new Operand(arg));
            }
        }
        for (ValidOption option : validCommand.getOptions()) {
            if (option.getDefaultValue() != null && command.findOption(option.getName()) == null) {
                command.addOption(new Option(option.getName(), option.getDefaultValue()));
            }
        }
    }

    public Command getCommand() {
        return command;
    }
}
