/*
 * Checks one in-process world without the launcher: a Fixture set up as the client calls
 * ReplayGhostRenderer and the stand renderer directly, and the printed lines are captured in the
 * fixture. The HUD rules still go through a launcher Session, because the clock blink and the aim
 * blend depend on wall-clock time between frames.
 */
package com.velvolix.addon;

import static com.velvolix.addon.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import com.velvolix.addon.client.renderer.VelvoLixStandRenderer;
import com.velvolix.addon.fabric.client.ReplayGhostRenderer;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_5617;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules under J18-J24: the ghost fade's keyframes, the per-axis cull, the fade countdown, the HUD clock and aim blend. */
class ClientRulesTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own world, player and
     * summoned stand, set as the client's.
     */
    private final Fixture f = new Fixture().client();

    private String drawGhost(float partialTick) {
        // The lines are cleared first so the first captured line belongs to this draw. No line at
        // all means the ghost was culled or removed.
        f.lines.clear();
        ReplayGhostRenderer.render(new class_4587(), new class_4597.class_4598(), partialTick);
        return f.lines.isEmpty() ? "nothing" : f.lines.get(0).replaceAll(".* alpha ", "alpha ");
    }

    private void ghostAt(double x, double y, double z) {
        // Clears every ghost first, so each call leaves exactly one ghost, keyed by the mob's
        // method_5628 value, with all angles zero.
        ReplayGhostRenderer.clear();
        ReplayGhostRenderer.add(f.mob.method_5628(), x, y, z, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    @Test
    void fadeSamplesTheScaleKeyframesAndCountsDown() {
        f.mob(0, 0, 3);
        ghostAt(0, 0, 3);
        // A 20-tick fade, after which alpha follows 0.55 × (1 - (ticks + partial) / 20).
        ReplayGhostRenderer.fade(f.mob.method_5628(), 20);
        assertEquals("alpha 0.55 scale (1.00, 1.00, 1.00)", drawGhost(0), "the start");
        // Half a tick in: 0.55 × (1 - 0.5 / 20) = 0.536, printed as 0.54.
        assertEquals("alpha 0.54 scale (1.09, 1.00, 1.00)", drawGhost(0.5f), "between the first two keys");
        for (int i = 0; i < 10; i++) ReplayGhostRenderer.tick();
        assertEquals("alpha 0.27 scale (0.51, 0.80, 1.60)", drawGhost(0), "halfway lands on the key at 0.75");
        for (int i = 0; i < 9; i++) ReplayGhostRenderer.tick();
        // At 19.9 of 20 ticks: 0.55 × 0.005 = 0.00275, printed as 0.00.
        assertEquals("alpha 0.00 scale (0.14, 0.08, 0.18)", drawGhost(0.9f), "towards the end: shrinking to 0");
        ReplayGhostRenderer.tick();
        // The 20th tick removes the ghost, so drawGhost reports nothing.
        assertEquals("nothing", drawGhost(0), "removed on the 20th tick");
    }

    @Test
    void ghostsAreCulledPerAxis() {
        f.mob(0, 0, 3);
        ghostAt(9.5, 0, 9.5);
        // At (9.5, 0, 9.5) the distance is √(9.5² + 9.5²) ≈ 13.4, yet the ghost is still drawn,
        // because the limit is checked on each axis and not on the distance.
        assertNotEquals("nothing", drawGhost(0), "13.4 blocks away, but under 10 on each axis");
        ghostAt(0, 0, 10.5);
        // 10.5 on the z axis alone exceeds the 10-block limit.
        assertEquals("nothing", drawGhost(0));
        ghostAt(0, 12, 0);
        // The y gap alone exceeds 10 blocks, so the ghost is culled even though x and z are zero.
        assertEquals("nothing", drawGhost(0), "10.4 above the camera");
    }

    @Test
    void standRendererSkipsAnInvisibleStand() {
        VelvoLixStandRenderer renderer = new VelvoLixStandRenderer(new class_5617.class_5618());
        // The same call answers true for the fresh stand and false once method_5648(true) has been
        // applied to it.
        assertTrue(renderer.method_3933(f.stand, new class_4604(), 0, 0, 0));
        f.stand.method_5648(true);
        assertFalse(renderer.method_3933(f.stand, new class_4604(), 0, 0, 0));
    }

    @Test
    void chaseClockCountsDownAndBlinksAtTheEndAndTheAimColourBlends(@TempDir Path dir) throws Exception {
        String hudClock = "hud " + dir.resolve("clock.png");
        Path aim = dir.resolve("aim.png");
        Session s = new Session().send("spawn mob 3 0 4", "summon", "tick 25", "move SPECIAL3", "tick 1", "move SPECIAL1", "tick 1",
                "player 0 0 0 -36.87 0", "sneak on", "move SPECIAL3", "tick 200", hudClock);
        // 200 ticks are 10 s. Past the 3.2 s wind-up the clock drops one second per second: 60 -
        // (10 - 3.2) = 53.2, printed as 00:53.
        assertEquals(List.of("hud: text 00:53 at (214, 16) scale 2.0"), with(s.lines, "hud: text"), "10 s in: 60 - (10 - 3.2)");
        s.send("tick 980", hudClock);
        // 1180 ticks are 59 s: 60 - (59 - 3.2) = 4.2, printed as 00:04.
        assertEquals(List.of("hud: text 00:04 at (214, 16) scale 2.0"), with(s.lines, "hud: text"), "59 s in");
        int shown = 0;
        // Six HUD frames 120 ms apart near the end: the text must appear in some of them but not
        // all.
        for (int i = 0; i < 6; i++) shown += count(s.sleep(120).send(hudClock).lines, "hud: text");
        assertTrue(shown > 0 && shown < 6, "the last seconds blink");

        Session a = new Session().send("spawn mob 3 0 4", "summon", "tick 25", "move SPECIAL3", "tick 1", "move SPECIAL1", "tick 1");
        for (int i = 0; i < 3; i++) a.sleep(110).send("hud " + aim);
        // Turns to the mob at (3, 0, 4), then takes one frame 110 ms later, before the blend to
        // purple can finish.
        a.send("player 0 0 0 -36.87 0", "tick 1").sleep(110).send("hud " + aim);
        int ring = javax.imageio.ImageIO.read(aim.toFile()).getRGB(220, 115) & 0xFFFFFF;
        assertTrue(ring != 0xFFFFFF && ring != 0xD6B4FF, "one frame after aiming, part way: " + Integer.toHexString(ring));
    }
}
