// Stand-in for AzureLib's animation command: prints the animation an entity is told to play.
package mod.azure.azurelib.animation.dispatch.command;

import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;
import net.minecraft.class_1297;

public record AzCommand(String controller, String animation, AzPlayBehaviors behavior, int startTick, float speed) {
    public static AzCommand create(String controller, String animation, AzPlayBehaviors behavior) {
        return new AzCommand(controller, animation, behavior, 0, 1f);
    }

    public void sendForEntity(class_1297 entity) {
        standin.Out.print("animation: %s %s %s %s from tick %d speed %.2f", entity, controller, animation,
                behavior.name().toLowerCase(), startTick, speed);
    }
}
