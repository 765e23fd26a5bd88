// Stand-in for JCraft's move type: the codec a move set uses for one kind of move.
package net.arna.jcraft.api.attack;

import com.mojang.serialization.Codec;

public interface MoveType<M> {
    Codec<M> getCodec();

    @SuppressWarnings("unchecked")
    default <N> MoveType<N> cast() {
        return (MoveType<N>) this;
    }
}
