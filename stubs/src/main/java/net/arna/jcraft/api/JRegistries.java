// Stand-in for JCraft's registry keys.
package net.arna.jcraft.api;

import net.arna.jcraft.JCraft;
import net.arna.jcraft.api.attack.MoveType;
import net.arna.jcraft.api.stand.StandType;
import net.minecraft.class_2378;
import net.minecraft.class_5321;

public final class JRegistries {
    public static final class_5321<class_2378<MoveType<?>>> MOVE_TYPE_REGISTRY_KEY = class_5321.method_29180(JCraft.id("move_type"));
    public static final class_5321<class_2378<StandType>> STAND_TYPE_REGISTRY_KEY = class_5321.method_29180(JCraft.id("stand_type"));

    private JRegistries() {}
}
