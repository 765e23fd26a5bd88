// Stand-in for JCraft's stand type: an id and the entity type its stand spawns as.
package net.arna.jcraft.api.stand;

import java.util.function.Supplier;
import net.minecraft.class_1299;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public final class StandType {
    private final class_2960 id;
    private final Supplier<? extends class_1299<? extends StandEntity<?, ?>>> entityType;
    private StandData data;

    private StandType(class_2960 id, Supplier<? extends class_1299<? extends StandEntity<?, ?>>> entityType) {
        this.id = id;
        this.entityType = entityType;
        this.data = StandData.of(StandInfo.of(class_2561.method_43471("entity." + id.namespace() + "." + id.path())));
    }

    public static StandType of(class_2960 id, Supplier<? extends class_1299<? extends StandEntity<?, ?>>> entityType) {
        return new StandType(id, entityType);
    }

    public class_2960 getId() { return id; }
    public class_1299<? extends StandEntity<?, ?>> getEntityType() { return entityType.get(); }

    /** The default stand data, until a data pack's stand data replaces it. */
    public StandData getData() { return data; }
    public void setData(StandData data) { this.data = data; }

    @Override
    public String toString() { return id.toString(); }
}
