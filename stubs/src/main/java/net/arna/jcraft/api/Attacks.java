// Stand-in for JCraft's Attacks helper: builds animation commands.
package net.arna.jcraft.api;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

public final class Attacks {
    private Attacks() {}

    public static AzCommand createAnimationCommand(String controller, String animation, AzPlayBehaviors behavior) {
        return AzCommand.create(controller, animation, behavior);
    }

    public static AzCommand createAnimationCommand(String controller, String animation, AzPlayBehaviors behavior,
                                                   int startTick, float speed, float transition, int delay, boolean reset) {
        return new AzCommand(controller, animation, behavior, startTick, speed);
    }
}
