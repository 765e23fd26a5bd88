// Stand-in for Fabric Loader's Mixin service (Knot): hands Mixin class bytes and resources from the launcher's loader.
package standin.launcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.*;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;

/**
 * Gives Mixin class bytes and ASM class nodes, read as resources from the launcher's own class
 * loader. It keeps the transformer factory that Mixin offers so that MixinBoot can use it, and it
 * fixes the side as client. The nested Props class holds Mixin's global properties in a
 * synchronized map.
 */
public final class StandInMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    static final ClassLoader LOADER = StandInMixinService.class.getClassLoader();
    static volatile IMixinTransformerFactory factory;

    public StandInMixinService() {
        try { // getSideName() is final and asks platform agents, of which there are none here
            var f = MixinServiceAbstract.class.getDeclaredField("sideName");
            f.setAccessible(true);
            f.set(this, "CLIENT");
        } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
    }

    static byte[] read(String name) throws IOException {
        try (InputStream in = LOADER.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    @Override public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory f) factory = f;
        super.offer(internal);
    }
    @Override protected ILogger createLogger(String name) { // Mixin's warnings and errors only
        return new LoggerAdapterConsole(name) {
            @Override public void log(Level l, String m, Object... a) { if (l.compareTo(Level.WARN) <= 0) super.log(l, m, a); }
            @Override public void log(Level l, String m, Throwable t) { if (l.compareTo(Level.WARN) <= 0) super.log(l, m, t); }
        };
    }
    @Override public String getName() { return "StandIn"; }
    @Override public boolean isValid() { return true; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return null; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    @Override public InputStream getResourceAsStream(String name) { return LOADER.getResourceAsStream(name); }

    @Override public URL[] getClassPath() { return new URL[0]; }
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
    @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, LOADER); }
    @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return findClass(name, init); }

    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
    @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException { return getClassNode(name, runTransformers, 0); }
    /**
     * runTransformers is ignored here, so the node is always parsed from the untransformed class
     * file, unlike services that run their transformers when it is true.
     */
    @Override public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException, IOException {
        byte[] b = read(name);
        if (b == null) throw new ClassNotFoundException(name);
        ClassNode node = new ClassNode();
        new ClassReader(b).accept(node, flags);
        return node;
    }

    /** Mixin's global properties: a plain map. */
    public static final class Props implements IGlobalPropertyService {
        record Key(String name) implements IPropertyKey {}
        private final Map<IPropertyKey, Object> map = Collections.synchronizedMap(new HashMap<>());
        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey key) { return (T) map.get(key); }
        @Override public void setProperty(IPropertyKey key, Object value) { map.put(key, value); }
        @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey key, T def) { return (T) map.getOrDefault(key, def); }
        @Override public String getPropertyString(IPropertyKey key, String def) { Object v = map.get(key); return v == null ? def : v.toString(); }
    }
}
