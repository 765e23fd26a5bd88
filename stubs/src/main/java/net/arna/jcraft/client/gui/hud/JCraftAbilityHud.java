// Stand-in for JCraft's ability HUD: a row of icons, one per move of the player's stand, filled while its slot cools down.
package net.arna.jcraft.client.gui.hud;

import com.mojang.blaze3d.systems.RenderSystem;
import net.arna.jcraft.api.attack.enums.MoveClass;
import net.arna.jcraft.api.stand.StandEntity;
import net.arna.jcraft.client.JClientConfig;
import net.arna.jcraft.common.util.CooldownType;
import net.arna.jcraft.common.util.JUtils;
import net.arna.jcraft.platform.JComponentPlatformUtils;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class JCraftAbilityHud {
    private static final int SIZE = 48;
    private static int timeSinceNoCooldowns;

    private JCraftAbilityHud() {}

    /** Draws the stand's icons when the player has a stand; the method runs to its end either way. */
    public static void render(class_332 graphics) {
        class_310 mc = class_310.method_1551();
        JClientConfig config = JClientConfig.getInstance();
        StandEntity<?, ?> stand = mc.field_1724 == null ? null : JUtils.getStand(mc.field_1724);
        boolean cooling = false;
        if (stand != null && config.isIconHud() && config.getUiDuration() != JClientConfig.UIDuration.NEVER) {
            int x = getHudX(mc.method_22683().method_4486(), SIZE);
            int y = 16 + (config.getUiPosition() == JClientConfig.UIPos.MIDDLE ? 88 : 0);
            for (MoveClass moveClass : MoveClass.values()) {
                if (stand.getMoveMap().get(moveClass) == null) continue;
                double progress = getCooldownProgress(CooldownType.of(moveClass));
                cooling |= progress > 0;
                renderBorder(graphics, x, y);
                renderIcon(graphics, x, y, stand.getStandType().getId(), moveClass.name().toLowerCase());
                if (progress > 0) renderCooldown(graphics, progress, x, y);
                x -= SIZE + 4;
            }
        }
        timeSinceNoCooldowns = cooling ? 0 : timeSinceNoCooldowns + 1;
    }

    public static int getHudX(int screenWidth, int size) { return screenWidth - size - 8; }

    public static void renderBorder(class_332 graphics, int x, int y) {
        graphics.method_25294(x, y, x + SIZE, y + SIZE, 0xFF202020);
    }

    /** Icon art is a blank placeholder: a plain square, printed with its move and alpha. */
    public static void renderIcon(class_332 graphics, int x, int y, class_2960 standId, String move) {
        graphics.method_25294(x + 4, y + 4, x + SIZE - 4, y + SIZE - 4, 0xFF8060C0);
        standin.Out.print("hud: icon %s %s at (%d, %d) alpha %.2f", standId, move, x, y, RenderSystem.getShaderColor()[3]);
    }

    public static void renderCooldown(class_332 graphics, double progress, int x, int y) {
        graphics.method_25294(x + 4, (int) (y + SIZE - 4 - (SIZE - 8) * progress), x + SIZE - 4, y + SIZE - 4, 0xC0000000);
        standin.Out.print("hud: cooldown %.2f at (%d, %d)", progress, x, y);
    }

    private static double getCooldownProgress(CooldownType type) {
        return JComponentPlatformUtils.getCooldowns(class_310.method_1551().field_1724).getProgress(type);
    }
}
