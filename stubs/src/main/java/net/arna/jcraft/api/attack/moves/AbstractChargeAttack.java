// Stand-in for JCraft's charge attack: only its detachment helper is used here.
package net.arna.jcraft.api.attack.moves;

import net.arna.jcraft.api.stand.StandEntity;
import net.minecraft.class_1309;

public abstract class AbstractChargeAttack {
    private AbstractChargeAttack() {}

    /** Faces the stand the way its user looks, before it detaches. */
    public static void prepDetachmentMove(StandEntity<?, ?> stand, class_1309 user) {
        stand.method_36456(user.method_36454());
        stand.method_36457(user.method_36455());
    }
}
