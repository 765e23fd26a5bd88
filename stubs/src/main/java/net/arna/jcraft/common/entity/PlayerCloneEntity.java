// Stand-in for JCraft's player clone: a mob that looks like its master.
package net.arna.jcraft.common.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

public class PlayerCloneEntity extends class_1308 {
    public static final class_1299<PlayerCloneEntity> TYPE = new class_1299<>((type, world) -> new PlayerCloneEntity(world), 0.6f, 1.8f, "player_clone");
    private class_1309 master;
    private boolean shouldRenderForMaster, drops = true, itemExchange = true, experience = true;

    public PlayerCloneEntity(class_1937 world) {
        super(TYPE, world);
    }

    public void setMaster(class_1309 master) { this.master = master; }
    public void setShouldRenderForMaster(boolean render) { shouldRenderForMaster = render; }
    public void disableDrops() { drops = false; }
    public void disableItemExchange() { itemExchange = false; }
    public void disableExperience() { experience = false; }

    /** A clone picks up loot as a player would. */
    @Override
    public boolean method_5936() {
        return true;
    }
}
