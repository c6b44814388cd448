package com.velritec.txtextract;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the backend stand-in (stubs/server, {@code standin.BackendServer}) once per JVM, in a forked JVM on a free
 * loopback port with a temporary data folder, and points the app at it through {@code txtextract.host}.
 * Its output (the SMS and e-mail codes it "sends", one line per call) goes to {@code server.log} in the data folder.
 */
public final class Backend {
    private static final Pattern READY = Pattern.compile("BACKEND READY (\\S+)");

    private Backend() {
    }

    /** Starts the stand-in unless this JVM already did, sets {@code txtextract.host} to its URL and returns it. */
    public static synchronized String start() {
        String url = System.getProperty("txtextract.backend.url");
        if (url == null) {
            try {
                File dir = Files.createTempDirectory("txtextract-backend").toFile();
                File log = new File(dir, "server.log");
                String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
                Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                        "-Djava.awt.headless=true", "-cp", cp, "standin.BackendServer", "--port", "0", "--data", dir.getPath())
                        .redirectErrorStream(true).redirectOutput(log).start();
                Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
                long end = System.currentTimeMillis() + 60_000;
                while (url == null) {
                    String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
                    Matcher m = READY.matcher(out);
                    if (m.find()) url = m.group(1);
                    else if (!p.isAlive() || System.currentTimeMillis() > end) throw new IllegalStateException("backend stand-in did not start:\n" + out);
                    else Thread.sleep(50);
                }
                System.setProperty("txtextract.backend.data", dir.getPath());
                System.setProperty("txtextract.backend.url", url);
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("txtextract.host", url);
        return url;
    }

    /** The stand-in's data folder: its JSON state files (e.g. orders.json), oss/ objects and server.log. */
    public static File dataDir() {
        start();
        return new File(System.getProperty("txtextract.backend.data"));
    }
}
