// Stand-in for AzureLib's play behaviours: how an animation plays.
package mod.azure.azurelib.animation.play_behavior;

public enum AzPlayBehaviors { LOOP, HOLD_ON_LAST_FRAME, PLAY_ONCE }
