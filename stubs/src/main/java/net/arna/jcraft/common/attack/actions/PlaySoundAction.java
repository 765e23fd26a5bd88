// Stand-in for JCraft's sound action: plays a sound at each target hit.
package net.arna.jcraft.common.attack.actions;

import net.arna.jcraft.api.attack.MoveAction;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

public final class PlaySoundAction {
    private PlaySoundAction() {}

    public static MoveAction playImpactSound(class_3414 sound) {
        return (attacker, user, targets) -> targets.forEach(t -> t.method_37908().method_43128(null,
                t.method_23317(), t.method_23318(), t.method_23321(), sound, class_3419.field_15248, 1f, 1f));
    }
}
