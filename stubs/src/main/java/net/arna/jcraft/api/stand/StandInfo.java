// Stand-in for JCraft's stand info: the stand's display name.
package net.arna.jcraft.api.stand;

import com.mojang.serialization.Codec;
import net.minecraft.class_2561;

public record StandInfo(class_2561 name) {
    static final Codec<StandInfo> CODEC = Codec.STRING.xmap(s -> new StandInfo(class_2561.method_43471(s)), i -> i.name().getString());

    public static StandInfo of(class_2561 name) { return new StandInfo(name); }
}
