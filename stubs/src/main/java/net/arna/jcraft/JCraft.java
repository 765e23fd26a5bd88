// Stand-in for the JCraft mod's main class: its id namespace and its own registrations.
package net.arna.jcraft;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;
import net.arna.jcraft.api.JRegistries;
import net.arna.jcraft.api.attack.MoveType;
import net.arna.jcraft.common.attack.moves.shared.KnockdownAttack;
import net.arna.jcraft.common.attack.moves.shared.MainBarrageAttack;
import net.arna.jcraft.common.attack.moves.shared.MultiHitAttack;
import net.arna.jcraft.common.attack.moves.shared.PilotModeMove;
import net.arna.jcraft.common.attack.moves.shared.SimpleAttack;
import net.arna.jcraft.common.spec.PlainSpec;
import net.minecraft.class_2378;
import net.minecraft.class_2960;

public final class JCraft {
    public static final String MOD_ID = "jcraft";

    private JCraft() {}

    public static class_2960 id(String path) {
        return new class_2960(MOD_ID, path);
    }

    /** JCraft's client start: clones are drawn as their puppets. */
    public static void initClient() {
        net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry.register(
                net.arna.jcraft.common.entity.PlayerCloneEntity.TYPE, net.arna.jcraft.client.util.PlayerCloneClientPlayerEntity.Renderer::new);
    }

    /** JCraft's own start: its move types and the player animations its specs use. */
    public static void init() {
        net.arna.jcraft.api.registry.JStatusRegistry.REGISTRY.register();
        class_2378<MoveType<?>> types = class_2378.of(JRegistries.MOVE_TYPE_REGISTRY_KEY);
        types.register(id("simple_attack"), SimpleAttack.Type.INSTANCE);
        types.register(id("multi_hit"), MultiHitAttack.Type.INSTANCE);
        types.register(id("main_barrage"), MainBarrageAttack.Type.INSTANCE);
        types.register(id("pilot_mode"), PilotModeMove.Type.INSTANCE);
        types.register(id("knockdown"), KnockdownAttack.Type.INSTANCE);
        for (PlainSpec.State state : PlainSpec.State.values()) {
            PlayerAnimationRegistry.register(id(state.key()), new KeyframeAnimation(state.key()));
        }
    }
}
