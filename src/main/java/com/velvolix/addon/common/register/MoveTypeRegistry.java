/*
 * Registers the addon's twelve move types in JCraft's move-type registry under the addon's
 * namespace. Each entry hands over the existing Type.INSTANCE singleton of one move class, so each
 * id resolves to exactly one move class. Supplier values become available only after REGISTRY
 * itself is registered.
 */
package com.velvolix.addon.common.register;

import com.velvolix.addon.VelvoLixAddon;
import com.velvolix.addon.common.attack.moves.VelvoLixCleaveMove;
import com.velvolix.addon.common.attack.moves.VelvoLixCleaveMultiHitMove;
import com.velvolix.addon.common.attack.moves.VelvoLixCleavePullMove;
import com.velvolix.addon.common.attack.moves.VelvoLixCloneMove;
import com.velvolix.addon.common.attack.moves.VelvoLixGroundSlamMove;
import com.velvolix.addon.common.attack.moves.VelvoLixMirrorAttack;
import com.velvolix.addon.common.attack.moves.VelvoLixMirrorDelegateAttack;
import com.velvolix.addon.common.attack.moves.VelvoLixMirrorMultiHitAttack;
import com.velvolix.addon.common.attack.moves.VelvoLixRecordMarkMove;
import com.velvolix.addon.common.attack.moves.VelvoLixReplayMove;
import com.velvolix.addon.common.attack.moves.VelvoLixSendoStrikeMove;
import com.velvolix.addon.common.attack.moves.VelvoLixUltimateMove;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.arna.jcraft.api.JRegistries;
import net.arna.jcraft.api.attack.MoveType;

public interface MoveTypeRegistry {

    /**
     * Keyed by JRegistries.MOVE_TYPE_REGISTRY_KEY, so these entries go into JCraft's move
     * registry; none of the lambdas below runs until REGISTRY is registered.
     */
    DeferredRegister<MoveType<?>> REGISTRY =
            DeferredRegister.create(VelvoLixAddon.MOD_ID, JRegistries.MOVE_TYPE_REGISTRY_KEY);

    RegistrySupplier<MoveType<?>> CLONE =
            REGISTRY.register("clone", () -> VelvoLixCloneMove.Type.INSTANCE);

    /**
     * Ids and class names are independent: "crouch_slam" resolves to VelvoLixGroundSlamMove.
     */
    RegistrySupplier<MoveType<?>> CROUCH_SLAM =
            REGISTRY.register("crouch_slam", () -> VelvoLixGroundSlamMove.Type.INSTANCE);

    RegistrySupplier<MoveType<?>> CLEAVE =
            REGISTRY.register("cleave", () -> VelvoLixCleaveMove.Type.INSTANCE);

    /**
     * CLEAVE, CLEAVE_MULTI and CLEAVE_PULL are three separate ids bound to three separate types;
     * the shared cleave prefix links nothing in the registry.
     */
    RegistrySupplier<MoveType<?>> CLEAVE_MULTI =
            REGISTRY.register("cleave_multi", () -> VelvoLixCleaveMultiHitMove.Type.INSTANCE);

    RegistrySupplier<MoveType<?>> CLEAVE_PULL =
            REGISTRY.register("cleave_pull", () -> VelvoLixCleavePullMove.Type.INSTANCE);

    RegistrySupplier<MoveType<?>> MIRROR_ATTACK =
            REGISTRY.register("mirror_attack", () -> VelvoLixMirrorAttack.Type.INSTANCE);

    /**
     * All three mirror entries take their types from classes named Attack rather than Move; only
     * the id string matters to the registry.
     */
    RegistrySupplier<MoveType<?>> MIRROR_MULTI_HIT =
            REGISTRY.register("mirror_multi_hit", () -> VelvoLixMirrorMultiHitAttack.Type.INSTANCE);

    RegistrySupplier<MoveType<?>> MIRROR_DELEGATE =
            REGISTRY.register("mirror_delegate", () -> VelvoLixMirrorDelegateAttack.Type.INSTANCE);

    RegistrySupplier<MoveType<?>> REPLAY =
            REGISTRY.register("replay", () -> VelvoLixReplayMove.Type.INSTANCE);

    RegistrySupplier<MoveType<?>> SENDO_STRIKE =
            REGISTRY.register("sendo_strike", () -> VelvoLixSendoStrikeMove.Type.INSTANCE);

    RegistrySupplier<MoveType<?>> RECORD_MARK =
            REGISTRY.register("record_mark", () -> VelvoLixRecordMarkMove.Type.INSTANCE);

    /**
     * The id rewind_home is bound to VelvoLixUltimateMove's type, so any lookup of this move by id
     * must use rewind_home.
     */
    RegistrySupplier<MoveType<?>> REWIND_HOME =
            REGISTRY.register("rewind_home", () -> VelvoLixUltimateMove.Type.INSTANCE);
}
