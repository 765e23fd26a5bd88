/*
 * Checks the replay rules by calling VelvoLixStandEntity directly through a Fixture rather than
 * through scripted commands. The replaying helper records one mob, toggles the replay and ticks
 * once, and each test starts from there to probe ghost aiming, the chase, the refusals during a
 * chase and the rewind. Timing rules are pinned by ticking an exact count and checking the stand
 * on the ticks just before and just after a boundary.
 */
package com.velvolix.addon;

import static org.junit.jupiter.api.Assertions.*;

import com.velvolix.addon.common.attack.moves.VelvoLixRewindMove;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import net.arna.jcraft.api.attack.enums.MoveClass;
import net.arna.jcraft.common.attack.moves.shared.SimpleAttack;

import org.junit.jupiter.api.Test;

import standin.host.Mob;

/** The rules under J12-J17: the ghost aim ray, the chase's leash and stay, the rewind's length and hit, chase refusals. */
class ReplayRulesTest {
    /** A fixture whose one mob at the spot is recorded and shown, with the player looking along +Z. */
    private static Fixture replaying(double x, double z) {
        Fixture f = new Fixture();
        f.mob(x, 0, z);
        f.stand.recordPositions();
        f.stand.toggleReplay();
        f.tick(1);
        return f;
    }

    @Test
    void aimRayTakesGhostsAheadWithinTenAndNearTheRay() {
        // The off-ray figures in the messages fit a ray from height 1.62 to the mob's feet:
        // sqrt(1.5² + 1.62²) ≈ 2.2 is refused and sqrt(1² + 1.62²) ≈ 1.9 is accepted, so the
        // allowed distance lies between them.
        assertFalse(replaying(0, -3).stand.isAimingGhost(), "behind");
        assertFalse(replaying(0, 10.5).stand.isAimingGhost(), "beyond 10 blocks");
        assertFalse(replaying(1.5, 5).stand.isAimingGhost(), "2.2 off the ray");
        assertTrue(replaying(1, 5).stand.isAimingGhost(), "1.9 off the ray");
    }

    @Test
    void theGhostClosestToTheRayWinsTheChase() {
        // The first ghost sits about 1.9 off the ray at distance 5, and the second is on the ray
        // but at 8, so the winner is chosen by distance from the ray, not from the player.
        Fixture f = replaying(1, 5);
        Mob farButOnRay = f.mob(0, 0, 8);
        // Positions are recorded again so that the mob added after the helper ran also has a ghost
        // to chase.
        f.stand.recordPositions();
        f.player.method_5660(true);
        assertTrue(f.stand.initMove(MoveClass.SPECIAL3));
        f.tick(12);
        // After 12 ticks the stand must stand exactly where the on-ray mob is, which proves the
        // second ghost was chosen.
        assertEquals(farButOnRay.method_19538(), f.stand.method_19538());
    }

    @Test
    void chaseStaysTwentySecondsOnArrivalAndIsLeashedToTheUser() {
        Fixture f = replaying(0, 6);
        assertTrue(f.stand.startGhostChase(f.player, f.mob.method_5628()));
        // The chase is still on after 1264 ticks and off after 1265, so any change to the approach
        // or the stay moves this boundary and fails one of the two checks.
        f.tick(1264);
        assertTrue(f.stand.isGhostChasing());
        f.tick(1);
        assertFalse(f.stand.isGhostChasing());

        Fixture g = replaying(0, 6);
        g.stand.startGhostChase(g.player, g.mob.method_5628());
        g.tick(70);
        // The user jumps to z = -40 mid-chase; on the next tick the stand covers 2.5% of the gap,
        // so from z = 6 it would go to 6 + (-46 * 0.025) = 4.85.
        g.player.method_5814(0, 0, -40);
        double z = g.stand.method_23321();
        g.tick(1);
        assertEquals(z + (-40 - z) * 0.025, g.stand.method_23321(), 1e-6);
    }

    @Test
    void refusalsDuringAChase() {
        Fixture f = replaying(0, 6);
        f.stand.startGhostChase(f.player, f.mob.method_5628());
        // Each of the four classes must be refused both when starting a move and when handling
        // one.
        for (MoveClass c : new MoveClass[]{MoveClass.UTILITY, MoveClass.SPECIAL3, MoveClass.SPECIAL1, MoveClass.ULTIMATE}) {
            assertFalse(f.stand.initMove(c), c.name());
            assertFalse(f.stand.handleMove(c), c.name());
        }
        assertFalse(f.stand.canBlock());
        // A second chase is refused while the first runs, even on the same ghost.
        assertFalse(f.stand.startGhostChase(f.player, f.mob.method_5628()), "one chase at a time");
    }

    @Test
    void rewindCoversTheElapsedPartCappedByTheClipAndHitsAfterIt() {
        Fixture f = new Fixture();
        f.mob(0, 0, 2);
        f.tick(1);
        // LIGHT is started and then 3 ticks pass, so the rewind below has 3 elapsed ticks to
        // reverse.
        f.stand.initMove(MoveClass.LIGHT);
        f.tick(3);
        assertTrue(f.stand.initMove(MoveClass.SPECIAL1));
        VelvoLixRewindMove rewind = (VelvoLixRewindMove) f.stand.getCurrentMove();
        // The windup equals the ticks already played, and the duration adds 8 more to it: 3 + 8 =
        // 11.
        assertEquals(3, rewind.getWindup(), "three ticks elapsed");
        assertEquals(3 + 8, rewind.getDuration());
        f.tick(8);
        // No damage through 8 ticks after the rewind starts, then damage on the 9th.
        assertFalse(f.lines.stream().anyMatch(l -> l.startsWith("damage: mob")));
        f.tick(1);
        assertTrue(f.lines.stream().anyMatch(l -> l.startsWith("damage: mob")), "the hit at reverse ticks + the punch's windup");

        Fixture g = new Fixture();
        // Here 30 ticks run in the HEAVY state, more than its 25-tick clip, so the rewind's windup
        // is capped at 25 rather than 30.
        g.stand.setMove(new SimpleAttack<VelvoLixStandEntity>(0, 40, 60, 0, 1, 0, 1, 0, 0), VelvoLixStandEntity.State.HEAVY);
        g.tick(30);
        assertTrue(g.stand.initMove(MoveClass.SPECIAL1));
        assertEquals(25, g.stand.getCurrentMove().getWindup(), "capped by the 25-tick HEAVY clip");
    }
}
