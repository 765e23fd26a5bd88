package com.velvolix.addon.fabric.datagen.movesets;

import com.velvolix.addon.common.register.StandTypeRegistry;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import java.util.function.Consumer;

import net.arna.jcraft.api.attack.MoveMap;
import net.arna.jcraft.api.attack.MoveSet;
import net.arna.jcraft.api.datagen.JCraftMoveSetProvider;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;

/**
 * Collects {@link VelvoLixStandEntity#MOVE_SET} and serializes it to the
 * data-gen output for the Moody Blues stand type.
 */
public class VelvoLixMoveSetProvider
		extends JCraftMoveSetProvider<VelvoLixStandEntity, VelvoLixStandEntity.State> {

	/**
	 * Built only from the data output; the move-set codec and the Moody Blues stand type id are
	 * fixed here.
	 */
	public VelvoLixMoveSetProvider(FabricDataOutput dataOutput) {
		// The entry codec is keyed to the stand's State class, so every move entry must use that
		// class's states.
		super(dataOutput, MoveMap.Entry.codecFor(VelvoLixStandEntity.State.class),
				StandTypeRegistry.MOODY_BLUES.getId());
	}

	/**
	 * Exactly one move set is emitted, the shared static MOVE_SET, so runtime and generated data
	 * come from the same object.
	 */
	@Override
	protected void configureMoveSets(Consumer<MoveSet<VelvoLixStandEntity, VelvoLixStandEntity.State>> provider) {
		// Pass the static move set directly.
		provider.accept(VelvoLixStandEntity.MOVE_SET);
	}
}
