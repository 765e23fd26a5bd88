// Stand-in for Minecraft's PlayerEntity (intermediary class_1657).
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    public static final class_1299<class_1657> TYPE = new class_1299<>(null, 0.6f, 1.8f, "player");

    protected class_1657(class_1937 world) {
        super(TYPE, world);
    }

    @Override
    public float method_5751() { return method_5715() ? 1.27f : 1.62f; }

    /**
     * Prints it; the game shows it in chat or action bar.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        standin.Out.print("%s to %s: %s", overlay ? "overlay" : "chat", this, message.getString());
    }
}
