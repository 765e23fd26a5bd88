// Stand-in for JCraft's cooldown slots, one per move key.
package net.arna.jcraft.common.util;

import net.arna.jcraft.api.attack.enums.MoveClass;

public enum CooldownType {
    STAND_LIGHT, STAND_HEAVY, STAND_BARRAGE, UTILITY, STAND_SP1, STAND_SP2, STAND_SP3, STAND_ULTIMATE;

    public static CooldownType of(MoveClass moveClass) {
        return values()[moveClass.ordinal()];
    }
}
