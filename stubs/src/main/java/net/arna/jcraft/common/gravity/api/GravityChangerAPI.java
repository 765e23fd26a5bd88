// Stand-in for JCraft's gravity API: gravity always points down here.
package net.arna.jcraft.common.gravity.api;

import net.minecraft.class_1297;
import net.minecraft.class_2350;

public final class GravityChangerAPI {
    private GravityChangerAPI() {}

    public static class_2350 getGravityDirection(class_1297 entity) { return class_2350.field_11033; }
}
