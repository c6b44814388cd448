package com.velritec.txtextract;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

    /** Adds a VIP order of the user, marked paid by the test (the stand-in itself never marks one paid). */
    public static void paidOrder(int uid) {
        File f = new File(dataDir(), "orders.json");
        try {
            JsonArray orders = f.exists() ? JsonParser.parseString(Files.readString(f.toPath())).getAsJsonArray() : new JsonArray();
            JsonObject o = new JsonObject();
            o.addProperty("out_trade_no", "test" + System.nanoTime());
            o.addProperty("uid", uid);
            o.addProperty("skuid", 344);
            o.addProperty("price", 98);
            o.addProperty("method", "alipay");
            o.addProperty("ctime", System.currentTimeMillis() / 1000);
            o.addProperty("paid", true);
            orders.add(o);
            Files.write(f.toPath(), orders.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
