// Stand-in for JCraft's move set manager: move sets by stand type id; registering waits until first use.
package net.arna.jcraft.api.attack;

import dev.architectury.registry.registries.RegistrySupplier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.arna.jcraft.api.stand.StandType;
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
}
