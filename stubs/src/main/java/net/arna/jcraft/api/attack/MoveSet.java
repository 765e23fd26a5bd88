// Stand-in for JCraft's move set: a stand type's move map, built from code and replaceable from data.
package net.arna.jcraft.api.attack;

import java.util.function.Consumer;
import net.minecraft.class_2960;

public class MoveSet<A extends IAttacker<? extends A, ?>, S extends Enum<S>> {
    private final class_2960 id;
    private final Consumer<MoveMap<A, S>> registrar;
    private final Class<S> stateClass;
    private MoveMap<A, S> moveMap;

    public MoveSet(class_2960 id, Consumer<MoveMap<A, S>> registrar, Class<S> stateClass) {
        this.id = id;
        this.registrar = registrar;
        this.stateClass = stateClass;
    }

    public class_2960 getId() { return id; }
    public Class<S> getStateClass() { return stateClass; }

    public MoveMap<A, S> getMoveMap() {
        if (moveMap == null) {
            moveMap = new MoveMap<>();
            registrar.accept(moveMap);
        }
        return moveMap;
    }

    public void setMoveMap(MoveMap<A, S> moveMap) { this.moveMap = moveMap; }
}
