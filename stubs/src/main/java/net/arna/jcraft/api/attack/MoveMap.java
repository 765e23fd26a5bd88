// Stand-in for JCraft's move map: which move each key starts, with crouching, aerial and followup variants.
package net.arna.jcraft.api.attack;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;
import net.arna.jcraft.api.JRegistries;
import net.arna.jcraft.api.attack.enums.MoveClass;
import net.arna.jcraft.api.attack.moves.AbstractMove;
import net.arna.jcraft.common.util.CooldownType;
import net.minecraft.class_2378;
import net.minecraft.class_2960;

public class MoveMap<A extends IAttacker<? extends A, ?>, S extends Enum<S>> implements Iterable<MoveMap.Entry<A, S>> {
    private final Map<MoveClass, Entry<A, S>> entries = new EnumMap<>(MoveClass.class);

    public Entry<A, S> register(MoveClass moveClass, AbstractMove<?, ? super A> move, S state) {
        Entry<A, S> entry = new Entry<>(CooldownType.of(moveClass), move, state);
        entries.put(moveClass, entry);
        return entry;
    }

    public void put(MoveClass moveClass, Entry<A, S> entry) { entries.put(moveClass, entry); }
    public Entry<A, S> get(MoveClass moveClass) { return entries.get(moveClass); }
    public Map<MoveClass, Entry<A, S>> asMap() { return entries; }

    @Override
    public Iterator<Entry<A, S>> iterator() { return entries.values().iterator(); }

    /** Moves by the id their type is registered under. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Codec<AbstractMove<?, ?>> MOVE_CODEC = Codec.STRING.dispatch("type",
            (AbstractMove<?, ?> move) -> String.valueOf(types().getId(move.getMoveType())),
            id -> {
                MoveType<?> type = types().get(new class_2960(id));
                return type != null ? (Codec) type.getCodec() : new Codec() {
                    public DataResult encodeStart(JsonOps ops, Object value) { return DataResult.error(() -> "Unknown move type " + id); }
                    public DataResult parse(JsonOps ops, JsonElement json) { return DataResult.error(() -> "Unknown move type " + id); }
                };
            });

    private static class_2378<MoveType<?>> types() { return class_2378.of(JRegistries.MOVE_TYPE_REGISTRY_KEY); }

    public static final class Entry<A extends IAttacker<? extends A, ?>, S extends Enum<S>> {
        private final CooldownType cooldownType;
        private final AbstractMove<?, ? super A> move;
        private final S state;
        private Entry<A, S> crouchingVariant, aerialVariant, followup;

        public Entry(CooldownType cooldownType, AbstractMove<?, ? super A> move, S state) {
            this.cooldownType = cooldownType;
            this.move = move;
            this.state = state;
            move.setAnimation(state);
        }

        public CooldownType getCooldownType() { return cooldownType; }
        public AbstractMove<?, ? super A> getMove() { return move; }
        public S getState() { return state; }
        public Entry<A, S> getCrouchingVariant() { return crouchingVariant; }
        public Entry<A, S> getAerialVariant() { return aerialVariant; }
        public Entry<A, S> getFollowup() { return followup; }

        public Entry<A, S> withCrouchingVariant(AbstractMove<?, ? super A> move, S state) {
            crouchingVariant = new Entry<>(cooldownType, move, state);
            return this;
        }

        /** An entry as JSON: its move with the move's type id, its state, and its variants; the key gives the cooldown slot. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static <A extends IAttacker<? extends A, ?>, S extends Enum<S>> Codec<Entry<A, S>> codecFor(Class<S> states) {
            return new Codec<>() {
                public DataResult<JsonElement> encodeStart(JsonOps ops, Entry<A, S> e) {
                    return MOVE_CODEC.encodeStart(ops, e.move).flatMap(move -> {
                        JsonObject o = new JsonObject();
                        o.add("move", move);
                        o.addProperty("state", e.state.name());
                        if (e.crouchingVariant != null) o.add("crouching", encodeStart(ops, e.crouchingVariant).getOrThrow());
                        if (e.aerialVariant != null) o.add("aerial", encodeStart(ops, e.aerialVariant).getOrThrow());
                        if (e.followup != null) o.add("followup", encodeStart(ops, e.followup).getOrThrow());
                        return DataResult.success(o);
                    });
                }

                public DataResult<Entry<A, S>> parse(JsonOps ops, JsonElement json) {
                    if (!json.isJsonObject()) return DataResult.error(() -> "Not a move entry: " + json);
                    JsonObject o = json.getAsJsonObject();
                    if (!o.has("move") || !o.has("state")) return DataResult.error(() -> "No move or state in " + json);
                    S state;
                    try {
                        state = Enum.valueOf(states, o.get("state").getAsString());
                    } catch (IllegalArgumentException ex) {
                        return DataResult.error(() -> "Unknown state " + o.get("state"));
                    }
                    DataResult<Entry<A, S>> result = MOVE_CODEC.parse(ops, o.get("move"))
                            .map(move -> new Entry<>(CooldownType.STAND_LIGHT, (AbstractMove) move, state));
                    for (String key : new String[]{"crouching", "aerial", "followup"}) {
                        if (o.has(key)) result = result.flatMap(e -> parse(ops, o.get(key)).map(v -> {
                            if (key.equals("crouching")) e.crouchingVariant = v;
                            else if (key.equals("aerial")) e.aerialVariant = v;
                            else e.followup = v;
                            return e;
                        }));
                    }
                    return result;
                }
            };
        }

        /** The same entry bound to another key's cooldown slot. */
        public Entry<A, S> inSlot(CooldownType slot) {
            Entry<A, S> e = new Entry<>(slot, move, state);
            if (crouchingVariant != null) e.crouchingVariant = crouchingVariant.inSlot(slot);
            if (aerialVariant != null) e.aerialVariant = aerialVariant.inSlot(slot);
            if (followup != null) e.followup = followup.inSlot(slot);
            return e;
        }
    }
}
