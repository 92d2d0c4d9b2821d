package com.sun.enterprise.tools.cli.framework;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * What all commands of a run share: the inputs and outputs, the environment, the message bundle
 * and the command descriptor. A program installs its own subclass, which names the bundle and the
 * descriptor, with setInstance.
 */
public abstract class GlobalsManager {

    private static GlobalsManager instance;

    private InputsAndOutputs inputsAndOutputs = new InputsAndOutputs();

    private ICommandEnvironment globalsEnv = new CommandEnvironment();

    public static GlobalsManager getInstance() {
        return instance;
    }

    public static void setInstance(GlobalsManager manager) {
        instance = manager;
    }

    public static InputsAndOutputs getInputsAndOutputs() {
        return getInstance().inputsAndOutputs;
    }

    public void setInputsAndOutputs(InputsAndOutputs io) {
        inputsAndOutputs = io;
    }

    public ICommandEnvironment getGlobalsEnv() {
        return globalsEnv;
    }

    public void setGlobalsEnv(ICommandEnvironment env) {
        globalsEnv = env;
    }

    /** Name of the message bundle. */
    public abstract String getBundleName();

    /** Class-path resource of the command descriptor. */
    public abstract String getDescriptorName();

    public static String getLocalizedString(String key) {
        try {
            return ResourceBundle.getBundle(getInstance().getBundleName()).getString(key);
        } catch (MissingResourceException e) {
            throw new LocalizationException("No message for " + key + " in " + getInstance().getBundleName());
        }
    }

    public static String getLocalizedString(String key, Object[] arguments) {
        return MessageFormat.format(getLocalizedString(key), arguments);
    }
}
