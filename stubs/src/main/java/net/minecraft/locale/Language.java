package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's language table: every {@code assets/<namespace>/lang/en_us.json} on the
 * class path, read once.
 */
public final class Language {
    private static Map<String, String> table;

    private Language() {}

    public static synchronized String getOrDefault(String key) {
        if (table == null) table = load();
        return table.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<>();
        try {
            Enumeration<URL> assets = Language.class.getClassLoader().getResources("assets");
            while (assets.hasMoreElements()) {
                URL url = assets.nextElement();
                // Assets inside a jar are skipped here, unlike the game, which loads language
                // files from mod jars through its resource manager.
                if (!"file".equals(url.getProtocol())) continue;
                java.nio.file.Path dir = java.nio.file.Path.of(url.toURI());
                try (var namespaces = java.nio.file.Files.list(dir)) {
                    for (java.nio.file.Path lang : (Iterable<java.nio.file.Path>) namespaces.map(ns -> ns.resolve("lang/en_us.json"))::iterator) {
                        if (!java.nio.file.Files.exists(lang)) continue;
                        try (Reader reader = new InputStreamReader(java.nio.file.Files.newInputStream(lang), StandardCharsets.UTF_8)) {
                            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                            json.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
        return map;
    }
}
