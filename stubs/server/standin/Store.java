// Stand-in for the company's backend (accounts, documents, OCR, OSS, editor host): a local replacement for
// tests and local runs; it cannot be the real one.
// State: one JSON file per kind in the data folder (users, jobs, tags, codes, orders, feedback, actions, seq),
// re-read on every request so a test may edit it (e.g. mark an order paid), written atomically. OSS objects are
// plain files under <data>/oss/<key>.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

final class Store {
    static final Gson FILE_GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().disableHtmlEscaping().create();
    final Path dir;
    final Path oss;

    Store(Path dir) throws IOException {
        this.dir = dir;
        this.oss = dir.resolve("oss");
        Files.createDirectories(oss);
    }

    JsonArray list(String name) {
        JsonElement e = read(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    JsonObject obj(String name) {
        JsonElement e = read(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private JsonElement read(String name) {
        Path f = dir.resolve(name + ".json");
        try {
            return Files.exists(f) ? JsonParser.parseString(Files.readString(f, StandardCharsets.UTF_8)) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void save(String name, JsonElement value) {
        write(dir.resolve(name + ".json"), FILE_GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /** Next id from the one counter shared by users, jobs, tasks and folders. */
    int nextId() {
        JsonObject seq = obj("seq");
        int id = seq.has("next") ? seq.get("next").getAsInt() : 1;
        seq.addProperty("next", id + 1);
        save("seq", seq);
        return id;
    }

    /** The file of an OSS object, or null for a key that leaves the store. */
    Path object(String key) {
        if (key == null || key.isEmpty()) return null;
        Path p = oss.resolve(key).normalize();
        return p.startsWith(oss) && !p.equals(oss) ? p : null;
    }

    byte[] get(String key) throws IOException {
        Path p = object(key);
        return p != null && Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
    }

    void put(String key, byte[] body) {
        Path p = object(key);
        if (p == null) throw new IllegalArgumentException("bad key " + key);
        write(p, body);
    }

    void deleteTree(String key) {
        Path p = object(key);
        if (p == null || !Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void write(Path f, byte[] body) {
        try {
            Files.createDirectories(f.getParent());
            Path tmp = Files.createTempFile(f.getParent(), ".w", ".tmp");
            Files.write(tmp, body);
            Files.move(tmp, f, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
