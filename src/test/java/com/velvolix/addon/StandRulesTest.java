/*
 * Calls VelvoLixStandEntity methods directly on a Fixture to pin the gating rules behind the
 * scripted tests. The tests cover which move classes initMove and handleMove refuse in each mode,
 * how pilot mode holds the free flag, the remote walk's speed and leash, and the one-strike limit
 * within a move.
 */
package com.velvolix.addon;

import static org.junit.jupiter.api.Assertions.*;

import net.arna.jcraft.api.attack.enums.MoveClass;
import net.minecraft.class_243;

import org.junit.jupiter.api.Test;


/** The rules under J4-J11: move refusals, the pilot pin, remote movement, one derived strike per move. */
class StandRulesTest {
    @Test
    void playerOnlyMovesAreRefusedForAnotherUser() {
        Fixture f = new Fixture(false);
        // Each class must be refused both at start and at handling, while LIGHT stays open for
        // this user.
        for (MoveClass c : new MoveClass[]{MoveClass.UTILITY, MoveClass.SPECIAL1, MoveClass.SPECIAL3}) {
            assertFalse(f.stand.initMove(c), c.name());
            assertFalse(f.stand.handleMove(c), c.name());
        }
        assertTrue(f.stand.initMove(MoveClass.LIGHT));
    }

    @Test
    void disguiseRefusesAllButUtilityAndLight() {
        Fixture f = new Fixture();
        f.stand.toggleMimic();
        assertTrue(f.stand.isMimicking());
        assertFalse(f.stand.initMove(MoveClass.BARRAGE));
        assertFalse(f.stand.handleMove(MoveClass.BARRAGE));
        // LIGHT is refused here even though the disguise allows it.
        assertFalse(f.stand.initMove(MoveClass.LIGHT), "LIGHT only mirrors");
        assertTrue(f.stand.initMove(MoveClass.UTILITY));
        assertFalse(f.stand.handleMove(MoveClass.ULTIMATE));
    }

    @Test
    void remoteRefusesSpecialThreeAndPinsTheStandFree() {
        Fixture f = new Fixture();
        f.stand.toggleRemote();
        assertFalse(f.stand.initMove(MoveClass.SPECIAL3));
        assertFalse(f.stand.handleMove(MoveClass.SPECIAL3));
        // While piloting, setFree(false) must leave the stand free.
        f.stand.setFree(false);
        assertTrue(f.stand.isFree(), "a release from elsewhere is ignored while piloting");
        f.stand.toggleRemote();
        assertFalse(f.stand.isFree(), "ending pilot mode releases the pin");
    }

    @Test
    void remoteWalkSettlesAtItsSpeedAndTheLeashPullsBack() {
        Fixture f = new Fixture();
        f.stand.toggleRemote();
        // 40 ticks of forward input let the speed settle at a fixed point: 0.21 * 0.6 + 0.084 =
        // 0.21, where 0.084 = 0.14 * 0.6.
        for (int i = 0; i < 40; i++) f.stand.tickRemoteMovement(1, 0, false);
        assertEquals(0.21, f.stand.method_18798().field_1350, 1e-6, "0.14 * 0.6 / 0.4 blocks a tick walking");
        // The stand is moved 40 blocks from its user at the origin.
        f.stand.method_33574(new class_243(0, 0, 40));
        f.stand.tickRemoteMovement(1, 0, false);
        // The velocity is exactly -1.0 = 2.5% of -40 even though forward input is still given, so
        // the leash replaces the walking speed rather than adding to it.
        assertEquals(-1.0, f.stand.method_18798().field_1350, 1e-6, "2.5 % of the way back to the user");
    }

    @Test
    void onlyOneDerivedStrikePerMove() {
        Fixture f = new Fixture();
        f.tick(1);
        assertTrue(f.stand.initMove(MoveClass.SPECIAL2));
        f.tick(2);
        // Two ticks into SPECIAL2 the first LIGHT is accepted and a second one right after is
        // refused.
        assertTrue(f.stand.initMove(MoveClass.LIGHT));
        assertFalse(f.stand.initMove(MoveClass.LIGHT));
        f.tick(30);
        // After 30 ticks the first SPECIAL2 is over, so a new one can be started and it allows one
        // LIGHT again.
        assertTrue(f.stand.initMove(MoveClass.SPECIAL2));
        f.tick(2);
        assertTrue(f.stand.initMove(MoveClass.LIGHT), "the limit re-arms once the move is over");
    }
}
