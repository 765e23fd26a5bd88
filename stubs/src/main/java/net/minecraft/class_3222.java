// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222).
package net.minecraft;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244(this);

    public class_3222(class_3218 world) {
        super(world);
    }

    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        // World argument ignored; Minecraft can change worlds here.
        method_5808(x, y, z, yaw, pitch);
        standin.Out.print("teleport: %s to %s yaw %.1f pitch %.1f", this, method_19538(), yaw, pitch);
    }
}
