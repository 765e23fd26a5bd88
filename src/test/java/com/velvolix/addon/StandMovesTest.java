/*
 * Runs scripted command sequences through Play.run and checks the printed event log for each stand
 * move: summoning, the punches, the barrage, the disguise and its mirrored moves, pilot mode, and
 * the cleave with its follow-up strike. Each test starts a fresh run, and the expected lines fix
 * positions, tick counts, damage and health figures. Entity numbers follow spawn order: with one
 * mob spawned first the stand becomes #3 instead of #2, so adding or reordering a spawn in a
 * script shifts every number asserted after it.
 */
package com.velvolix.addon;

import static com.velvolix.addon.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** J4-J11, each driven through the launcher: the player at the origin facing +Z. */
class StandMovesTest {
    /** J4: the stand appears beside the user with its own sound and animation; summon again dismisses it. */
    @Test
    void summonShowsTheStandAndSummonAgainDismissesIt() {
        // The first state is printed 39 ticks after the summon and the second one tick later,
        // around the 40-tick summon hold.
        List<String> lines = run("summon", "tick 39", "state", "tick 1", "state", "summon", "tick 1", "state");
        assertTrue(lines.contains("sound: moody_blues:velvolix_summon at (0.00, 0.00, 0.00) volume 1.00 pitch 1.00"));
        assertEquals(1, count(lines, "base_controller summon hold_on_last_frame"));
        List<String> states = with(lines, "state: moody_blues#2");
        // At tick 39 the stand must still be in SUMMON, and one tick later it must be IDLE.
        assertTrue(states.get(0).contains("state SUMMON "), "held for the summon's 40 ticks");
        assertTrue(states.get(1).contains("state IDLE "));
        // No idle loop line may appear before the first state line, so the idle animation must not
        // start while SUMMON holds.
        assertEquals(0, count(before(lines, "state: moody_blues#2"), "idle loop"));
        // Both state lines place the stand at (1, 0, -0) beside the user at the origin, printed
        // exactly as shown, sign included.
        assertEquals(2, count(lines, "state: moody_blues#2 at (1.00, 0.00, -0.00)"));
        assertTrue(lines.contains("removed: moody_blues#2 (discarded)"));
        // After the second summon dismisses the stand, the last state command fails with this
        // error line.
        assertTrue(lines.contains("error: state: java.lang.IllegalStateException: no stand summoned"));
    }

    /** J5: LIGHT and HEAVY punch the mob in front after the windup, with the impact sound and the LIGHT cooldown. */
    @Test
    void punchHitsTheMobInFrontAfterItsWindup() {
        // LIGHT is followed by 4 ticks, a state line, then 1 more tick; the hit must land after
        // the state line, on the fifth tick.
        List<String> lines = run("spawn mob 0 0 2", "summon", "tick 25", "move LIGHT", "tick 4", "state", "tick 1");
        assertTrue(lines.contains("cooldown: player#1 STAND_LIGHT 20 ticks"));
        assertEquals(0, count(before(lines, "state:"), "damage:"));
        // The mob drops from 20 to 15 health from one 5-point hit.
        assertTrue(lines.contains("damage: mob#2 takes 5.00 from player by player#1, health 15.00"));
        // The impact sound plays at the mob's position, not the stand's.
        assertTrue(lines.contains("sound: moody_blues:impact1 at (0.00, 0.00, 2.00) volume 1.00 pitch 1.00"));
        // In this run the mob is spawned first, so the stand is #3; 5 ticks after HEAVY the same
        // 5-point hit must have landed.
        List<String> heavy = run("spawn mob 0 0 2", "summon", "tick 25", "move HEAVY", "tick 5");
        assertTrue(heavy.contains("move: moody_blues#3 starts jcraft:simple_attack \"Punch\""));
        assertTrue(heavy.contains("damage: mob#2 takes 5.00 from player by player#1, health 15.00"));
    }

    /** J6: the barrage hits every 3 ticks over its 40, each hit with the swing sound. */
    @Test
    void barrageHitsRepeatedlyOverItsLength() {
        List<String> lines = run("spawn mob 0 0 2", "summon", "tick 25", "move BARRAGE", "tick 45");
        // 14 hits matches one every 3 ticks over 40 ticks, rounded up (40 / 3 = 13.3); the 45
        // ticks run past the end, so an extra hit would show up here.
        assertEquals(14, count(lines, "damage: mob#2 takes 1.00"));
        assertEquals(14, count(lines, "sound: moody_blues:barrage_swing"));
    }

    /** J7: UTILITY toggles the disguise; the clone follows the stand, picks up no loot, and its death ends it. */
    @Test
    void utilityTogglesTheDisguise() {
        // The disguise is turned on, a block is tried, the player turns to yaw 90, and after 22
        // more ticks UTILITY turns it off again.
        List<String> on = run("summon", "tick 25", "move UTILITY", "tick 1", "block", "player 0 0 0 90 0", "tick 2", "state",
                "tick 20", "move UTILITY", "tick 1", "state");
        assertTrue(on.contains("sound: moody_blues:mimic_on at (1.00, 0.00, -0.00) volume 1.00 pitch 1.00"));
        assertTrue(on.contains("spawned: player_clone#3 at (1.00, 0.00, -0.00)"));
        // Two of each particle burst are counted across the whole run, which covers turning the
        // disguise on and off.
        assertEquals(2, count(on, "particles: moody_blues:mimic_burst x18"));
        assertEquals(2, count(on, "particles: minecraft:poof x8"));
        assertTrue(on.contains("block: refused"));
        // Only the first stand state line may show mimicking true; the second, after the second
        // UTILITY, must show false.
        assertEquals(1, count(on, "mimicking true"));
        // The clone spawned at (1, 0, -0) is at (0, 0, 1) after the player turns, and the off
        // sound plays there, so the clone has moved with the stand.
        assertTrue(on.contains("state: clone player_clone#3 at (0.00, 0.00, 1.00) picks up loot false"));
        assertTrue(on.contains("sound: moody_blues:mimic_off at (0.00, 0.00, 1.00) volume 1.00 pitch 1.00"));
        assertTrue(on.contains("removed: player_clone#3 (discarded)"));
        assertTrue(with(on, "state: moody_blues").get(1).contains("mimicking false"));

        // Entity 3 is the clone here; killing it leaves mimicking true on the same tick and false
        // one tick later.
        List<String> killed = run("summon", "tick 25", "move UTILITY", "tick 1", "kill 3", "state", "tick 1", "state");
        assertTrue(with(killed, "state: moody_blues").get(0).contains("mimicking true"));
        assertTrue(with(killed, "state: moody_blues").get(1).contains("mimicking false"));
    }

    /** J8: LIGHT while disguised mirrors the spec move: packet to nearby players, a copy of the move, STAND_LIGHT 4. */
    @Test
    void mirrorLightCopiesTheSpecMove() {
        // Spawn order here gives mob #2, a second player #3, stand #4 and clone #5.
        List<String> lines = run("spawn mob 1 0 1.5", "spawn player 3 0 3", "summon", "tick 25", "move UTILITY", "tick 2",
                "spec simple", "tick 1", "move LIGHT", "tick 14", "move LIGHT");
        // Only lines after the spec move starts are checked, so anything printed while the
        // disguise was set up is ignored.
        List<String> mirrored = after(lines, "spec: player#1 starts jcraft:simple_attack (plain.jab)");
        assertTrue(mirrored.contains("cooldown: player#1 STAND_LIGHT 4 ticks"));
        // The 17-byte mirror packet goes once to the user and once to the other player.
        assertEquals(1, count(mirrored, "packet moody_blues:mimic_mirror to player#1: 17 bytes"));
        assertEquals(1, count(mirrored, "packet moody_blues:mimic_mirror to player#3: 17 bytes"));
        assertTrue(mirrored.contains("move: moody_blues#4 starts moody_blues:mirror_attack"));
        assertTrue(mirrored.contains("player animation: puppet of player_clone#5 plays plain.jab"));
        // The mob ends at 12 after a 4-point hit, so it had already lost 4 before the copied jab
        // lands.
        assertTrue(after(mirrored, "plays plain.jab").contains("damage: mob#2 takes 4.00 from player by player#1, health 12.00"));
        // The second LIGHT comes 14 ticks after the first, inside 20 ticks, so no second packet is
        // sent to the user.
        assertEquals(1, count(mirrored, "packet moody_blues:mimic_mirror to player#1"), "a second LIGHT within 20 ticks is throttled");

        // Three spec kinds are mirrored in turn: ranged, barrage and multi.
        List<String> kinds = run("spawn mob 1 0 3", "summon", "tick 25", "move UTILITY", "tick 2", "spec ranged", "tick 1", "move LIGHT",
                "tick 20", "state", "spec barrage", "tick 1", "move LIGHT", "tick 25", "spec multi", "tick 1", "move LIGHT", "tick 16");
        assertTrue(kinds.contains("move: moody_blues#3 starts moody_blues:mirror_delegate"));
        // Exactly one 3-point hit follows the delegated ranged move.
        assertEquals(1, count(after(kinds, "starts moody_blues:mirror_delegate"), "damage: mob#2 takes 3.00"), "the shot goes from the stand's spot");
        assertTrue(with(kinds, "state: moody_blues").get(0).startsWith("state: moody_blues#3 at (1.00, 0.00, -0.00)"), "the user is put back");
        // All three spec moves send a packet, but the check below shows only two mirror moves
        // started.
        assertEquals(3, count(kinds, "packet moody_blues:mimic_mirror to player#1"));
        // The prefix matches both mirror_attack and mirror_delegate, so 2 means the barrage sent
        // its packet without starting a copy.
        assertEquals(2, count(kinds, "move: moody_blues#3 starts moody_blues:mirror"), "the barrage is not copied");
    }

    /** J9: pilot mode walks the stand from remote input, shows its states, and ends with UTILITY again. */
    @Test
    void pilotModeWalksTheStandFromRemoteInput() {
        // Remote input reads as forward, sideways and a dash flag, judging by the states asserted
        // below: 1 0 gives FORWARD, 0 1 gives RIGHT, and 0 -1 true gives LEFT_DASH.
        List<String> lines = run("summon", "tick 25", "sneak on", "move UTILITY", "remote 1 0 false", "tick 10", "state",
                "remote 0 1 false", "tick 3", "state", "remote 0 -1 true", "tick 2", "state", "remote 0 0 false", "tick 20", "move UTILITY", "tick 2", "state");
        assertTrue(lines.contains("stand: moody_blues#2 remote on"));
        List<String> states = with(lines, "state: moody_blues#2");
        // After 10 ticks of forward input the stand has moved from z = 0 to z = 1.37 and is both
        // free and remote.
        assertTrue(states.get(0).startsWith("state: moody_blues#2 at (1.00, 0.00, 1.37) free true remote true"));
        assertTrue(states.get(0).contains("state FORWARD "));
        assertTrue(states.get(1).contains("state RIGHT "));
        assertTrue(states.get(2).contains("state LEFT_DASH "));
        assertTrue(lines.contains("stand: moody_blues#2 remote off"));
        // After UTILITY ends pilot mode, the stand is neither free nor remote.
        assertTrue(states.get(3).contains("free false remote false"));
    }

    /** J9: a piloted stand falling 20 blocks takes no damage; its user does. */
    @Test
    void pilotedStandTakesNoFallDamage() {
        // The player starts at height 20, and pilot mode starts right after the summon, so the
        // stand falls too.
        List<String> lines = run("player 0 20 0", "summon", "sneak on", "move UTILITY", "tick 40", "state");
        // Exactly one damage line for the user and none for the stand.
        assertEquals(1, count(lines, "damage: player#1"));
        assertEquals(0, count(lines, "damage: moody_blues"));
        // The stand ends on the ground at y = 0, still free and remote.
        assertTrue(with(lines, "state: moody_blues#2").get(0).startsWith("state: moody_blues#2 at (1.00, 0.00, -0.00) free true remote true"), "landed");
    }

    /** J10: the cleave detaches the stand a block ahead, hits, launches upward, and returns. */
    @Test
    void cleaveDetachesHitsLaunchesAndReturns() {
        List<String> lines = run("spawn mob 0 0 2", "summon", "tick 25", "move SPECIAL2", "tick 1", "state", "tick 23", "state");
        List<String> states = with(lines, "state: moody_blues");
        // One tick into the cleave the stand is free at (0, -0.10, 1), a block ahead of the user
        // on the facing axis.
        assertTrue(states.get(0).startsWith("state: moody_blues#3 at (0.00, -0.10, 1.00) free true"));
        assertTrue(states.get(0).contains("state SWEEP "));
        assertTrue(lines.contains("damage: mob#2 takes 5.00 from player by player#1, health 15.00"));
        // The hit sends the mob up by 0.45 and away from the user along +Z by 0.25.
        assertTrue(lines.contains("velocity: mob#2 (0.00, 0.45, 0.25)"));
        // After 24 ticks the stand is back at its place beside the user and no longer free.
        assertTrue(states.get(1).startsWith("state: moody_blues#3 at (1.00, 0.00, -0.00) free false"));
    }

    /** J11: LIGHT during the cleave lunges the user into a sendo strike; a second LIGHT in the same move does nothing. */
    @Test
    void lightDuringTheCleaveLungesIntoASendoStrike() {
        // Two LIGHT commands are sent on the same tick, 3 ticks into the cleave.
        List<String> lines = run("spawn mob 0 0 2.5", "summon", "tick 25", "move SPECIAL2", "tick 3", "move LIGHT", "move LIGHT", "tick 11", "state", "tick 1");
        // The user is lunged forward by 0.5 and up by 0.25.
        assertTrue(lines.contains("velocity: player#1 (0.00, 0.25, 0.50)"));
        assertTrue(lines.contains("player animation: player#1 hm.snd"));
        // The first LIGHT is accepted and the second refused within the same move.
        assertEquals(List.of("move LIGHT: accepted", "move LIGHT: refused"), with(lines, "move LIGHT"));
        List<String> strike = after(lines, "state: moody_blues");
        // Health falls from 15 to 10: the strike's 5 points land on top of the cleave's 5.
        assertTrue(strike.contains("damage: mob#2 takes 5.00 from player by player#1, health 10.00"));
        // Exactly one impact3 sound follows the last state line.
        assertEquals(1, count(strike, "sound: moody_blues:impact3"));
    }
}
