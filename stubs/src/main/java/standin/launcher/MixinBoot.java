// Stand-in for Fabric Loader's Knot class loader: boots Mixin once and gives game class loaders that apply the mixins.
package standin.launcher;

import java.io.IOException;
import java.util.*;
import java.util.function.Consumer;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.Config;

/**
 * Boots Mixin on the first request, registers each mixin config only once, and hands out new class
 * loaders. Each loader sends the listed package prefixes to its parent and defines every other
 * class itself from Mixin-transformed bytes. Those bytes are cached across loaders, so each loader
 * starts with new static state while each class is transformed only once.
 */
public final class MixinBoot {
    private static final List<String> PARENT_FIRST = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "org.objectweb.asm.", "com.google.", "org.slf4j.", "org.junit.", "org.opentest4j.",
            "org.apiguardian.", "standin.launcher.");
    /** Transformed bytes per class name: Mixin transforms each class once, every game loader defines its own copy. */
    private static final Map<String, byte[]> BYTES = new HashMap<>();
    private static final Set<String> ADDED = new HashSet<>();
    private static IMixinTransformer transformer;

    private MixinBoot() {}

    /** Boots Mixin on the first call, adds configs not added yet and returns a new loader with fresh static state. */
    public static synchronized ClassLoader newGameLoader(List<String> mixinConfigs, Consumer<String> log) {
        if (transformer == null) {
            MixinBootstrap.init();
            mixinConfigs.forEach(MixinBoot::add);
            try {
                var m = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
                m.setAccessible(true);
                m.invoke(null, MixinEnvironment.Phase.DEFAULT);
            } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
            transformer = StandInMixinService.factory.createTransformer();
        } else mixinConfigs.forEach(MixinBoot::add);
        for (String c : mixinConfigs) log.accept("mixin config applied: " + c);
        return new GameLoader();
    }

    private static void add(String config) {
        if (!ADDED.add(config)) return;
        Mixins.addConfiguration(config);
        if (Mixins.getConfigs().stream().map(Config::getName).noneMatch(config::equals))
            throw new IllegalStateException("mixin config not loaded: " + config);
    }

    private static synchronized byte[] bytes(String name) throws ClassNotFoundException {
        byte[] b = BYTES.get(name);
        if (b != null) return b;
        try {
            b = transformer.transformClassBytes(name, name, StandInMixinService.read(name));
        } catch (IOException e) { throw new ClassNotFoundException(name, e); }
        if (b == null) throw new ClassNotFoundException(name);
        BYTES.put(name, b);
        return b;
    }

    private static final class GameLoader extends ClassLoader {
        GameLoader() { super("game", StandInMixinService.LOADER); }

        @Override protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            for (String p : PARENT_FIRST) if (name.startsWith(p)) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> c = findLoadedClass(name);
                if (c == null) { byte[] b = bytes(name); c = defineClass(name, b, 0, b.length); }
                if (resolve) resolveClass(c);
                return c;
            }
        }
    }
}
