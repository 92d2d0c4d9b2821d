/*
 * Command-line entry point that prints a startup line and loads the factory class named by
 * UIFACTORY_CLASS. It checks that the class implements UIFactory and instantiates it. Options are
 * then applied, the role mapper factory is registered and the UI is started. Options take the form
 * "-opt=value" or "-opt value" and end up either in system properties or on the factory. Any
 * Throwable during startup is logged and reported, and main then returns normally.
 */
package com.sun.enterprise.tools.deployment.ui;

import com.sun.enterprise.deployment.interfaces.SecurityRoleMapperFactory;
import com.sun.enterprise.deployment.interfaces.SecurityRoleMapperFactoryMgr;
import com.sun.enterprise.deployment.node.SaxParserHandler;
import com.sun.enterprise.tools.deployment.ui.shared.DTRoleMapperFactory;
import com.sun.enterprise.tools.deployment.ui.utils.ListTools;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

import java.io.File;

/*
 * A User Interface that uses the Deployment APIs.
 */
public class Main {
    /**
     * Static initializers run in textual order, so this must stay above UI_STARTUP_MESSAGE, which
     * reads localStrings.
     */
    private static LocalStringManagerImpl localStrings =
        new LocalStringManagerImpl(Main.mainClass != null ? Main.mainClass :
            (Main.mainClass = classForName("com.sun.enterprise.tools.deployment.ui.Main")));

    /**
     * The literal "8" fills the {0} slot of the startup message.
     */
    private static String UI_STARTUP_MESSAGE =
        localStrings.getLocalString("ui.main.startup_message",
        "Starting Deploytool, version {0}", new Object[]{"8"});

    public final static String UIFACTORY_CLASS = "com.sun.enterprise.tools.deployment.ui.DT";


    private static String MISSING_OPTION_ARG (Object argumentName, Object option) {
        return localStrings.getLocalString ("ui.main.missing_option_argument",
            "Missing {0} argument (''{1}'' ignored)",
            new Object[] { argumentName, option });
    }

    private static String UNSUPPORTED_OPTION (Object option) {
        return localStrings.getLocalString ("ui.main.unsupported_option",
            "Unsupported option: ''{0}'' (ignored)",
            new Object[] { option });
    }

   /**
    * main() starts up the User Interface.
    *
    * @param    argv    Command line arguments
    */
    public static void main(String argv[]) {
        Print.println(UI_STARTUP_MESSAGE);

        // Catching Throwable also reports errors such as NoClassDefFoundError from classForName,
        // ClassCastException from the type check and failures in newInstance.
        try {
            startUI(argv);

        } catch (Throwable t) {
            Print.printStackTrace ("UI Startup", t);
            Print.println(localStrings.getLocalString ( "at.main.error_creating_ui", "Unable to create UI: {0}", new Object[]{t.toString()}));
        }
    }

    private static void startUI(String argsv[]) throws Throwable {
        // Create the UI
        Class uiFactoryClass = Class.forName(UIFACTORY_CLASS);
        // The check runs before the cast so a wrong class fails with an explicit message.
        // newInstance then needs an accessible no-argument constructor.
        if (!(uiFactoryInterface != null ? uiFactoryInterface :
                (uiFactoryInterface = classForName("com.sun.enterprise.tools.deployment.ui.UIFactory"))).isAssignableFrom(uiFactoryClass)) {
            throw new ClassCastException("Class doesn't implement UIFactory");
        }

        UIFactory ui = (UIFactory)uiFactoryClass.newInstance();

        ListTools.ArrayIterator argIter = ListTools.toIterator(argsv);

        // Each call consumes the option and any value it takes. The boolean result is ignored, so
        // a bad option is only reported and parsing continues.
        for (; argIter.hasNext();) {
            Main.parseOption (ui, argIter);
        }


        registerRoleMapperFactory();
        // Start the UI
        ui.startUI();
    }

    private static boolean parseOption (UIFactory ui, ListTools.ArrayIterator argi) {

        String opt = (String)argi.next();

        String optArg = null;
        // Splits at the first "=": "-conf=a=b" gives option "-conf" and value "a=b". "-conf="
        // gives an empty value, which counts as present, so the next token is not consulted.
        int optDel = opt.indexOf("=");
        if (optDel >= 0) {
            optArg = (optDel + 1 < opt.length()) ? opt.substring (optDel + 1) : "";
            opt = opt.substring (0, optDel);
        }

        // -userdir <userDirectory>
        if (opt.equalsIgnoreCase ("-userdir")) {
            String arg = (optArg != null) ? optArg : getOptArg(argi);
            if (arg != null) {
                File userDir = new File(arg);
                if (userDir.isDirectory()) {
                    Print.println(localStrings.getLocalString( "ui.main.set_userdir", "UserDirectory set to {0}", new Object[]{userDir}));
                    ui.setUserDirectory(userDir);
                    return true;
                }
                Print.println(localStrings.getLocalString( "ui.main.invalid_userdir",  "Specified UserDirectory is invalid: {0} (option ignored)", new Object[]{arg}));
            }
            else {
                Print.println(MISSING_OPTION_ARG("<userdir>", opt));
            }
            return false;
        }

        // -conf <configFilename>
        if (opt.equalsIgnoreCase ("-conf")) {
            String arg = (optArg != null) ? optArg : getOptArg(argi);
            if (arg != null) {
                System.setProperty ("ui.configFilename", arg);
                return true;
            }
            else {
                Print.println (MISSING_OPTION_ARG("<conf>", opt));
            }
            return false;
        }

        // -debug <true | false>
        if (opt.equalsIgnoreCase ("-debug")) {
            String arg = (optArg != null) ? optArg : getOptArg(argi);
            // A bare flag means true. For example, "-debug -test" sets ui.debugMode to true,
            // because getOptArg refuses the dash-prefixed "-test", which is then parsed as the
            // next option. Other values go through UIConfig.BooleanValue with a default of false.
            boolean val = (arg == null) ? true : UIConfig.BooleanValue (arg, false);
            System.setProperty ("ui.debugMode", String.valueOf(val));
            return true;
        }

        // -test <true | false>
        if (opt.equalsIgnoreCase ("-test")) {
            String arg = (optArg != null) ? optArg : getOptArg(argi);
            boolean val = (arg == null) ? true : UIConfig.BooleanValue (arg, false);
            System.setProperty ("ui.testMode", String.valueOf(val));
            return true;
        }

        // default: invalid option
        Print.println (UNSUPPORTED_OPTION(opt));
        return false;
    }


    /**
     * The next token becomes the value only if it does not start with "-". For example, "-userdir
     * -conf x" reports a missing userdir argument and then handles "-conf x" on the next pass.
     */
    private static String getOptArg (ListTools.ArrayIterator argi) {
        if (!argi.hasNext()) {
            return null;
        }
        String peeked = (String)argi.peekNext();
        return (peeked != null && peeked.startsWith("-")) ? null : (String)argi.next();
    }

   /**
    * Register Role Mapper Factory
    */
    private static void registerRoleMapperFactory() {
        // Registers DTRoleMapperFactory with SecurityRoleMapperFactoryMgr. This runs after the
        // options are applied and before ui.startUI().
        Print.println("Creating DTRoleMapperFactory...");
        SaxParserHandler spHandler = new SaxParserHandler();
        SecurityRoleMapperFactory srmf = new DTRoleMapperFactory();
        SecurityRoleMapperFactoryMgr.registerFactory(srmf);
    }

    /**
     * Same conversion as InspectorManager.classForName: a missing class becomes
     * NoClassDefFoundError, which main's catch reports.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Lazily filled caches for the class objects used by localStrings and by the UIFactory check
     * in startUI.
     */
    static Class mainClass;
    static Class uiFactoryInterface;

}
