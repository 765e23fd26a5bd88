// Stand-in for JCraft's stand data: info, summon data and where the idle stand stands beside its user.
package net.arna.jcraft.api.stand;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.arna.jcraft.api.attack.moves.AbstractMove;

public record StandData(StandInfo info, SummonData summonData, float idleDistance, float idleRotation) {
    public static final Codec<StandData> CODEC = RecordCodecBuilder.create(i -> i.group(
            StandInfo.CODEC.fieldOf("name").forGetter(StandData::info),
            Codec.INT.optionalFieldOf("summon_anim_duration", 0).forGetter(d -> d.summonData().animDuration()),
            AbstractMove.SOUND.optionalFieldOf("summon_sound", null).forGetter(d -> d.summonData().sound()),
            Codec.FLOAT.fieldOf("idle_distance").forGetter(StandData::idleDistance),
            Codec.FLOAT.fieldOf("idle_rotation").forGetter(StandData::idleRotation)
    ).apply(i, (info, anim, sound, distance, rotation) -> new StandData(info, new SummonData(anim, sound), distance, rotation)));

    public static StandData of(StandInfo info) { return new StandData(info, new SummonData(0, null), 1f, 90f); }

    public StandData withSummonData(SummonData summonData) { return new StandData(info, summonData, idleDistance, idleRotation); }

    public float getIdleDistance() { return idleDistance; }
    public float getIdleRotation() { return idleRotation; }
}
