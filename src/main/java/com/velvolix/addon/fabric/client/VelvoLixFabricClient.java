/*
 * Fabric client setup. After VelvoLixClient.init it binds particle factories to the two
 * ParticleRegistry types, adapts EntityRendererRegister onto Fabric's renderer registry, and
 * installs two server-to-client packet receivers. Each receiver decodes its buffer inside the
 * callback and queues the work onto the client thread. Mimic-mirror packets replace the animation
 * on the fake player tied to a PlayerCloneEntity, and replay-ghost packets dispatch on an op byte
 * to ReplayGhostRenderer or to star spawning. ReplayGhostRenderer's state is also driven by two
 * hooks: it draws before entities each frame and ticks at the end of every client tick.
 */
package com.velvolix.addon.fabric.client;

import com.velvolix.addon.client.VelvoLixClient;
import com.velvolix.addon.client.register.EntityRendererRegister;
import com.velvolix.addon.common.register.ParticleRegistry;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;
import com.velvolix.addon.fabric.client.particle.MimicBurstParticle;
import com.velvolix.addon.fabric.client.particle.RecordStarParticle;
import com.velvolix.addon.fabric.mixin.PlayerCloneClientPlayerEntityAccessor;

import dev.architectury.networking.NetworkManager;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.function.Supplier;

import net.arna.jcraft.JCraft;
import net.arna.jcraft.client.util.PlayerCloneClientPlayerEntity;
import net.arna.jcraft.common.entity.PlayerCloneEntity;
import net.arna.jcraft.common.util.IJCraftAnimatedPlayer;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_310;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_702;
import net.minecraft.class_703;

public final class VelvoLixFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        VelvoLixClient.init();

        // Register particle factories
        ParticleFactoryRegistry.getInstance().register(
                ParticleRegistry.MIMIC_BURST.get(),
                MimicBurstParticle.Factory::new
        );
        // get() here needs ParticleRegistry.REGISTRY to be registered already; the factory
        // constructor reference is what builds each particle later.
        ParticleFactoryRegistry.getInstance().register(
                ParticleRegistry.RECORD_STAR.get(),
                RecordStarParticle.Factory::new
        );

        // Register Moody Blues entity renderers through Fabric's renderer registry.
        EntityRendererRegister.register(new EntityRendererRegister.EntityRendererRegistrar() {
            @Override
            public <T extends class_1297> void register(
                    Supplier<? extends class_1299<? extends T>> type,
                    class_5617<T> rendererProvider) {
                // The adapter resolves type.get() at the moment each renderer is registered, so
                // the entity type must already exist in its registry by then.
                EntityRendererRegistry.register(type.get(), rendererProvider);
            }
        });

        // Handle S2C MIMIC_MIRROR_PACKET on client — apply the mirrored animation to the matching clone.
        NetworkManager.registerReceiver(
                NetworkManager.s2c(),
                VelvoLixStandEntity.MIMIC_MIRROR_PACKET,
                (buf, ctx) -> {
                    // The reads must match the server's write order, an int entity id followed by
                    // a string; both values are copied out before queueing, so the queued task
                    // holds only plain values and never touches the buffer.
                    int entityId = buf.readInt();
                    String key = buf.method_19772();
                    ctx.queue(() -> handleMimicMirror(entityId, key));
                }
        );

        // Replay ghost rendering — op byte routes between clear/add/remove/burst/fade.
        NetworkManager.registerReceiver(
                NetworkManager.s2c(),
                VelvoLixStandEntity.REPLAY_GHOST_PACKET,
                (buf, ctx) -> {
                    // The op byte comes first and each branch reads only its own payload; an op
                    // matching none of the five constants reads nothing more and queues nothing.
                    byte op = buf.readByte();
                    if (op == VelvoLixStandEntity.GHOST_CLEAR) {
                        ctx.queue(ReplayGhostRenderer::clear);
                        return;
                    }
                    if (op == VelvoLixStandEntity.GHOST_REMOVE) {
                        int entityId = buf.readInt();
                        ctx.queue(() -> ReplayGhostRenderer.remove(entityId));
                        return;
                    }
                    if (op == VelvoLixStandEntity.GHOST_FADE) {
                        int entityId = buf.readInt();
                        int animTicks = buf.readInt();
                        ctx.queue(() -> ReplayGhostRenderer.fade(entityId, animTicks));
                        return;
                    }
                    if (op == VelvoLixStandEntity.GHOST_STAR) {
                        double ax = buf.readDouble();
                        double ay = buf.readDouble();
                        double az = buf.readDouble();
                        int count = buf.readInt();
                        // Three floats per star, as x, y, z offsets from the anchor: a count of 2
                        // reads six floats laid out dx0, dy0, dz0, dx1, dy1, dz1.
                        float[] offsets = new float[count * 3];
                        for (int i = 0; i < offsets.length; i++) {
                            offsets[i] = buf.readFloat();
                        }
                        ctx.queue(() -> spawnRecordStars(ax, ay, az, count, offsets));
                        return;
                    }
                    if (op == VelvoLixStandEntity.GHOST_ADD) {
                        int entityId = buf.readInt();
                        double x = buf.readDouble();
                        double y = buf.readDouble();
                        double z = buf.readDouble();
                        float yaw = buf.readFloat();
                        float pitch = buf.readFloat();
                        float headYaw = buf.readFloat();
                        float bodyYaw = buf.readFloat();
                        float walkSpeed = buf.readFloat();
                        float walkPos = buf.readFloat();
                        float attackAnim = buf.readFloat();
                        int tickCount = buf.readInt();
                        // The payload order is int id, three doubles for position, seven floats
                        // for yaw, pitch, head yaw, body yaw, walk speed, walk position and attack
                        // animation, then an int tick count; any change must be mirrored on the
                        // writing side.
                        ctx.queue(() -> ReplayGhostRenderer.add(entityId,
                                x, y, z, yaw, pitch, headYaw, bodyYaw,
                                walkSpeed, walkPos, attackAnim, tickCount));
                    }
                }
        );

        // Render replay ghosts before entities and flush the buffered vertices.
        WorldRenderEvents.BEFORE_ENTITIES.register(ctx -> {
            // Ghosts are drawn into this frame's consumers with the partial tick taken from the
            // render context.
            ReplayGhostRenderer.render(
                    ctx.matrixStack(), ctx.consumers(), ctx.tickDelta());

            class_4597 consumers = ctx.consumers();
            // Only the class_4597.class_4598 subtype has method_22993 called on it; any other
            // consumer implementation is left as it is.
            if (consumers instanceof class_4597.class_4598 immediate) {
                immediate.method_22993();
            }
        });

        // Advance ghost state every client tick.
        ClientTickEvents.END_CLIENT_TICK
                .register(client -> ReplayGhostRenderer.tick());
    }

    /**
     * Spawns one RECORD_STAR particle per offset triple, with zero velocity. For example, anchor
     * (10, 64, 5) and offsets (0.5, 1, -0.5) put a star at (10.5, 65, 4.5). A count of 0 spawns
     * nothing.
     */
    private static void spawnRecordStars(double ax, double ay, double az, int count, float[] offsets) {
        class_310 mc = class_310.method_1551();
        // Returns without spawning when mc.field_1687 is null.
        if (mc.field_1687 == null) return;
        class_702 engine = mc.field_1713;
        for (int i = 0; i < count; i++) {
            double x = ax + offsets[i * 3];
            double y = ay + offsets[i * 3 + 1];
            double z = az + offsets[i * 3 + 2];
            class_703 particle = engine.method_3056(
                    ParticleRegistry.RECORD_STAR.get(),
                    x, y, z, 0.0, 0.0, 0.0
            );
            // method_3056 can return null, and only a non-null particle is passed to method_3058.
            if (particle != null) engine.method_3058(particle);
        }
    }

    /**
     * Looks up the entity by id in mc.field_1687 and returns silently if it is missing, is not a
     * PlayerCloneEntity, or if no animation is registered under the key. The key is resolved with
     * JCraft.id, so it names an animation in JCraft's namespace, not the addon's.
     */
    private static void handleMimicMirror(int entityId, String key) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;
        class_1297 entity = mc.field_1687.method_8469(entityId);
        if (!(entity instanceof PlayerCloneEntity clone)) return;

        KeyframeAnimation anim = PlayerAnimationRegistry.getAnimation(JCraft.id(key));
        if (anim == null) return;

        // The match is by reference equality against the clone, and the loop stops at the first
        // fake player found; if none matches, nothing changes.
        for (PlayerCloneClientPlayerEntity fake : PlayerCloneClientPlayerEntityAccessor.velvolix$getEntities()) {
            // The cast goes through Object because the accessor interface is added by a mixin at
            // load time, so the compiler cannot see that PlayerCloneClientPlayerEntity implements
            // it.
            if (((PlayerCloneClientPlayerEntityAccessor) (Object) fake).velvolix$getClone() == clone) {
                @SuppressWarnings("unchecked")
                ModifierLayer<IAnimation> layer = ((IJCraftAnimatedPlayer) fake).jcraft_getModAnimation();
                // At most one modifier, the one at index 0, is removed before the new animation is
                // set; any others stay on the layer.
                if (layer.size() > 0) layer.removeModifier(0);
                layer.setAnimation(new KeyframeAnimationPlayer(anim));
                return;
            }
        }
    }
}
