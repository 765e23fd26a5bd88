// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the client's player, world, options and renderers.
package net.minecraft;

public class class_310 {
    private static class_310 instance;
    public class_1657 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_702 field_1713 = new class_702();
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773 = new class_757();
    private final class_1041 window = new class_1041(480, 270);
    private final class_898 dispatcher = new class_898();

    public static class_310 method_1551() {
        if (instance == null) instance = new class_310();
        return instance;
    }

    public class_1041 method_22683() { return window; }
    /**
     * Always the player here; Minecraft returns a separate camera entity, which can differ.
     */
    public class_1297 method_1560() { return field_1724; }
    public class_898 method_1561() { return dispatcher; }
}
