// Stand-in for JCraft's clone puppet: the client player model that shows a player clone.
package net.arna.jcraft.client.util;

import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import net.arna.jcraft.common.entity.PlayerCloneEntity;
import net.arna.jcraft.common.util.IJCraftAnimatedPlayer;
import net.minecraft.class_1657;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_638;
import net.minecraft.class_897;

public class PlayerCloneClientPlayerEntity extends class_1657 implements IJCraftAnimatedPlayer {
    private static final Set<PlayerCloneClientPlayerEntity> entities = new HashSet<>();
    private final PlayerCloneEntity clone;
    @SuppressWarnings("rawtypes")
    private final ModifierLayer animation;

    @SuppressWarnings("rawtypes")
    public PlayerCloneClientPlayerEntity(class_638 world, PlayerCloneEntity clone) {
        // Takes only the world, whereas Minecraft's player constructor also takes a position, a
        // yaw and a game profile.
        super(world);
        this.clone = clone;
        this.animation = new ModifierLayer<>("puppet of " + clone);
    }

    /** Keeps one puppet per clone in the client world and updates each. */
    public static void tickAll(class_638 world) {
        entities.removeIf(p -> p.clone.method_31481());
        for (var e : world.entities()) {
            if (e instanceof PlayerCloneEntity c && entities.stream().noneMatch(p -> p.clone == c)) entities.add(new PlayerCloneClientPlayerEntity(world, c));
        }
        entities.forEach(PlayerCloneClientPlayerEntity::updateData);
    }

    public static PlayerCloneClientPlayerEntity of(PlayerCloneEntity clone) {
        return entities.stream().filter(p -> p.clone == clone).findFirst().orElse(null);
    }

    /** Follows the clone's position. */
    public void updateData() {
        method_33574(clone.method_19538());
    }

    @SuppressWarnings("rawtypes")
    @Override
    public ModifierLayer jcraft_getModAnimation() { return animation; }

    /** Draws a clone as its puppet, or skips it while the puppet is hidden. */
    public static class Renderer extends class_897<PlayerCloneEntity> {
        public Renderer(class_5617.class_5618 context) {
            super(context);
        }

        @Override
        public void method_3936(PlayerCloneEntity clone, float yaw, float tickDelta, class_4587 matrices, class_4597 consumers, int light) {
            PlayerCloneClientPlayerEntity puppet = of(clone);
            if (puppet == null || puppet.method_5767()) {
                standin.Out.print("frame: skips %s (puppet hidden)", clone);
                return;
            }
            draw(clone, matrices, consumers.alpha());
            standin.Out.print(String.format(Locale.ROOT, "frame: puppet yaw %.1f/%.1f pitch %.1f/%.1f body %.1f/%.1f head %.1f/%.1f",
                    puppet.field_6031, puppet.field_5982, puppet.field_5965, puppet.field_6004, puppet.field_6283, puppet.field_6220, puppet.field_6241, puppet.field_6259));
        }
    }
}
