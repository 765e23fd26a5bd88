// Stand-in for JCraft's move set manager: move sets by stand type id; registering waits until first use.
package net.arna.jcraft.api.attack;

import dev.architectury.registry.registries.RegistrySupplier;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.arna.jcraft.api.attack.enums.MoveClass;
import net.arna.jcraft.api.stand.StandType;
import net.arna.jcraft.common.util.CooldownType;
import net.minecraft.class_2960;

public final class MoveSetManager {
    public static final Map<class_2960, MoveSet<?, ?>> MOVE_SETS = new LinkedHashMap<>();

    private MoveSetManager() {}

    public static <A extends IAttacker<? extends A, ?>, S extends Enum<S>> MoveSet<A, S> create(
            RegistrySupplier<StandType> type, Consumer<MoveMap<A, S>> registrar, Class<S> stateClass) {
        MoveSet<A, S> set = new MoveSet<>(type.getId(), registrar, stateClass);
        MOVE_SETS.put(type.getId(), set);
        return set;
    }

    /** Replaces a move set with the one in data: key to entry, as a data pack gives it. Returns the error, or null. */
    public static String load(class_2960 id, JsonObject json) {
        return loadInto(MOVE_SETS.get(id), json);
    }

    private static <A extends IAttacker<? extends A, ?>, S extends Enum<S>> String loadInto(MoveSet<A, S> set, JsonObject json) {
        if (set == null) return "no move set with this id";
        MoveMap<A, S> map = new MoveMap<>();
        var codec = MoveMap.Entry.<A, S>codecFor(set.getStateClass());
        for (var e : json.entrySet()) {
            MoveClass key;
            try {
                key = MoveClass.valueOf(e.getKey());
            } catch (IllegalArgumentException ex) {
                return "unknown move key " + e.getKey();
            }
            var entry = codec.parse(JsonOps.INSTANCE, e.getValue());
            if (entry.error().isPresent()) return key + ": " + entry.error().get().message();
            map.put(key, entry.result().get().inSlot(CooldownType.of(key)));
        }
        set.setMoveMap(map);
        return null;
    }
}
