/*
 * Runs Play.run with no commands and reads the startup log to check what the main and client entry
 * points register, plus one script with an unknown command. Each registry line states its entry
 * count and names.
 */
package com.velvolix.addon;

import static com.velvolix.addon.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class StartTest {
    /** J1: the main entry point fills the registries. */
    @Test
    void mainEntryPointFillsTheRegistries() {
        List<String> lines = run();
        // The mixin config line must appear twice.
        assertEquals(2, count(lines, "mixin config applied"));
        assertTrue(lines.contains("entrypoint main: com.velvolix.addon.fabric.VelvoLixFabric"));
        assertEquals(1, count(lines, "registry minecraft:sound_event (17)"));
        assertEquals(1, count(lines, "registry minecraft:item (1): moody_blues:mimic_dummy"));
        assertEquals(1, count(lines, "registry minecraft:particle_type (2): moody_blues:mimic_burst, moody_blues:record_star"));
        String moveTypes = with(lines, "registry jcraft:move_type").get(0);
        // With limit -1 no empty parts are dropped, so the part count minus 1 equals the number of
        // "moody_blues:" occurrences: 12 move types.
        assertEquals(12, moveTypes.split("moody_blues:", -1).length - 1);
        assertTrue(lines.contains("registry minecraft:entity_type (1): moody_blues:moody_blues"));
        assertTrue(lines.contains("registry jcraft:stand_type (1): moody_blues:moody_blues"));
        assertEquals(1, count(lines, "attributes moody_blues: {generic.max_health=20.0"));
    }

    /** J2: the client entry point registers factories, the renderer, receivers and listeners. */
    @Test
    void clientEntryPointRegistersItsParts() {
        // Only lines after the client entry point's line are checked, so these registrations come
        // from client startup.
        List<String> lines = after(run(), "entrypoint client: com.velvolix.addon.fabric.client.VelvoLixFabricClient");
        assertTrue(lines.contains("client particle factories: [moody_blues:mimic_burst, moody_blues:record_star]"));
        assertTrue(with(lines, "client entity renderers").get(0).contains("moody_blues]"));
        assertTrue(lines.contains("client packet receivers: [moody_blues:mimic_mirror, moody_blues:replay_ghost]"));
        assertTrue(lines.contains("client listeners: world render before entities 1, end client tick 1"));
    }

    /** A wrong command prints one line and the game goes on. */
    @Test
    void wrongCommandIsReportedAndTheGameGoesOn() {
        List<String> lines = run("summon", "fly away", "tick 1", "state");
        // The unknown command gives exactly one error line, and the tick and state after it still
        // run and print the stand's state.
        assertEquals(1, count(lines, "error: fly away"));
        assertEquals(1, count(lines, "state: moody_blues#"));
    }
}
