/*
 * Client-side Forge wiring for the addon: init runs the shared client setup, adds mod-bus
 * listeners for particle providers, entity renderers and client setup, and adds game-bus listeners
 * for world rendering, the HUD and client ticks. Packet receivers are registered once client setup
 * fires, and each handler decodes its payload on the receiving thread and queues the work onto the
 * client thread. Ghost packets start with an op byte that selects one of five payload shapes and
 * feed ReplayGhostRenderer, whose fades are counted down by the post-tick hook and drawn during
 * the level render stage. Mimic mirror packets play a named animation on a clone's client-side
 * fake player.
 */
package com.velvolix.addon.forge.client;

import com.velvolix.addon.client.VelvoLixClient;
import com.velvolix.addon.client.register.EntityRendererRegister;
import com.velvolix.addon.common.register.ParticleRegistry;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;
import com.velvolix.addon.forge.client.particle.MimicBurstParticle;
import com.velvolix.addon.forge.client.particle.RecordStarParticle;
import com.velvolix.addon.forge.mixin.PlayerCloneClientPlayerEntityAccessor;

import dev.architectury.event.events.client.ClientTickEvent;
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
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class VelvoLixForgeClient {
    public static void init() {
        VelvoLixClient.init();

        // Particle providers, entity renderers and client setup are mod-bus events, so their
        // listeners go on the loading context's bus rather than the Forge game bus.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        bus.addListener(VelvoLixForgeClient::registerParticles);
        bus.addListener(VelvoLixForgeClient::registerEntityRenderers);

        bus.addListener((FMLClientSetupEvent e) -> registerReceivers());

        MinecraftForge.EVENT_BUS.addListener(VelvoLixForgeClient::onRenderLevelStage);
        MinecraftForge.EVENT_BUS.addListener((RenderGuiEvent.Post e) ->
                VelvoLixReplayHud.render(e.getGuiGraphics(), e.getPartialTick()));
        // Fade lengths are in ticks, so counting them down here once per client tick makes a fade
        // of N ticks last N ticks at any frame rate.
        ClientTickEvent.CLIENT_POST.register(client -> ReplayGhostRenderer.tick());
    }

    private static void registerReceivers() {
        // The payload is an int clone id followed by a string animation id. Both are read before
        // queueing because the queued task runs later on the client thread.
        NetworkManager.registerReceiver(NetworkManager.s2c(), VelvoLixStandEntity.MIMIC_MIRROR_PACKET,
                (buf, ctx) -> {
                    int cloneId = buf.readInt();
                    String animId = buf.m_130277_();
                    ctx.queue(() -> handleMimicMirror(cloneId, animId));
                });
        NetworkManager.registerReceiver(NetworkManager.s2c(), VelvoLixStandEntity.REPLAY_GHOST_PACKET,
                (buf, ctx) -> {
                    // The op byte picks the payload layout, and each branch reads exactly its own
                    // fields. An unrecognized op is dropped without reading further.
                    byte op = buf.readByte();
                    if (op == VelvoLixStandEntity.GHOST_CLEAR) {
                        ctx.queue(ReplayGhostRenderer::clear);
                        return;
                    }
                    if (op == VelvoLixStandEntity.GHOST_REMOVE) {
                        int id = buf.readInt();
                        ctx.queue(() -> ReplayGhostRenderer.remove(id));
                        return;
                    }
                    if (op == VelvoLixStandEntity.GHOST_FADE) {
                        int id = buf.readInt();
                        int ticks = buf.readInt();
                        ctx.queue(() -> ReplayGhostRenderer.fade(id, ticks));
                        return;
                    }
                    // The star payload is the anchor x, y, z as doubles, then a count, then count
                    // offset triples. For example, count 2 reads six floats: offsets 0-2 for the
                    // first star and 3-5 for the second.
                    if (op == VelvoLixStandEntity.GHOST_STAR) {
                        double cx = buf.readDouble();
                        double cy = buf.readDouble();
                        double cz = buf.readDouble();
                        int count = buf.readInt();
                        float[] offsets = new float[count * 3];
                        for (int i = 0; i < offsets.length; i++) {
                            offsets[i] = buf.readFloat();
                        }
                        ctx.queue(() -> spawnRecordStars(cx, cy, cz, count, offsets));
                        return;
                    }
                    if (op != VelvoLixStandEntity.GHOST_ADD) {
                        return;
                    }
                    // The add payload is read in this exact order: id, position as three doubles,
                    // then yaw, pitch, head yaw, body yaw, speed, walk position and swing as
                    // floats, then a tick count. The sender must write the same order.
                    int entityId = buf.readInt();
                    double x = buf.readDouble();
                    double y = buf.readDouble();
                    double z = buf.readDouble();
                    float yawDeg = buf.readFloat();
                    float pitchDeg = buf.readFloat();
                    float headYaw = buf.readFloat();
                    float bodyYaw = buf.readFloat();
                    float speed = buf.readFloat();
                    float walkPos = buf.readFloat();
                    float swingProgress = buf.readFloat();
                    int tickCount = buf.readInt();
                    ctx.queue(() -> ReplayGhostRenderer.add(entityId, x, y, z, yawDeg, pitchDeg, headYaw, bodyYaw, speed, walkPos, swingProgress, tickCount));
                });
    }

    private static void registerParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ParticleRegistry.MIMIC_BURST.get(), MimicBurstParticle.Factory::new);
        event.registerSpriteSet(ParticleRegistry.RECORD_STAR.get(), RecordStarParticle.Factory::new);
    }

    private static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Adapts the shared registration code to Forge, and each type supplier is resolved only
        // when the renderer event fires.
        EntityRendererRegister.register(new EntityRendererRegister.EntityRendererRegistrar() {
            @Override
            public <T extends Entity> void register(Supplier<? extends EntityType<? extends T>> type, EntityRendererProvider<T> rendererProvider) {
                event.registerEntityRenderer(type.get(), rendererProvider);
            }
        });
    }

    private static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Ghosts are drawn once per frame, right after the cutout block pass.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_CUTOUT_BLOCKS) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        // Ghosts are drawn into the shared buffer source, which is flushed right away, so their
        // translucent geometry is drawn within this stage instead of being left for a later batch.
        MultiBufferSource.BufferSource bufferSource =
                mc.m_91269_().m_110104_();
        ReplayGhostRenderer.render(event.getPoseStack(), bufferSource, event.getPartialTick());
        bufferSource.m_109911_();
    }

    /** Spawns one Record Star particle per offset triple, relative to the given anchor. */
    private static void spawnRecordStars(double cx, double cy, double cz, int count, float[] offsets) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        var engine = mc.f_91061_;
        // Triple i sits at offsets 3i, 3i+1 and 3i+2, which the handler's count * 3 array size
        // covers exactly.
        for (int i = 0; i < count; i++) {
            double x = cx + offsets[i * 3];
            double y = cy + offsets[i * 3 + 1];
            double z = cz + offsets[i * 3 + 2];
            Particle p = engine.m_107370_(ParticleRegistry.RECORD_STAR.get(), x, y, z, 0.0, 0.0, 0.0);
            // A null result means no particle was created, and that star is skipped.
            if (p != null) {
                engine.m_107344_(p);
            }
        }
    }

    /**
     * Plays the given animation on the client-side fake player that belongs to the matching player clone.
     * The fake player is found through {@link PlayerCloneClientPlayerEntityAccessor}.
     */
    private static void handleMimicMirror(int cloneId, String animId) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        // Ids that are not a PlayerCloneEntity, including ids with no entity at all, are ignored.
        if (!(mc.f_91073_.m_6815_(cloneId) instanceof PlayerCloneEntity clone)) return;

        // The animation id is looked up under JCraft's namespace, and unknown ids do nothing.
        KeyframeAnimation anim = PlayerAnimationRegistry.getAnimation(JCraft.id(animId));
        if (anim == null) return;

        for (PlayerCloneClientPlayerEntity fake : PlayerCloneClientPlayerEntityAccessor.velvolix$getEntities()) {
            // Fake players are matched to the clone by reference, not by id.
            if (((PlayerCloneClientPlayerEntityAccessor) fake).velvolix$getClone() != clone) continue;
            ModifierLayer<IAnimation> layer = ((IJCraftAnimatedPlayer) fake).jcraft_getModAnimation();
            // Drops the layer's first modifier, if any, then installs a fresh player for the
            // animation. Only the first matching fake player is changed.
            if (layer.size() > 0) layer.removeModifier(0);
            layer.setAnimation(new KeyframeAnimationPlayer(anim));
            return;
        }
    }
}
