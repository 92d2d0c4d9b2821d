/*
 * Drives the command line end to end through IasAdminMain.invokeCLI. Streams are redirected to
 * memory and every command works on a temporary domains directory; the tests then check the
 * printed text and each domain's config/domain.properties. startDomain starts domain1 before each
 * test, and run appends --domaindir to each line. A failing command is expected to throw from
 * invokeCLI; main instead runs a separate JVM to check exit codes and printed usage. io must be
 * called before run, since run resets the buffer that io creates.
 */
package com.sun.enterprise.tools.cli;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.enterprise.tools.cli.framework.CommandException;
import com.sun.enterprise.tools.cli.framework.CommandFactory;
import com.sun.enterprise.tools.cli.framework.CommandValidationException;
import com.sun.enterprise.tools.cli.framework.GlobalsManager;
import com.sun.enterprise.tools.cli.framework.InputsAndOutputs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IasAdminMainTest {

    /**
     * A fresh directory for each test, so domains and their state do not carry over between tests.
     */
    @TempDir
    Path root;

    /**
     * User output and errors both go here, so a test sees messages and error text together.
     */
    ByteArrayOutputStream out;

    InputsAndOutputs io;

    @BeforeEach
    void startDomain() throws Exception {
        Files.createDirectories(root.resolve("domains/domain1"));
        // Comes first because run resets out, which is null until io assigns it.
        io("");
        run("start-domain domain1");
    }

    void io(String input) {
        out = new ByteArrayOutputStream();
        io = new InputsAndOutputs();
        // Autoflush, so everything printed is in the buffer by the time run reads it.
        io.setUserOutput(new PrintStream(out, true));
        io.setErrorOutput(new PrintStream(out, true));
        // An empty string means any prompt during the command reads end of input.
        io.setUserInput(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
    }

    /** Runs a command line against the domains under the test's root and returns what it printed. */
    String run(String line) throws Exception {
        // Reset so the returned text holds only this command's output.
        out.reset();
        // --domaindir goes after the operands; the parser treats a "--" argument as an option
        // wherever it appears.
        IasAdminMain.invokeCLI(line + " --domaindir " + root.resolve("domains"), io);
        return out.toString(StandardCharsets.UTF_8);
    }

    Properties state(String domain) throws IOException {
        Properties state = new Properties();
        // Fails with an exception if the domain's state file does not exist.
        try (InputStream in = new FileInputStream(root.resolve("domains/" + domain + "/config/domain.properties").toFile())) {
            state.load(in);
        }
        return state;
    }

    Path archive(String name) throws IOException {
        Path file = root.resolve(name);
        // One class entry; getClientStubsWritesTheClientJar looks for the same entry name in the
        // client jar.
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(file))) {
            jar.putNextEntry(new ZipEntry("com/example/Hello.class"));
            jar.write(new byte[] {1, 2, 3});
        }
        return file;
    }

    @Test
    void deployedArchivesAndDirectoriesAreListed() throws Exception {
        // The extension sets the module type: ear gives an application, war a web module, jar an
        // ejb module, rar a connector; a zip needs --type.
        assertTrue(run("deploy " + archive("shop.ear")).contains("Deployed application shop"));
        assertTrue(run("deploy --contextroot /store " + archive("store.war")).contains("Deployed web module store"));
        assertTrue(run("deploy --name beans " + archive("beans.jar")).contains("Deployed ejb module beans"));
        assertTrue(run("deploy " + archive("eis.rar")).contains("Deployed connector module eis"));
        assertTrue(run("deploy --type ejb " + archive("lib.zip")).contains("Deployed ejb module lib"));
        Path dir = Files.createDirectories(root.resolve("site"));
        assertTrue(run("deploydir --type web " + dir).contains("Deployed web module site"));

        String listed = run("list-components server1");
        for (String line : new String[] {"shop <application>", "store <web module>", "site <web module>",
                "beans <ejb module>", "lib <ejb module>", "eis <connector module>"}) {
            assertTrue(listed.contains(line), listed);
        }
        assertEquals("/store", state("domain1").getProperty("server1/web-module/store/context-root"));
        // server2 is not an instance of domain1, so listing it is expected to fail.
        assertThrows(CommandException.class, () -> run("list-components server2"));
        // Deploying the same archive again with --force=false is expected to fail.
        assertThrows(CommandException.class, () -> run("deploy --force=false " + root.resolve("shop.ear")));
    }

    @Test
    void getClientStubsWritesTheClientJar() throws Exception {
        run("deploy " + archive("shop.ear"));
        Path dir = Files.createDirectories(root.resolve("client"));

        // The stub jar is expected to be named after the application plus "Client.jar", placed in
        // the given directory, with its path printed.
        String printed = run("getclientstubs --name shop " + dir);

        Path jar = dir.resolve("shopClient.jar");
        assertTrue(printed.contains(jar.toString()), printed);
        try (ZipFile zip = new ZipFile(jar.toFile())) {
            assertNotNull(zip.getEntry("com/example/Hello.class"));
        }
        // A target directory that does not exist is a validation failure rather than a run
        // failure.
        assertThrows(CommandValidationException.class, () -> run("getclientstubs --name shop " + root.resolve("none")));
    }

    @Test
    void createAuthRealmStoresClassAndProperties() throws Exception {
        // Properties are separated by colons: "file=keys:debug=true" stores property.file=keys.
        assertTrue(run("create-auth-realm --classname com.example.Realm --property file=keys:debug=true ldap").contains("Created authentication realm ldap"));

        Properties state = state("domain1");
        assertEquals("com.example.Realm", state.getProperty("server1/auth-realm/ldap/classname"));
        assertEquals("keys", state.getProperty("server1/auth-realm/ldap/property.file"));
        // Creating a realm that already exists is expected to fail.
        assertThrows(CommandException.class, () -> run("create-auth-realm --classname com.example.Realm ldap"));
    }

    @Test
    void createConnectorResourceNeedsItsPool() throws Exception {
        // Fails while pool1 is absent; the next lines add the pool by appending a line to the
        // state file.
        assertThrows(CommandException.class, () -> run("create-connector-resource --poolname pool1 eis/orders"));
        Path file = root.resolve("domains/domain1/config/domain.properties");
        Files.writeString(file, Files.readString(file) + "server1/connector-connection-pool/pool1/resource-adapter=eis\n");

        assertTrue(run("create-connector-resource --poolname pool1 --description orders eis/orders").contains("Created connector resource = eis/orders"));
        assertEquals("pool1", state("domain1").getProperty("server1/connector-resource/eis/orders/pool-name"));
    }

    @Test
    void fileUsersAreCreatedAndUpdatedWithPromptedPassword() throws Exception {
        // Groups given with colons are stored joined by commas.
        assertTrue(run("create-file-user --userpassword first --groups staff:admin alice").contains("Created file user alice"));
        // Only a digest of the password is stored; the test only checks that it changes.
        String digest = state("domain1").getProperty("server1/file-user/alice/password-sha256");
        assertEquals("staff,admin", state("domain1").getProperty("server1/file-user/alice/groups"));

        // New input supplies "second" as the line the password prompt reads, since --userpassword
        // is not given.
        io("second\n");
        String printed = run("update-file-user --groups staff alice");
        assertTrue(printed.contains("Give a user password") && printed.contains("Updated file user alice"), printed);
        assertNotEquals(digest, state("domain1").getProperty("server1/file-user/alice/password-sha256"));
        // Without a password and with prompting off the update must fail; bob was never created.
        assertThrows(CommandException.class, () -> run("update-file-user --interactive=false alice"));
        assertThrows(CommandException.class, () -> run("update-file-user --userpassword x bob"));
    }

    @Test
    void createIiopListenerSetsAddressPortAndEnabled() throws Exception {
        // The "=" form is needed for false, since "--enabled" alone reads as true and takes no
        // following argument.
        assertTrue(run("create-iiop-listener --listeneraddress 127.0.0.1 --iiopport 3700 --enabled=false orb2").contains("Created IIOP listener orb2"));

        Properties state = state("domain1");
        assertEquals("127.0.0.1", state.getProperty("server1/iiop-listener/orb2/address"));
        assertEquals("3700", state.getProperty("server1/iiop-listener/orb2/port"));
        assertEquals("false", state.getProperty("server1/iiop-listener/orb2/enabled"));
        // "x" for the integer port fails validation before the command runs.
        assertThrows(CommandValidationException.class, () -> run("create-iiop-listener --listeneraddress 127.0.0.1 --iiopport x orb3"));
    }

    @Test
    void createSslChecksCipherNames() throws Exception {
        // Cipher names need a "+" or "-" prefix; the next line checks that the failure left the
        // state unchanged.
        assertThrows(CommandException.class, () -> run("create-ssl --type http-listener --certname web --ssl2ciphers rc4,aes http-listener-1"));
        assertNull(state("domain1").getProperty("server1/http-listener/http-listener-1/ssl/cert-nickname"));

        assertTrue(run("create-ssl --type http-listener --certname web --ssl2ciphers +rc4,-des --ssl3tlsciphers rsa_des_sha http-listener-1").contains("Created SSL in the HTTP listener"));
        assertTrue(run("create-ssl --type iiop-service --certname orb --tlsenabled=true").contains("Created SSL in the IIOP service"));
        Properties state = state("domain1");
        assertEquals("web", state.getProperty("server1/http-listener/http-listener-1/ssl/cert-nickname"));
        assertEquals("+rc4,-des", state.getProperty("server1/http-listener/http-listener-1/ssl2Ciphers"));
        assertEquals("true", state.getProperty("server1/iiop-service/tls"));
        // SSL already exists on this listener, and iiop-service takes no operand, so orb1 breaks
        // the operand count.
        assertThrows(CommandException.class, () -> run("create-ssl --type http-listener --certname web http-listener-1"));
        assertThrows(CommandValidationException.class, () -> run("create-ssl --type iiop-service --certname orb orb1"));
    }

    @Test
    void domainsStartStopAndDelete() throws Exception {
        Files.createDirectories(root.resolve("domains/domain2/config"));
        // domain2 is written by hand with admin port 4849 and one instance.
        Files.writeString(root.resolve("domains/domain2/config/domain.properties"), "admin-port=4849\ninstances=server1\n");
        run("stop-domain domain1");
        assertEquals("false", state("domain1").getProperty("running"));

        // start-appserv is expected to start every domain under the directory.
        String started = run("start-appserv");
        assertTrue(started.contains("Domain domain1 started") && started.contains("Domain domain2 started"), started);
        // With no operand, stop-domain finds domain2 by the admin port from its state file.
        assertTrue(run("stop-domain --host localhost --port 4849 --user admin --password pw").contains("Domain stopped"));
        assertEquals("false", state("domain2").getProperty("running"));
        // Fails because domain2 is already stopped, yet domain1, restarted by start-appserv, still
        // ends up stopped.
        assertThrows(CommandException.class, () -> run("stop-appserv"));
        assertEquals("false", state("domain1").getProperty("running"));

        assertTrue(run("start-domain domain2").contains("Domain domain2 started"));
        // A running domain must not be deletable.
        assertThrows(CommandException.class, () -> run("delete-domain domain2"));
        run("stop-domain domain2");
        assertTrue(run("delete-domain domain2").contains("Domain domain2 deleted"));
        assertFalse(Files.exists(root.resolve("domains/domain2")));
    }

    @Test
    void unknownCommandOrMissingOptionPrintsUsageAndExitsOne() throws Exception {
        assertEquals(1, main("nosuch"));
        assertTrue(out.toString().contains("Command not found: nosuch"), out.toString());
        assertTrue(out.toString().contains("create-auth-realm"), out.toString());

        assertEquals(1, main("create-auth-realm", "realm1"));
        assertTrue(out.toString().contains("Required option not given: classname"), out.toString());
        assertTrue(out.toString().contains("Usage: create-auth-realm"), out.toString());
        // Exit 0 on success; domain1 is running because startDomain ran against the same temporary
        // root.
        assertEquals(0, main("stop-domain", "--domaindir", root.resolve("domains").toString(), "domain1"));
    }

    int main(String... args) throws Exception {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        // Four fixed slots (java, -cp, the class path, the main class) come before the arguments.
        String[] command = new String[args.length + 4];
        command[0] = java;
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = IasAdminMain.class.getName();
        System.arraycopy(args, 0, command, 4, args.length);
        // Errors are merged into the output, and the input pipe is closed at once, so any prompt
        // reads end of input.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectInput(ProcessBuilder.Redirect.PIPE).start();
        process.getOutputStream().close();
        out.reset();
        // Read to the end before waitFor, so the child cannot block on a full output pipe.
        process.getInputStream().transferTo(out);
        // A 60-second cap makes a hung child fail the test instead of stalling it.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        return process.exitValue();
    }

    @Test
    void multimodeRunsEachLineUntilExit() throws Exception {
        String domains = " --domaindir " + root.resolve("domains");
        // Script: a1 is created, a blank line, the unknown command nosuch, a2 without its required
        // --listeneraddress, r1, exit, then r2, which comes after exit.
        io("create-iiop-listener --listeneraddress 0.0.0.0 a1" + domains + "\n\nnosuch\n"
                + "create-iiop-listener a2" + domains + "\n"
                + "create-auth-realm --classname C r1" + domains + "\nexit\n"
                + "create-auth-realm --classname C r2" + domains + "\n");

        // An empty command line makes invokeCLI read commands from the user input line by line.
        IasAdminMain.invokeCLI("", io);

        String printed = out.toString(StandardCharsets.UTF_8);
        assertTrue(printed.contains("Created IIOP listener a1"), printed);
        assertTrue(printed.contains("Command not found: nosuch"), printed);
        // The invalid a2 line prints usage and the loop goes on to r1.
        assertTrue(printed.contains("Usage: create-iiop-listener"), printed);
        assertTrue(printed.contains("Created authentication realm r1"), printed);
        Properties state = state("domain1");
        assertNotNull(state.getProperty("server1/auth-realm/r1/classname"));
        // Nothing after "exit" runs, so r2 is never created.
        assertNull(state.getProperty("server1/auth-realm/r2/classname"));
    }

    @Test
    void helpFileFoundForEachCommand() {
        // Installed directly because this test does not go through invokeCLI, and CommandFactory
        // takes the descriptor name from the installed instance.
        GlobalsManager.setInstance(new IasAdminGlobalsManager());
        for (String command : CommandFactory.getCommandNames()) {
            // Every described command is expected to have a help resource named after it under the
            // help package.
            assertEquals("com/sun/enterprise/tools/cli/help/" + command + ".xml", CLIHelpFileFinder.getCommandHelpFile(command), command);
        }
        assertNull(CLIHelpFileFinder.getCommandHelpFile("nosuch"));
    }

    @Test
    void deployOfAnUnknownArchiveTypeNamesTheType() throws Exception {
        // An unrecognised extension is expected to fail with a message containing "invalid type".
        CommandException e = assertThrows(CommandException.class, () -> run("deploy " + archive("notes.txt")));
        assertTrue(String.valueOf(e.getMessage()).contains("invalid type"), e.getMessage());
    }
}
