package com.sun.enterprise.tools.cli.framework;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Reads the command descriptor and makes commands from it. The descriptor is a properties file:
 * <pre>
 * deploy.class=...DeployCommand     class that runs the command
 * deploy.options=type,force=true    its options, each with an optional default;
 *                                   "@remote" takes in the options of remote.options
 * deploy.required=type              the options that must be given
 * deploy.operands=1                 how many operands: "n" or "min-max"
 * deploy.operand=filepath           what the operands are, for the usage text
 * option.force.type=boolean         an option's type: string (when not given), boolean or integer
 * </pre>
 */
public class CommandFactory {

    private static String loadedName;

    private static Properties descriptor;

    private static synchronized Properties getDescriptor() {
        String name = GlobalsManager.getInstance().getDescriptorName();
        if (!name.equals(loadedName)) {
            Properties properties = new Properties();
            try (InputStream in = CommandFactory.class.getClassLoader().getResourceAsStream(name)) {
                if (in == null) {
                    throw new LocalizationException("No command descriptor " + name);
                }
                properties.load(in);
            } catch (IOException e) {
                throw new LocalizationException("Cannot read the command descriptor " + name + ": " + e.getMessage());
            }
            descriptor = properties;
            loadedName = name;
        }
        return descriptor;
    }

    /** The names of all described commands, sorted. */
    public static String[] getCommandNames() {
        TreeSet<String> names = new TreeSet<String>();
        for (String key : getDescriptor().stringPropertyNames()) {
            if (key.endsWith(".class")) {
                names.add(key.substring(0, key.length() - ".class".length()));
            }
        }
        return names.toArray(new String[0]);
    }

    /** The description of a command, or null when there is no such command. */
    public static ValidCommand getValidCommand(String name) {
        Properties properties = getDescriptor();
        String className = properties.getProperty(name + ".class");
        if (className == null) {
            return null;
        }
        List<String> required = Arrays.asList(properties.getProperty(name + ".required", "").split(","));
        List<ValidOption> options = new ArrayList<ValidOption>();
        for (String item : expand(properties, properties.getProperty(name + ".options", ""))) {
            int equals = item.indexOf('=');
            String optionName = equals < 0 ? item : item.substring(0, equals);
            String defaultValue = equals < 0 ? null : item.substring(equals + 1);
            String type = properties.getProperty("option." + optionName + ".type", "string");
            options.add(new ValidOption(optionName, type, defaultValue, required.contains(optionName)));
        }
        String[] operands = properties.getProperty(name + ".operands", "0").split("-");
        int min = Integer.parseInt(operands[0].trim());
        int max = operands.length > 1 ? Integer.parseInt(operands[1].trim()) : min;
        return new ValidCommand(name, className, options, min, max, properties.getProperty(name + ".operand"));
    }

    private static List<String> expand(Properties properties, String list) {
        List<String> items = new ArrayList<String>();
        for (String item : list.split(",")) {
            item = item.trim();
            if (item.startsWith("@")) {
                items.addAll(expand(properties, properties.getProperty(item.substring(1) + ".options", "")));
            } else if (item.length() > 0) {
                items.add(item);
            }
        }
        return items;
    }

    /** Makes the command of a description, through its (String name) constructor where it has one. */
    public static Command createCommand(ValidCommand validCommand) throws CommandException {
        try {
            Class<?> commandClass = Class.forName(validCommand.getClassName());
            Command command;
            try {
                command = (Command) commandClass.getConstructor(String.class).newInstance(validCommand.getName());
            } catch (NoSuchMethodException e) {
                command = (Command) commandClass.getConstructor().newInstance();
            }
            command.setName(validCommand.getName());
            command.setValidCommand(validCommand);
            return command;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new CommandException("Cannot create command " + validCommand.getName() + ": " + e);
        }
    }
}
