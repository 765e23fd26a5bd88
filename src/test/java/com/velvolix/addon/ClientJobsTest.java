/*
 * End-to-end checks of the client side, driven through the launcher as command scripts. Each test
 * runs a script, then either filters the printed lines with Play's with, count, before and after,
 * or reads pixels from HUD screenshots. RECORDED is a shared prefix: it spawns a mob 5 blocks away
 * and another 15 blocks away, summons the stand, marks with SPECIAL3 and starts replay with
 * SPECIAL1. It ends in a bar so tests can append more commands. The HUD tests keep one Session
 * open and sleep between frames, because the aim blend is timed by the wall clock.
 */
package com.velvolix.addon;

import static com.velvolix.addon.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J18-J24 through the launcher, with the mixins applied; frame, hud and particles are the client's eyes. */
class ClientJobsTest {
    /**
     * The mob at (3, 0, 4) is 5 blocks away and the one at (0, 0, 15) is 15 blocks away. The far
     * one is inside the 64-block marking range but beyond the 10-block ghost cull, so it is marked
     * but never drawn.
     */
    private static final String RECORDED = "spawn mob 3 0 4|spawn mob 0 0 15|summon|tick 25|move SPECIAL3|tick 1|move SPECIAL1|tick 1|";
    /**
     * Plain RGB values with no alpha byte, to compare against what pixel() returns.
     */
    private static final int WHITE = 0xFFFFFF, PURPLE = 0xD6B4FF, RED = 0xFF2A2A;

    @TempDir
    Path dir;

    private static List<String> run(String script) {
        // Splits on the bar so a whole script can be written as one string.
        return Play.run(script.split("\\|"));
    }

    private int pixel(String file, int x, int y) throws IOException {
        // Masks off the alpha byte so the result compares directly with the RGB constants.
        return ImageIO.read(new File(dir.toFile(), file)).getRGB(x, y) & 0xFFFFFF;
    }

    /** J18: ghosts within 10 blocks drawn at their spot, a fade shrinks them away, a clear empties them; stars spawn. */
    @Test
    void ghostsAreDrawnFadedAndCleared() {
        // Yaw -36.87 is the 3-4-5 angle, which faces the mob at (3, 0, 4). Sneaking SPECIAL3 then
        // chases that mob's ghost and starts fading the other ghosts, including the user's own,
        // and the later frames sample that fade.
        List<String> lines = run(RECORDED + "frame|sneak on|player 0 0 0 -36.87 0|move SPECIAL3|tick 1|frame|tick 28|frame|tick 1|frame");
        List<String> frames = with(lines, "frame: draws player#1");
        // Alpha falls as 0.55 × (1 - t / 30). One tick in this gives 0.53, and 29 ticks in it
        // gives 0.0183, printed as 0.02. At 30 ticks the ghost is gone, so only three frames draw
        // it.
        assertEquals(List.of("frame: draws player#1 at (0.00, 0.00, 0.00) alpha 0.55 scale (1.00, 1.00, 1.00)",
                "frame: draws player#1 at (0.00, 0.00, 0.00) alpha 0.53 scale (1.12, 1.00, 1.00)",
                "frame: draws player#1 at (0.00, 0.00, 0.00) alpha 0.02 scale (0.88, 0.50, 1.00)"), frames, "gone after its 30 ticks");
        assertTrue(before(lines, "sneak: on").contains("frame: draws mob#2 at (3.00, 0.00, 4.00) alpha 0.55 scale (1.00, 1.00, 1.00)"));
        // All three frames pose the user's ghost with the recorded zero angles, even though the
        // user has turned to yaw -36.87.
        assertEquals(3, count(lines, "frame: pose player#1 yaw 0.0 pitch 0.0 body 0.0 head 0.0 age 26"), "the recorded pose, not the turned user's");
        assertEquals(1, count(lines, "frame: pose mob#2 yaw 0.0 pitch 0.0 body 0.0 head 0.0 age 56"), "the live mob keeps its own");
        assertEquals(0, count(lines, "mob#3 at (0.00, 0.00, 15.00) alpha 0.55"), "15 blocks away: culled");

        List<String> cleared = run(RECORDED + "tick 16|particles|move SPECIAL1|tick 1|frame");
        // The user, the near mob and the far mob give three marks, with eight stars each: 3 × 8 =
        // 24.
        assertEquals(24, count(cleared, "particle: moody_blues:record_star"), "8 stars for each of the three marks");
        // Once the packet of a single zero byte has arrived, no ghost is drawn at the starting
        // alpha.
        assertEquals(0, count(after(cleared, "1 bytes: 00"), "alpha 0.55"));
    }

    /** J19: burst particles live 4 ticks fading and greening down; stars stay put, spin slowly, fade, full-bright. */
    @Test
    void particlesLiveFadeAndTintAsTheirCodeSays() {
        List<String> lines = run(RECORDED + "move UTILITY|tick 1|particles|tick 2|particles|tick 2|particles");
        List<String> burst = with(after(lines, "move UTILITY"), "mimic_burst age");
        // The 18 particles are printed once at age 1 and again at age 3, giving 2 × 18 = 36 lines.
        // By age 5 they have outlived their 4 ticks.
        assertEquals(36, burst.size(), "18 particles at ages 1 and 3, then gone after 4");
        // Alpha is 1 - age / 4: 0.75 at age 1, and 0.25 at age 3 at index 18, the first line of
        // the second batch.
        assertTrue(burst.get(0).contains("age 1/4 alpha 0.75 colour (1.00, 0.86, 1.00)"));
        assertTrue(burst.get(18).contains("age 3/4 alpha 0.25 colour (1.00, 0.59, 1.00)"));
        assertTrue(burst.get(0).contains("light 255"));
        List<String> stars = run(RECORDED + "tick 16|particles|tick 10|particles");
        List<String> first = with(stars, "record_star age 12/"), later = with(stars, "record_star age 22/");
        assertEquals(24, later.size());
        for (int i = 0; i < 24; i++) {
            String a = first.get(i), b = later.get(i);
            // Reads each star's maximum age from the number after the slash. It differs from star
            // to star, between 42 and 51.
            int max = Integer.parseInt(a.replaceAll(".* age \\d+/(\\d+) .*", "$1"));
            assertTrue(max >= 42 && max <= 51, a);
            assertTrue(a.contains("light 15728880"), "full-bright");
            assertEquals(a.replaceAll(".* at ", ""), b.replaceAll(".* at ", ""), "stars do not move");
            assertNotEquals(a.replaceAll(".* angle ([^ ]+) .*", "$1"), b.replaceAll(".* angle ([^ ]+) .*", "$1"), "they spin");
            // At age 22 the expected alpha is 1 - 22 / max. For a max of 44 that gives 0.5, and
            // 0.006 is allowed for rounding in the printed value.
            assertEquals(1 - 22f / max, Float.parseFloat(b.replaceAll(".* alpha ([^ ]+) .*", "$1")), 0.006, "alpha falls to 0 over the life");
        }
    }

    /** J20: the stand is not drawn while disguised. */
    @Test
    void disguisedStandIsNotDrawn() {
        List<String> lines = run("summon|tick 25|frame|move UTILITY|tick 1|frame");
        // One draw before the UTILITY disguise and one skip after it.
        assertEquals(1, count(lines, "frame: draws moody_blues#2"));
        assertEquals(1, count(lines, "frame: skips moody_blues#2"));
    }

    /** J21: replay draws the viewfinder and a ring that turns purple while aiming; a chase adds the clock and the rec dot. */
    @Test
    void replayHudShowsViewfinderAimAndChaseClock() throws Exception {
        Session s = new Session().send("summon", "hud " + dir.resolve("none.png"));
        assertNotEquals(WHITE, pixel("none.png", 10, 10), "nothing without replay");
        // The leading summon dismisses the stand from the first send, just as a repeated summon
        // does in ReplayJobsTest, so RECORDED's own summon brings up a fresh stand.
        s.send(("summon|" + RECORDED + "hud " + dir.resolve("aim0.png")).split("\\|"));
        assertEquals(WHITE, pixel("aim0.png", 10, 10), "viewfinder corner");
        assertEquals(WHITE, pixel("aim0.png", 220, 115), "centre ring");
        // Turns the player to face the near mob, so the aim flag is set on the next tick.
        s.send("player 0 0 0 -36.87 0", "tick 1");
        // Five frames 110 ms apart give the wall-clock blend of the ring colour enough time to
        // finish.
        for (int i = 0; i < 5; i++) s.sleep(110).send("hud " + dir.resolve("aim.png"));
        assertEquals(PURPLE, pixel("aim.png", 220, 115), "purple once the aim has blended in");
        s.send("sneak on", "move SPECIAL3", "tick 20", "hud " + dir.resolve("chase.png"));
        // Twenty ticks make one second, and the expected clock reads 60 × 1 / 3.2 = 18.75, printed
        // as 00:18.
        assertEquals(List.of("hud: text 00:18 at (214, 16) scale 2.0"), with(s.lines, "hud: text"), "one second in: 60 * 1 / 3.2");
        s.send("tick 5", "hud " + dir.resolve("dot.png"), "tick 10", "hud " + dir.resolve("nodot.png"));
        // The two screenshots are ten ticks apart, and exactly one of them may have the red dot at
        // that pixel.
        assertNotEquals(pixel("dot.png", 458, 22) == RED, pixel("nodot.png", 458, 22) == RED, "the dot blinks with game time");
    }

    /** J22: while disguised the stand's icons hide and the Mirror Light icon shows while STAND_LIGHT cools down. */
    @Test
    void abilityHudShowsMirrorLightWhileDisguised() {
        List<String> lines = run("spawn mob 1 0 1.5|summon|tick 25|hud " + dir.resolve("a.png") + "|move UTILITY|tick 2|hud "
                + dir.resolve("b.png") + "|spec simple|tick 1|move LIGHT|hud " + dir.resolve("c.png") + "|tick 4|hud " + dir.resolve("d.png"));
        List<String> undisguised = before(lines, "move UTILITY");
        // Before the disguise, the HUD prints eight stand icons.
        assertEquals(8, count(undisguised, "hud: icon moody_blues:moody_blues"));
        List<String> disguised = after(lines, "move UTILITY");
        // Between the disguise and the spec switch no icon at all is drawn: the stand's icons are
        // hidden and STAND_LIGHT is not cooling yet.
        assertEquals(0, count(before(disguised, "spec:"), "hud: icon"), "no stand icons, and no Mirror Light off cooldown");
        List<String> cooling = after(disguised, "move LIGHT");
        // Right after LIGHT under the simple spec, the only HUD lines are the Mirror Light icon
        // and its full cooldown overlay, both at (424, 16).
        assertEquals(List.of("hud: icon moody_blues:moody_blues light at (424, 16) alpha 1.00", "hud: cooldown 1.00 at (424, 16)"),
                with(before(cooling, "c.png"), "hud: "));
        assertEquals(0, count(after(cooling, "c.png"), "hud: icon"), "gone once cooled");
    }

    /** J23: a free stand draws at its alpha override; a piloted one keeps the normal fade-in; a multi-hit cleave ends attached. */
    @Test
    void freeStandDrawsAtItsOverrideAndPilotedKeepsTheNormalAlpha() throws IOException {
        assertTrue(run("summon|tick 2|move SPECIAL2|tick 1|frame").contains("frame: draws moody_blues#2 at (0.00, -0.10, 1.00) alpha 1.00 scale (1.00, 1.00, 1.00)"));
        // Crouching UTILITY is the pilot move in the generated set. The piloted stand, this early
        // after summoning, is still at the fade-in alpha 0.15.
        assertEquals(1, count(run("summon|tick 2|sneak on|move UTILITY|tick 1|frame"), "frame: draws moody_blues#2 at (1.00, 0.00, -0.00) alpha 0.15"));
        // The pack binds BARRAGE to the multi-hit cleave with windup 2 and duration 9, so after 10
        // ticks the move has ended.
        List<String> multi = run("summon|tick 2|datapack " + DataTest.pack(dir, DataTest.PACK) + "|move BARRAGE|tick 10|state|frame");
        assertTrue(with(multi, "state: moody_blues").get(0).contains("free false") && with(multi, "state: moody_blues").get(0).endsWith("alpha none"));
        // The stand is drawn back at its attached spot (1, 0, -0) beside the user.
        assertEquals(1, count(multi, "frame: draws moody_blues#2 at (1.00, 0.00, -0.00)"), "the multi-hit cleave gives its stand back");
    }

    /** J24: the clone's puppet copies its rotations each client tick and hides while the camera is at its eyes. */
    @Test
    void clonePuppetCopiesRotationsAndHidesInFirstPerson() {
        // UTILITY makes the clone, and 21 ticks later crouching UTILITY pilots it. The user then
        // turns to yaw 60, pitch 15 and steps from x 0 to 1 to 3, with a frame after each step.
        List<String> lines = run("summon|tick 25|move UTILITY|tick 21|sneak on|move UTILITY|tick 1|player 0 0 0 60 15|tick 1|frame"
                + "|player 1 0 0|tick 1|frame|player 3 0 0|tick 1|frame");
        // Two of the three frames draw the puppet, and in each both printed values of every angle
        // equal the user's 60 and 15.
        assertEquals(List.of("frame: puppet yaw 60.0/60.0 pitch 15.0/15.0 body 60.0/60.0 head 60.0/60.0",
                "frame: puppet yaw 60.0/60.0 pitch 15.0/15.0 body 60.0/60.0 head 60.0/60.0"), with(lines, "frame: puppet"));
        // The remaining frame skips the clone because the camera is at its eyes.
        assertEquals(1, count(lines, "frame: skips player_clone#3 (puppet hidden)"));
    }
}
