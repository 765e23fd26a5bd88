/*
 * Teleports the user back to a position the stand recorded for them, taking the recorded yaw but
 * keeping their current pitch, and sends that player a rewind shader effect. It acts only on the
 * server and only for a server-side player with a stored position; otherwise it does nothing. Its
 * Type serializes the cooldown, windup, duration and distance along with the shared extras.
 */
package com.velvolix.addon.common.attack.moves;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import java.util.Set;

import net.arna.jcraft.api.attack.MoveType;
import net.arna.jcraft.api.attack.moves.AbstractMove;
import net.arna.jcraft.common.network.s2c.ShaderActivationPacket;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.joml.Vector3f;

public final class VelvoLixUltimateMove extends AbstractMove<VelvoLixUltimateMove, VelvoLixStandEntity> {
    /**
     * Shader length in ticks and its RGB colour, both passed to the rewind packet.
     */
    private static final int REWIND_SHADER_TICKS = 23;
    private static final Vector3f REWIND_COLOR = new Vector3f(0.41f, 0.24f, 0.84f);

    public VelvoLixUltimateMove(int cooldown, int windup, int duration, float distance) {
        super(cooldown, windup, duration, distance);
    }

    @Override
    public Set<class_1309> perform(VelvoLixStandEntity stand, class_1309 user) {
        // The client check lets the cast to class_3218 below hold; other users return early
        // because the lookup is keyed by a player's entity id.
        if (stand.method_37908().field_9236 || !(user instanceof class_3222 player)) {
            return Set.of();
        }

        class_243 recordedPosition = stand.getRecordedPos(player.method_5628());
        // With no recorded position for this player there is no shader and no teleport.
        if (recordedPosition == null) {
            return Set.of();
        }

        // The shader is sent first, then the player is moved into the stand's world at the
        // recorded coordinates.
        ShaderActivationPacket.sendMandomRewind(player, REWIND_SHADER_TICKS, REWIND_COLOR);
        player.method_14251(
                (class_3218) stand.method_37908(),
                recordedPosition.field_1352,
                recordedPosition.field_1351,
                recordedPosition.field_1350,
                stand.getRecordedYaw(player.method_5628()),
                player.method_36455()
        );
        return Set.of();
    }

    @Override
    public class_2561 getName() {
        return class_2561.method_43471("move.moody_blues.default.ultimate.rewind_home.name");
    }

    @Override
    public class_2561 getDescription() {
        return class_2561.method_43471("move.moody_blues.default.ultimate.rewind_home.description");
    }

    @Override
    public MoveType<VelvoLixUltimateMove> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    protected VelvoLixUltimateMove getThis() {
        return this;
    }

    @Override
    public VelvoLixUltimateMove copy() {
        return copyExtras(new VelvoLixUltimateMove(getCooldown(), getWindup(), getDuration(), getMoveDistance()));
    }

    public static final class Type extends AbstractMove.Type<VelvoLixUltimateMove> {
        public static final Type INSTANCE = new Type();

        @Override
        protected App<RecordCodecBuilder.Mu<VelvoLixUltimateMove>, VelvoLixUltimateMove> buildCodec(RecordCodecBuilder.Instance<VelvoLixUltimateMove> instance) {
            // Field order must match the four-argument constructor that applyExtras wraps.
            return instance.group(
                    extras(),
                    cooldown(),
                    windup(),
                    duration(),
                    moveDistance()
            ).apply(instance, applyExtras(VelvoLixUltimateMove::new));
        }
    }
}
