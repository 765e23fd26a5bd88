// Stand-in for JCraft's attack rotation override: where around the user a stand attacks from.
package net.arna.jcraft.common.attack.core.itfs;

import net.arna.jcraft.api.stand.StandEntity;

public interface AttackRotationOffsetOverride {
    float getAttackRotationOffset(StandEntity<?, ?> stand);
}
