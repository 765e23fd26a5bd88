// Stand-in for the game host under Fabric: calls the mod's entry points, owns the world and the player, and runs the launcher's commands.
package standin.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import dev.architectury.networking.NetworkManager;
import dev.architectury.registry.level.entity.EntityAttributeRegistry;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import net.arna.jcraft.JCraft;
import net.arna.jcraft.api.JRegistries;
import net.arna.jcraft.api.attack.MoveSetManager;
import net.arna.jcraft.api.attack.enums.MoveClass;
import net.arna.jcraft.api.spec.JSpec;
import net.arna.jcraft.api.stand.StandData;
import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.api.stand.StandType;
import net.arna.jcraft.client.gui.hud.JCraftAbilityHud;
import net.arna.jcraft.client.util.PlayerCloneClientPlayerEntity;
import net.arna.jcraft.common.entity.PlayerCloneEntity;
import net.arna.jcraft.common.spec.PlainSpec;
import net.arna.jcraft.common.util.JUtils;
import net.arna.jcraft.platform.JComponentPlatformUtils;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_761;
import standin.Out;

/**
 * One thread plays both sides: each command runs server work and client work in turn, where the
 * game runs the server on its own thread.
 */
public final class Host implements Consumer<String> {
    private final JsonObject mod;
    private final class_3218 world = new class_3218();
    private final class_310 client = class_310.method_1551();
    private final class_3222 player;
    private final class_329 hud = new class_329();
    private double remoteForward, remoteSide;
    private boolean remoteJump;

    public Host(Consumer<String> out, String modJson) throws ReflectiveOperationException, IOException, URISyntaxException {
        Out.sink = out;
        mod = JsonParser.parseString(modJson).getAsJsonObject();
        JCraft.init();
        for (Object main : entrypoints("main")) {
            Out.print("entrypoint main: %s", main.getClass().getName());
            ((ModInitializer) main).onInitialize();
        }
        class_2378.ALL.forEach((id, registry) -> Out.print("registry %s (%d): %s", id, registry.entries().size(),
                registry.entries().keySet().stream().map(Object::toString).collect(Collectors.joining(", "))));
        EntityAttributeRegistry.ATTRIBUTES.forEach((type, attributes) -> Out.print("attributes %s: %s", type, attributes.values));
        // Only move sets and stand data are read from the bundled data folder, through datapack,
        // where the game loads every kind of data a pack holds.
        URL data = Host.class.getClassLoader().getResource("data");  // the mod's own data, loaded with the world
        if (data != null) datapack(Path.of(data.toURI()));
        client.field_1687 = new class_638(world);
        player = new class_3222(world);
        world.method_8649(player);
        client.field_1724 = player;
        JCraft.initClient();
        for (Object main : entrypoints("client")) {
            Out.print("entrypoint client: %s", main.getClass().getName());
            ((ClientModInitializer) main).onInitializeClient();
        }
        Out.print("client particle factories: %s", ParticleFactoryRegistry.getInstance().factories.keySet());
        Out.print("client entity renderers: %s", EntityRendererRegistry.FACTORIES.keySet());
        Out.print("client packet receivers: %s", NetworkManager.S2C.keySet());
        Out.print("client listeners: world render before entities %d, end client tick %d",
                WorldRenderEvents.BEFORE_ENTITIES.listeners().size(), ClientTickEvents.END_CLIENT_TICK.listeners().size());
    }

    /**
     * Each entry must be a plain class name with a public no-argument constructor, where Fabric
     * also accepts field or method references and entries that name an adapter.
     */
    private List<Object> entrypoints(String kind) throws ReflectiveOperationException {
        List<Object> found = new ArrayList<>();
        JsonElement list = mod.getAsJsonObject("entrypoints").get(kind);
        if (list != null) for (JsonElement e : list.getAsJsonArray()) {
            found.add(Class.forName(e.getAsString(), true, Host.class.getClassLoader()).getConstructor().newInstance());
        }
        return found;
    }

    @Override
    public void accept(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty() || a[0].startsWith("#")) return;
        try {
            run(a);
        } catch (RuntimeException | IOException | ReflectiveOperationException e) {
            Out.print("error: %s: %s", line.trim(), e);
        }
    }

    private void run(String[] a) throws IOException, ReflectiveOperationException {
        StandEntity<?, ?> stand = JUtils.getStand(player);
        switch (a[0]) {
            case "spawn" -> {
                class_1309 e = a[1].equals("player") ? new class_3222(world) : a[1].equals("mob") ? new Mob(world) : null;
                if (e == null) throw new IllegalArgumentException("spawn mob or spawn player");
                e.method_5814(d(a[2]), d(a[3]), d(a[4]));
                // Ground contact comes from the height alone, as if the ground were the plane y =
                // 0, where the game finds it by collision with blocks.
                e.setOnGround(d(a[3]) <= 0);
                world.method_8649(e);
            }
            case "player" -> {
                player.method_5808(d(a[1]), d(a[2]), d(a[3]), a.length > 4 ? (float) d(a[4]) : player.method_36454(),
                        a.length > 5 ? (float) d(a[5]) : player.method_36455());
                player.setOnGround(d(a[2]) <= 0);
                player.method_5847(player.method_36454());
                player.method_5636(player.method_36454());
                Out.print("player: %s at %s yaw %.1f pitch %.1f", player, player.method_19538(), player.method_36454(), player.method_36455());
            }
            case "sneak" -> {
                player.method_5660(a[1].equals("on"));
                Out.print("sneak: %s", a[1]);
            }
            case "summon" -> {
                if (stand != null) {
                    stand.method_31472();
                } else {
                    StandType type = class_2378.of(JRegistries.STAND_TYPE_REGISTRY_KEY).entries().values().iterator().next();
                    type.getEntityType().method_5883(world).summon(player);
                }
            }
            case "move" -> Out.print("move %s: %s", a[1], need(stand).initMove(MoveClass.valueOf(a[1])) ? "accepted" : "refused");
            case "remote" -> {
                remoteForward = d(a[1]);
                remoteSide = d(a[2]);
                remoteJump = Boolean.parseBoolean(a[3]);
                Out.print("remote: forward %.2f side %.2f jump %b", remoteForward, remoteSide, remoteJump);
            }
            case "block" -> {
                need(stand).tryBlock();
                Out.print("block: %s", stand.isBlocking() ? "blocking" : "refused");
            }
            case "spec" -> {
                JSpec<?, ?> spec = JUtils.SPECS.computeIfAbsent(player, p -> new PlainSpec(player));
                ((PlainSpec) spec).start(PlainSpec.State.valueOf(a[1].toUpperCase(Locale.ROOT)));
            }
            case "kill" -> {
                class_1297 e = world.method_8469(Integer.parseInt(a[1]));
                if (!(e instanceof class_1309 living)) throw new IllegalArgumentException("no living entity " + a[1]);
                living.method_6078();
            }
            case "tick" -> {
                for (int i = Integer.parseInt(a[1]); i > 0; i--) tick();
            }
            case "state" -> state(need(stand));
            case "hud" -> {
                // Draws the HUD over a flat fill into an image the size of the window and saves it
                // as a PNG, instead of drawing it on screen.
                BufferedImage image = new BufferedImage(client.method_22683().method_4486(), client.method_22683().method_4502(), BufferedImage.TYPE_INT_ARGB);
                class_332 context = new class_332(image);
                context.method_25294(0, 0, image.getWidth(), image.getHeight(), 0xFF6080A0);
                JCraftAbilityHud.render(context);
                hud.method_1753(context, 0);
                ImageIO.write(image, "png", new File(a[1]));
                Out.print("hud: wrote %s", a[1]);
            }
            // Draws one frame on request with tick delta 0, where the game draws frames
            // continuously with a partial tick.
            case "frame" -> class_761.renderFrame(0);
            case "particles" -> client.field_1713.live().forEach(p -> Out.print("particle: %s", p));
            case "datagen" -> {
                FabricDataGenerator generator = new FabricDataGenerator(Path.of(a[1]));
                for (Object entry : entrypoints("fabric-datagen")) ((DataGeneratorEntrypoint) entry).onInitializeDataGenerator(generator);
                generator.run();
            }
            case "datapack" -> datapack(Path.of(a[1]));
            default -> throw new IllegalArgumentException("unknown command");
        }
    }

    private static double d(String s) { return Double.parseDouble(s); }

    private static StandEntity<?, ?> need(StandEntity<?, ?> stand) {
        if (stand == null) throw new IllegalStateException("no stand summoned");
        return stand;
    }

    /** A server tick (the held remote input first), then a client tick. */
    private void tick() {
        StandEntity<?, ?> stand = JUtils.getStand(player);
        if (stand != null && stand.isRemote()) stand.updateRemoteInputs(remoteForward, remoteSide, remoteJump, false);
        // Server tick, queued packets and client tick run in this fixed order, so packets queued
        // during the server tick are handled before the client tick, where the game's client
        // handles packets as they arrive.
        world.tick();
        JUtils.SPECS.values().forEach(JSpec::tick);
        JComponentPlatformUtils.COOLDOWNS.values().forEach(c -> c.tick());
        List<Runnable> tasks = new ArrayList<>(NetworkManager.QUEUE);
        NetworkManager.QUEUE.clear();
        tasks.forEach(Runnable::run);
        PlayerCloneClientPlayerEntity.tickAll(client.field_1687);
        client.field_1713.method_3057();
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(l -> l.onEndTick(client));
    }

    private void state(StandEntity<?, ?> stand) throws ReflectiveOperationException {
        Out.print("state: %s at %s free %b remote %b mimicking %s replaying %s aiming %s chasing %s (%s s) marks %s move %s state %s moveStun %d alpha %s",
                stand, stand.method_19538(), stand.isFree(), stand.isRemote(), call(stand, "isMimicking"), call(stand, "isReplaying"),
                call(stand, "isAimingGhost"), call(stand, "isGhostChasing"), call(stand, "getChaseSeconds"),
                call(stand, "getRecordMarks") instanceof List<?> l ? l.size() : "-",
                stand.getCurrentMove(), stand.getState(), stand.getMoveStun(),
                stand.hasAlphaOverride() ? String.format(Locale.ROOT, "%.2f", stand.getAlphaOverride()) : "none");
        for (class_1297 e : world.entities()) {
            if (e instanceof PlayerCloneEntity clone) Out.print("state: clone %s at %s picks up loot %b", clone, clone.method_19538(), clone.method_5936());
        }
    }

    private static Object call(Object target, String method) throws ReflectiveOperationException {
        for (Method m : target.getClass().getMethods()) if (m.getName().equals(method) && m.getParameterCount() == 0) return m.invoke(target);
        return "-";
    }

    private void datapack(Path dir) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                String kind = file.getParent().getFileName().toString();
                class_2960 id = new class_2960(file.getParent().getParent().getFileName().toString(), file.getFileName().toString().replace(".json", ""));
                StandType type = class_2378.of(JRegistries.STAND_TYPE_REGISTRY_KEY).get(id);
                if (kind.equals("movesets")) {
                    String error = MoveSetManager.load(id, JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                    Out.print(error == null ? "datapack: loaded move set %s" : "datapack: move set %s refused: %s", id, error);
                } else if (kind.equals("stand_data") && type != null) {
                    DataResult<StandData> data = StandData.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(Files.readString(file)));
                    String error = data.error().map(DataResult.PartialResult::message).orElse(null);
                    data.result().ifPresent(type::setData);
                    Out.print(error == null ? "datapack: loaded stand data %s" : "datapack: stand data %s refused: %s", id, error);
                }
            }
        }
    }
}
