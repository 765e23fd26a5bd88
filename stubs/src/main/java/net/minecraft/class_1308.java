// Stand-in for Minecraft's MobEntity (intermediary class_1308).
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    private boolean aiDisabled, persistent;

    protected class_1308(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133().add("generic.max_health", 20).add("generic.movement_speed", 0.7);
    }

    public void method_5977(boolean disabled) { aiDisabled = disabled; }
    public void method_5971() { persistent = true; }

    /** Whether this mob picks up items lying near it. */
    public boolean method_5936() { return !aiDisabled; }
}
