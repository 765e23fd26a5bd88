// Stand-in for Minecraft's SpriteProvider (intermediary class_4002): the sprites a particle JSON names.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A class here, where the game's sprite provider is an interface.
 */
public class class_4002 {
    private final List<class_1058> sprites = new ArrayList<>();

    /** Reads assets/NS/particles/PATH.json; each texture it names must ship as assets/NS/textures/particle/NAME.png. */
    public static class_4002 forType(class_2396<?> type) {
        class_2960 id = class_2378.of(class_7924.field_41210).getId(type);
        class_4002 provider = new class_4002();
        try (InputStream in = open("assets/" + id.namespace() + "/particles/" + id.path() + ".json")) {
            for (JsonElement t : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("textures")) {
                class_2960 tex = new class_2960(t.getAsString());
                open("assets/" + tex.namespace() + "/textures/particle/" + tex.path() + ".png").close();
                provider.sprites.add(new class_1058(tex));
            }
        } catch (IOException e) {
            throw new IllegalStateException("particle definition of " + id + ": " + e.getMessage(), e);
        }
        return provider;
    }

    private static InputStream open(String path) throws IOException {
        InputStream in = class_4002.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new IOException("missing " + path);
        return in;
    }

    public class_1058 method_18139(class_5819 random) { return sprites.get(random.method_43048(sprites.size())); }

    /**
     * Divides by at least 1, so a max age of zero does not throw, as the game's provider would.
     */
    public class_1058 method_18138(int age, int maxAge) { return sprites.get(age * (sprites.size() - 1) / Math.max(1, maxAge)); }
}
