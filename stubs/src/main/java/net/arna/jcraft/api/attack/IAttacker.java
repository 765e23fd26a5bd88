// Stand-in for JCraft's attacker: a stand or a spec that runs moves for its user.
package net.arna.jcraft.api.attack;

import net.minecraft.class_1309;

public interface IAttacker<A extends IAttacker<A, S>, S extends Enum<S>> {
    /** The entity whose position and facing a move's hitbox is measured from. */
    class_1309 getBaseEntity();

    class_1309 getUser();

    default class_1309 getUserOrThrow() {
        class_1309 user = getUser();
        if (user == null) throw new IllegalStateException(this + " has no user");
        return user;
    }
}
