/*
 * Manages one server process shared by the JVM. start launches it with the running JVM's java
 * executable, appends its output to Log and polls the HTTP port until it answers; stop destroys
 * the process and waits for it to end. Both methods are synchronized on the class, and start does
 * nothing while anything already listens on the port, so every test class can call it. smsCode
 * reads codes back from the log and operator calls the server's operator paths over plain HTTP.
 */
package ru.zaltania.taxisms;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the stand-in server (stubs/server) as its own process for the tests and the launcher,
 * reads its log and calls its operator paths.
 */
public final class StandIns {
    public static final int HttpPort = 8765;
    /**
     * Taken from the build.dir system property, or "target" when it is unset. Both the log and the
     * TLS keystore path are under it.
     */
    private static final String BuildDir = System.getProperty("build.dir", "target");
    /**
     * start only appends to this file, so lines from earlier starts stay in it, and readers such
     * as smsCode see them too.
     */
    public static final File Log = new File(BuildDir, "standin.log");
    /**
     * Set only when start launches a process. When another process already holds the port, it
     * stays null and stop does nothing.
     */
    private static Process process;

    private StandIns() { }

    public static synchronized void start() throws Exception {
        if (listening()) {
            return;
        }
        // Passes the source file straight to the java launcher together with the HTTP port, 443,
        // the keystore path and its password. The standin.classpath property must be set, since a
        // null argument makes builder.start throw NullPointerException.
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("standin.classpath"), "stubs/server/StandInServer.java", String.valueOf(HttpPort), "443",
                BuildDir + "/tls/standin.p12", "changeit");
        // Merges stderr into stdout, so startup errors end up in the log that the exception
        // message points to.
        builder.redirectErrorStream(true);
        builder.redirectOutput(ProcessBuilder.Redirect.appendTo(Log));
        process = builder.start();
        // Added on each launch so the process ends with the JVM; stop checks for null, so a second
        // call after an explicit stop does nothing.
        Runtime.getRuntime().addShutdownHook(new Thread(StandIns::stop));
        // Polls every 200 ms for up to 60 s, and gives up early once the process has exited.
        long deadline = System.currentTimeMillis() + 60000;
        while (!listening()) {
            if (System.currentTimeMillis() > deadline || !process.isAlive()) {
                throw new IllegalStateException("The stand-in server did not start, see " + Log);
            }
            Thread.sleep(200);
        }
    }

    public static synchronized void stop() {
        if (process != null) {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException ignored) { }
            process = null;
        }
    }

    private static boolean listening() {
        // Connects and closes the socket at once. Any IOException, such as a refused connection,
        // counts as not listening.
        try (Socket ignored = new Socket("localhost", HttpPort)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The last SMS code that the server logged for the phone. */
    public static String smsCode(String phone) throws IOException {
        // Keeps the last matching line, so the newest code wins when the phone got several.
        Matcher last = null;
        List<String> lines = Files.readAllLines(Log.toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            // Pattern.quote makes characters such as "+" in the phone match literally. The group
            // takes exactly four digits after ": ".
            Matcher matcher = Pattern.compile("SMS code for " + Pattern.quote(phone) + ".*: (\\d{4})").matcher(line);
            if (matcher.find()) {
                last = matcher;
            }
        }
        // null when no line in the log matched.
        return last == null ? null : last.group(1);
    }

    /** Calls an operator path of the server, such as "setStatus?id=1&status=Cancelled". */
    public static String operator(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://localhost:" + HttpPort + "/operator/" + path).openConnection();
        try {
            // getInputStream throws an IOException when the server answers with an HTTP error, so
            // a refused operator call fails the test.
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
