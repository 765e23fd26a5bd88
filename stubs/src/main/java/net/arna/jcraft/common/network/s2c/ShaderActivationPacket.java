// Stand-in for JCraft's shader packet: prints the rewind shader sent to a player.
package net.arna.jcraft.common.network.s2c;

import net.minecraft.class_3222;
import org.joml.Vector3f;

public final class ShaderActivationPacket {
    private ShaderActivationPacket() {}

    public static void sendMandomRewind(class_3222 player, int ticks, Vector3f color) {
        standin.Out.print("shader: mandom rewind to %s for %d ticks colour (%.2f, %.2f, %.2f)", player, ticks, color.x, color.y, color.z);
    }
}
