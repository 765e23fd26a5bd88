// Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244): prints the packets sent.
package net.minecraft;

public class class_3244 {
    private final class_3222 player;

    public class_3244(class_3222 player) { this.player = player; }

    public void method_14364(class_2596 packet) {
        standin.Out.print("packet to %s: %s", player, packet);
    }
}
