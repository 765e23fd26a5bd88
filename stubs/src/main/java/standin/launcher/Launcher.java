// Stand-in for Fabric Loader's launcher: loads the mod from its fabric.mod.json with its mixins applied, then takes the player's input as commands.
package standin.launcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Launcher {
    private Launcher() {}

    /** Commands one a line from the script file named, or from standard input. */
    public static void main(String[] args) throws IOException {
        Consumer<String> game = start(System.out::println);
        try (BufferedReader in = args.length > 0 ? Files.newBufferedReader(Path.of(args[0]))
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) game.accept(line);
        }
    }

    /** Runs the commands in a fresh game and hands back every line it printed. */
    public static List<String> run(List<String> commands) {
        List<String> lines = new ArrayList<>();
        Consumer<String> game = start(lines::add);
        commands.forEach(game);
        return lines;
    }

    /** Applies the mod's mixin configs and starts its game host inside the mixin-applying class loader. */
    @SuppressWarnings("unchecked")
    public static Consumer<String> start(Consumer<String> out) {
        String modJson;
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("no fabric.mod.json on the classpath");
            modJson = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JsonObject mod = JsonParser.parseString(modJson).getAsJsonObject();
        List<String> configs = new ArrayList<>();
        for (JsonElement c : mod.getAsJsonArray("mixins")) configs.add(c.getAsString());
        ClassLoader loader = MixinBoot.newGameLoader(configs, out);
        Thread.currentThread().setContextClassLoader(loader);
        try {
            return (Consumer<String>) loader.loadClass("standin.host.Host").getConstructor(Consumer.class, String.class).newInstance(out, modJson);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the game host did not start", e);
        }
    }
}
