/*
 * Checks that move sets and stand data survive being written and read back as JSON, and that move
 * sets from a data pack run in the game. pack() writes a move set JSON where the launcher's
 * datapack command looks for it and returns the pack root. PACK binds the crouch slam, three
 * cleave types and the mirror attack to five slots. The codec tests encode with
 * MoveMap.MOVE_CODEC, parse the result back and encode again, requiring identical JSON. Creating a
 * Fixture first runs the one-time JCraft and addon init, which registers the mod's move types.
 */
package com.velvolix.addon;

import static com.velvolix.addon.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.velvolix.addon.common.attack.moves.*;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.arna.jcraft.api.attack.MoveMap;
import net.arna.jcraft.api.attack.moves.AbstractMove;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J3 and J25: the move set and stand data written as data, and move sets loaded from a data pack. */
class DataTest {
    /** A data pack binding the move types the stand's own set does not use. */
    static final String PACK = """
            {"SPECIAL2": {"move": {"type": "moody_blues:crouch_slam", "cooldown": 0, "windup": 10, "duration": 14, "move_distance": 0.75,
               "damage": 4, "stun": 10, "hitbox_size": 2, "knockback": 0, "offset": 0}, "state": "LEG_CRUSHER"},
             "SPECIAL1": {"move": {"type": "moody_blues:cleave", "cooldown": 0, "windup": 4, "duration": 10, "move_distance": 0,
               "damage": 3, "stun": 10, "hitbox_size": 1.5, "knockback": 0.2, "offset": 0}, "state": "SWEEP"},
             "BARRAGE": {"move": {"type": "moody_blues:cleave_multi", "cooldown": 0, "windup": 2, "duration": 9, "move_distance": 0,
               "damage": 1, "stun": 5, "hitbox_size": 1.5, "knockback": 0, "offset": 0, "hit_moments": [2, 5, 8]}, "state": "SWEEP"},
             "HEAVY": {"move": {"type": "moody_blues:mirror_attack", "cooldown": 0, "windup": 2, "duration": 6, "move_distance": 1,
               "damage": 2, "stun": 5, "hitbox_size": 1.5, "knockback": 0, "offset": 0}, "state": "HEAVY"},
             "LIGHT": {"move": {"type": "moody_blues:cleave_pull", "cooldown": 0, "windup": 2, "duration": 8, "move_distance": 0,
               "damage": 2, "stun": 5, "hitbox_size": 1.5, "knockback": 0, "offset": 0, "knockdown_duration": 20}, "state": "LIGHT"}}""";

    @TempDir
    Path dir;

    static String pack(Path dir, String json) throws IOException {
        // The path under the pack root matches what datagen writes, so the launcher loads the file
        // as the moody_blues move set.
        Path file = dir.resolve("data/moody_blues/movesets/moody_blues.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
        // Returns the root rather than the file, because the datapack command takes the directory.
        return dir.toString();
    }

    /** J3: datagen writes the move set and the stand data; the move set loads back and writes out the same. */
    @Test
    void datagenWritesDataThatLoadsBackEqual() throws IOException {
        // Runs datagen into a, loads a as a pack, then runs datagen again into b, which has to
        // come out identical to a.
        List<String> lines = run("datagen " + dir.resolve("a"), "datapack " + dir.resolve("a"), "datagen " + dir.resolve("b"));
        // Only the lines after the client listeners notice are compared, so startup output has no
        // effect on the result.
        assertEquals(List.of("datagen: wrote data/moody_blues/movesets/moody_blues.json", "datagen: wrote data/moody_blues/stand_data/moody_blues.json",
                "datapack: loaded move set moody_blues:moody_blues", "datapack: loaded stand data moody_blues:moody_blues", "datagen: wrote data/moody_blues/movesets/moody_blues.json",
                "datagen: wrote data/moody_blues/stand_data/moody_blues.json"), after(lines, "client listeners"));
        String set = "data/moody_blues/movesets/moody_blues.json";
        JsonElement written = JsonParser.parseString(Files.readString(dir.resolve("a").resolve(set)));
        assertEquals(written, JsonParser.parseString(Files.readString(dir.resolve("b").resolve(set))));
        // UTILITY holds the clone move, with the pilot move under its crouching entry.
        assertEquals("moody_blues:clone", written.getAsJsonObject().getAsJsonObject("UTILITY").getAsJsonObject("move").get("type").getAsString());
        assertEquals("jcraft:pilot_mode", written.getAsJsonObject().getAsJsonObject("UTILITY").getAsJsonObject("crouching").getAsJsonObject("move").get("type").getAsString());
        JsonElement data = JsonParser.parseString(Files.readString(dir.resolve("a/data/moody_blues/stand_data/moody_blues.json")));
        assertEquals("moody_blues:velvolix_summon", data.getAsJsonObject().get("summon_sound").getAsString());
        try (var shipped = DataTest.class.getResourceAsStream("/data/moody_blues/stand_data/moody_blues.json")) {
            // The stand data packaged as a resource must equal the generated file.
            assertEquals(data, JsonParser.parseString(new String(shipped.readAllBytes())), "the mod ships what datagen writes");
        }
    }

    /** J25: a data pack binds the crouch slam and the cleaves; they run, and LEG_CRUSHER makes LIGHT the knockdown strike. */
    @Test
    void dataPackMovesRun() throws IOException {
        // The mob 1.2 blocks ahead is within reach of each bound move. Each wait is longer than
        // the move before it lasts (13 > 8, 10 > 9, 11 > 10), so every move has ended before the
        // next input.
        List<String> lines = run("spawn mob 0 0 1.2", "summon", "tick 25", "datapack " + pack(dir, PACK), "move SPECIAL2", "tick 1",
                "move LIGHT", "tick 13", "move BARRAGE", "tick 10", "move SPECIAL1", "tick 11", "move HEAVY");
        assertTrue(lines.contains("datapack: loaded move set moody_blues:moody_blues"));
        // Takes everything printed after the slam starts, including the LIGHT strike that follows
        // it.
        List<String> slam = after(lines, "starts moody_blues:crouch_slam");
        assertTrue(slam.contains("player animation: player#1 vm.swp"));
        assertTrue(slam.contains("effect: mob#2 gets jcraft:knockdown for 10 ticks"), "the knockdown strike");
        // The mob ends up moving up and further along +z, away from the user at the origin.
        assertTrue(slam.contains("velocity: mob#2 (0.00, 0.40, 1.30)"), "pushed away from the user");
        assertTrue(slam.contains("shockwave: at (0.00, 0.00, 1.75) direction (0.00, -1.00, 0.00) size 2.50"));
        assertTrue(slam.contains("effect: mob#2 loses jcraft:knockdown"), "the slam clears the knockdown (method_6016)");
        assertEquals(1, count(lines, "starts moody_blues:cleave_multi"));
        // The stand is #3 because the player is #1 and the mob #2.
        assertTrue(lines.contains("move: moody_blues#3 starts moody_blues:cleave"));
        assertTrue(lines.contains("move: moody_blues#3 starts moody_blues:mirror_attack"));

        // Reuses the pack that pack() wrote into dir above. LIGHT there is the pull cleave with no
        // launch key, so the knockdown branch runs, with its 20 ticks.
        List<String> pull = run("spawn mob 0 0 2", "summon", "tick 25", "datapack " + dir, "move LIGHT", "tick 3");
        assertTrue(pull.contains("effect: mob#2 gets jcraft:knockdown for 20 ticks"), "launch defaults to 0: the knockdown branch");

        // Dropping knockdown_duration from the LIGHT entry makes the whole move set be refused,
        // with the slot and the key named in the message.
        List<String> refused = run("datapack " + pack(dir.resolve("bad"), PACK.replace(", \"knockdown_duration\": 20", "")));
        assertEquals(1, count(refused, "datapack: move set moody_blues:moody_blues refused: LIGHT: No key knockdown_duration"));
    }

    private static JsonElement encode(AbstractMove<?, ?> move) {
        // getOrThrow turns an encoding error into an exception, which fails the test.
        return MoveMap.MOVE_CODEC.encodeStart(JsonOps.INSTANCE, move).getOrThrow();
    }

    @Test
    void everyMoveTypeOfTheModRoundTrips() {
        // Created only for its one-time init, which registers the move types the codec needs.
        new Fixture();
        // One move of each of the mod's types. The nine standard fields get distinct numbers, so
        // two swapped fields would change the JSON.
        List<AbstractMove<?, ?>> moves = List.of(new VelvoLixCloneMove(20), new VelvoLixReplayMove(3), new VelvoLixRecordMarkMove(200),
                new VelvoLixUltimateMove(400, 5, 10, 0.5f), VelvoLixSendoStrikeMove.create(),
                new VelvoLixGroundSlamMove(1, 2, 3, 4, 5, 6, 7, 8, 9), new VelvoLixCleaveMove(1, 2, 3, 4, 5, 6, 7, 8, 9),
                new VelvoLixMirrorAttack(1, 2, 3, 4, 5, 6, 7, 8, 9), new VelvoLixMirrorDelegateAttack(1, 2, 3, 4, null, null),
                new VelvoLixCleavePullMove(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 0.45f),
                new VelvoLixCleaveMultiHitMove(1, 2, 3, 4, 5, 6, 7, 8, IntArrayList.of(2, 5)).withDuration(11),
                new VelvoLixMirrorMultiHitAttack(1, 2, 3, 4, 5, 6, 7, 8, IntArrayList.of(3)).withDuration(9));
        for (AbstractMove<?, ?> move : moves) {
            JsonElement json = encode(move);
            // Parses the encoded form, then checks the class, the re-encoding and copy().
            AbstractMove<?, ?> back = MoveMap.MOVE_CODEC.parse(JsonOps.INSTANCE, json).getOrThrow();
            assertEquals(move.getClass(), back.getClass());
            assertEquals(json, encode(back), json.toString());
            AbstractMove<?, ?> copy = back.copy();
            assertNotSame(back, copy, "copy() gives a new move");
            assertEquals(json, encode(copy), "the copy keeps all: " + json);
        }
        String base = "{\"type\": \"moody_blues:sendo_strike\", \"cooldown\": 0, \"windup\": 12, \"duration\": 19, \"move_distance\": 1, "
                + "\"damage\": 5, \"stun\": 20, \"hitbox_size\": 1.5, \"knockback\": 1, \"offset\": 0";
        // Parsed with no attack key, the encoded attack object has to equal what create() gives.
        JsonElement kept = encode(MoveMap.MOVE_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(base + "}")).getOrThrow());
        assertEquals(encode(VelvoLixSendoStrikeMove.create()).getAsJsonObject().get("attack"), kept.getAsJsonObject().get("attack"), "absent: the constructor's");
        JsonElement set = encode(MoveMap.MOVE_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(base + ", \"attack\": {\"backstab\": false}}")).getOrThrow());
        assertFalse(set.getAsJsonObject().getAsJsonObject("attack").get("backstab").getAsBoolean(), "present: the data's");
        // block_stun is absent from the data's attack object, yet it still encodes as 9.
        assertEquals(9, set.getAsJsonObject().getAsJsonObject("attack").get("block_stun").getAsInt());
    }

    @Test
    void pullCleaveDefaultsItsLaunchAndRequiresItsKnockdown() {
        new Fixture();
        String base = "{\"type\": \"moody_blues:cleave_pull\", \"cooldown\": 0, \"windup\": 1, \"duration\": 2, \"move_distance\": 0, "
                + "\"damage\": 1, \"stun\": 0, \"hitbox_size\": 1, \"knockback\": 0, \"offset\": 0";
        // Given knockdown_duration 7 and no launch key, the parsed move encodes launch as 0.
        AbstractMove<?, ?> move = MoveMap.MOVE_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(base + ", \"knockdown_duration\": 7}")).getOrThrow();
        assertEquals(0f, encode(move).getAsJsonObject().get("launch").getAsFloat());
        DataResult<AbstractMove<?, ?>> refused = MoveMap.MOVE_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(base + "}"));
        // Without knockdown_duration, parsing fails and the error names the missing key.
        assertTrue(refused.error().orElseThrow().message().startsWith("No key knockdown_duration"));
    }
}
