/*
 * End-to-end checks of the replay moves through the launcher. Each test runs a command list, then
 * searches the printed sound, packet, state, animation and teleport lines. Entity numbers follow
 * spawn order: the player is #1, any mobs come next, then the stand and after it the clone. GHOST
 * is the prefix of every replay-ghost packet sent to the player, so the tests tell packets apart
 * by their byte count and first byte.
 */
package com.velvolix.addon;

import static com.velvolix.addon.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** J12-J17 through the launcher: a mob a few blocks away, another 100 blocks away. */
class ReplayJobsTest {
    private static final String GHOST = "packet moody_blues:replay_ghost to player#1: ";

    /** J12: SPECIAL3 marks the living within 64 blocks, sends stars every 16 ticks, and the marks expire after 400. */
    @Test
    void recordMarksTheLivingAroundAndTheyExpire() {
        // The mob at (3, 0, 4) is 5 blocks away and the one at (100, 0, 0) is 100 away, beyond the
        // 64-block range. The state is read one tick after the mark, 400 ticks after it, and one
        // tick after that.
        List<String> lines = run("spawn mob 3 0 4", "spawn mob 100 0 0", "summon", "tick 25", "move SPECIAL3", "tick 1", "state",
                "move SPECIAL1", "tick 399", "state", "tick 1", "state");
        assertTrue(lines.contains("sound: moody_blues:sp3 at (1.00, 0.00, -0.00) volume 1.00 pitch 1.00"));
        // Expects exactly one base_controller summon animation after SPECIAL3 is accepted.
        assertEquals(1, count(after(lines, "move SPECIAL3: accepted"), "base_controller summon"));
        List<String> states = with(lines, "state: moody_blues");
        assertTrue(states.get(0).contains("marks 2 "), "the user and the near mob, not the far one");
        // 400 ticks at one star packet per 16 ticks give 25 packets.
        assertEquals(25, count(lines, GHOST + "221 bytes: 03"), "star packets of 16 points, every 16 ticks");
        assertTrue(states.get(1).contains("marks 2 "));
        // At 401 ticks both marks are gone.
        assertTrue(states.get(2).contains("marks 0 "));
        // Expects one 5-byte packet per expired mark, in mark order.
        assertEquals(List.of(GHOST + "5 bytes: 0200000001", GHOST + "5 bytes: 0200000002"), with(lines, "5 bytes: 02"));
    }

    /** J13: SPECIAL1 toggles replay: a ghost per mark, the aim flag follows the crosshair, then a clear packet. */
    @Test
    void replayShowsGhostsAndFollowsTheAim() {
        // Yaw -36.87 faces the mob at (3, 0, 4) and yaw 90 turns away from it, so the aim flag
        // goes true and then false. The second SPECIAL1 ends replay.
        List<String> lines = run("spawn mob 3 0 4", "summon", "tick 25", "move SPECIAL3", "tick 1", "move SPECIAL1", "tick 1",
                "player 0 0 0 -36.87 0", "tick 1", "state", "player 0 0 0 90 0", "tick 1", "state", "move SPECIAL1", "tick 1", "state");
        assertTrue(lines.contains("sound: moody_blues:camera at (1.00, 0.00, -0.00) volume 0.50 pitch 1.00"));
        // Two marks, the user and the mob, give two 61-byte ghost packets.
        assertEquals(2, count(lines, GHOST + "61 bytes: 01"));
        List<String> states = with(lines, "state: moody_blues");
        assertTrue(states.get(0).contains("replaying true aiming true"));
        assertTrue(states.get(1).contains("replaying true aiming false"));
        // Ending replay sends the one-byte packet.
        assertTrue(lines.contains(GHOST + "1 bytes: 00"));
        assertTrue(states.get(2).contains("replaying false"));
    }

    /** J14: crouching SPECIAL3 on a ghost chases it: fade, wind-up, fade-in with the shader, walk, stay; a kill ends it. */
    @Test
    void ghostChaseWalksTheStandToTheRecordedEntity() {
        // Mob #2 at (0, 0, 2.5) is straight ahead at yaw 0, and mob #3 at (-4, 0, 4) is off to the
        // side, which makes the stand #4. SPECIAL2 and LIGHT run before replay starts. The state
        // lines sample the chase at 1, 12, 42, 67 and 75 ticks, and then again after the kill.
        List<String> lines = run("spawn mob 0 0 2.5", "spawn mob -4 0 4", "summon", "tick 25", "move SPECIAL3", "tick 1",
                "move SPECIAL2", "tick 3", "move LIGHT", "tick 30", "move SPECIAL1", "tick 1", "sneak on", "player 0 0 0 0 0",
                "move SPECIAL3", "tick 1", "state", "tick 11", "state", "tick 30", "state", "tick 25", "state", "tick 8", "state",
                "kill 2", "tick 1", "state");
        List<String> chase = after(lines, "move SPECIAL1: accepted");
        // Three 9-byte fade packets: first the user's and the far mob's ghosts, then the chased
        // one.
        assertEquals(3, count(chase, "9 bytes: 04"), "the user's and the far mob's ghosts fade, then the chased one as the stand appears");
        assertEquals(1, count(chase, "sound: moody_blues:countdown"));
        List<String> states = with(chase, "state: moody_blues#4");
        assertTrue(states.get(0).contains("state GHOST_SUMMON"));
        // At 12 ticks the stand is already free at the chased mob's spot, and still invisible.
        assertTrue(states.get(1).startsWith("state: moody_blues#4 at (0.00, 0.00, 2.50) free true"));
        assertTrue(states.get(1).contains("alpha 0.00"));
        // The rewind shader has started somewhere between 12 and 42 ticks.
        assertEquals(1, count(before(chase, states.get(2)), "shader: mandom rewind to player#1 for 23 ticks"));
        assertTrue(states.get(2).contains("chasing true (2 s)"));
        assertTrue(states.get(2).contains("alpha 0.58"));
        assertTrue(states.get(4).contains("state FORWARD"));
        // Killing mob #2 ends the chase with this overlay. The final state shows the stand
        // attached again, with chasing false and no alpha override.
        assertTrue(chase.contains("overlay to player#1: Target lost"));
        assertTrue(states.get(5).contains("free false") && states.get(5).contains("chasing false") && states.get(5).endsWith("alpha none"));

        List<String> none = run("summon", "tick 25", "move SPECIAL1", "tick 1", "sneak on", "move SPECIAL3", "tick 1", "state");
        // Replay is running with no marks, so the chase input finds nothing under the crosshair.
        assertTrue(none.contains("move SPECIAL3: refused"), "with nothing aimed the input is used up");
        assertTrue(with(none, "state: moody_blues").get(0).contains("marks 0 "));
    }

    /** J15: SPECIAL1 during a move rewinds it, then replays it forward with its hit; the source cooldown is set. */
    @Test
    void rewindReplaysTheMoveBackwardsThenForwards() {
        List<String> lines = run("spawn mob 0 0 2", "summon", "tick 25", "move LIGHT", "move SPECIAL1", "tick 3", "move SPECIAL1",
                "tick 4", "state", "tick 5", "state");
        // LIGHT and SPECIAL1 arrive in the same tick. The move has not ticked yet, so the rewind
        // is refused.
        assertEquals("move SPECIAL1: refused", with(lines, "move SPECIAL1").get(0), "nothing to rewind before the first tick");
        List<String> rewind = after(lines, "move SPECIAL1: refused");
        // Three ticks in, the rewind plays the reversed animation from tick 14.
        assertTrue(rewind.contains("animation: moody_blues#3 base_controller animation.moody_blues.light.rev play_once from tick 14 speed 1.00"));
        // STAND_LIGHT is set once by LIGHT and once more by the rewind.
        assertEquals(2, count(lines, "cooldown: player#1 STAND_LIGHT 20 ticks"));
        List<String> forward = after(rewind, "state: moody_blues");
        assertTrue(before(rewind, "state: moody_blues").contains("animation: moody_blues#3 base_controller animation.moody_blues.light play_once from tick 0 speed 1.00"));
        // The forward replay lands the hit: 5 damage taken from 20 health leaves 15.
        assertTrue(forward.contains("damage: mob#2 takes 5.00 from player by player#1, health 15.00"));
    }

    /** J16: ULTIMATE sends the user back to their mark with its yaw and their own pitch; refused with no mark. */
    @Test
    void ultimateRewindsTheUserHome() {
        // The first ULTIMATE has no mark to return to. The mark is then taken at (0, 0, 0) with
        // yaw 45 and pitch 10, and the player moves to (10, 0, 10) with yaw 100 and pitch 20.
        List<String> lines = run("summon", "tick 25", "move ULTIMATE", "player 0 0 0 45 10", "move SPECIAL3", "tick 1",
                "player 10 0 10 100 20", "move ULTIMATE");
        assertEquals("move ULTIMATE: refused", with(lines, "move ULTIMATE").get(0));
        List<String> home = after(lines, "player: player#1 at (10.00");
        // The lines must come in this order: cooldown, shader, sound, the teleport to the mark
        // with the mark's yaw 45 and the current pitch 20, then acceptance.
        assertEquals(List.of("cooldown: player#1 STAND_ULTIMATE 400 ticks",
                "shader: mandom rewind to player#1 for 23 ticks colour (0.41, 0.24, 0.84)",
                "sound: moody_blues:rewind at (0.71, 0.00, 0.71) volume 1.00 pitch 1.00",
                "teleport: player#1 to (0.00, 0.00, 0.00) yaw 45.0 pitch 20.0",
                "move ULTIMATE: accepted"), home);
    }

    /** J17: dismissing the stand discards the clone and clears the user's ghosts. */
    @Test
    void removalDiscardsTheCloneAndClearsGhosts() {
        List<String> lines = run("summon", "tick 25", "move SPECIAL3", "tick 1", "move SPECIAL1", "tick 1", "move UTILITY", "tick 1", "summon");
        // After the first poof particles, the lines come in this order: the clone is removed, the
        // ghost clear packet is sent, the client receives it, and the stand is removed last.
        assertEquals(List.of("removed: player_clone#3 (discarded)", GHOST + "1 bytes: 00", "client: received moody_blues:replay_ghost",
                "removed: moody_blues#2 (discarded)"),
                after(lines, "particles: minecraft:poof"));
    }
}
